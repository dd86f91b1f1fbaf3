/*
 * Defines the three roles of the ear-training result screen. The Interactor looks up the lesson
 * mapping by id and the user config by user id, and the View exposes the rendering calls. The
 * Presenter takes the AttemptInfo through loadResult and receives the retry and continue taps.
 * Each role extends its navigation-drawer counterpart.
 */
package com.valdara.tsm.earTraining.result;

import com.valdara.tsm.data.db.model.LessonEarTrainingMapping;
import com.valdara.tsm.data.db.model.UserConfig;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerContract;

import java.util.List;

public interface EarTrainingResultContract extends BaseMvpNavigationDrawerContract {

    interface Interactor extends BaseMvpNavigationDrawerContract.Interactor {
        LessonEarTrainingMapping getLessonEarTraining(Long lessonEarTrainingMapping);
        UserConfig getUserConfig(String userId);
    }

    interface View extends BaseMvpNavigationDrawerContract.View {
        void showResultView(int percentageCorrect, boolean isPass, boolean isAnimated);

        void toggleFailLabel(boolean isFail);

        void showCorrectAnswerLabel(int totalQuestions, int correctAnswers);

        void renderQuestionIndicator(List<Boolean> resultList);

        void renderETFeedback(String head, String subheading, boolean isFailed);
    }

    interface Presenter extends BaseMvpNavigationDrawerContract.Presenter<EarTrainingResultContract.View, Interactor> {
        void loadResult(AttemptInfo attemptInfo);

        void onClickRetry();

        void onClickContinue();
    }
}
