/*
 * Drives the audition splash screen: it reads the stored "auditions" configuration as JSON, turns
 * each audition into a display cell, tracks which audition is on screen, and sends the user to
 * song selection or, for guests, to login. Login runs through a helper presenter obtained from the
 * view. Its listener records the social-login details and starts processUserLogin, which exchanges
 * the token and then either syncs a new account, asks before replacing guest data, or wipes and
 * re-pulls the local database. Database and network work runs on the io scheduler, and view
 * updates return on the ui scheduler through the base presenter's valve.
 */
package com.valdara.tsm.audition.auditionSplash;

import android.content.Intent;

import com.valdara.tsm.data.db.model.User;
import com.valdara.tsm.data.db.model.UserConfig;
import com.valdara.tsm.data.network.GsonFactory;
import com.valdara.tsm.data.network.NoNetworkException;
import com.valdara.tsm.data.network.ServerFailureResponse;
import com.valdara.tsm.data.network.UnknownServerException;
import com.valdara.tsm.data.network.model.AuditionContent;
import com.valdara.tsm.data.network.model.Auth;
import com.valdara.tsm.data.network.model.FeaturedAudition;
import com.valdara.tsm.data.network.model.UserSubscriptionDetailsResponse;
import com.valdara.tsm.loginHelper.LoginHelperContract;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerPresenter;
import com.valdara.tsm.userDbSyncHelper.UserDbSyncHelperPresenter;
import com.valdara.tsm.utils.AndroidFrameworkUtils;
import com.valdara.tsm.utils.AppConstants;
import com.valdara.tsm.utils.BusEvents;
import com.valdara.tsm.utils.DateUtils;
import com.valdara.tsm.utils.ErrorUtils;
import com.valdara.tsm.utils.StringUtils;
import com.valdara.tsm.utils.helpers.CommonDbSyncHelper;
import com.valdara.tsm.utils.schedulers.BaseSchedulerProvider;

import hu.akarnokd.rxjava2.operators.FlowableTransformers;

import io.reactivex.Flowable;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;

public class AuditionSplashPresenter
    extends BaseMvpNavigationDrawerPresenter<AuditionSplashContract.View, AuditionSplashContract.Interactor>
    implements AuditionSplashContract.Presenter {

  public static final String TAG_LOG = "AudSplashPresenter";
  /**
   * Non-null only while a social login is in progress. The listener clears it on success, failure
   * or cancel, and the lifecycle methods below forward to it only while it is set.
   */
  private LoginHelperContract.Presenter loginHelperPresenter;
  /**
   * Set from the auth response in processUserLogin and read later by openNextScreen to choose
   * between hiding the login UI and restarting the view.
   */
  private boolean isNewUser;
  private UserLoginInfo userLoginInfo;
  private AuditionContent auditionContent;
  /**
   * Built in the same order as auditionContent.getAuditions(), so an index into one is valid for
   * the other.
   */
  private List<PresentationModel.AuditionCell> auditionCells;
  /**
   * Display name used in the "Hi, ..." greeting; it is set from the login info on both the
   * new-user path and the returning-user path.
   */
  private String name;
  /**
   * Index of the audition on screen. The previous/next handlers keep it within
   * 0..auditionCells.size()-1, but updateCurrentAuditionIndex stores any value the view sends.
   */
  private int currentAuditionPosition;

  public AuditionSplashPresenter(AuditionSplashContract.View view, AuditionSplashContract.Interactor intr,
      BaseSchedulerProvider scheduler) {
    super(view, intr, scheduler);
  }

  /**
   * Parses the config on the io scheduler, then shows the cells and jumps to the entering index.
   * If no "auditions" value is stored, prepareContestCells is skipped and auditionCells and
   * auditionContent keep what they held before. Any read or parse exception reaches the error
   * handler as a system error code.
   */
  @Override public void loadAuditions(int entering) {
    currentAuditionPosition = entering;
    getCompositeDisposable().add(Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM).map(dummy -> {
      String auditionsJson = getInteractor().getAppConfiguration("auditions").getValue();
      if (auditionsJson != null) {
        AuditionContent auditionContent = GsonFactory.getGsonInstance().fromJson(auditionsJson, AuditionContent.class);
        prepareContestCells(auditionContent);
      }
      return dummy;
    }).compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
        .subscribeOn(getScheduler().io())
        .observeOn(getScheduler().ui())
        .subscribe(dummy -> {
          getView().showAuditions(auditionCells);
          getView().jumpToAudition(entering);
        }, t -> {
          getView().handleSystemError(ErrorUtils.getErrorCode(t));
        }));
  }

  @Override public void onLogin(LoginHelperContract.LoginType loginType) {
    loginHelperPresenter = getView().getLoginHelperPresenter(loginType, provideLoginHelperListener());
  }

  /**
   * Reads the stored user on io; a missing user throws from requireNonNull and ends in
   * handleSystemError. Non-guests are routed by the current audition's type, so auditionContent
   * must already have been filled by loadAuditions.
   */
  @Override public void enterAudition() {
    getCompositeDisposable().add(Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM).map(dummy -> {
      User user = Objects.requireNonNull(getInteractor().getUser());
      // user type 1 is a guest
      return user.getUserType() == 1;
    }).compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
        .subscribeOn(getScheduler().io())
        .observeOn(getScheduler().ui())
        .subscribe(isGuest -> {
      if (isGuest) {
        getView().showLoginUI();
      } else {
        // Type 0 opens the regular song selection; any other value opens the featured variant,
        // both for the same position.
        if (auditionContent.getAuditions().get(currentAuditionPosition).getAuditionType() == 0) {
          getView().showAuditionSongSelectionUi(currentAuditionPosition);
        } else {
          getView().showFeaturedAuditionSongSelectionUi(currentAuditionPosition);
        }
      }
    }, t -> {
      getView().handleSystemError(ErrorUtils.getErrorCode(t));
    }));
  }

  @Override
  public void updateCurrentAuditionIndex(int newValue) {
    currentAuditionPosition = newValue;
  }

  @Override public void seeAll() {
    getView().showPreviousUi();
  }

  /**
   * Stops at the first audition: at position 0 nothing happens. Otherwise the index is decremented
   * before the jump, so from 2 the view jumps to 1.
   */
  @Override public void onPreviousAudition() {
    if (currentAuditionPosition == 0) {
      return;
    }
    getView().jumpToAudition(--currentAuditionPosition);
  }

  /**
   * Stops at the last cell: with 3 cells and position 2 nothing happens. From 1 the index becomes
   * 2 and the view jumps there.
   */
  @Override public void onNextAudition() {
    if (currentAuditionPosition == auditionCells.size() - 1) {
      return;
    }
    getView().jumpToAudition(++currentAuditionPosition);
  }

  /**
   * Activity results are also handed to the login helper so that a social sign-in started by it
   * can complete.
   */
  @Override public void loadResult(int requestCode, int resultCode, Intent data) {
    super.loadResult(requestCode, resultCode, data);
    if (loginHelperPresenter != null) {
      loginHelperPresenter.loadResult(requestCode, resultCode, data);
    }
  }

  /**
   * The helper is subscribed before the base presenter; in unsubscribe and destroy it is released
   * before the base presenter.
   */
  @Override public void subscribe() {
    if (loginHelperPresenter != null) {
      loginHelperPresenter.subscribe();
    }
    super.subscribe();
  }

  @Override
  public void unsubscribe() {
    if (loginHelperPresenter != null) {
      loginHelperPresenter.unsubscribe();
    }
    super.unsubscribe();
  }

  @Override public void destroy() {
    if (loginHelperPresenter != null) {
      loginHelperPresenter.destroy();
    }
    super.destroy();
  }

  /**
   * Keeps the parsed content for enterAudition and builds one cell per audition from its
   * background image, display name and terms URL.
   */
  private void prepareContestCells(AuditionContent auditionContent) {
    this.auditionContent = auditionContent;
    List<FeaturedAudition> auditions = auditionContent.getAuditions();
    auditionCells = new ArrayList<>(auditions.size());
    for (FeaturedAudition audition : auditions) {
      PresentationModel.AuditionCell auditionCell = new PresentationModel.AuditionCell(audition.getMetaData().getBackgroundImage(), audition.getDisplayName(), audition.getMetaData().getTncUrl());
      auditionCells.add(auditionCell);
    }
  }

  /**
   * Every outcome drops the helper reference, so a later onLogin starts with a fresh helper. Only
   * success carries on into processUserLogin.
   */
  private LoginHelperContract.LoginHelperListener provideLoginHelperListener() {
    return new LoginHelperContract.LoginHelperListener() {
      @Override
      public void onLoginSuccess(LoginHelperContract.LoginType loginType, String socialLoginId, String name,
                                 String email, String tokenId, String dpUrl) {
        loginHelperPresenter = null;
        // The access token is not known yet; processUserLogin fills it in after exchanging
        // tokenId.
        userLoginInfo = new UserLoginInfo(socialLoginId, name, email, dpUrl, loginType.name(), tokenId);
        processUserLogin();
      }

      @Override
      public void onLoginFailed() {
        loginHelperPresenter = null;
      }

      @Override
      public void onLoginCancelled() {
        loginHelperPresenter = null;
      }
    };
  }

  /**
   * Runs on io. It exchanges the social token for an access token, then takes one of three paths.
   * New users push any guest curriculum, run a full sync, subscribe to notifications and save
   * their profile into the local user row. Returning users with guest data get a confirmation
   * dialog, and those without go straight to insertUserAndSyncDatabase.
   */
  private void processUserLogin() {
    AndroidFrameworkUtils.MvpProgressDialog progressDialog = getView().getMvpProgressDialog();
    progressDialog.prepareProgressBar("Updating curriculum....");
    progressDialog.reset();
    progressDialog.setCancelable(false, null);
    progressDialog.show();

    // -1 means no error
    final int[] errorCode = {-1};
    final Runnable[] runnable = {null};
    getCompositeDisposable().add(Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM).map(dummy -> {
      Auth.AuthResponse authResponse = getInteractor().getAccessTokenApiResponse(userLoginInfo.getLoginType(), userLoginInfo.getTokenId());
      userLoginInfo.setAccessToken(authResponse.getToken().getAccessToken());

      // Checked before any sync, so it reflects the guest curriculum count at login time.
      final boolean hasGuestData = hasGuestData();
      isNewUser = authResponse.isNewUser();
      if (isNewUser) {
        if (hasGuestData) {
          //guest db push to server
          UserDbSyncHelperPresenter.GuestDbPushResponse guestDbPushResponse = getView().getUserDbSyncHelper().pushGuestDb(userLoginInfo.getAccessToken());
          // A failed push or sync returns early with errorCode set and runnable left null, so the
          // subscriber only reports the error.
          if (guestDbPushResponse.isError()) {
            errorCode[0] = guestDbPushResponse.getErrorCode();
            return dummy;
          }
        }

        //do db sync
        CommonDbSyncHelper.CommonDbSyncHelperResponse commonDbSyncHelperResponse = getInteractor().doDbSync(true);
        if (commonDbSyncHelperResponse.isError()) {
          errorCode[0] = commonDbSyncHelperResponse.getErrorCode();
          return dummy;
        }

        String subscriptionUserId = getView().getSubscriptionUserId();
        if (!StringUtils.isEmpty(subscriptionUserId)) {
          getInteractor().subscribeToNotifications(subscriptionUserId);
        }

        name = userLoginInfo.getName();
        User user = getInteractor().getUser();
        // A missing row is inserted first so that the update below has a stored user to change.
        if (user == null) {
            user = new User();
            getInteractor().insertUser(user);
        }

        getInteractor().upsert(new UserConfig("notification_sound_on", String.valueOf(true)));
        user.setSocialLoginId(userLoginInfo.getSocialLoginId());
        // Type 2 means enterAudition no longer treats this user as a guest (type 1).
        user.setUserType(2);
        user.setName(userLoginInfo.getName());
        user.setProfileUrl(userLoginInfo.getDpUrl());
        user.setEmailId(userLoginInfo.getEmailId());
        user.setAccessToken(userLoginInfo.getAccessToken());
        getInteractor().update(user);
        runnable[0] = () -> openNextScreen();
        return dummy;
      }

      // Returning account with local guest data: the dialog's "Cancel" button does nothing, and
      // only "Continue" replaces the local data via insertUserAndSyncDatabase.
      if (hasGuestData) {
        runnable[0] = () -> {
          AndroidFrameworkUtils.MvpAlertDialogBuilder builder = getView().getMvpAlertDialogBuilder();
          builder.prepare();
          builder.setAlertDialogMessage("Welcome back. We have found data already associated with your account. If you continue login, your current singing data will be lost.");
          builder.setAlertDialogPositiveBtn("Cancel", null);
          builder.setAlertDialogNegativeBtn("Continue", () -> insertUserAndSyncDatabase(userLoginInfo));
          builder.setCancelable(false, null);
          builder.buildAndShow();
        };
        return dummy;
      }

      runnable[0] = () -> insertUserAndSyncDatabase(userLoginInfo);
      return dummy;
    }).subscribeOn(getScheduler().io())
        .observeOn(getScheduler().ui())
        .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
        .subscribe(dummy -> {
          progressDialog.dismiss();
          if (errorCode[0] != -1) {
            getView().handleSystemError(errorCode[0]);
            return;
          }
          if (runnable[0] != null) {
            runnable[0].run();
          }
        }, throwable -> {
          progressDialog.dismiss();
          getView().handleSystemError(ErrorUtils.getErrorCode(throwable));
        }));
  }

  private boolean hasGuestData() {
    return getInteractor().getCurriculumCount() > 0;
  }

  /**
   * Wipes the local user data and rebuilds it from the server inside one database transaction.
   * endTransaction receives true only if every step ran and no error code was recorded; a thrown
   * exception or a recorded failure passes false. A failed pull does not stop the later steps, so
   * a later failure overwrites its code. On success, subscription details are fetched in the
   * background and the next screen opens at once.
   */
  private void insertUserAndSyncDatabase(UserLoginInfo userLoginInfo) {
    AndroidFrameworkUtils.MvpProgressDialog progressDialog = getView().getMvpProgressDialog();
    progressDialog.prepareProgressBar("Updating curriculum....");
    progressDialog.reset();
    progressDialog.setCancelable(false, null);
    progressDialog.show();

    // -1 means no error
    final int[] errorCode = {-1};
    getCompositeDisposable().add(Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM).map(dummy -> {
      boolean completed = false;
      try {
        getInteractor().startTransaction();
        clearUserDbAndInsertUser(userLoginInfo.getSocialLoginId(), userLoginInfo.getName(), userLoginInfo.getEmailId(), userLoginInfo.getDpUrl(), userLoginInfo.getAccessToken());
        CommonDbSyncHelper.CommonDbSyncHelperResponse commonDbSyncHelperResponse = getInteractor().doDbSync(false);
        if (commonDbSyncHelperResponse.isError()) {
          errorCode[0] = commonDbSyncHelperResponse.getErrorCode();
          return dummy;
        }
        //pull user db from server
        UserDbSyncHelperPresenter.UserDbSyncPullResponse response = getView().getUserDbSyncHelper().pullUserDb(false);
        if (response.isError()) {
          errorCode[0] = response.getErrorCode();
        }
        String subscriptionUserId = getView().getSubscriptionUserId();
        try {
          User user = getInteractor().getUser();
          // Copies the server's credit value into the local user only when it differs. Network and
          // parse failures here are recorded rather than thrown.
          long tsmScore = getInteractor().getUserCredit().getAccount().getTsm();
          if (tsmScore != Objects.requireNonNull(user).getCreditScore()) {
            user.setCreditScore(tsmScore);
            getInteractor().update(user);
          }
        } catch (URISyntaxException | ServerFailureResponse | NoNetworkException | UnknownServerException |
                 IOException | JSONException exception) {
          errorCode[0] = ErrorUtils.getErrorCode(exception);
        }

        if (!StringUtils.isEmpty(subscriptionUserId)) {
          try {
            getInteractor().subscribeToNotifications(subscriptionUserId);
          } catch (URISyntaxException | ServerFailureResponse | NoNetworkException | UnknownServerException |
                   IOException | JSONException exception) {
            errorCode[0] = ErrorUtils.getErrorCode(exception);
          }
        }
        completed = true;
      } finally {
        getInteractor().endTransaction(completed && errorCode[0] == -1);
      }
      return dummy;
    }).subscribeOn(getScheduler().io())
        .observeOn(getScheduler().ui())
        .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
        .subscribe(dummy -> {
          progressDialog.dismiss();
          if (errorCode[0] != -1) {
            getView().handleSystemError(errorCode[0]);
            return;
          }
          fetchAndSetSubscriptionDetail();
          openNextScreen();
        }, throwable -> {
          progressDialog.dismiss();
          getView().handleSystemError(ErrorUtils.getErrorCode(throwable));
        }));
  }

  /**
   * Clears pending bus events before the database, then inserts a fresh type-2 user built from the
   * login details and stores the name for the greeting.
   */
  private void clearUserDbAndInsertUser(String socialLoginId, String name,
      String email, String dpPath, String accessToken) {
    //clear bus
    getBus().clearAll();

    getInteractor().clearUserDb();

    User user = new User();
    this.name = name;
    user.setName(name);
    user.setUserType(2);
    user.setProfileUrl(dpPath);
    user.setEmailId(email);
    user.setSocialLoginId(socialLoginId);
    user.setAccessToken(accessToken);
    getInteractor().insertUser(user);
  }

  /**
   * Posts a LoginEvent carrying isNewUser and starts uploads. For new users only the login UI is
   * hidden; for returning users, whose data was replaced, the view is restarted.
   */
  private void openNextScreen() {
    getBus().post(new BusEvents.LoginEvent(isNewUser));
    getView().startUpload(true);
    if (isNewUser) {
      getView().hideLoginUI();
    } else {
      getView().restartView();
    }
    getView().showSystemMessage("Hi, " + name);
  }

  /**
   * Fire-and-forget: it runs on io with no ui hop, and both handlers are empty, so a failed fetch
   * or date parse leaves the user row unchanged without telling the view. The validity string is
   * parsed as an RFC 3339 date and stored as its getTime() value.
   */
  private void fetchAndSetSubscriptionDetail() {
    getCompositeDisposable().add(Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM).map(dummy -> {
      UserSubscriptionDetailsResponse.Subscription userSubscriptionDetail = getInteractor().getUserSubscriptionDetailsResponse().getSubscription();
      User user = Objects.requireNonNull(getInteractor().getUser());
      user.setIsSubscribed(userSubscriptionDetail.isSubscribed());
      user.setSubscriptionExpiry(DateUtils.parseRFC3339Date(userSubscriptionDetail.getValidity()).getTime());
      getInteractor().update(user);
      return dummy;
    }).subscribeOn(getScheduler().io())
        .subscribe(dummy -> {

        }, throwable -> {

        }));
  }

  /**
   * Carries one login's details from the helper callback into processUserLogin and
   * insertUserAndSyncDatabase. loginType holds the LoginType enum's name(), and accessToken stays
   * null until the token exchange.
   */
  private class UserLoginInfo {
    private String socialLoginId;
    private String name;
    private String emailId;
    private String dpUrl;
    private String loginType;
    private String tokenId;
    private String accessToken;

    UserLoginInfo(String socialLoginId, String name, String emailId, String dpUrl, String loginType, String tokenId) {
      this.socialLoginId = socialLoginId;
      this.name = name;
      this.emailId = emailId;
      this.dpUrl = dpUrl;
      this.loginType = loginType;
      this.tokenId = tokenId;
    }

    public String getAccessToken() {
      return accessToken;
    }

    public void setAccessToken(String accessToken) {
      this.accessToken = accessToken;
    }

    public String getSocialLoginId() {
      return socialLoginId;
    }

    public String getName() {
      return name;
    }

    public String getEmailId() {
      return emailId;
    }

    public String getDpUrl() {
      return dpUrl;
    }

    public String getLoginType() {
      return loginType;
    }

    public String getTokenId() {
      return tokenId;
    }
  }
}
