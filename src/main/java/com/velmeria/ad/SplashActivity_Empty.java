/*
 * Splash screen that shows an optional image from UserModel and then leaves for the home screen.
 * initViews loads the image, initData starts SplashEngine, and both callback branches open
 * HomeMediaActivity_ and finish, so the engine's outcome never changes where the user goes.
 */
package com.velmeria.ad;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.velmeria.amj.engine.SplashEngine;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.tzyCommon.utils.ImageLoader;
import com.velmeria.amj.ui.activity.BaseRestActivity;
import com.velmeria.amj.ui.activity.HomeMediaActivity_;

public class SplashActivity_Empty extends BaseRestActivity{

    public ImageView splashImage;

    @Override
    public void setListeners() {
    }

    @Override
    public void initListeners() {
        // 不需要
    }

    @Override
    public void initViews() {

        // loadSplashImage dereferences splashImage on both branches, so it must be bound before
        // initViews is called.
        loadSplashImage();
    }

    @Override
    public void initData() {
        // Success and failure lead to the same place, so this screen closes whichever way
        // SplashEngine ends.
        SplashEngine.start(this, new SplashEngine.Callback(){
            @Override
            public void onSuccess() {
                HomeMediaActivity_.intent(SplashActivity_Empty.this.currentActivity).start();
                finish();
            }
            @Override
            public void onFailure() {
                HomeMediaActivity_.intent(SplashActivity_Empty.this.currentActivity).start();
                finish();
            }
        });
    }

    /**
     * 加载开屏图片，地址为空时隐藏图片
     */
    public final void loadSplashImage() {
        UserModel user = UserModel.getInstance();
        String mSplashUrl = user.getAppSplashUrl();
        if(!TextUtils.isEmpty(mSplashUrl)) {
            ImageLoader.loadImage(currentActivity, mSplashUrl, splashImage);
        }else{
            splashImage.setVisibility(View.GONE);
        }
    }


}
