// Stand-in for the backend's and the licence server's response signing (mirrors the app's TSMSigner and LicenseCheckRequest).
package com.valdara.stubs.server;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class Signing {

    /** The key both sides of the API know (TSMSigner.SIGNING_KEY). */
    private static final String API_KEY = "YOUR_CLIENT_SECRET";
    /** The licence request's key: the app id, which is the app's package name. */
    private static final String LICENCE_KEY = "com.valdara.tsm";

    private Signing() {
    }

    /**
     * The x-sbol-authorization value of an API response: lower-case hex HMAC-SHA1 of
     * METHOD "\n", the sorted "name:value\n" x-sbol- headers other than x-sbol-authorization,
     * the encoded path, "\n", then the body. A response is signed without parameters.
     */
    static String api(String method, String path, Map<String, String> headers, byte[] body) {
        Map<String, String> signed = new TreeMap<>();
        for (Map.Entry<String, String> h : headers.entrySet()) {
            String name = h.getKey().toLowerCase(Locale.US);
            if (name.startsWith("x-sbol-") && !name.equals("x-sbol-authorization"))
                signed.put(name, h.getValue());
        }
        StringBuilder text = new StringBuilder(method).append('\n');
        for (Map.Entry<String, String> h : signed.entrySet())
            text.append(h.getKey()).append(':').append(h.getValue()).append('\n');
        text.append(path).append('\n');
        byte[] head = text.toString().getBytes(StandardCharsets.UTF_8);
        byte[] data = new byte[head.length + body.length];
        System.arraycopy(head, 0, data, 0, head.length);
        System.arraycopy(body, 0, data, head.length, body.length);
        StringBuilder hex = new StringBuilder();
        for (byte b : hmacSha1(API_KEY, data))
            hex.append(String.format("%02x", b));
        return hex.toString();
    }

    /**
     * The authorization value of a licence response: Base64 HMAC-SHA1 of METHOD "\n",
     * "content-type:" value "\n", the sorted "name:value" x-sbol- headers each ending in "\n",
     * then the URL the client asked for, "?" and the body.
     */
    static String licence(String method, String contentType, Map<String, String> sbolHeaders, String url, String body) {
        StringBuilder text = new StringBuilder(method).append('\n')
                .append("content-type:").append(contentType).append('\n');
        for (Map.Entry<String, String> h : new TreeMap<>(sbolHeaders).entrySet())
            text.append(h.getKey().toLowerCase(Locale.US)).append(':').append(h.getValue()).append('\n');
        text.append(url).append('?').append(body);
        return Base64.getEncoder().encodeToString(hmacSha1(LICENCE_KEY, text.toString().getBytes()));
    }

    private static byte[] hmacSha1(String key, byte[] data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return mac.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
