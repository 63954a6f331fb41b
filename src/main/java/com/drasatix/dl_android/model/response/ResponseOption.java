/*
 * Response whose OptionData bundles a token status code, a UserModel, an access token and a
 * version string. The two string getters return empty strings for null, but getData and getUser
 * can return null, so check them before use.
 */
package com.drasatix.dl_android.model.response;

import net.response.BaseResponseBean;

import com.drasatix.dl_android.model.UserModel;

public class ResponseOption extends BaseResponseBean {
    private OptionData data;

    public OptionData getData() {
        return data;
    }

    public static class OptionData {
        private int token_status;
        private UserModel user;
        private String access_token;
        private String version;

        public int getToken_status() {
            return token_status;
        }

        public UserModel getUser() {
            return user;
        }

        public String getAccess_token() {
            if (access_token == null) {
                return "";
            }
            return access_token;
        }

        public String getVersion() {
            if (version == null) {
                return "";
            }
            return version;
        }
    }
}
