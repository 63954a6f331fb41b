/*
 * Response whose data is a list of ChannelData; a missing list comes back as a new, unstored empty
 * list.
 */
package com.drasatix.dl_android.model.response;

import net.response.BaseResponseBean;

import com.drasatix.dl_android.model.dao.ChannelData;

import java.util.ArrayList;

public class ResponseTag extends BaseResponseBean {
     private ArrayList<ChannelData> data;

    public ArrayList<ChannelData> getData() {
        if (data == null) {
            return new ArrayList<>();
        }
        return data;
    }
}
