/*
 * Holds feedback content, a contact value and its integer contact_type, all set by the
 * constructor.
 */
package com.drasatix.dl_android.api.body;

public class BodyFeedBack {

    private String content;
    private String contact;
    private int contact_type;
    private String image;

    public BodyFeedBack(String content, String contact, int contact_type) {
        this.content = content;
        this.contact = contact;
        this.contact_type = contact_type;
        // No constructor parameter feeds image, so it is always the empty string.
        this.image = "";
    }
}
