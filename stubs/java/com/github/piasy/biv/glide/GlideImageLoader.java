package com.github.piasy.biv.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.piasy.biv.loader.ImageLoader;

import java.io.InputStream;

import okhttp3.OkHttpClient;

/** Stand-in for BigImageViewer's GlideImageLoader: loads through Glide over the given OkHttp client. */
public final class GlideImageLoader implements ImageLoader {

    public static GlideImageLoader with(Context context, OkHttpClient okHttpClient) {
        Glide.get(context).getRegistry().replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(okHttpClient));
        return new GlideImageLoader();
    }

    @Override
    public void loadImage(Uri uri, ImageView target, final Callback callback) {
        callback.onStart();
        Glide.with(target).load(uri).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> t, boolean isFirstResource) {
                // A failure is reported through onFinish just like a success; the library's
                // callback has a separate onFail.
                callback.onFinish();
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> t, DataSource dataSource, boolean isFirstResource) {
                callback.onFinish();
                return false;
            }
        }).into(target);
    }
}
