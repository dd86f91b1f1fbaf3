/*
 * Serves the overview screen's data needs through two paths: local reads and writes go to the
 * stage, user-stage, curriculum and user repositories, and server calls go through service
 * generators. Each server method gets a generator with additionalInfo and userRepository, creates
 * one service interface, calls one endpoint and returns what execute() returns. Failures surface
 * as the declared checked exceptions, and none are caught here. The class holds no mutable state
 * of its own, so its methods need no particular call order.
 */
package com.valdara.tsm.userProfile.overview;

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
import com.valdara.tsm.data.network.generators.PromoServiceGenerator;
import com.valdara.tsm.data.network.generators.UserServiceGenerator;
import com.valdara.tsm.data.network.model.AccountBalanceResponse;
import com.valdara.tsm.data.network.model.ListProduct;
import com.valdara.tsm.data.network.model.RedeemInfoRequest;
import com.valdara.tsm.data.network.model.RedeemInfoResponse;
import com.valdara.tsm.data.network.model.StageDetails;
import com.valdara.tsm.data.network.model.UserSubscriptionDetailsResponse;
import com.valdara.tsm.data.network.services.InAppPurchaseService;
import com.valdara.tsm.data.network.services.PromoService;
import com.valdara.tsm.data.network.services.UserService;

import java.io.IOException;
import java.net.URISyntaxException;

import javax.inject.Inject;

import org.json.JSONException;

public class OverviewInteractor extends BaseInteractor implements OverviewContract.Interactor {
    private final StageRepository stageRepository;
    private final UserStageRepository userStageRepository;
    private final CurriculumRepository curriculumRepository;
    private final TSMApp.ApiAdditionalInfo additionalInfo;

    @Inject
    public OverviewInteractor(TSMApp.ApiAdditionalInfo additionalInfo,
                              UserRepository userRepository,
                              StageRepository stageRepository,
                              UserStageRepository userStageRepository,
                              CurriculumRepository curriculumRepository) {
        // The user repository is handed to the base class. The update(User) method and every
        // server call below read it from there as userRepository.
        super(userRepository);
        this.additionalInfo = additionalInfo;
        this.stageRepository = stageRepository;
        this.userStageRepository = userStageRepository;
        this.curriculumRepository = curriculumRepository;
    }

    @Override
    public Stage getStage(String stageId) {
        return stageRepository.getStageDeep(stageId);
    }

    @Override
    public AccountBalanceResponse getUserCredit() throws URISyntaxException, ServerFailureResponse, NoNetworkException, UnknownServerException, IOException, JSONException {
        // A generator is fetched on every call, not cached in a field. Whether getInstance reuses
        // an object is decided by the generator class.
        return UserServiceGenerator.getInstance(additionalInfo, userRepository)
                .create(UserService.class)
                .getAccountBalance()
                .execute();
    }

    @Override
    public StageDetails getUserInfoResponse() throws URISyntaxException, ServerFailureResponse, NoNetworkException, UnknownServerException, IOException, JSONException {
        return UserServiceGenerator.getInstance(additionalInfo, userRepository)
                .create(UserService.class)
                .getStageDetails()
                .execute();
    }

    /**
     * Three update overloads share this name and are picked by the argument's static type. A bare
     * null argument would not compile as ambiguous, so it must be cast to one type.
     */
    @Override
    public void update(UserStage stage) {
        userStageRepository.update(stage);
    }

    @Override
    public ListProduct.Response getProducts(ListProduct.PurchaseType type) throws URISyntaxException, ServerFailureResponse, NoNetworkException, UnknownServerException, IOException, JSONException {
        return InAppServiceGenerator.getInstance(additionalInfo, userRepository)
                .create(InAppPurchaseService.class)
                .getProducts(type, null)
                .execute();
    }

    /**
     * Unlike update(UserStage), this goes through the repository's upsert. Which one to use is the
     * caller's choice.
     */
    @Override
    public void upsert(UserStage stage) {
        userStageRepository.upsert(stage);
    }

    @Override
    public void update(Curriculum curriculum) {
        curriculumRepository.update(curriculum);
    }

    @Override
    public UserSubscriptionDetailsResponse getUserSubscriptionDetail() throws URISyntaxException, ServerFailureResponse, NoNetworkException, UnknownServerException, IOException, JSONException {
        return UserServiceGenerator.getInstance(additionalInfo, userRepository)
                .create(UserService.class)
                .getUserSubscriptionDetails()
                .execute();
    }

    @Override
    public void update(User user) {
        userRepository.update(user);
    }

    @Override
    public RedeemInfoResponse redeemPromoCode(String promoCode) throws URISyntaxException, ServerFailureResponse, NoNetworkException, UnknownServerException, IOException, JSONException {
        // The code is wrapped in RedeemInfoRequest as given, with no trimming or empty or null
        // check. An empty string still reaches the server.
        return PromoServiceGenerator.getInstance(additionalInfo, userRepository).create(PromoService.class)
                .redeemPromoCode(new RedeemInfoRequest(promoCode))
                .execute();
    }
}
