/*
 * Holds app-wide string constants: storage directories for pictures and for the network cache, an
 * invite action string, the header name for interface signatures, a user-agent suffix, web page
 * URL templates, an invite share link prefix and a user preferences name. Each URL template
 * carries one %s for an access token, to be filled with String.format. Several EMPTY_ constants
 * hold empty strings; UploadPresenterImpl reads EMPTY_LOWER_F as a nickname and USER_PREFS_NAME
 * for its device id provider.
 */
package app.constant;

public class AppConstants {

    public static final String EMPTY_A = "";

    public static final String PICS_PATH = "/SampleApp/Pics/";
    /**
     * Unlike PICS_PATH, this path has no trailing slash, so a separator is needed before a file
     * name is joined on.
     */
    public static final String COMPRESSED_PICS_PATH = "/SampleApp/Pics/Compressed";

    public static final String NET_CACHE_PATH = "/SampleApp/Cache/Net/";

    public static final String EMPTY_E = "";

    public static final String EMPTY_F = "";
    //邀请好友跳转
    public static final String INVITE_FRIEND_ACTION = "com.sampleapp://action/inviteFriend";

    public static final String EMPTY_LOWER_A = "";
    //接口签名
    public static final String SIGN_HEADER_NAME = "DL-Sign";

    /**
     * The value starts with a space, so it can be appended directly after another agent string.
     */
    public static final String USER_AGENT =  " SampleApp/android/1.1.0";

    public static final String EMPTY_D = "";

    public static final String EMPTY_LOWER_E = "";

    public static final String EMPTY_LOWER_F = "";

    public static final String EMPTY_LOWER_G = "";

    public static final String EMPTY_LOWER_H = "";

    public static final String EMPTY_LOWER_I = "";

    public static final String EMPTY_LOWER_J = "";

    public static final String EMPTY_LOWER_K = "";

    public static final String EMPTY_LOWER_L = "";

    public static final String EMPTY_LOWER_M = "";


    public static final String EMPTY_LOWER_N = "";

    public static final String EMPTY_LOWER_O = "";

    public static final String EMPTY_LOWER_P = "";

    /**
     * The link ends with the invite_code parameter, so the code is appended straight onto it.
     */
    public static final String SHARE_INVITE_URL = "https://m.sampleapp.example/vue/post/share.html?invite_code=";

    public static final String EMPTY_LOWER_R = "";



    /**
     * The single %s is replaced by the access token through String.format; the same holds for the
     * four templates below.
     */
    public static final String AGREEMENT_URL =  "https://m.sampleapp.example/vue/post/agreement?access_token=%s&deviceType=android";

    public static final String MALL_URL =  "https://m.sampleapp.example/vue/post/mall?access_token=%s&deviceType=android";

    public static final String TASK_URL =  "https://m.sampleapp.example/vue/post/task?access_token=%s&deviceType=android";

    public static final String INVITE_URL =  "https://m.sampleapp.example/vue/post/invite?access_token=%s&deviceType=android";

    public static final String EMPTY_LOWER_W = "";

    public static final String PROCESS_URL =  "https://m.sampleapp.example/vue/post/process?access_token=%s&deviceType=android";

    public static final String EMPTY_LOWER_Y = "";

    /**
     * DeviceIdProvider in UploadPresenterImpl receives this name when it reads the device id.
     */
    public static final String USER_PREFS_NAME = "dl_user";

}
