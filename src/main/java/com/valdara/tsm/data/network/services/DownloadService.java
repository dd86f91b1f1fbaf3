/*
 * Downloads any file by full URL; @Streaming stops Retrofit from buffering the whole body, so the
 * caller must read and close the ResponseBody.
 */
package com.valdara.tsm.data.network.services;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

@SuppressWarnings("WeakerAccess")
public interface DownloadService {

    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String fileUrl);
}
