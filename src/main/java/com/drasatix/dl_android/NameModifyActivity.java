/*
 * Edits a single line of text. The request code travels both as the startForResult code and as an
 * extra, and the extra decides whether the title and the empty-text message are the city or the
 * nickname ones. The field starts with the given text and the cursor at its end.
 */
package com.drasatix.dl_android;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.drasatix.dl_android.widgets.HeaderBar;
import com.midero.libcommon.utils.KeyboardUtils;
import com.midero.libcommon.utils.ToastUtils;

/**
 * One-line editor for the nickname (UserInfoActivity.REQ_NAME) or the city (REQ_CITY). Save
 * returns RESULT_OK with the trimmed text under UserInfoActivity.ARG_TEXT; empty text is refused.
 */
public class NameModifyActivity extends BaseActivity {

    /**
     * A started activity cannot read its own request code, so the code is also sent under this
     * key.
     */
    private static final String ARG_REQUEST = "ARG_REQUEST";

    private EditText mInput;
    private boolean isCity;

    public static void startForResult(Activity activity, String text, int requestCode) {
        Intent intent = new Intent(activity, NameModifyActivity.class);
        intent.putExtra(UserInfoActivity.ARG_TEXT, text);
        intent.putExtra(ARG_REQUEST, requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_name_modify;
    }

    @Override
    protected void initViews() {
        // A missing extra falls back to REQ_NAME, so any code other than REQ_CITY edits the
        // nickname.
        isCity = getIntent().getIntExtra(ARG_REQUEST, UserInfoActivity.REQ_NAME) == UserInfoActivity.REQ_CITY;
        HeaderBar header = findViewById(R.id.name_modify_header);
        header.setActivity(this).setTitle(isCity ? R.string.modify_city : R.string.modify_nickname);
        mInput = findViewById(R.id.name_modify_input);
        mInput.setText(getIntent().getStringExtra(UserInfoActivity.ARG_TEXT));
        // Puts the cursor after the prefilled text.
        mInput.setSelection(mInput.length());
        findViewById(R.id.name_modify_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        String text = mInput.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ToastUtils.show(isCity ? R.string.complete_user_city_please : R.string.complete_nick_name_first_please);
            return;
        }
        // The keyboard is hidden before the screen closes.
        KeyboardUtils.hideSoftInput(mInput);
        setResult(RESULT_OK, new Intent().putExtra(UserInfoActivity.ARG_TEXT, text));
        finish();
    }
}
