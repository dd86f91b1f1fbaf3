/*
 * Shows the outcome of a contest test attempt: teacher feedback chosen from the score, playback of
 * the mixed recording with a live seek bar, and submission of the attempt for review. loadResult
 * must run first, because it reads the attempt data and resolves the contest and song that
 * playback, submission and the review counter all use. initMediaPlayer picks and prepares a
 * player, and its prepare, completion and error callbacks come back to this presenter. Submission
 * does its server work on the io scheduler: it saves the score once, checks whether submitting is
 * allowed, then copies the recording and queues a pending upload. On the UI thread it then
 * switches the buttons into share mode. Bus events for review or credit purchases refresh the
 * reviews-left counter.
 */
package com.valdara.tsm.contestTestResult;

import com.valdara.tsm.base.AbstractTSMMediaPlayer;
import com.valdara.tsm.base.AttemptInfoMetaDataBuilder;
import com.valdara.tsm.data.db.model.PendingUpload;
import com.valdara.tsm.data.db.model.StageReviewsInfo;
import com.valdara.tsm.data.db.model.User;
import com.valdara.tsm.data.db.model.UserConfig;
import com.valdara.tsm.data.db.model.UserProgress;
import com.valdara.tsm.data.db.model.UserStage;
import com.valdara.tsm.data.network.GsonFactory;
import com.valdara.tsm.data.network.NoNetworkException;
import com.valdara.tsm.data.network.ServerFailureResponse;
import com.valdara.tsm.data.network.UnknownServerException;
import com.valdara.tsm.data.network.model.Contest;
import com.valdara.tsm.data.network.model.ContestContent;
import com.valdara.tsm.data.network.model.ContestSong;
import com.valdara.tsm.data.network.model.ContestSubmitUrlResponse;
import com.valdara.tsm.data.network.model.MediaType;
import com.valdara.tsm.data.network.model.SaveContestScore;
import com.valdara.tsm.data.network.model.Score;
import com.valdara.tsm.data.network.model.SubmitAllowed;
import com.valdara.tsm.data.network.model.TimeInfo;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerPresenter;
import com.valdara.tsm.submitToTSM.PendingSubmitToTsmInfo;
import com.valdara.tsm.utils.AndroidFrameworkUtils;
import com.valdara.tsm.utils.AppConstants;
import com.valdara.tsm.utils.BusEvents;
import com.valdara.tsm.utils.ErrorUtils;
import com.valdara.tsm.utils.FilePathUtilsMvpWrapper;
import com.valdara.tsm.utils.StringUtils;
import com.valdara.tsm.utils.UIHelper;
import com.valdara.tsm.utils.schedulers.BaseSchedulerProvider;

import hu.akarnokd.rxjava2.operators.FlowableTransformers;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

/**
 * Acts as the screen's presenter and also as the listener for the media player's prepare,
 * completion and error callbacks, which initMediaPlayer hooks up.
 */
public class ContestTestResultPresenter<V extends ContestTestResultContract.View,
        I extends ContestTestResultContract.View>
        extends BaseMvpNavigationDrawerPresenter<ContestTestResultContract.View,
        ContestTestResultContract.Interactor>
        implements ContestTestResultContract.Presenter<ContestTestResultContract.View,
        ContestTestResultContract.Interactor>, AbstractTSMMediaPlayer.OnPreparedListener,
        AbstractTSMMediaPlayer.OnCompletionListener, AbstractTSMMediaPlayer.OnErrorListener {

    private static final String TAG_LOG = "ContestResultTestPrstr";
    /**
     * Ordered from lowest to highest score bracket; getTeacherMsg indexes from the end, so the
     * array must keep exactly this order.
     */
    private static final String[] TEACHER_FEEDBACK_MESSAGES = new String[]{"Nice try! I recommend that you learn the song!",
            "Good job! You can learn the song and improve your score!",
            "Great going! You should definitely submit your entry to us."};

    private AbstractTSMMediaPlayer refMP;
    /**
     * When true, onPrepare starts playback at once. unsubscribe clears it, so a later prepare
     * seeks to the saved position without auto-playing.
     */
    private boolean startMediaPlaying = true;
    private AttemptInfo attemptInfo;
    /**
     * Set only in onError and never cleared, so after one error canPlayMedia stays false and
     * playback is off for this presenter.
     */
    private boolean errorInMediaPlaying;
    private UserConfig userConfig, notificationConfig;
    /**
     * reviewsLeft is the line-review count read from the current stage's reviews JSON, and paid
     * contests need at least 1 to submit. currentPlayBackTime is a millisecond position that
     * onPrepare seeks to.
     */
    private int reviewsLeft, currentPlayBackTime;
    private Contest contest;
    private ContestSong song;
    /**
     * While true, the retry button acts as Continue and the continue button opens the share
     * dialog.
     */
    private boolean isShareUiShown;
    private AttemptInfoMetaDataBuilder.AttemptInfoMetaData attemptInfoMetaData;
    /**
     * Cached after the first successful save, so a repeated submit reuses the same attempt id
     * instead of saving the score again.
     */
    private SaveContestScore.Response saveContestScoreResponse;
    private ContestSubmitUrlResponse submitToTsmMetadataResponse;
    /**
     * Subscription of the seek-bar polling timer; it is disposed on pause and on completion.
     */
    private Disposable toDispose;


    ContestTestResultPresenter(ContestTestResultContract.View view,
                           ContestTestResultContract.Interactor interactor,
                           BaseSchedulerProvider schedulerProvider) {
        super(view, interactor, schedulerProvider);
        // Registers for every event type; processEvent filters for the purchase events it cares
        // about.
        getBus().register(this, Object.class, this::processEvent);
    }

    @Override
    public void loadResult() {
        // These two fields and contest/song are dereferenced by nearly every other method, so this
        // must run before them.
        attemptInfoMetaData = getView().getAttemptInfoMetaData();
        attemptInfo = getView().getAttemptInfo();
        getView().getTeacherView().setTeacherNotificationSettings(attemptInfoMetaData.getTeacherProfileUrl(), canPlayNotificationSound());
        // Incomplete singing ends here with contest and song still null, and canPlayMedia then
        // returns false.
        if (!attemptInfoMetaData.isSingingCompleted()) {
            getView().getTeacherView().showWarning(attemptInfoMetaData.getErrMsg());
            getView().showErrMsg(attemptInfoMetaData.getErrMsg());
            return;
        }
        // The contest list comes from the "contests" app-configuration JSON, indexed by the
        // positions stored in the attempt.
        ContestContent contestContent = GsonFactory.getGsonInstance()
                .fromJson(getInteractor().getAppConfiguration("contests").getValue(), ContestContent.class);
        contest = contestContent.getContests().get(attemptInfo.getContestPosition());
        song = contest.getSongs().get(attemptInfo.getSongPosition());
        getView().getTeacherView().showMessage(true, "Well Done", getTeacherMsg(attemptInfo.getCurrentScore()));
        updateSubmitText();
        fetchSubmits();
        getView().showMediaPlayerContainer(!errorInMediaPlaying);
    }

    @Override
    public void retry() {
        // showShareUi relabels this button "Continue", so in share mode it continues instead of
        // retrying.
        if (isShareUiShown) {
            handleContinue();
            return;
        }
        handleRetry();
    }

    @Override
    public void onContinue() {
        if (isShareUiShown) {
            // The share URL comes from the metadata response that submitRecording stored.
            getView().showShareDialog("I just participated in the " + contest.getDisplayName() + "! Checkout my recording!\n"
                    + submitToTsmMetadataResponse.getShareUrl());
            return;
        }
        handleContinue();
    }

    @Override
    public void seekAudioPlayer(int currentProgress) {
        // Assumes initMediaPlayer has already set refMP.
        refMP.seekToTime(currentProgress);
        getView().setSeekBarTime(currentProgress);
    }

    @Override
    public void onMediaBtnClick() {
        if (refMP.isPlaying()) {
            pauseMixPlayback();
        } else {
            playMixPlayback();
        }
    }

    @Override
    public void initMediaPlayer() {
        if (!canPlayMedia()) {
            return;
        }
        // Video attempts use the view's video player and all others use the audio mix player; both
        // play the mix file.
        refMP = attemptInfo.isVideo() ? getView().getMvpVideoMediaPlayer() : getView().getUserMixMediaPlayer();
        refMP.preparePlayer(attemptInfo.getMixFilePath());

        refMP.setOnErrorListener(this);
        refMP.setOnPreparedListener(this);
        refMP.setOnCompletionListener(this);
    }

    @Override
    public void submit() {
        // A paid contest with no reviews left sends the user to buy a review package; free
        // contests skip the count check entirely.
        if (!contest.isSubmissionFree() && reviewsLeft < 1) {
            getView().showContestReviewPackage(contest.getId(), attemptInfo.getContestPosition());
            return;
        }
        startSubmit();
    }

    @Override
    public void unsubscribe() {
        super.unsubscribe();
        // Pauses and remembers the position so that a later onPrepare resumes there, paused.
        if (canPlayMedia()) {
            startMediaPlaying = false;
            pauseMixPlayback();
            currentPlayBackTime = getCurrentTimeMilliSec();
        }
    }

    @Override
    public void onPrepare(AbstractTSMMediaPlayer player) {
        if (attemptInfo.isVideo()) {
            getView().showVideoView(true);
        }
        // Restores the saved position, which is 0 on first prepare or the value stored by
        // unsubscribe or onCompletion.
        refMP.seekToTime(currentPlayBackTime);
        int duration = refMP.getTotalDuration();
        getView().setTotalMediaTime(UIHelper.getFormattedTime(duration));
        getView().setSeekBarTotalTime(duration);
        if (startMediaPlaying) {
            playMixPlayback();
        }
    }

    @Override
    public void onCompletion(AbstractTSMMediaPlayer player) {
        // Rewinds the UI and the player to 0 and stops the polling timer, leaving playback paused
        // at the start.
        pauseMixPlayback();
        currentPlayBackTime = 0;
        getView().setCurrentMediaTime(UIHelper.getFormattedTime(currentPlayBackTime));
        getView().setSeekBarTime(currentPlayBackTime);
        player.seekToTime(currentPlayBackTime);
        dispose(toDispose);
    }

    @Override
    public boolean onError(AbstractTSMMediaPlayer player) {
        // Hides the player UI and releases the player; returning true tells the player the error
        // has been handled.
        errorInMediaPlaying = true;
        currentPlayBackTime = 0;
        getView().showMediaPlayerContainer(false);
        getView().showVideoView(false);
        releaseMediaPlayer(player);
        return true;
    }

    private void handleRetry() {
        // Code 2 marks a retry and handleContinue posts 1; the event is posted before leaving the
        // screen.
        getBus().post(new BusEvents.ContestTestEvent(2));
        goToPreviousUi();
    }

    private void handleContinue() {
        getBus().post(new BusEvents.ContestTestEvent(1));
        goToPreviousUi();
    }

    private void pauseMixPlayback() {
        // Stops the timer first so no stale positions reach the seek bar after pausing.
        dispose(toDispose);
        getView().toggleMediaPlayPause(true);
        // refMP may still be null if initMediaPlayer has not run, for example when unsubscribe
        // happens first.
        if (refMP != null && refMP.isPlaying()) {
            refMP.pausePlayer();
        }
    }

    private void playMixPlayback() {
        // Starts the timer and flips the toggle (false here, true in pause) before resuming the
        // player.
        startUIUpdateTimer();
        getView().toggleMediaPlayPause(false);
        refMP.resumePlayer();
    }

    private void dispose(Disposable toDispose) {
        if (toDispose != null) {
            toDispose.dispose();
        }
    }

    private boolean canPlayMedia() {
        return attemptInfoMetaData.isSingingCompleted() && !errorInMediaPlaying;
    }

    private void releaseMediaPlayer(AbstractTSMMediaPlayer mediaPlayer) {
        if (mediaPlayer != null) {
            mediaPlayer.releasePlayer();
        }
    }

    private void startUIUpdateTimer() {
        // Polls the player position every 200 ms on the computation scheduler and delivers it on
        // the UI thread. LATEST backpressure keeps only the newest position when the UI falls
        // behind. The valve holds items while the view is unsubscribed. An exception raised after
        // cancellation, such as an interrupted sleep, is swallowed, and other errors reach the
        // empty error handler.
        toDispose = Flowable.<Integer>create(e -> {
            try {
                while (!e.isCancelled()) {
                    e.onNext(getCurrentTimeMilliSec());
                    Thread.sleep(200);
                }
            } catch (Exception ex) {
                if (!e.isCancelled()) {
                    e.onError(ex);
                }
            }
        }, BackpressureStrategy.LATEST)
                .delay(200, TimeUnit.MILLISECONDS)
                .subscribeOn(getScheduler().computation(), false)
                .observeOn(getScheduler().ui())
                .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                .subscribe(value -> {
                    getView().setCurrentMediaTime(UIHelper.getFormattedTime(value));
                    getView().setSeekBarTime(value);
                }, throwable -> {
                });
    }

    private int getCurrentTimeMilliSec() {
        // Returns 0 when no player exists, which also covers unsubscribe before initMediaPlayer.
        return (refMP != null) ? refMP.getCurrentPlayTime() : 0;
    }

    private String getTeacherMsg(int currentScore) {
        // The bounds 50 and 75 are inclusive: a score of 80 gives index 2, 60 gives index 1 and 49
        // gives index 0.
        int index = 0;
        if (currentScore >= 75) {
            index = TEACHER_FEEDBACK_MESSAGES.length - 1;
        } else if (currentScore >= 50) {
            index = TEACHER_FEEDBACK_MESSAGES.length - 2;
        }
        return TEACHER_FEEDBACK_MESSAGES[index];
    }

    private void startSubmit() {
        // A non-cancelable progress dialog blocks the screen until the io work finishes or fails.
        AndroidFrameworkUtils.MvpProgressDialog mvpProgressDialog = getView().getMvpProgressDialog();
        mvpProgressDialog.prepareProgressBar("Please wait....");
        mvpProgressDialog.reset();
        mvpProgressDialog.setCancelable(false, null);
        mvpProgressDialog.show();
        // A one-element array lets the io-thread map pass the allow result to the UI subscriber,
        // since the lambdas can only capture effectively final variables.
        final SubmitAllowed.Response[] submitAllowedResponse = new SubmitAllowed.Response[1];
        getCompositeDisposable().add(Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                .map(o -> {
                    // The score is saved only when no earlier save succeeded; a failed save leaves
                    // the field null so the next submit tries again.
                    if (saveContestScoreResponse == null) {
                        Score.DetailScore detailScore = new Score.DetailScoreBuilder(2)
                                .setTimingScore(attemptInfo.getTimingScore())
                                .setTuneScore(attemptInfo.getTuneScore())
                                .setReviewData(attemptInfo.getReviewData())
                                .create();
                        SaveContestScore.Request saveContestScoreRequest = new SaveContestScore.Request(contest.getId(),
                                song.getId(), attemptInfo.isVideo() ? MediaType.Video : MediaType.Audio,
                                new Score(attemptInfo.getCurrentScore(), detailScore),
                                new TimeInfo(attemptInfo.getSongDuration(),
                                        attemptInfo.getTotalRecordingDuration(), attemptInfo.getSingableRecordingDuration()));
                        saveContestScoreResponse = getInteractor().saveContestScore(saveContestScoreRequest);
                    }
                    // The server decides per attempt id; when submitting is not allowed the upload
                    // is skipped and the subscriber shows the message.
                    submitAllowedResponse[0] = getInteractor().
                            checkSubmitToTsmAllowed(saveContestScoreResponse.getAttemptId());
                    if (!submitAllowedResponse[0].isAllowed()) {
                        return o;
                    }
                    submitRecording(saveContestScoreResponse.getAttemptId());
                    return o;
                })
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                .subscribe(o -> {
                    mvpProgressDialog.dismiss();
                    // Refreshes the reviews counter whether or not the submission was accepted.
                    fetchSubmits();
                    if (!submitAllowedResponse[0].isAllowed()) {
                        getView().showSystemMessage("Sorry, you have already submitted an entry for this song. You are only entitled to a single feedback per song.");
                        return;
                    }
                    showShareUi();
                }, throwable -> {
                    mvpProgressDialog.dismiss();
                    // Any failure in saving, checking or submitRecording ends here, with the
                    // dialog dismissed and an error code shown.
                    getView().handleSystemError(ErrorUtils.getErrorCode(throwable));
                }));
    }

    private void submitRecording(String attemptId) throws IOException, ServerFailureResponse, UnknownServerException, NoNetworkException, JSONException, URISyntaxException {
        FilePathUtilsMvpWrapper filePathUtilsMvpWrapper = getInteractor().getFilePathUtilsMvpWrapper();
        File rawRecordingFile = new File(attemptInfo.getRawRecordingFilePath());
        // The raw recording is copied under a timestamp name in the app directory, so the queued
        // upload uses its own copy.
        File rawRecordingFileInAppDir = filePathUtilsMvpWrapper.getRawFileInAppDir(String.valueOf(System.currentTimeMillis()));
        filePathUtilsMvpWrapper.copyFile(rawRecordingFile, rawRecordingFileInAppDir);
        File mixFile = new File(attemptInfo.getMixFilePath());
        File metaFile = new File(attemptInfo.getUserMetaFilePath());
        try {
        // Sizes and MD5 checksums of the mix, meta and raw-copy files are sent with the metadata
        // request.
        submitToTsmMetadataResponse = getInteractor().getSubmitToTsmMetadata(attemptId,
                /*Type*/ SubmitAllowed.ReviewType.ContestReview,
                /*Mix*/ (int) mixFile.length(), filePathUtilsMvpWrapper.calculateMD5(mixFile),
                /*Meta*/ (int) metaFile.length(), filePathUtilsMvpWrapper.calculateMD5(metaFile),
                /*Raw*/ (int) rawRecordingFileInAppDir.length(), filePathUtilsMvpWrapper.calculateMD5(rawRecordingFileInAppDir));

        // The pending upload records the mix and meta paths as stored in the attempt, plus the
        // absolute path of the raw copy.
        PendingSubmitToTsmInfo pendingSubmitToTsmInfo = new PendingSubmitToTsmInfo(attemptId,
                song.getTitle(), attemptInfo.getMixFilePath(),
                attemptInfo.getUserMetaFilePath(), rawRecordingFileInAppDir.getAbsolutePath(),
                1);
        PendingUpload pendingUpload = new PendingUpload();
        pendingUpload.setType(2);
        pendingUpload.setJsonBody(GsonFactory.getGsonInstance().toJson(pendingSubmitToTsmInfo));
        // The pending upload is tied to the current user's social login id.
        pendingUpload.setUserId(getInteractor().getUser().getSocialLoginId());
        getInteractor().insert(pendingUpload);
        } catch (Exception e) {
            // If the metadata request or the queueing fails, the raw copy is deleted and the
            // original exception is rethrown to startSubmit's error handler.
            rawRecordingFileInAppDir.delete();
            throw e;
        }
        // Runs only after the pending upload row has been inserted.
        getView().startUpload(false);
    }

    private void fetchSubmits() {
        // Free contests show no count, and contest is null when loadResult stopped early on an
        // incomplete attempt.
        if (contest == null || contest.isSubmissionFree()) {
            return;
        }
        final Runnable[] r = new Runnable[1];
        getCompositeDisposable().add(Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                .map(o -> {
                    // Each link from user to reviews JSON is null-checked; if any is missing,
                    // reviewsLeft keeps its earlier value.
                    User user = getInteractor().getUser();
                    if (user != null) {
                        UserProgress userProgress = user.getCurrentUserProgress();
                        if (userProgress != null) {
                            UserStage currentStage = userProgress.getCurrentStage();
                            if (currentStage != null) {
                                String stageReviewsInfo = currentStage.getStageReviewsInfo();
                                if (!StringUtils.isEmpty(stageReviewsInfo)) {
                                    StageReviewsInfo srInfo = GsonFactory.getGsonInstance().fromJson(stageReviewsInfo, StageReviewsInfo.class);
                                    if (srInfo != null) this.reviewsLeft = srInfo.getLineReviews();
                                }
                            }
                        }
                    }
                    final int lineReviews = reviewsLeft;
                    // Built on the io thread and run on the UI thread. For example, 3 reviews
                    // gives "Submit(3)", enabled, and 0 gives "Submit(0)", disabled.
                    r[0] = () -> getView().showSubmit(true, "Submit" + "(" + lineReviews + ")",
                            lineReviews > 0);
                    return o;
                })
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                .subscribe(o -> {
                    if (r[0] != null) {
                        r[0].run();
                    }
                }, throwable -> getView().handleSystemError(ErrorUtils.getErrorCode(throwable))));
    }

    private void updateSubmitText() {
        userConfig = getInteractor().getUserConfig(UserConfig.getFeaturedContestReviewsLeftKey(contest.getId()));
        User user = getInteractor().getUser();
        // Reset to 0 before reading, unlike fetchSubmits, which keeps the previous value when data
        // is missing.
        reviewsLeft = 0;
        String subText = "Submit";
        if (!contest.isSubmissionFree()) {
            // Only the progress is null-checked here; its current stage is used directly.
            if (user != null && Objects.requireNonNull(getInteractor().getUser()).getCurrentUserProgress() != null) {
                String reviewsInfoJson = getInteractor().getUser().getCurrentUserProgress().getCurrentStage().getStageReviewsInfo();
                StageReviewsInfo srInfo = GsonFactory.getGsonInstance().fromJson(reviewsInfoJson, StageReviewsInfo.class);
                if (srInfo != null) reviewsLeft = srInfo.getLineReviews();
            }
            subText = "Submit(" + reviewsLeft + ")";
        }
        // Enabled for free contests, or for paid ones with at least one review left.
        getView().showSubmit(true, subText, contest.isSubmissionFree() || reviewsLeft > 0);
    }

    private void processEvent(Object event) {
        final Runnable[] r = new Runnable[1];
        getCompositeDisposable().add(Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                .map(o -> {
                    // Runs on the computation scheduler; only review purchases and successful
                    // credit purchases trigger a counter refresh, and other events are ignored.
                    if (event instanceof BusEvents.ReviewPurchasedEvent) {
                        fetchSubmits();
                    } else if (event instanceof BusEvents.MyTeacherEvent.CreditPurchaseEvent) {
                        if (((BusEvents.MyTeacherEvent.CreditPurchaseEvent) event).isPurchaseSuccessful()) {
                            fetchSubmits();
                        }
                    }
                    return o;
                })
                .subscribeOn(getScheduler().computation())
                .observeOn(getScheduler().ui())
                .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                .subscribe(o -> {
                    if (r[0] != null) {
                        r[0].run();
                    }
                }));
    }

    private void showShareUi() {
        // Without a share URL the screen just thanks the user, and isShareUiShown stays false, so
        // retry and continue keep their normal actions.
        if (StringUtils.isEmpty(submitToTsmMetadataResponse.getShareUrl())) {
            getView().showSubmit(false, null, false);
            getView().setTitle("Thank you for the submission.");
            return;
        }
        // Set before the relabelling so that retry and onContinue switch to share-mode behaviour.
        isShareUiShown = true;
        getView().showSubmit(false, null, false);
        getView().setContinueBtnText("Share with Friends");
        getView().setRetryBtnText("Continue");
    }

    private boolean canPlayNotificationSound() {
        // Read lazily and cached once a config exists.
        if (notificationConfig == null) {
            notificationConfig = getInteractor().getUserConfig("notification_sound_on");
        }
        // Sound is allowed when no config exists or its value parses as true (case-insensitive),
        // so a value of "false" mutes the teacher notification.
        return notificationConfig == null || Boolean.parseBoolean(notificationConfig.getValue());
    }
}
