/*
 * Response wrapper whose data is a UserModel; getData returns it as stored, which may be null.
 */
package com.drasatix.dl_android.model.response;

import net.response.BaseResponseBean;

import com.drasatix.dl_android.model.UserModel;

public class ResponseLogin extends BaseResponseBean {
    private UserModel data;

    public UserModel getData() {
        return data;
    }
}
