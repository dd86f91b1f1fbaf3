/*
 * Drives the practice result screen by deciding pass or fail and the feedback text from the
 * attempt data the view supplies, and by controlling playback of the attempt's mix recording.
 * loadResult switches to the ui scheduler and runs processAttempt, which either shows the error
 * path or shows scores, prepares the player and sets the teacher's message. Playback state then
 * follows media player events from the bus in processEvents: Prepare starts playback, Resume
 * starts a poller that reports the play position to the view, and Pause, Stop and Completed end
 * that poller. The isPaused flag, set by these events, lets the play/pause button choose between
 * pause, resume and a fresh prepare.
 */
package com.valdara.tsm.resultPractice;

import com.valdara.tsm.base.AbstractTSMMediaPlayer;
import com.valdara.tsm.base.AttemptInfoMetaDataBuilder;
import com.valdara.tsm.data.db.model.UserConfig;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerPresenter;
import com.valdara.tsm.utils.AppConstants;
import com.valdara.tsm.utils.BusEvents;
import com.valdara.tsm.utils.schedulers.BaseSchedulerProvider;
import com.valdara.tsm.utils.teacherMessage.SongFeedbackEngine;

import hu.akarnokd.rxjava2.operators.FlowableTransformers;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import java.util.Random;
import java.util.concurrent.TimeUnit;

public class ResultPracticePresenter<V extends ResultPracticeContract.View,I extends ResultPracticeContract.Interactor> extends BaseMvpNavigationDrawerPresenter<ResultPracticeContract.View,ResultPracticeContract.Interactor> implements  ResultPracticeContract.Presenter<ResultPracticeContract.View,ResultPracticeContract.Interactor>{

    private static final String TAG_LOG =  ResultPracticePresenter.class.getSimpleName();

    // rows are score slabs from low to high
    private final String[][] LESSON_FEEDBACK_MESSAGES = new String[][]{
            {"Good effort. Try and understand the lesson requirement.", "Try it again and this time follow the lesson segments on the screen closely. Let's try again.", "Don't give up! This time concentrate more on the lesson segments. Okay, let's do it again!"},
            {"Vey Good! Your lesson execution just needs a little fine-tuning.", "Good job! Now lets aim for perfection of the lesson.", "Great effort! You're almost there! Now focus on matching your voice even closer to the teacher's voice during lesson segments."},
            {"What can I say? You NAILED it!!!", "You've really nailed this lesson!! Which one next?", "Wow! That was brilliant!"}
    };
    /**
     * This player is obtained from the interactor once and used for every playback call and event
     * reaction.
     */
    private AbstractTSMMediaPlayer tsmMediaPlayer;
    /**
     * The running position poller, or null when none is active.
     */
    private Disposable durationListener;
    private AttemptInfo attemptInfo;
    /**
     * Cached after the first lookup so that the config store is queried only while it still
     * returns null.
     */
    private UserConfig notificationConfig;
    /**
     * True only from a Pause event until the next Start, Resume, Stop or Completed event.
     */
    private boolean isPaused = false;
    private AttemptInfoMetaDataBuilder.AttemptInfoMetaData attemptInfoMetaData;

    ResultPracticePresenter(ResultPracticeContract.View view, ResultPracticeContract.Interactor interactor, BaseSchedulerProvider scheduler) {
        super(view, interactor, scheduler);
        tsmMediaPlayer = getInteractor().getMediaPlayer();
        // Registering in the constructor means every bus object reaches processEvents from this
        // point onward, and types it does not match are ignored.
        getBus().register(this, Object.class, this::processEvents);
    }

    @Override
    public void loadResult() {
        // The single placeholder item only serves to run processAttempt on the ui scheduler after
        // an io hop. The subscription joins the composite so it is disposed together with the
        // presenter.
        getCompositeDisposable().add(Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .subscribe(o -> processAttempt()));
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
        // There are three cases: when playing, playback is paused; when stopped after a Pause
        // event, it resumes; otherwise, before first play or after Completed reset it, the file is
        // prepared again, and the resulting Prepare event starts playback.
        if (tsmMediaPlayer.isPlaying()) {
            tsmMediaPlayer.pausePlayer();
        } else if (!tsmMediaPlayer.isPlaying() && isPaused) {
            tsmMediaPlayer.resumePlayer();
        } else {
            tsmMediaPlayer.preparePlayer(attemptInfo.getMixFilePath());
        }
    }

    @Override
    public void seekAudioPlayer(int position) {
        tsmMediaPlayer.seekToTime(position);
    }

    @Override
    public void registerDurationListener() {
        // The loop polls the current play time as fast as it can, emitting each in-range value
        // until the position reaches the total or the subscription is cancelled. For example, with
        // a total of 5000 the positions are emitted until one equals 5000, then the Flowable
        // completes; a negative or over-total reading ends it early.
        durationListener = Flowable.create(emitter -> {
            try {
                int duration = tsmMediaPlayer.getCurrentPlayTime();
                int totalDuration = tsmMediaPlayer.getTotalDuration();
                while (tsmMediaPlayer != null && duration < totalDuration && !emitter.isCancelled()) {
                    duration = tsmMediaPlayer.getCurrentPlayTime();
                    if (duration >= 0 && duration <= totalDuration) {
                        if (!emitter.isCancelled()) {
                            emitter.onNext(duration);
                        }
                    } else {
                        break;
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
        }, BackpressureStrategy.LATEST).delay(300,TimeUnit.MILLISECONDS)
                .subscribeOn(getScheduler().computation(),false)
                .observeOn(getScheduler().ui())
                .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                .subscribe(integer -> {
                    getView().onAudioPlayProgress((Integer) integer);
                }, throwable -> {
                });
        // Added to the composite so that presenter disposal also stops polling;
        // disposeDurationListener disposes it directly as well.
        getCompositeDisposable().add(durationListener);
    }

    private void handleRetry() {
        // 2 = retry
        getBus().post(new BusEvents.ResultPracticeEvent(2));
        goToPreviousUi();
    }

    private void handleContinue() {
        // 1 = continue
        getBus().post(new BusEvents.ResultPracticeEvent(1));
        goToPreviousUi();
    }

    private void processAttempt() {
        // The teacher profile is set in both branches, before the outcome is known.
        attemptInfoMetaData = getView().getAttemptInfoMetaData();
        getView().getTeacherView().setTeacherProfile(attemptInfoMetaData.getTeacherProfileUrl(),canPlayNotificationSound());
        // On the incomplete path the score is shown as 0 and not passed, the error text goes to
        // both the message area and the teacher warning, and the player is hidden. attemptInfo is
        // not read here, so it stays null.
        if(!attemptInfoMetaData.isSingingCompleted()) {
            getView().showCurrentScore(false,false,0);
            getView().showErrMsg(attemptInfoMetaData.getErrMsg());
            getView().hideMediaPlayerView();
            getView().getTeacherView().showWarning(attemptInfoMetaData.getErrMsg());
        }
        else{
            getView().showMediaPlayer();
            attemptInfo = getView().getAttemptInfo();
            // One threshold is applied to every score of this attempt.
            final int threshold = attemptInfo.getThreshold();

            final int attemptType = attemptInfo.getAttemptType();
            String feedBackMsg;
            boolean isAttemptSuccessful;
            String practiceType;

            switch (attemptType) {
                case 1: // song practice
                    // An overall pass needs all three scores at or above the threshold, but the
                    // teacher's verdict follows tune alone. With a threshold of 60, current 70,
                    // tune 65 and timing 55, the overall score shows as failed while the teacher
                    // says "Well Done".
                    boolean isSongPracticePassed =   attemptInfo.getCurrentScore() >= threshold
                            && attemptInfo.getTuneScore() >= threshold
                            && attemptInfo.getTimingScore() >= threshold;
                    getView().showCurrentScore(isSongPracticePassed, isSongPracticePassed, attemptInfo.getCurrentScore());

                    final int timingScore = attemptInfo.getTimingScore();
                    final boolean isTimingPassed = timingScore >= threshold;
                    getView().showTiming(timingScore, isTimingPassed);

                    final int tuneScore = attemptInfo.getTuneScore();
                    final boolean isTunePassed = tuneScore >= threshold;
                    getView().showTuneScore(tuneScore, isTunePassed);

                    feedBackMsg = getFeedBackMsg(attemptInfo.getTuneScore(), attemptInfo.getTimingScore());
                    practiceType = "Song Practice";
                    isAttemptSuccessful = isTunePassed;
                    break;
                case 2: // lesson
                    // A lesson passes overall when both the current score and the lesson score
                    // reach the threshold, while the teacher's verdict uses the lesson score only.
                    boolean isLessonPassed = attemptInfo.getCurrentScore() >= threshold
                            && attemptInfo.getLessonScore() >= threshold;

                    getView().showCurrentScore(isLessonPassed, isLessonPassed, attemptInfo.getCurrentScore());

                    final int lessonScore = attemptInfo.getLessonScore();
                    final boolean isLessonScorePassed = lessonScore >= threshold;
                    getView().showLessonScore(lessonScore, isLessonScorePassed);

                    feedBackMsg = getFeedBackMsg(lessonScore);
                    practiceType = "Technique";
                    isAttemptSuccessful = isLessonScorePassed;
                    break;
                default:
                    throw new IllegalArgumentException("Invalid attempt type " + attemptInfo.getAttemptType());
            }

            // Preparing the player here leads to a Prepare event, whose handler starts playback,
            // so the recording plays automatically once the result loads.
            tsmMediaPlayer.preparePlayer(attemptInfo.getMixFilePath());

            // On failure the message is prefixed with the requirement. For example, threshold 60
            // on a lesson gives "Score above 60 to pass this Technique. <feedback>."
            String message = isAttemptSuccessful ? feedBackMsg : String.format("Score above %d to pass this %s. %s.", threshold, practiceType, feedBackMsg);
            getView().getTeacherView().showResult(isAttemptSuccessful, isAttemptSuccessful ? "Well Done" : "Failed :(", message);
        }
    }

    private void processEvents(Object event) {
        if (event instanceof BusEvents.MediaPlayerEvents.Prepare) {
            // Playback starts as soon as preparation finishes, and the view's player is sized to
            // the total duration.
            tsmMediaPlayer.resumePlayer();
            getView().initMediaPlayer(tsmMediaPlayer.getTotalDuration());
        } else if (event instanceof BusEvents.MediaPlayerEvents.Start) {
            getView().initMediaPlayer(tsmMediaPlayer.getTotalDuration());
            isPaused = false;
            getView().togglePlayPauseIcon(true);
        } else if (event instanceof BusEvents.MediaPlayerEvents.Pause) {
            // Polling stops while paused, but the player keeps its position for resumePlayer.
            disposeDurationListener();
            isPaused = true;
            getView().togglePlayPauseIcon(false);
        } else if (event instanceof BusEvents.MediaPlayerEvents.Resume) {
            // Progress polling is only started here, and a new poller replaces the previous one on
            // each Resume.
            disposeDurationListener();
            registerDurationListener();
            isPaused = false;
            getView().togglePlayPauseIcon(true);
        } else if (event instanceof BusEvents.MediaPlayerEvents.Stop) {
            isPaused = false;
            // Disposes the subscription so its polling loop ends.
            disposeDurationListener();
            getView().togglePlayPauseIcon(false);
        } else if (event instanceof BusEvents.MediaPlayerEvents.Completed) {
            isPaused = false;
            disposeDurationListener();
            // Resetting the player and leaving isPaused false makes the next play press prepare
            // the file again.
            tsmMediaPlayer.resetPlayer();
            getView().resetMediaPlayer();
            getView().togglePlayPauseIcon(false);
        } else if(event instanceof BusEvents.MediaPlayerEvents.Error){
            final BusEvents.MediaPlayerEvents.Error mediaErrorEvents = (BusEvents.MediaPlayerEvents.Error) event;
            // Only error type 3 hides the player; the other error types leave the view unchanged.
            if(mediaErrorEvents.getErrorType() == 3){
                getView().hideMediaPlayerView();
            }
        }
    }

    private void disposeDurationListener() {
        // Safe to call repeatedly, because the null check turns a second call into a no-op.
        if (durationListener != null) {
            durationListener.dispose();
            durationListener = null;
        }
    }

    private String getFeedBackMsg(int lessonScore) {
        // slabForScore returns 1 to 3, which maps to rows 0 to 2. For example, a score of 50 falls
        // in slab 2, so row 1 is used.
        final int row = slabForScore(lessonScore) - 1;
        // A random column from 0 to 2, so repeated results can show different wording.
        final int col = new Random().nextInt(3);
        return LESSON_FEEDBACK_MESSAGES[row][col];
    }

    private String getFeedBackMsg(int tuneScore, int timingScore) {
        final SongFeedbackEngine songFeedbackEngine = new SongFeedbackEngine();
        // The tune feedback and the timing feedback are joined with one space, tune first.
        return String.format("%s %s", songFeedbackEngine.getFeedback(tuneScore, 1), songFeedbackEngine.getFeedback(timingScore, 2));
    }

    private boolean canPlayNotificationSound() {
        if (notificationConfig == null) {
            notificationConfig = getInteractor().getUserConfig("notification_sound_on");
        }

        // A missing config means sound is allowed. Otherwise parseBoolean yields true only for
        // "true", ignoring case, so any other text or a null value turns sound off.
        return notificationConfig == null || Boolean.parseBoolean(notificationConfig.getValue());
    }

    /**
     * Scores below 34 give slab 1, scores from 34 up to but not including 61 give slab 2, and 61
     * or more give slab 3. For example, 33 gives 1, 34 gives 2 and 61 gives 3.
     */
    private int slabForScore(float score) {
        final float LOW_THRESHOLD = 34f;
        final float HIGH_THRESHOLD = 61f;

        if (score >= HIGH_THRESHOLD)
            return 3;
        else if (score >= LOW_THRESHOLD)
            return 2;
        else
            return 1;
    }
}
