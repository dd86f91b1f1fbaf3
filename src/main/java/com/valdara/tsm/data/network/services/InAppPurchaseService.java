/*
 * Endpoints for in-app purchases: listing products by type, starting a purchase, recording it and
 * verifying the store receipt. The last two return Void, so only the HTTP outcome is used.
 */
package com.valdara.tsm.data.network.services;

import com.valdara.tsm.data.network.generators.TSMAdapter.TSMCall;
import com.valdara.tsm.data.network.model.InitPurchase;
import com.valdara.tsm.data.network.model.ListProduct;
import com.valdara.tsm.data.network.model.PurchaseProductRequest;
import com.valdara.tsm.data.network.model.VerifyPurchaseRequest;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface InAppPurchaseService {

    /**
     * A null contestId leaves contest_id out of the query.
     */
    @GET("inapppurchase/product")
    TSMCall<ListProduct.Response> getProducts(@Query("product_type") ListProduct.PurchaseType purchaseType, @Query("contest_id") String contestId);

    @POST("inapppurchase")
    TSMCall<InitPurchase.Response> initPurchase(@Body InitPurchase.Request initPurchaseRequest);

    @POST("inapppurchase/purchase")
    TSMCall<Void> purchase(@Body PurchaseProductRequest purchaseProductRequest);

    /**
     * The body always carries platform "Android" together with the receipt and its signature.
     */
    @POST("inapppurchase/verify")
    TSMCall<Void> verifyPurchase(@Body VerifyPurchaseRequest verifyPurchaseRequest);
}
