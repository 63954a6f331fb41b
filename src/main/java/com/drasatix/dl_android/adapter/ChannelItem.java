package com.drasatix.dl_android.adapter;

/**
 * One channel in the ChannelAdapter grid. A fixed channel can be neither moved nor removed.
 */
public class ChannelItem {

    private int id;
    private String tagName;
    private boolean fixed;

    public ChannelItem(int id, String tagName) {
        this.id = id;
        this.tagName = tagName;
    }

    public int getId() {
        return id;
    }

    public String getTagName() {
        return tagName;
    }

    public boolean isFixed() {
        return fixed;
    }

    public void setFixed(boolean fixed) {
        this.fixed = fixed;
    }
}
