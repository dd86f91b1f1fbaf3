/*
 * Groups the three interfaces behind the core song screen: Interactor for data and network access,
 * View for what the screen can show, and Presenter for the user actions between them. Presenter
 * extends MvpPresenter with View and Interactor as its type arguments, so a presenter works
 * against these interfaces rather than concrete classes. View.createPresenter lets the screen
 * supply its own presenter. View.startDownloader hands back a downloader presenter for a given
 * download.
 */
package com.valdara.tsm.curriculum.coreSong;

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

public class CoreSongContract {

  /**
   * Public, while View is package-private. The two network methods declare checked exceptions for
   * no network, server failure, unknown server errors, IO, JSON and URI problems, which every
   * caller must handle or rethrow.
   */
  public interface Interactor extends MvpInteractor {
    DiskCacheManagerMvpWrapper getDiskCacheManagerMvpWrapper();

    FilePathUtilsMvpWrapper getFilePathUtilsMvpWrapper();

    /**
     * update is overloaded for UserSong, User and ContentInfo, and the argument's static type
     * selects which record kind is written.
     */
    void update(UserSong userSong);

    void insertScore(Score score);

    CDN.Response getSongMediaMetaUrls(String songId, String songVersion) throws ServerFailureResponse, IOException, JSONException, UnknownServerException, URISyntaxException, NoNetworkException;

    void insert(Certificate certificate);

    /**
     * Certificate has both insert and upsert; upsert is the choice when the record may already
     * exist.
     */
    void upsert(Certificate certificate);

    void update(User user);

    UserSubscriptionDetailsResponse getUserSubscriptionDetailsResponse() throws URISyntaxException, ServerFailureResponse, NoNetworkException, UnknownServerException, IOException, JSONException;

    ContentInfo getContentInfo(String contentId);

    void update(ContentInfo contentInfo);

    boolean isConnectedToNetwork();

    void upsert(List<ContentInfo> contentInfoList);
  }

  /**
   * Package-private, so only classes in this package can implement or refer to it.
   */
  interface View extends MvpView {
    void expand();

    void showPracticeUi(UserSong userSong);

    void showTestResultUi(Long songId, AttemptInfoMetaDataBuilder.AttemptInfoMetaData attemptInfoMetaData, AttemptInfo attemptInfo);

    void close();

    void showSongPracticeScore(boolean isStarted, boolean finished, boolean isMute, int score);

    void showPauseUi(boolean b);

    Presenter createPresenter();

    void prepareProgressBar(String s, boolean b);

    void setTestSelected(boolean b);

    void showLoginUi(boolean enable);

    void showCoreSongUi(UserSong userSong);

    AndroidFrameworkUtils.MvpAlertDialogBuilder getMvpAlertDialogBuilder();

    void showSongSelectionUi(Long songId, Long userSongId);

    void showTestScore(boolean isStarted, boolean finished, boolean isSongPassed, int score);

    void showAchievementUi(Long songID, int scoreType);

    void showChangeSongHelp(boolean isVisible);

    void enableChangeSong(boolean isVisible);

    void closeChangeSong();

    UserSong getUserSong();

    void setHeaderSelected(boolean isSelected);

    void setPracticeSelected(boolean isSelected);

    void showPracticeDirectionView(boolean isShown);

    void showTotalScore(boolean isStarted, boolean finished, boolean isSongPassed, int score);

    void dismissProgressBar();

    void showProgressBar();

    void togglePracticeStatus(boolean is_subscribed);

    void showSubscriptionPackageView();

    void doShowSongTypeLabel(boolean show);

    /**
     * Starts a download for the given info and returns the downloader's presenter to the caller.
     */
    ContentDownloaderContract.Presenter startDownloader(ContentDownloaderContract.DownloadInfo downloadInfo);

    void loadSKI(int loadMode, int requestId, String songId, String songTitle, File metadataFile, File mediaFile, String attemptId);

    int getViewPosition();

    void showEmptyCoreSong();

    UserDbSyncHelper getUserDbSyncHelper();
  }

  public interface Presenter<V extends View, I extends Interactor> extends MvpPresenter<View, Interactor> {
    void selectSongPractice();

    void onHeaderClick();

    void changeSong();

    void startPractice();

    void playSong();

    void startTest();

    void loadSong(UserSong userSong);

    boolean isCoreSongSelected();

    void onClickEnablePractice();

    boolean isCoreSongPending();

    String evaluatePendingSongTeacherMessage();

    void onDismissProgressBar();
  }
}
