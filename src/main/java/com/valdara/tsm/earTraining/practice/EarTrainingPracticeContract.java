/*
 * Defines the three roles of the ear training practice screen. The view forwards taps, quiz start
 * and audio completion to the presenter. The presenter reads the lesson mapping and cache helpers
 * through the interactor. It answers by giving the view intervals, opening the quiz, leaving the
 * screen, or starting and stopping audio by file path.
 */
package com.valdara.tsm.earTraining.practice;

import com.valdara.tsm.base.DiskCacheManagerMvpWrapper;
import com.valdara.tsm.base.MvpInteractor;
import com.valdara.tsm.base.MvpPresenter;
import com.valdara.tsm.base.MvpView;
import com.valdara.tsm.data.db.model.LessonEarTrainingMapping;
import com.valdara.tsm.earTraining.practice.model.Interval;
import com.valdara.tsm.utils.FilePathUtilsMvpWrapper;

import java.util.List;

public interface EarTrainingPracticeContract {

    interface Interactor extends MvpInteractor {
        LessonEarTrainingMapping getLessonEarTrainingMapping(Long lessonEarTrainingMappingId);

        DiskCacheManagerMvpWrapper getDiskCacheManagerMvpWrapper();

        FilePathUtilsMvpWrapper getFilePathUtilsMvpWrapper();
    }

    interface Presenter extends MvpPresenter<View, Interactor> {
        void loadPracticeIntervals(Long lessonEarTrainingMappingId);

        void startQuiz();

        /**
         * Position of a tapped row in the list last passed to onLoadPracticeIntervals.
         */
        void onClick(int adapterPosition);


        /**
         * Called when playback finishes or fails, so the same row can be played again.
         */
        void audioStopped();
    }

    interface View extends MvpView {

        void onLoadPracticeIntervals(List<Interval> intervals);

        void showQuiz(Long lessonEarTrainingMappingId);

        void showPreviousUi();

        void startAudio(String absolutePath);

        void stopAudio();
    }


}
