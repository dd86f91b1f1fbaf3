/*
 * Drives the featured-contest song screen: it parses the contest list, picks one contest, shows
 * its songs, previews them through the shared media player, keeps a locally stored count of
 * reviews left, and sells review packages through the in-app purchase helper. Submitting a song
 * builds an SKISongInfo for that attempt. The presenter then either checks the cached metadata and
 * media files for expiry and hash changes, or downloads the missing ones, before launching the
 * singing session with a fixed request code. loadResult turns the session's result into the result
 * screen. Bus events arrive in processEvent, which updates flags off the UI thread and then runs
 * any queued UI action through the valve. loadFeaturedSongs must have set featuredContest before
 * submit, video, purchase-package or review-count calls, since they all read it.
 */
package com.valdara.tsm.featuredContestSongSelection;

import android.app.Activity;
import android.content.Intent;

import com.valdara.tsm.InAppPurchaseHelper.InAppPurchaseHelperContract;
import com.valdara.tsm.base.AbstractTSMMediaPlayer;
import com.valdara.tsm.base.AttemptInfoMetaDataBuilder;
import com.valdara.tsm.base.DiskCacheManagerMvpWrapper;
import com.valdara.tsm.base.SKIErrorMessages;
import com.valdara.tsm.base.SKIResult;
import com.valdara.tsm.contentDownloader.ContentDownloaderContract;
import com.valdara.tsm.contestTestResult.AttemptInfo;
import com.valdara.tsm.data.cache.DiskCacheKeyManager;
import com.valdara.tsm.data.cache.Key;
import com.valdara.tsm.data.db.model.ContentInfo;
import com.valdara.tsm.data.db.model.UserConfig;
import com.valdara.tsm.data.network.GsonFactory;
import com.valdara.tsm.data.network.model.CDN;
import com.valdara.tsm.data.network.model.ContestContent;
import com.valdara.tsm.data.network.model.ContestDetails;
import com.valdara.tsm.data.network.model.ContestSong;
import com.valdara.tsm.data.network.model.FeaturedContest;
import com.valdara.tsm.data.network.model.ListProduct;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerPresenter;
import com.valdara.tsm.purchaseCredit.CreditPurchaseableProduct;
import com.valdara.tsm.utils.AndroidFrameworkUtils;
import com.valdara.tsm.utils.AppConstants;
import com.valdara.tsm.utils.BusEvents;
import com.valdara.tsm.utils.DateUtils;
import com.valdara.tsm.utils.ErrorUtils;
import com.valdara.tsm.utils.FilePathUtils;
import com.valdara.tsm.utils.FilePathUtilsMvpWrapper;
import com.valdara.tsm.utils.SKILoader;
import com.valdara.tsm.utils.UIHelper;
import com.valdara.tsm.utils.schedulers.BaseSchedulerProvider;

import hu.akarnokd.rxjava2.operators.FlowableTransformers;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * Presenter for the song-selection screen. It forwards the subscribe, unsubscribe and destroy
 * lifecycle to the in-app helper and, once a download has started, to the content downloader.
 */
public class FeaturedContestSongSelectionPresenter<V extends FeaturedContestSongSelectionContract.View, I extends FeaturedContestSongSelectionContract.Interactor>
        extends BaseMvpNavigationDrawerPresenter<FeaturedContestSongSelectionContract.View, FeaturedContestSongSelectionContract.Interactor>
        implements FeaturedContestSongSelectionContract.Presenter<FeaturedContestSongSelectionContract.View, FeaturedContestSongSelectionContract.Interactor> {
    /**
     * Passed to loadSKI and matched again in loadResult, so the result of a singing session can be
     * told apart from other activity results.
     */
    private static final int REQ_FEATURED_CONTEST_TEST_SONG = 1000;
    /**
     * -1 means no song has been previewed yet, so the first tap on any row starts a new stream.
     */
    private int lastSongPosition = -1;
    /**
     * Row holding this contest's reviews-left count as a string; updateSubmitText and
     * loadContestReviewLeft both reassign it.
     */
    private UserConfig userConfig;
    /**
     * Set inside loadFeaturedSongs' background map; most other methods dereference it and depend
     * on that load having run.
     */
    private FeaturedContest featuredContest;
    private AndroidFrameworkUtils.MvpProgressDialog mvpProgressDialog;
    /**
     * Set by the Completed bus event after the player is stopped, so the next tap on the same row
     * restarts the stream instead of resuming it.
     */
    private boolean hasSongCompleted = false;
    /**
     * Assigned on the UI thread when loadReviewPackages delivers; onBuyReviewPackage indexes it by
     * adapter position.
     */
    private List<PresentationModel.ReviewPackage> reviewPackageList;
    /**
     * State of the current singing attempt; replaced on every submit and cleared after a canceled
     * session result.
     */
    private FeaturedContestSongSelectionPresenter<V, I>.SKISongInfo skiSongInfo;
    private InAppPurchaseHelperContract.Presenter inAppHelperPresenter;
    private ContentDownloaderContract.Presenter contentDownloader;
    /**
     * Either the expiry-check chain or the URL-fetch chain, whichever started last; the progress
     * dialog's cancel action and destroy dispose it.
     */
    private Disposable toDispose;
    /**
     * Product id from the last initPurchase; a credit purchase event refreshes the review count
     * only when its product id matches this one.
     */
    private String productId;
    /**
     * Index into the parsed contest list; reused by refreshSongSelectionList and written into each
     * AttemptInfo.
     */
    private int contestPosition;
    /**
     * Built on the io thread in prepareContentInfoForSongAndStartDownload and read on the UI
     * thread when that chain completes.
     */
    private ContentDownloaderContract.DownloadInfo downloadInfo;

    private static final String TAG_LOG = "FCSSPresenter";
    /**
     * Field initializers run right after super(...) returns and before the constructor body, so
     * the player is taken from the interactor once, before bus registration.
     */
    private AbstractTSMMediaPlayer tsmMediaPlayer = getInteractor().getMediaPlayer();


    /**
     * Takes the in-app helper from the view, passing this presenter as its callback, then
     * subscribes processEvent to the bus.
     */
    FeaturedContestSongSelectionPresenter(FeaturedContestSongSelectionContract.View view, FeaturedContestSongSelectionContract.Interactor interactor, BaseSchedulerProvider scheduler) {
        super(view, interactor, scheduler);
        inAppHelperPresenter = getView().getInAppPurchaseHelperPresenter(this);
        // Registering for Object.class sends every bus event here; processEvent filters them by
        // instanceof.
        getBus().register(this, Object.class, this::processEvent);
    }

    /**
     * Back navigation closes an open video first and only leaves the screen when no video is
     * showing.
     */
    @Override
    public void goToPreviousUi() {
        if (getView().isVideoVisible()) {
            getView().hideVideo();
        } else {
            super.goToPreviousUi();
        }
    }

    /**
     * Children are subscribed after the base presenter. contentDownloader stays null until a
     * download has started, hence the null check.
     */
    @Override
    public void subscribe() {
        super.subscribe();
        if (contentDownloader != null) {
            contentDownloader.subscribe();
        }
        if (inAppHelperPresenter != null) {
            inAppHelperPresenter.subscribe();
        }
    }

    /**
     * Children are unsubscribed before the base presenter, the reverse of subscribe.
     */
    @Override
    public void unsubscribe() {
        if (contentDownloader != null) {
            contentDownloader.unsubscribe();
        }
        if (inAppHelperPresenter != null) {
            inAppHelperPresenter.unsubscribe();
        }
        super.unsubscribe();
    }

    /**
     * Tears down the downloader and any pending check or fetch chain. It nulls the helper so later
     * subscribe or unsubscribe calls skip it.
     */
    @Override
    public void destroy() {
        if (contentDownloader != null) {
            contentDownloader.destroy();
        }
        dispose(toDispose);

        if (inAppHelperPresenter != null) {
            inAppHelperPresenter.destroy();
            inAppHelperPresenter = null;
        }
        super.destroy();
    }

    /**
     * Handles only REQ_FEATURED_CONTEST_TEST_SONG. On RESULT_OK it decodes the session outcome and
     * opens the result screen; on RESULT_CANCELED it only processes the expiry warning and drops
     * the attempt.
     */
    @Override
    public void loadResult(int requestCode, int resultCode, Intent data) {
        super.loadResult(requestCode, resultCode, data);
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case REQ_FEATURED_CONTEST_TEST_SONG: {

                        // Without an intent there is no SKIResult to decode, so nothing is shown.
                        if (data == null) {
                            return;
                        }

                        // Defaults used by every non-completed code; only result code 5 clears the
                        // headphone flag.
                        boolean headPhoneConnected = true;
                        boolean singingCompleted = false;
                        AttemptInfoMetaDataBuilder attemptInfoMetaDataBuilder = new AttemptInfoMetaDataBuilder();
                        AttemptInfo attemptInfo = null;
                        // The expiry warning is copied onto the attempt for every decoded result
                        // before the result code is examined.
                        SKIResult skiResult = new SKIResult(requestCode, resultCode, data);
                        skiSongInfo.setContentExpiryWarning(skiResult.isContentExpiryWarning());

                        switch (skiResult.getSkiResultCode()) {
                            // Code 0 is the only case that parses scores and builds an
                            // AttemptInfo; codes 1, 4 and 5 reach the result screen with a null
                            // attemptInfo.
                            case 0:

                                singingCompleted = true;

                                // Must run before the score getters below, which read the parsed
                                // values.
                                skiResult.parseCompleteResult();

                                skiSongInfo.setVideoRecording(skiResult.isVideoRecording());
                                skiSongInfo.setTotalScore(skiResult.getTotalScore());
                                skiSongInfo.setTuneScore(skiResult.getTuneScore());
                                skiSongInfo.setTimingScore(skiResult.getTimingScore());
                                skiSongInfo.setLessonScore(skiResult.getLessonScore());
                                skiSongInfo.setSaveScore(true);

                                FilePathUtilsMvpWrapper wrapper = getInteractor().getFilePathUtilsMvpWrapper();

                                // Files written by the session; the mix file is looked up by the
                                // attempt id that startSKI stored on skiSongInfo.
                                String recordingPathSkiExit = wrapper.getRawRecordingFile().getAbsolutePath();
                                String metadataPathSkiExit = wrapper.getOrCreateUserMetadataFile().getAbsolutePath();
                                String mixPathSkiExit = wrapper.getUserMixFile(skiSongInfo.attemptId).getAbsolutePath();

                                // Combines the contest index, the song index, the three file
                                // paths, the scores and the durations from the parsed result.
                                attemptInfo = new AttemptInfo(contestPosition, skiSongInfo.getSongPosition(), mixPathSkiExit,
                                        metadataPathSkiExit, recordingPathSkiExit, skiSongInfo.getTotalScore(),
                                        skiSongInfo.isVideoRecording, skiSongInfo.getTuneScore(), skiSongInfo.getTimingScore(),
                                        skiResult.getReviewData(), skiResult.getSongDuration(),
                                        skiResult.getTotalRecordingDuration(), skiResult.getSingableRecordingDuration());

                                break;

                            // These codes fall through to the result screen with singingCompleted
                            // still false.
                            case 1:
                            case 4:
                                break;
                            case 5:
                                headPhoneConnected = false;

                                break;
                            // Shows the permission message and returns without opening the result
                            // screen.
                            case 15:
                                startActionWhenViewIsReady(() -> getView().showSystemMessage("Required permissions unavailable or denied."));
                                return;
                            // Any other code returns silently, so no result screen appears.
                            default:
                                return;
                        }

                        attemptInfoMetaDataBuilder.setHeadPhoneConnected(headPhoneConnected);
                        attemptInfoMetaDataBuilder.setSingingCompleted(singingCompleted);
                        // The description is looked up for every code that gets this far,
                        // including 0.
                        attemptInfoMetaDataBuilder.setErrMsg(SKIErrorMessages.getErrorDescription(skiResult.getSkiResultCode()));
                        // Reads the teacher image from featuredContest, so that contest must still
                        // be loaded.
                        attemptInfoMetaDataBuilder.setTeacherProfileUrl(featuredContest.getTeacher().getProfileImageUrl());
                        getView().showFeaturedContestTestResultUi(attemptInfoMetaDataBuilder.build(), attemptInfo);
                    }
                    break;
                }
                break;
            // A canceled session with an intent still carries the expiry flag, which is acted on
            // here.
            case Activity.RESULT_CANCELED:
                switch (requestCode) {
                    case REQ_FEATURED_CONTEST_TEST_SONG: {
                        if (data == null) {
                            return;
                        }
                        SKIResult skiResult = new SKIResult(requestCode, resultCode, data);
                        skiSongInfo.setContentExpiryWarning(skiResult.isContentExpiryWarning());

                        // Deletes both cached files when the warning is set, so the next submit
                        // downloads them again.
                        handleContentExpiryWarning();

                        // With no attempt held, processEvent ignores ContestTestEvent until the
                        // next submit.
                        skiSongInfo = null;
                    }
                    break;
                }
                break;
        }


    }

    /**
     * Reads the stored contest JSON on the io thread, selects the contest at contestPosition,
     * starts the review-count refresh, and either hides purchase options or loads packages. It
     * then maps each song to a cell. For example, position 2 picks the third contest; a position
     * past the end throws inside map and reaches the error handler.
     */
    @Override
    public void loadFeaturedSongs(int contestPosition) {
        this.contestPosition = contestPosition;
        getCompositeDisposable().add(
                getInteractor().getContestSongData()
                        .map(songPresenterModelDataResponse -> {
                            // The interactor supplies a JSON string that Gson parses into
                            // ContestContent on every call, so a refresh parses it again.
                            ContestContent contestContent = GsonFactory.getGsonInstance().fromJson(songPresenterModelDataResponse, ContestContent.class);
                            featuredContest = contestContent.getContests().get(contestPosition);
                            // Called on the io thread; the label update itself is deferred through
                            // startActionWhenViewIsReady.
                            updateSubmitText();
                            loadContestReviewLeft();
                            // Free contests hide purchase options and skip the package request
                            // completely.
                            if (featuredContest.isSubmissionFree()) {
                                getView().hidePurchaseOptions();
                            } else {
                                loadReviewPackages();
                            }
                            List<PresentationModel.FeaturedContestSongCell> featuredContestSongCellList = new ArrayList<>();
                            for (ContestSong song : featuredContest.getSongs()) {
                                featuredContestSongCellList.add(new PresentationModel.FeaturedContestSongCell(song.getTitle(),
                                        song.getAlbum(), song.getPreviewUrl(), song.getThumbnailUrl()));
                            }
                            return featuredContestSongCellList;
                        }).subscribeOn(getScheduler().io())
                        .observeOn(getScheduler().ui())
                        .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                        .subscribe(featuredContestSongCellList -> {
                            // Runs on the UI thread after the valve opens, reading the contest
                            // that the map step stored.
                            getView().setBannerImage(featuredContest.getInfo().getBackgroundImage());
                            getView().renderFeaturedSongList(featuredContestSongCellList);
                        }, throwable -> {
                            getView().handleSystemError(ErrorUtils.getErrorCode(throwable));
                        }));
    }

    /**
     * Passes only the YouTube id extracted from the contest's video URL to the view.
     */
    @Override
    public void onClickWatchVideo() {
        String videoUrl = featuredContest.getInfo().getVideoUrl();
        getView().playVideo(UIHelper.extractYoutubeId(videoUrl));
    }

    /**
     * Tapping a new row streams it. Tapping the same row pauses or resumes it, unless it has
     * finished, in which case it streams again. Example: tap row 3 (last -1) streams; tap 3 again
     * while playing pauses; after Completed, tap 3 streams again; tap 5 streams row 5.
     */
    @Override
    public void onClickPlayPauseIcon(String audioUrl, int currentSongPosition) {
        if (currentSongPosition == lastSongPosition && hasSongCompleted) {
            tsmMediaPlayer.streamAndStartPlayer(audioUrl);
        }
        else if (currentSongPosition == lastSongPosition) {
            if (tsmMediaPlayer.isPlaying()) {
                tsmMediaPlayer.pausePlayer();
            } else {
                tsmMediaPlayer.resumePlayer();
            }
        }
        // Cannot overlap with the branches above, which require equal positions.
        if (currentSongPosition != lastSongPosition) {
            tsmMediaPlayer.streamAndStartPlayer(audioUrl);
        }
        // Recorded after every tap so the next tap can be compared with it.
        lastSongPosition = currentSongPosition;
    }

    @Override
    public void showSongSectionList(int position) {
        getView().showSongSectionList(position);
    }

    /**
     * The adapter position doubles as the index into featuredContest's songs.
     */
    @Override
    public void onSubmitClick(int adapterPosition) {
        checkAndOpenSKI(adapterPosition);
    }

    /**
     * Re-subscribes the helper first, because unsubscribe may have detached it. The position must
     * index a list that loadReviewPackages has already delivered.
     */
    @Override
    public void onBuyReviewPackage(int position) {
        inAppHelperPresenter.subscribe();
        inAppHelperPresenter.purchase(reviewPackageList.get(position).getProductId());
    }

    /**
     * Code 53 is ignored, code 55 shows a login hint, and every other code goes to the view's
     * error handler.
     */
    @Override
    public void onPurchaseFailure(int resultCode) {
        switch (resultCode) {
            case 53:
                break;
            case 55:
                getView().showSystemMessage("Please login to restore purchases.");
                break;
            default:
                getView().handleSystemError(resultCode);
                break;
        }

    }

    /**
     * Re-reads the server count; the stored row changes only if the count differs.
     */
    @Override
    public void onPurchaseSuccess() {
        loadContestReviewLeft();
    }

    /**
     * Re-subscribes the helper before asking it to restore purchases, as in onBuyReviewPackage.
     */
    @Override
    public void restorePurchase() {
        inAppHelperPresenter.subscribe();
        inAppHelperPresenter.restorePurchase();
    }

    /**
     * Remembers the product id so the matching CreditPurchaseEvent in processEvent can refresh the
     * review count.
     */
    @Override
    public void initPurchase(String productId, String genre, int songCount) {
        this.productId = productId;
        CreditPurchaseableProduct creditPurchaseableProduct = new CreditPurchaseableProduct(productId, genre, songCount);
        getView().initPurchase(creditPurchaseableProduct);
    }

    @Override
    public void onClickEnablePractice() {
        getView().showSubscriptionPackage();
    }

    /**
     * Re-runs the whole load, including the review-count refresh and the package request.
     */
    @Override
    public void refreshSongSelectionList() {
        loadFeaturedSongs(contestPosition);
    }

    /**
     * Decides on the computation thread what to do with a bus event and stores any UI work in a
     * one-slot array, which a lambda can write to although captured locals must be effectively
     * final. That work runs on the UI thread once the valve is open. Flag changes happen right
     * away on the computation thread; unmatched events leave the slot null and do nothing.
     */
    private void processEvent(Object event) {
        Runnable[] pendingAction = new Runnable[1];
        getCompositeDisposable().add(
                Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                        .map(value -> {
                            //Media Player Events
                            if (event instanceof BusEvents.MediaPlayerEvents.Start) {
                                hasSongCompleted = false;
                                pendingAction[0] = () -> getBus().post(new BusEvents.FeaturedContestSongSelectionEvent.OnStart(FeaturedContestSongSelectionPresenter.this));
                            } else if (event instanceof BusEvents.MediaPlayerEvents.Pause) {
                                hasSongCompleted = false;
                                pendingAction[0] = () -> getBus().post(new BusEvents.FeaturedContestSongSelectionEvent.OnPause(FeaturedContestSongSelectionPresenter.this));
                            } else if (event instanceof BusEvents.MediaPlayerEvents.Resume) {
                                hasSongCompleted = false;
                                pendingAction[0] = () -> getBus().post(new BusEvents.FeaturedContestSongSelectionEvent.OnResume(FeaturedContestSongSelectionPresenter.this));
                            } else if (event instanceof BusEvents.MediaPlayerEvents.Stop) {
                                pendingAction[0] = () -> getBus().post(new BusEvents.FeaturedContestSongSelectionEvent.OnStop(FeaturedContestSongSelectionPresenter.this));
                            } else if (event instanceof BusEvents.MediaPlayerEvents.Completed) {
                                pendingAction[0] = () -> getBus().post(new BusEvents.FeaturedContestSongSelectionEvent.OnComplete(FeaturedContestSongSelectionPresenter.this));
                                tsmMediaPlayer.stopPlayer();
                                hasSongCompleted = true;
                            } else if (event instanceof BusEvents.MediaPlayerEvents.Error) {
                                String exceptionMessage = null;
                                int errorType = ((BusEvents.MediaPlayerEvents.Error) event).getErrorType();
                                // Only error type 2 produces a message; other error types post
                                // nothing.
                                if (errorType == 2) {
                                    exceptionMessage = "No network found!";
                                }
                                if (exceptionMessage != null) {
                                    String finalExceptionMessage = exceptionMessage;
                                    pendingAction[0] = () -> getView().showSystemMessage(finalExceptionMessage);
                                }
                            } else if (event instanceof BusEvents.ContestTestEvent) {
                                if (skiSongInfo == null) {
                                    return value;
                                }
                                BusEvents.ContestTestEvent contestTestEvent = (BusEvents.ContestTestEvent) event;
                                int responseType = contestTestEvent.getResponseType();
                                switch (responseType) {
                                    case 2:
                                        handleRetry();
                                        break;
                                }
                            } else if (event instanceof BusEvents.DBEvents.UserConfigModified) {
                                if (UserConfig.getFeaturedContestReviewsLeftKey(featuredContest.getId()).equals(((BusEvents.DBEvents.UserConfigModified) event).getKey())) {
                                    updateSubmitText();
                                }
                            } else if (event instanceof BusEvents.MyTeacherEvent.CreditPurchaseEvent) {
                                BusEvents.MyTeacherEvent.CreditPurchaseEvent creditPurchaseEvent = (BusEvents.MyTeacherEvent.CreditPurchaseEvent) event;
                                if (creditPurchaseEvent.isPurchaseSuccessful()) {
                                    if (creditPurchaseEvent.getProductId().equals(productId)) {
                                        loadContestReviewLeft();
                                    }
                                }
                            } else if (event instanceof BusEvents.FeaturedContestSongSelectionEvent.HideVideo) {
                                pendingAction[0] = () -> {
                                    if (getView().isVideoVisible()) {
                                        getView().hideVideo();
                                    }
                                };
                            }
                            return value;
                        })
                        .subscribeOn(getScheduler().computation())
                        .observeOn(getScheduler().ui())
                        .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                        .subscribe(value -> {
                            if (pendingAction[0] != null) {
                                pendingAction[0].run();
                            }
                        })
        );
    }

    /**
     * Fetches the account's reviews left from the server and compares it with the stored row,
     * treating a missing row as 0. It writes only on a difference. Example: stored "3", server 5
     * gives value "5" and an upsert; server 3 writes nothing. Errors are swallowed and nothing
     * reaches the view directly.
     */
    private void loadContestReviewLeft() {
        getCompositeDisposable().add(Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                .map(value -> {
                    int reviewLeft;
                    ContestDetails.Account account = getInteractor().loadReviewsLeft(featuredContest.getId()).getAccount();
                    String key = UserConfig.getFeaturedContestReviewsLeftKey(featuredContest.getId());
                    userConfig = getInteractor().getUserConfig(key);
                    if (userConfig != null) {
                        // The stored value is parsed as an int; this method writes it with
                        // String.valueOf.
                        reviewLeft = Integer.parseInt(userConfig.getValue());
                    } else {
                        userConfig = new UserConfig();
                        userConfig.setKey(key);
                        reviewLeft = 0;
                    }
                    // A missing row with a server count of 0 is not written, because 0 equals the
                    // default.
                    if (account.getReviewsLeft() != reviewLeft) {
                        userConfig.setValue(String.valueOf(account.getReviewsLeft()));
                        getInteractor().upsert(userConfig);
                    }
                    return value;
                })
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                .subscribe(value -> {
                }, throwable -> {
                }));
    }

    /**
     * Converts each product into a package cell holding its display name, its discounted price as
     * a string, and its product id, which onBuyReviewPackage later purchases.
     */
    private void loadReviewPackages() {
        getCompositeDisposable().add(Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                .map(value -> {
                    List<PresentationModel.ReviewPackage> reviewPackageList = new ArrayList<>();
                    List<ListProduct.Response.Product> products = getInteractor().loadReviewPackages(featuredContest.getId()).getProducts();

                    for (ListProduct.Response.Product product : products) {
                        PresentationModel.ReviewPackage reviewPackage = new PresentationModel.ReviewPackage(product.getDisplayName(),
                                String.valueOf(product.getDiscountedPrice()), product.getId());
                        reviewPackageList.add(reviewPackage);
                    }
                    return reviewPackageList;
                }).subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                .subscribe(
                        packages -> {
                            // The field is replaced only on the UI thread, in the same step that
                            // hands the list to the view.
                            reviewPackageList = packages;
                            getView().setReviewPackages(packages);
                        },
                        throwable -> {
                            getView().handleSystemError(ErrorUtils.getErrorCode(throwable));
                        }));
    }

    /**
     * Starts a fresh attempt for the tapped song. If both files are cached it checks them for
     * expiry; otherwise it downloads whatever is missing.
     */
    private void checkAndOpenSKI(int songPosition) {
        skiSongInfo = new SKISongInfo(songPosition);
        if (canStartSKI()) {
            checkSongContent();
        } else {
            prepareContentInfoForSongAndStartDownload();
        }
    }

    /**
     * Also refreshes the attempt's file handles and cache keys as a side effect, and returns true
     * only when both files exist.
     */
    private boolean canStartSKI() {
        prepareContentFiles();
        return FilePathUtils.isExist(skiSongInfo.getMetaFile()) && FilePathUtils.isExist(skiSongInfo.getMediaFile());
    }

    /**
     * The keys combine the contest id and song id. They are stored on the attempt for the expiry
     * check, upsertContentInfo and handleContentExpiryWarning.
     */
    private void prepareContentFiles() {
        String songId = skiSongInfo.getSong().getId();
        String featuredContestId = featuredContest.getId();
        skiSongInfo.setMetaFile(getInteractor().getDiskCacheManagerMvpWrapper()
                .get(skiSongInfo.metaKey = DiskCacheKeyManager.getFeaturedContestSongMetadataKey(featuredContestId, songId)));
        skiSongInfo.setMediaFile(getInteractor().getDiskCacheManagerMvpWrapper()
                .get(skiSongInfo.mediaKey = DiskCacheKeyManager.getFeaturedContestSongMediaKey(featuredContestId, songId)));
    }

    /**
     * Shows a cancellable progress dialog whose cancel disposes the chain, then fetches the CDN
     * URLs and queues a download only for missing files. Example: meta cached but media missing
     * gives a one-entry list. The downloader starts in the completion callback.
     */
    private void prepareContentInfoForSongAndStartDownload() {
        mvpProgressDialog = getView().getMvpProgressDialog();
        mvpProgressDialog.prepareProgressBar("Please wait....");
        mvpProgressDialog.reset();
        mvpProgressDialog.setCancelable(true, () ->
                dispose(toDispose)
        );

        ContestSong contestSong = skiSongInfo.getSong();
        String songId = contestSong.getId();
        String featuredContestId = featuredContest.getId();

        toDispose = Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                .map(value -> {
                    CDN.Response response = getInteractor().getContestSongMediaMetaUrls(featuredContestId, songId);
                    List<ContentDownloaderContract.ContentInfo> contentInfoList = new ArrayList<>();
                    FilePathUtilsMvpWrapper filePathUtilsMvpWrapper = getInteractor().getFilePathUtilsMvpWrapper();
                    // Uses the handles from the last prepareContentFiles, so a file present there
                    // is not downloaded again.
                    if (!FilePathUtils.isExist(skiSongInfo.getMetaFile())) {
                        File metaFile = filePathUtilsMvpWrapper.createTempFile("meta", null);
                        // Each entry downloads into a new temp file and carries the cache key and
                        // expected hash for its file.
                        ContentDownloaderContract.ContentInfo metaContentInfo = new ContentDownloaderContract.ContentInfo(3, response.getUrl().getMetaUrl(),
                                metaFile.getAbsolutePath(), DiskCacheKeyManager.getFeaturedContestSongMetadataKey(featuredContestId, songId), true, true);
                        metaContentInfo.setHash(response.getUrl().getMetaHash());
                        contentInfoList.add(metaContentInfo);
                    }
                    if (!FilePathUtils.isExist(skiSongInfo.getMediaFile())) {
                        File mediaFile = filePathUtilsMvpWrapper.createTempFile("media", null);
                        ContentDownloaderContract.ContentInfo mediaContentInfo = new ContentDownloaderContract.ContentInfo(3, response.getUrl().getMediaUrl(),
                                mediaFile.getAbsolutePath(), DiskCacheKeyManager.getFeaturedContestSongMediaKey(featuredContestId, songId), true, true);
                        mediaContentInfo.setHash(response.getUrl().getMediaHash());
                        contentInfoList.add(mediaContentInfo);
                    }
                    downloadInfo = new ContentDownloaderContract.DownloadInfo(contentInfoList, true);
                    // The listener is attached before the downloader receives downloadInfo.
                    downloadInfo.setListener(provideContentDownloaderListener());
                    // The emitted value is ignored; only completion matters.
                    return 1;
                }).subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                .subscribe(
                        value -> {
                        },
                        throwable -> {
                            mvpProgressDialog.dismiss();
                            getView().handleSystemError(ErrorUtils.getErrorCode(throwable));
                        },
                        () -> {
                            mvpProgressDialog.dismiss();
                            // The returned presenter is kept so lifecycle calls can be forwarded
                            // to it.
                            contentDownloader = getView().startDownloader(downloadInfo);
                            contentDownloader.subscribe();
                        });
    }

    /**
     * Accepts null for chains never started; the parameter shadows the field of the same name.
     */
    private void dispose(Disposable toDispose) {
        if (toDispose != null) {
            toDispose.dispose();
        }
    }

    /**
     * On success it re-reads the cache through canStartSKI, records both files' expiry and
     * launches the session; if either file is still missing it shows a generic message.
     */
    private ContentDownloaderContract.ContentDownloaderListener provideContentDownloaderListener() {
        return new ContentDownloaderContract.ContentDownloaderListener() {

            @Override
            public void onDownloadSuccess() {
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
     * Each launch gets a new attempt id, which loadResult later uses to find the mix file. The
     * contest media type maps Audio to 2, Video to 1, Both to 3 and anything else to 0.
     */
    private void startSKI() {
        String attemptId = SKILoader.getUniqueAttemptId();
        skiSongInfo.setAttemptId(attemptId);
        ContestSong song = skiSongInfo.getSong();
        int mediaType;
        switch (featuredContest.getMediaType()) {
            case Audio:
                mediaType = 2;
                break;
            case Video:
                mediaType = 1;
                break;
            case Both:
                mediaType = 3;
                break;
            default:
                mediaType = 0;
                break;
        }
        getView().loadSKI(SKILoader.SKIOpenMode.CONTEST, REQ_FEATURED_CONTEST_TEST_SONG, skiSongInfo.getMetaFile(), skiSongInfo.getMediaFile(),
                song.getId(), song.getTitle(), skiSongInfo.getAttemptId(), mediaType);
    }

    /**
     * A no-op unless the last result set the warning. Otherwise it deletes both cache entries, so
     * the next canStartSKI fails and the files are downloaded again.
     */
    private void handleContentExpiryWarning() {
        if (!skiSongInfo.isContentExpiryWarning) {
            return;
        }
        DiskCacheManagerMvpWrapper diskCacheManager = getInteractor().getDiskCacheManagerMvpWrapper();
        diskCacheManager.delete(skiSongInfo.metaKey);
        diskCacheManager.delete(skiSongInfo.mediaKey);

        skiSongInfo.setContentExpiryWarning(false);
    }

    /**
     * Deferred until the view is ready, then restarts the whole check for the same song position.
     */
    private void handleRetry() {
        startActionWhenViewIsReady(() -> checkAndOpenSKI(skiSongInfo.getSongPosition()));
    }

    /**
     * Reads the stored count on the calling thread, using 0 when there is no row, and formats at
     * least two digits: 7 shows "07", 12 shows "12", 123 shows "123".
     */
    private void updateSubmitText() {
        int reviewLeft = 0;
        String key = UserConfig.getFeaturedContestReviewsLeftKey(featuredContest.getId());
        userConfig = getInteractor().getUserConfig(key);
        if (userConfig != null) {
            reviewLeft = Integer.parseInt(userConfig.getValue());
        }
        int finalReviewLeft = reviewLeft;
        startActionWhenViewIsReady(() -> getView().setReviewLeft(String.format("%02d", finalReviewLeft)));
    }

    /**
     * For the metadata file and then the media file: if now is at or past its stored expiry, it
     * needs a network connection and compares the server hash with the MD5 of the cached file. A
     * mismatch deletes the file and flags a download; a match extends expiry to the end of today.
     * Being offline or any error launches with the cached files.
     */
    private void checkSongContent() {
        mvpProgressDialog = getView().getMvpProgressDialog();
        mvpProgressDialog.prepareProgressBar("Please wait....");
        mvpProgressDialog.reset();
        mvpProgressDialog.setCancelable(true, () -> dispose(toDispose));

        toDispose = Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                .map(l -> {
                    boolean downloadContent = false;

                    ContestSong contestSong = skiSongInfo.getSong();
                    String songId = contestSong.getId();
                    String featuredContestId = featuredContest.getId();

                    Date current = new Date();
                    long currentTime = current.getTime();
                    DiskCacheManagerMvpWrapper diskCacheManager = getInteractor().getDiskCacheManagerMvpWrapper();

                    Key key = skiSongInfo.metaKey;
                    // A missing ContentInfo row throws here; the error handler then starts the
                    // session with the cached files.
                    ContentInfo metaInfo = Objects.requireNonNull(getInteractor().getContentInfo(key.convertToString()));
                    long expiryTime = metaInfo.getExpiryInMilliSec();
                    CDN.Response response = null;
                    // Example: metadata expired yesterday with a matching hash moves expiry to the
                    // end of today; unexpired media is skipped; the result is false, so startSKI
                    // runs.
                    if (currentTime >= expiryTime) {
                        boolean isConnected = getInteractor().isConnectedToNetwork();
                        // Returning false here skips the media check and launches with the cached
                        // files.
                        if (!isConnected) {
                            return false;
                        }
                        response = getInteractor().getContestSongMediaMetaUrls(featuredContestId, songId);
                        if (!response.getUrl().getMetaHash().equals(FilePathUtils.calculateMD5(diskCacheManager.get(key)))) {
                            downloadContent = true;
                            diskCacheManager.delete(key);
                        } else {
                            metaInfo.setExpiryInMilliSec(DateUtils.getEndOfCurrentDay(current));
                            getInteractor().update(metaInfo);
                        }
                    }

                    key = skiSongInfo.mediaKey;
                    ContentInfo mediaInfo = Objects.requireNonNull(getInteractor().getContentInfo(key.convertToString()));
                    expiryTime = mediaInfo.getExpiryInMilliSec();
                    if (currentTime >= expiryTime) {
                        boolean isConnected = getInteractor().isConnectedToNetwork();
                        if (!isConnected) {
                            return false;
                        }
                        // Reuses the CDN response when the metadata was also expired, so the URLs
                        // are requested at most once.
                        if (response == null) {
                            response = getInteractor().getContestSongMediaMetaUrls(featuredContestId, songId);
                        }
                        if (!response.getUrl().getMediaHash().equals(FilePathUtils.calculateMD5(diskCacheManager.get(key)))) {
                            downloadContent = true;
                            diskCacheManager.delete(key);
                        } else {
                            mediaInfo.setExpiryInMilliSec(DateUtils.getEndOfCurrentDay(current));
                            getInteractor().update(mediaInfo);
                        }
                    }
                    return downloadContent;
                })
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                .subscribe(downloadContent -> {
                            // true means at least one file was deleted above and must be
                            // downloaded again before launching.
                            mvpProgressDialog.dismiss();
                            if (downloadContent) {
                                prepareContentInfoForSongAndStartDownload();
                            } else {
                                startSKI();
                            }
                        },
                        Throwable -> {
                            mvpProgressDialog.dismiss();
                            startSKI();
                        }
                );
    }

    /**
     * Creates or updates the ContentInfo rows for both keys with an expiry at the end of today and
     * upserts them together; it runs after a successful download.
     */
    private void upsertContentInfo() {
        List<ContentInfo> contentInfoList = new ArrayList<>();

        String key = skiSongInfo.metaKey.convertToString();
        long expiryTime = DateUtils.getEndOfCurrentDay(new Date());
        ContentInfo metaContentInfo = getInteractor().getContentInfo(key);
        if (metaContentInfo == null) {
            metaContentInfo = new ContentInfo(key, expiryTime);
        } else {
            metaContentInfo.setExpiryInMilliSec(expiryTime);
        }
        contentInfoList.add(metaContentInfo);

        key = skiSongInfo.mediaKey.convertToString();
        ContentInfo mediaContentInfo = getInteractor().getContentInfo(key);
        if (mediaContentInfo == null) {
            mediaContentInfo = new ContentInfo(key, expiryTime);
        } else {
            mediaContentInfo.setExpiryInMilliSec(expiryTime);
        }
        contentInfoList.add(mediaContentInfo);

        getInteractor().upsert(contentInfoList);
    }

    /**
     * Inner class, so its constructor can read the enclosing presenter's featuredContest. It keeps
     * the ContestSong object itself, so a later reload that replaces featuredContest does not
     * change the song of a running attempt.
     */
    private class SKISongInfo {
        private ContestSong song;
        private int songPosition;
        private String attemptId;
        /**
         * Filled from a completed session in loadResult before being copied into AttemptInfo.
         */
        private int totalScore, tuneScore, timingScore, lessonScore;
        private boolean isVideoRecording;
        private boolean saveScore;
        /**
         * Overwritten by every decoded result; handleContentExpiryWarning resets it after deleting
         * the files.
         */
        private boolean isContentExpiryWarning;
        private File metaFile, mediaFile;
        private int requestCode;
        /**
         * Set by prepareContentFiles and read by the expiry check, upsertContentInfo and
         * handleContentExpiryWarning.
         */
        private Key mediaKey, metaKey;

        /**
         * An index beyond the contest's song list throws here, before any file check runs.
         */
        SKISongInfo(int songPosition) {
            this.songPosition = songPosition;
            this.song = featuredContest.getSongs().get(songPosition);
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

        /**
         * Used for the AttemptInfo song index and by handleRetry to restart the same song.
         */
        int getSongPosition() {
            return songPosition;
        }
    }


}
