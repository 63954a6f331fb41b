/*
 * Declares the phone binding contract: the presenter sends a verification code, and the view shows
 * loading, starts timing and reports a successful bind.
 */
package app.contract;

public class PhoneBindContract {

    public interface PhoneBindPresenter {

        void sendVerifyCode(String phone, String code, int type);

    }

    public interface PhoneBindView {

        void showLoading();

        void hideLoading();

        void startTiming();

        void bindSuccess();
    }

}
