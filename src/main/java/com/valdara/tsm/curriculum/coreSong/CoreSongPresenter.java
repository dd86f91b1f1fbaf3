/*
 * Drives the core-song card of a curriculum screen: it loads the chosen UserSong, derives its
 * combined score, completion and certificate, and tells the view which cell to highlight and which
 * teacher message to show. Work runs in Rx chains that compute on the io or computation scheduler,
 * switch to the UI scheduler and pass through a valve, so results wait until the view is
 * subscribed. A test starts in checkAndOpenSKI, which resolves cached meta and media files and
 * then validates or downloads them before startSKI opens the test screen. loadResult turns that
 * screen's result into a result screen, and a later ResultTestEvent on the bus saves the score
 * through handleContinue. loadSong must have run with a song before a test, because SKISongInfo
 * reads songScoringInfo.
 */
package com.valdara.tsm.curriculum.coreSong;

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
import com.valdara.tsm.utils.AppConstants;
import com.valdara.tsm.utils.BusEvents;
import com.valdara.tsm.utils.DateUtils;
import com.valdara.tsm.utils.ErrorUtils;
import com.valdara.tsm.utils.FilePathUtils;
import com.valdara.tsm.utils.FilePathUtilsMvpWrapper;
import com.valdara.tsm.utils.SKILoader;
import com.valdara.tsm.utils.ScoringUtil;
import com.valdara.tsm.utils.schedulers.BaseSchedulerProvider;
import com.valdara.tsm.utils.teacherMessage.TeacherMessage;

import hu.akarnokd.rxjava2.operators.FlowableTransformers;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * Per-card mutable state. coreSong, curriculum, currentLevel and songScoringInfo are set together
 * in loadSong, and most private helpers read them without null checks, so they assume a song has
 * already been loaded.
 */
public class CoreSongPresenter<V extends CoreSongContract.View, I extends CoreSongContract.Interactor> extends BasePresenter<CoreSongContract.View, CoreSongContract.Interactor> implements CoreSongContract.Presenter<CoreSongContract.View, CoreSongContract.Interactor> {

    private static final String TAG_LOG = "CoreSongPresenter";

    /**
     * Passed to loadSKI in startSKI and matched in loadResult; both places must keep using the
     * same value or test results are ignored.
     */
    private static final int REQ_PERFORM_CORE_SONG = 100;

    /**
     * Values for highLightCellPosition; processTeacherHighlight selects the header, practice or
     * test cell from them, and -1 selects none.
     */
    private static final int SONG_HEADER_HIGHLIGHT = 0;
    private static final int SONG_PRACTICE_HIGHLIGHT = 1;
    private static final int SONG_TEST_HIGHLIGHT = 2;

    private UserSong coreSong;
    private SongScoringInfo songScoringInfo;
    private Level currentLevel;
    private Curriculum curriculum;
    private Teacher teacher;
    /**
     * Holds the progress-bar work of checkSongContent or
     * prepareContentInfoForSongAndStartDownload. It is kept outside the composite disposable so
     * that onDismissProgressBar can cancel just that chain.
     */
    private Disposable toDispose;
    /**
     * Stays null until a download chain completes, which is why the lifecycle methods guard it.
     */
    private ContentDownloaderContract.Presenter contentDownloader;
    /**
     * Per-attempt data. A new instance is created on each checkAndOpenSKI, and it is cleared after
     * continue or submit, or on a cancelled test; ResultTestEvents are ignored while it is null.
     */
    private SKISongInfo skiSongInfo;
    /**
     * Built on the io thread in the download chain and read on completion to start the downloader.
     */
    private ContentDownloaderContract.DownloadInfo downloadInfo;
    private final CurriculumContract.Presenter curriculumPresenter;
    /**
     * Set only in checkAndSetCanChangeSong: true exactly when a core song was loaded at that
     * moment.
     */
    private boolean allowChangeSong;
    /**
     * Whether the user reached the full score for the song
     */
    private boolean isSongFullyCompleted;
    /**
     * Gates SongAdded events, so that only a song selection opened from this card replaces its
     * song.
     */
    private boolean didStartSongSelection;
    /**
     * Mirrors whether the card is open; loadSong re-expands the view when this is set.
     */
    private boolean isExpanded;
    /**
     * Consumed once by decideHighLightCellPosition to point the user back at practice after a
     * failed test.
     */
    private boolean didFailTest;

    /**
     * Starts at -1, which makes processTM show nothing until a position is chosen.
     */
    private int highLightCellPosition = -1;

    /**
     * Collects one test attempt: the cached file and cache keys used to open the test screen, and
     * the scores and durations copied from its result until handleContinue stores them as a Score.
     */
    private class SKISongInfo {

        private UserSong coreSong;
        private File mediaFile;
        private File metaFile;
        private boolean isVideoRecording;
        private boolean isContentExpiryWarning;
        private int requestCode;
        private int threshold;
        private int tuneScore;
        private int timingScore;
        private int lessonScore;
        private int totalScore;
        private boolean saveScore;
        /**
         * Set only when the test screen reports result code 0, just before the scores are copied.
         */
        private long completionTimeStamp;
        private String attemptId;
        private int totalRecordingDuration;
        private int singableRecordingDuration;
        private int songDuration;
        private String reviewData;
        /**
         * Assigned in prepareContentFiles and later used to delete cached entries and to read or
         * write their ContentInfo expiry rows.
         */
        private Key mediaKey;
        private Key metaKey;

        /**
         * Copies the song threshold at creation, so this constructor throws if songScoringInfo has
         * not been loaded yet.
         */
        SKISongInfo(UserSong coreSong) {
            this.coreSong = coreSong;
            threshold = songScoringInfo.getSongThreshold();
        }

        public UserSong getCoreSong() {
            return coreSong;
        }

        public void setCoreSong(UserSong coreSong) {
            this.coreSong = coreSong;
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

        public String getReviewData() {
            return reviewData;
        }

        public void setReviewData(String reviewData) {
            this.reviewData = reviewData;
        }
    }

    /**
     * Subscribes processEvent to every event type on the bus, so one handler filters all events by
     * instanceof.
     */
    CoreSongPresenter(CoreSongContract.View view, CoreSongContract.Interactor interactor, BaseSchedulerProvider schedulerProvider, CurriculumContract.Presenter presenter) {
        super(view, interactor, schedulerProvider);
        this.curriculumPresenter = presenter;
        getBus().register(this, Object.class, this::processEvent);
    }

    @Override
    public void onHeaderClick() {

        hideVideo();

        if (coreSong == null) {
            didStartSongSelection = true;
            // 0L is passed where changeSong passes the current song id, since there is no song to
            // replace yet.
            getView().showSongSelectionUi(curriculumPresenter.getCurriculum().getLocalId(), 0L);
        } else {
            // Posts a CardOpenEvent or CardCloseEvent as well; other cards that are open respond
            // to the open event by closing themselves.
            expandOrCloseCard(!isExpanded);
            if (isExpanded) {
                if (coreSong.getIsCompleted() && curriculumPresenter.canShowTeacherMessages()) {
                    // A completed song that is not at full score points to the test, and one at
                    // full score points to practice, matching the two texts of
                    // getSongCompletionTeacherMessage.
                    highLightCellPosition = !isSongFullyCompleted ? SONG_TEST_HIGHLIGHT : SONG_PRACTICE_HIGHLIGHT;
                    processTeacherHighlight();
                    curriculumPresenter.getTeacherView().showMessage(getSongCompletionTeacherMessage());
                } else {
                    processTM();
                    processTeacherHighlight();
                }
            }
            // Refreshed on every header click so that the change-song control follows
            // allowChangeSong.
            getView().enableChangeSong(shouldEnableShowChangeSong());
        }
    }

    @Override
    public void playSong() {
        if (coreSong == null) {
            return;
        }
        Song song = coreSong.getSong();
        getBus().post(new BusEvents.CurriculumScreenEvents.AudioEvents.Play(this,
                song.getMediaUrl(),
                song.getThumbnailUrl(),
                song.getName(),
                song.getArtists(),
                1
        ));
    }

    @Override
    public void startPractice() {
        hideVideo();
        // An array is used so that the io-side lambda can hand its decision to the UI-side
        // subscriber.
        final boolean[] canPractice = new boolean[]{false};
        User user = Objects.requireNonNull(getInteractor().getUser());
        getCompositeDisposable().add(
                Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                        .map(o -> {
                            if (currentLevel.getSubscriptionPurchaseType() == 3) {
                                // This is true for a user flagged subscribed whose stored expiry
                                // time has already passed.
                                boolean validateStates = user.getIsSubscribed() && System.currentTimeMillis() > user.getSubscriptionExpiry();
                                // A subscribed user with an unexpired subscription skips the
                                // remote check.
                                if (user.getIsSubscribed() && !validateStates) {
                                    canPractice[0] = user.getIsSubscribed();
                                    return o;
                                }

                                if (!user.getIsSubscribed() && validateStates) {
                                    user.setIsSubscribed(false);
                                    getInteractor().update(user);
                                }

                                // Otherwise the remote subscription details are fetched; when
                                // their flag differs from the stored one, both the flag and the
                                // parsed validity replace the stored values before the user is
                                // saved.
                                UserSubscriptionDetailsResponse.Subscription subscription = getInteractor().getUserSubscriptionDetailsResponse().getSubscription();
                                if (subscription.isSubscribed() != user.getIsSubscribed()) {
                                    user.setIsSubscribed(subscription.isSubscribed());
                                    user.setSubscriptionExpiry(DateUtils.parseRFC3339Date(subscription.getValidity()).getTime());
                                }
                                getInteractor().update(user);
                                canPractice[0] = user.getIsSubscribed();
                            } else {
                                canPractice[0] = true;
                            }

                            return o;
                        })
                        .subscribeOn(getScheduler().io())
                        .observeOn(getScheduler().ui())
                        .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                        .subscribe(o -> {
                            // When practice is refused, nothing is shown here; the view is
                            // expected to offer subscription through onClickEnablePractice.
                            if (canPractice[0]) {
                                getView().showPracticeUi(coreSong);
                            }
                        }, throwable -> getView().handleSystemError(ErrorUtils.getErrorCode(throwable)))
        );
    }

    @Override
    public void startTest() {
        hideVideo();
        checkAndOpenSKI();
    }

    @Override
    public void loadSong(UserSong userSong) {
        getCompositeDisposable().add(
                Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                        .map(o -> {
                            this.coreSong = userSong;
                            if (this.coreSong == null) {
                                // The header highlight makes the next decideHighLightCellPosition
                                // call, once a song is chosen, move to practice.
                                highLightCellPosition = SONG_HEADER_HIGHLIGHT;
                                return o;
                            }

                            this.curriculum = this.coreSong.getCurriculum();
                            this.currentLevel = curriculum.getLevel();
                            this.songScoringInfo = this.currentLevel.getRequiredSongScoringInfo();
                            // The score must be updated before the highlight is decided, because
                            // that update can mark the song completed.
                            checkAndUpdateSongScore();
                            this.highLightCellPosition = decideHighLightCellPosition();

                            if (this.teacher == null) {
                                // The first teacher of the level's stage is chosen once and kept
                                // for later songs; it supplies the profile image on the result
                                // screen.
                                this.teacher = this.currentLevel.getGrade().getStage().getTeachers().get(0);
                            }

                            return o;
                        })
                        .subscribeOn(getScheduler().io())
                        .observeOn(getScheduler().ui())
                        .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                        .subscribe(o -> {
                            // Checks the userSong argument rather than the field, because a bus
                            // event may have replaced the field before this UI step runs.
                            getView().doShowSongTypeLabel(userSong != null);
                            if (userSong == null) {
                                getView().showEmptyCoreSong();
                                return;
                            }
                            handleSubscriptionView();
                            if (isExpanded) {
                                getView().expand();
                            }

                            // getHighestScore is read only for attempted songs; a song that has
                            // not been attempted shows both scores hidden at zero.
                            if (userSong.getIsAttempted()) {
                                boolean isCompleted = userSong.getIsCompleted();
                                getView().showTotalScore(true, isCompleted, true, userSong.getTotalScore());
                                getView().showTestScore(true, isCompleted, true, userSong.getHighestScore().getTotalScore());
                            } else {
                                getView().showTotalScore(false, false, false, 0);
                                getView().showTestScore(false, false, false, 0);
                            }

                            getView().showCoreSongUi(userSong);
                            checkAndSetCanChangeSong();
                        })
        );
    }

    @Override
    public void changeSong() {
        didStartSongSelection = false;
        getCompositeDisposable().add(Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                .map(o -> {
                    // The choice is made on the io thread and returned as a Runnable, so that only
                    // view calls run on the UI thread.
                    if (curriculum.getIsCertificateGenerated()) {
                        return (Runnable) () -> getView().showSystemMessage("Song cannot be changed after level is completed.");
                    }

                    didStartSongSelection = true;

                    return (Runnable) () -> getView().showSongSelectionUi(curriculum.getLocalId(), coreSong.getId());
                })
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                .subscribe(runnable -> {
                    // The change-song control is closed on both the success and error paths.
                    runnable.run();
                    getView().closeChangeSong();
                }, e -> {
                    getView().closeChangeSong();
                    getView().handleSystemError(ErrorUtils.getErrorCode(e));
                })
        );
    }

    @Override
    public void subscribe() {
        if (contentDownloader != null) {
            contentDownloader.subscribe();
        }
        super.subscribe();
    }

    @Override
    public void unsubscribe() {
        if (contentDownloader != null) {
            contentDownloader.unsubscribe();
        }
        super.unsubscribe();
    }

    @Override
    public void destroy() {
        if (contentDownloader != null) {
            contentDownloader.destroy();
        }
        dispose(toDispose);
        super.destroy();
    }

    @Override
    public void onDismissProgressBar() {
        dispose(toDispose);
    }

    @Override
    public void loadResult(int requestCode, int resultCode, Intent data) {
        super.loadResult(requestCode, resultCode, data);
        AttemptInfo attemptInfo = null;
        // A cancelled test with data still reports a content expiry warning; the cached files are
        // deleted if it is set, and the attempt is dropped.
        if (resultCode != Activity.RESULT_OK) {
            switch (resultCode) {
                case Activity.RESULT_CANCELED:
                    if (requestCode == REQ_PERFORM_CORE_SONG) {
                        if (data == null) {
                            return;
                        }
                        SKIResult skiResult = new SKIResult(requestCode, resultCode, data);
                        skiSongInfo.setContentExpiryWarning(skiResult.isContentExpiryWarning());
                        handleContentExpiryWarning();
                        skiSongInfo = null;
                    }
                    break;
            }
            return;
        }

        switch (requestCode) {
            case REQ_PERFORM_CORE_SONG: {
                if (data == null) {
                    return;
                }

                AttemptInfoMetaDataBuilder attemptInfoBuilder = new AttemptInfoMetaDataBuilder();

                SKIResult skiResult = new SKIResult(requestCode, resultCode, data);

                boolean isHeadPhoneConnected = false;

                // The warning is recorded now but acted on only when handleContinue runs after the
                // user responds on the result screen.
                skiSongInfo.setContentExpiryWarning(skiResult.isContentExpiryWarning());

                // Codes 1, 4 and 5 open the result screen without attempt data, and 15 shows a
                // permission message instead; only code 0 parses and keeps scores, so only that
                // attempt can be saved.
                switch (skiResult.getSkiResultCode()) {
                    case 1:
                    case 4:
                        isHeadPhoneConnected = true;
                        break;
                    case 5:
                        break;
                    case 0:
                        isHeadPhoneConnected = true;
                        skiResult.parseCompleteResult();
                        skiSongInfo.completionTimeStamp = System.currentTimeMillis();
                        skiSongInfo.setVideoRecording(skiResult.isVideoRecording());
                        skiSongInfo.setTotalScore(skiResult.getTotalScore());
                        skiSongInfo.setTuneScore(skiResult.getTuneScore());
                        skiSongInfo.setTimingScore(skiResult.getTimingScore());
                        skiSongInfo.setLessonScore(skiResult.getLessonScore());
                        skiSongInfo.setSaveScore(true);
                        skiSongInfo.setSongDuration(skiResult.getSongDuration());
                        skiSongInfo.setTotalRecordingDuration(skiResult.getTotalRecordingDuration());
                        skiSongInfo.setSingableRecordingDuration(skiResult.getSingableRecordingDuration());
                        skiSongInfo.setReviewData(skiResult.getReviewData());

                        FilePathUtilsMvpWrapper filePathUtilsMvpWrapper = getInteractor().getFilePathUtilsMvpWrapper();
                        String rawRecordFilePath = filePathUtilsMvpWrapper.getRawRecordingFile().getAbsolutePath();
                        String userMetaDataFilePath = filePathUtilsMvpWrapper.getOrCreateUserMetadataFile().getAbsolutePath();
                        String referenceRawRecordingFilePath = filePathUtilsMvpWrapper.getReferenceRawRecordingFile().getAbsolutePath();
                        // The user mix file is located by the attempt id created in startSKI, and
                        // the threshold is the one copied when the attempt began.
                        attemptInfo = new AttemptInfo(filePathUtilsMvpWrapper.getUserMixFile(skiSongInfo.getAttemptId()).getAbsolutePath(), userMetaDataFilePath, rawRecordFilePath,
                                referenceRawRecordingFilePath, skiSongInfo.getReviewData(), skiSongInfo.getTotalScore(), skiSongInfo.isVideoRecording() ? true : false,
                                skiSongInfo.getTuneScore(), skiSongInfo.getTimingScore(), skiSongInfo.getLessonScore(), false, skiResult.getSongDuration(),
                                skiResult.getTotalRecordingDuration(), skiResult.getSingableRecordingDuration(), skiSongInfo.threshold);
                        break;

                    case 15:
                        startActionWhenViewIsReady(() -> getView().showSystemMessage("Required permissions unavailable or denied."));
                        return;

                    // Any other code shows nothing, and skiSongInfo stays in place until the next
                    // attempt replaces it.
                    default:
                        return;
                }

                // Built for every handled code; singing counts as completed only for code 0, and
                // the error text is looked up from the same code.
                attemptInfoBuilder.setHeadPhoneConnected(isHeadPhoneConnected);
                attemptInfoBuilder.setSingingCompleted(skiResult.getSkiResultCode() == 0);
                attemptInfoBuilder.setErrMsg(SKIErrorMessages.getErrorDescription(skiResult.getSkiResultCode()));
                attemptInfoBuilder.setTeacherProfileUrl(teacher.getProfileImageUrl());
                getView().showTestResultUi(skiSongInfo.getCoreSong().getId(), attemptInfoBuilder.build(), attemptInfo);
            }
            break;
        }
    }

    @Override
    public void onClickEnablePractice() {
        hideVideo();
        getView().showSubscriptionPackageView();
    }

    @Override
    public boolean isCoreSongPending() {
        return coreSong != null ? !coreSong.getIsCompleted() : false;
    }

    @Override
    public String evaluatePendingSongTeacherMessage() {
        int songThreshold = songScoringInfo.getSongThreshold();
        StringBuilder message = new StringBuilder()
                .append("Score above ")
                .append(songThreshold);
        Score score = coreSong.getHighestScore();

        if (score != null) {
            boolean tuneBelowThreshold = score.getTuneScore() < songThreshold;
            boolean timingBelowThreshold = score.getTimingScore() < songThreshold;
            boolean totalBelowThreshold = score.getTotalScore() < songThreshold;

            // When every part fails, the message names no part and asks for the threshold in
            // general.
            if (tuneBelowThreshold && timingBelowThreshold && totalBelowThreshold) {
                // do nothing
            } else {

                if (tuneBelowThreshold) {
                    message.append(" in Tune");
                }

                if (timingBelowThreshold) {
                    if (tuneBelowThreshold) {
                        message.append(" &");
                    } else {
                        message.append(" in");
                    }
                    message.append(" Timing");
                }

                if (totalBelowThreshold) {
                    if (tuneBelowThreshold || timingBelowThreshold) {
                        message.append(" &");
                    } else {
                        message.append(" in");
                    }
                    message.append(" Total");
                }
            }
        }

        message.append(" in \"")
                .append(coreSong.getSong().getName())
                .append("\" to progress.");

        return message.toString();
    }

    @Override
    public void selectSongPractice() {
        hideVideo();
        expandOrCloseCard(true);
        highLightCellPosition = SONG_TEST_HIGHLIGHT;
        processTeacherHighlight();
    }

    @Override
    public boolean isCoreSongSelected() {
        return coreSong != null;
    }

    /**
     * Any single attempted practice is enough; an empty list gives false.
     */
    private boolean hasAttemptedSongPractice() {
        for (UserSongPractice userSongPractice : coreSong.getUserSongPractices()) {
            if (userSongPractice.getIsAttempted()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Integer average over all practices, with unscored ones counting as 0: 90, none and 60 give
     * 150 / 3 = 50. An empty list throws on division by zero, and calculateTotalScore avoids this
     * by checking isEmpty first.
     */
    private int getUserSongPracticesAvgScore() {
        List<UserSongPractice> userSongPractices = coreSong.getUserSongPractices();
        int score = 0;
        for (UserSongPractice userSongPractice : userSongPractices) {
            if (userSongPractice.getHighestScore() != null) {
                score += userSongPractice.getHighestScore().getTotalScore();
            }
        }
        return score / userSongPractices.size();
    }

    /**
     * The flag is evaluated on the io thread and pushed to the view on the UI thread.
     */
    private void checkAndSetCanChangeSong() {
        getCompositeDisposable().add(Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                .map(o -> {
                    allowChangeSong = false;
                    if (coreSong == null) {
                        return o;
                    }

                    allowChangeSong = true;

                    return o;
                })
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                .subscribe(o -> getView().enableChangeSong(shouldEnableShowChangeSong())
                        , e -> getView().handleSystemError(ErrorUtils.getErrorCode(e))));

    }

    private boolean shouldEnableShowChangeSong() {
        return allowChangeSong;
    }

    /**
     * Each attempt starts with a fresh SKISongInfo. Missing cached files lead straight to a
     * download, and present ones are first checked for expiry and changed hashes.
     */
    private void checkAndOpenSKI() {
        skiSongInfo = new SKISongInfo(coreSong);
        if (!canStartSKI()) {
            prepareContentInfoForSongAndStartDownload();
            return;
        }

        // Deferred until the view is ready, because checkSongContent drives the progress bar.
        startActionWhenViewIsReady(() -> checkSongContent());
    }

    /**
     * Downloads whichever of the meta or media file is missing from the cache, using URLs and
     * hashes fetched for the song, then hands them to a content downloader that the view creates.
     */
    private void prepareContentInfoForSongAndStartDownload() {
        getView().prepareProgressBar("Please wait....", true);
        getView().showProgressBar();
        UserSong userSong = coreSong;
        String levelId = userSong.getCurriculum().getLevelId();

        toDispose = Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                .map(o -> {

                    CDN.Response response = getInteractor().getSongMediaMetaUrls(curriculum.getLevelId(), coreSong.getSongId());
                    List<ContentDownloaderContract.ContentInfo> contentInfos = new ArrayList<>();

                    FilePathUtilsMvpWrapper filePathUtilsMvpWrapper = getInteractor().getFilePathUtilsMvpWrapper();

                    // canStartSKI ran just before, so these File fields reflect the current cache
                    // lookup; only the missing files are queued.
                    if (!FilePathUtils.isExist(skiSongInfo.getMetaFile())) {
                        File metaFile = filePathUtilsMvpWrapper.createTempFile("meta", null);
                        ContentDownloaderContract.ContentInfo contentInfo = new ContentDownloaderContract.ContentInfo(
                                2
                                , response.getUrl().getMetaUrl(),
                                metaFile.getAbsolutePath(),
                                skiSongInfo.metaKey,
                                true,
                                true
                        );

                        contentInfo.setHash(response.getUrl().getMetaHash());
                        contentInfos.add(contentInfo);
                    }

                    // If both files exist, the download list is empty and the downloader is still
                    // started with it.
                    if (!FilePathUtils.isExist(skiSongInfo.getMediaFile())) {
                        File mediaFile = filePathUtilsMvpWrapper.createTempFile("media", null);
                        ContentDownloaderContract.ContentInfo contentInfo = new ContentDownloaderContract.ContentInfo(2
                                , response.getUrl().getMediaUrl(),
                                mediaFile.getAbsolutePath(),
                                skiSongInfo.mediaKey,
                                true,
                                true);
                        contentInfo.setHash(response.getUrl().getMediaHash());
                        contentInfos.add(contentInfo);
                    }

                    // The listener is attached here so that a completed download goes back through
                    // canStartSKI before the test opens.
                    downloadInfo = new ContentDownloaderContract.DownloadInfo(contentInfos, true);
                    downloadInfo.setListener(provideContentDownloaderListener());

                    return 1;
                })
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                .subscribe(integer -> {
                }, throwable -> {
                    getView().dismissProgressBar();
                    getView().handleSystemError(ErrorUtils.getErrorCode(throwable));
                }, () -> {
                    getView().dismissProgressBar();
                    contentDownloader = getView().startDownloader(downloadInfo);
                    contentDownloader.subscribe();
                });
    }

    /**
     * After a reported success, the files are looked up again through the cache keys, and the test
     * opens only if both now exist.
     */
    private ContentDownloaderContract.ContentDownloaderListener provideContentDownloaderListener() {
        return new ContentDownloaderContract.ContentDownloaderListener() {

            @Override
            public void onDownloadSuccess() {
                // On success, both keys get a fresh end-of-day expiry before the test opens, so
                // the next checkSongContent accepts the files without a network call until then.
                if (canStartSKI()) {
                    upsertContentInfo();
                    startSKI();
                } else {
                    getView().showSystemMessage("Oops.. Something went wrong");
                }

            }

            @Override
            public void onDownloadFail(int errorCode) {
                getView().handleSystemError(errorCode);
            }
        };
    }

    /**
     * Each launch gets a new attempt id, which loadResult later uses to locate the user mix file.
     */
    private void startSKI() {
        String attemptId = SKILoader.getUniqueAttemptId();
        skiSongInfo.setAttemptId(attemptId);
        // Registers this presenter with the curriculum presenter before launching the test screen.
        curriculumPresenter.setUIResultInterestedPresenter(this);
        Song song = coreSong.getSong();
        getView().loadSKI(SKILoader.SKIOpenMode.TEST_CORE, REQ_PERFORM_CORE_SONG, song.getId(), song.getName(), skiSongInfo.getMetaFile(), skiSongInfo.getMediaFile(), attemptId);
    }

    /**
     * Resolves both files from the disk cache and stores the keys on skiSongInfo as a side effect;
     * later steps read metaKey and mediaKey from there.
     */
    private void prepareContentFiles() {
        UserSong userSong = coreSong;
        String levelId = userSong.getCurriculum().getLevelId();
        String songId = userSong.getSongId();

        skiSongInfo.setMetaFile(getInteractor().getDiskCacheManagerMvpWrapper().get(skiSongInfo.metaKey = DiskCacheKeyManager.getSongMetadataKey(songId, levelId, true)));
        skiSongInfo.setMediaFile(getInteractor().getDiskCacheManagerMvpWrapper().get(skiSongInfo.mediaKey = DiskCacheKeyManager.getSongMediaKey(songId, levelId, true)));
    }

    /**
     * Refreshes the cache lookup on every call, so it can be called again after a download.
     */
    private boolean canStartSKI() {
        prepareContentFiles();
        return FilePathUtils.isExist(skiSongInfo.getMetaFile()) && FilePathUtils.isExist(skiSongInfo.getMediaFile());
    }

    /**
     * Acts only on a warning reported by the test screen; both cached files are deleted, so the
     * next attempt downloads again.
     */
    private void handleContentExpiryWarning() {
        if (!skiSongInfo.isContentExpiryWarning) {
            return;
        }
        DiskCacheManagerMvpWrapper diskCacheManagerMvpWrapper = getInteractor().getDiskCacheManagerMvpWrapper();
        diskCacheManagerMvpWrapper.delete(skiSongInfo.metaKey);
        diskCacheManagerMvpWrapper.delete(skiSongInfo.mediaKey);
        skiSongInfo.setContentExpiryWarning(false);
    }

    /**
     * Saves the attempt while keeping skiSongInfo, then opens a new test once the view is ready,
     * and checkAndOpenSKI then replaces skiSongInfo.
     */
    private void handleRetry() {
        handleContinue(true);
        startActionWhenViewIsReady(this::checkAndOpenSKI);
    }

    /**
     * Saves the finished attempt as a Score and promotes it to the highest score when the rules
     * below allow. Saves nothing unless SKI returned result code 0 (saveScore), and does nothing
     * once the level's certificate exists. In that early return skiSongInfo is also left in place.
     */
    private void handleContinue(boolean shouldRetainSKIInfo) {
        UserSong userSong = skiSongInfo.getCoreSong();
        if (skiSongInfo.isSaveScore()) {

            if (userSong.getCurriculum().getIsCertificateGenerated()) {
                return;
            }

            // Score type 1 with scoreTypeId set to the user song id links the score to this song.
            Score score = new Score();
            score.setTotalScore(skiSongInfo.getTotalScore());
            score.setTuneScore(skiSongInfo.getTuneScore());
            score.setTimingScore(skiSongInfo.getTimingScore());
            score.setLessonScore(skiSongInfo.getLessonScore());
            score.setScoreType(1);
            score.setScoreTypeId(userSong.getId());
            score.setIsVideo(skiSongInfo.isVideoRecording());
            score.setSongDurationMilliSec(skiSongInfo.getSongDuration());
            score.setTotalRecordingDurationMilliSec(skiSongInfo.getTotalRecordingDuration());
            score.setSingableRecordingDurationMilliSec(skiSongInfo.getSingableRecordingDuration());
            score.setCompletionTimeStamp(skiSongInfo.completionTimeStamp);
            score.setReviewData(skiSongInfo.reviewData);
            // Inserted first, because its id is read just below when it becomes the highest score.
            getInteractor().insertScore(score);

            Score maxScore = userSong.getHighestScore();
            boolean shouldUpdateUserSong;
            // The first saved score always becomes the highest one, even if it fails.
            if (maxScore == null) {
                shouldUpdateUserSong = true;
                userSong.setHighestScoreId(score.getId());
            } else if (userSong.getIsCompleted()) {
                // After completion, a new best must also pass; with threshold 60, a best of 85 is
                // not replaced by 90 with tune 55.
                shouldUpdateUserSong = didPassTest(score) && maxScore.getTotalScore() < score.getTotalScore();
                if (shouldUpdateUserSong) {
                    userSong.setHighestScoreId(score.getId());
                }
            } else {
                // Before completion, any higher total replaces the best, even one that fails.
                shouldUpdateUserSong = maxScore.getTotalScore() < score.getTotalScore();
                if (shouldUpdateUserSong) {
                    userSong.setHighestScoreId(score.getId());
                }
            }

            // Judged on the score that stays highest, so a failed retry under a passing best does
            // not flag a failure.
            didFailTest = !didPassTest(shouldUpdateUserSong ? score : maxScore);

            if (shouldUpdateUserSong) {
                // The attempted flag is set only together with a new best, and the first save
                // always is one.
                if (!userSong.getIsAttempted()) {
                    userSong.setIsAttempted(true);
                    shouldUpdateUserSong = true;
                }
            }

            if (shouldUpdateUserSong) {
                // Writes the coreSong field, the object that checkAndUpdateSongScore reads next.
                getInteractor().update(coreSong);
            }
            // post remote request for syncing score
            getView().getUserDbSyncHelper().syncScoreAndAnswerForCurriculum(userSong.getCurriculumId(), true);
            // Recomputes the combined score and completion, which may create the certificate and
            // show the achievement screen.
            checkAndUpdateSongScore();

            if (shouldUpdateUserSong) {
                // Reloads only when the stored song changed, which also recomputes the highlight
                // using didFailTest.
                loadSong(userSong);
            }

            // A content expiry warning reported by this attempt deletes the cached files after the
            // score is kept.
            handleContentExpiryWarning();
        }
        // Retry keeps skiSongInfo so that checkAndOpenSKI can start from it; continue and submit
        // clear it.
        if (!shouldRetainSKIInfo) {
            skiSongInfo = null;
        }
    }

    private void handleSubmit() {
        handleContinue(false);
    }

    /**
     * Classifies each bus event in a map on the computation scheduler. State changes happen there,
     * and any view action is stored in runnable to run on the UI thread after the valve.
     */
    private void processEvent(Object o) {
        // Stays null for events that need no UI action, so the subscriber runs nothing.
        Runnable[] runnable = {null};
        getCompositeDisposable().add(Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                .map(_o -> {
                    if (o instanceof BusEvents.SongSelectionActivityEvents.SongAdded) {


                        // Ignores selections this card did not start.
                        if (!didStartSongSelection) {
                            return _o;
                        }

                        BusEvents.SongSelectionActivityEvents.SongAdded songAdded = (BusEvents.SongSelectionActivityEvents.SongAdded) o;
                        UserSong userSongAdded = songAdded.getSongAdded();
                        UserSong previousUserSong = songAdded.getPreviousSong();

                        // Only required songs can become the core song.
                        if (!userSongAdded.getIsRequiredSong()) {
                            return _o;
                        }

                        if (coreSong != null) {
                            // With a song loaded, only a selection that names it as the previous
                            // song replaces it.
                            if (previousUserSong != null && Objects.equals(previousUserSong.getId(), coreSong.getId())) {
                                coreSong = userSongAdded;
                                didStartSongSelection = false;
                                loadSong(userSongAdded);
                            }
                            return _o;
                        }

                        // With no song loaded, an addition that replaces some other song does not
                        // belong to this card.
                        if (previousUserSong != null) {
                            return _o;
                        }

                        this.coreSong = userSongAdded;
                        didStartSongSelection = false;
                        loadSong(userSongAdded);

                        // The first core song chosen also shows help for changing songs.
                        startActionWhenViewIsReady(() -> getView().showChangeSongHelp(true));
                    } else if (o instanceof BusEvents.CurriculumScreenEvents.FinishChangeSongEvent) {
                        int initiatorType = ((BusEvents.CurriculumScreenEvents.FinishChangeSongEvent) o).getInitiatorType();
                        // Only initiator type 1 reopens the card via the header path.
                        if (initiatorType == 1) {
                            startActionWhenViewIsReady(this::onHeaderClick);
                        }
                    } else if (o instanceof BusEvents.ResultTestEvent) {
                        // Result responses are handled only while an attempt is in progress; types
                        // 3 and 1 both save and clear, and 2 saves and starts another test.
                        if (skiSongInfo == null) {
                            return _o;
                        }

                        int responseType = ((BusEvents.ResultTestEvent) o).getResponseType();

                        switch (responseType) {
                            case 3:
                                handleSubmit();
                                break;
                            case 2:
                                handleRetry();
                                break;
                            case 1:
                                handleContinue(false);
                                break;
                        }

                    } else if (o instanceof BusEvents.DBEvents.UserSongPracticeModified) {
                        // A practice change recomputes the highlight from the practices, so the
                        // failed-test override is dropped first.
                        if (coreSong == null) {
                            return _o;
                        }

                        didFailTest = false;
                        loadSong(coreSong);
                    } else if (o instanceof BusEvents.CurriculumScreenEvents.ShowTeacherMessageEvent) {
                        // Only the card at the event's position reacts.
                        if (getView().getViewPosition() != ((BusEvents.CurriculumScreenEvents.ShowTeacherMessageEvent) o).getPosition()) {
                            return _o;
                        }

                        startActionWhenViewIsReady(() -> {
                            if (coreSong != null) {
                                // isExpanded is cleared first so that the toggle in onHeaderClick
                                // always opens the card.
                                isExpanded = false;
                                onHeaderClick();
                            } else {
                                // With no song, the header highlight and its add-a-song message
                                // are shown.
                                highLightCellPosition = 0;
                                processTM();
                            }
                            processTeacherHighlight();
                        });
                    } else if (o instanceof BusEvents.CurriculumScreenEvents.CoreSongEvents.OnStart) {
                        // The four lifecycle events map start and resume to showPauseUi(true), and
                        // pause and stop to false.
                        runnable[0] = () -> getView().showPauseUi(true);
                    } else if (o instanceof BusEvents.CurriculumScreenEvents.CoreSongEvents.OnPause) {
                        runnable[0] = () -> getView().showPauseUi(false);
                    } else if (o instanceof BusEvents.CurriculumScreenEvents.CoreSongEvents.OnResume) {
                        runnable[0] = () -> getView().showPauseUi(true);
                    } else if (o instanceof BusEvents.CurriculumScreenEvents.CoreSongEvents.OnStop) {
                        runnable[0] = () -> getView().showPauseUi(false);
                    } else if (o instanceof BusEvents.CurriculumScreenEvents.CardOpenEvent) {
                        // A card ignores its own open event; another open card closes itself
                        // through the header toggle, so only one stays open.
                        if (((BusEvents.CurriculumScreenEvents.CardOpenEvent) o).getPosition() == getView().getViewPosition()) {
                            return _o;
                        }
                        if (isExpanded) {
                            runnable[0] = this::onHeaderClick;
                        } else if (coreSong == null) {
                            highLightCellPosition = -1;
                            runnable[0] = this::processTeacherHighlight;
                        }
                    } else if (o instanceof BusEvents.DBEvents.UserSongModified) {
                        if (coreSong != null) {
                            // Reloads only when the modified row is the current core song.
                            if (((BusEvents.DBEvents.UserSongModified) o).getId().equals(coreSong.getId())) {
                                loadSong(coreSong);
                            }
                        }
                    } else if (o instanceof BusEvents.SongPracticeEvents.OpenTest) {
                        if (coreSong != null) {
                            // A test requested from the practice screen for this song opens it
                            // here.
                            if (((BusEvents.SongPracticeEvents.OpenTest) o).getUserSong().getId().equals(coreSong.getId())) {
                                runnable[0] = this::startTest;
                            }

                        }
                    }
                    return _o;
                })
                .subscribeOn(getScheduler().computation())
                .observeOn(getScheduler().ui())
                .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                .subscribe(_o -> {
                    if (runnable[0] != null) {
                        runnable[0].run();
                    }
                }));
    }

    private void dispose(Disposable disposable) {
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * Shows the message for the current highlight, unless none is set or the curriculum presenter
     * disallows teacher messages.
     */
    private void processTM() {
        if (highLightCellPosition == -1) {
            return;
        }

        if (!curriculumPresenter.canShowTeacherMessages()) {
            return;
        }

        showTeacherMessage(getTeacherMessage());
    }

    /**
     * Start and end indices mark a highlighted span of the text: 6 to 18 covers Song Practice, 6
     * to 9 covers TEST, and 6 to 14 covers Core Song.
     */
    private TeacherMessage getTeacherMessage() {
        TeacherMessage teacherMessage;
        switch (highLightCellPosition) {
            case SONG_PRACTICE_HIGHLIGHT:
                teacherMessage = new TeacherMessage("Enter Song Practice to learn each section of the Core song", true);
                teacherMessage.setStartIndex(6);
                teacherMessage.setEndIndex(18);
                break;

            case SONG_TEST_HIGHLIGHT:
                teacherMessage = new TeacherMessage("Enter TEST to improve your skills and to get more points", true);
                teacherMessage.setStartIndex(6);
                teacherMessage.setEndIndex(9);
                break;

            case SONG_HEADER_HIGHLIGHT:
                teacherMessage = new TeacherMessage("Add a Core Song to practice and perform to progress to the next level", true);
                teacherMessage.setStartIndex(6);
                teacherMessage.setEndIndex(14);
                break;

            // Any other position, including -1, falls back to the add-a-song message.
            default:
                teacherMessage = new TeacherMessage("Add a Core Song to practice and perform to progress to the next level", true);
                teacherMessage.setStartIndex(6);
                teacherMessage.setEndIndex(14);
                break;
        }

        return teacherMessage;
    }

    /**
     * Chooses which cell to point at after a load, in order: first song after an empty card, then
     * a just-failed test, then practice, and finally the test.
     */
    private int decideHighLightCellPosition() {

        // The header highlight is set only while no song is loaded, so this is the first load
        // after choosing a song.
        if (highLightCellPosition == SONG_HEADER_HIGHLIGHT) {
            return SONG_PRACTICE_HIGHLIGHT;
        }

        // The flag is cleared when it is read, so one failure redirects only one load.
        if (didFailTest) {
            didFailTest = false;
            return SONG_PRACTICE_HIGHLIGHT;
        }

        boolean completed = true;
        // An empty practice list counts as completed and goes straight to the test highlight.
        for (UserSongPractice userSongPractice : coreSong.getUserSongPractices()) {
            if (!userSongPractice.getIsCompleted()) {
                completed = false;
                break;
            }
        }
        if (!completed) {
            return SONG_PRACTICE_HIGHLIGHT;
        }

        return SONG_TEST_HIGHLIGHT;
    }

    /**
     * Stores the truncated combined score when it rises, or when the song first becomes completed.
     * For a completed song, it creates the certificate once and refreshes its score and grade.
     */
    private void checkAndUpdateSongScore() {
        float totalScore = calculateTotalScore(coreSong.getHighestScore());
        // Truncation: 80.5 is stored as 80.
        int score = (int) totalScore;

        // Only an exact 100 sets the full-completion flag, and nothing here clears it again.
        if (score == 100) {
            isSongFullyCompleted = true;
        }

        // The truncated total is compared with the stored one, so an unchanged 80.5 against a stored
        // 80 stops here unless the song has just become completed; the certificate still gets the
        // untruncated score.
        if (score <= coreSong.getTotalScore()) {
            if (coreSong.getIsCompleted() || !isSongCompleted(coreSong.getHighestScore())) {
                return;
            }
            // The stored total is kept, so a song that completes without a higher score still goes
            // through completion and certificate creation.
            score = coreSong.getTotalScore();
        }

        coreSong.setTotalScore(score);
        getInteractor().update(coreSong);
        // Must follow the score write, because the certificate branch below depends on the
        // completion flag it may set.
        checkAndUpdateSongCompletion();

        boolean shouldUpdateCert = false;
        Certificate cert;
        if (coreSong.getIsCompleted()) {
            // An existing certificate is only re-scored; a new one is created once, with type 4,
            // and held by this user song.
            if (coreSong.getIsCertificateGenerated()) {
                cert = coreSong.getCertificate();
            } else {
                cert = new Certificate();
                cert.setCertificateType(4);
                cert.setCertificateHolderId(coreSong.getId());
                getInteractor().insert(cert);
                shouldUpdateCert = true;
                coreSong.setCompletionTimeStamp(System.currentTimeMillis());
                // Deferred to the UI thread, because this method runs inside loadSong's io step.
                startActionWhenViewIsReady(() -> {
                    expandOrCloseCard(false);
                    getView().showAchievementUi(coreSong.getId(), 1);
                });
            }
            // The certificate takes the untruncated score, and its grade letter derives from the
            // same value.
            cert.setScore(totalScore);
            cert.setGradeLetter(ScoringUtil.getGradeLetter(totalScore).toString());
            getInteractor().upsert(cert);

            // The certificate link and generated flag are saved only for a newly created
            // certificate, after the upsert.
            if (shouldUpdateCert) {
                coreSong.setIsCertificateGenerated(true);
                coreSong.setCertificateId(cert.getId());
                getInteractor().update(coreSong);
            }
        }
    }

    /**
     * Practice scores are averaged in only when practice is both mandatory and scorable and the song
     * has practices. Otherwise this is the test total alone, and 0 with no score.
     */
    private float calculateTotalScore(Score maxScore) {
        float totalScore = 0f;
        int factor = 1;
        if (maxScore != null) {
            totalScore = maxScore.getTotalScore();
        }

        // is score considered
        if (songScoringInfo.getIsPracticeMandatory() && songScoringInfo.getIsPracticeScoreable()
                && !coreSong.getUserSongPractices().isEmpty()) {
            // Example: test total 81 with a practice average of 80 gives (81 + 80) / 2 = 80.5.
            totalScore += getUserSongPracticesAvgScore();
            factor = 2;
        }

        return totalScore / factor;
    }

    /**
     * Sets the completed flag once; it is never cleared here.
     */
    private void checkAndUpdateSongCompletion() {
        if (coreSong.getIsCompleted()) {
            return;
        }

        boolean isSongCompleted = isSongCompleted(coreSong.getHighestScore());
        if (!isSongCompleted) {
            return;
        }

        coreSong.setIsCompleted(true);
        getInteractor().update(coreSong);
    }

    /**
     * A completed song stays completed whatever score is passed in. Otherwise, mandatory practice
     * needs every practice completed, an empty list passes that check, and the test must also
     * pass.
     */
    private boolean isSongCompleted(Score score) {
        boolean isSongCompleted = false;
        if (coreSong.getIsCompleted()) {
            isSongCompleted = true;
        } else {
            if (songScoringInfo.getIsPracticeMandatory()) {
                isSongCompleted = true;
                for (UserSongPractice currentSongPractice : coreSong.getUserSongPractices()) {
                    if (!currentSongPractice.getIsCompleted()) {
                        isSongCompleted = false;
                        break;
                    }
                }
            } else {
                isSongCompleted = true;
            }
            isSongCompleted = isSongCompleted && didPassTest(score);
        }
        return isSongCompleted;
    }

    /**
     * Total, tune and timing must each reach the threshold; the lesson score is not checked. With
     * threshold 60, scores 60, 60 and 59 fail.
     */
    private boolean didPassTest(Score score) {
        if (score == null) {
            return false;
        }
        boolean didPass = false;
        int threshold = songScoringInfo.getSongThreshold();
        if ((score.getTotalScore() >= threshold)
                && (score.getTuneScore() >= threshold)
                && (score.getTimingScore() >= threshold)) {
            didPass = true;
        }
        return didPass;
    }

    /**
     * Computes practice visibility and the average on the io thread, then applies three view calls
     * together on the UI thread.
     */
    private void handleSubscriptionView() {
        final Runnable[] runnable = {null};
        getCompositeDisposable().add(Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                .map(o -> {
                    if (coreSong == null) {
                        return o;
                    }

                    boolean isSubscriptionEnabled = false;
                    int scoreAvg = 0;
                    // Practice counts as enabled for purchase type 1 or for a subscribed user.
                    if ((currentLevel.getSubscriptionPurchaseType() == 1) ||
                            Objects.requireNonNull(getInteractor().getUser()).getIsSubscribed()) {
                        isSubscriptionEnabled = true;
                    }
                    boolean hasAttemptedSongPractice = hasAttemptedSongPractice();
                    // The average is computed only when practice is enabled and some practice was
                    // attempted, which also keeps the list non-empty for the division.
                    if (isSubscriptionEnabled && hasAttemptedSongPractice) {
                        scoreAvg = getUserSongPracticesAvgScore();
                    }

                    // Compared even when the average stayed 0, so a practice threshold of 0
                    // reports met.
                    boolean hasMetThreshold = scoreAvg >= songScoringInfo.getPracticeThreshold();

                    int finalScoreAvg = scoreAvg;
                    boolean finalIsSubscriptionEnabled = isSubscriptionEnabled;
                    runnable[0] = () -> {
                        // The practice direction shows only before the first attempt, and the
                        // score only after one.
                        getView().showPracticeDirectionView(finalIsSubscriptionEnabled && !hasAttemptedSongPractice);

                        boolean showPracticeScore = finalIsSubscriptionEnabled && hasAttemptedSongPractice;
                        getView().showSongPracticeScore(showPracticeScore, showPracticeScore, hasMetThreshold, finalScoreAvg);
                        getView().togglePracticeStatus(finalIsSubscriptionEnabled);
                    };

                    return o;
                })
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                .subscribe(o -> {
                    if (runnable[0] != null) {
                        runnable[0].run();
                    }
                }));
    }

    /**
     * At most one of the three cells is selected, and -1 clears all of them.
     */
    private void processTeacherHighlight() {
        getView().setHeaderSelected(highLightCellPosition == SONG_HEADER_HIGHLIGHT);
        getView().setTestSelected(highLightCellPosition == SONG_TEST_HIGHLIGHT);
        getView().setPracticeSelected(highLightCellPosition == SONG_PRACTICE_HIGHLIGHT);
    }

    /**
     * Keeps isExpanded, the view and the other cards in step by posting the open or close event
     * with this card's position.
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
     * The second sentence depends on isSongFullyCompleted, which checkAndUpdateSongScore sets.
     */
    private TeacherMessage getSongCompletionTeacherMessage() {
        String songName = coreSong.getSong().getName();
        String message = "You have completed the song - " + songName + ". " + (
                isSongFullyCompleted
                        ? "Practice the song."
                        : "Take Song Test again to improve your scores."
        );
        return new TeacherMessage(message, false);
    }

    /**
     * Shows nothing when the curriculum presenter disallows teacher messages.
     */
    private void showTeacherMessage(TeacherMessage teacherMessage) {
        if (!curriculumPresenter.canShowTeacherMessages()) {
            return;
        }
        curriculumPresenter.getTeacherView().showMessage(teacherMessage);
    }

    /**
     * Posted before each user action that opens a screen or toggles the card, so a playing video
     * stops.
     */
    private void hideVideo() {
        getBus().post(new BusEvents.CurriculumScreenEvents.VideoEvents.HideVideo());
    }

    /**
     * Checks, on the io thread, whether the cached meta and media files are still valid. A changed
     * hash deletes the file and triggers a download; otherwise the test starts with the cache.
     */
    private void checkSongContent() {
        getView().prepareProgressBar("Please wait....", false);
        getView().showProgressBar();

        toDispose = Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                .map(o -> {
                    UserSong userSong = coreSong;
                    String levelId = userSong.getCurriculum().getLevelId();
                    String songId = userSong.getSongId();

                    Date date = new Date();
                    long currentTime = date.getTime();

                    DiskCacheManagerMvpWrapper diskCacheManagerMvpWrapper = getInteractor().getDiskCacheManagerMvpWrapper();
                    Key metaKey = skiSongInfo.metaKey;
                    // Throws when no ContentInfo row exists for the key, which sends the chain to
                    // the error path and starts the test with the cached files.
                    ContentInfo metaContentInfo = Objects.requireNonNull(getInteractor().getContentInfo(metaKey.convertToString()));

                    // Expiry is end-of-day based, so the server is asked at most once per day per
                    // file while hashes keep matching.
                    boolean expired = currentTime >= metaContentInfo.getExpiryInMilliSec();
                    boolean contentChanged = false;

                    CDN.Response response = null;
                    if (expired) {
                        if (!getInteractor().isConnectedToNetwork()) {
                            // When offline, expired content is treated as unchanged and the test
                            // starts with the cached files.
                            return false;
                        } else {
                            response = getInteractor().getSongMediaMetaUrls(levelId, songId);
                            String metaHashServer = response.getUrl().getMetaHash();
                            // The MD5 of the cached file is compared with the server hash; a
                            // mismatch deletes the cache entry so that the download step fetches
                            // it again.
                            String metaHashDeviceCalculated = FilePathUtils.calculateMD5(diskCacheManagerMvpWrapper.get(metaKey));
                            if (!metaHashServer.equals(metaHashDeviceCalculated)) {
                                diskCacheManagerMvpWrapper.delete(metaKey);
                                contentChanged = true;
                            } else {
                                // On a match, the file's expiry moves to the end of the current
                                // day.
                                metaContentInfo.setExpiryInMilliSec(DateUtils.getEndOfCurrentDay(date));
                                getInteractor().update(metaContentInfo);
                            }
                        }
                    }

                    Key mediaKey = skiSongInfo.mediaKey;
                    ContentInfo mediaContentInfo = Objects.requireNonNull(getInteractor().getContentInfo(mediaKey.convertToString()));

                    expired = currentTime >= mediaContentInfo.getExpiryInMilliSec();
                    if (expired) {
                        if (!getInteractor().isConnectedToNetwork()) {
                            return false;
                        } else {
                            // The CDN response is fetched at most once per check, and reused if
                            // the meta branch already requested it.
                            response = response != null
                                    ? response
                                    : getInteractor().getSongMediaMetaUrls(levelId, songId);

                            String mediaHashServer = response.getUrl().getMediaHash();
                            String mediaHashDeviceCalculated = FilePathUtils.calculateMD5(diskCacheManagerMvpWrapper.get(mediaKey));
                            if (!mediaHashServer.equals(mediaHashDeviceCalculated)) {
                                diskCacheManagerMvpWrapper.delete(mediaKey);
                                contentChanged = true;
                            } else {
                                mediaContentInfo.setExpiryInMilliSec(DateUtils.getEndOfCurrentDay(date));
                                getInteractor().update(mediaContentInfo);
                                contentChanged = contentChanged ? contentChanged : false;
                            }
                        }
                    }

                    // True when either file was deleted for a hash mismatch.
                    return contentChanged;
                })
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                .subscribe(aBoolean -> {
                    getView().dismissProgressBar();
                    // After a deletion, the download path re-checks the cache, finds the missing
                    // file, and fetches only that one.
                    if (aBoolean) {
                        prepareContentInfoForSongAndStartDownload();
                    } else {
                        startSKI();
                    }
                }, e -> {
                    getView().dismissProgressBar();
                    // on any failure, start with the content already cached
                    startSKI();
                });
    }

    /**
     * Writes end-of-day expiries for both keys in one upsert, creating rows that do not exist yet,
     * so that checkSongContent can find them next time.
     */
    private void upsertContentInfo() {

        List<ContentInfo> contentInfoList = new ArrayList<>();
        long expiry = DateUtils.getEndOfCurrentDay(new Date());

        String metaKey = skiSongInfo.metaKey.convertToString();
        ContentInfo contentInfo = getInteractor().getContentInfo(metaKey);
        if (contentInfo == null) {
            contentInfo = new ContentInfo(metaKey, expiry);
        } else {
            contentInfo.setExpiryInMilliSec(expiry);
        }
        contentInfoList.add(contentInfo);

        String mediaKey = skiSongInfo.mediaKey.convertToString();
        contentInfo = getInteractor().getContentInfo(mediaKey);
        if (contentInfo == null) {
            contentInfo = new ContentInfo(mediaKey, expiry);
        } else {
            contentInfo.setExpiryInMilliSec(expiry);
        }
        contentInfoList.add(contentInfo);

        getInteractor().upsert(contentInfoList);
    }
}
