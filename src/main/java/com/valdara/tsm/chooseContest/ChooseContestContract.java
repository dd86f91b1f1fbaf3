/*
 * Defines the view, presenter and interactor roles of the contest chooser, each extending the
 * navigation drawer contract. The view either renders the contest list or shows a non-active
 * message, opens a contest splash by id, and supplies a progress dialog wrapper. The interactor's
 * loadContests declares network, IO, JSON and URI exceptions that the caller must handle, and
 * syncContestData stores a contest payload string.
 */
package com.valdara.tsm.chooseContest;

import com.valdara.tsm.data.network.NoNetworkException;
import com.valdara.tsm.data.network.ServerFailureResponse;
import com.valdara.tsm.data.network.UnknownServerException;
import com.valdara.tsm.data.network.model.ContestResponse;
import com.valdara.tsm.data.network.model.FeaturedContest;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerContract;
import com.valdara.tsm.utils.AndroidFrameworkUtils;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.List;

import org.json.JSONException;

public interface ChooseContestContract extends BaseMvpNavigationDrawerContract {
    interface View extends BaseMvpNavigationDrawerContract.View{
        // shows the fetched contests in the list
        void renderContestList(List<FeaturedContest> contestList);

        // finishes the activity
        void finishActivity();
        /**
         * Returns the dialog wrapper the presenter drives; the activity builds it once and caches
         * it.
         */
        AndroidFrameworkUtils.MvpProgressDialog getMvpProgressDialog();
        /**
         * Opens the splash screen for the given contest id.
         */
        void showContestSplash(int contestId);
        /**
         * Hides the list and shows the given message together with the retry action.
         */
        void renderNonActiveContestScreen(String errorMessage);

    }
    interface Presenter extends BaseMvpNavigationDrawerContract.Presenter<View,Interactor>{
        /**
         * Called for the first load and again from the retry button.
         */
        void loadContests();
        void onSelectContest(int contestId);
        void onClickBack();

    }
    interface Interactor extends BaseMvpNavigationDrawerContract.Interactor{
        //fetches contests from server
        ContestResponse loadContests() throws ServerFailureResponse, IOException,
                JSONException, UnknownServerException, URISyntaxException, NoNetworkException;
        // Inserts/updates the contest data to the database
        void syncContestData(String contestData);
    }
}
