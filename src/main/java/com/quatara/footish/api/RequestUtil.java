package com.quatara.footish.api;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 请求参数工具：签名串、签名、表单参数
 */

public class RequestUtil {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Joins the params as "k=v&k=v" in the map's own order (callers pass a TreeMap, so the keys
     * are sorted). Null values are left out, as Gson leaves them out of the Req JSON.
     */
    public static String getParams(Map<String, String> params, boolean urlEncode) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(urlEncode ? encode(entry.getValue()) : entry.getValue());
        }
        return sb.toString();
    }

    /**
     * Lowercase hex HMAC-SHA256 of paramStr keyed by hashKey.
     */
    public static String getSignature(String paramStr, String hashKey) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(hashKey.getBytes(UTF_8), "HmacSHA256"));
            byte[] digest = mac.doFinal(paramStr.getBytes(UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * One text/plain part per form field. The map is mutable: the caller puts the file part in.
     */
    public static Map<String, RequestBody> createParams(Map<String, String> params) {
        Map<String, RequestBody> parts = new HashMap<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            parts.put(entry.getKey(), RequestBody.create(MediaType.parse("text/plain"),
                    entry.getValue() == null ? "" : entry.getValue()));
        }
        return parts;
    }

    public static RequestBody createImageBody(File file) {
        return RequestBody.create(MediaType.parse("image/*"), file);
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
