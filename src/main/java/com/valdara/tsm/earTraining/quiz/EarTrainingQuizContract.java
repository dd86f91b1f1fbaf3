/*
 * Sets out the MVP contract for the ear-training quiz screen: what the view can render, what the
 * interactor supplies and what the presenter handles. The presenter drives the view by turning
 * question tabs and indicator cells on and off, playing or stopping the question audio and
 * switching to the continue button. The view reports user actions and the end of playback back to
 * the presenter. The interactor gives the presenter the lesson mapping and two file helpers.
 */
package com.valdara.tsm.earTraining.quiz;

import com.valdara.tsm.base.DiskCacheManagerMvpWrapper;
import com.valdara.tsm.base.MvpInteractor;
import com.valdara.tsm.base.MvpPresenter;
import com.valdara.tsm.base.MvpView;
import com.valdara.tsm.data.db.model.LessonEarTrainingMapping;
import com.valdara.tsm.earTraining.quiz.model.Question;
import com.valdara.tsm.utils.FilePathUtilsMvpWrapper;

import java.io.File;
import java.util.List;

public interface EarTrainingQuizContract {
    interface View extends MvpView {

        void setupNotationList(NotationAdapter notationAdapter);

        void renderQuestionIndicator(List<Question> questionSet);

        /**
         * The index is the zero-based position of a cell in the question indicator built by
         * renderQuestionIndicator.
         */
        void highlightCurrentQuestion(int i);

        void highlightPlayIntervalTab();

        void highlightSelectIntervalTab();

        void onPlayInterval(File questionFile);

        /**
         * Colours the indicator cell at questionIndex to show whether the answer was right.
         */
        void onAttemptComplete(boolean isCorrectAnswer, int questionIndex);

        /**
         * The view installs the new adapter and then asks the presenter to load the next question.
         */
        void onLoadNextQuestion(NotationAdapter notationAdapter);

        void showPreviousUi();

        void stopAudio();

        void renderQuestionText(String text);

        void renderPlayButtonText(String s, int number);

        void showContinueButton();

        /**
         * The path is handed to the sheet music view, which then becomes visible.
         */
        void showSibilius(String parentPath);

        void hideSibilius();
    }

    interface Interactor extends MvpInteractor {

        LessonEarTrainingMapping getLessonEarTraining(Long lessonEarTrainingId);
        DiskCacheManagerMvpWrapper getDiskCacheManagerMvpWrapper();
        FilePathUtilsMvpWrapper getFilePathUtilsMvpWrapper();
    }

    interface Presenter extends MvpPresenter<View, Interactor> {
        /**
         * The view sets this flag when it switches between the play tab and the select tab.
         */
        void setIsAnswerSelectable(boolean isAnswerSelectable);

        void loadNextQuestion();

        boolean getIsAnswerSelectable();

        void onClickPlayInterval();

        void onClickContinue();

        /**
         * Called when playback finishes or cannot start.
         */
        void audioStopped();
    }
}
