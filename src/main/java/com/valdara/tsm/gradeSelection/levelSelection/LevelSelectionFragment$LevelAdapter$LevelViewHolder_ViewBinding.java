/*
 * Binds the views of a level row holder to its fields by resource id, failing at once if a
 * required view is missing, and routes clicks on the score badge to the holder's onBadgeClick.
 * unbind reverses this: it clears the fields and detaches the badge listener, and it may run only
 * once.
 */
package com.valdara.tsm.gradeSelection.levelSelection;

import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdara.tsm.R;

public class LevelSelectionFragment$LevelAdapter$LevelViewHolder_ViewBinding implements Unbinder {
  private LevelSelectionFragment.LevelAdapter.LevelViewHolder target;

  /**
   * Kept so that unbind can remove the click listener from the badge view.
   */
  private View view2131362252;

  @UiThread
  public LevelSelectionFragment$LevelAdapter$LevelViewHolder_ViewBinding(final LevelSelectionFragment.LevelAdapter.LevelViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.levelName = Utils.findRequiredViewAsType(source, R.id.tv__cell_level__level_name, "field 'levelName'", TextView.class);
    target.cslInfoContainer = Utils.findRequiredViewAsType(source, R.id.csl__cell_level__info_container, "field 'cslInfoContainer'", ConstraintLayout.class);
    // Looked up first as a plain View because it is both assigned to a field and given a click
    // listener.
    view = Utils.findRequiredView(source, R.id.iv__cell_level__bg_score, "field 'ivBgScore' and method 'onBadgeClick'");
    target.ivBgScore = Utils.castView(view, R.id.iv__cell_level__bg_score, "field 'ivBgScore'", ImageView.class);
    view2131362252 = view;
    // The debouncing listener ignores further clicks until a re-enable it posts after the first
    // click has run, so rapid repeat taps fire once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBadgeClick();
      }
    });
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv__cell_level__score, "field 'tvScore'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv__cell_level__description, "field 'tvDescription'", TextView.class);
    target.llCurriculumItems = Utils.findRequiredViewAsType(source, R.id.ll__layout_teacher_message_enabled_description__curriculum_items_container, "field 'llCurriculumItems'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LevelSelectionFragment.LevelAdapter.LevelViewHolder target = this.target;
    // A second unbind throws, since the target reference is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.levelName = null;
    target.cslInfoContainer = null;
    target.ivBgScore = null;
    target.tvScore = null;
    target.tvDescription = null;
    target.llCurriculumItems = null;

    view2131362252.setOnClickListener(null);
    view2131362252 = null;
  }
}
