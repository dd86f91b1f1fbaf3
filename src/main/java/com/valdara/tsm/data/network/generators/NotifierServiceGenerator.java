/*
 * Keeps one NotifierServiceGenerator, built lazily. Unlike the other generators shown, it builds
 * its base URL from NOTIFY_BASE_URL, while still using the shared client, call adapter factory and
 * converter factory.
 */
package com.valdara.tsm.data.network.generators;

import com.valdara.tsm.TSMApp;
import com.valdara.tsm.data.db.repository.UserRepository;

import retrofit2.Retrofit;

public class NotifierServiceGenerator extends AbstractServiceGenerator {
    private static NotifierServiceGenerator sServiceGenerator;
    private Retrofit retrofit;

    private static String NOTIFY_BASE_URL = "https://notify.backend.example/";

    private NotifierServiceGenerator(TSMApp.ApiAdditionalInfo apiAdditionalInfo, UserRepository userRepository) {
        // The version segment is appended to NOTIFY_BASE_URL; the result ends in a slash, which
        // Retrofit requires of a base URL that has a path.
        retrofit = new Retrofit.Builder()
                .baseUrl(NOTIFY_BASE_URL + "v6.0/")
                .client(getOkHttpClient(userRepository))
                .addCallAdapterFactory(getTsmCallAdapterFactory(apiAdditionalInfo))
                .addConverterFactory(getGsonConverterFactory())
                .build();
    }

    @Override
    Retrofit getRetrofit() {
        return retrofit;
    }

    /**
     * The arguments are used once, to build the instance; later calls return it unchanged.
     */
    public static NotifierServiceGenerator getInstance(TSMApp.ApiAdditionalInfo apiAdditionalInfo, UserRepository userRepository) {
        if (sServiceGenerator == null) {
            sServiceGenerator = new NotifierServiceGenerator(apiAdditionalInfo, userRepository);
        }
        return sServiceGenerator;
    }
}
