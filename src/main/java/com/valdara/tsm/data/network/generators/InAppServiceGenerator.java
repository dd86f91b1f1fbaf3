/*
 * Creates one InAppServiceGenerator on first use. Its Retrofit uses a fixed base URL plus the
 * OkHttpClient, TSMCall adapter factory and Gson converter factory shared by every generator, so
 * requests carry the same authorisation and signing.
 */
package com.valdara.tsm.data.network.generators;

import com.valdara.tsm.TSMApp;
import com.valdara.tsm.data.db.repository.UserRepository;

import retrofit2.Retrofit;

public class InAppServiceGenerator extends AbstractServiceGenerator {
    private static InAppServiceGenerator sServiceGenerator;
    private Retrofit retrofit;

    private static String INAPP_BASE_URL = "http://purchase.backend.example";

    private InAppServiceGenerator(TSMApp.ApiAdditionalInfo apiAdditionalInfo, UserRepository userRepository) {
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
     * Arguments take effect only when the instance does not yet exist; later calls return the
     * instance built by the first.
     */
    public static InAppServiceGenerator getInstance(TSMApp.ApiAdditionalInfo apiAdditionalInfo, UserRepository userRepository) {
        if (sServiceGenerator == null) {
            sServiceGenerator = new InAppServiceGenerator(apiAdditionalInfo, userRepository);
        }
        return sServiceGenerator;
    }
}
