/*
 * Provides the shared presenter behaviour for screens with a navigation area: profile and teacher
 * shortcuts, credit display, a profile image load and a set of helpers that mark a whole level as
 * passed. The constructor registers a bus listener and starts the profile load. Each background
 * stream computes on the io scheduler, delivers on the UI scheduler and waits behind the valve
 * from BasePresenter until the view is subscribed. The level-clearing helpers write Score and
 * attempt records through the interactor, mark songs and lessons completed, and then recount the
 * curriculum's progression from those completed flags.
 */
package com.valdara.tsm.base;

import android.text.TextUtils;

import com.valdara.tsm.data.db.model.Curriculum;
import com.valdara.tsm.data.db.model.EarTrainingQuestionMapping;
import com.valdara.tsm.data.db.model.EarTrainingQuestionOptionMapping;
import com.valdara.tsm.data.db.model.LessonEarTrainingMapping;
import com.valdara.tsm.data.db.model.LessonTechniqueMapping;
import com.valdara.tsm.data.db.model.LessonTheoryMapping;
import com.valdara.tsm.data.db.model.Level;
import com.valdara.tsm.data.db.model.Score;
import com.valdara.tsm.data.db.model.SightReadingGroup;
import com.valdara.tsm.data.db.model.SongScoringInfo;
import com.valdara.tsm.data.db.model.TheoryOption;
import com.valdara.tsm.data.db.model.TheoryQuestionMapping;
import com.valdara.tsm.data.db.model.User;
import com.valdara.tsm.data.db.model.UserEarTraining;
import com.valdara.tsm.data.db.model.UserEarTrainingAttempt;
import com.valdara.tsm.data.db.model.UserEarTrainingQuestionAttempt;
import com.valdara.tsm.data.db.model.UserExercise;
import com.valdara.tsm.data.db.model.UserLesson;
import com.valdara.tsm.data.db.model.UserProgress;
import com.valdara.tsm.data.db.model.UserSchool;
import com.valdara.tsm.data.db.model.UserSightReading;
import com.valdara.tsm.data.db.model.UserSightReadingGroup;
import com.valdara.tsm.data.db.model.UserSong;
import com.valdara.tsm.data.db.model.UserSongPractice;
import com.valdara.tsm.data.db.model.UserTechnique;
import com.valdara.tsm.data.db.model.UserTheory;
import com.valdara.tsm.data.db.model.UserTheoryAttempt;
import com.valdara.tsm.data.db.model.UserTheoryQuestionsAttempt;
import com.valdara.tsm.utils.AndroidFrameworkUtils;
import com.valdara.tsm.utils.AppConstants;
import com.valdara.tsm.utils.BusEvents;
import com.valdara.tsm.utils.CreditUtil;
import com.valdara.tsm.utils.ErrorUtils;
import com.valdara.tsm.utils.schedulers.BaseSchedulerProvider;

import hu.akarnokd.rxjava2.operators.FlowableTransformers;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Subclasses supply the view and interactor types. Every stream started here is added to the
 * shared composite disposable, so destroy() in BasePresenter cancels any that are still pending.
 */
public abstract class BaseNavigationPresenter<V extends MvpNavigationView, I extends MvpNavigationInteractor> extends BasePresenter<V, I> implements MvpNavigationPresenter<V, I> {

    private static final String TAG = BaseNavigationPresenter.class.getSimpleName();

    public BaseNavigationPresenter(V view, I interactor, BaseSchedulerProvider scheduler) {
        super(view, interactor, scheduler);

        // Registering for Object.class sends every bus event to processEvents, which acts only on
        // UserModified. Because this happens in the constructor, credit updates arrive from
        // creation until destroy() unregisters the presenter.
        getBus().register(this, Object.class, BaseNavigationPresenter.this::processEvents);

        // This runs while the view is not yet subscribed, so the valve starts closed and the
        // profile image is pushed only after subscribe() opens it.
        loadUserProfile();
    }

    @Override
    public void goToPreviousUi() {
        getView().showPreviousUi();
    }

    @Override
    public void openNavigationUi() {
        getView().showNavigationUi();
    }

    @Override
    public void openUserProfile() {
        // TextUtils.isEmpty treats null and "" alike, so any missing link between user, progress
        // and school shows the prompt instead of the profile.
        String schoolId = getCurrentSchoolId();
        if (!TextUtils.isEmpty(schoolId)) {
            getView().showUserProfile(schoolId);
        } else {
            getView().showSystemMessage("Please select school.");
        }
    }

    @Override
    public void openMyTeacher() {
        // Uses the same school check as openUserProfile: the teacher screen opens only when a
        // current school id is present.
        String schoolId = getCurrentSchoolId();
        if (!TextUtils.isEmpty(schoolId)) {
            getView().openMyTeacher();
        } else {
            getView().showSystemMessage("Please select school.");
        }
    }

    @Override
    public void clearCurrentLevel() {
        // In this class the call always throws a RuntimeException, so callers get that exception
        // unless a subclass overrides the method.
        throw new RuntimeException("Unauthorized clear level execution");
    }

    @Override
    public void loadCredit() {
        getCompositeDisposable().add(
                Flowable
                        .just(AppConstants.EMPTY_FLOWABLE_ITEM)
                        .map(s -> {
                            // A missing user and a null credit score both show as 0 credit.
                            final Long credit = getInteractor().getUser() != null ? getInteractor().getUser().getCreditScore() != null ?
                                    getInteractor().getUser().getCreditScore() : 0 : (long) 0;
                            return CreditUtil.formatCredit(credit);
                        })
                        .subscribeOn(getScheduler().io())
                        .observeOn(getScheduler().ui())
                        .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                        .subscribe(
                                credit -> getView().displayCredit(credit),
                                throwable -> getView().handleSystemError(ErrorUtils.getErrorCode(throwable))
                        )
        );
    }

    /**
     * Walks from user to current progress to current school and returns null at the first missing
     * link. Once a UserSchool exists, its school is read without a null check.
     */
    private String getCurrentSchoolId() {
        String schoolId = null;
        final User user = getInteractor().getUser();
        if (user == null) return null;
        final UserProgress userProgress = user.getCurrentUserProgress();
        if (userProgress == null) return null;
        final UserSchool userSchool = userProgress.getCurrentUserSchool();
        if (userSchool == null) return null;
        schoolId = userSchool.getSchool().getId();
        return schoolId;
    }

    /**
     * Marks every unfinished song and lesson of the current curriculum as passed and reports the
     * outcome in message[0], a one-element array the caller reads afterwards. The object argument
     * is returned unchanged. A curriculum whose certificate is already generated is not touched.
     */
    private Object doClearCurrentLevel(final String[] message, final Object object) throws Exception {
        final UserProgress userProgress = Objects.requireNonNull(getInteractor().getUser()).getCurrentUserProgress();
        if (userProgress != null && userProgress.getCurrentCurriculum() != null) {
            final Curriculum curriculum = userProgress.getCurrentCurriculum();
            if (curriculum.getIsCertificateGenerated()) {
                message[0] = "Current level is already completed";
            } else {
                // The song arrays may be null, and updateScoreToClearSong itself skips null
                // entries and songs that are already completed.
                final UserSong[] coreSongs = curriculum.getCoreSongs();
                if (coreSongs != null) {
                    for (UserSong userSong : coreSongs) {
                        updateScoreToClearSong(userSong);
                    }
                }
                final UserSong[] popSongs = curriculum.getPopSongs();
                if (popSongs != null) {
                    for (UserSong userSong : popSongs) {
                        updateScoreToClearSong(userSong);
                    }
                }
                final List<UserLesson> lessons = curriculum.getUserLessons();
                for (UserLesson userLesson : lessons) {
                    updateScoreToClearLesson(userLesson);
                }
                // Progression is recounted only after all songs and lessons are written, because
                // it counts their isCompleted flags. The success message depends on that recount
                // having set the curriculum completed.
                checkAndUpdateProgression(curriculum);
                if (curriculum.getIsCompleted()) {
                    message[0] = "Level Cleared successfully";
                } else {
                    message[0] = "Oops.. Something went wrong";
                }
            }
        } else {
            message[0] = "Please enter a level to clear";
        }
        return object;
    }

    /**
     * The dialog is dismissed before the message is shown, so it closes on success as well as on
     * error.
     */
    private void onClearCurrentLevelSuccess(final AndroidFrameworkUtils.MvpProgressDialog progressDialog, final String[] message, final Object object) throws Exception {
        progressDialog.dismiss();
        getView().showSystemMessage(message[0]);
    }

    private void onClearCurrentLevelError(final AndroidFrameworkUtils.MvpProgressDialog progressDialog, final Throwable throwable) throws Exception {
        progressDialog.dismiss();
        getView().handleSystemError(ErrorUtils.getErrorCode(throwable));
    }

    /**
     * Gives an unfinished song passing scores at its level's thresholds. Required songs use the
     * required-song rules; every other song uses the popular-song rules.
     */
    private void updateScoreToClearSong(UserSong userSong) {
        if (userSong == null) {
            return;
        }

        if (userSong.getIsCompleted()) {
            return;
        }

        final Level level = userSong.getCurriculum().getLevel();
        SongScoringInfo songScoringInfo;
        if (userSong.getIsRequiredSong()) {
            songScoringInfo = level.getRequiredSongScoringInfo();
        } else {
            songScoringInfo = level.getPopularSongScoringInfo();
        }
        // When practice is mandatory, each unfinished practice gets a type 2 score at the practice
        // threshold. Completed practices keep their own scores.
        if (songScoringInfo.getIsPracticeMandatory()) {
            for (UserSongPractice userSongPractice : userSong.getUserSongPractices()) {
                if (userSongPractice.getIsCompleted()) {
                    continue;
                }
                Score score = new Score();
                score.setTotalScore(songScoringInfo.getPracticeThreshold());
                score.setScoreType(2);
                score.setScoreTypeId(userSongPractice.getId());
                getInteractor().insert(score);
                userSongPractice.setIsAttempted(true);
                userSongPractice.setIsCompleted(true);
                // The score's id is read right after insert to link it as the highest score, so
                // the insert must come before this line.
                userSongPractice.setHighestScoreId(score.getId());
                getInteractor().update(userSongPractice);
            }
        }
        // The song itself gets a type 1 score, with total, tune, timing and lesson parts all set
        // to the song threshold.
        Score score = new Score();
        score.setTotalScore(songScoringInfo.getSongThreshold());
        score.setTuneScore(songScoringInfo.getSongThreshold());
        score.setTimingScore(songScoringInfo.getSongThreshold());
        score.setLessonScore(songScoringInfo.getSongThreshold());
        score.setScoreType(1);
        score.setScoreTypeId(userSong.getId());
        getInteractor().insert(score);
        // Stores the integer mean of the two thresholds. For example, practice 60 and song 85 give
        // (60 + 85) / 2 = 72. The same formula runs whether or not practice is mandatory.
        userSong.setTotalScore((songScoringInfo.getPracticeThreshold() + songScoringInfo.getSongThreshold()) / 2);
        userSong.setIsAttempted(true);
        userSong.setIsCompleted(true);
        userSong.setHighestScoreId(score.getId());
        getInteractor().update(userSong);
    }

    /**
     * A full clear needs a level with purchase type 1 or an active subscription. Otherwise only
     * the lesson's first exercise is cleared, and the lesson itself stays incomplete.
     */
    private void updateScoreToClearLesson(UserLesson userLesson) {
        if (userLesson.getIsCompleted()) {
            return;
        }
        final UserProgress userProgress = Objects.requireNonNull(getInteractor().getUser()).getCurrentUserProgress();
        userProgress.getCurrentStage();
        boolean isPlus = userProgress.getCurrentCurriculum().getLevel().getSubscriptionPurchaseType() == 1;
        boolean isHobby = getInteractor().getUser().isSubscriptionActive();
        if (isPlus || isHobby) {
            // Each complete* helper returns early for exercises already completed, so existing
            // scores and attempts are kept.
            for (UserTechnique userTechnique : userLesson.getUserTechniques()) {
                completeUserTechnique(userTechnique);
            }
            for (UserTheory userTheory : userLesson.getUserTheories()) {
                completeUserTheory(userTheory);
            }
            for (UserEarTraining userEarTraining : userLesson.getUserEarTrainings()) {
                completeUserEarTraining(userEarTraining);
            }
            for (UserSightReadingGroup userSightReadingGroup : userLesson.getUserSightReadingGroups()) {
                completeUserSightReadingGroup(userSightReadingGroup);
            }
            // Only this branch marks the lesson completed and saves it.
            userLesson.setIsCompleted(true);
            getInteractor().update(userLesson);
        } else {
            // Without access only the first exercise of the lesson is cleared
            final List<UserExercise> list = new ArrayList<>();
            list.addAll(userLesson.getUserTechniques());
            list.addAll(userLesson.getUserEarTrainings());
            list.addAll(userLesson.getUserTheories());
            list.addAll(userLesson.getUserSightReadingGroups());
            // Merges all four exercise kinds and sorts them by lesson exercise order, ascending.
            // For orders 3, 1 and 2, list.get(0) is the exercise with order 1.
            Collections.sort(list, (userExerciseX, userExerciseY) -> userExerciseX.getLessonExercise().getOrder() - userExerciseY.getLessonExercise().getOrder());
            final UserExercise userExercise = list.get(0);
            // Type 1 is technique, 2 is theory, 3 is ear training and 5 is sight reading. Any
            // other type matches no case and clears nothing.
            switch (userExercise.getType()) {
                case 1:
                    completeUserTechnique((UserTechnique) userExercise);
                    break;
                case 2:
                    completeUserTheory((UserTheory) userExercise);
                    break;
                case 3:
                    completeUserEarTraining((UserEarTraining) userExercise);
                    break;
                case 5:
                    completeUserSightReadingGroup((UserSightReadingGroup) userExercise);
                    break;
            }
        }
    }

    /**
     * Counts completed songs and completed lessons as progression steps, and saves the curriculum
     * only when that count differs from the stored one.
     */
    private void checkAndUpdateProgression(Curriculum curriculum) {
        boolean updateCurriculum = false;
        int completedSteps = 0;

        completedSteps += getCompletedCount(curriculum.getCoreSongs());
        completedSteps += getCompletedCount(curriculum.getPopSongs());

        for (UserLesson userLesson : curriculum.getUserLessons()) {
            if (userLesson.getIsCompleted()) {
                completedSteps++;
            }
        }

        // For example, 4 completed songs and 2 completed lessons give 6 steps. If the stored count
        // is 4, the curriculum is updated, and with 6 steps required it is also marked completed.
        if (curriculum.getProgressionStepsCompleted() != completedSteps) {
            curriculum.setProgressionStepsCompleted(completedSteps);
            final User user = Objects.requireNonNull(getInteractor().getUser());
            final boolean isHobby = user.isSubscriptionActive();
            final Level level = curriculum.getLevel();
            // An active subscription selects the academic step count. Otherwise, user type 1
            // selects the guest count and any other type selects the hobby count.
            int totalStepsRequired = isHobby ? level.getAcademicProgressionSteps() : user.getUserType() == 1 ? level.getGuestProgressionSteps() : level.getHobbyProgressionSteps();
            // isCompleted is only ever set true here; a count that drops below the requirement
            // does not clear it.
            if (completedSteps >= totalStepsRequired) {
                curriculum.setIsCompleted(true);
            }
            updateCurriculum = true;
        }
        if (updateCurriculum) {
            getInteractor().update(curriculum);
        }
    }

    /**
     * A null array counts as 0 and null entries are skipped, so partly filled song arrays are safe
     * to pass.
     */
    private int getCompletedCount(UserSong[] userSongs) {
        if (userSongs == null) return 0;
        int count = 0;
        for (UserSong userSong : userSongs) {
            if (userSong != null) {
                if (userSong.getIsCompleted()) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Only mandatory or scoreable techniques get a type 3 score at the mapping threshold and are
     * flagged as attempted. Any other technique is just marked completed.
     */
    private void completeUserTechnique(UserTechnique userTechnique) {
        if (userTechnique.getIsCompleted()) {
            return;
        }
        final LessonTechniqueMapping lessonTechniqueMapping = userTechnique.getLessonTechniqueMapping();
        final boolean isMandatory = lessonTechniqueMapping.getIsMandatory();
        final boolean canBeScored = lessonTechniqueMapping.getCanBeScored();
        if (isMandatory || canBeScored) {
            Score score = new Score();
            score.setTotalScore(lessonTechniqueMapping.getThreshold());
            score.setLessonScore(lessonTechniqueMapping.getThreshold());
            score.setScoreType(3);
            score.setScoreTypeId(userTechnique.getId());
            getInteractor().insert(score);
            userTechnique.setHasAttempted(true);
            userTechnique.setHighestScoreId(score.getId());
        }
        userTechnique.setIsCompleted(true);
        getInteractor().update(userTechnique);
    }

    /**
     * For a mandatory theory, records one attempt that answers each question with its correct
     * option and sets the score to 100. A non-mandatory theory is only marked completed.
     */
    private void completeUserTheory(UserTheory userTheory) {
        if (userTheory.getIsCompleted()) {
            return;
        }
        final LessonTheoryMapping lessonTheoryMapping = userTheory.getLessonTheoryMapping();
        final boolean isMandatory = lessonTheoryMapping.getIsMandatory();
        if (isMandatory) {
            UserTheoryAttempt userTheoryAttempt = new UserTheoryAttempt();
            userTheoryAttempt.setUserTheoryId(userTheory.getId());
            // The attempt is inserted first because its id links each question attempt built
            // below.
            getInteractor().insert(userTheoryAttempt);
            final List<TheoryQuestionMapping> questionMappings = lessonTheoryMapping.getTheory().getTheoryQuestionMappings();
            List<UserTheoryQuestionsAttempt> userTheoryQuestionsAttemptList = new ArrayList<>(questionMappings.size());
            for (int i = 0, mappingsSize = questionMappings.size(); i < mappingsSize; i++) {
                final TheoryQuestionMapping theoryQuestionMapping = questionMappings.get(i);
                UserTheoryQuestionsAttempt userTheoryQuestionsAttempt = new UserTheoryQuestionsAttempt();
                userTheoryQuestionsAttempt.setUserTheoryAttemptId(userTheoryAttempt.getId());
                userTheoryQuestionsAttempt.setQuestionId(theoryQuestionMapping.getQuestionId());
                final List<TheoryOption> theoryOptions = theoryQuestionMapping.getTheoryQuestion().getTheoryOptions();
                // The first option flagged as the answer is chosen. A question with no flagged
                // option keeps its option id unset.
                for (TheoryOption theoryOption : theoryOptions) {
                    if (theoryOption.getIsAnswer()) {
                        userTheoryQuestionsAttempt.setOptionId(theoryOption.getId());
                        break;
                    }
                }
                userTheoryQuestionsAttemptList.add(userTheoryQuestionsAttempt);
            }
            // The batch insert is skipped when the theory has no questions.
            if (!userTheoryQuestionsAttemptList.isEmpty()) {
                getInteractor().insertUserTheoryQuestionsAttempts(userTheoryQuestionsAttemptList);
            }
            userTheory.setHasAttempted(true);
            userTheory.setScore(100);
        }
        userTheory.setIsCompleted(true);
        getInteractor().update(userTheory);
    }

    /**
     * Follows the same pattern as completeUserTheory, except the stored option id comes from the
     * mapping's getOptionId rather than from the mapping's own id.
     */
    private void completeUserEarTraining(UserEarTraining userEarTraining) {
        if (userEarTraining.getIsCompleted()) {
            return;
        }
        final LessonEarTrainingMapping lessonEarTrainingMapping = userEarTraining.getLessonEarTrainingMapping();
        final boolean isMandatory = lessonEarTrainingMapping.getIsMandatory();
        if (isMandatory) {
            UserEarTrainingAttempt userEarTrainingAttempt = new UserEarTrainingAttempt();
            userEarTrainingAttempt.setUserEarTrainingId(userEarTraining.getId());
            // Inserted before the question attempts so that getId() is available to link them.
            getInteractor().insert(userEarTrainingAttempt);
            final List<EarTrainingQuestionMapping> questionMappings = lessonEarTrainingMapping.getEarTraining().getEarTrainingQuestionMappings();
            List<UserEarTrainingQuestionAttempt> userEarTrainingQuestionAttemptList = new ArrayList<>(questionMappings.size());
            for (int i = 0, mappingsSize = questionMappings.size(); i < mappingsSize; i++) {
                final EarTrainingQuestionMapping earTrainingQuestionMapping = questionMappings.get(i);
                UserEarTrainingQuestionAttempt userEarTrainingQuestionAttempt = new UserEarTrainingQuestionAttempt();
                userEarTrainingQuestionAttempt.setUserEarTrainingAttemptId(userEarTrainingAttempt.getId());
                userEarTrainingQuestionAttempt.setQuestionId(earTrainingQuestionMapping.getQuestionId());
                final List<EarTrainingQuestionOptionMapping> questionOptionMappings = earTrainingQuestionMapping.getEarTrainingQuestion().getTrainingQuestionOptionMappings();
                for (EarTrainingQuestionOptionMapping questionOptionMapping : questionOptionMappings) {
                    if (questionOptionMapping.getIsAnswer()) {
                        userEarTrainingQuestionAttempt.setOptionId(questionOptionMapping.getOptionId());
                        break;
                    }
                }
                userEarTrainingQuestionAttemptList.add(userEarTrainingQuestionAttempt);
            }
            if (!userEarTrainingQuestionAttemptList.isEmpty()) {
                getInteractor().insertUserEarTrainingQuestionAttempts(userEarTrainingQuestionAttemptList);
            }
            userEarTraining.setHasAttempted(true);
            userEarTraining.setScore(100);
        }
        userEarTraining.setIsCompleted(true);
        getInteractor().update(userEarTraining);
    }

    /**
     * Completes every sight reading in the group and stores the group score as the integer mean
     * over its scoreable readings.
     */
    private void completeUserSightReadingGroup(UserSightReadingGroup userSightReadingGroup) {
        if (userSightReadingGroup.getIsCompleted()) {
            return;
        }
        final SightReadingGroup sightReadingGroup = userSightReadingGroup.getSightReadingGroup();
        int total = 0, count = 0, score = 0;
        for (UserSightReading userSightReading : userSightReadingGroup.getUserSightReadings()) {
            boolean isScoreable, isMandatory;
            // Mapping type 1 uses the group's plain scoring flag, threshold and mandatory flag.
            // Any other type uses the teaching variants.
            if (userSightReading.getGroupSightReadingMapping().getType() == 1) {
                isScoreable = sightReadingGroup.getCanBeScored();
                score = sightReadingGroup.getThreshold();
                isMandatory = sightReadingGroup.getIsMandatory();
            } else {
                isScoreable = sightReadingGroup.getIsTeachingScoreable();
                score = sightReadingGroup.getTeachingThreshold();
                isMandatory = sightReadingGroup.getIsTeachingMandatory();
            }
            if (isMandatory) {
                // A mandatory reading that was already attempted contributes its best score's
                // total. An unattempted one gets a new type 4 score at the threshold.
                if (userSightReading.getHasAttempted()) {
                    score = userSightReading.getHighestScore().getTotalScore();
                } else {
                    Score scoreModel = new Score();
                    scoreModel.setScoreType(4);
                    scoreModel.setTotalScore(score);
                    scoreModel.setTuneScore(score);
                    scoreModel.setTimingScore(score);
                    scoreModel.setScoreTypeId(userSightReading.getId());
                    getInteractor().insert(scoreModel);
                    userSightReading.setHasAttempted(true);
                    userSightReading.setHighestScoreId(scoreModel.getId());
                }
            } else {
                // Non-mandatory readings contribute 0, and if they are scoreable they still count.
                // For example, scores 80 and 0 over two scoreable readings give a group score of
                // 40.
                score = 0;
            }
            if (isScoreable) {
                count++;
                total += score;
            }
            userSightReading.setIsCompleted(true);
            getInteractor().update(userSightReading);
        }
        userSightReadingGroup.setTeachingAttempted(true);
        userSightReadingGroup.setAssignmentAttempted(true);
        userSightReadingGroup.setIsCompleted(true);
        // When no reading is scoreable, count stays 0 and the group score is 0 instead of dividing
        // by zero.
        userSightReadingGroup.setScore(count == 0 ? 0 : total / count);
        getInteractor().update(userSightReadingGroup);
    }

    /**
     * The one-element Runnable array lets the io-thread map step hand a UI action to the
     * subscriber. Guests (user type 1) get no action, so no profile image is loaded for them.
     */
    private void loadUserProfile() {
        final Runnable[] task = new Runnable[1];
        getCompositeDisposable().add(
                Flowable
                        .just(AppConstants.EMPTY_FLOWABLE_ITEM)
                        .map(s -> {
                            final User user = getInteractor().getUser();
                            // With a missing user, requireNonNull raises an error, and the empty
                            // error handler ends the stream without telling the view.
                            final boolean isGuest = Objects.requireNonNull(user).getUserType() == 1;
                            if (isGuest) return s;
                            task[0] = () -> {
                                getView().loadUserProfileImage(user.getProfileUrl(), user.isSubscriptionActive());
                            };
                            return s;
                        })
                        .subscribeOn(getScheduler().io())
                        .observeOn(getScheduler().ui())
                        .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                        .subscribe(
                                result -> {
                                    if (task[0] != null) {
                                        task[0].run();
                                    }
                                },
                                throwable -> {
                                }
                        )
        );
    }

    /**
     * Runs once for each bus event. Only UserModified reads the current credit on the io scheduler
     * and prepares a UI task to show it; any other event passes through with nothing to run.
     */
    private void processEvents(final Object object) {

        final Runnable[] uiTask = new Runnable[1];

        getCompositeDisposable().add(
                Flowable
                        .just(AppConstants.EMPTY_FLOWABLE_ITEM)
                        .map(s -> {
                            if (object instanceof BusEvents.DBEvents.UserModified) {
                                final Long credit = Objects.requireNonNull(getInteractor().getUser()).getCreditScore();
                                uiTask[0] = () -> getView().displayCredit(CreditUtil.formatCredit(credit));
                            }
                            return s;
                        })
                        .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                        .subscribeOn(getScheduler().io())
                        .observeOn(getScheduler().ui())
                        .subscribe(s -> {
                            // The task is still null for events other than UserModified.
                            if (uiTask[0] != null) uiTask[0].run();
                        }, throwable -> {
                            getView().handleSystemError(ErrorUtils.getErrorCode(throwable));
                        })
        );
    }
}
