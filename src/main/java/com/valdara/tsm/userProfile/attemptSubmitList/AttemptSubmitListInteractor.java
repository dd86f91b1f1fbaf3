/*
 * Supplies the submit-list presenter with its data: submit lists fetched from remote services and
 * stages read from the local stage repository. Each fetch builds its service through a generator
 * configured with apiAdditionalInfo and the inherited userRepository. It then returns what
 * execute() yields, or lets the listed exceptions reach the caller. Network availability is read
 * from apiAdditionalInfo rather than checked here.
 */
package com.valdara.tsm.userProfile.attemptSubmitList;

import com.valdara.tsm.TSMApp;
import com.valdara.tsm.base.BaseInteractor;
import com.valdara.tsm.data.db.model.Stage;
import com.valdara.tsm.data.db.repository.StageRepository;
import com.valdara.tsm.data.db.repository.UserRepository;
import com.valdara.tsm.data.network.NoNetworkException;
import com.valdara.tsm.data.network.ServerFailureResponse;
import com.valdara.tsm.data.network.UnknownServerException;
import com.valdara.tsm.data.network.generators.AuditionServiceGenerator;
import com.valdara.tsm.data.network.generators.ContestServiceGenerator;
import com.valdara.tsm.data.network.generators.UserServiceGenerator;
import com.valdara.tsm.data.network.model.AttemptSubmitResponse;
import com.valdara.tsm.data.network.model.AuditionSubmitResponse;
import com.valdara.tsm.data.network.model.ContestSubmitResponse;
import com.valdara.tsm.data.network.services.AttemptService;
import com.valdara.tsm.data.network.services.AuditionService;
import com.valdara.tsm.data.network.services.ContestService;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;

public class AttemptSubmitListInteractor extends BaseInteractor implements AttemptSubmitListContract.Interactor {

    private final TSMApp.ApiAdditionalInfo apiAdditionalInfo;
    private final StageRepository stageRepository;

    /**
     * Built by the injector. userRepository goes to BaseInteractor, which keeps it for the service
     * generators below.
     */
    @Inject
    public AttemptSubmitListInteractor(UserRepository userRepository, StageRepository stageRepository, TSMApp.ApiAdditionalInfo apiAdditionalInfo) {
        super(userRepository);
        this.apiAdditionalInfo = apiAdditionalInfo;
        this.stageRepository = stageRepository;
    }

    @Override
    public AttemptSubmitResponse loadAttemptSubmits(String type) throws URISyntaxException, ServerFailureResponse, NoNetworkException, UnknownServerException, IOException, JSONException {
        // type selects which attempt submits the service returns and is passed through unchanged.
        return UserServiceGenerator.getInstance(apiAdditionalInfo, userRepository).create(AttemptService.class).
                getAttemptSubmits(type).execute();
    }

    @Override
    public List<Stage> getAllStages(String grade) {
        // Reads the stages for the given grade from the local repository, with no network call.
        return stageRepository.getStages(grade);
    }

    @Override
    public ContestSubmitResponse loadContestSubmits() throws URISyntaxException, ServerFailureResponse,
            NoNetworkException, UnknownServerException, IOException, JSONException {
        // Contest and audition loads take no parameters. Each uses its own generator and service
        // interface.
        return ContestServiceGenerator.getInstance(apiAdditionalInfo, userRepository).
                create(ContestService.class).getContestSubmits().execute();

    }

    @Override
    public AuditionSubmitResponse loadAuditionSubmits() throws
            ServerFailureResponse, IOException, JSONException, UnknownServerException, URISyntaxException, NoNetworkException {
        return AuditionServiceGenerator.getInstance(apiAdditionalInfo, userRepository).create(AuditionService.class).getAuditionSubmits().execute();
    }

    @Override
    public boolean isConnectedToNetwork() {
        // Delegates to apiAdditionalInfo, so the presenter can check connectivity before starting
        // a load.
        return apiAdditionalInfo.isNetworkConnected();
    }
}
