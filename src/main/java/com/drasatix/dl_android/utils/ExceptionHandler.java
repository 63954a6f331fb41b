/*
 * Turns request failures into user feedback. Network errors show fixed messages, tip exceptions
 * show their own message, and others show the localized message. An invalid token clears the
 * stored login and fetches a guest token for this device. The guest path stores the returned user
 * and re-initializes ApiService with the new token.
 */
package com.drasatix.dl_android.utils;

import android.accounts.NetworkErrorException;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;

import com.drasatix.dl_android.DLApp;
import com.drasatix.dl_android.R;
import com.drasatix.dl_android.model.LoginInfo;
import com.drasatix.dl_android.model.UserModel;
import com.drasatix.dl_android.model.response.ResponseOption;
import com.midero.libcommon.utils.DeviceIdProvider;
import com.midero.libcommon.utils.ToastUtils;
import com.midero.libhttp.exceptions.NoNetworkException;
import com.midero.libhttp.exceptions.TipException;
import com.midero.libhttp.exceptions.TokenInvalidException;
import app.api.ApiService;
import net.callback.ApiCallback;

public class ExceptionHandler {
    private static final String TAG = "ExceptionHandler";

    /**
     * Branches are tried in order, so an exception matching several types takes the first one;
     * anything unmatched toasts getLocalizedMessage.
     */
    public static void handleException(Activity activity, Exception e){
        e.printStackTrace();
        Log.e(TAG, "===============>>>>>>> " + e.getMessage());
        if (e instanceof NoNetworkException){
            ToastUtils.show(R.string.no_network);
        }else if (e instanceof NetworkErrorException){
            ToastUtils.show(R.string.net_work_error);
        } else if (e instanceof TokenInvalidException){
            // The local login is cleared first, so until the guest request succeeds the app has no
            // stored user.
            LoginInfo.getInstance().clear(activity);
            loginAsGuest(activity);
        } else if (e instanceof TipException){
            ToastUtils.show(e.getMessage());
        }else {
            ToastUtils.show(e.getLocalizedMessage());
        }
    }

    @SuppressLint("MissingPermission")
    private static void loginAsGuest(Activity activity) {
        DeviceIdProvider deviceIdProvider = new DeviceIdProvider(activity, LoginInfo.SP_NAME);
        String deviceId = deviceIdProvider.getDeviceId();
        ApiService.fetchDeviceOption(deviceId, new ApiCallback<ResponseOption>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(ResponseOption result) {
                ResponseOption.OptionData data = result.getData();
                UserModel userModel = data.getUser();

                String access_token = data.getAccess_token();
                userModel.setAccess_token(access_token);
                // The guest user is saved with a fixed nickname and the new token, then ApiService
                // is re-initialized so later requests send that token.
                userModel.setUser_nickname("未登录");
                userModel.setToken_status(data.getToken_status());
                LoginInfo.getInstance().setUserInfo(userModel, activity);
                ApiService.initWithToken(DLApp.getInstance(),access_token);
            }

            @Override
            public void onError(Exception e, boolean isBizException) {

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }
        });
    }
}
