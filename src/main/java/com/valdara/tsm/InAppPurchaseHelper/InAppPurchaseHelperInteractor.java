/*
 * Runs the two server calls of the in-app purchase flow. One registers a purchase for a SKU and
 * returns the server's reply, and the other sends purchase details for checking. Each call builds
 * an InAppPurchaseService from InAppServiceGenerator, using the injected connectivity info and the
 * user repository inherited from BaseInteractor. It then executes the request on the calling
 * thread.
 */
package com.valdara.tsm.InAppPurchaseHelper;

import com.valdara.tsm.TSMApp;
import com.valdara.tsm.base.BaseInteractor;
import com.valdara.tsm.data.db.repository.UserRepository;
import com.valdara.tsm.data.network.NoNetworkException;
import com.valdara.tsm.data.network.ServerFailureResponse;
import com.valdara.tsm.data.network.UnknownServerException;
import com.valdara.tsm.data.network.generators.InAppServiceGenerator;
import com.valdara.tsm.data.network.model.InitPurchase;
import com.valdara.tsm.data.network.model.VerifyPurchaseRequest;
import com.valdara.tsm.data.network.services.InAppPurchaseService;

import java.io.IOException;
import java.net.URISyntaxException;

import javax.inject.Inject;

import org.json.JSONException;

public class InAppPurchaseHelperInteractor extends BaseInteractor implements InAppPurchaseHelperContract.Interactor {

    /**
     * Connectivity check passed to the service generator; TSMApp supplies it as a lambda over the
     * active network.
     */
    private final TSMApp.ApiAdditionalInfo info;

    @Inject
    public InAppPurchaseHelperInteractor(UserRepository userRepository, TSMApp.ApiAdditionalInfo info) {
        super(userRepository);
        this.info = info;
    }

    /**
     * Blocks until the server answers, then casts execute()'s result to InitPurchase.Response. Any
     * listed network, server or parsing exception passes straight to the caller.
     */
    @Override
    public InitPurchase.Response initPayment(String sku) throws ServerFailureResponse, IOException, UnknownServerException, URISyntaxException, NoNetworkException, JSONException {
        return (InitPurchase.Response) InAppServiceGenerator
                .getInstance(info, userRepository)
                .create(InAppPurchaseService.class).initPurchase(new InitPurchase.Request(sku))
                .execute();
    }

    /**
     * The server's reply is discarded, so success is only the absence of a thrown exception.
     */
    @Override
    public void verifyPurchase(String skuDetails, String sku) throws ServerFailureResponse, IOException, UnknownServerException, URISyntaxException, NoNetworkException, JSONException {
        InAppServiceGenerator
                .getInstance(info, userRepository)
                .create(InAppPurchaseService.class)
                .verifyPurchase(new VerifyPurchaseRequest(skuDetails, sku))
                .execute();
    }
}
