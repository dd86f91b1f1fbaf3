/*
 * Retrofit endpoints for auditions: listing auditions and the user's past submits, asking whether
 * an attempt may be submitted, requesting upload URLs, saving a score, and verifying an attempt
 * with a token. Every method returns TSMCall, so results pass through the app's own call adapter
 * rather than a plain Retrofit Call.
 */
package com.valdara.tsm.data.network.services;

import com.valdara.tsm.data.network.generators.TSMAdapter.TSMCall;
import com.valdara.tsm.data.network.model.AuditionResponse;
import com.valdara.tsm.data.network.model.AuditionSubmitResponse;
import com.valdara.tsm.data.network.model.AuditionSubmitUrlResponse;
import com.valdara.tsm.data.network.model.SaveAuditionScore;
import com.valdara.tsm.data.network.model.SubmitAllowed;
import com.valdara.tsm.data.network.model.VerifyAttemptRequest;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AuditionService {

    @GET("audition")
    TSMCall<AuditionResponse> getAuditions();

    @GET("user/audition/attempt/submits")
    TSMCall<AuditionSubmitResponse> getAuditionSubmits();

    /**
     * Sends the byte length and hash of each of three files (media, metadata, raw recording) as
     * separate query parameters; the lengths are int, so each file must stay under
     * Integer.MAX_VALUE bytes. The review type goes out as its constant name.
     */
    @GET("user/audition/attempt/url")
    TSMCall<AuditionSubmitUrlResponse> getAuditionSubmitUrl(
            @Query("attempt_id") String attemptId,
            @Query("review_type") SubmitAllowed.ReviewType reviewType,
            @Query("media_content_length") int mediaSize,
            @Query("media_hash") String mediaHash,
            @Query("meta_content_length") int metaSize,
            @Query("meta_hash") String metaHash,
            @Query("raw_recording_content_length") int recordingSize,
            @Query("raw_recording_hash") String recordingHash
    );

    @POST("user/audition/score")
    TSMCall<SaveAuditionScore.Response> saveAuditionScore(
            @Body SaveAuditionScore.Request saveAuditionScoreRequest
    );

    /**
     * A Void response means only success or failure is used; the token travels in a JSON body.
     */
    @POST("user/audition/attempt/verify")
    TSMCall<Void> verifyAuditionAttempt(
            @Body VerifyAttemptRequest verifyAttemptRequest
    );

    /**
     * Sends only the attempt id, with no review type, unlike the curriculum check.
     */
    @GET("user/audition/submittotsm")
    TSMCall<SubmitAllowed.Response> checkAuditionSubmitAllowed(@Query("attempt_id") String attemptId);
}
