/*
 * Drives the theory quiz through the app's own screens under Robolectric. answerOneRightOneWrong
 * starts from a level home, opens the first lesson's theory screen, answers two questions and
 * leaves from the result, and both tests share it. The guest test then reads the score on the
 * lesson row. The signed-in test polls the user's server snapshot, through find, until the second
 * answer is marked as answered.
 */
package com.valdara.tsm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valdara.tsm.data.network.generators.ServiceGenerators;
import com.valdara.tsm.data.network.generators.UserServiceGenerator;
import com.valdara.tsm.data.network.services.UserCurriculumService;
import com.valdara.tsm.theoryQA.TheoryQAActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A user answers the theory questions of the level's first lesson (one right, one wrong: 50 %, the
 * lesson's threshold, which passes) and sees the result inline; a guest's lesson row keeps the score, a
 * signed-in user's answers reach the server.
 */
@RunWith(RobolectricTestRunner.class)
public class TheoryQATest {

    @Before
    public void freshClients() throws Exception {
        // Drops the API clients kept for the whole process, so this test's first server call
        // builds them with its own application and user repository instead of an earlier test's.
        ServiceGenerators.reset();
    }

    @Test
    public void answersAreMarkedAndTheScoreReachesTheLesson() throws Exception {
        Activity home = LevelHome.asGuest();
        answerOneRightOneWrong(home);
        // One right answer out of two is 50 %, which the theory row shows as "50pt".
        assertEquals("50pt", LessonCard.rowScore(home, LessonCard.THEORY));
    }

    /** Signed in, the answers are saved to the server (the quiz sync after "Continue"). */
    @Test
    public void signedInAnswersAreSavedToTheServer() throws Exception {
        LevelHome.device();
        Activity a = LevelsFlow.signedInAtGrades("Theo Reader");
        // Entering the level starts the curriculum screen; until returns that screen, and the quiz
        // is then answered from it as the home.
        Activity home = LevelHome.until(Screens.click(a, "iv__act_grade_selection__enter_level"), "CurriculumActivity");
        answerOneRightOneWrong(home);

        TSMApp app = (TSMApp) home.getApplication();
        // Builds the user service with the app's own additional info and user repository, as the
        // app's clients are built after the reset.
        UserCurriculumService service = UserServiceGenerator.getInstance(app.getApiAdditionalInfo(), app.getTsmComponent().getUserRepository())
                .create(UserCurriculumService.class);
        JsonArray questions = null;
        // The quiz sync runs in the background after "Continue", so the snapshot is read up to 50
        // times, settling the home before each read. The loop stops once the second question's
        // is_answered is true. It always runs at least once, because questions starts as null.
        for (int i = 0; i < 50 && (questions == null || !questions.get(1).getAsJsonObject().get("is_answered").getAsBoolean()); i++) {
            Screens.settle(home);
            questions = find(service.getUserDb().execute(), "th-notes").getAsJsonArray("questions");
        }
        // Matches the answers given: the first is right, and the second is answered but wrong.
        assertTrue(questions.get(0).getAsJsonObject().get("is_correct").getAsBoolean());
        assertTrue(questions.get(1).getAsJsonObject().get("is_answered").getAsBoolean());
        assertFalse(questions.get(1).getAsJsonObject().get("is_correct").getAsBoolean());
    }

    /** Opens the first lesson's theory, answers "Treble clef" (right) and "One" (wrong), and continues from the result. */
    private static void answerOneRightOneWrong(Activity home) throws Exception {
        LessonCard.open(home);
        Activity qa = LevelHome.until(LessonCard.enter(home, LessonCard.THEORY), "TheoryQAActivity");
        assertTrue("theory screen, not " + qa, qa instanceof TheoryQAActivity);
        assertEquals("Which clef is this?", LevelHome.text(qa.getWindow().getDecorView(), "tv__question"));
        // Before any answer, the review arrow and the score result are both hidden.
        assertFalse("the review arrow is for the result", Views.find(qa, "iv__navBack").isShown());
        assertFalse("the result waits for the answers", Views.find(qa, "tv__act_theory_qa_scoreResult").isShown());

        // The same list view serves both questions, so it is looked up once and tapped again for
        // the second question.
        RecyclerView answers = qa.findViewById(LevelHome.id(qa, "rv__theoryAnswerList"));
        LessonCard.tap(qa, answers, 0, "csl__theoryAnswerContainer");      // "Treble clef": right
        Screens.click(qa, "btn__continue");
        assertEquals("How many beats does a half note last in 4/4?", LevelHome.text(qa.getWindow().getDecorView(), "tv__question"));
        LessonCard.tap(qa, answers, 0, "csl__theoryAnswerContainer");      // "One": wrong
        Screens.click(qa, "btn__continue");

        // "1/2" counts one right answer out of two; "Well Done" shows because 50 % passes.
        assertEquals("1/2", LevelHome.text(qa.getWindow().getDecorView(), "tv__act_theory_qa_scoreResult"));
        assertEquals("Well Done", LevelHome.text(qa.getWindow().getDecorView(), "tv_result"));

        // The third "Continue" closes the quiz; settling the home lets it take in the result
        // before the caller reads the row or the server.
        Screens.click(qa, "btn__continue");
        assertTrue(qa.isFinishing());
        Screens.settle(home);
    }

    /** The object of the user's snapshot with the given id. */
    private static JsonObject find(JsonElement e, String id) {
        // Depth-first search. An object matches when its "id" is a primitive equal to id and it
        // also has "questions". Otherwise every member value, then every array element, is
        // searched in order, and the first match is returned. For example,
        // {"a":[{"id":"th-notes","questions":[]}]} is found through "a" and its first element. The
        // result is null when nothing matches.
        if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("id") && o.get("id").isJsonPrimitive() && id.equals(o.get("id").getAsString()) && o.has("questions")) return o;
            for (String key : o.keySet()) {
                JsonObject found = find(o.get(key), id);
                if (found != null) return found;
            }
        } else if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                JsonObject found = find(x, id);
                if (found != null) return found;
            }
        }
        return null;
    }
}
