/*
 * Eight lists of feedback sentences, one per score band, that SongFeedbackEngine picks from by
 * score. Each list must be non-empty.
 */
package com.valdara.tsm.utils.teacherMessage;

import java.util.List;

interface SongFeedbackMessage {
    List<String> getExcellentMessages();
    List<String> getVeryGoodMessages();
    List<String> getGoodMessages();
    List<String> getGoodTryMessages();
    List<String> getPassedMessages();
    List<String> getAlmostThereMessages();
    List<String> getNotEnoughPracticeMessages();
    List<String> getOopsMessages();
}
