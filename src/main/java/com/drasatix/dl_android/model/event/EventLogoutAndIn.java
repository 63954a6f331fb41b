/*
 * Carries one boolean, set by the constructor and read by isLogin, with no setter.
 */
package com.drasatix.dl_android.model.event;

public class EventLogoutAndIn {
    private boolean isLogin;

    public EventLogoutAndIn(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public boolean isLogin() {
        return isLogin;
    }
}
