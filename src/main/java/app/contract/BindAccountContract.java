package app.contract;

public class BindAccountContract {

    public interface BindAccountPresenter {

        void bindPhone(String phone, String code, String inviteCode);

        void bindPhoneWithAgreement(String phone, String code, String inviteCode, boolean isAgree);

        void bindThirdParty(String phone, boolean isNewUser, boolean isShouldShowSuccessDialog);

        void sendCode(String phone, int codeType);

    }

    public interface BindAccountView {

        void showLoading();

        void hideLoading();

        void bindSuccess();

    }

}
