/*
 * Defines the view, presenter and interactor roles of the theory question-and-answer screen, each
 * extending the matching navigation drawer contract. The presenter gets a lesson mapping id and
 * handles continue and navigation clicks. It drives the View through calls for questions, answer
 * adapters, the question indicator strip and results. The interactor supplies the lesson theory
 * mapping, user configuration and file-path and disk-cache wrappers it needs.
 */
package com.valdara.tsm.theoryQA;

import com.valdara.tsm.base.DiskCacheManagerMvpWrapper;
import com.valdara.tsm.data.db.model.LessonTheoryMapping;
import com.valdara.tsm.data.db.model.UserConfig;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerContract;
import com.valdara.tsm.theoryQA.model.TheoryQuestion;
import com.valdara.tsm.utils.FilePathUtilsMvpWrapper;

import java.util.List;

public interface TheoryQAContract {

    /**
     * Screen operations the presenter calls. Indexes passed to highlightCurrentQuestion and
     * onAttemptComplete are zero-based positions in the indicator strip.
     */
    interface View extends BaseMvpNavigationDrawerContract.View {

        void onLoadNextTheoryQuestion(TheoryAnswerAdapter theoryAnswerAdapter);

        void highlightCurrentQuestion(int position);

        void setupTheoryAnswerList(TheoryAnswerAdapter theoryAnswerAdapter);

        void renderTheoryQuestionIndicator(List<TheoryQuestion> theoryQuestionList);

        void onAttemptComplete(boolean isCorrectAnswer, int currentIndex);

        void toggleUserNavigation(boolean isUserNavigationAllowed);

        void showResult(int totalQuestionCount, int correctAnswerCount, String message, boolean nextBtnState,
                        int score, String teacherMessage, boolean teacherMessageFlag);

        void showAttemptSummary(TheoryAnswerAdapter theoryAnswerAdapter);

        void renderTextQuestion(String question, String teacherMessage, boolean teacherMessageFlag);

        void renderImageQuestion(String imageUrl, String question, String teacherMessage, boolean
                teacherMessageFlag);

        void renderXmlQuestion(String xmlPath, String question, String teacherMessage, boolean teacherMessageFlag);
    }

    /**
     * TheoryQAActivity creates this and calls loadTheoryQuestions at once. Its three click methods
     * receive the activity's continue, back and next clicks.
     */
    interface Presenter extends BaseMvpNavigationDrawerContract.Presenter<View, Interactor> {

        void loadTheoryQuestions(Long lessonEarTrainingMappingId);

        void loadNextQuestion();

        void setIsAnswerSelectable(boolean isAnswerSelectable);

        boolean isUserOnFirstQuestion();

        void onClickContinue();

        void onClickNavBack();

        void onClickNavNext();

    }

    /**
     * Data access for the presenter: a lesson theory mapping by id, user config by key, and the
     * two wrapper helpers.
     */
    interface Interactor extends BaseMvpNavigationDrawerContract.Interactor {

        LessonTheoryMapping getLessonTheoryMapping(Long id);

        UserConfig getUserConfig(String key);

        FilePathUtilsMvpWrapper getFilePathUtilsMvpWrapper();

        DiskCacheManagerMvpWrapper getDiskCacheManagerMvpWrapper();
    }
}
