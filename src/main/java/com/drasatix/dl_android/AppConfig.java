package com.drasatix.dl_android;

/**
 * Description: 自动生成的打包配置文件！！！
 */
public final class AppConfig {
  /**
   * Values fixed at packaging time. DEBUG and IS_DEBUG_SERVER are false, matching the release
   * BUILD_TYPE.
   */
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.drasatix.dl_android";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "official_1000";
  public static final int VERSION_CODE = 4;
  public static final String VERSION_NAME = "1.1.0";

  public static final String WEB_URL = "https://m.app.example";
  /** The system property dl.api.url points the app at another server, e.g. a local test server. */
  public static final String API_URL = System.getProperty("dl.api.url", "https://api.app.example");
  public static final boolean IS_DEBUG_SERVER = false;
  public static final String UMENG_APP_KEY = "YOUR_APP_KEY";
}
