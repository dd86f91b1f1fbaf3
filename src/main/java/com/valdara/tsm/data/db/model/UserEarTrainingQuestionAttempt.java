/*
 * Plain data holder for one USER_EAR_TRAINING_QUESTION_ATTEMPT row, such as the rows
 * UserEarTrainingAttempt.getAttempts returns. Unlike the other entities it keeps no session or DAO
 * reference, so it has no lazy relations and no delete, update or refresh of its own.
 */
package com.valdara.tsm.data.db.model;

/**
 * Entity mapped to table "USER_EAR_TRAINING_QUESTION_ATTEMPT".
 */
public class UserEarTrainingQuestionAttempt {

    /**
     * Null until the row is stored and given an id.
     */
    private Long id;
    private Long userEarTrainingQuestionMappingId;
    private Long userEarTrainingAttemptId;
    /**
     * Option and question ids are kept as strings, unlike the Long foreign keys above them.
     */
    private String optionId;
    private String questionId;
    /**
     * Primitive flag, so a new object starts as false.
     */
    private boolean hasSynced;

    public UserEarTrainingQuestionAttempt() {
    }

    /**
     * Argument order is the order a reading DAO would have to follow when it builds the object
     * from a cursor.
     */
    public UserEarTrainingQuestionAttempt(Long id, Long userEarTrainingQuestionMappingId, Long userEarTrainingAttemptId, String optionId, String questionId, boolean hasSynced) {
        this.id = id;
        this.userEarTrainingQuestionMappingId = userEarTrainingQuestionMappingId;
        this.userEarTrainingAttemptId = userEarTrainingAttemptId;
        this.optionId = optionId;
        this.questionId = questionId;
        this.hasSynced = hasSynced;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUserEarTrainingQuestionMappingId() {
        return userEarTrainingQuestionMappingId;
    }

    public void setUserEarTrainingQuestionMappingId(Long userEarTrainingQuestionMappingId) {
        this.userEarTrainingQuestionMappingId = userEarTrainingQuestionMappingId;
    }

    public Long getUserEarTrainingAttemptId() {
        return userEarTrainingAttemptId;
    }

    public void setUserEarTrainingAttemptId(Long userEarTrainingAttemptId) {
        this.userEarTrainingAttemptId = userEarTrainingAttemptId;
    }

    public String getOptionId() {
        return optionId;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public boolean getHasSynced() {
        return hasSynced;
    }

    public void setHasSynced(boolean hasSynced) {
        this.hasSynced = hasSynced;
    }
}
