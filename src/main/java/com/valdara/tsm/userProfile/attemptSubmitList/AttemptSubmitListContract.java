/*
 * Defines the roles of the submit-list screen. A Presenter loads curriculum or contest submits and
 * reacts to error buttons. A View draws rows and error states and opens other screens. An
 * Interactor fetches submit responses and reads local stages. Responses from the Interactor pass
 * through the Presenter and reach the View as SubmitViewModel rows. ErrorType labels what an error
 * button does, and each SubmitViewModel carries either one submitted attempt or, when its Error is
 * set, one error row.
 */
package com.valdara.tsm.userProfile.attemptSubmitList;

import android.support.annotation.IntDef;

import com.valdara.tsm.base.MvpInteractor;
import com.valdara.tsm.base.MvpPresenter;
import com.valdara.tsm.base.MvpView;
import com.valdara.tsm.data.db.model.Stage;
import com.valdara.tsm.data.network.NoNetworkException;
import com.valdara.tsm.data.network.ServerFailureResponse;
import com.valdara.tsm.data.network.UnknownServerException;
import com.valdara.tsm.data.network.model.AttemptSubmitResponse;
import com.valdara.tsm.data.network.model.AuditionSubmitResponse;
import com.valdara.tsm.data.network.model.ContestSubmitResponse;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.URISyntaxException;
import java.util.List;

import org.json.JSONException;

public interface AttemptSubmitListContract {

    interface Presenter extends MvpPresenter<View, Interactor> {

        void loadCurriculumSubmits();

        void loadContestSubmits();

        /**
         * type is one of the ErrorType values, taken from the error row or error screen the user
         * tapped.
         */
        void onClickErrorAction(int type);

    }

    interface View extends MvpView {

        void onLoadSubmitList(List<SubmitViewModel> viewModels);

        /**
         * The View stores errorType and passes it back through Presenter.onClickErrorAction when
         * the error button is tapped.
         */
        void renderErrorView(String errorTitle, String errorActionTitle, int errorType);

        void openStageScreen(String levelName);

        void openGradeScreen(String grade);

        void openLevelScreen(Long id);

    }


    interface Interactor extends MvpInteractor {

        /**
         * Each load returns its response directly or throws one of the listed exceptions. There is
         * no callback.
         */
        AttemptSubmitResponse loadAttemptSubmits(String type) throws URISyntaxException, ServerFailureResponse, NoNetworkException, UnknownServerException, IOException, JSONException;

        ContestSubmitResponse loadContestSubmits() throws URISyntaxException, ServerFailureResponse, NoNetworkException, UnknownServerException, IOException, JSONException;

        AuditionSubmitResponse loadAuditionSubmits() throws ServerFailureResponse, IOException, JSONException, UnknownServerException, URISyntaxException, NoNetworkException;

        boolean isConnectedToNetwork();

        List<Stage> getAllStages(String gradeName);

    }

    /**
     * Source retention means the annotation serves only compile-time checks of int arguments and
     * is absent at run time.
     */
    @IntDef({ErrorType.RETRY, ErrorType.REDIRECT})
    @Retention(RetentionPolicy.SOURCE)
    @interface ErrorType {
        int RETRY = 0;
        int REDIRECT = 1;
    }

    class SubmitViewModel {

        private String stageName;
        private String reviewType;
        private String attemptDate;
        private String songName;
        private String review;
        private String url;
        /**
         * When this is false, the fragment shows a not-reviewed label in place of review. The
         * external icon itself is shown or hidden according to url, not this flag.
         */
        private boolean doShowExternalIcon;
        /**
         * A non-null error turns this model into an error row. The fragment then shows only the
         * Error fields and ignores the other fields.
         */
        private Error error;

        public SubmitViewModel(String stageName, String submitReviewType, String attemptDate, String songName, String review, String url, boolean doShowExternalIcon, Error error) {
            this.stageName = stageName;
            this.reviewType = submitReviewType;
            this.attemptDate = attemptDate;
            this.songName = songName;
            this.review = review;
            this.url = url;
            this.doShowExternalIcon = doShowExternalIcon;
            this.error = error;
        }

        public String getStageName() {
            return stageName;
        }

        public String getReviewType() {
            return reviewType;
        }

        public String getAttemptDate() {
            return attemptDate;
        }

        public String getSongName() {
            return songName;
        }

        public String getReview() {
            return review;
        }

        public String getUrl() {
            return url;
        }

        public boolean isDoShowExternalIcon() {
            return doShowExternalIcon;
        }

        public Error getError() {
            return error;
        }

        /**
         * Text for an error row's header, message and button label, plus an ErrorType value that
         * says what the button does.
         */
        static class Error {

            private String errorHeader;
            private String errorMessage;
            private String errorAction;
            private int errorType;

            public Error(String errorHeader, String errorMessage, String errorAction, int errorType) {
                this.errorHeader = errorHeader;
                this.errorMessage = errorMessage;
                this.errorAction = errorAction;
                this.errorType = errorType;
            }

            public String getErrorHeader() {
                return errorHeader;
            }

            public String getErrorMessage() {
                return errorMessage;
            }

            public String getErrorAction() {
                return errorAction;
            }

            public int getErrorType() {
                return errorType;
            }
        }
    }

}
