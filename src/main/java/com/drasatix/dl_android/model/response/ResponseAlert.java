/*
 * Response wrapper whose data holds an alert image string and an isAlert flag. getData can return
 * null, while getAlertImg turns a null image into an empty string.
 */
package com.drasatix.dl_android.model.response;

import net.response.BaseResponseBean;

public class ResponseAlert extends BaseResponseBean {
    private AlertData data;

    public AlertData getData() {
        return data;
    }

    public static class AlertData {
        private String alertImg;
        private boolean isAlert;

        public String getAlertImg() {
            if (alertImg == null) {
                return "";
            }
            return alertImg;
        }

        public boolean isAlert() {
            return isAlert;
        }
    }
}
