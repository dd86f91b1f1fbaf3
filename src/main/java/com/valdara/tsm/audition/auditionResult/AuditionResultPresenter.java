/*
 * Shows the outcome of one singing audition attempt and lets the user replay or submit it.
 * loadResult reads the attempt and its metadata from the view and shows the scores and a teacher
 * message, or only the error message when singing did not complete. initMediaPlayer picks a video
 * or audio player for the mix file; while playing, a 200 ms timer pushes the playback position to
 * the seek bar until it is paused, completed or released. submit saves the score on the io
 * scheduler, checks whether the returned attempt may still be submitted, and if so copies the raw
 * recording and queues a pending upload. loadResult must run first, because the other calls read
 * attemptInfo, attemptInfoMetaData, audition and song, which it sets.
 */
package com.valdara.tsm.audition.auditionResult;

import com.valdara.tsm.base.AbstractTSMMediaPlayer;
import com.valdara.tsm.base.AttemptInfoMetaDataBuilder;
import com.valdara.tsm.data.db.model.PendingUpload;
import com.valdara.tsm.data.db.model.UserConfig;
import com.valdara.tsm.data.network.GsonFactory;
import com.valdara.tsm.data.network.model.Audition;
import com.valdara.tsm.data.network.model.AuditionContent;
import com.valdara.tsm.data.network.model.ContestSong;
import com.valdara.tsm.data.network.model.MediaType;
import com.valdara.tsm.data.network.model.SaveAuditionScore;
import com.valdara.tsm.data.network.model.Score;
import com.valdara.tsm.data.network.model.TimeInfo;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerPresenter;
import com.valdara.tsm.submitToTSM.PendingSubmitToTsmInfo;
import com.valdara.tsm.utils.AndroidFrameworkUtils;
import com.valdara.tsm.utils.AppConstants;
import com.valdara.tsm.utils.BusEvents;
import com.valdara.tsm.utils.ErrorUtils;
import com.valdara.tsm.utils.FilePathUtilsMvpWrapper;
import com.valdara.tsm.utils.ScoringUtil;
import com.valdara.tsm.utils.UIHelper;
import com.valdara.tsm.utils.schedulers.BaseSchedulerProvider;

import hu.akarnokd.rxjava2.operators.FlowableTransformers;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class AuditionResultPresenter extends BaseMvpNavigationDrawerPresenter<AuditionResultContract.View, AuditionResultContract.Interactor> implements AuditionResultContract.Presenter<AuditionResultContract.View, AuditionResultContract.Interactor>,
        AbstractTSMMediaPlayer.OnPreparedListener, AbstractTSMMediaPlayer.OnCompletionListener, AbstractTSMMediaPlayer.OnErrorListener {

    private static final String TAG_LOG = "AudResPresenter";
    /**
     * Chosen by getTeacherMsg: index 0 below 50, index 1 from 50 to 74, index 2 from 75 up.
     */
    private static final String[] TEACHER_FEEDBACK_MESSAGES = new String[]{"Nice try! I recommend that you learn the song!", "Good job! You can learn the song and improve your score!", "Great going! You should definitely submit your entry to us."};
    /**
     * When true, onPrepare starts playback as soon as the player is ready.
     */
    private boolean startMediaPlaying = true;
    /**
     * Set by initMediaPlayer and nulled on release under the presenter's lock, which
     * getCurrentTimeMilliSec also takes when the timer thread reads it.
     */
    private AbstractTSMMediaPlayer refMP;
    /**
     * Subscription of the position timer, disposed on pause, completion and release.
     */
    private Disposable toDispose;
    /**
     * Position that onPrepare seeks to; onCompletion and onError reset it to 0.
     */
    private int currentPlayBackTime;
    /**
     * Cleared once a save succeeds, whether or not the server still allows submission, so later
     * submit calls only show the message.
     */
    private boolean isSubmitAllowed = true;
    private AttemptInfo attemptInfo;
    private AttemptInfoMetaDataBuilder.AttemptInfoMetaData attemptInfoMetaData;
    /**
     * Set by onError; from then on canPlayMedia is false, so init and release do nothing and
     * loadResult hides the player.
     */
    private boolean errorInMediaPlaying;
    /**
     * Loaded lazily by canPlayNotificationSound and reused after the first call.
     */
    private UserConfig notificationConfig;
    private Audition audition;
    private ContestSong song;


    public AuditionResultPresenter(AuditionResultContract.View view, AuditionResultContract.Interactor interactor, BaseSchedulerProvider scheduler) {
        super(view, interactor, scheduler);
    }

    @Override
    public void loadResult() {
        attemptInfoMetaData = getView().getAttemptInfoMetaData();
        attemptInfo = getView().getAttemptInfo();
        getView().getTeacherView().setTeacherNotificationSettings(attemptInfoMetaData.getTeacherProfileUrl(), canPlayNotificationSound());
        // With incomplete singing the audition config is never parsed, so audition and song stay
        // null and the score shows as 0.
        if (!attemptInfoMetaData.isSingingCompleted()) {
            getView().getTeacherView().showWarning(attemptInfoMetaData.getErrMsg());
            getView().showCurrentScore(0, false, false);
            getView().showErrMsg(attemptInfoMetaData.getErrMsg());
            return;
        }

        // Parses the "auditions" app config JSON and picks the audition and song by the attempt's
        // positions; a position out of range makes List.get throw.
        this.audition = GsonFactory.getGsonInstance().fromJson(getInteractor().getAppConfiguration("auditions").getValue(), AuditionContent.class).getAuditions().get(attemptInfo.getAuditionPosition());
        this.song = this.audition.getSongs().get(attemptInfo.getSongPosition());

        getView().showSubmit();

        int currentScore = attemptInfo.getCurrentScore();
        boolean hasPassed = ScoringUtil.hasPassed(currentScore);
        getView().showCurrentScore(currentScore, hasPassed, hasPassed);
        // The title follows the pass check, while the message text follows the score bands in
        // getTeacherMsg.
        getView().getTeacherView().showMessage(hasPassed, hasPassed ? "Well Done" : "Failed :(", getTeacherMsg(attemptInfo.getCurrentScore()));
        int timingScore = attemptInfo.getTimingScore();
        getView().showTimingScore(timingScore, ScoringUtil.hasPassed(timingScore));
        int tuneScore = attemptInfo.getTuneScore();
        getView().showTuneScore(tuneScore, ScoringUtil.hasPassed(tuneScore));
        // Hidden if a media error was already reported by onError.
        getView().showMediaPlayerContainer(!errorInMediaPlaying);
    }

    @Override
    public void retry() {
        handleRetry();
    }

    @Override
    public void onContinue() {
        handleContinue();
    }

    @Override
    public void seekAudioPlayer(int time) {
        // Needs a player from initMediaPlayer; refMP is null before that and after release.
        refMP.seekToTime(time);
        getView().setSeekBarTime(time);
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
        // Video attempts use the video player, all others the mix audio player.
        refMP = attemptInfo.isVideo() ? getView().getMvpVideoMediaPlayer() : getView().getUserMixMediaPlayer();
        // Listeners are attached after prepare is requested; onPrepare then seeks and may start
        // playback.
        refMP.preparePlayer(attemptInfo.getMixFilePath());
        refMP.setOnErrorListener(this);
        refMP.setOnPreparedListener(this);
        refMP.setOnCompletionListener(this);
    }

    @Override
    public void releaseMediaPlayer() {
        if (!canPlayMedia()) {
            return;
        }
        // Stop the timer first so it stops polling the player that is about to be released.
        dispose(toDispose);
        // Holding the lock while releasing and nulling refMP keeps getCurrentTimeMilliSec from
        // reading a half-released player.
        synchronized (this) {
            releaseMediaPlayer(refMP);
            refMP = null;
        }
    }

    @Override
    public void submit() {
        if (!isSubmitAllowed) {
            getView().showSystemMessage("Sorry.... You have utilised all your submits.");
            return;
        }
        startSubmit();
    }

    @Override
    public void onPrepare(AbstractTSMMediaPlayer player) {
        if (attemptInfo.isVideo()) {
            getView().showVideoView(true);
        }
        // Resumes from the stored position, for example 0 after a completed play or an error.
        refMP.seekToTime(currentPlayBackTime);
        int totalDuration = refMP.getTotalDuration();
        getView().setTotalMediaTime(UIHelper.getFormattedTime(totalDuration));
        getView().setSeekBarTotalTime(totalDuration);
        if (startMediaPlaying) {
            playMixPlayback();
        }
    }

    @Override
    public void onCompletion(AbstractTSMMediaPlayer player) {
        // Rewinds to 0 and updates the labels so the next tap replays from the start.
        pauseMixPlayback();
        currentPlayBackTime = 0;
        getView().setCurrentMediaTime(UIHelper.getFormattedTime(currentPlayBackTime));
        getView().setSeekBarTime(currentPlayBackTime);
        player.seekToTime(currentPlayBackTime);
        dispose(toDispose);
    }


    @Override
    public boolean onError(AbstractTSMMediaPlayer player) {
        // Returning true reports the error as handled; the player is released and its UI hidden.
        errorInMediaPlaying = true;
        currentPlayBackTime = 0;
        getView().showMediaPlayerContainer(false);
        getView().showVideoView(false);
        releaseMediaPlayer(player);
        return true;
    }

    private void handleRetry() {
        // Posts event code 2 for retry, while handleContinue posts 1, then both leave this screen.
        getBus().post(new BusEvents.ContestTestEvent(2));
        goToPreviousUi();
    }

    private void handleContinue() {
        getBus().post(new BusEvents.ContestTestEvent(1));
        goToPreviousUi();
    }

    private void pauseMixPlayback() {
        dispose(toDispose);
        getView().toggleMediaPlayPause(true);
        // Null check, because pause can be reached after the player was released.
        if (refMP != null && refMP.isPlaying()) {
            refMP.pausePlayer();
        }
    }

    private void playMixPlayback() {
        // The timer starts before resume, so the seek bar updates as soon as playback runs.
        startUIUpdateTimer();
        getView().toggleMediaPlayPause(false);
        refMP.resumePlayer();
    }

    private boolean canPlayMedia() {
        return attemptInfoMetaData.isSingingCompleted() && !errorInMediaPlaying;
    }

    private synchronized void releaseMediaPlayer(AbstractTSMMediaPlayer player) {
        if (player != null) {
            player.releasePlayer();
        }
    }

    private void startUIUpdateTimer() {
        // Emits the current playback position every 200 ms until cancelled
        toDispose = Flowable.create((FlowableEmitter<Integer> observableEmitter) -> {
            // Runs on the computation scheduler; LATEST keeps only the newest position if the UI
            // falls behind, and the valve holds items while the view is not subscribed.
            try {
                while (!observableEmitter.isCancelled()) {
                    observableEmitter.onNext(getCurrentTimeMilliSec());
                    Thread.sleep(200L);
                }
            } catch (Exception e) {
                // Disposing interrupts the sleep; that exception is swallowed once the emitter is
                // cancelled and reported otherwise.
                if (!observableEmitter.isCancelled()) {
                    observableEmitter.onError(e);
                }
            }
        }, BackpressureStrategy.LATEST).delay(200L, TimeUnit.MILLISECONDS).
                subscribeOn(getScheduler().computation(), false).
                observeOn(getScheduler().ui()).
                compose(FlowableTransformers.valve(getValve(), isViewSubscribed())).subscribe(tickValue -> {
            // Errors from the timer are ignored by the empty consumer below.
            getView().setCurrentMediaTime(UIHelper.getFormattedTime(tickValue));
            getView().setSeekBarTime(tickValue);
        }, e -> {

        });

    }

    private synchronized int getCurrentTimeMilliSec() {
        // Reports 0 when the player is released or has failed, so a late tick never touches a null
        // player.
        return refMP != null && !errorInMediaPlaying ? refMP.getCurrentPlayTime() : 0;
    }

    private void dispose(Disposable disposable) {
        if (disposable != null) {
            disposable.dispose();
        }
    }

    private String getTeacherMsg(int overAllResult) {
        int arrayIndex = 0;
        // For example, 80 picks index 2, 60 picks index 1 and 30 stays at index 0.
        if (overAllResult >= 75) {
            arrayIndex = TEACHER_FEEDBACK_MESSAGES.length - 1;
        } else if (overAllResult >= 50) {
            arrayIndex = TEACHER_FEEDBACK_MESSAGES.length - 2;

        }
        return TEACHER_FEEDBACK_MESSAGES[arrayIndex];
    }

    private void startSubmit() {
        AndroidFrameworkUtils.MvpProgressDialog mvpProgressDialog = getView().getMvpProgressDialog();
        mvpProgressDialog.prepareProgressBar("Please wait....");
        mvpProgressDialog.reset();
        mvpProgressDialog.setCancelable(false, null);
        mvpProgressDialog.show();
        // Holds the UI action to run once the background save has finished
        Runnable[] runnableContainer = {null};
        // The single dummy item only triggers the blocking work in map on the io scheduler.
        getCompositeDisposable().add(Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM).map(item -> {
            Score.DetailScore detailScore = new Score.DetailScoreBuilder(2)
                    .setTimingScore(attemptInfo.getTimingScore())
                    .setTuneScore(attemptInfo.getTuneScore())
                    .setReviewData(attemptInfo.getReviewData()).create();
            int currentScore = attemptInfo.getCurrentScore();
            Score score = new Score(currentScore, detailScore);
            // Blocking network save; its attempt id drives both the allowance check and the upload
            // record.
            SaveAuditionScore.Response response = getInteractor().saveContestScore(
                    new SaveAuditionScore.Request(audition.getId(), song.getId(), attemptInfo.isVideo() ? MediaType.Video : MediaType.Audio, score, new TimeInfo(attemptInfo.getSongDuration(), attemptInfo.getTotalRecordingDuration(), attemptInfo.getSingableRecordingDuration())));
            // When submission is no longer allowed, nothing is uploaded and only a message is
            // queued for the UI thread.
            if (!getInteractor().checkAuditionSubmitToTsmAllowed(response.getAttemptId()).isAllowed()) {
                isSubmitAllowed = false;
                runnableContainer[0] = () -> getView().showSystemMessage("Sorry.... You have utilised all your submits.");
                return item;
            }
            // An IOException here goes to the error consumer, which leaves isSubmitAllowed true so
            // the user can try again.
            submitRecording(response.getAttemptId());
            isSubmitAllowed = false;
            runnableContainer[0] = () -> getView().startUpload(false);

            return item;
        }).subscribeOn(getScheduler().io()).observeOn(getScheduler().ui()).compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                .subscribe(aBoolean -> {
                    // The dialog is dismissed on both the success and the error path before any
                    // queued UI action runs.
                    mvpProgressDialog.dismiss();
                    if (runnableContainer[0] != null) {
                        runnableContainer[0].run();
                    }
                }, e -> {
                    mvpProgressDialog.dismiss();
                    // Failures from the save, the check or the copy all end here as a system error
                    // code.
                    getView().handleSystemError(ErrorUtils.getErrorCode(e));

                }));

    }

    private void submitRecording(String attemptId) throws IOException {
        FilePathUtilsMvpWrapper pathUtils = getInteractor().getFilePathUtilsMvpWrapper();
        File recording = new File(attemptInfo.getRawRecordingFilePath());
        // The copy is named after the current time in milliseconds inside the app directory.
        File destUserMetadataFile = pathUtils.getRawFileInAppDir(String.valueOf(System.currentTimeMillis()));
        pathUtils.copyFile(recording, destUserMetadataFile);
        // The upload record stores the attempt id, song title, mix path, metadata path and the
        // copied raw recording path.
        PendingSubmitToTsmInfo info = new PendingSubmitToTsmInfo(attemptId, song.getTitle(), attemptInfo.getMixFilePath(), attemptInfo.getUserMetaFilePath(), destUserMetadataFile.getAbsolutePath(), 1);
        PendingUpload pendingUpload = new PendingUpload();
        pendingUpload.setType(3);
        pendingUpload.setJsonBody(GsonFactory.getGsonInstance().toJson(info));
        pendingUpload.setUserId(getInteractor().getUser().getSocialLoginId());
        // The stored record is all the later upload needs; startUpload is then run on the UI
        // thread.
        getInteractor().insert(pendingUpload);
    }

    private boolean canPlayNotificationSound() {
        if (notificationConfig == null) {
            notificationConfig = getInteractor().getUserConfig("notification_sound_on");
        }
        // With no stored config the sound defaults to on; otherwise only a value of "true" in any
        // letter case turns it on.
        return notificationConfig == null || Boolean.parseBoolean(notificationConfig.getValue());
    }


}
