package com.drasatix.dl_android.model.dao;

import java.io.Serializable;

/**
 * A channel (post tag) as stored in the channel list JSON; selected is 1 for a channel shown as a
 * home tab. Two channels are equal when their ids are.
 */
public class ChannelData implements Serializable {

    private int id;
    private int selected;
    private String tag_name;

    public ChannelData(int id, int selected, String tagName) {
        this.id = id;
        this.selected = selected;
        this.tag_name = tagName;
    }

    public int getId() {
        return id;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public String getTag_name() {
        return tag_name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ChannelData && ((ChannelData) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
