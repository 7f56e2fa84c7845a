/*
 * RxJava 2 ObservableTransformers for use with compose. One transformer runs the upstream on
 * Schedulers.io() and delivers results on the Android main thread. Another replaces any upstream
 * error with the throwable returned by ErrorConverter.convert. The remaining methods return these
 * same transformers, or the io-only and main-only halves, under other names.
 */
package com.velmeria.amj.tzyCommon.utils;

import com.velmeria.amj.tzyCommon.engine.ErrorConverter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * RxJava调度器工具类
 */
public class SchedulerUtils {

    /** 设置调度器，结果在UI线程接收 */
    public static <T> io.reactivex.ObservableTransformer<T, T> applySchedulers() {
        // subscribeOn moves the upstream work to an io thread. observeOn delivers onNext, onError
        // and onComplete on the main thread, and it affects only what comes after it in the chain.
        return upstream -> upstream
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** 异常转换 */
    public static <T> io.reactivex.ObservableTransformer<T, T> errorResumeTransformer() {
        // Only errors are changed; items and completion pass through untouched.
        return upstream -> upstream
                .onErrorResumeNext(new ErrorFallback<T>());
    }

    /** 异常处理 */
    public static class ErrorFallback<T> implements Function<Throwable, io.reactivex.Observable<T>> {
        @Override
        public io.reactivex.Observable<T> apply(Throwable throwable) {
            // Re-emits the failure as an error rather than swallowing it, so subscribers still
            // reach onError, but with the converted throwable.
            return io.reactivex.Observable.error(ErrorConverter.convert(throwable));
        }
    }

    /** 与 applySchedulers 相同 */
    public static <T> io.reactivex.ObservableTransformer<T, T> schedulerTransformer() {
        return applySchedulers();
    }

    /** 与 errorResumeTransformer 相同：类型不变，接口的 code 仍由调用方判断 */
    public static <T> io.reactivex.ObservableTransformer<T, T> responseTransformer() {
        return errorResumeTransformer();
    }

    /** 与 errorResumeTransformer 相同 */
    public static <T> io.reactivex.ObservableTransformer<T, T> resultTransformer() {
        return errorResumeTransformer();
    }

    /** 只设置订阅线程：请求在 io 线程执行 */
    public static <T> io.reactivex.ObservableTransformer<T, T> ioTransformer() {
        // Without observeOn, results arrive on an io thread, so callers that touch views also need
        // mainTransformer.
        return upstream -> upstream.subscribeOn(Schedulers.io());
    }

    /** 只设置接收线程：结果在UI线程接收 */
    public static <T> io.reactivex.ObservableTransformer<T, T> mainTransformer() {
        return upstream -> upstream.observeOn(AndroidSchedulers.mainThread());
    }

    /** 与 ioTransformer 相同 */
    public static <T> io.reactivex.ObservableTransformer<T, T> ioThread() {
        return ioTransformer();
    }

    /** 与 mainTransformer 相同 */
    public static <T> io.reactivex.ObservableTransformer<T, T> mainThread() {
        return mainTransformer();
    }

    /** 与 ioTransformer 相同 */
    public static <T> io.reactivex.ObservableTransformer<T, T> io() {
        return ioTransformer();
    }

    /** 与 mainTransformer 相同 */
    public static <T> io.reactivex.ObservableTransformer<T, T> main() {
        return mainTransformer();
    }
}
