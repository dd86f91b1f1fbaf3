/*
 * Turns an exercise kind (theory or ear training) into one randomly chosen feedback string, using
 * either a numeric score or an explicit band code. Each call builds a fresh message set for the
 * kind, picks the matching band list and draws one entry from it, so nothing is kept between
 * calls. The two nested constant holders, kept only in source, name the valid kind and band codes.
 * Any other code throws IllegalArgumentException.
 */
package com.valdara.tsm.utils.teacherMessage.exercise;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.Random;

public class ExerciseFeedbackEngine {

    /**
     * Picks uniformly by index using a new Random each call. An empty list makes nextInt throw
     * IllegalArgumentException.
     */
    private String getRandomMessage(List<String> messageList) {
        int index = (new Random()).nextInt(messageList.size());
        return messageList.get(index);
    }

    /**
     * Above 74 up to 100 is excellent, above 49 is very good, above 24 is good, and above 0 is a
     * fair attempt. Everything else falls through to fail, including 0, negatives, values over 100
     * and NaN. For example, 100.1 gives a fail message.
     */
    public String getFeedback(float score, @ExerciseFeedbackType int type) {
        ExerciseFeedbackMessage exerciseFeedbackMessage;
        String feedback;
        switch (type) {
            case ExerciseFeedbackType.THEORY:
                exerciseFeedbackMessage = new TheoryMessage();
                break;
            case ExerciseFeedbackType.EAR_TRAINING:
                exerciseFeedbackMessage = new EarTrainingMessage();
                break;
            default:
                throw new IllegalArgumentException("Invalid feedback type");
        }
        // Each lower bound is exclusive and each upper bound inclusive, so a boundary value joins
        // the lower band. For example, 75 is excellent but 74 is very good, and 25 is good but 24
        // is a fair attempt.
        boolean isExcellent = score > 74 && score <= 100;
        boolean isVeryGood = score > 49 && score <= 74;
        boolean isGood = score > 24 && score <= 49;
        boolean isFairAttempt = score > 0 && score <= 24;
        if (isExcellent) {
            feedback = getRandomMessage(exerciseFeedbackMessage.getExcellentMessages());
        } else if (isVeryGood) {
            feedback = getRandomMessage(exerciseFeedbackMessage.getVeryGoodMessages());
        } else if (isGood) {
            feedback = getRandomMessage(exerciseFeedbackMessage.getGoodMessages());
        } else if (isFairAttempt) {
            feedback = getRandomMessage(exerciseFeedbackMessage.getFairAttemptMessages());
        } else {
            feedback = getRandomMessage(exerciseFeedbackMessage.getFailMessages());
        }
        return feedback;
    }

    /**
     * Same lookup as getFeedback, but the caller names the band directly instead of passing a
     * score.
     */
    public String getFeedbackByType(@ExerciseFeedbackType int type,
                                    @ExerciseFeedbackScoreType int scoreType) {
        ExerciseFeedbackMessage exerciseFeedbackMessage;
        String feedback = null;
        switch (type) {
            case ExerciseFeedbackType.THEORY:
                exerciseFeedbackMessage = new TheoryMessage();
                break;
            case ExerciseFeedbackType.EAR_TRAINING:
                exerciseFeedbackMessage = new EarTrainingMessage();
                break;
            default:
                throw new IllegalArgumentException("Invalid feedback type");
        }
        switch (scoreType) {
            case ExerciseFeedbackScoreType.SCORE_EXCELLENT:
                feedback = getRandomMessage(exerciseFeedbackMessage.getExcellentMessages());
                break;
            case ExerciseFeedbackScoreType.SCORE_VERY_GOOD:
                feedback = getRandomMessage(exerciseFeedbackMessage.getVeryGoodMessages());
                break;
            case ExerciseFeedbackScoreType.SCORE_GOOD:
                feedback = getRandomMessage(exerciseFeedbackMessage.getGoodMessages());
                break;
            case ExerciseFeedbackScoreType.SCORE_FAIR_ATTEMPT:
                feedback = getRandomMessage(exerciseFeedbackMessage.getFairAttemptMessages());
                break;
            case ExerciseFeedbackScoreType.SCORE_FAIL:
                feedback = getRandomMessage(exerciseFeedbackMessage.getFailMessages());
                break;
            default:
                throw new IllegalArgumentException("Invalid Score Type");
        }
        return feedback;
    }

    /**
     * Valid kind codes, passed around as plain ints: 1 for theory and 2 for ear training.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ExerciseFeedbackType {
        int THEORY = 1;
        int EAR_TRAINING = 2;
    }

    /**
     * Band codes from best (1) to fail (5), matched one to one with the message getters.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ExerciseFeedbackScoreType {
        int SCORE_EXCELLENT = 1;
        int SCORE_VERY_GOOD = 2;
        int SCORE_GOOD = 3;
        int SCORE_FAIR_ATTEMPT = 4;
        int SCORE_FAIL = 5;
    }
}
