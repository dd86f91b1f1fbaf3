/*
 * Declares the parts of the featured contest song practice screen and how they talk. The activity
 * implements View, and the presenter drives it and fetches data through Interactor. The section
 * list has its own View, Adapter and Presenter trio, so each row and each row tap are handled by
 * the adapter presenter rather than the activity.
 */
package com.valdara.tsm.featuredContestSongPractice;

import com.valdara.tsm.base.AttemptInfoMetaDataBuilder;
import com.valdara.tsm.base.DiskCacheManagerMvpWrapper;
import com.valdara.tsm.contentDownloader.ContentDownloaderContract;
import com.valdara.tsm.data.db.model.ContentInfo;
import com.valdara.tsm.data.network.NoNetworkException;
import com.valdara.tsm.data.network.ServerFailureResponse;
import com.valdara.tsm.data.network.UnknownServerException;
import com.valdara.tsm.data.network.model.CDN;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerContract;
import com.valdara.tsm.resultPractice.AttemptInfo;
import com.valdara.tsm.utils.FilePathUtilsMvpWrapper;

import io.reactivex.Flowable;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.List;

import org.json.JSONException;

public interface FeaturedContestSongPracticeContract extends BaseMvpNavigationDrawerContract {
    interface View extends BaseMvpNavigationDrawerContract.View{
        void renderSongSectionList(List<PresentationModel.FeaturedSongSectionCell> songSectionList);
        /**
         * Returns a downloader presenter for the given download so the caller can control that
         * download.
         */
        ContentDownloaderContract.Presenter startDownloader(ContentDownloaderContract.DownloadInfo downloadInfo);
        void loadSKI(int loadMode, int requestId, File metadataFile, File mediaFile, String songId, String songTitle, String attemptId);
        void showPracticeResultUi(AttemptInfoMetaDataBuilder.AttemptInfoMetaData attemptInfoMetaData, AttemptInfo practiceResult);
    }

    interface Presenter extends BaseMvpNavigationDrawerContract.Presenter<View, Interactor>{
        /**
         * The positions pick a featured contest and a song within it, matching the extras the
         * activity is started with.
         */
        void loadSongSections(int featuredContestPosition, int songPosition);
        void onSongPracticeClick(String contestId, String songSectionId);
        /**
         * Unlike onSongPracticeClick, identifies the section by list position rather than by id.
         */
        void onClickPlayPauseIcon(String contestId, int songSectionPosition);
    }

    interface Interactor extends BaseMvpNavigationDrawerContract.Interactor{
        /**
         * Emits the raw contests configuration as a string; parsing it is left to the caller.
         */
        Flowable<String> getFeaturedContestSongData();
        DiskCacheManagerMvpWrapper getDiskCacheManagerMvpWrapper();
        FilePathUtilsMvpWrapper getFilePathUtilsMvpWrapper();
        /**
         * A network call; the caller must handle each of the declared checked exceptions.
         */
        CDN.Response getContestSongSectionMediaMetaUrls(String contestId, String songId) throws ServerFailureResponse, IOException, JSONException, UnknownServerException, URISyntaxException, NoNetworkException;
        ContentInfo getContentInfo(String contentId);
        boolean isConnectedToNetwork();
        void update(ContentInfo contentInfo);
        /**
         * Writes several content records at once, unlike update, which takes one.
         */
        void upsert(List<ContentInfo> contentInfos);
    }

    interface FeaturedContestSongSectionAdapter{
        interface View{
            void setSectionTitle(String sectionTitle);
            void setPlayPauseIcon(boolean isPlaying);
            void togglePlayPauseVisibility(boolean visible);
        }

        interface Adapter{
            void setFeaturedContestSongSectionList(List<PresentationModel.FeaturedSongSectionCell> songSectionCellList);
            /**
             * Creates the adapter presenter from the screen presenter; this must run before the
             * adapter is attached to its list.
             */
            void createFeaturedContestSongSectionAdapterPresenter(FeaturedContestSongPracticeContract.Presenter presenter);
        }

        interface Presenter{
            void  setFeaturedContestSongSectionList(List<PresentationModel.FeaturedSongSectionCell> songSectionCellList);
            /**
             * Gives the presenter the row view and its current position, so it can fill that row
             * from its stored list.
             */
            void onBindViewHolder(View view, int position);
            void onItemClick(View view, int position);
            void onClickPlayPause(View view, int position);
            int getItemCount();
        }
    }
}
