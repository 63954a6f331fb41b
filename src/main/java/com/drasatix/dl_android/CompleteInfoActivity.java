/*
 * Sends a real name and ID number, both required after trimming, to the server. On success the
 * cached user takes both values and is stored again, a toast is shown and the screen finishes with
 * RESULT_OK. On error the handler shows the failure and the screen stays open with its input.
 */
package com.drasatix.dl_android;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.api.ApiService;
import net.callback.ApiCallback;

import com.drasatix.dl_android.model.LoginInfo;
import com.drasatix.dl_android.model.UserModel;
import com.drasatix.dl_android.model.response.ResponseBonus;
import com.drasatix.dl_android.utils.BonusDialogUtils;
import com.drasatix.dl_android.utils.ExceptionHandler;
import com.drasatix.dl_android.widgets.HeaderBar;
import com.midero.libcommon.utils.ToastUtils;

/**
 * Real-name form (name and ID number). Once the server takes it, the cached user gets both values
 * and the caller gets RESULT_OK.
 */
public class CompleteInfoActivity extends BaseActivity {

    private EditText mName;
    private EditText mIdNo;

    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, CompleteInfoActivity.class), requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_complete_info;
    }

    @Override
    protected void initViews() {
        HeaderBar header = findViewById(R.id.complete_info_header);
        header.setActivity(this).setTitle(R.string.complete_info);
        mName = findViewById(R.id.complete_info_name);
        mIdNo = findViewById(R.id.complete_info_id_no);
        findViewById(R.id.complete_info_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // Final so the callback writes into the user exactly the trimmed values that were sent.
        final String name = mName.getText().toString().trim();
        final String idNo = mIdNo.getText().toString().trim();
        // If either field is blank after trimming, one toast is shown and nothing is sent.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idNo)) {
            ToastUtils.show(R.string.complete_real_name_first);
            return;
        }
        ApiService.verifyRealName(name, idNo, new ApiCallback<ResponseBonus>() {
            @Override
            public void onStart() {
                baseShowLoading(false, null);
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                baseDismissLoading();
            }

            @Override
            public void onSuccess(ResponseBonus result) {
                // The user object from LoginInfo is changed and then passed back to setUserInfo
                // with the context.
                UserModel user = LoginInfo.getInstance().getUserBean();
                user.setReal_name(name);
                user.setCardid(idNo);
                LoginInfo.getInstance().setUserInfo(user, mContext);
                // The screen closes at once, so only a score bonus (a toast) is shown.
                ResponseBonus.BonusData bonus = result.getData();
                // A score of 5 shows the bonus toast for 5; null data or a score of 0 shows the
                // plain verified toast.
                if (bonus != null && bonus.getScore() > 0) {
                    BonusDialogUtils.showBonusToast(bonus.getScore());
                } else {
                    ToastUtils.show(R.string.real_name_verified);
                }
                // The result is set before finish so the caller sees RESULT_OK; leaving any other
                // way gives the default RESULT_CANCELED.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(Exception e, boolean canceled) {
                ExceptionHandler.handleException(mContext, e);
            }
        });
    }
}
