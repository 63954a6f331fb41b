/*
 * Validates and saves the user's profile, uploading a new avatar first when a local image path is
 * given. saveUserInfo stores nickname, city, gender and constellation in fields, checks that
 * nickname and city are set and shows loading. It then either calls saveProfile directly or
 * fetches OSS credentials, uploads the image through AvatarUploader and calls saveProfile with the
 * returned URL. saveProfile sends the fields to the server, copies them into the cached UserModel
 * in LoginInfo and reacts to any score or cash bonus. The later asynchronous steps read the
 * fields, so saveUserInfo must set them before either path runs.
 */
package app.presenter;

import android.app.Activity;
import android.text.TextUtils;

import app.api.ApiService;
import app.contract.ProfileContract;
import com.drasatix.dl_android.R;
import com.drasatix.dl_android.model.LoginInfo;
import com.drasatix.dl_android.model.UserModel;
import com.drasatix.dl_android.model.response.ResponseBonus;
import com.drasatix.dl_android.model.response.ResponseOssToken;
import com.drasatix.dl_android.utils.AvatarUploader;
import com.drasatix.dl_android.utils.BonusDialogUtils;
import com.drasatix.dl_android.utils.CommonUtils;
import com.drasatix.dl_android.utils.ExceptionHandler;
import com.midero.libcommon.utils.ToastUtils;
import net.callback.ApiCallback;

public class ProfileEditPresenter implements ProfileContract.ProfilePresenter {
    private ProfileContract.ProfileView view;
    private Activity activity;
    /**
     * These fields hold the values from the last saveUserInfo call; saveProfile reads them when
     * building its request and again when it succeeds.
     */
    private String nickname;
    private String city;
    private int gender;
    private int constellation;
    private String avatarPath;

    public ProfileEditPresenter(ProfileContract.ProfileView view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    /**
     * The credentials come from fetchOssToken, and the file at currentPath is uploaded under the
     * current uid.
     */
    private void uploadAvatar(String currentPath, String ossDomain, String accessKeyId,
            String accessKeySecret, String securityToken) {
        AvatarUploader.create(activity, ossDomain, accessKeyId, accessKeySecret, securityToken)
                .upload(LoginInfo.getInstance().getUid(), currentPath, new AvatarUploader.OssUploadCallback() {
                    @Override
                    public void onSuccess(String avatarUrl) {
                        // The URL from the upload becomes the avatar value that is saved.
                        saveProfile(avatarUrl);
                    }

                    @Override
                    public void onFailure() {
                        ToastUtils.show(R.string.avatar_upload_failed_retry);
                        // An upload failure ends the flow here: saveProfile is never reached, so
                        // the loading is closed directly.
                        view.hideLoading();
                    }
                });
    }

    private void saveProfile(final String avatarUrl) {
        // onStart is empty because saveUserInfo has already shown the loading, which stays up
        // through the token fetch and upload.
        ApiService.saveUserProfile(avatarUrl, nickname, city, gender, constellation, new ApiCallback<ResponseBonus>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ResponseBonus responseBonus) {
                UserModel userBean = LoginInfo.getInstance().getUserBean();
                // The strings only overwrite the cache when non-empty, but gender and
                // constellation are always written, with their display text derived through
                // CommonUtils.
                if (!TextUtils.isEmpty(avatarUrl)) userBean.setAvatar(avatarUrl);
                if (!TextUtils.isEmpty(nickname)) userBean.setUser_nickname(nickname);
                if (!TextUtils.isEmpty(city)) userBean.setUser_city(city);
                userBean.setGender(gender);
                userBean.setGender_text(CommonUtils.getGenderName(gender));
                userBean.setConstellation(constellation);
                userBean.setConstellation_text(CommonUtils.getZodiacName(constellation));
                // The updated cached bean is saved back to LoginInfo before the bonus is handled.
                LoginInfo.getInstance().setUserInfo(userBean, activity);
                ResponseBonus.BonusData data = responseBonus.getData();
                // Score takes priority over cash. Example: score 10, cash 5 shows only the score
                // toast, then saveUserInfoSuccess; score 0, cash 5 shows the money dialog and
                // returns without saveUserInfoSuccess; both 0 goes straight to
                // saveUserInfoSuccess.
                if (data.getScore() > 0) {
                    BonusDialogUtils.showBonusToast(data.getScore());
                } else if (data.getCash() > 0) {
                    BonusDialogUtils.showBonusMoneyDialog(activity, data.getCash());
                    return;
                }
                view.saveUserInfoSuccess();
            }

            @Override
            public void onError(Exception e, boolean canceled) {
                ExceptionHandler.handleException(activity, e);
            }
        });
    }

    @Override
    public void saveUserInfo(final String currentPath, String avatarUrl, String nickname, String city, int gender,
            int constellation) {
        // The fields are set before validation, so even a rejected call replaces the stored
        // values.
        this.nickname = nickname;
        this.city = city;
        this.gender = gender;
        this.constellation = constellation;
        // These checks return before showLoading, so a rejected input leaves no loading to close.
        if (TextUtils.isEmpty(this.nickname)) {
            ToastUtils.show(R.string.complete_nick_name_first_please);
            return;
        }
        if (TextUtils.isEmpty(this.city)) {
            ToastUtils.show(R.string.complete_user_city_please);
            return;
        }
        view.showLoading();
        // With no new image, the current avatarUrl is sent again. If that is empty, the
        // cached avatar is left as it is.
        if (TextUtils.isEmpty(currentPath)) {
            saveProfile(avatarUrl);
            return;
        }
        // onStart and onLoadingChanged are empty so the loading from saveUserInfo stays up until
        // saveProfile or a failure closes it.
        ApiService.fetchOssToken(LoginInfo.getInstance().getUid(), new ApiCallback<ResponseOssToken>() {
            @Override
            public void onSuccess(ResponseOssToken responseOssToken) {
                String ossDomain = responseOssToken.getData().getOSSDomain();
                ResponseOssToken.CredentialsData credentials = responseOssToken.getData().getCredentials();
                String accessKeyId = credentials.getAccessKeyId();
                String accessKeySecret = credentials.getAccessKeySecret();
                String securityToken = credentials.getSecurityToken();
                uploadAvatar(currentPath, ossDomain, accessKeyId, accessKeySecret, securityToken);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
            }

            @Override
            public void onError(Exception e, boolean canceled) {
                // With no token the upload is never tried, so the loading is closed here.
                view.hideLoading();
                ExceptionHandler.handleException(activity, e);
            }
        });
    }
}
