/*
 * Drives the navigation drawer: loads the stored user, shows name, profile, school, stage and
 * remaining line reviews, and handles login, logout, settings and contest clicks. Each task runs
 * as a one-item Flowable whose map step does database or network work on the io scheduler and
 * leaves view updates in a Runnable that the subscriber runs on the ui scheduler. The user field
 * is set by loadUserData and read by the later steps, and bus events re-run loading, progress or
 * review display. Most chains pass through a valve built from getValve() and isViewSubscribed(),
 * so results can be held back.
 */
package com.valdara.tsm.navigationDrawer;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.valdara.tsm.base.BaseNavigationMediaPresenter;
import com.valdara.tsm.data.db.model.StageReviewsInfo;
import com.valdara.tsm.data.db.model.User;
import com.valdara.tsm.data.db.model.UserProgress;
import com.valdara.tsm.data.db.model.UserSchool;
import com.valdara.tsm.data.db.model.UserStage;
import com.valdara.tsm.data.network.GsonFactory;
import com.valdara.tsm.data.network.model.StageDetails;
import com.valdara.tsm.utils.AppConstants;
import com.valdara.tsm.utils.BusEvents;
import com.valdara.tsm.utils.ErrorUtils;
import com.valdara.tsm.utils.StringUtils;
import com.valdara.tsm.utils.schedulers.BaseSchedulerProvider;

import hu.akarnokd.rxjava2.operators.FlowableTransformers;

import io.reactivex.Flowable;

import java.util.Objects;

public class BaseMvpNavigationDrawerPresenter<V extends BaseMvpNavigationDrawerContract.View, I extends BaseMvpNavigationDrawerContract.Interactor> extends BaseNavigationMediaPresenter<V, I> implements BaseMvpNavigationDrawerContract.Presenter<V, I> {
  /*CONSTANTS***********************************************************************************************************/
  private static final String TAG_LOG = "BaseMvpNavDrawPresenter";

  /*VARIABLES***********************************************************************************************************/
  private User user;

  /*CONSTRUCTORS********************************************************************************************************/
  public BaseMvpNavigationDrawerPresenter(V view, I interactor, BaseSchedulerProvider baseSchedulerProvider) {
    super(view, interactor, baseSchedulerProvider);
    // Registers for every bus event type before loading, so later login and database events reach
    // processEvent; loadUserData then runs asynchronously, so user stays null until its io step
    // completes.
    getBus().register(this, Object.class, event -> processEvent(event));
    loadUserData();
  }

  /*PUBLIC METHODS******************************************************************************************************/
  /*BaseMvpNavigationDrawerContract.Presenter*/
  @Override
  public void onClickLogin() {
    getView().showLoginActivity(false);
  }

  @Override
  public void onClickLogout() {
    // The dialog is prepared, reset and shown before the chain starts, and both the success and
    // error branches dismiss it.
    getView().getMvpProgressDialog().prepareProgressBar("Saving your progress");
    getView().getMvpProgressDialog().reset();
    getView().getMvpProgressDialog().show();
    getCompositeDisposable().add(
        Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
            .map(item -> {
              // Order matters: notifications are unsubscribed and all scores and answers synced
              // before the local user is deleted; if any step throws, the later ones are skipped,
              // nothing is deleted, and the error branch reports the code from ErrorUtils.
              getInteractor().unsubscribeFromNotifications(getView().getUserSubscriptionId());
              getView().getUserDbSyncHelper().syncAllScoreAndAnswerOrThrow();
              getInteractor().deleteUserData();
              return item;
            })
            .subscribeOn(getScheduler().io())
            .observeOn(getScheduler().ui())
            .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
            .subscribe(item -> {
              getView().getMvpProgressDialog().dismiss();
              getView().showLoginActivity(true);
            }, error -> {
              getView().getMvpProgressDialog().dismiss();
              getView().handleSystemError(ErrorUtils.getErrorCode(error));
            }));
  }

  @Override
  public void loadUserData() {
    // A one-slot array lets the io-side lambda hand a UI action to the subscriber, since lambdas
    // can only capture effectively final locals; it stays null when the map step throws.
    final Runnable[] runnables = {null};
    getCompositeDisposable().add(
        Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
            .map(item -> {
              user = getInteractor().getUser();
              // requireNonNull throws when no user is stored; the empty error handler then
              // swallows it, so the drawer is left unchanged.
              String profileUrl = Objects.requireNonNull(user).getProfileUrl();
              int userType = user.getUserType();
              // Starts the progress chain from the io thread now that user is set, since
              // showProgress reads user without a null check.
              showProgress();
              runnables[0] = () -> {
                getView().showUsername(user.getName());
                // A user whose type is 1 gets only the name, with the logged-in view hidden; any
                // other type also gets the profile URL and subscription state.
                if (userType == 1) {
                  getView().hideLoggedInUserView();
                } else {
                  getView().showLoggedInUserView();
                  getView().showProfile(profileUrl, user.isSubscriptionActive());
                }
              };
              return item;
            })
            .subscribeOn(getScheduler().io())
            .observeOn(getScheduler().ui())
            .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
            .subscribe(item -> {
              if (runnables[0] != null) {
                runnables[0].run();
              }
            }, error -> {
            }));
  }

  @Override
  public void onClickSettings() {
    // TextUtils.isEmpty treats null as empty, so a missing user, progress or school all lead to
    // the message.
    if (!TextUtils.isEmpty(getCurrentSchoolId())) {
      getView().showSettingsActivity();
    } else {
      getView().showSystemMessage("Please select school.");
    }
  }

  @Override
  public void clickContest() {
    // The contest screen opens only with a connection, and the drawer is closed first.
    if (getInteractor().isNetworkConnected()) {
      getView().closeDrawer();
      getView().showContests();
    } else {
      getView().showSystemMessage("No network found!");
    }
  }

  /*PRIVATE METHODS*****************************************************************************************************/
  private void processEvent(Object event) {
    Log.d(TAG_LOG, "processEvent() called with: event = [" + event + "]");
    getCompositeDisposable().add(
        Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
            .map(item -> {
              // A LoginEvent reloads the user only when it reports a new user; events of any other
              // type are ignored.
              if (event instanceof BusEvents.LoginEvent) {
                if (((BusEvents.LoginEvent) event).isNewUser()) {
                  loadUserData();
                }
              } else if (event instanceof BusEvents.DBEvents.UserStageModified) {
                // Each branch starts its own chain, so this map step only dispatches and finishes
                // at once.
                showLineReviewsLeft();
              } else if (event instanceof BusEvents.DBEvents.UserProgressModified) {
                showProgress();
              }
              return item;
            })
            .subscribeOn(getScheduler().io())
            .observeOn(getScheduler().ui())
            .subscribe(item -> {
            }));
  }

  private void fetchAndProcessStageReviews() {
    getCompositeDisposable().add(
        Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
            .map(item -> {
              // Users of type 1 and users without a current stage skip the network call entirely.
              int userType = Objects.requireNonNull(user).getUserType();
              if (userType == 1) return item;
              UserStage currentStage = getCurrentUserStage();
              if (currentStage == null) {
                return item;
              }
              StageDetails.Account account = getInteractor().fetchReviewCountFromNetwork().getAccount();
              Gson gson = GsonFactory.getGsonInstance();
              StageReviewsInfo localStageReviewsInfo;

              // Review info is kept as JSON on the stage; when none is stored, a new
              // StageReviewsInfo is compared against the server instead.
              String localStageReviewsJson = currentStage.getStageReviewsInfo();
              if (!TextUtils.isEmpty(localStageReviewsJson)) {
                localStageReviewsInfo = gson.fromJson(localStageReviewsJson, StageReviewsInfo.class);
              } else {
                localStageReviewsInfo = new StageReviewsInfo();
              }
              int lineReviews = account.getLineReviews();
              boolean reviewModified = false;
              // Only the line review count is synced: stored 3 and server 5 sets 5, reserializes
              // the info and writes the stage through the interactor, while stored 5 and server 5
              // writes nothing.
              if (lineReviews != localStageReviewsInfo.getLineReviews()) {
                reviewModified = true;
                localStageReviewsInfo.setLineReviews(lineReviews);
              }
              if (reviewModified) {
                currentStage.setStageReviewsInfo(gson.toJson(localStageReviewsInfo, StageReviewsInfo.class));
                getInteractor().update(currentStage);
              }
              return item;
            })
            .subscribeOn(getScheduler().io())
            .observeOn(getScheduler().ui())
            .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
            .subscribe(item -> {
            }, error -> {
            }));
  }

  /**
   * Reads the review count from the stage's stored JSON only, with no network call, and shows it
   * as text; for type-1 users or no current stage the slot stays null and nothing is shown. This
   * chain has no valve.
   */
  private void showLineReviewsLeft() {
    final Runnable[] runnables = {null};
    getCompositeDisposable().add(
        Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
            .map(item -> {
              int userType = Objects.requireNonNull(user).getUserType();
              if (userType == 1) return item;
              UserStage currentStage = getCurrentUserStage();
              if (currentStage == null) {
                return item;
              }
              StageReviewsInfo localStageReviewsInfo;

              String localStageReviewsJson = currentStage.getStageReviewsInfo();
              if (!TextUtils.isEmpty(currentStage.getStageReviewsInfo())) {
                localStageReviewsInfo = GsonFactory.getGsonInstance().fromJson(localStageReviewsJson, StageReviewsInfo.class);
              } else {
                localStageReviewsInfo = new StageReviewsInfo();
              }
              runnables[0] = () -> getView().showTotalReviewsLeft(String.valueOf(localStageReviewsInfo.getLineReviews()));
              return item;
            })
            .subscribeOn(getScheduler().io())
            .observeOn(getScheduler().ui())
            .subscribe(item -> {
              if (runnables[0] != null) {
                runnables[0].run();
              }
            }, error -> {
            }));
  }

  /**
   * Dereferences user without a check, so callers reach it only after requireNonNull on user;
   * returns null when there is no current progress.
   */
  private UserStage getCurrentUserStage() {
    UserProgress currentProgress = user.getCurrentUserProgress();
    if (currentProgress == null) {
      return null;
    }
    return currentProgress.getCurrentStage();
  }

  private void showProgress() {
    final Runnable[] runnables = {null};
    getCompositeDisposable().add(
        Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
            .map(item -> {
              String schoolName = null;

              String stageName = null;
              // Names are collected on io and copied into final snapshots for the UI lambda;
              // review display and refresh start only when both a school and a stage exist.
              UserProgress currentUserProgress = user.getCurrentUserProgress();
              if (currentUserProgress != null) {
                UserSchool currentUserSchool = currentUserProgress.getCurrentUserSchool();
                if (currentUserSchool != null) {
                  schoolName = currentUserSchool.getSchool().getDisplayName();
                  UserStage currentStage = currentUserProgress.getCurrentStage();
                  if (currentStage != null) {
                    stageName = currentStage.getStage().getDisplayName();
                    showLineReviewsLeft();
                    fetchAndProcessStageReviews();
                  }
                }
              }
              final String schoolNameSnapshot = schoolName;
              final String stageNameSnapshot = stageName;
              runnables[0] = () -> {
                // No school hides all progress details; with a school but no stage, showStageName
                // receives null.
                if (StringUtils.isEmpty(schoolNameSnapshot)) {
                  getView().hideProgressDetails();
                } else {
                  getView().showSchoolName(schoolNameSnapshot);
                  getView().showStageName(stageNameSnapshot);
                }
              };
              return item;
            })
            .subscribeOn(getScheduler().io())
            .observeOn(getScheduler().ui())
            .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
            .subscribe(item -> {
              if (runnables[0] != null) {
                runnables[0].run();
              }
            }, error -> {
            }));
  }

  private String getCurrentSchoolId() {
    // Each missing link returns null, including before loadUserData has set user.
    if (user == null) return null;
    UserProgress userProgress = user.getCurrentUserProgress();
    if (userProgress == null) return null;
    UserSchool currentSchool = userProgress.getCurrentUserSchool();
    if (currentSchool == null) return null;
    return currentSchool.getSchool().getId();
  }
}
