/*
 * Contract for a set of feedback strings split into five score bands, with one getter per band.
 */
package com.valdara.tsm.utils.teacherMessage.exercise;

import java.util.List;

public interface ExerciseFeedbackMessage {
    List<String> getExcellentMessages();

    List<String> getVeryGoodMessages();

    List<String> getGoodMessages();

    List<String> getFairAttemptMessages();

    List<String> getFailMessages();
}
