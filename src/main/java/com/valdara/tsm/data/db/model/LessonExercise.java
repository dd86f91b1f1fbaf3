package com.valdara.tsm.data.db.model;

/**
 * A lesson's mapping to one exercise, with the lesson's rules for it.
 */
public interface LessonExercise {

    boolean getCanBeScored();

    Exercise getExercise();

    boolean getIsMandatory();

    int getOrder();

    int getThreshold();
}
