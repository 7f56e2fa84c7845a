/*
 * Shows each string in the list as the text of one tag view inflated from item_movie_tag. The
 * strings are set exactly as given, with no trimming, filtering or de-duplication. An empty string
 * gives an empty chip, and repeated strings give repeated chips. The adapter adds no click
 * handling of its own.
 */
package com.velmeria.amj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.comic.cartoon36.R;
import com.velmeria.amj.tzyCommon.adapter.BaseRecyclerAdapter;

import java.util.List;

/**
 * The tags of a detail page (its tag field split at the commas), one chip each in a row.
 */
public class MovieTagAdapter extends BaseRecyclerAdapter<String, MovieTagAdapter.TagViewHolder> {

    public MovieTagAdapter(Context context, List<String> list) {
        super(context, list);
    }

    public static class TagViewHolder extends RecyclerView.ViewHolder {
        public final TextView tagText;

        public TagViewHolder(View itemView) {
            super(itemView);
            tagText = itemView.findViewById(R.id.tv_tag_name);
        }
    }

    @NonNull
    @Override
    public TagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TagViewHolder(LayoutInflater.from(context).inflate(R.layout.item_movie_tag, parent, false));
    }

    @Override
    public void bindData(TagViewHolder holder, String data, int position) {
        // A null string shows as empty text, since TextView treats null as empty.
        holder.tagText.setText(data);
    }
}
