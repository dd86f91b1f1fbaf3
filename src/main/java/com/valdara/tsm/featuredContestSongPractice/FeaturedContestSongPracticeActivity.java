/*
 * Screen listing the sections of one featured contest song for practice. onParseArgs reads the two
 * positions from the start intent, and setUpUI binds views and creates the list adapter.
 * createPresenter then builds the presenter, asks it to load sections, and gives the adapter its
 * own presenter wrapping the screen presenter. The presenter calls back into this view to fill the
 * list, start downloads, open the practice player through SKILoader and show results. Row taps and
 * play-icon taps go from the view holders to the adapter presenter.
 */
package com.valdara.tsm.featuredContestSongPractice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valdara.tsm.R;
import com.valdara.tsm.base.AttemptInfoMetaDataBuilder;
import com.valdara.tsm.contentDownloader.ContentDownloaderContract;
import com.valdara.tsm.contentDownloader.ContentDownloaderView;
import com.valdara.tsm.di.component.NavigationBarDrawerComponent;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerActivity;
import com.valdara.tsm.resultPractice.AttemptInfo;
import com.valdara.tsm.resultPractice.ResultPracticeActivity;
import com.valdara.tsm.utils.SKILoader;

import java.io.File;
import java.util.List;

public class FeaturedContestSongPracticeActivity extends BaseMvpNavigationDrawerActivity<FeaturedContestSongPracticeContract.Presenter>
        implements FeaturedContestSongPracticeContract.View {

    private static final String TAG_LOG = "FCSPActivity";
    public static final String ARG_FEATURED_CONTEST_POSITION = "ARG_FEATURED_CONTEST_POSITION";
    public static final String ARG_SONG_POSITION = "ARG_SONG_POSITION";

    private FeaturedContestSongSectionAdapter adapter;

    @BindView(R.id.tv__layout_app_bar_common__screen_title) TextView tvAppBarTitle;
    @BindView(R.id.rvFeaturedSongSectionList) RecyclerView rvFeaturedSongSectionList;

    /**
     * Builds the intent that carries both positions; onParseArgs reads them back under the same
     * keys.
     */
    public static Intent startIntent(Context context, int featuredContestPosition, int songPosition) {
        Intent intent = new Intent(context, FeaturedContestSongPracticeActivity.class);
        intent.putExtra(ARG_FEATURED_CONTEST_POSITION, featuredContestPosition);
        intent.putExtra(ARG_SONG_POSITION, songPosition);
        return intent;
    }

    private int featuredContestPosition;
    private int songPosition;

    @Override
    public int getChildContentLayoutId() {
        return R.layout.act_featured_contest_song_practice;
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
    public int getHamburgerMenuId() {
        return R.id.v__layout_app_bar_common__app_menu;
    }

    @Override
    protected void onParseArgs(Bundle intentArguments) {
        super.onParseArgs(intentArguments);
        Intent intent = getIntent();
        // Rejects a start with no intent. A missing extra is not rejected and falls back to 0
        // below.
        if(intent == null){
            throw new IllegalArgumentException("Intent arguments are null");
        }
        featuredContestPosition = intent.getIntExtra(ARG_FEATURED_CONTEST_POSITION, 0);
        songPosition = intent.getIntExtra(ARG_SONG_POSITION, 0);
    }

    @Override
    protected void setUpUI() {
        super.setUpUI();
        // Binding must come before the two RecyclerView calls, which otherwise hit a null field.
        ButterKnife.bind(this);
        tvAppBarTitle.setText("SONG PRACTICE");
        rvFeaturedSongSectionList.setLayoutManager(new LinearLayoutManager(this));
        rvFeaturedSongSectionList.setItemAnimator(new DefaultItemAnimator());
        // The adapter exists here without a presenter; nothing queries it until createPresenter
        // attaches one and sets the adapter on the list.
        adapter = new FeaturedContestSongSectionAdapter();
    }

    @Override
    public FeaturedContestSongPracticeContract.Presenter createPresenter() {
        // Uses adapter and rvFeaturedSongSectionList, so it depends on setUpUI having run, and on
        // onParseArgs for the two positions.
        NavigationBarDrawerComponent navigationBarDrawerComponent = getNavigationBarDrawerComponent();
        FeaturedContestSongPracticePresenter presenter = new FeaturedContestSongPracticePresenter(this,
                navigationBarDrawerComponent.provideFeaturedContestSongPracticeInteractor(),
                navigationBarDrawerComponent.provideBaseScheduler());
        presenter.loadSongSections(featuredContestPosition, songPosition);
        // The adapter presenter must be set before setAdapter, because attaching the adapter makes
        // RecyclerView call getItemCount, which reads that presenter.
        adapter.createFeaturedContestSongSectionAdapterPresenter(presenter);
        rvFeaturedSongSectionList.setAdapter(adapter);
        return presenter;
    }

    @Override
    public void onBackPressed() {
        // Sends back navigation through the presenter instead of the default finish.
        getPresenter().goToPreviousUi();
    }

    @Override
    public void renderSongSectionList(List<PresentationModel.FeaturedSongSectionCell> songSectionList) {
        // Delegates to the adapter, which stores the list in its presenter and redraws every row.
        adapter.setFeaturedContestSongSectionList(songSectionList);
    }

    @Override
    public ContentDownloaderContract.Presenter startDownloader(ContentDownloaderContract.DownloadInfo downloadInfo) {
        // Builds a downloader view and returns its presenter so the caller can drive the download.
        final ContentDownloaderView downloaderView =  new ContentDownloaderView(this, downloadInfo);
        final ContentDownloaderContract.Presenter downloaderPresenter = downloaderView.createPresenter();
        return downloaderPresenter;
    }

    @Override
    public void loadSKI(int loadMode, int requestId, File metadataFile, File mediaFile, String songId, String songTitle, String attemptId) {
        // Reorders the arguments for SKILoader, passes null in the slot after the media file and
        // leaves the video recording option user-defined.
        SKILoader.loadSKI(this, loadMode, requestId, songId, songTitle, metadataFile, mediaFile, null, attemptId, SKILoader.VideoRecordingOption.USER_DEFINED);
    }

    @Override
    public void showPracticeResultUi(AttemptInfoMetaDataBuilder.AttemptInfoMetaData attemptInfoMetaData, AttemptInfo practiceResult) {
        // Opens the practice result screen with both the attempt metadata and the result.
        Intent intent = ResultPracticeActivity.getActivityStartIntent(this, attemptInfoMetaData, practiceResult);
        startActivity(intent);
    }

    @OnClick(R.id.iv__layout_app_bar_common__app_bar_back)
    void onClickBackIcon(){
        getPresenter().goToPreviousUi();
    }

    /**
     * Keeps no data of its own: item count, binding and clicks all go to the adapter presenter set
     * by createFeaturedContestSongSectionAdapterPresenter. It is an inner class so its view
     * holders can reach that presenter field.
     */
    class FeaturedContestSongSectionAdapter extends RecyclerView.Adapter<FeaturedContestSongSectionAdapter.FeaturedContestSongSectionViewHolder> implements FeaturedContestSongPracticeContract.FeaturedContestSongSectionAdapter.Adapter{

        private LayoutInflater layoutInflater;

        private FeaturedContestSongPracticeContract.FeaturedContestSongSectionAdapter.Presenter presenter;

        @Override
        public FeaturedContestSongSectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The inflater is created once from the first parent's context and reused for later
            // rows.
            if(layoutInflater == null){
                layoutInflater = LayoutInflater.from(parent.getContext());
            }
            View view = layoutInflater.inflate(R.layout.cell_song_practice, parent, false);
            FeaturedContestSongSectionViewHolder viewHolder = new FeaturedContestSongSectionViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(FeaturedContestSongSectionViewHolder holder, int position) {
            presenter.onBindViewHolder(holder, position);
        }

        @Override
        public int getItemCount() {
            // Requires the adapter presenter to exist; while presenter is still null this call
            // would throw.
            return presenter.getItemCount();
        }

        @Override
        public void setFeaturedContestSongSectionList(List<PresentationModel.FeaturedSongSectionCell> songSectionCellList) {
            presenter.setFeaturedContestSongSectionList(songSectionCellList);
            // notifyDataSetChanged rebinds every visible row, since no per-item change information
            // is kept.
            notifyDataSetChanged();
        }

        @Override
        public void createFeaturedContestSongSectionAdapterPresenter(FeaturedContestSongPracticeContract.Presenter presenter) {
            // Wraps the screen presenter so row events can reach it; calling this again replaces
            // the earlier wrapper.
            this.presenter = new FeaturedContestSongSectionAdapterPresenter(presenter);
        }

        /**
         * Holds one row. ButterKnife.bind wires the play icon so its taps go to
         * onClickPlayPauseIcon, while taps elsewhere on the row go to onItemClick.
         */
        class FeaturedContestSongSectionViewHolder extends RecyclerView.ViewHolder implements FeaturedContestSongPracticeContract.FeaturedContestSongSectionAdapter.View {
            @BindView(R.id.iv_cell_song_practice_play) ImageView ivPlayPauseIcon;
            @BindView(R.id.tv_cell_song_practice_title) TextView tvScongSectionTitle;

            FeaturedContestSongSectionViewHolder(android.view.View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                itemView.setOnClickListener((android.view.View view)-> {
                    // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the adapter's
                    // data is being refreshed, and the presenter receives that value unchanged.
                    presenter.onItemClick(FeaturedContestSongSectionViewHolder.this, getAdapterPosition());
                });
            }

            @Override
            public void setSectionTitle(String sectionTitle) {
                tvScongSectionTitle.setText(sectionTitle);
            }

            @Override
            public void setPlayPauseIcon(boolean isPlaying) {
                ivPlayPauseIcon.setImageResource(isPlaying? R.drawable.ic_video_pause_blue : R.drawable.ic_video_play_blue);
            }

            @Override
            public void togglePlayPauseVisibility(boolean visible) {
                // Uses GONE rather than INVISIBLE, so a hidden icon takes no space in the row.
                ivPlayPauseIcon.setVisibility(visible? android.view.View.VISIBLE : android.view.View.GONE);
            }

            @OnClick(R.id.iv_cell_song_practice_play)
            void onClickPlayPauseIcon(){
                presenter.onClickPlayPause(FeaturedContestSongSectionViewHolder.this, getAdapterPosition());
            }
        }
    }
}
