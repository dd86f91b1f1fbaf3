/*
 * Holds the networking setup that every service generator shares. There is one OkHttpClient, one
 * Gson converter factory, one TSMCall adapter factory and one signer, all static and built on
 * first use. Subclasses supply a Retrofit through getRetrofit(), and create() turns a service
 * interface into a Retrofit proxy that is cached by class name. Each request passes
 * AuthorizationInterceptor, which may add a bearer header, and then SignerInterceptor, which signs
 * the method, path, query, headers and body and sends the request on with the signed headers.
 * getSigner() exposes the same signer so that responses can be checked against it.
 */
package com.valdara.tsm.data.network.generators;

import android.text.TextUtils;

import com.valdara.tsm.TSMApp;
import com.valdara.tsm.data.db.model.User;
import com.valdara.tsm.data.db.repository.UserRepository;
import com.valdara.tsm.data.network.GsonFactory;
import com.valdara.tsm.data.network.TSMSigner;
import com.valdara.tsm.utils.AppConfig;
import com.valdara.tsm.utils.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class AbstractServiceGenerator {

    /**
     * Keyed by the service interface's class name. Because the map is static, all subclasses share
     * it, so whichever generator first creates a given interface fixes the proxy that every other
     * generator then returns for it.
     */
    private static final Map<String, Object> serviceMap = new HashMap<>();

    private static final TSMSigner signer = new TSMSigner();
    private static OkHttpClient okHttpClient;
    private static GsonConverterFactory gsonConverterFactory;
    private static TSMAdapter.TSMCallAdapterFactory tsmCallAdapterFactory;

    /**
     * Each subclass returns the Retrofit it built in its constructor, and create() calls this only
     * on a cache miss.
     */
    abstract Retrofit getRetrofit();

    static final String DEBUG_URL = "http://10.147.160.166";


    /**
     * The lock on the map covers lookup, creation and insertion, so two threads asking for the
     * same interface get the same proxy. The cast is unchecked; it holds because the stored object
     * was made by create() for that same class name.
     */
    public <T> T create(Class<T> serviceClass) {
        synchronized (serviceMap) {
            Object object = serviceMap.get(serviceClass.getName());
            if (object == null) {

                object = getRetrofit().create(serviceClass);
                serviceMap.put(serviceClass.getName(), object);
            }
            return (T) object;
        }
    }

    /**
     * Built only once, so the UserRepository from the first call is the one
     * AuthorizationInterceptor keeps, and the argument of any later call is ignored.
     */
    static OkHttpClient getOkHttpClient(UserRepository userRepository) {
        if (okHttpClient == null)
            okHttpClient = buildOkHttpClient(userRepository);
        return okHttpClient;
    }

    /**
     * Created once from the Gson instance returned by GsonFactory and reused by every generator's
     * Retrofit.
     */
    static GsonConverterFactory getGsonConverterFactory() {
        if (gsonConverterFactory == null) {
            gsonConverterFactory = GsonConverterFactory.create(GsonFactory.getGsonInstance());
        }
        return gsonConverterFactory;
    }

    /**
     * The ApiAdditionalInfo from the first call is kept for every TSMCall later made through any
     * generator; later arguments are ignored.
     */
    static TSMAdapter.TSMCallAdapterFactory getTsmCallAdapterFactory(TSMApp.ApiAdditionalInfo apiAdditionalInfo) {
        if (tsmCallAdapterFactory == null) {
            tsmCallAdapterFactory = new TSMAdapter.TSMCallAdapterFactory(apiAdditionalInfo);
        }
        return tsmCallAdapterFactory;
    }

    static TSMSigner getSigner() {
        return signer;
    }

    /**
     * Interceptors run in the order they are added. AuthorizationInterceptor must come before
     * SignerInterceptor so its bearer header is among the headers SignerInterceptor copies into the
     * signed request. ServerUrlInterceptor, when the tsm.server.url property is set, runs first.
     */
    private static OkHttpClient buildOkHttpClient(UserRepository userRepository) {
        final OkHttpClient.Builder okClient = new OkHttpClient.Builder();
        ServerUrlInterceptor.addTo(okClient);
        okClient.addInterceptor(new AuthorizationInterceptor(userRepository));
        okClient.addInterceptor(new SignerInterceptor());
        return okClient.build();
    }

    /**
     * Adds a bearer token taken from the stored user to requests that do not already carry an
     * authorization header.
     */
    private static class AuthorizationInterceptor implements Interceptor {
        private final UserRepository userRepository;

        AuthorizationInterceptor(UserRepository userRepository) {
            this.userRepository = userRepository;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // request.header() gives null when the header is absent, and TextUtils.isEmpty treats
            // null and empty alike, so a call that sets its own authorization header is sent on
            // unchanged.
            String header = request.header("authorization");
            User user = userRepository.getUser();
            // User type 1 gets no bearer token
            if (TextUtils.isEmpty(header) && user != null && user.getUserType() != 1) {
                // header() replaces rather than appends, so the request ends up with a single
                // authorization value: the word bearer, a space, then the user's access token.
                Request authenticatedRequest = request.newBuilder()
                        .header("authorization", "bearer " + user.getAccessToken()).build();
                return chain.proceed(authenticatedRequest);
            } else {
                return chain.proceed(request);
            }
        }
    }

    private static class SignerInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            HttpUrl httpUrl = request.url();
            // Only scheme and host go into the URI handed to the signer, so a non-default port is
            // not part of it; the port is put back only in the rebuilt URL below.
            String baseUrl = httpUrl.scheme() + "://" + httpUrl.host();
            try {
                com.valdara.tsm.data.network.Request signerRequest = new com.valdara.tsm.data.network.Request(
                        request.method(), new URI(baseUrl), Objects.requireNonNull(httpUrl).encodedPath());
                // Only the first value of each query parameter reaches the signer; for a=1&a=2
                // only a=1 is added.
                for (String param : httpUrl.queryParameterNames()) {
                    signerRequest.addParameter(param, httpUrl.queryParameterValues(param).get(0));
                }
                signerRequest.addHeader("x-client-id", "YOUR_CLIENT_ID");
                signerRequest.addHeader("x-sbol-model", AppConfig.DEVICE_MODEL);
                signerRequest.addHeader("x-sbol-os", AppConfig.DEVICE_OS);
                signerRequest.addHeader("x-sbol-version", String.valueOf(155));
                // Copies only the first value of each request header, and does so after the four
                // fixed headers have been added.
                for (Map.Entry<String, List<String>> entry : request.headers().toMultimap().entrySet()) {
                    signerRequest.addHeader(entry.getKey(), entry.getValue().get(0));
                }
                RequestBody requestBody = request.body();
                if (requestBody != null) {
                    signerRequest.addHeader("content-type", requestBody.contentType().toString());
                    // writeTo copies the body into an okio Buffer, and readByteArray drains it
                    // into bytes for the signer. The original body stays on the request builder
                    // and is written again when the request is sent.
                    Buffer buffer = new Buffer();
                    requestBody.writeTo(buffer);
                    signerRequest.setContent(new ByteArrayInputStream(buffer.readByteArray()));
                }
                // Must run before getHeaders() is read below, because the headers placed on the
                // outgoing request come from signerRequest after signing.
                signer.sign(signerRequest);
                Request.Builder requestBuilder = request.newBuilder();
                /*Remove the authorization header and set url with encoded query,
                  then add the signed headers*/
                requestBuilder.removeHeader("authorization");
                // The URL is rebuilt from scheme, host, port (when not the default), encoded path
                // and encoded query.
                String baseUrlWithPath = baseUrl
                        + (httpUrl.port() != HttpUrl.defaultPort(httpUrl.scheme()) ? ":" + httpUrl.port() : "")
                        + httpUrl.encodedPath();
                // Example: scheme https, host h, port 8443, path /v6.0/items and query page=2 give
                // https, h:8443, /v6.0/items and ?page=2 joined together; with port 443 the port
                // part is dropped. An empty query means no question mark is appended.
                HttpUrl signedUrl = StringUtils.isEmpty(httpUrl.query()) ?
                        Objects.requireNonNull(HttpUrl.parse(baseUrlWithPath)) :
                        Objects.requireNonNull(HttpUrl.parse(baseUrlWithPath + "?" + httpUrl.query()));
                requestBuilder.url(signedUrl);
                // header() replaces any existing value, so each signed header overrides a request
                // header of the same name.
                for (Map.Entry<String, String> entry : signerRequest.getHeaders().entrySet()) {
                    requestBuilder.header(entry.getKey(), entry.getValue());
                }
                return chain.proceed(requestBuilder.build());
            } catch (URISyntaxException e) {
                // Interceptor.intercept may only throw IOException, so a bad scheme or host is
                // rethrown as one, keeping only the message.
                throw new IOException(e.getMessage());
            }
        }
    }
}
