/*
 * Holds a single string id, set by the constructor.
 */
package com.drasatix.dl_android.api.body;

public class BodyId {

    private String id;

    public BodyId(String id) {
        this.id = id;
    }
}
