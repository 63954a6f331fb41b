/*
 * Holds a real_name and a cardid string, both set by the constructor.
 */
package com.drasatix.dl_android.api.body;

public class BodyRealName {

    private String real_name;
    private String cardid;

    public BodyRealName(String real_name, String cardid) {
        this.real_name = real_name;
        this.cardid = cardid;
    }
}
