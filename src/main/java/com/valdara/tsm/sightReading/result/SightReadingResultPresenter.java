/*
 * Drives the sight-reading result screen. loadResult captures the attempt data from the view, and
 * processAttempt then runs on the UI scheduler behind the valve to fill in the scores, the teacher
 * feedback and the playback controls. Playback of the mixed recording goes through the
 * interactor's media player. Its state changes arrive as bus events in processEvents, which
 * updates the isPaused flag and the progress stream before touching the view on the UI thread.
 * durationListener holds the one live progress subscription, and it is disposed on pause, stop and
 * completion. Retry and continue post a final-screen event with a code and leave the screen.
 */
package com.valdara.tsm.sightReading.result;

import com.valdara.tsm.base.AbstractTSMMediaPlayer;
import com.valdara.tsm.base.AttemptInfoMetaDataBuilder;
import com.valdara.tsm.data.db.model.Score;
import com.valdara.tsm.data.db.model.UserConfig;
import com.valdara.tsm.data.db.model.UserSightReading;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerPresenter;
import com.valdara.tsm.sightReading.AttemptInfo;
import com.valdara.tsm.utils.AppConstants;
import com.valdara.tsm.utils.BusEvents;
import com.valdara.tsm.utils.schedulers.BaseSchedulerProvider;
import com.valdara.tsm.utils.teacherMessage.SongFeedbackEngine;

import hu.akarnokd.rxjava2.operators.FlowableTransformers;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class SightReadingResultPresenter extends BaseMvpNavigationDrawerPresenter<SightReadingResultContract.View, SightReadingResultContract.Interactor> implements SightReadingResultContract.Presenter {

    private final AbstractTSMMediaPlayer tsmMediaPlayer;
    /**
     * Set in loadResult and read by processAttempt and onClickPlayPauseAudio, so loadResult must
     * run before either of them is used.
     */
    private AttemptInfoMetaDataBuilder.AttemptInfoMetaData attemptInfoMetaData;
    private AttemptInfo attemptInfo;
    private Disposable durationListener;
    /**
     * Set by a Pause event and cleared by Start, Resume, Stop and Completed; onClickPlayPauseAudio
     * uses it to choose between resuming and preparing again.
     */
    private boolean isPaused;
    private boolean errorInMediaPlaying;
    private Long userSightReadId;
    /**
     * Cached after the first lookup in canPlayNotificationSound, and looked up again only while it
     * is still null.
     */
    private UserConfig notificationConfig;

    SightReadingResultPresenter(SightReadingResultContract.View view, SightReadingResultContract.Interactor interactor, BaseSchedulerProvider schedulerProvider) {
        super(view, interactor, schedulerProvider);
        tsmMediaPlayer = getInteractor().getMediaPlayer();

        // Registering for Object.class delivers every bus event to processEvents, which filters
        // them with instanceof.
        getBus().register(this, Object.class, this::processEvents);
    }

    @Override
    public void loadResult(Long userSightReadId) {
        this.userSightReadId = userSightReadId;
        attemptInfoMetaData = getView().getAttemptInfoMetaData();
        attemptInfo = getView().getAttemptInfo();
        // The single empty item only triggers processAttempt on the UI scheduler; the valve holds
        // it back while the view is not subscribed.
        getCompositeDisposable().add(
                Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                        .subscribeOn(getScheduler().io())
                        .observeOn(getScheduler().ui())
                        .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                        .subscribe(text -> processAttempt())
        );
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
    public void onClickPlayPauseAudio() {
        // There are three cases: if it is playing it pauses, if it is stopped after a pause it
        // resumes, and otherwise (first play, or after a completion reset) it prepares the mix
        // file again, and the resulting Prepare event starts playback.
        if (tsmMediaPlayer.isPlaying()) {
            tsmMediaPlayer.pausePlayer();
        } else if (!tsmMediaPlayer.isPlaying() && isPaused) {
            tsmMediaPlayer.resumePlayer();
        } else {
            tsmMediaPlayer.preparePlayer(attemptInfo.getMixFilePath());
        }
    }

    @Override
    public void seekAudioPlayer(int progressMillis) {
        tsmMediaPlayer.seekToTime(progressMillis);
    }

    @Override
    public void registerDurationListener() {
        // The previous stream is disposed first so that only one polling loop runs at a time.
        if (durationListener != null) durationListener.dispose();
        durationListener = Flowable.<Integer>create(emitter -> {
            try {
                int pos = tsmMediaPlayer.getCurrentPlayTime();
                int duration = tsmMediaPlayer.getTotalDuration();
                // The loop reads the position again and again with no pause between reads and
                // emits each reading; with LATEST backpressure a slow UI gets only the newest
                // position.
                while (tsmMediaPlayer != null && pos < duration && !emitter.isCancelled()) {
                    pos = tsmMediaPlayer.getCurrentPlayTime();
                    // A negative position or one past the duration ends the loop, and the stream
                    // then completes.
                    if (pos < 0 || pos > duration) break;
                    if (!emitter.isCancelled()) {
                        emitter.onNext(pos);
                    }
                }
                if (!emitter.isCancelled()) {
                    emitter.onComplete();
                }
            } catch (Exception e) {
                if (!emitter.isCancelled()) {
                    emitter.onError(e);
                }
            }
        }, BackpressureStrategy.LATEST)
                .delay(300, TimeUnit.MILLISECONDS)
                .subscribeOn(getScheduler().computation(), false)
                .observeOn(getScheduler().ui())
                .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                .subscribe(pos -> getView().onAudioPlayProgress(pos), e -> {
                });
        // Adding it to the composite also disposes it when the presenter's disposables are
        // cleared.
        getCompositeDisposable().add(durationListener);
    }

    private void processAttempt() {
        getView().getTeacherView().setTeacherProfile(attemptInfoMetaData.getTeacherProfileUrl(), canPlayNotificationSound());
        // When the singing was not completed, the screen shows "Failed" and the error message and
        // stops here, so the previous score, the score details and the player are never shown.
        if (!attemptInfoMetaData.isSingingCompleted()) {
            getView().showCurrentScore(false, false, 0);
            getView().setCurrentScoreText("Failed");
            getView().showErrMsg(attemptInfoMetaData.getErrMsg());
            getView().getTeacherView().showWarning(attemptInfoMetaData.getErrMsg());
            return;
        }
        int threshold = attemptInfo.getThreshold();
        // All three scores must reach the threshold; for example, with threshold 70, current 80,
        // tune 75 and timing 65, the attempt is not passed.
        boolean passedCurrentAttempt = attemptInfo.getCurrentScore() >= threshold && attemptInfo.getTuneScore() >= threshold && attemptInfo.getTimingScore() >= threshold;
        getView().setCurrentScoreText("Current Score");
        getView().showCurrentScore(passedCurrentAttempt, passedCurrentAttempt, attemptInfo.getCurrentScore());

        // The previous score is the stored highest total score, or 0 when there is no record or no
        // highest score.
        UserSightReading userSightReading = getInteractor().getUserSightReading(userSightReadId);
        if (userSightReading != null) {
            Score score = userSightReading.getHighestScore();
            int previousScore = 0;
            if (score != null) {
                previousScore = score.getTotalScore();
            }
            getView().showPreviousScore(previousScore);
        } else {
            getView().showPreviousScore(0);
        }

        int tmgC = attemptInfo.getTimingScore();
        boolean isTmgPassed = tmgC >= threshold;
        getView().showTimingScore(tmgC, isTmgPassed);

        int tuneC = attemptInfo.getTuneScore();
        boolean isTunePassed = tuneC >= threshold;
        getView().showTuneScore(tuneC, isTunePassed);

        getView().showDetailScoreInfo();

        // The player container is shown, and the player prepared, only if the mix file exists on
        // disk.
        errorInMediaPlaying = !getInteractor().getFilePathUtilsMvpWrapper().isExist(new File(attemptInfo.getMixFilePath()));

        getView().showMediaPlayerContainer(!errorInMediaPlaying);
        if (!errorInMediaPlaying) {
            tsmMediaPlayer.preparePlayer(attemptInfo.getMixFilePath());
        }

        String feedbackMessage = getFeedbackMessage(tuneC, tmgC);
        // The teacher's verdict depends only on the tune score; for example, with threshold 60 and
        // tune 55, the title is "Failed :(" and the message starts with "Score above 60 to pass
        // this Sight Reading.".
        if (!isTunePassed && threshold > 0) {
            feedbackMessage = String.format("Score above %d to pass this Sight Reading. %s", threshold, feedbackMessage);
        }
        getView().getTeacherView().showResult(isTunePassed, isTunePassed ? "Well Done" : "Failed :(", feedbackMessage);
    }

    private String getFeedbackMessage(int tuneC, int tmgC) {
        SongFeedbackEngine feedbackEngine = new SongFeedbackEngine();
        // Joins the tune feedback (category 1) and then the timing feedback (category 2) with no
        // separator between them.
        return String.format("%s%s", feedbackEngine.getFeedback(tuneC, 1), feedbackEngine.getFeedback(tmgC, 2));
    }


    private void handleRetry() {
        // 2 = retry
        getBus().post(new BusEvents.SightReadingFinalScreenEvent(2));
        goToPreviousUi();
    }

    private void handleContinue() {
        // 1 = continue
        getBus().post(new BusEvents.SightReadingFinalScreenEvent(1));
        goToPreviousUi();
    }

    @SuppressWarnings("ALL")
    private void processEvents(Object event) {
        // A one-element array lets the lambda inside map hand the chosen UI action to the
        // subscriber.
        final Runnable[] runnable = {null};
        getCompositeDisposable().add(
                Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM).map(o -> {
                    if (event instanceof BusEvents.MediaPlayerEvents.Prepare) {
                        runnable[0] = () -> {
                            tsmMediaPlayer.resumePlayer();
                            // A Prepare event starts playback at once and sizes the view's
                            // progress control to the total duration.
                            getView().initMediaPlayer(tsmMediaPlayer.getTotalDuration());
                        };
                    } else if (event instanceof BusEvents.MediaPlayerEvents.Start) {
                        isPaused = false;
                        runnable[0] = () -> {
                            getView().initMediaPlayer(tsmMediaPlayer.getTotalDuration());
                            getView().togglePlayPauseIcon(true);
                        };
                    } else if (event instanceof BusEvents.MediaPlayerEvents.Pause) {
                        isPaused = true;
                        if (durationListener != null) durationListener.dispose();
                        runnable[0] = () -> getView().togglePlayPauseIcon(false);
                    } else if (event instanceof BusEvents.MediaPlayerEvents.Resume) {
                        isPaused = false;
                        // Registering again disposes the old progress stream before starting a new
                        // one.
                        registerDurationListener();
                        runnable[0] = () -> getView().togglePlayPauseIcon(true);
                    } else if (event instanceof BusEvents.MediaPlayerEvents.Stop) {
                        isPaused = false;
                        if (durationListener != null) durationListener.dispose();
                        durationListener = null;
                        runnable[0] = () -> getView().togglePlayPauseIcon(false);
                    } else if (event instanceof BusEvents.MediaPlayerEvents.Completed) {
                        isPaused = false;
                        if (durationListener != null) durationListener.dispose();
                        durationListener = null;
                        runnable[0] = () -> {
                            // Resetting leaves the player not playing with isPaused false, so the
                            // next click takes the prepare branch.
                            tsmMediaPlayer.resetPlayer();
                            getView().resetMediaPlayer();
                            getView().togglePlayPauseIcon(false);
                        };
                    } else if (event instanceof BusEvents.MediaPlayerEvents.Error) {
                        BusEvents.MediaPlayerEvents.Error errEvent = (BusEvents.MediaPlayerEvents.Error) event;
                        // Only error type 3 hides the player; other errors leave the runnable
                        // null, so the UI does nothing.
                        if (errEvent.getErrorType() == 3) {
                            errorInMediaPlaying = true;
                            runnable[0] = () -> getView().showMediaPlayerContainer(!(errorInMediaPlaying));
                        }
                    }
                    return o;
                }).subscribeOn(getScheduler().io())
                        .observeOn(getScheduler().ui())
                        .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                        .subscribe(o -> {
                            if (runnable[0] != null) {
                                runnable[0].run();
                            }
                        }, e -> {
                        })
        );
    }

    private boolean canPlayNotificationSound() {
        if (notificationConfig == null) {
            notificationConfig = getInteractor().getUserConfig("notification_sound_on");
        }
        // Sound is allowed when no config is stored; otherwise any value other than "true" (in any
        // letter case) turns it off.
        return notificationConfig == null || Boolean.parseBoolean(notificationConfig.getValue());
    }

}
