/*
 * One GET that fetches banner data, parsed into BannerResponse.
 */
package com.valdara.tsm.data.network.services;

import com.valdara.tsm.data.network.generators.TSMAdapter.TSMCall;
import com.valdara.tsm.data.network.model.BannerResponse;

import retrofit2.http.GET;

public interface NotifierService {

    @GET("notifier/banner")
    TSMCall<BannerResponse> getBanner();
}
