/*
 * Lets Retrofit service methods return TSMCall<T>. The factory matches such return types, tells
 * Retrofit to hand back the raw ResponseBody, and wraps each Call in an adapter that keeps the
 * real type T. On execute(), the adapter checks connectivity and runs the call synchronously. It
 * then rebuilds the response as the network package's own Response, compares the
 * x-sbol-authorization header with the hex signature that the shared signer from
 * AbstractServiceGenerator computes, and only then unwraps the TSMApiResponse envelope. A status
 * other than 200, a missing or wrong signature, or a server-reported error ends in an exception
 * rather than a value.
 */
package com.valdara.tsm.data.network.generators;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.valdara.tsm.TSMApp;
import com.valdara.tsm.data.network.GsonFactory;
import com.valdara.tsm.data.network.NoNetworkException;
import com.valdara.tsm.data.network.ServerFailureResponse;
import com.valdara.tsm.data.network.UnknownServerException;
import com.valdara.tsm.data.network.model.TSMApiResponse;
import com.valdara.tsm.utils.BinaryUtils;
import com.valdara.tsm.utils.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.Okio;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Adapts standard Retrofit calls, i.e. Call<T>, to TSMCall<T>, which executes
 * synchronously on the current thread, verifies the response signature header
 * and deserialises the data of the root TSMApiResponse into T with fromJson().
 */
public final class TSMAdapter {
    /**
     * It changes any Call<T> into TSMCall<T>
     */
    public static class TSMCallAdapterFactory extends CallAdapter.Factory {

        /**
         * Handed to every TSMCall this factory makes; execute() asks it whether the network is
         * connected.
         */
        private TSMApp.ApiAdditionalInfo apiAdditionalInfo;

        public TSMCallAdapterFactory(TSMApp.ApiAdditionalInfo apiAdditionalInfo) {
            this.apiAdditionalInfo = apiAdditionalInfo;
        }

        @Override
        public CallAdapter<?, ?> get(Type type, Annotation[] annotations, Retrofit retrofit) {
            // Returning null tells Retrofit that this factory does not handle the return type, so
            // Retrofit moves on to the next registered factory.
            if (getRawType(type) != TSMCall.class) {
                return null;
            }
            // A raw TSMCall with no type argument is rejected here, since there would be no target
            // type for Gson.
            if (!(type instanceof ParameterizedType)) {
                throw new IllegalStateException("Call must have generic type (e.g., MyCall<ResponseBody>)");
            }
            // For TSMCall<List<Item>> this gives List<Item>; for a wildcard such as ? extends X it
            // gives X.
            Type responseType = getParameterUpperBound(0, (ParameterizedType) type);
            return new TSMCallAdapter<>(retrofit, responseType);
        }

        private final class TSMCallAdapter<R> implements CallAdapter<R, TSMCall<R>> {
            private final Type responseType;
            private final Retrofit retrofit;

            TSMCallAdapter(Retrofit retrofit, Type responseType) {
                this.responseType = responseType;
                this.retrofit = retrofit;
            }

            /**
             * Reports ResponseBody instead of responseType, so Retrofit's converter leaves the
             * body raw. The real type is applied later by Gson in execute(), which is why
             * execute() casts response.body() to ResponseBody.
             */
            @Override
            public Type responseType() {
                return ResponseBody.class;
            }

            @Override
            public TSMCall<R> adapt(Call<R> call) {
                // Wraps the call in the outer TSMCallAdapter class, not in this nested class of
                // the same name, and passes along the factory's ApiAdditionalInfo.
                return new TSMAdapter.TSMCallAdapter<>(retrofit, TSMCallAdapterFactory.this.apiAdditionalInfo, call, responseType);
            }
        }
    }

    /**
     * A call that is cloneable and cancelable and has a sole execute() for
     * the result. It executes synchronously on the calling thread.
     *
     * @param <T> should be the type we expected in response
     */
    public interface TSMCall<T> {
        void cancel();

        TSMCall<T> clone();

        /**
         * Executes the call synchronously on the calling thread.
         *
         * @return T that is expected result
         */
        T execute() throws IOException, JSONException, ServerFailureResponse, UnknownServerException, NoNetworkException, URISyntaxException;
    }

    /**
     * Adapter for {@link TSMCall} that actually executes the calls
     * with {@link Call} internally
     *
     * @param <T> should be same as TSMCall<T>
     */
    private static class TSMCallAdapter<T> implements TSMCall<T> {
        private final static String TAG_LOG = "TSMCallAdapter";
        private final Call<T> call;
        private final Retrofit retrofit;
        private final Type responseType;
        private final TSMApp.ApiAdditionalInfo apiAdditionalInfo;


        TSMCallAdapter(Retrofit retrofit, TSMApp.ApiAdditionalInfo apiAdditionalInfo, Call<T> call, Type responseType) {
            this.retrofit = retrofit;
            this.apiAdditionalInfo = apiAdditionalInfo;
            this.call = call;
            this.responseType = responseType;
        }

        @Override
        public void cancel() {
            call.cancel();
        }

        @Override
        public TSMCall<T> clone() {
            // Clones the underlying Call because a Retrofit Call can be executed only once; the
            // clone keeps the same request, target type and network check.
            return new TSMCallAdapter<>(retrofit, apiAdditionalInfo, call.clone(), responseType);
        }

        /**
         * Calls {@link Call#execute()} synchronously, verifies the
         * signature header of the {@link Response} and deserialises
         * the response data.
         *
         * @return response body received from Call
         * @throws ServerFailureResponse if the signature is missing or invalid,
         *                               or the server reports an error
         */

        @Override
        public T execute() throws IOException, JSONException, ServerFailureResponse, UnknownServerException, NoNetworkException, URISyntaxException {
            ByteArrayInputStream byteArrayInputStream = null;
            String responseString = null;

            // Checked before anything is sent, so with no connection no request is made.
            if (!apiAdditionalInfo.isNetworkConnected())
                throw new NoNetworkException(1001);

            Response<T> response = this.call.execute();
            // Only status 200 is handled. Any other status, including other 2xx codes, skips to
            // the UnknownServerException at the end, which carries that status.
            if (response.code() == 200) {
                try {
                    if (response.isSuccessful()) {
                        // Reads the whole body as UTF-8 into one string, which later serves both
                        // as the signer's content and as Gson's input.
                        BufferedSource source = Okio.buffer(Okio.source(((ResponseBody) Objects.requireNonNull(response.body())).byteStream()));
                        responseString = source.readUtf8();
                    }
                    if (responseString != null)
                        byteArrayInputStream = new ByteArrayInputStream(Objects.requireNonNull(responseString.getBytes(StandardCharsets.UTF_8)));
                    Request callRequest = call.request();
                    HttpUrl httpUrl = callRequest.url();
                    String baseUrl = httpUrl.scheme() + "://" + httpUrl.host();
                    // OkHttp lowercases header names in toMultimap(), which lets the lookup below
                    // use a lowercase key; only the first value of each name is kept.
                    Map<String, List<String>> headers = response.raw().headers().toMultimap();
                    HashMap<String, String> headersMap = new HashMap<>(headers.size());
                    for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                        headersMap.put(entry.getKey(), entry.getValue().get(0));
                    }
                    // Built from scheme and host only, the call's method and encoded path, the
                    // response headers and the body bytes, which is the input the signer uses to
                    // compute the expected signature.
                    com.valdara.tsm.data.network.Response tsmResponse = new com.valdara.tsm.data.network.Response(null, callRequest.method(), new URI(baseUrl), headersMap, null, byteArrayInputStream, httpUrl.encodedPath());

                    String sigHeader = (String) tsmResponse.getHeaders().get("x-sbol-authorization");
                    // A missing or empty header and a mismatched signature each throw
                    // ServerFailureResponse, with two distinct codes, and in neither case is the
                    // body parsed.
                    if (StringUtils.isEmpty(sigHeader)) {
                        // Signature is not present throw exception
                        throw new ServerFailureResponse(17030101);
                    }
                    String computedSignature = BinaryUtils.toHex(AbstractServiceGenerator.getSigner().computeSignature(tsmResponse).getSignature());
                    // The computed signature is converted to hex and compared with equals(), so
                    // the letter case must match exactly.
                    if (!sigHeader.equals(computedSignature)) {
                        throw new ServerFailureResponse(17030106);
                    } else {
                        //Signature verification was successful
                        String jsonOutput = responseString;
                        Gson gson = GsonFactory.getGsonInstance();

                        try {
                            TSMApiResponse tsmApiResponse = gson.fromJson(jsonOutput, TSMApiResponse.class);
                            // isSuccess() decides how the data member is read: as responseType on
                            // success, otherwise as an Error that carries a code.
                            if (tsmApiResponse.isSuccess()) {
                                return gson.fromJson(tsmApiResponse.getData(), responseType);
                            } else {
                                TSMApiResponse.Error errorResp = gson.fromJson(tsmApiResponse.getData(), TSMApiResponse.Error.class);
                                int errorCode = errorResp.getErrorCode();
                                // Only -1 is remapped. For example, an error code of 42 is thrown
                                // unchanged, while -1 becomes -2147483648.
                                if (errorCode == -1)
                                    errorCode = Integer.MIN_VALUE;
                                throw new ServerFailureResponse(errorCode);
                            }
                        } catch (JsonSyntaxException ex) {
                            // The full stack trace text becomes the JSONException message, so
                            // callers that catch only JSONException still see where Gson failed.
                            StringWriter sw = new StringWriter();
                            PrintWriter pw = new PrintWriter(sw, true);
                            ex.printStackTrace(pw);
                            throw new JSONException(sw.toString());
                        }
                    }
                } finally {
                    // Runs on every exit from the 200 branch, including the thrown exceptions; the
                    // stream is null when no body was read.
                    if (byteArrayInputStream != null)
                        byteArrayInputStream.close();
                }
            }
            // Reached only for a status other than 200, since every path inside that branch either
            // returns or throws.
            throw new UnknownServerException(response.code());
        }
    }
}
