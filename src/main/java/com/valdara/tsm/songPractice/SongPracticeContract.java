/*
 * Declares the roles that split the song practice screen into view, presenter and data-access
 * layers, plus a teacher message panel and the practice list rows. The presenter drives the View
 * with seek bar, media player, song detail and practice list updates. It reaches stored practices,
 * levels, scores, user config, content records and CDN media metadata through the Interactor. A
 * nested adapter contract has its own Presenter that fills each SongPracticeView row by position
 * and receives row and play clicks, keeping list rendering apart from the screen presenter.
 */
package com.valdara.tsm.songPractice;

import com.valdara.tsm.base.AttemptInfoMetaDataBuilder;
import com.valdara.tsm.base.DiskCacheManagerMvpWrapper;
import com.valdara.tsm.base.MvpMediaContract;
import com.valdara.tsm.base.MvpView;
import com.valdara.tsm.contentDownloader.ContentDownloaderContract;
import com.valdara.tsm.data.db.model.ContentInfo;
import com.valdara.tsm.data.db.model.Level;
import com.valdara.tsm.data.db.model.Score;
import com.valdara.tsm.data.db.model.UserConfig;
import com.valdara.tsm.data.db.model.UserSongPractice;
import com.valdara.tsm.data.network.NoNetworkException;
import com.valdara.tsm.data.network.ServerFailureResponse;
import com.valdara.tsm.data.network.UnknownServerException;
import com.valdara.tsm.data.network.model.CDN;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerContract;
import com.valdara.tsm.resultPractice.AttemptInfo;
import com.valdara.tsm.userDbSyncHelper.UserDbSyncHelper;
import com.valdara.tsm.utils.FilePathUtilsMvpWrapper;
import com.valdara.tsm.utils.teacherMessage.TeacherMessage;

import io.reactivex.Flowable;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.List;

import org.json.JSONException;

public interface SongPracticeContract extends BaseMvpNavigationDrawerContract {

  interface View extends BaseMvpNavigationDrawerContract.View {

    /**
     * Gives the presenter access to the sync helper the view holds.
     */
    UserDbSyncHelper getUserDbSyncHelper();

    void initSeekBar(int max);
    void toggleMediaPlayerView(boolean visible);
    void onInitSongDetails(String songTitle, String artistName, String duration);
    void resetMediaPlayer();
    void onMediaPlayerProgress(int progress);
    TeacherView getTeacherView();
    /**
     * Replaces the shown practice cells; selectedPos is the index of the cell to mark as selected.
     */
    void showSongPracticeCells(List<PresentationModel.PracticeCell> syllables, int selectedPos);
    /**
     * Starts a download for downloadInfo and returns its presenter so the caller can follow or
     * control that download.
     */
    ContentDownloaderContract.Presenter startDownloader(ContentDownloaderContract.DownloadInfo downloadInfo);

    Long getUserSongId();

    void loadSKI(int loadMode, int requestId, File metadataFile, File mediaFile, String songId, String songTitle, String attemptId);

    /**
     * Sets up the progress dialog's text and whether an outside touch dismisses it, before
     * showProgressBar displays it.
     */
    void prepareProgressBar(String content, boolean canceledOnTouchOutside);

    void showProgressBar();

    void dismissProgressBar();

    /**
     * Hands the finished attempt's metadata and details to the view for the result screen.
     */
    void showPracticeResultUi(AttemptInfoMetaDataBuilder.AttemptInfoMetaData metaData, AttemptInfo attemptInfo);
  }

  /**
   * Generic in its view and interactor types so a presenter is tied to concrete implementations of
   * both; it also takes on the media callbacks from MvpMediaContract.
   */
  interface Presenter<V extends SongPracticeContract.View, I extends SongPracticeContract.Interactor>
      extends MvpMediaContract, BaseMvpNavigationDrawerContract.Presenter<V, I> {

    /**
     * Starts loading the practices for one user song; the id is the same kind of value
     * View.getUserSongId returns.
     */
    void loadSongPractices(Long userSongId);
    void initSongDetails();
    void resetMediaPlayerView();
    void onChangeSeek(int seek);
    void setMediaPlayerViewVisibility(boolean visibility);
    void toggleSongPracticeMediaPlayer(boolean shouldPlay);
    void onClickMediaPlayerPlayPause();
    boolean isMediaPlaying();
    void stopMediaPlayer();
    void showSongPracticeUI(int selectedPos);
    void registerDurationListener();
    void onContinueClick();
    void onSongTestClick();
    /**
     * Called when the progress dialog is dismissed, so the presenter can react to an early close.
     */
    void onDismissProgressBar();

    boolean getMediaPlayerVisibility();
  }

  interface Interactor extends BaseMvpNavigationDrawerContract.Interactor {

    /**
     * Emits the practice list for one user song, with each practice's related data loaded and the
     * list ordered.
     */
    Flowable<List<UserSongPractice>> getAllSongPracticesDeepOrdered(Long userSongId);
    Flowable<Level> getLevel(Long userSongId);

    void update(UserSongPractice userSongPractice);

    void insert(Score score);

    FilePathUtilsMvpWrapper getFilePathUtilsMvpWrapper();

    DiskCacheManagerMvpWrapper getDiskCacheManagerMvpWrapper();

    /**
     * Declares every failure a caller must handle: server failure responses, I/O, JSON parsing,
     * unknown server errors, bad URIs and missing connectivity.
     */
    CDN.Response getSongPracticeMediaMetaUrls(String songPracticeId, String version) throws ServerFailureResponse, IOException, JSONException, UnknownServerException, URISyntaxException, NoNetworkException;

    UserConfig getUserConfig(String key);

    ContentInfo getContentInfo(String contentId);

    boolean isConnectedToNetwork();

    void update(ContentInfo contentInfo);

    /**
     * Inserts or updates a batch of content records in one call, unlike the single-record update
     * above.
     */
    void upsert(List<ContentInfo> contentInfos);

  }

  interface TeacherView {

    void setTeacherImageProfile(String url, boolean isTeacherOnline);
    void showMessage(TeacherMessage message);
    void showMessageWithBtn(TeacherMessage message, String btnText);
  }

  interface SongPracticeAdapterContract {

    /**
     * Supplies the list adapter with its row count and fills rows by position.
     */
    interface Presenter {
      void onBindView(SongPracticeView songPracticeView, int position);

      int getItemCount();

      /**
       * Replaces the cell list together with the index of the selected cell.
       */
      void setPracticeCells(List<PresentationModel.PracticeCell> practiceCells, int selectedPosition);

      void onPlayClicked(SongPracticeView songPracticeView, int position);

      void onItemClicked(SongPracticeView songPracticeView, int position);
    }

    /**
     * One row of the practice list, driven entirely by the adapter presenter.
     */
    interface SongPracticeView extends MvpView {

      void setTitle(String title);
      void setSelected(boolean shouldSelect);
      void hideDivider(boolean pos);
      void showPlayIcon(boolean shouldShow);
      /**
       * isSigned, isPassed and score describe the score display shown when shouldShow is true.
       */
      void showScore(boolean shouldShow, boolean isSigned, boolean isPassed, int score);
      void showEnter(boolean shouldShow);

      void togglePlayPauseIcon(boolean isPlaying);
      void toggleMediaPlayerPlayPauseIcon(boolean isPlaying);
    }
  }
}
