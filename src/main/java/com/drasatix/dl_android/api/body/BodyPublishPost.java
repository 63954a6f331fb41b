/*
 * Holds post content and a pics string, both set by the constructor.
 */
package com.drasatix.dl_android.api.body;

public class BodyPublishPost {

    private String content;
    private String pics;

    public BodyPublishPost(String content, String pics) {
        this.content = content;
        this.pics = pics;
    }
}
