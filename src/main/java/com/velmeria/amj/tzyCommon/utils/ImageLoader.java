/*
 * Static helpers that start Glide image requests through GlideApp. Each loader builds a
 * RequestOptions with DiskCacheStrategy.ALL, memory caching on and, in most cases, LOW priority.
 * It then loads a model into an ImageView, into Glide's caches, or into a Bitmap passed to a
 * callback. Each loader returns early on a null model, url or target view, swaps a null context
 * for AppContext.getContext(), and passes exceptions from the Glide call chain to ErrorReporter.
 * Some loaders also skip the load when the context is an Activity that ActivityUtils reports as
 * destroyed, and the placeholder and error drawables come from getPlaceholderResId and
 * getLoadingResId.
 */
package com.velmeria.amj.tzyCommon.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.comic.cartoon36.R;
import com.velmeria.amj.tzyCommon.engine.AppContext;
import com.velmeria.amj.tzyCommon.global.ErrorReporter;
import com.velmeria.amj.tzyCommon.global.GlideApp;

public class ImageLoader {

    /**
     * Receives the decoded Bitmap from loadBitmap when Glide reports the resource ready.
     */
    public interface BitmapCallback {
        void onLoaded(Bitmap bitmap);
    }

    /**
     * Called by loadBitmap when Glide reports a failed load; no exception details are passed on.
     */
    public interface FailureCallback {
        void onFailure();
    }

    /**
     * Loads model into imageView with centerCrop and the placeholder, with no transition and no
     * error drawable, after the destroyed-Activity check.
     */
    public static void loadImage(Context context, Object model, ImageView imageView) {
        if (model == null || imageView == null) {
            return;
        }

        // 检查context有效性
        boolean isValid = true;

        // If AppContext.getContext() throws, context stays null and the method returns at the null
        // check below. If isDestroyed throws, the trace is printed, isValid stays true and the
        // load goes ahead.
        try {
            if (context == null) {
                context = AppContext.getContext();
            }

            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                isValid = !ActivityUtils.isDestroyed(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Glide.with throws for a destroyed Activity, so returning here keeps that case from
        // reaching the request.
        if (!isValid) {
            return;
        }

        // Reached when both the passed context and AppContext.getContext() were null.
        if (context == null) {
            return;
        }

        try {
            // DiskCacheStrategy.ALL writes both the source data and the transformed result to
            // disk, and skipMemoryCache(false) keeps the memory cache in use.
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(getPlaceholderResId())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(false)
                    .priority(Priority.LOW);

            // into(imageView) binds the request to the view, so a later request into the same view
            // clears this one.
            GlideApp.with(context)
                    .load(model)
                    .apply(options)
                    .into(imageView);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    /**
     * Both branches of the RandomUtil.nextBoolean() choice name R.drawable.img_request_loading, so
     * every call returns that id.
     */
    public static int getPlaceholderResId() {
        return RandomUtil.nextBoolean()?
                R.drawable.img_request_loading:
                R.drawable.img_request_loading;
    }

    /**
     * Loads model cropped to a circle with a 500 ms crossfade from the placeholder. There is no
     * destroyed-Activity check, so a null from AppContext is passed straight to GlideApp.with, and
     * any exception there is reported.
     */
    public static void loadWithPlaceholderFade(Context context, Object model, ImageView imageView) {

        if (model == null || imageView == null) {
            return;
        }

        // 处理null context情况
        Context ctx = (context == null) ? AppContext.getContext() : context;

        try {
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(getPlaceholderResId())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(false)
                    .priority(Priority.LOW);

            // RequestOptions.circleCropTransform() is applied after options, so its settings take precedence
            // over any setting it shares with them.
            GlideApp.with(ctx)
                    .load(model)
                    .apply(options)
                    .transition(DrawableTransitionOptions.withCrossFade(500))
                    .apply(RequestOptions.circleCropTransform())
                    .into(imageView);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    /**
     * A null context falls back to AppContext, and a failure in GlideApp.with is passed to
     * ErrorReporter. A null url returns without calling either callback.
     */
    public static <T> void loadBitmap(Context context, Object url, BitmapCallback loadedCallback, FailureCallback failureCallback) {
        if (url == null) {
            return;
        }
        
        // Built outside the try, so only exceptions thrown by the GlideApp chain reach
        // ErrorReporter.
        RequestOptions options = new RequestOptions()
                .placeholder(getPlaceholderResId())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false)
                .priority(Priority.LOW);

        if (context == null) {
            context = AppContext.getContext();
        }

        try {
            // asBitmap makes the listener and callbacks receive a Bitmap rather than a Drawable.
            // submit(Integer.MIN_VALUE, Integer.MIN_VALUE) passes the value of Glide's
            // Target.SIZE_ORIGINAL for both sides, so the bitmap is decoded at its source size.
            // The returned FutureTarget is not kept, so the result reaches the caller only through
            // the callbacks.
            GlideApp.with(context)
                    .asBitmap()
                    .load(url)
                    .apply(options)
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            // A null failureCallback is skipped. Returning false leaves Glide's
                            // own failure handling of the target in place.
                            if (failureCallback != null) {
                                failureCallback.onFailure();
                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            // A null loadedCallback is skipped. Returning false still lets the
                            // target receive the resource.
                            if (loadedCallback != null) {
                                loadedCallback.onLoaded(resource);
                            }
                            return false;
                        }
                    })
                    .submit(Integer.MIN_VALUE, Integer.MIN_VALUE);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    /**
     * Same checks and options as loadImage, plus a 500 ms crossfade from the placeholder to the
     * loaded image.
     */
    public static void loadWithFade(Context context, Object model, ImageView imageView) {
        if (model == null || imageView == null) {
            return;
        }

        // 检查context有效性
        boolean isValid = true;

        // Same exception handling as loadImage: a throw from isDestroyed leaves isValid true and
        // the load proceeds.
        try {
            if (context == null) {
                context = AppContext.getContext();
            }

            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                isValid = !ActivityUtils.isDestroyed(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!isValid) {
            return;
        }

        if (context == null) {
            return;
        }
        
        try {
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(getPlaceholderResId())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(false)
                    .priority(Priority.LOW);

            GlideApp.with(context)
                    .load(model)
                    .apply(options)
                    .transition(DrawableTransitionOptions.withCrossFade(500))
                    .into(imageView);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    /**
     * 预加载图片资源
     * @param context 上下文（可传null）
     * @param model 图片资源
     */
    public static void preload(Context context, Object model) {
        // Only the model is required here, since nothing is shown.
        if (model == null) {
            return;
        }

        // 检查context有效性
        boolean isValid = true;

        try {
            if (context == null) {
                context = AppContext.getContext();
            }

            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                isValid = !ActivityUtils.isDestroyed(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!isValid) {
            return;
        }

        if (context == null) {
            return;
        }

        // The options still define the request, and with DiskCacheStrategy.ALL the fetched source
        // is written to disk, where later loads of the same model can reuse it.
        try {
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(getPlaceholderResId())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(false)
                    .priority(Priority.LOW);

            // preload() runs the request without a view, at the original size because no size is
            // given.
            GlideApp.with(context)
                    .load(model)
                    .apply(options)
                    .preload();
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    /**
     * Loads model blurred, with the error and placeholder drawables and no transition. There is no
     * destroyed-Activity check.
     */
    public static void loadBlurred(Context context, Object model, ImageView imageView) {
        if (model == null || imageView == null) {
            return;
        }

        // 处理null context情况
        Context ctx = (context == null) ? AppContext.getContext() : context;

        try {
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .error(getLoadingResId())
                    .placeholder(getPlaceholderResId())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(false)
                    .priority(Priority.LOW);

            // BlurTransformation(10, 5) blurs with radius 10 after downsampling by 5. Because this
            // transform is applied after options, it replaces the centerCrop set there; the later
            // Glide transformation wins unless they are combined in one call.
            GlideApp.with(ctx)
                    .load(model)
                    .apply(options)
                    .apply(RequestOptions.bitmapTransform(
                            new jp.wasabeef.glide.transformations.BlurTransformation(10, 5)))
                    .into(imageView);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }
    /**
     * There is no destroyed-Activity check. The placeholder and error ids come from
     * getPlaceholderResId and getLoadingResId.
     */
    public static void loadBlurredWithMode(Context context, Object url, ImageView targetImageView, boolean b) {

        if (url == null || targetImageView == null) {
            return;
        }

        // 处理null context情况
        Context ctx = (context == null) ? AppContext.getContext() : context;

        // When b is true, getLoadingResId is used directly. Otherwise RandomUtil.nextBoolean()
        // picks between two calls of getLoadingResId, so the error id is the same either way.
        int loadingResId;
        if(b) {
            loadingResId = getLoadingResId();
        }else {
            loadingResId = RandomUtil.nextBoolean() ? getLoadingResId() : getLoadingResId();
        }

        try {
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .error(loadingResId)
                    .placeholder(getPlaceholderResId())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(false)
                    .priority(Priority.LOW);

            // Blur radius 6 with downsampling 3, both smaller than the (10, 5) used by
            // loadBlurred. Like there, the blur replaces the centerCrop from options.
            GlideApp.with(ctx)
                    .load(url)
                    .apply(options)
                    .apply(RequestOptions.bitmapTransform(
                            new jp.wasabeef.glide.transformations.BlurTransformation(6, 3)))
                    .into(targetImageView);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    /**
     * Same destroyed-Activity check and crossfade as loadWithFade, plus an error drawable from
     * getLoadingResId.
     */
    public static void loadWithThumbnailFade(Context context, Object fullUrl, ImageView targetImageView) {

        if (fullUrl == null || targetImageView == null) {
            return;
        }

        // 检查context有效性
        boolean isValid = true;

        try {
            if (context == null) {
                context = AppContext.getContext();
            }

            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                isValid = !ActivityUtils.isDestroyed(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!isValid) {
            return;
        }

        if (context == null) {
            return;
        }

        try {
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .error(getLoadingResId())
                    .placeholder(getPlaceholderResId())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(false)
                    .priority(Priority.LOW);

            GlideApp.with(context)
                    .load(fullUrl)
                    .apply(options)
                    .transition(DrawableTransitionOptions.withCrossFade(500))
                    .into(targetImageView);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    /**
     * 加载图片
     * @param context 上下文
     * @param url 图片资源URL或资源ID
     * @param targetImageView 显示图片的ImageView
     */
    public static void loadSimple(Context context, Object url, ImageView targetImageView) {
        // There is no destroyed-Activity check. Unlike the other loaders, no placeholder or
        // error resource is set, and there is no transition.
        if (url == null || targetImageView == null) {
            return;
        }

        // 处理null context情况
        Context ctx = (context == null) ? AppContext.getContext() : context;
        
        try {
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(false)
                    .priority(Priority.LOW);

            GlideApp.with(ctx)
                    .load(url)
                    .apply(options)
                    .into(targetImageView);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    /**
     * 加载图片
     * @param context 上下文
     * @param fullUrl 图片资源URL或资源ID
     * @param targetImageView 显示图片的ImageView
     */
    public static void loadWithFadeAndPlaceholder(Context context, Object fullUrl, ImageView targetImageView) {

        // Same options and crossfade as loadWithThumbnailFade, but without the destroyed-Activity
        // check, so a null ctx is passed on to GlideApp.with.
        if (fullUrl == null || targetImageView == null) {
            return;
        }

        // 处理null context情况
        Context ctx = (context == null) ? AppContext.getContext() : context;

        try {
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .error(getLoadingResId())
                    .placeholder(getPlaceholderResId())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(false)
                    .priority(Priority.LOW);

            GlideApp.with(ctx)
                    .load(fullUrl)
                    .apply(options)
                    .transition(DrawableTransitionOptions.withCrossFade(500))
                    .into(targetImageView);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    /**
     * 加载图片
     * @param context 上下文
     * @param fullUrl 图片资源URL或资源ID
     * @param targetImageView 显示图片的ImageView
     */
    public static void loadWithoutPlaceholder(Context context, Object fullUrl, ImageView targetImageView) {

        // Neither centerCrop nor any placeholder or error resource is set, only cache
        // strategy, skipMemoryCache(false) and LOW priority.
        if (fullUrl == null || targetImageView == null) {
            return;
        }

        // 处理null context情况
        Context ctx = (context == null) ? AppContext.getContext() : context;

        try {
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(false)
                    .priority(Priority.LOW);

            // With no transformation set, Glide's into(ImageView) picks one from the view's
            // scaleType.
            GlideApp.with(ctx)
                    .load(fullUrl)
                    .apply(options)
                    .into(targetImageView);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    /**
     * Like getPlaceholderResId, both branches return R.drawable.img_request_loading.
     */
    public static int getLoadingResId() {

        return RandomUtil.nextBoolean()?
                R.drawable.img_request_loading:
                R.drawable.img_request_loading;
    }

    /**
     * This is the only loader using Priority.IMMEDIATE. The others use LOW, except
     * loadRoundedCorners, which uses NORMAL. centerCrop is not applied.
     */
    public static void loadImmediate(Context context, Object url, ImageView targetImageView) {

        if (url == null || targetImageView == null) {
            return;
        }

        // 检查context有效性
        boolean isValid = true;

        try {
            if (context == null) {
                context = AppContext.getContext();
            }

            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                isValid = !ActivityUtils.isDestroyed(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!isValid) {
            return;
        }

        if (context == null) {
            return;
        }
        try {
            // No centerCrop is set, so as in loadWithoutPlaceholder the view's scaleType decides
            // the transformation.
            RequestOptions options = new RequestOptions()
                    .placeholder(getPlaceholderResId())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(false)
                    .priority(Priority.IMMEDIATE);

            GlideApp.with(context)
                    .load(url)
                    .apply(options)
                    .transition(DrawableTransitionOptions.withCrossFade(500))
                    .into(targetImageView);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    /**
     * 加载图片并应用变换
     * @param context 上下文
     * @param url 图片资源URL
     * @param targetImageView 显示图片的ImageView
     * @param radiusDp 变换参数
     */
    public static void loadRoundedCorners(Context context, Object url, ImageView targetImageView, int radiusDp) {
        // There is no destroyed-Activity check. radiusDp is passed to RoundedCorners as given, and
        // no conversion happens in this method.
        if (url == null || targetImageView == null) {
            return;
        }

        // 处理null context情况
        Context ctx = (context == null) ? AppContext.getContext() : context;

        try {
            // The centerCrop here is replaced by the later transform call. That call runs
            // CenterCrop and then RoundedCorners, so the corners are rounded on the already
            // cropped bitmap.
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(getPlaceholderResId())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(false)
                    .priority(Priority.NORMAL);

            // The two transformations are passed together in one transform call, in this order,
            // after the crossfade transition is set.
            GlideApp.with(ctx)
                    .load(url)
                    .apply(options)
                    .transition(DrawableTransitionOptions.withCrossFade(500))
                    .apply(new RequestOptions()
                            .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundedCorners(radiusDp)))
                    .into(targetImageView);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    /**
     * 加载图片并应用带颜色参数的变换
     * @param context 上下文
     * @param url 图片资源URL
     * @param targetImageView 显示图片的ImageView
     * @param colorId 颜色资源ID
     */
    public static void loadWithColorOverlay(Context context, Object url, ImageView targetImageView, @ColorRes int colorId) {
        if (url == null || targetImageView == null) {
            return;
        }

        // There is no destroyed-Activity check. If context is still null, context.getResources()
        // below throws a NullPointerException inside the try, and it is reported.
        if (context == null) {
            context = AppContext.getContext();
        }
        
        try {
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(getPlaceholderResId())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(false)
                    .priority(Priority.LOW);

            // CropCircleWithBorderTransformation crops to a circle with a border
            // AppInfo.toPixels(1.2f) wide, in the color of colorId, and it replaces the centerCrop
            // from options. getColor throws Resources.NotFoundException when colorId names no
            // color resource, and that is reported too.
            GlideApp.with(context)
                    .load(url)
                    .apply(options)
                    .transition(DrawableTransitionOptions.withCrossFade(500))
                    .apply(RequestOptions.bitmapTransform(
                            new jp.wasabeef.glide.transformations.CropCircleWithBorderTransformation(
                                    AppInfo.toPixels(1.2f),
                                    context.getResources().getColor(colorId))))
                    .into(targetImageView);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }
}
