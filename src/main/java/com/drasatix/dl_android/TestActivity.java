/*
 * Exercises a few helpers. A click asks ActionGate for a permission and shows a toast on grant,
 * initViews creates a ShareHelper, reads the Android ID and initializes DeviceUtils, and a private
 * method sends a fixed feedback request.
 */
package com.drasatix.dl_android;

import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import app.api.ApiService;
import net.callback.ApiCallback;
import com.drasatix.dl_android.model.response.ResponseNone;
import com.drasatix.dl_android.utils.ActionGate;
import com.drasatix.dl_android.utils.ShareHelper;
import com.midero.libcommon.utils.DeviceUtils;
import com.midero.libcommon.utils.ToastUtils;

public class TestActivity extends BaseActivity {

  ImageView imageView;
  String imageUrl = "https://farm3.staticflickr.com/2894/32735073444_83b7a691dc_k.jpg";

  @Override protected int getLayoutId() {
    return R.layout.activity_income;
  }

  public void onClick(View view) {
    ActionGate.requestPermission(new ActionGate.GatedAction() {
      @Override public void onGranted() {
        ToastUtils.show("PermissionGranted");
      }
    });
  }

  private void sendTestFeedback(int ccid) {
    // Fixed content and contact strings are sent with the given ccid, and every callback ignores
    // its outcome.
    ApiService.sendFeedback("----content----", "----contact----",   ccid, new ApiCallback<ResponseNone>() {
      @Override public void onStart() {

      }

      @Override public void onLoadingChanged(boolean loading) {

      }

      @Override public void onSuccess(ResponseNone model) {

      }

      @Override public void onError(Exception exception, boolean canceled) {

      }
    });
  }

  @Override protected void initViews() {
    new ShareHelper(this);
    // The returned ID is discarded.
    Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    DeviceUtils.init(this);
  }
}
