/*
 * Holds a timestamp, post_id, md5 and url as strings, set by the constructor in the same order.
 */
package com.drasatix.dl_android.api.body;

public class BodyReadNews {

    private String timestamp;
    private String post_id;
    private String md5;
    private String url;

    public BodyReadNews(String timestamp, String post_id, String md5, String url) {
        this.timestamp = timestamp;
        this.post_id = post_id;
        this.md5 = md5;
        this.url = url;
    }
}
