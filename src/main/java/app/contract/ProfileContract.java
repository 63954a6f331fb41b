/*
 * Declares the profile edit contract. saveUserInfo takes an avatar path and URL, a nickname, a
 * city, and int codes for gender and constellation. The view shows or hides a dialog and is told
 * when the save succeeds.
 */
package app.contract;

public class ProfileContract {

    public interface ProfilePresenter {

        void saveUserInfo(String avatarPath, String avatarUrl, String nickname, String city, int gender, int constellation);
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
