/*
 * Builds a canonical string from the method, the Content-Type, the X-Ca- headers, the path and the
 * merged query and body parameters, then returns its HmacSHA256 under the UTF-8 secret as Base64.
 * As a side effect sign writes the names of the signed headers into the caller's headers map. That
 * map must therefore be mutable, and it must be sent with the request after this call.
 */
package com.iflytek.lib.http.request;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求签名：HmacSHA256(secret, 待签名串)，Base64编码。
 * 待签名串 = METHOD + "\n" + Content-Type + "\n" + 按名称排序的 "X-Ca-*:value\n"（不含签名头）+ path
 * [+ "?" + 按名称排序的 k=v&...（query与body参数）]。
 * 参与签名的Header名以逗号分隔，写入headers的 "X-Ca-Signature-Headers"。
 */
public class SignUtils {

    public static String sign(String method, String secret, Map<String, String> headers, String path,
                              Map<String, String> querys, Map<String, String> bodys) {
        StringBuilder sb = new StringBuilder(method.toUpperCase()).append('\n');
        StringBuilder names = new StringBuilder();
        if (headers != null) {
            String type = headers.get("Content-Type");
            sb.append(type == null ? "" : type).append('\n');
            // A TreeMap copy orders the names by case-sensitive String order, so "X-Ca-Key" comes
            // before "X-Ca-Nonce" whatever order the caller used.
            for (Map.Entry<String, String> item : new TreeMap<>(headers).entrySet()) {
                String name = item.getKey();
                // Skipping every X-Ca-Signature* name keeps the signature and the names header out
                // of the signed text, so calling sign again on the same map gives the same result.
                if (name.startsWith("X-Ca-") && !name.startsWith("X-Ca-Signature")) {
                    sb.append(name).append(':').append(item.getValue()).append('\n');
                    names.append(names.length() > 0 ? "," : "").append(name);
                }
            }
            // Example: signed headers X-Ca-Nonce and X-Ca-Key give "X-Ca-Key,X-Ca-Nonce".
            headers.put("X-Ca-Signature-Headers", names.toString());
        } else {
            // With no headers the Content-Type line is empty and no names header is written.
            sb.append('\n');
        }
        sb.append(path);
        TreeMap<String, String> params = new TreeMap<>();
        if (querys != null) {
            params.putAll(querys);
        }
        if (bodys != null) {
            // A body parameter overwrites a query parameter with the same name, so only one value
            // is signed.
            params.putAll(bodys);
        }
        // Example: path /a with {b=2, a=1} signs "/a?a=1&b=2". With no parameters there is no '?'.
        // Values are used as given, without URL encoding.
        char sep = '?';
        for (Map.Entry<String, String> item : params.entrySet()) {
            sb.append(sep).append(item.getKey()).append('=').append(item.getValue());
            sep = '&';
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Base64.getEncoder().encodeToString(mac.doFinal(sb.toString().getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
