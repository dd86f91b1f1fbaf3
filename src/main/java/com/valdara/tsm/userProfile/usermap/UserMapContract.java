/*
 * Declares the three roles of the user map screen on top of the navigation drawer contract. The
 * view shows a title and a pager of school stages, and the presenter loads the stages and reacts
 * to page selection.
 */
package com.valdara.tsm.userProfile.usermap;

import com.valdara.tsm.base.MvpInteractor;
import com.valdara.tsm.base.MvpPresenter;
import com.valdara.tsm.base.MvpView;
import com.valdara.tsm.data.db.model.Stage;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerContract;

import java.util.List;

public interface UserMapContract extends BaseMvpNavigationDrawerContract {
    interface View extends MvpView {

        void setTitle(String displayName);

        void showSchoolMap(List<Stage> stages);
    }

    interface Presenter<V extends UserMapContract.View, I extends UserMapContract.Interactor> extends MvpPresenter<V,I> {
        /**
         * Expected to fetch the stage list and hand it to View.showSchoolMap.
         */
        void loadStages();

        /**
         * The position is a page index within the list given to showSchoolMap.
         */
        void selectStage(int position);
    }

    interface Interactor extends MvpInteractor {
    }
}
