package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for Umeng share's UMShareAPI: a plain sign-in that does not reach the platforms. A
 * platform's sign-in completes on the main thread with an identity made from the platform and
 * this device (ANDROID_ID, or an id kept per install), and is remembered until deleteOauth.
 */
public class UMShareAPI {

    private static UMShareAPI instance;

    private final Context context;
    private final SharedPreferences prefs;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext();
        prefs = this.context.getSharedPreferences("umeng_socialize", Context.MODE_PRIVATE);
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) instance = new UMShareAPI(context);
        return instance;
    }

    /** The stand-in signs in by itself, so every platform counts as installed. */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return true;
    }

    public boolean isAuthorize(Activity activity, SHARE_MEDIA platform) {
        return prefs.getBoolean(platform.name(), false);
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        handler.post(() -> {
            listener.onStart(platform);
            prefs.edit().putBoolean(platform.name(), true).apply();
            String device = deviceId();
            String id = platform.name().toLowerCase() + "_" + device;
            Map<String, String> info = new HashMap<>();
            info.put("uid", id);
            info.put("name", platform.name().toLowerCase() + device.substring(0, Math.min(6, device.length())));
            info.put("iconurl", "");
            if (platform == SHARE_MEDIA.WEIXIN) info.put("unionid", "union_" + id);
            listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, info);
        });
    }

    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        prefs.edit().remove(platform.name()).apply();
        if (listener != null)
            handler.post(() -> listener.onComplete(platform, UMAuthListener.ACTION_DELETE, new HashMap<String, String>()));
    }

    /** Sign-in and sharing finish without another activity, so there is no result to deliver. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }

    private String deviceId() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null) {
            id = prefs.getString("install_id", null);
            if (id == null) {
                id = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("install_id", id).apply();
            }
        }
        return id;
    }
}
