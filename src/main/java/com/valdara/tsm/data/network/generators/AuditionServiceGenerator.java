/*
 * Lazily creates a single AuditionServiceGenerator whose Retrofit combines a fixed base URL with
 * the OkHttpClient, TSMCall adapter factory and Gson converter factory shared through
 * AbstractServiceGenerator. Callers get services with getInstance() followed by create().
 */
package com.valdara.tsm.data.network.generators;

import com.valdara.tsm.TSMApp;
import com.valdara.tsm.data.db.repository.UserRepository;

import retrofit2.Retrofit;

public class AuditionServiceGenerator extends AbstractServiceGenerator {
    private static AuditionServiceGenerator sServiceGenerator;
    private Retrofit retrofit;

    private AuditionServiceGenerator(TSMApp.ApiAdditionalInfo apiAdditionalInfo, UserRepository userRepository) {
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
     * The arguments matter only on the first call, when the instance and its Retrofit are built;
     * later calls return that instance and ignore them.
     */
    public static AuditionServiceGenerator getInstance(TSMApp.ApiAdditionalInfo apiAdditionalInfo, UserRepository userRepository) {
        if (sServiceGenerator == null) {
            sServiceGenerator = new AuditionServiceGenerator(apiAdditionalInfo, userRepository);
        }
        return sServiceGenerator;
    }
}
