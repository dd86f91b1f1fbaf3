/*
 * Runs one curriculum card that holds an optional pop song. It loads the chosen song, turns its
 * test and practice scores into a stored total, a completion flag and a certificate, and picks the
 * cell (header, practice or test) to highlight with a teacher message. It also launches and
 * follows the singing test. loadSong reads the database on the io scheduler and renders on the ui
 * scheduler, and every flow passes a valve so its UI step waits while the view is unsubscribed. A
 * test attempt goes through checkAndOpenSKI, then either a download or checkSongContent, then
 * startSKI, loadResult, the result screen, and a ResultTestEvent that reaches handleContinue,
 * which saves the score and reloads the song. Bus events received in processEvent trigger most
 * reloads, and skiSongInfo carries the state of the current attempt until it is set back to null.
 */
package com.valdara.tsm.curriculum.popSong;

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
import com.valdara.tsm.data.db.model.Level;
import com.valdara.tsm.data.db.model.Score;
import com.valdara.tsm.data.db.model.Song;
import com.valdara.tsm.data.db.model.SongScoringInfo;
import com.valdara.tsm.data.db.model.Teacher;
import com.valdara.tsm.data.db.model.User;
import com.valdara.tsm.data.db.model.UserSong;
import com.valdara.tsm.data.db.model.UserSongPractice;
import com.valdara.tsm.data.network.model.CDN;
import com.valdara.tsm.data.network.model.UserSubscriptionDetailsResponse;
import com.valdara.tsm.resultTest.AttemptInfo;
import com.valdara.tsm.utils.BusEvents;
import com.valdara.tsm.utils.DateUtils;
import com.valdara.tsm.utils.ErrorUtils;
import com.valdara.tsm.utils.FilePathUtils;
import com.valdara.tsm.utils.FilePathUtilsMvpWrapper;
import com.valdara.tsm.utils.SKILoader;
import com.valdara.tsm.utils.ScoringUtil;
import com.valdara.tsm.utils.schedulers.BaseSchedulerProvider;
import com.valdara.tsm.utils.teacherMessage.TeacherMessage;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import static com.valdara.tsm.utils.AppConstants.EMPTY_FLOWABLE_ITEM;
import static hu.akarnokd.rxjava2.operators.FlowableTransformers.valve;

/**
 * Presenter for pop song card
 *
 * @param <V> PopSongContract.View
 * @param <I> PopSongContract.Interactor
 */
public class PopSongPresenter<V extends PopSongContract.View,
        I extends PopSongContract.Interactor>
        extends BasePresenter<PopSongContract.View, PopSongContract.Interactor>
        implements PopSongContract.Presenter<PopSongContract.View, PopSongContract.Interactor> {

    private static final String TAG_LOG = PopSongPresenter.class.getSimpleName();
    /**
     * Request code passed to loadSKI in startSKI; loadResult handles only results that come back
     * with this code and ignores all others.
     */
    private static final int REQ_PERFORM_POP_SONG = 300;

    /**
     * Cell indexes shared by processTeacherHighlight, getTeacherMessage and
     * decideHighLightCellPosition. highLightCellPosition holds one of these or -1, and -1 means no
     * cell is selected and processTM shows nothing.
     */
    private static final int SONG_HEADER_HIGHLIGHT = 0;
    private static final int SONG_PRACTICE_HIGHLIGHT = 1;
    private static final int SONG_TEST_HIGHLIGHT = 2;

    /**
     * Starts at -1. decideHighLightCellPosition reads the previous value, so the order in which
     * loads set it changes which cell is chosen next.
     */
    private int highLightCellPosition = -1;

    /**
     * Source of the curriculum id and the teacher view, the gate on teacher messages, and the
     * target that routes activity results back to this presenter.
     */
    private final CurriculumContract.Presenter curriculumPresenter;
    // for downloading ski content
    private ContentDownloaderContract.Presenter contentDownloader;

    /**
     * The user's chosen pop song, or null while the card is empty. Most UI methods branch on null
     * here and show the empty or add-song state.
     */
    private UserSong popSong;
    private Curriculum curriculum;
    /**
     * Threshold and practice rules of the current level. It is filled in loadSong and read by
     * every scoring and completion check, so those checks need a song to have been loaded first.
     */
    private SongScoringInfo songScoringInfo;
    private boolean isExpanded;
    /**
     * Set by handleContinue when the stored best attempt does not pass.
     * decideHighLightCellPosition consumes it once, and a practice-modified event clears it.
     */
    private boolean didFailTest;
    /**
     * State of one test attempt. checkAndOpenSKI creates it, and it is set back to null when the
     * attempt ends without a retry or is cancelled. ResultTestEvents are ignored while it is null.
     */
    private SKISongInfo skiSongInfo;
    /**
     * Taken once from the level's stage and kept across reloads. Its profile image URL goes into
     * the result-screen metadata.
     */
    private Teacher teacher;
    private Level currentLevel;
    private ContentDownloaderContract.DownloadInfo downloadInfo;
    /**
     * Holds whichever download-preparation or content-check flow started last. It is kept outside
     * the composite disposable, so onDismissProgressBar and destroy dispose it explicitly.
     */
    private Disposable toDispose;
    /**
     * Becomes true when the truncated total reaches 100 and is not set back to false in this
     * class. It switches the completion message and highlight from test to practice.
     */
    private boolean isSongFullyCompleted;
    /**
     * Set when this card opens song selection. SongAdded events are acted on only while it is
     * true, so a selection started from another card cannot replace this song.
     */
    private boolean didStartSongSelection;
    /**
     * Mirrors whether a song is chosen. checkAndSetCanChangeSong writes it and the header click
     * reads it.
     */
    private boolean allowChangeSong;

    /**
     * Constructor
     *
     * @param view               View implementation
     * @param interactor         Interactor implementation
     * @param schedulerProvider  SchedulerProvider
     * @param curriculumPresenter CurriculumContract.Presenter
     */
    PopSongPresenter(PopSongContract.View view,
                     PopSongContract.Interactor interactor,
                     BaseSchedulerProvider schedulerProvider,
                     CurriculumContract.Presenter curriculumPresenter) {
        // The base class receives view, interactor and schedulers; the getters used below come
        // from it.
        super(view, interactor, schedulerProvider);

        // Kept for curriculum ids, teacher messages and result routing throughout the presenter.
        this.curriculumPresenter = curriculumPresenter;

        // Registers for every event type on the bus; processEvent filters by instanceof, so one
        // subscription covers song selection, results, database changes and lifecycle.
        getBus().register(this, Object.class, this::processEvent);
    }

    /**
     * @see PopSongContract.Presenter
     */
    @Override
    public void loadSong(UserSong userSong) {

        // The map step runs on io and loads lazy relations (curriculum, level, scoring info). It
        // also updates the stored score, completion and certificate before the ui step renders. A
        // null song takes the header-highlight branch, and the subscriber then shows the empty
        // card.
        getCompositeDisposable().add(Flowable.just(EMPTY_FLOWABLE_ITEM)
                .map(item -> {
                    // assign pop song
                    this.popSong = userSong;

                    // With no song, the header is highlighted so processTM prompts adding one. On
                    // the next load with a song, decideHighLightCellPosition turns this 0 into the
                    // practice cell.
                    if (userSong == null)
                        highLightCellPosition = SONG_HEADER_HIGHLIGHT;
                    else {
                        curriculum = userSong.getCurriculum();
                        currentLevel = curriculum.getLevel();

                        // Must be assigned before checkAndUpdateSongScore, because
                        // calculateTotalScore, isSongCompleted and didPassTest all read
                        // songScoringInfo.
                        songScoringInfo = currentLevel.getPopularSongScoringInfo();

                        // This step can write the new total, completion flag and certificate to
                        // the database. The values rendered below are therefore the updated ones.
                        checkAndUpdateSongScore();

                        // Example: the previous position is 0 because the card was empty. This
                        // call returns 1 (practice) no matter how far the practices have come.
                        highLightCellPosition = decideHighLightCellPosition();

                        // get(0) takes the first teacher listed for the stage, and only when no
                        // teacher has been set yet.
                        if (teacher == null)
                            teacher = currentLevel.getGrade().getStage().getTeachers().get(0);
                    }

                    return item;
                })
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .compose(valve(getValve(), isViewSubscribed()))
                .subscribe(emptyFlowableItem -> {

                    // The song-type label appears only when a song is chosen.
                    getView().doShowSongTypeLabel(popSong != null);

                    if (popSong == null) {
                        getView().showEmptyPopSong();
                        return;
                    }

                    // Starts its own io flow, so the practice-score area may render slightly after
                    // the rest of this card.
                    handleSubscriptionView();

                    // Restores the expanded state after a reload; loadSong does not itself change
                    // isExpanded.
                    if (isExpanded)
                        getView().expand();

                    // After any attempt, the total shows the combined stored total and the test
                    // line shows the best attempt's total. Example: best test 80 and practice
                    // average 70 with mandatory scoreable practice give a total of 75 and a test
                    // score of 80. Both are marked conclusive only when the song is completed.
                    if (popSong.getIsAttempted()) {
                        boolean wasTestExecuted = true;
                        boolean isTestConclusive = popSong.getIsCompleted();
                        // both local and count (test)
                        getView().showTotalScore(wasTestExecuted, isTestConclusive, wasTestExecuted, popSong.getTotalScore());
                        // only local test
                        getView().showTestScore(wasTestExecuted, isTestConclusive, wasTestExecuted, popSong.getHighestScore().getTotalScore());
                    } else {
                        // Before any attempt, both score views are cleared with all flags false
                        // and a score of 0.
                        getView().showTotalScore(false, false, false, 0);
                        getView().showTestScore(false, false, false, 0);
                    }

                    getView().showPopSongUi(popSong);

                    // Runs last so the change-song control reflects the song assigned in this
                    // load.
                    checkAndSetCanChangeSong();
                }));
    }

    /**
     * @see PopSongContract.Presenter
     */
    @Override
    public boolean isPopSongSelected() {
        return popSong != null;
    }

    /**
     * @see PopSongContract.Presenter
     */
    @Override
    public void selectSongPractice() {

        // Hides the video, then opens the card, which posts CardOpenEvent so other cards close. It
        // then selects the test cell (SONG_TEST_HIGHLIGHT).
        hideVideo();

        // open card get focus ready
        this.expandOrCloseCard(true);

        highLightCellPosition = SONG_TEST_HIGHLIGHT;
        processTeacherHighlight();
    }

    /**
     * @see PopSongContract.Presenter
     */
    @Override
    public void onDismissProgressBar() {
        // Cancels a pending content preparation or content check. If it is cancelled before its
        // completion or result step runs, neither the downloader nor the test screen starts.
        dispose(toDispose);
    }

    /**
     * @see PopSongContract.Presenter
     */
    @Override
    public void loadResult(int requestCode, int resultCode, Intent data) {

        // Base handling runs first. Only REQ_PERFORM_POP_SONG results with a non-null intent are
        // processed. RESULT_OK opens the result screen, and RESULT_CANCELED only handles the
        // expiry warning and drops the attempt.
        super.loadResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQ_PERFORM_POP_SONG) {

                if (data == null)
                    return;

                // Collects the headphone, singing, error and teacher-image details that the result
                // screen receives along with the attempt.
                AttemptInfoMetaDataBuilder metaDataBuilder = new AttemptInfoMetaDataBuilder();

                // The expiry warning is stored before the switch. handleContinue later reads it
                // through handleContentExpiryWarning, even for result codes that carry no score.
                SKIResult result = new SKIResult(requestCode, resultCode, data);
                skiSongInfo.setContentExpiryWarning(result.isContentExpiryWarning());
                // Both flags default to false, so code 5 reports neither. attemptInfo stays null
                // for every code except 0.
                boolean isSingingCompleted = false;
                boolean isHeadPhoneConnected = false;

                AttemptInfo attemptInfo = null;

                // Code 0 parses full scores and builds an AttemptInfo. Codes 1 and 4 only mark the
                // headphone as connected. Code 15 shows a permission message and stops. Unlisted
                // codes return with nothing shown. Only code 0 sets saveScore, so handleContinue
                // stores a score only for code 0.
                switch (result.getSkiResultCode()) {
                    case 0:
                        isSingingCompleted = true;
                        isHeadPhoneConnected = true;

                        // parseCompleteResult is called before any score getter on this result.
                        result.parseCompleteResult();

                        skiSongInfo.setVideoRecording(result.isVideoRecording());

                        skiSongInfo.setTotalScore(result.getTotalScore());
                        skiSongInfo.setTuneScore(result.getTuneScore());
                        skiSongInfo.setTimingScore(result.getTimingScore());
                        skiSongInfo.setLessonScore(result.getLessonScore());
                        skiSongInfo.setSaveScore(true);
                        skiSongInfo.setSongDuration(result.getSongDuration());
                        skiSongInfo.setTotalRecordDuration(result.getTotalRecordingDuration());
                        skiSongInfo.setSingableRecordingDuration(result.getSingableRecordingDuration());
                        skiSongInfo.setReviewData(result.getReviewData());

                        // Records the time the result arrived; handleContinue copies it into the
                        // stored Score.
                        skiSongInfo.completionTimeStamp = System.currentTimeMillis();

                        // The recording, metadata and reference file paths come from the wrapper
                        // and are passed as absolute paths. The mix file is keyed by this
                        // attempt's id, set in startSKI.
                        FilePathUtilsMvpWrapper filePathUtilsMvpWrapper = getInteractor().getFilePathUtilsMvpWrapper();

                        String captureVideoFilePath = filePathUtilsMvpWrapper.getRawRecordingFile().getAbsolutePath();
                        String audioFilePath = filePathUtilsMvpWrapper.getOrCreateUserMetadataFile().getAbsolutePath();
                        String resultFilePath = filePathUtilsMvpWrapper.getReferenceRawRecordingFile().getAbsolutePath();

                        // Bundles the file paths, scores, durations and the threshold captured
                        // when the attempt began, for the result screen.
                        attemptInfo = new AttemptInfo(
                                filePathUtilsMvpWrapper.getUserMixFile(skiSongInfo.attemptId).getAbsolutePath()
                                , audioFilePath
                                , captureVideoFilePath
                                , resultFilePath
                                , skiSongInfo.getReviewData()
                                , skiSongInfo.getTotalScore()
                                , skiSongInfo.isVideoRecording
                                , skiSongInfo.getTuneScore()
                                , skiSongInfo.getTimingScore()
                                , skiSongInfo.getLessonScore()
                                , false
                                , result.getSongDuration()
                                , result.getTotalRecordingDuration()
                                , result.getSingableRecordingDuration()
                                , skiSongInfo.threshold);
                        break;
                    case 1:
                    case 4:
                        isHeadPhoneConnected = true;
                        break;
                    case 5:
                        break;
                    case 15:
                        // The permission message is deferred through startActionWhenViewIsReady,
                        // and the result screen is not shown for this code.
                        startActionWhenViewIsReady(() -> getView().showSystemMessage("Required permissions unavailable or denied."));
                        return;
                    default:
                        return;
                }

                metaDataBuilder.setHeadPhoneConnected(isHeadPhoneConnected);
                metaDataBuilder.setSingingCompleted(isSingingCompleted);
                // The error description is looked up for every handled code, including 0.
                metaDataBuilder.setErrMsg(SKIErrorMessages.getErrorDescription(result.getSkiResultCode()));
                metaDataBuilder.setTeacherProfileUrl(teacher.getProfileImageUrl());

                // Registers this presenter again before opening the result screen, so the screen's
                // own activity result is routed here.
                curriculumPresenter.setUIResultInterestedPresenter(PopSongPresenter.this);
                // Uses the song captured when the attempt began, not the current popSong, which a
                // bus event may have replaced in the meantime.
                getView().showTestResultUi(skiSongInfo.getPopSong().getId(), metaDataBuilder.build(), attemptInfo);
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            if (requestCode == REQ_PERFORM_POP_SONG) {

                if (data == null)
                    return;

                // A cancelled run can still report that the cached content is expiring; that
                // warning is the only thing used from this result.
                SKIResult result = new SKIResult(requestCode, resultCode, data);
                skiSongInfo.setContentExpiryWarning(result.isContentExpiryWarning());
                // only handle content expiry warnings
                handleContentExpiryWarning();

                // Drops the attempt, so any later ResultTestEvent is ignored by processEvent.
                skiSongInfo = null;
            }
        }
    }

    /**
     * @see PopSongContract.Presenter
     */
    @Override
    public void onHeaderClick() {

        // With no song, this opens song selection with 0L as the current song id and marks the
        // selection as started here. With a song, it toggles the card. When opening, it shows
        // either a completion message or the usual highlight message, then refreshes the
        // change-song control.
        hideVideo();

        if (popSong == null) {

            // Lets the coming SongAdded event be accepted by processEvent.
            didStartSongSelection = true;

            getView().showSongSelectionUi(
                    curriculumPresenter.getCurriculum().getLocalId(),
                    0L);

            return;
        }

        // Toggles the card; expandOrCloseCard updates isExpanded, which is read right below.
        expandOrCloseCard(!isExpanded);

        if (isExpanded) {
            // Example: a completed song with a total of 90 highlights the test cell with "Take
            // Song Test again…". At a total of 100 it highlights practice with "Practice the
            // song.". The message is sent directly to the teacher view.
            if (popSong.getIsCompleted() && curriculumPresenter.canShowTeacherMessages()) {

                highLightCellPosition = !isSongFullyCompleted ?
                        SONG_TEST_HIGHLIGHT : SONG_PRACTICE_HIGHLIGHT;
                processTeacherHighlight();

                TeacherMessage teacherMessage = getSongCompletionTeacherMessage();
                curriculumPresenter.getTeacherView().showMessage(teacherMessage);
            } else {
                // Sets the highlight after showing the message. For position -1, processTM shows
                // nothing and all three cells are deselected.
                processTM();
                processTeacherHighlight();
            }
        }

        // Runs on both opening and closing, after the toggle.
        getView().enableChangeSong(shouldEnableShowChangeSong());
    }

    private boolean shouldEnableShowChangeSong() {
        return allowChangeSong;
    }

    /**
     * @see PopSongContract.Presenter
     */
    @Override
    public void changeSong() {

        // The flag is cleared first and set again only when changing is allowed, so a SongAdded
        // event that follows a refusal is ignored.
        didStartSongSelection = false;

        // The map step runs on io and chooses a ui action. Its result decides between a refusal
        // message and opening song selection. The change-song popup is closed on success and on
        // error alike.
        getCompositeDisposable().add(Flowable.just(EMPTY_FLOWABLE_ITEM)
                .map(item -> {
                    Runnable uiAction;

                    // Once the level certificate exists, the song is locked.
                    if (curriculum.getIsCertificateGenerated()) {
                        uiAction = () -> getView().showSystemMessage("Song cannot be changed after level is completed.");
                    } else {
                        didStartSongSelection = true;
                        // Passes the current song id so that processEvent can match the event's
                        // previousSong and replace this song.
                        uiAction = () -> getView().showSongSelectionUi(
                                curriculumPresenter.getCurriculum().getLocalId(), popSong.getId());
                    }

                    return uiAction;
                })
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .compose(valve(getValve(), isViewSubscribed()))
                .subscribe(uiAction -> {
                    uiAction.run();
                    getView().closeChangeSong();
                }, throwable -> {
                    getView().closeChangeSong();
                    getView().handleSystemError(ErrorUtils.getErrorCode(throwable));
                }));
    }

    /**
     * @see PopSongContract.Presenter
     */
    @Override
    public void startPractice() {

        // Hides the video, then checks the subscription on io and opens practice on the ui
        // scheduler only when the flow should continue. When it should not, nothing is shown.
        hideVideo();

        // A one-element array lets the io lambda hand its decision to the ui lambda; a plain local
        // would have to be effectively final.
        final boolean[] shouldContinueFlow = new boolean[]{false};

        // Throws on the calling thread, before any flow starts, if there is no user.
        User user = Objects.requireNonNull(getInteractor().getUser());

        getCompositeDisposable().add(Flowable.just(EMPTY_FLOWABLE_ITEM)
                .map(item -> {

                    // Only purchase type 3 checks the subscription. For every other type the flow
                    // continues without any check.
                    if (currentLevel.getSubscriptionPurchaseType() == 3) {
                        boolean isSubscriptionExpired;

                        if (user.getIsSubscribed()) {
                            // Expiry is compared with System.currentTimeMillis, so it is held in
                            // epoch milliseconds. An unsubscribed user never counts as expired.
                            isSubscriptionExpired = System.currentTimeMillis() > user.getSubscriptionExpiry();
                        } else
                            isSubscriptionExpired = false;

                        // a locally valid subscription needs no server call
                        if (user.getIsSubscribed() && !isSubscriptionExpired) {
                            shouldContinueFlow[0] = user.getIsSubscribed();
                        } else {

                            if (isSubscriptionExpired && !user.getIsSubscribed()) {
                                user.setIsSubscribed(false);
                                getInteractor().update(user);
                            }

                            // Example: a subscribed user whose expiry has passed reaches here. If
                            // the server still reports subscribed, the flags match, nothing
                            // changes and practice opens. If the server reports unsubscribed, the
                            // user is saved as unsubscribed with the server's validity and
                            // practice stays closed.
                            UserSubscriptionDetailsResponse.Subscription subscription = getInteractor()
                                    .getUserSubscriptionDetailsResponse()
                                    .getSubscription();

                            // if user is sub state isn't valid
                            if (subscription.isSubscribed() != user.getIsSubscribed()) {
                                user.setIsSubscribed(subscription.isSubscribed());
                                // The server validity is an RFC 3339 date string converted to
                                // epoch milliseconds.
                                user.setSubscriptionExpiry(DateUtils
                                        .parseRFC3339Date(subscription.getValidity())
                                        .getTime());
                            }

                            // The user is saved on every server check, whether or not the flags
                            // changed.
                            getInteractor().update(user);

                            shouldContinueFlow[0] = user.getIsSubscribed();
                        }
                    } else
                        shouldContinueFlow[0] = true;

                    return item;
                })
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .compose(valve(getValve(), isViewSubscribed()))
                .subscribe(emptyFlowableItem -> {
                    // The popSong read here is the one current when the result arrives on the ui
                    // thread.
                    if (shouldContinueFlow[0])
                        getView().showPracticeUi(popSong);
                }, throwable -> {
                    // Network or parsing failures become a system error code shown by the view.
                    getView().handleSystemError(ErrorUtils.getErrorCode(throwable));
                }));
    }

    /**
     * @see PopSongContract.Presenter
     */
    @Override
    public void startTest() {

        // The video is hidden first; checkAndOpenSKI then either downloads content or checks the
        // cache before launching the test.
        hideVideo();
        checkAndOpenSKI();
    }

    /**
     * @see PopSongContract.Presenter
     */
    @Override
    public void playSong() {
        // Does nothing without a song. Otherwise it posts a Play event with this presenter as
        // source and the song's media URL, thumbnail, name and artists.
        if (popSong == null)
            return;

        Song song = popSong.getSong();

        getBus().post(new BusEvents.CurriculumScreenEvents.AudioEvents.Play(
                this,
                song.getMediaUrl(),
                song.getThumbnailUrl(),
                song.getName(),
                song.getArtists(),
                2
        ));
    }

    /**
     * @see PopSongContract.Presenter
     */
    @Override
    public void onClickEnablePractice() {
        hideVideo();
        // Hides the video before showing the subscription package view.
        getView().showSubscriptionPackageView();
    }

    /**
     * @see PopSongContract.Presenter
     */
    @Override
    public boolean isPopSongPending() {
        // Pending means a song is chosen but not completed; an empty card is not pending.
        return popSong != null ? !popSong.getIsCompleted() : false;
    }

    /**
     * @see PopSongContract.Presenter
     */
    @Override
    public String evaluatePendingSongTeacherMessage() {

        // Needs a loaded song, since songScoringInfo and popSong must be set. Example with
        // threshold 70 and best scores tune 60, timing 80, total 65: "Score above 70 in Tune &
        // Total in "Name" to progress.". With no best score, it reads "Score above 70 in "Name" to
        // progress.".
        int songThreshold = songScoringInfo.getSongThreshold();

        StringBuilder sb = new StringBuilder();
        sb.append("Score above ").append(songThreshold);

        Score highestScore = popSong.getHighestScore();
        if (highestScore != null) {
            boolean isTuneInsufficient = highestScore.getTuneScore() < songThreshold;
            boolean isTimingInsufficient = highestScore.getTimingScore() < songThreshold;
            boolean isTotalInsufficient = highestScore.getTotalScore() < songThreshold;

            // When all three scores are below the threshold, or none is, no part names are added.
            // Only a mixed result lists which parts fell short.
            if (!(isTuneInsufficient && isTimingInsufficient && isTotalInsufficient)) {
                // tune
                if (isTuneInsufficient)
                    sb.append(" in Tune");
                // timing
                if (isTimingInsufficient) {
                    // "&" joins this part after Tune; otherwise "in" opens the list.
                    if (isTuneInsufficient)
                        sb.append(" &");
                    else
                        sb.append(" in");

                    sb.append(" Timing");
                }
                // total
                if (isTotalInsufficient) {
                    // "in" opens the list only when Total is the sole missing part; otherwise "&"
                    // joins it to the parts already added.
                    if (!(isTuneInsufficient || isTimingInsufficient))
                        sb.append(" in");
                    else
                        sb.append(" &");

                    sb.append(" Total");
                }
            }
        }

        // The song name is quoted, and every variant ends with " to progress.".
        sb.append(" in ").append("\"").append(popSong.getSong().getName()).append("\"").append(" to progress.");

        return sb.toString();
    }

    /**
     * Returns true as soon as one practice is attempted; an empty practice list gives false.
     */
    private boolean hasAttemptedSongPractice() {
        boolean result = false;

        for (UserSongPractice userSongPractice : popSong.getUserSongPractices()) {
            if (userSongPractice.getIsAttempted()) {
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * Sums each practice's best total, counting practices with no best score as 0, and divides by
     * the number of practices with integer division. Example: scores 80, none and 70 give 150 / 3
     * = 50. Both callers reach this only with a non-empty list: calculateTotalScore checks
     * isEmpty, and handleSubscriptionView first requires an attempted practice.
     */
    private int getUserSongPracticesAvgScore() {
        int avg = 0;

        List<UserSongPractice> userSongPractices = popSong.getUserSongPractices();
        int practicesCount = userSongPractices.size();

        for (int index = 0; index < practicesCount; index++) {
            Score highestScore = userSongPractices.get(index).getHighestScore();

            if (highestScore != null)
                avg += highestScore.getTotalScore();
        }

        avg = avg / practicesCount;

        return avg;
    }


    /*                              -----------------Private--------------                              */

    private void processEvent(Object event) {

        // Holds the single ui action chosen by the computation step. The valve delays it until the
        // view is subscribed, and most branches leave it null.
        final Runnable[] onCreateViewRunnable = new Runnable[]{null};

        // Filtering and state changes run on the computation scheduler. Calls such as loadSong or
        // the handle methods start their database work from here.
        getCompositeDisposable().add(Flowable.just(EMPTY_FLOWABLE_ITEM).map(emptyFlowableItem -> {

            if (event instanceof BusEvents.SongSelectionActivityEvents.SongAdded) {

                // Ignores songs added by a selection that this card did not start.
                if (!didStartSongSelection)
                    return emptyFlowableItem;

                BusEvents.SongSelectionActivityEvents.SongAdded songAddedEvent =
                        (BusEvents.SongSelectionActivityEvents.SongAdded) event;

                UserSong songAdded = songAddedEvent.getSongAdded();
                UserSong previousSong = songAddedEvent.getPreviousSong();

                // a required song cannot replace the pop song
                if (songAdded.getIsRequiredSong())
                    return emptyFlowableItem;

                // A chosen song is replaced only when the event's previousSong has the current
                // song's id. An empty card accepts only events with no previous song, and then
                // shows the change-song help with false.
                if (popSong != null) {

                    if (previousSong != null && Objects.equals(previousSong.getId(), popSong.getId())) {
                        popSong = songAdded;
                        didStartSongSelection = false;
                        // popSong is assigned before loadSong so that isPopSongSelected answers
                        // true at once; loadSong assigns it again inside its own flow.
                        loadSong(songAdded);
                    }

                } else if (previousSong == null) {

                    popSong = songAdded;
                    didStartSongSelection = false;
                    loadSong(songAdded);

                    startActionWhenViewIsReady(() -> getView().showChangeSongHelp(false));
                }
            } else if (event instanceof BusEvents.CurriculumScreenEvents.FinishChangeSongEvent) {

                // Initiator type 2 reopens this card by simulating a header click once the view is
                // ready.
                if (((BusEvents.CurriculumScreenEvents.FinishChangeSongEvent) event)
                        .getInitiatorType() == 2) {

                    startActionWhenViewIsReady(() -> onHeaderClick());
                }
            } else if (event instanceof BusEvents.ResultTestEvent) {

                // Without an active attempt there is no score to save or retry. Response type 1
                // continues, 2 retries and 3 submits, and any other type does nothing.
                if (skiSongInfo == null)
                    return emptyFlowableItem;

                BusEvents.ResultTestEvent evt = (BusEvents.ResultTestEvent) event;

                switch (evt.getResponseType()) {

                    case 1:
                        handleContinue(false);
                        break;
                    case 2:
                        handleRetry();
                        break;
                    case 3:
                        handleSubmit();
                        break;
                }
            } else if (event instanceof BusEvents.DBEvents.UserSongPracticeModified) {

                if (popSong == null)
                    return emptyFlowableItem;

                // Clears the one-shot failure flag so the reload picks the cell from practice
                // completion rather than from the last test.
                didFailTest = false;
                loadSong(popSong);
            } else if (event instanceof BusEvents.CurriculumScreenEvents.ShowTeacherMessageEvent) {

                // if tm not meant for this presenter
                if (getView().getViewPosition() != ((BusEvents.CurriculumScreenEvents.ShowTeacherMessageEvent) event).getPosition())
                    return emptyFlowableItem;

                // isExpanded is cleared first so that onHeaderClick toggles the card open. An
                // empty card instead highlights the header and prompts adding a song.
                startActionWhenViewIsReady(() -> {
                    // if pop song is added
                    if (popSong != null) {
                        isExpanded = false;
                        onHeaderClick();
                    } else {
                        highLightCellPosition = SONG_HEADER_HIGHLIGHT;
                        processTM();
                    }

                    processTeacherHighlight();
                });
            } else if (event instanceof BusEvents.CurriculumScreenEvents.PopSongEvents.OnStart) {

                // Start and resume show the pause UI as true; pause and stop show it as false.
                onCreateViewRunnable[0] = () -> getView().showPauseUi(true);
            } else if (event instanceof BusEvents.CurriculumScreenEvents.PopSongEvents.OnPause) {

                onCreateViewRunnable[0] = () -> getView().showPauseUi(false);
            } else if (event instanceof BusEvents.CurriculumScreenEvents.PopSongEvents.OnResume) {

                onCreateViewRunnable[0] = () -> getView().showPauseUi(true);
            } else if (event instanceof BusEvents.CurriculumScreenEvents.PopSongEvents.OnStop) {

                onCreateViewRunnable[0] = () -> getView().showPauseUi(false);
            } else if (event instanceof BusEvents.CurriculumScreenEvents.CardOpenEvent) {

                // Ignores this card's own open event, which expandOrCloseCard posts. When another
                // card opens, this one closes if it is expanded, and an empty card clears its
                // highlight to -1.
                if (((BusEvents.CurriculumScreenEvents.CardOpenEvent) event).getPosition() == getView().getViewPosition())
                    return emptyFlowableItem;

                if (isExpanded)
                    onCreateViewRunnable[0] = () -> onHeaderClick();
                else {
                    if (popSong == null) {
                        highLightCellPosition = -1;
                        onCreateViewRunnable[0] = () -> processTeacherHighlight();
                    }
                }
            } else if (event instanceof BusEvents.DBEvents.UserModified) {
                // A user change can change the subscription, so the practice area is refreshed.
                handleSubscriptionView();
            } else if (event instanceof BusEvents.DBEvents.UserSongModified) {

                // Reloads only when the changed user song is this card's song.
                if (popSong != null && ((BusEvents.DBEvents.UserSongModified) event).getId().equals(popSong.getId()))
                    loadSong(popSong);
            } else if (event instanceof BusEvents.SongPracticeEvents.OpenTest) {

                // Starts the test on the ui thread when the open-test request names this card's
                // song.
                if (popSong != null && ((BusEvents.SongPracticeEvents.OpenTest) event).getUserSong().getId().equals(popSong.getId()))
                    onCreateViewRunnable[0] = () -> startTest();
            }

            return emptyFlowableItem;
        })
                .subscribeOn(getScheduler().computation())
                .observeOn(getScheduler().ui())
                .compose(valve(getValve(), isViewSubscribed()))
                .subscribe(emptyFlowableItem -> {
                    // Runs the chosen ui action, if any, after the valve opens.
                    if (onCreateViewRunnable[0] != null)
                        onCreateViewRunnable[0].run();
                }));
    }

    /**
     * Sets allowChangeSong to true only when a song is chosen, on io, then enables or disables the
     * change-song control on ui.
     */
    private void checkAndSetCanChangeSong() {
        getCompositeDisposable().add(Flowable.just(EMPTY_FLOWABLE_ITEM)
                .map(item -> {
                    allowChangeSong = false;
                    if (popSong == null)
                        return item;

                    allowChangeSong = true;

                    return item;
                })
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .compose(valve(getValve(), isViewSubscribed()))
                .subscribe(aboolean -> getView().enableChangeSong(shouldEnableShowChangeSong())));
    }

    /*
     Downloads the song content if it isn't available,
     otherwise checks the cached content and starts SKI
     */
    private void checkAndOpenSKI() {
        // A new attempt object captures the current song and threshold. canStartSKI also resolves
        // the cache keys and files, which both following paths need, so it must run right after
        // this.
        skiSongInfo = new SKISongInfo(popSong);

        if (!canStartSKI()) {
            prepareContentInfoForSongAndStartDownload();
        } else
            startActionWhenViewIsReady(this::checkSongContent);
    }

    /**
     * Shows a progress bar, fetches CDN URLs on io, and creates temp files for missing meta and
     * media. It builds a DownloadInfo with the listener and, on completion, hands it to the
     * downloader from the view. The progress bar is dismissed on both error and completion.
     */
    private void prepareContentInfoForSongAndStartDownload() {

        //set prepare progress bar
        getView().prepareProgressBar("Please wait....", true);
        getView().showProgressBar();

        // level id needed for cdnUrl call
        String levelId = popSong.getCurriculum().getLevelId();

        // Needs skiSongInfo with its keys and files, which canStartSKI set beforehand.
        toDispose = Flowable.just(EMPTY_FLOWABLE_ITEM)
                .map(songInfoFlowableItem -> {

                    CDN.Response response = getInteractor().getSongMediaMetaUrls(levelId, popSong.getSongId());

                    List<ContentDownloaderContract.ContentInfo> contentInfoList = new ArrayList<>();

                    // set contentInfo
                    FilePathUtilsMvpWrapper filePathUtilsMvpWrapper = getInteractor().getFilePathUtilsMvpWrapper();

                    CDN.Response.Url url = response.getUrl();

                    // check if meta and media files already exists, then do not download
                    if (!(FilePathUtils.isExist(skiSongInfo.getMetaFile()))) {
                        File metaFile = filePathUtilsMvpWrapper.createTempFile("meta", null);

                        // prepare content info for media and meta files
                        ContentDownloaderContract.ContentInfo metaContent = new ContentDownloaderContract.ContentInfo(
                                2, url.getMetaUrl(), metaFile.getAbsolutePath(),
                                skiSongInfo.metaKey, true, true);
                        // Each download carries the server hash for its file.
                        metaContent.setHash(url.getMetaHash());

                        contentInfoList.add(metaContent);
                    }

                    if (!(FilePathUtils.isExist(skiSongInfo.getMediaFile()))) {
                        File mediaFile = filePathUtilsMvpWrapper.createTempFile("media", null);

                        // prepare content info for media and meta files
                        ContentDownloaderContract.ContentInfo mediaContent = new ContentDownloaderContract.ContentInfo(
                                2, url.getMediaUrl(), mediaFile.getAbsolutePath(),
                                skiSongInfo.mediaKey, true, true);
                        mediaContent.setHash(url.getMediaHash());

                        contentInfoList.add(mediaContent);
                    }

                    downloadInfo = new ContentDownloaderContract.DownloadInfo(contentInfoList, true);
                    downloadInfo.setListener(provideContentDownloaderListener());

                    // The emitted value is unused; only onComplete continues the flow.
                    return 1;
                })
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .compose(valve(getValve(), isViewSubscribed()))
                .subscribe(
                        // onNext
                        integer -> {
                        },
                        // onError
                        throwable -> {
                            // dismiss progress bar
                            getView().dismissProgressBar();
                            // handle errors
                            getView().handleSystemError(ErrorUtils.getErrorCode(throwable));
                        },
                        // onComplete
                        () -> {
                            // dismiss progress bar
                            getView().dismissProgressBar();

                            // queue up downloading content
                            contentDownloader = getView().startDownloader(downloadInfo);
                            // Kept in a field so that subscribe, unsubscribe and destroy can
                            // forward lifecycle to the running download.
                            contentDownloader.subscribe();
                        });
    }

    /**
     * On success it resolves the cached files again by their keys. Only when both exist does it
     * write expiry records and launch the test; otherwise it shows a generic message.
     */
    private ContentDownloaderContract.ContentDownloaderListener provideContentDownloaderListener() {
        return new ContentDownloaderContract.ContentDownloaderListener() {
            @Override
            public void onDownloadSuccess() {

                if (canStartSKI()) {
                    // The ContentInfo rows are written before the launch, because checkSongContent
                    // on a later attempt requires them to exist.
                    upsertContentInfo();
                    startSKI();
                } else {
                    // if content was not found, even after downloading
                    getView().showSystemMessage("Oops.. Something went wrong");
                }
            }

            // The downloader's error code goes straight to the view's system error handler.
            @Override
            public void onDownloadFail(int errorCode) {
                // handle errors
                getView().handleSystemError(errorCode);
            }
        };
    }

    /**
     * Each launch gets a new unique attempt id, retries included. loadResult uses the id to find
     * the mix file, and this presenter is registered for the activity result first.
     */
    private void startSKI() {
        // create unique attempt id and register with skiSongInfo
        String uUid = SKILoader.getUniqueAttemptId();
        skiSongInfo.setAttemptId(uUid);

        // service callback listener
        curriculumPresenter.setUIResultInterestedPresenter(PopSongPresenter.this);

        Song song = popSong.getSong();
        getView().loadSKI(SKILoader.SKIOpenMode.TEST_POPULAR, REQ_PERFORM_POP_SONG,
                song.getId(), song.getName(),
                skiSongInfo.getMetaFile(), skiSongInfo.getMediaFile(),
                uUid);
    }

    /**
     * Builds the meta and media keys from song id and level id and stores them on skiSongInfo,
     * assigning them inside the call arguments. It then looks up the cached file for each key. The
     * keys are reused later for ContentInfo rows and deletions.
     */
    private void prepareContentFiles() {

        String levelId = popSong.getCurriculum().getLevelId();
        String songId = popSong.getSongId();

        // prepare meta file
        skiSongInfo.setMetaFile(getInteractor()
                .getDiskCacheManagerMvpWrapper()
                .get(skiSongInfo.metaKey = DiskCacheKeyManager.getSongMetadataKey(songId, levelId, false)));
        // prepare media file
        skiSongInfo.setMediaFile(getInteractor()
                .getDiskCacheManagerMvpWrapper()
                .get(skiSongInfo.mediaKey = DiskCacheKeyManager.getSongMediaKey(songId, levelId, false)));
    }

    /**
     * Has a side effect: it resolves the keys and files on skiSongInfo before checking them. It
     * returns true only when both meta and media files exist.
     */
    private boolean canStartSKI() {
        prepareContentFiles();
        return FilePathUtils.isExist(skiSongInfo.getMetaFile()) && FilePathUtils.isExist(skiSongInfo.getMediaFile());
    }

    /**
     * Returns unless the last result flagged expiring content. Otherwise it deletes both cached
     * files by key and clears the flag, so a repeated call does no further work.
     */
    private void handleContentExpiryWarning() {
        if (!skiSongInfo.isContentExpiryWarning)
            return;

        // delete content
        DiskCacheManagerMvpWrapper diskCacheManagerMvpWrapper = getInteractor().getDiskCacheManagerMvpWrapper();

        // delete meta content
        diskCacheManagerMvpWrapper.delete(skiSongInfo.metaKey);

        // delete media content
        diskCacheManagerMvpWrapper.delete(skiSongInfo.mediaKey);

        // so that stack doesn't try to do the same work again
        skiSongInfo.setContentExpiryWarning(false);
    }

    /**
     * Saves the finished attempt first but keeps skiSongInfo. checkAndOpenSKI then replaces it
     * with a new attempt once the view is ready.
     */
    private void handleRetry() {
        handleContinue(true);
        startActionWhenViewIsReady(this::checkAndOpenSKI);
    }

    /**
     * Stores a Score only for a full result (saveScore) while the level has no certificate. It
     * then updates the best score, failure flag and attempted flag, syncs, and recomputes totals.
     * skiSongInfo is dropped at the end unless this is a retry.
     */
    private void handleContinue(boolean hasRetried) {

        UserSong userSong = skiSongInfo.getPopSong();

        if (skiSongInfo.isSaveScore() && !userSong.getCurriculum().getIsCertificateGenerated()) {
            boolean shouldUpdateUserSong = false;

            // The score is linked to this user song by type 1 and the user song id.
            Score score = new Score();

            score.setTotalScore(skiSongInfo.getTotalScore());
            score.setTuneScore(skiSongInfo.getTuneScore());
            score.setTimingScore(skiSongInfo.getTimingScore());
            score.setScoreType(1);
            score.setScoreTypeId(userSong.getId());
            score.setIsVideo(skiSongInfo.isVideoRecording());
            score.setSongDurationMilliSec(skiSongInfo.getSongDuration());
            score.setTotalRecordingDurationMilliSec(skiSongInfo.getTotalRecordDuration());
            score.setSingableRecordingDurationMilliSec(skiSongInfo.getSingableRecordingDuration());
            score.setCompletionTimeStamp(skiSongInfo.completionTimeStamp);

            score.setReviewData(skiSongInfo.reviewData);

            // score.getId() is read only after this insert, so the insert must come first.
            getInteractor().insertScore(score);

            /*
             * Update the highest score of the song
             * for the first score, update highest score
             * for next score, if not completed, always update highest score
             * for next score, if completed, update highest score only if score is higher than highest score
             */
            Score highestScore = userSong.getHighestScore();

            // Example with the song completed and a best total of 75: a new 80 that passes all
            // thresholds replaces it, but 85 with tune below the threshold does not. Before
            // completion, any higher total replaces it.
            if (highestScore == null) {
                userSong.setHighestScoreId(score.getId());
                shouldUpdateUserSong = true;
            } else {
                if (userSong.getIsCompleted()) {
                    if (didPassTest(score)) {
                        // update highest score only if score is higher than current highest score
                        if (highestScore.getTotalScore() < score.getTotalScore()) {
                            userSong.setHighestScoreId(score.getId());
                            shouldUpdateUserSong = true;
                        }
                    }
                } else {
                    if (highestScore.getTotalScore() < score.getTotalScore()) {
                        userSong.setHighestScoreId(score.getId());
                        shouldUpdateUserSong = true;
                    }
                }
            }

            // evaluate current score whenever highest score is updated else evaluate highest score
            didFailTest = !didPassTest(shouldUpdateUserSong ? score : highestScore);

            // The first saved score also marks the song as attempted, which forces a database
            // update.
            if (!userSong.getIsAttempted()) {
                userSong.setIsAttempted(true);
                shouldUpdateUserSong = true;
            }

            // update user song highest score in db
            if (shouldUpdateUserSong)
                getInteractor().update(popSong);

            // Requests a score and answer sync for the whole curriculum after the write.
            getView().getUserDbSyncHelper().syncScoreAndAnswerForCurriculum(userSong.getCurriculumId(), true);

            // Recomputes total, completion and certificate from the new best score. A following
            // loadSong repeats this on its io thread.
            checkAndUpdateSongScore();

            if (shouldUpdateUserSong)
                loadSong(userSong);

            // Expiring content is deleted only after the score has been saved.
            handleContentExpiryWarning();
        }
        // On retry, skiSongInfo survives until checkAndOpenSKI replaces it.
        if (!hasRetried)
            skiSongInfo = null;
    }

    /**
     * Submitting saves exactly as continuing does, then drops the attempt.
     */
    private void handleSubmit() {
        handleContinue(false);
    }

    /**
     * Shows nothing while no cell is selected (-1) or while the curriculum does not allow teacher
     * messages.
     */
    private void processTM() {
        if (highLightCellPosition == -1 || !curriculumPresenter.canShowTeacherMessages())
            return;

        TeacherMessage tm = getTeacherMessage();
        showTeacherMessage(tm);
    }

    /**
     * The start and end indexes land on the first and last characters of the highlighted words.
     * Example: 6 and 13 span "Pop Song" in the header message, and 6 and 9 span "TEST".
     */
    private TeacherMessage getTeacherMessage() {
        TeacherMessage tm = null;

        switch (highLightCellPosition) {
            case SONG_HEADER_HIGHLIGHT:
                // Header cell: prompts adding a song.
                tm = new TeacherMessage("Add a Pop Song to practice and perform to progress to the next level", true);

                tm.setStartIndex(6);
                tm.setEndIndex(13);

                break;
            case SONG_PRACTICE_HIGHLIGHT:
                // Practice cell: indexes 6 to 18 cover "Song Practice".
                tm = new TeacherMessage("Enter Song Practice to learn each section of the Pop song", true);

                tm.setStartIndex(6);
                tm.setEndIndex(18);

                break;
            case SONG_TEST_HIGHLIGHT:
                // Test cell: indexes 6 to 9 cover "TEST".
                tm = new TeacherMessage("Enter TEST to improve your skills and to get more points", true);

                tm.setStartIndex(6);
                tm.setEndIndex(9);

                break;
            default:
                // Any other position gets the header message with "&" in place of "and"; the
                // indexes still cover "Pop Song".
                tm = new TeacherMessage("Add a Pop Song to practice & perform to progress to the next level", true);

                tm.setStartIndex(6);
                tm.setEndIndex(13);
        }

        return tm;
    }

    /**
     * Chooses the cell in order of precedence. Coming from the header gives practice, a failed
     * test gives practice once, any practice not completed gives practice, and otherwise it gives
     * test. An empty practice list counts as all done and leads to test.
     */
    private int decideHighLightCellPosition() {

        // not having pop song always takes precedence
        if (highLightCellPosition == SONG_HEADER_HIGHLIGHT)
            return SONG_PRACTICE_HIGHLIGHT;

        // gateway is test
        if (didFailTest) {
            // use only once
            didFailTest = false;
            return SONG_PRACTICE_HIGHLIGHT;
        }

        // if all practices are done
        boolean isAllPracticesDone = true;
        for (UserSongPractice userSongPractice : popSong.getUserSongPractices()) {
            if (!userSongPractice.getIsCompleted()) {
                isAllPracticesDone = false;
                break;
            }
        }

        if (!isAllPracticesDone)
            return SONG_PRACTICE_HIGHLIGHT;

        return SONG_TEST_HIGHLIGHT;
    }

    /**
     * The downloader is stopped and the pending preparation or check flow is disposed before the
     * base class tears down.
     */
    @Override
    public void destroy() {
        if (contentDownloader != null)
            contentDownloader.destroy();

        // dispose downloaded info observable
        dispose(toDispose);

        super.destroy();
    }

    /**
     * Resumes a pending download before the base subscription reopens the valve.
     */
    @Override
    public void subscribe() {
        // start download if any pending
        if (contentDownloader != null)
            contentDownloader.subscribe();

        super.subscribe();
    }

    /**
     * Pauses a running download together with the view.
     */
    @Override
    public void unsubscribe() {
        // stop download
        if (contentDownloader != null)
            contentDownloader.unsubscribe();

        super.unsubscribe();
    }

    /**
     * Accepts null, since toDispose is null until a flow has started.
     */
    private void dispose(Disposable disposable) {
        if (disposable != null)
            disposable.dispose();
    }

    /**
     * Per-attempt record filled across checkAndOpenSKI, prepareContentFiles, startSKI and
     * loadResult, then read by handleContinue. As an inner class it reads songScoringInfo at
     * construction, so threshold is the value at attempt start.
     */
    private class SKISongInfo {
        private boolean isVideoRecording;
        private boolean isContentExpiryWarning;
        private File mediaFile;
        private File metaFile;
        private int requestCode;
        private int tuneScore;
        private int timingScore;
        private int lessonScore;
        private int totalScore;
        private boolean saveScore;
        private UserSong popSong;
        private String attemptId;
        private int songDuration;
        private int totalRecordDuration;
        private int singableRecordingDuration;
        /**
         * Set from System.currentTimeMillis when a full result arrives; these package-private
         * fields are read directly by the presenter.
         */
        long completionTimeStamp;
        String reviewData;
        // current threshold during attempt
        int threshold;
        // prepared keys for retrieving contents
        private Key metaKey;
        private Key mediaKey;

        /**
         * songScoringInfo must already be loaded when an attempt is created.
         */
        SKISongInfo(UserSong popSong) {
            this.popSong = popSong;

            threshold = songScoringInfo.getSongThreshold();
        }

        public UserSong getPopSong() {
            return popSong;
        }

        public void setPopSong(UserSong popSong) {
            this.popSong = popSong;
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

        public boolean isVideoRecording() {
            return isVideoRecording;
        }

        public void setVideoRecording(boolean videoRecording) {
            isVideoRecording = videoRecording;
        }

        public boolean isContentExpiryWarning() {
            return isContentExpiryWarning;
        }

        public void setContentExpiryWarning(boolean contentExpiryWarning) {
            isContentExpiryWarning = contentExpiryWarning;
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

        public String getAttemptId() {
            return attemptId;
        }

        public void setAttemptId(String attemptId) {
            this.attemptId = attemptId;
        }

        public int getSongDuration() {
            return songDuration;
        }

        public void setSongDuration(int songDuration) {
            this.songDuration = songDuration;
        }

        public int getTotalRecordDuration() {
            return totalRecordDuration;
        }

        public void setTotalRecordDuration(int totalRecordDuration) {
            this.totalRecordDuration = totalRecordDuration;
        }

        public int getSingableRecordingDuration() {
            return singableRecordingDuration;
        }

        public void setSingableRecordingDuration(int singableRecordingDuration) {
            this.singableRecordingDuration = singableRecordingDuration;
        }

        public String getReviewData() {
            return reviewData;
        }

        public void setReviewData(String reviewData) {
            this.reviewData = reviewData;
        }
    }

    /**
     * Sets the three cells from one position, so at most one is selected, and -1 deselects all
     * three.
     */
    private void processTeacherHighlight() {
        getView().setHeaderSelected(highLightCellPosition == SONG_HEADER_HIGHLIGHT);
        getView().setTestSelected(highLightCellPosition == SONG_TEST_HIGHLIGHT);
        getView().setPracticeSelected(highLightCellPosition == SONG_PRACTICE_HIGHLIGHT);
    }

    /**
     * Stores the state, changes the view, and posts an open or close event with this view's
     * position. Other cards react to the open event, and this card skips it because the position
     * matches.
     */
    private void expandOrCloseCard(boolean shouldExpand) {
        if (shouldExpand) {
            isExpanded = true;
            getView().expand();
            // post open card channel
            getBus().post(new BusEvents.CurriculumScreenEvents.CardOpenEvent(getView().getViewPosition()));
        } else {
            isExpanded = false;
            getView().close();
            // post close card channel
            getBus().post(new BusEvents.CurriculumScreenEvents.CardCloseEvent(getView().getViewPosition()));
        }
    }

    /**
     * Shows the message only when the curriculum allows teacher messages.
     */
    private void showTeacherMessage(TeacherMessage teacherMessage) {
        if (!curriculumPresenter.canShowTeacherMessages())
            return;

        curriculumPresenter.getTeacherView().showMessage(teacherMessage);
    }

    /**
     * Teacher message for a completed pop song
     */
    private TeacherMessage getSongCompletionTeacherMessage() {
        // The completion message advises practice at a full score and another test otherwise. It
        // is built with false, unlike the highlight messages.
        String songName = popSong.getSong().getName();
        StringBuilder sb = new StringBuilder();

        sb.append("You have completed the song").append(" - ").append(songName).append(". ");

        if (isSongFullyCompleted)
            sb.append("Practice the song.");
        else
            sb.append("Take Song Test again to improve your scores.");

        return new TeacherMessage(sb.toString(), false);
    }

    /**
     * Posted on every navigation action so a playing video does not overlap the next screen.
     */
    private void hideVideo() {
        // hide video
        getBus().post(new BusEvents.CurriculumScreenEvents.VideoEvents.HideVideo());
    }

    /**
     * For each of meta and media whose expiry has passed: offline, it launches with the cached
     * content. Online, it compares the server hash with the MD5 of the cached file, deleting the
     * file on mismatch or extending its expiry to the end of today on match. Any error launches
     * the test anyway.
     */
    private void checkSongContent() {

        //set prepare progress bar
        getView().prepareProgressBar("Please wait....", false);
        getView().showProgressBar();

        toDispose = Flowable.just(EMPTY_FLOWABLE_ITEM)
                .map(flowableItem -> {
                    String levelId = popSong.getCurriculum().getLevelId();
                    String songId = popSong.getSongId();

                    Date now = new Date();
                    long nowInMilliSec = now.getTime();

                    boolean shouldDownload = false;
                    // get disk cache
                    DiskCacheManagerMvpWrapper diskCacheManagerMvpWrapper = getInteractor().getDiskCacheManagerMvpWrapper();
                    // The CDN response is fetched at most once and reused for the media check.
                    CDN.Response response = null;

                    Key metaKey = skiSongInfo.metaKey;
                    // The row comes from upsertContentInfo after a download. A missing row throws,
                    // which goes to the error handler and launches the test.
                    ContentInfo contentInfo = Objects.requireNonNull(getInteractor().getContentInfo(metaKey.convertToString()));
                    long expiryInMilliSec = contentInfo.getExpiryInMilliSec();

                    // Example: expiry set to the end of yesterday and now is this morning, so the
                    // content is checked again.
                    if (nowInMilliSec >= expiryInMilliSec) {
                        // if not connected to network, continue to play song
                        if (!(getInteractor().isConnectedToNetwork()))
                            return false;

                        // get service response after verifying network
                        response = getInteractor().getSongMediaMetaUrls(levelId, songId);

                        String hash = response.getUrl().getMetaHash();
                        String meta = FilePathUtils.calculateMD5(diskCacheManagerMvpWrapper.get(metaKey));

                        // changed content is deleted and downloaded again
                        if (!hash.equals(meta)) {
                            shouldDownload = true;
                            diskCacheManagerMvpWrapper.delete(metaKey);
                        } else {
                            // move expiry to end of day
                            contentInfo.setExpiryInMilliSec(DateUtils.getEndOfCurrentDay(now));
                            getInteractor().update(contentInfo);
                        }
                    }

                    Key mediaKey = skiSongInfo.mediaKey;
                    contentInfo = Objects.requireNonNull(getInteractor().getContentInfo(mediaKey.convertToString()));
                    expiryInMilliSec = contentInfo.getExpiryInMilliSec();

                    // The same check is repeated for the media file.
                    if (nowInMilliSec >= expiryInMilliSec) {
                        // if not connected to network, continue to play song
                        if (!(getInteractor().isConnectedToNetwork()))
                            return false;

                        // get service response after verifying network or use prev valid
                        response = response == null ?
                                getInteractor().getSongMediaMetaUrls(levelId, songId) : response;

                        String hash = response.getUrl().getMediaHash();
                        String media = FilePathUtils.calculateMD5(diskCacheManagerMvpWrapper.get(mediaKey));

                        // changed content is deleted and downloaded again
                        if (!hash.equals(media)) {
                            shouldDownload = true;
                            diskCacheManagerMvpWrapper.delete(mediaKey);
                        } else {
                            // move expiry to end of day
                            contentInfo.setExpiryInMilliSec(DateUtils.getEndOfCurrentDay(now));
                            getInteractor().update(contentInfo);
                        }
                    }

                    return shouldDownload;
                })
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .compose(valve(getValve(), isViewSubscribed()))
                .subscribe(shouldDownload -> {
                    // dismiss progress bar
                    getView().dismissProgressBar();

                    // The download step adds only files whose cached copy no longer exists, so
                    // only the deleted file is fetched again.
                    if (shouldDownload) {

                        // move to download
                        prepareContentInfoForSongAndStartDownload();

                        return;
                    }

                    startSKI();
                }, throwable -> {
                    // dismiss progress bar
                    getView().dismissProgressBar();

                    startSKI();
                });
    }

    /**
     * For both keys, it moves an existing row's expiry to the end of today or creates a new row
     * with that expiry. Both rows are written in one upsert.
     */
    private void upsertContentInfo() {
        List<ContentInfo> contentInfoList = new ArrayList<>();
        ContentInfo contentInfo;

        // prepare content info

        // create meta content info
        // shouldn't reach here without skiSongInfo
        String key = skiSongInfo.metaKey.convertToString();

        Date now = new Date();
        long endOfDate = DateUtils.getEndOfCurrentDay(now);

        // The assignment in the condition reuses the one variable for the lookup and for the row
        // to write.
        if ((contentInfo = getInteractor().getContentInfo(key)) == null)
            contentInfo = new ContentInfo(key, endOfDate);
        else
            contentInfo.setExpiryInMilliSec(endOfDate);
        contentInfoList.add(contentInfo);

        // create media content info
        // shouldn't reach here without skiSongInfo
        key = skiSongInfo.mediaKey.convertToString();

        if ((contentInfo = getInteractor().getContentInfo(key)) == null)
            contentInfo = new ContentInfo(key, endOfDate);
        else
            contentInfo.setExpiryInMilliSec(endOfDate);
        contentInfoList.add(contentInfo);

        getInteractor().upsert(contentInfoList);
    }

    private void checkAndUpdateSongScore() {
        // The float total keeps its fraction for the certificate score and grade, while the stored
        // song total is the truncated int. Example: test 90 and practice average 81 give 85.5,
        // stored as 85.
        final float totalScore =  calculateTotalScore(popSong.getHighestScore());
        int score = ( int ) totalScore;
        if(score == 100)
            isSongFullyCompleted = true;

        // This compares the truncated value, so 79.5 against a stored 79 stops here unless the
        // song has just become completed.
        if (score <= popSong.getTotalScore()) {
            if (popSong.getIsCompleted() || !isSongCompleted(popSong.getHighestScore()))
                return;
            // When the total did not rise but the song now completes, the stored total is kept, so
            // it is never lowered, and the completion steps below still run.
            score = popSong.getTotalScore();
        }

        popSong.setTotalScore(score);
        // The higher or unchanged total is saved before completion is evaluated.
        getInteractor().update(popSong);

        // Completion is checked only after a higher total was stored, or when an unchanged total
        // now completes the song.
        checkAndUpdateSongCompletion();

        // The first completion inserts a certificate, stamps the completion time, closes the card
        // and shows the achievement. Every pass through here refreshes the certificate score and
        // grade letter.
        if (popSong.getIsCompleted()) {
            boolean isNewCertificate = false;
            Certificate certificate;

            if (popSong.getIsCertificateGenerated()) {
                certificate = popSong.getCertificate();
            } else {
                certificate = new Certificate();
                certificate.setCertificateType(4);
                certificate.setCertificateHolderId(popSong.getId());
                // The certificate is inserted before upsert and before its id is linked to the
                // song below.
                getInteractor().insert(certificate);
                isNewCertificate = true;

                popSong.setCompletionTimeStamp(System.currentTimeMillis());

                startActionWhenViewIsReady(() -> {
                    // close card
                    expandOrCloseCard(false);
                    // show achievement dialog
                    getView().showAchievementUi(popSong.getId(), 1);
                });
            }

            // update score
            certificate.setScore(totalScore);

            // grade letter
            certificate.setGradeLetter(ScoringUtil.getGradeLetter(totalScore).toString());


            // Saves the refreshed score and grade on both new and existing certificates.
            getInteractor().upsert(certificate);

            // The song records the new certificate id and its generated flag only once.
            if (isNewCertificate) {
                popSong.setIsCertificateGenerated(true);
                popSong.setCertificateId(certificate.getId());
                getInteractor().update(popSong);
            }
        }
    }

    /**
     * Averages the best test total with the practice average when practice is mandatory, scoreable
     * and present. Example: a test total of 90 and a practice average of 80 give (90 + 80) / 2 =
     * 85. Without those conditions it returns the test total alone, or 0 with no test.
     */
    private float calculateTotalScore(Score songHighestScore) {
        // get test score
        float totalScore = songHighestScore != null ? songHighestScore.getTotalScore() : 0;

        int n = 1;
        // if practice is mandatory and scoreable then "n" is 2 or 1
        if (songScoringInfo.getIsPracticeMandatory() && songScoringInfo.getIsPracticeScoreable()
                && !popSong.getUserSongPractices().isEmpty()) {
            n++;
            // add practice scores
            totalScore += getUserSongPracticesAvgScore();
        }

        return totalScore / n;
    }

    /**
     * Completion is one-way: it is set once, when the best score passes and the required practices
     * are done.
     */
    private void checkAndUpdateSongCompletion() {

        if (popSong.getIsCompleted())
            return;

        if (!isSongCompleted(popSong.getHighestScore()))
            return;

        popSong.setIsCompleted(true);
        getInteractor().update(popSong);
    }

    /**
     * Already completed returns true. Mandatory practice needs every practice completed, and an
     * empty list passes that check. Then the test score must pass the thresholds.
     */
    private boolean isSongCompleted(Score testScore) {

        if (popSong.getIsCompleted())
            return true;

        // If practice is mandatory
        // then all practices should be completed, if not return false
        if (songScoringInfo.getIsPracticeMandatory()) {
            boolean isAllPracticesDone = true;
            for (UserSongPractice userSongPractice : popSong.getUserSongPractices()) {
                if (!userSongPractice.getIsCompleted()) {
                    isAllPracticesDone = false;
                    break;
                }
            }

            if (!isAllPracticesDone)
                return false;
        }

        return didPassTest(testScore);
    }

    /**
     * No score fails. Total, tune and timing must each reach the song threshold, and the lesson
     * score is not checked. Example with threshold 70: 75, 72 and 69 fail on timing.
     */
    private boolean didPassTest(Score testScore) {
        if (testScore == null)
            return false;

        int threshold = songScoringInfo.getSongThreshold();

        // scoring
        return testScore.getTotalScore() >= threshold
                && testScore.getTuneScore() >= threshold
                && testScore.getTimingScore() >= threshold;
    }

    /**
     * Computes the practice state on io and renders it on ui. Purchase type 1 always allows
     * practice, while other types need a subscribed user. The practice average is computed only
     * when practice is allowed and attempted, and is 0 otherwise.
     */
    private void handleSubscriptionView() {
        final Runnable[] subUi = new Runnable[1];

        getCompositeDisposable()
                .add(Flowable.just(EMPTY_FLOWABLE_ITEM)
                        .map(item -> {
                            if (popSong == null)
                                return item;

                            boolean canPractice = true;

                            // other purchase types need a subscription
                            if (currentLevel.getSubscriptionPurchaseType() != 1) {
                                // if the user isn't subscribed
                                canPractice = Objects.requireNonNull(getInteractor().getUser()).getIsSubscribed();
                            }

                            // practice score details
                            boolean hasAttemptedPractice = hasAttemptedSongPractice();
                            int score = 0;
                            if (canPractice && hasAttemptedPractice) {
                                score = getUserSongPracticesAvgScore();
                            }
                            // The pass flag compares the average with the practice threshold; it
                            // is shown only when the score view is visible.
                            boolean isPracticePassed = score >= songScoringInfo.getPracticeThreshold();

                            final boolean finalCanPractice = canPractice;
                            final boolean finalIsPracticePassed = isPracticePassed;
                            final int finalAvgScore = score;

                            subUi[0] = () -> {
                                // The practice direction view appears only when practice is
                                // allowed and no practice has been attempted yet, and the score
                                // appears once one has.
                                getView().showPracticeDirectionView(finalCanPractice && !hasAttemptedPractice);
                                // if can practice and practice is made
                                boolean showPracticeScore = finalCanPractice && hasAttemptedPractice;
                                getView().showSongPracticeScore(showPracticeScore, finalIsPracticePassed, showPracticeScore, finalAvgScore);
                                getView().togglePracticeStatus(finalCanPractice);
                            };

                            return item;
                        })
                        .subscribeOn(getScheduler().io())
                        .observeOn(getScheduler().ui())
                        .compose(valve(getValve(), isViewSubscribed()))
                        .subscribe(item -> {
                            // Nothing is rendered when the song was null during the io step.
                            if (subUi[0] != null)
                                subUi[0].run();
                        }));
    }
}
