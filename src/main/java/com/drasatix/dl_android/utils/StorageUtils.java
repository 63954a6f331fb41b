package com.drasatix.dl_android.utils;

import android.os.Environment;

/**
 * The shared external storage (the "SD card").
 */
public class StorageUtils {

    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The storage root without a trailing "/", or "" when it is not mounted.
     */
    public static String getSdCardPath() {
        return isSdCardAvailable() ? Environment.getExternalStorageDirectory().getAbsolutePath() : "";
    }
}
