/*
 * Retrofit interface with one GET that lists attempt submits for a school, wrapped in the app's
 * TSMCall type.
 */
package com.valdara.tsm.data.network.services;

import com.valdara.tsm.data.network.generators.TSMAdapter.TSMCall;
import com.valdara.tsm.data.network.model.AttemptSubmitResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AttemptService {

    @GET("user/attempt/submits")
    TSMCall<AttemptSubmitResponse> getAttemptSubmits(@Query("school_id") String schoolId);
}
