/*
 * Holds the platform name strings for third-party login, together with five consecutive int
 * request codes numbered 17 through 21.
 */
package app.constant;

public class LoginType {

    //weixin 微信
    public static final String PLATFORM_WEIXIN = "weixin";

    //weibo 微博
    public static final String PLATFORM_WEIBO = "weibo";

    //qq 手机QQ
    public static final String PLATFORM_QQ = "qq";

    //alipay 支付宝
    public static final String PLATFORM_ALIPAY = "alipay";


    public static final int REQUEST_CODE_A = 17;
    public static final int REQUEST_CODE_B = 18;
    public static final int REQUEST_CODE_C = 19;
    public static final int REQUEST_CODE_D = 20;
    public static final int REQUEST_CODE_E = 21;
}
