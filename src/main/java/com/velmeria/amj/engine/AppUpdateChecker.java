/*
 * Asks the server whether a newer app build exists and, if so, shows an update dialog built from
 * JSON that the server returns. checkUpdate throttles manual calls and sends the shared user
 * parameters plus request counters. It then runs the response through a chain of checks, each of
 * which ends in an UpdateCallback notice and a tracked event. The two static fields carry the
 * throttle timestamp and the request counter from one call to the next.
 */
package com.velmeria.amj.engine;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson2.JSONObject;
import com.velmeria.amj.bean.AppUpdateBean;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.tzyCommon.bean.BaseResponse;
import com.velmeria.amj.tzyCommon.engine.AppContext;
import com.velmeria.amj.tzyCommon.global.ErrorReporter;
import com.velmeria.amj.tzyCommon.global.EventTracker;
import com.velmeria.amj.tzyCommon.utils.SchedulerUtils;
import com.xuexiang.xupdate.XUpdate;
import com.xuexiang.xupdate.entity.UpdateEntity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class AppUpdateChecker {

    /**
     * Set only when a response reaches onNext, not when a request is sent, so the throttle window
     * is measured from the last answer. Starts at 0, so the first call is never throttled.
     */
    public volatile static long lastCheckTime;
    /**
     * Counts the requests that get past the throttle. It is incremented before sending, so the
     * first request sends 1.
     */
    public volatile static int requestCount;

    public static void checkUpdate(Context context, UpdateCallback callback, boolean isAutoDetection) {
        if (context == null) {
            return;
        }

        // Applies only when isAutoDetection is false. Example: a response at 10000 ms and a call
        // at 12500 ms gives 2500 <= 3000, so the call is rejected. A call at 13001 ms is sent.
        if (System.currentTimeMillis() - lastCheckTime <= 3 * 1000L && !isAutoDetection) {
            if (callback != null) {
                callback.onMessage("请求更新太频繁啦！");
            }
            reportUpdateEvent("请求更新太频繁啦！");
            return;
        }

        reportUpdateEvent("发起更新请求");
        // Starts from the parameter map held by UserModel, which is extended with the flag, the
        // robust-update value and the running request count.
        HashMap<String, Object> paramMap = UserModel.getInstance().getParamMap();
        requestCount++;
        paramMap.put("click", isAutoDetection);
        paramMap.put("appRobustUpdate", UserModel.getInstance().appRobustUpdate);
        paramMap.put("requestUpdateTimes", requestCount);
        ApiServiceHolder
                .getApiService()
                .checkAppUpdate(paramMap)
                .compose(SchedulerUtils.applySchedulers())
                .compose(SchedulerUtils.errorResumeTransformer())
                .subscribe(new Observer<BaseResponse<AppUpdateBean>>() {
                    // onStart fires on subscription, before any response, so callers can show
                    // progress right away.
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (callback != null) {
                            callback.onStart();
                        }
                    }

                    @Override
                    public void onNext(BaseResponse<AppUpdateBean> updateBeanResponse) {
                        // Any exception thrown by parsing, a callback or the dialog build is only
                        // reported. onFailed is not called, so callers may never get a final
                        // notice after onRequestFinished.
                        try {
                            lastCheckTime = System.currentTimeMillis();

                            // Fires for every response, including null ones, before any failure or
                            // success notice.
                            if (callback != null) {
                                callback.onRequestFinished();
                            }

                            if (updateBeanResponse == null) {
                                if (callback != null) {
                                    callback.onFailed("AppUpdateBean is null");
                                }
                                reportUpdateEvent("onNoNewVersion：AppUpdateBean is null");
                                return;
                            }

                            if (!updateBeanResponse.isSuccess()) {
                                String msg = updateBeanResponse.getMsg();
                                if (callback != null) {
                                    // A non-empty server message goes to onMessage only when
                                    // isAutoDetection is true. Otherwise it is folded into an
                                    // onFailed text.
                                    if (!TextUtils.isEmpty(msg) && isAutoDetection) {
                                        callback.onMessage(msg);
                                    } else {
                                        callback.onFailed("updateBean.isSuccess() is false : " + msg);
                                    }
                                }
                                reportUpdateEvent("onNoNewVersion：updateBean.isSuccess() is false : " + msg);
                                return;
                            }

                            AppUpdateBean updateData = updateBeanResponse.getData();
                            if (updateData == null) {
                                if (callback != null) {
                                    callback.onFailed("AppUpdateBean is null");
                                }
                                reportUpdateEvent("onNoNewVersion：AppUpdateBean is null");
                                return;
                            }

                            if (!updateData.isNeedUpdate()) {
                                if (callback != null) {
                                    callback.onFailed("updateData.isNeedUpdate() is false");
                                }
                                reportUpdateEvent("onNoNewVersion：updateData.isNeedUpdate() is false");
                                return;
                            }

                            String updateJson = updateData.getAppUpdateJson();
                            if (TextUtils.isEmpty(updateJson)) {
                                if (callback != null) {
                                    callback.onFailed("parse json error");
                                }
                                reportUpdateEvent("onNoNewVersion：parse json error");
                                return;
                            }

                            // onParsing fires only after all server-side checks pass and just
                            // before the JSON is turned into an UpdateEntity.
                            if (callback != null) {
                                callback.onParsing();
                            }
                            UpdateEntity updateEntity = JSONObject.parseObject(updateJson, UpdateEntity.class);
                            if (updateEntity == null) {
                                if (callback != null) {
                                    callback.onFailed("parse json error");
                                }
                                reportUpdateEvent("onNoNewVersion：parse json error");
                                return;
                            }

                            reportUpdateEvent("onFindNewVersion：show update dialog");
                            // Uses the caller's context, so it must still be valid when the
                            // response arrives.
                            XUpdate.newBuild(context)
                                    .DIMY6QmFZs(false)
                                    .ETavxc8p9OS(true)
                                    .build()
                                    .update(updateEntity);

                            // Set only after the dialog build call returns without throwing.
                            UserModel.getInstance().sIsShowUpdateDialog = true;
                        } catch (Exception e) {
                            ErrorReporter.report(e);
                        }
                    }

                    // A transport or stream error ends here without touching lastCheckTime, so an
                    // immediate manual retry is not throttled.
                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onFailed(e.getMessage());
                        }
                        reportUpdateEvent("onNoNewVersion：" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {}
                });
    }

    /**
     * Records each outcome as one APP_ASSETS_EVENT entry under the update_app_v1 key. It uses the
     * context from AppContext rather than the caller's context, so it works without one.
     */
    public static void reportUpdateEvent(String message) {
        Map<String, String> eventMap = EventTracker.createParams();
        eventMap.put("update_app_v1", message);
        EventTracker.track(AppContext.getContext(), "APP_ASSETS_EVENT", eventMap);
    }

    /**
     * Delegates with isAutoDetection set to false, so these calls go through the three-second
     * throttle.
     */
    public static void checkUpdateAuto(Context context, UpdateCallback callback) {
        checkUpdate(context, callback, false);
    }

    /**
     * For a request that passes the throttle, the call order is onStart, then onRequestFinished or
     * onFailed, then onMessage, onFailed or onParsing. A throttled call gets only onMessage.
     */
    public interface UpdateCallback {
        void onStart();
        void onParsing();
        void onMessage(String msg);
        void onRequestFinished();
        void onFailed(String msg);
    }
}
