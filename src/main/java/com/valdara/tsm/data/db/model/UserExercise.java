package com.valdara.tsm.data.db.model;

/**
 * A user's row for one exercise of a lesson: technique (type 1), theory (2), ear training (3) or
 * sight-reading group (5).
 */
public interface UserExercise {

    Long getId();

    boolean getHasAttempted();

    /** The lesson's mapping row that this exercise was created from. */
    LessonExercise getLessonExercise();

    boolean getIsCompleted();

    Score getHighestScore();

    int getType();
}
