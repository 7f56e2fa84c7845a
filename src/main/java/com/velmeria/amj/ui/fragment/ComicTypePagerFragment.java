/*
 * Shows a paged list of detail entries sorted by a chosen field, with a blurred poster behind it
 * taken from a random loaded entry. initViews builds a vlayout DelegateAdapter around one
 * ComicTypeAdapter that shares the beans list. loadDetailList fetches a page and merges it into
 * beans, and the pull-to-refresh and load-more listeners set in initListeners drive further
 * fetches. pageNum, inherited from the base class, carries the next page between calls, and
 * finishRefresh ends both refresh indicators when a request completes or fails.
 */
package com.velmeria.amj.ui.fragment;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.velmeria.amj.adapter.ComicTypeAdapter;
import com.velmeria.amj.adapter.ReleasableAdapter;
import com.velmeria.amj.engine.ApiServiceHolder;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.tzyCommon.QMUI.StatusBarHelper;
import com.velmeria.amj.tzyCommon.adapter.BaseRecyclerAdapter;
import com.velmeria.amj.tzyCommon.bean.AmjDetailBean;
import com.velmeria.amj.tzyCommon.bean.AmjDetailListBean;
import com.velmeria.amj.tzyCommon.bean.BaseResponse;
import com.velmeria.amj.tzyCommon.engine.AppContext;
import com.velmeria.amj.tzyCommon.utils.ImageLoader;
import com.velmeria.amj.tzyCommon.utils.RandomUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class ComicTypePagerFragment extends BaseRestFragment {
    /**
     * Backing list handed to the adapter in initAdapter; it is cleared on a first page and
     * appended to on later pages, so it holds every page loaded since the last refresh.
     */
    public final List<AmjDetailBean> beans = new ArrayList<>();
    /**
     * Sub-adapters given to the DelegateAdapter; onDestroy releases any of them that is a
     * ReleasableAdapter.
     */
    public final List<DelegateAdapter.Adapter> adapters = new LinkedList<>();
    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    public ComicTypeAdapter adapter;
    public DelegateAdapter delegateAdapter;
    public ImageView posterView;
    /**
     * Sent as sortField on every detail-list request, so changing it before loadDetailList changes
     * the order of the results.
     */
    public String sortField = "play_times";

    /**
     * Requests a page without descriptions or episodes, then updates beans, the load-more switch,
     * pageNum and the poster in the success callback.
     */
    public final void loadDetailList() {
        HashMap<String, Object> params = buildParams();
        params.put("withDesc", false);
        params.put("withEpisodes", false);
        params.put("sortField", sortField);
        ApiServiceHolder.request(params, new ApiServiceHolder.ApiCallback() {
            @Override
            public void onSuccess(BaseResponse<AmjDetailListBean> response) {
                // Drops responses that arrive after the fragment is destroyed, so no list or view
                // is touched then.
                if (isDestroyed()) {
                    return;
                }
                if (response == null) {
                    return;
                }
                AmjDetailListBean listData = response.getData();
                if (listData == null) {
                    return;
                }
                // A first page replaces earlier results instead of being appended, which is what
                // makes pull-to-refresh start over.
                if (listData.isFirstPage()) {
                    beans.clear();
                }
                if (refreshLayout != null) {
                    // Load-more stays on only while the server reports further pages; for example,
                    // on page 3 of 3 it is turned off.
                    refreshLayout.setEnableLoadMore(!listData.isLastPage());
                }
                // Stored before the list null check, so the next load-more asks for the following
                // page even when this page's list is null.
                pageNum = listData.getNextPage();
                List<AmjDetailBean> newKnockBeanList = listData.getList();
                if (newKnockBeanList == null) {
                    return;
                }
                if (!newKnockBeanList.isEmpty()) {
                    beans.addAll(newKnockBeanList);
                }
                // Picks an index from RandomUtil bounded by the list size; the non-empty check
                // keeps that bound above zero, and the poster can change on each successful load.
                if (!beans.isEmpty()) {
                    String posterUrl =
                            beans.get(RandomUtil.nextInt(beans.size())).getPosterImageUrlOpt();
                    ImageLoader.loadBlurred(AppContext.getContext(), posterUrl, posterView);
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onComplete() {
                // Runs on both completion and failure, so the refresh and load-more spinners do
                // not stay visible.
                finishRefresh();
            }

            @Override
            public void onError(Throwable e) {
                finishRefresh();
            }
        });
    }

    @Override
    public void initListeners() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to page 1 makes the response a first page, so onSuccess clears beans
                // before adding the new entries.
                pageNum = 1;
                loadDetailList();
            }
        });

        // adapter is created in initAdapter, which initViews calls, so this must run after
        // initViews or adapter is null here.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<AmjDetailBean, ComicTypeAdapter.ViewHolder>() {
            @Override
            public void onItemClick(AmjDetailBean bean, ComicTypeAdapter.ViewHolder holder,
                              int position, int viewType) {
                UserModel.getInstance().startAmjDetailActivity(activity, bean);
            }
        });
        refreshLayout
                .setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                        // Ends any running refresh or load-more animation before the next page
                        // request is sent.
                        finishRefresh();
                        loadDetailList();
                    }
                });

    }

    @Override
    public boolean needShowBanner() {
        return UserModel.getInstance().sIsForceShowNotifyDialog;
    }

    @Override
    public void initViews() {
        VirtualLayoutManager manager = new VirtualLayoutManager(app);
        // Sub-adapters are laid out in the order of the adapters list; here that list holds only
        // the ComicTypeAdapter.
        delegateAdapter = new DelegateAdapter(manager, false);
        resetAdapters();
        delegateAdapter.setAdapters(adapters);
        adapters.clear();
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(delegateAdapter);
    }

    /**
     * Clears the list first so that repeated calls do not register a second ComicTypeAdapter.
     */
    public final void resetAdapters() {
        adapters.clear();
        initAdapter();
    }

    @Override
    public void loadData() {
        loadDetailList();
    }

    /**
     * The null check lets request callbacks call this even while refreshLayout is unset.
     */
    public final void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onDestroy() {
        // Gives each releasable sub-adapter a chance to free its resources before the base class
        // tears the fragment down.
        for (DelegateAdapter.Adapter a : adapters) {
            if (a instanceof ReleasableAdapter) {
                ((ReleasableAdapter) a).release();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the light status bar style each time this page becomes visible again.
        StatusBarHelper.setLightStatusBar(activity);
    }

    public final void initAdapter() {
        // Shares the beans list with the adapter, so notifyDataSetChanged after each load is
        // enough to show the new entries.
        adapter = new ComicTypeAdapter(activity, beans,3);
        adapters.add(adapter);
    }

    @Override
    public int getAdRequestCode() {
        return 10012;
    }

    @Override
    public void initData() {}

    @Override
    public boolean shouldReload() {
        return false;
    }

    @Override
    public boolean needLoadData() {
        return true;
    }
}
