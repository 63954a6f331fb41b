/*
 * Holds profile values (avatar, nickname, city, gender, constellation) set by the constructor,
 * replacing any missing text with an empty string.
 */
package com.drasatix.dl_android.api.body;

import android.text.TextUtils;

public class BodyUserSave {

    private String avatar;
    private String user_nickname;
    private String user_city;
    private int gender;
    private int constellation;

    public BodyUserSave(String avatar, String user_nickname, String user_city, int gender, int constellation) {
        this.avatar = avatar;
        this.user_nickname = user_nickname;
        this.user_city = user_city;
        this.gender = gender;
        this.constellation = constellation;

        // TextUtils.isEmpty is true for both null and "", so a null string becomes ""; the two int
        // fields are stored as given.
        if (TextUtils.isEmpty(this.avatar))
            this.avatar = "";

        if (TextUtils.isEmpty(this.user_nickname))
            this.user_nickname = "";

        if (TextUtils.isEmpty(this.user_city))
            this.user_city = "";
    }
}
