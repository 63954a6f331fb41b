/*
 * Declares the presenter and view pair for account binding. The presenter takes phone, password
 * and verification code inputs for password reset, registration and code sending. The view only
 * shows or hides loading and reports a successful bind.
 */
package app.contract;

public class BindAccountContract {

    public interface BindAccountPresenter {

        void resetPassword(String phone, String password, String code);

        void register(String phone, String password, String code, boolean afterBind);

        void checkPhoneAndSendCode(String phone, boolean isNewUser, boolean isBind);

        void sendCode(String phone, int codeType);

    }

    public interface BindAccountView {

        void showLoading();

        void hideLoading();

        void bindSuccess();

    }

}
