/*
 * Shows one scrolling list that stacks titled sections for search words, play history and
 * collected items. Each section is a header adapter followed by a content adapter, and all of them
 * sit inside one DelegateAdapter. On each resume the three lists are re-read from UserModel and
 * the adapter list is rebuilt; only the collection section is built when collectMode is set. Click
 * listeners then go on the new history and collection adapters, and an item click opens the detail
 * screen and records a banner click. Each header's delete icon asks for confirmation, stores an
 * empty string under that section's key, clears the list and refreshes the content adapter and its
 * header.
 */
package com.velmeria.amj.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.comic.cartoon36.R;
import com.velmeria.ad.AdClickRecorder;
import com.velmeria.amj.adapter.DetailAdapter;
import com.velmeria.amj.adapter.DragFlowAdapter;
import com.velmeria.amj.adapter.MediaListAdapter;
import com.velmeria.amj.adapter.TitleAdapter2;
import com.velmeria.amj.basic.BaseActivity;
import com.velmeria.amj.bean.DragFlowBean;
import com.velmeria.amj.bean.VlayoutTitleBean;
import com.velmeria.amj.engine.AppDialogs;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.tzyCommon.adapter.BaseRecyclerAdapter;
import com.velmeria.amj.tzyCommon.bean.AmjDetailBean;
import com.velmeria.amj.tzyCommon.utils.SpUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class HistoryMediaActivity extends BaseActivity {

    /**
     * Set from the "collect" intent extra by HistoryMediaActivity_; when true, only the collection
     * header and list are added.
     */
    public boolean collectMode;
    public RecyclerView contentList;

    /**
     * Fetched from UserModel on every resume; the delete handlers clear these lists in place and
     * then notify the adapters they were passed to.
     */
    public List<DragFlowBean> searchList;
    public List<AmjDetailBean> historyList, collectList;
    /**
     * Each field is replaced on every rebuild, but detailAdapter and searchAdapter are not
     * assigned when collectMode skips their sections.
     */
    public DetailAdapter detailAdapter;
    public DragFlowAdapter searchAdapter;
    public DelegateAdapter delegateAdapter;

    public MediaListAdapter collectAdapter;
    /**
     * Reused across rebuilds: rebuildAdapters clears it before adding sections, and setAdapters
     * receives it in header-then-content order.
     */
    public final List<DelegateAdapter.Adapter> adapters = new LinkedList<>();

    @Override
    public void setListeners() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // All three lists must be assigned before rebuildAdapters, whose headers call isEmpty and
        // size on them; reading them on each resume picks up changes made while another screen was
        // in front.
        searchList = UserModel.getInstance().getSearchWordBeanList();
        collectList = UserModel.getInstance().getCollectMovieBeanList();
        historyList = UserModel.getInstance().getHistoryMovieBeanList();
        // The DelegateAdapter and its VirtualLayoutManager are created only on the first resume.
        // Later resumes reuse the same instance and call clear on it before the new
        // adapter list is handed over.
        if (delegateAdapter != null) {
            delegateAdapter.clear();
        } else {
            VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(locationApp);
            delegateAdapter = new DelegateAdapter(virtualLayoutManager, false);
            contentList.setLayoutManager(virtualLayoutManager);
        }
        // Order matters: the adapters list must be filled before setAdapters, and the listeners
        // below go on the adapters this call just created.
        rebuildAdapters();
        delegateAdapter.setAdapters(adapters);
        contentList.setAdapter(delegateAdapter);

        // rebuildAdapters creates collectAdapter in both branches; detailAdapter is created only
        // outside collect mode, which is what its null check below covers.
        if (collectAdapter != null) {
            collectAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<AmjDetailBean, MediaListAdapter.ListViewHolder>() {
                @Override
                public void onItemClick(AmjDetailBean amjDetailBean, MediaListAdapter.ListViewHolder listViewHolder, int position, int itemType) {
                    UserModel.getInstance().startAmjDetailActivity(currentActivity, amjDetailBean);
                    trackBannerClick();
                }
            });
        }

        if (detailAdapter != null) {
            // DetailAdapter's listener takes a GridViewHolder while MediaListAdapter's takes a
            // ListViewHolder, so the two listeners cannot be shared.
            detailAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<AmjDetailBean, DetailAdapter.GridViewHolder>() {
                @Override
                public void onItemClick(AmjDetailBean amjDetailBean, DetailAdapter.GridViewHolder listViewHolder, int position, int itemType) {
                    UserModel.getInstance().startAmjDetailActivity(currentActivity, amjDetailBean);
                    trackBannerClick();
                }
            });
        }
    }

    /**
     * Records a click against the banner container under a fixed key; called after each item click
     * that opens a detail screen.
     */
    public final void trackBannerClick() {
        AdClickRecorder.record(bannerContainer, "hooliganism_banner_click_date15_tzy");
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initViews() {
        // Shows the title area, sets the page title and hides the menu image; the fields are bound
        // in HistoryMediaActivity_.onViewChanged.
        hintClickView.setVisibility(View.VISIBLE);
        notifyTitleView.setText("追剧记录");
        mineMenuImage.setVisibility(View.GONE);
    }

    // In collect mode only the collection section is shown
    public final void rebuildAdapters() {
        // Cleared first so that a rebuild on a later resume does not append a second copy of every
        // section.
        adapters.clear();
        if (collectMode) {
            addCollectHeader();
            addCollectAdapter();
        } else {
            addSearchHeader();
            addSearchAdapter();
            addHistoryHeader();
            addHistoryAdapter();
            addCollectHeader();
            addCollectAdapter();
        }
    }

    /**
     * Builds a one-item header whose text shows the count, e.g. 3 saved words gives "共3条搜索记录"; the
     * empty flag is also passed to TitleAdapter2.
     */
    public final void addSearchHeader() {
        List<VlayoutTitleBean> list = new ArrayList<>();
        VlayoutTitleBean bean = new VlayoutTitleBean();
        bean.setTextColor(getSafeColor(R.color.rgb_18_150_219));
        bean.setTitleName(searchList.isEmpty() ? "暂无搜索记录" : "共" + searchList.size() + "条搜索记录");
        bean.setTitleIcon(R.mipmap.ic_enter_search);
        bean.setFunIcon(R.mipmap.ic_delete_history);
        list.add(bean);
        final TitleAdapter2 titleAdapter = new TitleAdapter2(currentActivity, list, searchList.isEmpty());
        adapters.add(titleAdapter);
        // The listener reads searchList and searchAdapter at click time, so it acts on whatever
        // those fields hold then, while titleAdapter is captured from this build.
        bean.setOnTiTleClickListener(new VlayoutTitleBean.OnTiTleClickListener() {
            @Override
            public void onTitleClick(final VlayoutTitleBean titleBean) {
                // With nothing to delete, only a toast is shown and no dialog opens.
                if (searchList.isEmpty()) {
                    showShortToast("当前无搜索记录");
                    return;
                }
                // The Runnable passed with the two button labels carries out the deletion.
                AppDialogs.showSimpleDialog(currentActivity, "确定要删除搜索记录吗？", "删除", "手滑了", new Runnable() {
                    @Override
                    public void run() {
                        // An empty string is stored under the search key first, then the in-memory
                        // list is cleared and the word list refreshed.
                        SpUtils.put(UserModel.getInstance().getSearchWordKey(), "");
                        searchList.clear();
                        searchAdapter.notifyDataSetChanged();
                        // The header is retitled in place instead of rebuilding the section; the
                        // empty flag given to TitleAdapter2 at construction stays as it was until
                        // the next rebuild.
                        titleBean.setTitleName("暂无搜索记录");
                        titleAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    public final void addSearchAdapter() {
        // DragFlowAdapter takes a list of lists, so the whole search list is wrapped as its single
        // entry.
        List<List<DragFlowBean>> searchData = new ArrayList<>();
        searchData.add(searchList);
        searchAdapter = new DragFlowAdapter(currentActivity, searchData);
        adapters.add(searchAdapter);
    }

    /**
     * Same shape as the search header, with the play-history count, icon and colour; its delete
     * action clears the play history key and refreshes detailAdapter.
     */
    public final void addHistoryHeader() {
        List<VlayoutTitleBean> list = new ArrayList<>();
        VlayoutTitleBean bean = new VlayoutTitleBean();
        bean.setTextColor(getSafeColor(R.color.rgb_app_color_end));
        bean.setTitleName(historyList.isEmpty() ? "暂无播放记录" : "共" + historyList.size() + "条播放记录");
        bean.setTitleIcon(R.mipmap.ic_media_tv);
        bean.setFunIcon(R.mipmap.ic_delete_history);
        list.add(bean);
        final TitleAdapter2 titleAdapter = new TitleAdapter2(currentActivity, list, historyList.isEmpty());
        adapters.add(titleAdapter);
        bean.setOnTiTleClickListener(new VlayoutTitleBean.OnTiTleClickListener() {
            @Override
            public void onTitleClick(final VlayoutTitleBean titleBean) {
                if (historyList.isEmpty()) {
                    showShortToast("当前无播放记录");
                    return;
                }
                AppDialogs.showSimpleDialog(currentActivity, "确定要删除播放关注吗？", "删除", "手滑了", new Runnable() {
                    @Override
                    public void run() {
                        SpUtils.put(UserModel.getInstance().getPlayHistoryKey(), "");
                        historyList.clear();
                        detailAdapter.notifyDataSetChanged();
                        titleBean.setTitleName("暂无播放记录");
                        titleAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    public final void addHistoryAdapter() {
        detailAdapter = new DetailAdapter(currentActivity, historyList, 3);
        adapters.add(detailAdapter);
    }

    /**
     * Built in both modes; its delete action clears the collect key and collectList, then
     * refreshes collectAdapter and this header.
     */
    public final void addCollectHeader() {
        List<VlayoutTitleBean> list = new ArrayList<>();
        VlayoutTitleBean bean = new VlayoutTitleBean();
        bean.setTextColor(getSafeColor(R.color.rgb_app_color_start));
        bean.setTitleName(collectList.isEmpty() ? "暂无收藏记录" : "共" + collectList.size() + "条收藏记录");
        bean.setTitleIcon(R.mipmap.ic_user_collect);
        bean.setFunIcon(R.mipmap.ic_delete_history);
        list.add(bean);
        final TitleAdapter2 titleAdapter = new TitleAdapter2(currentActivity, list, collectList.isEmpty());
        adapters.add(titleAdapter);
        bean.setOnTiTleClickListener(new VlayoutTitleBean.OnTiTleClickListener() {
            @Override
            public void onTitleClick(final VlayoutTitleBean titleBean) {
                if (collectList.isEmpty()) {
                    showShortToast("当前无收藏记录");
                    return;
                }
                AppDialogs.showSimpleDialog(currentActivity, "确定要删除收藏记录吗？", "删除", "手滑了", new Runnable() {
                    @Override
                    public void run() {
                        SpUtils.put(UserModel.getInstance().getCollectListKey(), "");
                        collectList.clear();
                        collectAdapter.notifyDataSetChanged();
                        titleBean.setTitleName("暂无收藏记录");
                        titleAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    public final void addCollectAdapter() {
        collectAdapter = new MediaListAdapter(currentActivity, collectList, true);
        adapters.add(collectAdapter);
    }
}
