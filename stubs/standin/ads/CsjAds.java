/*
 * Part of the stand-in for the CSJ ad SDK (com.bytedance.sdk.openadsdk), an ad service that is
 * not rebuilt: the ad loader behind TTAdNative. Every load succeeds at once, on the main thread,
 * with placeholder ads. No network. See README, Stand-ins.
 */
package standin.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.ISplashClickEyeListener;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import java.util.ArrayList;
import java.util.List;

public class CsjAds implements TTAdNative {

    public static final long SPLASH_SHOW_MILLIS = 5000;

    public final Context context;

    public CsjAds(Context context) {
        this.context = context;
    }

    @Override
    public void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeoutMillis) {
        // timeoutMillis is ignored, and onError and onTimeout are never called; the real SDK loads
        // over the network and can fail or time out.
        PlaceholderAd.onMain(() -> listener.onSplashAdLoad(new SplashAd(context, adSlot)));
    }

    @Override
    public void loadExpressDrawFeedAd(AdSlot adSlot, NativeExpressAdListener listener) {
        PlaceholderAd.onMain(() -> {
            List<TTNativeExpressAd> ads = new ArrayList<>();
            for (int i = 0; i < adSlot.adCount; i++) {
                ads.add(new ExpressAd(context, adSlot));
            }
            listener.onNativeExpressAdLoad(ads);
        });
    }

    @Override
    public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        // Banner loads get the same draw-feed placeholders, named "csj draw", not banner ads as
        // from the real SDK.
        loadExpressDrawFeedAd(adSlot, listener);
    }

    @Override
    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        PlaceholderAd.onMain(() -> listener.onRewardVideoAdLoad(new RewardAd(adSlot)));
    }

    /**
     * A reward video: showRewardVideoAd puts a placeholder over the activity, which reports the
     * show when on screen; its close control ends the "video": reward verified, then close.
     */
    public static class RewardAd implements TTRewardVideoAd {
        public final AdSlot slot;
        public RewardAdInteractionListener listener;
        public boolean shown;

        public RewardAd(AdSlot slot) {
            this.slot = slot;
        }

        @Override
        public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void showRewardVideoAd(Activity activity) {
            if (shown) {
                return;
            }
            shown = true;
            PlaceholderAd view = new PlaceholderAd(activity, "csj reward " + slot.codeId, 0xFF6A1B9A, "关闭");
            view.onClose = () -> {
                if (listener != null) {
                    // Always verified, with amount 1 and name "reward", whatever the slot asks;
                    // the real SDK reports its own verification.
                    listener.onRewardVerify(true, 1, "reward");
                    listener.onAdClose();
                }
            };
            view.whenShown(() -> {
                if (listener != null) {
                    listener.onAdShow();
                }
            });
            view.showOver(activity);
        }
    }

    /**
     * On screen it asks whether the app supports the click-eye (corner) view and reports the show,
     * then times over after SPLASH_SHOW_MILLIS, starting its click-eye animation first, or is
     * skipped at once with its skip control. A tap reports a click.
     */
    public static class SplashAd implements TTSplashAd {

        public final PlaceholderAd view;
        public AdInteractionListener listener;
        public ISplashClickEyeListener clickEyeListener;
        public boolean over;

        public SplashAd(Context context, AdSlot slot) {
            view = new PlaceholderAd(context, "csj splash " + slot.codeId, 0xFFAD1457, "跳过");
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            view.onClick = () -> {
                if (listener != null) {
                    listener.onAdClicked(view, 0);
                }
            };
            view.onClose = () -> {
                if (!over && listener != null) {
                    over = true;
                    listener.onAdSkip();
                }
            };
            view.whenShown(() -> {
                if (clickEyeListener != null) {
                    clickEyeListener.isSupportSplashClickEye(true);
                }
                if (listener != null) {
                    listener.onAdShow(view, 0);
                }
                PlaceholderAd.onMainAfter(() -> {
                    if (!over && view.isAttachedToWindow() && listener != null) {
                        over = true;
                        if (clickEyeListener != null) {
                            clickEyeListener.onSplashClickEyeAnimationStart();
                        }
                        listener.onAdTimeOver();
                    }
                }, SPLASH_SHOW_MILLIS);
            });
        }

        @Override
        public View getSplashView() {
            return view;
        }

        @Override
        public void setSplashInteractionListener(AdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void setSplashClickEyeListener(ISplashClickEyeListener listener) {
            clickEyeListener = listener;
        }

        /** The app's corner animation is over: the close control now ends the click-eye view. */
        @Override
        public void splashClickEyeAnimationFinish() {
            view.closeControl.setText("关闭");
            view.onClose = () -> {
                if (clickEyeListener != null) {
                    clickEyeListener.onSplashClickEyeAnimationFinish();
                }
            };
        }
    }

    /**
     * A draw feed ad: render reports success with its view, which reports the show when on screen
     * and a click on a tap. It has no close control, and as no video it sends no video events.
     */
    public static class ExpressAd implements TTNativeExpressAd {

        public final PlaceholderAd view;
        public final AdSlot slot;
        public ExpressAdInteractionListener listener;
        public ExpressVideoAdListener videoListener;
        public boolean canInterruptVideoPlay;
        public boolean destroyed;

        public ExpressAd(Context context, AdSlot slot) {
            this.slot = slot;
            view = new PlaceholderAd(context, "csj draw " + slot.codeId, 0xFF37474F, null);
            view.setTag(this);
            view.onClick = () -> {
                if (listener != null) {
                    listener.onAdClicked(view, 0);
                }
            };
        }

        @Override
        public void setVideoAdListener(ExpressVideoAdListener listener) {
            videoListener = listener;
        }

        @Override
        public void setCanInterruptVideoPlay(boolean canInterrupt) {
            canInterruptVideoPlay = canInterrupt;
        }

        @Override
        public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void render() {
            PlaceholderAd.onMain(() -> {
                if (destroyed || listener == null) {
                    return;
                }
                listener.onRenderSuccess(view, slot.expressViewWidth, slot.expressViewHeight);
                view.whenShown(() -> {
                    if (listener != null) {
                        listener.onAdShow(view, 0);
                    }
                });
            });
        }

        @Override
        public void destroy() {
            destroyed = true;
            listener = null;
            view.remove();
        }

        @Override
        public View getExpressAdView() {
            return view;
        }
    }
}
