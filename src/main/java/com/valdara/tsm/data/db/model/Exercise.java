package com.valdara.tsm.data.db.model;

/**
 * Content of an exercise as shown in a lesson.
 */
public interface Exercise {

    String getName();

    String getSubTitle();

    String getVideoUrl();
}
