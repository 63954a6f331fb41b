/*
 * Handles login through a third-party platform and through phone and password. A third-party login
 * runs in two stages: ThirdLoginHelper authorizes with the platform and hands back the account
 * details, then completeThirdLogin sends them to the server. A phone login goes to the server
 * directly. On success, both paths store the user in LoginInfo and then re-initialise ApiService
 * with the new access token, in that order. After that, the phone path posts a login event and
 * opens MainActivity, while the third-party path tells the view which platform succeeded.
 */
package app.presenter;

import android.app.Activity;

import app.api.ApiService;
import app.contract.LoginContract;
import com.drasatix.dl_android.DLApp;
import com.drasatix.dl_android.MainActivity;
import com.drasatix.dl_android.model.LoginInfo;
import com.drasatix.dl_android.model.UserModel;
import com.drasatix.dl_android.model.event.EventLogoutAndIn;
import com.drasatix.dl_android.model.response.ResponseLogin;
import com.drasatix.dl_android.model.response.ResponseOption;
import com.drasatix.dl_android.utils.ExceptionHandler;
import com.drasatix.dl_android.utils.ThirdLoginHelper;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import net.callback.ApiCallback;
import org.greenrobot.eventbus.EventBus;

public class LoginPresenterImpl implements LoginContract.LoginPresenter {

    private LoginContract.LoginView view;
    /**
     * Serves as the context for the login helper, user storage, ApiService error handling and
     * starting MainActivity.
     */
    private Activity activity;


    public LoginPresenterImpl(Activity activity, LoginContract.LoginView view) {
        this.activity = activity;
        this.view = view;
    }


    /**
     * start and stop do nothing in this implementation.
     */
    @Override
    public void start() {


    }

    @Override
    public void stop() {

    }

    @Override
    public void thirdLogin(final SHARE_MEDIA platform) {
        // Loading is shown before authorization begins. It is hidden in onFinished if
        // authorization fails, or otherwise by the server request's loading change.
        view.showLoading();


        ThirdLoginHelper.loginWithPlatform(activity, platform, new ThirdLoginHelper.ThirdLoginCallback() {
            @Override
            public void onBind(SHARE_MEDIA media, String openId, String unionId, String nickname,
                               String iconUrl, String rawObject) {

                String appId;
                String thirdParty;


                // In every case thirdParty is set to the same value as appId, and platforms other
                // than QQ, WEIXIN and SINA fall to default.
                switch (media) {
                    case QQ:
                        appId = "";
                        thirdParty = appId;
                        break;
                    case WEIXIN:
                        appId = "";
                        thirdParty = appId;
                        break;
                    case SINA:
                        appId = "";
                        thirdParty = appId;
                        break;
                    default:
                        appId = "";
                        thirdParty = "";
                        break;

                }
                // The platform's ids, nickname, icon and raw object pass through unchanged to the
                // server stage.
                completeThirdLogin(media, appId, openId, unionId, thirdParty,
                        nickname, iconUrl, rawObject);
            }

            @Override
            public void onFinished(boolean isSuccess) {

                // Only failure is handled here; on success the loading state stays until
                // completeThirdLogin's request reports a loading change.
                if (!isSuccess) {
                    view.hideLoading();
                    // Any exception thrown while removing the authorization is swallowed, so it
                    // cannot escape the callback.
                    try {
                        //如果不成功，取消授权
                        UMShareAPI.get(activity).deleteOauth(activity, platform, null);
                    } catch (Exception e) {

                    }
                }



            }
        });
    }

    private void completeThirdLogin(final SHARE_MEDIA media, String appId, String openId,
                                    String unionId, String thirdParty,
                                    String nickname, String iconUrl,
                                    String rawObject) {
        ApiService.thirdPartyLogin(media, appId, openId, unionId, thirdParty,
                nickname, iconUrl, rawObject, new ApiCallback<ResponseOption>() {
                    @Override
                    public void onStart() {

                        // Loading was already shown in thirdLogin; this call shows it again for
                        // the server stage.
                        view.showLoading();

                    }

                    @Override
                    public void onLoadingChanged(boolean isLoading) {
                        view.hideLoading();

                    }

                    @Override
                    public void onSuccess(ResponseOption response) {

                        //登录
                        ResponseOption.OptionData optionData = response.getData();

                        //存储用户信息
                        UserModel userModel = optionData.getUser();
                        // The token and its status arrive beside the user object rather than
                        // inside it, so they are copied onto the model before it is stored.
                        userModel.setAccess_token(optionData.getAccess_token());
                        userModel.setToken_status(optionData.getToken_status());

                        LoginInfo.getInstance().setUserInfo(userModel, activity);


                        //初始化网络请求的信息
                        ApiService.initWithToken(DLApp.getInstance(), optionData.getAccess_token());


                        view.thirdLoginSuccess(media);
                    }

                    @Override
                    public void onError(Exception e, boolean canceled) {

                        ExceptionHandler.handleException(activity, e);

                    }
                });
    }

    /**
     * 手机登录
     */
    public void phoneLogin(String phone, String password) {
        // Not part of the contract; the response's user already carries its access token, so
        // nothing has to be copied as in completeThirdLogin.
        ApiService.login(phone, password, new ApiCallback<ResponseLogin>() {
            @Override
            public void onStart() {
                view.showLoading();
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ResponseLogin response) {
                UserModel user = response.getData();

                LoginInfo.getInstance().setUserInfo(user, activity);

                //网络请求信息需要重新初始化
                ApiService.initWithToken(DLApp.getInstance(), user.getAccess_token());

                //登录成功
                EventBus.getDefault().post(new EventLogoutAndIn(true));
                // MainActivity opens after the login event is posted, with the token already set
                // for its requests.
                MainActivity.start(activity);
            }

            @Override
            public void onError(Exception e, boolean canceled) {

                ExceptionHandler.handleException(activity, e);

            }
        });



    }
}
