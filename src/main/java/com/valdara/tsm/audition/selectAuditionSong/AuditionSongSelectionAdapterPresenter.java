/*
 * Drives the rows of the audition song list. It holds the song cells, binds each row through the
 * row view contract, and forwards row clicks and play/pause taps to the screen presenter. Playback
 * state arrives as bus events, which set two flags and refresh only the last tapped row, so
 * onBindView redraws that row's icon. lastSongCellPosition links the two paths: taps set it and
 * events read it.
 */
package com.valdara.tsm.audition.selectAuditionSong;

import com.valdara.tsm.utils.BusEvents;

import java.util.List;

public class AuditionSongSelectionAdapterPresenter implements SelectAuditionSongContract.AuditionSongSelectionAdapterContract.Presenter {

    private final static String TAG_LOG = "AudSSAPresenter";

    private SelectAuditionSongContract.AuditionSongSelectionAdapterContract.Adapter adapter;
    private SelectAuditionSongContract.AuditionSongSelectionAdapterContract.View previewSongView;
    private SelectAuditionSongContract.Presenter presenter;

    private List<PresentationModel.AuditionSongCell> auditionSongCells;
    /**
     * Stays -1 until the first play/pause tap; after that it names the row whose icon follows the
     * playback flags.
     */
    private int lastSongCellPosition = -1;
    private boolean isPlaybackPaused = false;
    private boolean isPlayBackCompleted = false;
    private boolean isSongInterrupted = false;

    public AuditionSongSelectionAdapterPresenter(SelectAuditionSongContract.Presenter presenter, SelectAuditionSongContract.AuditionSongSelectionAdapterContract.Adapter adapter) {
        this.presenter = presenter;
        this.adapter = adapter;

        // Object.class is passed as the event type; processEvents itself picks out the
        // audition-song playback events by instanceof and ignores any other event.
        presenter.getBus().register(this.presenter, Object.class, AuditionSongSelectionAdapterPresenter.this::processEvents);
    }

    @Override
    public int getItemCount() {
        // Returns zero until setAuditionSongs has supplied a list, so the RecyclerView can ask for
        // a count before any data loads.
        return auditionSongCells == null ? 0 : auditionSongCells.size();
    }

    @Override
    public void onBindView(SelectAuditionSongContract.AuditionSongSelectionAdapterContract.View view, int position) {
        // Order matters for the last-played row: paused shows play, completed shows play,
        // otherwise it shows pause. Every other row shows play.
        if (position == lastSongCellPosition && isPlaybackPaused) {
            view.setPlayPauseIcon(false);
        } else if (position == lastSongCellPosition && isPlayBackCompleted) {
            view.setPlayPauseIcon(false);
        } else if (position == lastSongCellPosition) {
            view.setPlayPauseIcon(true);
        } else {
            view.setPlayPauseIcon(false);
        }
        // position must lie inside the current list; the cell is read afresh on every bind.
        PresentationModel.AuditionSongCell auditionSongCell = auditionSongCells.get(position);
        view.setThumbnailIcon(auditionSongCell.getThumbnailUrl());
        view.setArtistName(auditionSongCell.getArtistName());
        view.setSongTitle(auditionSongCell.getSongName());
        view.setGenre(auditionSongCell.getGenre());
        view.setDifficulty(auditionSongCell.getDifficulty());
    }

    @Override
    public void setAuditionSongs(List<PresentationModel.AuditionSongCell> auditionSongCells) {
        // The reference is kept, not copied; the adapter calls notifyDataSetChanged right after
        // this.
        this.auditionSongCells = auditionSongCells;
    }

    @Override
    public void onItemClicked(SelectAuditionSongContract.AuditionSongSelectionAdapterContract.View view, int position) {
        presenter.onSongSelected(position);
    }

    @Override
    public void onClickPlayPauseAudio(int selectedSongPosition) {
        // Captured before lastSongCellPosition moves to the tapped row. If playback had not
        // completed, the old row is refreshed. notifyItemChanged rebinds on a later layout pass,
        // and by then lastSongCellPosition already names the new row. For example, tapping row 5
        // while row 2 plays redraws row 2 with the play icon.
        final int oldPosition = lastSongCellPosition;
        if (!isPlayBackCompleted){
            isSongInterrupted = true;
            adapter.notifyAuditionSongItemChanged(oldPosition);
        }else{
            isSongInterrupted = false;
        }
        // The screen presenter gets the tapped song's audio URL and position and decides whether
        // to play or pause; the row is recorded only after that call.
        presenter.onClickPlayPauseIcon(auditionSongCells.get(selectedSongPosition).getAudioUrl(), selectedSongPosition);
        lastSongCellPosition = selectedSongPosition;
    }

    /**
     * Each playback event sets both flags and then refreshes the last tapped row. Example: OnPause
     * sets the paused flag, so onBindView's first branch shows play on that row; OnStart and
     * OnResume clear both flags, so the row shows pause.
     */
    private void processEvents(Object event) {
        if (event instanceof BusEvents.AuditionSongSelectionEvent.OnStart) {
            isPlayBackCompleted = false;
            isPlaybackPaused = false;
            adapter.notifyAuditionSongItemChanged(lastSongCellPosition);
        } else if (event instanceof BusEvents.AuditionSongSelectionEvent.OnPause) {
            try {
                isPlayBackCompleted = false;
                isPlaybackPaused = true;
            } catch (Exception e) {
                //do nothing
            }
            adapter.notifyAuditionSongItemChanged(lastSongCellPosition);
        } else if (event instanceof BusEvents.AuditionSongSelectionEvent.OnResume) {
            isPlayBackCompleted = false;
            isPlaybackPaused = false;
            adapter.notifyAuditionSongItemChanged(lastSongCellPosition);
        } else if (event instanceof BusEvents.AuditionSongSelectionEvent.OnStop) {
            // Stop and complete are handled alike: the completed flag is set, so the row shows
            // play and the next tap does not refresh the previous row.
            isPlayBackCompleted = true;
            isPlaybackPaused = false;
            adapter.notifyAuditionSongItemChanged(lastSongCellPosition);
        } else if (event instanceof BusEvents.AuditionSongSelectionEvent.OnComplete) {
            isPlayBackCompleted = true;
            isPlaybackPaused = false;
            adapter.notifyAuditionSongItemChanged(lastSongCellPosition);
        }
    }
}
