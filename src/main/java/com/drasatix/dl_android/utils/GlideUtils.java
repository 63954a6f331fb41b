/*
 * Wraps Glide requests with preset options for the app's image slots. These are fixed placeholders
 * and error images for square and 16:9 slots, center cropping, optional resizing and tenth-size
 * thumbnails. Most helpers take a RequestManager from the caller, so the request follows that
 * caller's lifecycle. Two helpers first load the full-size image into a SimpleTarget and compare
 * its aspect ratio with the screen. They switch to center crop for images taller than the screen
 * shape, then load the same request into the ImageView, reporting through a ProgressBar or an
 * ImageLoadCallback.
 */
package com.drasatix.dl_android.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.drasatix.dl_android.R;
import com.midero.libhttp.glideiv.GlideHelper;
import com.midero.libhttp.glideiv.ScreenUtils;

import java.io.File;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class GlideUtils {

    /**
     * This is the only helper that gets its RequestManager from GlideHelper for the given context,
     * and it applies no options.
     */
    public static void loadImage(Context context, String url, ImageView imageView) {
        GlideHelper.getRequestManager(context).load(url).into(imageView);
    }

    /**
     * The caller picks the placeholder; no error image is set.
     */
    public static void loadImageWithPlaceholder(RequestManager requestManager, String url, ImageView imageView, @DrawableRes int placeholderRes) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(placeholderRes);
        requestManager.load(url).apply(options).into(imageView);
    }

    /**
     * Avatars show the default avatar drawable while loading.
     */
    public static void loadAvatar(RequestManager requestManager, String url, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.icon_avatar_default_home_item);
        requestManager.load(url).apply(options).into(imageView);
    }

    public static void loadPlain(RequestManager requestManager, String url, ImageView imageView) {
        requestManager.load(url).into(imageView);
    }

    public static void loadSquareWithError(RequestManager requestManager, String url, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .error(R.drawable.place_holder_11_error)
                .placeholder(R.drawable.place_holder_11);
        requestManager.load(url).apply(options).into(imageView);
    }

    /**
     * thumbnail(0.1f) also loads a copy at a tenth of the target size, shown until the full image
     * arrives.
     */
    public static void loadWide169(RequestManager requestManager, String url, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.place_holder_169)
                .error(R.drawable.place_holder_169_error);
        requestManager.load(url).apply(options).thumbnail(0.1f).into(imageView);
    }

    /**
     * asBitmap decodes a still bitmap, so an animated GIF shows only its first frame.
     */
    public static void loadSquareThumbnail(RequestManager requestManager, String url, ImageView thumbIv) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .error(R.drawable.place_holder_11_error)
                .placeholder(R.drawable.place_holder_11);
        requestManager.asBitmap().load(url).thumbnail(0.1f).apply(options).into(thumbIv);
    }

    /**
     * override(size) asks for a size-by-size decode; for example, 200 gives 200x200 before center
     * crop.
     */
    public static void loadTransformed(RequestManager requestManager, String url, ImageView imageView, int size) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .override(size)
                .error(R.drawable.place_holder_11_error)
                .placeholder(R.drawable.place_holder_11);
        requestManager.asBitmap().load(url).thumbnail(0.1f).apply(options).into(imageView);
    }

    /**
     * Decodes at width by height instead of at the ImageView's size.
     */
    public static void loadResized(RequestManager requestManager, String url, ImageView imageView, int width, int height) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .override(width, height)
                .error(R.drawable.place_holder_11_error)
                .placeholder(R.drawable.place_holder_11);
        requestManager.asBitmap().load(url).thumbnail(0.1f).apply(options).into(imageView);
    }

    public static void loadWide169WithError(RequestManager requestManager, String url, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .error(R.drawable.place_holder_169_error)
                .placeholder(R.drawable.place_holder_169);
        requestManager.asBitmap().load(url).thumbnail(0.1f).apply(options).into(imageView);
    }

    /**
     * Loads from a local file with no cropping and no error image.
     */
    public static void loadFile(RequestManager requestManager, File file, @DrawableRes int placeholderRes, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .placeholder(placeholderRes);
        requestManager.load(file)
                .apply(options)
                .into(imageView);
    }

    public static void loadWithProgress(final Activity activity, @NonNull final ProgressBar progressBar, String url, final ImageView imageView) {
        // Integer.MIN_VALUE equals Glide's Target.SIZE_ORIGINAL, so the image is decoded at full
        // size and its intrinsic size is the real image size.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.place_holder_169)
                .fitCenter()
                .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                .error(R.drawable.place_holder_169_error);
        // The builder is kept so the same request and options can be loaded again into imageView
        // after the size check.
        final RequestBuilder<Drawable> builder = Glide.with(activity).load(url).apply(options);
        builder.into(new SimpleTarget<Drawable>() {

            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                progressBar.setVisibility(View.GONE);

                float height = resource.getIntrinsicHeight();
                float width = resource.getIntrinsicWidth();
                // Example: a 1080x3000 image has a ratio of 2.78, and a 1080x1920 screen has a
                // ratio of 1.78. The image is taller than the screen shape, so it is
                // center-cropped; otherwise the scale type is left as it was.
                float ratio = height * 1.0f / width;
                float screenHeight = ScreenUtils.getScreenHeight(activity);
                float screenWidth = ScreenUtils.getScreenWidth(activity);
                float screenRatio = screenHeight * 1.0f / screenWidth;

                if (ratio > screenRatio) {
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }

                // The second load into the view reuses the builder; the progress bar is already
                // hidden at this point.
                builder.into(imageView);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {
                super.onLoadStarted(placeholder);
                // The progress bar shows while the first load runs and hides on ready, failure or
                // clear.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                super.onLoadCleared(placeholder);
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Same two-step load as loadWithProgress, reporting through callback instead of a progress
     * bar; callback must be non-null.
     */
    public static void loadWithCallback(final Activity activity, String url, final ImageView imageView, final ImageLoadCallback callback) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.place_holder_169)
                .fitCenter()
                .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                .error(R.drawable.place_holder_169_error);
        final RequestBuilder<Drawable> builder = Glide.with(activity).load(url).apply(options);
        builder.into(new SimpleTarget<Drawable>() {

            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                float height = resource.getIntrinsicHeight();
                float width = resource.getIntrinsicWidth();
                float ratio = height * 1.0f / width;
                float screenHeight = ScreenUtils.getScreenHeight(activity);
                float screenWidth = ScreenUtils.getScreenWidth(activity);
                float screenRatio = screenHeight * 1.0f / screenWidth;

                if (ratio > screenRatio) {
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }

                builder.into(imageView);
                // onLoadSuccess fires right after the second load is started, not when imageView
                // has drawn the image.
                callback.onLoadSuccess();
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                // Only a failure of the first, measuring load reaches onLoadFailure.
                callback.onLoadFailure();
            }

            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {
                super.onLoadStarted(placeholder);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                super.onLoadCleared(placeholder);
            }
        });
    }


    /**
     * Result callback for loadWithCallback.
     */
    public interface ImageLoadCallback{
        public void onLoadSuccess();
        public void onLoadFailure();
    }
}
