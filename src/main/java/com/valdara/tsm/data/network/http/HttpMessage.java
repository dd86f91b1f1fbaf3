package com.valdara.tsm.data.network.http;

import java.io.InputStream;
import java.net.URI;
import java.util.Map;

/**
 * What TSMSigner reads from a request or a response.
 */
public interface HttpMessage {

    /**
     * scheme://host, without port or path.
     */
    URI getEndpoint();

    /**
     * The encoded path, e.g. "/v6.0/user/one".
     */
    String getResourcePath();

    Map<String, String> getHeaders();

    Map<String, String> getParameters();

    /**
     * The body, or null when there is none.
     */
    InputStream getContent();

    String getMethod();
}
