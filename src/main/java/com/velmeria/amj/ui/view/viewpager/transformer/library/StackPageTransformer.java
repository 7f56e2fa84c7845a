/*
 * Makes a ViewPager's pages look stacked by setting the scale, translation, rotation, alpha and
 * clickability of each page as it scrolls. All settings live in the nested Builder. Its build call
 * stores the ViewPager, derives the offscreen limit from it and passes the same builder object to
 * the transformer. The transformer reads those fields on every call, so setter calls made after
 * build still take effect. For each page, transformPage finds the page's child index. Then
 * applyScrollEffects takes one of three paths by position: effects for the current or leaving
 * page, a reset for pages past the limit, or the offsets of transformByMode.
 */
package com.velmeria.amj.ui.view.viewpager.transformer.library;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.velmeria.amj.ui.view.viewpager.transformer.library.conf.TransformConfig;

import java.util.Set;
import java.util.TreeSet;

public class StackPageTransformer implements ViewPager.PageTransformer {
    public final Builder builder;
    /**
     * Last page passed to transformPage; the child index search runs only when a different view
     * arrives.
     */
    public View currentView;
    /**
     * Child index of currentView in the ViewPager, used to reach the children on either side when
     * resetting rotation and alpha.
     */
    public int currentPosition;

    public StackPageTransformer(Builder builder) {
        this.builder = builder;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    // Scales the page and shifts it according to the configured stacking mode.
    public final void transformByMode(View view, float position) {
        // Shrinks the page by scaleOffset pixels of width per unit of position: width 1080, offset
        // 40 and position 1 give 1040/1080, about 0.963, and position 2 gives about 0.926.
        float scale = (view.getWidth() - position * Builder.getScaleOffset(this.builder)) / view.getWidth();
        view.setScaleX(scale);
        view.setScaleY(scale);
        // Every branch first moves the page back by its width per unit of position, so it sits
        // over the current page instead of beside it. It then adds maxTranslation*1.5 per unit:
        // modes 1 and 2 push it down or up, 3 and 4 right or left, 11 and 12 right or left plus
        // down, and 21 and 22 right or left plus up. With maxTranslation 40 and position 1 the
        // extra shift is 60 pixels; an unknown mode leaves only the scale.
        switch (Builder.getTransformMode(this.builder)) {
            case 1:
                view.setTranslationX(-view.getWidth() * position);
                view.setTranslationY(Builder.getMaxTranslation(this.builder) * 1.5F * position);
                break;
            case 2:
                view.setTranslationX(-view.getWidth() * position);
                view.setTranslationY(-(Builder.getMaxTranslation(this.builder) * 1.5F * position));
                break;
            case 3:
                view.setTranslationX(-view.getWidth() * position + Builder.getMaxTranslation(this.builder) * 1.5F * position);
                view.setTranslationY(0.0F);
                break;
            case 4:
                view.setTranslationX(-view.getWidth() * position - Builder.getMaxTranslation(this.builder) * 1.5F * position);
                view.setTranslationY(0.0F);
                break;
            case 11:
                view.setTranslationX(-view.getWidth() * position + Builder.getMaxTranslation(this.builder) * 1.5F * position);
                view.setTranslationY(Builder.getMaxTranslation(this.builder) * 1.5F * position);
                break;
            case 12:
                view.setTranslationX(-view.getWidth() * position - Builder.getMaxTranslation(this.builder) * 1.5F * position);
                view.setTranslationY(Builder.getMaxTranslation(this.builder) * 1.5F * position);
                break;
            case 21:
                view.setTranslationX(-view.getWidth() * position + Builder.getMaxTranslation(this.builder) * 1.5F * position);
                view.setTranslationY(-(Builder.getMaxTranslation(this.builder) * 1.5F * position));
                break;
            case 22:
                view.setTranslationX(-view.getWidth() * position - Builder.getMaxTranslation(this.builder) * 1.5F * position);
                view.setTranslationY(-(Builder.getMaxTranslation(this.builder) * 1.5F * position));
                break;
            default:
                break;
        }
    }

    // Mode 99 turns the extra effects off, 98 rotates the leaving page, 97 fades it out.
    public final void applyScrollEffects(View view, float position) {
        if (position <= 0.0F) {
            view.setTranslationX(0.0F);
            // Even with mode 99, the config hook and clickability below still apply.
            if (!Builder.getEnabledModes(this.builder).contains(99)) {
                if (Builder.getEnabledModes(this.builder).contains(98)) {
                    // Rotation grows with distance: maxRotation -45 and position -0.5 give -22.5
                    // degrees. Once its size passes maxRotation times threshold (33.75 with the
                    // defaults, reached beyond position -0.75), the full -45 is used.
                    float rotation = Builder.getMaxRotation(this.builder) * Math.abs(position);
                    view.setRotation(Math.abs(rotation) > Math.abs(Builder.getMaxRotation(this.builder)) * Builder.getThreshold(this.builder)
                            ? Builder.getMaxRotation(this.builder) : rotation);
                    // Slides the leaving page left, by a third of its width at position -1.
                    view.setTranslationX(view.getWidth() / 3.0F * position);
                    // Clears the tilt on the child on each side of currentPosition so that only
                    // the page being moved stays rotated; the bounds checks keep getChildAt within
                    // the child list.
                    if (this.currentPosition >= 1) {
                        this.builder.getViewPager().getChildAt(this.currentPosition - 1).setRotation(0.0F);
                        this.builder.getViewPager().postInvalidate();
                    }
                    if (this.currentPosition < this.builder.getViewPager().getChildCount() - 2) {
                        this.builder.getViewPager().getChildAt(this.currentPosition + 1).setRotation(0.0F);
                        this.builder.getViewPager().postInvalidate();
                    }
                }
                if (Builder.getEnabledModes(this.builder).contains(97)) {
                    // Fades in proportion to distance: currentAlpha 1 and position -0.4 give 0.6.
                    float alpha = Builder.getCurrentAlpha(this.builder) - Builder.getCurrentAlpha(this.builder) * Math.abs(position);
                    // With the default threshold 0.75 this holds for any alpha above -0.75, which
                    // puts currentAlpha back to 1 for the next call.
                    if (alpha > -Builder.getThreshold(this.builder))
                        Builder.setCurrentAlpha(this.builder, 1.0F);
                    view.setAlpha(alpha);
                    if (this.currentPosition >= 1) {
                        this.builder.getViewPager().getChildAt(this.currentPosition - 1).setAlpha(1.0F);
                        this.builder.getViewPager().postInvalidate();
                    }
                    if (this.currentPosition < this.builder.getViewPager().getChildCount() - 2) {
                        this.builder.getViewPager().getChildAt(this.currentPosition + 1).setAlpha(1.0F);
                        this.builder.getViewPager().postInvalidate();
                    }
                }
            }
            // The optional config hook runs after the built-in effects, so whatever it sets on the
            // view wins.
            if (Builder.getConfig(this.builder) != null)
                Builder.getConfig(this.builder).onTransform(view, position);
            // Pages at or left of the current one stay clickable; stacked pages to the right are
            // made unclickable below.
            view.setClickable(true);
        } else if (!(position <= Builder.getOffscreenLimit(this.builder)) && (Builder.getViewPager(this.builder) != null)) {
            view.setTranslationX(0.0F);
            view.setTranslationY(0.0F);
        } else {
            transformByMode(view, position);
            view.setClickable(false);
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void transformPage(View view, float position) {
        if ((this.currentView != view) && (this.builder.getViewPager() != null)) {
            this.currentView = view;
            for (int i = 0; i < this.builder.getViewPager().getChildCount(); i++)
                if (this.builder.getViewPager().getChildAt(i) == this.currentView)
                    this.currentPosition = i;
        }

        // Both paths call applyScrollEffects, so pendingMode does not change the result here.
        if (Builder.getPendingMode(this.builder) == -1) {
            applyScrollEffects(view, position);
            return;
        }
        applyScrollEffects(view, position);
    }

    public static class Builder
    {
        /**
         * Mode codes checked by applyScrollEffects (97 fade, 98 rotate, 99 neither); the TreeSet
         * drops repeats.
         */
        public final Set<Integer> enabledModes = new TreeSet();
        /**
         * Pixels of width removed per unit of position when scaling.
         */
        public int scaleOffset = 40;

        /**
         * Base offset for the mode shifts, applied times 1.5 per unit of position.
         */
        public int maxTranslation = 40;

        public float maxRotation = -45.0F;

        /**
         * Starting alpha for the fade; applyScrollEffects may reset it to 1.
         */
        public float currentAlpha = 1.0F;

        public int transformMode = 3;

        public int pendingMode = -1;

        /**
         * Optional hook; null means no extra per-page call.
         */
        public TransformConfig config;

        public int offscreenLimit = 3;
        public ViewPager viewPager;
        /**
         * Fraction used both to cap rotation and to decide the alpha reset.
         */
        public float threshold = 0.75F;

        /**
         * These static accessors take the builder as an argument, and the transformer reads every
         * setting through them at each call.
         */
        public static Set getEnabledModes(StackPageTransformer.Builder builder)
        {
            return builder.enabledModes;
        }

        public static int getTransformMode(StackPageTransformer.Builder builder)
        {
            return builder.transformMode;
        }

        public static float getCurrentAlpha(StackPageTransformer.Builder builder)
        {
            return builder.currentAlpha;
        }

        public static float setCurrentAlpha(StackPageTransformer.Builder builder, float alpha)
        {
            builder.currentAlpha = alpha;
            return alpha;
        }

        public static int getScaleOffset(StackPageTransformer.Builder builder)
        {
            return builder.scaleOffset;
        }

        public static int getMaxTranslation(StackPageTransformer.Builder builder)
        {
            return builder.maxTranslation;
        }

        public static float getMaxRotation(StackPageTransformer.Builder builder)
        {
            return builder.maxRotation;
        }

        public static int getPendingMode(StackPageTransformer.Builder builder)
        {
            return builder.pendingMode;
        }

        public static float getThreshold(StackPageTransformer.Builder builder)
        {
            return builder.threshold;
        }

        public static int getOffscreenLimit(StackPageTransformer.Builder builder)
        {
            return builder.offscreenLimit;
        }

        public static TransformConfig getConfig(StackPageTransformer.Builder builder)
        {
            return builder.config;
        }

        public static ViewPager getViewPager(StackPageTransformer.Builder builder)
        {
            return builder.viewPager;
        }

        public Builder setMaxTranslation(int maxTranslation) {
            this.maxTranslation = maxTranslation;
            return this;
        }

        public Builder setMaxRotation(float maxRotation) {
            this.maxRotation = maxRotation;
            return this;
        }

        public Builder setTransformMode(int transformMode) {
            this.transformMode = transformMode;
            return this;
        }

        /**
         * Adds each code in order; a null array throws NullPointerException.
         */
        public Builder enableModes(int... modes) {
            int j = modes.length;
            for (int i = 0; i < j; i++)
                this.enabledModes.add(Integer.valueOf(modes[i]));
            return this;
        }

        public Builder setConfig(@NonNull TransformConfig config) {
            this.config = config;
            return this;
        }

        public ViewPager getViewPager() {
            return this.viewPager;
        }

        /**
         * Reads the pager's offscreen page limit only here, so set that limit first; build stores
         * it minus one in offscreenLimit. With the ViewPager default of 1 the limit becomes 0, and
         * every page right of the current one takes the reset path instead of transformByMode.
         */
        public ViewPager.PageTransformer build(ViewPager viewPager) {
            this.viewPager = viewPager;
            this.offscreenLimit = (viewPager.getOffscreenPageLimit() - 1);
            return new StackPageTransformer(this);
        }
    }
}
