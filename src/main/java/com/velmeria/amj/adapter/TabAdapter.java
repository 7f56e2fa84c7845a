/*
 * Lays out SearchResultOriginalBean tabs two per row with a GridLayoutHelper and styles each tab
 * from its selected flag. A click reports only that tab's depthSearch value to OnTabClickListener.
 * The adapter never changes selection itself, so the highlight moves only when the beans' selected
 * flags change and the rows are bound again.
 */
package com.velmeria.amj.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.comic.cartoon36.R;
import com.velmeria.amj.bean.SearchResultOriginalBean;
import com.velmeria.amj.tzyCommon.adapter.BaseRecyclerAdapter;

import java.util.List;

/**
 * 搜索结果的 tab 行（vlayout 分区）：综合结果、深度搜索并排，选中的高亮；点击回调该 tab 是否深度搜索
 */
public class TabAdapter extends BaseRecyclerAdapter<SearchResultOriginalBean, TabAdapter.TabViewHolder> {

    /**
     * Read when a tab is clicked; when it is null, clicks do nothing.
     */
    public OnTabClickListener onTabClickListener;

    public interface OnTabClickListener {
        void onTabClick(boolean depthSearch);
    }

    public TabAdapter(Context context, List<SearchResultOriginalBean> list) {
        super(context, list);
        // The clicked bean's depthSearch field is the only value passed on; its name and selected
        // state are not.
        setOnItemClickListener(new OnItemClickListener<SearchResultOriginalBean, TabViewHolder>() {
            @Override
            public void onItemClick(SearchResultOriginalBean data, TabViewHolder holder, int position, int childId) {
                if (onTabClickListener != null) {
                    onTabClickListener.onTabClick(data.depthSearch);
                }
            }
        });
    }

    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }

    public static class TabViewHolder extends RecyclerView.ViewHolder {
        public final TextView tabName;

        public TabViewHolder(View itemView) {
            super(itemView);
            tabName = itemView.findViewById(R.id.tv_tab_name);
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Two columns, so two tabs sit side by side and a third would start a new row.
        return new GridLayoutHelper(2);
    }

    @NonNull
    @Override
    public TabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TabViewHolder(LayoutInflater.from(context).inflate(R.layout.item_search_tab, parent, false));
    }

    @Override
    public void bindData(TabViewHolder holder, SearchResultOriginalBean data, int position) {
        holder.tabName.setText(data.tabName);
        // The selected flag sets three things on each bind: the view's selected state, bold or
        // normal weight, and one of two colour resources. All three are reset each time, so a
        // recycled view cannot keep another tab's style.
        holder.tabName.setSelected(data.selected);
        holder.tabName.setTypeface(null, data.selected ? Typeface.BOLD : Typeface.NORMAL);
        holder.tabName.setTextColor(ContextCompat.getColor(context, data.selected ? R.color.rgb_88_160_245 : R.color.rgb_153_153_184));
    }
}
