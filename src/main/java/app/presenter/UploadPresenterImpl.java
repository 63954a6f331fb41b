/*
 * Prepares the session when a screen starts, and publishes a post with optional images. For a user
 * without a token, init fetches a device-based token and retries on failure; for a logged-in user,
 * it refreshes the profile. Either way, a home alert check follows once a token exists. Publishing
 * runs in three stages: fetch OSS credentials, upload each image path to OSS while tracking each
 * path's status in uploadStatus, and then, once no path is pending, submit the content with the
 * comma-joined uploaded paths. Each Retrofit call and OSS task is kept so cancelUploads can stop
 * them.
 */
package app.presenter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.api.ApiService;
import app.constant.AppConstants;
import app.contract.UploadContract;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.drasatix.dl_android.DLApp;
import com.drasatix.dl_android.R;
import com.drasatix.dl_android.model.LoginInfo;
import com.drasatix.dl_android.model.UserModel;
import com.drasatix.dl_android.model.event.EventLogoutAndIn;
import com.drasatix.dl_android.model.response.ResponseAlert;
import com.drasatix.dl_android.model.response.ResponseLogin;
import com.drasatix.dl_android.model.response.ResponseNone;
import com.drasatix.dl_android.model.response.ResponseOption;
import com.drasatix.dl_android.model.response.ResponseOssToken;
import com.drasatix.dl_android.utils.ActionGate;
import com.drasatix.dl_android.utils.AvatarUploader;
import com.drasatix.dl_android.utils.ExceptionHandler;
import com.drasatix.dl_android.utils.GlideUtils;
import com.midero.libcommon.utils.DeviceIdProvider;
import com.midero.libcommon.utils.DialogUtils;
import com.midero.libcommon.utils.PermissionUtils;
import com.midero.libcommon.utils.ToastUtils;
import net.callback.ApiCallback;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class UploadPresenterImpl implements UploadContract.UploadPresenter {

    private static final String TAG = "MainPresenter";

    /**
     * Serves as the context for dialogs, user storage, the device id, OSS uploads and error
     * handling, and is checked for finishing before the alert is shown.
     */
    private Activity activity;

    private UploadContract.UploadView view;


    /**
     * Because this counter is static, every instance of the class shares one retry budget.
     */
    private static int initFailureCount = 0;

    //key为文件路径，value为上传状态或上传后的路径,支持一次上传多个文件
    private HashMap<String, String> uploadStatus = new HashMap<>();

    //提交的文字内容
    private String content;

    //请求的call集合
    private ArrayList<retrofit2.Call> requestList = new ArrayList<>();

    //上传任务，用户取消的时候使用
    private ArrayList<OSSAsyncTask> ossList = new ArrayList<>();

    //表示在图片上传中的请求状态
    private static final String UPLOAD_STATUS_UPLOADING ="UPLOADING";
    /**
     * Both markers must differ from any uploaded path, since checkUploadResults tells the states
     * apart only by comparing values.
     */
    private static final String UPLOAD_STATUS_FAILURE = "UPLOAD_FAILED";


    public UploadPresenterImpl(final Activity activity, UploadContract.UploadView view) {
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void init() {

        String accessToken = LoginInfo.getInstance().getAccessToken();

        //没有token时先初始化设备信息
        if (TextUtils.isEmpty(accessToken)) {

            // initOption runs whether or not the phone-state permission is granted: directly when
            // it is, or after ActionGate reports either a grant or a denial.
            if (PermissionUtils.isGranted(new String[]{Manifest.permission.READ_PHONE_STATE})) {
                initOption();
            } else {
                ActionGate.execute(new ActionGate.GatedAction() {
                    @Override
                    public void onGranted() {
                        initOption();
                    }
                }, new ActionGate.OnDeniedListener() {
                    @Override
                    public void onDenied() {
                        initOption();
                    }
                });
            }

        } else {

            //如果已经是登陆状态刷新用户信息
            refreshUser();
            // Here the alert check starts at once, because a token already exists; on the
            // tokenless path, initOption starts it after storing the new token.
            checkHomeAlert();

        }
    }

    private void checkHomeAlert() {

        //延迟2秒后请求首页弹窗
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                ApiService.fetchAlert(new ApiCallback<ResponseAlert>() {


                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onLoadingChanged(boolean isLoading) {


                    }

                    @Override
                    public void onSuccess(ResponseAlert response) {
                        // nothing shows once the user has left the screen
                        if (response == null || response.getData() == null || activity.isFinishing() || activity.isDestroyed()) {
                            return;
                        }

                        // Only a response whose alert flag is set gets a dialog.
                        if (response.getData().isAlert()) {

                            View alertView = activity.getLayoutInflater().inflate(R.layout.dialog_home_alert, null, false);

                            ImageView imageView = alertView.findViewById(R.id.dialog_home_alert_iv);


                            // The dialog holds the inflated alert view and fills the screen in
                            // both directions.
                            final Dialog dialog = DialogUtils.createDialog(activity, alertView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);



                            // The dialog is shown only after the image loads; a failed load
                            // cancels it before it is ever shown, so no empty dialog appears.
                            GlideUtils.loadWithCallback(activity, response.getData().getAlertImg(), imageView, new GlideUtils.ImageLoadCallback() {
                                @Override
                                public void onLoadSuccess() {
                                    dialog.show();
                                }

                                @Override
                                public void onLoadFailure() {
                                    dialog.cancel();
                                }
                            });
                            dialog.setCanceledOnTouchOutside(true);
                            dialog.setCancelable(true);


                            // A tap anywhere on the alert view closes the dialog.
                            alertView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.cancel();
                                }
                            });

                        }

                    }


                    @Override
                    public void onError(Exception e, boolean canceled) {

                    }

                });


            }
        }, 2000);


    }

    @SuppressLint("MissingPermission")
    private void initOption() {
        // The device id read through DeviceIdProvider, under USER_PREFS_NAME, is what this
        // tokenless request sends to get back a user and a token.
        ApiService.fetchDeviceOption(new DeviceIdProvider(activity, AppConstants.USER_PREFS_NAME).getDeviceId(),
                new ApiCallback<ResponseOption>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onLoadingChanged(boolean isLoading) {
                    }

                    @Override
                    public void onSuccess(ResponseOption response) {

                        //登录
                        ResponseOption.OptionData optionData = response.getData();

                        //存储信息
                        UserModel userModel = optionData.getUser();
                        String accessToken = optionData.getAccess_token();
                        // The token and its status come beside the user object, so they are copied
                        // onto it, and the nickname is overwritten with AppConstants.EMPTY_LOWER_F
                        // before storing.
                        userModel.setAccess_token(accessToken);
                        userModel.setUser_nickname(AppConstants.EMPTY_LOWER_F);
                        userModel.setToken_status(optionData.getToken_status());

                        LoginInfo.getInstance().setUserInfo(userModel, activity);

                        //初始化网络请求的信息
                        ApiService.initWithToken(DLApp.getInstance(), accessToken);

                        // The alert check starts only after the token has been stored and handed
                        // to ApiService.
                        checkHomeAlert();

                    }

                    @Override
                    public void onError(Exception e, boolean canceled) {

                        //遇到错误时重试，超过次数后提示失败
                        if (initFailureCount++ <= 10) {
                            //重新发送请求
                            initOption();
                        } else {
                            ToastUtils.show(R.string.init_option_failed);
                        }

                    }
                });
    }

    /**
     * 在应用运行之后， 刷新一次用户信息
     */
    private void refreshUser() {
        //如果用户没有登录，不获取用户信息

        if (!LoginInfo.getInstance().isLogin()) {
            return;
        }

        ApiService.fetchUserProfile(LoginInfo.getInstance().getUid(), new ApiCallback<ResponseLogin>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }

            @Override
            public void onSuccess(ResponseLogin response) {
                UserModel userModel = response.getData();
                LoginInfo.getInstance().setUserInfo(userModel, activity);

                // The token is taken from the refreshed profile, so ApiService uses whatever token
                // the server returned this time.
                ApiService.initWithToken(DLApp.getInstance(), userModel.getAccess_token());
                if (!LoginInfo.getInstance().isLogin()) {
                    //刷新后不再是登录状态，通知退出（true表明的是登陆，false表明退出）
                    EventBus.getDefault().post(new EventLogoutAndIn(false));
                }

            }

            @Override
            public void onError(Exception e, boolean canceled) {
                ExceptionHandler.handleException(activity, e);
            }
        });
    }

    /**
     * 上传图片并提交
     * @param content 提交的文字内容
     * @param paths 需要上传的文件
     */
    public void uploadImages(String content, final ArrayList<String> paths) {
        // Nothing is sent when there is neither text nor an image. paths must not be null, since
        // size() is called on it.
        if (TextUtils.isEmpty(content) && paths.size() <= 0) {
            return;
        }
        // content is kept in a field because submitImages reads it only after the uploads finish.
        this.content = content;

        retrofit2.Call caller = ApiService.fetchOssToken(LoginInfo.getInstance().getUid(), new ApiCallback<ResponseOssToken>() {
            @Override
            public void onStart() {
                view.showUploading();
                //在开始上传的时候，需要清空状态信息
                uploadStatus.clear();
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }

            @Override
            public void onSuccess(ResponseOssToken response) {

                //解析出应该用的信息
                ResponseOssToken.OssTokenData data = response.getData();
                // Each missing part of the credential response ends the flow with
                // showUploadFailed; hideUploading is not called on these paths.
                if (data == null) {
                    view.showUploadFailed();
                    return;
                }

                ResponseOssToken.CredentialsData credentialsData = data.getCredentials();
                if (credentialsData == null) {
                    view.showUploadFailed();
                    return;
                }

                //OSS的域名和上传的token
                String dlOssDomain = data.getOSSDomain();
                String accessKeyId = credentialsData.getAccessKeyId();
                String accessKeySecret = credentialsData.getAccessKeySecret();
                String stsToken = credentialsData.getSecurityToken();

                //做一层保护
                if (TextUtils.isEmpty(dlOssDomain) || TextUtils.isEmpty(accessKeyId)
                        || TextUtils.isEmpty(accessKeySecret) || TextUtils.isEmpty(stsToken)) {

                    //如果token那块有错误，显示上传失败
                    view.showUploadFailed();
                    return;
                }

                //没有图片
                if (paths.size() <= 0) {
                    // With no images, the post is submitted at once without waiting for any upload
                    // status.
                    submitImages("");
                } else {

                    //上传多张图片
                    for (String path : paths) {
                        // Each path is marked uploading before its upload starts, so
                        // checkUploadResults keeps waiting for it. Duplicate paths share one map
                        // entry, so the joined result lists such a path only once.
                        uploadStatus.put(path, UPLOAD_STATUS_UPLOADING);
                        uploadToOss(path, dlOssDomain, accessKeyId, accessKeySecret, stsToken);
                    }
                }

            }

            @Override
            public void onError(Exception e, boolean canceled) {
                ExceptionHandler.handleException(activity, e);

                view.hideUploading();

            }
        });

        // The token call is recorded so that cancelUploads can cancel it.
        requestList.add(caller);

        // showUploading is called here right after the request is enqueued, and again in onStart.
        view.showUploading();

    }

    private void uploadToOss(final String path, String dlOSSDomain, String accessKeyId, String accessKeySecret, String stsToken) {

        // A new uploader is built for each path with the same credentials, and the current uid is
        // passed along with the path.
        OSSAsyncTask asyncTask = AvatarUploader.create(activity, dlOSSDomain, accessKeyId, accessKeySecret, stsToken)
                .upload(LoginInfo.getInstance().getUid(), path, new AvatarUploader.OssUploadCallback() {
                    @Override
                    public void onSuccess(String uploadedPath) {
                        // The uploaded path replaces the uploading marker under the local path,
                        // and then every status is checked.
                        uploadStatus.put(path, uploadedPath);
                        checkUploadResults();
                    }

                    @Override
                    public void onFailure() {
                        uploadStatus.put(path, UPLOAD_STATUS_FAILURE);
                        checkUploadResults();
                    }
                });
        //用户取消的时候执行cancel动作
        ossList.add(asyncTask);
    }


    /**
     * Runs after each single upload finishes. An uploading entry stops the scan with no action,
     * and a failure entry shows the failure. Only when every entry holds an uploaded path are the
     * paths joined and submitted. HashMap iteration order is unspecified, so the joined order need
     * not match the order of paths.
     */
    private void checkUploadResults() {
        Set<Map.Entry<String, String>> entrySet = uploadStatus.entrySet();

        StringBuilder pathBuilder = new StringBuilder();
        for (Map.Entry<String, String> entry : entrySet) {
            String key = entry.getKey();
            String value = uploadStatus.get(key);

            if (UPLOAD_STATUS_UPLOADING.equals(value)) {
                return;
            }

            if (UPLOAD_STATUS_FAILURE.equals(value)) {
                view.showUploadFailed();
                return;
            }

            pathBuilder.append(value).append(",");

        }

        //去除最后的,
        String pathString = pathBuilder.toString();
        // For example, uploaded a.jpg and b.jpg give a.jpg,b.jpg, with the final comma cut off. An
        // empty map yields an empty string, which shows the failure.
        if (!TextUtils.isEmpty(pathString) && pathString.endsWith(",")) {
            submitImages(pathString.substring(0, pathString.lastIndexOf(",")));
        } else {
            view.showUploadFailed();
        }


    }

    /**
     * 提交上传后的图片
     */
    private void submitImages(String images) {
        // content is the field that uploadImages stored before the uploads began.
        retrofit2.Call caller = ApiService.publishPost(content, images, new ApiCallback<ResponseNone>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                //取消显示上传过程
                view.hideUploading();

            }

            @Override
            public void onSuccess(ResponseNone response) {
                // Success is reported only here, after the post itself is accepted, not when the
                // image uploads finish.
                view.showUploadSuccess();
            }

            @Override
            public void onError(Exception e, boolean canceled) {
                ExceptionHandler.handleException(activity, e);
            }
        });

        // The publish call is recorded so that cancelUploads can cancel it as well.
        requestList.add(caller);

    }


    //当用户取消的时候
    public void cancelUploads() {

        // Only live tasks are canceled; null tasks and ones already canceled are skipped.
        for (OSSAsyncTask task : ossList) {

            //请求不是取消状况，取消请求发送
            if (task != null && !task.isCanceled()) {
                task.cancel();
            }
        }

        // Neither list is cleared, so each cancel passes every call and task recorded since this
        // presenter was constructed.
        ApiService.cancelRequestList(requestList);

        view.hideUploading();



    }
}
