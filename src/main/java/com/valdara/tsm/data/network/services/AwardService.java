/*
 * One GET that fetches the scheduled awards mapped to the user.
 */
package com.valdara.tsm.data.network.services;

import com.valdara.tsm.data.network.generators.TSMAdapter.TSMCall;
import com.valdara.tsm.data.network.model.ListAwardResponse;

import retrofit2.http.GET;

public interface AwardService {

    @GET("award/scheduled/usermap")
    TSMCall<ListAwardResponse> getAwards();
}
