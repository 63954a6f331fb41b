package com.midero.libcommon.utils;

import android.app.Application;

/**
 * Holds the running Application, set once by DLApp.onCreate.
 */
public class AppUtils {
    private static Application app;

    public static void init(Application application) {
        app = application;
    }

    public static Application getApp() {
        return app;
    }

    public static Application getApplication() {
        return app;
    }
}
