/*
 * Logs the user in through a third-party platform via the share SDK. It first makes sure the QQ or
 * WeChat app is installed, then requests the user's profile for the platform. On success it hands
 * the profile fields to the callback through onBind, then calls onFinished(true). Each failure or
 * cancel shows a toast and calls onFinished(false), and onBind is not called.
 */
package com.drasatix.dl_android.utils;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.util.Log;

import com.drasatix.dl_android.R;
import com.midero.libcommon.utils.ToastUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.json.JSONObject;

public class ThirdLoginHelper {

    private static final String LOG_TAG = "ThirdLoginHelper";

    public static void loginWithPlatform(Activity activity, final SHARE_MEDIA platform, @NonNull final ThirdLoginCallback callback) {
        // Only QQ and WeChat stop here when their app is missing; any other platform goes on to
        // the SDK even without its app.
        if (!UMShareAPI.get(activity).isInstall(activity, platform)) {
            if (platform == SHARE_MEDIA.QQ) {
                ToastUtils.show(R.string.install_qq_first);
                callback.onFinished(false);
                return;
            } else if (platform == SHARE_MEDIA.WEIXIN) {
                ToastUtils.show(R.string.install_wechat_first);
                callback.onFinished(false);
                return;
            }
        }
        UMShareAPI.get(activity).getPlatformInfo(activity, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA shareMedia, int i, Map<String, String> map) {
                // the returned params include access tokens, so they are not logged
                Log.i(LOG_TAG, "onComplete: bindThirdLogin ========  " + platform);
                // The whole profile map is serialized to JSON and passed on as rawObject.
                JSONObject jsonObject = new JSONObject(map);
                String wechatUnionId = "";
                // The union id is read only for WeChat; every other platform passes an empty
                // string.
                if (shareMedia == SHARE_MEDIA.WEIXIN) {
                    wechatUnionId = map.get("unionid");
                }
                // onBind always runs before onFinished(true), so the caller has the profile when
                // it is told the login succeeded.
                callback.onBind(shareMedia, map.get("uid"), wechatUnionId, map.get("name"), map.get("iconurl"), jsonObject.toString());
                callback.onFinished(true);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                // Shows the SDK error's own localized message instead of a fixed string.
                ToastUtils.show(throwable.getLocalizedMessage());
                callback.onFinished(false);
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                ToastUtils.show(R.string.canceled);
                callback.onFinished(false);
            }
        });
    }

    public interface ThirdLoginCallback {
        void onBind(SHARE_MEDIA shareMedia, String openId, String unionId, String name, String iconUrl, String rawObject);

        void onFinished(boolean success);
    }

}
