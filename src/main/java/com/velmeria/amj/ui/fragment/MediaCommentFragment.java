/*
 * Shows a paged list of media grouped by category, fetched from the getComments API, in a
 * RecyclerView laid out with vlayout. initViews installs a VirtualLayoutManager and a
 * DelegateAdapter, and loadData hands off to loadComments. For each category in a response,
 * loadComments appends a title section and a detail section to both adapterList and the
 * DelegateAdapter. Pull-to-refresh resets page, refreshing and the sections before loading again,
 * while load-more only advances page, so results are appended. Tapping a title or item opens
 * another screen, and an item tap also notifies the optional OnCommentActionListener.
 */
package com.velmeria.amj.ui.fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.comic.cartoon36.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.velmeria.amj.adapter.AmjDetailAdapter;
import com.velmeria.amj.adapter.TitleAdapter2;
import com.velmeria.amj.bean.CommentPageBean;
import com.velmeria.amj.bean.VlayoutTitleBean;
import com.velmeria.amj.engine.ApiServiceHolder;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.tzyCommon.adapter.BaseRecyclerAdapter;
import com.velmeria.amj.tzyCommon.bean.AmjDetailBean;
import com.velmeria.amj.tzyCommon.utils.RandomUtil;
import com.velmeria.amj.tzyCommon.utils.SchedulerUtils;
import com.velmeria.amj.ui.activity.ContentMediaActivity_;
import com.velmeria.amj.ui.activity.NormalWebViewActivity_;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class MediaCommentFragment extends BaseRestFragment {
    public SmartRefreshLayout refreshLayout;
    public DelegateAdapter delegateAdapter;
    public RecyclerView recyclerView;
    public final int pageLimit = 6;
    public int page = 1;
    // 上拉加载时页码的增量
    public int pageStep = 1;
    public boolean refreshing;
    /**
     * Kept in display order as title, details, title, details. Loads append to it; a refresh
     * clears it.
     */
    public final List<DelegateAdapter.Adapter> adapterList = new LinkedList<>();
    /**
     * Optional; when null, item taps only navigate and no callback is made.
     */
    public OnCommentActionListener listener;
    /**
     * Sent as the "type" request parameter, and stays 0 unless a caller assigns it before loading.
     */
    public int mediaType;


    @Override
    public boolean shouldReload() {
        return false;
    }

    @Override
    public void initListeners() {
        // Pull-to-refresh restarts the page counter at 1 and sets refreshing, so the next request
        // sends refresh=1; the list starts over, as on the first load.
        refreshLayout.setOnRefreshListener(layout -> {
            page = 1;
            refreshing = true;
            // Clearing the list and passing it to setAdapters drops the old sections from the
            // screen before the new response appends fresh ones.
            adapterList.clear();
            setupAdapters();
            delegateAdapter.setAdapters(adapterList);
            loadData();
        });
        refreshLayout.setOnLoadMoreListener(layout -> {
            // The indicators are closed before the request is sent, so the load-more spinner does
            // not wait for the response.
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
            // Clearing refreshing makes the request send refresh=0, and page goes from 1 to 2 when
            // pageStep is 1.
            refreshing = false;
            page += pageStep;
            loadData();
        });
    }

    @Override
    public void initViews() {
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(app);
        // With false, vlayout does not assume that sub-adapters share view types.
        delegateAdapter = new DelegateAdapter(layoutManager, false);
        setupAdapters();
        delegateAdapter.setAdapters(adapterList);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(delegateAdapter);
    }

    public final void setupAdapters() {

    }

    @Override
    public void loadData() {
        loadComments();
    }

    @Override
    public void initData() {

    }

    public final void loadComments() {
        HashMap<String, Object> params = buildParams();
        // page_size carries the page counter held in page. The fixed item count of 6 goes in
        // limits.
        params.put("type", mediaType);
        params.put("page_size", page);
        params.put("limits", pageLimit);
        // The offset parameter takes whatever RandomUtil.nextInt(0) returns.
        int offset = RandomUtil.nextInt(0);
        params.put("offset", offset);
        params.put("refresh", refreshing ? 1 : 0);
        ApiServiceHolder.getApiService()
                .getComments(params)
                .compose(SchedulerUtils.applySchedulers())
                .compose(SchedulerUtils.errorResumeTransformer())
                .subscribe(new Observer<CommentPageBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CommentPageBean pageBean) {
                        List<CommentPageBean.CategoryData> categoryDataList = pageBean.data;
                        // A response without data adds no sections, and the list stays as it was.
                        if (categoryDataList == null) {
                            return;
                        }
                        // Each category adds two adapters in order, a title and then its details,
                        // so a response with 2 categories appends 4 adapters after any from
                        // earlier pages.
                        for (int i = 0; i < categoryDataList.size(); i++) {
                            CommentPageBean.CategoryData categoryData = categoryDataList.get(i);
                            List<VlayoutTitleBean> data = new ArrayList<>();
                            VlayoutTitleBean titleBean = new VlayoutTitleBean();
                            titleBean.setTitleName(categoryData.title);
                            titleBean.setCategoryId(categoryData.categoryId);
                            titleBean.setTitleIcon(R.mipmap.ic_title_comment);
                            titleBean.setFunIcon(R.mipmap.ic_arrow_right);
                            // Tapping a title opens ContentMediaActivity with that category's name
                            // and id.
                            titleBean.setOnTiTleClickListener(new VlayoutTitleBean.OnTiTleClickListener() {
                                @Override
                                public void onTitleClick(VlayoutTitleBean titleBean) {
                                    ContentMediaActivity_.createBuilder(activity)
                                            .setPagerTitle(titleBean.getTitleName())
                                            .setTabTypeParam(titleBean.getCategoryId())
                                            .start();
                                }
                            });
                            data.add(titleBean);
                            //设置标题
                            TitleAdapter2 companyAdapter = new TitleAdapter2(activity, data, false);
                            // Each adapter is added both to adapterList and directly to
                            // delegateAdapter, so the new sections appear without resetting the
                            // whole adapter set.
                            adapterList.add(companyAdapter);
                            //设置标题下的详情
                            BaseRecyclerAdapter<AmjDetailBean, AmjDetailAdapter.AmjDetailViewHolder> originalAdapter = new AmjDetailAdapter(activity, categoryData.pageInfo, false);
                            adapterList.add(originalAdapter);
                            delegateAdapter.addAdapter(companyAdapter);
                            delegateAdapter.addAdapter(originalAdapter);
                            originalAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<AmjDetailBean, AmjDetailAdapter.AmjDetailViewHolder>() {
                                @Override
                                public void onItemClick(AmjDetailBean data, AmjDetailAdapter.AmjDetailViewHolder holder, int action, int position) {
                                    // An original value of 4 opens the item's H5 URL in a web
                                    // view, and 2 opens the detail screen. Any other value opens
                                    // nothing.
                                    switch (data.getOriginal()) {
                                        case 4:
                                            NormalWebViewActivity_.intent(activity)
                                                    .withLoadUrl(data.getH5Url())
                                                    .start();
                                            break;
                                        case 2:
                                            UserModel
                                                    .getInstance()
                                                    .startAmjDetailActivity(activity, data);
                                            break;
                                    }
                                    // The listener is notified after every item tap, whichever
                                    // branch of the switch ran, including when nothing was opened.
                                    if (listener != null) {
                                        listener.onDone();
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // Resetting refreshing here means only the request started by
                        // pull-to-refresh sends refresh=1. The null check is there because
                        // refreshLayout may be unset when the stream completes.
                        refreshing = false;
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        }
                    }

                });
    }

    /**
     * The listener is kept until it is replaced and is called from the item click handler in
     * loadComments.
     */
    public void setListener(OnCommentActionListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by callers that need to react after a detail item in this list is tapped.
     */
    public interface OnCommentActionListener {
        void onDone();
    }
}
