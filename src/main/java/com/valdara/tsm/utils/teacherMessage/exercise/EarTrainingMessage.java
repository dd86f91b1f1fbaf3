/*
 * Supplies the fixed ear-training feedback strings, grouped into five score bands, which
 * ExerciseFeedbackEngine draws from at random. The constructor creates each band list empty and
 * then fills it. The getters return the field lists themselves, so anything a caller adds or
 * removes stays on this instance.
 */
package com.valdara.tsm.utils.teacherMessage.exercise;

import java.util.ArrayList;
import java.util.List;

public class EarTrainingMessage implements ExerciseFeedbackMessage {
    private List<String> excellentMessages;
    private List<String> veryGoodMessages;
    private List<String> goodMessages;
    private List<String> failMessages;
    private List<String> fairAttemptMessages;

    public EarTrainingMessage() {
        excellentMessages = new ArrayList<>();
        veryGoodMessages = new ArrayList<>();
        goodMessages = new ArrayList<>();
        fairAttemptMessages = new ArrayList<>();
        failMessages = new ArrayList<>();
        // generateMessages must run after all five lists are assigned, or its add calls would hit
        // null fields.
        generateMessages();
    }

    @Override
    public List<String> getExcellentMessages() {
        return excellentMessages;
    }

    @Override
    public List<String> getVeryGoodMessages() {
        return veryGoodMessages;
    }

    @Override
    public List<String> getGoodMessages() {
        return goodMessages;
    }

    @Override
    public List<String> getFairAttemptMessages() {
        return fairAttemptMessages;
    }

    @Override
    public List<String> getFailMessages() {
        return failMessages;
    }

    /**
     * Each band gets two entries. ExerciseFeedbackEngine.getRandomMessage needs every list to be
     * non-empty, because nextInt(0) throws.
     */
    private void generateMessages() {
        excellentMessages.add("Excellent! you aced it!");
        excellentMessages.add("That was incredible! Great Ear Training skills!");

        veryGoodMessages.add("Almost Perfect!");
        veryGoodMessages.add("You were very close getting a full score!");

        goodMessages.add("Good Job!");
        goodMessages.add("Great effort! Work a little harder to improve your score next time.");

        fairAttemptMessages.add("Ear Training needs more Practice!");
        fairAttemptMessages.add("Practice singing the intervals with a Piano to get a better ear training score.");

        failMessages.add("You need to work on your Ear Training!");
        failMessages.add("Looks like a lot of Ear Training practice needed.");
    }
}
