package com.tencent.android.tpush;

import android.content.Intent;

/** Stand-in for XG push's XGPushRegisterResult (extras "accessId", "token", "account"). */
public class XGPushRegisterResult {

    /**
     * Only toString uses these; XG push's class also has getToken.
     */
    private final long accessId;
    private final String token;
    private final String account;

    XGPushRegisterResult(Intent intent) {
        accessId = intent.getLongExtra("accessId", 0);
        token = intent.getStringExtra("token");
        account = intent.getStringExtra("account");
    }

    @Override
    public String toString() {
        return "XGPushRegisterResult [accessId=" + accessId + ", token=" + token + ", account=" + account + "]";
    }
}
