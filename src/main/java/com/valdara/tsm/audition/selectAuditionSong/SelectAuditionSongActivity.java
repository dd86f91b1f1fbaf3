/*
 * Shows the songs of one audition in a RecyclerView and connects them to the screen presenter. The
 * audition position comes from the launch intent and setUpUI builds the adapter. createPresenter
 * then attaches an AuditionSongSelectionAdapterPresenter to that adapter and asks the screen
 * presenter to load songs, which come back through renderAuditionSongList. The inner adapter keeps
 * no data itself: counts, binding and clicks go through its adapter presenter, and its holders
 * implement the row view contract. The activity also serves presenter requests to start a
 * downloader, load SKI content and open the audition result screen.
 */
package com.valdara.tsm.audition.selectAuditionSong;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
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
import com.valdara.tsm.audition.auditionResult.AttemptInfo;
import com.valdara.tsm.audition.auditionResult.AuditionResultActivity;
import com.valdara.tsm.base.AttemptInfoMetaDataBuilder;
import com.valdara.tsm.contentDownloader.ContentDownloaderContract;
import com.valdara.tsm.contentDownloader.ContentDownloaderView;
import com.valdara.tsm.di.component.NavigationBarDrawerComponent;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerActivity;
import com.valdara.tsm.utils.SKILoader;

import java.io.File;
import java.util.List;

public class SelectAuditionSongActivity extends BaseMvpNavigationDrawerActivity<SelectAuditionSongContract.Presenter> implements SelectAuditionSongContract.View {
    /**
     * Intent extra key for the audition position, read back in onParseArgs.
     */
    public static final String ARG_AUDITION_POSITION = "ARG_AUDITION_POSITION";


    /**
     * Filled by SelectAuditionSongActivity_ViewBinding when ButterKnife.bind runs in setUpUI; null
     * before then.
     */
    RecyclerView rvAuditionSongs;
    TextView tvAppBarTitle;

    private int auditionPosition;
    private AuditionSongSelectionAdapter adapter;

    /**
     * Sets ARG_AUDITION_POSITION; without that extra the position read in onParseArgs defaults to
     * 0.
     */
    public static Intent getStartIntent(Context context, int auditionPosition) {
        Intent intent = new Intent(context, SelectAuditionSongActivity.class);
        intent.putExtra(ARG_AUDITION_POSITION, auditionPosition);
        return intent;
    }

    @Override
    public SelectAuditionSongContract.Presenter createPresenter() {
        // The adapter is dereferenced here, so setUpUI must already have created it, and
        // auditionPosition must already be parsed. The adapter presenter is attached before
        // loadAuditionSongs because renderAuditionSongList forwards through it.
        final NavigationBarDrawerComponent drawerComponent = getNavigationBarDrawerComponent();
        final SelectAuditionSongContract.Presenter presenter = new SelectAuditionSongPresenter(SelectAuditionSongActivity.this, drawerComponent.provideSelectAuditionSongInteractor(), drawerComponent.provideBaseScheduler());
        adapter.createAuditionSongSelectionAdapterPresenter(presenter);
        presenter.loadAuditionSongs(auditionPosition);

        return presenter;
    }

    @Override
    protected void setUpUI() {
        super.setUpUI();
        // Fills rvAuditionSongs and tvAppBarTitle, which the next lines use.
        ButterKnife.bind(this);

        tvAppBarTitle.setText(R.string.label_select_audition_song);
        rvAuditionSongs.setLayoutManager(new LinearLayoutManager(this));

        DefaultItemAnimator defaultItemAnimator = new DefaultItemAnimator();
        // Item changes come from play/pause icon refreshes; with change animations off, the row is
        // rebound in place instead of cross-faded.
        defaultItemAnimator.setSupportsChangeAnimations(false);
        rvAuditionSongs.setItemAnimator(defaultItemAnimator);

        // Created with no presenter; createPresenter supplies one.
        adapter = new AuditionSongSelectionAdapter();
        rvAuditionSongs.setAdapter(adapter);
    }

    @Override
    protected void onParseArgs(Bundle animation) {
        super.onParseArgs(animation);

        final Intent intent = getIntent();
        // A missing intent is a hard failure rather than a fallback to position 0.
        if (intent == null) {
            throw new IllegalArgumentException("Intent arguments are null");
        }

        // Defaults to 0 when the extra is absent.
        auditionPosition = intent.getIntExtra(ARG_AUDITION_POSITION, 0);
    }

    @Override
    public void renderAuditionSongList(List<PresentationModel.AuditionSongCell> auditionSongCells) {
        // Stores the list in the adapter presenter and redraws every row.
        adapter.setAuditionSongCells(auditionSongCells);
    }

    @Override
    public ContentDownloaderContract.Presenter startDownloader(ContentDownloaderContract.DownloadInfo downloadInfo) {
        // Each call builds a new downloader view and returns its presenter.
        return new ContentDownloaderView(this, downloadInfo).createPresenter();
    }

    @Override
    public void loadSKI(int loadMode, int requestId, File metadataFile, File mediaFile, String songId, String songTitle, String attemptId, int videoRecordingOption) {
        // The argument order differs from this method's: songId and songTitle come before the two
        // files, and null fills the slot between mediaFile and attemptId.
        SKILoader.loadSKI(this, loadMode, requestId, songId, songTitle, metadataFile, mediaFile, null, attemptId, videoRecordingOption);
    }

    @Override
    public void showAuditionTestResultUI(AttemptInfoMetaDataBuilder.AttemptInfoMetaData attemptInfoMetaData, AttemptInfo attemptInfo) {
        startActivity(AuditionResultActivity.getStartIntent(this, attemptInfoMetaData, attemptInfo));
    }

    /**
     * The four ids below tell the base drawer activity which layout to inflate and which app bar
     * views serve as back, profile and menu.
     */
    @Override
    public int getChildContentLayoutId() {
        return R.layout.act_select_audition_song;
    }

    @Override
    public int getShowPreviousViewId() {
        return R.id.iv__layout_app_bar_common__app_bar_back;
    }

    @Override
    public int getUserProfileViewId() {
        return R.id.iv__layout_app_bar_common__user_profile;
    }

    @Override
    public int getHamburgerMenuId() {
        return R.id.v__layout_app_bar_common__app_menu;
    }

    /**
     * presenter is null until createAuditionSongSelectionAdapterPresenter runs, and every data
     * call delegates to it.
     */
    class AuditionSongSelectionAdapter extends RecyclerView.Adapter<AuditionSongSelectionAdapter.AuditionViewHolder> implements SelectAuditionSongContract.AuditionSongSelectionAdapterContract.Adapter {
        private LayoutInflater layoutInflater;

        private SelectAuditionSongContract.AuditionSongSelectionAdapterContract.Presenter presenter;

        @Override
        public AuditionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Created once from the first parent's context and reused for later rows.
            if (layoutInflater == null) {
                layoutInflater = LayoutInflater.from(parent.getContext());
            }
            // attachToRoot is false because RecyclerView adds the row view itself.
            return new AuditionViewHolder(layoutInflater.inflate(R.layout.cell_contest_song_selection, parent, false));
        }

        @Override
        public void onBindViewHolder(AuditionViewHolder holder, int position) {
            presenter.onBindView(holder, position);
        }

        @Override
        public int getItemCount() {
            return presenter.getItemCount();
        }

        private void setAuditionSongCells(List<PresentationModel.AuditionSongCell> auditionSongCells) {
            presenter.setAuditionSongs(auditionSongCells);
            // A full refresh, since the whole list may have changed, not just one row.
            notifyDataSetChanged();
        }

        @Override
        public SelectAuditionSongContract.AuditionSongSelectionAdapterContract.View getViewAtPosition(int position) {
            // Returns null when the list view is not bound or the row has no holder, for example
            // when it is scrolled off screen or not yet laid out.
            if (rvAuditionSongs == null){
                return null;
            }
            RecyclerView.ViewHolder viewHolder = rvAuditionSongs.findViewHolderForAdapterPosition(position);
            return viewHolder != null ? ((SelectAuditionSongContract.AuditionSongSelectionAdapterContract.View) viewHolder): null;
        }


        @Override
        public SelectAuditionSongContract.AuditionSongSelectionAdapterContract.Presenter createAuditionSongSelectionAdapterPresenter(SelectAuditionSongContract.Presenter presenter) {
            // The assignment both stores the new presenter in the field and returns it; that
            // presenter registers on the screen presenter's bus in its constructor.
            return this.presenter = new AuditionSongSelectionAdapterPresenter(presenter, this);
        }

        @Override
        public void notifyAuditionSongItemChanged(int position) {
            notifyItemChanged(position);
        }

        /**
         * Each holder is itself the row view contract, so the adapter presenter binds and reads
         * rows through it.
         */
        class AuditionViewHolder extends RecyclerView.ViewHolder implements SelectAuditionSongContract.AuditionSongSelectionAdapterContract.View {

            View itemView;

            ImageView ivPreviewThumbnail;
            ImageView ivPlayPause;
            TextView tvSongTitle;
            TextView tvArtist;
            TextView tvGenre;
            TextView tvDifficulty;

            public AuditionViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                // Binds the row's views and the play/pause click through the holder's binding
                // class.
                ButterKnife.bind(this, itemView);
                // getAdapterPosition is read at click time, so a recycled holder reports its
                // current row. It is -1 while the row is being removed or laid out, and such a
                // click is ignored.
                itemView.setOnClickListener((View view) -> {
                    if (getAdapterPosition() != RecyclerView.NO_POSITION)
                        AuditionSongSelectionAdapter.this.presenter.onItemClicked(this, getAdapterPosition());
                });
            }

            @Override
            public void setSongTitle(String songName) {
                tvSongTitle.setText(songName);
            }

            @Override
            public void setArtistName(String artistName) {
                tvArtist.setText(artistName);
            }

            @Override
            public void setGenre(String genre) {
                tvGenre.setText(genre);
            }

            @Override
            public void setDifficulty(String difficulty) {
                tvDifficulty.setText(difficulty);
            }

            @Override
            public void setThumbnailIcon(String url) {
                // Both placeholder and error reuse the drawable already on the view, so a recycled
                // row keeps its previous thumbnail while loading or if the load fails.
                // DiskCacheStrategy.ALL caches both the source and the resized image.
                Glide.with(itemView.getContext()).load(url)
                        .placeholder(ivPreviewThumbnail.getDrawable())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(ivPreviewThumbnail.getDrawable())
                        .into(ivPreviewThumbnail);
            }

            @Override
            public void setPlayPauseIcon(boolean isPlaying) {
                // getResources comes from the enclosing activity.
                Resources resources = getResources();
                // true draws the pause icon and false the play icon.
                Drawable drawable = isPlaying ? resources.getDrawable(R.drawable.ic_cell_pause) : resources.getDrawable(R.drawable.ic_cell_play);
                ivPlayPause.setImageDrawable(drawable);
            }

            // Bound to the play/pause icon click in the generated view binding
            void onClickPlayPauseIcon() {
                // The position is NO_POSITION while the row is being removed or re-laid out, and
                // such taps are ignored, as row clicks are.
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // presenter here resolves to the adapter's field, the adapter presenter, not the
                // screen presenter.
                presenter.onClickPlayPauseAudio(position);
            }
        }
    }
}
