/*
 * Holds a single post_id string, set by the constructor.
 */
package com.drasatix.dl_android.api.body;

public class BodyPostId {

    private String post_id;

    public BodyPostId(String post_id) {
        this.post_id = post_id;
    }
}
