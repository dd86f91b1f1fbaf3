/*
 * Implements the login interactor by delegating to local repositories and remote services.
 * Database work goes to the inherited userRepository (users, transactions, wiping data), to
 * UserConfigRepository and to CurriculumRepository. Each network method builds a service from
 * AuthServiceGenerator or UserServiceGenerator, using the shared additionalInfo and
 * userRepository. It then calls execute(), which returns the parsed result directly, so the call
 * blocks until the request finishes. A full database sync is handed to a new CommonDbSyncHelper on
 * each call.
 */
package com.valdara.tsm.login;

import com.valdara.tsm.TSMApp;
import com.valdara.tsm.base.BaseInteractor;
import com.valdara.tsm.data.db.model.User;
import com.valdara.tsm.data.db.model.UserConfig;
import com.valdara.tsm.data.db.repository.CurriculumRepository;
import com.valdara.tsm.data.db.repository.UserConfigRepository;
import com.valdara.tsm.data.db.repository.UserRepository;
import com.valdara.tsm.data.network.NoNetworkException;
import com.valdara.tsm.data.network.ServerFailureResponse;
import com.valdara.tsm.data.network.UnknownServerException;
import com.valdara.tsm.data.network.generators.AuthServiceGenerator;
import com.valdara.tsm.data.network.generators.UserServiceGenerator;
import com.valdara.tsm.data.network.model.AccountBalanceResponse;
import com.valdara.tsm.data.network.model.Auth;
import com.valdara.tsm.data.network.model.NotificationRequest;
import com.valdara.tsm.data.network.model.UserSubscriptionDetailsResponse;
import com.valdara.tsm.data.network.services.AuthService;
import com.valdara.tsm.data.network.services.UserService;
import com.valdara.tsm.utils.helpers.CommonDbSyncHelper;

import java.io.IOException;
import java.net.URISyntaxException;

import javax.inject.Inject;

import org.json.JSONException;

public class LoginInteractor extends BaseInteractor implements LoginContract.Interactor {

    private final CommonDbSyncHelper.Dependency commonHelperDependency;
    private final UserConfigRepository userConfigRepository;
    private final CurriculumRepository curriculumRepository;
    private final TSMApp.ApiAdditionalInfo additionalInfo;

    /**
     * The constructor is injected. The UserRepository goes to BaseInteractor and is used here
     * through the inherited userRepository field.
     */
    @Inject
    LoginInteractor(UserRepository repository, UserConfigRepository userConfigRepository, CurriculumRepository curriculumRepository, CommonDbSyncHelper.Dependency commonHelperDependency, TSMApp.ApiAdditionalInfo additionalInfo) {
        super(repository);
        this.userConfigRepository = userConfigRepository;
        this.curriculumRepository = curriculumRepository;
        this.commonHelperDependency = commonHelperDependency;
        this.additionalInfo = additionalInfo;
    }

    @Override
    public void insertUser(User user) {
        userRepository.insertUser(user);
    }
    @Override
    public CommonDbSyncHelper.CommonDbSyncHelperResponse doDbSync(boolean fetchMasterData) {
        // A new helper is built on each call with the given fetchMasterData flag, and syncAll's
        // response is passed back unchanged.
        return new CommonDbSyncHelper(commonHelperDependency, fetchMasterData).syncAll();
    }

    @Override
    public void startTransaction() {
        userRepository.beginTransaction();
    }

    @Override
    public void endTransaction(boolean setTransactionSuccessful) {
        // The work is marked successful only when asked, but endTransaction always runs, so every
        // begun transaction is closed.
        if (setTransactionSuccessful) {
            userRepository.setTransactionSuccessful();
        }
        userRepository.endTransaction();
    }

    @Override
    public Auth.AuthResponse getAccessTokenApiResponse(String email, String socialLoginToken) throws ServerFailureResponse,
            IOException, JSONException, UnknownServerException, URISyntaxException, NoNetworkException {
        Auth.AuthRequest authRequest = new Auth.AuthRequest(email, socialLoginToken);
        // Wraps the email and social token in an AuthRequest. The parsed response, or a thrown
        // exception, is passed back to the presenter.
        return AuthServiceGenerator.getInstance(additionalInfo, userRepository).create(AuthService.class).getAccessToken(authRequest).execute();
    }

    @Override
    public void clearUserDb() {
        userRepository.deleteUserWithAllData(true);
    }

    @Override
    public long getCurriculumCount() {
        // The count comes straight from the curriculum table's repository.
        return curriculumRepository.getCount();
    }

    @Override
    public void update(User user) {
        userRepository.update(user);
    }

    @Override
    public UserSubscriptionDetailsResponse getUserSubscriptionDetailsResponse() throws URISyntaxException,
            ServerFailureResponse, NoNetworkException, UnknownServerException, IOException, JSONException {
        return UserServiceGenerator.getInstance(additionalInfo, userRepository).create(UserService.class).getUserSubscriptionDetails().execute();
    }

    @Override
    public void subscribeToNotifications(String userId) throws URISyntaxException, ServerFailureResponse,
            NoNetworkException, UnknownServerException, IOException, JSONException {
        // The response is ignored. A failure shows up only as one of the declared exceptions.
        UserServiceGenerator.getInstance(additionalInfo, userRepository).create(UserService.class).subscribe(new NotificationRequest(userId)).execute();
    }

    @Override
    public void unsubscribeFromNotifications(String userId) throws URISyntaxException, ServerFailureResponse,
            NoNetworkException, UnknownServerException, IOException, JSONException {
        // Same as subscribe, but it sends the user id to the unsubscribe endpoint.
        UserServiceGenerator.getInstance(additionalInfo, userRepository).create(UserService.class).unsubscribe(new NotificationRequest(userId)).execute();
    }

    @Override
    public AccountBalanceResponse getUserCredit() throws URISyntaxException, ServerFailureResponse, NoNetworkException,
            UnknownServerException, IOException, JSONException {
        // Returns the account balance response, which the presenter turns into the string shown in
        // the credit dialog.
        return UserServiceGenerator.getInstance(additionalInfo, userRepository).create(UserService.class).getAccountBalance().execute();
    }

    @Override
    public void upsert(UserConfig loggedInUserConfig) {
        // Inserts or updates the user config through its own repository, not through
        // userRepository.
        userConfigRepository.upsert(loggedInUserConfig);
    }

}
