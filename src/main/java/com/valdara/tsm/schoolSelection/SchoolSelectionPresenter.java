/*
 * Drives the school selection screen: it loads the school list, tracks whether a school, the
 * contest or the audition is picked, shows a matching teacher message, and on entry creates any
 * missing user-school, progress and stage records before opening a screen. Selection state lives
 * in the position field and the two flags, and processTM reads all three to pick one of three
 * messages. Any path that reads schools needs loadSchools to have delivered a list first. Entering
 * a school runs updateSchool, and if there is no current stage or it is completed, the next stage
 * and its first grade and level are stored.
 */
package com.valdara.tsm.schoolSelection;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;

import com.valdara.tsm.data.db.model.Grade;
import com.valdara.tsm.data.db.model.Level;
import com.valdara.tsm.data.db.model.School;
import com.valdara.tsm.data.db.model.Stage;
import com.valdara.tsm.data.db.model.User;
import com.valdara.tsm.data.db.model.UserProgress;
import com.valdara.tsm.data.db.model.UserSchool;
import com.valdara.tsm.data.db.model.UserStage;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerPresenter;
import com.valdara.tsm.utils.schedulers.BaseSchedulerProvider;

import hu.akarnokd.rxjava2.operators.FlowableTransformers;

import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

public class SchoolSelectionPresenter<V extends SchoolSelectionContract.View,
        I extends SchoolSelectionContract.Interactor>
        extends BaseMvpNavigationDrawerPresenter<
        SchoolSelectionContract.View,
        SchoolSelectionContract.Interactor
        >
        implements SchoolSelectionContract.Presenter<SchoolSelectionContract.View, SchoolSelectionContract.Interactor> {

    private static final String TAG_LOG = "SchoolSelectionPres";

    /**
     * Index into schools of the picked school, or -1 when nothing or the contest is picked;
     * auditionSelected sets it to 2, which getTMForCurrentSchool reads as the audition.
     */
    private int currentSelectedSchoolPosition = -1;
    /**
     * Set only by contestSelected and auditionSelected, and cleared by schoolSelected; on entry
     * the contest flag is checked before the audition flag, and both before any school.
     */
    private boolean isContestSelected;
    private boolean isAuditionSelected;
    private List<School> schools;

    /**
     * Filled by updateSchool for the picked school; currentUserStage is reassigned again while a
     * stage is inserted.
     */
    private UserSchool currentUserSchool;
    private UserProgress currentSchoolUserProgress;
    private UserStage currentUserStage;

    /**
     * Bold spans mark the three choices; SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended next to them
     * unstyled.
     */
    private final SpannableStringBuilder TM_DEFAULT = (new SpannableStringBuilder("Hi! Welcome onboard. Choose a "))
            .append("school", new StyleSpan(Typeface.BOLD), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE).append(",")
            .append(" audition", new StyleSpan(Typeface.BOLD), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE).append(" or ")
            .append("contest", new StyleSpan(Typeface.BOLD), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
            .append(" to continue.");

    private final SpannableStringBuilder TM_CONTEST = (new SpannableStringBuilder("Continue to "))
            .append(" Contests ", new StyleSpan(Typeface.BOLD), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
            .append("to check out current contests");

    @Inject
    public SchoolSelectionPresenter(SchoolSelectionContract.View view,
                                    SchoolSelectionContract.Interactor interactor,
                                    BaseSchedulerProvider scheduler) {
        super(view, interactor, scheduler);
    }

    @Override
    public void loadSchools() {

        // The valve holds emissions while it is closed, with its starting state taken from
        // isViewSubscribed(); each emission replaces the whole schools list.
        getCompositeDisposable().add(getInteractor().getSchools()
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                .subscribe(schoolsList -> {
                    getView().showSchoolsAndContest();
                    processTM();
                    schools = schoolsList;
                }));
    }

    @Override
    public void schoolSelected(int position) {

        // View positions are one ahead of the list, so view position 1 maps to schools index 0.
        position -= 1;

        // Picking the already selected school again returns early, so the message and options are
        // not redrawn.
        if (currentSelectedSchoolPosition == position)
            return;

        currentSelectedSchoolPosition = position;
        isContestSelected = false;
        isAuditionSelected = false;

        processTM();
        getView().showSchoolOptions();
    }

    @Override
    public void loadCurrentSelectedSchoolInfo() {

        if (!canSchoolBeEntered(currentSelectedSchoolPosition)) {
            getView().comingSoonMsg();
            return;
        }

        updateSchool();
        getView().openSchoolInfo(currentUserSchool.getSchoolId());
    }

    @Override
    public void loadCurrentSelectedSchoolCurriculum() {

        // The contest and audition branches skip the school checks and record writes below.
        if (isContestSelected) {
            openContest();
            return;
        }
        if (isAuditionSelected) {
            openAudition();
            return;
        }

        if (!canSchoolBeEntered(currentSelectedSchoolPosition)) {
            getView().comingSoonMsg();
            return;
        }

        updateSchool();

        // Read twice because checkNextEligibleStageAndInsertStage stores a new current stage id on
        // the progress; the second read picks up the stage just entered.
        currentUserStage = currentSchoolUserProgress.getCurrentStage();

        if (currentUserStage == null || currentUserStage.getIsCompleted())
            checkNextEligibleStageAndInsertStage();

        currentUserStage = currentSchoolUserProgress.getCurrentStage();

        // A stage that is not yet available opens the school info screen instead of the
        // curriculum.
        if (currentUserStage.getStage().getIsAvailable())
            getView().openSchoolCurriculum(currentUserStage.getStageId());
        else
            getView().openSchoolInfo(currentUserSchool.getSchoolId());
    }

    @Override
    public void contestSelected() {
        currentSelectedSchoolPosition = -1;
        isContestSelected = true;
        processTM();
        getView().showContestOptions();
    }

    @Override
    public void auditionSelected() {
        // the audition is treated as the selection at position 2
        currentSelectedSchoolPosition = 2;
        isAuditionSelected = true;
        processTM();
        getView().showAuditionOption();
    }

    private boolean canSchoolBeEntered(int position) {
        // The short-circuit keeps get from running past the end; e.g. position 3 with three
        // schools returns false and the caller shows the coming-soon message.
        return position < schools.size() && schools.get(position).getIsAvailable();
    }

    private void processTM() {

        // Nothing picked gives the welcome text, a school or the audition gives
        // getTMForCurrentSchool, and a contest pick gives the contest text whatever the position.
        if (currentSelectedSchoolPosition == -1 && !isContestSelected) {

            startActionWhenViewIsReady(() -> getView().showTeacherMessage(TM_DEFAULT));

        } else if (currentSelectedSchoolPosition != -1 && !isContestSelected) {

            startActionWhenViewIsReady(() -> getView().showTeacherMessage(getTMForCurrentSchool()));

        } else {

            startActionWhenViewIsReady(() -> getView().showTeacherMessage(TM_CONTEST));
        }
    }

    private SpannableStringBuilder getTMForCurrentSchool() {

        String schoolName;
        SpannableStringBuilder tmForCurrentSchool;

        // Position 2 yields the audition wording without reading schools; any other position needs
        // a valid index for the display name.
        if (currentSelectedSchoolPosition == 2) {
            schoolName = "TSM Audition";
            tmForCurrentSchool = (new SpannableStringBuilder("Continue to "))
                    .append(" " + schoolName + " ", new StyleSpan(Typeface.BOLD), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
                    .append("to submit a scholarship audition to True School");
        } else {
            schoolName = schools.get(currentSelectedSchoolPosition).getDisplayName();
            tmForCurrentSchool = (new SpannableStringBuilder("Start the "))
                    .append(schoolName, new StyleSpan(Typeface.BOLD), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
                    .append(" Curriculum or tap ")
                    .append("info", new StyleSpan(Typeface.BOLD), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
                    .append(" to see more details");
        }

        return tmForCurrentSchool;
    }

    private void updateSchool() {
        // Each record is written only when absent: first the user-school, then a progress for it,
        // then the user is pointed at that progress.
        School currentSchool = schools.get(currentSelectedSchoolPosition);

        currentUserSchool = currentSchool.getUserSchool();

        if (currentUserSchool == null) {
            currentUserSchool = new UserSchool();
            currentUserSchool.setSchoolId(currentSchool.getId());
            getInteractor().insertUserSchool(currentUserSchool);
        }

        currentSchoolUserProgress = getInteractor().getUserProgress(currentUserSchool.getId());

        if (currentSchoolUserProgress == null) {
            currentSchoolUserProgress = new UserProgress();
            currentSchoolUserProgress.setCurrentUserSchoolId(currentUserSchool.getId());
            getInteractor().upsertUserProgress(currentSchoolUserProgress);
        }

        User user = getInteractor().getUser();
        // requireNonNull throws NullPointerException if the interactor returns no user.
        UserProgress userProgressInUser = Objects.requireNonNull(user).getCurrentUserProgress();

        // Example: the user's progress belongs to user-school 5 but this one to 7, so the user is
        // repointed and saved; with equal ids nothing is written.
        if (userProgressInUser == null || !currentSchoolUserProgress.getCurrentUserSchoolId().equals(userProgressInUser.getCurrentUserSchoolId())) {
            user.setCurrentProgressId(currentSchoolUserProgress.getId());
            getInteractor().updateUser(user);
        }
    }

    private void checkNextEligibleStageAndInsertStage() {

        // Falls back to the school's first stage when the progress names no next stage, which
        // needs at least one stage in the school.
        Stage nextEligibleStage = currentSchoolUserProgress.getNextEligibleStage();

        if (nextEligibleStage == null)
            nextEligibleStage = schools.get(currentSelectedSchoolPosition).getStages().get(0);

        insertStageAndUpdateProgress(nextEligibleStage);
    }

    private void insertStageAndUpdateProgress(Stage nextEligibleStageToEnter) {

        // An existing UserStage is reused; otherwise a new one carrying the user's type is
        // inserted.
        currentUserStage = nextEligibleStageToEnter.getUserStage();

        if (currentUserStage == null) {
            currentUserStage = new UserStage();
            currentUserStage.setStageId(nextEligibleStageToEnter.getId());
            currentUserStage.setUserType(Objects.requireNonNull(getInteractor().getUser()).getUserType());
            getInteractor().insertUserStage(currentUserStage);
        }

        currentSchoolUserProgress.setCurrentUserStageId(currentUserStage.getId());

        List<Stage> allStagesInSelectedSchool = schools.get(currentSelectedSchoolPosition).getStages();

        int totalStages = allStagesInSelectedSchool.size();
        Stage nextEligibleStage = null;

        // The bound totalStages - 1 keeps i + 1 inside the list; e.g. with stages A, B, C and B
        // entered, C becomes next.
        for (int i = 0; i < totalStages - 1; i++) {
            if (allStagesInSelectedSchool.get(i).getId().equals(nextEligibleStageToEnter.getId())) {
                nextEligibleStage = allStagesInSelectedSchool.get(i + 1);
                break;
            }
        }

        // The last stage, or one not in the list, has no next stage; its grade and level are still set.
        if (nextEligibleStage != null) currentSchoolUserProgress.setNextEligibleStageId(nextEligibleStage.getId());

        // Both the grade list and its first grade's level list must be non-empty, or get(0)
        // throws.
        Grade firstGrade = nextEligibleStageToEnter.getGrades().get(0);
        currentSchoolUserProgress.setNextEligibleGradeId(firstGrade.getId());

        Level firstLevel = firstGrade.getLevels().get(0);
        currentSchoolUserProgress.setNextEligibleLevelId(firstLevel.getId());

        // One upsert stores the current stage, next stage, grade and level ids together.
        getInteractor().upsertUserProgress(currentSchoolUserProgress);
    }

    private void openContest() {

        // Without a network only a system message appears and no screen opens; openAudition uses
        // the same check.
        if (!getInteractor().isNetworkConnected()) {
            getView().showSystemMessage("No network found!");
            return;
        }

        getView().openContestsUi();
    }

    private void openAudition() {

        if (!getInteractor().isNetworkConnected()) {
            getView().showSystemMessage("No network found!");
            return;
        }

        getView().openAuditionUI();
    }
}
