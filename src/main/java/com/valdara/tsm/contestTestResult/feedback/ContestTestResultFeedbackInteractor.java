/*
 * Supplies the review package screen with server product listings and stored configuration values.
 * Product listings come from the in-app purchase service, built from a generator with the API info
 * and the user repository. Configuration values are read straight from the config repository.
 * Everything else comes from the navigation drawer interactor it extends.
 */
package com.valdara.tsm.contestTestResult.feedback;

import com.valdara.tsm.TSMApp;
import com.valdara.tsm.base.AbstractTSMMediaPlayer;
import com.valdara.tsm.base.BaseNavigationInteractor;
import com.valdara.tsm.data.db.model.AppConfiguration;
import com.valdara.tsm.data.db.repository.AppConfigRepository;
import com.valdara.tsm.data.db.repository.UserStageRepository;
import com.valdara.tsm.data.network.NoNetworkException;
import com.valdara.tsm.data.network.ServerFailureResponse;
import com.valdara.tsm.data.network.UnknownServerException;
import com.valdara.tsm.data.network.generators.InAppServiceGenerator;
import com.valdara.tsm.data.network.model.ListProduct;
import com.valdara.tsm.data.network.services.InAppPurchaseService;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerInteractor;

import java.io.IOException;
import java.net.URISyntaxException;

import javax.inject.Inject;

import org.json.JSONException;

/**
 * Supplies the review package listings from the in-app purchase service and stored configuration
 * values.
 */
public class ContestTestResultFeedbackInteractor extends BaseMvpNavigationDrawerInteractor implements
        ContestTestResultFeedbackContract.Interactor {

    /**
     * Used only by getAppConfiguration.
     */
    private final AppConfigRepository appConfigRepository;

    /**
     * Dagger injects each argument; the UserStageRepository is handed to the parent and not kept
     * here.
     */
    @Inject
    public ContestTestResultFeedbackInteractor(BaseNavigationInteractor.Dependency dependency,
                                               TSMApp.ApiAdditionalInfo apiAdditionalInfo,
                                               UserStageRepository userRepository,
                                               AbstractTSMMediaPlayer abstractTSMMediaPlayer,
                                               AppConfigRepository appConfigRepository) {
        super(dependency, apiAdditionalInfo, userRepository, abstractTSMMediaPlayer);
        this.appConfigRepository = appConfigRepository;
    }

    @Override
    public ListProduct.Response getProducts(ListProduct.PurchaseType purchaseType, String name)
            throws ServerFailureResponse, IOException, JSONException, UnknownServerException,
            URISyntaxException, NoNetworkException {
        // Builds a purchase service on each call and runs the request on the calling thread; the
        // presenter calls this from its io scheduler.
        return InAppServiceGenerator.getInstance(getApiAdditionalInfo(), userRepository).create
                (InAppPurchaseService.class).getProducts(purchaseType, name).execute();
    }

    @Override
    public AppConfiguration getAppConfiguration(String key) {
        // Returns the repository's entry for key as it is; the presenter reads the "contests" key.
        return appConfigRepository.getAppConfig(key);
    }
}
