/*
 * Declares the contract for the school selection screen's model-view-presenter layers: the View
 * the activity implements, the Presenter that reacts to user choices and drives the View, and the
 * Interactor that reads and writes schools, users, progress and stages. Each part extends its
 * navigation drawer counterpart. A nested pair describes a list adapter for school description
 * cells.
 */
package com.valdara.tsm.schoolSelection;

import android.text.SpannableStringBuilder;

import com.valdara.tsm.data.db.model.School;
import com.valdara.tsm.data.db.model.User;
import com.valdara.tsm.data.db.model.UserProgress;
import com.valdara.tsm.data.db.model.UserSchool;
import com.valdara.tsm.data.db.model.UserStage;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerContract;

import io.reactivex.Flowable;

import java.util.List;

public interface SchoolSelectionContract extends BaseMvpNavigationDrawerContract {
    interface View extends BaseMvpNavigationDrawerContract.View {
        void showTeacherMessage(SpannableStringBuilder message);

        void comingSoonMsg();

        void openSchoolInfo(String schoolName);

        void openSchoolCurriculum(String schoolName);

        /**
         * These four methods switch which group of options the screen shows.
         */
        void showSchoolsAndContest();
        void showContestOptions();
        void showSchoolOptions();
        void showAuditionOption();

        void openContestsUi();

        void openAuditionUI();
    }

    /**
     * Typed on its View and Interactor, so implementations can call screen-specific methods of
     * both.
     */
    interface Presenter<V extends View, I extends Interactor> extends BaseMvpNavigationDrawerContract.Presenter<V, I> {
        void loadSchools();

        void loadCurrentSelectedSchoolInfo();

        void loadCurrentSelectedSchoolCurriculum();

        /**
         * Takes a numeric id, while getUserStage in the Interactor takes a String id.
         */
        void schoolSelected(int schoolId);

        void contestSelected();

        void auditionSelected();
    }

    interface Interactor extends BaseMvpNavigationDrawerContract.Interactor {
        Flowable<List<School>> getSchools();
        void insertUserSchool(UserSchool schoolId);
        void updateUser(User user);
        void upsertUserProgress(UserProgress userProgress);
        UserProgress getUserProgress(Long schoolId);
        UserStage getUserStage(String schoolId);
        void insertUserStage(UserStage userStage);
        /**
         * Redeclared from the parent interface with the same signature.
         */
        @Override
        boolean isNetworkConnected();
    }

    interface SchoolDescriptionAdapter {
        interface View {
            void setSchoolTitle(String schoolTitle);
            void setSchoolDescription(String schoolDescription);
        }

        /**
         * Holds the cell list and binds one cell at a time to a holder View by its position.
         */
        interface Presenter {
            void setSchoolDescriptionCellList(List<PresentationModel.SchoolDescriptionCell> schoolDescriptionCellList);

            int getItemCount();

            void onBindView(View holder, int position);
        }
    }
}
