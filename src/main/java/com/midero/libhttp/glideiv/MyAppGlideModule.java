/*
 * Glide app module that keeps Glide's default options but replaces how Glide fetches GlideUrl
 * images with an OkHttp loader. The OkHttp client comes from ProgressClientFactory, so every URL
 * image Glide fetches passes through that client.
 */
package com.midero.libhttp.glideiv;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.midero.libhttp.glideiv.progress.ProgressClientFactory;

import java.io.InputStream;

public class MyAppGlideModule extends AppGlideModule {
    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        super.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        super.registerComponents(context, glide, registry);
        // replace rather than append, so this loader takes over from Glide's default GlideUrl to
        // InputStream loader.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(ProgressClientFactory.create()));
    }
}
