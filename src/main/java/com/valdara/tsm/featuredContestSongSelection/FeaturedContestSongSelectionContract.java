/*
 * Declares the roles for the featured contest song selection screen and its two lists. The screen
 * view, presenter and interactor extend the navigation-drawer contract. The presenter also listens
 * for in-app purchase callbacks, and the interactor covers network, cache, file-path and database
 * access. Each nested adapter group pairs a row View, an Adapter and a row Presenter: the row
 * presenter holds the list and binds rows, and the adapter creates that presenter and is told of
 * changes.
 */
package com.valdara.tsm.featuredContestSongSelection;

import com.valdara.tsm.InAppPurchaseHelper.InAppPurchaseHelperContract;
import com.valdara.tsm.base.AttemptInfoMetaDataBuilder;
import com.valdara.tsm.base.DiskCacheManagerMvpWrapper;
import com.valdara.tsm.contentDownloader.ContentDownloaderContract;
import com.valdara.tsm.contestTestResult.AttemptInfo;
import com.valdara.tsm.data.db.model.ContentInfo;
import com.valdara.tsm.data.db.model.UserConfig;
import com.valdara.tsm.data.network.NoNetworkException;
import com.valdara.tsm.data.network.ServerFailureResponse;
import com.valdara.tsm.data.network.UnknownServerException;
import com.valdara.tsm.data.network.model.CDN;
import com.valdara.tsm.data.network.model.ContestDetails;
import com.valdara.tsm.data.network.model.ListProduct;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerContract;
import com.valdara.tsm.purchaseCredit.CreditPurchaseableProduct;
import com.valdara.tsm.utils.FilePathUtilsMvpWrapper;

import io.reactivex.Flowable;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.List;

import org.json.JSONException;

public interface FeaturedContestSongSelectionContract extends BaseMvpNavigationDrawerContract {
    /**
     * Screen operations, including the song list, the test result, song playback, the embedded
     * video, the banner, review packages and purchase flows.
     */
    interface View extends BaseMvpNavigationDrawerContract.View{
    
        void renderFeaturedSongList(List<PresentationModel.FeaturedContestSongCell> featuredContestSongCells);
        
        void showFeaturedContestTestResultUi(AttemptInfoMetaDataBuilder.AttemptInfoMetaData attemptInfoMetaData,
                AttemptInfo attemptInfo);
        
        void loadSKI(int loadMode,int requestId,File metadataFile,File mediaFile,String songId,String songTitle,String attemptId,int videoRecordingOption);
        
        void showSongSectionList(int position);
        
        void playVideo(String videoLink);
        
        void hideVideo();
        
        void setBannerImage(String bannerImage);
        
        void setReviewPackages(List<PresentationModel.ReviewPackage> reviewPackageList);
        
        void setReviewLeft(String number);
        
        void initPurchase(CreditPurchaseableProduct product);
        
        /**
         * The screen passes in the listener that will receive purchase results; the presenter,
         * which extends that listener interface, is one such listener.
         */
        InAppPurchaseHelperContract.Presenter getInAppPurchaseHelperPresenter(InAppPurchaseHelperContract.InAppPurchaseHelperListener inAppPurchaseHelperListener);
    
        /**
         * Starts a content download for the given info and returns the presenter that runs it.
         */
        ContentDownloaderContract.Presenter startDownloader(ContentDownloaderContract.DownloadInfo downloadInfo);
    
        void hidePurchaseOptions();
        
        void showSubscriptionPackage();
        
        /**
         * Lets callers check whether the embedded video is currently shown.
         */
        boolean isVideoVisible();
        
    }
    
    interface Presenter<V extends View, I extends Interactor>
            extends BaseMvpNavigationDrawerContract.Presenter<View, Interactor>,
            InAppPurchaseHelperContract.InAppPurchaseHelperListener {
        /**
         * Screen presenter; its adapter presenter forwards row taps here by position or audio URL.
         */
        void loadFeaturedSongs(int contestId);
        
        void initPurchase(String contestId, String productId, int attemptCount);
    
        void refreshSongSelectionList();
        
        void showSongSectionList(int position);
        
        /**
         * Receives the tapped row's preview audio URL and its position.
         */
        void onClickPlayPauseIcon(String audioUrl, int position);
        
        void onClickEnablePractice();
        
        void onSubmitClick(int position);
        
        void onClickWatchVideo();
          
        void onBuyReviewPackage(int position);
        
        void restorePurchase();
    }
    
    /**
     * The methods that declare network exceptions return their result directly and report failure
     * through those checked exceptions, unlike getContestSongData, which returns a Flowable.
     */
    interface Interactor extends BaseMvpNavigationDrawerContract.Interactor {
    
        DiskCacheManagerMvpWrapper getDiskCacheManagerMvpWrapper();
    
        boolean isConnectedToNetwork();
        
        Flowable<String> getContestSongData();
        
        ContentInfo getContentInfo(String contentId);
    
        UserConfig getUserConfig(String userId);
    
        /**
         * Two upsert overloads: one takes a list of ContentInfo and one takes a single UserConfig.
         */
        void upsert(List<ContentInfo> contentInfoList);
        
        CDN.Response getContestSongMediaMetaUrls(String songId,String contestId) throws ServerFailureResponse,
                IOException, JSONException, UnknownServerException, URISyntaxException, NoNetworkException;
    
        ListProduct.Response loadReviewPackages(String contestId) throws ServerFailureResponse, IOException,
                JSONException, UnknownServerException, URISyntaxException, NoNetworkException;
        
        void upsert(UserConfig userConfig);
    
        void update(ContentInfo contentInfo);
        
        ContestDetails loadReviewsLeft(String contestId) throws ServerFailureResponse, IOException, JSONException,
                UnknownServerException, URISyntaxException, NoNetworkException;
    
        FilePathUtilsMvpWrapper getFilePathUtilsMvpWrapper();
    }
    
    /**
     * Row contract for the featured-song list; the row Presenter holds the list and state, and
     * each row View only shows what it is told.
     */
    interface FeaturedContestSongSelectionAdapter {
        interface View {
            void setThumbnail(String thumbnail);
            
            void setSongTitle(String songTitle);
            
            void setAlbumTitle(String albumTitle);
            
            void toggleChildViewVisibility(boolean visible);
            
            /**
             * True while the row is expanded, false when it is collapsed.
             */
            void toggleCellStatusDirectionIcon(boolean up);
            
            void toggleEnablePracticeStatus(boolean done);
            
            /**
             * True shows the playing state; playback start and resume events set it to true, and
             * pause, stop and completion set it to false.
             */
            void setPlayPauseIcon(boolean play);
        }
        
        interface Adapter {
            /**
             * Builds the row presenter for this adapter and links it to the screen presenter.
             */
            Presenter createFeaturedContestSongSelectionAdapterPresenter(FeaturedContestSongSelectionContract.Presenter featuredContestSongSelectionPresenter);
            
            void notifyFeaturedSongItemChanged(int position);
            
            void setFeaturedSongs(List<PresentationModel.FeaturedContestSongCell> featuredContestSongCells);
        }
        
        interface Presenter {
            void setFeaturedContestSongCells(List<PresentationModel.FeaturedContestSongCell> featuredContestSongCells);
            
            int getItemCount();
            
            /**
             * The position must be within the list last given to setFeaturedContestSongCells.
             */
            void onBindViewHolder(View view, int position);
            
            void onFeaturedContestItemClicked(View view, int position);
            
            void onClickPlayPauseIcon(int position, View view);
            
            void onClickSongPractice(int position);
            
            void onClickSubmit(int position);
            
            void onClickEnablePractice();
        }
    }
    
    /**
     * Row contract for the review-package list, where each row shows a title and a price.
     */
    interface FeaturedContestReviewLeftAdapter {
        interface View {
            
            void setTitle(String title);
            
            void setPrice(String price);
        }
        
        interface Adapter {
        }
        
        interface Presenter {
            /**
             * Supplies the packages that getItemCount and onBindViewHolder read from.
             */
            void setReviewPackageList(List<PresentationModel.ReviewPackage> reviewPackageList);
            
            int getItemCount();
            
            void onBindViewHolder(View view, int position);
            
            void onItemClicked(View view, int position);
        }
        
    }
}
