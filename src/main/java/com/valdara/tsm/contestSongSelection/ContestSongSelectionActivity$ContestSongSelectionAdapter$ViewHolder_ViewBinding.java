/*
 * Binds a song-selection cell's views to its ViewHolder fields by resource id and routes clicks on
 * the status icon to onClickPlayPauseIcon through a debouncing listener. The constructor fills the
 * fields and keeps the clicked view, so that unbind can detach its listener and null every field.
 * Unbind works once; a second call throws.
 */
package com.valdara.tsm.contestSongSelection;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdara.tsm.R;

public class ContestSongSelectionActivity$ContestSongSelectionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ContestSongSelectionActivity.ContestSongSelectionAdapter.ViewHolder target;

  /**
   * Kept only so unbind can remove the click listener it set.
   */
  private View view2131362237;

  @UiThread
  public ContestSongSelectionActivity$ContestSongSelectionAdapter$ViewHolder_ViewBinding(final ContestSongSelectionActivity.ContestSongSelectionAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    target.ivPreviewThumbnail = Utils.findRequiredViewAsType(source, R.id.iv__cell_contest_song_selection_song__thumbnail, "field 'ivPreviewThumbnail'", ImageView.class);
    // findRequiredView fails when the id is absent from the cell layout; the description string
    // names both the field and the click method in that error.
    view = Utils.findRequiredView(source, R.id.iv__cell_contest_song_selection_song__status, "field 'ivPlayPause' and method 'onClickPlayPauseIcon'");
    target.ivPlayPause = Utils.castView(view, R.id.iv__cell_contest_song_selection_song__status, "field 'ivPlayPause'", ImageView.class);
    view2131362237 = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession, so one tap
    // starts one play/pause toggle.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPlayPauseIcon();
      }
    });
    target.tvSongTitle = Utils.findRequiredViewAsType(source, R.id.tv__cell_contest_song_selection_song__name, "field 'tvSongTitle'", TextView.class);
    target.tvArtist = Utils.findRequiredViewAsType(source, R.id.tv__cell_contest_song_selection_song__artist, "field 'tvArtist'", TextView.class);
    target.tvGenre = Utils.findRequiredViewAsType(source, R.id.tv__cell_contest_song_selection_song__genre, "field 'tvGenre'", TextView.class);
    target.tvDifficulty = Utils.findRequiredViewAsType(source, R.id.tv__cell_contest_song_selection_song__difficulty, "field 'tvDifficulty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContestSongSelectionActivity.ContestSongSelectionAdapter.ViewHolder target = this.target;
    // Clearing target first makes a repeated unbind fail with IllegalStateException, so the
    // teardown never runs twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPreviewThumbnail = null;
    target.ivPlayPause = null;
    target.tvSongTitle = null;
    target.tvArtist = null;
    target.tvGenre = null;
    target.tvDifficulty = null;

    view2131362237.setOnClickListener(null);
    view2131362237 = null;
  }
}
