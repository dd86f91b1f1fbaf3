/*
 * Shows a contest's songs in a RecyclerView and starts the screens and loads that follow from a
 * choice. The activity reads the contest position from its start intent and builds the list in
 * setUpUI. In createPresenter it makes the screen presenter, wires it into the adapter presenter,
 * and then asks it to load songs; the loaded cells come back through renderContestSongList. The
 * inner adapter only delegates: item count, binding and clicks go to an adapter presenter, which
 * updates cells through the ViewHolder setters and notifyContestSongItemChanged. Downloads, the
 * SKI load and the contest result screen open when the presenter asks for them.
 */
package com.valdara.tsm.contestSongSelection;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import com.valdara.tsm.R;
import com.valdara.tsm.base.AttemptInfoMetaDataBuilder;
import com.valdara.tsm.contentDownloader.ContentDownloaderContract;
import com.valdara.tsm.contentDownloader.ContentDownloaderView;
import com.valdara.tsm.contestResult.AttemptInfo;
import com.valdara.tsm.contestResult.ContestResultActivity;
import com.valdara.tsm.di.component.NavigationBarDrawerComponent;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerActivity;
import com.valdara.tsm.utils.SKILoader;

import java.io.File;
import java.util.List;

public class ContestSongSelectionActivity extends BaseMvpNavigationDrawerActivity<ContestSongSelectionContract.Presenter>
        implements ContestSongSelectionContract.View {

    /**
     * Intent extra key for the contest index; startIntent writes it and onParseArgs reads it.
     */
    public static final String ARG_CONTEST_POSITION = "ARG_CONTEST_POSITION";

    /**
     * Filled by ButterKnife.bind in setUpUI and null before it.
     */
    RecyclerView rvContestSongList;
    TextView tvAppBarTitle;

    private int contestPosition;
    private ContestSongSelectionAdapter adapter;

    public static Intent startIntent(Context context, int contestPosition) {
        Intent intent = new Intent(context, ContestSongSelectionActivity.class);
        intent.putExtra(ARG_CONTEST_POSITION, contestPosition);
        return intent;
    }

    @Override
    protected void onParseArgs(Bundle bundle) {
        super.onParseArgs(bundle);
        Intent intent = getIntent();
        if (intent == null) {
            throw new IllegalArgumentException("Intent arguments are null");
        }
        // A missing extra gives 0, which selects the first contest.
        contestPosition = intent.getIntExtra(ARG_CONTEST_POSITION, 0);
    }

    @Override
    protected void setUpUI() {
        super.setUpUI();

        // Binding must come first because the lines below use the bound views.
        ButterKnife.bind(this);
        tvAppBarTitle.setText(R.string.label_select_contest_song);
        rvContestSongList.setLayoutManager(new LinearLayoutManager(this));
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        // With change animations off, notifyItemChanged after a play/pause toggle redraws the cell
        // in place instead of cross-fading between two copies.
        itemAnimator.setSupportsChangeAnimations(false);
        rvContestSongList.setItemAnimator(itemAnimator);
        // createPresenter dereferences this adapter, so setUpUI must run before it.
        adapter = new ContestSongSelectionAdapter();
        rvContestSongList.setAdapter(adapter);
    }

    @Override
    public ContestSongSelectionContract.Presenter createPresenter() {
        NavigationBarDrawerComponent navigationBarDrawerComponent = getNavigationBarDrawerComponent();
        ContestSongSelectionPresenter presenter = new ContestSongSelectionPresenter(this,
                navigationBarDrawerComponent.provideContestSongSelectionInteractor(),
                navigationBarDrawerComponent.provideBaseScheduler());
        //Note : The adapter presenter has to exist before the data is loaded, because
        //RecyclerView.Adapter#getItemCount relies on it
        adapter.createContestSongSelectionAdapterPresenter(presenter);
        // The songs arrive later through renderContestSongList.
        presenter.loadContestSongs(contestPosition);
        return presenter;
    }

    @Override
    public void renderContestSongList(List<PresentationModel.ContestSongCell> contestSongCells) {
        // Swaps the adapter presenter's list and redraws every row, because the row count may
        // change.
        adapter.setContestSongCells(contestSongCells);
    }

    @Override
    public ContentDownloaderContract.Presenter startDownloader(ContentDownloaderContract.DownloadInfo downloadInfo) {
        // The downloader view creates and owns its presenter, and the caller gets that presenter
        // to control the download.
        ContentDownloaderView view = new ContentDownloaderView(this, downloadInfo);
        return view.createPresenter();
    }

    @Override
    public void loadSKI(int loadMode, int requestId, File metadataFile, File mediaFile,
                        String songId, String songTitle, String attemptId, int videoRecordingOption) {
        // SKILoader takes the ids and title before the files, so the argument order differs from
        // this method's parameters.
        SKILoader.loadSKI(this, loadMode, requestId, songId, songTitle, metadataFile,
                mediaFile, null, attemptId, videoRecordingOption);
    }

    @Override public void showContestTestResultUi(AttemptInfoMetaDataBuilder.AttemptInfoMetaData attemptInfoMetaData, AttemptInfo attemptInfo) {
        startActivity(ContestResultActivity.getActivityStartIntent(this, attemptInfoMetaData, attemptInfo));
    }

    /**
     * These overrides supply the content layout and the app bar view ids that the base drawer
     * activity asks for.
     */
    @Override
    public int getChildContentLayoutId() {
        return R.layout.act_contest_song_selection;
    }

    @Override
    public int getHamburgerMenuId() {
        return R.id.v__layout_app_bar_common__app_menu;
    }

    @Override
    public int getShowPreviousViewId() {
        return R.id.iv__layout_app_bar_common__app_bar_back;
    }

    @Override
    public int getUserProfileViewId() {
        return R.id.iv__layout_app_bar_common__user_profile;
    }

    /**
     * An inner, non-static class, so it can reach rvContestSongList and the activity's resources.
     */
    class ContestSongSelectionAdapter extends RecyclerView.Adapter<ContestSongSelectionAdapter.ViewHolder>
            implements ContestSongSelectionContract.ContestSongSelectionAdapterContract.Adapter {

        private LayoutInflater layoutInflater;
        private ContestSongSelectionContract.ContestSongSelectionAdapterContract.Presenter presenter;

        public ContestSongSelectionAdapter() {}

        @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The inflater is made once from the first parent's context and reused for every later
            // cell.
            if (layoutInflater == null) {
                layoutInflater = LayoutInflater.from(parent.getContext());
            }
            // attachToRoot is false because RecyclerView attaches the cell itself.
            return new ViewHolder(layoutInflater.inflate(R.layout.cell_contest_song_selection,
                    parent, false));
        }

        @Override public void onBindViewHolder(ViewHolder holder, int position) {
            presenter.onBindView(holder, position);
        }

        @Override public int getItemCount() {
            return presenter.getItemCount();
        }

        private void setContestSongCells(List<PresentationModel.ContestSongCell> contestSongCells) {
            presenter.setContestSongs(contestSongCells);
            notifyDataSetChanged();
        }

        /**
         * Returns null when the list is not bound or the position has no laid-out holder on
         * screen, so callers must expect null.
         */
        @Override public ContestSongSelectionContract.ContestSongSelectionAdapterContract.View getViewAtPosition(int position) {
            if (rvContestSongList == null) {
                return null;
            }
            RecyclerView.ViewHolder rvViewHolder = rvContestSongList
                    .findViewHolderForAdapterPosition(position);
            if (rvViewHolder != null) {
                // Every holder this adapter creates is a ViewHolder, which implements the cell
                // View contract, so the cast holds.
                return (ContestSongSelectionContract.ContestSongSelectionAdapterContract.View) rvViewHolder;
            }
            return null;
        }

        @Override
        public ContestSongSelectionContract.ContestSongSelectionAdapterContract.Presenter createContestSongSelectionAdapterPresenter(ContestSongSelectionContract.Presenter hPresenter) {
            // Each call replaces the adapter presenter; the screen presenter is passed in so cell
            // events can reach it.
            presenter = new ContestSongSelectionAdapterPresenter(hPresenter, this);
            return presenter;
        }

        @Override
        public void notifyContestSongItemChanged(int position) {
            notifyItemChanged(position);
        }

        class ViewHolder extends RecyclerView.ViewHolder
                implements ContestSongSelectionContract.ContestSongSelectionAdapterContract.View {

            ImageView ivPreviewThumbnail;
            ImageView ivPlayPause;
            TextView tvSongTitle;
            TextView tvArtist;
            TextView tvGenre;
            TextView tvDifficulty;

            /**
             * Holds the same cell view as RecyclerView.ViewHolder.itemView, which it shadows.
             */
            View itemView;

            public ViewHolder(View cellView) {
                super(cellView);
                this.itemView = cellView;
                // Binding fills the view fields and hooks the status icon click to
                // onClickPlayPauseIcon.
                ButterKnife.bind(this, itemView);

                // getAdapterPosition may return RecyclerView.NO_POSITION (-1) while the item is
                // being removed or before layout, and such a click is ignored.
                itemView.setOnClickListener(view -> {
                    if (getAdapterPosition() != RecyclerView.NO_POSITION)
                        presenter.onItemClicked(this, getAdapterPosition());
                });
            }

            @Override public void setSongTitle(String songTitle) {
                tvSongTitle.setText(songTitle);
            }

            @Override public void setArtistName(String artistName) {
                tvArtist.setText(artistName);
            }

            @Override public void setGenre(String genre) {
                tvGenre.setText(genre);
            }

            @Override public void setDifficulty(String difficulty) {
                tvDifficulty.setText(difficulty);
            }

            @Override public void setThumbnailIcon(String thumbnailUrl) {
                // The current drawable serves as both placeholder and error image, so for a
                // recycled cell the previous song's thumbnail stays until the new one loads, or
                // stays for good if loading fails.
                Glide.with(itemView.getContext()).load(thumbnailUrl).placeholder(ivPreviewThumbnail.getDrawable())
                        .diskCacheStrategy(DiskCacheStrategy.ALL).error(ivPreviewThumbnail.getDrawable())
                        .into(ivPreviewThumbnail);
            }

            @Override public void setPlayPauseIcon(boolean isPlaying) {
                Drawable icon;
                if (isPlaying) {
                    // getResources resolves through the enclosing activity.
                    icon = getResources().getDrawable(R.drawable.ic_cell_pause);
                } else {
                    icon = getResources().getDrawable(R.drawable.ic_cell_play);
                }
                ivPlayPause.setImageDrawable(icon);
            }

            void onClickPlayPauseIcon() {
                // Unlike the cell click, this guard returns early and then asks again for the
                // position it passes on.
                if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                presenter.onClickPlayPauseAudio(getAdapterPosition());
            }
        }
    }
}
