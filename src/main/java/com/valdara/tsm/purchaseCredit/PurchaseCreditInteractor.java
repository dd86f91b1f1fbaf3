/*
 * Backs the credit purchase screen with two server calls, one that lists products of a purchase
 * type and one that buys a product, plus a local user update. Each server call builds an
 * InAppPurchaseService from InAppServiceGenerator with the injected API info and the inherited
 * user repository. It then returns whatever execute yields, on the caller's thread.
 */
package com.valdara.tsm.purchaseCredit;

import com.valdara.tsm.TSMApp;
import com.valdara.tsm.base.BaseInteractor;
import com.valdara.tsm.data.db.model.User;
import com.valdara.tsm.data.db.repository.UserRepository;
import com.valdara.tsm.data.network.NoNetworkException;
import com.valdara.tsm.data.network.ServerFailureResponse;
import com.valdara.tsm.data.network.UnknownServerException;
import com.valdara.tsm.data.network.generators.InAppServiceGenerator;
import com.valdara.tsm.data.network.model.ListProduct;
import com.valdara.tsm.data.network.model.PurchaseProductRequest;
import com.valdara.tsm.data.network.services.InAppPurchaseService;

import java.io.IOException;
import java.net.URISyntaxException;

import javax.inject.Inject;

import org.json.JSONException;

public class PurchaseCreditInteractor extends BaseInteractor implements PurchaseCreditContract.Interactor {

    private TSMApp.ApiAdditionalInfo info;

    @Inject
    public PurchaseCreditInteractor(UserRepository userRepository, TSMApp.ApiAdditionalInfo info) {
        super(userRepository);
        // Passed to the service generator on every server call along with the user repository.
        this.info = info;
    }

    @Override
    public ListProduct.Response getSubscriptionPackage(ListProduct.PurchaseType purchaseType) throws URISyntaxException, ServerFailureResponse, NoNetworkException, UnknownServerException, IOException, JSONException {
        InAppPurchaseService service = InAppServiceGenerator.getInstance(info,userRepository).create(InAppPurchaseService.class);
        return service.getProducts(purchaseType, null).execute();
    }

    @Override
    public void insert(User user) {
        // Stores the user by calling update on the repository, not an insert.
        userRepository.update(user);
    }

    @Override
    public Void purchase(PurchaseProductRequest productRequest) throws URISyntaxException, ServerFailureResponse, NoNetworkException, UnknownServerException, IOException, JSONException {
        InAppPurchaseService service = InAppServiceGenerator.getInstance(info,userRepository).create(InAppPurchaseService.class);
        // Any of the declared exceptions propagates unchanged to the caller; nothing is caught or
        // retried here.
        return service.purchase(productRequest).execute();
    }
}
