/*
 * Holds one question-mapping row: a nullable Long row id and the nullable Long id of the
 * ear-training record it belongs to, set through the two-argument constructor or the setters.
 */
package com.valdara.tsm.data.db.model;

/**
 * Entity mapped to table "USER_EAR_TRAINING_QUESTION_MAPPING".
 */
public class UserEarTrainingQuestionMapping {

    private Long id;
    private Long userEarTrainingId;

    public UserEarTrainingQuestionMapping() {
    }

    public UserEarTrainingQuestionMapping(Long id, Long userEarTrainingId) {
        this.id = id;
        this.userEarTrainingId = userEarTrainingId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUserEarTrainingId() {
        return userEarTrainingId;
    }

    public void setUserEarTrainingId(Long userEarTrainingId) {
        this.userEarTrainingId = userEarTrainingId;
    }
}
