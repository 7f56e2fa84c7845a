/*
 * Lazily builds the shared network client and runs the paged list request through it.
 * getApiService initialises NetworkManager only while its apiService is still null, so later calls
 * reuse the same service. request builds on that service, applies the SchedulerUtils thread
 * transformer and then the error transformer, and forwards each Observer event one-to-one to an
 * ApiCallback.
 */
package com.velmeria.amj.engine;

import com.velmeria.amj.tzyCommon.bean.AmjDetailListBean;
import com.velmeria.amj.tzyCommon.bean.BaseResponse;
import com.velmeria.amj.tzyCommon.network.NetworkManager;
import com.velmeria.amj.tzyCommon.utils.SchedulerUtils;

import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 取 ApiService 的入口；还没建客户端时先建。
 * 页面里的 ApiClient、ApiEngine、ApiHelper、ApiManager、ApiRequest 都是这里：
 * 它们的 request、loadDetailList、requestPage、requestPopularList、fetchList 都是下面的 request，
 * 回调的 onSuccess、onResponse、onNext 都是 ApiCallback.onSuccess；getApi() 即 getApiService()。
 */
public class ApiServiceHolder {

    public static ApiService getApiService() {
        // The null check means init runs only when the service is missing; after that every caller
        // gets the same static field.
        if (NetworkManager.apiService == null) {
            NetworkManager.init();
        }
        return NetworkManager.apiService;
    }

    /** 影片分页列表（过滤和排序见 ApiService.getDetailList），结果在主线程回调 */
    public static void request(Map<String, Object> params, final ApiCallback callback) {
        getApiService().getDetailList(params)
                .compose(SchedulerUtils.<BaseResponse<AmjDetailListBean>>applySchedulers())
                .compose(SchedulerUtils.<BaseResponse<AmjDetailListBean>>errorResumeTransformer())
                .subscribe(new Observer<BaseResponse<AmjDetailListBean>>() {
                    // The Disposable is not kept, so a caller has no handle to cancel the request
                    // through this method.
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponse<AmjDetailListBean> response) {
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError(e);
                    }

                    @Override
                    public void onComplete() {
                        callback.onComplete();
                    }
                });
    }

    public interface ApiCallback {
        void onSuccess(BaseResponse<AmjDetailListBean> response);

        void onError(Throwable e);

        void onComplete();
    }
}
