/*
 * Verifies an SMS code for a phone and then either finishes a bind or moves on to the password
 * screen, and requests SMS codes for binding. sendVerifyCode chooses the resetPassword or register
 * endpoint from the type and always passes an empty password. Only TYPE_BIND_OLD_SUCCESS on the
 * register path logs the user in; every other success opens RegisterAboutActivity's password
 * screen with phone, code and type. sendBindCode starts the view's countdown once the code has
 * been sent.
 */
package app.presenter;

import android.app.Activity;

import app.api.ApiService;
import app.contract.PhoneBindContract;
import com.drasatix.dl_android.DLApp;
import com.drasatix.dl_android.RegisterAboutActivity;
import com.drasatix.dl_android.model.LoginInfo;
import com.drasatix.dl_android.model.UserModel;
import com.drasatix.dl_android.model.event.EventLogoutAndIn;
import com.drasatix.dl_android.model.response.ResponseNone;
import com.drasatix.dl_android.model.response.ResponseOption;
import com.drasatix.dl_android.model.response.ResponseResetPassword;
import com.drasatix.dl_android.utils.ExceptionHandler;
import net.callback.ApiCallback;
import org.greenrobot.eventbus.EventBus;

public class BindPhonePresenter implements PhoneBindContract.PhoneBindPresenter {
    private Activity activity;
    private PhoneBindContract.PhoneBindView view;

    public BindPhonePresenter(Activity activity, PhoneBindContract.PhoneBindView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void sendVerifyCode(final String phone, final String code, final int type) {
        // Types 304 and 305 go through resetPassword, and all other types go through register.
        // Both calls pass "" as the second argument and code as the third.
        if (type == RegisterAboutActivity.TYPE_FIND_PASSWORD_PASSWORD || type == RegisterAboutActivity.TYPE_FIND_PASSWORD_PHONE) {
            // The response body is not read here; on success phone, code and type are simply
            // passed on to the password screen.
            ApiService.resetPassword(phone, "", code, new ApiCallback<ResponseResetPassword>() {
                @Override
                public void onStart() {
                    view.showLoading();
                }

                @Override
                public void onLoadingChanged(boolean isLoading) {
                    // isLoading is ignored, so each call hides the loading.
                    view.hideLoading();
                }

                @Override
                public void onSuccess(ResponseResetPassword responseResetPassword) {
                    RegisterAboutActivity.startPasswordNewOrModify(activity, phone, code, type);
                }

                @Override
                public void onError(Exception e, boolean canceled) {
                    ExceptionHandler.handleException(activity, e);
                }
            });
            // Without this return the register request below would also be sent for the
            // find-password types.
            return;
        }
        ApiService.register(phone, "", code, new ApiCallback<ResponseOption>() {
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
                // Only this type stores the returned user and token, initialises ApiService, posts
                // EventLogoutAndIn(true) and reports bindSuccess; any other type reaching
                // register, such as TYPE_BIND_NEW_PASSWORD or TYPE_REGISTER_PASSWORD, goes to the
                // password screen.
                if (type == RegisterAboutActivity.TYPE_BIND_OLD_SUCCESS) {
                    ResponseOption.OptionData result = responseOption.getData();
                    UserModel userInfo = result.getUser();
                    userInfo.setAccess_token(result.getAccess_token());
                    userInfo.setToken_status(result.getToken_status());
                    LoginInfo.getInstance().setUserInfo(userInfo, activity);
                    // Uses the token straight from the response, the same value just set on
                    // userInfo.
                    ApiService.initWithToken(DLApp.getInstance(), result.getAccess_token());
                    EventBus.getDefault().post(new EventLogoutAndIn(true));
                    view.bindSuccess();
                } else {
                    RegisterAboutActivity.startPasswordNewOrModify(activity, phone, code, type);
                }
            }

            @Override
            public void onError(Exception e, boolean canceled) {
                ExceptionHandler.handleException(activity, e);
            }
        });
    }

    /**
     * Unlike AccountPresenter.sendCode, success stays on this screen and only calls
     * view.startTiming.
     */
    public void sendBindCode(String phone) {
        ApiService.requestSmsCode(phone, new ApiCallback<ResponseNone>() {
            @Override
            public void onStart() {
                view.showLoading();
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ResponseNone responseNone) {
                view.startTiming();
            }

            @Override
            public void onError(Exception e, boolean canceled) {
                ExceptionHandler.handleException(activity, e);
            }
        });
    }

}
