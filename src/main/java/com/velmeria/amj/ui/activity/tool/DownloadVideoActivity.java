/*
 * Download screen that lists episodes in a five-column grid, with four resource tabs and a
 * reward-count gate on each episode tap. initData sets the title, copies the passed episodeList
 * into episodes, builds the adapter and requests the reward video; a null or empty list closes the
 * screen instead. Tapping an episode marks it chosen and, 600 ms later, spends a count from
 * UserModel or shows the video; when a count is spent, checkSelectedEpisode shows its message.
 * Switching tabs recolours them and clears every choice flag.
 */
package com.velmeria.amj.ui.activity.tool;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.comic.cartoon36.R;
import com.velmeria.ad.AdController;
import com.velmeria.ad.AdManager;
import com.velmeria.ad.RewardVideoCallback;
import com.velmeria.amj.adapter.EpisodeAdapter;
import com.velmeria.amj.basic.BaseActivity;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.tzyCommon.adapter.BaseRecyclerAdapter;
import com.velmeria.amj.tzyCommon.bean.MediaEpisodesBean;

import java.util.ArrayList;
import java.util.List;

public class DownloadVideoActivity extends BaseActivity {

    public TextView tvTitle;

    public TextView tvResource0;

    public TextView tvResource1;

    public TextView tvResource2;

    public TextView tvResource3;

    public RecyclerView recyclerView;

    public View emptyView;

    /**
     * Screen title; may be empty, which initData handles.
     */
    public String title;

    /**
     * The last tapped episode; switching tabs clears choice flags but leaves this field set.
     */
    public MediaEpisodesBean selectedEpisode;

    public boolean hasEpisodes;

    /**
     * Source list read once in initData and copied into episodes.
     */
    public ArrayList<MediaEpisodesBean> episodeList;

    /**
     * Owned by this screen and shared with the adapter, so changes here appear after
     * notifyDataSetChanged.
     */
    public final List<MediaEpisodesBean> episodes = new ArrayList<>();
    public EpisodeAdapter episodeAdapter;
    public AdController rewardAd;

    public void closeActivity() {
        finish();
    }

    @Override
    public void initData() {
        // Title rules: empty gives the download label alone, longer than 15 characters is shown
        // unchanged, otherwise the label is appended; a four-letter title "abcd" becomes "abcd ·
        // 下载".
        if (TextUtils.isEmpty(title)) {
            tvTitle.setText("下载");
        } else {
            if (title.length() > 15) {
                tvTitle.setText(title);
            } else {
                tvTitle.setText(title + " · " + "下载");
            }
        }

        // A toast, finish and return happen before the adapter is built, so nothing below runs on
        // a null or empty list.
        if (episodeList == null || episodeList.isEmpty()) {
            showLongToast("数据异常");
            finish();
            return;
        }

        episodes.addAll(episodeList);
        initRecyclerView();
        loadRewardAd();
    }

    /**
     * The tapped tab turns blue_24A5FF and the other three rgb_237_244_255; an unknown id changes
     * no colours but still refreshes. The episode list is not filtered by tab.
     */
    public void onResourceTabClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.tv_resources_0) {
            tvResource0.setTextColor(getResources().getColor(R.color.blue_24A5FF));
            tvResource1.setTextColor(getResources().getColor(R.color.rgb_237_244_255));
            tvResource2.setTextColor(getResources().getColor(R.color.rgb_237_244_255));
            tvResource3.setTextColor(getResources().getColor(R.color.rgb_237_244_255));
        } else if (viewId == R.id.tv_resources_1) {
            tvResource0.setTextColor(getResources().getColor(R.color.rgb_237_244_255));
            tvResource1.setTextColor(getResources().getColor(R.color.blue_24A5FF));
            tvResource2.setTextColor(getResources().getColor(R.color.rgb_237_244_255));
            tvResource3.setTextColor(getResources().getColor(R.color.rgb_237_244_255));
        } else if (viewId == R.id.tv_resources_2) {
            tvResource0.setTextColor(getResources().getColor(R.color.rgb_237_244_255));
            tvResource1.setTextColor(getResources().getColor(R.color.rgb_237_244_255));
            tvResource2.setTextColor(getResources().getColor(R.color.blue_24A5FF));
            tvResource3.setTextColor(getResources().getColor(R.color.rgb_237_244_255));
        } else if (viewId == R.id.tv_resources_3) {
            tvResource0.setTextColor(getResources().getColor(R.color.rgb_237_244_255));
            tvResource1.setTextColor(getResources().getColor(R.color.rgb_237_244_255));
            tvResource2.setTextColor(getResources().getColor(R.color.rgb_237_244_255));
            tvResource3.setTextColor(getResources().getColor(R.color.blue_24A5FF));
        }
        refreshEpisodeState();
    }

    public final void refreshEpisodeState() {
        // The empty view and the grid are always shown opposite to each other.
        emptyView.setVisibility(episodes.isEmpty() ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(episodes.isEmpty() ? View.GONE : View.VISIBLE);
        // Every choice flag is cleared so earlier highlights disappear on a tab switch.
        for (MediaEpisodesBean bean : episodes) {
            bean.setChoose(false);
        }
        if (episodeAdapter != null) {
            episodeAdapter.notifyDataSetChanged();
        }
    }

    public final void initRecyclerView() {
        // The adapter gets the episodes list instance itself and the application context rather
        // than the activity.
        episodeAdapter = new EpisodeAdapter(locationApp, episodes);
        GridLayoutManager layoutManager = new GridLayoutManager(locationApp, 5);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(episodeAdapter);
    }

    @Override
    public void initViews() {

    }

    @Override
    public void setListeners() {

    }

    @Override
    public void initListeners() {
        // initListeners uses episodeAdapter without a check, so it depends on initRecyclerView
        // having run first.
        episodeAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<MediaEpisodesBean, EpisodeAdapter.ViewHolder>() {
            @Override
            public void onItemClick(MediaEpisodesBean data, EpisodeAdapter.ViewHolder viewHolder, int layoutPosition, int position) {
                // Null items are ignored.
                if (data == null) {
                    return;
                }
                selectedEpisode = data;
                // Only the new item is flagged; earlier choices stay flagged until a tab switch
                // clears them.
                data.setChoose(true);
                episodeAdapter.notifyDataSetChanged();
                // The 600 ms delay lets the redrawn highlight show before the message or video
                // appears.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (UserModel.getInstance().cutRewardVideoNumber()) {
                            checkSelectedEpisode();
                        } else if (rewardAd != null) {
                            rewardAd.show(DownloadVideoActivity.this, "download_ticket_add");
                        }
                    }
                }, 600);
            }
        });
    }

    public final void checkSelectedEpisode() {
        // Shows the error once an episode has been chosen.
        if (selectedEpisode != null) {
            showLongToast("抱歉，该剧资源审核中，请尝试其他资源通道");
        }
    }

    @Override
    public void onDestroy() {
        // Released before super.onDestroy, and nulled so callbacks that check it skip show.
        if (rewardAd != null) {
            rewardAd.release();
            rewardAd = null;
        }
        super.onDestroy();
    }

    public final void loadRewardAd() {
        rewardAd = AdManager.requestAd(5889, 5890, 1, new RewardVideoCallback() {
            @Override
            public void onReward() {
                UserModel.getInstance().addRewardVideoNumber();
            }

            @Override
            public void onClose() {
                // Same as the tap: spend a count and check the episode, or show the video again if
                // none was earned.
                if (UserModel.getInstance().cutRewardVideoNumber()) {
                    checkSelectedEpisode();
                } else if (rewardAd != null) {
                    rewardAd.show(DownloadVideoActivity.this, "download_ticket_add");
                }
            }

            @Override
            public void onError(int errorCode, String message, boolean loadError) {
            }
        });
        // Starts loading straight after the controller is created, with this activity as host.
        rewardAd.load(this, true);
    }
}
