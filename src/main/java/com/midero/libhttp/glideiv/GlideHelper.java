/*
 * Static facade over Glide's singleton in which each method forwards to the matching static Glide
 * call. The with and getRequestManager methods cast the request manager Glide returns to
 * GlideRequestManager; the cast only succeeds if Glide is set up to return that type, otherwise a
 * ClassCastException is thrown at the call. The init overloads install a singleton and
 * tearDownGlide clears it, and all three are marked for tests.
 */
package com.midero.libhttp.glideiv;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

import java.io.File;

public final class GlideHelper {

    /**
     * Private constructor, so the class is used only through its static methods.
     */
    private GlideHelper() {

    }

    /**
     * Marked nullable, so callers must handle a missing cache directory.
     */
    @Nullable public static File getPhotoCacheDir(@NonNull Context context) {
        return Glide.getPhotoCacheDir(context);
    }
    /**
     * Same as above, but for a named subdirectory of Glide's cache.
     */
    @Nullable public static File getPhotoCacheDirNamed(@NonNull Context context, @NonNull String cacheName) {
        return Glide.getPhotoCacheDir(context,cacheName);
    }

    @NonNull public static Glide getGlide(@NonNull Context context) {
        return Glide.get(context);
    }

    /** Initializes the singleton using a GlideBuilder. */
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void init(@NonNull Context context, @NonNull GlideBuilder builder) {
        Glide.init(context, builder);
    }

    /**
     * Deprecated overload that installs an already built Glide instead of building one from a
     * GlideBuilder.
     */
    @Deprecated
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void init(Glide glide) {
        Glide.init(glide);
    }

    /** Tears down the singleton instance for tests. */
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void tearDownGlide() {
        Glide.tearDown();
    }

    /**
     * Glide picks the lifecycle that scopes requests from what it is given; a plain Context gives
     * the widest scope.
     */
    @NonNull public static GlideRequestManager getRequestManager(@NonNull Context context) {
        return (GlideRequestManager) Glide.with(context);
    }

    @NonNull public static GlideRequestManager with(@NonNull Activity activity) {
        return (GlideRequestManager) Glide.with(activity);
    }

    @NonNull public static GlideRequestManager with(@NonNull FragmentActivity activity) {
        return (GlideRequestManager) Glide.with(activity);
    }
    @NonNull public static GlideRequestManager with(@NonNull Fragment fragment) {
        return (GlideRequestManager) Glide.with(fragment);
    }
    @NonNull public static GlideRequestManager with(@NonNull android.support.v4.app.Fragment fragment) {
        return (GlideRequestManager) Glide.with(fragment);
    }

    /**
     * Glide finds the Fragment or Activity holding the view and scopes requests to its lifecycle.
     */
    @NonNull public static GlideRequestManager with(@NonNull View view) {
        return (GlideRequestManager) Glide.with(view);
    }
}
