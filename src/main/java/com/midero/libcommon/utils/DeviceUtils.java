/*
 * Writes a single info line about the device to the log: brand and model, release, screen pixels
 * from ScreenUtils, and the Android id.
 */
package com.midero.libcommon.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

public final class DeviceUtils {

    private static final String TAG = "DeviceUtils";

    private DeviceUtils() {
    }

    /**
     * Logs the device's brand, model, system version, screen size and Android id.
     */
    public static void init(Context context) {
        // Logged at info level under tag DeviceUtils; nothing is stored or returned.
        Log.i(TAG, Build.BRAND + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE
                + ", " + ScreenUtils.getScreenWidth() + "x" + ScreenUtils.getScreenHeight()
                + ", id " + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }
}
