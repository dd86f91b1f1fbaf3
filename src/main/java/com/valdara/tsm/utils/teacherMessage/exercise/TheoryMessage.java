/*
 * Holds the theory-exercise feedback strings for the same five bands as EarTrainingMessage, with
 * different wording. The constructor builds each list empty and fills it once. The getters return
 * the field lists directly, so changes made through them persist on this instance.
 */
package com.valdara.tsm.utils.teacherMessage.exercise;

import java.util.ArrayList;
import java.util.List;

public class TheoryMessage implements ExerciseFeedbackMessage {
    private List<String> excellentMessages;
    private List<String> veryGoodMessages;
    private List<String> goodMessages;
    private List<String> failMessages;
    private List<String> fairAttemptMessages;

    public TheoryMessage() {
        excellentMessages = new ArrayList<>();
        veryGoodMessages = new ArrayList<>();
        goodMessages = new ArrayList<>();
        fairAttemptMessages = new ArrayList<>();
        failMessages = new ArrayList<>();
        // generateMessages depends on every list already being assigned.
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
     * Two strings per band keep each list non-empty, which ExerciseFeedbackEngine's random pick
     * requires.
     */
    private void generateMessages() {
        excellentMessages.add("Well Done!");
        excellentMessages.add("You aced it! You are on the way to be a Theory Master!");

        veryGoodMessages.add("Almost Perfect!");
        veryGoodMessages.add("You were very close to getting a full score!");

        goodMessages.add("Good Job!");
        goodMessages.add("Greater effort! Work a little harder to improve your score next time.");

        fairAttemptMessages.add("Theory needs more Work!");
        fairAttemptMessages.add("Your theory needs revision!");

        failMessages.add("You need to Review your Theory");
        failMessages.add("You need to get back to the basics.");
    }
}
