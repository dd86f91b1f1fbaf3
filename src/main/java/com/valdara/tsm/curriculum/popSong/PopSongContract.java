/*
 * Declares the three roles of a screen for one user song with practice and test modes, score
 * display, downloads, login and subscription prompts. The view renders states and also hands out
 * framework-bound helpers: a downloader presenter, a dialog builder, a sync helper and its own
 * presenter. The presenter turns header, practice, test and change-song clicks into view calls.
 * The interactor is the presenter's only path to stored records and to the song-media and
 * subscription requests. The interfaces fix no call order.
 */
package com.valdara.tsm.curriculum.popSong;

import com.valdara.tsm.base.AttemptInfoMetaDataBuilder;
import com.valdara.tsm.base.DiskCacheManagerMvpWrapper;
import com.valdara.tsm.base.MvpInteractor;
import com.valdara.tsm.base.MvpPresenter;
import com.valdara.tsm.base.MvpView;
import com.valdara.tsm.contentDownloader.ContentDownloaderContract;
import com.valdara.tsm.data.db.model.Certificate;
import com.valdara.tsm.data.db.model.ContentInfo;
import com.valdara.tsm.data.db.model.Score;
import com.valdara.tsm.data.db.model.User;
import com.valdara.tsm.data.db.model.UserSong;
import com.valdara.tsm.data.network.NoNetworkException;
import com.valdara.tsm.data.network.ServerFailureResponse;
import com.valdara.tsm.data.network.UnknownServerException;
import com.valdara.tsm.data.network.model.CDN;
import com.valdara.tsm.data.network.model.UserSubscriptionDetailsResponse;
import com.valdara.tsm.resultTest.AttemptInfo;
import com.valdara.tsm.userDbSyncHelper.UserDbSyncHelper;
import com.valdara.tsm.utils.AndroidFrameworkUtils;
import com.valdara.tsm.utils.FilePathUtilsMvpWrapper;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.List;

import org.json.JSONException;

public interface PopSongContract {
    /**
     * Methods starting with show, set or toggle only change what is displayed. The getters and
     * startDownloader give the presenter collaborators that need the view's context, so a
     * presenter can reach them without holding framework objects itself.
     */
    interface View extends MvpView {
        /**
         * Both ids are boxed Long values, so either may be null, and an implementation must check
         * before unboxing.
         */
        void showSongSelectionUi(Long userSongId, Long certificateId);

        void showAchievementUi(Long achievementId, int testScore);

        void showPauseUi(boolean showPauseUi);

        void showPracticeUi(UserSong song);

        void showEmptyPopSong();

        void showPopSongUi(UserSong song);

        void showTestUi();

        void showLoginUi(boolean showLoginUi);

        void expand();

        void setHeaderSelected(boolean selected);

        void setPracticeSelected(boolean selected);

        void setTestSelected(boolean selected);

        /**
         * Returns the downloader's presenter, so the caller can keep driving or watching the
         * download that the view started with the given info.
         */
        ContentDownloaderContract.Presenter startDownloader(ContentDownloaderContract.DownloadInfo downloadInfo);

        void togglePracticeStatus(boolean enablePractice);

        void enableChangeSong(boolean enableChangeSong);

        void close();

        void closeChangeSong();

        /**
         * Only takes the message and the cancellable flag. showProgressBar and dismissProgressBar
         * then show and hide the bar as separate calls.
         */
        void prepareProgressBar(String loadingMsg, boolean isCancellable);

        void dismissProgressBar();

        void showProgressBar();

        void doShowSongTypeLabel(boolean practiceSong);

        Presenter createPresenter();

        void showChangeSongHelp(boolean show);

        UserSong getUserSong();

        void loadSKI(int loadMode, int requestId, String songId, String songTitle, File metadataFile, File mediaFile, String attemptId);

        void showPracticeDirectionView(boolean show);

        int getViewPosition();

        void showTestResultUi(Long instrumentId, AttemptInfoMetaDataBuilder.AttemptInfoMetaData attemptInfoMetaData, AttemptInfo attemptInfo);

        void showSubscriptionPackageView();

        AndroidFrameworkUtils.MvpAlertDialogBuilder getMvpAlertDialogBuilder();

        UserDbSyncHelper getUserDbSyncHelper();

        /**
         * The three score methods share one parameter layout: the same three booleans in the same
         * order, then the score to display. A caller that swaps two flags still compiles but shows
         * the wrong parts.
         */
        void showTotalScore(boolean showSki, boolean showKhs, boolean showSmartGen, int totalScore);

        void showSongPracticeScore(boolean showSki, boolean showKhs, boolean showSmartGen, int songPracticeScore);

        void showTestScore(boolean showSki, boolean showKhs, boolean showSmartGen, int testScore);
    }


    /**
     * Binds to the View and Interactor of this contract, so a presenter reaches its view and its
     * data through these two interfaces.
     */
    interface Presenter<V extends View, I extends Interactor> extends MvpPresenter<View, Interactor> {

        void loadSong(UserSong userSong);

        void onHeaderClick();

        boolean isPopSongSelected();

        boolean isPopSongPending();

        void startPractice();

        void startTest();

        void selectSongPractice();

        String evaluatePendingSongTeacherMessage();

        void playSong();

        void changeSong();

        void onDismissProgressBar();

        void onClickEnablePractice();
    }

    /**
     * Holds three groups: local writes through overloaded update, insert and upsert methods; two
     * request methods that throw checked exceptions; and accessors for shared helpers. The
     * overloads are chosen by the argument's static type, so a bare null literal passed to update
     * or upsert will not compile unless it is cast.
     */
    interface Interactor extends MvpInteractor {

        void update(UserSong userSong);

        void insertScore(Score score);

        /**
         * The caller gets a response object back and must catch or declare all six checked
         * exceptions, including NoNetworkException, for the case where no connection is available.
         */
        CDN.Response getSongMediaMetaUrls(String userSongId, String attemptId) throws ServerFailureResponse, IOException, JSONException, UnknownServerException, URISyntaxException, NoNetworkException;

        FilePathUtilsMvpWrapper getFilePathUtilsMvpWrapper();

        DiskCacheManagerMvpWrapper getDiskCacheManagerMvpWrapper();

        void insert(Certificate certificate);

        void upsert(Certificate certificate);

        void update(User user);

        UserSubscriptionDetailsResponse getUserSubscriptionDetailsResponse() throws URISyntaxException, ServerFailureResponse, NoNetworkException, UnknownServerException, IOException, JSONException;

        ContentInfo getContentInfo(String contentInfoId);

        boolean isConnectedToNetwork();

        void update(ContentInfo contentInfo);

        void upsert(List<ContentInfo> contentInfoList);
    }
}
