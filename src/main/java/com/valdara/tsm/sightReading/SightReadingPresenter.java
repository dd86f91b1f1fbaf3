/*
 * Loads the user's sight-reading items for one group on the io thread and turns them into display
 * cells, a highlighted next item and a teacher message, then starts a practice run in the SKI
 * module when the user taps an item. Before a run, the cached meta, media and music-notation files
 * are looked up. Missing files are handed to a content downloader, and expired meta or media files
 * are checked again by MD5 against CDN hashes. The run's result arrives through loadResult, which
 * fills the per-attempt skiContentInfo and shows a final screen. That screen's bus event then
 * saves the score, updates completion, syncs and reloads the list, so openSightReading must run
 * before either the result or the event handlers can use skiContentInfo.
 */
package com.valdara.tsm.sightReading;

import android.app.Activity;
import android.content.Intent;

import com.valdara.tsm.base.AttemptInfoMetaDataBuilder;
import com.valdara.tsm.base.DiskCacheManagerMvpWrapper;
import com.valdara.tsm.base.SKIErrorMessages;
import com.valdara.tsm.base.SKIResult;
import com.valdara.tsm.contentDownloader.ContentDownloaderContract;
import com.valdara.tsm.data.cache.DiskCacheKeyManager;
import com.valdara.tsm.data.cache.Key;
import com.valdara.tsm.data.db.model.ContentInfo;
import com.valdara.tsm.data.db.model.Curriculum;
import com.valdara.tsm.data.db.model.Lesson;
import com.valdara.tsm.data.db.model.Score;
import com.valdara.tsm.data.db.model.SightReading;
import com.valdara.tsm.data.db.model.SightReadingGroup;
import com.valdara.tsm.data.db.model.Teacher;
import com.valdara.tsm.data.db.model.UserConfig;
import com.valdara.tsm.data.db.model.UserSightReading;
import com.valdara.tsm.data.network.model.CDN;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerPresenter;
import com.valdara.tsm.utils.AndroidFrameworkUtils;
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

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Lifecycle calls are passed on to contentDownloader once it exists. Every async chain goes
 * through the valve, so its results reach the view only while the valve lets them through.
 */
public class SightReadingPresenter<V extends SightReadingContract.View, I extends SightReadingContract.Interactor> extends BaseMvpNavigationDrawerPresenter<V, I> implements SightReadingContract.Presenter<V, I> {

    private static final String TAG_LOG = SightReadingPresenter.class.getSimpleName();

    //request code
    private static final int REQ_SKI_SIGHT_READING_PRACTICE = 300;

    /**
     * Kept so that bus events and saved scores can reload the same group without the caller
     * passing it again.
     */
    private Long userSightReadingGroupId;
    /**
     * Filled once from the first loaded item and kept across reloads. The profile image url it
     * supplies is read by loadResult and processTM.
     */
    private Teacher teacher;
    private SkiContentInfo skiContentInfo;
    /**
     * Cached by canPlayNotificationSound after the first lookup that returns a config.
     */
    private UserConfig notificationConfig;
    private Curriculum curriculum;
    private SightReadingGroup sightReadingGroup;
    /**
     * Index into both sightReadingCells and userSightReadings, or -1 when every item is attempted
     * and completed.
     */
    private int highLightCellPosition;
    private List<PresentationModel.SightReadingCell> sightReadingCells;
    private List<UserSightReading> userSightReadings;
    /**
     * Remembered by openSightReading so that a retry reopens the same item.
     */
    private int currentlySelectedCellPosition;

    //contentDownloader stuff
    private ContentDownloaderContract.DownloadInfo downloadInfo;

    /**
     * Null until the view starts the first download, which is why each lifecycle method checks it
     * first.
     */
    private ContentDownloaderContract.Presenter contentDownloader;

    /**
     * Holds only the checkSongContent subscription, kept outside the composite so it can be
     * cancelled on its own when the progress bar is dismissed.
     */
    private Disposable toDispose;

    SightReadingPresenter(V sightReadingView, I sightReadingInteractor, BaseSchedulerProvider schedulerProvider) {
        super(sightReadingView, sightReadingInteractor, schedulerProvider);
        // Registers for every event type, and processEvent decides which ones matter.
        getBus().register(this, Object.class, o -> processEvent(o));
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
        // Cancels a freshness check that is still running, so it cannot start a download or a run
        // after destroy.
        dispose(toDispose);
        super.destroy();
    }

    @Override
    public void loadSightReadings(Long userSightReadingGroupId) {
        this.userSightReadingGroupId = userSightReadingGroupId;
        // Items of type 0 for the group are loaded on the io thread, and the map step also
        // resolves the teacher there before the list reaches the ui thread.
        getCompositeDisposable().add(getInteractor().getUserSightReadingByGroupIdAndType(userSightReadingGroupId, 0)
                .map(usrs -> {
                    // The curriculum and teacher are taken from the first item only.
                    UserSightReading usr = usrs.get(0);
                    Curriculum usrCurriculum = usr.getUserSightReadingGroup().getUserLesson().getCurriculum();
                    // Only looked up while no teacher is known, so later reloads keep the first
                    // teacher found.
                    if (teacher == null) {
                        teacher = usrCurriculum.getLevel().getGrade().getStage().getTeachers().get(0);
                    }
                    return usrs;
                })
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                .subscribe(usrs -> {
                    UserSightReading usr = usrs.get(0);
                    curriculum = usr.getUserSightReadingGroup().getUserLesson().getCurriculum();
                    sightReadingGroup = usr.getGroupSightReadingMapping().getSightReadingGroup();
                    // Cells and highlight must be built, and userSightReadings replaced, before
                    // processTM, because the teacher message indexes userSightReadings by
                    // highLightCellPosition.
                    preparePracticeCells(usrs);
                    this.userSightReadings = usrs;
                    processTM();
                    // Cells and highlight position are built here on the ui thread, so
                    // overlapping loads cannot mix them.
                    getView().showSightReadings(sightReadingCells, highLightCellPosition);
                }));
    }

    @Override
    public void onContinueClick() {
        getView().showPreviousUi();
    }

    @Override
    public void onDismissProgressBar() {
        // Cancelling the check also prevents its follow-up, so neither a download nor a SKI start
        // follows.
        dispose(toDispose);
    }

    @Override
    public void sightReadingClicked(int sightReadingPosition) {
        openSightReading(sightReadingPosition);
    }

    @Override
    public void loadResult(int requestCode, int resultCode, Intent intent) {
        super.loadResult(requestCode, resultCode, intent);
        // Only OK and CANCELED results for the practice request code are handled; all others just
        // go to the superclass.
        switch (resultCode) {
            //success-bolaba
            case Activity.RESULT_OK:
                if (requestCode == REQ_SKI_SIGHT_READING_PRACTICE) {
                    // Without an intent there is no SKI result to parse, so no final screen is
                    // shown.
                    if (intent == null) return;

                    // The defaults describe a full run with headphones, and the result-code cases
                    // below clear them as needed.
                    boolean singingCompleted = true;
                    boolean headPhoneConnected = true;

                    AttemptInfo attemptInfo = null;
                    AttemptInfoMetaDataBuilder attemptInfoMetaDataBuilder = new AttemptInfoMetaDataBuilder();

                    SKIResult skiResult = new SKIResult(requestCode, resultCode, intent);
                    // The expiry warning is stored before branching so that the continue handler
                    // can later drop the cached files.
                    skiContentInfo.setContentExpiryWarning(skiResult.isContentExpiryWarning());

                    switch (skiResult.getSkiResultCode()) {
                        // Only code 0 parses scores and sets saveScore, so it is the only case
                        // whose attempt can be saved by handleSightReadingContinue. In every other
                        // case attemptInfo stays null when passed to the final screen.
                        case 0:
                            skiResult.parseCompleteResult();
                            skiContentInfo.setCompletionTimeStamp(System.currentTimeMillis());
                            skiContentInfo.setTotalScore(skiResult.getTotalScore());
                            skiContentInfo.setTuneScore(skiResult.getTuneScore());
                            skiContentInfo.setTimingScore(skiResult.getTimingScore());
                            skiContentInfo.setSaveScore(true);
                            skiContentInfo.setSongDuration(skiResult.getSongDuration());
                            skiContentInfo.setTotalRecordingDuration(skiResult.getTotalRecordingDuration());
                            skiContentInfo.setSingableRecordingDuration(skiResult.getSingableRecordingDuration());
                            skiContentInfo.setReviewData(skiResult.getReviewData());
                            // The mix file is found by the attempt id that startSightReadingSKI
                            // gave this run.
                            String trackFilePath = getInteractor().getFilePathUtilsMvpWrapper()
                                    .getUserMixFile(skiContentInfo.getAttemptId()).getAbsolutePath();
                            attemptInfo = new AttemptInfo(
                                    trackFilePath,
                                    skiContentInfo.getTotalScore(),
                                    skiContentInfo.getTuneScore(),
                                    skiContentInfo.getTimingScore(),
                                    skiContentInfo.threshold);
                            break;

                        // Codes 1 and 4 show the final screen as not completed and without scores.
                        case 1:
                        case 4:
                            singingCompleted = false;
                            break;

                        case 5:
                            headPhoneConnected = false;
                            singingCompleted = false;
                            break;

                        // Shows the permission message once the view is ready and skips the final
                        // screen.
                        case 15:
                            startActionWhenViewIsReady(() -> getView().showSystemMessage("Required permissions unavailable or denied."));
                            return;

                        // Any other code shows nothing and leaves skiContentInfo as it is.
                        default:
                            return;
                    }

                    attemptInfoMetaDataBuilder.setHeadPhoneConnected(headPhoneConnected);
                    attemptInfoMetaDataBuilder.setSingingCompleted(singingCompleted);
                    // The error description is looked up for every handled code, including 0.
                    attemptInfoMetaDataBuilder.setErrMsg(SKIErrorMessages.getErrorDescription(skiResult.getSkiResultCode()));
                    // Relies on teacher having been set by an earlier loadSightReadings.
                    attemptInfoMetaDataBuilder.setTeacherProfileUrl(teacher.getProfileImageUrl());
                    getView().showSightReadingFinalUi(
                            skiContentInfo.getUserSightReading().getId(),
                            attemptInfoMetaDataBuilder.build(),
                            attemptInfo);
                }
                break;

            //bolaba not complete
            case Activity.RESULT_CANCELED:
                if (requestCode == REQ_SKI_SIGHT_READING_PRACTICE) {
                    if (intent == null) return;
                    // A cancelled run shows no final screen here, so its expiry warning is acted
                    // on at once by deleting the cached files.
                    SKIResult skiResult = new SKIResult(requestCode, resultCode, intent);
                    skiContentInfo.setContentExpiryWarning(skiResult.isContentExpiryWarning());
                    handleSightReadingPracticeExpiryWarning();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Runs only when the attempt finished with scores (saveScore) and the curriculum has no
     * certificate yet. It saves the score, updates the item's highest score, completion and
     * attempted flags, then syncs. A true argument keeps skiContentInfo for a retry.
     */
    private void handleSightReadingContinue(boolean needToReloadSightReadingsInfo) {
        if (skiContentInfo.isSaveScore()) {
            if (!curriculum.getIsCertificateGenerated()) {
                boolean shouldUpdate = false;
                UserSightReading userSightReading = skiContentInfo.getUserSightReading();
                SightReadingGroup group = userSightReading.getGroupSightReadingMapping().getSightReadingGroup();

                Score score = new Score();
                score.setTotalScore(skiContentInfo.getTotalScore());
                score.setTuneScore(skiContentInfo.getTuneScore());
                score.setTimingScore(skiContentInfo.getTimingScore());
                // The score is linked to the item through type 4, with the item's id as the type
                // id.
                score.setScoreType(4);
                score.setScoreTypeId(userSightReading.getId());
                score.setSongDurationMilliSec(skiContentInfo.getSongDuration());
                score.setTotalRecordingDurationMilliSec(skiContentInfo.getTotalRecordingDuration());
                score.setSingableRecordingDurationMilliSec(skiContentInfo.getSingableRecordingDuration());
                score.setReviewData(skiContentInfo.getReviewData());
                // The highest-score id set below is read from this score after the insert.
                getInteractor().insertScore(score);

                // If no highest score exists, the new score becomes the highest. If the item is
                // completed, a new score replaces the old one only when it passes and has a higher
                // total. For example, with an existing total of 70 and a threshold of 60, a new
                // score of 80/65/58 loses because its timing is below 60. If the item is not
                // completed, any higher total replaces the old one.
                Score existingSightReadingScore = userSightReading.getHighestScore();
                int passThreshold = group.getTeachingThreshold();
                if (existingSightReadingScore == null) {
                    userSightReading.setHighestScoreId(score.getId());
                    shouldUpdate = true;
                } else if (userSightReading.getIsCompleted()) {
                    if (didPassTest(score, passThreshold) && existingSightReadingScore.getTotalScore() < score.getTotalScore()) {
                        userSightReading.setHighestScoreId(score.getId());
                        shouldUpdate = true;
                    }
                } else if (existingSightReadingScore.getTotalScore() < score.getTotalScore()) {
                    userSightReading.setHighestScoreId(score.getId());
                    shouldUpdate = true;
                }

                // Completion changes only together with a new highest score. A group that is
                // mandatory and scoreable needs a passing score, while mandatory non-scoreable
                // groups and non-mandatory groups complete on the first such score.
                if (shouldUpdate && !userSightReading.getIsCompleted()) {
                    if (group.getIsTeachingMandatory()) {
                        if (!group.getIsTeachingScoreable()) {
                            userSightReading.setIsCompleted(true);
                        } else if (didPassTest(score, passThreshold)) {
                            userSightReading.setIsCompleted(true);
                        }
                    } else {
                        userSightReading.setIsCompleted(true);
                    }
                }

                // The first attempt is saved even when its score does not become the highest.
                if (!userSightReading.getHasAttempted()) {
                    userSightReading.setHasAttempted(true);
                    shouldUpdate = true;
                }

                // The row is written only when something changed, and the reload then rebuilds the
                // cells asynchronously.
                if (shouldUpdate) {
                    getInteractor().update(userSightReading);
                    loadSightReadings(userSightReadingGroupId);
                }

                // Sync runs for every saved score, whether or not the item row changed.
                getView().getUserDbSyncHelper().syncScoreAndAnswerForCurriculum(curriculum.getLocalId(), true);

                // Drops the cached files flagged by the result now, after the score is saved, so
                // the next open downloads them again.
                handleSightReadingPracticeExpiryWarning();

                // A plain continue clears the attempt state, so later final-screen events are
                // ignored in processEvent.
                if (!needToReloadSightReadingsInfo) {
                    skiContentInfo = null;
                }
            }
        }
    }

    /**
     * Saves the finished attempt first, then reopens the same item, which creates a new
     * SkiContentInfo.
     */
    private void handleSightReadingRetry() {
        handleSightReadingContinue(true);
        openSightReading(currentlySelectedCellPosition);
    }

    /**
     * Builds one cell per item and picks the item to highlight: the first unattempted item, or
     * else the first uncompleted one, or else -1. For example, with items that are
     * attempted+completed, attempted+not completed and attempted+completed, no item is
     * unattempted, so position 1 is highlighted.
     */
    private void preparePracticeCells(List<UserSightReading> sightReadings) {
        sightReadingCells = new ArrayList<>();
        highLightCellPosition = -1; //not found
        int notCompletedFoundIdx = -1;//not found
        for (int i = 0, size = sightReadings.size(); i < size; i++) {
            UserSightReading sReading = sightReadings.get(i);
            SightReading reading = sReading.getGroupSightReadingMapping().getSightReading();
            PresentationModel.SightReadingCell sightReadingCell = new PresentationModel.SightReadingCell(reading.getName());
            Score highestScore = sReading.getHighestScore();
            // Items without a highest score show 0.
            sightReadingCell.score = highestScore != null ? highestScore.getTotalScore() : 0;
            sightReadingCell.isAttempted = sReading.getHasAttempted();
            // Uses the group that loadSightReadings sets just before calling this, so every cell
            // gets the same flag.
            sightReadingCell.isScoreable = sightReadingGroup.getIsTeachingScoreable();
            sightReadingCell.didPass = sReading.getIsCompleted();
            sightReadingCells.add(sightReadingCell);


            if (highLightCellPosition == -1 && !sReading.getHasAttempted()) {
                highLightCellPosition = i;
            }

            if (notCompletedFoundIdx == -1 && !sReading.getIsCompleted()) {
                notCompletedFoundIdx = i;
            }
        }

        // Falls back to the first uncompleted item only when every item has been attempted. It
        // stays -1 when all items are also completed.
        if (highLightCellPosition == -1) {
            highLightCellPosition = notCompletedFoundIdx;
        }
    }


    private void dispose(Disposable toDispose) {
        if (toDispose != null) {
            toDispose.dispose();
        }
    }

    /**
     * A score passes only when total, tune and timing all reach the threshold. For example, with a
     * threshold of 60, the score 80/70/55 fails because of its timing.
     */
    private boolean didPassTest(Score score, int passThreshold) {
        if (score == null) {
            return false;
        }
        return score.getTotalScore() >= passThreshold
                && score.getTuneScore() >= passThreshold
                && score.getTimingScore() >= passThreshold;
    }

    /**
     * Starts a new attempt for the tapped item. If any content file is missing it downloads first;
     * otherwise it checks freshness before starting SKI.
     */
    private void openSightReading(int sightReadingPosition) {
        skiContentInfo = new SkiContentInfo(userSightReadings.get(sightReadingPosition));
        currentlySelectedCellPosition = sightReadingPosition;
        if (!canStartSightReadingSKI()) {
            prepareContentInfoForSightReadingAndStartDownload();
        } else {
            checkSongContent();
        }
    }


    /**
     * Resolves all three cached files and reports true only when all of them exist.
     */
    private boolean canStartSightReadingSKI() {
        SkiContentInfo info = skiContentInfo;
        prepareSightReadingContentFiles(info);
        return FilePathUtils.isExist(info.getMetaFile()) && FilePathUtils.isExist(info.getMediaFile()) && FilePathUtils.isExist(info.getMusicNotationFile());
    }

    /**
     * Looks the files up in the disk cache, storing the meta and media keys on skiContentInfo as a
     * side effect. checkSongContent and the downloader later use those keys, while the notation
     * key is computed again each time it is needed.
     */
    private void prepareSightReadingContentFiles(SkiContentInfo info) {
        SightReading sightReading = info.getUserSightReading().getGroupSightReadingMapping().getSightReading();
        String sightReadingId = sightReading.getId();

        File metaFile = getInteractor().getDiskCacheManagerMvpWrapper()
                .get(skiContentInfo.metaKey = DiskCacheKeyManager.getSightReadingMetadataKey(sightReadingId));
        info.setMetaFile(metaFile);

        File mediaFile = getInteractor().getDiskCacheManagerMvpWrapper()
                .get(skiContentInfo.mediaKey = DiskCacheKeyManager.getSightReadingMediaKey(sightReadingId));
        info.setMediaFile(mediaFile);

        File musicNotationFile = getInteractor().getDiskCacheManagerMvpWrapper()
                .get(DiskCacheKeyManager.getSightReadingSibiliusKey(sightReadingId));
        info.setMusicNotationFile(musicNotationFile);
    }

    /**
     * Shows a non-cancelable progress dialog, fetches the CDN urls on the io thread and queues
     * only the missing files. When the chain completes, it starts the downloader on the ui thread.
     */
    private void prepareContentInfoForSightReadingAndStartDownload() {
        final AndroidFrameworkUtils.MvpProgressDialog progressDialog = getView().getMvpProgressDialog();
        progressDialog.prepareProgressBar("Please wait....");
        progressDialog.reset();
        progressDialog.setCancelable(false, null);
        progressDialog.show();
        getCompositeDisposable().add(
                Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                        .map(ig -> {
                            Lesson lesson = skiContentInfo.getUserSightReading().getUserSightReadingGroup().getUserLesson().getLesson();
                            String levelId = lesson.getLevelId();
                            String lessonId = lesson.getId();
                            String groupId = sightReadingGroup.getId();
                            SightReading sightReading = skiContentInfo.getUserSightReading().getGroupSightReadingMapping().getSightReading();
                            String sightReadingId = sightReading.getId();
                            CDN.Response response = getInteractor()
                                    .
                                            getSightReadingMediaMetaUrls(
                                            levelId,
                                            lessonId,
                                            groupId,
                                            sightReadingId);
                            List<ContentDownloaderContract.ContentInfo> contentInfos = new ArrayList<>();
                            FilePathUtilsMvpWrapper filePathUtilsWrapper = getInteractor().getFilePathUtilsMvpWrapper();
                            // One response gives both the meta and media urls and their hashes.
                            CDN.Response.Url url = response.getUrl();
                            // Only missing files are queued. For example, if the meta file is
                            // cached but the media file is not, the list holds one entry.
                            if (!FilePathUtils.isExist(skiContentInfo.getMetaFile())) {
                                File temp = filePathUtilsWrapper.createTempFile("meta", null);
                                ContentDownloaderContract.ContentInfo contentInfo = new ContentDownloaderContract.ContentInfo(
                                        6,
                                        url.getMetaUrl(),
                                        temp.getAbsolutePath(),
                                        skiContentInfo.metaKey,
                                        true,
                                        true);
                                // Meta and media entries carry a hash, while the notation entry
                                // gets its url from the sight reading and has no hash.
                                contentInfo.setHash(url.getMetaHash());
                                contentInfos.add(contentInfo);
                            }

                            // media file check
                            if (!FilePathUtils.isExist(skiContentInfo.getMediaFile())) {
                                File temp = filePathUtilsWrapper.createTempFile("media", null);
                                ContentDownloaderContract.ContentInfo contentInfo = new ContentDownloaderContract.ContentInfo(
                                        6,
                                        url.getMediaUrl(),
                                        temp.getAbsolutePath(),
                                        skiContentInfo.mediaKey,
                                        true,
                                        true);
                                contentInfo.setHash(url.getMediaHash());
                                contentInfos.add(contentInfo);
                            }

                            if (!FilePathUtils.isExist(skiContentInfo.getMusicNotationFile())) {
                                File temp = filePathUtilsWrapper.createTempFile("sibilius", null);
                                ContentDownloaderContract.ContentInfo contentInfo = new ContentDownloaderContract.ContentInfo(
                                        6,
                                        sightReading.getSibiliusUrl(),
                                        temp.getAbsolutePath(),
                                        DiskCacheKeyManager.getSightReadingSibiliusKey(sightReadingId),
                                        false,
                                        true);
                                contentInfos.add(contentInfo);
                            }
                            // Stored in the field so that the completion callback on the ui thread
                            // can hand it to the view.
                            downloadInfo = new ContentDownloaderContract.DownloadInfo(contentInfos, false);
                            downloadInfo.setListener(provideContentDownloaderListener());
                            return ig;
                        })
                        .subscribeOn(getScheduler().io())
                        .observeOn(getScheduler().ui())
                        .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                        .subscribe(
                                o -> {/*No Op*/},
                                error -> {
                                    progressDialog.dismiss();
                                    getView().handleSystemError(ErrorUtils.getErrorCode(error));
                                },
                                () -> {
                                    progressDialog.dismiss();
                                    // The downloader is subscribed here because it did not exist
                                    // yet when the presenter's own subscribe ran.
                                    contentDownloader = getView().startDownloader(downloadInfo);
                                    contentDownloader.subscribe();
                                }));
    }

    private void startSightReadingSKI() {
        // Each run gets a new attempt id, which loadResult later uses to find the mix file.
        skiContentInfo.setAttemptId(SKILoader.getUniqueAttemptId());
        SightReading sightReading = skiContentInfo.getUserSightReading().getGroupSightReadingMapping().getSightReading();
        getView().loadSKI(
                SKILoader.SKIOpenMode.SIGHT_READING_PRACTICE,
                REQ_SKI_SIGHT_READING_PRACTICE,
                skiContentInfo.getMetaFile(),
                skiContentInfo.getMediaFile(),
                skiContentInfo.getMusicNotationFile(),
                sightReading.getId(),
                sightReading.getName(),
                skiContentInfo.getAttemptId());
    }

    /**
     * After a download the files are checked again. Their expiry is then set to the end of today,
     * so checkSongContent treats them as fresh until then.
     */
    private void handleSightReadingTestDownloadSuccessfully() {
        if (canStartSightReadingSKI()) {
            upsertContentInfo();
            startSightReadingSKI();
        } else {
            getView().showSystemMessage("Oops.. Something went wrong");
        }
    }

    private ContentDownloaderContract.ContentDownloaderListener provideContentDownloaderListener() {
        return new ContentDownloaderContract.ContentDownloaderListener() {
            @Override
            public void onDownloadSuccess() {
                handleSightReadingTestDownloadSuccessfully();
            }

            @Override
            public void onDownloadFail(int errorCode) {
                getView().handleSystemError(errorCode);
                // Drops the attempt state, so later final-screen events are ignored.
                skiContentInfo = null;
            }
        };
    }

    /**
     * When the result flagged expiry, all three cached files are deleted and the flag is cleared.
     * The next openSightReading then finds the files missing and downloads them again.
     */
    private void handleSightReadingPracticeExpiryWarning() {
        SkiContentInfo contentInfo = skiContentInfo;
        if (!contentInfo.isContentExpiryWarning()) {
            return;
        }

        DiskCacheManagerMvpWrapper cacheManagerWrapper = getInteractor().getDiskCacheManagerMvpWrapper();
        String sightReadingId = contentInfo.getUserSightReading().getGroupSightReadingMapping().getSightReading().getId();

        cacheManagerWrapper.delete(DiskCacheKeyManager.getSightReadingMetadataKey(sightReadingId));
        cacheManagerWrapper.delete(DiskCacheKeyManager.getSightReadingMediaKey(sightReadingId));
        cacheManagerWrapper.delete(DiskCacheKeyManager.getSightReadingSibiliusKey(sightReadingId));
        contentInfo.setContentExpiryWarning(false);
    }

    /**
     * Chooses an action on the io thread and runs it on the ui thread after the valve. The
     * one-element array acts as a holder, because the lambdas cannot assign a local variable.
     */
    private void processEvent(Object o) {
        Runnable[] actionToRun = new Runnable[]{null};

        getCompositeDisposable().add(Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                .map(ig -> {
                    if (o instanceof BusEvents.SightReadingFinalScreenEvent) {
                        // Without an open attempt there is no score to save or item to retry.
                        if (skiContentInfo == null) {
                            return ig;
                        }
                        // Response type 1 continues and type 2 retries, while other types do
                        // nothing.
                        switch (((BusEvents.SightReadingFinalScreenEvent) o).getResponseType()) {
                            case 1: {
                                actionToRun[0] = () -> handleSightReadingContinue(false);
                                break;
                            }

                            case 2: {
                                actionToRun[0] = () -> handleSightReadingRetry();
                                break;
                            }
                        }
                    } else if (o instanceof BusEvents.DBEvents.UserSightReadingModified) {
                        // Any change to user sight-reading rows reloads the current group.
                        actionToRun[0] = () -> loadSightReadings(userSightReadingGroupId);
                    }
                    return ig;
                })
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                .subscribe(ig -> {
                    if (actionToRun[0] != null) {
                        actionToRun[0].run();
                    }
                }));
    }

    private void processTM() {
        TeacherMessage tm = getTeacherMessage();
        // Relies on teacher and the highlight position set by loadSightReadings.
        getView().showTeacherMessage(tm, teacher.getProfileImageUrl(), canPlayNotificationSound());
    }

    /**
     * Builds the message text and the character range to highlight in it, with both ends
     * inclusive.
     */
    private TeacherMessage getTeacherMessage() {
        if (highLightCellPosition == -1) {
            String text = "Great go to level and enter Sight Reading Test to improve your skill and to get score";
            TeacherMessage tm = new TeacherMessage(text, true);
            // Positions 28 to 45 cover "Sight Reading Test" in the text above.
            tm.setStartIndex(28);
            tm.setEndIndex(45);
            return tm;
        } else {
            UserSightReading sReading = userSightReadings.get(highLightCellPosition);
            String srName = sReading.getGroupSightReadingMapping().getSightReading().getName();
            String text = "Enter " + srName + " to understand how to identify the scale";
            TeacherMessage tm = new TeacherMessage(text, true);
            tm.setStartIndex(6);
            // For the name "C Major" (7 characters), the end is 6 - 1 + 7 = 12, which covers
            // positions 6 to 12 of "Enter C Major ...".
            tm.setEndIndex(tm.getStartIndex() - 1 + srName.length());
            return tm;
        }
    }

    /**
     * A missing config counts as sound on. A null lookup is not cached, so it is repeated on each
     * call.
     */
    private boolean canPlayNotificationSound() {
        if (notificationConfig == null) {
            notificationConfig = getInteractor().getUserConfig("notification_sound_on");
        }
        return notificationConfig == null || Boolean.parseBoolean(notificationConfig.getValue());
    }

    /**
     * Checks the cached meta and media files on the io thread and then either downloads or starts
     * SKI. The subscription goes into toDispose so the dialog's dismissal can cancel it.
     */
    private void checkSongContent() {
        final AndroidFrameworkUtils.MvpProgressDialog progressDialog = getView().getMvpProgressDialog();
        progressDialog.prepareProgressBar("Please wait....");
        progressDialog.reset();
        progressDialog.setCancelable(false, null);
        progressDialog.show();
        toDispose = Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                .map(ig -> {
                    boolean needToDownloadContent = false;
                    String groupId = sightReadingGroup.getId();
                    String sightReadingId = skiContentInfo.getUserSightReading().getGroupSightReadingMapping().getSightReading().getId();
                    Lesson lesson = skiContentInfo.getUserSightReading().getUserSightReadingGroup().getUserLesson().getLesson();
                    String levelId = lesson.getLevelId();
                    String lessonId = lesson.getId();

                    java.util.Date date = new java.util.Date();
                    CDN.Response meta = null;
                    final long currentTimeStamp = date.getTime();

                    DiskCacheManagerMvpWrapper cacheMgrWrapper = getInteractor().getDiskCacheManagerMvpWrapper();

                    Key metaKey = skiContentInfo.metaKey;
                    // A missing row throws here, and the error branch then starts SKI with the
                    // cached files.
                    ContentInfo contentInfo = Objects.requireNonNull(getInteractor().getContentInfo(metaKey.convertToString()));
                    // A row is fresh while now is before its expiry. For example, an expiry set to
                    // the end of yesterday forces this check today.
                    if (currentTimeStamp >= contentInfo.getExpiryInMilliSec()) {
                        if (getInteractor().isConnectedToNetwork()) {
                            meta = getInteractor().getSightReadingMediaMetaUrls(
                                    levelId,
                                    lessonId,
                                    groupId,
                                    sightReadingId);
                            CDN.Response.Url metaUrl = meta.getUrl();
                            //check whether the hash match
                            final File metaFile = cacheMgrWrapper.get(metaKey);
                            // If the MD5 differs from the CDN hash, the file is deleted and a
                            // download is forced. If it matches, the expiry moves to the end of
                            // today and is saved.
                            if (!metaUrl.getMetaHash().equals(FilePathUtils.calculateMD5(metaFile))) {
                                cacheMgrWrapper.delete(metaKey);
                                needToDownloadContent = true;
                            } else {
                                contentInfo.setExpiryInMilliSec(DateUtils.getEndOfCurrentDay(date));
                                getInteractor().update(contentInfo);
                            }
                        } else {
                            // Offline with expired content, the run starts with the cached files,
                            // and the media check is skipped.
                            return false;
                        }
                    }

                    Key mediaKey = skiContentInfo.mediaKey;
                    contentInfo = Objects.requireNonNull(getInteractor().getContentInfo(mediaKey.convertToString()));
                    if (currentTimeStamp >= contentInfo.getExpiryInMilliSec()) {
                        if (getInteractor().isConnectedToNetwork()) {
                            // Reuses the response already fetched for the meta check, so the CDN
                            // is called at most once per check.
                            if (meta == null) {
                                meta = getInteractor().getSightReadingMediaMetaUrls(
                                        levelId,
                                        lessonId,
                                        groupId,
                                        sightReadingId);
                            }
                            CDN.Response.Url mediaUrl = meta.getUrl();
                            //check whether the hash match
                            final File mediaFile = cacheMgrWrapper.get(mediaKey);
                            if (!mediaUrl.getMediaHash().equals(FilePathUtils.calculateMD5(mediaFile))) {
                                cacheMgrWrapper.delete(mediaKey);
                                needToDownloadContent = true;
                            } else {
                                contentInfo.setExpiryInMilliSec(DateUtils.getEndOfCurrentDay(date));
                                getInteractor().update(contentInfo);
                            }
                        } else {
                            return false;
                        }
                    }
                    // The notation file is not checked for freshness here.
                    return needToDownloadContent;
                })
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                .subscribe(needToDownload -> {
                    progressDialog.dismiss();
                    if (needToDownload) {
                        prepareContentInfoForSightReadingAndStartDownload();
                    } else {
                        startSightReadingSKI();
                    }
                }, err -> {
                    progressDialog.dismiss();
                    startSightReadingSKI();
                });
    }

    /**
     * Sets the meta and media rows to expire at the end of today, creating any row that does not
     * exist yet, and writes both rows in one upsert.
     */
    private void upsertContentInfo() {
        List<ContentInfo> contentInfos = new ArrayList<>();
        String metaKeyString = skiContentInfo.metaKey.convertToString();

        final java.util.Date date = new java.util.Date();
        long endOfTheDayTimeStamp = DateUtils.getEndOfCurrentDay(date);

        ContentInfo tempContentInfo = getInteractor().getContentInfo(metaKeyString);

        if (tempContentInfo == null) {
            contentInfos.add(new ContentInfo(metaKeyString, endOfTheDayTimeStamp));
        } else {
            tempContentInfo.setExpiryInMilliSec(endOfTheDayTimeStamp);
            contentInfos.add(tempContentInfo);
        }

        String mediaKeyString = skiContentInfo.mediaKey.convertToString();
        tempContentInfo = getInteractor().getContentInfo(mediaKeyString);
        if (tempContentInfo == null) {
            contentInfos.add(new ContentInfo(mediaKeyString, endOfTheDayTimeStamp));
        } else {
            tempContentInfo.setExpiryInMilliSec(endOfTheDayTimeStamp);
            contentInfos.add(tempContentInfo);
        }

        getInteractor().upsert(contentInfos);
    }

    /**
     * Per-attempt state shared by opening, downloading, the SKI result and the continue handler. A
     * new instance is made for every opened item.
     */
    private static class SkiContentInfo {

        private UserSightReading userSightReading;
        //relevant meta file, media file and music notation file
        private File musicNotationFile;
        private File mediaFile;
        private File metaFile;
        /**
         * The keys are set by prepareSightReadingContentFiles and are null until it runs.
         */
        private Key metaKey;
        private Key mediaKey;
        private String attemptId;
        /**
         * Set from every SKI result, and cleared once the cached files are deleted.
         */
        private boolean isContentExpiryWarning;
        private int tuneScore;
        private int timingScore;
        private int totalScore;
        /**
         * True only after a complete result, and handleSightReadingContinue saves nothing unless
         * it is set.
         */
        private boolean isSaveScore;
        private int songDuration;
        private int totalRecordingDuration;
        private int singableRecordingDuration;
        private long completionTimeStamp;
        private String reviewData;
        /**
         * Copied from the group when the attempt is created and passed to the final screen.
         */
        private int threshold;

        SkiContentInfo(UserSightReading userSightReading) {
            this.userSightReading = userSightReading;
            threshold = userSightReading.getGroupSightReadingMapping()
                    .getSightReadingGroup().getTeachingThreshold();
        }

        public UserSightReading getUserSightReading() {
            return userSightReading;
        }

        public void setUserSightReading(UserSightReading userSightReading) {
            this.userSightReading = userSightReading;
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

        public String getAttemptId() {
            return attemptId;
        }

        public void setAttemptId(String attemptId) {
            this.attemptId = attemptId;
        }

        public File getMusicNotationFile() {
            return musicNotationFile;
        }

        public void setMusicNotationFile(File musicNotationFile) {
            this.musicNotationFile = musicNotationFile;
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

        public int getTotalScore() {
            return totalScore;
        }

        public void setTotalScore(int totalScore) {
            this.totalScore = totalScore;
        }

        public boolean isSaveScore() {
            return isSaveScore;
        }

        public void setSaveScore(boolean saveScore) {
            isSaveScore = saveScore;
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

        public long getCompletionTimeStamp() {
            return completionTimeStamp;
        }

        public void setCompletionTimeStamp(long completionTimeStamp) {
            this.completionTimeStamp = completionTimeStamp;
        }

        public String getReviewData() {
            return reviewData;
        }

        public void setReviewData(String reviewData) {
            this.reviewData = reviewData;
        }
    }
}
