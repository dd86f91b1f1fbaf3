/*
 * Interactor for the contest chooser: it fetches contests from the server and keeps a contest data
 * string in the app configuration store. loadContests builds a ContestService through
 * ContestServiceGenerator, using the API extra info and user repository from the drawer base
 * interactor, and returns the result of executing the contests request. syncContestData saves the
 * given string as an AppConfiguration entry through the configuration repository.
 */
package com.valdara.tsm.chooseContest;

import com.valdara.tsm.TSMApp;
import com.valdara.tsm.base.AbstractTSMMediaPlayer;
import com.valdara.tsm.base.BaseNavigationInteractor;
import com.valdara.tsm.data.db.model.AppConfiguration;
import com.valdara.tsm.data.db.repository.AppConfigRepository;
import com.valdara.tsm.data.db.repository.UserStageRepository;
import com.valdara.tsm.data.network.NoNetworkException;
import com.valdara.tsm.data.network.ServerFailureResponse;
import com.valdara.tsm.data.network.UnknownServerException;
import com.valdara.tsm.data.network.generators.ContestServiceGenerator;
import com.valdara.tsm.data.network.model.ContestResponse;
import com.valdara.tsm.data.network.services.ContestService;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerInteractor;

import java.io.IOException;
import java.net.URISyntaxException;

import javax.inject.Inject;

import org.json.JSONException;

public class ChooseContestInteractor extends BaseMvpNavigationDrawerInteractor
        implements ChooseContestContract.Interactor {

    /**
     * Used only by syncContestData.
     */
    private final AppConfigRepository appConfigRepository;

    @Inject
    public ChooseContestInteractor(BaseNavigationInteractor.Dependency dependency,
                                   TSMApp.ApiAdditionalInfo apiAdditionalInfo,
                                   UserStageRepository userStageRepository,
                                   AppConfigRepository appConfigRepository,
                                   AbstractTSMMediaPlayer mediaPlayer) {
        // Everything but the configuration repository goes to the drawer base interactor.
        super(dependency, apiAdditionalInfo, userStageRepository, mediaPlayer);
        this.appConfigRepository = appConfigRepository;
    }

    @Override
    public ContestResponse loadContests() throws ServerFailureResponse, IOException,
            JSONException, UnknownServerException, URISyntaxException, NoNetworkException {
        // A service is created on every call from the generator instance for the current API info
        // and user repository.
        final ContestService contestService =
                ContestServiceGenerator.getInstance(getApiAdditionalInfo(), userRepository)
                        .create(ContestService.class);
        // The request's result is returned as is; the declared exceptions pass on to the caller.
        return  contestService.getContests().execute();
    }

    @Override
    public void syncContestData(String contestsData) {
        AppConfiguration contestContent = new AppConfiguration();
        // All syncs use this one fixed key, so each one targets the same configuration entry.
        contestContent.setKey("contests");
        contestContent.setValue(contestsData);
        appConfigRepository.upsert(contestContent);
    }
}
