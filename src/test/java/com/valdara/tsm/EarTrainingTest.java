package com.valdara.tsm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valdara.tsm.data.network.generators.ServiceGenerators;
import com.valdara.tsm.earTraining.EarTrainingActivity;
import com.valdara.tsm.earTraining.result.EarTrainingResultActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A guest listens to the intervals of the level's first lesson, takes the quiz (the first option each
 * time), sees the ear-training result, and "Continue" keeps that score on the lesson row.
 */
@RunWith(RobolectricTestRunner.class)
public class EarTrainingTest {

    @Before
    public void freshClients() throws Exception {
        ServiceGenerators.reset();
    }

    @Test
    public void practiceThenQuizThenResult() throws Exception {
        Activity home = LevelHome.asGuest();
        LessonCard.open(home);
        Activity et = LevelHome.until(LessonCard.enter(home, LessonCard.EAR_TRAINING), "EarTrainingActivity");
        assertTrue("ear training, not " + et, et instanceof EarTrainingActivity);
        RecyclerView intervals = et.findViewById(LevelHome.id(et, "intervalList"));
        assertEquals(3, intervals.getChildCount());
        LessonCard.tap(et, intervals, 0, "btn_interval_play");

        Screens.click(et, "bgContinueBtn");                                // to the quiz
        RecyclerView answers = et.findViewById(LevelHome.id(et, "answerList"));
        View done = et.findViewById(LevelHome.id(et, "continueBtnContainer"));
        for (int question = 0; question < 5 && done.getVisibility() != View.VISIBLE; question++) {
            LessonCard.tap(et, answers, 0, "btn_select_notation");         // the first option
            if (done.getVisibility() != View.VISIBLE) Screens.click(et, "bgContinueBtn");   // next question at once
        }
        Screens.click(et, "bgContinueBtn");                                // play after the last answer: no next question
        assertEquals(View.VISIBLE, done.getVisibility());
        Activity result = LevelHome.until(Screens.click(et, "bg_btn_continue"), "EarTrainingResultActivity");
        assertTrue(et.isFinishing());
        assertTrue("result, not " + result, result instanceof EarTrainingResultActivity);
        String[] correct = LevelHome.text(result.getWindow().getDecorView(), "tv__act_ear_training_result_scoreResult").split("/");
        int score = Integer.parseInt(correct[0]) * 100 / Integer.parseInt(correct[1]);

        Screens.click(result, "tv__act_ear_training_result__continue");
        assertTrue(result.isFinishing());
        Screens.settle(home);
        assertEquals(score + "pt", LessonCard.rowScore(home, LessonCard.EAR_TRAINING));
    }
}
