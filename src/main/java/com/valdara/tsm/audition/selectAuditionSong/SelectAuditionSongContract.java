/*
 * Declares the contracts among the audition song screen's presenter, interactor and activity, plus
 * a nested set for the song list. The activity calls loadAuditionSongs with the audition position
 * and receives rows through renderAuditionSongList. In the nested set, the adapter creates the
 * list presenter, which fills rows through the row View and calls back to the screen presenter on
 * taps. The activity side also provides downloads, SKI loading and the result screen.
 */
package com.valdara.tsm.audition.selectAuditionSong;

import com.valdara.tsm.audition.auditionResult.AttemptInfo;
import com.valdara.tsm.base.AttemptInfoMetaDataBuilder;
import com.valdara.tsm.base.DiskCacheManagerMvpWrapper;
import com.valdara.tsm.contentDownloader.ContentDownloaderContract;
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

public interface SelectAuditionSongContract extends BaseMvpNavigationDrawerContract {
    interface Presenter extends BaseMvpNavigationDrawerContract.Presenter<SelectAuditionSongContract.View, SelectAuditionSongContract.Interactor> {

        boolean isMediaPlaying();

        /**
         * Called by the list presenter with the tapped row's audio URL and position.
         */
        void onClickPlayPauseIcon(String songUrl, int selectedSongPosition);

        /**
         * Called with the adapter position of a clicked row.
         */
        void onSongSelected(int position);

        /**
         * Receives the audition position taken from the launch intent.
         */
        void loadAuditionSongs(int auditionPosition);
    }

    interface Interactor extends BaseMvpNavigationDrawerContract.Interactor {

        ContentInfo getContentInfo(String songUrl);

        /**
         * Callers must handle each of the six checked exceptions listed.
         */
        CDN.Response getAuditionSongMediaMetaUrls(String auditionId, String paperId) throws ServerFailureResponse, IOException, JSONException, UnknownServerException, URISyntaxException, NoNetworkException;

        DiskCacheManagerMvpWrapper getDiskCacheManagerMvpWrapper();

        FilePathUtilsMvpWrapper getFilePathUtilsMvpWrapper();

        boolean isConnectedToNetwork();

        Flowable<String> getAuditionSongData();

        void upsert(List<ContentInfo> contentInfos);

        void update(ContentInfo contentInfo);
    }

    interface View extends BaseMvpNavigationDrawerContract.View {

        ContentDownloaderContract.Presenter startDownloader(ContentDownloaderContract.DownloadInfo downloadInfo);

        /**
         * The activity hands this list to the adapter presenter and redraws all rows.
         */
        void renderAuditionSongList(List<PresentationModel.AuditionSongCell> songs);

        void loadSKI(int loadMode, int requestId, File metadataFile, File mediaFile, String songId, String songTitle, String attemptId, int videoRecordingOption);

        void showAuditionTestResultUI(AttemptInfoMetaDataBuilder.AttemptInfoMetaData attemptInfoMetaData, AttemptInfo attemptInfo);
    }

    interface AuditionSongSelectionAdapterContract {

        /**
         * Inside this nested contract, View means the row View declared below, not the screen
         * View.
         */
        interface Presenter {
            void onClickPlayPauseAudio(int position);

            void onItemClicked(View view, int position);

            void onBindView(View view, int position);

            int getItemCount();

            void setAuditionSongs(List<PresentationModel.AuditionSongCell> auditionSongCells);
        }

        interface View {

            void setSongTitle(String songName);

            void setArtistName(String artistName);

            void setGenre(String genre);

            void setDifficulty(String difficulty);

            void setThumbnailIcon(String url);

            /**
             * true draws the pause icon and false the play icon.
             */
            void setPlayPauseIcon(boolean isPlaying);
        }

        interface Adapter {

            /**
             * May return null for rows with no holder on screen.
             */
            View getViewAtPosition(int position);

            /**
             * Builds, stores and returns the list presenter. The screen presenter must be ready,
             * because the list presenter's constructor registers on its bus.
             */
            Presenter createAuditionSongSelectionAdapterPresenter(SelectAuditionSongContract.Presenter presenter);

            /**
             * Requests a rebind of one row.
             */
            void notifyAuditionSongItemChanged(int position);
        }
    }
}
