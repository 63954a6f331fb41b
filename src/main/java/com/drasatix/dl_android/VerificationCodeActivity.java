/*
 * Lets the user enter a code sent to a phone number and submit it, with a two-minute countdown
 * that keeps the resend action disabled. The caller passes the phone number and a code type
 * through start; initViews reads them, shows the number, and enables the next-step button only
 * while the code view reports a complete code. Resend and next-step clicks go to a
 * BindPhonePresenter, which calls back through the PhoneBindView methods. Leaving through the
 * header back button or the system back key goes through a confirmation dialog.
 */
package com.drasatix.dl_android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.contract.PhoneBindContract;
import app.presenter.BindPhonePresenter;

import butterknife.BindView;
import butterknife.OnClick;

import com.drasatix.dl_android.widgets.HeaderBar;
import com.midero.libcommon.utils.DialogUtils;
import com.midero.libcommon.utils.ToastUtils;
import com.midero.libcommon.widget.VerificationCodeView;

/**
 * 验证码
 */

public class VerificationCodeActivity extends BaseActivity
        implements PhoneBindContract.PhoneBindView
{

    @BindView(R.id.verification_header)
    HeaderBar mHeader;
    @BindView(R.id.verification_resend)
    TextView mResend;
    @BindView(R.id.verification_tv_phone)
    TextView mTvPhone;
    @BindView(R.id.verification_code_view)
    VerificationCodeView mCodeView;
    @BindView(R.id.verification_next_step)
    Button mNextStep;

    /**
     * Extra keys shared by start and initViews; changing one side alone loses the value.
     */
    private static final String ARGS_PHONE_KEY = "ARGS_PHONE";
    private static final String ARGS_TYPE_KEY = "ARGS_TYPE";

    private BindPhonePresenter presenter;
    private String phone;
    private String code;
    private CountDownTimer countDownTimer;
    /**
     * Passed unchanged to the presenter together with the code.
     */
    private int codeType = 0;

    public static void start(Activity context, String phone, int codeType)
    {
        Intent intent = new Intent(context, VerificationCodeActivity.class);
        intent.putExtra(ARGS_PHONE_KEY, phone);
        intent.putExtra(ARGS_TYPE_KEY, codeType);
        context.startActivity(intent);
    }

    @Override
    protected void initViews()
    {
        immersiveWhite();
        mHeader.setOnBackClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // 离开当前页面
                showQuitDialog();
            }
        });
        presenter = new BindPhonePresenter(this, this);
        Intent intent = getIntent();
        phone = intent.getStringExtra(ARGS_PHONE_KEY);
        // Falls back to 0 when the launching intent carries no type.
        codeType = intent.getIntExtra(ARGS_TYPE_KEY, 0);
        mTvPhone.setText(phone);
        mCodeView.setOnCodeFinishListener(new VerificationCodeView.OnCodeFinishListener()
        {
            @Override
            public void onComplete(String text)
            {
                // Keeps the finished code for the next-step click. Any later edit disables the
                // button until the code is complete again, so a partial code cannot be submitted.
                code = text;
                mNextStep.setEnabled(true);
            }

            @Override
            public void onTextChange(String text)
            {
                mNextStep.setEnabled(false);
            }
        });
        // Resend stays disabled from the moment the screen opens until this first countdown ends.
        startTiming();
    }

    @Override
    public void onBackPressed()
    {
        // Back never finishes the screen directly; only the dialog's cancel callback does.
        showQuitDialog();
    }

    private void showQuitDialog()
    {
        DialogUtils.showConfirmDialog(mContext, R.string.give_up_this_verify_and_quit,
                R.string.cancel, R.string.quit, new DialogUtils.DialogListener()
                {
                    // onConfirm only dismisses the dialog and keeps the user on this screen;
                    // onCancel is the path that finishes the activity.
                    @Override
                    public void onConfirm(DialogInterface dialog)
                    {
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel(DialogInterface dialog)
                    {
                        finish();
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public void startTiming()
    {
        mResend.setEnabled(false);
        // Runs 120 * 1000 ms in total with a tick every 1000 ms. For example, with 45300 ms left
        // the label shows 45, because integer division drops the remainder.
        countDownTimer = new CountDownTimer(120 * 1000, 1000)
        {
            @Override
            @SuppressLint("DefaultLocale")
            public void onTick(long millisUntilFinished)
            {
                mResend.setText(String.format("（%d S）", millisUntilFinished / 1000));
            }

            @Override
            public void onFinish()
            {
                // Nulling the field lets onDestroy skip cancelling a timer that has already run
                // out.
                countDownTimer.cancel();
                countDownTimer = null;
                mResend.setEnabled(true);
                mResend.setText(R.string.regain_verification_code);
            }
        };
        countDownTimer.start();
    }

    @Override
    protected void onDestroy()
    {
        // A timer still running would outlive the screen and touch its views.
        if (countDownTimer != null)
        {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @OnClick({R.id.verification_next_step, R.id.verification_resend})
    public void onViewClicked(View view)
    {
        // One handler serves both clickable views bound in the binding class, so the view id
        // chooses the action.
        switch (view.getId())
        {
            case R.id.verification_resend:
                // 重新获取验证码
                presenter.sendBindCode(phone);
                break;
            case R.id.verification_next_step:
                // 下一步 验证
                presenter.sendVerifyCode(phone, code, codeType);
                break;
        }
    }

    @Override
    public void bindSuccess()
    {
        ToastUtils.show(R.string.bind_phone_success);
        // Opens BindingActivity on success; this screen is not finished here.
        BindingActivity.start(mContext);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_verification_code;
    }

    @Override
    public void hideLoading()
    {
        baseDismissLoading();
    }

    @Override
    public void showLoading()
    {
        baseShowLoading(false, null);
    }
}
