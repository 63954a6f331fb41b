/*
 * Drives account screens through phone sign-up, password reset and phone binding by calling
 * ApiService and turning each callback into view, navigation and login-state changes.
 * checkPhoneAndSendCode asks the server about a phone and, from the returned status and its two
 * flags, either stops with a toast or calls sendCode, which on success opens
 * VerificationCodeActivity with a code type. register and resetPassword store a UserModel carrying
 * the returned access token in LoginInfo and call ApiService.initWithToken with that token before
 * navigating. The codeRequested flag links the check to the later sendCode so one loading
 * indicator spans both requests.
 */
package app.presenter;

import android.app.Activity;

import app.api.ApiService;
import app.contract.BindAccountContract;
import com.drasatix.dl_android.DLApp;
import com.drasatix.dl_android.LoginActivity;
import com.drasatix.dl_android.MainActivity;
import com.drasatix.dl_android.R;
import com.drasatix.dl_android.RegisterAboutActivity;
import com.drasatix.dl_android.VerificationCodeActivity;
import com.drasatix.dl_android.model.LoginInfo;
import com.drasatix.dl_android.model.UserModel;
import com.drasatix.dl_android.model.event.EventLogoutAndIn;
import com.drasatix.dl_android.model.response.ResponseCheck;
import com.drasatix.dl_android.model.response.ResponseNone;
import com.drasatix.dl_android.model.response.ResponseOption;
import com.drasatix.dl_android.model.response.ResponseResetPassword;
import com.drasatix.dl_android.utils.ExceptionHandler;
import com.midero.libcommon.utils.ToastUtils;
import net.callback.ApiCallback;
import org.greenrobot.eventbus.EventBus;

public class AccountPresenter implements BindAccountContract.BindAccountPresenter {
    /**
     * Receives the loading and bind callbacks; each request here shows or hides its loading
     * through it.
     */
    private BindAccountContract.BindAccountView view;
    /**
     * Used as the context for every screen start, for LoginInfo storage and for ExceptionHandler.
     */
    private Activity activity;
    // set after the phone check succeeded; the loading shown by the check is then reused
    private boolean codeRequested;

    public AccountPresenter(BindAccountContract.BindAccountView view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void sendCode(final String phone, final int codeType) {
        // Only the phone is sent to the server; codeType is not part of the request and is just
        // handed to VerificationCodeActivity on success.
        ApiService.requestSmsCode(phone, new ApiCallback<ResponseNone>() {
            @Override
            public void onStart() {
                // After checkPhoneAndSendCode's check succeeds, its loading is still showing, so a second
                // one is not opened. The flag is never cleared, so every later sendCode on this
                // presenter also skips showLoading.
                if (!codeRequested) view.showLoading();
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                // isLoading is ignored, so any call hides the loading, including the one left open
                // by checkPhoneAndSendCode.
                view.hideLoading();
            }

            @Override
            public void onSuccess(ResponseNone responseNone) {
                VerificationCodeActivity.start(activity, phone, codeType);
            }

            @Override
            public void onError(Exception e, boolean canceled) {
                ExceptionHandler.handleException(activity, e);
            }
        });
    }

    @Override
    public void register(final String phone, String password, final String code, final boolean afterBind) {
        // afterBind plays no part in the request; it only decides where the user goes after
        // success.
        ApiService.register(phone, password, code, new ApiCallback<ResponseOption>() {
            @Override
            public void onStart() {
                view.showLoading();
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ResponseOption responseOption) {
                ResponseOption.OptionData result = responseOption.getData();
                UserModel userModel = result.getUser();
                // Token status and access token arrive beside the user in the response, so they
                // are copied onto the UserModel before it is saved.
                userModel.setToken_status(result.getToken_status());
                userModel.setAccess_token(result.getAccess_token());
                LoginInfo.getInstance().setUserInfo(userModel, activity);
                // Order here: the user is saved to LoginInfo, ApiService is initialised with the
                // same token, then EventLogoutAndIn(true) is posted for subscribers.
                ApiService.initWithToken(DLApp.getInstance(), userModel.getAccess_token());
                EventBus.getDefault().post(new EventLogoutAndIn(true));
                // With afterBind true the view handles the finish through bindSuccess; with false
                // MainActivity is opened instead.
                if (afterBind) {
                    view.bindSuccess();
                } else {
                    MainActivity.start(activity);
                }
            }

            @Override
            public void onError(Exception e, boolean canceled) {
                ExceptionHandler.handleException(activity, e);
            }
        });
    }

    @Override
    public void resetPassword(String phone, String password, String code) {
        ApiService.resetPassword(phone, password, code, new ApiCallback<ResponseResetPassword>() {
            @Override
            public void onStart() {
                view.showLoading();
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ResponseResetPassword responseResetPassword) {
                // The reset response gives a token but no user, so a placeholder UserModel with a
                // fixed nickname, balance "0.00" and score 0 is stored with that token.
                ResponseResetPassword.ResetPasswordData result = responseResetPassword.getData();
                UserModel userInfo = new UserModel();
                userInfo.setUser_nickname("未登录");
                userInfo.setBalance("0.00");
                userInfo.setScore(0);
                userInfo.setAccess_token(result.getAccess_token());
                userInfo.setToken_status(result.getToken_status());
                LoginInfo.getInstance().setUserInfo(userInfo, activity);
                ApiService.initWithToken(DLApp.getInstance(), userInfo.getAccess_token());
                // After the placeholder is saved, a toast asks for a new login and LoginActivity
                // is opened.
                ToastUtils.show(R.string.password_modify_success_login_again);
                LoginActivity.start(activity);
            }

            @Override
            public void onError(Exception e, boolean canceled) {
                ExceptionHandler.handleException(activity, e);
            }
        });
    }

    @Override
    public void checkPhoneAndSendCode(final String phone, final boolean isNewUser, final boolean isBind) {
        ApiService.checkMobile(phone, new ApiCallback<ResponseCheck>() {
            @Override
            public void onStart() {
                view.showLoading();
            }

            // Empty, so the loading opened in onStart stays up into sendCode; it is closed by
            // sendCode's onLoadingChanged, by the two toast branches, or by onError.
            @Override
            public void onLoadingChanged(boolean isLoading) {
            }

            @Override
            public void onSuccess(ResponseCheck responseCheck) {
                // Set before branching, so it also becomes true on the toast branches that send no
                // code.
                codeRequested = true;
                int checked = responseCheck.getData().getCheck_status();
                // isBind is checked before isNewUser. With isBind, the code type is 272 when
                // checked is 1, otherwise 273. With isNewUser, a checked value of 1 stops with a
                // toast, otherwise 288 is sent. With neither, 1 sends 304, otherwise it stops with
                // a toast.
                if (isBind) {
                    if (checked == 1) {
                        sendCode(phone, RegisterAboutActivity.TYPE_BIND_OLD_SUCCESS);
                    } else {
                        sendCode(phone, RegisterAboutActivity.TYPE_BIND_NEW_PASSWORD);
                    }
                } else if (isNewUser) {
                    if (checked == 1) {
                        // The toast branches call hideLoading themselves because no sendCode
                        // follows to close the loading from onStart.
                        ToastUtils.show(R.string.phone_is_bind_login_or_find_password);
                        view.hideLoading();
                    } else {
                        sendCode(phone, RegisterAboutActivity.TYPE_REGISTER_PASSWORD);
                    }
                } else {
                    if (checked == 1) {
                        sendCode(phone, RegisterAboutActivity.TYPE_FIND_PASSWORD_PASSWORD);
                    } else {
                        ToastUtils.show(R.string.phone_is_not_register_register_first);
                        view.hideLoading();
                    }
                }
            }

            @Override
            public void onError(Exception e, boolean canceled) {
                // Needed here since onLoadingChanged does nothing in this callback, so nothing
                // else would close the loading on failure.
                view.hideLoading();
                ExceptionHandler.handleException(activity, e);
            }
        });
    }
}
