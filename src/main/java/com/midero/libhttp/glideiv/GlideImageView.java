/*
 * An image view built on ShapeImageView that hands all loading to an ImageLoader bound to itself.
 * The loader is created in the constructor and recreated by getImageLoader if it is null, and
 * every load method goes through that getter. Each load method returns this so calls can be
 * chained. The circle variants switch the view to a circle shape with setCircle before they load.
 * The progress variants reload the url the loader reports through getUrl.
 */
package com.midero.libhttp.glideiv;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;

import com.bumptech.glide.request.RequestOptions;
import com.midero.libhttp.glideiv.progress.GlideProgressCallback;
import com.midero.libhttp.glideiv.progress.GlideProgressListener;

public class GlideImageView extends ShapeImageView {

    private ImageLoader imageLoader;

    /**
     * Each constructor chains down to the three-argument one, which is the only place that creates
     * the loader.
     */
    public GlideImageView(Context context) {
        this(context, null);
    }

    public GlideImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GlideImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initImageLoader();
    }

    private void initImageLoader() {
        imageLoader = ImageLoader.of(this);
    }

    /**
     * Creates the loader if it is still null, so the load methods never work on a null loader.
     */
    public ImageLoader getImageLoader() {
        if (imageLoader == null) {
            imageLoader = ImageLoader.of(this);
        }
        return imageLoader;
    }

    public String getImageUrl() {
        return getImageLoader().getUrl();
    }

    /**
     * Only builds options and loads nothing; pass the result to loadRes, loadUri or loadUrl.
     */
    public RequestOptions getPlaceholder(int resId) {
        return getImageLoader().placeholder(resId);
    }

    public RequestOptions getErrorPlaceholder(int errRes) {
        return getImageLoader().errorPlaceholder(errRes);
    }

    public GlideImageView loadRes(int resId, RequestOptions options) {
        getImageLoader().load(resId, options);
        return this;
    }

    public GlideImageView loadUri(Uri uri, RequestOptions options) {
        getImageLoader().load(uri, options);
        return this;
    }

    public GlideImageView loadUrl(String url, RequestOptions options) {
        getImageLoader().load(url, options);
        return this;
    }

    public GlideImageView loadUrlWithPlaceholder(String url, int placeholder) {
        getImageLoader().loadUrl(url, placeholder);
        return this;
    }

    public GlideImageView loadResWithPlaceholder(@DrawableRes int resId, int placeholder) {
        getImageLoader().loadRes(resId, placeholder);
        return this;
    }



    public GlideImageView loadUrlWithError(String url, int errorRes) {
        getImageLoader().loadWithError(url, errorRes);
        return this;
    }

    /**
     * The view is switched to a circle shape before the request starts.
     */
    public GlideImageView loadCircleUrl(String url, int placeholder) {
        setCircle(true);
        getImageLoader().loadCircle(url, placeholder);
        return this;
    }
    public GlideImageView loadCircleRes(int resId, int placeholder) {
        setCircle(true);
        getImageLoader().loadCircleRes(resId, placeholder);
        return this;
    }
    public GlideImageView loadCircleUrlWithError(String url, int errorRes) {
        setCircle(true);
        getImageLoader().loadCircleWithError(url, errorRes);
        return this;
    }

    /**
     * Reloads the current url from getImageUrl, this time reporting download progress to the
     * listener.
     */
    public GlideImageView loadWithProgress(GlideProgressListener listener) {
        getImageLoader().loadWithProgress(getImageUrl(), listener);
        return this;
    }

    public GlideImageView loadWithProgress(GlideProgressCallback callback) {
        getImageLoader().loadWithProgress(getImageUrl(), callback);
        return this;
    }


}
