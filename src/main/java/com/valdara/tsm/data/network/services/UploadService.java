/*
 * PUTs a ProgressRequestBody to a full URL given at call time, returning the raw body through a
 * plain Retrofit Call instead of TSMCall.
 */
package com.valdara.tsm.data.network.services;

import com.valdara.tsm.data.network.model.ProgressRequestBody;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.PUT;
import retrofit2.http.Url;

@SuppressWarnings("WeakerAccess")
public interface UploadService {

    @PUT
    Call<ResponseBody> upload(@Url String url, @Body ProgressRequestBody body);
}
