/*
 * Drives the audition song picker screen. It parses the audition JSON from the interactor into
 * display rows, previews songs through a shared media player, and opens the singing screen for a
 * chosen song once that song's metadata and media files are cached and current. Selecting a song
 * runs checkAndOpenSKI, then either a download through a content downloader or an expiry check
 * against CDN hashes, then startSKI. The result returns through loadResult under request code 900.
 * The audition field and the per-attempt SKISongInfo are shared state read by those steps, so
 * songs must be loaded before one is selected.
 */
package com.valdara.tsm.audition.selectAuditionSong;

import android.app.Activity;
import android.content.Intent;

import com.valdara.tsm.audition.auditionResult.AttemptInfo;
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
import com.valdara.tsm.data.network.model.Audition;
import com.valdara.tsm.data.network.model.AuditionContent;
import com.valdara.tsm.data.network.model.CDN;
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
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class SelectAuditionSongPresenter extends
        BaseMvpNavigationDrawerPresenter<SelectAuditionSongContract.View, SelectAuditionSongContract.Interactor> implements SelectAuditionSongContract.Presenter {


    private static final String TAG_LOG = "SelAudSongPresenter";
    /**
     * Request code passed with the singing screen launch in startSKI; loadResult acts only on
     * results carrying this code.
     */
    private static final int REQ_AUDITION_TEST_SONG = 900;


    /**
     * Progress dialog shared by the download preparation and the content check; each of them
     * fetches it again from the view before use.
     */
    private AndroidFrameworkUtils.MvpProgressDialog mvpProgressDialog;
    /**
     * Built on the io thread during download preparation and read later in the completion callback
     * on the UI thread to start the downloader.
     */
    private ContentDownloaderContract.DownloadInfo downloadInfo;
    /**
     * Stays null until the first download starts. After that, subscribe, unsubscribe and destroy
     * are forwarded to it.
     */
    private ContentDownloaderContract.Presenter contentDownloader;
    /**
     * State for the song attempt in progress, created on each selection. It is set to null after a
     * cancel, continue or submit, and ContestTestEvent handling does nothing while it is null.
     */
    private SKISongInfo skiSongInfo;
    /**
     * Row of the last play/pause tap; -1 means nothing has been previewed yet, so the first tap on
     * any row starts a stream.
     */
    private int lastSongPosition = -1;
    /**
     * Audition index given to loadAuditionSongs; it is copied into the AttemptInfo built after a
     * completed test.
     */
    private int auditionPosition;
    private AbstractTSMMediaPlayer tsmMediaPlayer;
    /**
     * Set when the player reports completion and cleared on start, pause or resume, so a tap on
     * the finished row restarts the stream instead of resuming.
     */
    private boolean hasSongCompleted = false;
    /**
     * Holds the one in-flight download preparation or content check, so the dialog's cancel action
     * and destroy can stop it.
     */
    private Disposable toDispose;
    /**
     * Filled inside the parsing step of loadAuditionSongs; song selection, SKISongInfo
     * construction and result handling all read it.
     */
    private Audition audition;

    public SelectAuditionSongPresenter(SelectAuditionSongContract.View mvpView,
                                       SelectAuditionSongContract.Interactor mvpInteractor,
                                       BaseSchedulerProvider mvpSchedulerProvider) {
        super(mvpView, mvpInteractor, mvpSchedulerProvider);
        // Every object posted on the bus is routed to processEvent, which sorts it by type.
        getBus().register(this, Object.class, event -> processEvent(event));
        // The player is fetched once and reused for every preview, so at most one preview stream
        // is managed here.
        this.tsmMediaPlayer = getInteractor().getMediaPlayer();
    }


    @Override
    public void loadAuditionSongs(int position) {
        this.auditionPosition = position;
        // The JSON is parsed on the io scheduler. The valve holds the finished rows until the view
        // is subscribed, and rendering then happens on the UI scheduler.
        getCompositeDisposable().add(getInteractor().getAuditionSongData()
                .map(new Function<String, List<PresentationModel.AuditionSongCell>>() {
                    @Override
                    public List<PresentationModel.AuditionSongCell> apply(String json) throws Exception {
                        AuditionContent auditionContent = GsonFactory.getGsonInstance().fromJson(json, AuditionContent.class);
                        // Stores the chosen audition as a side effect of parsing. A position
                        // outside the audition list throws here and reaches the error consumer
                        // instead of rendering.
                        audition = auditionContent.getAuditions().get(position);
                        List<PresentationModel.AuditionSongCell> cells = new ArrayList<>();
                        // One cell per song, in list order, so a cell's index equals the song
                        // position later used by onSongSelected and SKISongInfo.
                        for (ContestSong song : audition.getSongs()) {
                            // Artists and genres are joined with commas into a single display
                            // string each.
                            String artistName = StringUtils.stringify(",", song.getArtists());
                            String genresName = StringUtils.stringify(",", song.getGenres());
                            cells.add(new PresentationModel.AuditionSongCell(
                                    song.getTitle(),
                                    artistName,
                                    genresName,
                                    song.getDifficulty(),
                                    song.getPreviewUrl(),
                                    song.getThumbnailUrl()
                            ));
                        }
                        return cells;
                    }
                }).compose(FlowableTransformers.valve(getValve(), isViewSubscribed())).subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui()).subscribe(new Consumer<List<PresentationModel.AuditionSongCell>>() {
                    @Override
                    public void accept(List<PresentationModel.AuditionSongCell> auditionSongCells) throws Exception {
                        getView().renderAuditionSongList(auditionSongCells);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // Any failure in fetching or parsing is reduced to an error code for the
                        // view.
                        getView().handleSystemError(ErrorUtils.getErrorCode(e));
                    }
                }));
    }


    @Override
    public void onClickPlayPauseIcon(String url, int songPosition) {

        // Tapping the same row after a completion restarts the stream. Tapping the same row
        // otherwise pauses or resumes. A different row always starts a
        // new stream.
        if (songPosition == this.lastSongPosition && hasSongCompleted) {
            tsmMediaPlayer.streamAndStartPlayer(url);
        } else if (songPosition == this.lastSongPosition) {
            if (tsmMediaPlayer.isPlaying()) {
                tsmMediaPlayer.pausePlayer();
            } else {
                tsmMediaPlayer.resumePlayer();
            }
        }

        // Kept apart from the branches above so that tapping a new row, e.g. row 2 after row 0,
        // always streams the new URL, whatever the player state.
        if (songPosition != this.lastSongPosition) {
            tsmMediaPlayer.streamAndStartPlayer(url);
        }
        // Recorded after every tap, so the next tap on the same row pauses, resumes or restarts as
        // decided above.
        this.lastSongPosition = songPosition;
    }


    @Override
    public void onSongSelected(int songPosition) {
        // Selection does not stop the preview player; it only starts the cache check and launch
        // sequence for that row.
        checkAndOpenSKI(songPosition);

    }

    @Override
    public boolean isMediaPlaying() {
        return tsmMediaPlayer.isPlaying();
    }

    @Override
    public void subscribe() {
        // The downloader exists only after a download has started, hence the null checks here and
        // in unsubscribe and destroy.
        if (contentDownloader != null) contentDownloader.subscribe();
        super.subscribe();

    }

    @Override
    public void unsubscribe() {
        if (contentDownloader != null) contentDownloader.unsubscribe();
        super.unsubscribe();
    }

    @Override
    public void destroy() {
        if (contentDownloader != null) contentDownloader.destroy();
        // Stops any pending download preparation or content check before the base presenter tears
        // down.
        dispose(toDispose);
        super.destroy();
    }

    @Override
    public void loadResult(int requestCode, int resultCode, Intent data) {
        super.loadResult(requestCode, resultCode, data);
        // Only RESULT_OK and RESULT_CANCELED are handled. Any other result code, or any other
        // request code, falls through with no effect.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case REQ_AUDITION_TEST_SONG:
                        // A result without an intent carries nothing to parse, so it is dropped,
                        // and skiSongInfo stays as it was.
                        if (data == null) return;
                        boolean singingCompleted = false;
                        boolean headPhoneConnected = false;
                        AttemptInfo attemptInfo = null;

                        AttemptInfoMetaDataBuilder builder = new AttemptInfoMetaDataBuilder();
                        // Assumes skiSongInfo is still set from the selection that launched the
                        // singing screen; the expiry flag is stored now and acted on later when
                        // the user continues or submits.
                        SKIResult skiResult = new SKIResult(requestCode, resultCode, data);
                        skiSongInfo.setContentExpiryWarning(skiResult.isContentExpiryWarning());

                        // Result code 0 is the only case that copies scores and builds an
                        // AttemptInfo. Codes 1 and 4 only mark the headphone flag, and 5 leaves
                        // both flags false. Each of these leaves attemptInfo null for the result
                        // screen.
                        switch (skiResult.getSkiResultCode()) {
                            case 0:
                                singingCompleted = true;
                                headPhoneConnected = true;
                                skiResult.parseCompleteResult();
                                skiSongInfo.setVideoRecording(skiResult.isVideoRecording());
                                skiSongInfo.setTotalScore(skiResult.getTotalScore());
                                skiSongInfo.setTuneScore(skiResult.getTuneScore());
                                skiSongInfo.setTimingScore(skiResult.getTimingScore());
                                skiSongInfo.setLessonScore(skiResult.getLessonScore());
                                // Marks the scores for saving; the scores stay on skiSongInfo
                                // until it is cleared by continue or submit.
                                skiSongInfo.setSaveScore(true);

                                FilePathUtilsMvpWrapper filePathUtilsMvpWrapper = getInteractor().getFilePathUtilsMvpWrapper();
                                String rawRecordingPath = filePathUtilsMvpWrapper.getRawRecordingFile().getAbsolutePath();
                                String metaDataPath = filePathUtilsMvpWrapper.getOrCreateUserMetadataFile().getAbsolutePath();
                                // The mixed recording file is located by the attempt id created in
                                // startSKI, so it matches the attempt that just finished.
                                File mixedFile = filePathUtilsMvpWrapper.getUserMixFile(skiSongInfo.getAttemptId());
                                attemptInfo = new AttemptInfo(auditionPosition, skiSongInfo.getSongPosition(),
                                        mixedFile.getAbsolutePath(),
                                        metaDataPath, rawRecordingPath,
                                        skiSongInfo.getTotalScore(),
                                        skiSongInfo.isVideoRecording(),
                                        skiSongInfo.getTuneScore(),
                                        skiSongInfo.getTimingScore(),
                                        skiResult.getReviewData(),
                                        skiResult.getSongDuration(),
                                        skiResult.getTotalRecordingDuration(),
                                        skiResult.getSingableRecordingDuration());
                                break;
                            case 1:
                            case 4:
                                headPhoneConnected = true;
                                break;
                            case 5:
                                break;
                            case 15:
                                // The permission message is deferred until the view is ready, and
                                // the method returns without showing the result screen.
                                startActionWhenViewIsReady(new Runnable() {
                                    @Override
                                    public void run() {
                                        getView().showSystemMessage("Required permissions unavailable or denied.");
                                    }
                                });
                                return;
                            default:
                                // Any code not listed above ends handling silently: no result
                                // screen and no cleanup.
                                return;
                        }
                        builder.setHeadPhoneConnected(headPhoneConnected);
                        builder.setSingingCompleted(singingCompleted);
                        // The error description is looked up for every handled code, including 0.
                        builder.setErrMsg(SKIErrorMessages.getErrorDescription(skiResult.getSkiResultCode()));
                        // Requires the audition loaded by loadAuditionSongs, since the teacher
                        // image comes from it.
                        builder.setTeacherProfileUrl(audition.getTeacher().getProfileImageUrl());

                        getView().showAuditionTestResultUI(builder.build(), attemptInfo);
                        break;
                }
                break;

            case Activity.RESULT_CANCELED:
                switch (requestCode) {
                    case REQ_AUDITION_TEST_SONG:
                        if (data == null) return;
                        SKIResult skiResult = new SKIResult(requestCode, resultCode, data);
                        // On cancel there is no score to show: cache entries flagged as expiring
                        // are removed right away, and the attempt state is dropped.
                        skiSongInfo.setContentExpiryWarning(skiResult.isContentExpiryWarning());
                        handleContentExpiryWarning();
                        skiSongInfo = null;
                        break;
                }
                break;
        }
    }

    /**
     * Each selection replaces any earlier attempt state. If either cached file is missing the song
     * is downloaded first; otherwise the cached copies are checked for expiry.
     */
    private void checkAndOpenSKI(int songPosition) {
        skiSongInfo = new SKISongInfo(songPosition);
        if (!canStartSKI()) {
            prepareContentInfoForSongAndStartDownload();
        } else {
            checkSongContent();
        }
    }

    /**
     * Reads the cache again on every call, so it also reflects files stored by a finished
     * download. It returns true only when both the metadata and media files exist.
     */
    private boolean canStartSKI() {
        prepareContentFiles();
        return FilePathUtils.isExist(skiSongInfo.getMetaFile()) &&
                FilePathUtils.isExist(skiSongInfo.getMediaFile());
    }

    /**
     * Both cache keys are built from the audition id and the song id, and they are kept on
     * skiSongInfo for later expiry checks, deletes and content-info updates.
     */
    private void prepareContentFiles() {
        ContestSong song = skiSongInfo.getSong();
        String songId = song.getId();
        String contestId = audition.getId();
        skiSongInfo.metaKey = DiskCacheKeyManager.getAuditionSongMetadataKey(contestId, songId);
        File metaFile = getInteractor().getDiskCacheManagerMvpWrapper().get(skiSongInfo.metaKey);
        skiSongInfo.setMetaFile(metaFile);
        skiSongInfo.mediaKey = DiskCacheKeyManager.getAuditionSongMediaKey(contestId, songId);
        File mediaFile = getInteractor().getDiskCacheManagerMvpWrapper().get(skiSongInfo.mediaKey);
        skiSongInfo.setMediaFile(mediaFile);
    }

    private void prepareContentInfoForSongAndStartDownload() {
        this.mvpProgressDialog = getView().getMvpProgressDialog();
        mvpProgressDialog.prepareProgressBar("Please wait....");
        mvpProgressDialog.reset();
        // Cancelling the dialog disposes the preparation stream below, so the downloader is never
        // started.
        mvpProgressDialog.setCancelable(true, () -> dispose(toDispose));
        ContestSong song = skiSongInfo.getSong();
        String songId = song.getId();
        String contestId = audition.getId();
        toDispose = Flowable
                .just(AppConstants.EMPTY_FLOWABLE_ITEM)
                .map(new Function<Object, Integer>() {
                    @Override
                    public Integer apply(Object o) throws Exception {
                        // The CDN lookup runs on the io scheduler because it goes to the network;
                        // a failure here reaches the error consumer, which closes the dialog.
                        CDN.Response.Url metaUrl = getInteractor()
                                .getAuditionSongMediaMetaUrls(contestId, songId)
                                .getUrl();
                        List<ContentDownloaderContract.ContentInfo> contentInfos = new ArrayList<>();
                        FilePathUtilsMvpWrapper filePathUtils = getInteractor().getFilePathUtilsMvpWrapper();
                        // Only missing files are queued. For example, with metadata cached and
                        // media absent, the list holds just the media entry. Each entry downloads
                        // into a new temp file paired with its cache key.
                        if (!FilePathUtils.isExist(skiSongInfo.getMetaFile())) {
                            File metaFile = filePathUtils.createTempFile("meta", null);
                            ContentDownloaderContract.ContentInfo contentInfo = new
                                    ContentDownloaderContract.ContentInfo(
                                    3,
                                    metaUrl.getMetaUrl(),
                                    metaFile.getAbsolutePath(),
                                    skiSongInfo.metaKey,
                                    true,
                                    true
                            );
                            // The expected hash comes from the same CDN response as the URL, so
                            // each download can be checked against it.
                            contentInfo.setHash(metaUrl.getMetaHash());
                            contentInfos.add(contentInfo);
                        }

                        if (!FilePathUtils.isExist(skiSongInfo.getMediaFile())) {
                            File mediaFile = filePathUtils.createTempFile("media", null);
                            ContentDownloaderContract.ContentInfo contentInfo = new
                                    ContentDownloaderContract.ContentInfo(
                                    3,
                                    metaUrl.getMediaUrl(),
                                    mediaFile.getAbsolutePath(),
                                    skiSongInfo.mediaKey,
                                    true,
                                    true
                            );
                            contentInfo.setHash(metaUrl.getMediaHash());
                            contentInfos.add(contentInfo);
                        }
                        downloadInfo = new ContentDownloaderContract.DownloadInfo(contentInfos, true);
                        downloadInfo.setListener(provideContentDownloaderListener());
                        // The returned value is ignored; the work is done through the downloadInfo
                        // field, and the completion callback uses it.
                        return 1;
                    }
                })
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .compose(FlowableTransformers.<Integer>valve(getValve(), isViewSubscribed()))
                .subscribe(new Consumer<Integer>() {
                               // Nothing happens per item; the downloader is started only on
                               // completion, once downloadInfo is ready.
                               @Override
                               public void accept(Integer responseCode) throws Exception {

                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   mvpProgressDialog.dismiss();
                                   getView().handleSystemError(ErrorUtils.getErrorCode(throwable));
                               }
                           }, new Action() {
                               @Override
                               public void run() throws Exception {
                                   mvpProgressDialog.dismiss();
                                   // The view creates the downloader, and it is subscribed at once
                                   // because the lifecycle forwarding in subscribe only applies to
                                   // later calls.
                                   contentDownloader = getView().startDownloader(downloadInfo);
                                   contentDownloader.subscribe();
                               }
                           }
                );

    }

    private void dispose(Disposable toDispose) {
        if (toDispose != null) toDispose.dispose();
    }


    /**
     * Success does not trust the downloader alone: canStartSKI re-reads the cache, and the singing
     * screen opens only if both files are now present.
     */
    private ContentDownloaderContract.ContentDownloaderListener provideContentDownloaderListener() {
        return new ContentDownloaderContract.ContentDownloaderListener() {
            @Override
            public void onDownloadSuccess() {
                if (canStartSKI()) {
                    // Sets fresh expiry records for both files before launch, so the next
                    // selection passes the expiry check until the end of today.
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
        // Each launch gets a new attempt id; loadResult later uses it to find this attempt's mixed
        // recording file.
        String attemptId = SKILoader.getUniqueAttemptId();
        skiSongInfo.setAttemptId(attemptId);
        ContestSong song = skiSongInfo.getSong();
        int recordMode;
        // Video maps to 1, Audio to 2 and Both to 3; any other media type falls back to 0.
        switch (audition.getMediaType()) {
            case Video:
                recordMode = 1;
                break;
            case Audio:
                recordMode = 2;
                break;
            case Both:
                recordMode = 3;
                break;
            default:
                recordMode = 0;
        }
        getView().loadSKI(SKILoader.SKIOpenMode.CONTEST, REQ_AUDITION_TEST_SONG,
                skiSongInfo.getMetaFile(),
                skiSongInfo.getMediaFile(),
                song.getId(),
                song.getTitle(),
                skiSongInfo.getAttemptId(),
                recordMode);
    }

    /**
     * Requires skiSongInfo to be set. When the flag is raised, both cache entries are deleted so
     * the next selection of this song downloads fresh copies. The flag is then cleared so the
     * delete happens once.
     */
    private void handleContentExpiryWarning() {
        if (!skiSongInfo.isContentExpiryWarning()) return;
        DiskCacheManagerMvpWrapper cacheManager = getInteractor().getDiskCacheManagerMvpWrapper();
        cacheManager.delete(skiSongInfo.metaKey);
        cacheManager.delete(skiSongInfo.mediaKey);
        skiSongInfo.setContentExpiryWarning(false);
    }

    /**
     * The song position is read when the runnable runs, not when retry is requested, and the whole
     * selection sequence (cache check, optional download, launch) repeats for it.
     */
    private void handleRetry() {
        startActionWhenViewIsReady(new Runnable() {
            @Override
            public void run() {
                checkAndOpenSKI(skiSongInfo.getSongPosition());
            }
        });
    }

    /**
     * Ends the attempt: expiring content is purged, then the attempt state is dropped.
     */
    private void handleContinue() {
        handleContentExpiryWarning();
        skiSongInfo = null;

    }

    /**
     * Submit takes the same cleanup path as continue.
     */
    private void handleSubmit() {
        handleContinue();
        skiSongInfo = null;
    }

    /**
     * Bus events are classified on the UI thread. Any UI-side effect is stored in the one-element
     * array, because the anonymous classes can only capture an effectively final holder. It runs
     * later in the UI consumer, and the valve holds it until the view is subscribed.
     */
    private void processEvent(Object event) {
        // UI effects go through this holder, while state changes such as the completion flag,
        // stopping the player and continue/retry/submit handling happen in the map step itself.
        final Runnable[] postEvent = {null};
        getCompositeDisposable().add(Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object o) throws Exception {
                        if (event instanceof BusEvents.MediaPlayerEvents.Start) {
                            hasSongCompleted = false;
                            postEvent[0] = new Runnable() {
                                @Override
                                public void run() {
                                    getBus().post(new BusEvents.AuditionSongSelectionEvent.OnStart(SelectAuditionSongPresenter.this));
                                }
                            };
                        } else if (event instanceof BusEvents.MediaPlayerEvents.Pause) {
                            hasSongCompleted = false;
                            postEvent[0] = new Runnable() {
                                @Override
                                public void run() {
                                    getBus().post(new BusEvents.AuditionSongSelectionEvent.OnPause(SelectAuditionSongPresenter.this));
                                }
                            };
                        } else if (event instanceof BusEvents.MediaPlayerEvents.Resume) {
                            hasSongCompleted = false;
                            postEvent[0] = new Runnable() {
                                @Override
                                public void run() {
                                    getBus().post(new BusEvents.AuditionSongSelectionEvent.OnResume(SelectAuditionSongPresenter.this));
                                }
                            };
                        } else if (event instanceof BusEvents.MediaPlayerEvents.Stop) {
                            postEvent[0] = new Runnable() {
                                @Override
                                public void run() {
                                    getBus().post(new BusEvents.AuditionSongSelectionEvent.OnStop(SelectAuditionSongPresenter.this));
                                }
                            };
                        } else if (event instanceof BusEvents.MediaPlayerEvents.Completed) {
                            postEvent[0] = new Runnable() {
                                @Override
                                public void run() {
                                    getBus().post(new BusEvents.AuditionSongSelectionEvent.OnComplete(SelectAuditionSongPresenter.this));
                                }
                            };
                            // The player is stopped on completion, so the next tap on the same row
                            // streams the song again instead of resuming.
                            tsmMediaPlayer.stopPlayer();
                            hasSongCompleted = true;
                        } else if (event instanceof BusEvents.MediaPlayerEvents.Error) {
                            final String message;
                            switch (((BusEvents.MediaPlayerEvents.Error) event).getErrorType()) {
                                // Only error type 2 produces a user-facing message; other error
                                // types are dropped without a UI effect.
                                case 2:
                                    message = "No network found!";
                                    break;
                                default:
                                    message = null;
                                    break;
                            }
                            if (message != null) {
                                postEvent[0] = new Runnable() {
                                    @Override
                                    public void run() {
                                        getView().showSystemMessage(message);
                                    }
                                };
                            }
                        } else if (event instanceof BusEvents.ContestTestEvent) {
                            // Test responses arriving with no attempt in progress are ignored.
                            // Response types other than 1, 2 and 3 are ignored as well.
                            if (skiSongInfo == null) return o;
                            BusEvents.ContestTestEvent testEvent = (BusEvents.ContestTestEvent) event;
                            switch (testEvent.getResponseType()) {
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
                        return o;
                    }
                })
                .subscribeOn(getScheduler().ui())
                .observeOn(getScheduler().ui())
                .compose(FlowableTransformers.<Object>valve(getValve(), isViewSubscribed()))
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object o) throws Exception {
                                   if (postEvent[0] != null) {
                                       postEvent[0].run();
                                   }
                               }
                           }

                ));

    }

    // Revalidates expired cached content against the CDN hashes; emits true when a re-download is needed.
    private void checkSongContent() {
        // Uses the same dialog and cancel wiring as download preparation; cancelling disposes this
        // check and nothing is launched.
        this.mvpProgressDialog = getView().getMvpProgressDialog();
        mvpProgressDialog.prepareProgressBar("Please wait....");
        mvpProgressDialog.reset();
        mvpProgressDialog.setCancelable(true, () -> dispose(toDispose));

        toDispose = Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                .map(new Function<Object, Boolean>() {
                    @Override
                    public Boolean apply(Object o) throws Exception {
                        String songId = skiSongInfo.getSong().getId();
                        String contestId = audition.getId();
                        Date currentTime = new Date();
                        long currentTimeInMilli = currentTime.getTime();
                        boolean needsDownload = false;

                        DiskCacheManagerMvpWrapper diskCacheManager = getInteractor().getDiskCacheManagerMvpWrapper();

                        Key key = skiSongInfo.metaKey;
                        // A missing content-info record throws here, which sends the stream to the
                        // error consumer, and that consumer still launches with the cached files.
                        ContentInfo contentInfo = Objects.requireNonNull(getInteractor().getContentInfo(key.convertToString()));
                        long contentExpiry = contentInfo.getExpiryInMilliSec();
                        CDN.Response metaUrl = null;
                        // Content counts as expired once the current time reaches its stored
                        // expiry. Only expired content is checked against the network.
                        if (currentTimeInMilli >= contentExpiry) {
                            if (!getInteractor().isConnectedToNetwork()) {
                                // Offline with expired content, the check gives up and reports no
                                // download, so the cached files are used as they are.
                                return false;
                            }
                            // The CDN response is stored so that the media check below can reuse
                            // it instead of fetching again.
                            metaUrl = getInteractor()
                                    .getAuditionSongMediaMetaUrls(contestId, songId);
                            String metaHash = metaUrl.getUrl().getMetaHash();
                            if (metaHash.equals(FilePathUtils.calculateMD5(diskCacheManager.get(key)))) {
                                // A matching hash keeps the file and pushes its expiry to the end
                                // of the current day. A mismatch deletes the cache entry and
                                // forces a download.
                                contentInfo.setExpiryInMilliSec(DateUtils.getEndOfCurrentDay(currentTime));
                                getInteractor().update(contentInfo);
                            } else {
                                needsDownload = true;
                                diskCacheManager.delete(key);
                            }

                        }

                        key = skiSongInfo.mediaKey;
                        contentInfo = Objects.requireNonNull(getInteractor().getContentInfo(key.convertToString()));
                        contentExpiry = contentInfo.getExpiryInMilliSec();

                        // For example, if the metadata was still valid but the media has expired
                        // and its hash differs, the media entry is deleted and the result is true.
                        if (currentTimeInMilli >= contentExpiry) {
                            if (!getInteractor().isConnectedToNetwork()) {
                                return false;
                            }
                            if (metaUrl == null) {
                                metaUrl = getInteractor()
                                        .getAuditionSongMediaMetaUrls(contestId, songId);
                            }
                            String metaHash = metaUrl.getUrl().getMediaHash();
                            if (metaHash.equals(FilePathUtils.calculateMD5(diskCacheManager.get(key)))) {
                                contentInfo.setExpiryInMilliSec(DateUtils.getEndOfCurrentDay(currentTime));
                                getInteractor().update(contentInfo);
                            } else {
                                diskCacheManager.delete(key);
                                needsDownload = true;
                            }

                        }
                        return needsDownload;
                    }
                })
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .compose(FlowableTransformers.<Boolean>valve(getValve(), isViewSubscribed()))
                .subscribe(new Consumer<Boolean>() {
                               @Override
                               public void accept(Boolean needsDownload) throws Exception {
                                   // True goes back through download preparation, which queues
                                   // only the files no longer present; false launches with the
                                   // cached files.
                                   mvpProgressDialog.dismiss();
                                   if (needsDownload) {
                                       prepareContentInfoForSongAndStartDownload();
                                   } else {
                                       startSKI();
                                   }
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   mvpProgressDialog.dismiss();
                                   // Errors during the check do not block the user: the singing
                                   // screen opens with whatever is cached.
                                   startSKI();
                               }
                           }

                );

    }

    /**
     * Both entries get the same expiry, the end of the current day. Missing records are created,
     * existing ones updated, and both are written in one upsert call.
     */
    private void upsertContentInfo() {
        Date currentDate = new Date();
        List<ContentInfo> updateList = new ArrayList<>();
        Key metaDataKey = skiSongInfo.metaKey;
        String key = metaDataKey.convertToString();
        long nextDay = DateUtils.getEndOfCurrentDay(currentDate);
        ContentInfo contentInfo = getInteractor().getContentInfo(key);
        if (contentInfo == null) {
            contentInfo = new ContentInfo(key, nextDay);
        } else {
            contentInfo.setExpiryInMilliSec(nextDay);
        }
        updateList.add(contentInfo);
        key = skiSongInfo.mediaKey.convertToString();
        contentInfo = getInteractor().getContentInfo(key);
        if (contentInfo == null) {
            contentInfo = new ContentInfo(key, nextDay);
        } else {
            contentInfo.setExpiryInMilliSec(nextDay);
        }
        updateList.add(contentInfo);

        getInteractor().upsert(updateList);
    }


    /**
     * Per-attempt state for one selected song: its cached files and keys, attempt id, expiry flag
     * and scores. As an inner class, it reads the outer audition in its constructor.
     */
    private class SKISongInfo {
        private File mediaFile;
        private File metaFile;
        private boolean isContentExpiryWarning;
        private boolean isVideoRecording;
        private boolean saveScore;
        private int requestCode;
        private Key metaKey, mediaKey;
        private String attemptId;
        private int tuneScore, timingScore, lessonScore, totalScore, songPosition;
        private ContestSong song;

        SKISongInfo(int songPosition) {
            this.songPosition = songPosition;
            // The position indexes the audition's song list directly, so it must match the row
            // order rendered by loadAuditionSongs.
            this.song = audition.getSongs().get(songPosition);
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

        int getSongPosition() {
            return songPosition;
        }
    }
}
