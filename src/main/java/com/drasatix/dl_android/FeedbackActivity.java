/*
 * Collects a feedback text and one contact detail, checks them, and posts them through
 * ApiService.sendFeedback. Taps on the three contact-option rows go through onViewClicked to
 * selectContactType, which keeps contactType, the contact hint and the three checkboxes in step.
 * The commit button goes to submit, which validates by contactType and then calls sendFeedback.
 * The request callback shows a loading dialog whose cancel listener aborts the stored pendingCall,
 * and on success the screen closes shortly after a toast.
 */
package com.drasatix.dl_android;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import app.api.ApiService;
import net.callback.ApiCallback;

import com.drasatix.dl_android.model.LoginInfo;
import com.drasatix.dl_android.model.response.ResponseNone;
import com.drasatix.dl_android.utils.ExceptionHandler;
import com.drasatix.dl_android.widgets.HeaderBar;
import com.midero.libcommon.utils.PhoneUtils;
import com.midero.libcommon.utils.ToastUtils;
import com.midero.libcommon.widget.ClearableEditText;

import retrofit2.Call;

public class FeedbackActivity extends BaseActivity {

    @BindView(R.id.feedback_header)
    HeaderBar mHeader;
    @BindView(R.id.feedback_et_input)
    EditText mEtInput;
    @BindView(R.id.feedback_cb_phone)
    AppCompatCheckBox mCbPhone;
    @BindView(R.id.feedback_cb_wechat)
    AppCompatCheckBox mCbWechat;
    @BindView(R.id.feedback_cb_email)
    AppCompatCheckBox mCbEmail;
    @BindView(R.id.feedback_et_contact)
    ClearableEditText mEtContact;
    @BindView(R.id.feedback_btn_commit)
    Button mBtnCommit;

    // 1: phone, 2: wechat, 3: email
    private int contactType = 1;
    /**
     * Holds the latest request from sendFeedback and is overwritten on every send; the loading
     * dialog's cancel listener passes it to ApiService.cancelRequests.
     */
    private Call pendingCall;

    public static void start(Context context){
        // A logged-out user is sent to LoginActivity instead, and this screen is not started.
        if (LoginInfo.getInstance().isLogin()) {
            context.startActivity(new Intent(context, FeedbackActivity.class));
        } else {
            LoginActivity.start(context);
        }
    }

    @Override
    protected void initViews() {
        mHeader.setActivity(this)
                .setTitle(R.string.feedback);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @OnClick({R.id.feedback_cb_phone_root, R.id.feedback_cb_wechat_root, R.id.feedback_cb_email_root, R.id.feedback_btn_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Row clicks map to the contact types 1, 2 and 3 that submit uses to choose its
            // validation rule.
            case R.id.feedback_cb_phone_root:
                selectContactType(1);
                break;
            case R.id.feedback_cb_wechat_root:
                selectContactType(2);
                break;
            case R.id.feedback_cb_email_root:
                selectContactType(3);
                break;
            case R.id.feedback_btn_commit:
                submit();
                break;
        }
    }

    private void submit() {
        // TextUtils.isEmpty only rejects zero-length text, so input made only of spaces passes and
        // is sent.
        String content = mEtInput.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show(R.string.input_something_first);
            return;
        }
        String contact = mEtContact.getText().toString();
        // The contact rule follows contactType: type 1 needs PhoneUtils.isValidPhone, type 3 needs
        // PhoneUtils.isEmail, and type 2 only needs a non-empty value. The field is not cleared
        // when the type changes, so text typed under one type is checked against whichever type is
        // selected at submit.
        switch (contactType) {
            case 1:
                if (!PhoneUtils.isValidPhone(contact)) {
                    ToastUtils.show(R.string.please_input_right_phone);
                    return;
                }
                break;
            case 2:
                if (TextUtils.isEmpty(contact)) {
                    ToastUtils.show(R.string.input_wechat_we_reply);
                    return;
                }
                break;
            case 3:
                if (!PhoneUtils.isEmail(contact)) {
                    ToastUtils.show(R.string.please_input_right_email);
                    return;
                }
                break;
        }
        sendFeedback(content, contactType, contact);
    }

    private void sendFeedback(String content, int type, String contact) {
        // ApiService.sendFeedback takes contact before type, the reverse of this method's
        // parameter order.
        pendingCall = ApiService.sendFeedback(content, contact, type, new ApiCallback<ResponseNone>() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                // Dismisses the loading dialog whatever isLoading says.
                onRequestFinished();
            }

            @Override
            public void onSuccess(ResponseNone result) {
                ToastUtils.show(R.string.feedback_success);
                // Closes the screen 500 ms after the success toast by posting to the header view.
                mHeader.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 500);
            }

            @Override
            public void onError(Exception error, boolean canceled) {
                ExceptionHandler.handleException(FeedbackActivity.this, error);
            }
        });
    }

    private void onRequestFinished() {
        baseDismissLoading();
    }

    private void showLoading() {
        // Unlike IncomeActivity's loading dialog, this one gets a cancel listener, and cancelling
        // the dialog aborts pendingCall.
        baseShowLoading(true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ApiService.cancelRequests(pendingCall);
            }
        });
    }

    private void selectContactType(int type) {
        // Tapping the already selected row returns here, so nothing is redrawn.
        if (contactType == type) {
            return;
        }
        contactType = type;
        // Each case sets the matching hint and checks exactly one of the three boxes, keeping the
        // display in step with contactType.
        switch (contactType) {
            case 1:
                mEtContact.setHint(R.string.input_phone_we_reply);
                mCbPhone.setChecked(true);
                mCbWechat.setChecked(false);
                mCbEmail.setChecked(false);
                break;
            case 2:
                mEtContact.setHint(R.string.input_wechat_we_reply);
                mCbPhone.setChecked(false);
                mCbWechat.setChecked(true);
                mCbEmail.setChecked(false);
                break;
            case 3:
                mEtContact.setHint(R.string.input_email_we_reply);
                mCbPhone.setChecked(false);
                mCbWechat.setChecked(false);
                mCbEmail.setChecked(true);
                break;
        }
    }
}
