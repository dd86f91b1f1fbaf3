/*
 * Endpoints for the user's own curriculum: syncing the user database as raw JSON, building or
 * changing the curriculum, adding songs, jumping levels, recording progression, scores and quiz
 * answers, and handling attempt submission. Submission uses three calls keyed by an attempt id: a
 * permission check, a request for upload URLs and a token, and a verify call that posts a token
 * back.
 */
package com.valdara.tsm.data.network.services;

import com.google.gson.JsonObject;
import com.valdara.tsm.data.network.generators.TSMAdapter.TSMCall;
import com.valdara.tsm.data.network.model.AddSongToCurriculum;
import com.valdara.tsm.data.network.model.BuildCurriculum;
import com.valdara.tsm.data.network.model.CurriculumProgression;
import com.valdara.tsm.data.network.model.JumpToLevelRequest;
import com.valdara.tsm.data.network.model.SaveCurriculumQuiz;
import com.valdara.tsm.data.network.model.SaveCurriculumScore;
import com.valdara.tsm.data.network.model.SubmitAllowed;
import com.valdara.tsm.data.network.model.SubmitUrlResponse;
import com.valdara.tsm.data.network.model.VerifyAttemptRequest;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface UserCurriculumService {

    /**
     * Unlike the shared dbsync call, takes no version parameter.
     */
    @GET("user/curriculam/dbsync")
    TSMCall<JsonObject> getUserDb();

    /**
     * Shares its request and response types with modifyCurriculum; POST on this path builds the
     * curriculum and PUT on the same path modifies it.
     */
    @POST("user/curriculam")
    TSMCall<BuildCurriculum.Response> buildCurriculum(@Body BuildCurriculum.Request buildCurriculumRequest);

    @POST("user/curriculam/song")
    TSMCall<Void> addSongToCurriculum(@Body AddSongToCurriculum.Request addSongToCurriculumRequest);

    @POST("user/curriculam/jump")
    TSMCall<Void> jumpToLevel(@Body JumpToLevelRequest jumpToLevelRequest);

    @POST("user/curriculam/progression")
    TSMCall<CurriculumProgression.Response> doCurriculumProgression(@Body CurriculumProgression.Request curriculumProgressionRequest);

    @POST("user/curriculam/score")
    TSMCall<SaveCurriculumScore.Response> saveCurriculumScore(@Body SaveCurriculumScore.Request saveCurriculumScoreRequest);

    @POST("user/curriculam/question/answer")
    TSMCall<SaveCurriculumQuiz.Response> saveCurriculumQuiz(@Body SaveCurriculumQuiz.Request saveCurriculumQuizRequest);

    @PUT("user/curriculam")
    TSMCall<BuildCurriculum.Response> modifyCurriculum(@Body BuildCurriculum.Request modifyCurriculumRequest);

    @POST("user/curriculam/attempt/verify")
    TSMCall<Void> verifyAttempt(@Body VerifyAttemptRequest verifyAttemptRequest);

    /**
     * The URLs and token come back in SubmitUrlResponse; a hash and an int byte length go per
     * file, so each file must stay under Integer.MAX_VALUE bytes.
     */
    @GET("user/curriculam/attempt/url")
    TSMCall<SubmitUrlResponse> getSubmitUrl(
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
     * The only submit check that also sends review_type; a null type is left out of the query.
     */
    @GET("user/curriculam/submittotsm")
    TSMCall<SubmitAllowed.Response> checkSubmitAllowed(@Query("attempt_id") String attemptId, @Query("review_type") SubmitAllowed.ReviewType reviewType);
}
