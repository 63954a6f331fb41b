/*
 * Checks runtime permissions against the Application held by AppUtils, so AppUtils.init must have
 * run first.
 */
package com.midero.libcommon.utils;

import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public final class PermissionUtils {

    private PermissionUtils() {
    }

    /**
     * True when the app holds every one of the permissions.
     */
    public static boolean isGranted(String... permissions) {
        // With no permissions passed the loop is skipped and the result is true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(AppUtils.getApp(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
