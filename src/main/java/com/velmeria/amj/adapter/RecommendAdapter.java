/*
 * Serves film posters and names in one of two modes fixed at construction, with groups acting as
 * the mode flag everywhere. The grouped constructor passes a null list to the base and flattens
 * the groups itself by overriding getItem and getItemCount. It uses a three-column grid helper
 * with the grid layout and opens the detail screen on click. The list constructor relies on the
 * base list, uses a linear helper with the row layout, and sets no click listener.
 */
package com.velmeria.amj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.comic.cartoon36.R;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.tzyCommon.adapter.BaseRecyclerAdapter;
import com.velmeria.amj.tzyCommon.bean.AmjDetailBean;
import com.velmeria.amj.tzyCommon.utils.ImageLoader;

import java.util.List;

/**
 * 推荐影片。按组给出时（vlayout 分区）各组的影片依次排成三列的宫格；
 * 按列表给出时一行一部，showRank 为 true 时行首显示名次。点击回调 OnItemClickListener（按组给出时打开详情）。
 */
public class RecommendAdapter extends BaseRecyclerAdapter<AmjDetailBean, RecommendAdapter.RecommendViewHolder> {

    /**
     * Column count of the grid used in grouped mode.
     */
    public static final int GROUP_SPAN_COUNT = 3;

    /** 按组给出时的各组，否则为 null */
    public final List<List<AmjDetailBean>> groups;
    /**
     * Always false in grouped mode, so the rank is hidden there.
     */
    public final boolean showRank;

    public RecommendAdapter(Context context, List<List<AmjDetailBean>> groups) {
        super(context, null);
        this.groups = groups;
        this.showRank = false;
        // no caller of the grouped form sets a listener: an item opens its detail
        setOnItemClickListener(new OnItemClickListener<AmjDetailBean, RecommendViewHolder>() {
            @Override
            public void onItemClick(AmjDetailBean data, RecommendViewHolder holder, int position, int childId) {
                // Opens the detail screen through the UserModel singleton, using the adapter's
                // context and the clicked bean.
                UserModel.getInstance().startAmjDetailActivity(RecommendAdapter.this.context, data);
            }
        });
    }

    public RecommendAdapter(Context context, List<AmjDetailBean> list, boolean showRank) {
        super(context, list);
        this.groups = null;
        this.showRank = showRank;
    }

    public static class RecommendViewHolder extends RecyclerView.ViewHolder {
        public final ImageView posterImage;
        public final TextView rankText;
        public final TextView nameText;

        public RecommendViewHolder(View itemView) {
            super(itemView);
            posterImage = itemView.findViewById(R.id.iv_media_poster);
            rankText = itemView.findViewById(R.id.tv_media_rank);
            nameText = itemView.findViewById(R.id.tv_media_name);
        }
    }

    /**
     * Walks the groups in order, subtracting each group's size until the position falls inside
     * one. For groups of sizes 3 and 2, position 4 skips the first group (4-3=1) and returns
     * element 1 of the second group. Position 5 runs past both groups and throws.
     */
    @Override
    public AmjDetailBean getItem(int position) {
        if (groups == null) {
            return super.getItem(position);
        }
        for (List<AmjDetailBean> group : groups) {
            if (position < group.size()) {
                return group.get(position);
            }
            position -= group.size();
        }
        throw new IndexOutOfBoundsException();
    }

    @Override
    public int getItemCount() {
        if (groups == null) {
            return super.getItemCount();
        }
        // Sum of all group sizes, so the count matches the positions getItem accepts; sizes 3 and
        // 2 give 5. An empty group adds nothing, and getItem passes over it.
        int count = 0;
        for (List<AmjDetailBean> group : groups) {
            count += group.size();
        }
        return count;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return groups == null ? new LinearLayoutHelper() : new GridLayoutHelper(GROUP_SPAN_COUNT);
    }

    @NonNull
    @Override
    public RecommendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout is chosen by the same test as the layout helper, so the grid helper always
        // gets the grid cell and the linear helper always gets the row.
        int layout = groups == null ? R.layout.item_recommend_row : R.layout.item_detail_grid;
        return new RecommendViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void bindData(RecommendViewHolder holder, AmjDetailBean data, int position) {
        holder.nameText.setText(data.getName());
        // Guards layouts that have no rank view. The rank is the flat position plus one, so
        // position 0 reads 1, and it is hidden unless showRank is true.
        if (holder.rankText != null) {
            holder.rankText.setText(String.valueOf(position + 1));
            holder.rankText.setVisibility(showRank ? View.VISIBLE : View.GONE);
        }
        // Loads the optional poster URL on every bind, using the adapter's context.
        ImageLoader.loadImage(context, data.getPosterImageUrlOpt(), holder.posterImage);
    }
}
