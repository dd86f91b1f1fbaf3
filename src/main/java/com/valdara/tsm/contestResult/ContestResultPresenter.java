/*
 * Presents the outcome of one contest singing attempt. loadResult reads the attempt and its
 * metadata from the view, shows the overall, timing and tune scores with teacher feedback, and
 * resolves the contest and song from the "contests" app configuration. A player chosen by the
 * attempt's media type plays back the mix file, while a polling Flowable pushes the play position
 * to the seek bar every 200 ms. Submitting saves the score on the io scheduler, checks whether a
 * submit to TSM is still allowed, and if so copies the raw recording and queues a pending upload.
 * loadResult must run first, because the media and submit methods read the fields it sets.
 */
package com.valdara.tsm.contestResult;

import com.valdara.tsm.base.AbstractTSMMediaPlayer;
import com.valdara.tsm.base.AttemptInfoMetaDataBuilder;
import com.valdara.tsm.data.db.model.PendingUpload;
import com.valdara.tsm.data.db.model.UserConfig;
import com.valdara.tsm.data.network.GsonFactory;
import com.valdara.tsm.data.network.model.Contest;
import com.valdara.tsm.data.network.model.ContestContent;
import com.valdara.tsm.data.network.model.ContestSong;
import com.valdara.tsm.data.network.model.MediaType;
import com.valdara.tsm.data.network.model.SaveContestScore;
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
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class ContestResultPresenter<V extends ContestResultContract.View, I extends ContestResultContract.Interactor> extends BaseMvpNavigationDrawerPresenter<ContestResultContract.View, ContestResultContract.Interactor>
        implements ContestResultContract.Presenter<ContestResultContract.View, ContestResultContract.Interactor>, AbstractTSMMediaPlayer.OnPreparedListener, AbstractTSMMediaPlayer.OnCompletionListener, AbstractTSMMediaPlayer.OnErrorListener {
    private static final String TAG_LOG = ContestResultPresenter.class.getSimpleName();
    /**
     * Ordered from the lowest to the highest score band, so getTeacherMsg can index from the end
     * of the array.
     */
    private static final String[] TEACHER_FEEDBACK_MESSAGES = {"Nice try! I recommend that you learn the song!", "Good job! You can learn the song and improve your score!", "Great going! You should definitely submit your entry to us."};
    /**
     * Subscription of the play-position timer; it is disposed on pause and on completion so stale
     * positions stop reaching the view.
     */
    private Disposable toDispose;
    /**
     * Controls whether onPrepare starts playback by itself; unsubscribe clears it, so a later
     * prepare seeks to the saved position but stays paused.
     */
    private boolean startMediaPlaying;
    /**
     * Play position in milliseconds that onPrepare seeks to; saved by unsubscribe and reset to 0
     * on completion or error.
     */
    private int currentPlayBackTime;
    /**
     * Once set by onError it is never cleared here, so canPlayMedia stays false and the player
     * container stays hidden for the rest of this presenter's life.
     */
    private boolean errorInMediaPlaying;
    private AbstractTSMMediaPlayer refMP;
    private AttemptInfoMetaDataBuilder.AttemptInfoMetaData attemptInfoMetaData;
    private AttemptInfo attemptInfo;
    /**
     * Cleared after any submit whose server calls finish, so each presenter allows at most one
     * submit to go through.
     */
    private boolean isSubmitAllowed;
    /**
     * Lazily cached by canPlayNotificationSound; it is only cached when the lookup returns a
     * config.
     */
    private UserConfig notificationConfig;
    private Contest contest;
    private ContestSong song;

    /**
     * Defaults: playback starts as soon as the player is prepared, and submitting is allowed.
     */
    ContestResultPresenter(ContestResultContract.View view, ContestResultContract.Interactor interactor, BaseSchedulerProvider scheduler) {
        super(view, interactor, scheduler);
        startMediaPlaying = true;
        isSubmitAllowed = true;
    }

    @Override
    public void loadResult() {
        // Both values are dereferenced at once, so the view must supply them before this call.
        attemptInfoMetaData = getView().getAttemptInfoMetaData();
        attemptInfo = getView().getAttemptInfo();

        getView().getTeacherView().setTeacherNotificationSettings(attemptInfoMetaData.getTeacherProfileUrl(), canPlayNotificationSound());

        // An incomplete attempt shows a zero score with no pass flags and returns before contest
        // and song are set; canPlayMedia is then false, so the media methods do nothing.
        if (!attemptInfoMetaData.isSingingCompleted()) {
            getView().getTeacherView().showWarning(attemptInfoMetaData.getErrMsg());
            getView().showCurrentScore(0, false, false);
            getView().showErrMsg(attemptInfoMetaData.getErrMsg());
            return;
        }

        // Parses the JSON stored under the "contests" key and picks the contest and song by the
        // positions saved in the attempt; both indices must be in range or get throws.
        contest = GsonFactory.getGsonInstance().fromJson(getInteractor().getAppConfiguration("contests").getValue(), ContestContent.class).getContests().get(attemptInfo.getContestPosition());
        song = contest.getSongs().get(attemptInfo.getSongPosition());
        getView().showSubmit();

        int overAllScore = attemptInfo.getCurrentScore();
        // The same pass result is passed for both flags of showCurrentScore.
        getView().showCurrentScore(overAllScore, ScoringUtil.hasPassed(overAllScore), ScoringUtil.hasPassed(overAllScore));
        getView().getTeacherView().showMessage(ScoringUtil.hasPassed(overAllScore), ScoringUtil.hasPassed(overAllScore) ? "Well Done" : "Failed :(", getTeacherMsg(attemptInfo.getCurrentScore()));

        int timingScore = attemptInfo.getTimingScore();
        getView().showTimingScore(timingScore, ScoringUtil.hasPassed(timingScore));

        int tuneScore = attemptInfo.getTuneScore();
        getView().showTuneScore(tuneScore, ScoringUtil.hasPassed(tuneScore));

        // Hides the player if a playback error has already been reported.
        getView().showMediaPlayerContainer(!errorInMediaPlaying);
    }

    @Override
    public void retry() {
        handleRetry();
    }

    private void handleRetry() {
        // Retry and continue differ only in the event code posted on the bus (2 here, 1 in
        // handleContinue) before leaving this screen.
        getBus().post(new BusEvents.ContestTestEvent(2));
        goToPreviousUi();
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
    public void onContinue() {
        handleContinue();
    }

    private void handleContinue() {
        getBus().post(new BusEvents.ContestTestEvent(1));
        goToPreviousUi();
    }

    @Override
    public void initMediaPlayer() {
        if (!canPlayMedia()) {
            return;
        }
        // Video attempts use the video player and all others use the user-mix audio player; both
        // prepare the same mix file.
        refMP = attemptInfo.isVideo() ? getView().getMvpVideoMediaPlayer() : getView().getUserMixMediaPlayer();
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
        // Dropping the reference makes getCurrentTimeMilliSec return 0 and lets pauseMixPlayback
        // skip the player.
        releaseMediaPlayer(refMP);
        refMP = null;
    }

    @Override
    public void unsubscribe() {
        super.unsubscribe();
        // Pauses and remembers the position so onPrepare can seek back to it; clearing
        // startMediaPlaying keeps the next prepare from auto-playing.
        if (canPlayMedia()) {
            startMediaPlaying = false;
            pauseMixPlayback();
            currentPlayBackTime = getCurrentTimeMilliSec();
        }
    }

    @Override
    public void onPrepare(AbstractTSMMediaPlayer mp) {
        if (attemptInfo.isVideo()) {
            getView().showVideoView(true);
        }
        // Seeks to the remembered position, which is 0 on the first prepare.
        refMP.seekToTime(currentPlayBackTime);

        int totalTime = refMP.getTotalDuration();
        getView().setTotalMediaTime(UIHelper.getFormattedTime(totalTime));
        getView().setSeekBarTotalTime(totalTime);

        if (startMediaPlaying) {
            playMixPlayback();
        }
    }

    @Override
    public void onCompletion(AbstractTSMMediaPlayer mp) {
        // Rewinds the view and the player to 0 so the next play starts from the beginning.
        pauseMixPlayback();
        currentPlayBackTime = 0;
        getView().setCurrentMediaTime(UIHelper.getFormattedTime(currentPlayBackTime));
        getView().setSeekBarTime(currentPlayBackTime);
        mp.seekToTime(currentPlayBackTime);
        dispose(toDispose);
    }

    @Override
    public boolean onError(AbstractTSMMediaPlayer mp) {
        // Only the player passed in is released; refMP keeps its reference, and canPlayMedia now
        // blocks initMediaPlayer and releaseMediaPlayer.
        errorInMediaPlaying = true;
        currentPlayBackTime = 0;
        getView().showMediaPlayerContainer(false);
        getView().showVideoView(false);
        releaseMediaPlayer(mp);
        return true;
    }

    @Override
    public void onMediaBtnClick() {
        // Toggles based on the player's own state instead of on a stored flag.
        if (refMP.isPlaying()) {
            pauseMixPlayback();
        } else {
            playMixPlayback();
        }
    }

    private void pauseMixPlayback() {
        // The timer is disposed first, so no queued position update lands after the pause; the
        // null check covers a pause after the player was released.
        dispose(toDispose);
        getView().toggleMediaPlayPause(true);
        if (refMP != null && refMP.isPlaying()) {
            refMP.pausePlayer();
        }
    }

    private void playMixPlayback() {
        // The timer starts before resume; its 200 ms delay gives the player time to advance before
        // the first position reaches the view.
        startUIUpdateTimer();
        getView().toggleMediaPlayPause(false);
        refMP.resumePlayer();
    }

    @Override
    public void seekAudioPlayer(int progress) {
        // Seek-bar progress is in milliseconds, the same unit that onPrepare passes to
        // setSeekBarTotalTime.
        refMP.seekToTime(progress);
        getView().setSeekBarTime(progress);
    }

    private void dispose(Disposable disposable) {
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * True only after a completed attempt and before any player error.
     */
    private boolean canPlayMedia() {
        return (attemptInfoMetaData.isSingingCompleted() && !errorInMediaPlaying);
    }

    private void releaseMediaPlayer(AbstractTSMMediaPlayer audioPlayer) {
        if (audioPlayer != null) {
            audioPlayer.releasePlayer();
        }
    }

    private void startUIUpdateTimer() {
        // The emitter loops on the computation scheduler, sending the current play time every 200
        // ms until cancelled. LATEST keeps only the newest position if the UI falls behind, and
        // the valve holds delivery while the view is not subscribed, starting open or shut
        // according to isViewSubscribed().
        toDispose = Flowable.create(new FlowableOnSubscribe<Integer>() {
            @Override
            public void subscribe(FlowableEmitter<Integer> e) {
                try {
                    while (!e.isCancelled()) {
                        e.onNext(getCurrentTimeMilliSec());
                        Thread.sleep(200);
                    }
                } catch (Exception ex) {
                    // Disposal can interrupt the sleep; the check keeps such an interruption from
                    // being signalled as an error after cancellation.
                    if (!e.isCancelled()) {
                        e.onError(ex);
                    }
                }
            }
        }, BackpressureStrategy.LATEST).delay(200, TimeUnit.MILLISECONDS).subscribeOn(getScheduler().computation(), false).observeOn(getScheduler().ui()).compose(FlowableTransformers.<Integer>valve(getValve(), isViewSubscribed())).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer time) {
                getView().setCurrentMediaTime(UIHelper.getFormattedTime(time));
                getView().setSeekBarTime(time);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {

            }
        });
    }

    private int getCurrentTimeMilliSec() {
        return refMP != null ? refMP.getCurrentPlayTime() : 0;
    }

    /**
     * Example: a score of 80 picks index 2 (last message), 60 picks index 1, and 49 keeps index 0.
     * These bands are separate from ScoringUtil.hasPassed.
     */
    private String getTeacherMsg(int score) {
        int index = 0;
        if (score >= 75) {
            index = TEACHER_FEEDBACK_MESSAGES.length - 1;
        } else if (score >= 50) {
            index = TEACHER_FEEDBACK_MESSAGES.length - 2;
        }
        return TEACHER_FEEDBACK_MESSAGES[index];
    }

    private void startSubmit() {
        @SuppressWarnings("ConstantConditions") final AndroidFrameworkUtils.MvpProgressDialog mvpProgressDialog = getView().getMvpProgressDialog();
        mvpProgressDialog.prepareProgressBar("Please wait....");
        mvpProgressDialog.reset();
        mvpProgressDialog.setCancelable(false, null);
        mvpProgressDialog.show();
        // One-element array lets the io-thread map choose the follow-up action, which the
        // ui-thread consumer runs after the dialog is dismissed.
        final Runnable[] runnables = {null};
        getCompositeDisposable().add(Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM).map(new Function<Object, Object>() {
            @Override
            public Object apply(Object val) throws Exception {
                Score.DetailScore detailScore = new Score.DetailScoreBuilder(2)
                        .setTimingScore(attemptInfo.getTimingScore())
                        .setTuneScore(attemptInfo.getTuneScore())
                        .setReviewData(attemptInfo.getReviewData()).create();

                Score score = new Score(attemptInfo.getCurrentScore(), detailScore);
                // The score is saved first; the attempt id in the response drives both the
                // permission check and the queued upload.
                SaveContestScore.Response response = getInteractor().saveContestScore(new SaveContestScore.Request(contest.getId(), song.getId(), attemptInfo.isVideo() ? MediaType.Video : MediaType.Audio, score,
                        new TimeInfo(attemptInfo.getSongDuration(), attemptInfo.getTotalRecordingDuration(), attemptInfo.getSingableRecordingDuration())));
                // When the server denies it, the score stays saved, no upload is queued and
                // submitting is still locked.
                if (!getInteractor().checkContestSubmitToTsmAllowed(response.getAttemptId()).isAllowed()) {
                    isSubmitAllowed = false;
                    runnables[0] = new Runnable() {
                        @Override
                        public void run() {
                            getView().showSystemMessage("Sorry.... You have utilised all your submits.");
                        }
                    };
                    return val;
                }
                // An IOException here goes to the error consumer before isSubmitAllowed is
                // cleared, so the user can submit again.
                submitRecording(response.getAttemptId());
                isSubmitAllowed = false;
                runnables[0] = new Runnable() {
                    @Override
                    public void run() {
                        getView().startUpload(false);
                    }
                };
                return val;
            }
        }).subscribeOn(getScheduler().io()).observeOn(getScheduler().ui()).compose(FlowableTransformers.<Object>valve(getValve(), isViewSubscribed())).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object val) {
                mvpProgressDialog.dismiss();
                if (runnables[0] != null) {
                    runnables[0].run();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable err) {
                mvpProgressDialog.dismiss();
                getView().handleSystemError(ErrorUtils.getErrorCode(err));
            }
        }));
    }

    /**
     * The raw recording is copied into the app directory under a timestamp name; the queued record
     * points at that copy, while the mix and meta files are referenced at their own paths.
     */
    private void submitRecording(String id) throws IOException {
        FilePathUtilsMvpWrapper fileUtils = getInteractor().getFilePathUtilsMvpWrapper();
        File src = new File(attemptInfo.getRawRecordingFilePath());
        File dst = fileUtils.getRawFileInAppDir(String.valueOf(System.currentTimeMillis()));
        fileUtils.copyFile(src, dst);
        PendingSubmitToTsmInfo pendingSubmitToTsmInfo = new PendingSubmitToTsmInfo(id, song.getTitle(), attemptInfo.getMixFilePath(), attemptInfo.getUserMetaFilePath(), dst.getAbsolutePath(), 1);
        PendingUpload pendingUpload = new PendingUpload();
        pendingUpload.setType(2);
        pendingUpload.setJsonBody(GsonFactory.getGsonInstance().toJson(pendingSubmitToTsmInfo));
        // The pending upload is tied to the current user's social login id.
        pendingUpload.setUserId(getInteractor().getUser().getSocialLoginId());
        getInteractor().insert(pendingUpload);
    }

    private boolean canPlayNotificationSound() {
        if (notificationConfig == null) {
            notificationConfig = getInteractor().getUserConfig("notification_sound_on");
        }
        // A missing config means sound is on; otherwise only a value parsing as "true"
        // (case-insensitive) enables it.
        return notificationConfig == null || Boolean.parseBoolean(notificationConfig.getValue());
    }
}
