/*
 * Extends the single-carousel section so that the row count comes from rows while the carousel
 * content comes from the server. The constructor hands the superclass a fresh empty list and
 * starts loadBanners. It also installs a click handler that opens the tapped item's detail screen
 * and then notifies CarouselClickListener. A non-empty response refills that list in place and
 * calls notifyDataSetChanged, which rebinds the row and pushes the new items into the carousel.
 */
package com.velmeria.amj.adapter;

import android.content.Context;

import com.velmeria.amj.engine.ApiServiceHolder;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.tzyCommon.bean.AmjDetailBean;
import com.velmeria.amj.tzyCommon.bean.BaseResponse;
import com.velmeria.amj.tzyCommon.utils.SchedulerUtils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 首页轮播图（vlayout 分区）：rows 每项一行（首页给一个空占位项），行里的轮播图显示服务器的
 * banner 影片（api/media/banners，建分区时请求）；点击一页打开该影片的详情，再回调 CarouselClickListener
 */
public class CarouselAdapter extends BannerAdapter {

    public final List<AmjDetailBean> rows;
    public CarouselClickListener carouselClickListener;

    public interface CarouselClickListener {
        void onCarouselClick();
    }

    public CarouselAdapter(final Context context, List<AmjDetailBean> rows) {
        // A new list owned by this adapter, so loadBanners can clear and refill it without
        // touching the caller's data.
        super(context, new ArrayList<AmjDetailBean>());
        this.rows = rows;
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AmjDetailBean element, int position) {
                UserModel.getInstance().startAmjDetailActivity(context, element);
                if (carouselClickListener != null) {
                    carouselClickListener.onCarouselClick();
                }
            }
        });
        // Runs from the constructor, so the request starts as soon as the section is created.
        loadBanners();
    }

    public void setCarouselClickListener(CarouselClickListener carouselClickListener) {
        this.carouselClickListener = carouselClickListener;
    }

    /** 取服务器的 banner 影片；失败或为空时轮播图保持原样 */
    public final void loadBanners() {
        ApiServiceHolder.getApiService().getMediaBanners(UserModel.getInstance().getParamMap())
                .compose(SchedulerUtils.<BaseResponse<List<AmjDetailBean>>>applySchedulers())
                .compose(SchedulerUtils.<BaseResponse<List<AmjDetailBean>>>errorResumeTransformer())
                .subscribe(new Observer<BaseResponse<List<AmjDetailBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponse<List<AmjDetailBean>> response) {
                        // A null or empty result returns early, keeping the items already shown.
                        if (response == null || response.getData() == null || response.getData().isEmpty()) {
                            return;
                        }
                        // The list is final in the superclass, so its contents are replaced rather
                        // than the reference.
                        list.clear();
                        list.addAll(response.getData());
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public int getItemCount() {
        // Overrides the superclass rule: one placeholder item gives one row even while the
        // carousel list is still empty, and null rows give none.
        return rows == null ? 0 : rows.size();
    }
}
