/*
 * Declares the login contract: the presenter starts a third-party login for a Umeng SHARE_MEDIA
 * platform, and the view shows loading and is told which platform succeeded.
 */
package app.contract;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class LoginContract {

    public interface LoginPresenter {

        void thirdLogin(SHARE_MEDIA platform);

        void start();

        void stop();

    }

    public interface LoginView {

        void showLoading();

        void hideLoading();

        void thirdLoginSuccess(SHARE_MEDIA platform);
    }

}
