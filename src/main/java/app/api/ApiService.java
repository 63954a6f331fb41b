/*
 * Builds signed HTTP requests for the app's backend and hands them to one shared RequestManager
 * held in a static field. One of the two init methods must run first to set that field, because
 * every request method dereferences it. Each request method then follows the same steps: it
 * computes a signature with SignUtils over some of its arguments, gets a service proxy from
 * createService, builds a retrofit2 Call and passes it to request wrapped in an ApiCallbackImpl.
 * It returns the Call so the caller can later cancel it through cancelRequests or
 * cancelRequestList. Several methods read the current user id from the LoginInfo singleton at call
 * time rather than taking it as an argument.
 */
package app.api;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Application;
import android.support.annotation.RequiresPermission;

import app.constant.AppConstants;
import app.network.api.AlertApi;
import app.network.api.CheckApi;
import app.network.api.CommentListApi;
import app.network.api.CommentPostApi;
import app.network.api.CopyrightReportApi;
import app.network.api.DeleteStatusApi;
import app.network.api.FavoriteApi;
import app.network.api.FavoriteListApi;
import app.network.api.FeedbackApi;
import app.network.api.IncomeListApi;
import app.network.api.InviteCodeApi;
import app.network.api.InviteListApi;
import app.network.api.LoginApi;
import app.network.api.LogoutApi;
import app.network.api.MessageListApi;
import app.network.api.MessageReadApi;
import app.network.api.OAuthApi;
import app.network.api.OptionApi;
import app.network.api.OssTokenApi;
import app.network.api.PostListApi;
import app.network.api.PraiseApi;
import app.network.api.PrivateCertApi;
import app.network.api.PublishStatusApi;
import app.network.api.ReadNewsApi;
import app.network.api.ReadTimeApi;
import app.network.api.RealNameApi;
import app.network.api.RegisterApi;
import app.network.api.ResetPasswordApi;
import app.network.api.ShareApi;
import app.network.api.ShareSuccessApi;
import app.network.api.StatusListApi;
import app.network.api.TagApi;
import app.network.api.TagSaveApi;
import app.network.api.TaskApi;
import app.network.api.ThirdLoginApi;
import app.network.api.ThirdUnbindApi;
import app.network.api.UserInfoApi;
import app.network.api.UserSaveApi;
import app.network.api.VerificationCodeApi;

import net.config.RequestManager;

import util.DeviceUtils;

import com.drasatix.dl_android.AppConfig;
import com.drasatix.dl_android.api.body.BodyCommentPost;
import com.drasatix.dl_android.api.body.BodyFavourite;
import com.drasatix.dl_android.api.body.BodyFeedBack;
import com.drasatix.dl_android.api.body.BodyId;
import com.drasatix.dl_android.api.body.BodyInviteCode;
import com.drasatix.dl_android.api.body.BodyPostId;
import com.drasatix.dl_android.api.body.BodyPraiseItem;
import com.drasatix.dl_android.api.body.BodyPublishPost;
import com.drasatix.dl_android.api.body.BodyReadNews;
import com.drasatix.dl_android.api.body.BodyRealName;
import com.drasatix.dl_android.api.body.BodyRegister;
import com.drasatix.dl_android.api.body.BodyShareSuccess;
import com.drasatix.dl_android.api.body.BodyTagSave;
import com.drasatix.dl_android.api.body.BodyThirdLogin;
import com.drasatix.dl_android.api.body.BodyTimeRead;
import com.drasatix.dl_android.api.body.BodyUserSave;
import com.drasatix.dl_android.model.LoginInfo;
import com.drasatix.dl_android.model.response.ResponseAlert;
import com.drasatix.dl_android.model.response.ResponseBonus;
import com.drasatix.dl_android.model.response.ResponseCheck;
import com.drasatix.dl_android.model.response.ResponseComments;
import com.drasatix.dl_android.model.response.ResponseIncomeList;
import com.drasatix.dl_android.model.response.ResponseInviteList;
import com.drasatix.dl_android.model.response.ResponseLogin;
import com.drasatix.dl_android.model.response.ResponseMessage;
import com.drasatix.dl_android.model.response.ResponseNone;
import com.drasatix.dl_android.model.response.ResponseOAuth;
import com.drasatix.dl_android.model.response.ResponseOption;
import com.drasatix.dl_android.model.response.ResponseOssToken;
import com.drasatix.dl_android.model.response.ResponsePost;
import com.drasatix.dl_android.model.response.ResponseResetPassword;
import com.drasatix.dl_android.model.response.ResponseShareMessage;
import com.drasatix.dl_android.model.response.ResponseString;
import com.drasatix.dl_android.model.response.ResponseTag;
import com.drasatix.dl_android.model.response.ResponseTask;
import com.drasatix.dl_android.utils.CommonUtils;
import com.drasatix.dl_android.utils.SignUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import net.callback.ApiCallback;
import net.callback.ApiCallbackImpl;

import retrofit2.Call;

/**
 * Holds only static members, so all callers share the single client set by the most recent init or
 * initWithToken call.
 */
public class ApiService {
    /**
     * Stays null until init or initWithToken runs; any request method called before then throws
     * NullPointerException when it calls createService.
     */
    private static RequestManager apiClient;

    /**
     * Reads the token saved in LoginInfo and passes it, the API base URL and the headers to
     * RequestManager.getInstance.
     */
    public static void init(Application app) {
        String dlToken = LoginInfo.getInstance().getAccessToken();
        HashMap<String, String> headers = buildHeaders(app);
        // The token goes under the "DL-Token" header next to the User-Agent that buildHeaders set.
        headers.put("DL-Token", dlToken);
        apiClient = RequestManager.getInstance(app, AppConfig.API_URL, headers);
    }

    /**
     * Takes the token from the caller instead of LoginInfo and builds the client through
     * RequestManager.init, which receives headers but no base URL.
     */
    public static void initWithToken(Application app, String token) {
        HashMap<String, String> headers = buildHeaders(app);
        headers.put("DL-Token", token);
        apiClient = RequestManager.init(headers);
    }

    /**
     * Returns a new map on each call, so the header maps that the two init paths build never share
     * state.
     */
    private static HashMap<String, String> buildHeaders(Application app) {
        HashMap<String, String> headers = new HashMap<>();
        // The device user agent comes first and the app's constant suffix is appended directly
        // after it, with no separator added here.
        headers.put("User-Agent", DeviceUtils.getUserAgent(app) + AppConstants.USER_AGENT);
        return headers;
    }

    /**
     * Takes any number of calls, so one statement can cancel every call a screen started; an empty
     * argument list does nothing.
     */
    public static void cancelRequests(Call... calls) {
        for (Call call : calls) {
            // Null entries and calls that are already cancelled are skipped, so passing a Call
            // that never started or was cancelled earlier does no harm.
            if (call != null && !call.isCanceled()) {
                call.cancel();
            }
        }
    }

    /**
     * Does the same as cancelRequests for calls collected in a list.
     */
    public static void cancelRequestList(ArrayList<Call> calls) {
        for (Call call : calls) {
            if (call != null && !call.isCanceled()) {
                call.cancel();
            }
        }
    }

    /**
     * The contact type is signed as text and sent as an int inside the body.
     */
    public static Call sendFeedback(String content, String contact, int contactType,
                                    ApiCallback<ResponseNone> apiCallback) {

        // The int is turned into text by string concatenation, so a contactType of 2 is signed as
        // "2".
        String sign = SignUtils.sign("content", content,
                "contact", contact, "contact_type", "" + contactType);
        Call<ResponseNone> feedback = apiClient.createService(FeedbackApi.class)
                .sendFeedback(sign, new BodyFeedBack(content, contact, contactType));

        // The same Call object is both queued here and returned, so a later cancel reaches this
        // request.
        apiClient.request(feedback, new ApiCallbackImpl<>(apiCallback));
        return feedback;
    }

    /**
     * Callers must hold READ_PHONE_STATE. The lint check is suppressed here, so enforcing it falls
     * on the caller. The device code is signed and sent under the key "deviceCode".
     */
    @SuppressLint("MissingPermission")
    @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
    public static Call fetchDeviceOption(String deviceCode, ApiCallback<ResponseOption> apiCallback) {
        String sign = SignUtils.sign("deviceCode", deviceCode);

        // The deviceCode that was signed is also sent as the request parameter, so the signature
        // and the parameter carry the same value.
        Call<ResponseOption> deviceOption = apiClient.createService(OptionApi.class)
                .getOption(sign, deviceCode);

        apiClient.request(deviceOption, new ApiCallbackImpl<>(apiCallback));
        return deviceOption;
    }

    /**
     * The mobile number and password are signed under "mobile" and "user_pass" and sent as
     * parameters, not in a body.
     */
    public static Call login(String mobile, String userPass, ApiCallback<ResponseLogin> apiCallback) {
        String sign = SignUtils.sign("mobile", mobile, "user_pass", userPass);
        Call<ResponseLogin> login = apiClient.createService(LoginApi.class).login(sign, mobile, userPass);
        apiClient.request(login, new ApiCallbackImpl<>(apiCallback));
        return login;
    }

    /**
     * Logs out through LogoutApi; the answer is the guest user. Signs no parameters. It uses only
     * the secret-based sign.
     */
    public static Call logout(ApiCallback<ResponseLogin> apiCallback) {
        String sign = SignUtils.getSignSecret();
        Call<ResponseLogin> guest = apiClient.createService(LogoutApi.class).logout(sign);
        apiClient.request(guest, new ApiCallbackImpl<>(apiCallback));
        return guest;
    }

    /**
     * Asks the server to send an SMS code to the given number; register and resetPassword later
     * take that code as smsCode.
     */
    public static Call requestSmsCode(String mobile, ApiCallback<ResponseNone> apiCallback) {
        String sign = SignUtils.sign("mobile", mobile);
        Call<ResponseNone> responseCall = apiClient.createService(VerificationCodeApi.class).requestVerificationCode(sign, mobile);
        apiClient.request(responseCall, new ApiCallbackImpl<>(apiCallback));
        return responseCall;
    }

    /**
     * The userId is passed to the request but is not part of the signature, which comes from the
     * secret alone.
     */
    public static Call fetchTags(String userId, ApiCallback<ResponseTag> tagApiCallback) {
        String sign = SignUtils.getSignSecret();
        Call<ResponseTag> responseTagCall = apiClient.createService(TagApi.class).getTag(sign, userId);
        apiClient.request(responseTagCall, new ApiCallbackImpl<>(tagApiCallback));
        return responseTagCall;
    }

    /**
     * Only the tags string is signed, under "tag_ids"; the userId goes with the request unsigned.
     */
    public static Call saveTags(String userId, String tags, ApiCallback<ResponseNone> tagApiCallback) {
        String sign = SignUtils.sign("tag_ids", tags);
        Call<ResponseNone> responseTagCall = apiClient.createService(TagSaveApi.class)
                .saveTag(sign, userId, new BodyTagSave(tags));
        apiClient.request(responseTagCall, new ApiCallbackImpl<>(tagApiCallback));
        return responseTagCall;
    }

    /**
     * The server's answer is read as a ResponseOption.
     */
    public static Call register(String mobile, String pass, String smsCode,
                                ApiCallback<ResponseOption> resultResponseCallback) {
        String sign = SignUtils.sign("mobile", mobile, "user_pass", pass, "verificationCode", smsCode);
        BodyRegister bodyRegister = new BodyRegister(mobile, pass, smsCode);
        Call<ResponseOption> register = apiClient.createService(RegisterApi.class)
                .register(sign, bodyRegister);
        apiClient.request(register, new ApiCallbackImpl<>(resultResponseCallback));
        return register;
    }

    /**
     * Sends the same three signed fields and the same BodyRegister body as register; only the
     * endpoint and the response type differ.
     */
    public static Call resetPassword(String mobile, String pass, String smsCode,
                                     ApiCallback<ResponseResetPassword> resultResponseCallback) {


        String sign = SignUtils.sign("mobile", mobile, "user_pass", pass, "verificationCode", smsCode);
        BodyRegister bodyRegister = new BodyRegister(mobile, pass, smsCode);
        Call<ResponseResetPassword> reset = apiClient.createService(ResetPasswordApi.class)
                .resetPassword(sign, bodyRegister);
        apiClient.request(reset, new ApiCallbackImpl<>(resultResponseCallback));
        return reset;
    }

    /**
     * Signs the mobile number and sends it to the check endpoint; the result comes back as a
     * ResponseCheck.
     */
    public static Call checkMobile(String mobile, ApiCallback<ResponseCheck> apiCallback) {

        String sign = SignUtils.sign("mobile", mobile);
        Call<ResponseCheck> responseCheckCall = apiClient.createService(CheckApi.class).checkMobile(sign, mobile);
        apiClient.request(responseCheckCall, new ApiCallbackImpl<>(apiCallback));
        return responseCheckCall;
    }

    /**
     * Fetches a user's profile with the secret-only signature; the answer has the same
     * ResponseLogin type as login.
     */
    public static Call fetchUserProfile(String userId, ApiCallback<ResponseLogin> apiCallback) {

        String sign = SignUtils.getSignSecret();
        Call<ResponseLogin> userCall = apiClient.createService(UserInfoApi.class).getUser(sign, userId);
        apiClient.request(userCall, new ApiCallbackImpl<>(apiCallback));
        return userCall;
    }

    /**
     * Unlike fetchUserProfile, the userId here is part of the signature, under "userId".
     */
    public static Call fetchOssToken(String userId, ApiCallback<ResponseOssToken> apiCallback) {

        String sign = SignUtils.sign("userId", userId);
        Call<ResponseOssToken> ossTokenCall = apiClient.createService(OssTokenApi.class).getOssToken(sign, userId);
        apiClient.request(ossTokenCall, new ApiCallbackImpl<>(apiCallback));
        return ossTokenCall;
    }


    /**
     * Gender and horoscope are sent as ints in the body; the user id comes from LoginInfo at call
     * time and is not signed.
     */
    public static Call saveUserProfile(String avatar, String nickname, String city,
                                       int gender, int horoscope, ApiCallback<ResponseBonus> callback) {

        BodyUserSave body = new BodyUserSave(avatar, nickname, city, gender, horoscope);

        // The body's int fields are signed as text, and the horoscope is signed under the key
        // "constellation", so gender 1 and horoscope 5 are signed as "1" and "5".
        String sign = SignUtils.sign("avatar", avatar, "user_nickname", nickname,
                "user_city", city, "gender", "" + gender, "constellation", "" + horoscope);

        Call<ResponseBonus> profile = apiClient.createService(UserSaveApi.class)
                .saveUser(sign, LoginInfo.getInstance().getUid(), body);
        apiClient.request(profile, new ApiCallbackImpl<>(callback));
        return profile;
    }

    /**
     * A page that is zero or below counts as the first page.
     */
    public static Call fetchPostsByTag(int tagId, int page, ApiCallback<ResponsePost> callback) {

        // For page 0 or below, the "page" field is signed with an empty value while the request
        // sends "0"; for page 3 both the signature and the request carry "3".
        String sign = SignUtils.sign("tagId", String.valueOf(tagId), "page", page <= 0 ? "" : String.valueOf(page));
        Call<ResponsePost> tabPostCall = apiClient.createService(PostListApi.class)
                .getPosts(sign, String.valueOf(tagId), page <= 0 ? "0" : String.valueOf(page));

        apiClient.request(tabPostCall, new ApiCallbackImpl<>(callback));
        return tabPostCall;
    }

    /**
     * Uses the secret-only signature; the user id from LoginInfo is sent but not signed.
     */
    public static Call fetchTask(ApiCallback<ResponseTask> callback) {

        String sign = SignUtils.getSignSecret();
        Call<ResponseTask> taskCall = apiClient.createService(TaskApi.class)
                .getTasks(sign, LoginInfo.getInstance().getUid());

        apiClient.request(taskCall, new ApiCallbackImpl<>(callback));
        return taskCall;
    }

    /**
     * Same pattern as fetchTask, for the invite list.
     */
    public static Call fetchInviteList(ApiCallback<ResponseInviteList> callback) {
        String sign = SignUtils.getSignSecret();
        Call<ResponseInviteList> inviteListCall = apiClient.createService(InviteListApi.class)
                .getInviteList(sign, LoginInfo.getInstance().getUid());

        apiClient.request(inviteListCall, new ApiCallbackImpl<>(callback));
        return inviteListCall;
    }

    /**
     * Same pattern as fetchTask, for the income list.
     */
    public static Call fetchIncomeList(ApiCallback<ResponseIncomeList> callback) {
        String sign = SignUtils.getSignSecret();
        Call<ResponseIncomeList> incomeListCall = apiClient.createService(IncomeListApi.class)
                .getIncomeList(sign, LoginInfo.getInstance().getUid());

        apiClient.request(incomeListCall, new ApiCallbackImpl<>(callback));
        return incomeListCall;
    }

    /**
     * The code is signed under "invite_code" and sent inside a BodyInviteCode.
     */
    public static Call bindInviteCode(String inputCode, ApiCallback<ResponseBonus> callback) {
        String sign = SignUtils.sign("invite_code", inputCode);
        BodyInviteCode body = new BodyInviteCode(inputCode);
        Call<ResponseBonus> inviteCodeCall = apiClient.createService(InviteCodeApi.class)
                .inputInviteCode(sign, body);
        apiClient.request(inviteCodeCall, new ApiCallbackImpl<>(callback));
        return inviteCodeCall;
    }

    /**
     * The answer comes back as a ResponseOption, the same type register returns.
     */
    public static Call thirdPartyLogin(SHARE_MEDIA type, String appId, String openId, String unionId,
                                       String thirdParty, String nickname, String imageUrl, String response,
                                       ApiCallback<ResponseOption> callback) {

        // The platform name is worked out from the SHARE_MEDIA value and then used both in the
        // signature and in the body.
        String platform = CommonUtils.getShareMediaName(type);

        // imageUrl goes into the body below but is not among the signed pairs.
        String sign = SignUtils.sign("platform", platform, "app_id", appId,
                "openid", openId, "union_id", unionId,
                "third_party", thirdParty, "nickname", nickname, "response", response);

        BodyThirdLogin body = new BodyThirdLogin(platform, appId,
                openId, unionId, thirdParty, nickname, imageUrl, response);

        Call<ResponseOption> thirdPartyCall = apiClient.createService(ThirdLoginApi.class)
                .thirdLogin(sign, body);

        apiClient.request(thirdPartyCall, new ApiCallbackImpl<>(callback));
        return thirdPartyCall;
    }

    public static Call fetchOAuthInfo(ApiCallback<ResponseOAuth> callback) {

        // The uid is read once, so the signature and the request carry the same value even if
        // LoginInfo changes during the call.
        String userId = LoginInfo.getInstance().getUid();
        String sign = SignUtils.sign("user_id", userId);

        Call<ResponseOAuth> thirdPartyCall = apiClient.createService(OAuthApi.class)
                .getOAuth(sign, userId);

        apiClient.request(thirdPartyCall, new ApiCallbackImpl<>(callback));
        return thirdPartyCall;
    }

    /**
     * The id is signed under "id" and sent inside a BodyId.
     */
    public static Call unbindThirdParty(String id, ApiCallback<ResponseNone> callback) {

        String sign = SignUtils.sign("id", id);

        Call<ResponseNone> deleteThirdPartyCall = apiClient.createService(ThirdUnbindApi.class)
                .thirdPartyUnbind(sign, new BodyId(id));

        apiClient.request(deleteThirdPartyCall, new ApiCallbackImpl<>(callback));
        return deleteThirdPartyCall;
    }

    /**
     * Page and limit are signed as text and sent as ints; the user id from LoginInfo is sent
     * unsigned.
     */
    public static Call fetchMessages(int page, int limit, ApiCallback<ResponseMessage> callback) {

        String sign = SignUtils.sign("page", "" + page, "limit", "" + limit);
        Call<ResponseMessage> call = apiClient.createService(MessageListApi.class)
                .getMessages(sign, LoginInfo.getInstance().getUid(), page, limit);

        apiClient.request(call, new ApiCallbackImpl<>(callback));
        return call;
    }

    /**
     * Same signing and paging as fetchMessages, for the user's favorite posts.
     */
    public static Call fetchFavorites(int page, int limit, ApiCallback<ResponsePost> callback) {

        String sign = SignUtils.sign("page", "" + page, "limit", "" + limit);
        Call<ResponsePost> call = apiClient.createService(FavoriteListApi.class)
                .getFavorites(sign, LoginInfo.getInstance().getUid(), page, limit);

        apiClient.request(call, new ApiCallbackImpl<>(callback));
        return call;
    }

    /**
     * The cancel flag is signed under the key "cancle" and also sent as an int in BodyFavourite.
     */
    public static Call setFavourite(int id, int cancel, ApiCallback<ResponseBonus> callback) {

        String sign = SignUtils.sign("id", String.valueOf(id), "cancle", String.valueOf(cancel));
        Call<ResponseBonus> call = apiClient.createService(FavoriteApi.class)
                .favorite(sign, new BodyFavourite(id, cancel));

        apiClient.request(call, new ApiCallbackImpl<>(callback));
        return call;
    }

    /**
     * The cancel flag is signed under "cancle", as in setFavourite.
     */
    public static Call setCommentPraise(String id, String comment_id, int cancel, ApiCallback<ResponseNone> callback) {

        String sign = SignUtils.sign("id", id, "comment_id", comment_id,
                "cancle", String.valueOf(cancel));

        Call<ResponseNone> call = apiClient.createService(PraiseApi.class)
                .praise(sign, new BodyPraiseItem(id, comment_id, cancel));

        apiClient.request(call, new ApiCallbackImpl<>(callback));
        return call;
    }

    /**
     * The int id is turned into text once for the signature and again for the BodyId.
     */
    public static Call reportCopyright(int id, ApiCallback<ResponseNone> callback) {

        String sign = SignUtils.sign("id", String.valueOf(id));
        Call<ResponseNone> call = apiClient.createService(CopyrightReportApi.class)
                .reportCopyright(sign, new BodyId(String.valueOf(id)));

        apiClient.request(call, new ApiCallbackImpl<>(callback));
        return call;
    }

    /**
     * The uid is read once, so the signed "user_id" matches the one in BodyCommentPost.
     */
    public static Call postComment(int id, String content, ApiCallback<ResponseNone> callback) {
        String uid = LoginInfo.getInstance().getUid();

        // comment_type is fixed at 1 and is signed as "1", matching the literal 1 passed to the
        // body.
        String sign = SignUtils.sign("id", String.valueOf(id), "content", content,
                "user_id", uid, "comment_type", String.valueOf(1));

        Call<ResponseNone> call = apiClient.createService(CommentPostApi.class)
                .postComment(sign, new BodyCommentPost(id, content, uid, 1));

        apiClient.request(call, new ApiCallbackImpl<>(callback));
        return call;
    }

    /**
     * The post id, page and limit are signed as text and sent as ints.
     */
    public static Call fetchComments(int id, int page, int limit, ApiCallback<ResponseComments> callback) {

        String sign = SignUtils.sign("id", String.valueOf(id), "page", String.valueOf(page),
                "limit", String.valueOf(limit));

        Call<ResponseComments> call = apiClient.createService(CommentListApi.class)
                .getComments(sign, id, page, limit);

        apiClient.request(call, new ApiCallbackImpl<>(callback));
        return call;
    }

    /**
     * Signs the request in two layers: an inner signRaw digest over user id, timestamp and
     * platform, then an outer signature that includes that digest.
     */
    public static Call sharePostSuccess(int postId, String platform, String more,
                                         ApiCallback<ResponseBonus> callback) {

        String uid = LoginInfo.getInstance().getUid();
        // The timestamp is read once, so the inner digest, the outer signature and the body all
        // carry the same value; reading the clock again could give a different one.
        String timestamp = String.valueOf(System.currentTimeMillis());
        // more and post_id are left out of the inner digest; they enter only the outer signature.
        String signMd5 = SignUtils.signRaw("user_id", uid, "timestamp", timestamp,
                "platform", platform);
        // The inner digest is signed under "signMd5" and also sent in the body under that name.
        String sign = SignUtils.sign("timestamp", timestamp, "user_id", uid,
                "signMd5", signMd5, "platform", platform, "more", more,
                "post_id", String.valueOf(postId));

        Call<ResponseBonus> call = apiClient.createService(ShareSuccessApi.class)
                .reportShareSuccess(sign, new BodyShareSuccess(timestamp, String.valueOf(postId), uid,
                        signMd5, platform, more));

        apiClient.request(call, new ApiCallbackImpl<>(callback));
        return call;
    }

    /**
     * Uses the same two-layer signing as sharePostSuccess, but the inner digest covers post id,
     * timestamp and the encoded URL, with no user id.
     */
    public static Call reportRead(int postId, String referUrl, ApiCallback<ResponseBonus> callback) {

        String timestamp = String.valueOf(System.currentTimeMillis());

        // The raw URL is kept as a fallback in case encoding fails; UTF-8 is a standard charset
        // that every Java platform supports.
        String encodedReferUrl = referUrl;
        try {
            // URLEncoder uses form encoding, so "a b/c" becomes "a+b%2Fc"; this encoded form is
            // what both signatures and the body carry.
            encodedReferUrl = URLEncoder.encode(referUrl, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The encoded URL is signed under "url" here and again in the outer signature, so both
        // match the body.
        String signMd5 = SignUtils.signRaw("post_id", String.valueOf(postId),
                "timestamp", timestamp, "url", encodedReferUrl);

        String sign = SignUtils.sign("timestamp", timestamp, "post_id", String.valueOf(postId),
                "signMd5", signMd5, "url", encodedReferUrl);

        Call<ResponseBonus> call = apiClient.createService(ReadNewsApi.class)
                .readNews(sign, new BodyReadNews(timestamp, String.valueOf(postId),
                        signMd5, encodedReferUrl));

        apiClient.request(call, new ApiCallbackImpl<>(callback));
        return call;
    }

    /**
     * Uses the secret-only signature; the user id from LoginInfo is sent but not signed.
     */
    public static Call fetchPrivateCert(ApiCallback<ResponseString> callback) {

        String sign = SignUtils.getSignSecret();
        Call<ResponseString> call = apiClient.createService(PrivateCertApi.class)
                .getPrivateCert(sign, LoginInfo.getInstance().getUid());

        apiClient.request(call, new ApiCallbackImpl<>(callback));
        return call;
    }

    /**
     * The name and id number are signed under "real_name" and "cardid"; the user id goes with the
     * request unsigned.
     */
    public static Call verifyRealName(String name, String id, ApiCallback<ResponseBonus> callback) {

        String sign = SignUtils.sign("real_name", name, "cardid", id);

        Call<ResponseBonus> call = apiClient.createService(RealNameApi.class)
                .saveRealName(sign, LoginInfo.getInstance().getUid(),
                        new BodyRealName(name, id));

        apiClient.request(call, new ApiCallbackImpl<>(callback));
        return call;
    }

    /**
     * The message id is signed as text and sent inside a BodyId, together with the current user
     * id.
     */
    public static Call markMessageRead(int id, ApiCallback<ResponseNone> callback) {

        String sign = SignUtils.sign("id", String.valueOf(id));

        Call<ResponseNone> call = apiClient.createService(MessageReadApi.class)
                .markMessageRead(sign, LoginInfo.getInstance().getUid(), new BodyId(String.valueOf(id)));

        apiClient.request(call, new ApiCallbackImpl<>(callback));
        return call;
    }

    /**
     * Reports time spent on a channel. The tag id is signed under the key "tag_id".
     */
    public static Call recordReadTime(int tagId, long timeDelta, ApiCallback<ResponseNone> callback) {

        // milliseconds rounded to whole seconds
        String sign = SignUtils.sign("tag_id", String.valueOf(tagId),
                "second", String.valueOf((timeDelta + 500) / 1000));

        // The same rounded value is computed again and cast to int for the body, so 1499 ms gives
        // 1 and 1500 ms gives 2 in both places; counts beyond the int range would wrap in the body
        // while the signature keeps the long.
        Call<ResponseNone> call = apiClient.createService(ReadTimeApi.class)
                .reportReadTime(sign, new BodyTimeRead(tagId, (int) ((timeDelta + 500) / 1000)));

        apiClient.request(call, new ApiCallbackImpl<>(callback));
        return call;
    }

    /**
     * page is signed under the key "page" and sent as the query value.
     */
    public static Call fetchPosts(int page, ApiCallback<ResponsePost> callback) {

        String sign = SignUtils.sign("page", String.valueOf(page));

        Call<ResponsePost> call = apiClient.createService(StatusListApi.class)
                .getStatuses(sign, page);

        apiClient.request(call, new ApiCallbackImpl<>(callback));
        return call;
    }

    /**
     * The post id is signed under "id" and sent inside a BodyPostId, together with the current
     * user id.
     */
    public static Call deletePost(int postId, ApiCallback<ResponseNone> callback) {

        String sign = SignUtils.sign("id", String.valueOf(postId));

        Call<ResponseNone> call = apiClient.createService(DeleteStatusApi.class)
                .deleteStatus(sign, LoginInfo.getInstance().getUid(), new BodyPostId(String.valueOf(postId)));

        apiClient.request(call, new ApiCallbackImpl<>(callback));
        return call;
    }

    /**
     * The picture keys string is signed under "pics" and sent as it is in BodyPublishPost.
     */
    public static Call publishPost(String content, String picKeys, ApiCallback<ResponseNone> callback) {

        String sign = SignUtils.sign("content", content, "pics", picKeys);

        Call<ResponseNone> call = apiClient.createService(PublishStatusApi.class)
                .publishStatus(sign, new BodyPublishPost(content, picKeys));

        apiClient.request(call, new ApiCallbackImpl<>(callback));
        return call;
    }

    /**
     * The share type is signed and sent; the user id from LoginInfo goes with it unsigned.
     */
    public static Call fetchShareMessage(String shareType, ApiCallback<ResponseShareMessage> callback) {

        String sign = SignUtils.sign("share_type", shareType);
        Call<ResponseShareMessage> call = apiClient.createService(ShareApi.class)
                .getShareMessage(sign, LoginInfo.getInstance().getUid(), shareType);

        apiClient.request(call, new ApiCallbackImpl<>(callback));
        return call;
    }

    /**
     * Sends only the secret-only signature, with no other parameters.
     */
    public static Call fetchAlert(ApiCallback<ResponseAlert> callback) {

        String sign = SignUtils.getSignSecret();
        Call<ResponseAlert> call = apiClient.createService(AlertApi.class)
                .getAlert(sign);

        apiClient.request(call, new ApiCallbackImpl<>(callback));
        return call;
    }
}
