/*
 * Loads three kinds of submitted reviews (curriculum, contest and audition) in a fixed chain and
 * hands the view one combined list. Each step calls the interactor on the io scheduler and stores
 * a Runnable chosen there. That Runnable then runs on the ui thread and usually starts the next
 * step. The list fields are shared across steps, so contest and audition read what the curriculum
 * step left behind. A step that fails or finds nothing adds an error row and moves on, and the
 * combined list reaches the view only from the audition step.
 */
package com.valdara.tsm.userProfile.attemptSubmitList;

import com.valdara.tsm.base.BasePresenter;
import com.valdara.tsm.data.db.model.School;
import com.valdara.tsm.data.db.model.Stage;
import com.valdara.tsm.data.db.model.User;
import com.valdara.tsm.data.db.model.UserProgress;
import com.valdara.tsm.data.db.model.UserStage;
import com.valdara.tsm.data.network.model.AttemptSubmitResponse;
import com.valdara.tsm.data.network.model.AuditionSubmitResponse;
import com.valdara.tsm.data.network.model.ContestSubmitResponse;
import com.valdara.tsm.userProfile.attemptSubmitList.AttemptSubmitListContract.SubmitViewModel;
import com.valdara.tsm.utils.AppConstants;
import com.valdara.tsm.utils.DateUtils;
import com.valdara.tsm.utils.ErrorUtils;
import com.valdara.tsm.utils.schedulers.BaseSchedulerProvider;

import hu.akarnokd.rxjava2.operators.FlowableTransformers;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Presenter for the list of submitted attempts.
 * <p>
 * Communicates back and forth with the Interactor and the View through interfaces
 */


public class AttemptSubmitListPresenter
        extends BasePresenter<AttemptSubmitListContract.View, AttemptSubmitListContract.Interactor>
        implements AttemptSubmitListContract.Presenter {

    private static final  String TAG_LOG = "AttSubPresenter";

    /**
     * Raw responses kept between steps so later steps can test whether every earlier section came
     * back empty.
     */
    private List<AttemptSubmitResponse.Submit> curriculumSubmitList = new ArrayList<>();
    private List<ContestSubmitResponse.Submit> contestSubmitList = new ArrayList<>();
    private List<AuditionSubmitResponse.Submit> auditionSubmitList = new ArrayList<>();


    /**
     * Rows collected in the order curriculum, contest, audition. The list is replaced only on a
     * logged-in curriculum load and is passed as-is to onLoadSubmitList.
     */
    private List<AttemptSubmitListContract.SubmitViewModel> submitViewModels = new ArrayList<>();

    public AttemptSubmitListPresenter(AttemptSubmitListContract.View view
            , AttemptSubmitListContract.Interactor interactor
            , BaseSchedulerProvider scheduler) {
        super(view, interactor, scheduler);
    }

    @Override
    public void loadCurriculumSubmits() {
        // The connectivity check runs on the calling thread before any work. Error action 0 routes
        // the Retry button back here through onClickErrorAction.
        if (!getInteractor().isConnectedToNetwork()) {
            getView().renderErrorView("Please connect to internet to view your reviews","Retry", 0);
            return;
        }

        // Action decided on the io thread and run on the ui thread
        Runnable[] runnableArray = {null};

        getCompositeDisposable().add(Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                .map(item -> {
                    User user = getInteractor().getUser();
                    // With no user, no progress or no school, the Runnable stays null, so the
                    // subscriber does nothing and neither contest nor audition loading starts.
                    if (user == null || user.getCurrentUserProgress() == null) {
                        return item;
                    }
                    School school = user.getCurrentUserProgress().getCurrentUserSchool().getSchool();
                    if (school == null) {
                        return item;
                    }

                    // Users with userType 1 skip every list and get the full-screen error with
                    // action 1, which redirects them through redirectUser.
                    if (isLoggedIn(getInteractor().getUser())) {
                        // Fresh lists on each load, so a retry does not append rows to those from
                        // an earlier run.
                        submitViewModels = new ArrayList<>();
                        curriculumSubmitList = new ArrayList<>();
                        contestSubmitList = new ArrayList<>();

                        String schoolId = school.getId();
                        AttemptSubmitResponse curriculumSubmits = getInteractor().loadAttemptSubmits(schoolId);
                        curriculumSubmitList = curriculumSubmits.getSubmits();

                        // An empty curriculum adds a single error row with the redirect action,
                        // skips the stage lookup and still continues to contest.
                        if (curriculumSubmitList.isEmpty()) {
                            SubmitViewModel.Error error = new SubmitViewModel.Error("Curriculum", "No Reviews to display. Submit your performance to get feedback from our expert panel of teachers.", "Take to Curriculum", 1);
                            SubmitViewModel submitViewModel = new SubmitViewModel(null, null, null, null, null, null, false, error);
                            submitViewModels.add(submitViewModel);
                            runnableArray[0] = this::loadContestSubmits;
                            return item;
                        }


                        List<Stage> stages = getInteractor().getAllStages(schoolId);

                        // Each submit takes the order of the stage whose id matches its stageId. A
                        // submit with no matching stage keeps the order number it already had.
                        for (AttemptSubmitResponse.Submit submit : curriculumSubmitList) {
                            for (Stage stage : stages) {
                                if(submit.getStageId().equals(stage.getId())) {
                                    submit.setOrderNo(stage.getOrder());
                                }
                            }
                        }

                        // Sorts by stage order ascending, then newest attempt first within a
                        // stage. For example, orders 2 and 1 place the order-1 submit first, and
                        // two order-1 submits compare their attempt times in reverse.
                        Collections.sort(curriculumSubmitList,(item1, item2) -> {
                            int val = item1.getOrderNo() - item2.getOrderNo();
                            if (val == 0) {
                                return item2.getAttemptTime().compareTo(item1.getAttemptTime());
                            }
                            return val;
                        });


                        for (AttemptSubmitResponse.Submit submit : curriculumSubmitList) {
                            String timeStamp = DateUtils.parseTimeStamp(submit.getAttemptTime());
                            // A null error argument marks a normal review row, and the stage
                            // display name becomes its title.
                            SubmitViewModel submitViewModel = new SubmitViewModel(submit.getStageDisplayName(), submit.getReviewTypeName(), timeStamp, submit.getSongTitle(), submit.getComment(), submit.getReviewUrl(), submit.isReviewed(), null);
                            submitViewModels.add(submitViewModel);
                        }
                        runnableArray[0] = this::loadContestSubmits;
                    } else {
                        runnableArray[0] = () -> getView().renderErrorView("No Reviews to display. Submit your performance to get feedback from our expert panel of teachers.", "Take to Curriculum", 1);
                    }
                    return item;
                }).subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .subscribe(item -> {
                    if (runnableArray[0] != null) runnableArray[0].run();
                }, error -> {
                    SubmitViewModel.Error errorViewModel = new SubmitViewModel.Error("Curriculum",  "Getting review failed - " + ErrorUtils.getErrorCode(error), "Retry", 0);
                    SubmitViewModel submitViewModel = new SubmitViewModel(null, null, null, null, null, null, false, errorViewModel);
                    submitViewModels.add(submitViewModel);
                    loadContestSubmits();
                }));
    }

    @Override
    public void loadContestSubmits() {

        Runnable[] runnableArray = {null};
        getCompositeDisposable().add(Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                .map(item -> {
                    // Runs on io after the curriculum step, and reads the curriculum list that
                    // step left behind.
                    ContestSubmitResponse contestSubmits = getInteractor().loadContestSubmits();
                    contestSubmitList = contestSubmits.getSubmits();

                    // Reads the curriculum list left by the previous step. When both are empty,
                    // audition submits are still loaded, and the audition step shows the
                    // full-screen error if all three lists are empty.
                    if (curriculumSubmitList.isEmpty() && contestSubmitList.isEmpty()) {
                        runnableArray[0] = this::loadAuditionSubmits;
                    }


                    // An empty contest list adds a Contest error row with the redirect action and
                    // goes on to audition.
                    if (contestSubmitList.isEmpty()) {
                        SubmitViewModel.Error error = new SubmitViewModel.Error("Contest", "No Reviews to display. Submit your performance to get feedback from our expert panel of teachers.","Take to Curriculum", 1);
                        SubmitViewModel submitViewModel = new SubmitViewModel(null,null,null,null,null,null,false,error);
                        submitViewModels.add(submitViewModel);
                        runnableArray[0] = this::loadAuditionSubmits;
                        return item;
                    }

                    for (ContestSubmitResponse.Submit submit : contestSubmitList) {
                        String timeStamp = DateUtils.parseTimeStamp(submit.getAttemptTime());
                        // Contest rows use the fixed title "Contest" where curriculum rows use the
                        // stage name.
                        SubmitViewModel submitViewModel = new SubmitViewModel("Contest",submit.getReviewTypeName(), timeStamp, submit.getSongTitle(), submit.getComment(), submit.getReviewUrl(), submit.isReviewed(),null);
                        submitViewModels.add(submitViewModel);
                    }
                    runnableArray[0] = this::loadAuditionSubmits;
                    return item;
                })
                .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .subscribe(item -> {
                    if (runnableArray[0] != null) runnableArray[0].run();
                }, error -> {
                    SubmitViewModel.Error errorViewModel = new SubmitViewModel.Error("Contest",  "Getting review failed - " + ErrorUtils.getErrorCode(error), "Retry", 0);
                    SubmitViewModel submitViewModel = new SubmitViewModel(null, null, null, null, null, null,false,errorViewModel);
                    submitViewModels.add(submitViewModel);
                    loadAuditionSubmits();
                }));
    }

    @Override
    public void onClickErrorAction(int errorAction) {
        // Code 0 reloads the whole chain from curriculum and code 1 sends the user to their
        // current place in the course. The error rows and views in this class only ever pass 0 or
        // 1.
        switch (errorAction) {
            case 0:
                loadCurriculumSubmits();
                break;
            case 1:
                redirectUser();
                break;
            default:
                throw new IllegalArgumentException("Invalid Error Type");
        }
    }


    /**
     * Last step of the chain: it appends audition rows and is the only place the combined list is
     * handed to the view.
     */
    private void loadAuditionSubmits() {
        Runnable[] runnableArray = {null};
        getCompositeDisposable().add(Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                .map(item -> {
                    AuditionSubmitResponse auditionSubmits = getInteractor().loadAuditionSubmits();
                    auditionSubmitList = auditionSubmits.getSubmits();

                    // When all three sections are empty, one full-screen error replaces the list,
                    // so the section error rows built earlier are never shown.
                    if (curriculumSubmitList.isEmpty() && contestSubmitList.isEmpty() && auditionSubmitList.isEmpty()) {
                        runnableArray[0] = () -> getView().renderErrorView("No Reviews to display. Submit your performance to get feedback from our expert panel of teachers.", "Take to Curriculum", 1);
                        return item;
                    }


                    // One empty section among others still shows the list, with an Audition error
                    // row at the end.
                    if (auditionSubmitList.isEmpty()) {
                        SubmitViewModel.Error errorViewModel = new SubmitViewModel.Error("Audition",  "No Reviews to display. Submit your performance to get feedback from our expert panel of teachers.","Take to Curriculum", 1);
                        SubmitViewModel submitViewModel = new SubmitViewModel(null, null, null, null, null, null, false,errorViewModel);
                        submitViewModels.add(submitViewModel);
                        runnableArray[0] = () -> getView().onLoadSubmitList(submitViewModels);
                        return item;
                    }


                    for (AuditionSubmitResponse.Submit submit : auditionSubmitList) {
                        String timeStamp = DateUtils.parseTimeStamp(submit.getAttemptTime());
                        SubmitViewModel submitViewModel = new SubmitViewModel("Audition",submit.getReviewTypeName(), timeStamp, submit.getSongTitle(), submit.getComment(), submit.getReviewUrl(), submit.isReviewed(),null);
                        submitViewModels.add(submitViewModel);
                    }
                    // The list is passed only after every audition row has been added.
                    runnableArray[0] = () -> getView().onLoadSubmitList(submitViewModels);
                    return item;
                })
                .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .subscribe(item -> {
                    if (runnableArray[0] != null) runnableArray[0].run();
                }, error -> {
                    SubmitViewModel.Error errorViewModel = new SubmitViewModel.Error("Audition",  "Getting review failed - " + ErrorUtils.getErrorCode(error), "Retry", 0);
                    SubmitViewModel submitViewModel = new SubmitViewModel(null, null, null, null, null, null,false,errorViewModel);
                    submitViewModels.add(submitViewModel);
                    getView().onLoadSubmitList(submitViewModels);
                }));
    }

    private boolean isLoggedIn(User user) {
        // Only userType 1 counts as not logged in; every other value counts as logged in.
        return user.getUserType() != 1;
    }

    /**
     * Picks the screen from the user's progress: with no current stage, the stage screen for the
     * current school; with a stage but no grade, the grade screen for that stage; otherwise the
     * level screen for the current curriculum id. With no progress at all, nothing opens.
     */
    private void redirectUser() {
        Runnable[] runnableArray = {null};
        getCompositeDisposable().add(Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                .map(item -> {
                    // A missing user throws inside map, which sends the failure to
                    // handleSystemError instead of opening a screen.
                    User user = Objects.requireNonNull(getInteractor().getUser());

                    UserProgress userProgress = user.getCurrentUserProgress();
                    if (userProgress != null) {
                        UserStage userStage = userProgress.getCurrentStage();
                        if (userStage == null) {
                            String schoolId = userProgress.getCurrentUserSchool().getSchool().getId();
                            runnableArray[0] = () -> getView().openStageScreen(schoolId);
                            return item;
                        }

                        if (userProgress.getCurrentGrade() == null) {
                            String stageId = userStage.getStage().getId();
                            runnableArray[0] = () -> getView().openGradeScreen(stageId);
                            return item;
                        }
                        Long currCurriculumId = userProgress.getCurrentCurriculumId();
                         runnableArray[0] = () -> getView().openLevelScreen(currCurriculumId);
                    }
                    return item;
                }).compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .subscribe(item -> {
                    if (runnableArray[0] != null) runnableArray[0].run();
                }, error -> {
                    // Lookup failures are reported to the view as a system error carrying the
                    // extracted error code.
                    getView().handleSystemError(ErrorUtils.getErrorCode(error));
                }));
    }

}
