/*
 * Redeems a promo code by posting a RedeemInfoRequest and parsing the reply into
 * RedeemInfoResponse.
 */
package com.valdara.tsm.data.network.services;

import com.valdara.tsm.data.network.generators.TSMAdapter.TSMCall;
import com.valdara.tsm.data.network.model.RedeemInfoRequest;
import com.valdara.tsm.data.network.model.RedeemInfoResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PromoService {

    @POST("promocode/redeem")
    TSMCall<RedeemInfoResponse> redeemPromoCode(@Body RedeemInfoRequest infoRequest);
}
