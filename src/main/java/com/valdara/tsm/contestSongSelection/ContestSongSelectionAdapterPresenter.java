/*
 * Keeps the song list and the play/pause state for the song-selection cells. The adapter calls
 * getItemCount and onBindView, which sets each cell's icon from lastSongCellPosition and the
 * paused and completed flags. onClickPlayPauseAudio forwards the tapped song's audio URL to the
 * screen presenter and records its position. Player events from the bus update the flags and
 * redraw the last cell, so its icon follows the playback state.
 */
package com.valdara.tsm.contestSongSelection;

import com.valdara.tsm.utils.BusEvents;

import java.util.List;

public class ContestSongSelectionAdapterPresenter implements ContestSongSelectionContract.ContestSongSelectionAdapterContract.Presenter {

    private static final String TAG_LOG = "ContestSongSelAdapP";
    private List<PresentationModel.ContestSongCell> contestSongCells;
    private ContestSongSelectionContract.Presenter presenter;
    private ContestSongSelectionContract.ContestSongSelectionAdapterContract.View previewSongView;
    private ContestSongSelectionContract.ContestSongSelectionAdapterContract.Adapter adapter;
    /**
     * Stays -1 until the first play/pause tap; no cell matches it then, so every cell shows play.
     */
    private int lastSongCellPosition = -1;
    private boolean isPlaybackPaused = false;
    /**
     * Set by OnStop and OnComplete, cleared by OnStart, OnPause and OnResume.
     */
    private boolean isPlayBackCompleted = false;
    private boolean isSongInterrupted = false;

    ContestSongSelectionAdapterPresenter(ContestSongSelectionContract.Presenter presenter, ContestSongSelectionContract.ContestSongSelectionAdapterContract.Adapter adapter) {

        this.presenter = presenter;
        this.adapter = adapter;
        // Subscribes processEvents to every event type (Object.class) on the screen presenter's
        // bus.
        presenter.getBus().register(presenter, Object.class, this::processEvents);
    }

    @Override public int getItemCount() {
        // Returns 0 before setContestSongs runs, so the list stays empty until the songs load.
        return contestSongCells == null ? 0 : contestSongCells.size();
    }

    @Override public void onBindView(ContestSongSelectionContract.ContestSongSelectionAdapterContract.View view, int position) {

        // A paused or completed cell shows play, and the active cell otherwise shows pause. Other
        // cells always show play, whatever icon the recycled view had.
        // Example: with song 2 playing, cell 2 gets pause and cell 0 gets play.
        if (position == lastSongCellPosition && isPlaybackPaused) {
            view.setPlayPauseIcon(false);
        } else if (position == lastSongCellPosition && isPlayBackCompleted) {
            view.setPlayPauseIcon(false);
        } else if (position == lastSongCellPosition) { //Cell is playing
            view.setPlayPauseIcon(true);
        } else {
            view.setPlayPauseIcon(false);
        }

        // RecyclerView asks only for positions below getItemCount, so contestSongCells is set by
        // this point.
        PresentationModel.ContestSongCell contestSongCell = contestSongCells.get(position);
        view.setThumbnailIcon(contestSongCell.getThumbnailUrl());
        view.setArtistName(contestSongCell.getArtistName());
        view.setSongTitle(contestSongCell.getSongName());
        view.setGenre(contestSongCell.getGenre());
        view.setDifficulty(contestSongCell.getDifficulty());
    }

    @Override public void setContestSongs(List<PresentationModel.ContestSongCell> contestSongs) {
        // The list reference is kept without copying, and the adapter calls notifyDataSetChanged
        // after this.
        this.contestSongCells = contestSongs;
    }

    @Override public void onClickPlayPauseAudio(int position) {
        // The old cell is redrawn after lastSongCellPosition has moved, so it then shows play.
        // Example: with song 1 playing, a tap on song 3 redraws cell 1 with play, and cell 3 gets
        // its icon on the next player event.
        int lastItemPosition = lastSongCellPosition;
        if (!isPlayBackCompleted) {
            isSongInterrupted = true;
            adapter.notifyContestSongItemChanged(lastItemPosition);
        } else {
            isSongInterrupted = false;
        }
        presenter.onClickPlayPauseIcon(contestSongCells.get(position).getAudioUrl(), position);
        lastSongCellPosition = position;
    }

    @Override public void onItemClicked(ContestSongSelectionContract.ContestSongSelectionAdapterContract.View view, int position) {
        presenter.onSongSelected(position);
    }

    private void processEvents(Object event) {
        // Each event sets both flags and redraws only lastSongCellPosition; OnStop and OnComplete
        // produce the same state.
        if (event instanceof BusEvents.ContestSongSelectionEvent.OnStart) {
            isPlayBackCompleted = false;
            isPlaybackPaused = false;
            adapter.notifyContestSongItemChanged(lastSongCellPosition);
        } else if (event instanceof BusEvents.ContestSongSelectionEvent.OnPause) {
            try {
            isPlayBackCompleted = false;
            isPlaybackPaused = true;
            } catch (Exception e) {

            }
            adapter.notifyContestSongItemChanged(lastSongCellPosition);
        } else if (event instanceof BusEvents.ContestSongSelectionEvent.OnResume) {
            isPlayBackCompleted = false;
            isPlaybackPaused = false;
            adapter.notifyContestSongItemChanged(lastSongCellPosition);
        } else if (event instanceof BusEvents.ContestSongSelectionEvent.OnStop) {
            isPlayBackCompleted = true;
            isPlaybackPaused = false;
            adapter.notifyContestSongItemChanged(lastSongCellPosition);
        } else if (event instanceof BusEvents.ContestSongSelectionEvent.OnComplete) {
            isPlayBackCompleted = true;
            isPlaybackPaused = false;
            adapter.notifyContestSongItemChanged(lastSongCellPosition);
        }
    }
}
