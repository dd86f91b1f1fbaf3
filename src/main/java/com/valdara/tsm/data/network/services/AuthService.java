/*
 * Exchanges an auth request for an access token through a single JSON POST.
 */
package com.valdara.tsm.data.network.services;

import com.valdara.tsm.data.network.generators.TSMAdapter.TSMCall;
import com.valdara.tsm.data.network.model.Auth;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface AuthService {

    /**
     * Sets the JSON content type explicitly on this request.
     */
    @Headers("Content-Type: application/json")
    @POST("auth/token")
    TSMCall<Auth.AuthResponse> getAccessToken(@Body Auth.AuthRequest authRequest);
}
