/*
 * Turns each matched title into a line with highlighted matches. bindData wraps the name in a
 * SpannableString and adds a colour span over each occurrence of keyword. The keyword is read when
 * bindData runs, so a changed keyword shows only after the rows are rebound.
 */
package com.velmeria.amj.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.comic.cartoon36.R;
import com.velmeria.amj.tzyCommon.adapter.BaseRecyclerAdapter;
import com.velmeria.amj.tzyCommon.bean.AmjDetailBean;

import java.util.List;

/**
 * 输入时的搜索联想：每行一个片名，其中与 keyword 相同的部分高亮
 */
public class KeywordResultAdapter extends BaseRecyclerAdapter<AmjDetailBean, KeywordResultAdapter.ViewHolder> {

    /** 当前输入的关键字，由页面在刷新列表前设置 */
    public String keyword;

    public KeywordResultAdapter(Context context, List<AmjDetailBean> list) {
        super(context, list);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameText;

        public ViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_keyword_name);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_search_keyword, parent, false));
    }

    @Override
    public void bindData(ViewHolder holder, AmjDetailBean data, int position) {
        // A null name becomes an empty string, so the span setup and the search below still run
        // and simply highlight nothing.
        String name = data.getName() == null ? "" : data.getName();
        SpannableString text = new SpannableString(name);
        // 不区分大小写，标出每一处
        if (!TextUtils.isEmpty(keyword)) {
            // Matching is done on lowercased copies while spans go on the original text, so the
            // screen keeps the name's own letter case.
            String lowerName = name.toLowerCase();
            String lowerKeyword = keyword.toLowerCase();
            int color = ContextCompat.getColor(context, R.color.rgb_88_160_245);
            // Each search resumes just past the previous match, so matches never overlap: keyword
            // "aa" in "aaaa" gives spans at 0 to 2 and 2 to 4, and in "aaa" only 0 to 2.
            for (int start = lowerName.indexOf(lowerKeyword); start >= 0; start = lowerName.indexOf(lowerKeyword, start + lowerKeyword.length())) {
                // Each match gets a new span object, because setting the same span instance again
                // would move it instead of adding a second range.
                text.setSpan(new ForegroundColorSpan(color), start, start + lowerKeyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        holder.nameText.setText(text);
    }
}
