/*
 * Declares the screen's MVP roles: the view calls the presenter drives, the presenter's two entry
 * points, an interactor with no members of its own, and the int constants that name each tab.
 */
package com.valdara.tsm.userProfile;

import android.support.annotation.IntDef;

import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerContract;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public interface UserProfileContract extends BaseMvpNavigationDrawerContract {
    interface View extends BaseMvpNavigationDrawerContract.View  {

        /**
         * Takes a tab position, not an open mode; the activity looks the mode up in its tab list.
         */
        void openScreen(int userProfileTabPosition);

        void openStageScreen(String schoolId);

        void openGradeScreen(String stageId);

        void openLevelScreen(Long currentCurriculumId);

        void loadTabs(List<UserProfileTab> userProfileTabs);

        void openSubscriptionUI();
    }

    interface Presenter<V extends View, I extends Interactor> extends BaseMvpNavigationDrawerContract.Presenter<V, I> {

        void loadTab(int openMode);

        void onClickGoToCurriculum();
    }

    interface Interactor extends BaseMvpNavigationDrawerContract.Interactor {
    }

    /**
     * SOURCE retention makes Openmode a lint check only, so any int passes at run time. The values
     * 0 to 4 match the positions the presenter gives the tabs.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({Openmode.OVERVIEW, Openmode.STAGE, Openmode.PURCHASES, Openmode.SETTINGS, Openmode.REVIEWS})
    @interface Openmode {
        int OVERVIEW = 0;
        int STAGE = 1;
        int PURCHASES = 2;
        int SETTINGS = 3;
        int REVIEWS = 4;
    }
}
