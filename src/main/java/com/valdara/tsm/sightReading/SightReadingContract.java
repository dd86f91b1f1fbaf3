/*
 * Declares the MVP contract of the sight-singing screen: View for the activity, Presenter for the
 * screen logic, Interactor for database and CDN access, and a nested adapter contract for the list
 * rows. The activity passes its group id to loadSightReadings, and the results come back through
 * showSightReadings with a highlight index. Row binding and clicks go through
 * SightReadingAdapterContract, whose implementation forwards clicks to sightReadingClicked;
 * download, playback and result screens are reached through loadSKI, startDownloader and
 * showSightReadingFinalUi.
 */
package com.valdara.tsm.sightReading;

import com.valdara.tsm.base.AttemptInfoMetaDataBuilder;
import com.valdara.tsm.base.DiskCacheManagerMvpWrapper;
import com.valdara.tsm.contentDownloader.ContentDownloaderContract;
import com.valdara.tsm.data.db.model.ContentInfo;
import com.valdara.tsm.data.db.model.Score;
import com.valdara.tsm.data.db.model.UserConfig;
import com.valdara.tsm.data.db.model.UserSightReading;
import com.valdara.tsm.data.network.NoNetworkException;
import com.valdara.tsm.data.network.ServerFailureResponse;
import com.valdara.tsm.data.network.UnknownServerException;
import com.valdara.tsm.data.network.model.CDN;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerContract;
import com.valdara.tsm.utils.AndroidFrameworkUtils;
import com.valdara.tsm.utils.FilePathUtilsMvpWrapper;
import com.valdara.tsm.utils.teacherMessage.TeacherMessage;

import io.reactivex.Flowable;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.List;

import org.json.JSONException;

public interface SightReadingContract {
    interface View extends BaseMvpNavigationDrawerContract.View {

        @Override
        AndroidFrameworkUtils.MvpProgressDialog getMvpProgressDialog();

        Long getUserSightReadingGroupId();

        /**
         * highlightedPosition is an index into cells; the row at that index is drawn highlighted.
         */
        void showSightReadings(List<PresentationModel.SightReadingCell> cells, int highlightedPosition);

        /**
         * The activity forwards loadMode and requestId unchanged to SKILoader, together with the
         * three media files and the song and attempt ids.
         */
        void loadSKI(int loadMode, int requestId, File metadataFile, File mediaFile, File mxmlFile, String songId, String songTitle, String attemptId);

        /**
         * Returns the presenter of the newly created downloader view so the caller can control the
         * download.
         */
        ContentDownloaderContract.Presenter startDownloader(ContentDownloaderContract.DownloadInfo downloadInfo);

        void showSightReadingFinalUi(Long userSightReadingGroupId, AttemptInfoMetaDataBuilder.AttemptInfoMetaData attemptInfoMetaData, AttemptInfo attemptInfo);

        /**
         * The activity uses teacherInfo as the logo name and highlights the message's start to end
         * range, end inclusive.
         */
        void showTeacherMessage(TeacherMessage teacherMessage, String teacherInfo, boolean showSKIIcon);
    }

    /**
     * Generic over the view and interactor types so the drawer base presenter can be typed against
     * them.
     */
    interface Presenter<V extends View, I extends Interactor> extends BaseMvpNavigationDrawerContract.Presenter<V, I> {
        void loadSightReadings(Long userSightReadingGroupId);

        void sightReadingClicked(int position);

        void onContinueClick();

        void onDismissProgressBar();
    }

    interface Interactor extends BaseMvpNavigationDrawerContract.Interactor {
        /**
         * The int argument selects the sight-reading type, and the list arrives through a
         * Flowable.
         */
        Flowable<List<UserSightReading>> getUserSightReadingByGroupIdAndType(Long sightReadingGroupId, int sightReading);

        void insertScore(Score score);

        /**
         * Re-declared here so this contract names the UserSightReading update it depends on.
         */
        @Override
        void update(UserSightReading userSightReading);

        FilePathUtilsMvpWrapper getFilePathUtilsMvpWrapper();

        DiskCacheManagerMvpWrapper getDiskCacheManagerMvpWrapper();

        /**
         * Fetches CDN metadata for one file; every network and parsing failure is thrown to the
         * caller instead of being wrapped.
         */
        CDN.Response getSightReadingMediaMetaUrls(String userId, String apiKey, String fileUrl, String ctx) throws URISyntaxException, ServerFailureResponse, NoNetworkException, UnknownServerException, IOException, JSONException;

        UserConfig getUserConfig(String key);

        ContentInfo getContentInfo(String contentHash);

        boolean isConnectedToNetwork();

        /**
         * Overload of update for content records; upsert below takes a whole list.
         */
        void update(ContentInfo contentInfo);

        void upsert(List<ContentInfo> contentInfos);
    }

    interface SightReadingAdapterContract {
        /**
         * Owns the row data; the RecyclerView adapter asks it for the count and hands it each row
         * to fill.
         */
        interface Presenter {
            int getItemCount();

            void onBindView(SightReadingView sightReadingView, int position);

            void onItemClicked(SightReadingView sightReadingView, int position);

            void setSightReading(List<PresentationModel.SightReadingCell> sightReadingCells, int highLightCellPosition);
        }

        /**
         * Implemented by the list's view holder; every call changes only that one row.
         */
        interface SightReadingView {
            void setTitle(String title);

            void showSelectionUi(boolean showSight);

            /**
             * show and attempted each control one of the two score views.
             */
            void setScore(boolean show, boolean attempted, boolean didPass, int score);

            void hideDivider(boolean hide);

            void showSightReadingUi();

            void showEnter(boolean showEnter);

            void setSelected(boolean hightlightRow);
        }
    }
}
