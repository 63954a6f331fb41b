/*
 * Bundles a modified flag, a selected channel id and a list of ChannelData, all fixed by the
 * constructor. getChannelAll shields callers from a null list.
 */
package com.drasatix.dl_android.model.event;

import com.drasatix.dl_android.model.dao.ChannelData;

import java.util.ArrayList;

/**
 * 用户去ChannelActivity修改了频道，对频道有增加或删除
 */
public class EventUserChannelModified {
    private boolean isModified;
    private int selectedChannelId;
    private ArrayList<ChannelData> channelAll;//里面有频道数据
    public EventUserChannelModified(boolean isModified, int selectedChannelId, ArrayList<ChannelData> channelAll) {
        this.isModified = isModified;
        this.selectedChannelId = selectedChannelId;
        this.channelAll = channelAll;
    }

    public boolean isModified() {
        return isModified;
    }

    public int getSelectedChannelId() {
        return selectedChannelId;
    }

    /**
     * A null list gives a fresh empty ArrayList on each call, so adding to it never reaches this
     * event; a non-null list is the same instance the constructor received, so changes to it are
     * shared.
     */
    public ArrayList<ChannelData> getChannelAll() {
        if (channelAll == null) {
            return new ArrayList<>();
        }
        return channelAll;
    }
}
