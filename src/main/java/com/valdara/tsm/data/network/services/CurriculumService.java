/*
 * Fetches shared curriculum data: a database sync payload for a given version, returned as raw
 * JSON, and a sorted song list for a school.
 */
package com.valdara.tsm.data.network.services;

import com.google.gson.JsonObject;
import com.valdara.tsm.data.network.generators.TSMAdapter.TSMCall;
import com.valdara.tsm.data.network.model.GetSortersResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface CurriculumService {

    /**
     * Returning JsonObject leaves the caller to parse the sync payload itself.
     */
    @GET("curriculam/dbsync")
    TSMCall<JsonObject> getCommonDb(@Query("version") String version);

    @GET("curriculam/sortedsongs")
    TSMCall<GetSortersResponse> getSortedSongs(@Query("school_id") String schoolId);
}
