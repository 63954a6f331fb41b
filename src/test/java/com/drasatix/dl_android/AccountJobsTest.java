/*
 * Robolectric tests that drive the app's account screens against the test server from
 * ServerTestBase. Each test seeds an account or a guest, then opens activities, types and clicks.
 * It then checks toasts, which activity opened next, and the server's own record fetched through
 * ApiService. In the tests that use it, asGuest runs before any screen opens, leaving the stored
 * guest user, channel list and token in place. The multi-step phone flows pass from one screen to
 * the next through next(), and the SMS code is read from what the server recorded.
 */
package com.drasatix.dl_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.api.ApiService;
import com.drasatix.dl_android.model.LoginInfo;
import com.drasatix.dl_android.model.UserModel;
import com.drasatix.dl_android.model.response.ResponseLogin;
import com.drasatix.dl_android.model.response.ResponseNone;
import com.drasatix.dl_android.model.response.ResponseOAuth;
import com.drasatix.dl_android.model.response.ResponseOption;
import com.drasatix.dl_android.model.response.ResponseResetPassword;
import com.google.gson.JsonObject;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.time.Duration;
import java.util.List;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.ServerTestBase;

/** Jobs 12-17: login, register, forgotten password, third-party sign-in, bindings, logout. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends ServerTestBase {

    /** The app's guest with the seeded channels, as Splash leaves it. */
    private void asGuest(String device) {
        // The user, token and token status in this device's option response are stored as the
        // logged-out guest, just as a first launch would leave them.
        ResponseOption.OptionData data = ok((Reply<ResponseOption> cb) -> ApiService.fetchDeviceOption(device, cb)).getData();
        UserModel user = data.getUser();
        user.setAccess_token(data.getAccess_token());
        user.setToken_status(data.getToken_status());
        user.setUser_nickname("未登录");
        LoginInfo.getInstance().setUserInfo(user, app);
        // This reads the whole raw channels resource as one string: the \A delimiter matches only
        // at the start of input, so next() returns everything.
        LoginInfo.getInstance().setChannelJson(new Scanner(app.getResources().openRawResource(R.raw.channels), "UTF-8")
                .useDelimiter("\\A").next(), app);
        // ApiService is reinitialised with the guest token last, so the requests that follow carry
        // it.
        ApiService.initWithToken(app, data.getAccess_token());
    }

    /** The Umeng stand-in's identities are made from this device id. */
    private void device(String androidId) {
        // This writes the secure ANDROID_ID setting; thirdPartySignIn checks that the openid it
        // sends ends with an underscore plus this id.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
    }

    private static <T extends Activity> T open(Class<T> type) {
        // setup() moves the activity through create, start and resume, and run(300) follows before
        // any check reads the screen.
        T activity = Robolectric.buildActivity(type).setup().get();
        run(300);
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        // performClick returns false when the view has no click listener, so a button wired to
        // nothing fails the test here instead of passing silently.
        assertTrue(activity.findViewById(id).performClick());
        run(100);
    }

    private void awaitToast(String expected) {
        await(expected, ShadowToast::getTextOfLatestToast);
    }

    private void awaitToast(int expected) {
        // The resource is resolved first, so both overloads compare plain text with the toast.
        awaitToast(app.getString(expected));
    }

    private static void awaitText(Activity activity, int id, String expected) {
        await(expected, () -> text(activity, id));
    }

    /** The user the requests' token names on the server. */
    private UserModel profile() {
        // This asks the server for the stored uid's profile with the current token, so checks see
        // the server's record rather than the cached LoginInfo.
        return ok((Reply<ResponseLogin> cb) -> ApiService.fetchUserProfile(LoginInfo.getInstance().getUid(), cb)).getData();
    }

    private List<ResponseOAuth.OAuthBean> serverBindings() {
        return ok((Reply<ResponseOAuth> cb) -> ApiService.fetchOAuthInfo(cb)).getData();
    }

    /** Phone and SMS code, from the phone step on; returns the screen the code step opens. */
    private Activity phoneCode(Activity phoneStep, String phone) {
        type(phoneStep, R.id.phone_et_phone, phone);
        click(phoneStep, R.id.phone_next_step);
        // next(phoneStep) is the activity that this step started, and the code screen must echo
        // the phone that was typed.
        Activity codeStep = next(phoneStep);
        assertEquals(phone, text(codeStep, R.id.verification_tv_phone));
        // The code is the last one the server recorded for this phone.
        type(codeStep, R.id.verification_code_view, server.lastSmsCode(phone));
        click(codeStep, R.id.verification_next_step);
        return next(codeStep);
    }

    /** Phone, SMS code and password, from the phone step on; returns the screen the last step opens. */
    private Activity phoneCodePassword(Activity phoneStep, String phone, String password) {
        // The screen after the code reuses the phone step's layout, now asking for a password,
        // hence the phone_et_password and phone_next_step ids.
        Activity passwordStep = phoneCode(phoneStep, phone);
        type(passwordStep, R.id.phone_et_password, password);
        click(passwordStep, R.id.phone_next_step);
        return next(passwordStep);
    }

    private void login(LoginActivity login, String phone, String password) {
        type(login, R.id.login_et_phone, phone);
        type(login, R.id.login_et_password, password);
        // No waiting happens after the click, so callers follow it with awaitToast or next.
        click(login, R.id.login_btn_login);
    }

    @Test
    public void login() {
        String phone = "13900090001";
        // The account exists first, then the app runs as a guest on a device id of its own.
        register(phone, "secret1");
        asGuest("login-device");
        MainActivity main = open(MainActivity.class);
        assertEquals(app.getString(R.string.no_login), text(main, R.id.tab_mine_name));
        // This counts the feed requests so far, so the end of the test can show that login reloads
        // the feed.
        int feedRequests = server.received("api/Post").size();

        LoginActivity login = open(LoginActivity.class);
        View button = login.findViewById(R.id.login_btn_login);
        type(login, R.id.login_et_phone, phone);
        // With this password the button stays disabled; the check runs before any request is made.
        type(login, R.id.login_et_password, " 12345 ");
        assertFalse(button.isEnabled());
        login(login, phone, "wrong1");
        awaitToast("手机号或密码错误");
        // A wrong password must leave the guest in place.
        assertFalse(LoginInfo.getInstance().isLogin());

        login(login, phone, "secret1");
        // A successful login goes on to MainActivity. The main screen already open then shows the
        // stored nickname and requests the feed again.
        assertTrue(next(login) instanceof MainActivity);
        assertTrue(LoginInfo.getInstance().isLogin());
        assertEquals(phone, profile().getMobile());
        assertEquals(LoginInfo.getInstance().getUserBean().getUser_nickname(), text(main, R.id.tab_mine_name));
        assertTrue(server.received("api/Post").size() > feedRequests);
    }

    @Test
    public void register() {
        // This phone is registered up front, so the register flow must refuse it.
        register("13900090011", "secret1");
        asGuest("register-device");
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.login_tv_register);
        Activity phoneStep = next(login);
        assertEquals(app.getString(R.string.register), text(phoneStep, R.id.phone_title));
        type(phoneStep, R.id.phone_et_phone, "13900090011");
        click(phoneStep, R.id.phone_next_step);
        awaitToast(R.string.phone_is_bind_login_or_find_password);

        String phone = "13900090012";
        type(phoneStep, R.id.phone_et_phone, phone);
        click(phoneStep, R.id.phone_next_step);
        Activity codeStep = next(phoneStep);
        View resend = codeStep.findViewById(R.id.verification_resend);
        // Resend stays disabled while the countdown runs.
        assertFalse(resend.isEnabled());
        // Idling the main looper for 120 seconds of virtual time lets the countdown finish, after
        // which the resend label reads regain_verification_code.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        assertEquals(app.getString(R.string.regain_verification_code), text(codeStep, R.id.verification_resend));
        int sent = server.received("api/Open/verificationCode").size();
        click(codeStep, R.id.verification_resend);
        // Clicking resend disables it again and sends exactly one more code request.
        await(false, resend::isEnabled);
        assertEquals(sent + 1, server.received("api/Open/verificationCode").size());
        type(codeStep, R.id.verification_code_view, server.lastSmsCode(phone));
        click(codeStep, R.id.verification_next_step);

        Activity passwordStep = next(codeStep);
        assertEquals(app.getString(R.string.set_password), text(passwordStep, R.id.phone_title));
        // blanks pass the six-character watcher but are no password (an empty one only checks the code)
        type(passwordStep, R.id.phone_et_password, "      ");
        click(passwordStep, R.id.phone_next_step);
        awaitToast(R.string.please_input_password);
        type(passwordStep, R.id.phone_et_password, "newpass1");
        click(passwordStep, R.id.phone_next_step);
        assertTrue(next(passwordStep) instanceof MainActivity);
        assertTrue(LoginInfo.getInstance().isLogin());
        assertEquals(phone, profile().getMobile());
        // The password set in the flow logs in directly through the API.
        ok((Reply<ResponseLogin> cb) -> ApiService.login(phone, "newpass1", cb));

        // a code step that is quit stops its timer with it
        ActivityController<VerificationCodeActivity> quit = Robolectric.buildActivity(VerificationCodeActivity.class, codeStep.getIntent()).setup();
        // The screen is destroyed before the 120 seconds pass, so a timer left running would have
        // re-enabled resend; the assertion shows it stays disabled.
        quit.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        assertFalse(quit.get().findViewById(R.id.verification_resend).isEnabled());
    }

    @Test
    public void forgotPassword() {
        String phone = "13900090021";
        register(phone, "oldpass1");
        asGuest("forgot-device");
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.login_tv_forget);
        Activity phoneStep = next(login);
        assertEquals(app.getString(R.string.get_password), text(phoneStep, R.id.phone_title));
        // A phone with no account is refused at the phone step.
        type(phoneStep, R.id.phone_et_phone, "13900090029");
        click(phoneStep, R.id.phone_next_step);
        awaitToast(R.string.phone_is_not_register_register_first);

        // After a reset the flow lands back on LoginActivity, hence the cast.
        LoginActivity again = (LoginActivity) phoneCodePassword(phoneStep, phone, "newpass1");
        awaitToast(R.string.password_modify_success_login_again);
        // The old password must now fail and the new one succeed.
        login(again, phone, "oldpass1");
        awaitToast("手机号或密码错误");
        login(again, phone, "newpass1");
        assertTrue(next(again) instanceof MainActivity);
        assertEquals(phone, profile().getMobile());
    }

    @Test
    public void thirdPartySignIn() {
        device("thirdsignin");
        // buttons[i] and platforms[i] pair each sign-in button with the platform name that its
        // request must carry.
        int[] buttons = {R.id.login_iv_wechat, R.id.login_iv_qq, R.id.login_iv_weibo};
        String[] platforms = {"weixin", "qq", "weibo"};
        for (int i = 0; i < buttons.length; i++) {
            // Each iteration uses a new guest on its own device id, so every platform starts
            // logged out.
            asGuest("third-device-" + i);
            LoginActivity login = open(LoginActivity.class);
            click(login, buttons[i]);
            assertTrue(next(login) instanceof MainActivity);
            // The last thirdLogin body the server received is the one this click sent.
            List<JsonObject> sent = server.received("api/Open/thirdLogin");
            JsonObject last = sent.get(sent.size() - 1);
            assertEquals(platforms[i], last.get("platform").getAsString());
            // The openid ends with _thirdsignin, the id set by device() above.
            assertTrue(last.get("openid").getAsString().endsWith("_thirdsignin"));
            assertTrue(LoginInfo.getInstance().isLogin());
            assertEquals(last.get("nickname").getAsString(), profile().getUser_nickname());
            // After a third-party sign-in the app prompts the user to bind a phone.
            AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(prompt.isShowing());
            assertEquals(app.getString(R.string.phone_bind_tips_content), shadowOf(prompt).getMessage().toString());
        }
    }

    @Test
    public void bindings() {
        device("bindings");
        String phone = "13900090041";
        signIn(phone);
        BindingActivity binding = open(BindingActivity.class);
        assertEquals(phone, text(binding, R.id.binding_phone));
        int[][] rows = {{R.id.binding_btn_wechat, R.id.binding_wechat_name}, {R.id.binding_btn_qq, R.id.binding_qq_name},
                {R.id.binding_btn_sina, R.id.binding_sina_name}};
        for (int[] row : rows) {
            // Each row starts unbound and is bound, then unbound. The server holds one binding
            // after the bind and none after the unbind, so the rows never overlap.
            awaitText(binding, row[1], app.getString(R.string.not_bind));
            click(binding, row[0]);
            awaitText(binding, row[0], app.getString(R.string.unbind));
            assertEquals(1, serverBindings().size());
            // The row shows the nickname the server stored for the binding.
            assertEquals(serverBindings().get(0).getNickname(), text(binding, row[1]));
            click(binding, row[0]);
            awaitText(binding, row[0], app.getString(R.string.bind));
            assertEquals(app.getString(R.string.unbind_success), ShadowToast.getTextOfLatestToast());
            assertEquals(0, serverBindings().size());
        }
    }

    /** A guest signs in with a platform's button and follows the prompt to the phone step of binding a phone. */
    private Activity bindPhoneStep(int platformButton) {
        LoginActivity login = open(LoginActivity.class);
        click(login, platformButton);
        Activity main = next(login);
        // Accepting the bind-phone prompt opens the binding screen from main.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Activity binding = next(main);
        // An account made only through a platform has no phone yet.
        assertEquals(app.getString(R.string.not_bind), text(binding, R.id.binding_phone));
        click(binding, R.id.binding_btn_phone);
        Activity phoneStep = next(binding);
        assertEquals(app.getString(R.string.bind), text(phoneStep, R.id.phone_title));
        return phoneStep;
    }

    @Test
    public void bindPhoneAfterThirdPartySignIn() {
        device("bindphone");
        asGuest("bindphone-device");
        String phone = "13900090051";
        // A phone with no account needs both the code and a password.
        Activity bound = phoneCodePassword(bindPhoneStep(R.id.login_iv_qq), phone, "bindpass1");
        awaitToast(R.string.bind_phone_success);
        assertTrue(bound instanceof BindingActivity);
        assertEquals(phone, text(bound, R.id.binding_phone));
        assertEquals(phone, profile().getMobile());
        // The phone joined the account that came from the platform sign-in, whose binding stays in
        // place.
        assertEquals("qq", serverBindings().get(0).getApp_platform());
        ok((Reply<ResponseLogin> cb) -> ApiService.login(phone, "bindpass1", cb));

        // a Weibo user binds the same phone, which has an account now: the code alone joins that account
        asGuest("bindphone-device-2");
        bound = phoneCode(bindPhoneStep(R.id.login_iv_weibo), phone);
        awaitToast(R.string.bind_phone_success);
        awaitText(bound, R.id.binding_phone, phone);
        // After joining, the binding screen shows the phone and both platform bindings as bound.
        awaitText(bound, R.id.binding_btn_qq, app.getString(R.string.unbind));
        awaitText(bound, R.id.binding_btn_sina, app.getString(R.string.unbind));
    }

    @Test
    public void alipay() throws Exception {
        signIn("13900090061");
        BindingActivity binding = open(BindingActivity.class);
        // unbound: AuthTask gets the auth request as the server signed it; without Alipay's service
        // it answers resultStatus 4000 with no result, which the app reports and binds nothing
        click(binding, R.id.binding_btn_alipay);
        awaitToast("authCode:null");
        assertEquals(0, serverBindings().size());

        // bound as after a granted authorisation, but no real name yet
        ok((Reply<ResponseOption> cb) -> ApiService.thirdPartyLogin(SHARE_MEDIA.ALIPAY, "", "2088000000000001", "", "2088000000000001",
                "", "", "{}", cb));
        binding = open(BindingActivity.class);
        awaitText(binding, R.id.binding_btn_alipay, app.getString(R.string.wait_complete));
        // While the real name is missing, the button opens the form that completes the user's
        // info.
        click(binding, R.id.binding_btn_alipay);
        Activity complete = next(binding);
        type(complete, R.id.complete_info_name, "张三");
        type(complete, R.id.complete_info_id_no, "11010519491231002X");
        click(complete, R.id.complete_info_submit);
        await(true, complete::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(complete).getResultCode());
        // Robolectric does not route a finished activity's result back by itself, so receiveResult
        // hands RESULT_OK to the binding screen, which then shows unbind.
        shadowOf(binding).receiveResult(complete.getIntent(), Activity.RESULT_OK, null);
        awaitText(binding, R.id.binding_btn_alipay, app.getString(R.string.unbind));
        assertEquals("张三", profile().getReal_name());
    }

    @Test
    public void logout() {
        signIn("13900090071");
        MainActivity main = open(MainActivity.class);
        SettingsActivity settings = open(SettingsActivity.class);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.setting_btn_logout).getVisibility());
        click(settings, R.id.setting_btn_logout);
        // Logout opens login and finishes settings, and the main screen already open drops back to
        // the not-logged-in label.
        assertTrue(next(settings) instanceof LoginActivity);
        assertTrue(settings.isFinishing());
        assertFalse(LoginInfo.getInstance().isLogin());
        assertEquals(app.getString(R.string.no_login), text(main, R.id.tab_mine_name));
        // the server dropped the old token: only the guest's token is served
        UserModel guest = profile();
        // The profile fetched with the token now in use has no phone and carries the stored uid,
        // so that token belongs to a guest.
        assertEquals("", guest.getMobile());
        assertEquals(LoginInfo.getInstance().getUid(), "" + guest.getId());
    }

    @Test
    public void tokenInvalidFallsBackToGuest() {
        String phone = "13900090081";
        signIn(phone);
        // the password is changed elsewhere, which ends every session of the user
        ok((Reply<ResponseNone> cb) -> ApiService.requestSmsCode(phone, cb));
        ok((Reply<ResponseResetPassword> cb) -> ApiService.resetPassword(phone, "other12", server.lastSmsCode(phone), cb));
        // Opening the binding screen sends a request with the token that the server no longer
        // accepts.
        open(BindingActivity.class);
        // This waits until the stored user's mobile is empty, that is, until the app has replaced
        // the user with a guest.
        await("", () -> LoginInfo.getInstance().getUserBean().getMobile());
        assertFalse(LoginInfo.getInstance().isLogin());
        // The stored uid matches the server's user for the current token, so the new guest token
        // is the one in use.
        assertEquals(LoginInfo.getInstance().getUid(), "" + profile().getId());
    }
}
