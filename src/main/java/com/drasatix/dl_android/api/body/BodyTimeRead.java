/*
 * Holds an integer tag_id and a count of seconds, both set by the constructor.
 */
package com.drasatix.dl_android.api.body;

public class BodyTimeRead {

    private int tag_id;
    private int second;
    public BodyTimeRead(int tag_id, int second) {
        this.tag_id = tag_id;
        this.second = second;
    }
}
