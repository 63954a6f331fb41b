/*
 * Holds a mobile number, user_pass and verificationCode, all set by the constructor in that order.
 */
package com.drasatix.dl_android.api.body;

public class BodyRegister {

    private String mobile;
    private String user_pass;
    private String verificationCode;

    public BodyRegister(String mobile, String user_pass, String verificationCode) {
        this.mobile = mobile;
        this.user_pass = user_pass;
        this.verificationCode = verificationCode;
    }
}
