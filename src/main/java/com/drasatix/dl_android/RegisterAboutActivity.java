/*
 * One screen serves the phone-entry and password-entry steps of registering, binding a phone and
 * recovering a password, and the int `type` from the launching intent selects which. Phone steps
 * read the typed number and call presenter.checkPhoneAndSendCode. Password steps send the phone
 * and code from the intent, together with the typed password, to register or resetPassword. Text
 * watchers enable the next button only for a valid phone or a password of at least 6 characters.
 * The presenter reports back through showLoading, hideLoading and bindSuccess.
 */
package com.drasatix.dl_android;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.contract.BindAccountContract;
import app.presenter.AccountPresenter;

import butterknife.BindView;
import butterknife.OnClick;

import com.drasatix.dl_android.widgets.HeaderBar;
import com.drasatix.dl_android.widgets.SimpleTextWatcher;
import com.midero.libcommon.utils.PhoneUtils;
import com.midero.libcommon.utils.ToastUtils;
import com.midero.libcommon.widget.ClearableEditText;

public class RegisterAboutActivity extends BaseActivity implements BindAccountContract.BindAccountView {

    /**
     * Step codes compared in initViews and onViewClicked; phone steps are opened with
     * startVerificationCode and password steps with startPasswordNewOrModify.
     */
    public static final int TYPE_BIND_OLD_SUCCESS = 0x110;
    public static final int TYPE_BIND_NEW_PASSWORD = 0x111;
    public static final int TYPE_BIND_PHONE = 0x112;

    /**
     * Extra keys written by the two start methods and read back by loadArguments.
     */
    private static final String ARGS_TYPE = "ARGS_TYPE";
    private static final String ARGS_PHONE = "ARGS_PHONE";
    private static final String ARGS_CODE = "ARGS_CODE";
    public static final int TYPE_REGISTER_PASSWORD = 0x120;
    public static final int TYPE_REGISTER_PHONE = 0x121;





    public static final int TYPE_FIND_PASSWORD_PASSWORD = 0x130;
    public static final int TYPE_FIND_PASSWORD_PHONE = 0x131;

    @BindView(R.id.phone_header)
    HeaderBar mHeader;
    @BindView(R.id.phone_title)
    TextView mTitle;
    @BindView(R.id.phone_et_phone)
    ClearableEditText mEtPhone;
    @BindView(R.id.phone_et_password)
    ClearableEditText mEtPassword;
    @BindView(R.id.phone_next_step)
    Button mNextStep;

    private AccountPresenter presenter;

    /**
     * Defaults to 0 when the extra is missing; 0 matches no case, so the default layout shows and
     * a click on next does nothing.
     */
    private int type;
    private String phone;
    /**
     * Verification code from the previous step, passed unchanged to register and resetPassword.
     */
    private String code;

    public static void startVerificationCode(Activity activity, int type){
        Intent intent = new Intent(activity,RegisterAboutActivity.class);
        intent.putExtra(ARGS_TYPE,type);
        activity.startActivity(intent);
    }

    /**
     * The phone and code passed here reach the presenter only on the password steps.
     */
    public static void startPasswordNewOrModify(Activity activity, String phone, String code, int type){
        Intent intent = new Intent(activity,RegisterAboutActivity.class);
        intent.putExtra(ARGS_TYPE,type);
        intent.putExtra(ARGS_PHONE,phone);
        intent.putExtra(ARGS_CODE,code);
        activity.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_input_phone;
    }

    @Override
    protected void initViews() {
        immersiveWhite();

        // The activity is passed twice, both as the context and as the view that receives
        // presenter callbacks.
        presenter = new AccountPresenter(
                this,
            this
        );



        mHeader.setActivity(this);
        loadArguments();
        // Phone steps keep the layout's default field visibility. Password steps hide the phone
        // field, show the password field and disable next until the password watcher enables it.
        switch (type){
            case TYPE_BIND_PHONE:
                mTitle.setText(R.string.bind);
                break;
            case TYPE_REGISTER_PHONE:
                mTitle.setText(R.string.register);
                break;
            case TYPE_FIND_PASSWORD_PHONE:
                mTitle.setText(R.string.get_password);
                break;

            case TYPE_BIND_NEW_PASSWORD:
            case TYPE_REGISTER_PASSWORD:
                mTitle.setText(R.string.set_password);
                mEtPhone.setVisibility(View.GONE);
                mEtPassword.setVisibility(View.VISIBLE);
                mNextStep.setEnabled(false);
                break;

            case TYPE_FIND_PASSWORD_PASSWORD:
                mTitle.setText(R.string.modify_password);
                mEtPhone.setVisibility(View.GONE);
                mEtPassword.setVisibility(View.VISIBLE);
                mNextStep.setEnabled(false);
                break;
        }



        // Each watcher sets the same next button from its own field, so the button reflects
        // whichever field was edited last.
        mEtPhone.addTextChangedListener(new SimpleTextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
                String phone = s.toString();
                if (PhoneUtils.isValidPhone(phone)){
                    mNextStep.setEnabled(true);
                }else{
                    // A shorter invalid number, such as the first 7 digits, disables the button
                    // silently; the toast appears only once 11 or more characters fail
                    // PhoneUtils.isValidPhone.
                    if (phone.length()>=11){
                        ToastUtils.show(R.string.please_input_right_phone);
                    }
                    mNextStep.setEnabled(false);
                }
            }
        });


        mEtPassword.addTextChangedListener(new SimpleTextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
                String password = s.toString();
                // The length is checked untrimmed, so six spaces enable the button; onViewClicked
                // then trims them to empty and shows the please-input-password toast.
                mNextStep.setEnabled(password.length()>=6);
            }
        });

    }

    private void loadArguments() {
        Intent intent = getIntent();
        type = intent.getIntExtra(ARGS_TYPE,0);
        phone = intent.getStringExtra(ARGS_PHONE);
        code = intent.getStringExtra(ARGS_CODE);
    }

    @OnClick({R.id.phone_next_step})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.phone_next_step:
                // These locals shadow the fields: phone steps send the typed number, while
                // password steps use `this.phone` from the intent.
                String phone = mEtPhone.getText().toString().trim();
                String password = mEtPassword.getText().toString().trim();
                // checkPhoneAndSendCode flags by type: find password false/false, register true/false,
                // bind true/true.
                if (type==TYPE_FIND_PASSWORD_PHONE){
                    presenter.checkPhoneAndSendCode(phone, false, false);
                }else if(type==TYPE_REGISTER_PHONE){
                    presenter.checkPhoneAndSendCode(phone, true, false);
                }else if(type==TYPE_BIND_PHONE){
                    presenter.checkPhoneAndSendCode(phone, true, true);
                }else if(type==TYPE_REGISTER_PASSWORD){
                    if(TextUtils.isEmpty(password)){
                        ToastUtils.show(R.string.please_input_password);
                        return;
                    }
                    // The last flag is false for registration and true for the bind-new-password
                    // step.
                    presenter.register(this.phone, password, code, false);
                }else if(type==TYPE_FIND_PASSWORD_PASSWORD){
                    if(TextUtils.isEmpty(password)){
                        ToastUtils.show(R.string.please_input_password);
                        return;
                    }
                    presenter.resetPassword(this.phone, password, code);
                }else if(type==TYPE_BIND_NEW_PASSWORD){
                    if(TextUtils.isEmpty(password)){
                        ToastUtils.show(R.string.please_input_password);
                        return;
                    }
                    presenter.register(this.phone, password, code, true);
                }
                break;
        }
    }

    @Override
    public void showLoading() {
        // The dialog is shown with a null cancel listener, so nothing here reacts to a cancel.
        baseShowLoading(true,null);
    }

    @Override
    public void hideLoading() {
        baseDismissLoading();
    }



    @Override
    public void bindSuccess() {
        ToastUtils.show(R.string.bind_phone_success);
        // Opens BindingActivity after the toast; this activity is not finished here.
        BindingActivity.start(mContext);
    }

}
