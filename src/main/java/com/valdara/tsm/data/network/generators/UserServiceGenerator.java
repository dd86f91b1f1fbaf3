package com.valdara.tsm.data.network.generators;

import com.valdara.tsm.TSMApp;
import com.valdara.tsm.data.db.repository.UserRepository;

import retrofit2.Retrofit;

/**
 * Generator for the user services (user, curriculum, contest, audition and attempt). Requests go
 * to the common v6.0 API base through the shared signing and authorizing client.
 */
public class UserServiceGenerator extends AbstractServiceGenerator {
    private static UserServiceGenerator sServiceGenerator;
    private Retrofit retrofit;

    private UserServiceGenerator(TSMApp.ApiAdditionalInfo apiAdditionalInfo, UserRepository userRepository) {
        retrofit = new Retrofit.Builder()
                .baseUrl("https://api.backend.example/v6.0/")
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
     * Lazily created singleton. Arguments passed after the first call have no effect.
     */
    public static UserServiceGenerator getInstance(TSMApp.ApiAdditionalInfo apiAdditionalInfo, UserRepository userRepository) {
        if (sServiceGenerator == null) {
            sServiceGenerator = new UserServiceGenerator(apiAdditionalInfo, userRepository);
        }
        return sServiceGenerator;
    }
}
