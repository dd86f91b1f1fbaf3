/*
 * Reaches the data the subscription screen needs. It fetches products and the user's subscription
 * details from network services, saves users through the inherited userRepository, and reads
 * config entries from a local repository. Construction is by injection: the base interactor takes
 * four of the dependencies and this class keeps only the config repository.
 */
package com.valdara.tsm.purchaseSubscription;

import com.valdara.tsm.TSMApp;
import com.valdara.tsm.base.AbstractTSMMediaPlayer;
import com.valdara.tsm.base.BaseNavigationInteractor;
import com.valdara.tsm.data.db.model.User;
import com.valdara.tsm.data.db.model.UserConfig;
import com.valdara.tsm.data.db.repository.UserConfigRepository;
import com.valdara.tsm.data.db.repository.UserStageRepository;
import com.valdara.tsm.data.network.NoNetworkException;
import com.valdara.tsm.data.network.ServerFailureResponse;
import com.valdara.tsm.data.network.UnknownServerException;
import com.valdara.tsm.data.network.generators.InAppServiceGenerator;
import com.valdara.tsm.data.network.generators.UserServiceGenerator;
import com.valdara.tsm.data.network.model.ListProduct;
import com.valdara.tsm.data.network.model.UserSubscriptionDetailsResponse;
import com.valdara.tsm.data.network.services.InAppPurchaseService;
import com.valdara.tsm.data.network.services.UserService;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerInteractor;

import java.io.IOException;
import java.net.URISyntaxException;

import javax.inject.Inject;

import org.json.JSONException;

public class PurchaseSubscriptionInteractor extends BaseMvpNavigationDrawerInteractor implements PurchaseSubscriptionContract.Interactor {

    /**
     * The only dependency this class holds beyond those its base class receives.
     */
    private final UserConfigRepository userConfigRepository;

    @Inject
    public PurchaseSubscriptionInteractor(BaseNavigationInteractor.Dependency dependency, TSMApp.ApiAdditionalInfo apiAdditionalInfo, UserStageRepository userStageRepository, AbstractTSMMediaPlayer abstractTSMMediaPlayer, UserConfigRepository userConfigRepository) {
        super(dependency, apiAdditionalInfo, userStageRepository, abstractTSMMediaPlayer);
        this.userConfigRepository = userConfigRepository;
    }

    @Override
    public ListProduct.Response loadSubscriptionPackages(ListProduct.PurchaseType purchaseType) throws URISyntaxException, ServerFailureResponse, NoNetworkException, UnknownServerException, IOException, JSONException {
        // The service is built from the shared API info and userRepository. The request passes the
        // purchase type with a null second argument, and its failures surface as the declared
        // exceptions.
        return InAppServiceGenerator.getInstance(getApiAdditionalInfo(), userRepository).create(InAppPurchaseService.class).getProducts(purchaseType, null).execute();
    }

    @Override
    public void update(User user) {
        // Writes through the userRepository field inherited from the base interactor.
        userRepository.update(user);
    }

    @Override
    public UserSubscriptionDetailsResponse getUserSubscriptionDetailsResponse() throws URISyntaxException, ServerFailureResponse, NoNetworkException, UnknownServerException, IOException, JSONException {
        // Built the same way as the product request, but from the user service.
        return UserServiceGenerator.getInstance(getApiAdditionalInfo(), userRepository).create(UserService.class).getUserSubscriptionDetails().execute();
    }

    @Override
    public UserConfig getUserConfig(String key) {
        // Returns whatever the repository holds for key, with no default supplied here.
        return userConfigRepository.get(key);
    }
}
