/*
 * Keeps the logged-in user in one static UserModel, loads it from the "dl_user" SharedPreferences
 * file when the singleton is first built and writes it back there. setUserInfo and clear change
 * the user and then call saveInstance, which writes every field and reads them all back. The same
 * file also holds a channel JSON string and a saved version code.
 */
package com.drasatix.dl_android.model;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.drasatix.dl_android.DLApp;
import com.drasatix.dl_android.R;
import com.midero.libcommon.utils.AppUtils;

/**
 * 管理用户登录后的信息
 */

public class LoginInfo {

    /**
     * One private file is shared by the user fields, the channel JSON and the version code.
     */
    public final static String SP_NAME = "dl_user";

    public final static String IS_FIRST_INSTALL = "IS_FIRST_INSTALL";

    private static final String CHANNEL_JSON = "CHANNEL_JSON";

    private static final String VERSION_SAVED = "VERSION_SAVED";

    /**
     * Volatile, so the unlocked null check in getInstance cannot see an object that is only partly
     * built.
     */
    private static volatile LoginInfo instance;

    /**
     * Each construction replaces the static user with an empty UserModel, so only getInstance
     * should call this.
     */
    private LoginInfo() {
        userBean = new UserModel();
    }

    /**
     * Swaps in the new user, writes it to storage and returns this so calls can be chained.
     */
    public LoginInfo setUserInfo(UserModel userBean, Context context) {
        LoginInfo.userBean = userBean;
        saveInstance(context);
        return this;
    }

    /**
     * Double-checked locking: the lock is taken only while instance is null, and the field is set
     * only after the stored user has been loaded.
     */
    public static LoginInfo getInstance() {
        if (instance == null) {
            synchronized (LoginInfo.class) {
                if (instance == null) {
                    // published only once the stored user is loaded
                    LoginInfo loaded = new LoginInfo();
                    loaded.getLoginInfo(DLApp.getInstance());
                    instance = loaded;
                }
            }
            return instance;
        }
        return instance;
    }

    public String getAccessToken() {
        return userBean.getAccess_token();
    }

    public UserModel getUserBean() {
        return userBean;
    }

    /**
     * Turns the numeric id into text, for example 42 becomes "42".
     */
    public String getUid() {
        return String.valueOf(userBean.getId());
    }

    /**
     * A token status of 10 counts as logged in; the clear and load defaults use 5, which does not.
     */
    public boolean isLogin() {
        return userBean.getToken_status() == 10;
    }

    /**
     * Counts as bound once a non-empty mobile number is stored.
     */
    public boolean isBindPhone() {
        return !TextUtils.isEmpty(userBean.getMobile());
    }

    /**
     * SP文件相关常量字段
     */
    private static final String _1_USER_ID_INT = "USER_ID";
    /**
     * These keys must match in saveInstance and getLoginInfo, in both name and type, because
     * SharedPreferences throws ClassCastException when a key is read as a different type.
     */
    private static final String _2_ACCESS_TOKEN_STRING = "ACCESS_TOKEN";
    private static final String _3_TOKEN_STATUS_INT = "TOKEN_STATUS";
    private static final String _4_USER_TYPE_INT = "USER_TYPE";
    private static final String _5_GENDER_INT = "GENDER";
    private static final String _6_GENDER_TEXT = "GENDER_TEXT";
    private static final String _7_SCORE_INT = "SCORE";
    private static final String _8_SCORE_TOTAL_INT = "SCORE_TOTAL";
    private static final String _9_BALANCE_STRING = "BALANCE";
    private static final String _10_CASH_TOTAL_FLOAT = "CASH_TOTAL";
    private static final String _11_USER_STATUS_INT = "USER_STATUS";
    private static final String _12_CONSTELLATION_INT = "CONSTELLATION";
    private static final String _13_CONSTELLATION_TEXT = "CONSTELLATION_TEXT";
    private static final String _14_USER_LOGIN_STRING = "USER_LOGIN";
    private static final String _15_USER_NICKNAME = "USER_NICKNAME";
    private static final String _16_USER_EMAIL = "USER_EMAIL";
    private static final String _17_AVATAR = "AVATAR";
    private static final String _18_LAST_LOGIN_TIME = "LAST_LOGIN_TIME";
    private static final String _19_CREATE_TIME = "CREATE_TIME";
    private static final String _20_UPDATE_TIME = "UPDATE_TIME";
    private static final String _21_INVITE_CODE = "INVITE_CODE";
    private static final String _22_USER_CITY = "USER_CITY";
    private static final String _23_MOBILE = "MOBILE";
    private static final String _24_ID_NAME = "ID_NAME";
    private static final String _25_ID_NO = "ID_NO";


    /**
     * 用户实体类
     */

    private static UserModel userBean;


    /**
     * 保存 登录后的用户信息
     */

    public void saveInstance(Context context) {
        // Every field goes into one editor and is committed with a single apply.
        SharedPreferences.Editor sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
        sp.putInt(_1_USER_ID_INT, userBean.getId());
        String accessToken = userBean.getAccess_token();
        // An empty token leaves the token already stored in place, and the reload below then puts
        // that stored token back into userBean.
        if (!TextUtils.isEmpty(accessToken)) {
            sp.putString(_2_ACCESS_TOKEN_STRING, accessToken);
        }
        sp.putInt(_3_TOKEN_STATUS_INT, userBean.getToken_status());
        sp.putInt(_4_USER_TYPE_INT, userBean.getUser_type());
        sp.putInt(_5_GENDER_INT, userBean.getGender());
        sp.putString(_6_GENDER_TEXT, userBean.getGender_text());
        sp.putInt(_7_SCORE_INT, userBean.getScore());
        sp.putInt(_8_SCORE_TOTAL_INT, userBean.getScore_total());
        sp.putString(_9_BALANCE_STRING, userBean.getBalance());
        sp.putFloat(_10_CASH_TOTAL_FLOAT, userBean.getCash_total());
        sp.putInt(_11_USER_STATUS_INT, userBean.getUser_status());
        sp.putInt(_12_CONSTELLATION_INT, userBean.getConstellation());
        sp.putString(_13_CONSTELLATION_TEXT, userBean.getConstellation_text());
        sp.putString(_14_USER_LOGIN_STRING, userBean.getUser_login());
        sp.putString(_15_USER_NICKNAME, userBean.getUser_nickname());
        sp.putString(_16_USER_EMAIL, userBean.getUser_email());
        sp.putString(_17_AVATAR, userBean.getAvatar());
        sp.putString(_18_LAST_LOGIN_TIME, userBean.getLast_login_time());
        sp.putString(_19_CREATE_TIME, userBean.getCreate_time());
        sp.putString(_20_UPDATE_TIME, userBean.getUpdate_time());
        sp.putString(_22_USER_CITY, userBean.getUser_city());
        sp.putString(_21_INVITE_CODE, userBean.getInvite_code());
        sp.putString(_23_MOBILE, userBean.getMobile());
        sp.putString(_24_ID_NAME, userBean.getReal_name());
        sp.putString(_25_ID_NO, userBean.getCardid());
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the reload below already sees the new values.
        sp.apply();
        // Reading the values back makes userBean match what was stored, including the token kept
        // by the check above.
        getLoginInfo(AppUtils.getApplication());
    }

    /**
     * Signs out by setting status 5 and resetting the nickname, score, balance, cash total and
     * avatar, then saving. The id, token and other fields keep their values.
     */
    public void clear(Context context) {
        userBean.setToken_status(5);
        userBean.setUser_nickname(context.getString(R.string.no_login));
        userBean.setScore_total(0);
        userBean.setScore(0);
        userBean.setToken_status(5);
        userBean.setBalance("0.00");
        userBean.setCash_total(0);
        userBean.setAvatar("");
        saveInstance(context);
    }

    /**
     * 获取保存的用户数据
     *
     * @param application application
     */
    private void getLoginInfo(Application application) {
        SharedPreferences sp = application.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // With no stored user id, userBean is left unchanged, which on first launch is the empty
        // UserModel.
        if (!sp.contains(_1_USER_ID_INT)) {
            return;
        }
        // Each default stands for a missing key: -1 for ids and codes, 5 for the token status,
        // "0.00" for the balance, and 0 or an empty string for the rest.
        userBean.setId(sp.getInt(_1_USER_ID_INT, -1));
        userBean.setAccess_token(sp.getString(_2_ACCESS_TOKEN_STRING, ""));
        userBean.setToken_status(sp.getInt(_3_TOKEN_STATUS_INT, 5));
        userBean.setUser_type(sp.getInt(_4_USER_TYPE_INT, -1));
        userBean.setGender(sp.getInt(_5_GENDER_INT, -1));
        userBean.setGender_text(sp.getString(_6_GENDER_TEXT, ""));
        userBean.setScore(sp.getInt(_7_SCORE_INT, 0));
        userBean.setScore_total(sp.getInt(_8_SCORE_TOTAL_INT, 0));
        userBean.setBalance(sp.getString(_9_BALANCE_STRING, "0.00"));
        userBean.setCash_total(sp.getFloat(_10_CASH_TOTAL_FLOAT, 0.0f));
        userBean.setUser_status(sp.getInt(_11_USER_STATUS_INT, -1));
        userBean.setConstellation(sp.getInt(_12_CONSTELLATION_INT, -1));
        userBean.setConstellation_text(sp.getString(_13_CONSTELLATION_TEXT, ""));
        userBean.setUser_login(sp.getString(_14_USER_LOGIN_STRING, ""));
        userBean.setUser_nickname(sp.getString(_15_USER_NICKNAME, ""));
        userBean.setUser_email(sp.getString(_16_USER_EMAIL, ""));
        userBean.setAvatar(sp.getString(_17_AVATAR, ""));
        userBean.setLast_login_time(sp.getString(_18_LAST_LOGIN_TIME, ""));
        userBean.setCreate_time(sp.getString(_19_CREATE_TIME, ""));
        userBean.setUpdate_time(sp.getString(_20_UPDATE_TIME, ""));
        userBean.setInvite_code(sp.getString(_21_INVITE_CODE, ""));
        userBean.setUser_city(sp.getString(_22_USER_CITY, ""));
        userBean.setMobile(sp.getString(_23_MOBILE, ""));
        userBean.setReal_name(sp.getString(_24_ID_NAME, ""));
        userBean.setCardid(sp.getString(_25_ID_NO, ""));
    }

    public void setChannelJson(String channelJson, Context context) {
        // Null or empty JSON is ignored, so an earlier stored value is never cleared here.
        if (TextUtils.isEmpty(channelJson)) {
            return;
        }
        SharedPreferences.Editor sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
        sp.putString(CHANNEL_JSON, channelJson);
        sp.apply();
    }

    public String getChannelJson(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // Returns an empty string only when no channel JSON has ever been stored.
        if (!sp.contains(CHANNEL_JSON)) {
            return "";
        }
        return sp.getString(CHANNEL_JSON, "");
    }

    public int getSavedVersionCode(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        if (!sp.contains(VERSION_SAVED)) {
            // When nothing is stored, the version code is 1.
            return 1;
        }
        return sp.getInt(VERSION_SAVED, 1);
    }

    public void setSavedVersionCode(Context context, int versionCode) {
        // Values of 1 or less are not written, so 1 works as both the floor and the default.
        if (versionCode <= 1) {
            return;
        }
        SharedPreferences.Editor sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
        sp.putInt(VERSION_SAVED, versionCode);
        sp.apply();
    }
}
