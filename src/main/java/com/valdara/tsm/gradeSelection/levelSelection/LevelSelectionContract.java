/*
 * Declares the contracts for the level selection screen. The screen view supplies the grade id and
 * receives level rows, and the interactor reads grades and reads or inserts curricula. A separate
 * presenter and view pair drives each row of the level list.
 */
package com.valdara.tsm.gradeSelection.levelSelection;

import com.valdara.tsm.base.MvpInteractor;
import com.valdara.tsm.base.MvpPresenter;
import com.valdara.tsm.base.MvpView;
import com.valdara.tsm.data.db.model.Curriculum;
import com.valdara.tsm.data.db.model.Grade;
import com.valdara.tsm.data.db.model.Level;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

public interface LevelSelectionContract {

    interface View extends MvpView {

        void showLevels(List<LevelPresentationModel> levels);

        String getGradeId();
    }

    interface Interactor extends MvpInteractor {

        /**
         * Grade lookup is reactive, while curriculum reads and inserts return directly on the
         * caller's thread.
         */
        Flowable<Grade> getGrade(String gradeId);
        Curriculum getCurriculum(Level level);
        void insertCurriculum(Curriculum curriculum);
    }

    interface Presenter<V extends View, I extends Interactor> extends MvpPresenter<V, I> {

        void loadLevels(String gradeId);
        void openLevel(int position);
    }

    interface LevelAdapterContract {

        interface View {

            void setLevelName(String levelName);
            void setDescription(String description);
            void showLockUi();
            void showLevelScore(boolean shouldShow);
            void showLevelInfo(boolean shouldShow);
            void showCurriculumItems(Map<String, List<String>> stringListMap);
            /**
             * Used for a curriculum with a generated certificate: the grade letter is shown and
             * the score picks the badge drawable.
             */
            void showLevelProgress(String gradeLetter, float levelProgress);
            /**
             * Used for a curriculum in progress, with text already formatted, such as "3/5".
             */
            void showLevelProgress(String levelProgress);
            void openCertificateUi(Long certificateId);
        }

        interface Presenter {

            int getItemCount();
            void onBindView(View view, int position);
            void onItemClicked(View view, int position);
            void setLevel(List<LevelPresentationModel> levelPresentationModel);
            void onBadgeClicked(View view, int position);
        }
    }
}
