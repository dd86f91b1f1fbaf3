/*
 * User-side contest endpoints that follow the audition ones: saving a score, checking whether an
 * attempt may be submitted, getting upload URLs for its files, verifying it with a token, and
 * reading contest details for the account.
 */
package com.valdara.tsm.data.network.services;

import com.valdara.tsm.data.network.generators.TSMAdapter.TSMCall;
import com.valdara.tsm.data.network.model.ContestDetails;
import com.valdara.tsm.data.network.model.ContestSubmitUrlResponse;
import com.valdara.tsm.data.network.model.SaveContestScore;
import com.valdara.tsm.data.network.model.SubmitAllowed;
import com.valdara.tsm.data.network.model.VerifyAttemptRequest;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UserContestService {

    @POST("user/contest/score")
    TSMCall<SaveContestScore.Response> saveContestScore(
            @Body SaveContestScore.Request saveContestScoreRequest
    );

    @POST("user/contest/attempt/verify")
    TSMCall<Void> verifyContestAttempt(
            @Body VerifyAttemptRequest verifyAttemptRequest
    );

    /**
     * Uses the same eight query parameters as the audition and curriculum URL calls: each file's
     * length and hash go separately, and int lengths keep each file under Integer.MAX_VALUE bytes.
     */
    @GET("user/contest/attempt/url")
    TSMCall<ContestSubmitUrlResponse> getContestSubmitUrl(
            @Query("attempt_id") String attemptId,
            @Query("review_type") SubmitAllowed.ReviewType reviewType,
            @Query("media_content_length") int mediaSize,
            @Query("media_hash") String mediaHash,
            @Query("meta_content_length") int metaSize,
            @Query("meta_hash") String metaHash,
            @Query("raw_recording_content_length") int recordingSize,
            @Query("raw_recording_hash") String recordingHash
    );

    /**
     * Sends only attempt_id, with no review type, unlike the curriculum check.
     */
    @GET("user/contest/submittotsm")
    TSMCall<SubmitAllowed.Response> checkContestSubmitAllowed(@Query("attempt_id") String attemptId);

    /**
     * Reads the account's details for one contest id.
     */
    @GET("user/account/contest")
    TSMCall<ContestDetails> getContestDetails(@Query("contest_id") String contestId);
}
