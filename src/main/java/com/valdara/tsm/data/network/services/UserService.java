/*
 * User account endpoints: reading and updating the profile, reading and saving settings, reading
 * the balance, subscription and stage details, and subscribing or unsubscribing with a
 * notification request.
 */
package com.valdara.tsm.data.network.services;

import com.google.gson.JsonObject;
import com.valdara.tsm.data.network.generators.TSMAdapter.TSMCall;
import com.valdara.tsm.data.network.model.AccountBalanceResponse;
import com.valdara.tsm.data.network.model.GetUserProfileResponse;
import com.valdara.tsm.data.network.model.GetUserSettingsResponse;
import com.valdara.tsm.data.network.model.NotificationRequest;
import com.valdara.tsm.data.network.model.SaveUserSettingsRequest;
import com.valdara.tsm.data.network.model.StageDetails;
import com.valdara.tsm.data.network.model.UpdateUserProfileRequest;
import com.valdara.tsm.data.network.model.UserSubscriptionDetailsResponse;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;

public interface UserService {

    @GET("user/one")
    TSMCall<GetUserProfileResponse> getUserProfile();

    /**
     * Updates with PUT on "user", while the read uses "user/one"; the Void return means the reply
     * body is ignored.
     */
    @PUT("user")
    TSMCall<Void> updateUserProfile(@Body UpdateUserProfileRequest updateUserProfileRequest);

    @GET("user/settings")
    TSMCall<GetUserSettingsResponse> getUserSettings();

    /**
     * Same path as getUserSettings; the HTTP method decides whether settings are read or written.
     */
    @POST("user/settings")
    TSMCall<Void> saveUserSettings(@Body SaveUserSettingsRequest saveUserSettingsRequest);

    @GET("user/account/balance")
    TSMCall<AccountBalanceResponse> getAccountBalance();

    /**
     * Subscribe and unsubscribe share a body type and return untyped JSON for the caller to parse.
     */
    @POST("user/subscription/subscribe")
    TSMCall<JsonObject> subscribe(@Body NotificationRequest notificationRequest);

    @POST("user/subscription/unsubscribe")
    TSMCall<JsonObject> unsubscribe(@Body NotificationRequest notificationRequest);

    @GET("user/account/subscription")
    TSMCall<UserSubscriptionDetailsResponse> getUserSubscriptionDetails();

    @GET("user/account")
    TSMCall<StageDetails> getStageDetails();
}
