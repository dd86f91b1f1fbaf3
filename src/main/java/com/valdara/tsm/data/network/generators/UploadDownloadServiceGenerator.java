package com.valdara.tsm.data.network.generators;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Generator for the raw file services (DownloadService, UploadService). Their calls take absolute
 * URLs, so the base URL is never used. The client is a plain one: no bearer token, no signing
 * (SignerInterceptor would drop the port of the file URL), and a status other than 200 is left to
 * the caller.
 */
public class UploadDownloadServiceGenerator extends AbstractServiceGenerator {
    private static UploadDownloadServiceGenerator sServiceGenerator;
    private Retrofit retrofit;

    private UploadDownloadServiceGenerator() {
        retrofit = new Retrofit.Builder()
                .baseUrl("https://api.backend.example/v6.0/")
                .client(new OkHttpClient())
                .build();
    }

    @Override
    Retrofit getRetrofit() {
        return retrofit;
    }

    public static UploadDownloadServiceGenerator getInstance() {
        if (sServiceGenerator == null) {
            sServiceGenerator = new UploadDownloadServiceGenerator();
        }
        return sServiceGenerator;
    }
}
