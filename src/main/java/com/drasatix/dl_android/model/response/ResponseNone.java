/*
 * Its Object data field has no getter, so callers use only BaseResponseBean's members.
 */
package com.drasatix.dl_android.model.response;

import net.response.BaseResponseBean;

/**
 * data为null的Response
 */
public class ResponseNone extends BaseResponseBean {
    private Object data;
}
