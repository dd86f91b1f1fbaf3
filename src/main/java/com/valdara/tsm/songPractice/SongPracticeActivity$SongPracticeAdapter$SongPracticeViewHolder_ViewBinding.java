/*
 * Connects one song-practice cell's views to its view holder, sends taps on the play icon to
 * onPlayVideoClick, and releases everything on unbind. The constructor looks up each view by id in
 * the cell's root view and fails if a required view is missing. It keeps the play view so that
 * unbind can remove that view's click listener. unbind may run only once; a second call throws.
 */
package com.valdara.tsm.songPractice;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdara.tsm.R;
import com.valdara.tsm.customViews.ScoreView;

public class SongPracticeActivity$SongPracticeAdapter$SongPracticeViewHolder_ViewBinding implements Unbinder {
  private SongPracticeActivity.SongPracticeAdapter.SongPracticeViewHolder target;

  private View view2131362386;

  public SongPracticeActivity$SongPracticeAdapter$SongPracticeViewHolder_ViewBinding(final SongPracticeActivity.SongPracticeAdapter.SongPracticeViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_cell_song_practice_title, "field 'tvTitle'", TextView.class);
    target.vDivider = Utils.findRequiredView(source, R.id.l__cell_song_practice__divider, "field 'vDivider'");
    target.ivEnter = Utils.findRequiredViewAsType(source, R.id.iv__cell_song_practice__indicator, "field 'ivEnter'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_cell_song_practice_play, "field 'ivPlay' and method 'onPlayVideoClick'");
    target.ivPlay = Utils.castView(view, R.id.iv_cell_song_practice_play, "field 'ivPlay'", ImageView.class);
    view2131362386 = view;
    // DebouncingOnClickListener collapses rapid repeated taps, so onPlayVideoClick is not fired
    // several times by one burst of touches.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayVideoClick();
      }
    });
    target.svScore = Utils.findRequiredViewAsType(source, R.id.iv__cell_song_practice_score, "field 'svScore'", ScoreView.class);
    target.svResultScore = Utils.findRequiredViewAsType(source, R.id.sv__cell_song_practice__passfail, "field 'svResultScore'", ScoreView.class);
    target.ivDivider = Utils.findRequiredView(source, R.id.imageView12, "field 'ivDivider'");
  }

  @Override
  public void unbind() {
    SongPracticeActivity.SongPracticeAdapter.SongPracticeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the holder's fields makes the null check above reject any later
    // unbind call.
    this.target = null;

    target.tvTitle = null;
    target.vDivider = null;
    target.ivEnter = null;
    target.ivPlay = null;
    target.svScore = null;
    target.svResultScore = null;
    target.ivDivider = null;

    // The saved view2131362386 reference is the only way left to reach the play view here, because
    // the holder's ivPlay field was just set to null.
    view2131362386.setOnClickListener(null);
    view2131362386 = null;
  }
}
