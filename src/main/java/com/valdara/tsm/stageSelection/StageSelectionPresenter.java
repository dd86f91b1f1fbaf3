/*
 * Drives the stage selection screen: loads a school's stages, turns them into cells carrying the
 * user's progress, decides which cell to highlight and which teacher to greet with, and handles
 * taps on stage and certificate cells. Database work runs on the io scheduler inside a map step,
 * and results reach the view on the ui scheduler through a valve tied to the view's subscription
 * state. loadStages must run before taps are handled, because it fills stageCells, school and
 * currentUserProgress, which the click, certificate and progress paths read. A UserModified bus
 * event reruns loadStages for the current school.
 */
package com.valdara.tsm.stageSelection;

import com.valdara.tsm.data.db.model.Grade;
import com.valdara.tsm.data.db.model.Level;
import com.valdara.tsm.data.db.model.School;
import com.valdara.tsm.data.db.model.Stage;
import com.valdara.tsm.data.db.model.Teacher;
import com.valdara.tsm.data.db.model.User;
import com.valdara.tsm.data.db.model.UserConfig;
import com.valdara.tsm.data.db.model.UserProgress;
import com.valdara.tsm.data.db.model.UserStage;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerPresenter;
import com.valdara.tsm.utils.AppConstants;
import com.valdara.tsm.utils.BusEvents;
import com.valdara.tsm.utils.schedulers.BaseSchedulerProvider;

import hu.akarnokd.rxjava2.operators.FlowableTransformers;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class StageSelectionPresenter<V extends StageSelectionContract.View,
        I extends StageSelectionContract.Interactor> extends
        BaseMvpNavigationDrawerPresenter<StageSelectionContract.View, StageSelectionContract.Interactor>
        implements StageSelectionContract.Presenter<StageSelectionContract.View, StageSelectionContract.Interactor>{

    private static final String TAG_LOG = StageSelectionPresenter.class.getSimpleName();
    /**
     * Flips to true once the quote has been shown, so the teacher quote appears at most once per
     * presenter even though loadStages can rerun.
     */
    private boolean teacherQuoteShown;
    private School school;
    private @StageSelectionContract.CellType
    int cellType = StageSelectionContract.CellType.INDIAN;
    private StageSelectionContract.StageAdapterContract.Presenter stageAdapterPresenter;
    private List<PresentationModel.StageCell> stageCells;
    private User user;

    private UserProgress currentUserProgress;
    private Teacher teacherToShow;
    private UserConfig notificationConfig;
    /**
     * Index into stageCells of the cell to highlight, or -1 for none.
     */
    private int highLightCellPosition;
    /**
     * Set on every tap. updateUserProgress uses it to find the next cell.
     */
    private int currentlySelectedCellPosition;

    StageSelectionPresenter(StageSelectionContract.View view, StageSelectionContract.Interactor interactor,
                            BaseSchedulerProvider schedulerProvider) {
        super(view, interactor, schedulerProvider);
        // Subscribes to every event type; processEvent filters for the one it handles.
        getBus().register(this, Object.class, this::processEvent);
    }

    @Override
    public void loadStages(String schoolId) {
        getCompositeDisposable().add(Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                .map(o -> {
                    school = getInteractor().getSchool(schoolId);
                    // Case-insensitive substring test: a school named "Western Vocal" gives
                    // WESTERN, and any name without "western" gives INDIAN.
                    if (school.getDisplayName().toLowerCase().contains("western")) {
                        cellType = StageSelectionContract.CellType.WESTERN;
                    } else {
                        cellType = StageSelectionContract.CellType.INDIAN;
                    }

                    prepareStageCells(school.getStages());
                    // Must follow prepareStageCells, because the highlight search scans the
                    // freshly built cells.
                    highLightCellPosition = decideHighLightCellPosition();
                    if (!teacherQuoteShown) {
                        // Assumes the user has current progress; teacherToShow stays null when
                        // there is no current stage, and then no quote is shown.
                        UserStage currentStage = getInteractor().getUser().getCurrentUserProgress().getCurrentStage();
                        if (currentStage != null) {
                            teacherToShow = currentStage.getStage().getTeachers().get(0);
                        }
                    }
                    // The subscription flag is the item carried to the ui step; every other result
                    // travels through fields.
                    return Objects.requireNonNull(getInteractor().getUser()).isSubscriptionActive();
                }).subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                .subscribe(isUserSubscribed -> {
                    getView().setScreenTitle(school.getDisplayName());
                    processTM();
                    getView().showStageCells(cellType, this.stageCells, isUserSubscribed, highLightCellPosition);
                }));
    }

    @Override
    public void changeSchool() {
        showSchoolSelectionUi();
    }

    @Override
    public void stageCellClicked(int position) {
        handleStageCellClicked(position);
    }

    @Override
    public void certificateClicked(int position) {
        // Needs the cell's user stage and its certificate to be present; the position indexes
        // stageCells as built by loadStages.
        PresentationModel.StageCell stageCell = stageCells.get(position);
        getView().showCertificateUi(stageCell.getStage().getDisplayName(), stageCell.getUserStage().getCertificate().getCertificateUrl());
    }

    @Override
    public void goToPreviousUi() {
        showSchoolSelectionUi();
    }

    private void prepareStageCells(List<Stage> stages) {

        int size = stages.size();

        // The first call builds one cell per stage in list order; later calls keep the same cell
        // objects and only refresh their user stage, matching cells to stages by index, so stages
        // must not hold more entries than the cached list.
        if (this.stageCells == null) {
            this.stageCells = new ArrayList<>(size);
            for (int index = 0; index < size; index++) {
                Stage stage = stages.get(index);
                this.stageCells.add(new PresentationModel.StageCell(stage,
                        getInteractor().getUserStage(stage.getId())));
            }
        } else {
            for (int index = 0; index < size; index++) {
                PresentationModel.StageCell cell = this.stageCells.get(index);
                cell.setUserStage(getInteractor().getUserStage(cell.getStage().getId()));
            }
        }
    }

    private int decideHighLightCellPosition() {

        if (user == null) {
            user = Objects.requireNonNull(getInteractor().getUser());
        }

        currentUserProgress = user.getCurrentUserProgress();

        // No current stage or no next eligible stage means there is nothing to highlight.
        if (currentUserProgress.getCurrentUserStageId() == null || currentUserProgress.getNextEligibleStageId() == null) {
            return -1;
        }

        UserStage currentUserStage = currentUserProgress.getCurrentStage();
        // The next stage is only highlighted once the current one is completed.
        if (!currentUserStage.getIsCompleted()) {
            return -1;
        }

        String nextEligibleStageId = currentUserProgress.getNextEligibleStageId();
        int size = stageCells.size();

        // Linear search by id: if the third cell's stage id equals nextEligibleStageId, the result
        // is 2.
        for (int i = 0; i < size; i++) {
            PresentationModel.StageCell stageCell = stageCells.get(i);
            if (stageCell.getStage().getId().equals(nextEligibleStageId)) {
                return i;
            }
        }

        return -1;

    }

    private void handleStageCellClicked(int position) {

        // One-element array so the io-thread map can hand the chosen UI action to the ui-thread
        // subscriber, since a lambda cannot assign a captured local.
        final Runnable[] uiRunnable = {null};

        getCompositeDisposable().add(Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                .map(o -> {
                    PresentationModel.StageCell stageCell = stageCells.get(position);
                    currentlySelectedCellPosition = position;
                    Stage stage = stageCell.getStage();
                    // Orders start at 1, so this is the order of the previous stage
                    int previousStageOrder = stage.getOrder() - 1;
                    String schoolId = stage.getSchoolId();
                    if (!stage.getIsAvailable()) {
                        uiRunnable[0] = () -> getView().showSystemMessage("Coming soon.....");
                        return o;
                    }
                    // The first stage (order 1 gives 0 here) or a stage the user has already
                    // entered opens without checking its predecessor.
                    if (previousStageOrder == 0 || stageCell.getUserStage() != null) {
                        upsertStageAndUpdateProgress(stageCell);
                        uiRunnable[0] = () -> getView().showStageUi(stage);
                        return o;
                    }
                    // For a stage of order 3 this fetches the order-2 stage of the same school;
                    // the tapped stage opens only if that stage's user stage exists and is
                    // completed.
                    Stage previousStage = getInteractor().getPreviousStage(schoolId, previousStageOrder);
                    UserStage userStage = previousStage.getUserStage();

                    if (userStage != null && userStage.getIsCompleted()) {
                        upsertStageAndUpdateProgress(stageCell);
                        uiRunnable[0] = () -> getView().showStageUi(stage);
                    } else {
                        uiRunnable[0] = () -> getView().showSystemMessage("Please complete previous stage.");
                    }
                    return o;
                }).compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .subscribe(o -> {
                    if (uiRunnable[0] != null) {
                        uiRunnable[0].run();
                    }
                }));
    }

    private void upsertStageAndUpdateProgress(PresentationModel.StageCell stageCell) {
        // Reads the user stage from the Stage, not from the cell; when it is absent a new one is
        // inserted and stored on the cell so later taps see it.
        UserStage userStage = stageCell.getStage().getUserStage();
        if (userStage == null) {
            userStage = insertUserStage(stageCell.getStage());
            stageCell.setUserStage(userStage);
        }
        updateUserProgress(userStage);
    }

    private void updateUserProgress(UserStage userStage) {
        if (userStage.getId().equals(currentUserProgress.getCurrentUserStageId())) {
            return;
        }
        currentUserProgress.setCurrentUserStageId(userStage.getId());
        // Only an unfinished stage moves the next-eligible pointers; for a completed stage just
        // the current stage id changes before the save.
        if (!userStage.getIsCompleted()) {
            int maxIndex = this.stageCells.size() - 1;
            // Tapping cell 1 of 4 makes cell 2's stage next eligible; tapping the last cell leaves
            // the old next-eligible stage in place.
            Stage nextStage = (currentlySelectedCellPosition < maxIndex) ?
                    this.stageCells.get(currentlySelectedCellPosition + 1).getStage() : null;
            if (nextStage != null) {
                currentUserProgress.setNextEligibleStageId(nextStage.getId());
            }
            // Takes the first grade and its first level, so the stage needs at least one grade
            // that has at least one level.
            Grade grade = userStage.getStage().getGrades().get(0);
            currentUserProgress.setNextEligibleGradeId(grade.getId());
            Level level = grade.getLevels().get(0);
            currentUserProgress.setNextEligibleLevelId(level.getId());
        }
        // currentUserProgress comes from decideHighLightCellPosition, so this path depends on an
        // earlier loadStages.
        getInteractor().upsertUserProgress(currentUserProgress);

    }

    private UserStage insertUserStage(Stage stage) {
        UserStage userStage = new UserStage();
        userStage.setStageId(stage.getId());
        // The record starts with just the stage id and the user's type, and is returned so the
        // caller can attach it to the cell.
        userStage.setUserType(getInteractor().getUser().getUserType());
        getInteractor().insertUserStage(userStage);
        return userStage;
    }

    private void processTM() {
        // The quote needs a teacher and is shown once; the message below is refreshed on every
        // load.
        if (!teacherQuoteShown && teacherToShow != null) {
            getView().showTeacherQuote(teacherToShow.getProfileImageUrl(), canPlayNotificationSound());
            teacherQuoteShown = true;
        }

        getView().showTeacherMessage(getTeacherMessage());
    }

    private void processEvent(Object event) {
        getCompositeDisposable().add(Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                .map(o -> {
                    // Every bus event takes this io round trip, but only UserModified reloads,
                    // using the school from the last loadStages.
                    if (event instanceof BusEvents.DBEvents.UserModified) {
                        loadStages(school.getId());
                    }
                    return o;
                })
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                .subscribe(o -> {
                }));
    }

    private void showSchoolSelectionUi() {
        // The previous UI is shown before the school selection UI; changeSchool and goToPreviousUi
        // share this order.
        getView().showPreviousUi();
        getView().showSchoolUi();
    }

    private boolean canPlayNotificationSound() {
        if (notificationConfig == null) {
            notificationConfig = getInteractor().getUserConfig("notification_sound_on");
        }
        // A missing setting counts as sound on and is queried again next time; a stored value
        // allows sound only when it parses as "true", ignoring case.
        return notificationConfig == null || Boolean.parseBoolean(notificationConfig.getValue());
    }

    private String getTeacherMessage() {
        String message;
        message = "Here is the Overview of " + school.getDisplayName() + " Music Curriculum.";
        // With school "X" and no highlight, the message is just the overview sentence; with a
        // highlight it gains " Enter stage " and that cell's stage name.
        if (highLightCellPosition == -1) {
            return message;
        }
        message += " Enter stage " + stageCells.get(highLightCellPosition).getStage().getDisplayName();
        return message;
    }
}
