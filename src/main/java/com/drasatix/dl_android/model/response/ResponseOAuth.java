/*
 * Response whose data is a list of OAuthBean records, each holding seven String fields: two ids,
 * platform, app id, nickname, avatar and creation time. Every getter here, including getData,
 * replaces null with an empty value, so callers can iterate and bind without null checks. A
 * missing list becomes a new empty list that is not stored.
 */
package com.drasatix.dl_android.model.response;

import net.response.BaseResponseBean;

import java.util.ArrayList;

public class ResponseOAuth extends BaseResponseBean {

    private ArrayList<OAuthBean> data;

    public ArrayList<OAuthBean> getData() {
        if (data == null) {
            return new ArrayList<>();
        }
        return data;
    }

    public static class OAuthBean {

        /**
         * Both ids are Strings, so compare them with equals; getId and getUser_id return an empty
         * string when a value is absent.
         */
        private String id;
        private String user_id;
        private String app_platform;
        private String app_id;
        private String nickname;
        private String avatar;
        private String create_time;

        public String getId() {
            if (id == null) {
                return "";
            }
            return id;
        }

        public String getApp_platform() {
            if (app_platform == null) {
                return "";
            }
            return app_platform;
        }

        public String getNickname() {
            if (nickname == null) {
                return "";
            }
            return nickname;
        }

        public String getAvatar() {
            if (avatar == null) {
                return "";
            }
            return avatar;
        }

        public String getUser_id() {
            if (user_id == null) {
                return "";
            }
            return user_id;
        }

        public String getApp_id() {
            if (app_id == null) {
                return "";
            }
            return app_id;
        }

        public String getCreate_time() {
            if (create_time == null) {
                return "";
            }
            return create_time;
        }
    }

}
