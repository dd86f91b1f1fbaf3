/*
 * Picks a random feedback sentence for a score. getFeedback builds a TuneMessage or TimingMessage
 * set according to the feedback type, maps the score to one of eight bands, and getRandomMessage
 * draws one sentence from that band's list. A new message set is built on each call.
 */
package com.valdara.tsm.utils.teacherMessage;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.Random;

public class SongFeedbackEngine {
    private String getRandomMessage(List<String> messageList){
        // nextInt(size) yields an index from 0 to size-1, so an empty list would throw
        // IllegalArgumentException.
        return messageList.get(new Random().nextInt(messageList.size()));
    }

    public String getFeedback(float score, int feedbackType){
        SongFeedbackMessage songFeedbackMessage;
        // Any type other than TUNE, including unknown values, gets timing text.
        if (feedbackType==FeedbackType.TUNE){
            songFeedbackMessage = new TuneMessage();
        } else {
            songFeedbackMessage = new TimingMessage();
        }
        // Bands overlap on fractional scores. For example, 89.5 passes both excellent (>89) and
        // veryGood (<90), and the order of the if-chain gives it excellent. Together the bands
        // cover exactly 0 to 100.
        boolean excellentScore = (score>89&&score<=100);
        boolean veryGoodScore = (score>79&&score<90);
        boolean goodScore = (score>69&&score<80);
        boolean goodTryScore = (score>59&&score<70);
        boolean passedScore = (score>49&&score<60);
        boolean almostThereScore = (score>39&&score<50);
        boolean notEnoughPracticeScore = (score>29&&score<40);
        boolean oopsScore = (score>=0&&score<30);
        if (excellentScore){
            return getRandomMessage(songFeedbackMessage.getExcellentMessages());
        } else if (veryGoodScore){
            return getRandomMessage(songFeedbackMessage.getVeryGoodMessages());
        } else if (goodScore) {
            return getRandomMessage(songFeedbackMessage.getGoodMessages());
        } else if (goodTryScore) {
            return getRandomMessage(songFeedbackMessage.getGoodTryMessages());
        } else if (passedScore) {
            return getRandomMessage(songFeedbackMessage.getPassedMessages());
        } else if (almostThereScore) {
            return getRandomMessage(songFeedbackMessage.getAlmostThereMessages());
        } else if (notEnoughPracticeScore) {
            return getRandomMessage(songFeedbackMessage.getNotEnoughPracticeMessages());
        } else if (oopsScore) {
            return getRandomMessage(songFeedbackMessage.getOopsMessages());
        } else {
            // Reached for scores below 0, above 100, or NaN, since every comparison with NaN is
            // false.
            throw new IllegalArgumentException("Invalid Score");
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface FeedbackType {
        int TIMING = 2;
        int TUNE = 1;
    }
}
