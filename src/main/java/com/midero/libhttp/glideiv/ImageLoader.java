/*
 * Wraps one ImageView and loads resource IDs, URIs or URLs into it with Glide; the helper methods
 * return a new RequestOptions on each call. URL loads go through requestBuilder, which records the
 * URL and attaches a listener. On success or failure, that listener removes the URL's callback
 * from ProgressClientFactory and sends it a final done report. listen and loadWithProgress
 * register the callback before the load starts, so the byte progress and the final report reach
 * the same caller.
 */
package com.midero.libhttp.glideiv;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.midero.libhttp.glideiv.progress.GlideProgressCallback;
import com.midero.libhttp.glideiv.progress.GlideProgressListener;
import com.midero.libhttp.glideiv.progress.ProgressClientFactory;

/**
 * Loads images into one ImageView through Glide; URL loads report progress to whoever listens to
 * the URL.
 */
public class ImageLoader {

    private final ImageView imageView;
    /**
     * Set by each URL load, but not by resource or URI loads.
     */
    private String url;

    private ImageLoader(ImageView imageView) {
        this.imageView = imageView;
    }

    public static ImageLoader of(ImageView imageView) {
        return new ImageLoader(imageView);
    }

    /**
     * The URL of the last URL load, or null.
     */
    public String getUrl() {
        return url;
    }

    public RequestOptions placeholder(int resId) {
        return new RequestOptions().placeholder(resId);
    }

    public RequestOptions errorPlaceholder(int resId) {
        return new RequestOptions().error(resId);
    }

    public RequestOptions requestOptions(int placeholder, int error) {
        // Sets both the placeholder and the error image on one new options object.
        return placeholder(placeholder).error(error);
    }

    public void load(int resId, RequestOptions options) {
        Glide.with(imageView).load(resId).apply(options).into(imageView);
    }

    public void load(Uri uri, RequestOptions options) {
        Glide.with(imageView).load(uri).apply(options).into(imageView);
    }

    public void load(String url, RequestOptions options) {
        requestBuilder(url, options).into(imageView);
    }

    /**
     * A request for the URL that, when it ends, tells the URL's progress listener and stops it.
     */
    public RequestBuilder<Drawable> requestBuilder(final String url, RequestOptions options) {
        // Written before the request is built, so it holds the URL even if Glide later fails.
        this.url = url;
        return Glide.with(imageView).load(url).apply(options).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                finish(url, e);
                // Returning false, here and on success, lets Glide go on and set the error
                // drawable or the image on the target.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                finish(url, null);
                return false;
            }
        });
    }

    private static void finish(String url, GlideException e) {
        // Because the callback is removed, a later load of the same URL reports nothing until
        // listen is called again. The final report carries zero byte counts and the Glide
        // exception, or null on success.
        GlideProgressCallback callback = ProgressClientFactory.forget(url);
        if (callback != null) {
            callback.onProgress(url, 0, 0, true, e);
        }
    }

    public void loadUrl(String url, int placeholder) {
        load(url, placeholder(placeholder));
    }

    public void loadRes(int resId, int placeholder) {
        load(resId, placeholder(placeholder));
    }

    public void loadWithError(String url, int errorRes) {
        load(url, errorPlaceholder(errorRes));
    }

    public void loadCircle(String url, int placeholder) {
        load(url, placeholder(placeholder).circleCrop());
    }

    public void loadCircleRes(int resId, int placeholder) {
        load(resId, placeholder(placeholder).circleCrop());
    }

    public void loadCircleWithError(String url, int errorRes) {
        load(url, errorPlaceholder(errorRes).circleCrop());
    }

    /**
     * Reports the URL's next load to the listener as a percentage (100 once it ends).
     */
    public void listen(String url, final GlideProgressListener listener) {
        ProgressClientFactory.listen(url, new GlideProgressCallback() {
            @Override
            public void onProgress(String imageUrl, long bytesRead, long totalBytes, boolean isDone, GlideException exception) {
                // Converts bytes to percent: 512 of 2048 gives 25, a zero or unknown total gives
                // 0, and the done report gives 100 whatever the counts.
                listener.onProgress(isDone ? 100 : totalBytes > 0 ? (int) (100 * bytesRead / totalBytes) : 0, isDone, exception);
            }
        });
    }

    public void loadWithProgress(String url, GlideProgressListener listener) {
        // Registering first puts the callback in place before any byte arrives.
        listen(url, listener);
        load(url, new RequestOptions());
    }

    public void loadWithProgress(String url, GlideProgressCallback callback) {
        ProgressClientFactory.listen(url, callback);
        load(url, new RequestOptions());
    }
}
