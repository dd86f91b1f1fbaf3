/*
 * Drives the practice screen for the sections of one featured contest song. loadSongSections
 * parses the contest JSON, keeps the chosen contest and song, sorts their sections and renders
 * them, and onClickPlayPauseIcon previews a section through the media player, whose bus events
 * processEvent turns into screen events. A practice click builds an SKISongInfo, resolves its
 * cached meta and media files by disk cache key, checks their expiry and hashes or downloads what
 * is missing, records a new expiry, and then launches SKI with REQ_PRACTICE_SONG. loadResult reads
 * the SKI result and either shows the result screen or, on cancel, clears expired cached files.
 * featuredContest and featuredContestSong must be loaded before any practice click or result, and
 * skiSongInfo is shared by every step of one practice flow.
 */
package com.valdara.tsm.featuredContestSongPractice;

import android.app.Activity;
import android.content.Intent;

import com.valdara.tsm.base.AbstractTSMMediaPlayer;
import com.valdara.tsm.base.AttemptInfoMetaDataBuilder;
import com.valdara.tsm.base.DiskCacheManagerMvpWrapper;
import com.valdara.tsm.base.SKIErrorMessages;
import com.valdara.tsm.base.SKIResult;
import com.valdara.tsm.contentDownloader.ContentDownloaderContract;
import com.valdara.tsm.data.cache.DiskCacheKeyManager;
import com.valdara.tsm.data.cache.Key;
import com.valdara.tsm.data.db.model.ContentInfo;
import com.valdara.tsm.data.network.GsonFactory;
import com.valdara.tsm.data.network.model.CDN;
import com.valdara.tsm.data.network.model.ContestContent;
import com.valdara.tsm.data.network.model.ContestSong;
import com.valdara.tsm.data.network.model.FeaturedContest;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerPresenter;
import com.valdara.tsm.resultPractice.AttemptInfo;
import com.valdara.tsm.utils.AndroidFrameworkUtils;
import com.valdara.tsm.utils.AppConstants;
import com.valdara.tsm.utils.BusEvents;
import com.valdara.tsm.utils.DateUtils;
import com.valdara.tsm.utils.ErrorUtils;
import com.valdara.tsm.utils.FilePathUtils;
import com.valdara.tsm.utils.FilePathUtilsMvpWrapper;
import com.valdara.tsm.utils.SKILoader;
import com.valdara.tsm.utils.schedulers.BaseSchedulerProvider;

import hu.akarnokd.rxjava2.operators.FlowableTransformers;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * Presenter in the navigation drawer MVP base; background work runs on the io or computation
 * scheduler and its results reach the view on the ui scheduler through the view-subscription
 * valve.
 */
public class FeaturedContestSongPracticePresenter
        extends BaseMvpNavigationDrawerPresenter<FeaturedContestSongPracticeContract.View, FeaturedContestSongPracticeContract.Interactor>
        implements FeaturedContestSongPracticeContract.Presenter {

    private static final String TAG_LOG = "FCSPPresenter";
    /**
     * Request code passed to loadSKI and matched again in loadResult, so only results from this
     * screen's SKI launch are handled.
     */
    private static final int REQ_PRACTICE_SONG = 100;

    /**
     * Starts at -1 so that the first tap on a list position differs from it and streams that
     * section.
     */
    private int lastSongPosition = -1;
    /**
     * Set true only by the Completed player event and cleared by Start, Pause and Resume; Stop
     * leaves it unchanged.
     */
    private boolean hasSongCompleted = false;
    private AbstractTSMMediaPlayer tsmMediaPlayer;
    /**
     * Holds the current check or download-preparation job so that cancelling the progress dialog
     * can dispose it.
     */
    private Disposable toDispose;
    private AndroidFrameworkUtils.MvpProgressDialog mvpProgressDialog;
    /**
     * Built on the io thread in prepareContentInfoForSongAndStartDownload and handed to the
     * downloader when that job completes.
     */
    private ContentDownloaderContract.DownloadInfo downloadInfo;
    private ContentDownloaderContract.Presenter contentDownloader;
    /**
     * Stored by onSongPracticeClick before checkAndOpenSKI reads it to build the SKI title.
     */
    private String songSectionTitle;
    /**
     * Created on each practice click and set to null after a cancelled result; loadResult and the
     * download listener dereference it, so it must be set while a flow is running.
     */
    private SKISongInfo skiSongInfo;

    /**
     * Assigned inside the loadSongSections map step; the practice, download and result paths read
     * its id and teacher.
     */
    private FeaturedContest featuredContest;
    private ContestSong featuredContestSong;

    FeaturedContestSongPracticePresenter(final FeaturedContestSongPracticeContract.View view,
                                         final FeaturedContestSongPracticeContract.Interactor interactor,
                                         final BaseSchedulerProvider scheduler) {
        super(view, interactor, scheduler);
        tsmMediaPlayer = getInteractor().getMediaPlayer();
        // Every bus event of any type is passed to processEvent, which then ignores the ones that
        // are not player events.
        getBus().register(this, Object.class, this::processEvent);
    }

    @Override
    public void loadResult(int requestId, int statusCode, Intent resultIntent) {
        super.loadResult(requestId, statusCode, resultIntent);
        // Only OK and CANCELED results are handled; any other status code does nothing beyond the
        // base class handling.
        switch (statusCode) {
            case Activity.RESULT_OK:
                if (requestId == REQ_PRACTICE_SONG) {
                    // A missing result intent ends handling without touching skiSongInfo or the
                    // view.
                    if (resultIntent == null) return;

                    AttemptInfo attemptInfo = null;

                    AttemptInfoMetaDataBuilder resultMetaData = new AttemptInfoMetaDataBuilder();
                    SKIResult skiResult = new SKIResult(requestId, statusCode, resultIntent);
                    // The expiry warning is copied from the SKI result onto skiSongInfo whichever
                    // result code follows.
                    skiSongInfo.setContentExpiryWarning(skiResult.isContentExpiryWarning());

                    // Defaults used if a handled case leaves them unchanged; every handled case
                    // sets both explicitly.
                    boolean headPhoneConnected = false, singingCompleted = true;
                    // Code 0 parses the full result, stores the three scores and builds an
                    // AttemptInfo; codes 1, 4 and 5 carry only metadata; code 15 shows a
                    // permission message and stops; any other code returns with no result screen.
                    switch (skiResult.getSkiResultCode()) {
                        case 5:
                            headPhoneConnected = false;
                            singingCompleted = false;
                            break;
                        case 0:
                            // Parse complete Result data
                            skiResult.parseCompleteResult();

                            // Set Score Data
                            skiSongInfo.setTotalScore(skiResult.getTotalScore());
                            skiSongInfo.setTuneScore(skiResult.getTuneScore());
                            skiSongInfo.setTimingScore(skiResult.getTimingScore());

                            skiSongInfo.setSaveScore(true);
                            headPhoneConnected = true;
                            singingCompleted = true;

                            // The user mix file is located by the attempt id that startSKI
                            // generated for this launch.
                            FilePathUtilsMvpWrapper filePathWrapper = getInteractor().getFilePathUtilsMvpWrapper();
                            attemptInfo = new AttemptInfo(
                                    filePathWrapper.getUserMixFile(skiSongInfo.getAttemptId()).getAbsolutePath(),
                                    skiSongInfo.getTotalScore(),
                                    skiSongInfo.getTuneScore(),
                                    skiSongInfo.getTimingScore(),
                                    1,
                                    50);
                            break;
                        case 1:
                        case 4:
                            headPhoneConnected = true;
                            singingCompleted = false;
                            break;
                        case 15:
                            startActionWhenViewIsReady(() -> getView().showSystemMessage("Required permissions unavailable or denied."));
                            return;
                        default:
                            return;
                    }

                    // Setting Meta Data
                    resultMetaData.setHeadPhoneConnected(headPhoneConnected);
                    resultMetaData.setSingingCompleted(singingCompleted);
                    // The error text comes from the SKI result code, so it is set even on the
                    // successful case.
                    resultMetaData.setErrMsg(SKIErrorMessages.getErrorDescription(skiResult.getSkiResultCode()));
                    // Reads the teacher from featuredContest, which is why the contest must
                    // already be loaded when a result arrives.
                    resultMetaData.setTeacherProfileUrl(featuredContest.getTeacher().getProfileImageUrl());

                    // Show practice result with metaData and attemptInfo
                    getView().showPracticeResultUi(resultMetaData.build(), attemptInfo);

                }
                break;
            case Activity.RESULT_CANCELED:
                // On cancel the expiry flag decides whether the cached meta and media files are
                // deleted before the practice state is dropped.
                if (requestId == REQ_PRACTICE_SONG) {
                    if (resultIntent == null) return;

                    SKIResult skiResult = new SKIResult(requestId, statusCode, resultIntent);
                    skiSongInfo.setContentExpiryWarning(skiResult.isContentExpiryWarning());
                    handleContentExpiryWarning();
                    // Cleared after handleContentExpiryWarning, which still needs its keys; the
                    // next practice click creates a fresh instance.
                    skiSongInfo = null;
                }
                break;
        }
    }

    @Override
    public void loadSongSections(int contestPosition, int songPosition) {
        // The disposable joins the composite so the base presenter can dispose it together with
        // the other subscriptions.
        getCompositeDisposable().add(
                getInteractor().getFeaturedContestSongData()
                        .map(json -> {
                            // The whole contest JSON is parsed and indexed by position; an index
                            // out of range throws inside map and reaches the error consumer below.
                            featuredContest = GsonFactory
                                    .getGsonInstance()
                                    .fromJson(json, ContestContent.class)
                                    .getContests()
                                    .get(contestPosition);

                            // The song is kept in a field because checkAndOpenSKI later reads its
                            // artists and title.
                            featuredContestSong = featuredContest.getSongs().get(songPosition);
                            List<ContestSong.Section> featuredSongSection = featuredContestSong.getSections();
                            // Sorts the section list in place in ascending order number; sections
                            // with orders 3, 1, 2 come out as 1, 2, 3.
                            Collections.sort(featuredSongSection, (section1, section2) -> (section1.getOrderNo() - section2.getOrderNo()));
                            List<PresentationModel.FeaturedSongSectionCell> songSectionCellList = new ArrayList<>();
                            // One cell per section carries its id, preview audio URL and title, in
                            // sorted order.
                            for (ContestSong.Section section : featuredSongSection) {
                                PresentationModel.FeaturedSongSectionCell featuredSongSectionCell =
                                        new PresentationModel.FeaturedSongSectionCell(
                                                section.getId(),
                                                section.getAttribute().getAudioUrl(),
                                                section.getTitle()
                                        );
                                songSectionCellList.add(featuredSongSectionCell);
                            }
                            return songSectionCellList;
                        })
                        .subscribeOn(getScheduler().io())
                        .observeOn(getScheduler().ui())
                        .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                        .subscribe(
                                songSectionCellArrayList -> {
                                    /* update UI with the song sections */
                                    getView().renderSongSectionList(songSectionCellArrayList);
                                },
                                throwable -> {
                                    /* update UI with the error */
                                    getView().handleSystemError(ErrorUtils.getErrorCode(throwable));
                                }
                        ));
    }

    @Override
    public void onClickPlayPauseIcon(String songAudioUrl, int songSectionPos) {
        // On a replay of a completed section only this block runs, so the section streams again
        // from its start.
        if (songSectionPos == lastSongPosition && hasSongCompleted) {
            // Example: section 2 finished playing, so the Completed event stopped the player;
            // tapping section 2 again lands here and streams it anew.
            tsmMediaPlayer.streamAndStartPlayer(songAudioUrl);
        } else if (songSectionPos == lastSongPosition) {
            if (tsmMediaPlayer.isPlaying()) tsmMediaPlayer.pausePlayer();
            else tsmMediaPlayer.resumePlayer();
        }
        // A different section always starts a new stream, replacing whatever was playing.
        if (songSectionPos != lastSongPosition) {
            tsmMediaPlayer.streamAndStartPlayer(songAudioUrl);
        }
        // Remembered so the next tap can tell a toggle or replay from a switch to another section.
        lastSongPosition = songSectionPos;
    }

    @Override
    public void onSongPracticeClick(String songSectionId, String songSectionTitle) {
        // Kept for the SKI title, which combines the section title with the song title.
        this.songSectionTitle = songSectionTitle;
        checkAndOpenSKI(songSectionId);
    }

    private void processEvent(Object event) {
        // A one-element array lets the map lambda hand a UI action to the subscriber, since a
        // local variable captured by a lambda cannot be reassigned.
        final Runnable[] action = {null};
        getCompositeDisposable().add(
                Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                        .map(empty -> {

                            // Flags are updated on the computation thread; the matching screen
                            // event is posted later on the ui thread when the subscriber runs
                            // action.
                            if (event instanceof BusEvents.MediaPlayerEvents.Start) {
                                hasSongCompleted = false;
                                action[0] = () -> getBus().post(new BusEvents.FeaturedContestSongPracticeEvent.OnStart(this));
                            }
                            else if (event instanceof BusEvents.MediaPlayerEvents.Pause) {
                                hasSongCompleted = false;
                                action[0] = () -> getBus().post(new BusEvents.FeaturedContestSongPracticeEvent.OnPause(this));
                            }
                            else if (event instanceof BusEvents.MediaPlayerEvents.Resume) {
                                hasSongCompleted = false;
                                action[0] = () -> getBus().post(new BusEvents.FeaturedContestSongPracticeEvent.OnResume(this));
                            }
                            else if (event instanceof BusEvents.MediaPlayerEvents.Stop) {
                                action[0] = () -> getBus().post(new BusEvents.FeaturedContestSongPracticeEvent.OnStop(this));
                            }
                            else if (event instanceof BusEvents.MediaPlayerEvents.Completed) {
                                action[0] = () -> getBus().post(new BusEvents.FeaturedContestSongPracticeEvent.OnComplete(this));
                                // The player is stopped on completion and the flag set, so the
                                // next tap on the same section restreams it instead of resuming.
                                tsmMediaPlayer.stopPlayer();
                                hasSongCompleted = true;
                            }
                            else if (event instanceof BusEvents.MediaPlayerEvents.Error) {
                                final String errMsg = getErrorMessage((BusEvents.MediaPlayerEvents.Error) event);
                                // A null message leaves action unset, so error types without text
                                // produce no visible change.
                                if (errMsg != null)
                                    action[0] = () -> getView().showSystemMessage(errMsg);
                            }
                            return empty;
                        })
                        .subscribeOn(getScheduler().computation())
                        .observeOn(getScheduler().ui())
                        .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                        .subscribe(empty -> {
                            // Runs on the ui scheduler after the valve, and only when the event
                            // matched one of the handled types.
                            if (action[0] != null) action[0].run();
                        })
        );
    }

    private String getErrorMessage(BusEvents.MediaPlayerEvents.Error errEvent) {
        // only the network error type has a message to show
        if (errEvent.getErrorType() == 2) return "No network found!";
        return null;
    }

    private void checkAndOpenSKI(String songSectionId) {
        // Each practice click starts from a fresh info object holding only the section id.
        skiSongInfo = new SKISongInfo(songSectionId);
        skiSongInfo.setArtists(featuredContestSong.getArtists());
        // Example: section title "Chorus" and song title "Anthem" give "Chorus of Anthem".
        skiSongInfo.setTitle(String.format("%s of %s", songSectionTitle, featuredContestSong.getTitle()));

        // canStartSKI also resolves the cache keys and files; if either file is missing the
        // download path runs, otherwise the cached files are checked for expiry first.
        if (!canStartSKI()) {
            prepareContentInfoForSongAndStartDownload();
            return;
        }

        checkSongContent();
    }

    /**
     * Fetches the CDN urls of the song section and starts the downloader for the meta and media
     * files that are missing; each file is given its hash for validation.
     */

    private void prepareContentInfoForSongAndStartDownload() {
        // init a progress dialog
        mvpProgressDialog = getView().getMvpProgressDialog();
        mvpProgressDialog.prepareProgressBar("Please wait....");
        mvpProgressDialog.reset();
        // Cancelling the dialog disposes toDispose, which by then holds the job assigned just
        // below.
        mvpProgressDialog.setCancelable(true, () -> dispose(toDispose));

        final String songSectionId = skiSongInfo.getSongSectionId();
        final String contestId = featuredContest.getId();

        toDispose = Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                .map(empty -> {
                    // The CDN lookup is a blocking interactor call, run here on the io scheduler.
                    CDN.Response contestSongSectionMediaMetaUrlsResponse = getInteractor().getContestSongSectionMediaMetaUrls(contestId, songSectionId);

                    List<ContentDownloaderContract.ContentInfo> contentInfoList = new ArrayList<>();
                    ContentDownloaderContract.ContentInfo contentInfo;
                    FilePathUtilsMvpWrapper filePathUtilsMvpWrapper = getInteractor().getFilePathUtilsMvpWrapper();

                    // Only files not already in the cache are queued, so after checkSongContent
                    // deletes just one stale file only that file is downloaded.
                    if (!FilePathUtils.isExist(skiSongInfo.getMetaFile())) {
                        // Downloads go to a temp file while the entry carries metaKey, the cache
                        // key prepareContentFiles assigned.
                        File metaFile = filePathUtilsMvpWrapper.createTempFile("meta", null);
                        contentInfo = new ContentDownloaderContract.ContentInfo(
                                3,
                                contestSongSectionMediaMetaUrlsResponse.getUrl().getMetaUrl(),
                                metaFile.getAbsolutePath(),
                                skiSongInfo.metaKey,
                                true,
                                true);
                        // The hash from the CDN response is attached so the downloaded file can be
                        // checked against it.
                        contentInfo.setHash(contestSongSectionMediaMetaUrlsResponse.getUrl().getMetaHash());
                        contentInfoList.add(contentInfo);
                    }

                    if (!FilePathUtils.isExist(skiSongInfo.getMediaFile())) {
                        File mediaFile = filePathUtilsMvpWrapper.createTempFile("media", null);
                        contentInfo = new ContentDownloaderContract.ContentInfo(
                                3,
                                contestSongSectionMediaMetaUrlsResponse.getUrl().getMediaUrl(),
                                mediaFile.getAbsolutePath(),
                                skiSongInfo.mediaKey,
                                true,
                                true);
                        contentInfo.setHash(contestSongSectionMediaMetaUrlsResponse.getUrl().getMediaHash());
                        contentInfoList.add(contentInfo);
                    }
                    // now create download info
                    downloadInfo = new ContentDownloaderContract.DownloadInfo(contentInfoList, true);
                    // The listener re-checks the cache and launches SKI once the downloader
                    // reports success.
                    downloadInfo.setListener(provideContentDownloaderListener());
                    // The returned value is ignored; the subscriber only needs one emission
                    // followed by completion.
                    return 1;
                })
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                .subscribe(item -> {
                        },
                        throwable -> {
                            mvpProgressDialog.dismiss();
                            getView().handleSystemError(ErrorUtils.getErrorCode(throwable));
                        },
                        () -> {
                            mvpProgressDialog.dismiss();
                            contentDownloader = getView().startDownloader(downloadInfo);
                            contentDownloader.subscribe();
                        });
    }

    private void startSKI() {
        // A new attempt id per launch lets loadResult find this attempt's user mix file.
        final String attemptId = SKILoader.getUniqueAttemptId();
        skiSongInfo.setAttemptId(attemptId);
        getView().loadSKI(SKILoader.SKIOpenMode.PRACTICE,
                REQ_PRACTICE_SONG,
                skiSongInfo.getMetaFile(),
                skiSongInfo.getMediaFile(),
                skiSongInfo.songSectionId,
                skiSongInfo.title,
                skiSongInfo.getAttemptId());
    }

    private void prepareContentFiles() {
        // Both cache keys are derived from the contest id and section id, so the same section
        // always maps to the same cached files.
        String songSectionId = skiSongInfo.getSongSectionId();
        String contestId = featuredContest.getId();

        skiSongInfo.setMetaFile(
                getInteractor().getDiskCacheManagerMvpWrapper().get(skiSongInfo.metaKey =
                        DiskCacheKeyManager
                                .getFeaturedContestSongPracticeMetadataKey(
                                        contestId,
                                        songSectionId
                                )
                )
        );
        skiSongInfo.setMediaFile(
                getInteractor().getDiskCacheManagerMvpWrapper().get(skiSongInfo.mediaKey =
                        DiskCacheKeyManager
                                .getFeaturedContestSongPracticeMediaKey(
                                        contestId,
                                        songSectionId
                                )
                )
        );
    }

    private boolean canStartSKI() {
        // Refreshes the keys and file references each time, which is why the download listener can
        // call it again after files land in the cache.
        prepareContentFiles();
        return FilePathUtils.isExist(skiSongInfo.getMetaFile()) && FilePathUtils.isExist(skiSongInfo.getMediaFile());
    }

    private ContentDownloaderContract.ContentDownloaderListener provideContentDownloaderListener() {
        return new ContentDownloaderContract.ContentDownloaderListener() {
            @Override
            public void onDownloadSuccess() {
                // Files are re-resolved from the cache after download; only when both exist is the
                // expiry recorded and SKI launched.
                if (canStartSKI()) {
                    upsertContentInfo();
                    startSKI();
                } else {
                    getView().showSystemMessage("Oops.. Something went wrong");
                }
            }

            @Override
            public void onDownloadFail(int error) {
                getView().handleSystemError(error);
            }
        };
    }

    private void dispose(Disposable disposable) {
        // toDispose is null until the first check or download job has been started.
        if (disposable != null)
            disposable.dispose();
    }

    private void handleContentExpiryWarning() {
        // Without the warning flag the cached files stay; with it both cache entries are deleted
        // and the flag is reset.
        if (!skiSongInfo.isContentExpiryWarning()) return;
        DiskCacheManagerMvpWrapper diskCacheManagerMvpWrapper = getInteractor().getDiskCacheManagerMvpWrapper();
        diskCacheManagerMvpWrapper.delete(skiSongInfo.metaKey);
        diskCacheManagerMvpWrapper.delete(skiSongInfo.mediaKey);
        skiSongInfo.setContentExpiryWarning(false);
    }

    /**
     * Holds the state of one practice flow: section id, title, artists, cache keys and files,
     * attempt id and scores; the presenter reads metaKey, mediaKey, songSectionId and title
     * directly.
     */
    private class SKISongInfo {

        private String songSectionId;
        private String title;
        private String attemptId;
        /**
         * Cache keys set by prepareContentFiles and used for file lookup, download targets, expiry
         * records and deletion.
         */
        private Key metaKey;
        private Key mediaKey;
        /**
         * Null or absent when the cache has no entry for the key; FilePathUtils.isExist decides
         * whether each must be downloaded.
         */
        private File metaFile;
        private File mediaFile;
        private ContestSong song;

        private int requestCode;
        private int lessonScore;
        private int timingScore;
        private int tuneScore;
        private int totalScore;

        private boolean isContentExpiryWarning;
        private boolean isVideoRecording;
        private boolean saveScore;
        private List<String> artists;

        SKISongInfo(String songSectionId) {
            this.songSectionId = songSectionId;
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

        String getSongSectionId() {
            return songSectionId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<String> getArtists() {
            return artists;
        }

        public void setArtists(List<String> artists) {
            this.artists = artists;
        }
    }

    private void checkSongContent() {
        // init a progress dialog
        mvpProgressDialog = getView().getMvpProgressDialog();
        mvpProgressDialog.prepareProgressBar("Please wait....");
        mvpProgressDialog.reset();
        mvpProgressDialog.setCancelable(true, () -> dispose(toDispose));

        // Checks the meta file and then the media file, emitting true when at least one was
        // deleted as stale and must be downloaded again.
        toDispose = Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                .map(empty -> {
                    String songSectionId = skiSongInfo.getSongSectionId();
                    String contestId = featuredContest.getId();
                    CDN.Response contestSongSectionMediaMetaUrlsResponse = null;
                    boolean needsUpdate = false;
                    Date now = new Date();
                    long currentTimeMilliSec = now.getTime();

                    DiskCacheManagerMvpWrapper diskCacheManagerMvpWrapper = getInteractor().getDiskCacheManagerMvpWrapper();

                    Key key = skiSongInfo.metaKey;
                    // A missing expiry record throws here, which goes to the error consumer and
                    // launches SKI with the files already cached.
                    ContentInfo contentInfo = Objects.requireNonNull(getInteractor().getContentInfo(key.convertToString()));
                    if (currentTimeMilliSec >= contentInfo.getExpiryInMilliSec()) {
                        // Expired content while offline returns false, so SKI starts with the
                        // existing files instead of blocking the user.
                        if (!getInteractor().isConnectedToNetwork()) return false;
                        // The CDN response is fetched at most once and reused by the media check
                        // below.
                        contestSongSectionMediaMetaUrlsResponse = getInteractor().getContestSongSectionMediaMetaUrls(contestId, songSectionId);
                        String localFileMd5 = FilePathUtils.calculateMD5(diskCacheManagerMvpWrapper.get(key));
                        String remoteFileMd5 = contestSongSectionMediaMetaUrlsResponse.getUrl().getMetaHash();
                        // A hash mismatch deletes the cached file and requests a download; a match
                        // extends the expiry to the end of the current day.
                        if (!remoteFileMd5.equals(localFileMd5)) {
                            diskCacheManagerMvpWrapper.delete(key);
                            needsUpdate = true;
                        }else {
                            // Example: a record that expired yesterday whose hash still matches
                            // gets today's end-of-day expiry, so it is not checked again until
                            // tomorrow.
                            contentInfo.setExpiryInMilliSec(DateUtils.getEndOfCurrentDay(now));
                            getInteractor().update(contentInfo);
                        }
                    }

                    key = skiSongInfo.mediaKey;
                    contentInfo = Objects.requireNonNull(getInteractor().getContentInfo(key.convertToString()));
                    if (currentTimeMilliSec >= contentInfo.getExpiryInMilliSec()) {
                        if (!getInteractor().isConnectedToNetwork()) return false;
                        // Fetched here only when the meta file was still current and so skipped
                        // the CDN call.
                        if (contestSongSectionMediaMetaUrlsResponse == null)
                            contestSongSectionMediaMetaUrlsResponse = getInteractor().getContestSongSectionMediaMetaUrls(contestId, songSectionId);
                        String localFileMd5 = FilePathUtils.calculateMD5(diskCacheManagerMvpWrapper.get(key));
                        String remoteFileMd5 = contestSongSectionMediaMetaUrlsResponse.getUrl().getMediaHash();
                        if (!remoteFileMd5.equals(localFileMd5)) {
                            diskCacheManagerMvpWrapper.delete(key);
                            needsUpdate = true;
                        }else {
                            contentInfo.setExpiryInMilliSec(DateUtils.getEndOfCurrentDay(now));
                            getInteractor().update(contentInfo);
                        }
                    }
                    return needsUpdate;
                })
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                .subscribe(result -> {
                            mvpProgressDialog.dismiss();
                            // true downloads the deleted files and then launches SKI through the
                            // listener; false launches SKI directly with the cached files.
                            if (result)
                                prepareContentInfoForSongAndStartDownload();
                            else startSKI();
                        },
                        throwable -> {
                            mvpProgressDialog.dismiss();
                            startSKI();
                        });
    }

    private void upsertContentInfo() {
        // Creates or refreshes the expiry records for both cache keys and writes them in one
        // upsert call.
        List<ContentInfo> contentInfos = new ArrayList<>();
        String key = skiSongInfo.metaKey.convertToString();
        // Both records share the same end-of-today expiry, so both files are checked again
        // together after that time.
        long expiryInMilli = DateUtils.getEndOfCurrentDay(new Date());
        ContentInfo contentInfo = getInteractor().getContentInfo(key);
        // An absent record means the file was never recorded before, so a new one is built; an
        // existing one only gets the new expiry.
        if (contentInfo == null) contentInfo = new ContentInfo(key, expiryInMilli);
        else contentInfo.setExpiryInMilliSec(expiryInMilli);
        contentInfos.add(contentInfo);

        key = skiSongInfo.mediaKey.convertToString();
        contentInfo = getInteractor().getContentInfo(key);
        if (contentInfo == null) contentInfo = new ContentInfo(key, expiryInMilli);
        else contentInfo.setExpiryInMilliSec(expiryInMilli);
        contentInfos.add(contentInfo);

        getInteractor().upsert(contentInfos);
    }

}
