/*
 * Wraps a share reply: ShareData carries a title, description, icon url and share url, each read
 * as "" when missing, while getData itself returns null if the data part is absent.
 */
package com.drasatix.dl_android.model.response;

import net.response.BaseResponseBean;

public class ResponseShareMessage extends BaseResponseBean {

    private ShareData data;

    public ShareData getData() {
        return data;
    }

    public static class ShareData{
        private String share_url;
        private String icon_url;
        private String description;
        private String title;

        public String getTitle() {
            return title == null ? "" : title;
        }

        public String getIcon_url() {
            return icon_url == null ? "" : icon_url;
        }

        public String getDescription() {
            return description == null ? "" : description;
        }

        public String getShare_url() {
            return share_url == null ? "" : share_url;
        }
    }
}
