package com.drasatix.dl_android.model.response;

import net.response.BaseResponseBean;

/**
 * Response wrapper that exposes a single int check_status inside CheckData. getData has no null
 * fallback, so check it before reading the status.
 */
public class ResponseCheck extends BaseResponseBean {
    private CheckData data;

    public CheckData getData() {
        return data;
    }

    public static class CheckData {
        private int check_status;

        public int getCheck_status() {
            return check_status;
        }
    }
}
