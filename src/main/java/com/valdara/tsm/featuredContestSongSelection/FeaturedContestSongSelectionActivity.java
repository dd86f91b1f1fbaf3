/*
 * Shows one featured contest: a banner that can give way to an inline YouTube player, a vertical
 * list of contest songs whose rows expand into practice and submit actions, and a horizontal strip
 * of review packages for purchase. The activity is the view for a presenter built in
 * createPresenter, which also starts loading songs for the contest position read from the launch
 * intent and gives both list adapters presenters built on that presenter. The presenter pushes
 * data back through the render and set methods and asks the activity to open the practice, result,
 * purchase and subscription screens. The player is initialised on each start and released on stop
 * and when state is saved; whether it was shown, the video id and the last paused time survive
 * recreation through the saved-state bundle and are used to cue the video again once the player is
 * ready.
 */
package com.valdara.tsm.featuredContestSongSelection;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.daimajia.swipe.SwipeLayout;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;
import com.valdara.tsm.InAppPurchaseHelper.InAppPurchaseHelperContract;
import com.valdara.tsm.InAppPurchaseHelper.InAppPurchaseHelperView;
import com.valdara.tsm.R;
import com.valdara.tsm.base.AttemptInfoMetaDataBuilder;
import com.valdara.tsm.contentDownloader.ContentDownloaderContract;
import com.valdara.tsm.contentDownloader.ContentDownloaderView;
import com.valdara.tsm.contestTestResult.AttemptInfo;
import com.valdara.tsm.contestTestResult.ContestTestResultActivity;
import com.valdara.tsm.di.component.NavigationBarDrawerComponent;
import com.valdara.tsm.featuredContestSongPractice.FeaturedContestSongPracticeActivity;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerActivity;
import com.valdara.tsm.purchaseCredit.CreditPurchaseableProduct;
import com.valdara.tsm.purchaseCredit.PurchaseCreditActivity;
import com.valdara.tsm.purchaseSubscription.PurchaseSubscriptionActivity;
import com.valdara.tsm.utils.SKILoader;

import java.io.File;
import java.util.List;

public class FeaturedContestSongSelectionActivity extends BaseMvpNavigationDrawerActivity<FeaturedContestSongSelectionContract.Presenter> implements FeaturedContestSongSelectionContract.View, YouTubePlayer.OnInitializedListener {

    private static final String TAG_LOG = "FtrdContSngSelActivity";

    /**
     * Extra key for the index of the contest to show; onParseArgs reads it and falls back to 0
     * when it is absent.
     */
    public static final String ARG_FEATURED_CONTEST_POSITION = "arg_featured_contest_position";
    /**
     * This key and the two below name the saved-state entries used to bring the video panel back
     * after recreation.
     */
    public static final String KEY_IS_YOUTUBE_PLAYER_SHOWN = "KEY_IS_YOUTUBE_PLAYER_SHOWN";
    private static final String KEY_VIDEO_ID = "KEY_VIDEO_ID";
    private static final String KEY_LAST_PAUSED_POSITION = "KEY_LAST_PAUSED_POSITION";

    /**
     * Builds the launch intent carrying the contest position; the value is passed through with no
     * range check.
     */
    public static Intent startIntent(Context context, int position) {
        Intent intent = new Intent(context, FeaturedContestSongSelectionActivity.class);
        intent.putExtra(ARG_FEATURED_CONTEST_POSITION, position);
        return intent;
    }

    ImageView ivBannerImage;
    RecyclerView rvFeaturedSongList;
    RecyclerView rvReviewList;
    ConstraintLayout clRootContainer;
    ConstraintLayout clBannerContainer;
    ConstraintLayout clPurchaseContainer;
    ConstraintLayout clContetsReviewLeftContainer;
    ConstraintLayout clYoutubePlayerContainer;

    TextView tvReviewLeft;
    TextView tvAppBarTitle;
    private YouTubePlayerFragment youTubePlayerFragment;
    private FeaturedContestSongSelectionAdapter featuredContestSongSelectionAdapter;
    private ReviewPackageAdapter reviewPackageAdapter;
    private YouTubePlayer youTubePlayer;
    /**
     * Playback time in milliseconds to resume from, or -1 when none has been recorded;
     * onInitializationSuccess turns -1 into 0 before cueing.
     */
    private int lastPausedPosition = -1;
    /**
     * Assigned only in onSaveInstanceState and onRestoreInstanceState, and read on start and when
     * the player becomes ready to decide whether to show and cue the video.
     */
    private boolean isYoutubePlayerShown;
    /**
     * Set by playVideo or restored from saved state; it is the video cued again when the panel was
     * showing.
     */
    String videoId;
    /**
     * Contest index from the launch intent, passed to the presenter and on to the practice screen.
     */
    private int featuredContestPosition;
    /**
     * Created on first request and then reused, so purchase results in onActivityResult reach the
     * same instance.
     */
    private InAppPurchaseHelperContract.Presenter inAppPurchasePresenter;

    @Override
    protected void onStart() {
        super.onStart();
        // The player is initialised on every start because onStop releases it; the video itself is
        // cued later, in onInitializationSuccess.
        initYoutubePlayer();
        if (isYoutubePlayerShown) {
            clYoutubePlayerContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The position is recorded only while the player is shown, so that init can resume
        // from it.
        if(youTubePlayer!=null && isYoutubePlayerContainerShown()){
            youTubePlayer.pause();
            lastPausedPosition = youTubePlayer.getCurrentTimeMillis();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The paused time is taken before releasing the player below, since it cannot be read
        // afterwards; it is recorded only while the panel is visible.
        if(youTubePlayer!=null && isYoutubePlayerContainerShown()){
            youTubePlayer.pause();
            lastPausedPosition = youTubePlayer.getCurrentTimeMillis();
        }
        // Captured here so the flag written to the bundle matches what was on screen at save time.
        isYoutubePlayerShown = isYoutubePlayerContainerShown();
        releaseYoutubePlayer();
        super.onSaveInstanceState(outState);
        // Written after super.onSaveInstanceState into the same bundle that onRestoreInstanceState
        // reads.
        outState.putBoolean(KEY_IS_YOUTUBE_PLAYER_SHOWN, isYoutubePlayerShown);
        outState.putString(KEY_VIDEO_ID, videoId);
        outState.putInt(KEY_LAST_PAUSED_POSITION, lastPausedPosition);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        isYoutubePlayerShown = savedInstanceState.getBoolean(KEY_IS_YOUTUBE_PLAYER_SHOWN);
        videoId = savedInstanceState.getString(KEY_VIDEO_ID);
        // A missing paused time defaults to -1, meaning nothing to resume from.
        lastPausedPosition = savedInstanceState.getInt(KEY_LAST_PAUSED_POSITION, -1);
        // Android calls this after onStart, which on a recreated activity saw the field still
        // false, so the panel is made visible here.
        if (isYoutubePlayerShown) {
            clYoutubePlayerContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getChildContentLayoutId() {
        return R.layout.act_featured_contest_song_selection;
    }

    @Override
    protected void onParseArgs(Bundle savedInstanceState) {
        super.onParseArgs(savedInstanceState);

        Intent intent = getIntent();
        if (intent == null) throw new IllegalArgumentException("Intent arguments are null");

        // A missing extra yields contest position 0.
        featuredContestPosition = intent.getIntExtra(ARG_FEATURED_CONTEST_POSITION, 0);
    }

    @Override
    public int getHamburgerMenuId() {
        return R.id.v__layout_app_bar_common__app_menu;
    }

    @Override
    public int getShowPreviousViewId() {
        return 0;
    }

    @Override
    public int getUserProfileViewId() {
        return 0;
    }

    @Override
    protected void setUpUI() {
        super.setUpUI();
        // Must come first: every view field used below is assigned by this call.
        ButterKnife.bind(this);
        // A tap anywhere on the root closes the video panel if it is open, bringing the banner
        // back.
        clRootContainer.setOnClickListener(view->{
            if(isVideoVisible()){
                hideVideo();
            }
        });
        tvAppBarTitle.setText(R.string.label__contest);
        // Nested scrolling is off so the song list moves with its scrolling parent instead of
        // scrolling on its own.
        rvFeaturedSongList.setNestedScrollingEnabled(false);
        rvFeaturedSongList.setLayoutManager(new LinearLayoutManager(this));
        rvFeaturedSongList.setItemAnimator(new DefaultItemAnimator());

        rvReviewList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // The adapter starts without its presenter, and getItemCount reads that presenter, so
        // createPresenter has to supply it before the list asks for items.
        featuredContestSongSelectionAdapter = new FeaturedContestSongSelectionAdapter();
        rvFeaturedSongList.setAdapter(featuredContestSongSelectionAdapter);

        // Looked up through the framework fragment manager; initYoutubePlayer uses this reference
        // on every start.
        youTubePlayerFragment =  (YouTubePlayerFragment)getFragmentManager().findFragmentById(R.id.youtube_player_fragment);
    }

    @Override
    public FeaturedContestSongSelectionContract.Presenter createPresenter() {
        // Uses the contest position from onParseArgs and the song adapter from setUpUI, so both
        // must have run before this method.
        NavigationBarDrawerComponent navigationBarDrawerComponent = getNavigationBarDrawerComponent();
        FeaturedContestSongSelectionPresenter<FeaturedContestSongSelectionContract.View,
                FeaturedContestSongSelectionContract.Interactor> presenter =
                new FeaturedContestSongSelectionPresenter<>(this,
                navigationBarDrawerComponent.provideFeaturedContestSongSelectionInteractor(),
                navigationBarDrawerComponent.provideBaseScheduler());

        // Loading starts before the adapters receive their presenters; both adapter presenters
        // wrap this same presenter.
        presenter.loadFeaturedSongs(featuredContestPosition);

        featuredContestSongSelectionAdapter.createFeaturedContestSongSelectionAdapterPresenter(presenter);

        // The review adapter exists only from this point on, so setReviewPackages relies on
        // createPresenter having run.
        reviewPackageAdapter = new ReviewPackageAdapter(new ReviewPackageAdapterPresenter(presenter));
        rvReviewList.setAdapter(reviewPackageAdapter);
        return presenter;
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // Keeps the player for later play, pause and release calls.
        youTubePlayer = player;
        youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.MINIMAL);
        youTubePlayer.setShowFullscreenButton(true);
        // Cueing loads the saved video without starting playback. For example, a save at 42000 ms
        // cues at 42000; with nothing recorded (-1) it cues at 0.
        if(isYoutubePlayerShown){
            if(lastPausedPosition==-1){
                lastPausedPosition=0;
            }
            youTubePlayer.cueVideo(videoId, lastPausedPosition);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider,
                                        YouTubeInitializationResult error) {}

    @Override
    public void onBackPressed() {
        // Back is handed to the presenter instead of the default handling, so the presenter
        // chooses where to go.
        getPresenter().goToPreviousUi();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The player is released whenever the activity stops, and the null left behind tells
        // playVideo that no player is available until the next start initialises one.
        if (youTubePlayer != null) {
            youTubePlayer.release();
        }
        youTubePlayer =null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Purchase results are forwarded only once a purchase helper presenter has been created.
        if(inAppPurchasePresenter!=null)
            inAppPurchasePresenter.loadResult(requestCode, resultCode, data);

    }

    @Override
    public void renderFeaturedSongList(List<PresentationModel.FeaturedContestSongCell> featuredContestSongCellList) {
        featuredContestSongSelectionAdapter.setFeaturedSongs(featuredContestSongCellList);
    }

    @Override
    public void setBannerImage(String imageUrl) {
        Glide.with(this).load(imageUrl)
                .placeholder(R.drawable.bg_image_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.bg_image_placeholder)
                .into(ivBannerImage);
    }

    @Override
    public void setReviewLeft(String reviewLeftText) {
        tvReviewLeft.setText(reviewLeftText);
    }

    @Override
    public void playVideo(String videoId) {
        // The id is stored first so it is saved with the state even when no player is ready.
        this.videoId = videoId;
        clYoutubePlayerContainer.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE, so the banner keeps its space in the layout while the video
        // shows.
        clBannerContainer.setVisibility(View.INVISIBLE);
        if(youTubePlayer!=null) {
            youTubePlayer.loadVideo(videoId);
            youTubePlayer.play();
        }
        else{
            showSystemMessage("Oops.. Something went wrong");
        }
    }

    @Override
    public boolean isVideoVisible() {
        return clYoutubePlayerContainer.getVisibility() == View.VISIBLE;
    }

    @Override
    public void hideVideo() {
        // Pauses without releasing, so a later playVideo can reuse the same player.
        if (youTubePlayer != null) {
            youTubePlayer.pause();
        }
        clYoutubePlayerContainer.setVisibility(View.GONE);
        clBannerContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void setReviewPackages(List<PresentationModel.ReviewPackage> reviewPackageList) {
        reviewPackageAdapter.setReviewList(reviewPackageList);
    }

    @Override
    public void showSongSectionList(int songPosition) {
        startActivity(FeaturedContestSongPracticeActivity.startIntent(this, featuredContestPosition, songPosition));
    }

    @Override
    public ContentDownloaderContract.Presenter startDownloader(ContentDownloaderContract.DownloadInfo downloadInfo) {
        ContentDownloaderView contentDownloaderView= new ContentDownloaderView(this,downloadInfo);
        return contentDownloaderView.createPresenter();
    }

    @Override
    public void loadSKI(int loadMode, int requestId, File metadataFile, File mediaFile, String songId, String songTitle, String attemptId, int videoRecordingOption) {
        // The arguments are passed on in the order SKILoader takes them, with songId and songTitle
        // before the two files and null in the slot before attemptId.
        SKILoader.loadSKI(this, loadMode, requestId, songId, songTitle, metadataFile, mediaFile, null, attemptId, videoRecordingOption);
    }

    @Override
    public void showFeaturedContestTestResultUi(AttemptInfoMetaDataBuilder.AttemptInfoMetaData feedbackInfoMetaData, AttemptInfo attemptInfo) {
        startActivity(ContestTestResultActivity.getActivityStartIntent(this, feedbackInfoMetaData, attemptInfo));
    }

    @Override
    public InAppPurchaseHelperContract.Presenter getInAppPurchaseHelperPresenter(InAppPurchaseHelperContract.InAppPurchaseHelperListener inAppPurchaseHelperListener) {
        // Only the listener from the first call is used; later calls return the existing presenter
        // and ignore their argument.
        if(inAppPurchasePresenter==null) {
            inAppPurchasePresenter = new InAppPurchaseHelperView(this, inAppPurchaseHelperListener).createPresenter();
        }
        return inAppPurchasePresenter;
    }

    @Override
    public void initPurchase(CreditPurchaseableProduct product) {
        startActivity(PurchaseCreditActivity.getStartIntent(this, product));
    }

    @Override
    public void hidePurchaseOptions() {
        // Only the review-left container is hidden, using GONE so it takes no space.
        clContetsReviewLeftContainer.setVisibility(View.GONE);
    }

    @Override
    public void showSubscriptionPackage() {
        startActivity(PurchaseSubscriptionActivity.getStartIntent(this));
    }

    void onClickWatchVideo(){
        // These click handlers only forward to the presenter; the back arrow and close video both
        // go through goToPreviousUi.
        getPresenter().onClickWatchVideo();
    }

    void onClickBackArrow(){
        getPresenter().goToPreviousUi();
    }

    void onRestorePurchase(){
        getPresenter().restorePurchase();
    }

    void onCloseVideo(){
        getPresenter().goToPreviousUi();
    }

    private void initYoutubePlayer(){
        // Called from onStart; the outcome arrives through onInitializationSuccess or
        // onInitializationFailure on this activity.
        youTubePlayerFragment.initialize("YOUR_YOUTUBE_API_KEY", this);
    }

    private boolean isYoutubePlayerContainerShown(){
        // Same check as isVideoVisible, used by the lifecycle methods.
        return clYoutubePlayerContainer.getVisibility() == View.VISIBLE;
    }

    private void releaseYoutubePlayer() {
        if (youTubePlayer != null) {
            youTubePlayer.release();
        }
        // Nulled after release so the null checks elsewhere treat the player as absent.
        youTubePlayer =null;
    }

    /**
     * Holds no song data itself: the item count and row binding are delegated to an adapter
     * presenter, which calls notifyFeaturedSongItemChanged back when a single row changes.
     */
    class FeaturedContestSongSelectionAdapter extends RecyclerView.Adapter<FeaturedContestSongSelectionAdapter.ViewHolder>
                    implements FeaturedContestSongSelectionContract.FeaturedContestSongSelectionAdapter.Adapter{

        private LayoutInflater layoutInflater;
        private FeaturedContestSongSelectionContract.FeaturedContestSongSelectionAdapter.Presenter presenter;

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The inflater is created once, from the first parent's context, and then reused.
            if (layoutInflater == null) layoutInflater = LayoutInflater.from(parent.getContext());

            // attachToRoot is false because RecyclerView attaches the row itself.
            View view = layoutInflater.inflate(R.layout.layout_pop_core_song, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            presenter.onBindViewHolder(holder, position);
        }

        @Override
        public int getItemCount() {
            return presenter.getItemCount();
        }

        @Override
        public void notifyFeaturedSongItemChanged(int position) {
            notifyItemChanged(position);
        }

        @Override
        public void setFeaturedSongs(List<PresentationModel.FeaturedContestSongCell> featuredContestSongCells){
            presenter.setFeaturedContestSongCells(featuredContestSongCells);
            // Every row is redrawn after the presenter takes the new list.
            notifyDataSetChanged();
        }

        @Override
        public FeaturedContestSongSelectionContract.FeaturedContestSongSelectionAdapter.Presenter createFeaturedContestSongSelectionAdapterPresenter(FeaturedContestSongSelectionContract.Presenter featuredContestSongSelectionPresenter) {
            // Replaces any earlier adapter presenter; the new one receives this adapter so it can
            // request row updates.
            presenter = new FeaturedContestSongSelectionAdapterPresenter(featuredContestSongSelectionPresenter, this);
            return presenter;
        }

        /**
         * One song row: a header with thumbnail, titles and play control, plus practice and submit
         * sections shown when the row is expanded; the adapter presenter drives all of its state
         * through the setter and toggle methods.
         */
        class ViewHolder extends RecyclerView.ViewHolder implements FeaturedContestSongSelectionContract.FeaturedContestSongSelectionAdapter.View{

            SwipeLayout slSwipeLayout;
            ImageView ivThumbnail;
            ImageView ivPlayPauseIcon;
            TextView tvSongTitle;
            TextView tvAlbumTitle;
            ImageView ivCellStatusDirection;
            ConstraintLayout clSongPracticeView;
            ConstraintLayout clSubmitView;
            TextView tvSubmit;
            TextView tvEnablePractice;
            ImageView ivDirection;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);

                // Swiping is turned off, and each row starts with placeholder art, a visible play
                // control and the open arrow until the presenter binds it.
                slSwipeLayout.setSwipeEnabled(false);
                tvSubmit.setText("Submit");
                ivThumbnail.setImageResource(R.drawable.ic_album_placeholder);
                ivPlayPauseIcon.setVisibility(View.VISIBLE);
                ivCellStatusDirection.setImageResource(R.drawable.ic_cell_header_open);

                itemView.setOnClickListener(view -> {
                    // Reports the position at tap time, so it stays correct after items move.
                    presenter.onFeaturedContestItemClicked(this, getAdapterPosition());
                });
            }

            @Override
            public void setThumbnail(String imageUrl) {
                Context context = itemView.getContext();
                Glide.with(context).load(imageUrl)
                        .placeholder(R.drawable.ic_album_placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.drawable.ic_album_placeholder)
                        .into(ivThumbnail);
            }

            @Override
            public void setSongTitle(String songTitle) {
                tvSongTitle.setText(songTitle);
            }

            @Override
            public void setAlbumTitle(String albumTitle) {
                tvAlbumTitle.setText(albumTitle);
            }

            @Override
            public void setPlayPauseIcon(boolean shouldShowPlay) {
                int playPauseIconDrawable = shouldShowPlay? R.drawable.ic_cell_pause:R.drawable.ic_cell_play;
                ivPlayPauseIcon.setImageResource(playPauseIconDrawable);
            }

            @Override
            public void toggleChildViewVisibility(boolean isExpandedState) {
                // GONE when collapsed, so the practice and submit sections take no space.
                int visibility = isExpandedState ? View.VISIBLE:View.GONE;
                clSongPracticeView.setVisibility(visibility);
                clSubmitView.setVisibility(visibility);
            }

            @Override
            public void toggleCellStatusDirectionIcon(boolean isExpandedState) {
                int imageResource = isExpandedState ? R.drawable.ic_cell_header_close : R.drawable.ic_cell_header_open;
                ivCellStatusDirection.setImageResource(imageResource);
            }

            @Override
            public void toggleEnablePracticeStatus(boolean enablePractice) {
                // With enablePractice true, the practice section stops taking clicks, the
                // enable-practice label shows and the arrow hides; false gives the reverse.
                int enableStyleVisibility = enablePractice ? View.GONE : View.VISIBLE;
                int disableStyleVisibility = enablePractice ? View.VISIBLE : View.GONE;
                clSongPracticeView.setEnabled(!enablePractice);
                tvEnablePractice.setVisibility(disableStyleVisibility);
                ivDirection.setVisibility(enableStyleVisibility);
            }

            void onClickPlayPause(){
                // Taps are ignored while the row has no adapter position, which is NO_POSITION
                // (-1), for example while it is being removed.
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                presenter.onClickPlayPauseIcon(getAdapterPosition(), this);
            }

            void onClickPractice(){
                presenter.onClickSongPractice(getAdapterPosition());
            }

            void onClickSubmit(){
                presenter.onClickSubmit(getAdapterPosition());
            }

            void onClickEnablePractice(){
                presenter.onClickEnablePractice();
            }

        }
    }

    /**
     * Horizontal list of review packages whose count and binding come from its presenter; the
     * first item gets the primary button background and every later item the secondary one.
     */
    class ReviewPackageAdapter extends RecyclerView.Adapter<ReviewPackageAdapter.ReviewPackageViewHolder>
                        implements FeaturedContestSongSelectionContract.FeaturedContestReviewLeftAdapter.Adapter{

        private FeaturedContestSongSelectionContract.FeaturedContestReviewLeftAdapter.Presenter presenter;
        private LayoutInflater layoutInflater;
        private static final int REVIEW_PACKAGE_FULL = 1;
        private static final int REVIEW_PACKAGE_PARTIAL = 2;

        public ReviewPackageAdapter(FeaturedContestSongSelectionContract.FeaturedContestReviewLeftAdapter.Presenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public ReviewPackageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (layoutInflater == null) layoutInflater = LayoutInflater.from(parent.getContext());
            // The view type goes to the holder so its background is chosen once at creation;
            // RecyclerView reuses holders only within the same type, so a recycled holder keeps
            // the right background.
            return new ReviewPackageViewHolder(layoutInflater.inflate(R.layout.cell_review_purchase, parent, false), viewType);
        }

        @Override
        public void onBindViewHolder(ReviewPackageViewHolder holder, int position) {
            presenter.onBindViewHolder(holder, position);
        }

        @Override
        public int getItemCount() {
            return presenter.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            // Only position 0 is REVIEW_PACKAGE_FULL; for example, three packages give types 1, 2,
            // 2.
            if (position == 0) return REVIEW_PACKAGE_FULL;
            else return REVIEW_PACKAGE_PARTIAL;
        }

        void setReviewList(List<PresentationModel.ReviewPackage> reviewPackageList) {
            presenter.setReviewPackageList(reviewPackageList);
            // Redraws the strip after the presenter takes the new list.
            notifyDataSetChanged();
        }

        class ReviewPackageViewHolder extends RecyclerView.ViewHolder implements FeaturedContestSongSelectionContract.FeaturedContestReviewLeftAdapter.View {

            TextView tvName;
            TextView tvPrice;

            ReviewPackageViewHolder(View itemView, int itemType) {
                super(itemView);
                // These are the activity's resources, reachable because the holder is an inner
                // class.
                Resources resources = getResources();
                itemView.setBackground(resources.getDrawable(itemType == REVIEW_PACKAGE_FULL ?
                        R.drawable.ic_btn_purchase_primary : R.drawable.ic_btn_purchase_secondary, null));
                ButterKnife.bind(this, itemView);
                // Uses the position at tap time, so the presenter gets the current index even
                // after the list has changed.
                itemView.setOnClickListener(view -> presenter.onItemClicked(ReviewPackageViewHolder.this, getAdapterPosition()));
            }

            @Override
            public void setTitle(String title) {
                tvName.setText(title);
            }

            @Override
            public void setPrice(String price) {
                tvPrice.setText(price);
            }
        }
    }
}
