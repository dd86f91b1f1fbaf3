package com.valdara.tsm.data.network.generators;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The one setting that points the API (both the v6.0 API host and the notify host) at another
 * server: the system property "tsm.server.url", e.g. -Dtsm.server.url=http://127.0.0.1/ for runs
 * and tests against a stand-in on this machine. When it is set, every call of the shared API
 * client goes to its scheme and host, keeping the path and query; when it is not, the generators'
 * URLs apply unchanged. SignerInterceptor drops ports, so that server answers on the scheme's
 * default port.
 */
final class ServerUrlInterceptor implements Interceptor {

    static final String PROPERTY = "tsm.server.url";

    private final HttpUrl server;

    private ServerUrlInterceptor(HttpUrl server) {
        this.server = server;
    }

    /**
     * Adds the interceptor only when the property is set. It must be added before the other
     * interceptors, so that the signer signs the URL that is sent.
     */
    static void addTo(OkHttpClient.Builder builder) {
        String url = System.getProperty(PROPERTY);
        if (!TextUtils.isEmpty(url)) {
            builder.addInterceptor(new ServerUrlInterceptor(HttpUrl.get(url)));
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url().newBuilder().scheme(server.scheme()).host(server.host()).build();
        return chain.proceed(request.newBuilder().url(url).build());
    }
}
