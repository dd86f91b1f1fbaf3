/*
 * Connects a song-section row's play icon and title views to the view holder's fields and routes
 * icon taps to its onClickPlayPauseIcon; unbind undoes all of it.
 */
package com.valdara.tsm.featuredContestSongPractice;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdara.tsm.R;

public class FeaturedContestSongPracticeActivity$FeaturedContestSongSectionAdapter$FeaturedContestSongSectionViewHolder_ViewBinding implements Unbinder {
  private FeaturedContestSongPracticeActivity.FeaturedContestSongSectionAdapter.FeaturedContestSongSectionViewHolder target;

  /**
   * Keeps the clicked view so unbind can still remove its listener after the holder's field is
   * cleared.
   */
  private View view2131362386;

  @UiThread
  public FeaturedContestSongPracticeActivity$FeaturedContestSongSectionAdapter$FeaturedContestSongSectionViewHolder_ViewBinding(final FeaturedContestSongPracticeActivity.FeaturedContestSongSectionAdapter.FeaturedContestSongSectionViewHolder target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id, so the row layout must contain both
    // views.
    view = Utils.findRequiredView(source, R.id.iv_cell_song_practice_play, "field 'ivPlayPauseIcon' and method 'onClickPlayPauseIcon'");
    target.ivPlayPauseIcon = Utils.castView(view, R.id.iv_cell_song_practice_play, "field 'ivPlayPauseIcon'", ImageView.class);
    view2131362386 = view;
    // DebouncingOnClickListener ignores repeat taps until the current click has been handled, so
    // rapid taps yield one toggle.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPlayPauseIcon();
      }
    });
    target.tvScongSectionTitle = Utils.findRequiredViewAsType(source, R.id.tv_cell_song_practice_title, "field 'tvScongSectionTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    FeaturedContestSongPracticeActivity.FeaturedContestSongSectionAdapter.FeaturedContestSongSectionViewHolder target = this.target;
    // A second unbind throws, because target is cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPlayPauseIcon = null;
    target.tvScongSectionTitle = null;

    view2131362386.setOnClickListener(null);
    view2131362386 = null;
  }
}
