/*
 * Response for a launch-ad request; its data payload type declares no fields.
 */
package com.drasatix.dl_android.model.response;

import net.response.BaseResponseBean;

public class ResponseAdLaunch extends BaseResponseBean {
    private AdLaunchData data;

    public AdLaunchData getData() {
        return data;
    }

    public static class AdLaunchData {
    }
}
