/*
 * Declares the interfaces for the review selection screen. They are a screen View and Presenter,
 * an Interactor for stage records and stage details, and a separate pair for list rows. The row
 * pair lets ReviewSelectionAdapterPresenter fill rows and receive submit taps through setters on
 * ReviewAdapterContract.View, without using Android list classes.
 */
package com.valdara.tsm.reviewSelection;

import com.valdara.tsm.data.db.model.UserStage;
import com.valdara.tsm.data.network.NoNetworkException;
import com.valdara.tsm.data.network.ServerFailureResponse;
import com.valdara.tsm.data.network.UnknownServerException;
import com.valdara.tsm.data.network.model.StageDetails;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerContract;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.List;

import org.json.JSONException;

public class ReviewSelectionContract {

    interface Presenter<V extends View, I extends Interactor> extends BaseMvpNavigationDrawerContract.Presenter<V, I> {
        /**
         * The id is the one passed to ReviewSelectionActivity through its Intent extra.
         */
        void loadReviews(Long userStageId);
        void cancel();

        /**
         * position is the adapter position of the tapped row.
         */
        void reviewCellClicked(int position);
    }

    public interface Interactor extends BaseMvpNavigationDrawerContract.Interactor {


        UserStage getUserStage(Long userStageId);

        @Override
        void update(UserStage userStage);

        /**
         * Fetches stage details over the network. Every listed exception is passed to the caller
         * rather than handled here.
         */
        StageDetails getUserInfoResponse() throws ServerFailureResponse, IOException, JSONException, UnknownServerException, URISyntaxException, NoNetworkException;
    }

    interface View extends BaseMvpNavigationDrawerContract.View {

        void showUserProfile(int artistId, boolean autoSubscribed);

        void showReviewCells(List<PresentationModel.ReviewCell> reviewCells);
    }

    interface ReviewAdapterContract {

        interface Presenter {
            int getItemCount();
            /**
             * Implementations copy one cell's title, count and active state into the given row.
             */
            void onBindView(View view, int position);

            void onSubmitClicked(View view, int position);

            void setReviewCells(List<PresentationModel.ReviewCell> reviewCells);
        }

        interface View {

            void setTitle(String title);

            void setReviewsLeft(int reviewsLeft);

            void setSubmitActive(boolean isActive);
        }
    }
}
