package app.contract;

public class ProfileContract {

    public interface ProfilePresenter {

        void saveUserInfo(String avatar, String nickName, String birthday, String signature, int age, int gender);
    }

    public interface ProfileView {

        /**
         * 显示dialog
         */
        void showLoading();


        /**
         * 隐藏dialog
         */
        void hideLoading();


        /**
         * 用户资料修改成功
         */
        void saveUserInfoSuccess();
    }

}
