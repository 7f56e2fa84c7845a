/*
 * Binds VlayoutTitleBean items to title rows. The name, an optional text colour and size, and two
 * optional icons all come from the bean. Each bean carries its own click listener, so rows in one
 * adapter can act differently; the adapter only forwards the clicked bean. The hideFunIcon flag,
 * fixed at construction, hides the right-hand icon on every row whatever the bean holds.
 */
package com.velmeria.amj.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.comic.cartoon36.R;
import com.velmeria.amj.bean.VlayoutTitleBean;
import com.velmeria.amj.tzyCommon.adapter.BaseRecyclerAdapter;

import java.util.List;

/**
 * 分区标题行（vlayout 分区）：每个 VlayoutTitleBean 一行，图标、标题、右侧功能图标；
 * 点击整行回调该 bean 的 OnTiTleClickListener。hideFunIcon 为 true 时不显示功能图标（例如列表为空时的删除图标）。
 */
public class TitleAdapter2 extends BaseRecyclerAdapter<VlayoutTitleBean, TitleAdapter2.TitleViewHolder> {

    public final boolean hideFunIcon;

    public TitleAdapter2(Context context, List<VlayoutTitleBean> list) {
        // The two-argument form shows the function icon whenever a bean supplies one.
        this(context, list, false);
    }

    public TitleAdapter2(Context context, List<VlayoutTitleBean> list, boolean hideFunIcon) {
        super(context, list);
        this.hideFunIcon = hideFunIcon;
        setOnItemClickListener(new OnItemClickListener<VlayoutTitleBean, TitleViewHolder>() {
            @Override
            public void onItemClick(VlayoutTitleBean data, TitleViewHolder holder, int position, int childId) {
                // A bean without a listener makes its row do nothing when clicked.
                if (data.getOnTiTleClickListener() != null) {
                    data.getOnTiTleClickListener().onTitleClick(data);
                }
            }
        });
    }

    public static class TitleViewHolder extends RecyclerView.ViewHolder {
        public final ImageView titleIcon;
        public final TextView titleName;
        public final ImageView funIcon;

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleIcon = itemView.findViewById(R.id.iv_title_icon);
            titleName = itemView.findViewById(R.id.tv_title_name);
            funIcon = itemView.findViewById(R.id.iv_title_fun);
        }
    }

    @NonNull
    @Override
    public TitleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TitleViewHolder(LayoutInflater.from(context).inflate(R.layout.item_vlayout_title, parent, false));
    }

    @Override
    public void bindData(TitleViewHolder holder, VlayoutTitleBean data, int position) {
        holder.titleName.setText(data.getTitleName());
        // A colour of 0 means unset, so the view keeps whatever colour it already has.
        if (data.getTextColor() != 0) {
            holder.titleName.setTextColor(data.getTextColor());
        }
        // The size is applied in sp; zero or a negative value leaves the current size.
        if (data.getTextSize() > 0) {
            holder.titleName.setTextSize(TypedValue.COMPLEX_UNIT_SP, data.getTextSize());
        }
        // An icon resource of 0 means no icon: the view is hidden and no image is set.
        holder.titleIcon.setVisibility(data.getTitleIcon() == 0 ? View.GONE : View.VISIBLE);
        if (data.getTitleIcon() != 0) {
            holder.titleIcon.setImageResource(data.getTitleIcon());
        }
        // The icon is hidden when hideFunIcon is true or the bean has no icon. The image is still
        // set when the bean has one, even if the view is hidden.
        holder.funIcon.setVisibility(hideFunIcon || data.getFunIcon() == 0 ? View.GONE : View.VISIBLE);
        if (data.getFunIcon() != 0) {
            holder.funIcon.setImageResource(data.getFunIcon());
        }
    }
}
