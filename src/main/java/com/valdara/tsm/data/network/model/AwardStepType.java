/*
 * Names the three kinds of award step, each read from the JSON string with the same spelling.
 */
package com.valdara.tsm.data.network.model;

import com.google.gson.annotations.SerializedName;

public enum AwardStepType {

    @SerializedName ("CourseRequiredSongStep")
    CourseRequiredSongStep,

    @SerializedName ("PopularSongStep")
    PopularSongStep,

    @SerializedName ("LessonStep")
    LessonStep
}
