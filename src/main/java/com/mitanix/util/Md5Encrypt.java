/*
 * Builds request signatures: joinParams sorts parameters into a k=v&... string, the create methods
 * hash it with a secret or salt appended, and requestString pairs the URL-encoded query with a
 * sign computed over the unencoded values.
 */
package com.mitanix.util;

import android.text.TextUtils;

import com.mitanix.sdk.utils.EncryptUtils;

import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * 平台接口签名: 参数按键名排序拼成 k1=v1&k2=v2，末尾接上密钥(或加密盐)后取 MD5(32位小写)。
 * 平台服务端按同样的规则校验。
 */
public class Md5Encrypt {

    public static String md5(String text) {
        return EncryptUtils.md5(text);
    }

    /**
     * 排序后的 k=v 串，跳过空值；keepEmpty 时每一项都按发送的样子保留(空值为 k=，null 为 k=null)；
     * encode 时对值做 URL 编码
     */
    private static String joinParams(Map<String, String> params, boolean keepEmpty, boolean encode) {
        StringBuilder sb = new StringBuilder();
        // Copying into a TreeMap sorts keys in natural order and throws on a null key; for {b=2,
        // a=1, c=""} this gives a=1&b=2, or a=1&b=2&c= with keepEmpty.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            String value = keepEmpty ? String.valueOf(entry.getValue()) : entry.getValue();
            if (TextUtils.isEmpty(value) && !keepEmpty) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            try {
                sb.append(entry.getKey()).append('=').append(encode ? URLEncoder.encode(value, "UTF-8") : value);
            } catch (Exception e) {
                sb.append(entry.getKey()).append('=').append(value);
            }
        }
        return sb.toString();
    }

    /**
     * 签名: md5(排序后的非空参数串 + secret)
     */
    public static String createSign(Map<String, String> params, String secret) {
        return md5(joinParams(params, false, false) + secret);
    }

    public static String createSignWithSalt(Map<String, String> params, String salt) {
        return createSign(params, salt);
    }

    /**
     * 同 createSignWithSalt，但空值参数也参与签名(k=)
     */
    public static String createSignAndEmptyWithSalt(Map<String, String> params, String salt) {
        return md5(joinParams(params, true, false) + salt);
    }

    /**
     * 请求串('?'之后的部分): 排序后的非空参数，末尾 sign=md5(参数串)
     */
    public static String createRequestSign(Map<String, String> params) {
        return requestString(params, "");
    }

    /**
     * 请求串: 排序后的非空参数，末尾 sign=md5(参数串 + salt)
     */
    public static String createRequestSignWithSalt(Map<String, String> params, String salt) {
        return requestString(params, salt);
    }

    private static String requestString(Map<String, String> params, String key) {
        String query = joinParams(params, false, true);
        // The sign covers raw values while the query carries encoded ones, so "a b" is sent as
        // "a+b" but signed as "a b"; with no parameters only sign=md5(key) is returned.
        String sign = createSign(params, key);
        return query.isEmpty() ? "sign=" + sign : query + "&sign=" + sign;
    }
}
