package com.drasatix.dl_android.model.response;

import bx.BaseResponse;

public class ResponseAdLaunch extends BaseResponse {
    private AdLaunchData data;

    /**
     * May be null, since nothing in this class assigns it.
     */
    public AdLaunchData getData() {
        return data;
    }

    public static class AdLaunchData {
    }
}
