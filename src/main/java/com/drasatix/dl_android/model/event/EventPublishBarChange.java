/*
 * Stores one boolean from the constructor and returns it through isShow; no method changes it
 * later.
 */
package com.drasatix.dl_android.model.event;

/**
 * 是否应该显示或隐藏发布bar
 */
public class EventPublishBarChange {
    private boolean isShow;

    public EventPublishBarChange(boolean isShow) {
        this.isShow = isShow;
    }

    public boolean isShow() {
        return isShow;
    }
}
