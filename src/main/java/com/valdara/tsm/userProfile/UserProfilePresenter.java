/*
 * Drives the user profile screen: it owns the fixed list of five tabs, tells the view which tab to
 * show and decides where the app bar icon leads. loadTab sends the list and the first tab, and
 * OpenTab bus events switch tabs later. onClickGoToCurriculum and processEvents share one pattern.
 * A single placeholder item passes through map on the io scheduler, where a Runnable is chosen. A
 * valve holds the item until the view is subscribed, then the Runnable runs on the ui scheduler.
 * Errors go to the view's handleSystemError.
 */
package com.valdara.tsm.userProfile;

import com.valdara.tsm.data.db.model.UserProgress;
import com.valdara.tsm.data.db.model.UserStage;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerPresenter;
import com.valdara.tsm.utils.AppConstants;
import com.valdara.tsm.utils.BusEvents;
import com.valdara.tsm.utils.ErrorUtils;
import com.valdara.tsm.utils.schedulers.BaseSchedulerProvider;

import hu.akarnokd.rxjava2.operators.FlowableTransformers;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

public class UserProfilePresenter<V extends UserProfileContract.View, I extends UserProfileContract.Interactor>
        extends BaseMvpNavigationDrawerPresenter<UserProfileContract.View, UserProfileContract.Interactor>
        implements UserProfileContract.Presenter<UserProfileContract.View, UserProfileContract.Interactor> {

    private static final String TAG_LOG = "UserProfilePresenter";

    /**
     * Built once from the map's values, so it is in display order; the view keeps the same list
     * and indexes it by position.
     */
    private List<UserProfileTab> userProfileTabs;
    /**
     * Maps an open mode to its tab, letting loadTab and processEvents turn a mode into a position.
     */
    private LinkedHashMap<Integer, UserProfileTab> tabLinkedHashMap;

    UserProfilePresenter(UserProfileContract.View view, UserProfileContract.Interactor interactor, BaseSchedulerProvider scheduler) {
        super(view, interactor, scheduler);
        // Every event type goes to processEvents, which acts only on OpenTab.
        getBus().register(this, Object.class, this::processEvents);

        // Keyed by open mode, and insertion order gives the display order: OVERVIEW, STAGE,
        // PURCHASES, SETTINGS, then REVIEWS. Every Openmode is a key.
        tabLinkedHashMap = new LinkedHashMap<>(8);
        tabLinkedHashMap.put(UserProfileContract.Openmode.OVERVIEW, new UserProfileTab(0, UserProfileContract.Openmode.OVERVIEW));
        tabLinkedHashMap.put(UserProfileContract.Openmode.STAGE, new UserProfileTab(1, UserProfileContract.Openmode.STAGE));
        tabLinkedHashMap.put(UserProfileContract.Openmode.PURCHASES, new UserProfileTab(2, UserProfileContract.Openmode.PURCHASES));
        tabLinkedHashMap.put(UserProfileContract.Openmode.SETTINGS, new UserProfileTab(3, UserProfileContract.Openmode.SETTINGS));
        tabLinkedHashMap.put(UserProfileContract.Openmode.REVIEWS, new UserProfileTab(4, UserProfileContract.Openmode.REVIEWS));

        userProfileTabs = new ArrayList<>(tabLinkedHashMap.values());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void loadTab(int openMode) {
        getView().loadTabs(userProfileTabs);
        // openMode must be one of the five keys; any other makes get return null and getPosition
        // throw. loadTabs runs first because openScreen reads the list it sets.
        getView().openScreen(tabLinkedHashMap.get(openMode).getPosition());
    }

    @Override
    public void onClickGoToCurriculum() {
        // A one-slot array lets the map lambda, which runs on the io scheduler, hand the chosen
        // action to the subscriber; a lambda can only capture an effectively final local. The view
        // is touched only inside the Runnable, on the ui scheduler.
        final Runnable[] runnable = {null};

        getCompositeDisposable().add(Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                .map(item -> {
                    // requireNonNull turns a missing user into a NullPointerException that reaches
                    // the error handler. No progress means no action and nothing opens. Otherwise,
                    // no current stage opens stage selection with the school id, a stage without a
                    // grade opens grade selection with the stage id, and a grade opens the
                    // curriculum by id.
                    UserProgress userProgress = Objects.requireNonNull(getInteractor().getUser()).getCurrentUserProgress();
                    if (userProgress != null) {
                        UserStage userStage = userProgress.getCurrentStage();
                        if (userStage == null) {
                            String schoolId = userProgress.getCurrentUserSchool().getSchool().getId();
                            runnable[0] = () -> getView().openStageScreen(schoolId);
                        } else if (userProgress.getCurrentGrade() == null) {
                            String stageId = userStage.getStage().getId();
                            runnable[0] = () -> getView().openGradeScreen(stageId);
                        } else {
                            Long currentCurriculumId = userProgress.getCurrentCurriculumId();
                            runnable[0] = () -> getView().openLevelScreen(currentCurriculumId);
                        }
                    }

                    return item;
                })
                .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .subscribe(o -> {
                    if (runnable[0] != null) {
                        runnable[0].run();
                    }
                }, throwable -> {
                    getView().handleSystemError(ErrorUtils.getErrorCode(throwable));
                }));
    }

    private void processEvents(Object event) {
        final Runnable[] runnable = {null};

        getCompositeDisposable().add(Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                .map(item -> {
                    if (event instanceof BusEvents.UserProfileEvents.OpenTab) {
                        int openMode = ((BusEvents.UserProfileEvents.OpenTab) event).getOpenMode();
                        // The mode becomes a position only when the Runnable runs on the ui
                        // scheduler, through the same map loadTab uses.
                        runnable[0] = () -> getView().openScreen(tabLinkedHashMap.get(openMode).getPosition());
                    }

                    return item;
                })
                .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .subscribe(o -> {
                    if (runnable[0] != null) {
                        runnable[0].run();
                    }
                }, throwable -> {
                    getView().handleSystemError(ErrorUtils.getErrorCode(throwable));
                }));
    }
}
