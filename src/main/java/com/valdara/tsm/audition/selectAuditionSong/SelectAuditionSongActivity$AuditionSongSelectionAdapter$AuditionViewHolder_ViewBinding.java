/*
 * Wires a song row holder to its layout. Construction looks up the thumbnail, play/pause, title,
 * artist, genre and difficulty views inside the row, stores them in the holder's fields, and
 * routes clicks on the play/pause view to the holder's onClickPlayPauseIcon. unbind reverses this
 * once, nulling the fields and detaching the click listener.
 */
package com.valdara.tsm.audition.selectAuditionSong;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdara.tsm.R;

public class SelectAuditionSongActivity$AuditionSongSelectionAdapter$AuditionViewHolder_ViewBinding implements Unbinder {
  private SelectAuditionSongActivity.AuditionSongSelectionAdapter.AuditionViewHolder target;

  /**
   * Kept only so unbind can remove the click listener set on it.
   */
  private View statusView;

  public SelectAuditionSongActivity$AuditionSongSelectionAdapter$AuditionViewHolder_ViewBinding(
      final SelectAuditionSongActivity.AuditionSongSelectionAdapter.AuditionViewHolder target,
      View source) {
    this.target = target;

    View view;
    // Butter Knife's required lookups throw IllegalStateException if the id is absent from the row
    // or the view has the wrong type, naming the field in the message.
    target.ivPreviewThumbnail = Utils.findRequiredViewAsType(source, R.id.iv__cell_contest_song_selection_song__thumbnail, "field 'ivPreviewThumbnail'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv__cell_contest_song_selection_song__status, "field 'ivPlayPause' and method 'onClickPlayPauseIcon'");
    target.ivPlayPause = Utils.castView(view, R.id.iv__cell_contest_song_selection_song__status, "field 'ivPlayPause'", ImageView.class);
    statusView = view;
    // DebouncingOnClickListener drops clicks that follow one another too quickly, so a double tap
    // makes one play/pause request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickPlayPauseIcon();
      }
    });
    target.tvSongTitle = Utils.findRequiredViewAsType(source, R.id.tv__cell_contest_song_selection_song__name, "field 'tvSongTitle'", TextView.class);
    target.tvArtist = Utils.findRequiredViewAsType(source, R.id.tv__cell_contest_song_selection_song__artist, "field 'tvArtist'", TextView.class);
    target.tvGenre = Utils.findRequiredViewAsType(source, R.id.tv__cell_contest_song_selection_song__genre, "field 'tvGenre'", TextView.class);
    target.tvDifficulty = Utils.findRequiredViewAsType(source, R.id.tv__cell_contest_song_selection_song__difficulty, "field 'tvDifficulty'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectAuditionSongActivity.AuditionSongSelectionAdapter.AuditionViewHolder target = this.target;
    // A second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPreviewThumbnail = null;
    target.ivPlayPause = null;
    target.tvSongTitle = null;
    target.tvArtist = null;
    target.tvGenre = null;
    target.tvDifficulty = null;

    // Clearing the listener drops its captured reference to the holder.
    statusView.setOnClickListener(null);
    statusView = null;
  }
}
