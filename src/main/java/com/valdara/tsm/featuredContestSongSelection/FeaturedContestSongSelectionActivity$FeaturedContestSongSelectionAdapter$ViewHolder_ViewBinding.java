/*
 * Connects each song row's fields to the views of an inflated row and routes taps on four of those
 * views to the row's handler methods. The constructor looks up every view by id with required
 * lookups, so a layout missing any of these ids, or holding a view of the wrong type, fails when
 * the row is built rather than later. The four clickable views are also kept in fields here so
 * unbind can detach their listeners. unbind clears the row's fields, removes those listeners and
 * drops the row reference, so it may run only once; a second call throws.
 */
package com.valdara.tsm.featuredContestSongSelection;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daimajia.swipe.SwipeLayout;
import com.valdara.tsm.R;

public class FeaturedContestSongSelectionActivity$FeaturedContestSongSelectionAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The row being bound; it is set to null by unbind, and that null is what marks the binding as
   * cleared.
   */
  private FeaturedContestSongSelectionActivity.FeaturedContestSongSelectionAdapter.ViewHolder target;

  /**
   * Kept only so unbind can remove the click listener set on this view; the three fields below
   * serve the same purpose for their views.
   */
  private View viewPlayPause;

  private View viewPractice;

  private View viewSubmit;

  private View viewEnablePractice;

  @UiThread
  public FeaturedContestSongSelectionActivity$FeaturedContestSongSelectionAdapter$ViewHolder_ViewBinding(FeaturedContestSongSelectionActivity.FeaturedContestSongSelectionAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    // The quoted text only names the field in the error raised when the id is absent or the view
    // has a different type.
    target.slSwipeLayout = Utils.findRequiredViewAsType(source, R.id.sl__act_curriculum_pop_song, "field 'slSwipeLayout'", SwipeLayout.class);
    target.ivThumbnail = Utils.findRequiredViewAsType(source, R.id.iv__cell_curriculum_header__thumbnail, "field 'ivThumbnail'", ImageView.class);
    // Two-step lookup: the plain view is found first so the same instance can receive both the
    // cast field and a click listener.
    view = Utils.findRequiredView(source, R.id.tv__cell_curriculum_header__play, "field 'ivPlayPauseIcon' and method 'onClickPlayPause'");
    target.ivPlayPauseIcon = Utils.castView(view, R.id.tv__cell_curriculum_header__play, "field 'ivPlayPauseIcon'", ImageView.class);
    viewPlayPause = view;
    // DebouncingOnClickListener ignores further clicks, on any view using it, until the main
    // thread has run once after the first click, so a double tap reaches onClickPlayPause only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPlayPause();
      }
    });
    target.tvSongTitle = Utils.findRequiredViewAsType(source, R.id.tv__cell_curriculum_header__name, "field 'tvSongTitle'", TextView.class);
    target.tvAlbumTitle = Utils.findRequiredViewAsType(source, R.id.tv__cell_curriculum_header__detail, "field 'tvAlbumTitle'", TextView.class);
    target.ivCellStatusDirection = Utils.findRequiredViewAsType(source, R.id.iv__cell_curriculum_header__direction, "field 'ivCellStatusDirection'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.l__act_curriculum_sub_header_pop_song_practice, "field 'clSongPracticeView' and method 'onClickPractice'");
    target.clSongPracticeView = Utils.castView(view, R.id.l__act_curriculum_sub_header_pop_song_practice, "field 'clSongPracticeView'", ConstraintLayout.class);
    viewPractice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPractice();
      }
    });
    view = Utils.findRequiredView(source, R.id.l__act_curriculum__sub_header_pop_test, "field 'clSubmitView' and method 'onClickSubmit'");
    target.clSubmitView = Utils.castView(view, R.id.l__act_curriculum__sub_header_pop_test, "field 'clSubmitView'", ConstraintLayout.class);
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSubmit();
      }
    });
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv__cell_curriculum_subheader_test__test, "field 'tvSubmit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_enable_practice, "field 'tvEnablePractice' and method 'onClickEnablePractice'");
    target.tvEnablePractice = Utils.castView(view, R.id.tv_enable_practice, "field 'tvEnablePractice'", TextView.class);
    viewEnablePractice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEnablePractice();
      }
    });
    target.ivDirection = Utils.findRequiredViewAsType(source, R.id.iv__cell_curriculum_subheader__direction, "field 'ivDirection'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeaturedContestSongSelectionActivity.FeaturedContestSongSelectionAdapter.ViewHolder target = this.target;
    // The reference is null after the first unbind, so this check turns a repeated call into an
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.slSwipeLayout = null;
    target.ivThumbnail = null;
    target.ivPlayPauseIcon = null;
    target.tvSongTitle = null;
    target.tvAlbumTitle = null;
    target.ivCellStatusDirection = null;
    target.clSongPracticeView = null;
    target.clSubmitView = null;
    target.tvSubmit = null;
    target.tvEnablePractice = null;
    target.ivDirection = null;

    // The anonymous listeners capture the row, so removing them stops the views from keeping the
    // row reachable after unbind.
    viewPlayPause.setOnClickListener(null);
    viewPlayPause = null;
    viewPractice.setOnClickListener(null);
    viewPractice = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewEnablePractice.setOnClickListener(null);
    viewEnablePractice = null;
  }
}
