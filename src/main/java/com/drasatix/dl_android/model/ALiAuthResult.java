/*
 * Parses the map returned by an Alipay authorization call into five string fields, once, in the
 * constructor. The getters only read those fields back. Any key that is missing from the input
 * leaves its field null.
 */
package com.drasatix.dl_android.model;

import android.text.TextUtils;

import java.util.Map;

/**
 * The map that Alipay's AuthTask.authV2 returns: resultStatus, and in result the
 * "key=value&..." pairs result_code, auth_code, alipay_open_id and user_id. With removeBrackets a
 * value loses the quotes or braces around it.
 */
public class ALiAuthResult {

    private String resultStatus;
    private String resultCode;
    private String authCode;
    private String alipayOpenId;
    private String userId;

    /**
     * A null map leaves every field null.
     */
    public ALiAuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        // Without a result string, only resultStatus is filled in.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        // For example, "result_code=200&auth_code={abc}" with removeBrackets true gives resultCode
        // "200" and authCode "abc".
        for (String pair : result.split("&")) {
            // Only the first '=' splits the pair, so a value may itself contain '='. A pair with
            // no '=' is skipped.
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String value = pair.substring(eq + 1);
            // The first and last characters are both dropped whatever the last one is. A
            // one-character value such as "{" is kept as it is.
            if (removeBrackets && value.length() > 1 && (value.startsWith("\"") || value.startsWith("{"))) {
                value = value.substring(1, value.length() - 1);
            }
            // Unknown keys are ignored, and if a key repeats, its last value wins.
            switch (pair.substring(0, eq)) {
                case "result_code":
                    resultCode = value;
                    break;
                case "auth_code":
                    authCode = value;
                    break;
                case "alipay_open_id":
                    alipayOpenId = value;
                    break;
                case "user_id":
                    userId = value;
                    break;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getAlipayOpenId() {
        return alipayOpenId;
    }

    public String getUserId() {
        return userId;
    }
}
