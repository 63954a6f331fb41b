package com.drasatix.dl_android.utils;

import java.util.Map;
import java.util.TreeMap;

/**
 * Sign parameters sorted by key; toString gives "k1=v1&k2=v2", the text that is hashed.
 */
public class OrderedMap extends TreeMap<String, String> {

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return text.toString();
    }
}
