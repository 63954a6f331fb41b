package com.drasatix.dl_android;

import android.app.Application;

import app.api.ApiService;
import com.midero.libcommon.utils.AppUtils;

/** The application: the process-wide instance that the code reaches through getInstance. */
public class DLApp extends Application {

  private static DLApp instance;

  public static DLApp getInstance() {
    return instance;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    instance = this;
    AppUtils.init(this);
    ApiService.init(this);
  }
}
