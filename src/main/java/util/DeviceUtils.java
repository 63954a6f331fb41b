package util;

import android.app.Application;
import android.os.Build;

public class DeviceUtils {

    /**
     * The device part of the User-Agent header, e.g. "Mozilla/5.0 (Linux; Android 9; Pixel 3)".
     */
    public static String getUserAgent(Application app) {
        return "Mozilla/5.0 (Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }
}
