/*
 * Runs the screen that lists the practice sections of one user song and lets the user preview
 * their audio or launch a practice session for one of them. loadSongPractices reads the practices
 * on the io thread, sorts them, builds the list cells, picks the row to highlight and shows the
 * teacher message. Tapping a row creates a SKISongPracticeInfo that follows the attempt from start
 * to finish. The presenter first makes sure the meta and media files are cached and still match
 * the server hashes, downloading them if not, and then asks the view to load the SKI. loadResult
 * shows the result screen, and the continue or retry answer arrives on the bus and saves a Score.
 * Audio preview goes through one shared media player, with the nested adapter presenter and this
 * class exchanging bus events about it.
 */
package com.valdara.tsm.songPractice;

import android.content.Intent;
import android.text.TextUtils;

import com.valdara.tsm.base.AbstractTSMMediaPlayer;
import com.valdara.tsm.base.AttemptInfoMetaDataBuilder;
import com.valdara.tsm.base.DiskCacheManagerMvpWrapper;
import com.valdara.tsm.base.SKIErrorMessages;
import com.valdara.tsm.base.SKIResult;
import com.valdara.tsm.contentDownloader.ContentDownloaderContract;
import com.valdara.tsm.data.cache.DiskCacheKeyManager;
import com.valdara.tsm.data.cache.Key;
import com.valdara.tsm.data.db.model.ContentInfo;
import com.valdara.tsm.data.db.model.Curriculum;
import com.valdara.tsm.data.db.model.Level;
import com.valdara.tsm.data.db.model.Score;
import com.valdara.tsm.data.db.model.Song;
import com.valdara.tsm.data.db.model.SongPractice;
import com.valdara.tsm.data.db.model.SongScoringInfo;
import com.valdara.tsm.data.db.model.Teacher;
import com.valdara.tsm.data.db.model.UserConfig;
import com.valdara.tsm.data.db.model.UserSong;
import com.valdara.tsm.data.db.model.UserSongPractice;
import com.valdara.tsm.data.network.model.CDN;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerPresenter;
import com.valdara.tsm.resultPractice.AttemptInfo;
import com.valdara.tsm.utils.AppConstants;
import com.valdara.tsm.utils.BusEvents;
import com.valdara.tsm.utils.DateUtils;
import com.valdara.tsm.utils.ErrorUtils;
import com.valdara.tsm.utils.FilePathUtils;
import com.valdara.tsm.utils.FilePathUtilsMvpWrapper;
import com.valdara.tsm.utils.SKILoader;
import com.valdara.tsm.utils.schedulers.BaseSchedulerProvider;
import com.valdara.tsm.utils.teacherMessage.TeacherMessage;

import hu.akarnokd.rxjava2.operators.FlowableTransformers;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class SongPracticePresenter<V extends SongPracticeContract.View, I extends SongPracticeContract.Interactor>
        extends BaseMvpNavigationDrawerPresenter<SongPracticeContract.View,SongPracticeContract.Interactor>
        implements SongPracticeContract.Presenter<SongPracticeContract.View,SongPracticeContract.Interactor> {

    private static final String TAG_LOG = SongPracticePresenter.class.getSimpleName();
    /**
     * Taken from the interactor once in the constructor and shared by preview playback, the
     * progress poller and the bus event handlers.
     */
    private AbstractTSMMediaPlayer tsmMediaPlayer;
    /**
     * Rebuilt by preparePracticeCells on every non-empty load and handed to the view together with
     * highLightCellPosition.
     */
    private List<PresentationModel.PracticeCell> practiceCells;
    /**
     * Sorted in place by preparePracticeCells before it is stored, so a cell position is also an
     * index into this list.
     */
    private List<UserSongPractice> userSongPractices;
    private Song song;
    /**
     * Index of the row to highlight, or -1 when every practice is both attempted and completed.
     */
    private int highLightCellPosition;
    private boolean isMediaPlayerViewVisible = false;
    /**
     * Set when playback completes and cleared on pause or resume, so that play/pause restarts the
     * stream instead of resuming a stopped player.
     */
    private boolean hasSongCompleted = false;
    /**
     * URL of the audio last started through a Start event, streamed again when play is pressed
     * after completion.
     */
    private String currentlyPlayedSong = null;
    private Disposable durationListener;
    /**
     * Subscription of checkSongContent. It is kept outside the composite disposable so that
     * dismissing the progress bar can cancel just this check.
     */
    private Disposable toDispose;
    /**
     * Per-attempt state that lives from a row tap until the result is continued or cancelled, and
     * is null otherwise. processEvent ignores result events while it is null.
     */
    private SongPracticePresenter.SKISongPracticeInfo skiSongPracticeInfo;
    /**
     * Created by the view only when a download starts; null until then. Lifecycle calls are
     * forwarded to it.
     */
    private ContentDownloaderContract.Presenter contentDownloader;
    private ContentDownloaderContract.DownloadInfo downloadInfo;
    /**
     * Remembered so that handleRetry can reopen the same practice.
     */
    private int currentlySelectedCellPosition;
    private UserSong userSong;
    private Curriculum curriculum;
    private Level level;
    private SongScoringInfo songScoringInfo;
    private Teacher teacher;
    /**
     * Loaded lazily by canPlayNotificationSound and cached after the first read.
     */
    private UserConfig notificationConfig;
    /**
     * Passed to loadSKI and compared in loadResult, so only results from a practice launch are
     * handled.
     */
    private static final int REQ_PRACTICE_SONG = 100;

    @SuppressWarnings("unchecked")
    SongPracticePresenter(SongPracticeContract.View view,
                          SongPracticeContract.Interactor interactor, BaseSchedulerProvider scheduler) {
        super(view, interactor, scheduler);
        // Every event on the bus is routed to processEvent, including the On* events this
        // presenter posts itself, which fall through its checks.
        getBus().register(this, Object.class, (Object event)->processEvent(event));
        tsmMediaPlayer = getInteractor().getMediaPlayer();
    }

    @Override
    public void goToPreviousUi() {
        // Back only leaves the screen when nothing is playing and the player view is hidden.
        // Otherwise the first back stops and hides the player, and a second back leaves.
        if (!tsmMediaPlayer.isPlaying() && !isMediaPlayerViewVisible) {
            super.goToPreviousUi();
        } else {
            stopMediaPlayer();
        }
    }

    @Override
    public void loadSongPractices(Long userSongId ) {
        // The map step runs on the io thread. It only updates userSong, curriculum, level, the
        // scoring info and the cells when the list has entries, and it takes all of these from the
        // first entry.
        getCompositeDisposable().add(getInteractor().getAllSongPracticesDeepOrdered(userSongId)
                .map((List<UserSongPractice> userSongPractices) -> {
                    if(userSongPractices != null && userSongPractices.size() > 0) {
                        userSong =  userSongPractices.get(0).getUserSong();
                        curriculum = userSong.getCurriculum();
                        level = curriculum.getLevel();
                        // The choice depends on whether the song is required. It must be made
                        // before preparePracticeCells, which reads the threshold and the scoreable
                        // flag from it.
                        songScoringInfo = userSong.getIsRequiredSong() ?
                                level.getRequiredSongScoringInfo() :
                                level.getPopularSongScoringInfo();
                        preparePracticeCells(userSongPractices);
                    }
                    return userSongPractices;
                })
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                .subscribe((List<UserSongPractice> userSongPractices) -> {
                    // The teacher is picked once, as the first teacher of the level's stage. Later
                    // reloads keep the same teacher.
                    if(teacher == null && level != null){
                        teacher = level.getGrade().getStage().getTeachers().get(0);
                        getView().getTeacherView().setTeacherImageProfile(teacher.getProfileImageUrl(), canPlayNotificationSound());
                    }
                    // Assigned on the UI thread after the map step has sorted the list, so it
                    // lines up with the cells shown next.
                    this.userSongPractices = userSongPractices;
                    processTM();
                    getView().showSongPracticeCells(practiceCells,highLightCellPosition);
                }));
    }

    @Override
    public void onContinueClick() {
        getView().showPreviousUi();
    }

    @Override
    public void onDismissProgressBar() {
        // Cancels only the freshness check held in toDispose, so the SKI is not launched
        // afterwards. The download metadata request lives in the composite disposable and is not
        // affected.
        dispose(toDispose);
    }

    @Override
    public void showSongPracticeUI(int currentlySelectedCellPosition) {
        this.currentlySelectedCellPosition = currentlySelectedCellPosition;
        // The position indexes userSongPractices directly, so the list must already be loaded.
        checkAndOpenSKI(userSongPractices.get(currentlySelectedCellPosition),currentlySelectedCellPosition);
    }

    @Override
    public void loadResult(int requestCode, int resultCode, Intent data) {
        super.loadResult(requestCode, resultCode, data);
        AttemptInfo attemptInfo = null;
        // -1 and 0 are the Android RESULT_OK and RESULT_CANCELED values. Both branches ignore
        // other request codes and results that carry no data.
        if(resultCode == -1){
            if (requestCode != REQ_PRACTICE_SONG || data == null) {
                return;
            }
            AttemptInfoMetaDataBuilder metaDataBuilder = new AttemptInfoMetaDataBuilder();
            SKIResult skiResult = new SKIResult(requestCode, resultCode, data);
            // Saved here and acted on later, when handleContinue calls handleContentExpiryWarning.
            skiSongPracticeInfo.isContentExpiryWarning = skiResult.isContentExpiryWarning();

            boolean headPhoneConnected = false;
            boolean isSingInCompleted = true;
            // Code 0 fills in the scores. Codes 1 and 4 mark an incomplete session with headphones
            // true, and code 5 marks an incomplete session with headphones false. Code 15 shows a
            // permission message and stops, and any other code returns without showing a result.
            switch (skiResult.getSkiResultCode()) {
                case 0:
                    skiResult.parseCompleteResult();
                    // The completion time is taken from the device clock, not from the result.
                    skiSongPracticeInfo.completionTimeStamp = System.currentTimeMillis();
                    skiSongPracticeInfo.totalScore = skiResult.getTotalScore();
                    skiSongPracticeInfo.tuneScore = skiResult.getTuneScore();
                    skiSongPracticeInfo.timingScore = skiResult.getTimingScore();
                    // This is the only place saveScore is set, so handleContinue stores a Score
                    // only for code 0 results.
                    skiSongPracticeInfo.saveScore = true;
                    skiSongPracticeInfo.songDuration = skiResult.getSongDuration();
                    skiSongPracticeInfo.totalRecordingDuration = skiResult.getTotalRecordingDuration();
                    skiSongPracticeInfo.singableRecordingDuration = skiResult.getSingableRecordingDuration();
                    skiSongPracticeInfo.reviewData = skiResult.getReviewData();
                    // attemptInfo is built only for code 0. It points at the mix file for this
                    // attempt's id and carries the threshold captured when the row was tapped, and
                    // it stays null in the other cases.
                    attemptInfo = new AttemptInfo(getInteractor().
                            getFilePathUtilsMvpWrapper().
                            getUserMixFile(skiSongPracticeInfo.attemptId).
                            getAbsolutePath(),
                            skiSongPracticeInfo.totalScore,
                            skiSongPracticeInfo.tuneScore,
                            skiSongPracticeInfo.timingScore,
                            1,skiSongPracticeInfo.threshold);
                    headPhoneConnected = true;
                    break;
                case 1:
                case 4:
                    isSingInCompleted = false;
                    headPhoneConnected = true;
                    break;
                case 5:
                    isSingInCompleted = false;
                    break;
                case 15:
                    startActionWhenViewIsReady(()-> getView().showSystemMessage("Required permissions unavailable or denied."));
                    return;
                default:
                    return;
            }
            metaDataBuilder.setHeadPhoneConnected(headPhoneConnected);
            metaDataBuilder.setSingingCompleted(isSingInCompleted);
            metaDataBuilder.setErrMsg(SKIErrorMessages.getErrorDescription(skiResult.getSkiResultCode()));
            // Relies on teacher having been set by an earlier loadSongPractices.
            metaDataBuilder.setTeacherProfileUrl(teacher.getProfileImageUrl());
            // The user's choice on the result screen comes back as a ResultPracticeEvent handled
            // by processEvent.
            getView().showPracticeResultUi(metaDataBuilder.build(),attemptInfo);
        }else if(resultCode == 0){
            if (requestCode != REQ_PRACTICE_SONG || data == null) {
                return;
            }

            // A cancelled session still reports an expiry warning. The cached files are dropped if
            // warned, and the attempt state is cleared so later result events are ignored.
            SKIResult skiResult = new SKIResult(requestCode, resultCode, data);
            skiSongPracticeInfo.isContentExpiryWarning = skiResult.isContentExpiryWarning();
            handleContentExpiryWarning();
            skiSongPracticeInfo = null;
        }
    }

    @Override
    public void subscribe() {
        // The downloader exists only after a download has started. Its lifecycle is forwarded
        // before the base presenter's.
        if(contentDownloader != null){
            contentDownloader.subscribe();
        }
        super.subscribe();
    }

    @Override
    public void unsubscribe() {
        if(contentDownloader != null){
            contentDownloader.unsubscribe();
        }
        super.unsubscribe();
    }

    @Override
    public void destroy() {
        if(contentDownloader != null){
            contentDownloader.destroy();
        }
        // toDispose is not in the composite disposable, so it has to be disposed here explicitly.
        dispose(toDispose);
        super.destroy();
    }

    @Override
    public void toggleSongPracticeMediaPlayer(boolean shouldShowView) {
        // Only a true argument does anything. Hiding the player goes through stopMediaPlayer
        // instead.
        if(shouldShowView) {
            getView().toggleMediaPlayerView(true);
            // The seek bar range is the total duration reported by the player, which is the same
            // unit onChangeSeek passes back to seekToTime.
            getView().initSeekBar(tsmMediaPlayer.getTotalDuration());
        }
    }

    @Override
    public void stopMediaPlayer() {
        getView().toggleMediaPlayerView(false);
        tsmMediaPlayer.stopPlayer();
        isMediaPlayerViewVisible = false;
    }

    @Override
    public boolean isMediaPlaying() {
        return tsmMediaPlayer.isPlaying();
    }

    @Override
    public void onClickMediaPlayerPlayPause() {
        // After completion the Completed handler has already stopped the player, so resuming would
        // not play. The last URL is streamed again from the start, and nothing happens if there is
        // none.
        if(!tsmMediaPlayer.isPlaying() && hasSongCompleted){
            if(currentlyPlayedSong != null) {
                tsmMediaPlayer.streamAndStartPlayer(currentlyPlayedSong);
            }
            return;
        }
        if(tsmMediaPlayer.isPlaying())
            tsmMediaPlayer.pausePlayer();
        else
            tsmMediaPlayer.resumePlayer();
    }

    @Override
    public void registerDurationListener() {
        // Polls the player in a busy loop on a computation thread and emits each position. It
        // stops when the position reaches the total duration, falls outside 0..total, or the
        // subscriber cancels. With a total of 180000, a read of 180000 is emitted and then the
        // loop ends. A read of -1 ends the loop without emitting.
        durationListener = Flowable.create((FlowableEmitter<Object> emitter) -> {
            try {
                int currentPosition = tsmMediaPlayer.getCurrentPlayTime();
                int totalDuration = tsmMediaPlayer.getTotalDuration();
                while (tsmMediaPlayer!=null && currentPosition < totalDuration && !emitter.isCancelled()) {
                    currentPosition = tsmMediaPlayer.getCurrentPlayTime();
                    if(currentPosition < 0 || currentPosition > totalDuration) {
                        break;
                    }
                    if(!emitter.isCancelled())
                        emitter.onNext(currentPosition);
                }
                if(!emitter.isCancelled())
                    emitter.onComplete();
            } catch (Exception e) {
                if (!emitter.isCancelled())
                    emitter.onError(e);
            }
        }, BackpressureStrategy.LATEST)
                .delay(300, TimeUnit.MILLISECONDS)
                .subscribeOn(getScheduler().computation(), false)
                .observeOn(getScheduler().ui())
                .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                .subscribe((o) -> {
                    getView().onMediaPlayerProgress((Integer) o);
                }, e -> { });
        // Kept in a field as well as the composite disposable, so that stop events can dispose
        // only the poller.
        getCompositeDisposable().add(durationListener);
    }

    @Override
    public void initSongDetails() {
        // song is set by preparePracticeCells, so this needs a completed non-empty load.
        getView().onInitSongDetails(song.getThumbnailUrl(), song.getName(), song.getArtists());
    }

    @Override
    public void setMediaPlayerViewVisibility(boolean visibility) {
        this.isMediaPlayerViewVisible = visibility;
    }

    @Override
    public boolean getMediaPlayerVisibility() {
        return this.isMediaPlayerViewVisible;
    }

    @Override
    public void resetMediaPlayerView() {
        // Only stops playback. The visibility flag is left as it is.
        tsmMediaPlayer.stopPlayer();
    }

    @Override
    public void onChangeSeek(int progress) {
        tsmMediaPlayer.seekToTime(progress);
    }

    @Override
    public void onSongTestClick() {
        // Whichever bus subscriber handles OpenTest opens the test, and this screen then closes.
        getBus().post(new BusEvents.SongPracticeEvents.OpenTest(userSong));
        getView().showPreviousUi();
    }

    /**
     * Replaces any earlier attempt state. The SKISongPracticeInfo constructor captures the current
     * practice threshold.
     */
    private void checkAndOpenSKI(UserSongPractice userSongPractice, int position) {
        skiSongPracticeInfo = new SongPracticePresenter.SKISongPracticeInfo(userSongPractice);
        skiSongPracticeInfo.position = position;
        // canStartSKI also fills in the cache keys and files. If either file is missing, the
        // content is downloaded. If both are present, their freshness is checked first.
        if(!canStartSKI()) {
            prepareContentInfoForSongAndStartDownload();
            return;
        }
        checkSongContent();
    }

    private void prepareContentInfoForSongAndStartDownload() {
        getView().prepareProgressBar("Please wait....", true);
        getView().showProgressBar();
        final String songPracticeId = skiSongPracticeInfo.userSongPractice.getSongPracticeId();
        // Runs on the io thread. It fetches the URLs and hashes synchronously, then adds one
        // download entry per file whose existence check fails. For example, if the media entry was
        // deleted after a hash mismatch and the meta file is still cached, the list holds only the
        // media entry.
        getCompositeDisposable().add(Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                .map(v -> {
                    CDN.Response response = getInteractor().getSongPracticeMediaMetaUrls(level.getId(), songPracticeId);
                    List<ContentDownloaderContract.ContentInfo> contentDownloaderList = new ArrayList<>();
                    FilePathUtilsMvpWrapper filePathUtilsMvpWrapper = getInteractor().getFilePathUtilsMvpWrapper();
                    CDN.Response.Url url = response.getUrl();
                    ContentDownloaderContract.ContentInfo contentInfo;
                    if (!FilePathUtils.isExist(skiSongPracticeInfo.metaFile)) {
                        File metaOutputFile = filePathUtilsMvpWrapper.createTempFile("meta", null);
                        contentInfo = new ContentDownloaderContract.ContentInfo(4,
                                url.getMetaUrl(),
                                metaOutputFile.getAbsolutePath(),
                                skiSongPracticeInfo.metaKey,
                                true, true);
                        // The server hash is attached so the downloaded file can be checked
                        // against it.
                        contentInfo.setHash(url.getMetaHash());
                        contentDownloaderList.add(contentInfo);
                    }
                    if (!FilePathUtils.isExist(skiSongPracticeInfo.mediaFile)) {
                        File mediaOutputFile = filePathUtilsMvpWrapper.createTempFile("media", null);
                        contentInfo = new ContentDownloaderContract.ContentInfo(4,
                                url.getMediaUrl(),
                                mediaOutputFile.getAbsolutePath(),
                                skiSongPracticeInfo.mediaKey,
                                true, true);
                        contentInfo.setHash(url.getMediaHash());
                        contentDownloaderList.add(contentInfo);
                    }
                    // Stored in a field because the completion callback reads it on the UI thread.
                    downloadInfo = new ContentDownloaderContract.DownloadInfo(contentDownloaderList, true);
                    downloadInfo.setListener(provideContentDownloaderListener());
                    // The returned value is ignored. The real work continues in the completion
                    // callback below.
                    return 1;
                })
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                .subscribe((Integer i) -> { }, (Throwable t) -> {
                    getView().dismissProgressBar();
                    getView().handleSystemError(ErrorUtils.getErrorCode(t));
                }, () ->{
                    getView().dismissProgressBar();
                    // subscribe() is called straight away, because the presenter's own subscribe
                    // would only forward to the downloader on the next lifecycle call.
                    contentDownloader = getView().startDownloader(downloadInfo);
                    contentDownloader.subscribe();
                }));
    }

    private ContentDownloaderContract.ContentDownloaderListener provideContentDownloaderListener() {
        return new ContentDownloaderContract.ContentDownloaderListener() {
            @Override
            public void onDownloadSuccess() {
                // canStartSKI reloads the files from the disk cache. Content info is recorded and
                // the SKI launched only when both files are now present.
                if (canStartSKI()) {
                    upsertContentInfo();
                    startSKI();
                }else {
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
        // A new attempt id is made on each launch, retries included. loadResult later uses it to
        // locate the mix file.
        skiSongPracticeInfo.attemptId = SKILoader.getUniqueAttemptId();

        final SongPractice songPractice = skiSongPracticeInfo.userSongPractice.getSongPractice();
        final Song song = songPractice.getSong();

        // The title joins the practice and song names. For example, practice "Chorus" of song
        // "Lullaby" becomes "Chorus of Lullaby".
        getView().loadSKI(SKILoader.SKIOpenMode.PRACTICE, REQ_PRACTICE_SONG,
                skiSongPracticeInfo.metaFile,
                skiSongPracticeInfo.mediaFile,
                songPractice.getId(),
                songPractice.getName() + " of " + song.getName(),
                skiSongPracticeInfo.attemptId);
    }

    private boolean canStartSKI() {
        // Has a side effect: every call re-reads the keys and files from the disk cache, which is
        // how state gets refreshed after a download.
        prepareContentFiles();
        return FilePathUtils.isExist(skiSongPracticeInfo.metaFile) && FilePathUtils.isExist(skiSongPracticeInfo.mediaFile);
    }

    private void prepareContentFiles() {
        final String songPracticeId = skiSongPracticeInfo.userSongPractice.getSongPracticeId();
        skiSongPracticeInfo.metaKey = DiskCacheKeyManager.getSongPracticeMetadataKey(songPracticeId, false);
        skiSongPracticeInfo.metaFile = getInteractor().getDiskCacheManagerMvpWrapper().get(skiSongPracticeInfo.metaKey);
        skiSongPracticeInfo.mediaKey = DiskCacheKeyManager.getSongPracticeMediaKey(songPracticeId, false);
        skiSongPracticeInfo.mediaFile = getInteractor().getDiskCacheManagerMvpWrapper().get(skiSongPracticeInfo.mediaKey);
    }

    private void handleContentExpiryWarning() {
        // Only acts when the SKI flagged the warning. It deletes both cached entries so the next
        // tap downloads them again, then clears the flag so this runs once.
        if(!skiSongPracticeInfo.isContentExpiryWarning)
            return;
        DiskCacheManagerMvpWrapper diskCacheManagerMvpWrapper = getInteractor().getDiskCacheManagerMvpWrapper();
        diskCacheManagerMvpWrapper.delete(skiSongPracticeInfo.metaKey);
        diskCacheManagerMvpWrapper.delete(skiSongPracticeInfo.mediaKey);
        skiSongPracticeInfo.isContentExpiryWarning = false;
    }

    private void handleRetry() {
        // The current score is saved first while the attempt state is kept. checkAndOpenSKI then
        // replaces the state for a new session on the same row.
        handleContinue(true);
        checkAndOpenSKI(userSongPractices.get(currentlySelectedCellPosition), currentlySelectedCellPosition);
    }

    private void handleContinue(boolean isRetrying) {
        // No Score is written unless the result code was 0, or once the curriculum's certificate
        // exists. These early returns also skip the expiry handling and leave the attempt state
        // set.
        if (!skiSongPracticeInfo.saveScore) {
            return;
        }
        if (curriculum.getIsCertificateGenerated()) {
            return;
        }
        boolean shouldUpdateUserSongPractice = false;
        final UserSongPractice userSongPractice = skiSongPracticeInfo.userSongPractice;
        Score score = new Score();
        score.setTotalScore(skiSongPracticeInfo.totalScore);
        score.setTuneScore(skiSongPracticeInfo.tuneScore);
        score.setTimingScore(skiSongPracticeInfo.timingScore);
        score.setScoreType(2);
        score.setScoreTypeId(userSongPractice.getId());
        score.setSongDurationMilliSec(skiSongPracticeInfo.songDuration);
        score.setTotalRecordingDurationMilliSec(skiSongPracticeInfo.totalRecordingDuration);
        score.setSingableRecordingDurationMilliSec(skiSongPracticeInfo.singableRecordingDuration);
        score.setCompletionTimeStamp(skiSongPracticeInfo.completionTimeStamp);
        score.setReviewData(skiSongPracticeInfo.reviewData);
        // score.getId() is read only after this insert.
        getInteractor().insert(score);

        // Rules for the highest score. Without a previous score, the new one becomes the highest.
        // On a completed practice, the new score replaces the highest only if it passes and is
        // strictly higher: with a threshold of 60 and an old 70, a new 65 is kept out and a new 80
        // replaces it. On an incomplete practice, any strictly higher score replaces it, and equal
        // scores never do.
        int practiceThreshold = songScoringInfo.getPracticeThreshold();
        Score highestScore = userSongPractice.getHighestScore();
        if (highestScore == null) {
            userSongPractice.setHighestScoreId(score.getId());
            shouldUpdateUserSongPractice = true;
        } else {
            if (userSongPractice.getIsCompleted()) {
                if (didPassTest(score, practiceThreshold) &&
                        highestScore.getTotalScore() < score.getTotalScore()) {
                    userSongPractice.setHighestScoreId(score.getId());
                    shouldUpdateUserSongPractice = true;
                }
            } else {
                if (highestScore.getTotalScore() < score.getTotalScore()) {
                    userSongPractice.setHighestScoreId(score.getId());
                    shouldUpdateUserSongPractice = true;
                }
            }
        }

        // Completion is only considered when the highest score changed on an incomplete practice.
        // A mandatory practice completes only on a pass. For example, a first score of 45 against
        // 60 becomes the highest but leaves the practice incomplete. Otherwise any new highest
        // score completes it.
        if(shouldUpdateUserSongPractice && !userSongPractice.getIsCompleted()) {
            if (songScoringInfo.getIsPracticeMandatory()) {
                if (didPassTest(score, practiceThreshold)) {
                    userSongPractice.setIsCompleted(true);
                }
            }else {
                userSongPractice.setIsCompleted(true);
            }
            if (!userSongPractice.getIsAttempted()) {
                userSongPractice.setIsAttempted(true);
            }
            shouldUpdateUserSongPractice = true;
        }

        // Marks the practice attempted even when the highest score did not change, so any saved
        // score counts as an attempt.
        if(!userSongPractice.getIsAttempted()) {
            userSongPractice.setIsAttempted(true);
            shouldUpdateUserSongPractice = true;
        }

        // Persists the change and reloads the list, so the scores, highlight and teacher message
        // reflect the new state.
        if(shouldUpdateUserSongPractice) {
            getInteractor().update(userSongPractice);
            loadSongPractices(userSong.getId());
        }

        // The curriculum sync runs for every saved score, even when the practice itself did not
        // change.
        getView().getUserDbSyncHelper().syncScoreAndAnswerForCurriculum(curriculum.getLocalId(), true);

        handleContentExpiryWarning();
        // Continue clears the state so later result events are ignored. Retry keeps it until
        // checkAndOpenSKI replaces it.
        if (!isRetrying){
            skiSongPracticeInfo = null;
        }
    }

    private void processEvent(Object event) {
        if (event instanceof BusEvents.ResultPracticeEvent) {
            if(skiSongPracticeInfo == null)
                return;
            // Response type 1 continues and type 2 retries. Other values are ignored.
            switch (((BusEvents.ResultPracticeEvent) event).getResponseType()) {
                case 1:
                    handleContinue(false);
                    break;

                case 2:
                    handleRetry();
                    break;
            }
        } else if (event instanceof BusEvents.SongPracticeEvents.Start) {
            // A Start event toggles playback: while playing it pauses instead of switching URLs.
            // This is why the adapter posts Stop before starting a different row.
            if (tsmMediaPlayer.isPlaying()) {
                tsmMediaPlayer.pausePlayer();
            }else {
                currentlyPlayedSong = ((BusEvents.SongPracticeEvents.Start) event).getAudioUrl();
                tsmMediaPlayer.streamAndStartPlayer(currentlyPlayedSong);
            }
        }else if(event instanceof BusEvents.SongPracticeEvents.Stop) {
            // Stopping also ends the progress poller, which would otherwise keep reading the
            // player.
            dispose(durationListener);
            tsmMediaPlayer.stopPlayer();
        }else if(event instanceof BusEvents.SongPracticeEvents.Pause) {
            tsmMediaPlayer.pausePlayer();
        }else if(event instanceof BusEvents.SongPracticeEvents.Resume){
            tsmMediaPlayer.resumePlayer();
        }if(event instanceof BusEvents.MediaPlayerEvents.Start){
            getBus().post(new BusEvents.SongPracticeEvents.OnStart(this));
        }else if(event instanceof BusEvents.MediaPlayerEvents.Pause){
            hasSongCompleted = false;
            getBus().post(new BusEvents.SongPracticeEvents.OnPause(this));
        }else if(event instanceof BusEvents.MediaPlayerEvents.Resume){
            hasSongCompleted = false;
            getBus().post(new BusEvents.SongPracticeEvents.OnResume(this));
        }else if(event instanceof BusEvents.MediaPlayerEvents.Stop){
            dispose(durationListener);
            getView().resetMediaPlayer();
            getBus().post(new BusEvents.SongPracticeEvents.OnStop(this));
        }else if(event instanceof BusEvents.MediaPlayerEvents.Completed){
            // The player is stopped after completion, and the flag lets
            // onClickMediaPlayerPlayPause replay from the start.
            getBus().post(new BusEvents.SongPracticeEvents.OnComplete(this));
            tsmMediaPlayer.stopPlayer();
            hasSongCompleted = true;
        }else if(event instanceof BusEvents.MediaPlayerEvents.Error){
            String message = null;
            // Only error type 2 produces a message. Every other error type is silent.
            switch (((BusEvents.MediaPlayerEvents.Error) event).getErrorType()){
                case 2:
                    message = "No network found!";
                    break;
            }
            if(message != null){
                getView().showSystemMessage(message);
            }
        }
    }

    private void preparePracticeCells(List<UserSongPractice> userSongPractices) {
        practiceCells = new ArrayList<>();
        highLightCellPosition = -1;

        // Taken from the first entry before sorting, as all entries belong to the same user song.
        song = userSongPractices.get(0).getUserSong().getSong();
        int size = userSongPractices.size();

        // Sorts in place by ascending practice order. The caller later stores this same list, so
        // cell indexes match list indexes.
        Collections.sort(userSongPractices, (o1, o2) -> {
            SongPractice p1, p2;
            p1 = o1.getSongPractice();
            p2 = o2.getSongPractice();
            return p1.getOrder() - p2.getOrder();
        });

        int firstIncompleteIndex = -1;
        for (int i = 0; i < size; i++) {
            final UserSongPractice userSongPractice = userSongPractices.get(i);
            final SongPractice songPractice = userSongPractice.getSongPractice();
            PresentationModel.PracticeCell practiceCell = new PresentationModel.PracticeCell(songPractice.getName(),
                    songPractice.getAudioUrl());
            Score highestScore = userSongPractice.getHighestScore();
            // A practice with no highest score shows 0.
            int score = highestScore != null ? highestScore.getTotalScore() : 0;
            practiceCell.setScore(score);
            practiceCell.setAttempted(userSongPractice.getIsAttempted());
            practiceCell.setScoreable(songScoringInfo.getIsPracticeScoreable());
            // A row passes when its score is at or above the threshold, so a score equal to the
            // threshold counts as a pass.
            practiceCell.setDidPass(score >= songScoringInfo.getPracticeThreshold());
            practiceCells.add(practiceCell);

            // The highlight goes to the first row not yet attempted, or else to the first row not
            // completed. For example, attempted flags of all true with completed flags of true,
            // false, false give 1. It stays -1 when all rows are attempted and complete.
            if (highLightCellPosition == -1 && !userSongPractice.getIsAttempted()) {
                highLightCellPosition = i;
            }
            if (firstIncompleteIndex == -1 && !userSongPractice.getIsCompleted()) {
                firstIncompleteIndex = i;
            }
        }

        if (highLightCellPosition == -1) {
            highLightCellPosition = firstIncompleteIndex;
        }
    }

    private void processTM(){
        // With nothing to highlight, the message points to the test and shows a Test button.
        // Characters 28 to 31 inclusive are the word TEST.
        if(highLightCellPosition == -1){
            TeacherMessage teacherMessage = new TeacherMessage("Great go to level and enter TEST to improve your skill and to get score", true);
            teacherMessage.setStartIndex(28);
            teacherMessage.setEndIndex(31);
            getView().getTeacherView().showMessageWithBtn(teacherMessage,"Test");
        }else{
            String songPracticeName = userSongPractices.get(highLightCellPosition).getSongPractice().getName();
            TeacherMessage teacherMessage = new TeacherMessage("Enter "+songPracticeName+" to improve your skills and to get more points", true);
            teacherMessage.setStartIndex(6);
            // The name starts right after the six characters of "Enter ", and the end index is
            // inclusive. For example, a name of length 6 gives the range 6 to 11.
            teacherMessage.setEndIndex(teacherMessage.getStartIndex()-1 + songPracticeName.length());
            getView().getTeacherView().showMessage(teacherMessage);
        }
    }

    private void dispose(Disposable disposable) {
        // Null-safe, because the subscriptions passed here may never have been created.
        if (disposable != null)
            disposable.dispose();
    }

    /**
     * An inner class, not static: the constructor reads the outer songScoringInfo, so it must only
     * be created after loadSongPractices has set it.
     */
    private class SKISongPracticeInfo {
        private UserSongPractice userSongPractice;
        private int requestCode;
        private File metaFile;
        private Key metaKey;
        private File mediaFile;
        private Key mediaKey;
        private String attemptId;
        private int position;
        private long completionTimeStamp;
        private int totalScore;
        private int tuneScore;
        private int timingScore;
        private boolean saveScore;
        private int songDuration;
        private int totalRecordingDuration;
        private int singableRecordingDuration;
        private String reviewData;
        private boolean isContentExpiryWarning;
        /**
         * The threshold captured when the row was tapped is passed to AttemptInfo. handleContinue
         * reads the live scoring info instead.
         */
        private int threshold;

        SKISongPracticeInfo(UserSongPractice userSongPractice) {
            this.userSongPractice = userSongPractice;
            threshold = songScoringInfo.getPracticeThreshold();
        }
    }

    private boolean didPassTest(Score score, int threshold) {
        // A null score fails. With a threshold of 60, a total of 60 passes and 59 fails.
        return score != null && score.getTotalScore() >= threshold;
    }

    private boolean canPlayNotificationSound() {
        // When no config exists, the sound is treated as on. Otherwise Boolean.parseBoolean gives
        // true only for "true", ignoring case.
        if(notificationConfig == null) {
            notificationConfig = getInteractor().getUserConfig("notification_sound_on");
        }
        return notificationConfig == null || Boolean.parseBoolean(notificationConfig.getValue());
    }

    private void checkSongContent() {
        getView().prepareProgressBar("Please wait....", false);
        getView().showProgressBar();

        // Runs on the io thread for meta and then media. For each file whose stored expiry has
        // passed, it compares the MD5 of the cached file with the server hash. A mismatch deletes
        // the entry and asks for a download, and a match extends the expiry to the end of today.
        // If meta is expired but matching and media is not expired, the meta expiry is extended
        // and the SKI starts.
        toDispose = Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                .map((o) -> {
                    Date current = new Date();
                    long currentTimeStamp = current.getTime();
                    DiskCacheManagerMvpWrapper diskCacheManagerMvpWrapper = getInteractor().getDiskCacheManagerMvpWrapper();
                    Key key = skiSongPracticeInfo.metaKey;
                    ContentInfo contentInfo = getInteractor().getContentInfo(key.convertToString());
                    // A missing content-info row throws here, and the error handler below then
                    // launches the SKI with the cached files.
                    contentInfo = Objects.requireNonNull(contentInfo);
                    CDN.Response response = null;
                    String songPracticeId = skiSongPracticeInfo.userSongPractice.getSongPracticeId();
                    boolean needsDownload = false;
                    if (currentTimeStamp >= contentInfo.getExpiryInMilliSec()) {
                        if (!getInteractor().isConnectedToNetwork())
                            return false;
                        response = getInteractor().getSongPracticeMediaMetaUrls(level.getId(), songPracticeId);
                        String metaHash = response.getUrl().getMetaHash();
                        String localFileHash = FilePathUtils.calculateMD5(diskCacheManagerMvpWrapper.get(key));
                        if (!metaHash.equals(localFileHash)) {
                            diskCacheManagerMvpWrapper.delete(key);
                            needsDownload = true;
                        } else {
                            contentInfo.setExpiryInMilliSec(DateUtils.getEndOfCurrentDay(current));
                            getInteractor().update(contentInfo);
                        }
                    }
                    key = skiSongPracticeInfo.mediaKey;
                    contentInfo = getInteractor().getContentInfo(key.convertToString());
                    contentInfo = Objects.requireNonNull(contentInfo);
                    if (currentTimeStamp >= contentInfo.getExpiryInMilliSec()) {
                        if (!getInteractor().isConnectedToNetwork())
                            return false;
                        // The URL response from the meta check is reused, so at most one request
                        // is made.
                        if (response == null) {
                            response = getInteractor().getSongPracticeMediaMetaUrls(level.getId(), songPracticeId);
                        }
                        String mediaHash = response.getUrl().getMediaHash();
                        String localFileHash = FilePathUtils.calculateMD5(diskCacheManagerMvpWrapper.get(key));
                        if (!mediaHash.equals(localFileHash)) {
                            diskCacheManagerMvpWrapper.delete(key);
                            needsDownload = true;
                        } else {
                            contentInfo.setExpiryInMilliSec(DateUtils.getEndOfCurrentDay(current));
                            getInteractor().update(contentInfo);
                        }
                    }
                    return needsDownload;
                })
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                .subscribe((Boolean needsDownload) -> {
                    getView().dismissProgressBar();
                    if (needsDownload) {
                        prepareContentInfoForSongAndStartDownload();
                    } else {
                        startSKI();
                    }
                }, t -> {
                    getView().dismissProgressBar();
                    startSKI();
                });
    }

    private void upsertContentInfo() {
        // Both entries get an expiry at the end of today, updating existing rows or creating new
        // ones, and are written in one upsert.
        List<ContentInfo> contentInfoList = new ArrayList<>();
        Key metaKey = skiSongPracticeInfo.metaKey;
        String key = metaKey.convertToString();
        long expiryTimeStamp = DateUtils.getEndOfCurrentDay(new Date());
        ContentInfo contentInfo = getInteractor().getContentInfo(key);
        if (contentInfo == null)
            contentInfo = new ContentInfo(key, expiryTimeStamp);
        else
            contentInfo.setExpiryInMilliSec(expiryTimeStamp);
        contentInfoList.add(contentInfo);

        Key mediaKey = skiSongPracticeInfo.mediaKey;
        key = mediaKey.convertToString();
        contentInfo = getInteractor().getContentInfo(key);
        if (contentInfo == null)
            contentInfo = new ContentInfo(key, expiryTimeStamp);
        else
            contentInfo.setExpiryInMilliSec(expiryTimeStamp);
        contentInfoList.add(contentInfo);
        getInteractor().upsert(contentInfoList);
    }

    /**
     * Drives the rows of the practice list. It asks the main presenter for state, sends playback
     * requests over the bus, and updates the remembered row's icons from the On* events.
     */
    static class SongPracticeAdapterPresenter implements SongPracticeContract.SongPracticeAdapterContract.Presenter {

        private final SongPracticeContract.Presenter presenter;
        private List<PresentationModel.PracticeCell> practiceCells;
        private int highLightCellPosition;
        private SongPracticeContract.SongPracticeAdapterContract.SongPracticeView previewView;
        private int previewPosition = -1;
        private boolean isSongCompleted = false;
        private boolean isMediaPlayerStopped = false;

        SongPracticeAdapterPresenter(SongPracticeContract.Presenter presenter) {
            this.presenter = presenter;
            // Receives every bus event. Only SongPracticeEvents.On* are acted on.
            this.presenter.getBus().register(presenter, Object.class, (Object event)->processEvents(event));
        }

        @Override
        public int getItemCount() {
            // The list has no rows until setPracticeCells is called.
            return practiceCells != null ? practiceCells.size() : 0;
        }

        @Override
        public void onBindView(SongPracticeContract.SongPracticeAdapterContract.SongPracticeView songPracticeView, int position) {
            PresentationModel.PracticeCell practiceCell = practiceCells.get(position);
            songPracticeView.setTitle(practiceCell.getTitle());
            // A highlight position of -1 leaves every row unselected.
            songPracticeView.setSelected(position == highLightCellPosition);
            songPracticeView.showEnter(!practiceCell.isAttempted());
            songPracticeView.showScore(practiceCell.isAttempted(), practiceCell.isDidPass(), practiceCell.isAttempted(), practiceCell.getScore());
            songPracticeView.showPlayIcon(!TextUtils.isEmpty(practiceCell.getAudioUrl()));
            //Hide divider for last item
            songPracticeView.hideDivider(position == practiceCells.size() - 1);
        }

        @Override
        public void onItemClicked(SongPracticeContract.SongPracticeAdapterContract.SongPracticeView songPracticeView, int position) {
            presenter.showSongPracticeUI(position);
        }

        @Override
        public void setPracticeCells(List<PresentationModel.PracticeCell> practiceCells, int highLightCellPosition) {
            this.practiceCells = practiceCells;
            this.highLightCellPosition = highLightCellPosition;
        }

        @Override
        public void onPlayClicked(SongPracticeContract.SongPracticeAdapterContract.SongPracticeView songPracticeView, int position) {
            // The branches are tested in order. Clicking the same row while playing pauses it.
            // With the player view hidden, it starts and remembers the row. After a stop, it
            // starts again. Otherwise it resumes. A different row stops the visible player first,
            // then starts the new URL and becomes the remembered row.
            if (position == previewPosition && presenter.isMediaPlaying()) {
                this.presenter.getBus().post(new BusEvents.SongPracticeEvents.Pause(this));
            } else if(position == previewPosition && !presenter.isMediaPlaying() && !presenter.getMediaPlayerVisibility()){
                this.presenter.getBus().post(new BusEvents.SongPracticeEvents.Start(this,practiceCells.get(position).getAudioUrl()));
                previewView = songPracticeView;
                this.previewPosition = position;
            }else if(position == previewPosition && !presenter.isMediaPlaying() && isMediaPlayerStopped){
                this.presenter.getBus().post(new BusEvents.SongPracticeEvents.Start(this,practiceCells.get(position).getAudioUrl()));
            }else if(position == previewPosition && !presenter.isMediaPlaying()){
                this.presenter.getBus().post(new BusEvents.SongPracticeEvents.Resume(this));
            }else if(position == previewPosition && !presenter.isMediaPlaying() && isSongCompleted){
                this.presenter.getBus().post(new BusEvents.SongPracticeEvents.Start(this,practiceCells.get(position).getAudioUrl()));
            }else {
                if(presenter.getMediaPlayerVisibility()) {
                    this.presenter.getBus().post(new BusEvents.SongPracticeEvents.Stop(this));
                }
                this.presenter.getBus().post(new BusEvents.SongPracticeEvents.Start(this,practiceCells.get(position).getAudioUrl()));
                previewView = songPracticeView;
                this.previewPosition = position;
            }
        }

        private void processEvents(Object event){
            if(event instanceof BusEvents.SongPracticeEvents.OnStart){
                // Marks the player view visible, and then, if a row is remembered, shows the
                // player, initialises the seek bar and song details, and sets both icons to
                // playing.
                isMediaPlayerStopped = false;
                presenter.setMediaPlayerViewVisibility(true);
                if(previewView != null) {
                    if(!presenter.getMediaPlayerVisibility()){
                        presenter.resetMediaPlayerView();
                    }
                    presenter.toggleSongPracticeMediaPlayer(true);
                    presenter.initSongDetails();
                    previewView.togglePlayPauseIcon(true);
                    previewView.toggleMediaPlayerPlayPauseIcon(true);
                    isSongCompleted = false;
                }
            }else if(event instanceof BusEvents.SongPracticeEvents.OnPause){
                if(previewView != null) {
                    presenter.setMediaPlayerViewVisibility(true);
                    previewView.togglePlayPauseIcon(false);
                    previewView.toggleMediaPlayerPlayPauseIcon(false);
                    isSongCompleted = false;
                }
            }else if(event instanceof BusEvents.SongPracticeEvents.OnResume){
                if(previewView != null) {
                    presenter.setMediaPlayerViewVisibility(true);
                    previewView.togglePlayPauseIcon(true);
                    previewView.toggleMediaPlayerPlayPauseIcon(true);
                    isSongCompleted = false;
                }
            }else if(event instanceof BusEvents.SongPracticeEvents.OnStop){
                // Marks the player as stopped, so the next click on the same row starts playback
                // again instead of resuming.
                isMediaPlayerStopped = true;
                if(previewView != null) {
                    previewView.togglePlayPauseIcon(false);
                    previewView.toggleMediaPlayerPlayPauseIcon(false);
                }
            }else if(event instanceof BusEvents.SongPracticeEvents.OnComplete){
                // The player view stays marked visible after completion, and both icons switch
                // back to play.
                presenter.setMediaPlayerViewVisibility(true);
                if(previewView != null) {
                    previewView.togglePlayPauseIcon(false);
                    previewView.toggleMediaPlayerPlayPauseIcon(false);
                }
                isSongCompleted = true;
            }
        }
    }
}
