/*
 * Shows one or more image URLs full screen as a horizontal list that snaps one page per swipe,
 * with an "n/total" counter that tapping any image closes. start packs the URLs into the launch
 * intent. onCreate drops null and empty entries, and closes at once if none are left. It then
 * builds a list whose items are full-size image views loaded by ImageLoader. A scroll listener
 * updates the counter each time scrolling comes to rest.
 */
package com.velmeria.amj.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.comic.cartoon36.R;
import com.velmeria.amj.tzyCommon.utils.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 查看大图：一张或几张图片，左右滑动翻页，点击图片关闭
 */
public class ImageGalleryActivity extends AppCompatActivity {

    public static final String EXTRA_URLS = "imageUrls";

    public final ArrayList<String> imageUrls = new ArrayList<>();
    public RecyclerView galleryList;
    public TextView indexText;

    public static void start(Context context, String... urls) {
        Intent intent = new Intent(context, ImageGalleryActivity.class);
        // The varargs array is copied into an ArrayList because putStringArrayListExtra takes only
        // an ArrayList.
        intent.putStringArrayListExtra(EXTRA_URLS, new ArrayList<>(Arrays.asList(urls)));
        // Starting an activity from a context that is not an Activity (for example the application
        // context) requires FLAG_ACTIVITY_NEW_TASK; an Activity context launches into its own
        // task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_gallery);
        ArrayList<String> urls = getIntent().getStringArrayListExtra(EXTRA_URLS);
        // Only non-null, non-empty URLs are kept. For example, an extra of ["a", "", null, "b"]
        // yields two pages, and the counter starts at "1/2".
        if (urls != null) {
            for (String url : urls) {
                if (url != null && !url.isEmpty()) {
                    imageUrls.add(url);
                }
            }
        }
        // With no usable URL the activity finishes and returns before any view is looked up, so no
        // list or counter is set up.
        if (imageUrls.isEmpty()) {
            finish();
            return;
        }
        indexText = findViewById(R.id.tv_gallery_index);
        galleryList = findViewById(R.id.rv_gallery);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        galleryList.setLayoutManager(layoutManager);
        // The snap helper settles each fling on a single item. Together with full-size items, this
        // makes the list page one image at a time.
        new PagerSnapHelper().attachToRecyclerView(galleryList);
        galleryList.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                ImageView imageView = new ImageView(parent.getContext());
                // Each item matches the list's width and height, so exactly one image fills the
                // screen per page.
                imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                return new RecyclerView.ViewHolder(imageView) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ImageLoader.loadImage(ImageGalleryActivity.this, imageUrls.get(position), (ImageView) holder.itemView);
            }

            @Override
            public int getItemCount() {
                return imageUrls.size();
            }
        });
        // The counter starts at the first image, because the list opens at position 0.
        showIndex(0);
        galleryList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // findFirstCompletelyVisibleItemPosition returns RecyclerView.NO_POSITION (-1)
                    // if no item is fully on screen; showIndex ignores that value and keeps the
                    // old text.
                    showIndex(layoutManager.findFirstCompletelyVisibleItemPosition());
                }
            }
        });
    }

    public void showIndex(int index) {
        if (index >= 0) {
            // The position is zero-based and shown one-based. For example, index 2 with 5 URLs
            // shows "3/5".
            indexText.setText((index + 1) + "/" + imageUrls.size());
        }
    }
}
