/*
 * Retrofit endpoints that fetch content-delivery metadata, all returning the same CDN Response
 * type. Every call takes a media version and a gender, and the calls differ only in path and in
 * the ids that pick the item: auditions, contests, curriculum levels and songs. Each of these has
 * a whole-song "perform" form or a single-section "singalone" form, and levels also have exercise
 * and sight-reading forms. A null id, version or gender leaves that parameter out of the query.
 */
package com.valdara.tsm.data.network.services;

import com.valdara.tsm.data.network.generators.TSMAdapter.TSMCall;
import com.valdara.tsm.data.network.model.CDN.Gender;
import com.valdara.tsm.data.network.model.CDN.Response;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface CDNService {

    /**
     * Perform forms name a whole song by song_id within its audition or contest.
     */
    @GET("contentdelivery/audition/song/perform")
    TSMCall<Response> getAuditionSongPerformMetaData(
            @Query("audition_id") String auditionId,
            @Query("song_id") String songId,
            @Query("media_version") String mediaVersion,
            @Query("gender") Gender gender
    );

    /**
     * Section forms swap song_id for section_id, so the same audition id returns metadata for one
     * section only.
     */
    @GET("contentdelivery/audition/song/section/singalone")
    TSMCall<Response> getAuditionSongSectionMetaData(
            @Query("audition_id") String auditionId,
            @Query("section_id") String sectionId,
            @Query("media_version") String mediaVersion,
            @Query("gender") Gender gender
    );

    @GET("contentdelivery/contest/song/perform")
    TSMCall<Response> getContestSongPerformMetaData(
            @Query("contest_id") String contestId,
            @Query("song_id") String songId,
            @Query("media_version") String mediaVersion,
            @Query("gender") Gender gender
    );

    @GET("contentdelivery/contest/song/section/singalone")
    TSMCall<Response> getContestSongSectionMetaData(
            @Query("contest_id") String contestId,
            @Query("section_id") String sectionId,
            @Query("media_version") String mediaVersion,
            @Query("gender") Gender gender
    );

    /**
     * Exercise metadata is keyed by level id and exercise id.
     */
    @GET("contentdelivery/level/exercise")
    TSMCall<Response> getLevelExerciseMetaData(
            @Query("level_id") String levelId,
            @Query("exercise_id") String exerciseId,
            @Query("media_version") String mediaVersion,
            @Query("gender") Gender gender
    );

    /**
     * Sight reading needs four ids (level, lesson, group and item), more than any other call here.
     */
    @GET("contentdelivery/level/sightreading")
    TSMCall<Response> getLevelSightReadingMetaData(
            @Query("level_id") String levelId,
            @Query("lesson_id") String lessonId,
            @Query("sight_reading_group_id") String sightReadingGroupId,
            @Query("sight_reading_id") String sightReadingId,
            @Query("media_version") String mediaVersion,
            @Query("gender") Gender gender
    );

    /**
     * Callers pass the song id first and the level id second, the reverse of the level-first order
     * of the exercise call.
     */
    @GET("contentdelivery/song/perform")
    TSMCall<Response> getSongPerformMetaData(
            @Query("song_id") String songId,
            @Query("level_id") String levelId,
            @Query("media_version") String mediaVersion,
            @Query("gender") Gender gender
    );

    /**
     * Takes a level id with the section id but no song id.
     */
    @GET("contentdelivery/song/section/singalone")
    TSMCall<Response> getSongSectionMetaData(
            @Query("level_id") String levelId,
            @Query("section_id") String sectionId,
            @Query("media_version") String mediaVersion,
            @Query("gender") Gender gender
    );


}
