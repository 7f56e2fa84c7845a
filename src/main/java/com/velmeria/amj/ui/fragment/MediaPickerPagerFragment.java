/*
 * A fragment that shows a grid of media items filtered by type, region, tag and sort order, which
 * the user picks in four option pickers. Each picker writes its choice into params, resets pageNum
 * to 1 and calls refreshData. refreshData picks one of three backends from the current type and
 * appends each page to dataList, which the DetailAdapter shows below a one-item placeholder
 * adapter inside a DelegateAdapter. Pull-to-refresh restarts at page 1, while load-more reuses the
 * page number left by the last response. Every request ends in onLoadFinished, which stops both
 * refresh indicators.
 */
package com.velmeria.amj.ui.fragment;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.comic.cartoon36.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.velmeria.ad.AdClickRecorder;
import com.velmeria.amj.adapter.DetailAdapter;
import com.velmeria.amj.adapter.PlaceholderAdapter;
import com.velmeria.amj.bean.NaviParamsBean;
import com.velmeria.amj.bean.SixShortVideo;
import com.velmeria.amj.engine.ApiServiceHolder;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.tzyCommon.QMUI.StatusBarHelper;
import com.velmeria.amj.tzyCommon.adapter.BaseRecyclerAdapter;
import com.velmeria.amj.tzyCommon.bean.AmjDetailBean;
import com.velmeria.amj.tzyCommon.bean.AmjDetailListBean;
import com.velmeria.amj.tzyCommon.bean.BaseResponse;
import com.velmeria.amj.tzyCommon.global.ErrorReporter;
import com.velmeria.amj.tzyCommon.utils.SchedulerUtils;
import com.velmeria.amj.tzyCommon.utils.SignUtils;
import com.velmeria.amj.ui.activity.NaviMovieActivity_;
import com.velmeria.amj.ui.activity.NormalWebViewActivity_;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class MediaPickerPagerFragment extends BaseRestFragment {

  public RecyclerView recyclerView;
  public SmartRefreshLayout refreshLayout;
  public TextView typeTextView;
  public TextView regionTextView;
  public TextView tagTextView;
  public TextView sortTextView;
  public DetailAdapter mediaAdapter;
  public PlaceholderAdapter placeholderAdapter;
  /**
   * Sub-adapters in display order, placeholder first and media grid second, filled by initAdapters
   * before being handed to the DelegateAdapter.
   */
  public final List<DelegateAdapter.Adapter> adapters = new LinkedList<>();
  /**
   * Backing list shared by reference with mediaAdapter, so every change here must be followed by
   * notifyDataSetChanged for the grid to update.
   */
  public final List<com.velmeria.amj.tzyCommon.bean.AmjDetailBean> dataList = new ArrayList<>();
  /**
   * Region the screen starts with; initViews copies it into params before the first load.
   */
  public String currentRegion = "";
  public String searchKeyword = "";
  public String currentKeyword = "";
  /**
   * Current filter state read by refreshData and written by the pickers.
   */
  public NaviParamsBean params = new NaviParamsBean();

  /**
   * Appended after the placeholder adapter, so the grid renders below it in the DelegateAdapter.
   */
  public final void initMediaAdapter() {
    mediaAdapter = new DetailAdapter(activity, dataList, 3);
    adapters.add(mediaAdapter);
  }

  @Override
  public void initData() {}

  @Override
  public void initListeners() {
    // mediaAdapter is only built in setupRecyclerView, so the click listener is attached only when
    // initViews has already run.
    if (mediaAdapter != null) {
      mediaAdapter.setOnItemClickListener(
          new BaseRecyclerAdapter.OnItemClickListener<
              com.velmeria.amj.tzyCommon.bean.AmjDetailBean, DetailAdapter.GridViewHolder>() {
            @Override
            public void onItemClick(
                com.velmeria.amj.tzyCommon.bean.AmjDetailBean amjDetailBean,
                DetailAdapter.GridViewHolder gridViewHolder,
                int position,
                int itemType) {
              // Each item is routed by the flag set when its page was loaded: short-video items
              // open a web page, star items run a search by star name, and anything else opens the
              // detail screen.
              if (amjDetailBean.isSixRoomRes()) {
                // 六间房
                NormalWebViewActivity_.intent(activity)
                    .withLoadUrl(amjDetailBean.getPlayUrl())
                    .withWebTitle(amjDetailBean.getTitle())
                    .withSecondlyTitle(amjDetailBean.getAlias())
                    .start();
              } else if (amjDetailBean.isActorStar()) {
                // 热门影星
                String starName = amjDetailBean.getStarName();

                UserModel.getInstance().startSearchResultActivity(app, starName);
              } else {
                // 普通剧集
                UserModel.getInstance().startAmjDetailActivity(activity, amjDetailBean);
              }
              // Runs after whichever navigation was taken, so every item click is recorded.
              trackBannerClick();
            }
          });
    }
    refreshLayout.setOnRefreshListener(
        new OnRefreshListener() {
          @Override
          public void onRefresh(RefreshLayout refreshLayout) {
            // Resetting to 1 makes the short-video branch treat the reply as the first page and
            // clear dataList; the other branches rely on the server's first-page flag.
            pageNum = 1;
            refreshData();
            // showBannerAd is only called on pull-to-refresh, not on load-more.
            showBannerAd();
          }
        });

    refreshLayout.setOnLoadMoreListener(
        new OnLoadMoreListener() {
          @Override
          public void onLoadMore(RefreshLayout refreshLayout) {
            // pageNum is not touched here; it already holds the next page set by the previous
            // response.
            refreshData();
          }
        });
  }

  public final void trackBannerClick() {
    AdClickRecorder.record(adContainer, "hooliganism_banner_click_date13_tzy");
  }

  @Override
  public void initViews() {
    // Must run before the first refreshData so the initial request carries the starting region.
    params.mCurrentRegion = currentRegion;
    enableRefreshing();
    setupRecyclerView();
  }

  public final void enableRefreshing() {
    refreshLayout.setEnableRefresh(true);
    refreshLayout.setEnableAutoLoadMore(true);
    refreshLayout.setEnableLoadMore(true);
  }

  public final void setupRecyclerView() {
    final VirtualLayoutManager manager = new VirtualLayoutManager(app);
    recyclerView.setLayoutManager(manager);
    RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
    // View type 0 gets a pool of up to 30 recycled holders instead of the default size.
    viewPool.setMaxRecycledViews(0, 30);
    recyclerView.setRecycledViewPool(viewPool);
    // The true flag tells vlayout that item view types are shared across sub-adapters, so the
    // single pool above serves all of them.
    final DelegateAdapter delegateAdapter = new DelegateAdapter(manager, true);

    // The adapters list must be filled before setAdapters, which builds the delegate from the
    // list's current contents.
    initAdapters();

    delegateAdapter.setAdapters(adapters);
    recyclerView.setAdapter(delegateAdapter);
  }

  public final void initAdapters() {
    // A failure is reported rather than thrown; the delegate is then built from whatever adapters
    // were added before the exception.
    try {
      initPlaceholderAdapter();
      initMediaAdapter();
    } catch (Exception e) {
      ErrorReporter.report(e);
    }
  }

  @Override
  public boolean shouldReload() {
    return false;
  }

  @Override
  public int getAdRequestCode() {
    return 10012;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Cancels pending UI-thread tasks queued under this id so none run after the fragment is
    // destroyed.
    org.androidannotations.api.UiThreadExecutor.cancelAll("picker-delayLoadData4NetWork");
  }

  @Override
  public void onResume() {
    super.onResume();
    StatusBarHelper.setLightStatusBar(activity);
    // The same queued tasks are cancelled on resume, and a load runs here only when nothing has
    // been shown yet.
    org.androidannotations.api.UiThreadExecutor.cancelAll("picker-delayLoadData4NetWork");
    if (dataList.isEmpty()) {
      refreshData();
    }
  }

  @Override
  public boolean needLoadData() {
    return true;
  }

  @Override
  public void loadData() {
    // Loads only on an empty list, so returning to the fragment keeps already loaded pages instead
    // of reloading.
    loadIfEmpty();
  }

  public void loadIfEmpty() {
    if (dataList.isEmpty()) {
      refreshData();
    }
  }

  /**
   * Called from both the error and completion callbacks of every branch; the null check lets it
   * run even if the views are gone.
   */
  public final void onLoadFinished() {
    resetActivityState();
    if (refreshLayout != null) {
      refreshLayout.finishRefresh();
      refreshLayout.finishLoadMore();
    }
  }

  public final void initPlaceholderAdapter() {
    final ArrayList<Object> placeholderList = new ArrayList<>();
    // One dummy element gives the placeholder adapter exactly one item; its empty or non-empty
    // look is switched through setEmpty.
    placeholderList.add(new Object());
    placeholderAdapter = new PlaceholderAdapter(activity, placeholderList);
    adapters.add(placeholderAdapter);
  }

  /**
   * Chooses the request by params.mCurrentType: the short-video label, the hot-star label, or the
   * filtered catalogue query for everything else. The result is written into dataList.
   */
  public final void refreshData() {
    if (params == null) return;

    if (TextUtils.equals(params.mCurrentType, "短视频")) {
      // 六间房
      long tm = System.currentTimeMillis() / 1000;
      HashMap<String, Object> params = buildParams();
      params.put("appid", "YOUR_APP_ID");
      // The signature covers the app id, the timestamp and the secret concatenated in that order.
      params.put("sign", SignUtils.createSign("YOUR_APP_ID" + tm + "YOUR_APP_SECRET"));
      params.put("tm", tm);
      params.put("page", pageNum);
      getApiService()
          .getShortVideos(params)
          .compose(SchedulerUtils.applySchedulers())
          .compose(SchedulerUtils.errorResumeTransformer())
          .subscribe(
              new Observer<SixShortVideo>() {
                @Override
                public void onSubscribe(Disposable d) {}

                @Override
                public void onNext(SixShortVideo value) {
                  // Drops replies that arrive after destruction or that lack content or a list,
                  // and adds nothing to dataList for them.
                  if (isDestroyed()) return;
                  if (refreshLayout == null) return;
                  if (value == null) return;
                  SixShortVideo.ContentBean content = value.getContent();
                  if (content == null) return;
                  List<com.velmeria.amj.tzyCommon.bean.AmjDetailBean> list = content.getList();
                  if (list == null) return;
                  for (com.velmeria.amj.tzyCommon.bean.AmjDetailBean amjDetailBean : list) {
                    // Marks every item as short-video content so the click handler opens it in the
                    // web view.
                    amjDetailBean.setSixRoomRes(true);
                  }

                  // In this branch, page 1 alone decides the first page. The list is cleared, the
                  // placeholder shows empty if the reply is empty, load-more is disabled when
                  // there is nothing, and the first page is also copied into UserModel's
                  // mTopLiveList.
                  if (pageNum == 1) {
                    dataList.clear();
                    if (placeholderAdapter != null) {
                      boolean empty = list.isEmpty();
                      placeholderAdapter.setEmpty(empty);
                      refreshLayout.setEnableLoadMore(!empty);
                    }
                    UserModel.getInstance().mTopLiveList.clear();
                    UserModel.getInstance().mTopLiveList.addAll(list);
                  }
                  if (!list.isEmpty()) {
                    // addAll returns true only when items were added, so the page advances only on
                    // non-empty replies. For example, a 20-item first page moves pageNum from 1 to
                    // 2 for the next load-more, while an empty page leaves it unchanged.
                    if (dataList.addAll(list)) {
                      pageNum++;
                    }
                  }
                  if (mediaAdapter != null) {
                    mediaAdapter.notifyDataSetChanged();
                  }
                }

                @Override
                public void onError(Throwable e) {
                  onLoadFinished();
                }

                @Override
                public void onComplete() {
                  onLoadFinished();
                }
              });
    } else if (TextUtils.equals(params.mCurrentType, "热门影星")) {
      // Only the base parameters from buildParams are sent here; no page value is added in this
      // branch.
      HashMap<String, Object> params = buildParams();
      getApiService()
          .getStarList(params)
          .compose(SchedulerUtils.applySchedulers())
          .compose(SchedulerUtils.errorResumeTransformer())
          .subscribe(
              new Observer<BaseResponse<AmjDetailListBean>>() {
                @Override
                public void onSubscribe(Disposable d) {}

                @Override
                public void onNext(BaseResponse<AmjDetailListBean> value) {
                  if (value == null) return;
                  final AmjDetailListBean data = value.getData();
                  if (data == null) return;
                  final List<com.velmeria.amj.tzyCommon.bean.AmjDetailBean> result =
                      data.getList();

                  // A null or empty star list leaves dataList, the placeholder and load-more
                  // untouched.
                  if (result != null && !result.isEmpty()) {
                    for (com.velmeria.amj.tzyCommon.bean.AmjDetailBean amjDetailBean : result) {
                      amjDetailBean.setActorStar(true);
                    }

                    // Here the server's first-page flag, not pageNum, decides whether earlier
                    // results are cleared.
                    if (data.isFirstPage()) {
                      dataList.clear();
                      if (placeholderAdapter != null) {
                        boolean empty = result.isEmpty();
                        placeholderAdapter.setEmpty(empty);
                      }
                    }
                    // On the last page load-more is switched off; otherwise it stays on and
                    // pageNum takes the server's next page number.
                    if (data.isLastPage()) {
                      if (refreshLayout != null) {
                        refreshLayout.setEnableLoadMore(false);
                      }
                    } else {
                      if (refreshLayout != null) {
                        refreshLayout.setEnableLoadMore(true);
                      }
                      pageNum = data.getNextPage();
                    }

                    if (!result.isEmpty()) {
                      dataList.addAll(result);
                    }
                    if (mediaAdapter != null) {
                      mediaAdapter.notifyDataSetChanged();
                    }
                  }
                }

                @Override
                public void onError(Throwable e) {
                  onLoadFinished();
                }

                @Override
                public void onComplete() {
                  onLoadFinished();
                }
              });
    } else {
      // Maps the selected type label to the numeric type the catalogue query expects. An unmatched
      // label, including the empty string set by picker index 0, keeps 0.
      int amjType = 0;
      switch (params.mCurrentType) {
        case "电影":
          amjType = 1;
          break;
        case "电视剧":
          amjType = 2;
          break;
        case "综艺":
          amjType = 3;
          break;
        case "动漫":
          amjType = 100;
          break;
        case "解说":
          amjType = 8;
          break;
        case "少儿":
          amjType = 11;
          break;
        case "短视频":
          amjType = 5;
          break;
      }
      // Defaults to play count. An unmatched or empty sort keeps it, while "最近更新" selects
      // update_time.
      String amjSort = "play_times";
      // 排序
      switch (params.mCurrentSort) {
        case "播放月榜":
          amjSort = "play_times";
          break;
        case "搜索月榜":
          amjSort = "search_times";
          break;
        case "最近更新":
          amjSort = "update_time";
          break;
      }
      // The "other" region label is replaced in params itself before the request, so the
      // replacement also persists for later pages and later requests.
      if (TextUtils.equals(params.mCurrentRegion, getAppString(R.string.select_other))) {
        params.mCurrentRegion = getAppString(R.string.select_region);
      }

      // This local map shadows the params field, so the filter values below are read through
      // this.params.
      HashMap<String, Object> params = buildParams();
      params.put("tag", this.params.mCurrentTag);
      params.put("region", this.params.mCurrentRegion);
      // Type 0 (no type filter) is sent as an empty string rather than the number 0.
      if (amjType != 0) {
        params.put("type", amjType);
      } else {
        params.put("type", "");
      }
      params.put("year", this.params.mCurrentYear);
      params.put("sortField", amjSort);
      params.put("withDesc", false);
      params.put("withEpisodes", false);
      params.put("pageSize", this.params.mRequestLimit);
      params.put("pageNum", pageNum);

      // The loading dialog is shown only while the fragment is resumed, so loads started in the
      // background stay silent.
      if (isResumed()) {
        createLoadingDialog("正在加载");
      }
      ApiServiceHolder.request(
          params,
          new ApiServiceHolder.ApiCallback() {
            @Override
            public void onError(Throwable e) {
              onLoadFinished();
            }

            @Override
            public void onSuccess(BaseResponse<AmjDetailListBean> value) {
              // Replies after destruction, or without data or a list, are ignored; onComplete
              // still calls onLoadFinished.
              if (isDestroyed()) return;
              if (refreshLayout == null) return;
              if (value == null) return;
              AmjDetailListBean data = value.getData();
              if (value.getData() == null) return;
              List<com.velmeria.amj.tzyCommon.bean.AmjDetailBean> result = data.getList();

              if (result == null) return;

              // An empty first page shows the placeholder's empty state and disables load-more,
              // which the last-page check below may then change.
              if (data.isFirstPage()) {
                dataList.clear();
                if (placeholderAdapter != null) {
                  boolean empty = result.isEmpty();
                  placeholderAdapter.setEmpty(empty);
                  refreshLayout.setEnableLoadMore(!empty);
                }
              }

              if (data.isLastPage()) {
                if (refreshLayout != null) {
                  refreshLayout.setEnableLoadMore(false);
                }
              } else {
                if (refreshLayout != null) {
                  refreshLayout.setEnableLoadMore(true);
                }
                pageNum = data.getNextPage();
              }

              // Results are appended, so pages build up until the next first-page reply clears the
              // list.
              if (!result.isEmpty()) {
                dataList.addAll(result);
              }

              if (mediaAdapter != null) {
                mediaAdapter.notifyDataSetChanged();
              }
            }

            @Override
            public void onComplete() {
              onLoadFinished();
            }
          });
    }
  }

  public void openNaviMovie() {
    NaviMovieActivity_.intentBuilder(activity).start();
  }

  /**
   * Opens a type picker preselected on the entry matching the current label. The last matching
   * index wins, and if nothing matches index 0 is used.
   */
  public void showTypePicker() {
    final String[] types = getResources().getStringArray(R.array.type_media_type);
    String tp = typeTextView.getText().toString();
    int defType = 0;
    for (int i = 0; i < types.length; i++) {
      if (TextUtils.equals(types[i], tp)) {
        defType = i;
      }
    }

    // The picker lists the type array as a single non-cyclic column, and tapping outside cancels
    // it without a selection.
    OptionsPickerView tpPicker =
        new OptionsPickerBuilder(
                activity,
                new OnOptionsSelectListener() {
                  @Override
                  public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    if (params == null) return;
                    String tp = types[options1];
                    // Index 0 clears the type filter to an empty string, yet the label still shows
                    // the text of entry 0.
                    if (options1 == 0) {
                      params.mCurrentType = "";
                    } else {
                      params.mCurrentType = tp;
                    }
                    // Labels longer than two characters drop to 12sp to fit. For example, a
                    // four-character label gets 12 and a two-character one gets 14.
                    if (tp.length() > 2) {
                      typeTextView.setTextSize(12);
                    } else {
                      typeTextView.setTextSize(14);
                    }
                    typeTextView.setText(tp);
                    // A new filter always restarts from page 1 so the reply replaces the current
                    // grid.
                    pageNum = 1;
                    refreshData();
                  }
                })
            .setTitleText("类型选择")
            .setContentTextSize(20)
            .setButtonColor(getColor2(R.color.rgb_36_165_255))
            .setDividerColor(Color.LTGRAY)
            .setSelectOptions(defType)
            .setOutSideCancelable(true)
            .setCyclic(false)
            .setOptionsSelectChangeListener(
                new OnOptionsSelectChangeListener() {
                  @Override
                  public void onOptionsSelectChanged(int o1, int o2, int o3) {}
                })
            .build();

    //noinspection unchecked
    tpPicker.setPicker(Arrays.asList(types.clone()));
    tpPicker.show(true);
  }

  /**
   * Same flow as the type picker but writes mCurrentSort; choosing entry 0 leaves the sort empty,
   * which refreshData turns into play-count order.
   */
  public void showSortPicker() {
    final String[] sorts = getResources().getStringArray(R.array.type_media_sort);
    String tp = sortTextView.getText().toString();
    int defSort = 0;
    for (int i = 0; i < sorts.length; i++) {
      if (TextUtils.equals(sorts[i], tp)) {
        defSort = i;
      }
    }

    OptionsPickerView sortPicker =
        new OptionsPickerBuilder(
                activity,
                new OnOptionsSelectListener() {
                  @Override
                  public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    if (params == null) return;
                    String sort = sorts[options1];
                    if (options1 == 0) {
                      params.mCurrentSort = "";
                    } else {
                      params.mCurrentSort = sort;
                    }
                    if (sort.length() > 2) {
                      sortTextView.setTextSize(12);
                    } else {
                      sortTextView.setTextSize(14);
                    }
                    sortTextView.setText(sort);
                    pageNum = 1;
                    refreshData();
                  }
                })
            .setTitleText("排序选择")
            .setContentTextSize(20)
            .setButtonColor(getColor2(R.color.rgb_36_165_255))
            .setDividerColor(Color.LTGRAY)
            .setSelectOptions(defSort)
            .setOutSideCancelable(true)
            .setCyclic(false)
            .setOptionsSelectChangeListener(
                new OnOptionsSelectChangeListener() {
                  @Override
                  public void onOptionsSelectChanged(int o1, int o2, int o3) {}
                })
            .build();

    //noinspection unchecked
    sortPicker.setPicker(Arrays.asList(sorts.clone()));
    sortPicker.show(true);
  }

  /**
   * Writes mCurrentRegion. Index 0 sends an empty region, while picking the "other" entry is
   * rewritten by refreshData before the request.
   */
  public void showRegionPicker() {
    final String[] region_screen = getResources().getStringArray(R.array.type_screening_region);
    String region = regionTextView.getText().toString();
    int defRegionScreen = 0;
    for (int i = 0; i < region_screen.length; i++) {
      if (TextUtils.equals(region_screen[i], region)) {
        defRegionScreen = i;
      }
    }

    OptionsPickerView regionScreenPicker =
        new OptionsPickerBuilder(
                activity,
                new OnOptionsSelectListener() {
                  @Override
                  public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    if (params == null) return;
                    String region = region_screen[options1];
                    if (options1 == 0) {
                      params.mCurrentRegion = "";
                    } else {
                      params.mCurrentRegion = region;
                    }
                    if (region.length() > 2) {
                      regionTextView.setTextSize(12);
                    } else {
                      regionTextView.setTextSize(14);
                    }
                    regionTextView.setText(region);
                    pageNum = 1;
                    refreshData();
                  }
                })
            .setTitleText("国家选择")
            .setContentTextSize(20)
            .setButtonColor(getColor2(R.color.rgb_36_165_255))
            .setDividerColor(Color.LTGRAY)
            .setSelectOptions(defRegionScreen)
            .setOutSideCancelable(true)
            .setCyclic(false)
            .setOptionsSelectChangeListener(
                new OnOptionsSelectChangeListener() {
                  @Override
                  public void onOptionsSelectChanged(int o1, int o2, int o3) {}
                })
            .build();

    //noinspection unchecked
    regionScreenPicker.setPicker(Arrays.asList(region_screen.clone()));
    regionScreenPicker.show(true);
  }

  /**
   * Writes mCurrentTag, which the catalogue query sends as its tag parameter; index 0 sends an
   * empty tag.
   */
  public void showTagPicker() {
    final String[] tags = getResources().getStringArray(R.array.type_screening_tag);
    String tag = tagTextView.getText().toString();
    int defTag = 0;
    for (int i = 0; i < tags.length; i++) {
      if (TextUtils.equals(tags[i], tag)) {
        defTag = i;
      }
    }

    OptionsPickerView tagScreenPicker =
        new OptionsPickerBuilder(
                activity,
                new OnOptionsSelectListener() {
                  @Override
                  public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    if (params == null) return;
                    String tag = tags[options1];
                    if (options1 == 0) {
                      params.mCurrentTag = "";
                    } else {
                      params.mCurrentTag = tag;
                    }
                    if (tag.length() > 2) {
                      tagTextView.setTextSize(12);
                    } else {
                      tagTextView.setTextSize(14);
                    }
                    tagTextView.setText(tag);
                    pageNum = 1;
                    refreshData();
                  }
                })
            .setTitleText("剧情选择")
            .setContentTextSize(20)
            .setButtonColor(getColor2(R.color.rgb_36_165_255))
            .setDividerColor(Color.LTGRAY)
            .setSelectOptions(defTag)
            .setOutSideCancelable(true)
            .setCyclic(false)
            .setOptionsSelectChangeListener(
                new OnOptionsSelectChangeListener() {
                  @Override
                  public void onOptionsSelectChanged(int o1, int o2, int o3) {}
                })
            .build();

    //noinspection unchecked
    tagScreenPicker.setPicker(Arrays.asList(tags.clone()));
    tagScreenPicker.show(true);
  }
}
