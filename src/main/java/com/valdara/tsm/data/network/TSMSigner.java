package com.valdara.tsm.data.network;

import com.valdara.tsm.data.network.http.HttpMessage;
import com.valdara.tsm.utils.BinaryUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs API requests (SignerInterceptor) and computes the signature of API responses (TSMAdapter).
 * Requests and responses are signed the same way, and the server side must do the same.
 * <p>
 * The text to sign, built from an HttpMessage:
 * <pre>
 *   METHOD "\n"
 *   for each header whose lower-cased name starts with "x-sbol-", other than
 *   "x-sbol-authorization", sorted by that name:   name ":" value "\n"
 *   resource path (encoded, e.g. "/v6.0/user/one"), then, when there are parameters,
 *   "?" and the parameters sorted by name as name "=" value joined by "&amp;"   then "\n"
 * </pre>
 * followed by the body bytes exactly as sent (nothing without a body). The text is taken as UTF-8.
 * <p>
 * Signature = HMAC-SHA1 of those bytes, keyed with the UTF-8 bytes of SIGNING_KEY. It travels in
 * the "x-sbol-authorization" header as BinaryUtils.toHex(signature), both ways.
 * <p>
 * Not signed: the host (a response is checked against the host the client asked for, whichever
 * answered), content-type (a request can carry it twice), "authorization" (the bearer token) and
 * other headers. A response is checked without parameters: the query of a GET is not in it.
 * sign() adds "x-sbol-date" (the signing time, "yyyy-MM-dd HH:mm:ss.SSSZ") before signing, so it
 * is signed with the other x-sbol- headers.
 */
public class TSMSigner {

    private static final String SIGNING_KEY = "YOUR_CLIENT_SECRET";
    private static final String ALGORITHM = "HmacSHA1";
    private static final String SIGNED_HEADER_PREFIX = "x-sbol-";
    private static final String SIGNATURE_HEADER = "x-sbol-authorization";

    /**
     * Adds x-sbol-date and x-sbol-authorization to the request's headers, which the interceptor
     * then sends.
     */
    public void sign(Request request) throws IOException {
        request.addHeader("x-sbol-date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ", Locale.US).format(new Date()));
        request.addHeader(SIGNATURE_HEADER, BinaryUtils.toHex(computeSignature(request).getSignature()));
    }

    /**
     * Reads the message's content stream to its end.
     */
    public Signature computeSignature(HttpMessage message) throws IOException {
        Map<String, String> signedHeaders = new TreeMap<>();
        for (Map.Entry<String, String> header : message.getHeaders().entrySet()) {
            String name = header.getKey().toLowerCase(Locale.US);
            if (name.startsWith(SIGNED_HEADER_PREFIX) && !name.equals(SIGNATURE_HEADER)) {
                signedHeaders.put(name, header.getValue());
            }
        }
        StringBuilder text = new StringBuilder(message.getMethod()).append('\n');
        for (Map.Entry<String, String> header : signedHeaders.entrySet()) {
            text.append(header.getKey()).append(':').append(header.getValue()).append('\n');
        }
        text.append(message.getResourcePath());
        String separator = "?";
        for (Map.Entry<String, String> parameter : new TreeMap<>(message.getParameters()).entrySet()) {
            text.append(separator).append(parameter.getKey()).append('=').append(parameter.getValue());
            separator = "&";
        }
        text.append('\n');

        ByteArrayOutputStream data = new ByteArrayOutputStream();
        data.write(text.toString().getBytes(StandardCharsets.UTF_8));
        InputStream content = message.getContent();
        if (content != null) {
            byte[] buffer = new byte[4096];
            int count;
            while ((count = content.read(buffer)) > 0) {
                data.write(buffer, 0, count);
            }
        }
        try {
            Mac mac = Mac.getInstance(ALGORITHM);
            mac.init(new SecretKeySpec(SIGNING_KEY.getBytes(StandardCharsets.UTF_8), ALGORITHM));
            return new Signature(mac.doFinal(data.toByteArray()));
        } catch (GeneralSecurityException e) {
            // HmacSHA1 is available on every Java and Android platform.
            throw new IllegalStateException(e);
        }
    }

    public static class Signature {
        private final byte[] signature;

        Signature(byte[] signature) {
            this.signature = signature;
        }

        public byte[] getSignature() {
            return signature;
        }
    }
}
