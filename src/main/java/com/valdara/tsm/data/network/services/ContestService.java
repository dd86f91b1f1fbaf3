/*
 * Two GETs without parameters: one lists contests, the other lists the user's contest attempt
 * submits.
 */
package com.valdara.tsm.data.network.services;

import com.valdara.tsm.data.network.generators.TSMAdapter.TSMCall;
import com.valdara.tsm.data.network.model.ContestResponse;
import com.valdara.tsm.data.network.model.ContestSubmitResponse;

import retrofit2.http.GET;

public interface ContestService {

    @GET("contest")
    TSMCall<ContestResponse> getContests();

    @GET("user/contest/attempt/submits")
    TSMCall<ContestSubmitResponse> getContestSubmits();
}
