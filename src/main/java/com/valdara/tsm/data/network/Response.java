/*
 * Holds a received HTTP response together with the request details it belongs to, exposed through
 * the HttpMessage getters, plus the underlying HttpResponse. All fields are set once in the
 * constructor, and no setters exist.
 */
package com.valdara.tsm.data.network;

import com.valdara.tsm.data.network.http.HttpMessage;
import com.valdara.tsm.data.network.http.HttpResponse;

import java.io.InputStream;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

public class Response implements HttpMessage {

    private HttpResponse httpResponse;
    private final String method;
    private URI endPoint;
    private String resourcePath;
    private Map<String, String> headers;
    private Map<String, String> parameters;
    private InputStream content;

    /**
     * Argument order differs from Request: headers come before parameters and resourcePath is
     * last. Null maps are replaced with empty HashMaps, so the header and parameter getters never
     * return null.
     */
    public Response(HttpResponse response, String method, URI endPoint, Map<String, String> headers, Map<String, String> parameters, InputStream content, String resourcePath) {
        this.httpResponse = response;
        this.method = method;
        this.endPoint = endPoint;
        if (headers == null) headers = new HashMap<>();
        this.headers = headers;
        if (parameters == null) parameters = new HashMap<>();
        this.parameters = parameters;
        this.content = content;
        this.resourcePath = resourcePath;
    }

    @Override
    public URI getEndpoint() {
        return this.endPoint;
    }

    @Override
    public String getResourcePath() {
        return this.resourcePath;
    }

    @Override
    public Map<String, String> getHeaders() {
        return this.headers;
    }

    @Override
    public Map<String, String> getParameters() {
        return this.parameters;
    }

    @Override
    public InputStream getContent() {
        return this.content;
    }

    @Override
    public String getMethod() {
        return this.method;
    }

    public HttpResponse getHttpResponse() {
        return this.httpResponse;
    }
}
