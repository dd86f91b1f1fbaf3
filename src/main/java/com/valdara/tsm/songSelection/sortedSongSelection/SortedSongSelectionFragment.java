/*
 * Shows the songs of one song sorter as a vertical list and acts as the view of the screen's MVP
 * presenter. Launch arguments are parsed into fields that the presenter reads back through the
 * view getters, and the hosting activity supplies the component from which the presenter, its
 * interactor and scheduler are built. The inner adapter holds no data: it asks a row presenter,
 * created on request of the screen presenter, for the item count and each row's content, and each
 * row holder forwards clicks to that same presenter.
 */
package com.valdara.tsm.songSelection.sortedSongSelection;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valdara.tsm.R;
import com.valdara.tsm.base.BaseMvpFragment;
import com.valdara.tsm.data.db.model.Song;
import com.valdara.tsm.di.component.NavigationBarDrawerComponent;
import com.valdara.tsm.songSelection.SongSelectionActivity;
import com.valdara.tsm.utils.ToastMaker;

import java.util.List;

@SuppressWarnings("unchecked")
public class SortedSongSelectionFragment<P extends SortedSongSelectionContract.Presenter> extends BaseMvpFragment<SortedSongSelectionContract.Presenter> implements SortedSongSelectionContract.View {

    RecyclerView rvSongs;
    ProgressBar progressBar;

    /**
     * Bundle keys; newInstance writes and onParseArgs reads each of them, so both must change
     * together.
     */
    private static final String ARG_CURRICULUM_ID = "arg_curriculum_id";
    private static final String ARG_CURRENT_USER_SONG_ID = "current_user_song_id";
    private static final String ARG_IS_CORE = "arg_is_core";
    private static final String ARG_SORTER_ID = "arg_sorter_id";
    private static final String ARG_FILTER_OPTIONS = "arg_filter_options";

    private Long localCurriculumId, currentUserSongId, sorterId;
    /**
     * showProgressBar turns false after the first song list arrives, so a view rebuilt later
     * starts with the spinner hidden.
     */
    private boolean isCore , showProgressBar = true;

    private SongAdapter songAdapter;

    private Unbinder bind;

    private long[] filterOptions;

    private SongSelectionActivity ctx;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast fails unless the host is a SongSelectionActivity; ctx is needed later for the
        // adapter's inflater, the layout manager and the presenter's component.
        ctx = (SongSelectionActivity) context;
    }

    public SortedSongSelectionFragment() {
    }

    public static SortedSongSelectionFragment newInstance(
            Long curriculumId, boolean isCore, Long currentUserSongId, Long sorterId, long[] filterOptionIds) {
        Bundle args = new Bundle();
        SortedSongSelectionFragment fragment = new SortedSongSelectionFragment();
        // putLong unboxes the Long arguments, so a null curriculumId, sorterId or
        // currentUserSongId throws here rather than being stored.
        args.putLong(ARG_CURRICULUM_ID, curriculumId);
        args.putBoolean(ARG_IS_CORE, isCore);
        args.putLong(ARG_SORTER_ID, sorterId);
        args.putLong(ARG_CURRENT_USER_SONG_ID, currentUserSongId);
        args.putLongArray(ARG_FILTER_OPTIONS, filterOptionIds);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onParseArgs() {
        super.onParseArgs();
        final Bundle args = getArguments();
        if (args == null) {
            throw new IllegalArgumentException("Expected argument not found");
        } else {
            // getLong yields 0 for a missing key, so these fields are never null once parsed and
            // an absent id reaches the getters as 0.
            sorterId = args.getLong(ARG_SORTER_ID);
            localCurriculumId = args.getLong(ARG_CURRICULUM_ID);
            currentUserSongId = args.getLong(ARG_CURRENT_USER_SONG_ID);
            isCore = args.getBoolean(ARG_IS_CORE);
            filterOptions = args.getLongArray(ARG_FILTER_OPTIONS);
        }
    }

    @Override
    protected void onCreateMembers(Bundle savedInstanceState) {
        super.onCreateMembers(savedInstanceState);
        // Relies on onAttach having already set ctx, since the adapter takes its inflater from it.
        songAdapter = new SongAdapter(ctx);
    }

    @Nullable
    @Override
    public android.view.View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        android.view.View v = inflater.inflate(R.layout.frag_sorted_song_selection, container, false);
        // The returned Unbinder is kept so unBindViews can clear rvSongs and progressBar later.
        bind = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    protected void setUpUI(View rootView, Bundle savedInstanceState) {
        if (!showProgressBar) progressBar.setVisibility(View.GONE);
        rvSongs.setLayoutManager(new LinearLayoutManager(ctx));
        // The adapter's row presenter must exist before the list asks for its item count, since
        // the adapter forwards getItemCount and binding to it.
        rvSongs.setAdapter(songAdapter);
    }


    @Override
    public SortedSongSelectionContract.Presenter createPresenter() {
        NavigationBarDrawerComponent component = ((SongSelectionActivity)ctx).getNavigationBarDrawerComponent();
        return new SortedSongSelectionPresenter<>(
                this, component.provideSortedSongSelectionInteractor(), component.provideBaseScheduler());
    }

    @Override
    public void unBindViews() {
        bind.unbind();
    }

    public void update(long[] filterOptions) {
        // Stored first so that getFilterOptions already returns the new ids when the presenter's
        // update runs.
        this.filterOptions = filterOptions;
        getPresenter().update();
    }

    @Override
    public SortedSongSelectionContract.SongAdapterContract.Presenter createSongAdapterPresenter(SortedSongSelectionContract.Presenter presenter) {
        // The adapter keeps the row presenter it creates, so this call also wires the list rows to
        // it.
        return songAdapter.createSongAdapterPresenter(presenter);
    }

    @Override
    public Long getSongSorterId() {
        return sorterId;
    }

    @Override
    public void showSongs(List<Song> songs) {
        // Hides the spinner and remembers that, then hands the list to the row presenter through
        // the adapter.
        progressBar.setVisibility(View.GONE);
        showProgressBar = false;
        songAdapter.setSongs(songs);
    }

    @Override
    public Long curriculumId() {
        return localCurriculumId;
    }

    @Override
    public boolean isCore() {
        return isCore;
    }

    @Override
    public Long getCurrentUserSongId() {
        return currentUserSongId;
    }

    @Override
    public long[] getFilterOptions() {
        return filterOptions;
    }

    /**
     * Adapter that holds no songs itself; item count, binding and song changes all go through the
     * row presenter stored by createSongAdapterPresenter.
     */
    class SongAdapter extends RecyclerView.Adapter<SongAdapter.SongViewHolder> implements SortedSongSelectionContract.SongAdapterContract.Adapter {

        private final LayoutInflater layoutInflater;

        SongAdapter(Context ctx) {
            super();
            layoutInflater = LayoutInflater.from(ctx);
        }

        private SortedSongSelectionContract.SongAdapterContract.Presenter presenter;

        @NonNull
        @Override
        public SongViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each holder receives the presenter current at creation time; holders made before a
            // later createSongAdapterPresenter call keep the earlier one.
            return new SongViewHolder(layoutInflater.inflate(R.layout.cell_song_selection_song, parent, false), presenter);
        }

        @Override
        public void onBindViewHolder(@NonNull SongViewHolder holder, int position) {
            presenter.onBindView(holder, position);
        }

        @Override
        public int getItemCount() {
            return presenter.getItemCount();
        }

        void setSongs(List<Song> songs) {
            presenter.setSongs(songs);
        }

        @Override
        public SortedSongSelectionContract.SongAdapterContract.Presenter createSongAdapterPresenter(SortedSongSelectionContract.Presenter presenter) {
            // Replaces any previous row presenter; the new one receives this adapter, whose
            // refresh and getViewAtPosition are its ways back into the list.
            this.presenter = new SortedSongSelectionPresenter.SongAdapterPresenter(this, presenter);
            return this.presenter;
        }

        @Override
        public void refresh() {
            this.notifyDataSetChanged();
        }

        @Override
        public SortedSongSelectionContract.SongAdapterContract.SongView getViewAtPosition(int position) {
            // Returns null when the views are unbound or when no holder is attached at that
            // position, for example a row scrolled off screen.
            if (rvSongs == null) return null;
            SortedSongSelectionContract.SongAdapterContract.SongView vh = ((SortedSongSelectionContract.SongAdapterContract.SongView ) rvSongs.findViewHolderForAdapterPosition(position));
            if (vh != null) {
                return vh;
            }
            return null;
        }

        class SongViewHolder extends RecyclerView.ViewHolder implements SortedSongSelectionContract.SongAdapterContract.SongView {
            ConstraintLayout cslRoot;
            TextView tvTitle, tvArtist, tvGenre, tvDifficulty, tvPremium;
            View lDivider;
            ImageView ivThumbnail, ivSongStatus, ivBg;
            private final SortedSongSelectionContract.SongAdapterContract.Presenter presenter;

            SongViewHolder(View v, SortedSongSelectionContract.SongAdapterContract.Presenter presenter) {
                super(v);
                ButterKnife.bind(this, v);

                this.presenter = presenter;

                // getAdapterPosition is read at click time, so it follows moves in the list but
                // may be RecyclerView.NO_POSITION (-1) while the row is being removed.
                v.setOnClickListener(clicked -> this.presenter.onItemClicked(this, getAdapterPosition()));
                ivThumbnail.setOnClickListener(v1 -> this.presenter.onThumbnailClick(this,getAdapterPosition()));
            }


            @Override
            public void setTitle(String name) {
                tvTitle.setText(name);
            }

            @Override
            public void setArtists(String artists) {
                tvArtist.setText(artists);
            }

            @Override
            public void setGenresOrPeriods(String genres) {
                tvGenre.setText(genres);
            }

            @Override
            public void setDifficulty(String difficulty) {
                tvDifficulty.setText(difficulty);
            }

            @Override
            public void showPremiumLabel(boolean show) {
                // INVISIBLE rather than GONE keeps the label's space, so row layout does not shift
                // between premium and other songs.
                tvPremium.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void showSelectionUi(boolean show) {
                // The activated state lets the background drawable show the selected look; the
                // divider is hidden while a row is selected.
                ivBg.setActivated(show);
                lDivider.setVisibility(show ? View.GONE : View.VISIBLE);
            }

            @Override
            public void showThumbnail(String filePath) {
                // Glide.with ties the load to the fragment's lifecycle; the placeholder shows both
                // while loading and when the file cannot be loaded.
                Glide.with(SortedSongSelectionFragment.this)
                        .load(filePath)
                        .placeholder(R.drawable.ic_album_placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.drawable.ic_album_placeholder)
                        .into(ivThumbnail);
            }

            @Override
            public void showPlayIcon(boolean show) {
            }

            @Override
            public void setPlayPauseIcon(boolean playing) {
                Drawable iconToSet;
                // A playing row shows the pause icon and a stopped one the play icon, so the icon
                // offers the opposite action.
                if (playing) {
                    iconToSet = getResources().getDrawable(R.drawable.ic_cell_pause);
                } else {
                    iconToSet = getResources().getDrawable(R.drawable.ic_cell_play);
                }
                ivSongStatus.setImageDrawable(iconToSet);
            }

            @Override
            public void showMessage(String message) {
                // Uses the fragment's context, which is null once the fragment is detached.
                ToastMaker.make(getContext(), message, Toast.LENGTH_LONG);
            }
        }
    }
}
