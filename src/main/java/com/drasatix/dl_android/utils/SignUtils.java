/*
 * Builds lowercase signatures from argument lists that alternate key and value. sign drops any
 * pair whose key or value is empty, prepends a secret read from string resources and hashes the
 * result with HashUtils.hash. signRaw keeps empty values, adds no secret and uses
 * HashUtils.hashRaw. Either method throws IllegalArgumentException on an odd number of arguments.
 */
package com.drasatix.dl_android.utils;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.drasatix.dl_android.R;
import com.midero.libcommon.utils.AppUtils;
import com.midero.libcommon.utils.HashUtils;

public class SignUtils {

    private static final String TAG = "SignUtils";

    public static String getSignSecret() {
        return "" +
                AppUtils.getApp().getResources().getString(R.string.sign2sig2si2s2) + ""
                ;
    }

    /**
     * Example: sign("a", "1", "b", "") signs only the a pair, since b has an empty value.
     */
    public static String sign(@NonNull String... args) {
        String plainText = buildFilteredParams(args).toString();
        return HashUtils.hash(getSignSecret() + plainText).toLowerCase();
    }

    /**
     * With the same arguments, signRaw would keep b with its empty value.
     */
    public static String signRaw(@NonNull String... args) {
        String plainText = buildParams(args).toString();
        return HashUtils.hashRaw(plainText).toLowerCase();
    }

    /**
     * 生成数组签名参数
     */
    private static OrderedMap buildFilteredParams(@NonNull String... args) {
        // An odd count means a key has no value; for example, three arguments throw before
        // anything is hashed.
        if (args.length % 2 != 0) {
            throw new IllegalArgumentException("参数格式不对");
        }
        OrderedMap map = new OrderedMap();
        for (int i = 0; i < args.length; i += 2) {
            String k = args[i];
            String v = args[i + 1];
            // Pairs with a null or empty key or value are skipped, so zero arguments give an empty
            // map.
            if (!TextUtils.isEmpty(k) && !TextUtils.isEmpty(v)){
                map.put(k, v);
            }
        }
        return map;
    }

    private static OrderedMap buildParams(@NonNull String... args) {
        if (args.length % 2 != 0) {
            throw new IllegalArgumentException("参数格式不对");
        }
        OrderedMap map = new OrderedMap();
        for (int i = 0; i < args.length; i += 2) {
            String k = args[i];
            String v = args[i + 1];
            // Only the key is checked here, so an empty or null value is still added.
            if (!TextUtils.isEmpty(k)){
                map.put(k, v);
            }
        }
        return map;
    }
}
