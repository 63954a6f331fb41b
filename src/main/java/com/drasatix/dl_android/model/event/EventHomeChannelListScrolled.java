/*
 * Wraps a single boolean that is fixed in the constructor and read through isShouldShow. toString
 * renders it as EventHomeChannelListScrolled{isShouldShow=true} or false, for logging.
 */
package com.drasatix.dl_android.model.event;

public class EventHomeChannelListScrolled {
    private boolean isShouldShow;

    public EventHomeChannelListScrolled(boolean isShouldShow) {
        this.isShouldShow = isShouldShow;
    }

    public boolean isShouldShow() {
        return isShouldShow;
    }

    @Override
    public String toString() {
        return "EventHomeChannelListScrolled{" +
                "isShouldShow=" + isShouldShow +
                '}';
    }
}
