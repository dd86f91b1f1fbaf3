/*
 * Supplies data for review selection. Stage records are read and saved through the user stage
 * repository inherited from the navigation drawer interactor, and stage details come from the user
 * web service. Instances are created by dependency injection, and all four collaborators go
 * straight to the base class.
 */
package com.valdara.tsm.reviewSelection;

import com.valdara.tsm.TSMApp;
import com.valdara.tsm.base.AbstractTSMMediaPlayer;
import com.valdara.tsm.base.BaseNavigationInteractor;
import com.valdara.tsm.data.db.model.UserStage;
import com.valdara.tsm.data.db.repository.UserStageRepository;
import com.valdara.tsm.data.network.NoNetworkException;
import com.valdara.tsm.data.network.ServerFailureResponse;
import com.valdara.tsm.data.network.UnknownServerException;
import com.valdara.tsm.data.network.generators.UserServiceGenerator;
import com.valdara.tsm.data.network.model.StageDetails;
import com.valdara.tsm.data.network.services.UserService;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerInteractor;

import java.io.IOException;
import java.net.URISyntaxException;

import javax.inject.Inject;

import org.json.JSONException;

public class ReviewSelectionInteractor extends BaseMvpNavigationDrawerInteractor implements ReviewSelectionContract.Interactor {

    @Inject
    public ReviewSelectionInteractor(BaseNavigationInteractor.Dependency dependency, TSMApp.ApiAdditionalInfo apiAdditionalInfo, UserStageRepository userStageRepository, AbstractTSMMediaPlayer abstractTSMMediaPlayer) {
        super(dependency, apiAdditionalInfo, userStageRepository, abstractTSMMediaPlayer);
    }

    @Override
    public UserStage getUserStage(Long userStageId) {
        // The lookup goes straight to the repository; nothing is cached here.
        return getUserStageRepository().getUserStage(userStageId);
    }

    @Override
    public void update(UserStage userStage) {
        getUserStageRepository().update(userStage);
    }

    @Override
    public StageDetails getUserInfoResponse() throws ServerFailureResponse, IOException, JSONException, UnknownServerException, URISyntaxException, NoNetworkException {
        // A new UserService is built on every call, from the API info and from the user repository
        // that dependency holds.
        UserService userService = UserServiceGenerator.getInstance(getApiAdditionalInfo(), dependency.getUserRepository()).create(UserService.class);
        // The result of execute() is returned directly after a cast to StageDetails, so the
        // request finishes before this method returns. The declared exceptions propagate
        // unchanged.
        return (StageDetails) userService.getStageDetails().execute();
    }
}
