/*
 * Holds a single invite_code string, set by the constructor.
 */
package com.drasatix.dl_android.api.body;

public class BodyInviteCode {
    private String invite_code;

    public BodyInviteCode(String invite_code) {
        this.invite_code = invite_code;
    }
}
