/*
 * Gives callers that hold any Context a plain entry point to score, answer and user-database sync
 * by forwarding every call to one UserDbSyncHelperPresenter. The presenter is built lazily on
 * first use from the application's dependency component and then reused, so all calls through one
 * helper share it. The OrThrow variants pass the presenter's checked network, parsing and URI
 * exceptions up to the caller, while the other methods declare none.
 */
package com.valdara.tsm.userDbSyncHelper;

import android.content.Context;

import com.valdara.tsm.TSMApp;
import com.valdara.tsm.data.network.NoNetworkException;
import com.valdara.tsm.data.network.ServerFailureResponse;
import com.valdara.tsm.data.network.UnknownServerException;
import com.valdara.tsm.di.component.TSMComponent;

import java.io.IOException;
import java.net.URISyntaxException;

import org.json.JSONException;

public class UserDbSyncHelper {
    private Context context;

    private UserDbSyncHelperPresenter userDbSyncHelperPresenter;

    public UserDbSyncHelper(Context context) {
        // The stored application context is what getUserDbSyncHelperPresenter casts to TSMApp, so
        // the cast works whichever Context, such as an Activity, was passed in.
        this.context = context.getApplicationContext();
    }

    public void syncScoreAndAnswerForCurriculum(Long curriculumId, boolean isToSyncMustApplySyncStrategy) {
        getUserDbSyncHelperPresenter().syncScoreAndAnswerForCurriculum(curriculumId, isToSyncMustApplySyncStrategy);
    }

    public void syncScoreAndAnswerForCurriculumOrThrow(Long curriculumId) throws
            ServerFailureResponse, IOException, JSONException, UnknownServerException, URISyntaxException, NoNetworkException {
        getUserDbSyncHelperPresenter().syncScoreAndAnswerForCurriculumOrThrow(curriculumId);
    }

    public void synScoreAndAnswer(boolean isToSyncMustApplySyncStrategy) {
        getUserDbSyncHelperPresenter().synScoreAndAnswer(isToSyncMustApplySyncStrategy);
    }

    public void syncAllScoreAndAnswerOrThrow() throws ServerFailureResponse, IOException, JSONException, UnknownServerException, URISyntaxException, NoNetworkException {
        getUserDbSyncHelperPresenter().synScoreAndAnswerOrThrow();
    }

    public UserDbSyncHelperPresenter.UserDbSyncPullResponse pullUserDb(boolean clearAllCache) {
        return getUserDbSyncHelperPresenter().pullUserDb(clearAllCache);
    }

    public UserDbSyncHelperPresenter.GuestDbPushResponse pushGuestDb (String newUserId) {
        return getUserDbSyncHelperPresenter().pushGuestDb(newUserId);
    }

    private UserDbSyncHelperPresenter getUserDbSyncHelperPresenter() {
        if(userDbSyncHelperPresenter == null) {
            TSMComponent tsmComponent = ((TSMApp) context).getTsmComponent();
            // No view is attached (null), so the presenter is driven only through these forwarding
            // calls; the interactor and the scheduler come from the app's TSMComponent.
            userDbSyncHelperPresenter = new UserDbSyncHelperPresenter<>(null,
                    tsmComponent.provideUserDbSyncHelperInteractor(),
                    tsmComponent.provideBaseScheduler());
        }

        return userDbSyncHelperPresenter;
    }
}
