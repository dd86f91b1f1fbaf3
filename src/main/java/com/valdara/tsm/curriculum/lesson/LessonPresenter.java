/*
 * Drives one lesson card on the curriculum screen. loadLesson gathers the technique, ear training,
 * theory and sight reading group exercises of a UserLesson, sorts them by lesson order, updates
 * completion, scores and certificates, and builds the cells and highlights the view shows. Cell
 * clicks arrive as bus events from this card's adapter presenter. Technique and sight reading
 * tests are launched through SKI after any missing cached files are downloaded, and their results
 * return through loadResult and later bus events. Ear training and theory fetch their audio and
 * notation files and then show their own screens. The field skiContentInfo holds the exercise
 * being opened or run, and each download, launch and result handler casts it to the subtype that
 * exercise uses.
 */
package com.valdara.tsm.curriculum.lesson;

import android.app.Activity;
import android.content.Intent;

import com.valdara.tsm.base.AttemptInfoMetaDataBuilder;
import com.valdara.tsm.base.BasePresenter;
import com.valdara.tsm.base.DiskCacheManagerMvpWrapper;
import com.valdara.tsm.base.SKIErrorMessages;
import com.valdara.tsm.base.SKIResult;
import com.valdara.tsm.contentDownloader.ContentDownloaderContract;
import com.valdara.tsm.curriculum.CurriculumContract;
import com.valdara.tsm.data.cache.DiskCacheKeyManager;
import com.valdara.tsm.data.cache.Key;
import com.valdara.tsm.data.db.model.Certificate;
import com.valdara.tsm.data.db.model.ContentInfo;
import com.valdara.tsm.data.db.model.Curriculum;
import com.valdara.tsm.data.db.model.EarTraining;
import com.valdara.tsm.data.db.model.EarTrainingOption;
import com.valdara.tsm.data.db.model.EarTrainingQuestion;
import com.valdara.tsm.data.db.model.EarTrainingQuestionMapping;
import com.valdara.tsm.data.db.model.EarTrainingQuestionOptionMapping;
import com.valdara.tsm.data.db.model.Exercise;
import com.valdara.tsm.data.db.model.Lesson;
import com.valdara.tsm.data.db.model.LessonEarTrainingMapping;
import com.valdara.tsm.data.db.model.LessonExercise;
import com.valdara.tsm.data.db.model.LessonTechniqueMapping;
import com.valdara.tsm.data.db.model.LessonTheoryMapping;
import com.valdara.tsm.data.db.model.Level;
import com.valdara.tsm.data.db.model.Score;
import com.valdara.tsm.data.db.model.SightReading;
import com.valdara.tsm.data.db.model.SightReadingGroup;
import com.valdara.tsm.data.db.model.Teacher;
import com.valdara.tsm.data.db.model.Technique;
import com.valdara.tsm.data.db.model.Theory;
import com.valdara.tsm.data.db.model.TheoryOption;
import com.valdara.tsm.data.db.model.TheoryQuestion;
import com.valdara.tsm.data.db.model.TheoryQuestionMapping;
import com.valdara.tsm.data.db.model.UserEarTraining;
import com.valdara.tsm.data.db.model.UserEarTrainingAttempt;
import com.valdara.tsm.data.db.model.UserEarTrainingQuestionAttempt;
import com.valdara.tsm.data.db.model.UserExercise;
import com.valdara.tsm.data.db.model.UserLesson;
import com.valdara.tsm.data.db.model.UserSightReading;
import com.valdara.tsm.data.db.model.UserSightReadingGroup;
import com.valdara.tsm.data.db.model.UserTechnique;
import com.valdara.tsm.data.db.model.UserTheory;
import com.valdara.tsm.data.db.model.UserTheoryAttempt;
import com.valdara.tsm.data.db.model.UserTheoryQuestionsAttempt;
import com.valdara.tsm.data.network.model.CDN;
import com.valdara.tsm.sightReading.AttemptInfo;
import com.valdara.tsm.utils.AppConstants;
import com.valdara.tsm.utils.BusEvents;
import com.valdara.tsm.utils.DateUtils;
import com.valdara.tsm.utils.ErrorUtils;
import com.valdara.tsm.utils.FilePathUtils;
import com.valdara.tsm.utils.FilePathUtilsMvpWrapper;
import com.valdara.tsm.utils.SKILoader;
import com.valdara.tsm.utils.ScoringUtil;
import com.valdara.tsm.utils.StringUtils;
import com.valdara.tsm.utils.schedulers.BaseSchedulerProvider;
import com.valdara.tsm.utils.teacherMessage.TeacherMessage;

import hu.akarnokd.rxjava2.operators.FlowableTransformers;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

@SuppressWarnings("WeakerAccess")
public class LessonPresenter<V extends LessonContract.View, I extends LessonContract.Interactor> extends BasePresenter<LessonContract.View, LessonContract.Interactor>

        implements LessonContract.Presenter<LessonContract.View, LessonContract.Interactor> {

    private static final String TAG_LOG = "LessonPresenter";

    // constants
    private static final int REQ_SKI_TECHNIQUE = 200;
    /**
     * Request codes handed to loadSKI and matched again in loadResult; they are what tells a
     * returning technique run from a returning sight reading test, so the two values must stay
     * distinct.
     */
    private static final int REQ_SKI_SIGHT_READING = 201;

    // bus
    private LessonContract.LessonAdapterContract.Presenter lessonAdapterPresenter;

    // other fields
    private int highLightCellPosition = -1;
    /**
     * Plan for the next download. It is built on the io thread by the prepare methods and read on
     * the ui thread in their completion callback to start the downloader, and it carries the
     * listener that routes the outcome by content type.
     */
    private ContentDownloaderContract.DownloadInfo downloadInfo;
    /**
     * Exercise currently being opened or run. It is replaced by each open call and cleared after a
     * continue that is not a retry, after a theory result, and after a download failure; result
     * events whose content type does not match it are dropped in processEvent.
     */
    private SKIContentInfo skiContentInfo;
    /**
     * Cell position of the last opened technique, ear training, theory or sight reading test; each
     * retry handler reopens the cell at this position, so it must still index the same cell when
     * the retry arrives.
     */
    private int currentlySelectedCellPosition;
    /**
     * Downloader the view creates for each download; this presenter forwards its own subscribe,
     * unsubscribe and destroy to whichever one was created last.
     */
    private ContentDownloaderContract.Presenter contentDownloader;
    /**
     * Parent presenter. It decides whether teacher messages may show, owns the teacher view, is
     * told which presenter wants the SKI activity result, and starts a subscription purchase for
     * the unlock cell.
     */
    private CurriculumContract.Presenter curriculumPresenter;
    /**
     * Open state of the card; it changes only through expandOrCloseCard, which also posts the open
     * or close event that the other cards react to.
     */
    private boolean isExpanded;
    /**
     * Subscription of the cache check in checkContent. It is kept outside the composite so that
     * dismissing the progress bar can cancel this one job alone.
     */
    private Disposable toDispose;
    /**
     * Sorted exercises of the lesson, stored by showLesson. It stays null until the first load
     * reaches the ui thread, which is why isLessonPending tests it before use.
     */
    private List<UserExercise> userExercises;
    /**
     * Integer average over scoreable exercises, computed in checkAndUpdateLessonScore and shown as
     * the card's total score.
     */
    private int lessonScore;
    /**
     * Running sum of exercise scores for the current score pass; reset to 0 at the start of
     * checkAndUpdateLessonScore.
     */
    private int totalScore;
    /**
     * Number of scoreable exercises in the current pass, attempted or not; it is the divisor of
     * lessonScore, and 0 means no score is computed.
     */
    private int totalScoreAbleLessonExercises;
    /**
     * Cells from the last finished build. Highlight positions, clicks and teacher messages index
     * into this list, where a sight reading group takes several rows, and not into userExercises.
     */
    private List<PresentationModel.LessonCell> lessonCells;
    /**
     * True once any exercise of the lesson has an attempt, including one that cannot be scored;
     * the view uses it to decide whether to show the total score.
     */
    private boolean hasAttempted;
    private UserLesson userLesson;
    /**
     * Level of the lesson. Its id forms the content cache keys and CDN requests, and its purchase
     * type feeds hasAllExercises.
     */
    private Level level;
    private Curriculum curriculum;
    private Lesson lesson;
    /**
     * Taken once from the first teacher of the level's stage and kept across reloads; its profile
     * image goes into both SKI result screens.
     */
    private Teacher teacher;
    /**
     * Cell named in the completion teacher message: the first cell whose score is not 100, or -1
     * if every cell reached 100. It is assigned only while it is -1 and is never reset to -1 here,
     * so later builds keep the first value unless a click on a completed lesson moves it.
     */
    private int completionCellHighLightPosition = -1;
    /**
     * Title of the practice cell of a sight reading group, also quoted in the practice-score
     * teacher message.
     */
    private static final String LABEL_SIGHT_SINGING_PRACTICE = "Sight Singing Practice";

    /**
     * The adapter presenter is created through the view and receives this presenter; processEvent
     * later compares event initiators against it.
     */
    LessonPresenter(V view, I interactor, BaseSchedulerProvider scheduler, CurriculumContract.Presenter curriculumPresenter) {
        super(view, interactor, scheduler);
        this.curriculumPresenter = curriculumPresenter;
        lessonAdapterPresenter = getView().createLessonAdapterContractPresenter(this);
        // Registered for Object.class, so every posted bus event reaches processEvent, which
        // filters by type, by initiator and by card position.
        getBus().register(this, Object.class, this::processEvent);
    }

    /**
     * Toggles the card. When it opens, a completed lesson shows the completion teacher message and
     * any other lesson shows the message for the highlighted cell; a -1 highlight shows nothing.
     */
    @Override
    public void onHeaderClick() {
        // Any playing video is hidden before the card changes state.
        hideVideo();
        expandOrCloseCard(!isExpanded);
        if (isExpanded) {
            // A completed lesson without permission for teacher messages falls to processTM, which
            // checks the same permission and returns.
            if (userLesson.getIsCompleted() && curriculumPresenter.canShowTeacherMessages()) {
                curriculumPresenter.getTeacherView().showMessage(getSongCompletionTeacherMessage());
            } else {
                processTM(highLightCellPosition);
            }
        }
    }

    /**
     * Rebuilds the whole card from a UserLesson. The exercise lists are merged and sorted and all
     * stored state is recomputed on the io thread; the result is then shown on the ui thread.
     * Database change events call this again with the same object.
     */
    @Override
    public void loadLesson(UserLesson userLesson) {
        this.userLesson = userLesson;
        // The valve holds the result while the view is not subscribed and releases it when the
        // view subscribes again, so showLesson never runs against a detached view.
        getCompositeDisposable().add(Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                .map(empty -> {
                    List<UserExercise> exercises = new ArrayList<>();
                    exercises.addAll(userLesson.getUserTechniques());
                    exercises.addAll(userLesson.getUserEarTrainings());
                    exercises.addAll(userLesson.getUserTheories());
                    exercises.addAll(userLesson.getUserSightReadingGroups());
                    // Ascending by lesson exercise order, whatever the exercise kind; e.g. a
                    // theory with order 1, a technique with order 3 and a group with order 2 come
                    // out as theory, group, technique.
                    Collections.sort(exercises, (uq1, uq2) -> uq1.getLessonExercise().getOrder() - uq2.getLessonExercise().getOrder());
                    curriculum = userLesson.getCurriculum();
                    // Lesson and level are stored before the checks below because hasAllExercises
                    // and prepareLessonCells read level.
                    level = (lesson = userLesson.getLesson()).getLevel();
                    // Group completion and scores are updated first: lesson completion reads the
                    // groups' completed flags and the lesson score adds the group scores computed
                    // here.
                    checkAndUpdateSightReadingGroup(userLesson.getUserSightReadingGroups());
                    // Completion is settled before the score pass, which creates a certificate
                    // only for a lesson that is already complete.
                    checkAndUpdateLessonCompletion();
                    checkAndUpdateLessonScore();
                    // Builds the cells and sets both highlight fields; showLesson then receives
                    // the highlight computed here.
                    decideAndSetHighLight(exercises);
                    // Only the first teacher of the stage is used; later loads keep the one
                    // already chosen.
                    if (teacher == null) teacher = level.getGrade().getStage().getTeachers().get(0);
                    return exercises;
                }).subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                .subscribe(list -> showLesson(list, highLightCellPosition)));
    }

    /**
     * Unregisters the adapter presenter from the bus, destroys the downloader, cancels a running
     * cache check and then runs the base cleanup.
     */
    @Override
    public void destroy() {
        getBus().unregister(lessonAdapterPresenter);
        if (contentDownloader != null) contentDownloader.destroy();
        dispose(toDispose);
        super.destroy();
    }

    /**
     * Dismissing the progress bar cancels only the cache check from checkContent; work held in the
     * composite disposable keeps running.
     */
    @Override
    public void onDismissProgressBar() {
        dispose(toDispose);
    }

    /**
     * Receives the activity result of an SKI launch. With RESULT_OK, a technique or sight reading
     * test result is parsed according to its SKI result code, copied into skiContentInfo and shown
     * on a result screen; with RESULT_CANCELED only the content expiry warning is recorded and
     * applied. A null Intent is ignored in every branch.
     */
    @Override
    public void loadResult(int requestCode, int resultCode, Intent data) {
        super.loadResult(requestCode, resultCode, data);
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case REQ_SKI_TECHNIQUE:
                        // Without an Intent there is nothing to parse and no screen is shown.
                        if (data == null) return;
                        boolean headPhoneConnected = false;
                        boolean isSingingCompleted = true;
                        com.valdara.tsm.resultPractice.AttemptInfo attemptInfo = null;
                        String errMsg;
                        AttemptInfoMetaDataBuilder attemptInfoMetaDataBuilder = new AttemptInfoMetaDataBuilder();
                        SKIResult skiResult = new SKIResult(requestCode, resultCode, data);
                        // The cast holds because only startTechniqueSKI launches with
                        // REQ_SKI_TECHNIQUE, and it sets skiContentInfo to a TechniqueInfo first.
                        TechniqueInfo techniqueInfo = (TechniqueInfo) skiContentInfo;
                        // The expiry warning is stored whatever the result code, for
                        // handleTechniqueContinue to apply once the result screen is left.
                        techniqueInfo.setContentExpiryWarning(skiResult.isContentExpiryWarning());
                        switch (skiResult.getSkiResultCode()) {
                            // Code 0 is the only case that parses full scores and builds attempt
                            // info; codes 1 and 4 set headphones true and singing incomplete, code
                            // 5 sets singing incomplete only, code 15 shows a permission message,
                            // and any other code returns without a screen.
                            case 0:
                                headPhoneConnected = true;
                                skiResult.parseCompleteResult();
                                techniqueInfo.completionTimeStamp = System.currentTimeMillis();
                                techniqueInfo.setTotalScore(skiResult.getTotalScore());
                                techniqueInfo.setLessonScore(skiResult.getLessonScore());
                                // saveScore is what lets handleTechniqueContinue store a score,
                                // and only this branch sets it, so a run ending with another code
                                // stores nothing.
                                techniqueInfo.setSaveScore(true);
                                techniqueInfo.setSongDuration(skiResult.getSongDuration());
                                techniqueInfo.setTotalRecordingDuration(skiResult.getTotalRecordingDuration());
                                techniqueInfo.setSingableRecordingDuration(skiResult.getSingableRecordingDuration());
                                techniqueInfo.setReviewData(skiResult.getReviewData());
                                // The mix file is located by the attempt id that startTechniqueSKI
                                // generated for this launch.
                                String file = getInteractor().getFilePathUtilsMvpWrapper().getUserMixFile(techniqueInfo.getAttemptId()).getAbsolutePath();
                                attemptInfo = new com.valdara.tsm.resultPractice.AttemptInfo(file, techniqueInfo.getTotalScore(), -1, -1, 2, techniqueInfo.getThreshold());
                                attemptInfo.setLessonScore(techniqueInfo.getLessonScore());
                                break;
                            case 1:
                            case 4:
                                headPhoneConnected = true;
                                isSingingCompleted = false;
                                break;
                            case 5:
                                isSingingCompleted = false;
                                break;
                            // Code 15 stops here with only a system message, shown once the view
                            // is ready; the result screen and the expiry warning handling are both
                            // skipped.
                            case 15:
                                startActionWhenViewIsReady(() -> getView().showSystemMessage("Required permissions unavailable or denied."));
                                return;
                            default:
                                return;
                        }
                        // Metadata for the result screen combines the flags chosen above, the
                        // error text for the result code and the teacher's image; attemptInfo
                        // stays null for every code except 0.
                        attemptInfoMetaDataBuilder.setHeadPhoneConnected(headPhoneConnected);
                        attemptInfoMetaDataBuilder.setSingingCompleted(isSingingCompleted);
                        errMsg = SKIErrorMessages.getErrorDescription(skiResult.getSkiResultCode());
                        attemptInfoMetaDataBuilder.setErrMsg(errMsg);
                        // teacher is set by loadLesson, so a result arriving before the first load
                        // has finished has no teacher to read.
                        attemptInfoMetaDataBuilder.setTeacherProfileUrl(teacher.getProfileImageUrl());
                        getView().showPracticeResultUi(attemptInfoMetaDataBuilder.build(), attemptInfo);
                        break;
                    case REQ_SKI_SIGHT_READING:
                        if (data == null) return;
                        headPhoneConnected = false;
                        isSingingCompleted = true;
                        Long userSightReadingId;
                        AttemptInfo sightReadingAttemptInfo = null;
                        attemptInfoMetaDataBuilder = new AttemptInfoMetaDataBuilder();
                        skiResult = new SKIResult(requestCode, resultCode, data);
                        // The reading id is read before the switch so the final screen gets it in
                        // every branch that reaches that screen.
                        userSightReadingId = ((SightReadingTestInfo) skiContentInfo).getUserSightReading().getId();
                        ((SightReadingTestInfo) skiContentInfo).setContentExpiryWarning(skiResult.isContentExpiryWarning());
                        switch (skiResult.getSkiResultCode()) {
                            case 0:
                                headPhoneConnected = true;
                                skiResult.parseCompleteResult();
                                // The local of the same name shadows the field and gives a typed
                                // view of the same object.
                                SightReadingTestInfo skiContentInfo = (SightReadingTestInfo) this.skiContentInfo;
                                skiContentInfo.setCompletionTimeStamp(System.currentTimeMillis());
                                skiContentInfo.setTotalScore(skiResult.getTotalScore());
                                skiContentInfo.setTuneScore(skiResult.getTuneScore());
                                skiContentInfo.setTimingScore(skiResult.getTimingScore());
                                skiContentInfo.setLessonScore(skiResult.getLessonScore());
                                skiContentInfo.setSaveScore(true);
                                skiContentInfo.setSongDuration(skiResult.getSongDuration());
                                skiContentInfo.setTotalRecordingDuration(skiResult.getTotalRecordingDuration());
                                skiContentInfo.setSingableRecordingDuration(skiResult.getSingableRecordingDuration());
                                skiContentInfo.setReviewData(skiResult.getReviewData());
                                String file = getInteractor().getFilePathUtilsMvpWrapper().getUserMixFile(skiContentInfo.getAttemptId()).getAbsolutePath();
                                // Unlike the technique branch, this attempt info carries tune and
                                // timing scores and the threshold taken from the group when the
                                // info was created.
                                sightReadingAttemptInfo = new AttemptInfo(file, skiContentInfo.getTotalScore(), skiContentInfo.getTuneScore(), skiContentInfo.getTimingScore(), skiContentInfo.threshold);
                                break;
                            case 1:
                            case 4:
                                headPhoneConnected = true;
                                isSingingCompleted = false;
                                break;
                            case 5:
                                isSingingCompleted = false;
                                break;
                            case 15:
                                startActionWhenViewIsReady(() -> getView().showSystemMessage("Required permissions unavailable or denied."));
                                return;
                            default:
                                return;
                        }
                        attemptInfoMetaDataBuilder.setHeadPhoneConnected(headPhoneConnected);
                        attemptInfoMetaDataBuilder.setSingingCompleted(isSingingCompleted);
                        errMsg = SKIErrorMessages.getErrorDescription(skiResult.getSkiResultCode());
                        attemptInfoMetaDataBuilder.setErrMsg(errMsg);
                        attemptInfoMetaDataBuilder.setTeacherProfileUrl(teacher.getProfileImageUrl());
                        // The final screen gets the reading id, which it later needs to carry out
                        // a retry or continue choice.
                        getView().showSightReadingFinalUi(userSightReadingId, attemptInfoMetaDataBuilder.build(), sightReadingAttemptInfo);
                        break;
                }
                break;
            // A cancelled run shows no result screen; it only stores the expiry warning and
            // applies it at once, deleting the cached files when the warning is set.
            case Activity.RESULT_CANCELED:
                switch (requestCode) {
                    case REQ_SKI_TECHNIQUE:
                        if (data == null) return;
                        SKIResult skiResult = new SKIResult(requestCode, resultCode, data);
                        TechniqueInfo techniqueInfo = (TechniqueInfo) skiContentInfo;
                        techniqueInfo.setContentExpiryWarning(skiResult.isContentExpiryWarning());
                        // Nothing is saved for a cancelled run; skiContentInfo keeps its value
                        // until another exercise is opened.
                        handleTechniqueContentExpiryWarning();
                        break;
                    case REQ_SKI_SIGHT_READING:
                        if (data == null) return;
                        skiResult = new SKIResult(requestCode, resultCode, data);
                        SightReadingTestInfo skiContentInfo = (SightReadingTestInfo) this.skiContentInfo;
                        skiContentInfo.setContentExpiryWarning(skiResult.isContentExpiryWarning());
                        handleSightReadingTestContentExpiryWarning();
                        break;
                }
                break;
        }
    }

    /**
     * The downloader, when one exists, follows this presenter's subscribe and unsubscribe so that
     * progress updates stop and resume with the view.
     */
    @Override
    public void subscribe() {
        if (contentDownloader != null) contentDownloader.subscribe();
        super.subscribe();
    }

    @Override
    public void unsubscribe() {
        if (contentDownloader != null) contentDownloader.unsubscribe();
        super.unsubscribe();
    }

    /**
     * False before the first load reaches the ui thread and once every exercise is complete; an
     * empty exercise list also counts as not pending.
     */
    @Override
    public boolean isLessonPending() {
        return userLesson != null && userExercises != null && !areAllComplete(userExercises);
    }

    /**
     * Returns the teacher text for the first incomplete exercise in lesson order that yields one;
     * e.g. a completed technique followed by an ear training with threshold 70 gives "Score above
     * 70 in "<name>" to progress". Without full access the scan ends at the first incomplete
     * exercise that yields nothing, and the unlock text is returned. An empty string means there
     * is nothing to say.
     */
    @Override
    public String evaluatePendingLessonTeacherMessage() {
        int size = userExercises.size();
        boolean hasAllExercises = hasAllExercises();
        for (int i = 0; i < size; i++) {
            UserExercise userExercise = userExercises.get(i);
            // Completed exercises are skipped before the access check below, so they never end the
            // scan early.
            if (userExercise.getIsCompleted()) continue;

            LessonExercise le = userExercise.getLessonExercise();
            Exercise exercise = le.getExercise();
            // A sight reading group first checks the practice average when practice is mandatory,
            // then the first incomplete assignment reading when the group is mandatory; if neither
            // produces text, the scan moves on.
            if (userExercise.getType() == 5) {
                UserSightReadingGroup usrg = (UserSightReadingGroup) userExercise;
                SightReadingGroup sightReadingGroup = (SightReadingGroup) le;
                if (sightReadingGroup.getIsTeachingMandatory()) {
                    int threshold = sightReadingGroup.getTeachingThreshold();
                    int avgPracticeScore = usrg.getAvgPracticeScore();
                    // E.g. teaching threshold 60 and practice average 45 ask for a practice score
                    // above 60; an average of exactly 60 passes this check.
                    if (avgPracticeScore < threshold) {
                        return String.format("Score above %d in \"%s\" to progress", threshold, LABEL_SIGHT_SINGING_PRACTICE);
                    }
                }

                if (sightReadingGroup.getIsMandatory()) {
                    // The readings fetched with type 1 are the ones prepareLessonCells shows as
                    // assignment cells below the practice cell.
                    List<UserSightReading> userSightReadings = getInteractor().getUserSightReadingByGroupIdAndType(usrg.getId(), 1);
                    for (UserSightReading userSightReading : userSightReadings) {
                        if (userSightReading.getIsCompleted()) continue;
                        SightReading sightReading = userSightReading.getGroupSightReadingMapping().getSightReading();
                        Score highestScore = userSightReading.getHighestScore();
                        int threshold = sightReadingGroup.getThreshold();
                        StringBuilder sb = new StringBuilder();
                        sb.append("Score above ").append(threshold);
                        // Without a highest score the text names no part, giving "Score above 70
                        // in "<reading>" to progress.".
                        if (highestScore != null) {

                            boolean tuneBelow = highestScore.getTuneScore() < threshold;
                            boolean timingBelow = highestScore.getTimingScore() < threshold;
                            boolean totalBelow = highestScore.getTotalScore() < threshold;
                            // name the failing parts only when not all of them failed
                            if (!(tuneBelow && timingBelow && totalBelow)) {
                                // Worked cases for threshold 70: tune 65, timing 80, total 72
                                // gives "Score above 70 in Tune in ..."; tune 65, timing 60, total
                                // 75 gives "in Tune & Timing"; all three below names nothing. If
                                // none is below, nothing is named either.
                                if (tuneBelow) {
                                    sb.append(" in Tune");
                                }
                                if (timingBelow) {
                                    if (tuneBelow) sb.append(" &");
                                    else sb.append(" in");
                                    sb.append(" Timing");
                                }
                                if (totalBelow) {
                                    if (tuneBelow || timingBelow) sb.append(" &");
                                    else sb.append(" in");
                                    sb.append(" Total");
                                }
                            }
                        }
                        // Returns for the first incomplete assignment reading only; complete
                        // readings are passed over.
                        sb.append(" in \"").append(sightReading.getName()).append("\" to progress.");
                        return sb.toString();
                    }
                }
            } else if (userExercise.getType() == 1) {
                // Techniques, ear trainings and theories always return here, so the scan never
                // continues past an incomplete one of them.
                return String.format("Score above %d in \"%s\" to progress", ((LessonTechniqueMapping) le).getThreshold(), exercise.getName());
            } else if (userExercise.getType() == 2) {
                LessonTheoryMapping lessonTheoryMapping = (LessonTheoryMapping) le;
                List<TheoryQuestionMapping> theoryQuestionMappings = lessonTheoryMapping.getTheory().getTheoryQuestionMappings();
                // A theory with no questions is completed by watching its video, which
                // completeUserTheoryVideoExercise handles, so the text asks for the video instead
                // of a score.
                if (theoryQuestionMappings.isEmpty()) {
                    return "Watch the video to progress";
                } else {
                    return String.format("Score above %d in \"%s\" to progress", lessonTheoryMapping.getThreshold(), exercise.getName());
                }
            } else if (userExercise.getType() == 3) {
                return String.format("Score above %d in \"%s\" to progress", ((LessonEarTrainingMapping) le).getThreshold(), exercise.getName());
            }
            // Without full access the scan stops after the first incomplete exercise, matching
            // prepareLessonCells, which builds cells for that first exercise only.
            if (!hasAllExercises) break;
        }
        // The unlock text is chosen over the empty string whenever the level is locked, even if
        // the examined exercise is complete.
        if (!hasAllExercises) {
            return "Unlock all exercise";
        }
        return "";
    }

    /**
     * Recomputes the highlight from scratch, shows the lesson with it and opens the card. The
     * highlight becomes the first mandatory incomplete exercise, or for a sight reading group its
     * practice cell or first incomplete assignment; without full access the unlock cell takes it
     * when nothing else does.
     */
    @Override
    public void selectLesson() {
        int size = userExercises.size();
        // Reset first so a stale highlight from an earlier click cannot survive when nothing is
        // pending.
        highLightCellPosition = -1;
        boolean hasAllExercises = hasAllExercises();
        for (int i = 0; i < size; i++) {
            UserExercise userExercise = userExercises.get(i);
            LessonExercise le = userExercise.getLessonExercise();
            if (userExercise.getIsCompleted()) continue;
            if (userExercise.getType() == 5) {
                UserSightReadingGroup usrg = (UserSightReadingGroup) userExercise;
                SightReadingGroup sightReadingGroup = (SightReadingGroup) le;
                int avgPracticeScore = usrg.getAvgPracticeScore();
                // Assignments are looked at when the group is optional or the practice average
                // already reaches the teaching threshold; otherwise the practice cell position i
                // is highlighted. E.g. a mandatory group with teaching threshold 60 and average 40
                // highlights i.
                if (!sightReadingGroup.getIsMandatory() || avgPracticeScore >= sightReadingGroup.getTeachingThreshold()) {
                    List<UserSightReading> userSightReadings = getInteractor().getUserSightReadingByGroupIdAndType(usrg.getId(), 1);
                    int listSize = userSightReadings.size();
                    for (int j = 0; j < listSize; j++) {
                        UserSightReading userSightReading = userSightReadings.get(j);
                        // Only a mandatory group can highlight an assignment, so an optional group
                        // leaves the highlight at -1 and the scan continues.
                        if (sightReadingGroup.getIsMandatory() && !userSightReading.getIsCompleted()) {
                            // The offset skips the practice cell; e.g. i = 2 and the first
                            // incomplete reading j = 0 give position 3.
                            int finalPos = i + j + 1;
                            highLightCellPosition = finalPos;
                            break;
                        }
                    }
                    // Stop scanning once an assignment was highlighted.
                    if (highLightCellPosition != -1) break;
                } else {
                    highLightCellPosition = i;
                    break;
                }
            } else if (le.getIsMandatory() && !userExercise.getIsCompleted()) {
                // Optional exercises are never highlighted here, only mandatory incomplete ones.
                highLightCellPosition = i;
                break;
            }
            if (!hasAllExercises) break;
        }
        // With a locked level and nothing highlighted, the last cell is taken, which is the unlock
        // cell prepareLessonCells appends in that case.
        if (!hasAllExercises && highLightCellPosition == -1) {
            highLightCellPosition = lessonCells.size() - 1;
        }
        // Uses the cells of the last build unchanged; only the highlight passed along differs.
        showLesson(userExercises, highLightCellPosition);
        expandOrCloseCard(true);
    }

    /**
     * Pushes title, subtitle, total score and cells to the view, then shows the teacher message
     * for the given highlight; the list passed in becomes userExercises.
     */
    private void showLesson(List<UserExercise> userExercises, int highLightCellPosition) {
        this.userExercises = userExercises;
        getView().setTitle("Lesson");
        getView().setSubTitle(lesson.getName());
        getView().showTotalScore(hasAttempted, userLesson.getIsCompleted(), hasAttempted, lessonScore);
        getView().showLessons(lessonCells, highLightCellPosition);
        processTM(highLightCellPosition);
    }

    /**
     * Marks the lesson complete and stores it once every list of exercises is fully complete. The
     * flag is never cleared here, and an empty list counts as complete, so a lesson with no
     * exercises becomes complete on its first load.
     */
    private void checkAndUpdateLessonCompletion() {
        if (userLesson.getIsCompleted()) return;

        if (!areAllComplete(userLesson.getUserTechniques())) return;
        if (!areAllComplete(userLesson.getUserEarTrainings())) return;
        if (!areAllComplete(userLesson.getUserTheories())) return;
        if (!areAllComplete(userLesson.getUserSightReadingGroups())) return;

        userLesson.setIsCompleted(true);
        getInteractor().update(userLesson);
    }

    /**
     * Computes lessonScore as the integer average over scoreable exercises and stores it when it
     * differs from the saved score. For a completed lesson it also creates or updates the
     * certificate with that score and a grade letter; e.g. three scoreable exercises scoring 80,
     * 90 and an unattempted one give 170 / 3 = 56.
     */
    private void checkAndUpdateLessonScore() {
        // All counters are reset because calculateUserExerciseScore only adds to them.
        lessonScore = totalScore = this.totalScoreAbleLessonExercises = 0;
        hasAttempted = false;

        calculateUserExerciseScore(userLesson.getUserTechniques());
        calculateUserExerciseScore(userLesson.getUserSightReadingGroups());
        calculateUserExerciseScore(userLesson.getUserTheories());
        calculateUserExerciseScore(userLesson.getUserEarTrainings());

        // With no scoreable exercise the score stays 0 and nothing is written.
        if (totalScoreAbleLessonExercises == 0) return;

        // The float division is truncated by the int cast; e.g. 170 / 3 = 56.67 becomes 56.
        lessonScore = (int) (1F * totalScore / totalScoreAbleLessonExercises);
        // An unchanged score writes nothing at all, including the certificate and completion time
        // for a lesson that has just completed.
        if (lessonScore == userLesson.getScore()) return;

        Certificate certificate;
        userLesson.setScore(lessonScore);
        if (userLesson.getIsCompleted()) {
            // An existing certificate is only re-scored; a new one is created at most once per
            // lesson because the generated flag is set below.
            if (userLesson.getIsCertificateGenerated()) {
                certificate = userLesson.getCertificate();
            } else {
                // First score after completion: the certificate is inserted, the completion time
                // is stamped and, once the view is ready, the card closes and the achievement
                // screen opens.
                certificate = new Certificate();
                certificate.setCertificateType(5);
                certificate.setCertificateHolderId(userLesson.getId());
                getInteractor().insert(certificate);
                userLesson.setCompletionTimeStamp(System.currentTimeMillis());
                startActionWhenViewIsReady(() -> {
                    expandOrCloseCard(false);
                    getView().showAchievementUi(userLesson.getId(), 2);
                });
            }
            certificate.setScore(lessonScore);
            // The grade letter follows the same lessonScore written to the certificate.
            certificate.setGradeLetter(ScoringUtil.getGradeLetter(lessonScore).toString());
            getInteractor().update(certificate);
            userLesson.setIsCertificateGenerated(true);
            userLesson.setCertificateId(certificate.getId());
        }

        // The lesson row is written here whether or not a certificate was involved.
        getInteractor().update(userLesson);
    }

    /**
     * True for an empty list.
     */
    private boolean areAllComplete(List<? extends UserExercise> userExercises) {
        for (UserExercise userExercise : userExercises)
            if (!userExercise.getIsCompleted()) return false;
        return true;
    }

    /**
     * Adds to the shared counters. Every exercise with canBeScored raises the divisor, attempted
     * or not, while only attempted ones add to totalScore; any attempted exercise, scoreable or
     * not, sets the lesson's hasAttempted.
     */
    private void calculateUserExerciseScore(List<? extends UserExercise> userExercises) {
        boolean hasAttempted;
        for (UserExercise userExercise : userExercises) {
            // The assignment in the condition keeps this exercise's flag in the local, and the
            // field only ever moves from false to true within one pass.
            if (hasAttempted = userExercise.getHasAttempted()) this.hasAttempted = true;

            LessonExercise lessonExercise = userExercise.getLessonExercise();
            if (!lessonExercise.getCanBeScored()) continue;
            totalScoreAbleLessonExercises++;

            // An unattempted scoreable exercise still counts in the divisor and so pulls the
            // average down as a 0.
            if (!hasAttempted) continue;
            switch (userExercise.getType()) {
                case 1:
                    // Type 1 adds the total of its highest score; with no highest score, continue
                    // skips the addition but the exercise still stays in the divisor.
                    Score score = userExercise.getHighestScore();
                    if (score == null) continue;
                    totalScore += score.getTotalScore();
                    break;
                case 2:
                    // Types 2, 3 and 5 add the score stored on the user record, which the theory,
                    // ear training and group update code keep current.
                    totalScore += ((UserTheory) userExercise).getScore();
                    break;
                case 3:
                    totalScore += ((UserEarTraining) userExercise).getScore();
                    break;
                case 5:
                    totalScore += ((UserSightReadingGroup) userExercise).getScore();
                    break;
            }
        }

    }

    /**
     * Dispatches an enter click on the cell type set in prepareLessonCells: 1 technique, 2 theory,
     * 3 ear training, 4 assignment reading, 5 practice screen for the group, 6 the unlock cell,
     * which starts a subscription purchase. Any other type shows a placeholder message.
     */
    private void handleLessonClicked(int position) {
        PresentationModel.LessonCell lessonCell = lessonCells.get(position);
        switch (lessonCell.getType()) {
            case 1:
                openTechnique(position);
                break;
            case 2:
                openTheory(position);
                break;
            case 3:
                openEarTraining(position);
                break;
            case 4:
                openSightReading(position);
                break;
            case 5:
                // The practice cell's id is the user sight reading group id as a string.
                getView().showSightReadingPracticeUi(Long.parseLong(lessonCell.getId()));
                break;
            case 6:
                curriculumPresenter.buySubscription();
                break;
            default:
                getView().showSystemMessage("Coming soon.....");
                break;
        }
    }

    /**
     * Runs for every bus event. The type checks run on the io thread and choose at most one
     * action, which then runs on the ui thread once the valve is open. Events from another card's
     * adapter, for another card position or for content other than skiContentInfo's type leave the
     * action null and so do nothing.
     */
    private void processEvent(Object event) {
        // A one-element array lets the lambda on the io thread hand the chosen action to the
        // ui-thread subscriber.
        Runnable[] runnable = {null};
        getCompositeDisposable().add(Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM).map(empty -> {
            if (event instanceof BusEvents.LessonAdapterEvent.LessonClicked) {
                BusEvents.LessonAdapterEvent.LessonClicked lessonClicked = (BusEvents.LessonAdapterEvent.LessonClicked) event;
                Object initiator = lessonClicked.getInitiator();
                // Every card's adapter posts the same click events; only those initiated by this
                // card's adapter presenter are handled.
                if (initiator != lessonAdapterPresenter) return empty;
                runnable[0] = () -> processCellClick(lessonClicked.getPosition());
            } else if (event instanceof BusEvents.LessonAdapterEvent.LessonEnterClicked) {
                BusEvents.LessonAdapterEvent.LessonEnterClicked lessonEnterClicked = (BusEvents.LessonAdapterEvent.LessonEnterClicked) event;
                Object initiator = lessonEnterClicked.getInitiator();
                if (initiator != lessonAdapterPresenter) return empty;
                runnable[0] = () -> handleLessonClicked(lessonEnterClicked.getPosition());
            } else if (event instanceof BusEvents.ResultPracticeEvent) {
                // Practice result choices matter only while a technique is the current content;
                // response 1 continues and response 2 retries, and any other response does
                // nothing.
                if (skiContentInfo == null || skiContentInfo.getContentType() != SKIContentInfo.TECHNIQUE)
                    return empty;
                BusEvents.ResultPracticeEvent resultPracticeEvent = (BusEvents.ResultPracticeEvent) event;
                int responseType = resultPracticeEvent.getResponseType();
                switch (responseType) {
                    case 1:
                        runnable[0] = () -> handleTechniqueContinue(false);
                        break;
                    case 2:
                        runnable[0] = this::handleTechniqueRetry;
                        break;
                }
            } else if (event instanceof BusEvents.EarTrainingResultEvent) {
                // Ear training results and final choices are ignored unless ear training is the
                // current content.
                if (skiContentInfo == null || skiContentInfo.getContentType() != SKIContentInfo.EAR_TRAINING)
                    return empty;
                runnable[0] = () -> handleEarTrainingResult((BusEvents.EarTrainingResultEvent) event);
            } else if (event instanceof BusEvents.FinalResultEarTrainingEvent) {
                if (skiContentInfo == null || skiContentInfo.getContentType() != SKIContentInfo.EAR_TRAINING)
                    return empty;
                BusEvents.FinalResultEarTrainingEvent finalResultEarTrainingEvent = (BusEvents.FinalResultEarTrainingEvent) event;
                int responseType = finalResultEarTrainingEvent.getResponseType();
                switch (responseType) {
                    case 1:
                        runnable[0] = () -> handleEarTrainingContinue(false);
                        break;
                    case 2:
                        runnable[0] = this::handleEarTrainingRetry;
                        break;
                }
            } else if (event instanceof BusEvents.TheoryResultEvent) {
                // Theory results are ignored unless a theory is the current content.
                if (skiContentInfo == null || skiContentInfo.getContentType() != SKIContentInfo.THEORY)
                    return empty;
                runnable[0] = () -> {
                    handleTheoryResult((BusEvents.TheoryResultEvent) event);
                };
            } else if (event instanceof BusEvents.DBEvents.UserTheoryModified) {
                // Each database change event reloads the lesson from the same UserLesson object,
                // which rebuilds the cells and stored scores.
                runnable[0] = () -> loadLesson(userLesson);
            } else if (event instanceof BusEvents.DBEvents.UserEarTrainingModified) {
                runnable[0] = () -> loadLesson(userLesson);
            } else if (event instanceof BusEvents.DBEvents.UserSightReadingModified) {
                runnable[0] = () -> loadLesson(userLesson);
            } else if (event instanceof BusEvents.DBEvents.UserSightReadingGroupModified) {
                runnable[0] = () -> loadLesson(userLesson);
            } else if (event instanceof BusEvents.CurriculumScreenEvents.ShowTeacherMessageEvent) {
                BusEvents.CurriculumScreenEvents.ShowTeacherMessageEvent ste = (BusEvents.CurriculumScreenEvents.ShowTeacherMessageEvent) event;
                // A teacher message request is handled only by the card at the requested position,
                // which then behaves as if its header were tapped.
                if (getView().getViewPosition() != ste.getPosition()) return empty;
                runnable[0] = this::onHeaderClick;
            } else if (event instanceof BusEvents.CurriculumScreenEvents.CardOpenEvent) {
                BusEvents.CurriculumScreenEvents.CardOpenEvent op = (BusEvents.CurriculumScreenEvents.CardOpenEvent) event;
                // This card's own open event is ignored by position; another card opening closes
                // this one if it is open, because onHeaderClick toggles.
                if (op.getPosition() == getView().getViewPosition()) return empty;
                if (isExpanded) runnable[0] = this::onHeaderClick;
            } else if (event instanceof BusEvents.DBEvents.UserLessonModified) {
                runnable[0] = () -> loadLesson(userLesson);
            } else if (event instanceof BusEvents.SightReadingFinalScreenEvent) {
                if (skiContentInfo == null || skiContentInfo.getContentType() != SKIContentInfo.SIGHT_READING_TEST)
                    return empty;
                BusEvents.SightReadingFinalScreenEvent srfse = (BusEvents.SightReadingFinalScreenEvent) event;
                int responseType = srfse.getResponseType();
                switch (responseType) {
                    case 1:
                        runnable[0] = () -> handleSightReadingContinue(false);
                        break;
                    case 2:
                        runnable[0] = this::handleSightReadingRetry;
                        break;
                }
            }
            // A separate if outside the chain above, so the theory video completion is written
            // right here on the io thread rather than deferred to the ui action.
            if (event instanceof BusEvents.CurriculumScreenEvents.VideoEvents.CompleteTheoryVideo) {
                BusEvents.CurriculumScreenEvents.VideoEvents.CompleteTheoryVideo cte = (BusEvents.CurriculumScreenEvents.VideoEvents.CompleteTheoryVideo) event;
                completeUserTheoryVideoExercise(cte.getTheoryId());
            }
            return empty;
        }).subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                .subscribe(r -> {
                    // The action runs only after the valve lets the item through, so it never
                    // touches a view that is not subscribed.
                    if (runnable[0] != null) runnable[0].run();
                }));
    }

    /**
     * Completes a question-less theory when its video ends: the theory is marked complete with
     * score 100 and stored on the first completion only. A theory with questions is left alone,
     * and its score comes from handleTheoryResult.
     */
    private void completeUserTheoryVideoExercise(String theoryId) {
        getCompositeDisposable().add(Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM).map(empty -> {
            // The id in the event is parsed as the user theory's numeric id.
            UserTheory userTheory = getInteractor().getUserTheory(Long.valueOf(theoryId));
            List<TheoryQuestionMapping> theoryQuestionMappings = userTheory.getLessonTheoryMapping().getTheory().getTheoryQuestionMappings();
            if (!theoryQuestionMappings.isEmpty()) return empty;
            if (!userTheory.getIsCompleted()) {
                userTheory.setIsCompleted(true);
                userTheory.setScore(100);
                getInteractor().update(userTheory);
            }
            return empty;
        }).compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .subscribe(empty -> {
                }, e -> getView().handleSystemError(ErrorUtils.getErrorCode(e))));
    }

    /**
     * Makes one cell per exercise, except a sight reading group, which becomes a practice cell
     * followed by one cell per assignment reading. It also sets the pending and completion
     * highlights while they are still -1. Loads overlap (each one's database updates start
     * others), so the cells are built in a list of this load's own and kept only once complete.
     */
    private void prepareLessonCells(List<UserExercise> userExercises) {
        // Positions of cells differ from exercise indices once a sight reading group has added its
        // extra rows.
        int size = userExercises.size();
        boolean hasAllExercises = hasAllExercises();
        // Teacher message permission is read once for the whole build; without it the pending
        // highlight is never set here, except by the unlock cell below.
        boolean canShowTeacherMessages = curriculumPresenter.canShowTeacherMessages();
        List<PresentationModel.LessonCell> lessonCells = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            UserExercise userExercise = userExercises.get(i);
            LessonExercise lessonExercise = userExercise.getLessonExercise();
            Exercise exercise = lessonExercise.getExercise();
            // A sight reading group becomes a practice cell followed by one cell per type 1
            // reading; other exercises become one cell each.
            if (userExercise.getType() == 5) {
                UserSightReadingGroup usrg = (UserSightReadingGroup) userExercise;
                SightReadingGroup srg = (SightReadingGroup) lessonExercise;
                // Type 0 readings feed the practice cell: its video is the first non-empty video
                // URL among them, and passing requires every one of them complete.
                List<UserSightReading> availableUSR = getInteractor().getUserSightReadingByGroupIdAndType(usrg.getId(), 0);
                boolean didCompleteAll = didCompleteAllUserSightReadings(availableUSR);
                String videoUrl = null;
                for (UserSightReading usr : availableUSR) {
                    videoUrl = usr.getGroupSightReadingMapping().getSightReading().getVideoUrl();
                    if (!StringUtils.isEmpty(videoUrl)) break;
                }
                PresentationModel.LessonCell lc = new PresentationModel.LessonCell(usrg.getId().toString(), 5,
                        LABEL_SIGHT_SINGING_PRACTICE, srg.getSubTitle(), videoUrl);
                // The practice cell takes the group's teaching flags, not the group's assignment
                // flags.
                lc.setMandatory(srg.getIsTeachingMandatory());
                lc.setScoreable(srg.getIsTeachingScoreable());
                // Until practice is attempted the cell shows an enter button instead of a score.
                lc.setAttempted(usrg.getTeachingAttempted());
                lc.setDoShow(usrg.getTeachingAttempted());
                lc.setShowEnter(!usrg.getTeachingAttempted());
                int avgPracticeScore = usrg.getAvgPracticeScore();
                lc.setScore(avgPracticeScore);
                // E.g. all practice readings complete, average 75 and teaching threshold 70 pass;
                // the same average with one incomplete reading does not.
                lc.setDidPass(didCompleteAll && avgPracticeScore >= srg.getTeachingThreshold());

                // srgLesson is the group's candidate highlight: the practice cell when it is
                // mandatory and not passed, otherwise the first mandatory unpassed assignment
                // cell.
                int srgLesson = -1;
                int position = i;

                if (!usrg.getIsCompleted() && lc.isMandatory() && !lc.isDidPass()) {
                    srgLesson = position;
                }
                // A practice average of 100 leaves the completion highlight at -1, so the next
                // cell below 100 can take it.
                if (completionCellHighLightPosition == -1) {
                    completionCellHighLightPosition = avgPracticeScore == 100 ? -1 : position;
                }
                lessonCells.add(lc);

                // The type 1 readings become the assignment cells, in the order the interactor
                // returns them.
                availableUSR = getInteractor().getUserSightReadingByGroupIdAndType(usrg.getId(), 1);
                int listSize = availableUSR.size();
                for (int j = 0; j < listSize; j++) {
                    UserSightReading userSightReading = availableUSR.get(j);
                    SightReading sightReading = userSightReading.getGroupSightReadingMapping().getSightReading();
                    lc = new PresentationModel.LessonCell(userSightReading.getId().toString(),
                            4, sightReading.getName(), srg.getSubTitle(), sightReading.getVideoUrl());
                    // Assignment cells take the group's mandatory and scoreable flags; each passes
                    // only when its reading is complete.
                    lc.setMandatory(srg.getIsMandatory());
                    lc.setScoreable(srg.getCanBeScored());
                    lc.setAttempted(userSightReading.getHasAttempted());
                    lc.setDoShow(userSightReading.getHasAttempted());
                    lc.setShowEnter(!userSightReading.getHasAttempted());
                    Score highestScore = userSightReading.getHighestScore();
                    int score = 0;
                    // No highest score shows as 0 and counts as below 100 for the completion
                    // highlight.
                    if (highestScore != null) score = highestScore.getTotalScore();
                    lc.setScore(score);
                    lc.setDidPass(userSightReading.getIsCompleted());
                    lessonCells.add(lc);
                    // The offset counts the practice cell; e.g. a group at i = 2 puts its
                    // assignments at 3, 4 and onward.
                    int finalPos = position + j + 1;
                    if (srgLesson == -1 && !usrg.getIsCompleted() && lc.isMandatory() && !lc.isDidPass()) {
                        srgLesson = finalPos;
                    }
                    if (completionCellHighLightPosition == -1) {
                        completionCellHighLightPosition = score == 100 ? -1 : finalPos;
                    }
                }
                // The candidate is used only when no earlier cell took the highlight; if the group
                // found none it assigns -1, which leaves the highlight free for a later exercise.
                if (canShowTeacherMessages && highLightCellPosition == -1 && !usrg.getIsCompleted()) {
                    highLightCellPosition = srgLesson;
                }
            } else {
                int position = i;
                // A non-group exercise takes the highlight when it is the first mandatory
                // incomplete one and teacher messages are allowed.
                if (canShowTeacherMessages && highLightCellPosition == -1 && lessonExercise.getIsMandatory() && !userExercise.getIsCompleted()) {
                    highLightCellPosition = position;
                }
                int score;
                PresentationModel.LessonCell lc;
                switch (userExercise.getType()) {
                    case 1:
                        UserTechnique userTechnique = (UserTechnique) userExercise;
                        lc = new PresentationModel.LessonCell(userTechnique.getId().toString(), 1, exercise.getName(), exercise.getSubTitle(), exercise.getVideoUrl());
                        Score highestScore = userExercise.getHighestScore();

                        // Technique cells show an enter button until the first attempt, after
                        // which they show the score instead.
                        lc.setShowEnter(!userTechnique.getHasAttempted());
                        if (highestScore != null) {
                            score = highestScore.getTotalScore();
                        } else {
                            score = 0;
                        }
                        lc.setDidPass(userTechnique.getIsCompleted());
                        lc.setDoShow(userTechnique.getHasAttempted());
                        break;
                    case 2:
                        UserTheory ut = (UserTheory) userExercise;
                        score = ut.getScore();
                        // A mandatory theory without questions is finished by watching its video:
                        // it gets no enter button and shows its score only once complete.
                        boolean noTeacherMessage = lessonExercise.getIsMandatory() && ((Theory) exercise).getTheoryQuestionMappings().isEmpty();
                        lc = new PresentationModel.LessonCell(ut.getId().toString(), 2, exercise.getName(), exercise.getSubTitle(), exercise.getVideoUrl());
                        lc.setShowEnter(!noTeacherMessage && !ut.getHasAttempted());
                        lc.setDidPass(ut.getIsCompleted());
                        lc.setDoShow(noTeacherMessage ? ut.getIsCompleted() : ut.getHasAttempted());
                        break;
                    case 3:
                        UserEarTraining uet = (UserEarTraining) userExercise;
                        score = uet.getScore();
                        LessonEarTrainingMapping ltem = uet.getLessonEarTrainingMapping();
                        lc = new PresentationModel.LessonCell(uet.getId().toString(), 3, exercise.getName(), exercise.getSubTitle(), exercise.getVideoUrl());
                        // An ear training without questions gets no enter button, and
                        // openEarTraining then ignores taps on it until it has an attempt.
                        lc.setShowEnter(!ltem.getEarTraining().getEarTrainingQuestionMappings().isEmpty() && !uet.getHasAttempted());
                        lc.setDidPass(uet.getIsCompleted());
                        lc.setDoShow(uet.getHasAttempted());
                        break;
                    default:
                        // Sight reading groups are handled above; any other type stops the whole
                        // build with an exception.
                        throw new IllegalArgumentException("Illegal UserExercise type " + userExercise.getType());
                }
                lc.setMandatory(lessonExercise.getIsMandatory());
                lc.setScore(score);

                lc.setAttempted(userExercise.getHasAttempted());
                lc.setScoreable(lessonExercise.getCanBeScored());
                lessonCells.add(lc);
                int position1 = i;
                // The first cell below 100 becomes the completion highlight, as for group cells.
                if (completionCellHighLightPosition == -1) {
                    completionCellHighLightPosition = score == 100 ? -1 : position1;
                }
            }
            // Without full access only the first exercise gets cells; a group still adds its
            // practice and assignment cells.
            if (!hasAllExercises) break;
        }

        // For a locked level an unlock cell of type 6 is appended last; it takes the pending
        // highlight when nothing else did, even without teacher message permission.
        if (!hasAllExercises) {
            PresentationModel.LessonCell lc = new PresentationModel.LessonCell(null, 6, "Unlock all exercise", null, null);
            lc.setShowEnter(true);
            lessonCells.add(lc);
            if (highLightCellPosition == -1) {
                highLightCellPosition = lessonCells.size() - 1;
            }
        }
        this.lessonCells = lessonCells;
    }

    /**
     * Routes a finished download by the current content type: techniques and tests re-check the
     * files and launch SKI, while ear training and theory re-run their checks in copy mode. A
     * failure shows the error and clears skiContentInfo, so later result events for it are
     * dropped.
     */
    private ContentDownloaderContract.ContentDownloaderListener provideContentDownloaderListener() {
        return new ContentDownloaderContract.ContentDownloaderListener() {
            @Override
            public void onDownloadSuccess() {
                switch (skiContentInfo.getContentType()) {
                    case SKIContentInfo.TECHNIQUE:
                        handleTechniqueDownloadSuccessfully();
                        break;
                    case SKIContentInfo.EAR_TRAINING:
                        handleEarTrainingDownloadSuccessfully();
                        break;
                    case SKIContentInfo.THEORY:
                        handleTheoryDownloadSuccessfully();
                        break;
                    case SKIContentInfo.SIGHT_READING_TEST:
                        handleSightReadingTestDownloadSuccessfully();
                        break;
                }
            }

            @Override
            public void onDownloadFail(int failCode) {
                getView().handleSystemError(failCode);
                skiContentInfo = null;
            }
        };
    }

    /**
     * The highlight fields are set as a side effect of building the cells.
     */
    private void decideAndSetHighLight(List<UserExercise> userExercises) {
        prepareLessonCells(userExercises);
    }

    private void processTM(int position) {
        // -1 means nothing is highlighted, so no message is shown.
        if (position == -1) return;
        if (!curriculumPresenter.canShowTeacherMessages()) return;
        showTeacherMessage(getTeacherMessage(position));
    }

    /**
     * Builds "Complete the <title> to earn a score to progress." and marks the title's span; e.g.
     * title "Scales" starts at 13, the length of "Complete the ", and ends at 13 - 1 + 6 = 18, the
     * index of its last character.
     */
    private TeacherMessage getTeacherMessage(int position) {
        PresentationModel.LessonCell lc = lessonCells.get(position);
        String title = lc.getTitle();
        TeacherMessage teacherMessage = new TeacherMessage("Complete the " + title + " to earn a score to progress.", true);
        teacherMessage.setStartIndex("Complete the ".length());
        teacherMessage.setEndIndex(teacherMessage.getStartIndex() - 1 + title.length());
        return teacherMessage;
    }

    /**
     * Moves the highlight to the tapped cell and tells the view which cell lost it and which
     * gained it. For a completed lesson the completion highlight moves and the completion message
     * shows; otherwise the pending highlight moves and that cell's teacher message shows. Taps on
     * the unlock cell are ignored.
     */
    private void processCellClick(int position) {
        hideVideo();
        if (lessonCells.get(position).getType() == 6) return;
        // Holds the previous highlight in slot 0 and the tapped position in slot 1; slot 0 is
        // filled below.
        int oldStateCellsPosition[] = new int[]{-1, position};
        if (userLesson.getIsCompleted()) {
            oldStateCellsPosition[0] = completionCellHighLightPosition;
            completionCellHighLightPosition = position;
            curriculumPresenter.getTeacherView().showMessage(getSongCompletionTeacherMessage());
        } else {
            oldStateCellsPosition[0] = highLightCellPosition;
            highLightCellPosition = position;
            processTM(position);
        }
        getView().updateCell(oldStateCellsPosition, position);
    }

    /**
     * Accepts null so callers can pass toDispose before any check has started.
     */
    private void dispose(Disposable disposable) {
        if (disposable != null) disposable.dispose();
    }

    /**
     * Full access when the level's purchase type is 1 or the user's subscription is active;
     * requireNonNull throws when the interactor has no user.
     */
    private boolean hasAllExercises() {
        return level.getSubscriptionPurchaseType() == 1 || Objects.requireNonNull(getInteractor().getUser()).isSubscriptionActive();
    }

    /**
     * Besides changing the view, posts an open or close event with this card's position; other
     * cards close themselves on the open event.
     */
    private void expandOrCloseCard(boolean shouldExpand) {
        if (shouldExpand) {
            isExpanded = true;
            getView().expand();
            getBus().post(new BusEvents.CurriculumScreenEvents.CardOpenEvent(getView().getViewPosition()));
        } else {
            isExpanded = false;
            getView().close();
            getBus().post(new BusEvents.CurriculumScreenEvents.CardCloseEvent(getView().getViewPosition()));
        }
    }

    /**
     * Builds the completed-lesson text; e.g. for lesson "Basics" with a completion highlight on
     * "Scales" it reads "You have completed the Basics. Take Scales again to improve your
     * scores.", and with no highlight it ends "Practice the lesson.".
     */
    private TeacherMessage getSongCompletionTeacherMessage() {
        String lessonTitle = userLesson.getLesson().getName();
        String currentCellTitle = null;
        if (completionCellHighLightPosition != -1) {
            PresentationModel.LessonCell lc = lessonCells.get(completionCellHighLightPosition);
            currentCellTitle = lc.getTitle();
        }
        StringBuilder tmBuilder = new StringBuilder();
        tmBuilder.append("You have completed the ")
                .append(lessonTitle)
                .append(". ")
                .append(completionCellHighLightPosition == -1 ? "Practice the lesson." : "Take " + currentCellTitle + " again to improve your scores.");
        return new TeacherMessage(tmBuilder.toString(), false);
    }

    /**
     * Guards the parent's teacher view with the same permission check processTM makes.
     */
    private void showTeacherMessage(TeacherMessage teacherMessage) {
        if (!curriculumPresenter.canShowTeacherMessages()) return;
        curriculumPresenter.getTeacherView().showMessage(teacherMessage);
    }

    /**
     * For a technique or sight reading test, checks whether the cached meta and media files are
     * still current before launching. A file whose expiry time has passed is checked against the
     * CDN hash: a mismatch deletes it and leads to a download, a match extends its expiry to the
     * end of today. Offline with expired content, or any error, launches with the cached files.
     */
    private void checkContent() {
        boolean techniqueContent;
        // Only techniques and tests have meta and media keys; any other content type throws before
        // the progress bar is shown.
        switch (skiContentInfo.getContentType()) {
            case SKIContentInfo.TECHNIQUE:
                techniqueContent = true;
                break;
            case SKIContentInfo.SIGHT_READING_TEST:
                techniqueContent = false;
                break;
            default:
                throw new IllegalArgumentException("Can't check content for content type- " + skiContentInfo.getContentType());
        }
        getView().prepareProgressBar("Please wait....", false);
        getView().showProgressBar();
        // Stored in toDispose so that dismissing the progress bar cancels the check.
        toDispose = Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                .map(empty -> {
                    String levelId = level.getId();
                    String lessonId = null;
                    String groupId = null;
                    String exerciseId = null;
                    String techniqueId = null;
                    TechniqueInfo techniqueInfo = null;
                    SightReadingTestInfo sightReadingTestInfo = null;
                    if (techniqueContent) {
                        techniqueInfo = (TechniqueInfo) skiContentInfo;
                        UserTechnique userTechnique = techniqueInfo.getUserTechnique();
                        LessonTechniqueMapping lessonTechniqueMapping = (LessonTechniqueMapping) userTechnique.getLessonExercise();
                        techniqueId = lessonTechniqueMapping.getTechniqueId();
                    } else {
                        sightReadingTestInfo = (SightReadingTestInfo) skiContentInfo;
                        lessonId = userLesson.getLessonId();
                        groupId = sightReadingTestInfo.userSightReading.getGroupSightReadingMapping().getSightReadingGroup().getId();
                        SightReading sightReading = sightReadingTestInfo.getUserSightReading().getGroupSightReadingMapping().getSightReading();
                        exerciseId = sightReading.getId();
                    }

                    Date currentDate = new Date();
                    long currentTimeMilliSec = currentDate.getTime();
                    boolean shouldDownload = false;

                    DiskCacheManagerMvpWrapper diskCacheManagerMvpWrapper = getInteractor().getDiskCacheManagerMvpWrapper();
                    Key key = techniqueContent ? techniqueInfo.metaKey : sightReadingTestInfo.metaKey;
                    // Both records are required; a missing one throws, and the error handler below
                    // then launches SKI anyway.
                    ContentInfo metaContentInfo = Objects.requireNonNull(getInteractor().getContentInfo(key.convertToString()));
                    CDN.Response response = null;
                    // Content whose expiry is still ahead is trusted without contacting the CDN.
                    if (currentTimeMilliSec >= metaContentInfo.getExpiryInMilliSec()) {
                        if (getInteractor().isConnectedToNetwork()) {
                            if (techniqueContent) {
                                response = getInteractor().getTechniqueMediaMetaUrls(levelId, techniqueId);
                            } else {
                                response = getInteractor().getSightReadingMediaMetaUrls(levelId, lessonId, groupId, exerciseId);
                            }
                            CDN.Response.Url cdnUrl = response.getUrl();
                            // The MD5 of the cached file is compared with the hash the CDN reports
                            // for the meta file.
                            if (!cdnUrl.getMetaHash().equals(FilePathUtils.calculateMD5(diskCacheManagerMvpWrapper.get(key)))) {
                                diskCacheManagerMvpWrapper.delete(key);
                                shouldDownload = true;
                            } else {
                                metaContentInfo.setExpiryInMilliSec(DateUtils.getEndOfCurrentDay(currentDate));
                                getInteractor().update(metaContentInfo);
                            }
                        } else {
                            // Offline with expired content: emitting false skips the download and
                            // launches the cached files as they are.
                            return false;
                        }
                    }
                    key = techniqueContent ? techniqueInfo.mediaKey : sightReadingTestInfo.mediaKey;
                    ContentInfo mediaContentInfo = Objects.requireNonNull(getInteractor().getContentInfo(key.convertToString()));
                    if (currentTimeMilliSec >= mediaContentInfo.getExpiryInMilliSec()) {
                        if (getInteractor().isConnectedToNetwork()) {
                            // One CDN response serves both checks; the one fetched for the meta
                            // file is reused here.
                            if (response == null) {
                                if (techniqueContent) {
                                    response = getInteractor().getTechniqueMediaMetaUrls(levelId, techniqueId);
                                } else {
                                    response = getInteractor().getSightReadingMediaMetaUrls(levelId, lessonId, groupId, exerciseId);
                                }
                            }
                            CDN.Response.Url cdnUrl = response.getUrl();
                            if (!cdnUrl.getMediaHash().equals(FilePathUtils.calculateMD5(diskCacheManagerMvpWrapper.get(key)))) {
                                diskCacheManagerMvpWrapper.delete(key);
                                shouldDownload = true;
                            } else {
                                mediaContentInfo.setExpiryInMilliSec(DateUtils.getEndOfCurrentDay(currentDate));
                                getInteractor().update(mediaContentInfo);
                            }
                        } else {
                            return false;
                        }
                    }

                    // True when either file was deleted for a hash mismatch, so both checks run
                    // before deciding.
                    return shouldDownload;
                }).subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                .subscribe(shouldDownload -> {
                    getView().dismissProgressBar();
                    // The download preparers queue only files that are missing, which after a
                    // deletion above includes the deleted one.
                    if (shouldDownload) {
                        // get url from remote
                        if (techniqueContent) {
                            prepareContentInfoForTechniqueAndStartDownload();
                        } else {
                            prepareContentInfoForSightReadingAndStartDownload();
                        }
                    } else {
                        // no need to download
                        if (techniqueContent) {
                            startTechniqueSKI();
                        } else {
                            startSightReadingSKI();
                        }
                    }
                }, e -> {
                    // Errors in the check still launch SKI with whatever files are cached.
                    getView().dismissProgressBar();
                    if (techniqueContent) {
                        startTechniqueSKI();
                    } else {
                        startSightReadingSKI();
                    }
                });
    }

    /**
     * Sets the meta and media content records of the current technique or test to expire at the
     * end of today, creating any record that does not exist yet, and writes both in one upsert.
     * Other content types return without writing.
     */
    private void upsertContentInfo() {
        String key1;
        String key2;

        switch (skiContentInfo.getContentType()) {
            case SKIContentInfo.SIGHT_READING_TEST:
                SightReadingTestInfo sightReadingTestInfo = (SightReadingTestInfo) skiContentInfo;
                key1 = sightReadingTestInfo.metaKey.convertToString();
                key2 = sightReadingTestInfo.mediaKey.convertToString();
                break;
            case SKIContentInfo.TECHNIQUE:
                TechniqueInfo techniqueInfo = (TechniqueInfo) skiContentInfo;
                key1 = techniqueInfo.metaKey.convertToString();
                key2 = techniqueInfo.mediaKey.convertToString();
                break;
            default:
                return;
        }

        List<ContentInfo> contentInfoList = new ArrayList<>();
        Date currentDate = new Date();
        long expiryInMilliSec = DateUtils.getEndOfCurrentDay(currentDate);
        ContentInfo metaContentInfo = getInteractor().getContentInfo(key1);
        if (metaContentInfo == null) {
            metaContentInfo = new ContentInfo(key1, expiryInMilliSec);
        } else {
            metaContentInfo.setExpiryInMilliSec(expiryInMilliSec);
        }
        contentInfoList.add(metaContentInfo);

        ContentInfo mediaContentInfo = getInteractor().getContentInfo(key2);
        if (mediaContentInfo == null) {
            mediaContentInfo = new ContentInfo(key2, expiryInMilliSec);
        } else {
            mediaContentInfo.setExpiryInMilliSec(expiryInMilliSec);
        }
        contentInfoList.add(mediaContentInfo);
        getInteractor().upsert(contentInfoList);
    }

    private void hideVideo() {
        getBus().post(new BusEvents.CurriculumScreenEvents.VideoEvents.HideVideo());
    }

    // techniques

    private void openTechnique(int position) {
        // Remembered so a retry reopens the same cell.
        currentlySelectedCellPosition = position;
        PresentationModel.LessonCell lessonCell = lessonCells.get(position);
        String techniqueId = lessonCell.getId();
        // Loads the user technique by the cell's id; SKI is launched at once when both cached
        // files exist, otherwise they are downloaded first.
        getCompositeDisposable().add(getInteractor().getUserTechniqueById(Long.valueOf(techniqueId)).
                subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                .subscribe(userTechnique -> {
                    skiContentInfo = new TechniqueInfo(userTechnique);
                    if (!canStartTechniqueSKI()) {
                        prepareContentInfoForTechniqueAndStartDownload();
                    } else {
                        startTechniqueSKI();
                    }
                }, e -> getView().handleSystemError(ErrorUtils.getErrorCode(e))));
    }

    /**
     * Also fills the info's cache keys and files as a side effect, which the download preparer and
     * startTechniqueSKI rely on; true only when both the meta and the media file exist.
     */
    private boolean canStartTechniqueSKI() {
        boolean canStart;
        TechniqueInfo techniqueInfo = (TechniqueInfo) skiContentInfo;
        prepareTechniqueContentFiles(techniqueInfo);

        File metaFile = techniqueInfo.getMetaFile();
        canStart = FilePathUtils.isExist(metaFile);

        File mediaFile = techniqueInfo.getMediaFile();
        canStart &= FilePathUtils.isExist(mediaFile);
        return canStart;
    }

    /**
     * Keys are built from the level id and the technique id of the mapping; the cache may return a
     * File that does not exist on disk, which canStartTechniqueSKI then tests.
     */
    private void prepareTechniqueContentFiles(TechniqueInfo techniqueInfo) {
        String levelId = level.getId();
        UserTechnique userTechnique = techniqueInfo.getUserTechnique();
        LessonTechniqueMapping lessonTechniqueMapping = (LessonTechniqueMapping) userTechnique.getLessonExercise();
        String techniqueId = lessonTechniqueMapping.getTechniqueId();
        techniqueInfo.metaKey = DiskCacheKeyManager.getTechniqueMetadataKey(levelId, techniqueId);
        techniqueInfo.setMetaFile(getInteractor().getDiskCacheManagerMvpWrapper().get(techniqueInfo.metaKey));
        techniqueInfo.mediaKey = DiskCacheKeyManager.getTechniqueMediaKey(levelId, techniqueId);
        techniqueInfo.setMediaFile(getInteractor().getDiskCacheManagerMvpWrapper().get(techniqueInfo.mediaKey));
    }

    /**
     * Fetches the CDN URLs on the io thread and queues only the missing files, each into a new
     * temp file with its cache key and the expected hash; the downloader starts in the completion
     * callback.
     */
    private void prepareContentInfoForTechniqueAndStartDownload() {
        TechniqueInfo techniqueInfo = (TechniqueInfo) skiContentInfo;
        getView().prepareProgressBar("Please wait....", true);
        getView().showProgressBar();
        UserTechnique userTechnique = techniqueInfo.getUserTechnique();
        LessonTechniqueMapping lessonTechniqueMapping = (LessonTechniqueMapping) userTechnique.getLessonExercise();
        String techniqueId = lessonTechniqueMapping.getTechniqueId();
        String levelId = level.getId();
        getCompositeDisposable().add(Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                .map(o -> {
                    CDN.Response response = getInteractor().getTechniqueMediaMetaUrls(levelId, techniqueId);
                    CDN.Response.Url cdnUrl = response.getUrl();
                    List<ContentDownloaderContract.ContentInfo> contentInfos = new ArrayList<>();
                    FilePathUtilsMvpWrapper filePathUtils = getInteractor().getFilePathUtilsMvpWrapper();
                    // A file that exists is not downloaded again, so the download can contain one
                    // entry, two or none.
                    if (!FilePathUtils.isExist(techniqueInfo.getMetaFile())) {
                        File file = filePathUtils.createTempFile("meta", null);
                        ContentDownloaderContract.ContentInfo ci = new ContentDownloaderContract.ContentInfo(6,
                                cdnUrl.getMetaUrl(), file.getAbsolutePath(), DiskCacheKeyManager.getTechniqueMetadataKey(levelId, techniqueId), true, true);
                        ci.setHash(cdnUrl.getMetaHash());
                        contentInfos.add(ci);
                    }
                    if (!FilePathUtils.isExist(techniqueInfo.getMediaFile())) {
                        File file = filePathUtils.createTempFile("media", null);
                        ContentDownloaderContract.ContentInfo ci = new ContentDownloaderContract.ContentInfo(6,
                                cdnUrl.getMediaUrl(), file.getAbsolutePath(), DiskCacheKeyManager.getTechniqueMediaKey(levelId, techniqueId), true, true);
                        ci.setHash(cdnUrl.getMediaHash());
                        contentInfos.add(ci);
                    }

                    // The listener from provideContentDownloaderListener later calls
                    // handleTechniqueDownloadSuccessfully.
                    downloadInfo = new ContentDownloaderContract.DownloadInfo(contentInfos, true);
                    downloadInfo.setListener(provideContentDownloaderListener());
                    return 1;
                })
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                .subscribe(out -> {
                }, e -> {
                    getView().dismissProgressBar();
                    getView().handleSystemError(ErrorUtils.getErrorCode(e));
                }, () -> {
                    // Runs after the single item, so downloadInfo is already set when the view
                    // starts the downloader.
                    getView().dismissProgressBar();
                    contentDownloader = getView().startDownloader(downloadInfo);
                    contentDownloader.subscribe();
                }));
    }

    /**
     * The files are checked again after the download; only if both exist is the cache expiry
     * recorded and SKI launched.
     */
    private void handleTechniqueDownloadSuccessfully() {
        if (canStartTechniqueSKI()) {
            upsertContentInfo();
            startTechniqueSKI();
        } else {
            getView().showSystemMessage("Oops.. Something went wrong");
        }
    }

    /**
     * Each launch gets a new attempt id, which loadResult uses to find the mix file; the parent is
     * told to forward the activity result to this presenter.
     */
    private void startTechniqueSKI() {
        TechniqueInfo content = (TechniqueInfo) skiContentInfo;
        content.setAttemptId(SKILoader.getUniqueAttemptId());
        curriculumPresenter.setUIResultInterestedPresenter(this);
        LessonTechniqueMapping techniqueMapping = (LessonTechniqueMapping) ((TechniqueInfo) skiContentInfo).getUserTechnique().getLessonExercise();
        Technique technique = techniqueMapping.getTechnique();
        // The mapping id is passed as the content id, and no notation file is passed for a
        // technique.
        getView().loadSKI(SKILoader.SKIOpenMode.TECHNIQUE, REQ_SKI_TECHNIQUE, content.getMetaFile(), content.getMediaFile(), null, String.valueOf(techniqueMapping.getId()), technique.getName(), content.getAttemptId());
    }

    /**
     * When SKI flagged the content as near expiry, both cached files are deleted so the next open
     * downloads them again, and the flag is cleared so the deletion happens once.
     */
    private void handleTechniqueContentExpiryWarning() {
        TechniqueInfo techniqueInfo = (TechniqueInfo) skiContentInfo;
        if (!techniqueInfo.isContentExpiryWarning()) return;
        DiskCacheManagerMvpWrapper diskCacheManagerMvpWrapper = getInteractor().getDiskCacheManagerMvpWrapper();
        UserTechnique userTechnique = techniqueInfo.getUserTechnique();
        LessonTechniqueMapping lessonTechniqueMapping = (LessonTechniqueMapping) userTechnique.getLessonExercise();
        String techniqueId = lessonTechniqueMapping.getTechniqueId();
        String levelId = level.getId();
        diskCacheManagerMvpWrapper.delete(DiskCacheKeyManager.getTechniqueMetadataKey(levelId, techniqueId));
        diskCacheManagerMvpWrapper.delete(DiskCacheKeyManager.getTechniqueMediaKey(levelId, techniqueId));
        techniqueInfo.setContentExpiryWarning(false);
    }

    /**
     * Saves the attempt while keeping skiContentInfo, then reopens the same cell, which replaces
     * skiContentInfo with a fresh TechniqueInfo for the new run.
     */
    private void handleTechniqueRetry() {
        handleTechniqueContinue(true);
        openTechnique(currentlySelectedCellPosition);
    }

    /**
     * Stores the score of the last run and updates the user technique's highest score and
     * completion. Nothing is saved unless the run set saveScore, or once the curriculum already
     * has a certificate. Changes are written, the lesson reloaded and scores synced for the
     * curriculum.
     */
    private void handleTechniqueContinue(boolean isForRetry) {
        TechniqueInfo techniqueInfo = (TechniqueInfo) skiContentInfo;
        if (!techniqueInfo.isSaveScore()) return;

        if (curriculum.getIsCertificateGenerated()) return;
        // A Score row is inserted for every saved run, even when it does not become the highest.
        Score score = saveTechniqueScore();

        UserTechnique userTechnique = techniqueInfo.getUserTechnique();
        Score highestScore = userTechnique.getHighestScore();
        boolean update = false;
        LessonExercise lessonExercise = userTechnique.getLessonExercise();
        int threshold = lessonExercise.getThreshold();
        // The first score is always kept as the highest. Once the exercise is completed, a new
        // score replaces it only if its total reaches the threshold and beats the highest total (a
        // technique score has no tune or timing). Before completion, a higher total is enough.
        if (highestScore == null) {
            userTechnique.setHighestScoreId(score.getId());
            update = true;
        } else if (userTechnique.getIsCompleted()) {
            if (score.getTotalScore() >= threshold) {
                if (highestScore.getTotalScore() < score.getTotalScore()) {
                    update = true;
                    userTechnique.setHighestScoreId(score.getId());
                }
            }
        } else {
            if (highestScore.getTotalScore() < score.getTotalScore()) {
                userTechnique.setHighestScoreId(score.getId());
                update = true;
            }
        }
        // Completion is decided only when the highest score changed: optional exercises and
        // mandatory unscored ones complete on any new highest score, while mandatory scored ones
        // need total >= threshold; e.g. threshold 70 and a new total of 68 leave it incomplete.
        if (update && !userTechnique.getIsCompleted()) {
            if (lessonExercise.getIsMandatory()) {
                if (!lessonExercise.getCanBeScored()) {
                    userTechnique.setIsCompleted(true);
                } else {
                    if (score.getTotalScore() >= threshold) {
                        userTechnique.setIsCompleted(true);
                    }
                }
            } else {
                userTechnique.setIsCompleted(true);
            }
            // hasAttempted is set only together with a highest score change on an incomplete
            // technique.
            if (!userTechnique.getHasAttempted()) {
                userTechnique.setHasAttempted(true);
            }
        }
        // The user technique is written and the lesson reloaded only when something changed.
        if (update) {
            getInteractor().update(userTechnique);
            loadLesson(userLesson);
        }
        // Reset so the next cell build can choose the first pending cell again, since
        // prepareLessonCells assigns the highlight only while it is -1.
        highLightCellPosition = -1;
        // Sync is requested for the curriculum whether or not anything changed.
        getView().getUserDbSyncHelper().syncScoreAndAnswerForCurriculum(userLesson.getCurriculumId(), true);
        // The expiry warning from loadResult is applied after the score is saved.
        handleTechniqueContentExpiryWarning();
        // A retry keeps the info, because openTechnique replaces it right after.
        if (!isForRetry) {
            skiContentInfo = null;
        }
    }

    /**
     * Copies the run's values from the info into a new Score tied to the user technique id and
     * inserts it; the caller then reads score.getId() to point the highest score at it.
     */
    private Score saveTechniqueScore() {
        TechniqueInfo techniqueInfo = (TechniqueInfo) skiContentInfo;
        Score score = new Score();
        score.setTotalScore(techniqueInfo.getTotalScore());
        score.setLessonScore(techniqueInfo.getLessonScore());
        score.setScoreType(3);
        score.setScoreTypeId(techniqueInfo.getUserTechnique().getId());
        score.setSongDurationMilliSec(techniqueInfo.getSongDuration());
        score.setTotalRecordingDurationMilliSec(techniqueInfo.getTotalRecordingDuration());
        score.setSingableRecordingDurationMilliSec(techniqueInfo.getSingableRecordingDuration());
        score.setReviewData(techniqueInfo.getReviewData());
        score.setCompletionTimeStamp(techniqueInfo.completionTimeStamp);
        getInteractor().insert(score);
        return score;
    }

    // ear training

    private void openEarTraining(int position) {
        // Loads the user ear training for the tapped cell and starts the file check in download
        // mode.
        PresentationModel.LessonCell lessonCell = lessonCells.get(position);
        String earTrainingId = lessonCell.getId();
        currentlySelectedCellPosition = position;
        getCompositeDisposable().add(getInteractor().getUserEarTrainingById(Long.valueOf(earTrainingId)).
                subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                .subscribe(userEarTraining -> {
                    // A cell without an enter button opens only after an attempt, so an ear
                    // training with no questions and no attempts ignores the tap.
                    boolean canStart = lessonCell.isShowEnter() || userEarTraining.getHasAttempted();
                    if (!canStart) return;
                    skiContentInfo = new EarTrainingInfo(userEarTraining);
                    checkAndStartEarTraining(true);
                }, e -> getView().handleSystemError(ErrorUtils.getErrorCode(e))));
    }

    /**
     * Called with true when an exercise opens and with false after its download. In the second
     * call, entries whose URL was already fetched under another key are copied from that key's
     * file into their own key. The file plan is then rebuilt: nothing missing starts the exercise,
     * files missing before a download start one, and files still missing afterwards show an error
     * instead of downloading again.
     */
    private void checkAndStartEarTraining(boolean shouldDownload) {
        boolean wait = false;
        getView().prepareProgressBar("Please wait....", wait);
        getView().showProgressBar();
        getCompositeDisposable().add(Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM).map(empty -> {
            EarTrainingInfo earTrainingInfo = (EarTrainingInfo) skiContentInfo;
            // Copy entries come from the plan built in the earlier call, which
            // prepareEarTrainingContentFiles replaced right after on this same info.
            if (!shouldDownload && earTrainingInfo.shouldCopyFiles) {
                FilePathUtilsMvpWrapper filePathUtilsMvpWrapper = getInteractor().getFilePathUtilsMvpWrapper();
                DiskCacheManagerMvpWrapper diskCacheManagerMvpWrapper = getInteractor().getDiskCacheManagerMvpWrapper();
                for (DownloadInfo downloadInfo : earTrainingInfo.downloadInfos) {
                    if (!downloadInfo.shouldCopy) continue;
                    // The key's existing cache file is reused as the target when there is one;
                    // otherwise a temp file named after the current time is created.
                    File file = diskCacheManagerMvpWrapper.get(downloadInfo.key);
                    if (file == null)
                        file = filePathUtilsMvpWrapper.createTempFile(String.valueOf(System.currentTimeMillis()), null);
                    File source = diskCacheManagerMvpWrapper.get(downloadInfo.aliasKey);
                    filePathUtilsMvpWrapper.copyFile(source, file);
                    diskCacheManagerMvpWrapper.put(downloadInfo.key, file);
                    // Clearing the flag stops the same copy from running twice.
                    downloadInfo.shouldCopy = false;
                }
            }
            // The plan is rebuilt after copying, so copied keys now exist and drop out of it.
            prepareEarTrainingContentFiles();
            return 1;
        }).subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                .subscribe(empty -> {
                    getView().dismissProgressBar();
                    EarTrainingInfo earTrainingInfo = (EarTrainingInfo) skiContentInfo;
                    // An empty contentInfos means every file is cached, so the exercise starts.
                    if (earTrainingInfo.contentInfos.isEmpty()) {
                        startEarTraining();
                    } else {
                        if (!shouldDownload) {
                            getView().showSystemMessage("Oops.. Something went wrong");
                            return;
                        }
                        downloadInfo = new ContentDownloaderContract.DownloadInfo(earTrainingInfo.contentInfos, false);
                        downloadInfo.setListener(provideContentDownloaderListener());
                        contentDownloader = getView().startDownloader(downloadInfo);
                        contentDownloader.subscribe();
                    }
                }, e -> {
                    getView().dismissProgressBar();
                    getView().showSystemMessage("Oops.. Something went wrong");
                }));
    }

    /**
     * The ear training screen is opened with the lesson mapping id, not the user record id.
     */
    private void startEarTraining() {
        EarTrainingInfo earTrainingInfo = (EarTrainingInfo) skiContentInfo;
        getView().showEarTrainingUi(earTrainingInfo.getUserEarTraining().getLessonEarTrainingMappingId());
    }

    /**
     * Builds the file plan for an ear training. For each question's audio, each option's audio
     * and, for option type 3, each option's notation file, a missing cache file either gets its
     * own download or, when another key already downloads the same URL, a copy entry pointing at
     * that key. E.g. two options sharing one audio URL give one ContentInfo and one DownloadInfo
     * with aliasKey set and shouldCopy true.
     */
    private void prepareEarTrainingContentFiles() {
        EarTrainingInfo earTrainingInfo = (EarTrainingInfo) skiContentInfo;
        UserEarTraining userEarTraining = earTrainingInfo.getUserEarTraining();
        EarTraining earTraining = userEarTraining.getLessonEarTrainingMapping().getEarTraining();
        DiskCacheManagerMvpWrapper diskCacheManagerMvpWrapper = getInteractor().getDiskCacheManagerMvpWrapper();
        FilePathUtilsMvpWrapper filePathUtilsMvpWrapper = getInteractor().getFilePathUtilsMvpWrapper();
        // Keys already planned in this pass, so a question or option met twice is planned once.
        Set<Key> processedKeys = new LinkedHashSet<>();
        // First planned key for each URL; later keys with the same URL copy from it instead of
        // downloading again.
        Map<String, DownloadInfo> urlToDownloadInfoMap = new HashMap<>();
        List<DownloadInfo> downloadInfos = new ArrayList<>();
        List<ContentDownloaderContract.ContentInfo> contentInfos = new ArrayList<>();
        boolean shouldCopyFiles = false;

        List<EarTrainingQuestionMapping> earTrainingQuestionMappings = earTraining.getEarTrainingQuestionMappings();
        for (EarTrainingQuestionMapping mapping : earTrainingQuestionMappings) {
            EarTrainingQuestion question = mapping.getEarTrainingQuestion();
            Key key = DiskCacheKeyManager.getEarTrainingQuestionAudioKey(question.getId());
            File file = diskCacheManagerMvpWrapper.get(key);
            // A key already planned in this pass or whose file exists is skipped.
            if (!processedKeys.contains(key) && !FilePathUtils.isExist(file)) {
                String url = question.getAudioUrl();
                if (urlToDownloadInfoMap.containsKey(url)) {
                    DownloadInfo downloadInfo = urlToDownloadInfoMap.get(url);
                    DownloadInfo info = new DownloadInfo(key);
                    info.aliasKey = downloadInfo.key;
                    info.shouldCopy = true;
                    downloadInfos.add(info);
                    shouldCopyFiles = true;
                } else {
                    processedKeys.add(key);
                    file = filePathUtilsMvpWrapper.createTempFile("audio", null);
                    DownloadInfo downloadInfo = new DownloadInfo(key);
                    downloadInfos.add(downloadInfo);
                    urlToDownloadInfoMap.put(url, downloadInfo);
                    ContentDownloaderContract.ContentInfo contentInfo = new ContentDownloaderContract.ContentInfo(1, url, file.getAbsolutePath(), key, false, true);
                    contentInfos.add(contentInfo);
                }
            }

            List<EarTrainingQuestionOptionMapping> questionOptionMappingList = question.getTrainingQuestionOptionMappings();
            for (EarTrainingQuestionOptionMapping questionOptionMapping : questionOptionMappingList) {
                EarTrainingOption trainingOption = questionOptionMapping.getTrainingOption();
                key = DiskCacheKeyManager.getEarTrainingOptionAudioKey(trainingOption.getId());
                file = diskCacheManagerMvpWrapper.get(key);
                if (!processedKeys.contains(key) && !FilePathUtils.isExist(file)) {
                    String url = trainingOption.getAudioUrl();
                    if (urlToDownloadInfoMap.containsKey(url)) {
                        DownloadInfo downloadInfo = urlToDownloadInfoMap.get(url);
                        DownloadInfo info = new DownloadInfo(key);
                        info.aliasKey = downloadInfo.key;
                        info.shouldCopy = true;
                        downloadInfos.add(info);
                        shouldCopyFiles = true;
                    } else {
                        processedKeys.add(key);
                        file = filePathUtilsMvpWrapper.createTempFile("option_audio", null);
                        DownloadInfo downloadInfo = new DownloadInfo(key);
                        downloadInfos.add(downloadInfo);
                        urlToDownloadInfoMap.put(url, downloadInfo);
                        ContentDownloaderContract.ContentInfo contentInfo = new ContentDownloaderContract.ContentInfo(1, url, file.getAbsolutePath(), key, false, true);
                        contentInfos.add(contentInfo);
                    }
                }

                // Only option type 3 needs a notation file in addition to the option's audio.
                int optionType = question.getOptionType();
                switch (optionType) {
                    case 3:
                        key = DiskCacheKeyManager.getEarTrainingOptionSibiliusKey(trainingOption.getId());
                        file = diskCacheManagerMvpWrapper.get(key);
                        if (!processedKeys.contains(key) && !FilePathUtils.isExist(file)) {
                            String url = trainingOption.getSibiliusUrl();
                            if (urlToDownloadInfoMap.containsKey(url)) {
                                DownloadInfo downloadInfo = urlToDownloadInfoMap.get(url);
                                DownloadInfo info = new DownloadInfo(key);
                                info.aliasKey = downloadInfo.key;
                                info.shouldCopy = true;
                                downloadInfos.add(info);
                                shouldCopyFiles = true;
                            } else {
                                processedKeys.add(key);
                                file = filePathUtilsMvpWrapper.createTempFile("sibilius", null);
                                DownloadInfo downloadInfo = new DownloadInfo(key);
                                downloadInfos.add(downloadInfo);
                                urlToDownloadInfoMap.put(url, downloadInfo);
                                ContentDownloaderContract.ContentInfo contentInfo = new ContentDownloaderContract.ContentInfo(1, url, file.getAbsolutePath(), key, false, true);
                                contentInfos.add(contentInfo);
                            }
                        }
                        break;
                }
            }
        }
        // The whole plan is stored on the info; checkAndStartEarTraining reads it on the ui thread
        // and in its next call.
        earTrainingInfo.shouldCopyFiles = shouldCopyFiles;
        earTrainingInfo.downloadInfos = downloadInfos;
        earTrainingInfo.contentInfos = contentInfos;
    }

    private void handleEarTrainingDownloadSuccessfully() {
        checkAndStartEarTraining(false);
    }

    /**
     * Keeps the answers on the info for a later continue and builds the result screen data from
     * each answer's correctness, the mapping id and the threshold.
     */
    private void handleEarTrainingResult(BusEvents.EarTrainingResultEvent event) {
        com.valdara.tsm.earTraining.result.AttemptInfo[] attemptInfo = new com.valdara.tsm.earTraining.result.AttemptInfo[1];
        getCompositeDisposable().add(Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM).map(empty -> {
            EarTrainingInfo earTrainingInfo = (EarTrainingInfo) skiContentInfo;
            List<BusEvents.EarTrainingResultEvent.Attempt> attempts = event.getAttempts();
            earTrainingInfo.setAttempts(attempts);
            List<Boolean> isCorrectList = new ArrayList<>(attempts.size());
            for (BusEvents.EarTrainingResultEvent.Attempt attempt : attempts) {
                isCorrectList.add(attempt.isCorrect());
            }
            LessonEarTrainingMapping earTrainingMapping = earTrainingInfo.userEarTraining.getLessonEarTrainingMapping();
            int threshold = earTrainingMapping.getThreshold();
            attemptInfo[0] = new com.valdara.tsm.earTraining.result.AttemptInfo(isCorrectList, earTrainingInfo.getUserEarTraining().getLessonEarTrainingMappingId(), threshold);
            return empty;
        }).subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                .subscribe(empty -> {
                    getView().showEarTrainingResultUi(attemptInfo[0]);
                }));
    }

    /**
     * Saves the attempt while keeping skiContentInfo, then reopens the same cell, which replaces
     * it with a new EarTrainingInfo.
     */
    private void handleEarTrainingRetry() {
        handleEarTrainingContinue(true);
        openEarTraining(currentlySelectedCellPosition);
    }

    /**
     * Inserts an attempt and one answer row per question, then marks the ear training attempted
     * and raises its score only when the new one is higher, completing it when that new score
     * reaches the threshold. Nothing is saved once the curriculum has a certificate. Runs on the
     * io thread.
     */
    private void handleEarTrainingContinue(boolean isForRetry) {
        getCompositeDisposable().add(Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                .map(empty -> {
                    if (curriculum.getIsCertificateGenerated()) return empty;
                    EarTrainingInfo earTrainingInfo = (EarTrainingInfo) skiContentInfo;

                    // training attempt
                    UserEarTraining userEarTraining = earTrainingInfo.getUserEarTraining();
                    // The attempt row is inserted first because each answer row refers to its id.
                    UserEarTrainingAttempt attempt = new UserEarTrainingAttempt();
                    attempt.setUserEarTrainingId(userEarTraining.getId());
                    getInteractor().insert(attempt);

                    // user questions attempt
                    List<BusEvents.EarTrainingResultEvent.Attempt> attempts = earTrainingInfo.getAttempts();
                    List<UserEarTrainingQuestionAttempt> userEarTrainingQuestionAttempts = new ArrayList<>(attempts.size());
                    List<EarTrainingQuestionMapping> earTrainingQuestionMappings = userEarTraining.getLessonEarTrainingMapping().getEarTraining().getEarTrainingQuestionMappings();
                    int size = earTrainingQuestionMappings.size();
                    int correct = 0;
                    // Answers are paired with questions by index, so the attempts list needs at
                    // least one entry per question mapping.
                    for (int i = 0; i < size; i++) {
                        EarTrainingQuestionMapping mapping = earTrainingQuestionMappings.get(i);
                        BusEvents.EarTrainingResultEvent.Attempt atpt = attempts.get(i);
                        UserEarTrainingQuestionAttempt qa = new UserEarTrainingQuestionAttempt();
                        qa.setUserEarTrainingAttemptId(attempt.getId());
                        qa.setQuestionId(mapping.getQuestionId());
                        qa.setOptionId(atpt.getOptionId());
                        userEarTrainingQuestionAttempts.add(qa);
                        if (atpt.isCorrect()) correct++;
                    }

                    if (!userEarTrainingQuestionAttempts.isEmpty())
                        getInteractor().insertUserEarTrainingQuestionAttempts(userEarTrainingQuestionAttempts);

                    boolean update = false;
                    // update user ear training score and hasAttempted
                    if (!userEarTraining.getHasAttempted()) {
                        update = true;
                        userEarTraining.setHasAttempted(true);
                    }

                    int currentScore = userEarTraining.getScore();
                    // E.g. 7 correct of 9 gives 77.78, truncated to 77; with no questions the
                    // float 0/0 is NaN, which the int cast turns into 0.
                    int newScore = (int) (correct * 100F / size);
                    if (newScore > currentScore) {
                        update = true;
                        userEarTraining.setScore(newScore);
                        LessonEarTrainingMapping lm = userEarTraining.getLessonEarTrainingMapping();
                        int threshold = lm.getThreshold();
                        // Completion happens only together with a new higher score that reaches
                        // the threshold; a repeat of an equal score changes nothing.
                        if (!userEarTraining.getIsCompleted() && newScore >= threshold) {
                            userEarTraining.setIsCompleted(true);
                        }
                    }
                    if (update) getInteractor().update(userEarTraining);
                    highLightCellPosition = -1;
                    getView().getUserDbSyncHelper().syncScoreAndAnswerForCurriculum(userLesson.getCurriculumId(), true);
                    // A retry keeps the info, because openEarTraining replaces it right after.
                    if (!isForRetry) {
                        skiContentInfo = null;
                    }
                    return empty;
                }).subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .subscribe(empty -> {
                }, e -> getView().handleSystemError(ErrorUtils.getErrorCode(e))));
    }

    // theory

    private void openTheory(int position) {
        // Unlike the other openers, the user theory is found in the already loaded exercise list
        // instead of being queried.
        currentlySelectedCellPosition = position;
        PresentationModel.LessonCell lessonCell = lessonCells.get(position);
        UserTheory userTheory = findUserTheory(lessonCell.getId());
        // A theory cell without an enter button opens only after an attempt.
        boolean canStart = lessonCell.isShowEnter() || userTheory.getHasAttempted();
        if (!canStart) return;
        skiContentInfo = new TheoryInfo(userTheory);
        checkAndStartTheory(true);
    }

    /**
     * Matches the cell id against theory exercises only; returns null when no theory has that id.
     */
    private UserTheory findUserTheory(String id) {
        for (UserExercise userExercise : userExercises) {
            if (userExercise.getType() == 2 && ((UserTheory) userExercise).getId().toString().equals(id))
                return (UserTheory) userExercise;
        }
        return null;
    }

    /**
     * The same flow as checkAndStartEarTraining, applied to theory files: copy aliased files after
     * a download, rebuild the plan, then start, download or report an error.
     */
    private void checkAndStartTheory(boolean shouldDownload) {
        boolean wait = false;
        getView().prepareProgressBar("Please wait....", wait);
        getView().showProgressBar();
        getCompositeDisposable().add(Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM).map(empty -> {
            TheoryInfo theoryInfo = (TheoryInfo) skiContentInfo;
            if (!shouldDownload && theoryInfo.shouldCopyFiles) {
                FilePathUtilsMvpWrapper filePathUtilsMvpWrapper = getInteractor().getFilePathUtilsMvpWrapper();
                DiskCacheManagerMvpWrapper diskCacheManagerMvpWrapper = getInteractor().getDiskCacheManagerMvpWrapper();
                for (DownloadInfo downloadInfo : theoryInfo.downloadInfos) {
                    if (!downloadInfo.shouldCopy) continue;
                    File file = diskCacheManagerMvpWrapper.get(downloadInfo.key);
                    if (file == null)
                        file = filePathUtilsMvpWrapper.createTempFile(String.valueOf(System.currentTimeMillis()), null);
                    File source = diskCacheManagerMvpWrapper.get(downloadInfo.aliasKey);
                    filePathUtilsMvpWrapper.copyFile(source, file);
                    diskCacheManagerMvpWrapper.put(downloadInfo.key, file);
                    downloadInfo.shouldCopy = false;
                }
            }
            prepareTheoryContentFiles();
            return 1;
        }).subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                .subscribe(empty -> {
                    getView().dismissProgressBar();
                    TheoryInfo theoryInfo = (TheoryInfo) skiContentInfo;
                    if (theoryInfo.contentInfos.isEmpty()) {
                        startTheory();
                    } else {
                        if (!shouldDownload) {
                            getView().showSystemMessage("Oops.. Something went wrong");
                            return;
                        }
                        downloadInfo = new ContentDownloaderContract.DownloadInfo(theoryInfo.contentInfos, false);
                        downloadInfo.setListener(provideContentDownloaderListener());
                        contentDownloader = getView().startDownloader(downloadInfo);
                        contentDownloader.subscribe();
                    }
                }, e -> {
                    getView().dismissProgressBar();
                    getView().showSystemMessage("Oops.. Something went wrong");
                }));
    }

    private void startTheory() {
        TheoryInfo theoryInfo = (TheoryInfo) skiContentInfo;
        getView().showTheoryUi(theoryInfo.getUserTheory().getLessonTheoryMappingId());
    }

    /**
     * Builds the theory file plan the same way as for ear training: a notation file for question
     * type 3, option audio for option type 3 and option notation for option type 1, with duplicate
     * URLs turned into copy entries.
     */
    private void prepareTheoryContentFiles() {
        TheoryInfo theoryInfo = (TheoryInfo) skiContentInfo;
        UserTheory userTheory = theoryInfo.getUserTheory();
        Theory theory = userTheory.getLessonTheoryMapping().getTheory();
        DiskCacheManagerMvpWrapper diskCacheManagerMvpWrapper = getInteractor().getDiskCacheManagerMvpWrapper();
        FilePathUtilsMvpWrapper filePathUtilsMvpWrapper = getInteractor().getFilePathUtilsMvpWrapper();
        Set<Key> processedKeys = new LinkedHashSet<>();
        Map<String, DownloadInfo> urlToDownloadInfoMap = new HashMap<>();
        List<DownloadInfo> downloadInfos = new ArrayList<>();
        List<ContentDownloaderContract.ContentInfo> contentInfos = new ArrayList<>();
        boolean shouldCopyFiles = false;

        List<TheoryQuestionMapping> theoryQuestionMappings = theory.getTheoryQuestionMappings();
        for (TheoryQuestionMapping mapping : theoryQuestionMappings) {
            TheoryQuestion question = mapping.getTheoryQuestion();

            if (question.getQuestionType() == 3) {
                Key key = DiskCacheKeyManager.getTheoryQuestionSibiliusKey(question.getId());
                File file = diskCacheManagerMvpWrapper.get(key);
                if (!processedKeys.contains(key) && !FilePathUtils.isExist(file)) {
                    String url = question.getSibiliusUrl();
                    if (urlToDownloadInfoMap.containsKey(url)) {
                        DownloadInfo downloadInfo = urlToDownloadInfoMap.get(url);
                        DownloadInfo info = new DownloadInfo(key);
                        info.aliasKey = downloadInfo.key;
                        info.shouldCopy = true;
                        downloadInfos.add(info);
                        shouldCopyFiles = true;
                    } else {
                        processedKeys.add(key);
                        file = filePathUtilsMvpWrapper.createTempFile("question_sibilius", null);
                        DownloadInfo downloadInfo = new DownloadInfo(key);
                        downloadInfos.add(downloadInfo);
                        urlToDownloadInfoMap.put(url, downloadInfo);
                        ContentDownloaderContract.ContentInfo contentInfo = new ContentDownloaderContract.ContentInfo(1, url, file.getAbsolutePath(), key, false, true);
                        contentInfos.add(contentInfo);
                    }
                }
            }

            List<TheoryOption> theoryOptions = question.getTheoryOptions();
            for (TheoryOption option : theoryOptions) {
                // The option type is read from the question, so every option of one question needs
                // the same kind of file.
                int optionType = question.getOptionType();
                switch (optionType) {
                    case 3:
                        Key key = DiskCacheKeyManager.getTheoryOptionAudioKey(option.getId());
                        File file = diskCacheManagerMvpWrapper.get(key);
                        if (!processedKeys.contains(key) && !FilePathUtils.isExist(file)) {
                            String url = option.getAudioUrl();
                            if (urlToDownloadInfoMap.containsKey(url)) {
                                DownloadInfo downloadInfo = urlToDownloadInfoMap.get(url);
                                DownloadInfo info = new DownloadInfo(key);
                                info.aliasKey = downloadInfo.key;
                                info.shouldCopy = true;
                                downloadInfos.add(info);
                                shouldCopyFiles = true;
                            } else {
                                processedKeys.add(key);
                                file = filePathUtilsMvpWrapper.createTempFile("option_audio", null);
                                DownloadInfo downloadInfo = new DownloadInfo(key);
                                downloadInfos.add(downloadInfo);
                                urlToDownloadInfoMap.put(url, downloadInfo);
                                ContentDownloaderContract.ContentInfo contentInfo = new ContentDownloaderContract.ContentInfo(1, url, file.getAbsolutePath(), key, false, true);
                                contentInfos.add(contentInfo);
                            }
                        }
                        break;
                    case 1:
                        key = DiskCacheKeyManager.getTheoryOptionSibiliusKey(option.getId());
                        file = diskCacheManagerMvpWrapper.get(key);
                        if (!processedKeys.contains(key) && !FilePathUtils.isExist(file)) {
                            String url = option.getSibiliusUrl();
                            if (urlToDownloadInfoMap.containsKey(url)) {
                                DownloadInfo downloadInfo = urlToDownloadInfoMap.get(url);
                                DownloadInfo info = new DownloadInfo(key);
                                info.aliasKey = downloadInfo.key;
                                info.shouldCopy = true;
                                downloadInfos.add(info);
                                shouldCopyFiles = true;
                            } else {
                                processedKeys.add(key);
                                file = filePathUtilsMvpWrapper.createTempFile("option_sibilius", null);
                                DownloadInfo downloadInfo = new DownloadInfo(key);
                                downloadInfos.add(downloadInfo);
                                urlToDownloadInfoMap.put(url, downloadInfo);
                                ContentDownloaderContract.ContentInfo contentInfo = new ContentDownloaderContract.ContentInfo(1, url, file.getAbsolutePath(), key, false, true);
                                contentInfos.add(contentInfo);
                            }
                        }
                        break;
                }
            }
        }
        theoryInfo.shouldCopyFiles = shouldCopyFiles;
        theoryInfo.downloadInfos = downloadInfos;
        theoryInfo.contentInfos = contentInfos;
    }

    /**
     * Re-runs the check in copy mode, which starts the theory or reports an error if files are
     * still missing.
     */
    private void handleTheoryDownloadSuccessfully() {
        checkAndStartTheory(false);
    }

    /**
     * Saves a theory result as soon as the result event arrives: an attempt, one answer row per
     * question, the attempted flag, and the score only when higher, completing the theory when it
     * reaches the threshold. skiContentInfo is cleared afterwards; the whole write runs on the io
     * thread.
     */
    private void handleTheoryResult(BusEvents.TheoryResultEvent event) {
        getCompositeDisposable().add(Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM).map(empty -> {
            /*
             * update : theory attempt
             *          theory attempt question mapping
             *          attempted = true
             *          score if new score is greater than old one
             * check    completion status on theory score update
             */
            UserTheory userTheory = ((TheoryInfo) skiContentInfo).getUserTheory();

            // theory attempt
            UserTheoryAttempt attempt = new UserTheoryAttempt();
            attempt.setUserTheoryId(userTheory.getId());
            getInteractor().insert(attempt);

            //  theory attempt question mapping
            List<BusEvents.TheoryResultEvent.Attempt> attempts = event.getAttempts();
            List<UserTheoryQuestionsAttempt> userTheoryQuestionsAttempts = new ArrayList<>(attempts.size());
            List<TheoryQuestionMapping> theoryQuestionMappings = userTheory.getLessonTheoryMapping().getTheory().getTheoryQuestionMappings();
            int size = theoryQuestionMappings.size();
            int correct = 0;
            // Answers are paired with questions by index, so the attempts list must cover every
            // question mapping.
            for (int i = 0; i < size; i++) {
                TheoryQuestionMapping mapping = theoryQuestionMappings.get(i);
                BusEvents.TheoryResultEvent.Attempt atpt = attempts.get(i);
                UserTheoryQuestionsAttempt qa = new UserTheoryQuestionsAttempt();
                qa.setUserTheoryAttemptId(attempt.getId());
                qa.setQuestionId(mapping.getQuestionId());
                qa.setOptionId(atpt.getOptionId());
                userTheoryQuestionsAttempts.add(qa);
                if (atpt.isCorrect()) correct++;
            }

            if (!userTheoryQuestionsAttempts.isEmpty())
                getInteractor().insertUserTheoryQuestionsAttempts(userTheoryQuestionsAttempts);

            boolean update = false;
            // update user theory score and hasAttempted
            if (!userTheory.getHasAttempted()) {
                update = true;
                userTheory.setHasAttempted(true);
            }

            int currentScore = userTheory.getScore();
            // E.g. 4 correct of 5 gives 80; with threshold 80 an incomplete theory becomes
            // complete, while a later 60 leaves score and completion unchanged.
            int newScore = (int) (correct * 100F / size);
            if (newScore > currentScore) {
                update = true;
                userTheory.setScore(newScore);
                LessonTheoryMapping lm = userTheory.getLessonTheoryMapping();
                int threshold = lm.getThreshold();
                if (!userTheory.getIsCompleted() && newScore >= threshold) {
                    userTheory.setIsCompleted(true);
                }
            }
            if (update) getInteractor().update(userTheory);
            highLightCellPosition = -1;
            getView().getUserDbSyncHelper().syncScoreAndAnswerForCurriculum(userLesson.getCurriculumId(), true);
            skiContentInfo = null;
            return empty;
        }).subscribeOn(getScheduler().io())
                .subscribe(empty -> {
                }));
    }

    // sight reading

    private void openSightReading(int position) {
        // Loads the user sight reading for the tapped assignment cell; SKI starts at once when all
        // three cached files exist, otherwise they are downloaded first.
        String sightReadingId = lessonCells.get(position).getId();
        currentlySelectedCellPosition = position;
        getCompositeDisposable().add(getInteractor().getUserSightReadingById(Long.valueOf(sightReadingId)).
                subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                .subscribe(userSightReading -> {
                    skiContentInfo = new SightReadingTestInfo(userSightReading);
                    if (!canStartSightReadingSKI()) {
                        prepareContentInfoForSightReadingAndStartDownload();
                    } else {
                        startSightReadingSKI();
                    }
                }, e -> getView().handleSystemError(ErrorUtils.getErrorCode(e))));
    }

    /**
     * Also fills the info's keys and files as a side effect; a test needs the meta, media and
     * notation files all to exist.
     */
    private boolean canStartSightReadingSKI() {
        boolean canStart;
        SightReadingTestInfo sightReadingTestInfo = (SightReadingTestInfo) skiContentInfo;
        prepareSightReadingContentFiles(sightReadingTestInfo);

        File metaFile = sightReadingTestInfo.getMetaFile();
        canStart = FilePathUtils.isExist(metaFile);

        File mediaFile = sightReadingTestInfo.getMediaFile();
        canStart &= FilePathUtils.isExist(mediaFile);

        File musicNotationFile = sightReadingTestInfo.getMusicNotationFile();
        canStart &= FilePathUtils.isExist(musicNotationFile);
        return canStart;
    }

    /**
     * Sight reading keys are built from the reading's id alone; the notation key is not stored on
     * the info, and its expiry is not recorded by upsertContentInfo.
     */
    private void prepareSightReadingContentFiles(SightReadingTestInfo sightReadingTestInfo) {
        UserSightReading userSightReading = sightReadingTestInfo.getUserSightReading();
        SightReading sightReading = userSightReading.getGroupSightReadingMapping().getSightReading();
        String exerciseId = sightReading.getId();
        sightReadingTestInfo.metaKey = DiskCacheKeyManager.getSightReadingMetadataKey(exerciseId);
        sightReadingTestInfo.setMetaFile(getInteractor().getDiskCacheManagerMvpWrapper().get(sightReadingTestInfo.metaKey));
        sightReadingTestInfo.mediaKey = DiskCacheKeyManager.getSightReadingMediaKey(exerciseId);
        sightReadingTestInfo.setMediaFile(getInteractor().getDiskCacheManagerMvpWrapper().get(sightReadingTestInfo.mediaKey));
        sightReadingTestInfo.setMusicNotationFile(getInteractor().getDiskCacheManagerMvpWrapper().get(DiskCacheKeyManager.getSightReadingSibiliusKey(exerciseId)));
    }

    /**
     * Fetches the CDN URLs on the io thread and queues only the missing files; meta and media
     * carry the expected hash, while the notation file comes from the reading's own URL with no
     * hash set.
     */
    private void prepareContentInfoForSightReadingAndStartDownload() {
        SightReadingTestInfo sightReadingTestInfo = (SightReadingTestInfo) skiContentInfo;
        getView().prepareProgressBar("Please wait....", true);
        getView().showProgressBar();
        String levelId = level.getId();
        String lessonId = userLesson.getLessonId();
        UserSightReading userSightReading = sightReadingTestInfo.userSightReading;
        SightReadingGroup sightReadingGroup = userSightReading.getGroupSightReadingMapping().getSightReadingGroup();
        String groupId = sightReadingGroup.getId();
        SightReading sightReading = sightReadingTestInfo.getUserSightReading().getGroupSightReadingMapping().getSightReading();
        String sightReadingId = sightReading.getId();
        getCompositeDisposable().add(Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                .map(o -> {
                    CDN.Response response = getInteractor().getSightReadingMediaMetaUrls(levelId, lessonId, groupId, sightReadingId);
                    CDN.Response.Url cdnUrl = response.getUrl();
                    List<ContentDownloaderContract.ContentInfo> contentInfos = new ArrayList<>();
                    FilePathUtilsMvpWrapper filePathUtils = getInteractor().getFilePathUtilsMvpWrapper();
                    if (!FilePathUtils.isExist(sightReadingTestInfo.getMetaFile())) {
                        File file = filePathUtils.createTempFile("meta", null);
                        ContentDownloaderContract.ContentInfo ci = new ContentDownloaderContract.ContentInfo(7,
                                cdnUrl.getMetaUrl(), file.getAbsolutePath(), DiskCacheKeyManager.getSightReadingMetadataKey(sightReadingId), true, true);
                        ci.setHash(cdnUrl.getMetaHash());
                        contentInfos.add(ci);
                    }
                    if (!FilePathUtils.isExist(sightReadingTestInfo.getMediaFile())) {
                        File file = filePathUtils.createTempFile("media", null);
                        ContentDownloaderContract.ContentInfo ci = new ContentDownloaderContract.ContentInfo(7,
                                cdnUrl.getMediaUrl(), file.getAbsolutePath(), DiskCacheKeyManager.getSightReadingMediaKey(sightReadingId), true, true);
                        ci.setHash(cdnUrl.getMediaHash());
                        contentInfos.add(ci);
                    }

                    if (!FilePathUtils.isExist(sightReadingTestInfo.getMusicNotationFile())) {
                        File sibiFile = filePathUtils.createTempFile("sibilius", null);
                        ContentDownloaderContract.ContentInfo ci = new ContentDownloaderContract.ContentInfo(7,
                                sightReading.getSibiliusUrl(), sibiFile.getAbsolutePath(), DiskCacheKeyManager.getSightReadingSibiliusKey(sightReadingId), false, true);
                        contentInfos.add(ci);
                    }
                    // The downloader starts in the completion callback, as for techniques.
                    downloadInfo = new ContentDownloaderContract.DownloadInfo(contentInfos, true);
                    downloadInfo.setListener(provideContentDownloaderListener());
                    return 1;
                })
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                .subscribe(out -> {
                }, e -> {
                    getView().dismissProgressBar();
                    getView().handleSystemError(ErrorUtils.getErrorCode(e));
                }, () -> {
                    getView().dismissProgressBar();
                    contentDownloader = getView().startDownloader(downloadInfo);
                    contentDownloader.subscribe();
                }));
    }

    /**
     * Each launch gets a new attempt id, and the parent is told to forward the activity result
     * here; the reading's id and name identify the content.
     */
    private void startSightReadingSKI() {
        SightReadingTestInfo content = (SightReadingTestInfo) skiContentInfo;
        content.setAttemptId(SKILoader.getUniqueAttemptId());
        curriculumPresenter.setUIResultInterestedPresenter(this);
        SightReading sightReading = content.userSightReading.getGroupSightReadingMapping().getSightReading();
        getView().loadSKI(SKILoader.SKIOpenMode.SIGHT_READING_TEST, REQ_SKI_SIGHT_READING, content.getMetaFile(), content.getMediaFile(), content.getMusicNotationFile(), sightReading.getId(), sightReading.getName(), content.getAttemptId());
    }

    /**
     * Files are checked again after the download; only then is the cache expiry recorded and SKI
     * launched.
     */
    private void handleSightReadingTestDownloadSuccessfully() {
        if (canStartSightReadingSKI()) {
            upsertContentInfo();
            startSightReadingSKI();
        } else {
            getView().showSystemMessage("Oops.. Something went wrong");
        }
    }

    /**
     * Stores a test run's score and updates the reading's highest score, attempted flag and
     * completion. Passing needs total, tune and timing each at or above the group threshold; e.g.
     * threshold 70 with total 80, tune 75 and timing 65 does not pass. Nothing is saved unless the
     * run set saveScore, or once the curriculum has a certificate.
     */
    private void handleSightReadingContinue(boolean isForRetry) {
        SightReadingTestInfo sightReadingTestInfo = (SightReadingTestInfo) skiContentInfo;
        UserSightReading userSightReading = sightReadingTestInfo.getUserSightReading();
        if (!sightReadingTestInfo.isSaveScore()) return;
        if (curriculum.getIsCertificateGenerated()) return;
        Score score = new Score();
        score.setTotalScore(sightReadingTestInfo.getTotalScore());
        score.setTuneScore(sightReadingTestInfo.getTuneScore());
        score.setTimingScore(sightReadingTestInfo.getTimingScore());
        score.setLessonScore(sightReadingTestInfo.getLessonScore());
        score.setScoreType(4);
        score.setScoreTypeId(userSightReading.getId());
        score.setIsVideo(sightReadingTestInfo.isVideoRecording());
        score.setSongDurationMilliSec(sightReadingTestInfo.getSongDuration());
        score.setTotalRecordingDurationMilliSec(sightReadingTestInfo.getTotalRecordingDuration());
        score.setSingableRecordingDurationMilliSec(sightReadingTestInfo.getSingableRecordingDuration());
        score.setReviewData(sightReadingTestInfo.getReviewData());
        score.setCompletionTimeStamp(sightReadingTestInfo.getCompletionTimeStamp());
        // A Score row is inserted for every saved run, even when it does not become the highest.
        getInteractor().insert(score);
        boolean update = false;
        Score highestScore = userSightReading.getHighestScore();
        SightReadingGroup sightReadingGroup = userSightReading.getUserSightReadingGroup().getSightReadingGroup();
        int threshold = sightReadingGroup.getThreshold();
        // The first score always becomes the highest; once complete, only a passing run with a
        // higher total replaces it; before completion a higher total is enough.
        if (highestScore == null) {
            userSightReading.setHighestScoreId(score.getId());
            update = true;
        } else if (userSightReading.getIsCompleted()) {
            if (didPassTest(score, threshold)) {
                if (highestScore.getTotalScore() < score.getTotalScore()) {
                    update = true;
                    userSightReading.setHighestScoreId(score.getId());
                }
            }
        } else {
            if (highestScore.getTotalScore() < score.getTotalScore()) {
                userSightReading.setHighestScoreId(score.getId());
                update = true;
            }
        }

        // hasAttempted is set only together with a highest score change.
        if (update && !userSightReading.getHasAttempted()) {
            userSightReading.setHasAttempted(true);
            update = true;
        }

        // For an incomplete reading, any highest score change completes it when the group is not
        // scored, or when the run passes all three parts otherwise.
        if (update && !userSightReading.getIsCompleted()) {
            if (!sightReadingGroup.getCanBeScored()) {
                userSightReading.setIsCompleted(true);
            } else {
                if (didPassTest(score, threshold)) {
                    userSightReading.setIsCompleted(true);
                }
            }
            update = true;
        }
        // Sync is requested before the reading is written below.
        getView().getUserDbSyncHelper().syncScoreAndAnswerForCurriculum(userLesson.getCurriculum().getLocalId(), true);
        // The reading is written and the lesson reloaded only when something changed; the reload
        // recomputes the group's completion and score.
        if (update) {
            getInteractor().update(userSightReading);
            loadLesson(userLesson);
        }
        highLightCellPosition = -1;
        // Applies the expiry warning from loadResult after the score is saved.
        handleSightReadingTestContentExpiryWarning();
        if (!isForRetry) {
            skiContentInfo = null;
        }
    }

    /**
     * When SKI flagged the content as near expiry, the meta, media and notation files are all
     * deleted so the next open downloads them, and the flag is cleared.
     */
    private void handleSightReadingTestContentExpiryWarning() {
        SightReadingTestInfo sightReadingTestInfo = (SightReadingTestInfo) skiContentInfo;
        if (!sightReadingTestInfo.isContentExpiryWarning()) return;
        DiskCacheManagerMvpWrapper diskCacheManagerMvpWrapper = getInteractor().getDiskCacheManagerMvpWrapper();
        UserSightReading usr = sightReadingTestInfo.getUserSightReading();
        SightReading sr = usr.getGroupSightReadingMapping().getSightReading();
        String sightReadingId = sr.getId();
        diskCacheManagerMvpWrapper.delete(DiskCacheKeyManager.getSightReadingMetadataKey(sightReadingId));
        diskCacheManagerMvpWrapper.delete(DiskCacheKeyManager.getSightReadingMediaKey(sightReadingId));
        diskCacheManagerMvpWrapper.delete(DiskCacheKeyManager.getSightReadingSibiliusKey(sightReadingId));
        sightReadingTestInfo.setContentExpiryWarning(false);
    }

    /**
     * Saves the attempt while keeping skiContentInfo, then reopens the same cell with a fresh
     * info.
     */
    private void handleSightReadingRetry() {
        handleSightReadingContinue(true);
        openSightReading(currentlySelectedCellPosition);
    }

    /**
     * Each group's completion is updated before its score; the two updates are independent and
     * each writes the group only when it changed something.
     */
    private void checkAndUpdateSightReadingGroup(List<UserSightReadingGroup> userSightReadingGroups) {
        for (UserSightReadingGroup usrg : userSightReadingGroups) {
            /*
             * update completion status and score of a sight reading group
             */
            checkAndUpdateUserSightReadingGroupCompletion(usrg);
            checkAndUpdateSightReadingGroupScore(usrg);
        }
    }

    /**
     * True for an empty list.
     */
    private boolean didCompleteAllUserSightReadings(List<UserSightReading> userSightReadings) {
        for (UserSightReading userSightReading : userSightReadings) {
            if (!userSightReading.getIsCompleted()) return false;
        }
        return true;
    }

    /**
     * Completes the group when every assignment reading is complete (checked only for a mandatory
     * group) and every practice reading is complete (checked only when teaching is mandatory); a
     * group with neither flag completes at once. The flag is never cleared here.
     */
    private void checkAndUpdateUserSightReadingGroupCompletion(UserSightReadingGroup usrg) {
        if (usrg.getIsCompleted()) return;
        SightReadingGroup sightReadingGroup = usrg.getSightReadingGroup();
        List<UserSightReading> userSightReadings;
        if (sightReadingGroup.getIsMandatory()) {
            userSightReadings = getInteractor().getUserSightReadingByGroupIdAndType(usrg.getId(), 1);
            if (!didCompleteAllUserSightReadings(userSightReadings)) return;
        }

        if (sightReadingGroup.getIsTeachingMandatory()) {
            userSightReadings = getInteractor().getUserSightReadingByGroupIdAndType(usrg.getId(), 0);
            if (!didCompleteAllUserSightReadings(userSightReadings)) return;
        }

        usrg.setIsCompleted(true);
        getInteractor().update(usrg);
    }

    /**
     * Readings without a highest score count as 0; e.g. 80, 90 and none give 170 / 3 = 56 by
     * integer division, returned as a float. An empty list returns 0.
     */
    private float getAvgUserSightReadingScore(List<UserSightReading> userSightReadings) {
        int totalScore = 0;
        int count = 0;
        Score score;
        for (UserSightReading userSightReading : userSightReadings) {
            score = userSightReading.getHighestScore();
            count++;
            if (score != null) totalScore += score.getTotalScore();
        }
        if (count == 0) return 0;
        return totalScore / count;
    }

    /**
     * Updates the group's attempted flags, its practice average and, for a scored group, its score
     * = (practice average + assignment average) / 2, where the practice part counts as 0 when
     * teaching is not scoreable. E.g. 80 and 60 give 70, and with unscoreable teaching 0 and 60
     * give 30. Everything is written in a single update, only when something changed.
     */
    private void checkAndUpdateSightReadingGroupScore(UserSightReadingGroup usrg) {
        SightReadingGroup sightReadingGroup = usrg.getSightReadingGroup();
        List<UserSightReading> userSightReadings = getInteractor().getUserSightReadingByGroupIdAndType(usrg.getId(), 0);
        boolean updatePending = false;
        if (!usrg.getTeachingAttempted() && didAttempt(userSightReadings)) {
            usrg.setTeachingAttempted(true);
            updatePending = true;
        }
        int teachingScore = (int) getAvgUserSightReadingScore(userSightReadings);
        if (usrg.getAvgPracticeScore() != teachingScore) {
            usrg.setAvgPracticeScore(teachingScore);
            updatePending = true;
        }
        // The practice average is stored before it is zeroed, so the practice cell still shows it.
        if (!sightReadingGroup.getIsTeachingScoreable()) teachingScore = 0;

        userSightReadings = getInteractor().getUserSightReadingByGroupIdAndType(usrg.getId(), 1);
        if (!usrg.getAssignmentAttempted() && didAttempt(userSightReadings)) {
            usrg.setAssignmentAttempted(true);
            updatePending = true;
        }

        if (sightReadingGroup.getCanBeScored()) {
            int assignmentScore = (int) getAvgUserSightReadingScore(userSightReadings);
            // Integer halving truncates; e.g. 75 and 60 give 67.
            int current = (teachingScore + assignmentScore) / 2;
            if (usrg.getScore() != current) {
                usrg.setScore(current);
                updatePending = true;
            }
        }
        if (updatePending) {
            getInteractor().update(usrg);
        }
    }

    private boolean didAttempt(List<UserSightReading> userSightReadings) {
        for (UserSightReading userSightReading : userSightReadings)
            if (userSightReading.getHasAttempted()) return true;
        return false;
    }

    /**
     * Null counts as not passed; a pass needs total, tune and timing each at or above the
     * threshold.
     */
    private boolean didPassTest(Score score, int threshold) {
        if (score == null) return false;
        return score.getTotalScore() >= threshold && score.getTuneScore() >= threshold && score.getTimingScore() >= threshold;
    }

    /**
     * Base of the per-exercise state held in skiContentInfo; getContentType tells each handler
     * which subtype to cast to and lets processEvent drop results for other content.
     */
    private static abstract class SKIContentInfo {
        static final int TECHNIQUE = 1;
        static final int EAR_TRAINING = 2;
        static final int THEORY = 3;
        static final int SIGHT_READING_GROUP = 4;
        static final int SIGHT_READING_TEST = 5;

        @Retention(RetentionPolicy.SOURCE)
        @interface ContentType {
        }

        @ContentType
        abstract int getContentType();
    }

    /**
     * State of one technique launch: cache keys and files, the attempt id, and the values copied
     * from the SKI result until handleTechniqueContinue saves them.
     */
    private static class TechniqueInfo extends SKIContentInfo {
        private File metaFile, mediaFile;
        private UserTechnique userTechnique;
        private int requestCode;
        private boolean isContentExpiryWarning;
        private int lessonScore, totalScore;
        private boolean saveScore;
        private String attemptId;
        private int songDuration;
        private int totalRecordingDuration;
        private int singableRecordingDuration;
        private String reviewData;
        private long completionTimeStamp;
        private int threshold;
        private Key metaKey, mediaKey;

        TechniqueInfo(UserTechnique userTechnique) {
            this.userTechnique = userTechnique;
            // The threshold is copied when the info is created and passed to the practice result
            // screen.
            this.threshold = userTechnique.getLessonTechniqueMapping().getThreshold();
        }

        @Override
        int getContentType() {
            return TECHNIQUE;
        }

        public File getMediaFile() {
            return mediaFile;
        }

        public void setMediaFile(File mediaFile) {
            this.mediaFile = mediaFile;
        }

        public File getMetaFile() {
            return metaFile;
        }

        public void setMetaFile(File metaFile) {
            this.metaFile = metaFile;
        }

        public int getRequestCode() {
            return requestCode;
        }

        public void setRequestCode(int requestCode) {
            this.requestCode = requestCode;
        }

        public boolean isContentExpiryWarning() {
            return isContentExpiryWarning;
        }

        void setContentExpiryWarning(boolean contentExpiryWarning) {
            this.isContentExpiryWarning = contentExpiryWarning;
        }

        public int getLessonScore() {
            return lessonScore;
        }

        public void setLessonScore(int lessonScore) {
            this.lessonScore = lessonScore;
        }

        public int getTotalScore() {
            return totalScore;
        }

        public void setTotalScore(int totalScore) {
            this.totalScore = totalScore;
        }

        public boolean isSaveScore() {
            return saveScore;
        }

        public void setSaveScore(boolean saveScore) {
            this.saveScore = saveScore;
        }

        public String getAttemptId() {
            return attemptId;
        }

        public void setAttemptId(String attemptId) {
            this.attemptId = attemptId;
        }

        public UserTechnique getUserTechnique() {
            return userTechnique;
        }

        public int getSongDuration() {
            return songDuration;
        }

        public void setSongDuration(int songDuration) {
            this.songDuration = songDuration;
        }

        public int getTotalRecordingDuration() {
            return totalRecordingDuration;
        }

        public void setTotalRecordingDuration(int totalRecordingDuration) {
            this.totalRecordingDuration = totalRecordingDuration;
        }

        public int getSingableRecordingDuration() {
            return singableRecordingDuration;
        }

        public void setSingableRecordingDuration(int singableRecordingDuration) {
            this.singableRecordingDuration = singableRecordingDuration;
        }

        public int getThreshold() {
            return threshold;
        }

        public String getReviewData() {
            return reviewData;
        }

        public void setReviewData(String reviewData) {
            this.reviewData = reviewData;
        }
    }

    /**
     * State of one ear training: the user record, the answers from the result event, and the file
     * plan built by prepareEarTrainingContentFiles.
     */
    private static class EarTrainingInfo extends SKIContentInfo {
        private UserEarTraining userEarTraining;
        private List<BusEvents.EarTrainingResultEvent.Attempt> attempts;
        private List<ContentDownloaderContract.ContentInfo> contentInfos;
        private boolean shouldCopyFiles;
        /**
         * The full plan, copy entries included, while contentInfos holds only the files that still
         * have to be fetched.
         */
        private List<DownloadInfo> downloadInfos;

        private EarTrainingInfo(UserEarTraining userEarTraining) {
            this.userEarTraining = userEarTraining;
        }

        @Override
        int getContentType() {
            return EAR_TRAINING;
        }

        private UserEarTraining getUserEarTraining() {
            return userEarTraining;
        }

        private List<BusEvents.EarTrainingResultEvent.Attempt> getAttempts() {
            return attempts;
        }

        private void setAttempts(List<BusEvents.EarTrainingResultEvent.Attempt> attempts) {
            this.attempts = attempts;
        }
    }

    /**
     * State of one theory: the user record and its file plan, used the same way as for ear
     * training.
     */
    private static class TheoryInfo extends SKIContentInfo {
        private UserTheory userTheory;
        private List<ContentDownloaderContract.ContentInfo> contentInfos;
        private boolean shouldCopyFiles;
        private List<DownloadInfo> downloadInfos;

        private TheoryInfo(UserTheory userTheory) {
            this.userTheory = userTheory;
        }


        @Override
        int getContentType() {
            return SKIContentInfo.THEORY;
        }

        private UserTheory getUserTheory() {
            return userTheory;
        }
    }

    /**
     * State of one sight reading test launch: cache keys and the meta, media and notation files,
     * the attempt id, and the scores and durations copied from the SKI result until
     * handleSightReadingContinue saves them.
     */
    private static class SightReadingTestInfo extends SKIContentInfo {
        private UserSightReading userSightReading;
        private File metaFile, mediaFile, musicNotationFile;
        private boolean isContentExpiryWarning;
        private String attemptId;
        private int totalScore, lessonScore, tuneScore, timingScore;
        private boolean saveScore;
        private int songDuration;
        private int totalRecordingDuration;
        private int singableRecordingDuration;
        private String reviewData;
        private boolean isVideoRecording;
        private long completionTimeStamp;
        /**
         * Threshold copied from the group when the info is created and passed to the final result
         * screen.
         */
        private int threshold;
        private Key metaKey, mediaKey;

        public SightReadingTestInfo(UserSightReading userSightReading) {
            this.userSightReading = userSightReading;
            this.threshold = userSightReading.getGroupSightReadingMapping().getSightReadingGroup().getThreshold();
        }

        @Override
        int getContentType() {
            return SIGHT_READING_TEST;
        }

        public UserSightReading getUserSightReading() {
            return userSightReading;
        }

        public void setUserSightReading(UserSightReading userSightReading) {
            this.userSightReading = userSightReading;
        }

        public File getMediaFile() {
            return mediaFile;
        }

        public void setMediaFile(File mediaFile) {
            this.mediaFile = mediaFile;
        }

        public File getMetaFile() {
            return metaFile;
        }

        public void setMetaFile(File metaFile) {
            this.metaFile = metaFile;
        }

        public String getAttemptId() {
            return attemptId;
        }

        public void setAttemptId(String attemptId) {
            this.attemptId = attemptId;
        }

        public File getMusicNotationFile() {
            return musicNotationFile;
        }

        public void setMusicNotationFile(File musicNotationFile) {
            this.musicNotationFile = musicNotationFile;
        }

        public boolean isContentExpiryWarning() {
            return isContentExpiryWarning;
        }

        void setContentExpiryWarning(boolean contentExpiryWarning) {
            this.isContentExpiryWarning = contentExpiryWarning;
        }

        public boolean isVideoRecording() {
            return isVideoRecording;
        }

        public void setVideoRecording(boolean videoRecording) {
            this.isVideoRecording = videoRecording;
        }

        public int getTuneScore() {
            return tuneScore;
        }

        public void setTuneScore(int tuneScore) {
            this.tuneScore = tuneScore;
        }

        public int getTimingScore() {
            return timingScore;
        }

        public void setTimingScore(int timingScore) {
            this.timingScore = timingScore;
        }

        public int getLessonScore() {
            return lessonScore;
        }

        public void setLessonScore(int lessonScore) {
            this.lessonScore = lessonScore;
        }

        public int getTotalScore() {
            return totalScore;
        }

        public void setTotalScore(int totalScore) {
            this.totalScore = totalScore;
        }

        public boolean isSaveScore() {
            return saveScore;
        }

        public void setSaveScore(boolean saveScore) {
            this.saveScore = saveScore;
        }

        public int getTotalRecordingDuration() {
            return totalRecordingDuration;
        }

        public void setTotalRecordingDuration(int totalRecordingDuration) {
            this.totalRecordingDuration = totalRecordingDuration;
        }

        public int getSingableRecordingDuration() {
            return singableRecordingDuration;
        }

        public void setSingableRecordingDuration(int singableRecordingDuration) {
            this.singableRecordingDuration = singableRecordingDuration;
        }

        public long getCompletionTimeStamp() {
            return completionTimeStamp;
        }

        public void setCompletionTimeStamp(long completionTimeStamp) {
            this.completionTimeStamp = completionTimeStamp;
        }

        public int getSongDuration() {
            return songDuration;
        }

        public void setSongDuration(int songDuration) {
            this.songDuration = songDuration;
        }

        public String getReviewData() {
            return reviewData;
        }

        public void setReviewData(String reviewData) {
            this.reviewData = reviewData;
        }
    }

    /**
     * One entry of a file plan: key is where a file must end up in the disk cache, and when
     * shouldCopy is true it is filled by copying the file already downloaded under aliasKey; the
     * flag is cleared once copied.
     */
    private static class DownloadInfo {
        private Key key;
        private boolean shouldCopy;
        private Key aliasKey;

        private DownloadInfo(Key key) {
            this.key = key;
        }
    }
}
