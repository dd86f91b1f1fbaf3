/*
 * Declares the MVP roles for picking a contest song. The Interactor supplies contest data,
 * per-song media metadata from the CDN and stored content records. The Presenter loads the songs
 * of a contest, handles play/pause and handles song selection. The View renders the song list,
 * passes files and ids to loadSKI, shows test results and starts downloads. A nested adapter
 * contract splits the list into an adapter, a per-row presenter and a row view, and each outer
 * role extends its counterpart in the navigation-drawer base contract.
 */
package com.valdara.tsm.contestSongSelection;

import com.valdara.tsm.base.AttemptInfoMetaDataBuilder;
import com.valdara.tsm.base.DiskCacheManagerMvpWrapper;
import com.valdara.tsm.contentDownloader.ContentDownloaderContract;
import com.valdara.tsm.contestResult.AttemptInfo;
import com.valdara.tsm.data.db.model.ContentInfo;
import com.valdara.tsm.data.network.NoNetworkException;
import com.valdara.tsm.data.network.ServerFailureResponse;
import com.valdara.tsm.data.network.UnknownServerException;
import com.valdara.tsm.data.network.model.CDN;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerContract;
import com.valdara.tsm.utils.FilePathUtilsMvpWrapper;

import io.reactivex.Flowable;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.List;

import org.json.JSONException;

public interface ContestSongSelectionContract extends BaseMvpNavigationDrawerContract {
    interface Interactor extends BaseMvpNavigationDrawerContract.Interactor {
        Flowable<String> getContestSongData();

        DiskCacheManagerMvpWrapper getDiskCacheManagerMvpWrapper();

        /**
         * Declares six checked exceptions, so every caller must catch or rethrow each of them.
         */
        CDN.Response getContestSongMediaMetaUrls(String stageId, String song) throws ServerFailureResponse, IOException, JSONException, UnknownServerException, URISyntaxException, NoNetworkException;

        FilePathUtilsMvpWrapper getFilePathUtilsMvpWrapper();

        ContentInfo getContentInfo(String stageId);

        boolean isConnectedToNetwork();

        void update(ContentInfo contentInfo);

        void upsert(List<ContentInfo> toUpsert);
    }

    /**
     * The generic arguments bind this presenter to the View and Interactor declared next to it.
     */
    interface Presenter extends BaseMvpNavigationDrawerContract.Presenter<ContestSongSelectionContract.View, ContestSongSelectionContract.Interactor> {
        void loadContestSongs(int contestIndex);

        void onClickPlayPauseIcon(String url, int position);

        void onSongSelected(int position);

        boolean isMediaPlaying();
    }

    interface View extends BaseMvpNavigationDrawerContract.View {
        void renderContestSongList(List<PresentationModel.ContestSongCell> contestSongCells);

        void loadSKI(int loadMode, int requestId, File metadataFile, File mediaFile, String songId, String songTitle, String attemptId, int videoRecordingOption);

        void showContestTestResultUi(AttemptInfoMetaDataBuilder.AttemptInfoMetaData attemptInfoMetaData, AttemptInfo attemptInfo);

        ContentDownloaderContract.Presenter startDownloader(ContentDownloaderContract.DownloadInfo toAddNewDownloadTask);
    }

    /**
     * recycler view list adapter related contract
     */
    interface ContestSongSelectionAdapterContract {
        /**
         * Inside this nested contract, the simple names View and Presenter resolve to the row view
         * and row presenter below, not to the outer screen types. So getViewAtPosition returns a
         * row view, and only the factory method's parameter names the outer presenter explicitly.
         */
        interface Adapter {
            void notifyContestSongItemChanged(int position);

            View getViewAtPosition(int previousPlayingIndex);

            Presenter createContestSongSelectionAdapterPresenter(ContestSongSelectionContract.Presenter presenter);
        }

        /**
         * onBindView and onItemClicked receive the row View declared below, together with that
         * row's position in the list given to setContestSongs.
         */
        interface Presenter {
            void onBindView(View holder, int position);

            int getItemCount();

            void setContestSongs(List<PresentationModel.ContestSongCell> contestSongs);

            void onItemClicked(View v, int position);

            void onClickPlayPauseAudio(int i);
        }

        interface View {

            void setSongTitle(String singer);

            void setArtistName(String singer);

            void setDifficulty(String difficulty);

            void setGenre(String genre);

            void setPlayPauseIcon(boolean showPause);

            void setThumbnailIcon(String thumbnailIcon);
        }
    }
}
