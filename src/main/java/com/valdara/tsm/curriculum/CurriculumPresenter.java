/*
 * Runs the curriculum screen for one level. It loads the curriculum with its songs and lessons,
 * adds one child presenter per pop song, core song and lesson plus an award presenter, and keeps
 * the level progress bar, teacher messages and the shared audio player in step with stored
 * progress. Database and interactor work runs in a map step on the io or computation scheduler,
 * and the view work it leaves in a one-element Runnable holder runs afterwards on the UI
 * scheduler, behind the valve tied to the view's subscription. Bus events all pass through
 * processEvent. Finishing a level goes through startLevelProgression, which stores certificates
 * and rewrites the user's progress pointers.
 */
package com.valdara.tsm.curriculum;

import android.content.Intent;

import com.valdara.tsm.base.AbstractTSMMediaPlayer;
import com.valdara.tsm.base.MvpPresenter;
import com.valdara.tsm.curriculum.award.AwardContract;
import com.valdara.tsm.curriculum.coreSong.CoreSongContract;
import com.valdara.tsm.curriculum.lesson.LessonContract;
import com.valdara.tsm.curriculum.popSong.PopSongContract;
import com.valdara.tsm.data.db.model.Certificate;
import com.valdara.tsm.data.db.model.Curriculum;
import com.valdara.tsm.data.db.model.Grade;
import com.valdara.tsm.data.db.model.Level;
import com.valdara.tsm.data.db.model.Stage;
import com.valdara.tsm.data.db.model.Teacher;
import com.valdara.tsm.data.db.model.User;
import com.valdara.tsm.data.db.model.UserConfig;
import com.valdara.tsm.data.db.model.UserGrade;
import com.valdara.tsm.data.db.model.UserLesson;
import com.valdara.tsm.data.db.model.UserProgress;
import com.valdara.tsm.data.db.model.UserSong;
import com.valdara.tsm.data.db.model.UserStage;
import com.valdara.tsm.data.network.ServerFailureResponse;
import com.valdara.tsm.data.network.model.CurriculumProgression;
import com.valdara.tsm.data.network.model.UserSubscriptionDetailsResponse;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerPresenter;
import com.valdara.tsm.utils.AndroidFrameworkUtils;
import com.valdara.tsm.utils.AppConstants;
import com.valdara.tsm.utils.BusEvents;
import com.valdara.tsm.utils.DateUtils;
import com.valdara.tsm.utils.ErrorUtils;
import com.valdara.tsm.utils.ScoringUtil;
import com.valdara.tsm.utils.schedulers.BaseSchedulerProvider;
import com.valdara.tsm.utils.teacherMessage.TeacherMessage;

import hu.akarnokd.rxjava2.operators.FlowableTransformers;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class CurriculumPresenter<V extends CurriculumContract.View
        , I extends CurriculumContract.Interactor>
        extends BaseMvpNavigationDrawerPresenter<CurriculumContract.View, CurriculumContract.Interactor>
        implements CurriculumContract.Presenter<CurriculumContract.View, CurriculumContract.Interactor> {
    private static final String TAG_LOG = CurriculumPresenter.class.getSimpleName();

    /**
     * Replaced on every load by the map step in loadCurriculum. The methods below read it
     * directly, so they expect at least one load to have finished.
     */
    private Curriculum curriculum;
    /**
     * Taken from the user's current progress on the first load only, because later loads skip it
     * once it is non-null. showGradeSelectionUi navigates with its id.
     */
    private Stage stage;
    /**
     * True from a StartVideo event until the video is closed. Together with isVideoFullScreen it
     * decides whether back or hide first shrinks the video or closes it.
     */
    private boolean isVideoPlaying;
    private Level currentLevel;
    /**
     * The level after the current one in the same grade, or null on the grade's last level. Set by
     * computeNextLevel and used in progress titles and in choosing the grade certificate screen.
     */
    private Level nextLevel;
    /**
     * The current level's user grade, captured by computeNextLevel.
     * decideAndShowPurchaseTeacherDialog reads its certificate flag and id.
     */
    private UserGrade currentUserGrade;
    /**
     * Copied from the curriculum in each progression pass, and overwritten by
     * checkAndUpdateProgression when its own recount differs.
     */
    private int stepsCompleted;
    private int stepsTotal;
    private AwardContract.Presenter awardPresenter;
    private AndroidFrameworkUtils.MvpProgressDialog mvpProgressDialog;
    /**
     * Set to true on the io thread once a level progression succeeds. While it is true,
     * progression and teacher-message passes return early so the completed-level info and the
     * "Continue" title stay on screen, and gotoNextLevel goes to
     * decideAndShowPurchaseTeacherDialog.
     */
    private boolean isShowingTempTeacherMessage;
    /**
     * Handle to the playback-position poller. It is disposed when the player reports Stop or
     * Completed.
     */
    private Disposable durationListener;
    /**
     * Starts true, so player events are dropped until this screen's first AudioEvents.Play clears
     * it. Nothing in this class sets it back to true.
     */
    private boolean ignoreMediaPlayerAudioEvents = true;
    /**
     * Running card position passed to the view when a card is added; processCurriculum resets it
     * to 0. Example: 2 pop songs, 3 core songs and 4 lessons get positions 0-1, 2-4 and 5-8, and
     * the award card gets 9.
     */
    private int totalPresentersAdded;
    private boolean hasSongCompleted = false;
    /**
     * Audio URL from the latest AudioEvents.Play. onClickMediaPlayerPlayPause streams it when it
     * starts a song from the beginning.
     */
    private String currentlyPlayedSong = null;
    /**
     * -1 until the first play. The value 1 routes player callbacks to core song events and 2
     * routes them to pop song events; any other value posts nothing.
     */
    private int currentSongType = -1;
    /**
     * Tracks the Pause and Resume player events, so the play/pause button resumes the current song
     * instead of streaming it again.
     */
    private boolean isSongPaused = false;
    /**
     * Loaded lazily by canPlayNotificationSound. It stays null, and is queried again on each call,
     * while no config row exists.
     */
    private UserConfig notificationConfig;
    /**
     * Position of the card most recently reported as opened, or -1 when none is recorded. A close
     * event only matters for this position.
     */
    private int lastCardOpenPosition = -1;
    private boolean isVideoFullScreen = false;
    private List<PopSongContract.Presenter> popSongPresenters = new ArrayList<>();
    private List<CoreSongContract.Presenter> coreSongPresenters = new ArrayList<>();
    private List<LessonContract.Presenter> lessonPresenters = new ArrayList<>();
    /**
     * One-shot target for the next activity result. loadResult forwards the result to it and then
     * clears it.
     */
    private MvpPresenter uiResultInterestedPresenter;
    /**
     * The interactor's player, taken once in the constructor. All audio controls and the position
     * poller use this instance.
     */
    private AbstractTSMMediaPlayer tsmMediaPlayer;

    CurriculumPresenter(CurriculumContract.View view, CurriculumContract.Interactor interactor,
            BaseSchedulerProvider scheduler) {
        super(view, interactor, scheduler);
        // Registering for Object.class sends every bus event to processEvent, which picks out the
        // types it handles. Registration comes before the first load, so events posted during
        // loading are not missed.
        getBus().register(this,Object.class, this::processEvent);
        tsmMediaPlayer = getInteractor().getMediaPlayer();
        // Loading starts immediately with the id the view supplies. The child cards appear only
        // after this load reaches processCurriculum.
        loadCurriculum(getView().getCurriculumId());
    }

    @Override
    public void loadCurriculum(Long curriculumId) {
        // The map step runs on io: it stores the curriculum, recomputes the next level, resolves
        // the stage on the first load, and starts a separate subscription refresh. The UI step
        // then sets the title and builds or refreshes the cards.
        getCompositeDisposable().add(getInteractor().loadCurriculumDeep(curriculumId)
                .map(curriculum -> {
                    this.curriculum = curriculum;

                    computeNextLevel(this.curriculum);

                    if (stage == null) {
                        stage = getInteractor().getUser().getCurrentUserProgress().getCurrentStage().getStage();
                        // Uses the profile image of the stage's first teacher, so the stage needs
                        // at least one teacher or get(0) throws. Here the teacher view is called
                        // from the io thread.
                        getTeacherView().setTeacherNotificationSettings(((Teacher) stage.getTeachers().get(0)).getProfileImageUrl(), canPlayNotificationSound());
                    }

                    currentLevel = this.curriculum.getLevel();

                    // Starts its own background stream and does not wait for it. A changed
                    // subscription shows up only when a later pass reads the user again.
                    getAndUpdateSubscription();

                    return curriculum;
                })
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                .subscribe(curriculum -> {
                    getView().setScreenTitle(currentLevel.getDisplayName());
                    // Runs on the UI thread after the title is set, because the card creation
                    // inside it calls view methods directly.
                    processCurriculum();
                }));
    }

    @Override
    public void callTeacher() {
        hideVideo();
        getView().showUserProfile(0, false);
    }

    @Override
    public void gotoNextLevel() {
        // Shrinks a full-screen video or closes a normal one before any other navigation.
        hideVideo();

        // Order of checks: the temporary message after a progression first, then an existing
        // certificate, then the completion state. In an incomplete level the first pending pop
        // song, then core song, then lesson gets the teacher's prompt and is selected.
        if (isShowingTempTeacherMessage) {
            decideAndShowPurchaseTeacherDialog();
        } else if (curriculum.getIsCertificateGenerated()) {
            showGradeSelectionUi();
        } else {
            if (!curriculum.getIsCompleted()) {
                //Check if user doesn't visit those songs for which teacher has already asked
                //to perform.
                //Priorities are pop songs first then core songs and then lessons.
                for(PopSongContract.Presenter popSongPresenter: popSongPresenters) {
                    if (popSongPresenter.isPopSongPending()) {
                        String instruction = popSongPresenter.evaluatePendingSongTeacherMessage();
                        popSongPresenter.selectSongPractice();
                        getView().getTeacherView().showMessage(new TeacherMessage(instruction, false));
                        return;
                    }
                }

                for(CoreSongContract.Presenter coreSongPresenter: coreSongPresenters) {
                    if (coreSongPresenter.isCoreSongPending()) {
                        String instruction = coreSongPresenter.evaluatePendingSongTeacherMessage();
                        coreSongPresenter.selectSongPractice();
                        getView().getTeacherView().showMessage(new TeacherMessage(instruction, false));
                        return;
                    }
                }

                for(LessonContract.Presenter lessonPresenter: lessonPresenters) {
                    if (lessonPresenter.isLessonPending()) {
                        String instruction = lessonPresenter.evaluatePendingLessonTeacherMessage();
                        lessonPresenter.selectLesson();
                        getView().getTeacherView().showMessage(new TeacherMessage(instruction, false));
                        return;
                    }
                }

                getView().showSystemMessage("Complete this level to unlock next level.");
            } else {
                // After an advance, the button only shows a message until stored steps equal the
                // certificate requirement. Example: advanced, 8 of 10 steps gives the message; not
                // yet advanced, or 10 of 10, runs startLevelProgression.
                if (curriculum.getHasAdvanced()
                        && curriculum.getTotalCertificateGenerationStepsRequired() != curriculum.getProgressionStepsCompleted()) {
                    getView().showSystemMessage("Complete all songs & lessons to get certificate");
                } else {
                    startLevelProgression();
                }
            }
        }
    }

    @Override
    public Curriculum getCurriculum() {
        return this.curriculum;
    }

    //MVPPresenter Methods
    @Override
    public void subscribe() {
        // Children are subscribed before the base class, so their bus handlers are active before
        // this presenter's valve opens again.
        for(PopSongContract.Presenter popSongPresenter: popSongPresenters)
            popSongPresenter.subscribe();

        for(CoreSongContract.Presenter coreSongPresenter: coreSongPresenters)
            coreSongPresenter.subscribe();

        for(LessonContract.Presenter lessonPresenter: lessonPresenters)
            lessonPresenter.subscribe();

        if (awardPresenter != null)
            awardPresenter.subscribe();

        super.subscribe();
    }

    @Override
    public void unsubscribe() {
        // Same fan-out as subscribe: every card presenter and the award presenter, then the base
        // class.
        for(PopSongContract.Presenter popSongPresenter: popSongPresenters)
            popSongPresenter.unsubscribe();

        for(CoreSongContract.Presenter coreSongPresenter: coreSongPresenters)
            coreSongPresenter.unsubscribe();

        for(LessonContract.Presenter lessonPresenter: lessonPresenters)
            lessonPresenter.unsubscribe();

        if (awardPresenter != null)
            awardPresenter.unsubscribe();

        super.unsubscribe();
    }

    @Override
    public void destroy() {
        // Destroys the card presenters and the award presenter before the base class destroys this
        // presenter's own subscriptions.
        for(PopSongContract.Presenter popSongPresenter: popSongPresenters)
            popSongPresenter.destroy();

        for(CoreSongContract.Presenter coreSongPresenter: coreSongPresenters)
            coreSongPresenter.destroy();

        for(LessonContract.Presenter lessonPresenter: lessonPresenters)
            lessonPresenter.destroy();

        if (awardPresenter != null)
            awardPresenter.destroy();

        super.destroy();
    }

    @Override
    public void loadResult(int reqCode, int resultCode, Intent data) {
        // The base class handles the result first. It is then forwarded at most once to a
        // registered child, never back to this presenter, and the slot is cleared, so a later
        // result needs a new registration.
        super.loadResult(reqCode, resultCode, data);

        if (uiResultInterestedPresenter != null && uiResultInterestedPresenter != this) {
            uiResultInterestedPresenter.loadResult(reqCode, resultCode, data);
            uiResultInterestedPresenter = null;
        }
    }

    @Override
    public void setUIResultInterestedPresenter(MvpPresenter presenter) {
        this.uiResultInterestedPresenter = presenter;
    }

    @Override
    public void playVideo() {
        // Stops any playing audio first, so a resumed video does not play over a song. The Play
        // event carries this presenter as its source.
        if (tsmMediaPlayer.isPlaying())
            tsmMediaPlayer.stopPlayer();

        //Play any paused videos
        getBus().post(new BusEvents.CurriculumScreenEvents.VideoEvents.Play(this));
    }

    @Override
    public void pauseVideo() {
        //Pause any playing videos
        getBus().post(new BusEvents.CurriculumScreenEvents.VideoEvents.Pause(this));
    }

    @Override
    public void goToPreviousUi() {
        // Audio always stops, and then exactly one UI layer is undone in this order: the media
        // player panel, full-screen video, the video itself, and otherwise the screen goes back to
        // grade selection.
        tsmMediaPlayer.stopPlayer();

        if(getView().isMediaPlayerVisible()) {
            getView().toggleMediaPlayer(false);
        } else if(isVideoPlaying) {
            if(isVideoFullScreen) {
                getView().minimiseVideoView();
                isVideoFullScreen = false;
            } else {
                isVideoPlaying = false;
                getView().hideVideo();
                endVideo();
            }
        } else {
            showGradeSelectionUi();
        }
    }

    @Override
    public void endVideo() {
        getBus().post(new BusEvents.CurriculumScreenEvents.VideoEvents.Stop(this));
    }

    @Override
    public boolean canShowTeacherMessages() {
        // Example: with a subscription available and 7 of 10 steps done this is true; at 10 of 10,
        // or without a required subscription, it is false.
        return isSubscriptionAvailable()
                && curriculum.getProgressionStepsCompleted() != curriculum.getTotalCertificateGenerationStepsRequired();
    }

    @Override
    public CurriculumContract.TeacherView getTeacherView() {
        return getView().getTeacherView();
    }

    @Override
    public void signIn() {
        getView().showLoginUi(false);
    }

    @Override
    public void buySubscription() {
        getView().openPurchaseSubscriptionView();
    }

    @Override
    public void onChangeSeek(int progress) {
        tsmMediaPlayer.seekToTime(progress);
    }

    @Override
    public void registerDurationListener() {
        // The emitter polls the player's position in a busy loop on the computation scheduler and
        // emits each reading. LATEST keeps only the newest reading when the UI falls behind.
        durationListener = Flowable.create(emitter -> {
            int currentPlayTime;
            try {
                currentPlayTime = tsmMediaPlayer.getCurrentPlayTime();
                int totalDuration = tsmMediaPlayer.getTotalDuration();
                // The loop ends when the position reaches the duration read once at the start, or
                // when the subscriber cancels.
                while (tsmMediaPlayer != null && currentPlayTime < totalDuration && !emitter.isCancelled()) {
                    currentPlayTime = tsmMediaPlayer.getCurrentPlayTime();
                    // A negative position, or one beyond the starting duration, stops polling.
                    // Completion is then signalled as if the song had ended.
                    if (currentPlayTime < 0 || currentPlayTime > totalDuration)
                        break;
                    if (!emitter.isCancelled())
                        emitter.onNext(currentPlayTime);
                }
                if (!emitter.isCancelled())
                    emitter.onComplete();
            } catch (Exception e) {
                if (!emitter.isCancelled()) emitter.onError(e);
            }
        }, BackpressureStrategy.LATEST)
                .delay(300, TimeUnit.MILLISECONDS)
                .subscribeOn(getScheduler().computation(), false)
                .observeOn(getScheduler().ui())
                .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                .subscribe(o ->
                    getView().onMediaPlayerProgress((Integer) o)
                , e ->
                        {}//TODO: handle error
                );

        // Added to the composite so it is disposed together with this presenter. The field also
        // lets a Stop or Completed event end it early.
        getCompositeDisposable().add(durationListener);
    }

    @Override
    public void onClickMediaPlayerPlayPause() {
        // Decision order: a completed, idle song restarts from its URL; a paused song resumes; a
        // playing song pauses; anything else streams currentlyPlayedSong from the start.
        if (!tsmMediaPlayer.isPlaying() && hasSongCompleted) {
            if (currentlyPlayedSong != null)
                tsmMediaPlayer.streamAndStartPlayer(currentlyPlayedSong);
        } else if (isSongPaused)
            tsmMediaPlayer.resumePlayer();
        else if (tsmMediaPlayer.isPlaying())
            tsmMediaPlayer.pausePlayer();
        else
            tsmMediaPlayer.streamAndStartPlayer(currentlyPlayedSong);
    }

    @Override
    public void purchaseSubscription() {
        getView().openPurchaseSubscriptionView();
    }

    @Override
    public void onClickVideoFullScreen() {
        // Flips between full-screen and minimised and records the new state.
        // onVideoFullScreenChanged overwrites that state when the view reports a change itself.
        if(isVideoFullScreen)
            getView().minimiseVideoView();
        else
            getView().maximiseVideoView();

        isVideoFullScreen = !isVideoFullScreen;
    }

    @Override
    public void onVideoFullScreenChanged(boolean isFullScreen) {
        isVideoFullScreen = isFullScreen;
    }
    //MVPPresenter Methods End

    //Presenter methods
    private void processCurriculum() {
        // The counter is reset before the handlers run, so card positions follow pop songs, core
        // songs, lessons, then the award card. Progression runs last, after the cards have their
        // data.
        totalPresentersAdded = 0;
        handlePopSongs();
        handleCoreSongs();
        handleLessons();
        handleAwards();
        processCurriculumProgression();
    }

    @SuppressWarnings("unused")
    private void processEvent(Object o) {
        // A lambda cannot reassign a local, so the one-element array carries the UI action out of
        // the io map step. Flags and bus posts happen on io, and view calls are deferred to the UI
        // step.
        final Runnable[] action = {null};
        getCompositeDisposable().add(
                Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                        .map(value -> {
                            if (o instanceof BusEvents.CurriculumScreenEvents.VideoEvents.StartVideo) {
                                //Start the video
                                action[0] = () -> {
                                    if (tsmMediaPlayer.isPlaying())
                                        tsmMediaPlayer.stopPlayer();

                                    isVideoPlaying = true;
                                    BusEvents.CurriculumScreenEvents.VideoEvents.StartVideo videoEvent = (BusEvents.CurriculumScreenEvents.VideoEvents.StartVideo) o;
                                    getView().loadVideo(videoEvent.getVideoId(), videoEvent.getContentName());
                                    getBus().post(new BusEvents.CurriculumScreenEvents.VideoEvents.VideoStartSuccess());
                                };
                            } else if (o instanceof BusEvents.CurriculumScreenEvents.VideoEvents.PlayVideo) {
                                //Resume the video
                                action[0] = () -> getView().playVideo();
                            } else if (o instanceof BusEvents.CurriculumScreenEvents.VideoEvents.PauseVideo) {
                                //Pause the video
                                action[0] = () -> getView().pauseVideo();
                            } else if (o instanceof BusEvents.DBEvents.CurriculumModified) {
                                // Only changes to this screen's curriculum, matched by local id,
                                // trigger a progress refresh. Song and lesson changes refresh
                                // without an id check.
                                if (((BusEvents.DBEvents.CurriculumModified) o).getId()
                                        .equals(curriculum.getLocalId()))
                                    action[0] = () -> processCurriculumProgression();
                            } else if (o instanceof BusEvents.DBEvents.UserSongModified) {
                                action[0] = () -> processCurriculumProgression();
                            } else if (o instanceof BusEvents.DBEvents.UserLessonModified) {
                                action[0] = () -> processCurriculumProgression();
                            } else if (o instanceof BusEvents.LoginEvent) {
                                // Only a new user's login starts a teacher-message pass. That pass
                                // schedules its own stream from this io thread.
                                if (((BusEvents.LoginEvent) o).isNewUser())
                                    decideAndShowTeacherMessage();
                            } else if (o instanceof BusEvents.MediaPlayerEvents.Start) {
                                // Player events are ignored until the screen has started audio
                                // through AudioEvents.Play.
                                if (ignoreMediaPlayerAudioEvents)
                                    return value;

                                isSongPaused = false;
                                // Tells the matching song card, chosen by currentSongType, that
                                // playback started; the panel is shown afterwards on the UI
                                // thread.
                                postPlaySong();
                                action[0] = () -> {
                                    getView().toggleMediaPlayer(true);
                                    getView().toggleMediaPlayerPlayPauseIcon(true);
                                    getView().initSeekBar(tsmMediaPlayer.getTotalDuration());
                                };
                            } else if (o instanceof BusEvents.MediaPlayerEvents.Pause) {
                                if (ignoreMediaPlayerAudioEvents)
                                    return value;

                                isSongPaused = true;
                                pauseMPSong();
                                action[0] = () -> getView().toggleMediaPlayerPlayPauseIcon(false);
                            } else if (o instanceof BusEvents.MediaPlayerEvents.Resume) {
                                if (ignoreMediaPlayerAudioEvents)
                                    return value;

                                isSongPaused = false;
                                resumeMPSong();
                                action[0] = () -> getView().toggleMediaPlayerPlayPauseIcon(true);
                            } else if (o instanceof BusEvents.MediaPlayerEvents.Stop
                                    || o instanceof BusEvents.MediaPlayerEvents.Completed) {
                                if (ignoreMediaPlayerAudioEvents)
                                    return value;

                                // Stopping or finishing ends the position poller and resets the
                                // panel and its icon.
                                dispose(durationListener);
                                isSongPaused = false;
                                stopMPSong();
                                action[0] = () -> {
                                    getView().resetMediaPlayer();
                                    getView().toggleMediaPlayerPlayPauseIcon(false);
                                };
                            } else if (o instanceof BusEvents.MediaPlayerEvents.Error) {
                                if (ignoreMediaPlayerAudioEvents)
                                    return value;

                                isSongPaused = false;
                                stopMPSong();
                                action[0] = () -> {
                                    // Only error type 2 shows the network message; every error
                                    // resets the play icon.
                                    if (((BusEvents.MediaPlayerEvents.Error) o).getErrorType() == 2)
                                        getView().showMediaError("No network found!");
                                    getView().toggleMediaPlayerPlayPauseIcon(false);
                                };
                            } else if (o instanceof BusEvents.CurriculumScreenEvents.AudioEvents.Play) {
                                // The first Play turns on handling of player events. The URL is
                                // stored before the UI step, which plays it by song type and fills
                                // in the song details.
                                ignoreMediaPlayerAudioEvents = false;
                                BusEvents.CurriculumScreenEvents.AudioEvents.Play event =
                                        (BusEvents.CurriculumScreenEvents.AudioEvents.Play) o;

                                currentlyPlayedSong = event.getAudioUrl();
                                action[0] = () -> {
                                    playMPSong(event.getSongType());
                                    getView().onInitSongDetails(event.getThumbnailUrl()
                                            , event.getSongName(), event.getArtists());
                                };
                            } else if (o instanceof BusEvents.MyTeacherEvent.ProductPurchasedEvent) {
                                // A purchase reloads this curriculum by its local id, while a user
                                // change reloads by the id the view supplies.
                                loadCurriculum(curriculum.getLocalId());
                            } else if (o instanceof BusEvents.IntermediateScreensEvents.GradeCertificateCloseEvent) {
                                action[0] = () -> showGradeSelectionUi();
                            } else if (o instanceof BusEvents.DBEvents.UserModified) {
                                loadCurriculum(getView().getCurriculumId());
                            } else if (o instanceof BusEvents.CurriculumScreenEvents.CardCloseEvent) {
                                // Example: after card 3 opens, closing card 2 does nothing, while
                                // closing card 3 clears the position and shows the select prompt,
                                // subject to canShowTeacherMessages.
                                if (((BusEvents.CurriculumScreenEvents.CardCloseEvent) o).getPosition()
                                        == lastCardOpenPosition) {
                                    lastCardOpenPosition = -1;
                                    action[0] = () ->
                                            showTeacherMessage(new TeacherMessage("Select song/lesson to practice." , false));
                                }
                            } else if (o instanceof BusEvents.CurriculumScreenEvents.CardOpenEvent) {
                                lastCardOpenPosition = ((BusEvents.CurriculumScreenEvents.CardOpenEvent)o).getPosition();
                            } else if (o instanceof BusEvents.CurriculumScreenEvents.VideoEvents.HideVideo) {
                                action[0] = () -> hideVideo();
                            }

                            return value;
                        })
                        .subscribeOn(getScheduler().io())
                        .observeOn(getScheduler().ui())
                        .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                        .subscribe(data -> {
                            if (action[0] != null)
                                action[0].run();
                        }));
    }

    private void processCurriculumProgression() {
        // While the temporary message is shown, the map returns early and mainAction stays null,
        // so the UI step does nothing.
        final Runnable[] mainAction = {null};
        getCompositeDisposable().add(Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                .map(value -> {
                    if (isShowingTempTeacherMessage)
                        return value;

                    stepsTotal = curriculum.getTotalCertificateGenerationStepsRequired();

                    stepsCompleted = curriculum.getProgressionStepsCompleted();

                    String progressMessage;
                    // Three states. With a certificate the bar offers going back to the grade. A
                    // completed level shows the forward control, and its title depends on steps:
                    // 10 of 10 gives "Lock score and get certificate", 7 of 10 gives "Proceed to"
                    // and the next level's name. Otherwise the title asks to complete the level.
                    if (curriculum.getIsCertificateGenerated()) {
                        progressMessage = "Go back to " + currentLevel.getGrade().getDisplayName();
                        startActionWhenViewIsReady(() -> {
                            getView().showBackInLevelProgress();
                            getView().showForwardInLevelProgress(false);
                        });
                    } else if (curriculum.getIsCompleted()) {
                        if (curriculum.getTotalCertificateGenerationStepsRequired() == stepsCompleted)
                            progressMessage = "Lock score and get certificate";
                        else
                            progressMessage = "Proceed" + (nextLevel != null ? " to " + nextLevel.getDisplayName() : "");

                        startActionWhenViewIsReady(() ->  getView().showForwardInLevelProgress(true));
                    } else {
                        progressMessage = nextLevel != null ? "Complete to Unlock " + nextLevel.getDisplayName()
                                : "Complete to Unlock next level";
                    }

                    // requireNonNull makes a missing user fail this stream instead of picking a
                    // step count.
                    User user = Objects.requireNonNull(getInteractor().getUser());
                    boolean isSubscriptionActive = user.isSubscriptionActive();

                    int requiredSteps;
                    // An active subscription, or a level of purchase type 1, uses the academic
                    // step count; otherwise user type 1 uses the guest count and every other user
                    // the hobby count.
                    if (isSubscriptionActive || currentLevel.getSubscriptionPurchaseType() == 1)
                        requiredSteps = currentLevel.getAcademicProgressionSteps();
                    else if(user.getUserType() == 1)
                        requiredSteps = currentLevel.getGuestProgressionSteps();
                    else
                        requiredSteps = currentLevel.getHobbyProgressionSteps();

                    mainAction[0] = () -> {
                        getView().setTotalProgressSteps(requiredSteps);
                        getView().showCompletedSteps(stepsCompleted);
                        // Example: with 6 required steps and 6 completed the bar is active even
                        // without a subscription; with 5 completed it is active only with a
                        // subscription.
                        getView().setLevelProgressBarToActive(isSubscriptionActive || stepsCompleted >= requiredSteps);
                        getView().setProgressTitle(progressMessage);
                        getView().refreshLevelProgressBar();
                    };

                    return value;
                })
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                .subscribe(o -> {
                    // Checked again here: the lock can start the temporary message while the step
                    // above runs on io, and its "Continue" must stay.
                    if (mainAction[0] != null && !isShowingTempTeacherMessage) {
                        mainAction[0].run();

                        // The teacher message is decided from the values just shown, and the
                        // stored step count is recounted afterwards. A changed count is written on
                        // io and feeds later passes.
                        decideAndShowTeacherMessage();
                        checkAndUpdateProgression();
                    }
                }));
    }

    private void handlePopSongs() {
        // On reload, existing presenters get new data by index and no cards are added, so the
        // songs array must have at least as many entries as there are presenters.
        if (!popSongPresenters.isEmpty()) {
            //Presenters were already loaded, need to just load new data to them
            int totalPresenters = popSongPresenters.size();
            PopSongContract.Presenter presenter;
            UserSong[] songs = curriculum.getPopSongs();
            for(int i=0; i<totalPresenters; ++i) {
                presenter = popSongPresenters.get(i);
                presenter.loadSong(songs[i]);
            }
        } else if (curriculum.getPopSongs() == null) {
            //No pop songs for this curriculum
        } else {
            //Initial case, need to create new presenters for each song
            PopSongContract.Presenter popSongPresenter;
            UserSong[] songs = curriculum.getPopSongs();
            for(UserSong song: songs) {
                // The view creates the card at the next position and returns its presenter. The
                // presenter is subscribed here and added to the list, so later lifecycle fan-outs
                // include it.
                popSongPresenter = getView().addPopView(this, song, totalPresentersAdded++);
                popSongPresenter.subscribe();
                popSongPresenters.add(popSongPresenter);
            }
        }
    }

    private void handleCoreSongs() {
        if (!coreSongPresenters.isEmpty()) {
            //Presenters were already loaded, need to just load new data to them
            int totalPresenters = coreSongPresenters.size();
            CoreSongContract.Presenter presenter;
            UserSong[] songs = curriculum.getCoreSongs();
            for(int i=0; i<totalPresenters; ++i) {
                presenter = coreSongPresenters.get(i);
                presenter.loadSong(songs[i]);
            }
        } else if (curriculum.getCoreSongs() == null) {
            //No core songs for this curriculum
        } else {
            //Initial case, need to create new presenters for each song
            CoreSongContract.Presenter coreSongPresenter;
            UserSong[] songs = curriculum.getCoreSongs();
            for(UserSong song: songs) {
                coreSongPresenter = getView().addCoreView(this, song, totalPresentersAdded++);
                coreSongPresenter.subscribe();
                coreSongPresenters.add(coreSongPresenter);
            }
        }
    }

    private void handleLessons() {
        // Same reuse-by-index as the song handlers. With no null branch, getUserLessons must
        // return a list on the first pass.
        if (!lessonPresenters.isEmpty()) {
            //Presenters were already loaded, need to just load new data to them
            int totalPresenters= lessonPresenters.size();
            LessonContract.Presenter presenter;
            List<UserLesson> lessons = curriculum.getUserLessons();
            for(int i=0; i<totalPresenters; ++i) {
                presenter = lessonPresenters.get(i);
                presenter.loadLesson(lessons.get(i));
            }
        } else {
            //Initial case, need to create new presenters for each lesson
            LessonContract.Presenter lessonPresenter;
            List<UserLesson> lessons = curriculum.getUserLessons();
            for(UserLesson lesson: lessons) {
                lessonPresenter = getView().addLessonView(this, lesson, totalPresentersAdded++);
                lessonPresenter.subscribe();
                lessonPresenters.add(lessonPresenter);
            }
        }
    }

    private void handleAwards() {
        // The award card is created once and afterwards only reloaded for the current curriculum.
        if (awardPresenter != null)
            awardPresenter.loadAwardData(curriculum.getLocalId());
        else {
            awardPresenter = getView().addAwardView(this, curriculum.getLocalId(), totalPresentersAdded++);
            awardPresenter.subscribe();
        }
    }

    private void checkAndUpdateProgression() {
        // Recounts completed items on io and has no UI step. Example: 2 of 3 core songs, 1 of 2
        // pop songs and 2 of 4 lessons done give 5.
        getCompositeDisposable().add(Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                .map(value -> {
                    boolean hasModified = false;

                    int completedCount;

                    //Calculate number of completed core songs
                    completedCount = getCompletedCount(curriculum.getCoreSongs());

                    //Calculate number of completed pop songs
                    completedCount += getCompletedCount(curriculum.getPopSongs());

                    //Calculate lessons completed
                    for (UserLesson lesson : curriculum.getUserLessons())
                        if (lesson.getIsCompleted())
                            completedCount++;

                    // The database write happens only when the recount differs from the value last
                    // read.
                    if (stepsCompleted != completedCount) {
                        stepsCompleted = completedCount;
                        curriculum.setProgressionStepsCompleted(completedCount);

                        User user = Objects.requireNonNull(getInteractor().getUser());
                        int requiredSteps;
                        // An active subscription selects the academic count, user type 1 the guest
                        // count, and any other user the hobby count.
                        if (user.isSubscriptionActive())
                            requiredSteps = currentLevel.getAcademicProgressionSteps();
                        else if(user.getUserType() == 1)
                            requiredSteps = currentLevel.getGuestProgressionSteps();
                        else
                            requiredSteps = currentLevel.getHobbyProgressionSteps();

                        // Reaching the required count marks the curriculum completed. Nothing here
                        // clears that flag when the count drops.
                        if (stepsCompleted >= requiredSteps) {
                            curriculum.setIsCompleted(true);
                        }
                        hasModified = true;
                    }

                    if(hasModified)
                        getInteractor().update(curriculum);

                    return value;
                })
                .subscribeOn(getScheduler().io())
                .subscribe(obj -> {}));
    }

    private int getCompletedCount(UserSong[] songs) {
        // A null array counts 0, and null entries count as not completed. Example: [done, null,
        // not done] gives 1.
        if (songs == null)
            return 0;
        int completedCount = 0;
        for(UserSong song: songs)
            if (song != null && song.getIsCompleted())
                completedCount++;
        return completedCount;
    }

    private void decideAndShowTeacherMessage() {
        // Decision order: the temporary message blocks everything. A completed level with a
        // certificate shows its stored score; a completed level with all steps done shows the
        // computed score. Without a required subscription the user is sent to login, purchase or
        // subscription. Otherwise a message event goes to the first unfinished card.
        final Runnable[] action = {null};
        getCompositeDisposable().add(Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                .map(value -> {
                    if(isShowingTempTeacherMessage)
                        return value;

                    CurriculumContract.TeacherView teacherView = getView().getTeacherView();
                    if (curriculum.getIsCompleted()) {
                        if (curriculum.getIsCertificateGenerated()) {
                            //If already certificate is generated then fetch confetti and current level score
                            Certificate certificate = curriculum.getCertificate();
                            action[0] = () ->
                                    teacherView.showCompletedLevelInfo(certificate.getScore()
                                            , certificate.getGradeLetter()
                                            , "You completed this level. Choose the next level to continue.");
                            return value;
                        } else if(curriculum.getProgressionStepsCompleted()
                                == curriculum.getTotalCertificateGenerationStepsRequired()) {
                            //If certificate is not yet generated but user has completed this level and its
                            //time to generate certificate
                            float score = calculateCurriculumScore();
                            // The score is computed on the computation thread, and the grade
                            // letter comes from ScoringUtil. Nothing is stored until the level
                            // progression runs.
                            action[0] =
                                    () -> teacherView.showCompletedLevelInfo(score
                                            , ScoringUtil.getGradeLetter(score).toString()
                                            , "Congratulations!! Lock the score to get your certificate");
                            return value;
                        }
                    } else if (!isSubscriptionAvailable()) {
                        User user = Objects.requireNonNull(getInteractor().getUser());
                        if (user.getUserType() == 1) {
                            // User type 1 gets the combined login and purchase view; any other
                            // user gets the subscription prompt with their name.
                            action[0] = teacherView::showLoginAndPurchaseView;
                        } else {
                            action[0] = () ->
                                    teacherView.showSubscriptionView(String.format("Hi %s, subscribe now to unlock songs, learn mode, lessons, certificates and to start earning 5X credits."
                                            , user.getName()), "Subscribe");
                        }
                        return value;
                    }

                    // A completed level whose steps are not all done also falls through to here,
                    // so it can still prompt the next unfinished card.
                    Object postValue = getShowTeacherMessageEvent();
                    if (postValue != null)
                        action[0] = () -> getBus().post(postValue);
                    return value;
                })
                .subscribeOn(getScheduler().computation())
                .observeOn(getScheduler().ui())
                .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                .subscribe(o -> {
                    if (action[0] != null)
                        action[0].run();
                }));
    }

    private boolean isSubscriptionAvailable() {
        // Only levels with purchase type 3 need an active subscription; for every other type this
        // returns true.
        if (currentLevel.getSubscriptionPurchaseType() == 3) {
            return Objects.requireNonNull(getInteractor().getUser()).isSubscriptionActive();
        }

        return true;
    }

    private Object getShowTeacherMessageEvent() {
        // The index counts pop songs, then core songs, then lessons, the same order
        // processCurriculum uses for card positions. Example: 2 completed pop songs and core songs
        // [done, not done] give 3.
        if (!canShowTeacherMessages())
            return null;

        int index = 0;
        UserSong[] songs = curriculum.getPopSongs();
        if (songs != null) {
            int songsLength = songs.length;
            for(int i=0; i<songsLength; ++i) {
                UserSong song = songs[i];
                // A null entry counts as unfinished, so the message targets its card.
                if (song == null || !song.getIsCompleted()) {
                    //Complete this number of songs before showing the teacher message for this card
                    return new BusEvents.CurriculumScreenEvents.ShowTeacherMessageEvent(i + index);
                }
            }

            index += songsLength;
        }

        songs = curriculum.getCoreSongs();
        if (songs != null) {
            int songsLength = songs.length;
            for(int i=0; i<songsLength; ++i) {
                UserSong song = songs[i];
                if (song == null || !song.getIsCompleted()) {
                    //Complete this number of songs before showing the teacher message for this card
                    return new BusEvents.CurriculumScreenEvents.ShowTeacherMessageEvent(i + index);
                }
            }

            index += songsLength;
        }

        for(UserLesson lesson: curriculum.getUserLessons()) {
            if (lesson.getIsCompleted()) {
                index++;
            } else {
                return new BusEvents.CurriculumScreenEvents.ShowTeacherMessageEvent(index);
            }
        }

        return null;
    }

    /**
     * Each song and each lesson counts once in the divisor. Example: core songs 75 and 75, pop
     * song 80, lessons 70 and 90 give 390 / 5 = 78. With no songs and no lessons this is 0f / 0,
     * which is NaN. Song entries are read without a null check here.
     */
    private float calculateCurriculumScore() {
        float score = 0;
        int total = 0;
        UserSong[] songs = curriculum.getCoreSongs();
        if (songs != null) {
            total += songs.length;
            for(UserSong song: songs)
                score += song.getTotalScore();
        }

        songs = curriculum.getPopSongs();
        if (songs != null) {
            total += songs.length;
            for (UserSong song : songs)
                score += song.getTotalScore();
        }

        for(UserLesson lesson: curriculum.getUserLessons()) {
            total++;
            score += lesson.getScore();
        }

        return score/total;
    }

    private void startLevelProgression() {
        // The progress dialog is shown before the background work and cannot be cancelled. Both
        // the success and the error callbacks dismiss it.
        mvpProgressDialog = getView().getMvpProgressDialog();
        mvpProgressDialog.prepareProgressBar("Taking you to next Level....");
        mvpProgressDialog.reset();
        mvpProgressDialog.setCancelable(false, null);
        mvpProgressDialog.show();
        
        getCompositeDisposable().add(Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                .map(obj -> {
                    Certificate levelCertificate = null;
                    Grade grade = curriculum.getLevel().getGrade();
                    Stage stage = grade.getStage();
                    UserStage userStage = stage.getUserStage();
                    User user = getInteractor().getUser();
                    // Users of any type other than 1 go through the interactor's progression call.
                    // Any exception thrown in this branch ends the stream in the error callback,
                    // which reports the error code.
                    if (user.getUserType() != 1) {
                        getView().getUserDbSyncHelper().syncScoreAndAnswerForCurriculumOrThrow(curriculum.getLocalId());

                        //Complete this level
                        CurriculumProgression.Response response = getInteractor().doLevelProgression(curriculum.getId(), userStage.getUserType() == 2);

                        //Create the certificate for the level
                        CurriculumProgression.Response.ProgressionInfo levelProgressionInfo = response.getLevelProgressionInfo();
                        // A response that does not report the level completed becomes a
                        // ServerFailureResponse with code 1000, which ends in the error callback.
                        if(!levelProgressionInfo.isCompleted()) {
                            //If level is not yet completed then throw exception.
                            throw new ServerFailureResponse(1000);
                        } else if (levelProgressionInfo.isGenerated()) {
                            //If level certificate is generated then create the certificate and store it

                            Certificate certificate = new Certificate();
                            certificate.setCertificateType(1);
                            certificate.setScore(levelProgressionInfo.getScore());
                            certificate.setGradeLetter(levelProgressionInfo.getGradeLetter());
                            certificate.setCertificateUrl(levelProgressionInfo.getUrl());
                            certificate.setCertificateHolderId(curriculum.getLocalId());
                            getInteractor().insert(certificate);
                            curriculum.setCertificateId(certificate.getId());
                            curriculum.setIsCertificateGenerated(true);

                            levelCertificate = certificate;

                            //Check if grade is also completed and if it is completed then create certificate for
                            //grade and update the current grade
                            CurriculumProgression.Response.ProgressionInfo gradeProgressionInfo = response.getGradeProgressionInfo();
                            // The grade certificate is checked only when the level certificate was
                            // generated. The stage check below runs either way.
                            if(gradeProgressionInfo.isGenerated()) {
                                UserGrade userGrade = grade.getUserGrade();

                                certificate = new Certificate();
                                certificate.setCertificateType(2);
                                certificate.setScore(gradeProgressionInfo.getScore());
                                certificate.setGradeLetter(gradeProgressionInfo.getGradeLetter());
                                certificate.setCertificateUrl(gradeProgressionInfo.getUrl());
                                certificate.setCertificateHolderId(userGrade.getId());
                                getInteractor().insert(certificate);
                                userGrade.setCertificateId(certificate.getId());

                                userGrade.setIsCertificateGenerated(true);

                                userGrade.setIsCompleted(true);
                                getInteractor().update(userGrade);
                            }
                        }

                        //Check if stage is completed and if it is completed then create certificate for
                        //stage and update the current stage
                        CurriculumProgression.Response.ProgressionInfo stageProgressionInfo = response.getStageProgressionInfo();
                        if(stageProgressionInfo.isGenerated()) {
                            Certificate certificate = new Certificate();
                            certificate.setCertificateType(3);
                            certificate.setScore(stageProgressionInfo.getScore());
                            certificate.setGradeLetter(stageProgressionInfo.getGradeLetter());
                            certificate.setCertificateUrl(stageProgressionInfo.getUrl());
                            certificate.setCertificateHolderId(userStage.getId());
                            getInteractor().insert(certificate);
                            userStage.setCertificateId(certificate.getId());

                            userStage.setIsCertificateGenerated(true);

                            userStage.setIsCompleted(true);
                            getInteractor().update(userStage);
                        }
                    } else {
                        // For user type 1 a level certificate is built locally from
                        // calculateCurriculumScore once all steps are done. It is stored only for
                        // purchase type 1, but it is still shown either way.
                        if(curriculum.getTotalCertificateGenerationStepsRequired() == curriculum.getProgressionStepsCompleted()) {
                            Certificate certificate = new Certificate();
                            certificate.setCertificateType(1);
                            float curriculumScore = calculateCurriculumScore();
                            certificate.setScore(curriculumScore);
                            certificate.setGradeLetter(ScoringUtil.getGradeLetter(curriculumScore).toString());
                            certificate.setCertificateHolderId(curriculum.getLocalId());

                            if(currentLevel.getSubscriptionPurchaseType() == 1) {
                                //This level doesn't require any kind of subscription so let user proceed
                                getInteractor().insert(certificate);
                                curriculum.setCertificateId(certificate.getId());
                                curriculum.setIsCertificateGenerated(true);
                            }

                            levelCertificate = certificate;
                        }
                    }

                    // The advanced flag is saved in every branch that gets this far. gotoNextLevel
                    // uses it to require full completion before progressing again.
                    curriculum.setHasAdvanced(true);
                    getInteractor().update(curriculum);

                    //Set the current grade and or stage to null and also set next_grade
                    UserProgress currentProgress = user.getCurrentUserProgress();
                    // The current curriculum pointer is always cleared. The grade and stage
                    // pointers are cleared only when their user records are marked completed.
                    currentProgress.setCurrentCurriculumId(null);

                    if (grade.getUserGrade().getIsCompleted())
                        currentProgress.setCurrentUserGradeId(null);

                    if (stage.getUserStage().getIsCompleted())
                        currentProgress.setCurrentUserStageId(null);

                    boolean hasNextLevelFound = false;
                    Level nextLevel = null;
                    // The next eligible level is the first level, in grade and then level order
                    // across the stage, that has no curriculum yet.
                    for(Grade g: stage.getGrades()) {
                        for(Level l: g.getLevels()) {
                            if (l.getCurriculum() == null) {
                                nextLevel = l;
                                hasNextLevelFound = true;
                                break;
                            }
                        }

                        if (hasNextLevelFound)
                            break;
                    }

                    // With no such level, all three next-eligible ids are cleared.
                    if (nextLevel != null) {
                        Grade nextGrade = nextLevel.getGrade();
                        currentProgress.setNextEligibleLevelId(nextLevel.getId());
                        currentProgress.setNextEligibleGradeId(nextGrade.getId());
                        currentProgress.setNextEligibleStageId(nextGrade.getStageId());
                    } else {
                        currentProgress.setNextEligibleStageId(null);
                        currentProgress.setNextEligibleLevelId(null);
                        currentProgress.setNextEligibleGradeId(null);
                    }
                    getInteractor().update(currentProgress);

                    // Set before the UI step runs, so a progression pass already on io sees it and
                    // leaves the "Continue" title in place.
                    isShowingTempTeacherMessage = true;
                    Certificate finalLevelCertificate = levelCertificate;
                    startActionWhenViewIsReady(() -> {
                        CurriculumContract.View view = getView();
                        if(finalLevelCertificate != null) {
                            view.getTeacherView().showCompletedLevelInfo(finalLevelCertificate.getScore()
                                    , finalLevelCertificate.getGradeLetter()
                                    , "Great!! Continue to enter next level");
                        }
                        view.setProgressTitle("Continue");
                    });

                    return obj;
                })
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                .subscribe(obj -> mvpProgressDialog.dismiss()
                , throwable -> {
                    mvpProgressDialog.dismiss();
                    getView().handleSystemError(ErrorUtils.getErrorCode(throwable));
                }));
    }

    private void decideAndShowPurchaseTeacherDialog() {
        // With a level certificate the grade selection opens. On the last level of a grade without
        // a grade certificate the intermediate screen opens. Otherwise the grade selection opens.
        if(curriculum.getIsCertificateGenerated()) {
            showGradeSelectionUi();
        } else if (nextLevel == null && !currentUserGrade.getIsCertificateGenerated()) {
            //Last level of the grade but no grade certificate yet, so show the intermediate screen
            getView().showGradeCertificateIntermediateScreen(currentUserGrade.getId());
        } else {
            showGradeSelectionUi();
        }
    }

    private void computeNextLevel(Curriculum curr) {
        nextLevel = null;
        Level level = curr.getLevel();
        Grade grade = level.getGrade();

        currentUserGrade = grade.getUserGrade();

        List<Level> levels = grade.getLevels();
        // getOrder is treated as 1-based, so it indexes the following level. Example: order 2 of 4
        // gives levels.get(2), the third level; order 4 of 4 leaves nextLevel null.
        if(levels.size() != level.getOrder()) {
            nextLevel = levels.get(level.getOrder());
        }
    }
    //Presenter methods end

    //private methods
    private void dispose(Disposable d) {
        if (d != null)
            d.dispose();
    }

    private void getAndUpdateSubscription() {
        getCompositeDisposable().add(Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                .map(o -> {
                    boolean hasUpdated = false;
                    User user = Objects.requireNonNull(getInteractor().getUser());
                    // Users of type 1 are skipped. Other users are refreshed only when not
                    // subscribed or when the stored expiry time has passed.
                    if (user.getUserType() != 1) {
                        if (!user.getIsSubscribed() || System.currentTimeMillis() >= user.getSubscriptionExpiry()) {
                            UserSubscriptionDetailsResponse.Subscription subscription =
                                    getInteractor().getUserSubscriptionDetailsResponse().getSubscription();
                            if (user.getIsSubscribed() != subscription.isSubscribed()) {
                                user.setIsSubscribed(subscription.isSubscribed());
                                hasUpdated = true;
                            }

                            // The RFC 3339 validity string is converted to epoch milliseconds so
                            // it can be compared with the stored expiry.
                            long subExpiry = DateUtils.parseRFC3339Date(subscription.getValidity()).getTime();
                            if (user.getSubscriptionExpiry() != subExpiry) {
                                user.setSubscriptionExpiry(subExpiry);
                                hasUpdated = true;
                            }
                        }

                        // The user is written only when the subscribed flag or the expiry changed.
                        // Errors end the stream without any UI.
                        if (hasUpdated)
                            getInteractor().update(user);
                    }
                    return o;
                })
                .subscribeOn(getScheduler().io())
                .subscribe(o -> {}
                , e -> {}));
    }

    private void showTeacherMessage(TeacherMessage message) {
        // The same gate as canShowTeacherMessages: no message without a required subscription or
        // once all steps are done.
        if (!canShowTeacherMessages())
            return;

        getTeacherView().showMessage(message);
    }

    private void hideVideo() {
        //If video is shown then hide the video
        if(isVideoPlaying) {
            // A full-screen video is only minimised here; a second call closes it and posts the
            // Stop event.
            if(isVideoFullScreen) {
                getView().minimiseVideoView();
                isVideoFullScreen = false;
            } else {
                isVideoPlaying = false;
                getView().hideVideo();
                endVideo();
            }
        }
    }

    private void showGradeSelectionUi() {
        getView().showPreviousUi();
        getView().showGradeSelectionUi(stage.getId());
    }

    private boolean canPlayNotificationSound() {
        // The lookup is cached only when a row is found. A missing row means sound is on;
        // otherwise Boolean.parseBoolean treats anything other than "true", ignoring case, as off.
        if (notificationConfig == null)
            notificationConfig = getInteractor().getUserConfig("notification_sound_on");
        return notificationConfig == null || Boolean.parseBoolean(notificationConfig.getValue());
    }

    private void playMPSong(int songType) {
        // The player is stopped only when switching between song types, not on the first play. The
        // shared play/pause logic then decides whether to start, resume or pause.
        if (songType != currentSongType && currentSongType != -1)
            tsmMediaPlayer.stopPlayer();
        currentSongType = songType;

        onClickMediaPlayerPlayPause();
    }

    /**
     * These four helpers route player state to core song cards for type 1 and to pop song cards
     * for type 2; any other type posts nothing.
     */
    private void postPlaySong() {
        if (currentSongType == 1)
            getBus().post(new BusEvents.CurriculumScreenEvents.CoreSongEvents.OnStart(this));
        if (currentSongType == 2)
            getBus().post(new BusEvents.CurriculumScreenEvents.PopSongEvents.OnStart(this));
    }

    private void pauseMPSong() {
        if (currentSongType == 1)
            getBus().post(new BusEvents.CurriculumScreenEvents.CoreSongEvents.OnPause(this));
        if (currentSongType == 2)
            getBus().post(new BusEvents.CurriculumScreenEvents.PopSongEvents.OnPause(this));
    }

    private void resumeMPSong() {
        if (currentSongType == 1)
            getBus().post(new BusEvents.CurriculumScreenEvents.CoreSongEvents.OnResume(this));
        if (currentSongType == 2)
            getBus().post(new BusEvents.CurriculumScreenEvents.PopSongEvents.OnResume(this));
    }

    private void stopMPSong() {
        if (currentSongType == 1)
            getBus().post(new BusEvents.CurriculumScreenEvents.CoreSongEvents.OnStop(this));
        if (currentSongType == 2)
            getBus().post(new BusEvents.CurriculumScreenEvents.PopSongEvents.OnStop(this));
    }
    //Private methods end

    @Override
    public void videoStartedSuccessfully() {
        //Don't have to implement this for this class :)
    }
}
