/*
 * Serves the stage review page with local reads and writes and network requests. Stage, user stage
 * and curriculum data go through their repositories. The user goes through the repository held by
 * BaseInteractor. Each network method gets a service generator from the app info and that user
 * repository, creates a service and returns the result of executing one call. Every declared
 * exception reaches the caller unchanged.
 */
package com.valdara.tsm.userProfile.myTeacher.myTeacherStageReview;

import com.valdara.tsm.TSMApp;
import com.valdara.tsm.base.BaseInteractor;
import com.valdara.tsm.data.db.model.Curriculum;
import com.valdara.tsm.data.db.model.Stage;
import com.valdara.tsm.data.db.model.User;
import com.valdara.tsm.data.db.model.UserStage;
import com.valdara.tsm.data.db.repository.CurriculumRepository;
import com.valdara.tsm.data.db.repository.StageRepository;
import com.valdara.tsm.data.db.repository.UserRepository;
import com.valdara.tsm.data.db.repository.UserStageRepository;
import com.valdara.tsm.data.network.NoNetworkException;
import com.valdara.tsm.data.network.ServerFailureResponse;
import com.valdara.tsm.data.network.UnknownServerException;
import com.valdara.tsm.data.network.generators.InAppServiceGenerator;
import com.valdara.tsm.data.network.generators.UserServiceGenerator;
import com.valdara.tsm.data.network.model.AccountBalanceResponse;
import com.valdara.tsm.data.network.model.ListProduct;
import com.valdara.tsm.data.network.model.StageDetails;
import com.valdara.tsm.data.network.model.UserSubscriptionDetailsResponse;
import com.valdara.tsm.data.network.services.InAppPurchaseService;
import com.valdara.tsm.data.network.services.UserService;

import java.io.IOException;
import java.net.URISyntaxException;

import javax.inject.Inject;

import org.json.JSONException;

public class MyTeacherStageReviewInteractor extends BaseInteractor implements MyTeacherStageReviewContract.Interactor {

    private final StageRepository stageRepository;
    private final UserStageRepository userStageRepository;
    private final CurriculumRepository curriculumRepository;
    /**
     * Extra request info, passed to every service generator together with the user repository.
     */
    private final TSMApp.ApiAdditionalInfo info;

    @Inject
    public MyTeacherStageReviewInteractor(UserRepository userRepository, StageRepository stageRepository, UserStageRepository userStageRepository, CurriculumRepository curriculumRepository, TSMApp.ApiAdditionalInfo info) {
        // The user repository is handed to BaseInteractor, and the network methods read it there
        // as userRepository.
        super(userRepository);
        this.stageRepository = stageRepository;
        this.userStageRepository = userStageRepository;
        this.curriculumRepository = curriculumRepository;
        this.info = info;
    }

    /**
     * Stage lookup uses the repository's deep load rather than a plain read.
     */
    @Override
    public Stage getStage(String stageId) {
        return stageRepository.getStageDeep(stageId);
    }

    /**
     * A generator is fetched on each call from the same info and user repository, and nothing is
     * caught here.
     */
    @Override
    public ListProduct.Response getProducts(ListProduct.PurchaseType purchaseType) throws ServerFailureResponse, IOException, JSONException, UnknownServerException, URISyntaxException, NoNetworkException {
        InAppServiceGenerator inAppServiceGenerator = InAppServiceGenerator.getInstance(info,userRepository);
        InAppPurchaseService inAppPurchaseService = inAppServiceGenerator.create(InAppPurchaseService.class);
        return inAppPurchaseService.getProducts(purchaseType,null).execute();
    }

    @Override
    public void update(UserStage userStage) {
        userStageRepository.update(userStage);
    }

    /**
     * Builds a user service the same way as the credit and subscription calls and returns its
     * stage details response.
     */
    @Override
    public StageDetails getUserInfoResponse() throws ServerFailureResponse, IOException, JSONException, UnknownServerException, URISyntaxException, NoNetworkException {
        UserServiceGenerator userServiceGenerator = UserServiceGenerator.getInstance(info,userRepository);
        UserService userService = userServiceGenerator.create(UserService.class);
        return userService.getStageDetails().execute();
    }

    @Override
    public void upsert(UserStage userStage) {
        userStageRepository.upsert(userStage);
    }

    @Override
    public void update(Curriculum currentCurriculum) {
        curriculumRepository.update(currentCurriculum);
    }

    /**
     * Same generator pattern, returning the account balance response.
     */
    @Override
    public AccountBalanceResponse getUserCredits() throws URISyntaxException, ServerFailureResponse, NoNetworkException, UnknownServerException, IOException, JSONException {
        UserServiceGenerator instance = UserServiceGenerator.getInstance(info,userRepository);
        UserService userService = instance.create(UserService.class);
        return userService.getAccountBalance().execute();
    }

    /**
     * Subscription details follow the same pattern, and each call creates a new service from the
     * generator.
     */
    @Override
    public UserSubscriptionDetailsResponse getUserSubscriptionDetail() throws URISyntaxException, ServerFailureResponse, NoNetworkException, UnknownServerException, IOException, JSONException {
        UserServiceGenerator instance = UserServiceGenerator.getInstance(info,userRepository);
        UserService userService = instance.create(UserService.class);
        return userService.getUserSubscriptionDetails().execute();
    }

    /**
     * Writes the user through the repository that the constructor passed to BaseInteractor.
     */
    @Override
    public void update(User user) {
        userRepository.update(user);
    }
}
