/*
 * Response whose data is a single string, returned as "" when null.
 */
package com.drasatix.dl_android.model.response;

import net.response.BaseResponseBean;

public class ResponseString extends BaseResponseBean {
    private String data;

    public String getData() {
        return data == null ? "" : data;
    }

}
