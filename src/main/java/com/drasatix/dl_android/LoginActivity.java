/*
 * A phone-and-password and third-party login screen that acts as the view for LoginPresenterImpl.
 * Text watchers on the two fields keep phoneValid and passwordValid current, and updateLoginButton
 * enables the login button only when both hold. Clicks send credentials or a SHARE_MEDIA platform
 * to the presenter, or open registration and password recovery. After a third-party login the
 * presenter calls thirdLoginSuccess, which removes the stored platform authorization, posts a
 * login event and opens MainActivity. Activity results are forwarded to UMShareAPI, which is
 * released in onDestroy.
 */
package com.drasatix.dl_android;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.contract.LoginContract;
import app.presenter.LoginPresenterImpl;

import butterknife.BindView;
import butterknife.OnClick;

import com.drasatix.dl_android.model.event.EventLogoutAndIn;
import com.drasatix.dl_android.widgets.HeaderBar;
import com.drasatix.dl_android.widgets.SimpleTextWatcher;
import com.midero.libcommon.utils.PhoneUtils;
import com.midero.libcommon.utils.SpanUtils;
import com.midero.libcommon.utils.ToastUtils;
import com.midero.libcommon.widget.ClearableEditText;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseActivity implements LoginContract.LoginView {
    @BindView(R.id.login_header)
    HeaderBar mHeader;
    @BindView(R.id.login_et_phone)
    ClearableEditText mEtPhone;
    @BindView(R.id.login_et_password)
    ClearableEditText mEtPassword;
    @BindView(R.id.login_tv_forget)
    TextView mForget;
    @BindView(R.id.login_btn_login)
    Button mLogin;
    @BindView(R.id.login_iv_wechat)
    ImageView mWechat;
    @BindView(R.id.login_iv_qq)
    ImageView mQq;
    @BindView(R.id.login_iv_weibo)
    ImageView mWeibo;
    @BindView(R.id.login_tv_register)
    TextView mRegister;

    private LoginPresenterImpl presenter;
    /**
     * Both flags start false, and the watchers set them; the button is enabled only after both
     * fields have been edited into valid input.
     */
    private boolean phoneValid;
    private boolean passwordValid;

    /**
     * Has no login check, unlike the start methods of the other screens, which send users here.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initViews() {
        immersiveWhite();

        mHeader.setActivity(this);

        presenter = new LoginPresenterImpl(this, this);

        // Joins the no-account and register strings into one styled text for the register link,
        // whose click is handled in onViewClicked.
        CharSequence spannable = new SpanUtils().append(getString(R.string.no_account))
                .append(getString(R.string.register))
                .setForegroundColor(getResources().getColor(R.color.colorPrimary))
                .create();

        mRegister.setText(spannable);

        bindTextWatchers();
    }

    private void bindTextWatchers() {
        mEtPhone.addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                String phone = s.toString();

                if (PhoneUtils.isValidPhone(phone)) {
                    phoneValid = true;
                } else {
                    // Example: typing an 11th digit that still forms an invalid number shows the
                    // toast, and so does every further keystroke; shorter input fails silently.
                    if (phone.length() >= 11) {
                        ToastUtils.show(R.string.please_input_right_phone);
                    }
                    phoneValid = false;
                }

                updateLoginButton();
            }
        });
        mEtPassword.addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed before counting, so spaces do not count toward the minimum, but the
                // untrimmed text is what phoneLogin receives.
                String password = s.toString().trim();

                // Six characters is the minimum: "abcdef" passes and "abcde" does not.
                if (password.length() >= 6) {
                    passwordValid = true;
                } else {
                    passwordValid = false;
                }

                updateLoginButton();
            }
        });
    }

    private void updateLoginButton() {
        if (phoneValid && passwordValid) {
            mLogin.setEnabled(true);
        } else {
            mLogin.setEnabled(false);
        }
    }

    @Override
    public void showLoading() {
        baseShowLoading(true, null);
    }

    @Override
    public void hideLoading() {
        baseDismissLoading();
    }

    @Override
    public void thirdLoginSuccess(SHARE_MEDIA platform) {
        UMShareAPI umShareApi = UMShareAPI.get(mContext);
        try {
            // Exceptions from the authorization check or deletion are swallowed, so the login
            // still completes.
            boolean auth = umShareApi.isAuthorize(mContext, platform);
            Log.i(TAG, "thirdLoginSuccess: platform == " + platform + ", isAuthorize == " + auth);

            if (auth) {
                // Deletes the stored platform authorization once the app login has succeeded.
                umShareApi.deleteOauth(mContext, platform, null);
            }
        } catch (Exception e) {

        }
        // Tells subscribers that a login happened (true) before the main screen is opened.
        EventBus.getDefault().post(new EventLogoutAndIn(true));
        MainActivity.startLoginWithThird(mContext);
    }

    @OnClick({R.id.login_tv_register, R.id.login_tv_forget, R.id.login_btn_login, R.id.login_iv_wechat, R.id.login_iv_qq, R.id.login_iv_weibo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login_tv_register:
                RegisterAboutActivity.startVerificationCode(this, RegisterAboutActivity.TYPE_REGISTER_PHONE);
                break;
            case R.id.login_tv_forget:
                RegisterAboutActivity.startVerificationCode(this, RegisterAboutActivity.TYPE_FIND_PASSWORD_PHONE);
                break;
            case R.id.login_btn_login:
                // Both values are passed as typed; validation beyond the watchers is left to the
                // presenter.
                String phone = mEtPhone.getText().toString();
                String password = mEtPassword.getText().toString();
                presenter.phoneLogin(phone, password);
                break;
            case R.id.login_iv_wechat:
                presenter.thirdLogin(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.login_iv_qq:
                presenter.thirdLogin(SHARE_MEDIA.QQ);
                break;
            case R.id.login_iv_weibo:
                presenter.thirdLogin(SHARE_MEDIA.SINA);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Third-party login results come back through activity results and must reach UMShareAPI
        // for the authorization flow to finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        try {
            // Errors from release are ignored so that destruction continues.
            UMShareAPI.get(this).release();
        } catch (Exception e) {

        }
        // Dismisses any loading indicator that is still up before the activity is destroyed.
        hideLoading();
        super.onDestroy();
    }
}
