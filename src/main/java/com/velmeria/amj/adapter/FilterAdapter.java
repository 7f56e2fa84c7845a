/*
 * Draws one filter block whose four option rows are rebuilt from string arrays on every bind. Each
 * row reads its current choice from the shared NaviParamsBean through getValue. A click writes the
 * new choice through setValue, schedules a rebind so the highlight moves, and then hands the same
 * params object to the listener. The params object passed to the constructor is changed in place
 * rather than copied.
 */
package com.velmeria.amj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.comic.cartoon36.R;
import com.velmeria.amj.bean.NaviParamsBean;
import com.velmeria.amj.bean.VlayoutItemBean;
import com.velmeria.amj.tzyCommon.adapter.BaseRecyclerAdapter;

import java.util.List;

/**
 * 片库顶部的筛选区块：类型、地区、剧情、排序各一行选项。点一项就改写筛选条件，
 * 并把它交给 OnParamsChangeListener 重新加载；每行第一项“全部”存为空字符串（不筛选）。
 */
public class FilterAdapter extends BaseRecyclerAdapter<VlayoutItemBean, FilterAdapter.FilterViewHolder> {

    /**
     * These row codes select a params field in getValue and setValue; any code other than 0 to 2
     * falls through to the sort field.
     */
    public static final int ROW_TYPE = 0;
    public static final int ROW_REGION = 1;
    public static final int ROW_TAG = 2;
    public static final int ROW_SORT = 3;

    public interface OnParamsChangeListener {
        void onParamsChanged(NaviParamsBean params);
    }

    public final NaviParamsBean params;
    /**
     * May stay null; clicks then still update params and the highlight, but no reload is
     * requested.
     */
    public OnParamsChangeListener onParamsChangeListener;

    public FilterAdapter(Context context, List<VlayoutItemBean> list, NaviParamsBean params) {
        super(context, list);
        this.params = params;
    }

    public void setOnParamsChangeListener(OnParamsChangeListener onParamsChangeListener) {
        this.onParamsChangeListener = onParamsChangeListener;
    }

    public static class FilterViewHolder extends RecyclerView.ViewHolder {
        public final LinearLayout typeRow;
        public final LinearLayout regionRow;
        public final LinearLayout tagRow;
        public final LinearLayout sortRow;

        public FilterViewHolder(View itemView) {
            super(itemView);
            typeRow = itemView.findViewById(R.id.ll_filter_type);
            regionRow = itemView.findViewById(R.id.ll_filter_region);
            tagRow = itemView.findViewById(R.id.ll_filter_tag);
            sortRow = itemView.findViewById(R.id.ll_filter_sort);
        }
    }

    @NonNull
    @Override
    public FilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FilterViewHolder(LayoutInflater.from(context).inflate(R.layout.item_navi_filter, parent, false));
    }

    @Override
    public void bindData(FilterViewHolder holder, VlayoutItemBean data, int position) {
        // Every bind rebuilds all four rows; the bound item is not read, because the rows come
        // only from resources and params.
        fillRow(holder.typeRow, R.array.type_navi_type, ROW_TYPE);
        fillRow(holder.regionRow, R.array.type_screening_region, ROW_REGION);
        fillRow(holder.tagRow, R.array.type_screening_tag, ROW_TAG);
        fillRow(holder.sortRow, R.array.type_media_sort, ROW_SORT);
    }

    public String getValue(int row) {
        switch (row) {
            case ROW_TYPE:
                return params.mCurrentType;
            case ROW_REGION:
                return params.mCurrentRegion;
            case ROW_TAG:
                return params.mCurrentTag;
            // ROW_SORT and any unknown code share this branch, and setValue mirrors it.
            default:
                return params.mCurrentSort;
        }
    }

    public void setValue(int row, String value) {
        switch (row) {
            case ROW_TYPE:
                params.mCurrentType = value;
                break;
            case ROW_REGION:
                params.mCurrentRegion = value;
                break;
            case ROW_TAG:
                params.mCurrentTag = value;
                break;
            default:
                params.mCurrentSort = value;
                break;
        }
    }

    /**
     * One option per array entry; the current value is shown in the accent colour.
     */
    public final void fillRow(LinearLayout row, int arrayId, final int field) {
        // Old option views are removed first; without this, each rebind would append another full
        // set of options.
        row.removeAllViews();
        String[] options = context.getResources().getStringArray(arrayId);
        String current = getValue(field);
        // Converts 8 dp to pixels; on a density-3 screen the padding is 24 px left and right and
        // 12 px top and bottom.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < options.length; i++) {
            // Index 0 stores an empty string but still shows its label; for example, picking the
            // second region option stores that option's label text itself.
            final String value = i == 0 ? "" : options[i];
            TextView option = new TextView(context);
            option.setText(options[i]);
            option.setTextSize(13);
            option.setPadding(padding, padding / 2, padding, padding / 2);
            // A null current value matches no option, so nothing is highlighted; an empty value
            // highlights the first option.
            boolean selected = value.equals(current);
            option.setSelected(selected);
            option.setTextColor(ContextCompat.getColor(context, selected ? R.color.rgb_36_165_255 : R.color.rgb_20_20_21));
            option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setValue(field, value);
                    // The rebind rebuilds the rows from the updated params, and the listener is
                    // called after it is scheduled.
                    notifyDataSetChanged();
                    if (onParamsChangeListener != null) {
                        onParamsChangeListener.onParamsChanged(params);
                    }
                }
            });
            row.addView(option);
        }
    }
}
