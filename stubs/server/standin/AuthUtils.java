package standin;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;

/**
 * Part of the backend stand-in: the signed auth string that the server hands to the app for
 * Alipay's AuthTask.authV2, buildQuery(params) + "&" + sign(params, key, rsa2). The key stays here.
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
     * SHA256withRSA (RSA2) or SHA1withRSA.
     */
    public static String sign(Map<String, String> params, PrivateKey privateKey, boolean rsa2) throws GeneralSecurityException {
        Signature signature = Signature.getInstance(rsa2 ? "SHA256withRSA" : "SHA1withRSA");
        signature.initSign(privateKey);
        signature.update(join(params, false).getBytes(StandardCharsets.UTF_8));
        return "sign=" + encode(Base64.getEncoder().encodeToString(signature.sign()));
    }

    private static String join(Map<String, String> params, boolean encode) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            builder.append(builder.length() > 0 ? "&" : "").append(entry.getKey()).append('=')
                    .append(encode ? encode(entry.getValue()) : entry.getValue());
        }
        return builder.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
