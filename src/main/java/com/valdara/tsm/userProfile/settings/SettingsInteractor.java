/*
 * Gives the settings screen its data access: local reads and writes of key/value user config
 * entries and of the user record through repositories, plus calls to the remote auth and user
 * services. Each remote method builds a service from the generator's getInstance with the shared
 * additional info and user repository, calls execute() directly, and lets every declared exception
 * pass to the caller. getVocalPreference is the only method that defers its work in a Flowable.
 * startTransaction and endTransaction bracket a unit of work on userRepository, and doDbSync
 * delegates a full sync to a new CommonDbSyncHelper.
 */
package com.valdara.tsm.userProfile.settings;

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
import com.valdara.tsm.data.network.model.GetUserProfileResponse;
import com.valdara.tsm.data.network.model.NotificationRequest;
import com.valdara.tsm.data.network.model.SaveUserSettingsRequest;
import com.valdara.tsm.data.network.model.UpdateUserProfileRequest;
import com.valdara.tsm.data.network.model.UserSubscriptionDetailsResponse;
import com.valdara.tsm.data.network.services.AuthService;
import com.valdara.tsm.data.network.services.UserService;
import com.valdara.tsm.utils.helpers.CommonDbSyncHelper;

import io.reactivex.Flowable;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONException;

/**
 * userRepository is not declared here; it is handed to BaseInteractor in the constructor and used
 * through the inherited field.
 */
public class SettingsInteractor extends BaseInteractor implements SettingsContract.Interactor {
    private final UserConfigRepository userConfigRepository;
    private final CurriculumRepository curriculumRepository;
    private final TSMApp.ApiAdditionalInfo additionalInfo;
    private final CommonDbSyncHelper.Dependency commonHelperDependency;

    @Inject
    SettingsInteractor(UserRepository userRepository, CommonDbSyncHelper.Dependency commonHelperDependency, UserConfigRepository userConfigRepository, CurriculumRepository curriculumRepository, TSMApp.ApiAdditionalInfo additionalInfo) {
        super(userRepository);
        this.userConfigRepository = userConfigRepository;
        this.curriculumRepository = curriculumRepository;
        this.commonHelperDependency = commonHelperDependency;
        this.additionalInfo = additionalInfo;
    }

    @Override
    public Flowable<String> getVocalPreference() {
        // fromCallable defers the repository lookup until subscription and runs it again on each
        // subscription. A missing entry yields "Male" rather than null.
        return Flowable.fromCallable(() -> {
            UserConfig userConfig = userConfigRepository.get("vocal_preference");
            return userConfig == null ? "Male" : userConfig.getValue();
        });
    }

    @Override
    public void updateVocalPreference(String gender) {
        UserConfig userConfig = new UserConfig();
        userConfig.setKey("vocal_preference");
        userConfig.setValue(gender);
        // Writes under the same "vocal_preference" key that getVocalPreference reads, using
        // upsertVocalPreference rather than the general upsert used for other keys.
        userConfigRepository.upsertVocalPreference(userConfig);
    }

    @Override
    public void updateUserDetails(User user) {
        userRepository.update(user);
    }

    @Override
    public Auth.AuthResponse getAccessTokenApiResponse(String id, String token) throws ServerFailureResponse, IOException, UnknownServerException, URISyntaxException, NoNetworkException, JSONException {
        // The id and token are wrapped in an AuthRequest, and the parsed response from execute()
        // is returned as is.
        return AuthServiceGenerator.getInstance(additionalInfo, userRepository).create(AuthService.class).getAccessToken(new Auth.AuthRequest(id, token)).execute();
    }

    @Override
    public long getCurriculumCount() {
        return curriculumRepository.getCount();
    }

    @Override
    public CommonDbSyncHelper.CommonDbSyncHelperResponse doDbSync(boolean forceSync) {
        // A new helper is built on every call, so forceSync applies to that sync only.
        return new CommonDbSyncHelper(commonHelperDependency, forceSync).syncAll();
    }

    @Override
    public void insertUser(User systemUser) {
        userRepository.insertUser(systemUser);
    }

    @Override
    public void update(User systemUser) {
        userRepository.update(systemUser);
    }

    @Override
    public void startTransaction() {
        // Must be followed by endTransaction on the same repository, which closes this transaction
        // whether or not it is marked successful.
        userRepository.beginTransaction();

    }

    @Override
    public void endTransaction(boolean isSyncSuccessful) {
        // With false, the transaction is ended without being marked successful.
        if (isSyncSuccessful)
            userRepository.setTransactionSuccessful();
        userRepository.endTransaction();
    }

    @Override
    public void clearUserDb() {
        userRepository.deleteUserWithAllData(true);
    }

    @Override
    public GetUserProfileResponse getUserProfile() throws ServerFailureResponse, IOException, JSONException, UnknownServerException, URISyntaxException, NoNetworkException {
        return UserServiceGenerator.getInstance(additionalInfo, userRepository).create(UserService.class).getUserProfile().execute();
    }

    @Override
    public void updateUserProfile(PresentationModel.UserProfileInput data) throws ServerFailureResponse, IOException, UnknownServerException, URISyntaxException, NoNetworkException, JSONException {
        // The request takes the five input fields in constructor order: first name, last name,
        // artist name, mobile number, email. The response is discarded, so only a thrown exception
        // signals failure.
        UserServiceGenerator.getInstance(additionalInfo, userRepository).create(UserService.class).updateUserProfile(new UpdateUserProfileRequest(data.getFirstName(), data.getLastName(), data.getArtistName(), data.getMobileNumber(), data.getEmail())).execute();
    }

    @Override
    public void updateVocalPreferenceRemotely(Map<String, String> payload) throws ServerFailureResponse, IOException, UnknownServerException, URISyntaxException, NoNetworkException, JSONException {
        // The payload map is sent whole inside a SaveUserSettingsRequest; which keys it carries is
        // decided by the caller.
        UserServiceGenerator.getInstance(additionalInfo, userRepository).create(UserService.class).saveUserSettings(new SaveUserSettingsRequest(payload)).execute();
    }

    @Override
    public void setVocalPreferenceSyncStatus(String status) {
        UserConfig userConfig = new UserConfig();
        // Stores the remote-sync status under its own key, separate from "vocal_preference",
        // through the plain upsert.
        userConfig.setKey("key_vocal_preference_sync");
        userConfig.setValue(status);
        userConfigRepository.upsert(userConfig);
    }

    @Override
    public UserSubscriptionDetailsResponse getUserSubscriptionDetailsResponse() throws URISyntaxException, ServerFailureResponse, NoNetworkException, UnknownServerException, IOException, JSONException {
        return UserServiceGenerator.getInstance(additionalInfo, userRepository).create(UserService.class).getUserSubscriptionDetails().execute();
    }

    @Override
    public void subscribeToNotifications(String registrationId) throws URISyntaxException, ServerFailureResponse, NoNetworkException, UnknownServerException, IOException, JSONException {
        // registrationId is sent in a NotificationRequest, and the response is discarded.
        UserServiceGenerator.getInstance(additionalInfo, userRepository).create(UserService.class).subscribe(new NotificationRequest(registrationId)).execute();
    }

    @Override
    public AccountBalanceResponse getUserCredit() throws ServerFailureResponse, IOException, JSONException, UnknownServerException, URISyntaxException, NoNetworkException {
        return UserServiceGenerator.getInstance(additionalInfo, userRepository).create(UserService.class).getAccountBalance().execute();
    }

    @Override
    public void upsert(UserConfig userConfig) {
        userConfigRepository.upsert(userConfig);
    }

    @Override
    public UserConfig getUserConfig(String key) {
        // Can return null when the key is absent; getVocalPreference checks for that case.
        return userConfigRepository.get(key);
    }
}
