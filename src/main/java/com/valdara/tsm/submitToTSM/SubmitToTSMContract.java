/*
 * Declares the roles in the upload-to-server flow. View covers foreground-service control and
 * notifications. Interactor covers stored PendingUpload records and the server calls that check,
 * prepare and verify a submission. Presenter starts an upload for a given isContest value.
 * NotificationManager and NotificationBuilder are narrow interfaces over posting and building
 * notifications, so code that depends on this contract sees only the methods listed here.
 */
package com.valdara.tsm.submitToTSM;

import android.app.Notification;

import com.valdara.tsm.TSMApp;
import com.valdara.tsm.base.MvpInteractor;
import com.valdara.tsm.base.MvpPresenter;
import com.valdara.tsm.base.MvpView;
import com.valdara.tsm.data.db.model.PendingUpload;
import com.valdara.tsm.data.network.NoNetworkException;
import com.valdara.tsm.data.network.ServerFailureResponse;
import com.valdara.tsm.data.network.UnknownServerException;
import com.valdara.tsm.data.network.model.SubmitAllowed;
import com.valdara.tsm.data.network.model.SubmitUrlResponse;
import com.valdara.tsm.data.network.model.VerifyAttemptRequest;
import com.valdara.tsm.utils.FilePathUtilsMvpWrapper;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.List;

import org.json.JSONException;

public interface SubmitToTSMContract {
    interface View extends MvpView {
        /**
         * Returns the builder whose setProgress and createNotification calls shape the
         * Notification that build() later returns.
         */
        NotificationBuilder getNotificationBuilder();

        NotificationManager getNotificationManager();

        void stopServiceForeground(boolean b);

        /**
         * Takes the same kind of id and Notification that NotificationManager.notify takes.
         */
        void startForeground(int id, Notification notification);

        void stopService();
    }

    interface Interactor extends MvpInteractor {
        List<PendingUpload> getPendingUploads();

        TSMApp.ApiAdditionalInfo getApiAdditionalInfo();

        /**
         * In SubmitToTSMInteractor, isContest is checked before isAudition, so a call with both
         * flags true goes to the contest endpoint.
         */
        SubmitUrlResponse getSubmitToTsmMetadata(boolean isContest, String attempt_id, SubmitAllowed.ReviewType reviewType, int featureType, String songName, int durationInSecs, String filename, int fileSize, String metadataFilename, boolean isAudition) throws ServerFailureResponse, IOException, JSONException, UnknownServerException, URISyntaxException, NoNetworkException;

        /**
         * The no-argument overload returns every stored record, while this one passes uid to the
         * repository to narrow the list.
         */
        List<PendingUpload> getPendingUploads(String uid);

        SubmitAllowed.Response checkSubmitToTsmAllowed(boolean isContest, String attempt_id, SubmitAllowed.ReviewType reviewType, boolean isAudition) throws ServerFailureResponse, IOException, JSONException, UnknownServerException, URISyntaxException, NoNetworkException;

        /**
         * Returns nothing, so the caller learns of a failure only through one of the declared
         * exceptions.
         */
        void verifySubmit(VerifyAttemptRequest verifyAttemptRequest, boolean isContest, boolean isAudition) throws ServerFailureResponse, IOException, JSONException, UnknownServerException, URISyntaxException, NoNetworkException;

        void update(PendingUpload pendingUpload);

        void delete(PendingUpload pendingUpload);

        FilePathUtilsMvpWrapper getFilePathUtilsMvpWrapper();
    }
    interface Presenter<V extends View, I extends Interactor> extends MvpPresenter<V,I>{
        /**
         * The flag is the same isContest value that the Interactor methods use to choose between
         * the contest and non-contest endpoints.
         */
        void startUpload(boolean isContest);
    }

    interface NotificationManager {
        void notify(int id, Notification notification);

        void cancel(int id);
    }

    interface NotificationBuilder {
        Notification build();

        /**
         * Follows the max, current value and indeterminate-flag order, with uProgress expected to
         * lie between 0 and max.
         */
        void setProgress(int max, int uProgress, boolean indeterminate);

        /**
         * Both strings are final, so they cannot be reassigned inside an implementation.
         */
        void createNotification(final String text, final String contentInfo);
    }
}
