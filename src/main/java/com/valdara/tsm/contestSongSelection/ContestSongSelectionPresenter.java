/*
 * Drives a contest's song list screen. It parses the chosen contest from cached JSON into list
 * cells, streams song previews through one shared media player, and launches the singing screen
 * for a picked song once that song's metadata and media files are in the disk cache and current.
 * Picking a song builds per-attempt state, then either downloads the missing files through a
 * content downloader or checks expired files against CDN hashes before starting. The activity
 * result becomes a result screen, and bus events from the player and the result screen update
 * playback state and decide whether cached files are dropped or the attempt is retried. The
 * contest, the current attempt state and the pending disposable are shared fields, so
 * loadContestSongs must have delivered the contest before any song is selected.
 */
package com.valdara.tsm.contestSongSelection;

import android.app.Activity;
import android.content.Intent;

import com.valdara.tsm.base.AbstractTSMMediaPlayer;
import com.valdara.tsm.base.AttemptInfoMetaDataBuilder;
import com.valdara.tsm.base.DiskCacheManagerMvpWrapper;
import com.valdara.tsm.base.SKIErrorMessages;
import com.valdara.tsm.base.SKIResult;
import com.valdara.tsm.contentDownloader.ContentDownloaderContract;
import com.valdara.tsm.contestResult.AttemptInfo;
import com.valdara.tsm.data.cache.DiskCacheKeyManager;
import com.valdara.tsm.data.cache.Key;
import com.valdara.tsm.data.db.model.ContentInfo;
import com.valdara.tsm.data.network.GsonFactory;
import com.valdara.tsm.data.network.model.CDN;
import com.valdara.tsm.data.network.model.Contest;
import com.valdara.tsm.data.network.model.ContestContent;
import com.valdara.tsm.data.network.model.ContestSong;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerPresenter;
import com.valdara.tsm.utils.AndroidFrameworkUtils;
import com.valdara.tsm.utils.AppConstants;
import com.valdara.tsm.utils.BusEvents;
import com.valdara.tsm.utils.DateUtils;
import com.valdara.tsm.utils.ErrorUtils;
import com.valdara.tsm.utils.FilePathUtils;
import com.valdara.tsm.utils.FilePathUtilsMvpWrapper;
import com.valdara.tsm.utils.SKILoader;
import com.valdara.tsm.utils.StringUtils;
import com.valdara.tsm.utils.schedulers.BaseSchedulerProvider;

import hu.akarnokd.rxjava2.operators.FlowableTransformers;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class ContestSongSelectionPresenter extends BaseMvpNavigationDrawerPresenter<ContestSongSelectionContract.View, ContestSongSelectionContract.Interactor>
        implements ContestSongSelectionContract.Presenter {
    //  ********************************************* Constant Block ****************************************************

    private static final String TAG_LOG = "ContestSongSelctonPrstr";
    /**
     * Request code passed to loadSKI and matched again in loadResult; results arriving with any
     * other request code pass through this presenter's switch without effect.
     */
    private static final int REQ_CONTEST_TEST_SONG = 900;

    //  ********************************************* Inner Class Block *************************************************

    private class SKISongInfo {
        /**
         * State of one attempt at the selected song: the song, its two cache keys and resolved
         * files, the attempt id and the scores copied back from the result. Each selection builds
         * a new instance, and cancel, continue or submit set the field back to null.
         */
        private ContestSong song;
        private int songPosition;
        private int requestCode;
        private boolean saveScore;
        /**
         * Both keys are assigned only as a side effect inside prepareContentFiles, so they stay
         * null until canStartSKI has run for this instance.
         */
        private Key metaKey;
        private Key mediaKey;
        private File metaFile;
        private File mediaFile;
        /**
         * Set only when the result code is 0; other outcomes leave it false.
         */
        private boolean isVideoRecording;
        /**
         * Copied from every result that carries data, OK or cancelled. When it is true on cancel,
         * continue or submit, both cached files are deleted, so the next pick of this song
         * downloads them again.
         */
        private boolean isContentExpiryWarning;
        private String attemptId;
        private int tuneScore;
        private int timingScore;
        private int lessonScore;
        private int totalScore;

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

        void setVideoRecording(boolean videoRecording) {
            isVideoRecording = videoRecording;
        }

        public boolean isContentExpiryWarning() {
            return isContentExpiryWarning;
        }

        void setContentExpiryWarning(boolean contentExpiryWarning) {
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

        public ContestSong getSong() {
            return song;
        }

        int getSongPosition() {
            return songPosition;
        }

        /**
         * The song is resolved from the contest by index, so the contest must already be loaded
         * and the position must lie within its song list, or get throws.
         */
        private SKISongInfo(int songPosition) {
            this.songPosition = songPosition;
            this.song = contest.getSongs().get(songPosition);
        }

    }

    //  ********************************************* Variable Block ****************************************************

    private int lastSongPosition = -1;
    /**
     * Set true only by the Completed player event and cleared by Start, Pause and Resume. Together
     * with lastSongPosition, which starts at -1, it lets a tap on a finished row restream the song
     * instead of resuming it.
     */
    private boolean hasSongCompleted = false;

    private int contestPosition;
    private Contest contest;
    private SKISongInfo skiSongInfo;

    private ContentDownloaderContract.Presenter contentDownloader;

    private AbstractTSMMediaPlayer tsmMediaPlayer;

    /**
     * Holds whichever subscription ran last, the download preparation or the expiry check;
     * cancelling the progress dialog or destroy disposes it.
     */
    private Disposable toDispose;

    private AndroidFrameworkUtils.MvpProgressDialog mvpProgressDialog;

    /**
     * Built on the io thread during download preparation and read on the UI thread in onComplete
     * to start the downloader.
     */
    private ContentDownloaderContract.DownloadInfo downloadInfo;

    ContestSongSelectionPresenter(ContestSongSelectionContract.View view, ContestSongSelectionContract.Interactor interactor,
                                  BaseSchedulerProvider baseSchedulerProvider) {
        super(view, interactor, baseSchedulerProvider);
        // Registers for every event type via Object.class; processEvent sorts the events itself
        // with instanceof checks.
        getBus().register(this, Object.class, this::processEvent);
        tsmMediaPlayer = getInteractor().getMediaPlayer();
    }

    @Override
    public void loadContestSongs(int contestPosition) {
        this.contestPosition = contestPosition;
        // Parsing runs on the io thread, and the contest field is assigned there as a side effect,
        // so the contest is set before the list reaches the view but not when this method returns.
        Flowable<List<PresentationModel.ContestSongCell>> flowable = getInteractor().getContestSongData()
                .map(data -> {
                    contest = GsonFactory.getGsonInstance().fromJson(data, ContestContent.class)
                            .getContests().get(contestPosition);
                    List<PresentationModel.ContestSongCell> songCellList = new ArrayList<>();
                    for (ContestSong song : contest.getSongs()) {
                        // Artists and genres are each joined with commas into one display string
                        // per cell.
                        String singer = StringUtils.stringify(",", song.getArtists());
                        String genre = StringUtils.stringify(",", song.getGenres());
                        PresentationModel.ContestSongCell contestSongCell = new PresentationModel.ContestSongCell(song.getTitle(),
                                singer, genre, song.getDifficulty(), song.getPreviewUrl(), song.getThumbnailUrl());
                        songCellList.add(contestSongCell);
                    }
                    return songCellList;
                });
        // The valve transformer holds emissions while closed and releases them once opened; it
        // starts open only if the view was subscribed when this chain was built.
        getCompositeDisposable()
                .add(flowable.subscribeOn(getScheduler().io())
                        .observeOn(getScheduler().ui())
                        .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                        .subscribe(contestSongCellList -> getView().renderContestSongList(contestSongCellList)));
    }

    /**
     * The first two checks are chained with else; the third is independent. lastSongPosition starts at
     * -1, so the first tap on any row always streams from the start.
     */
    @Override
    public void onClickPlayPauseIcon(String audioLink, int songPosition) {
        // Example: the first tap on row 2 (last position -1) skips both branches and streams
        // through the third check. A second tap on row 2 while it plays pauses it, a third resumes
        // it. After a Completed event, a tap on row 2 takes this first branch and streams from the
        // start.
        if (songPosition == lastSongPosition && hasSongCompleted) {
            tsmMediaPlayer.streamAndStartPlayer(audioLink);
        } else if (songPosition == lastSongPosition) {
            if (tsmMediaPlayer.isPlaying()) {
                tsmMediaPlayer.pausePlayer();
            } else {
                tsmMediaPlayer.resumePlayer();
            }
        }
        // Independent of the chain above, so a new row always streams from the start even while
        // another song is playing.
        if (songPosition != lastSongPosition) {
            tsmMediaPlayer.streamAndStartPlayer(audioLink);
        }
        // Recorded after every tap, so the next tap compares against the row just used.
        lastSongPosition = songPosition;
    }

    @Override
    public void onSongSelected(int songPosition) {
        checkAndOpenSKI(songPosition);
    }

    //  ********************************************* Override Class/Interface Method Block *****************************

    @Override
    public void subscribe() {
        // The downloader exists only after a download has started, so the null checks cover
        // screens where no song needed downloading.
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
        // Stops any pending expiry check or download preparation before the base presenter tears
        // down.
        dispose(toDispose);
        super.destroy();
    }

    @Override
    public void loadResult(int requestCode, int resultCode, Intent data) {
        super.loadResult(requestCode, resultCode, data);
        // Stays null for result codes 1, 4 and 5, so the result screen then receives no attempt
        // info, only the flags and error text.
        AttemptInfo attemptInfo = null;
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (requestCode == REQ_CONTEST_TEST_SONG) {
                    if (data == null) {
                        break;
                    }
                    AttemptInfoMetaDataBuilder builder = new AttemptInfoMetaDataBuilder();
                    // These defaults describe a finished run with a headphone; only codes 1, 4 and
                    // 5 override them.
                    boolean isHeadPhoneConnected = true;
                    boolean isSingingCompleted = true;
                    SKIResult skiResult = new SKIResult(requestCode, resultCode, data);
                    // Recorded before the switch, so even the early returns for code 15 and
                    // unknown codes keep the warning on the attempt state.
                    skiSongInfo.setContentExpiryWarning(skiResult.isContentExpiryWarning());
                    switch (skiResult.getSkiResultCode()) {
                        case 0:
                            // Singing finished without error
                            skiResult.parseCompleteResult();

                            skiSongInfo.setVideoRecording(skiResult.isVideoRecording());

                            skiSongInfo.setTotalScore(skiResult.getTotalScore());
                            skiSongInfo.setTuneScore(skiResult.getTuneScore());
                            skiSongInfo.setTimingScore(skiResult.getTimingScore());
                            skiSongInfo.setLessonScore(skiResult.getLessonScore());
                            skiSongInfo.setSaveScore(true);
                            FilePathUtilsMvpWrapper filePathUtilsMvpWrapper = getInteractor().getFilePathUtilsMvpWrapper();
                            // The raw recording, the user metadata file and the mix file are
                            // resolved here and handed to AttemptInfo with the scores and
                            // durations.
                            String rawVocalFilePath = filePathUtilsMvpWrapper.getRawRecordingFile().getAbsolutePath();
                            String vocalConfigJsonFilePath = filePathUtilsMvpWrapper.getOrCreateUserMetadataFile().getAbsolutePath();
                            // The mix file is named by the attempt id set in startSKI, tying this
                            // result to that launch.
                            String mixFilePath = filePathUtilsMvpWrapper.getUserMixFile(skiSongInfo.attemptId).getAbsolutePath();
                            attemptInfo = new AttemptInfo(contestPosition, skiSongInfo.getSongPosition(),
                                    mixFilePath, vocalConfigJsonFilePath, rawVocalFilePath, skiSongInfo.getTotalScore(),
                                    skiSongInfo.isVideoRecording, skiSongInfo.getTuneScore(), skiSongInfo.getTimingScore(),
                                    skiResult.getReviewData(), skiResult.getSongDuration(),
                                    skiResult.getTotalRecordingDuration(), skiResult.getSingableRecordingDuration());
                            break;
                        case 1:
                        case 4:
                            isSingingCompleted = false;
                            isHeadPhoneConnected = true;
                            break;
                        case 5:
                            isSingingCompleted = false;
                            isHeadPhoneConnected = false;
                            break;
                        case 15:
                            // Required permissions missing: no result screen is shown
                            startActionWhenViewIsReady(() -> getView().showSystemMessage("Required permissions unavailable or denied."));
                            // Returning skips the result screen entirely and leaves the attempt
                            // state in place.
                            return;
                        default:
                            // Any code not listed above returns without showing a result.
                            return;
                    }

                    builder.setHeadPhoneConnected(isHeadPhoneConnected);
                    builder.setSingingCompleted(isSingingCompleted);
                    // The description is looked up for every listed code, 0 included, and passed
                    // to the result screen as its error message.
                    String errorDesc = SKIErrorMessages.getErrorDescription(skiResult.getSkiResultCode());
                    builder.setErrMsg(errorDesc);
                    builder.setTeacherProfileUrl(contest.getTeacher().getProfileImageUrl());
                    // The attempt state is kept after this call, so a later continue, retry or
                    // submit event can still read its keys, position and expiry flag.
                    getView().showContestTestResultUi(builder.build(), attemptInfo);
                }

                break;
            case Activity.RESULT_CANCELED:
                if (requestCode == REQ_CONTEST_TEST_SONG) {
                    // A cancelled result without data returns here and leaves the attempt state
                    // and cached files untouched.
                    if (data == null) return;
                    SKIResult skiResult = new SKIResult(requestCode, resultCode, data);
                    skiSongInfo.setContentExpiryWarning(skiResult.isContentExpiryWarning());

                    // Cached files are deleted only if the result carried the expiry warning; the
                    // attempt state is then dropped either way.
                    handleContentExpiryWarning();
                    skiSongInfo = null;
                }
                break;
            default:
        }
    }

    @Override
    public boolean isMediaPlaying() {
        return tsmMediaPlayer.isPlaying();
    }

    //  ********************************************* Private Method Block **********************************************

    private void checkAndOpenSKI(int songPosition) {
        // Replaces any earlier attempt state; canStartSKI then fills in this instance's keys and
        // files.
        skiSongInfo = new SKISongInfo(songPosition);
        // If either cached file is missing, both the check and the download are driven from
        // prepared keys; if both exist, their expiry is verified before launching.
        if (!canStartSKI()) {
            prepareContentInfoForSongAndStartDownload();
        } else {
            checkSongContent();
        }
    }

    private boolean canStartSKI() {
        prepareContentFiles();
        // Both the metadata and the media file must exist for a launch; one missing file is enough
        // to send the flow to download.
        return FilePathUtils.isExist(skiSongInfo.getMetaFile()) && FilePathUtils.isExist(skiSongInfo.getMediaFile());
    }

    private void prepareContentFiles() {
        String contestSongId = skiSongInfo.getSong().getId();
        String contestId = contest.getId();

        // The assignment inside the argument stores each key for later use by the download, the
        // expiry check, deletion and the content info upsert.
        skiSongInfo.setMetaFile(getInteractor().getDiskCacheManagerMvpWrapper()
                .get(skiSongInfo.metaKey = DiskCacheKeyManager.getContestSongMetadataKey(contestId, contestSongId)));
        skiSongInfo.setMediaFile(getInteractor().getDiskCacheManagerMvpWrapper()
                .get(skiSongInfo.mediaKey = DiskCacheKeyManager.getContestSongMediaKey(contestId, contestSongId)));
    }

    private void prepareContentInfoForSongAndStartDownload() {
        mvpProgressDialog = getView().getMvpProgressDialog();
        mvpProgressDialog.prepareProgressBar("Please wait....");
        mvpProgressDialog.reset();
        mvpProgressDialog.setCancelable(true, () -> dispose(toDispose));
        String contestSongId = skiSongInfo.getSong().getId();
        String contestId = contest.getId();
        // The single placeholder item only serves to run the map step, including the CDN URL
        // lookup, on the io thread.
        Flowable<Integer> flowable = Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                .map(o -> {
                    CDN.Response.Url contestSongUrl = getInteractor().getContestSongMediaMetaUrls(contestId, contestSongId).getUrl();
                    List<ContentDownloaderContract.ContentInfo> contentInfoList = new ArrayList<>();
                    FilePathUtilsMvpWrapper filePathUtilsMvpWrapper = getInteractor().getFilePathUtilsMvpWrapper();

                    // Only missing files are queued. Example: with metadata cached and media
                    // absent, the list holds just the media entry, downloaded to a fresh temp file
                    // and checked against its hash.
                    if (!FilePathUtils.isExist(skiSongInfo.getMetaFile())) {
                        File metaUrlFile = filePathUtilsMvpWrapper.createTempFile("meta", null);
                        ContentDownloaderContract.ContentInfo metaUrlInfo = new ContentDownloaderContract.ContentInfo(3, contestSongUrl.getMetaUrl(),
                                metaUrlFile.getAbsolutePath(), skiSongInfo.metaKey, true, true);
                        metaUrlInfo.setHash(contestSongUrl.getMetaHash());
                        contentInfoList.add(metaUrlInfo);
                    }

                    if (!FilePathUtils.isExist(skiSongInfo.getMediaFile())) {
                        File mediaUrlFile = filePathUtilsMvpWrapper.createTempFile("media", null);
                        ContentDownloaderContract.ContentInfo mediaUrlInfo = new ContentDownloaderContract.ContentInfo(3, contestSongUrl.getMediaUrl(),
                                mediaUrlFile.getAbsolutePath(), skiSongInfo.mediaKey, true, true);
                        mediaUrlInfo.setHash(contestSongUrl.getMediaHash());
                        contentInfoList.add(mediaUrlInfo);
                    }

                    // The listener is attached here, so the result of the download reaches
                    // onDownloadSuccess or onDownloadFail below.
                    downloadInfo = new ContentDownloaderContract.DownloadInfo(contentInfoList, true);
                    downloadInfo.setListener(provideContentDownloaderListener());
                    return 1;
                });

        // The downloader starts only in onComplete, after the map step has built downloadInfo; an
        // error in the URL lookup dismisses the dialog and reports the error code instead.
        toDispose = flowable.subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                .subscribe(index -> {
                }, error -> {
                    mvpProgressDialog.dismiss();
                    getView().handleSystemError(ErrorUtils.getErrorCode(error));
                }, () -> {
                    mvpProgressDialog.dismiss();
                    // The view creates the downloader, which is stored so the lifecycle methods
                    // can forward subscribe, unsubscribe and destroy to it.
                    contentDownloader = getView().startDownloader(downloadInfo);
                    contentDownloader.subscribe();
                });
    }

    private void dispose(Disposable disposable) {
        if (disposable != null) {
            disposable.dispose();
        }
    }

    private ContentDownloaderContract.ContentDownloaderListener provideContentDownloaderListener() {
        return new ContentDownloaderContract.ContentDownloaderListener() {
            @Override
            public void onDownloadSuccess() {
                // canStartSKI resolves both files again by key after the download; if either is
                // still missing, a generic message is shown and nothing launches.
                if (canStartSKI()) {
                    // Sets both cache entries to expire at the end of the current day before the
                    // launch, so the next pick on a later day rechecks their hashes.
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

    private void startSKI() {
        // A fresh attempt id for every launch, later used to name the mix file in loadResult.
        String attemptId = SKILoader.getUniqueAttemptId();
        skiSongInfo.setAttemptId(attemptId);

        ContestSong song = skiSongInfo.getSong();
        // Video maps to 1, Audio to 2 and Both to 3; any other media type leaves 0.
        int mediaType = 0;
        switch (contest.getMediaType()) {
            case Video:
                mediaType = 1;
                break;
            case Audio:
                mediaType = 2;
                break;
            case Both:
                mediaType = 3;
                break;
        }

        getView().loadSKI(SKILoader.SKIOpenMode.CONTEST, REQ_CONTEST_TEST_SONG, skiSongInfo.getMetaFile(), skiSongInfo.getMediaFile(), song.getId(),
                song.getTitle(), skiSongInfo.getAttemptId(), mediaType);
    }

    private void handleContentExpiryWarning() {
        // Without the warning flag nothing is deleted and the cached files are reused on the next
        // pick.
        if (!skiSongInfo.isContentExpiryWarning) return;
        DiskCacheManagerMvpWrapper diskCacheManagerMvpWrapper = getInteractor().getDiskCacheManagerMvpWrapper();
        diskCacheManagerMvpWrapper.delete(skiSongInfo.metaKey);
        diskCacheManagerMvpWrapper.delete(skiSongInfo.mediaKey);
        skiSongInfo.setContentExpiryWarning(false);
    }

    private void handleRetry() {
        // Retry reruns the whole selection for the same song position, building new attempt state,
        // and waits until the view is ready.
        startActionWhenViewIsReady(() -> checkAndOpenSKI(skiSongInfo.getSongPosition()));
    }

    private void handleContinue() {
        handleContentExpiryWarning();
        // Dropping the attempt state makes later ContestTestEvents return early in processEvent.
        skiSongInfo = null;
    }

    private void handleSubmit() {
        handleContinue();
        skiSongInfo = null;
    }

    /**
     * Event handling runs in two stages: the map step runs on the UI thread and only
     * updates fields, while anything that posts to the bus or touches the view is stored in the
     * one-element array and run later on the UI thread. The array exists because a lambda can only
     * capture effectively final locals.
     */
    private void processEvent(Object object) {
        final Runnable[] runnable = {null};
        Flowable<Object> flowable = Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                .map(each -> {
                    // Start, Pause and Resume clear the completion flag; Stop leaves it as it was.
                    if (object instanceof BusEvents.MediaPlayerEvents.Start) {
                        hasSongCompleted = false;
                        runnable[0] = () -> getBus().post(new BusEvents.ContestSongSelectionEvent.OnStart(this));
                    } else if (object instanceof BusEvents.MediaPlayerEvents.Pause) {
                        hasSongCompleted = false;
                        runnable[0] = () -> getBus().post(new BusEvents.ContestSongSelectionEvent.OnPause(this));
                    } else if (object instanceof BusEvents.MediaPlayerEvents.Resume) {
                        hasSongCompleted = false;
                        runnable[0] = () -> getBus().post(new BusEvents.ContestSongSelectionEvent.OnResume(this));
                    } else if (object instanceof BusEvents.MediaPlayerEvents.Stop) {
                        runnable[0] = () -> getBus().post(new BusEvents.ContestSongSelectionEvent.OnStop(this));
                    } else if (object instanceof BusEvents.MediaPlayerEvents.Completed) {
                        runnable[0] = () -> getBus().post(new BusEvents.ContestSongSelectionEvent.OnComplete(this));
                        // The player is stopped and the flag set, so the next tap on the same row
                        // takes the restream branch in onClickPlayPauseIcon.
                        tsmMediaPlayer.stopPlayer();
                        hasSongCompleted = true;
                    } else if (object instanceof BusEvents.MediaPlayerEvents.Error) {
                        int errorType = ((BusEvents.MediaPlayerEvents.Error) object).getErrorType();
                        // Only error type 2 produces a message; every other type leaves the
                        // runnable null, so nothing is shown.
                        final String msg = (errorType == 2) ? "No network found!" : null;
                        if (msg != null) {
                            runnable[0] = () -> getView().showSystemMessage(msg);
                        }
                    } else if (object instanceof BusEvents.ContestTestEvent) {
                        // Ignored when no attempt is in progress, for example after a cancel or an
                        // earlier continue.
                        if (skiSongInfo == null) {
                            return each;
                        }
                        // 1: continue, 2: retry, 3: submit
                        switch (((BusEvents.ContestTestEvent) object).getResponseType()) {
                            case 1:
                                handleContinue();
                                break;
                            case 2:
                                handleRetry();
                                break;
                            case 3:
                                handleSubmit();
                                break;
                        }
                    }
                    return each;
                });
        // Both stages run on the UI thread; the valve delays the stored runnable, and so any view
        // or bus call, until the view is subscribed.
        getCompositeDisposable().add(flowable.subscribeOn(getScheduler().ui())
                .observeOn(getScheduler().ui())
                .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                .subscribe(each -> {
                    if (runnable[0] != null) runnable[0].run();
                }));
    }

    /**
     * The map step returns true when at least one expired cached file no longer matches its CDN
     * hash and was deleted, and false otherwise, offline included.
     */
    private void checkSongContent() {
        mvpProgressDialog = getView().getMvpProgressDialog();
        mvpProgressDialog.prepareProgressBar("Please wait....");
        mvpProgressDialog.reset();
        mvpProgressDialog.setCancelable(true, () -> dispose(toDispose));
        Flowable<Boolean> flowable = Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                .map(o -> {
                    String contestSongId = skiSongInfo.getSong().getId();
                    String contestId = contest.getId();
                    boolean isExpired = false;

                    Date date = new Date();
                    long currentDateInMilliSec = date.getTime();
                    DiskCacheManagerMvpWrapper diskCacheManagerMvpWrapper = getInteractor().getDiskCacheManagerMvpWrapper();

                    Key key = skiSongInfo.metaKey;
                    // requireNonNull throws when no content info row exists for the key; the error
                    // handler below then launches with the cached files anyway.
                    ContentInfo contentInfo = Objects.requireNonNull(getInteractor().getContentInfo(key.convertToString()));
                    CDN.Response contestSongUrl = null;

                    // Only entries past their expiry time are rechecked. A matching hash extends
                    // the expiry to the end of the current day, while a mismatch deletes the
                    // cached file.
                    if (currentDateInMilliSec >= contentInfo.getExpiryInMilliSec()) {
                        if (getInteractor().isConnectedToNetwork()) {
                            contestSongUrl = getInteractor().getContestSongMediaMetaUrls(contestId, contestSongId);
                            isExpired = !contestSongUrl.getUrl().getMetaHash().equals(FilePathUtils.calculateMD5(diskCacheManagerMvpWrapper.get(key)));
                            if (isExpired) {
                                diskCacheManagerMvpWrapper.delete(key);
                            } else {
                                contentInfo.setExpiryInMilliSec(DateUtils.getEndOfCurrentDay(date));
                                getInteractor().update(contentInfo);
                            }
                        } else {
                            // Offline with expired content returns false, so the cached files are
                            // used as they are.
                            return false;
                        }
                    }
                    key = skiSongInfo.mediaKey;
                    contentInfo = Objects.requireNonNull(getInteractor().getContentInfo(key.convertToString()));
                    if (currentDateInMilliSec >= contentInfo.getExpiryInMilliSec()) {
                        if (getInteractor().isConnectedToNetwork()) {
                            // The CDN response from the metadata check is reused, so both checks
                            // together make at most one lookup.
                            if (contestSongUrl == null) {
                                contestSongUrl = getInteractor().getContestSongMediaMetaUrls(contestId, contestSongId);
                            }
                            boolean isMediaExpired = !contestSongUrl.getUrl().getMediaHash().equals(FilePathUtils.calculateMD5(diskCacheManagerMvpWrapper.get(key)));
                            if (isMediaExpired) {
                                diskCacheManagerMvpWrapper.delete(key);
                                isExpired = true;
                            } else {
                                contentInfo.setExpiryInMilliSec(DateUtils.getEndOfCurrentDay(date));
                                getInteractor().update(contentInfo);
                            }
                        } else {
                            return false;
                        }
                    }
                    // True if either file was deleted, even when the other one still matched.
                    return isExpired;
                });

        toDispose = flowable.subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                .subscribe(hasChanged -> {
                    mvpProgressDialog.dismiss();
                    // True sends the flow to download, which queues only the files now missing;
                    // false launches with the cached files.
                    if (hasChanged) {
                        prepareContentInfoForSongAndStartDownload();
                    } else {
                        startSKI();
                    }
                }, error -> {
                    // Any failure, such as a missing content info row or a failed hash lookup,
                    // still launches with whatever is cached.
                    mvpProgressDialog.dismiss();
                    startSKI();
                });
    }

    /**
     * Both entries get the same expiry, the end of the current day. Existing rows are updated and
     * missing ones created, then both are written in one upsert call.
     */
    private void upsertContentInfo() {
        List<ContentInfo> contentInfoList = new ArrayList<>();
        String key = skiSongInfo.metaKey.convertToString();
        Date date = new Date();
        long expiryTimeInMilliSec = DateUtils.getEndOfCurrentDay(date);
        ContentInfo info = getInteractor().getContentInfo(key);
        if (info == null) {
            info = new ContentInfo(key, expiryTimeInMilliSec);
        } else {
            info.setExpiryInMilliSec(expiryTimeInMilliSec);
        }
        contentInfoList.add(info);

        key = skiSongInfo.mediaKey.convertToString();
        info = getInteractor().getContentInfo(key);
        if (info == null) {
            info = new ContentInfo(key, expiryTimeInMilliSec);
        } else {
            info.setExpiryInMilliSec(expiryTimeInMilliSec);
        }
        contentInfoList.add(info);

        getInteractor().upsert(contentInfoList);
    }

}
