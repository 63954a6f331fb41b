/*
 * Shows short toasts from any thread: calls off the main thread are reposted to it, and the single
 * toast field lets each new toast cancel the previous one.
 */
package com.midero.libcommon.utils;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.widget.Toast;

/**
 * Short toasts from anywhere; a new toast replaces the one still showing.
 */
public final class ToastUtils {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    private static Toast toast;

    private ToastUtils() {
    }

    public static void show(@StringRes int resId) {
        show(AppUtils.getApp().getString(resId));
    }

    public static void show(final CharSequence text) {
        // Reposting keeps all access to the toast field on the main thread, so it needs no lock.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MAIN_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    show(text);
                }
            });
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        // Uses the application context, so AppUtils.init must have run first.
        toast = Toast.makeText(AppUtils.getApp(), text, Toast.LENGTH_SHORT);
        toast.show();
    }
}
