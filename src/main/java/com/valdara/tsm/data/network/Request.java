/*
 * Mutable description of an HTTP request: method, endpoint URI, resource path, headers, query
 * parameters and an optional body stream. Shorter constructors chain into the full one, passing
 * null for the parts they omit. Null header or parameter maps become empty HashMaps, so addHeader
 * and addParameter can write to them. The method is fixed at construction; everything else can be
 * replaced through setters.
 */
package com.valdara.tsm.data.network;

import android.text.TextUtils;

import com.valdara.tsm.data.network.http.HttpMessage;

import java.io.InputStream;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

public class Request implements HttpMessage {

    private final String method;
    private URI endPoint;
    private String resourcePath;
    private Map<String, String> headers;
    private Map<String, String> parameters;
    private InputStream content;
    /**
     * No constructor sets it, so it starts false until setStreaming is called.
     */
    private boolean isStreaming;

    public Request(String method) {
        this(method, null , null);
    }

    public Request(String method, URI endPoint, String resourcePath) {
        this(method, endPoint, resourcePath, null);
    }
    public Request(String method, URI endPoint, String resourcePath, Map<String, String> parameters) {
        this(method, endPoint, resourcePath, parameters, null);
    }

    public Request(String method, URI endPoint, String resourcePath, Map<String, String> parameters, Map<String, String> headers) {
        this(method, endPoint, resourcePath, parameters, headers, null);
    }

    public Request(String method, URI endPoint, String resourcePath, Map<String, String> parameters, Map<String, String> headers, InputStream content) {
        this.method = method;
        this.endPoint = endPoint;
        this.resourcePath = resourcePath;
        if (headers == null) headers = new HashMap<>();
        this.headers = headers;
        if (parameters == null) parameters = new HashMap<>();
        this.parameters = parameters;
        this.content = content;
    }

    @Override
    public String getMethod() {
        return this.method;
    }

    /**
     * Reads only the exact key "content-length"; with the default HashMap the lookup is
     * case-sensitive, so "Content-Length" gives 0. A value of "2048" returns 2048, and a
     * non-numeric value makes Long.valueOf throw NumberFormatException.
     */
    public long getContentLength() {
        if (headers == null) {
            return 0;
        }

        String strLen = headers.get("content-length");
        if (strLen == null || strLen.isEmpty()) {
            return 0;
        }

        return Long.valueOf(strLen);
    }

    public boolean isStreaming() {
        return isStreaming;
    }
    public void setStreaming(boolean streaming) {
        isStreaming = streaming;
    }

    public void addHeader(String key, String value) {
        // Null or empty keys are dropped silently; a null value is stored as given.
        if (TextUtils.isEmpty(key)){
            return;
        }
        this.headers.put(key, value);
    }

    /**
     * Replaces the map rather than copying it, so later addHeader calls write into the caller's
     * map.
     */
    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    @Override
    public Map<String, String> getHeaders() {
        return this.headers;
    }

    public void setResourcePath(String resourcePath) {
        this.resourcePath = resourcePath;
    }

    @Override
    public String getResourcePath() {
        return this.resourcePath;
    }

    public void addParameter(String key, String value) {
        if (TextUtils.isEmpty(key)){
            return;
        }
        this.parameters.put(key, value);
    }

    /**
     * As with setHeaders, the given map itself receives later addParameter calls.
     */
    public void setParameters(Map<String, String> parameters) {
        this.parameters = parameters;
    }

    @Override
    public Map<String, String> getParameters() {
        return this.parameters;
    }

    @Override
    public URI getEndpoint() {
        return endPoint;
    }

    public void setEndpoint(URI endPoint) {
        this.endPoint = endPoint;
    }

    public void setContent(InputStream content){
        this.content = content;
    }

    @Override
    public InputStream getContent() {
        return this.content;
    }

}
