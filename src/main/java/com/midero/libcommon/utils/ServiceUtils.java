/*
 * Reports whether a service with the given class name is running, by scanning the
 * ActivityManager's list of running services.
 */
package com.midero.libcommon.utils;

import android.app.ActivityManager;
import android.content.Context;

public final class ServiceUtils {

    private ServiceUtils() {
    }

    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            // Matching needs the full class name; a null className throws here unless the list is
            // empty.
            if (className.equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
