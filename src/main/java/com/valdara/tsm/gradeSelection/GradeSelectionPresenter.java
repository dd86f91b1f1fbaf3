/*
 * Drives the grade selection screen: loadGrades fetches a stage with its teachers and grades off
 * the UI thread, stores them in fields, then shows the grades and sets the enter button text.
 * Paging through updateCurrentGradeIndex builds either a certificate badge summary or a concept
 * list with a video thumbnail for the chosen grade. enterCurrentLevel opens the current
 * curriculum, switches to an older one, builds a new one, or opens a certificate. Each async step
 * does its database work in a map operator and hands view work to a one-slot Runnable array that
 * the subscriber runs on the UI scheduler behind the presenter's valve. Bus events feed back into
 * this flow, reloading grades after progress, curriculum or user grade changes.
 */
package com.valdara.tsm.gradeSelection;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;

import com.valdara.tsm.data.db.model.Curriculum;
import com.valdara.tsm.data.db.model.Grade;
import com.valdara.tsm.data.db.model.GradeConcept;
import com.valdara.tsm.data.db.model.Level;
import com.valdara.tsm.data.db.model.Stage;
import com.valdara.tsm.data.db.model.Teacher;
import com.valdara.tsm.data.db.model.UserConfig;
import com.valdara.tsm.data.db.model.UserGrade;
import com.valdara.tsm.data.db.model.UserProgress;
import com.valdara.tsm.data.db.model.UserSong;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerPresenter;
import com.valdara.tsm.utils.AndroidFrameworkUtils;
import com.valdara.tsm.utils.AppConstants;
import com.valdara.tsm.utils.BusEvents;
import com.valdara.tsm.utils.ErrorUtils;
import com.valdara.tsm.utils.UIHelper;
import com.valdara.tsm.utils.schedulers.BaseSchedulerProvider;

import hu.akarnokd.rxjava2.operators.FlowableTransformers;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class GradeSelectionPresenter<V extends GradeSelectionContract.View, I extends GradeSelectionContract.Interactor>
        extends BaseMvpNavigationDrawerPresenter<GradeSelectionContract.View, GradeSelectionContract.Interactor>
        implements GradeSelectionContract.Presenter<GradeSelectionContract.View, GradeSelectionContract.Interactor> {

    private static final String TAG_LOG = GradeSelectionPresenter.class.getSimpleName();

    /**
     * Stage from the latest loadGrades; its id, school id and display name are used for reloads,
     * back navigation and the enter button text.
     */
    private Stage stage;
    /**
     * First teacher of the stage; only its profile image URL is used, for the badge view.
     */
    private Teacher teacher;
    /**
     * Grades of the loaded stage, indexed by gradeIndex; null until the first load has run its map
     * step, which youtubePlayerInitialized checks.
     */
    private List<Grade> grades;
    /**
     * Position of the grade being viewed; starts at 0, so the first grade is used until
     * updateCurrentGradeIndex changes it.
     */
    private int gradeIndex;
    /**
     * Read in enterLevel and later changed by updateUserProgress, so enterPreviousLevel and
     * buildCurriculumAndInsertLevel depend on enterLevel having set it first.
     */
    private UserProgress currentUserProgress;
    /**
     * Cached by canPlayNotificationSound; while it stays null the config is looked up again on
     * each call.
     */
    private UserConfig notificationConfig;
    /**
     * Stored grade_video_shown config, kept so checkAndStartVideo can update the loaded record
     * when one exists instead of making a new object.
     */
    private UserConfig gradeVideoShownConfig;
    /**
     * Toggled by onClickVideoFullScreen and overwritten by onVideoFullScreenChanged when the view
     * changes state itself.
     */
    private boolean isVideoFullScreen;
    /**
     * Starts true; set false once the video has been started or the stored config says it was
     * already shown, and never set back to true.
     */
    private boolean showVideo = true;
    /**
     * Lets loadGrades know whether the player is ready so it may start the video itself.
     */
    private boolean isPlayerInitialized;
    /**
     * Holds at most one entry: the current grade mapped to its first unfinished level. It is
     * replaced whole, not changed in place, and volatile makes the map written on the IO thread
     * visible to enterCurrentLevel on the UI thread.
     */
    private volatile HashMap<Grade, Level> gradeLevelMap = new HashMap<>();
    /**
     * Taken from the view in enterLevel and dismissed by whichever later stream finishes;
     * enterPreviousLevel changes its message, so it must already be set.
     */
    private AndroidFrameworkUtils.MvpProgressDialog mvpProgressDialog;

    GradeSelectionPresenter(GradeSelectionContract.View view, GradeSelectionContract.Interactor interactor,
            BaseSchedulerProvider schedulerProvider) {
        super(view, interactor, schedulerProvider);
        // Registers for every event type via Object.class; processEvent picks out the ones it
        // handles and ignores the rest.
        getBus().register(this, Object.class, (e) -> processEvent(e));
    }

    //region Presenter Methods

    @Override
    public void loadGrades(String stageId) {
        // The stage load runs on the IO scheduler, and the map step stores stage, teacher and
        // grades and reads the video config there, so those fields are set before the UI
        // subscriber runs. The value from getInteractor().get(stageId) is not used by the
        // subscriber; its arrival only signals that loading finished.
        getCompositeDisposable().add(
                getInteractor().getStageDeep(stageId)
                        .map(loadedStage -> {
                            this.stage = loadedStage;
                            // Requires at least one teacher on the stage; get(0) on an empty list
                            // throws inside the map step.
                            this.teacher = stage.getTeachers().get(0);
                            this.grades = stage.getGrades();
                            processShowVideo();
                            return getInteractor().get(stageId);
                        })
                        .subscribeOn(getScheduler().io())
                        .observeOn(getScheduler().ui())
                        .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                        .subscribe(userProgress -> {
                            // Starts its own async stream, so the button text may arrive after
                            // showGrades has run.
                            setAndShowEnterBtn();
                            getView().showGrades(grades);
                            if (isPlayerInitialized)
                                checkAndStartVideo();}));
    }

    @Override
    public void enterCurrentLevel() {
        // A certified grade has no entry in gradeLevelMap, so its certificate opens instead of a
        // level. setAndShowEnterBtn fills the map; until then a tap does nothing.
        Grade grade = grades.get(gradeIndex);
        Level level = gradeLevelMap.get(grade);
        UserGrade userGrade = grade.getUserGrade();
        if (level != null)
            enterLevel(level);
        else if (userGrade != null && userGrade.getIsCertificateGenerated())
            openCertificate(grade);
    }

    @Override
    public void updateCurrentGradeIndex(int gradeIndex) {
        // The field is set for setAndShowEnterBtn and later calls; the lambdas below capture the
        // parameter, so a later index change does not alter this run.
        this.gradeIndex = gradeIndex;
        // One-slot holder: the map step on the IO thread puts the view work here and the
        // subscriber runs it on the UI thread. An array is used because captured locals must be
        // effectively final.
        final Runnable[] viewPostProcess = {null};
        getCompositeDisposable().add(
                Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                        .map(val -> {
                            Grade currentGrade = grades.get(gradeIndex);
                            UserGrade userGrade = currentGrade.getUserGrade();
                            // A grade with a generated certificate shows a badge with its score
                            // and a summary; any other grade shows its concepts and a video
                            // thumbnail.
                            if (userGrade != null && userGrade.getIsCertificateGenerated()) {
                                float score = userGrade.getCertificate().getScore();
                                // Counts core and pop songs across every level of the grade,
                                // treating a null array as empty; two levels with 3 core and 2 pop
                                // songs each give 10.
                                int songsCount = 0;
                                List<Level> levels = currentGrade.getLevels();
                                for (Level level : levels) {
                                    // Every level of a certified grade must have a curriculum;
                                    // requireNonNull throws otherwise and the stream ends with an
                                    // error.
                                    Curriculum c = Objects.requireNonNull(level.getCurriculum());
                                    UserSong[] coreSongs = c.getCoreSongs();
                                    if (coreSongs != null)
                                        songsCount += coreSongs.length;
                                    UserSong[] popSongs = c.getPopSongs();
                                    if (popSongs != null)
                                        songsCount += popSongs.length;
                                }
                                List<GradeConcept> gradeConcepts = grades.get(gradeIndex).getGradeConcepts();
                                List<CharSequence> concepts = new ArrayList<>();
                                if (gradeConcepts != null) {
                                    for (GradeConcept concept : gradeConcepts) {
                                        // Each concept title becomes a bold span covering its
                                        // whole length.
                                        SpannableString ss1 = new SpannableString(concept.getTitle());
                                        StyleSpan bss = new StyleSpan(android.graphics.Typeface.BOLD); // Span to make text bold
                                        ss1.setSpan(bss, 0, concept.getTitle().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        concepts.add(ss1);
                                    }
                                }
                                // The counts go into the lead sentence; with 10 songs and 3
                                // concepts it reads "...learned 10 songs of your choice and 3
                                // music concepts: ".
                                String s = String.format("In this grade you have learned %d songs of your choice and %d music concepts: ", songsCount, concepts.size());
                                CharSequence description = new SpannableStringBuilder(s);
                                // Joins titles in plain English. For A, B, C: i=0 appends A and ",
                                // " (0 < 1); i=1 appends B with no comma (1 is not < 1); i=2
                                // appends " and C", giving "A, B and C". Two titles give "A and
                                // B"; one gives just "A"; none leaves only the lead sentence.
                                for (int i = 0; i < concepts.size(); i++) {
                                    if (i > 0 && i == concepts.size() - 1) {
                                        ((SpannableStringBuilder) description).append(" and ").append(concepts.get(i));
                                    } else {
                                        StyleSpan bss = new StyleSpan(android.graphics.Typeface.BOLD); // Span to make text bold
                                        ((SpannableStringBuilder) description).append(concepts.get(i), bss, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    }
                                    if (i < concepts.size() - 2)
                                        ((SpannableStringBuilder) description).append(", ");
                                }
                                // Read here on the IO thread because it may query the interactor;
                                // the result is captured for the UI runnable.
                                boolean shouldPlaySound = canPlayNotificationSound();
                                viewPostProcess[0] = () -> {
                                    getView().renderBadgeView();
                                    getView().showGradeBadgeDetails(teacher.getProfileImageUrl(), score, (SpannableStringBuilder) description, shouldPlaySound);
                                };
                                return val;
                            }
                            // The video id is turned into a thumbnail URL that the view loads as
                            // the teacher image.
                            List<GradeConcept> gradeConceptList = grades.get(gradeIndex).getGradeConcepts();
                            String videoId = UIHelper.extractYoutubeId(grades.get(gradeIndex).getVideoUrl());
                            viewPostProcess[0] = () -> {
                                getView().loadTeacher(UIHelper.generateYTThumbnailUrlFromVideoID(videoId));
                                getView().renderDescriptionView();
                                getView().onUpdateGradeView(gradeConceptList);
                            };
                            return val;
                        })
                        .subscribeOn(getScheduler().io())
                        .observeOn(getScheduler().ui())
                        .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                        .subscribe(val -> {
                            // The title is updated on both paths before the chosen view work runs.
                            getView().updateAppBarTitle(grades.get(gradeIndex).getDisplayName());
                            if(viewPostProcess[0] != null)viewPostProcess[0].run();
                        }));
        // Runs alongside the stream above and reads the field just set, so the enter button
        // follows the newly selected grade.
        setAndShowEnterBtn();
    }

    @Override
    public void loadVideo() {
        // Uses the current gradeIndex, so the video belongs to the grade being viewed.
        String videoUrl = grades.get(gradeIndex).getVideoUrl();
        getView().onLoadVideo(UIHelper.extractYoutubeId(videoUrl));
    }

    @Override
    public void onClickVideoFullScreen() {
        if (isVideoFullScreen)
            getView().minimiseVideoView();
        else
            getView().maximiseVideoView();
        // XOR with true flips the flag to match the view change just requested.
        isVideoFullScreen ^= true;
    }

    @Override
    public void onVideoFullScreenChanged(boolean visible) {
        isVideoFullScreen = visible;
    }

    @Override
    public void goToPreviousUi() {
        // Back first shrinks a full-screen video, then hides a windowed one; only when no video
        // shows does it leave for stage selection of this stage's school.
        if (getView().isVideoVisible()) {
            if (isVideoFullScreen) {
                getView().minimiseVideoView();
                isVideoFullScreen = false;
            } else
                getView().hideVideo();
        } else {
            getView().showPreviousUi();
            getView().showStageSelectionUi(stage.getSchoolId());
        }
    }

    @Override
    public void youtubePlayerInitialized() {
        // Plays the intro video at most once, and only once the player is ready. The player can be
        // ready before the grades have loaded; loadGrades then starts the video.
        isPlayerInitialized = true;
        if (grades != null)
            checkAndStartVideo();
    }
    //endregion

    //region Private Methods

    private void enterLevel(Level level) {
        if (getView().isVideoVisible())
            getView().hideVideo();
        // Kept in a field because enterPreviousLevel and buildCurriculumAndInsertLevel dismiss it
        // when their own streams finish.
        mvpProgressDialog = getView().getMvpProgressDialog();
        mvpProgressDialog.prepareProgressBar("Building your curriculum...");
        mvpProgressDialog.reset();
        mvpProgressDialog.show();

        // Four outcomes: the level's curriculum is the current one, so open it; it exists but is
        // not current, so switch to it; there is none and the level is next eligible with no open
        // current curriculum, so build one; otherwise ask the user to finish the previous level.
        final Runnable[] viewPostProcess = {null};
        getCompositeDisposable().add(Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                .map((val) -> {
                    Curriculum curriculum = level.getCurriculum();
                    currentUserProgress = getInteractor().getUser().getCurrentUserProgress();
                    Curriculum currentCurriculum = currentUserProgress.getCurrentCurriculum();
                    if (curriculum != null) {
                        if (currentCurriculum != null && curriculum.getLocalId().equals(currentCurriculum.getLocalId())) {
                            viewPostProcess[0] = () -> getView().showCurriculumUi(curriculum.getLocalId());
                        } else {
                            enterPreviousLevel(curriculum);
                        }
                    } else {
                        String nextEligibleLevelId = currentUserProgress.getNextEligibleLevelId();
                        // With the current curriculum completed (or absent) and
                        // nextEligibleLevelId equal to this level's id a curriculum is built; an
                        // unfinished current curriculum gives the message instead.
                        if ((currentCurriculum == null || currentCurriculum.getIsCompleted()) && level.getId().equals(nextEligibleLevelId)) {
                            buildCurriculumAndInsertLevel(level);
                        } else {
                            viewPostProcess[0] = () -> getView().showSystemMessage("Please complete previous level.");
                        }
                    }
                    return val;
                })
                .subscribeOn(getScheduler().computation())
                .observeOn(getScheduler().ui())
                .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                .subscribe(val -> {
                    // A null slot means a nested stream took over and will dismiss the dialog
                    // itself, so it stays up here.
                    if (viewPostProcess[0] != null) {
                        mvpProgressDialog.dismiss();
                        viewPostProcess[0].run();
                    }
                })
        );
    }

    /**
     * A selected level is entered through the UI runnable because enterLevel touches the view; the
     * three database change events reload the current stage's grades, which requires stage to be
     * loaded already.
     */
    private void processEvent(Object e) {
        final Runnable[] viewPostProcess = {null};
        getCompositeDisposable().add(Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                .map((val) -> {
                    if (e instanceof BusEvents.LevelSelectionEvents.LevelSelected) {
                        viewPostProcess[0] = () -> enterLevel(((BusEvents.LevelSelectionEvents.LevelSelected) e).getLevel());
                    } else if (e instanceof BusEvents.DBEvents.UserProgressModified || e instanceof BusEvents.DBEvents.CurriculumModified || e instanceof BusEvents.DBEvents.UserGradeModified) {
                        loadGrades(stage.getId());
                    }
                    return val;
                })
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                .subscribe(val -> {
                    if (viewPostProcess[0] != null)
                        viewPostProcess[0].run();
                }));
    }

    /**
     * Runs after enterLevel found an existing curriculum that is not current, reusing the dialog
     * shown there with a new message.
     */
    private void enterPreviousLevel(Curriculum curriculum) {
        mvpProgressDialog.setMessage("Opening your curriculum...");
        getCompositeDisposable().add(Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM).map(val -> {

            // Only users whose type is not 1 call jumpToPreviousLevel; local user progress is
            // updated either way.
            if (isLoggedIn()) {
                getInteractor().jumpToPreviousLevel(curriculum.getLevelId());
            }

            updateUserProgress(curriculum);

            openCurriculum(curriculum);
            return val;
        }).subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                .subscribe((val) -> mvpProgressDialog.dismiss(), e -> {
                    mvpProgressDialog.dismiss();
                    getView().handleSystemError(ErrorUtils.getErrorCode(e));
                }));
    }

    /**
     * Builds a curriculum for the next eligible level, makes sure the grade has a UserGrade,
     * points user progress at the new curriculum, then opens it.
     */
    private void buildCurriculumAndInsertLevel(Level level) {
        getCompositeDisposable().add(Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM).map(val -> {

            // Users whose type is not 1 first save the curriculum through the interactor and get
            // its id; type 1 users pass null, which marks the curriculum unsynced.
            Curriculum curriculum = insertCurriculum(level, (getInteractor().getUser().getUserType() != 1 ? getInteractor().saveCurriculum(level.getId()).getCurriculumId() : null));

            Grade grade = level.getGrade();
            // A UserGrade is inserted only when the grade has none; updateUserProgress next reads
            // a UserGrade id through the curriculum's level and grade.
            if (grade.getUserGrade() == null) {
                UserGrade userGrade = new UserGrade();
                userGrade.setGradeId(grade.getId());
                getInteractor().insert(userGrade);
            }

            updateUserProgress(curriculum);

            openCurriculum(curriculum);
            return val;
        }).subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                .subscribe(
                        (val) -> mvpProgressDialog.dismiss(),
                        (e) -> {
                            mvpProgressDialog.dismiss();
                            getView().handleSystemError(ErrorUtils.getErrorCode(e));
                        }
                ));
    }

    /**
     * The curriculum and its lessons are inserted before counting, since the song arrays and
     * lessons are read back from the curriculum afterwards. A null or empty id marks it unsynced.
     */
    private Curriculum insertCurriculum(Level level, String curriculumId) {
        final Curriculum curriculum = new Curriculum();
        curriculum.setId(curriculumId);
        curriculum.setLevelId(level.getId());
        curriculum.setHasSynced(!TextUtils.isEmpty(curriculumId));
        getInteractor().insertCurriculum(curriculum);
        getInteractor().insertLessons(curriculum);

        int count = 0;
        UserSong[] coreSongs = curriculum.getCoreSongs();
        if (coreSongs != null)
            count += coreSongs.length;
        UserSong[] popSongs = curriculum.getPopSongs();
        if (popSongs != null)
            count += popSongs.length;
        // Steps needed for a certificate are core songs plus pop songs plus lessons; 4 core, 2 pop
        // and 6 lessons give 12. The update then saves this total.
        curriculum.setTotalCertificateGenerationStepsRequired(count + curriculum.getUserLessons().size());
        getInteractor().update(curriculum);

        return curriculum;
    }

    private void openCurriculum(Curriculum curriculum) {
        // Deferred through startActionWhenViewIsReady because its callers run inside IO-scheduler
        // map steps.
        startActionWhenViewIsReady(() -> getView().showCurriculumUi(curriculum.getLocalId()));
    }

    private void updateUserProgress(Curriculum curriculum) {
        // Needs the curriculum's level, grade and UserGrade all non-null; the chain throws
        // otherwise.
        currentUserProgress.setCurrentUserGradeId(curriculum.getLevel().getGrade().getUserGrade().getId());
        currentUserProgress.setCurrentCurriculumId(curriculum.getLocalId());
        getInteractor().updateUserProgress(currentUserProgress);
    }

    /**
     * Finds the first level of the current grade whose curriculum is missing or lacks a
     * certificate, maps the grade to it and sets the button to enter it. A certified grade gets an
     * empty map and the certificate label; if every level is done but the grade is not certified,
     * the map is empty and the text is left as it was.
     */
    private void setAndShowEnterBtn() {
        final Runnable[] viewPostProcess = {null};
        getCompositeDisposable().add(
                Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                        .map(val -> {
                            Grade grade = grades.get(gradeIndex);
                            List<Level> levels = grade.getLevels();
                            UserGrade userGrade = grade.getUserGrade();
                            // A fresh map is filled and then swapped in, so readers never see a
                            // half-built one.
                            HashMap<Grade, Level> levelMap = new HashMap<>();
                            if (userGrade != null && userGrade.getIsCertificateGenerated()) {
                                gradeLevelMap = levelMap;
                                viewPostProcess[0] = () -> getView().setEnterBtnText("Open certificate");
                                return val;
                            }
                            for (Level level : levels) {
                                Curriculum curriculum = getInteractor().getCurriculum(level);
                                if (curriculum == null || !curriculum.getIsCertificateGenerated()) {
                                    levelMap.put(grade, level);
                                    viewPostProcess[0] = () -> getView().setEnterBtnText(getEnterBtnText(grade.getDisplayName(), level.getDisplayName()));
                                    break;
                                }
                            }
                            gradeLevelMap = levelMap;

                            return val;
                        })
                        .subscribeOn(getScheduler().io())
                        .observeOn(getScheduler().ui())
                        .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                        .subscribe(val -> {
                            if (viewPostProcess[0] != null)
                                viewPostProcess[0].run();
                        }));
    }

    /**
     * Stage "Piano", grade "Grade 1" and level "Level 2" give "Enter Piano:Grade 1 Level 2".
     */
    private String getEnterBtnText(String gradeName, String levelName) {
        return "Enter " + stage.getDisplayName() + ":" + gradeName + " " + levelName;
    }

    private void openCertificate(Grade grade) {
        // Needs the grade's UserGrade and certificate to be set; enterCurrentLevel only calls this
        // for a generated certificate.
        getView().showCertificateUi(grade.getDisplayName(), grade.getUserGrade().getCertificate().getCertificateUrl());
    }

    private boolean isLoggedIn() {
        // User type 1 counts as not logged in; requireNonNull makes a missing user throw.
        return Objects.requireNonNull(getInteractor().getUser()).getUserType() != 1;
    }

    /**
     * Once showVideo is false the config is not read again. Otherwise it stays true only when no
     * config is stored or its value does not parse as true.
     */
    private void processShowVideo() {
        if (!showVideo)
            return;
        gradeVideoShownConfig = getInteractor().getUserConfig("grade_video_shown");
        showVideo = gradeVideoShownConfig == null || !Boolean.parseBoolean(gradeVideoShownConfig.getValue());
    }

    /**
     * Clears showVideo before loading so the video starts at most once, then stores
     * grade_video_shown as true, reusing the loaded config when there is one.
     */
    private void checkAndStartVideo() {
        if (!showVideo)
            return;
        showVideo = false;

        loadVideo();

        if (gradeVideoShownConfig == null)
            gradeVideoShownConfig = new UserConfig("grade_video_shown", "true");
        else
            gradeVideoShownConfig.setValue("true");
        getInteractor().upsert(gradeVideoShownConfig);
    }

    /**
     * A missing config or a value of true in any letter case allows the sound; any other stored
     * value mutes it.
     */
    private boolean canPlayNotificationSound() {
        if (notificationConfig == null)
            notificationConfig = getInteractor().getUserConfig("notification_sound_on");
        return notificationConfig == null || Boolean.parseBoolean(notificationConfig.getValue());
    }
    //endregion

}
