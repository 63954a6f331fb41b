/*
 * Response carrying a domain string and a CredentialsData made of three strings: access key id,
 * access key secret and security token. Each string getter maps null to an empty string, while
 * getData and getCredentials can return null and need a check first.
 */
package com.drasatix.dl_android.model.response;

import net.response.BaseResponseBean;

public class ResponseOssToken extends BaseResponseBean {
    private OssTokenData data;

    public OssTokenData getData() {
        return data;
    }

    public static class OssTokenData {
        /**
         * The capitalised field names are kept as they are, so a JSON parser that maps by field
         * name matches keys spelled exactly the same way.
         */
        private String OSSDomain;
        private CredentialsData Credentials;

        public String getOSSDomain() {
            return OSSDomain == null ? "" : OSSDomain;
        }

        public CredentialsData getCredentials() {
            return Credentials;
        }
    }

    public static class CredentialsData {
        private String AccessKeySecret;
        private String SecurityToken;
        private String AccessKeyId;

        public String getAccessKeySecret() {
            return AccessKeySecret == null ? "" : AccessKeySecret;
        }

        public String getAccessKeyId() {
            return AccessKeyId == null ? "" : AccessKeyId;
        }

        public String getSecurityToken() {
            return SecurityToken == null ? "" : SecurityToken;
        }
    }
}
