/*
 * Gives the navigation drawer presenter its data access: user-service network calls, user stage
 * persistence, user deletion and the shared media player. Network methods build a new UserService
 * from UserServiceGenerator on each call, passing the API info and the inherited userRepository.
 * They return or throw on the calling thread, so callers run them off the UI thread. Stage and
 * user changes go straight to their repositories.
 */
package com.valdara.tsm.navigationDrawer;

import com.valdara.tsm.TSMApp;
import com.valdara.tsm.base.AbstractTSMMediaPlayer;
import com.valdara.tsm.base.BaseNavigationInteractor;
import com.valdara.tsm.data.db.model.UserStage;
import com.valdara.tsm.data.db.repository.UserStageRepository;
import com.valdara.tsm.data.network.NoNetworkException;
import com.valdara.tsm.data.network.ServerFailureResponse;
import com.valdara.tsm.data.network.UnknownServerException;
import com.valdara.tsm.data.network.generators.UserServiceGenerator;
import com.valdara.tsm.data.network.model.NotificationRequest;
import com.valdara.tsm.data.network.model.StageDetails;
import com.valdara.tsm.data.network.services.UserService;

import java.io.IOException;
import java.net.URISyntaxException;

import org.json.JSONException;

public class BaseMvpNavigationDrawerInteractor extends BaseNavigationInteractor implements BaseMvpNavigationDrawerContract.Interactor {
  /*VARIABLES***********************************************************************************************************/
  private final TSMApp.ApiAdditionalInfo apiAdditionalInfo;
  /**
   * Holds the stage passed to update(); subclasses reach it through getUserStageRepository().
   */
  private final UserStageRepository userStageRepository;

  private final AbstractTSMMediaPlayer abstractTSMMediaPlayer;

  /*CONSTRUCTORS********************************************************************************************************/
  public BaseMvpNavigationDrawerInteractor(BaseNavigationInteractor.Dependency dependency,
                                           TSMApp.ApiAdditionalInfo apiAdditionalInfo,
                                           UserStageRepository userStageRepository,
                                           AbstractTSMMediaPlayer abstractTSMMediaPlayer) {
    super(dependency);
    this.apiAdditionalInfo = apiAdditionalInfo;
    this.userStageRepository = userStageRepository;
    this.abstractTSMMediaPlayer = abstractTSMMediaPlayer;
  }

  @Override
  public AbstractTSMMediaPlayer getMediaPlayer() {
    return abstractTSMMediaPlayer;
  }

  /*PUBLIC METHODS******************************************************************************************************/
  /*BaseMvpNavigationDrawerContract.Interactor*/
  @Override
  public StageDetails fetchReviewCountFromNetwork() throws ServerFailureResponse, IOException, JSONException, UnknownServerException, URISyntaxException, NoNetworkException {
    // The stage details come back from execute() directly, so the calling thread waits; the
    // presenter calls this inside its io-scheduled chains, and any listed exception reaches that
    // chain's error handler.
    return UserServiceGenerator.getInstance(apiAdditionalInfo, userRepository)
        .create(UserService.class)
        .getStageDetails()
        .execute();
  }

  @Override
  public void deleteUserData() {
    // Removes the stored user through the inherited repository; the presenter calls this only
    // after unsubscribing and syncing have both succeeded.
    userRepository.deleteUserWithAllData(true);
  }

  @Override
  public TSMApp.ApiAdditionalInfo getApiAdditionalInfo() {
    return apiAdditionalInfo;
  }

  @Override
  public void update(UserStage userStage) {
    userStageRepository.update(userStage);
  }

  @Override
  public boolean isNetworkConnected() {
    return getApiAdditionalInfo().isNetworkConnected();
  }

  protected UserStageRepository getUserStageRepository() {
    return userStageRepository;
  }

  @Override
  public void unsubscribeFromNotifications(String subscriptionId) throws URISyntaxException, ServerFailureResponse, NoNetworkException, UnknownServerException, IOException, JSONException {
    // Wraps the subscription id in a NotificationRequest and discards the result, so only a thrown
    // exception tells the caller it failed, which stops the logout sequence before sync and
    // delete.
    UserServiceGenerator.getInstance(apiAdditionalInfo, userRepository)
        .create(UserService.class)
        .unsubscribe(new NotificationRequest(subscriptionId))
        .execute();
  }
}
