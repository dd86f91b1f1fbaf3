/*
 * Drives the screen shown after a singing attempt: it shows the scores, a heat map of per-segment
 * reviews, and a teacher message, and it plays back the reference track and the user's mix.
 * loadResult must run first, because canPlayMedia and processAttempt depend on the attempt data it
 * reads from the view. Playback runs as a chain: initMediaPlayer prepares the reference player,
 * its prepare callback creates the user player, and the user player's prepare callback picks the
 * active player and starts the UI timer. Submitting is a chain too: handleSubmit checks the user,
 * a ReviewSelectionEvent from the bus reaches processEvent, and startSubmit saves the score and
 * then queues the recording for upload.
 */
package com.valdara.tsm.resultTest;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.valdara.tsm.base.AbstractTSMMediaPlayer;
import com.valdara.tsm.base.AttemptInfoMetaDataBuilder;
import com.valdara.tsm.customViews.HeatMapSeekBar;
import com.valdara.tsm.data.db.model.PendingUpload;
import com.valdara.tsm.data.db.model.Score;
import com.valdara.tsm.data.db.model.Song;
import com.valdara.tsm.data.db.model.StageReviewsInfo;
import com.valdara.tsm.data.db.model.User;
import com.valdara.tsm.data.db.model.UserConfig;
import com.valdara.tsm.data.db.model.UserSong;
import com.valdara.tsm.data.db.model.UserStage;
import com.valdara.tsm.data.network.GsonFactory;
import com.valdara.tsm.data.network.model.SaveCurriculumScore;
import com.valdara.tsm.data.network.model.StageDetails;
import com.valdara.tsm.data.network.model.SubmitAllowed;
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
import com.valdara.tsm.utils.teacherMessage.SongFeedbackEngine;

import hu.akarnokd.rxjava2.operators.FlowableTransformers;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultTestPresenter<V extends ResultTestContract.View, I extends ResultTestContract.Interactor>
        extends BaseMvpNavigationDrawerPresenter<ResultTestContract.View, ResultTestContract.Interactor>
        implements ResultTestContract.Presenter<ResultTestContract.View, ResultTestContract.Interactor>,
        AbstractTSMMediaPlayer.OnPreparedListener,
        AbstractTSMMediaPlayer.OnCompletionListener,
        AbstractTSMMediaPlayer.OnErrorListener {

    private static final String TAG_LOG = ResultTestPresenter.class.getSimpleName();

    /**
     * When true, playback starts as soon as the user player is prepared. unsubscribe clears it, so
     * a player prepared after the screen leaves does not start on its own.
     */
    private boolean startMediaPlaying = true;

    private Long userSongId;
    /**
     * The position, in milliseconds, that the user player seeks to when it is prepared.
     * unsubscribe saves it, and completion and errors reset it to 0.
     */
    private int currentPlayBackTime;

    private AbstractTSMMediaPlayer refMP;
    private AbstractTSMMediaPlayer userMP;
    /**
     * Points to refMP or userMP, whichever the switch selects. It is null until the user player is
     * prepared and again after releaseAllMediaPlayers.
     */
    private AbstractTSMMediaPlayer selectedMP;

    /**
     * The subscription that updates the time label and thumb. It is kept out of the composite
     * disposable so that pausing and completion can stop it without touching the other work.
     */
    private Disposable toDispose;

    /**
     * Set when the review JSON fails to parse, when a media file is missing, or when a player
     * reports an error. While it is set, the player container stays hidden and canPlayMedia
     * returns false.
     */
    private boolean errorInMediaPlaying;

    private AttemptInfo attemptInfo;
    private AttemptInfoMetaDataBuilder.AttemptInfoMetaData attemptInfoMetaData;

    /**
     * Cached by processAttempt. showTeacherMessage and startSubmit read these values later.
     */
    private boolean hasPassed;
    private int tuneScore;
    private int timingScore;

    /**
     * May be null when the interactor has no song for userSongId. startSubmit and submitRecording
     * read it without a null check.
     */
    private UserSong userSong;
    /**
     * Stays 0 until the user player is prepared. The UI timer moves the heat-map thumb only when
     * this is positive.
     */
    private int totalDuration;
    /**
     * Assigned on the io thread in processAndShowReviews. handleSubmit reads its id, so it must be
     * set before submit is tapped.
     */
    private UserStage currentStage;
    /**
     * Set only after a recording is queued. handleSubmit checks it so that further taps do
     * nothing.
     */
    private boolean hasSubmittedSong;

    private final String[][][] songFeedbackMessages = {
            {{"Good effort, but try and focus on the melody more. Let's give it another try, and submit the song to TSM for detailed teacher feedback.",
                    "Try it again and this time follow the notes on the screen closely. Let's try again, and when done, submit to TSM to get detailed teacher feedback.",
                    "Don't give up! This time concentrate more on the melody and less on the lyrics. When you are done, submit to TSM to get detailed teacher feedback."},
                    {"Very Good! Your timing is great but you're not perfectly hitting the notes yet. Try again & submit your song to TSM for detailed teacher feedback.",
                            "Good. You have a good sense of rhythm but start paying attention to the pitches now. Try again & submit your song to TSM for detailed teacher feedback.",
                            "You are definitely improving! Focus on the notes on the screen to match the pitch closely, and submit your song to TSM for detailed teacher feedback."},
                    {"Really nailed your timing but your pitching still seems to be a problem. Practice more and submit your recording to TSM for detailed teacher feedback.",
                            "You got your rhythm down! Now focus on the notes for pitch. Practice more and submit your recording to TSM for detailed teacher feedback.",
                            "Timing is close to perfect, Now closely follow the notes on the screen to improve pitching, & submit your recording to TSM for detailed teacher feedback."}
            },

            {{"Good job on your pitching! Timing still needs a bit of work! Give it one more try & submit your recording to TSM for detailed teacher feedback.",
                    "You're really good with pitch. Now focus more on timing. Pay attention to each note, try again & submit to TSM for detailed teacher feedback.",
                    "Really good job on pitching. Now practice the song by speaking the lyrics to improve your timing, try again & submit to TSM for detailed teacher feedback."},
                    {"Great job! Your pitch and rhythm are coming along well. Now let's aim for perfection! Remember to submit your song to TSM for detailed teacher feedback.",
                            "Good Job! Now focus a little harder on the notes, there's room for improvement in tune and timing! Go for it & submit your song to TSM for detailed teacher feedback.",
                            "Great effort! You're almost there! Now focus on matching your voice even closer to the notes on the screen & submit your song to TSM for detailed teacher feedback."},
                    {"Really killed it on your rhythm! Your pitching too is coming along really well. Well done!",
                            "Wow! Your timing is amazing and your pitch is good too. You can submit your song to TSM for detailed teacher feedback on how you can improve from hereon.",
                            "Nailed your timing! Now let's make the pitching perfect. Try again & submit your song to TSM for detailed teacher feedback."}
            },

            {{"Wow! You've really got a great sense of pitching! Just your timing needs some work. Keep it up!",
                    "Your pitch is close to perfect, but you need to focus on your rhythm. Pay close attention to the notes & submit your song to TSM for detailed teacher feedback.",
                    "Really nailed the tune! Try practicing the song in speech mode to improve your timing. Then record again & submit your song to TSM for detailed teacher feedback."},
                    {"Perfect pitching! Awesome rhythm!",
                            "Brilliant pitching! you could still work on your timing for that perfect performance.",
                            "Wow! That was brilliant! Now, just focus a little harder on your timing & submit your song to TSM for detailed teacher feedback."},
                    {"What can I say? You NAILED it!!!", "You've really nailed this song!! Which one next?", "Too good! You should perform this song live!"}
            }
    };

    /**
     * Connects the heat-map seek bar to the selected player. It pauses playback while the thumb is
     * dragged and resumes afterwards only if playback was running when the drag began.
     */
    private HeatMapSeekBar.OnHeatMapSeekBarListener onHeatMapSeekBarListener = new HeatMapSeekBar.OnHeatMapSeekBarListener() {

        // Records whether playback was running at the start of the current drag.
        // onStopTrackingTouch uses it to decide whether to resume.
        boolean isMediaPlayerPlaying;

        @Override
        public void onProgressChanged(HeatMapSeekBar seekbar, int progress, boolean fromUser) {
            // Only drags by the user update the label here. During playback, the UI timer sets
            // both the label and the thumb.
            if (fromUser) {
                getView().setCurrentMediaTime(UIHelper.getFormattedTime(progress));
            }
        }

        @Override
        public void onStartTrackingTouch(HeatMapSeekBar seekbar) {
            // The assignment inside the condition records the playing state and tests it in one
            // step.
            if (isMediaPlayerPlaying = selectedMP.isPlaying()) {
                pauseMixPlayback();
            }
        }

        @Override
        public void onStopTrackingTouch(HeatMapSeekBar seekbar) {
            final int thumbTimeMS = seekbar.getThumbTimeMS();

            // Seeks only the selected player. The other player is brought to the same position
            // when the switch changes.
            selectedMP.seekToTime(thumbTimeMS);

            if (isMediaPlayerPlaying) {
                playMixPlayback();
            }
        }
    };


    ResultTestPresenter(ResultTestContract.View view, ResultTestContract.Interactor interactor, BaseSchedulerProvider scheduler) {
        super(view, interactor, scheduler);

        // Registers for Object.class, so every event on the bus reaches processEvent, which
        // ignores all but review selections.
        getBus().register(this, Object.class, this::processEvent);
    }

    @Override
    public void loadResult(Long userSongId) {
        this.userSongId = userSongId;

        attemptInfoMetaData = getView().getAttemptInfoMetaData();
        attemptInfo = getView().getAttemptInfo();

        getCompositeDisposable().add(
                Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                        .subscribeOn(getScheduler().io())
                        .observeOn(getScheduler().ui())
                        .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                        .subscribe(ignored -> processAttempt())
        );
    }

    @Override
    public void retry() {
        handleRetry();
    }

    @Override
    public void submit() {
        handleSubmit();
    }

    @Override
    public void onContinue() {
        handleContinue();
    }

    @Override
    public void initMediaPlayer() {
        if (!canPlayMedia()) {
            return;
        }

        refMP = getView().getReferenceMediaPlayer();
        refMP.preparePlayer(attemptInfo.getReferenceFilePath());
        refMP.setOnErrorListener(this);
        refMP.setOnPreparedListener(this);
        refMP.setOnCompletionListener(this);
    }

    @Override
    public void releaseMediaPlayer() {
        if (!canPlayMedia()) {
            return;
        }

        releaseAllMediaPlayers();
    }

    @Override
    public void onSwitchChanged(boolean isReference) {
        final int currentPlayTime = selectedMP.getCurrentPlayTime();
        final boolean isPlaying = selectedMP.isPlaying();

        if (isPlaying) {
            selectedMP.pausePlayer();
        }

        if (attemptInfo.isVideo()) {
            // In video mode, the video view is shown only while the user's recording is selected.
            getView().showVideoView(!isReference);
        }

        selectedMP = isReference ? refMP : userMP;
        selectedMP.seekToTime(currentPlayTime);

        if (isPlaying) {
            selectedMP.resumePlayer();
        }
    }

    @Override
    public void unsubscribe() {
        super.unsubscribe();
        if (canPlayMedia()) {
            startMediaPlaying = false;
            pauseMixPlayback();
            currentPlayBackTime = getCurrentTimeMilliSec();
        }
    }

    @Override
    public void onPrepare(AbstractTSMMediaPlayer player) {
        if (player == refMP) {
            // In video mode, the view's video player acts as the user player and loads the mix
            // file. Otherwise a separate audio player prepares the mix.
            if (attemptInfo.isVideo()) {
                AndroidFrameworkUtils.MvpVideoMediaPlayer mp = getView().getMvpVideoMediaPlayer();
                userMP = mp;

                mp.setVideoPath(attemptInfo.getMixFilePath());

                mp.setOnCompletionListener(this);
                mp.setOnErrorListener(this);
                mp.setOnPreparedListener(this);
            } else {
                userMP = getView().getUserMixMediaPlayer();
                userMP.preparePlayer(attemptInfo.getMixFilePath());

                userMP.setOnPreparedListener(this);
                userMP.setOnErrorListener(this);
                userMP.setOnCompletionListener(this);
            }

        } else {

            if (attemptInfo.isVideo()) {
                getView().showVideoView(true);
            }

            // A checked switch selects the reference track, which matches onSwitchChanged.
            selectedMP = getView().isSwitchChecked() ? refMP : userMP;
            // Restores the position saved by unsubscribe, or 0 on the first load.
            selectedMP.seekToTime(currentPlayBackTime);

            totalDuration = selectedMP.getTotalDuration();
            getView().setTotalMediaTime(UIHelper.getFormattedTime(totalDuration));

            ResultTestContract.HeatMapView heatMapView = getView().getHeatMapView();
            // The heat map is scaled to the selected player's length. Segment times from
            // extractAndReviewSegment are placed against this range.
            heatMapView.setEndTimeMS(totalDuration);
            heatMapView.setOnHeatMapSeekBarListener(onHeatMapSeekBarListener);
            if (startMediaPlaying) {
                playMixPlayback();
            }
        }
    }

    @Override
    public void onCompletion(AbstractTSMMediaPlayer player) {
        pauseMixPlayback();

        currentPlayBackTime = 0;
        getView().getHeatMapView().setThumbTimeMS(currentPlayBackTime);
        getView().setCurrentMediaTime(UIHelper.getFormattedTime(currentPlayBackTime));

        player.seekToTime(currentPlayBackTime);

        dispose(toDispose);
    }

    @Override
    public boolean onError(AbstractTSMMediaPlayer player) {
        // After this, canPlayMedia() is false, so later init and release calls do nothing. Both
        // players are released here. Returning true reports the error as handled.
        errorInMediaPlaying = true;
        currentPlayBackTime = 0;
        getView().showMediaPlayerContainer(false);
        getView().showVideoView(false);
        releaseAllMediaPlayers();
        return true;
    }

    @Override
    public void onMediaBtnClick() {
        if (selectedMP == null) {
            return;
        }
        if (selectedMP.isPlaying()) {
            pauseMixPlayback();
        } else {
            playMixPlayback();
        }
    }

    private void handleRetry() {
        // Posts code 2 for retry and code 1 for continue (handleContinue), and then leaves the
        // screen.
        getBus().post(new BusEvents.ResultTestEvent(2));
        goToPreviousUi();
    }

    private void handleContinue() {
        getBus().post(new BusEvents.ResultTestEvent(1));
        goToPreviousUi();
    }

    private void handleSubmit() {
        // Three gates apply in turn: a song already queued, no network (reported with code 1001),
        // and a user of type 1, who is sent to log in. isLoggedIn treats type 1 the same way.
        // Otherwise the review selection opens for the current stage. processEvent then starts the
        // submission when a ReviewSelectionEvent arrives on the bus.
        if (hasSubmittedSong) {
            return;
        }

        if (!getInteractor().isNetworkConnected()) {
            getView().handleSystemError(1001);
            return;
        }

        // Throws NullPointerException if the interactor has no user.
        User user = Objects.requireNonNull(getInteractor().getUser());
        if (user.getUserType() == 1) {
            getView().showLoginScreen();
        } else {
            getView().showReviewSelection(currentStage.getId());
        }
    }

    /**
     * Runs on the UI thread through loadResult. When singing did not complete, it shows the error
     * and returns before any scores, heat map or media, and canPlayMedia stays false for the rest
     * of the screen's life.
     */
    private void processAttempt() {

        getView()
                .getTeacherView()
                .setTeacherProfile(attemptInfoMetaData.getTeacherProfileUrl(), canPlayNotificationSound());

        if (!attemptInfoMetaData.isSingingCompleted()) {
            getView().getTeacherView().showWarning(attemptInfoMetaData.getErrMsg());
            getView().showCurrentScore(false, 0, false);
            getView().setCurrentScoreText("Failed");
            getView().showErrMsg(attemptInfoMetaData.getErrMsg());
            return;
        }

        final int threshold = attemptInfo.getThreshold();

        // A pass needs all three scores at or above the threshold. For example, with threshold 60,
        // current 70 and tune 65, a timing of 55 means a fail.
        hasPassed = (attemptInfo.getCurrentScore() >= threshold)
                && (attemptInfo.getTuneScore() >= threshold)
                && (attemptInfo.getTimingScore() >= threshold);

        getView().setCurrentScoreText("Current Score");
        getView().showCurrentScore(hasPassed, attemptInfo.getCurrentScore(), hasPassed);

        // The previous score shows as 0 when there is no user song or no highest score.
        userSong = getInteractor().getUserSong(userSongId);
        if (userSong != null) {
            Score previousScore = userSong.getHighestScore();
            if (previousScore != null) {
                getView().showPreviousScore(previousScore.getTotalScore(), true);
            } else {
                getView().showPreviousScore(0, true);
            }
        } else {
            getView().showPreviousScore(0, true);
        }

        if (attemptInfo.isDoShowLessonScore()) {
            int score = attemptInfo.getLessonScore();
            getView().showLessonScore(score, ScoringUtil.hasPassed(score));
        }

        // The scores are cached in fields because showTeacherMessage and startSubmit read them
        // after this method returns.
        timingScore = attemptInfo.getTimingScore();
        getView().showTiming(timingScore, timingScore >= threshold);

        tuneScore = attemptInfo.getTuneScore();
        getView().showTuneScore(tuneScore, tuneScore >= threshold);

        getView().showDetailScoreInfo();

        // A parse failure hides the media player. Segments added before the failure stay on the
        // heat map.
        try {
            extractAndReviewSegment();
        } catch (JSONException e) {
            errorInMediaPlaying = true;
        }

        // Both the mix and the reference file must exist on disk. If either is missing, the player
        // container is hidden.
        if (!errorInMediaPlaying) {
            FilePathUtilsMvpWrapper wrapper = getInteractor().getFilePathUtilsMvpWrapper();
            errorInMediaPlaying = !(wrapper.isExist(new File(attemptInfo.getMixFilePath())) &&
                    wrapper.isExist(new File(attemptInfo.getReferenceFilePath())));
        }

        getView().showMediaPlayerContainer(!errorInMediaPlaying);

        // The teacher message and the submit button are not set here. processAndShowReviews sets
        // them once the stage's review counts are known.
        processAndShowReviews();
    }

    /**
     * Parses the review data as an array of segments. Each segment needs startTimeMilliSec,
     * endTimeMilliSec, score and review, and a missing key throws JSONException. Codes 0, 1 and 2
     * map to poor, average and good; any other code leaves the segment as NOT_ATTEMPTED.
     */
    private void extractAndReviewSegment() throws JSONException {
        JSONArray array;

        array = new JSONArray(attemptInfo.getReviewData());

        int length = array.length();

        for (int i = 0; i < length; i++) {
            JSONObject jsonObject = array.getJSONObject(i);

            float startTime = (float) jsonObject.getDouble("startTimeMilliSec");
            float endTime = (float) jsonObject.getDouble("endTimeMilliSec");
            float score = (float) jsonObject.getDouble("score");
            int review = jsonObject.getInt("review");

            HeatMapSeekBar.Review finalReview = HeatMapSeekBar.Review.NOT_ATTEMPTED;

            switch (review) {
                case 0: {
                    finalReview = HeatMapSeekBar.Review.POOR_SINGING;
                    break;
                }
                case 1: {
                    finalReview = HeatMapSeekBar.Review.AVERAGE_SINGING;
                    break;
                }
                case 2: {
                    finalReview = HeatMapSeekBar.Review.GOOD_SINGING;
                    break;
                }
            }

            getView().getHeatMapView().addReviewSegment(finalReview, startTime, endTime, score);
        }
    }

    private boolean canPlayMedia() {
        // Singing must have completed and no media error may have occurred. initMediaPlayer,
        // releaseMediaPlayer and unsubscribe all check this first.
        return attemptInfoMetaData.isSingingCompleted() && !errorInMediaPlaying;
    }

    /**
     * Fields are cleared after release so that later null checks, such as the one in
     * onMediaBtnClick, see that no player is active.
     */
    private void releaseAllMediaPlayers() {
        releaseMediaPlayer(userMP);
        releaseMediaPlayer(refMP);

        userMP = null;
        refMP = null;
        selectedMP = null;
    }

    private void releaseMediaPlayer(AbstractTSMMediaPlayer mp) {
        if (mp != null) mp.releasePlayer();
    }

    /**
     * Stops the timer before pausing, so the label stops at the paused position. The play icon is
     * shown even when nothing was playing.
     */
    private void pauseMixPlayback() {
        dispose(toDispose);

        getView().toggleMediaPlayPause(true);

        if (selectedMP != null && selectedMP.isPlaying()) {
            selectedMP.pausePlayer();
        }
    }

    /**
     * Requires selectedMP to be non-null. The timer is started before resuming, and its first
     * reading comes about 200 ms later because of the delay.
     */
    private void playMixPlayback() {

        startUIUpdateTimer();

        getView().toggleMediaPlayPause(false);
        selectedMP.resumePlayer();
    }


    private int getCurrentTimeMilliSec() {
        return (selectedMP != null) ? selectedMP.getCurrentPlayTime() : 0;
    }

    private void startUIUpdateTimer() {
        // Polls the selected player's position every 200 ms on the computation scheduler until it
        // is cancelled. LATEST keeps only the newest reading if the UI falls behind. Disposing
        // interrupts the sleep; the catch then skips onError because the emitter is already
        // cancelled. Errors reach an empty handler, so they end the updates without any report.
        toDispose = Flowable.create((FlowableOnSubscribe<Integer>) emitter -> {
            try {
                while (!emitter.isCancelled()) {
                    emitter.onNext(getCurrentTimeMilliSec());
                    Thread.sleep(200);
                }
            } catch (Exception e) {
                if (!emitter.isCancelled()) {
                    emitter.onError(e);
                }
            }
        }, BackpressureStrategy.LATEST)
                .delay(200, TimeUnit.MILLISECONDS)
                .subscribeOn(getScheduler().computation(), false)
                .observeOn(getScheduler().ui())
                .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                .subscribe(currentTime -> {
                    getView().setCurrentMediaTime(UIHelper.getFormattedTime(currentTime));
                    if (totalDuration > 0) {
                        getView().getHeatMapView().setThumbTimeMS(currentTime);
                    }
                }, ignored -> {
                });
    }

    private void dispose(Disposable disposable) {
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * Combines a tune sentence (category 1), a timing sentence (category 2) and a fixed closing
     * sentence, separated by spaces.
     */
    private String getFeedBackMsg(int tune, int timing) {
        SongFeedbackEngine songFeedbackEngine = new SongFeedbackEngine();
        return String.format("%s %s %s",
                songFeedbackEngine.getFeedback(tune, 1),
                songFeedbackEngine.getFeedback(timing, 2),
                " Try again & submit your song to TSM for detailed teacher feedback."
        );
    }

    /**
     * When the attempt failed, the pass mark is prefixed. For example, threshold 70 gives "Score
     * above 70 to pass this song." followed by the feedback.
     */
    private void showTeacherMessage(boolean canSubmit) {
        String feedBackMsg = getFeedBackMsg(tuneScore, timingScore);

        if (!hasPassed) {
            feedBackMsg = String.format("Score above %d to pass this song. %s", attemptInfo.getThreshold(), feedBackMsg);
        }

        getView().getTeacherView().showMessage(hasPassed, hasPassed ? "Well Done" : "Failed :(", feedBackMsg, canSubmit);
    }

    /**
     * On the io thread, reads the user's current stage and stores it in currentStage. Line reviews
     * recorded on the stage decide whether Submit shows, and logged-in users also get a refresh
     * from the server. updateSubmitView runs on both success and error, so the teacher message
     * appears even when loading fails.
     */
    private void processAndShowReviews() {
        if (!attemptInfoMetaData.isSingingCompleted()) {
            return;
        }

        // A one-element array lets the lambda running on the io thread pass the flag to the
        // subscriber on the UI thread.
        final boolean[] hasReviews = {false};
        getCompositeDisposable()
                .add(Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                        .map(ignored -> {
                            User user = getInteractor().getUser();
                            currentStage = user.getCurrentUserProgress().getCurrentStage();

                            String reviewsInfoStr = currentStage.getStageReviewsInfo();

                            if (!TextUtils.isEmpty(reviewsInfoStr)) {
                                StageReviewsInfo reviewInfo = GsonFactory.getGsonInstance().fromJson(reviewsInfoStr, StageReviewsInfo.class);
                                // Only the stored line-review count decides the flag here. Video
                                // and celebrity counts are weighed in fetchReviewsAndUpdateUI.
                                hasReviews[0] = reviewInfo.getLineReviews() > 0;
                            }

                            if (isLoggedIn(user)) {
                                // Starts a separate subscription. This chain does not wait for it.
                                fetchReviewsAndUpdateUI();
                            }

                            return ignored;
                        })
                        .subscribeOn(getScheduler().io())
                        .observeOn(getScheduler().ui())
                        .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                        .subscribe(ignored -> updateSubmitView(hasReviews[0]), ignored -> updateSubmitView(hasReviews[0]))
                );

    }

    private void fetchReviewsAndUpdateUI() {
        // The runnable and the flag carry results from the io thread to the subscriber on the UI
        // thread. The runnable stays null when nothing changed, and then the UI is left as
        // processAndShowReviews set it.
        final Runnable[] runnable = {null};
        final boolean[] hasReviews = {false};

        getCompositeDisposable()
                .add(Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                        .map(ignored -> {
                            User user = getInteractor().getUser();
                            if (!isLoggedIn(user)) {
                                return ignored;
                            }

                            boolean isChanged = false;
                            UserStage stage = user.getCurrentUserProgress().getCurrentStage();

                            String reviewsInfoStr = stage.getStageReviewsInfo();
                            StageDetails.Account account = getInteractor().getUserInfoResponse().getAccount();
                            Gson gson = GsonFactory.getGsonInstance();
                            StageReviewsInfo reviewsInfo;

                            // A stage with no stored review info starts from a new
                            // StageReviewsInfo, so each account count is compared against its
                            // default values.
                            if (!TextUtils.isEmpty(reviewsInfoStr)) {
                                reviewsInfo = gson.fromJson(reviewsInfoStr, StageReviewsInfo.class);
                            } else {
                                reviewsInfo = new StageReviewsInfo();
                            }

                            int count = account.getVideoReview();
                            if (count != reviewsInfo.getVideoReviews()) {
                                reviewsInfo.setVideoReviews(count);
                                hasReviews[0] = reviewsInfo.getVideoReviews() > 0;
                                isChanged = true;
                            }

                            count = account.getCelebrityReviews();
                            if (count != reviewsInfo.getCelebrityReviews()) {
                                reviewsInfo.setCelebrityReviews(count);
                                if (!hasReviews[0]) {
                                    hasReviews[0] = reviewsInfo.getCelebrityReviews() > 0;
                                }
                                isChanged = true;
                            }

                            count = account.getLineReviews();
                            if (count != reviewsInfo.getLineReviews()) {
                                reviewsInfo.setLineReviews(count);
                                if (!hasReviews[0]) {
                                    hasReviews[0] = reviewsInfo.getLineReviews() > 0;
                                }
                                isChanged = true;
                            }

                            // The stage is written back only when a count changed, and only then
                            // is the submit view refreshed.
                            if (isChanged) {
                                stage.setStageReviewsInfo(gson.toJson(reviewsInfo, StageReviewsInfo.class));
                                getInteractor().update(stage);
                                runnable[0] = () -> updateSubmitView(hasReviews[0]);
                            }

                            return ignored;
                        })
                        .subscribeOn(getScheduler().io())
                        .observeOn(getScheduler().ui())
                        .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                        .subscribe(ignored -> {
                            if (runnable[0] != null) runnable[0].run();
                        }, ignored -> {
                        })
                );
    }


    /**
     * The Submit button and the teacher message's submit option always follow the same flag.
     */
    private void updateSubmitView(boolean showSubmit) {
        getView().showSubmit(showSubmit);
        showTeacherMessage(showSubmit);

    }

    private boolean isLoggedIn(User user) {
        return user.getUserType() != 1;
    }

    private void startSubmit(int type) {
        // The dialog cannot be cancelled. Both the success and the error handler dismiss it.
        AndroidFrameworkUtils.MvpProgressDialog progressDialog = getView().getMvpProgressDialog();
        progressDialog.prepareProgressBar("Please wait....");
        progressDialog.reset();
        progressDialog.setCancelable(false, null);
        progressDialog.show();

        final Runnable[] runnable = {null};

        getCompositeDisposable()
                .add(Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                        .map(ignored -> {
                            // The score is saved to the server before the review type is checked
                            // and before asking whether submission is allowed. So an invalid type
                            // or a refusal still leaves the score saved. Any exception here,
                            // including the IOException from submitRecording, goes to the error
                            // handler.
                            com.valdara.tsm.data.network.model.Score.DetailScoreBuilder builder =
                                    new com.valdara.tsm.data.network.model.Score.DetailScoreBuilder(userSong.getIsRequiredSong() ? 4 : 3)
                                            .setTimingScore(timingScore)
                                            .setTuneScore(tuneScore)
                                            .setReviewData(attemptInfo.getReviewData());

                            if (attemptInfo.isDoShowLessonScore()) {
                                builder.setLessonScore(attemptInfo.getLessonScore());
                            }

                            com.valdara.tsm.data.network.model.Score.DetailScore detailScore = builder.create();

                            com.valdara.tsm.data.network.model.Score score =
                                    new com.valdara.tsm.data.network.model.Score(attemptInfo.getCurrentScore(), detailScore);

                            SaveCurriculumScore.Response resp =
                                    getInteractor().saveScore(userSong.getCurriculum().getId(),
                                            userSong.getSongId(),
                                            SaveCurriculumScore.ReferenceType.Song_Perform,
                                            null, null, score, attemptInfo.isVideo(),
                                            attemptInfo.getSongDuration(),
                                            attemptInfo.getTotalRecordingDuration(),
                                            attemptInfo.getSingableRecordingDuration());

                            SubmitAllowed.ReviewType reviewType;
                            // Maps 1 to line, 2 to video and 3 to celebrity review. Any other
                            // value throws, which dismisses the dialog and reports the error.
                            switch (type) {
                                case 1: {
                                    reviewType = SubmitAllowed.ReviewType.CurriculamLineReview;
                                    break;
                                }
                                case 2: {
                                    reviewType = SubmitAllowed.ReviewType.CurriculamVideoReview;
                                    break;
                                }
                                case 3: {
                                    reviewType = SubmitAllowed.ReviewType.CurriculamCelebrityReview;
                                    break;
                                }
                                default: {
                                    throw new IllegalArgumentException("Invalid type - " + type);
                                }
                            }

                            SubmitAllowed.Response allowed = getInteractor().checkSubmitToTsmAllowed(resp.getAttemptId(), reviewType);
                            if (!allowed.isAllowed()) {
                                runnable[0] = () -> getView().showSystemMessage("Sorry.... You are not allowed to submit an entry.");
                                return ignored;
                            }

                            // The recording is queued before the UI runnable is set, so the
                            // thank-you message appears only after a successful queue.
                            submitRecording(resp.getAttemptId(), type);
                            runnable[0] = () -> {
                                getView().getTeacherView().showMessage("Uploading...", "Thank you for your submission. Please check the my reviews screen in 1 hour for your personalized teacher feedback.");
                                getView().disableSubmitBtn();
                            };

                            return ignored;
                        })
                        .subscribeOn(getScheduler().io())
                        .observeOn(getScheduler().ui())
                        .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                        .subscribe(ignored -> {
                            progressDialog.dismiss();
                            if (runnable[0] != null) runnable[0].run();
                        }, throwable -> {
                            progressDialog.dismiss();
                            getView().handleSystemError(ErrorUtils.getErrorCode(throwable));
                        })
                );

    }

    /**
     * Runs on the io thread inside startSubmit. The raw recording is copied into the app directory
     * under a name taken from the current time in milliseconds, and the pending-upload entry
     * points to that copy. If the copy fails, the IOException stops the method before anything is
     * inserted, and hasSubmittedSong stays false.
     */
    private void submitRecording(String resultId, int type) throws IOException {
        FilePathUtilsMvpWrapper wrapper = getInteractor().getFilePathUtilsMvpWrapper();

        File srcFile = new File(attemptInfo.getRawRecordingFilePath());
        File desFile = wrapper.getRawFileInAppDir(String.valueOf(System.currentTimeMillis()));

        wrapper.copyFile(srcFile, desFile);

        Song song = userSong.getSong();

        PendingSubmitToTsmInfo toTsmInfo =
                new PendingSubmitToTsmInfo(resultId, song.getName(), attemptInfo.getMixFilePath(),
                        attemptInfo.getUserMetaFilePath(), desFile.getAbsolutePath(), type);


        PendingUpload pendingUpload = new PendingUpload();

        // The entry stores the submission details as JSON and is keyed by the user's social login
        // id.
        pendingUpload.setType(1);
        pendingUpload.setJsonBody(GsonFactory.getGsonInstance().toJson(toTsmInfo));
        pendingUpload.setUserId(getInteractor().getUser().getSocialLoginId());

        getInteractor().insert(pendingUpload);

        getView().startUpload(false);

        hasSubmittedSong = true;
    }

    /**
     * The check runs on the io thread and the action on the UI thread, after the valve. Only a
     * ReviewSelectionEvent does anything; it starts the submission with the review type it
     * carries.
     */
    private void processEvent(Object object) {
        final Runnable[] runnable = new Runnable[1];
        getCompositeDisposable()
                .add(Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                        .map(ignored -> {
                            if (object instanceof BusEvents.ReviewSelectionEvent) {
                                runnable[0] = () -> startSubmit(((BusEvents.ReviewSelectionEvent) object).getReviewType());
                            }

                            return ignored;
                        })
                        .subscribeOn(getScheduler().io())
                        .observeOn(getScheduler().ui())
                        .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                        .subscribe(ignored -> {
                            if (runnable[0] != null) {
                                runnable[0].run();
                            }
                        })
                );
    }

    private UserConfig notificationConfig;

    /**
     * The config is read once and cached when present. If it is missing, it is queried again on
     * each call and sound is allowed. A stored value enables sound only when it parses as "true",
     * ignoring case.
     */
    private boolean canPlayNotificationSound() {
        if (notificationConfig == null) {
            notificationConfig = getInteractor().getUserConfig("notification_sound_on");
        }

        return (notificationConfig == null) || Boolean.parseBoolean(notificationConfig.getValue());
    }

}
