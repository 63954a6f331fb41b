/*
 * Runs the startup screen. On first show it resets saved login data for one stored version code,
 * caches channel JSON from a raw resource, and then works through a chain of permission requests.
 * Storage is asked first, then a startup permission, then a follow-up permission, and a guest
 * token fetch starts just before the follow-up request. The launch is a delayed Runnable on a
 * Handler that is posted only once storage is settled, cancelled on pause and posted again on
 * resume. Boolean fields record how far the chain has got.
 */
package com.drasatix.dl_android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import app.api.ApiService;
import net.callback.ApiCallback;
import com.drasatix.dl_android.model.LoginInfo;
import com.drasatix.dl_android.model.UserModel;
import com.drasatix.dl_android.model.response.ResponseOption;
import com.drasatix.dl_android.utils.ActionGate;
import com.drasatix.dl_android.utils.ExceptionHandler;
import com.midero.libcommon.utils.DeviceIdProvider;
import com.midero.libcommon.utils.VersionUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class SplashActivity extends BaseActivity {

  /**
   * Static, so the retry count in loadGuestToken carries across instances of this activity within
   * the same process.
   */
  private static int loginRetryCount = 0;

  private Handler handler = new Handler();

  /**
   * Set once storage is granted or its second denial is accepted; updateLaunchTimer schedules a
   * launch only after this.
   */
  private boolean storageReady;
  /**
   * Set when the follow-up permission is answered either way; a successful token fetch schedules
   * the launch only after this.
   */
  private boolean followupAnswered;
  /**
   * Set by onRefused; the next updateLaunchTimer(false), for example from onResume, clears it and
   * asks for storage again.
   */
  private boolean storagePermissionRefused;
  private boolean storageRequested;

  Runnable launchRunnable = new Runnable() {

    @Override public void run() {
      // With no token yet, any pending launch is cancelled and a token is fetched. A successful
      // fetch posts the launch again only once followupAnswered is set.
      if (TextUtils.isEmpty(LoginInfo.getInstance().getAccessToken())) {
        handler.removeCallbacks(launchRunnable);
        loadGuestToken();
      } else {
        SharedPreferences spUser = getSharedPreferences(LoginInfo.SP_NAME, Context.MODE_PRIVATE);
        // A missing key defaults to true, so a fresh install goes to the guide screen.
        boolean firstInstall = spUser.getBoolean("IS_FIRST_INSTALL", true);
        if (firstInstall) {
          GuideActivity.start(mContext);
        } else {
          MainActivity.start(SplashActivity.this);
        }
      }
    }
  };

  ActionGate.GatedAction storageGranted;
  ActionGate.OnDeniedListener storageDenied;
  ActionGate.GatedAction permissionGranted;
  ActionGate.OnDeniedListener permissionDenied;
  ActionGate.GatedAction followupGranted;
  ActionGate.OnDeniedListener followupDenied;

  @Override protected int getLayoutId() {
    return R.layout.activity_splash;
  }

  @Override protected void initViews() {
    // Only a stored version code of exactly 1 triggers the reset; storing the current version code
    // afterwards stops it from repeating unless that code is also 1.
    if (LoginInfo.getInstance().getSavedVersionCode(mContext) == 1) {
      LoginInfo.getInstance().clear(mContext);
      LoginInfo.getInstance().setSavedVersionCode(mContext, VersionUtils.getVersionCode(mContext));
    }

    loadChannelConfig();

    requestStoragePermission();
  }

  private void requestStoragePermission() {
    storageGranted = new ActionGate.GatedAction() {

      @Override public void onGranted() {
        storageReady = true;
        requestStartupPermission();
      }
    };

    storageDenied = new ActionGate.OnDeniedListener() {

      @Override public void onDenied() {
        // On the first denial it asks again with the explanatory message and these same two
        // callbacks, and records that the retry happened; a second denial lets startup go on as
        // though storage were ready.
        if (!storageRequested) {
          ActionGate.requestStorage(getString(R.string.storage_permission_must_be_allowed_or_quit), storageGranted,
              storageDenied);
          storageRequested = true;
        } else {
          storageReady = true;
          requestStartupPermission();
        }
      }

      @Override public void onRefused() {
        storageRequested = true;
        storagePermissionRefused = true;
      }
    };
    ActionGate.requestStorage(getString(R.string.storage_permission_must_be_allowed_or_quit), storageGranted,
        storageDenied);
  }

  private void requestStartupPermission() {
    permissionGranted = new ActionGate.GatedAction() {

      @Override public void onGranted() {
        // Granted or denied, the startup permission leads to the same next step.
        requestFollowupPermission();
      }
    };

    permissionDenied = new ActionGate.OnDeniedListener() {

      @Override public void onDenied() {
        requestFollowupPermission();
      }
    };

    ActionGate.requestStartupPermission(permissionGranted, permissionDenied);
  }

  private void requestFollowupPermission() {
    // The token fetch starts before the follow-up dialog, so it can run while the user answers.
    loadGuestToken();

    followupGranted = new ActionGate.GatedAction() {

      @Override public void onGranted() {
        followupAnswered = true;
        updateLaunchTimer(false);
      }
    };

    followupDenied = new ActionGate.OnDeniedListener() {

      @Override public void onDenied() {
        followupAnswered = true;
        updateLaunchTimer(false);
      }
    };

    ActionGate.requestFollowupPermission(followupGranted, followupDenied);
  }

  private void loadChannelConfig() {
    if (TextUtils.isEmpty(LoginInfo.getInstance().getChannelJson(this))) {
      String json = readChannelJson();
      LoginInfo.getInstance().setChannelJson(json, SplashActivity.this);
    }
  }

  private String readChannelJson() {
    try {
      InputStream inputStream = getResources().openRawResource(R.raw.channels);
      ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
      byte[] buffer = new byte[1024];
      int len;
      // Copies the resource in 1024-byte chunks until read returns -1; any exception is printed
      // and the method falls through to return an empty string.
      while ((len = inputStream.read(buffer)) != -1) {
        outputStream.write(buffer, 0, len);
      }
      outputStream.close();
      inputStream.close();
      // Decodes the bytes with the platform default charset.
      return outputStream.toString();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return "";
  }

  @Override protected void onResume() {
    super.onResume();
    updateLaunchTimer(false);
  }

  @Override protected void onPause() {
    super.onPause();
    updateLaunchTimer(true);
  }

  private void updateLaunchTimer(boolean removeCallbacks) {
    // true only cancels a pending launch, as onPause needs; false is the path that may schedule
    // one.
    if (removeCallbacks) {
      handler.removeCallbacks(launchRunnable);
      return;
    }
    if (storagePermissionRefused) {
      requestStoragePermission();
      storagePermissionRefused = false;
      return;
    }
    if (storageReady) {
      // A launch already pending is replaced, so the next screen starts once.
      handler.removeCallbacks(launchRunnable);
      // launchRunnable runs 1500 ms after this post.
      handler.postDelayed(launchRunnable, 1500);
    }
  }

  @SuppressLint("MissingPermission") private void loadGuestToken() {
    // Makes no request when a token is already stored, so calls from both
    // requestFollowupPermission and launchRunnable are harmless once a token exists.
    if (!TextUtils.isEmpty(LoginInfo.getInstance().getAccessToken())) return;

    DeviceIdProvider deviceIdProvider = new DeviceIdProvider(mContext, LoginInfo.SP_NAME);
    String deviceId = deviceIdProvider.getDeviceId();
    ApiService.fetchDeviceOption(deviceId, new ApiCallback<ResponseOption>() {
      @Override public void onStart() {
      }

      @Override public void onLoadingChanged(boolean loading) {
      }

      @Override public void onSuccess(ResponseOption model) {
        ResponseOption.OptionData data = model.getData();
        UserModel userModel = data.getUser();
        String accessToken = data.getAccess_token();
        // The token and its status arrive in the response data next to the user, so they are
        // copied onto the user model before it is stored; the nickname is set to a fixed
        // placeholder.
        userModel.setAccess_token(accessToken);
        userModel.setToken_status(data.getToken_status());
        userModel.setUser_nickname("未登录");
        LoginInfo.getInstance().setUserInfo(userModel, SplashActivity.this);
        ApiService.initWithToken(DLApp.getInstance(), accessToken);
        // Schedules the launch only if the follow-up permission is already answered; otherwise
        // that answer's callback schedules it.
        if (followupAnswered) updateLaunchTimer(false);
      }

      @Override public void onError(Exception exception, boolean canceled) {
        // The post-increment compares the old count, so failures seen at counts 0 through 10
        // retry: 11 retries follow the first failure, and the twelfth failure goes to
        // ExceptionHandler.
        if (loginRetryCount++ <= 10) {
          loadGuestToken();
        } else {
          ExceptionHandler.handleException(mContext, exception);
        }
      }
    });
  }
}
