/*
 * Sends debug-level messages to the Android log under a caller's tag.
 */
package com.drasatix.dl_android.utils;

import android.util.Log;

/**
 * Debug logging.
 */
public class LogUtils {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
