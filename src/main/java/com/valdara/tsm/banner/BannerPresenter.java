/*
 * Runs a notification banner screen. It shows the payload's cover art and button text, handles the
 * confirm, close and back actions, and picks the next screen. Confirm routes on the payload
 * category. The School and Contest paths run database and network work on the io scheduler, create
 * a guest user if there is none, then open the target screen on the ui scheduler behind a valve
 * seeded with isViewSubscribed(). The doExitOnOpen field is set by close, back or a successful
 * navigation; after that, the next subscribe or loadBanner leaves this screen through
 * exitCurrentAndShowNextUi instead of loading the banner.
 */
package com.valdara.tsm.banner;

import com.valdara.tsm.base.BasePresenter;
import com.valdara.tsm.data.db.model.AppConfiguration;
import com.valdara.tsm.data.db.model.User;
import com.valdara.tsm.data.db.model.UserConfig;
import com.valdara.tsm.data.db.model.UserProgress;
import com.valdara.tsm.data.db.model.UserSchool;
import com.valdara.tsm.data.network.GsonFactory;
import com.valdara.tsm.data.network.model.Contest;
import com.valdara.tsm.data.network.model.ContestContent;
import com.valdara.tsm.data.network.model.ContestResponse;
import com.valdara.tsm.data.network.model.FeaturedContest;
import com.valdara.tsm.notification.NotificationPayload;
import com.valdara.tsm.utils.AndroidFrameworkUtils;
import com.valdara.tsm.utils.AppConstants;
import com.valdara.tsm.utils.DateUtils;
import com.valdara.tsm.utils.ErrorUtils;
import com.valdara.tsm.utils.StringUtils;
import com.valdara.tsm.utils.helpers.CommonDbSyncHelper;
import com.valdara.tsm.utils.schedulers.BaseSchedulerProvider;

import hu.akarnokd.rxjava2.operators.FlowableTransformers;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class BannerPresenter<V extends BannerContract.View, I extends BannerContract.Interactor> extends BasePresenter<BannerContract.View, BannerContract.Interactor> implements BannerContract.Presenter<BannerContract.View, BannerContract.Interactor> {
    private static final String TAG_LOG = "BannerPresenter";
    /**
     * Holds the contest sync subscription so the progress dialog's cancel action can dispose it;
     * it is also added to the composite disposable.
     */
    private Disposable disposable;
    /**
     * Starts false. It turns true on close, on back, or once a web, contest or school screen has
     * been opened.
     */
    private boolean doExitOnOpen;


    BannerPresenter(BannerContract.View view, BannerContract.Interactor interactor, BaseSchedulerProvider scheduler) {
        super(view, interactor, scheduler);
    }

    @Override
    public void subscribe() {
        super.subscribe();
        // On every subscribe, for example when coming back from a screen opened by onOkClick, this
        // leaves the banner at once if doExitOnOpen is already set.
        exitCurrentAndShowNextUi();
    }

    @Override
    public void loadBanner() {
        if (doExitOnOpen) {
            exitCurrentAndShowNextUi();
            return;
        }

        getCompositeDisposable().add(Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                .map(aVoid -> {
                    // Only the banner variant counts views. The stored value is a string, so it is
                    // parsed, decremented and upserted; a stored "3" becomes "2".
                    if (getView().isBanner()) {
                        AppConfiguration bannerCount = getInteractor().getAppConfig("banner_show_count");
                        if (bannerCount != null) {
                            int count = Integer.parseInt(bannerCount.getValue());
                            bannerCount.setValue(String.valueOf(--count));
                            getInteractor().upsert(bannerCount);
                        }
                    }
                    return aVoid;
                })
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                .subscribe(aVoid -> {
                    // Runs on the ui scheduler after the counter write, so the payload's image and
                    // button text are loaded only once that background step has finished.
                    NotificationPayload payload = getView().getNotificationPayload();
                    getView().loadCoverArt(payload.getImageUrl());
                    getView().setConfirmBtnText(payload.getButtonText());
                }));
    }

    @Override
    public void onOkClick() {
        NotificationPayload payload = getView().getNotificationPayload();
        // General and Audition open a URL when the payload asks for one, and otherwise act as
        // back. School and Contest sync data first. Any other category, or none, does nothing.
        if (payload.getCategory() == null) return;
        switch (payload.getCategory()) {
            case General:
            case Audition:
                if (payload.isOpenLink()) {
                    getView().showWebUi(payload.getOpenUrl());
                    // Set after opening the URL so that returning from the web screen makes the
                    // next subscribe exit the banner.
                    doExitOnOpen = true;
                } else {
                    onBackClick();
                }
                break;
            case School:
                syncAndOpenSchool();
                break;
            case Contest:
                syncAndOpenContest();
                break;
        }
    }

    @Override
    public void onCloseClick() {
        doExitOnOpen = true;
        exitCurrentAndShowNextUi();
    }

    @Override
    public void onBackClick() {
        doExitOnOpen = true;
        exitCurrentAndShowNextUi();
    }

    /**
     * Does nothing until doExitOnOpen is set. Past that guard, the finally block makes
     * showPreviousUi run on every path, including each early return. A next screen is chosen only
     * when this is the last screen: login if there is no user, the curriculum if current progress
     * has a non-zero curriculum id, otherwise school selection.
     */
    private void exitCurrentAndShowNextUi() {
        if (!doExitOnOpen) { return; }

        try {
            if (!getView().isLastScreen()) { return; }

            User user = getInteractor().getUser();
            if (user == null) {
                getView().showLoginUi(true);
                return;
            }

            UserProgress userProgress = user.getCurrentUserProgress();
            if (userProgress != null) {
                Long curriculumId = userProgress.getCurrentCurriculumId();
                // The id is a boxed Long, so the null check must come before the comparison with 0
                // unboxes it.
                if (curriculumId != null && curriculumId != 0) {
                    getView().showCurriculumUi(curriculumId);
                    return;
                }
            }

            getView().showSchoolSelectionUi();

        } finally {
            getView().showPreviousUi();
        }
    }

    private void syncAndOpenContest() {
        AndroidFrameworkUtils.MvpProgressDialog progressDialog = getView().getMvpProgressDialog();
        progressDialog.prepareProgressBar("Hold on! Getting contests for you..");
        progressDialog.reset();
        // The lambda reads the field when cancel is pressed, so it disposes the subscription
        // assigned just below and no result or error callback runs afterwards.
        progressDialog.setCancelable(true, () -> disposable.dispose());
        progressDialog.show();

        // Emits the index of the notified contest, or -1 if the sync failed or the contest is missing
        disposable = Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                .map(aVoid -> {
                    User user = getInteractor().getUser();
                    // user type 1 is the guest user
                    if (user == null || user.getUserType() == 1) {
                        String subscriptionId = getView().getSubscriptionUserId();
                        if (!StringUtils.isEmpty(subscriptionId)) {
                            getInteractor().unsubscribeFromNotifications(subscriptionId);
                        }
                        CommonDbSyncHelper.CommonDbSyncHelperResponse response = getInteractor().doCommonDbSync(true);
                        if (response.isError()) { return -1; }
                    }

                    ContestResponse response = getInteractor().loadContests();

                    List<FeaturedContest> contestList = new ArrayList<>();
                    if (response.getContests() != null) {
                        FeaturedContest featuredContest;
                        for (Contest contest : response.getContests()) {
                            // Plain contests are wrapped as FeaturedContest with type 1. Featured
                            // contests from the response get type 2 and an end date parsed from
                            // their RFC 3339 end time.
                            contestList.add(
                                    featuredContest = new FeaturedContest(
                                            contest.getId(),
                                            contest.getName(),
                                            contest.getDisplayName(),
                                            contest.getDescription(),
                                            contest.getStartsAt(),
                                            contest.getEndsAt(),
                                            contest.getOrder(),
                                            contest.isSubmissionFree(),
                                            contest.getMediaType(),
                                            contest.getTeacher(),
                                            contest.getSongs(),
                                            contest.getMetaData(),
                                            1
                                    )
                            );
                        }
                    }
                    if (response.getFeaturedContests() != null) {
                        for (FeaturedContest featuredContest : response.getFeaturedContests()) {
                            featuredContest.setContestType(2);
                            featuredContest.setContestEndDate(DateUtils.parseRFC3339Date(featuredContest.getEndsAt()));
                            contestList.add(featuredContest);
                        }
                    }
                    if (contestList.size() > 0) {
                        // Sorts by order, highest first: orders 1, 5, 3 become 5, 3, 1. The sort
                        // is stable, so on equal order plain contests stay ahead of featured ones.
                        Collections.sort(contestList, (o1, o2) -> Integer.compare(o2.getOrder(), o1.getOrder()));
                    }

                    int index = -1;
                    // The index is taken from the sorted list, so it matches the list saved below.
                    // The first id equal to the payload's category id wins, and -1 remains if none
                    // matches.
                    for (int i=0; i<contestList.size(); i++) {
                        if (contestList.get(i).getId().equals(getView().getNotificationPayload().getCategoryId())) {
                            index = i;
                            break;
                        }
                    }

                    ContestContent contestContent = new ContestContent(contestList);
                    // The whole list is saved as JSON even when no contest matched.
                    getInteractor().saveContests(GsonFactory.getGsonInstance().toJson(contestContent));

                    // Makes sure a user row exists, since the guest path above may have synced
                    // without one.
                    checkAndInsertUser();
                    return index;
                })
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                .subscribe(index -> {
                    progressDialog.dismiss();
                    if (index == -1) {
                        getView().showSystemMessage("Oops.. Something went wrong");
                    } else {
                        getView().showContestSplashUi(index);
                        // Set only on success, so after a failure the banner stays open for
                        // another try.
                        doExitOnOpen = true;
                    }
                }, throwable -> {
                    progressDialog.dismiss();
                    // Any exception in the chain, including a failed sync or load, arrives here
                    // and is turned into an error code for the view.
                    getView().handleSystemError(ErrorUtils.getErrorCode(throwable));
                });

        getCompositeDisposable().add(disposable);
    }

    private void syncAndOpenSchool() {
        AndroidFrameworkUtils.MvpProgressDialog progressDialog = getView().getMvpProgressDialog();
        progressDialog.prepareProgressBar("Updating Curriculum.....");
        progressDialog.reset();
        // Not cancelable, so the school chain always runs to its result or error.
        progressDialog.setCancelable(false, null);
        progressDialog.show();

        // A one-element array lets the io-thread map step store the category id and the ui-thread
        // subscriber read it, since a lambda can only capture effectively final locals.
        final String[] categoryId = {null};
        // Emits -1 on success, otherwise the sync error code
        getCompositeDisposable().add(Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                .map(aVoid -> {
                    User user = getInteractor().getUser();
                    // user type 1 is the guest user
                    if (user == null || user.getUserType() == 1) {
                        String subscriptionId = getView().getSubscriptionUserId();
                        if (!StringUtils.isEmpty(subscriptionId)) {
                            getInteractor().unsubscribeFromNotifications(subscriptionId);
                        }
                        CommonDbSyncHelper.CommonDbSyncHelperResponse response = getInteractor().doCommonDbSync(true);
                        // Returns the sync error code. The subscriber treats any value other than
                        // -1 as failure and shows a generic message.
                        if (response.isError()) { return response.getErrorCode(); }

                        // Runs before checkAndInsertUserSchool, which needs a user row to exist.
                        checkAndInsertUser();
                    }

                    categoryId[0] = getView().getNotificationPayload().getCategoryId();
                    checkAndInsertUserSchool(categoryId[0]);

                    return -1;
                })
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                .subscribe(value -> {
                    progressDialog.dismiss();
                    if (value == -1) {
                        getView().showContestStageSelectionUi(categoryId[0]);
                        doExitOnOpen = true;
                        return;
                    }
                    getView().showSystemMessage("Oops.. Something went wrong");
                }, throwable -> {
                    progressDialog.dismiss();
                    getView().handleSystemError(ErrorUtils.getErrorCode(throwable));
                }));
    }

    /**
     * Finds or creates the UserSchool for the id, then finds or creates the UserProgress for that
     * school, then points the user's current progress at it. A missing user makes requireNonNull
     * throw, which reaches the chain's error handler.
     */
    private void checkAndInsertUserSchool(String categoryId) {
        UserSchool userSchool = getInteractor().getUserSchool(categoryId);
        if (userSchool == null) {
            userSchool = new UserSchool();
            userSchool.setSchoolId(categoryId);
            getInteractor().insert(userSchool);
        }

        UserProgress userProgress = getInteractor().getUserProgressForUserSchoolId(userSchool.getId());
        if (userProgress == null) {
            userProgress = new UserProgress();
            userProgress.setCurrentUserSchoolId(userSchool.getId());
            getInteractor().insert(userProgress);
        }

        User user = getInteractor().getUser();
        UserProgress currentProgress = Objects.requireNonNull(user).getCurrentUserProgress();
        // If the user's current progress is already on this school, the user row is left
        // unchanged.
        if (currentProgress != null && userProgress.getCurrentUserSchoolId().equals(currentProgress.getCurrentUserSchoolId())) {
            return;
        }
        user.setCurrentProgressId(userProgress.getId());
        getInteractor().update(user);
    }

    /**
     * Only when no user exists: inserts a guest user with type 1 named "Guest" and turns the
     * notification sound setting on.
     */
    private void checkAndInsertUser() {
        User user = getInteractor().getUser();
        if (user == null) {
            user = new User();
            user.setName("Guest");
            user.setUserType(1);
            getInteractor().insert(user);
            getInteractor().upsert(new UserConfig("notification_sound_on", String.valueOf(true)));
        }
    }
}
