package com.drasatix.dl_android.utils;

import android.net.Uri;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Map;
import java.util.TreeMap;

/**
 * The signed auth string that Alipay's AuthTask.authV2 takes: buildQuery(params) + "&" +
 * sign(params, key, rsa2).
 */
public class AuthUtils {

    public static Map<String, String> buildParams(String pid, String appId, String targetId, boolean rsa2) {
        Map<String, String> params = new TreeMap<>();
        params.put("apiname", "com.alipay.account.auth");
        params.put("method", "alipay.open.auth.sdk.code.get");
        params.put("app_id", appId);
        params.put("app_name", "mc");
        params.put("biz_type", "openservice");
        params.put("pid", pid);
        params.put("product_id", "APP_FAST_LOGIN");
        params.put("scope", "kuaijie");
        params.put("target_id", targetId);
        params.put("auth_type", "AUTHACCOUNT");
        params.put("sign_type", rsa2 ? "RSA2" : "RSA");
        return params;
    }

    /**
     * "k=v&..." in key order, the values URL-encoded.
     */
    public static String buildQuery(Map<String, String> params) {
        return join(params, true);
    }

    /**
     * "sign=" and the URL-encoded Base64 signature of the raw "k=v&..." string in key order:
     * SHA256withRSA (RSA2) or SHA1withRSA with the Base64 PKCS#8 private key; "sign=" alone when
     * the key is unusable.
     */
    public static String sign(Map<String, String> params, String privateKey, boolean rsa2) {
        try {
            Signature signature = Signature.getInstance(rsa2 ? "SHA256withRSA" : "SHA1withRSA");
            signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey))));
            signature.update(join(params, false).getBytes(StandardCharsets.UTF_8));
            return "sign=" + Uri.encode(Base64.encode(signature.sign()));
        } catch (Exception e) {
            return "sign=";
        }
    }

    private static String join(Map<String, String> params, boolean encode) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            builder.append(builder.length() > 0 ? "&" : "").append(entry.getKey()).append('=')
                    .append(encode ? Uri.encode(entry.getValue()) : entry.getValue());
        }
        return builder.toString();
    }
}
