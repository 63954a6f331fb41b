/*
 * Wraps a password-reset reply whose data holds an access token, read as "" when absent, and an
 * integer token status that reads 0 when absent.
 */
package com.drasatix.dl_android.model.response;

import net.response.BaseResponseBean;

public class ResponseResetPassword extends BaseResponseBean {
    private ResetPasswordData data;

    public ResetPasswordData getData() {
        return data;
    }



    public static class ResetPasswordData{
        private String access_token;
        private int token_status;

        public String getAccess_token() {
            return access_token == null ? "" : access_token;
        }

        public int getToken_status() {
            return token_status;
        }
    }
}
