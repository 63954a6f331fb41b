/*
 * Holds one boolean, fixed by the constructor and returned by isToShow; nothing changes it
 * afterwards.
 */
package com.drasatix.dl_android.model.event;

public class EventBottomSheetStateChange {
    private boolean isToShow;

    public EventBottomSheetStateChange(boolean isToShow) {
        this.isToShow = isToShow;
    }

    public boolean isToShow() {
        return isToShow;
    }
}
