/*
 * Binds an inactive grade cell's subscribe text on top of the grade binding it extends and routes
 * its taps to onStageBadgeClick. unbind clears tvSubscribe, detaches the listener and then lets
 * the parent clear the award views.
 */
package com.valdara.tsm.userProfile.usermap.stagemap;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdara.tsm.R;

public class StageMapAdapter$InactiveGradeInfoViewHolder_ViewBinding extends StageMapAdapter$GradeInfoViewHolder_ViewBinding {
  private StageMapAdapter.InactiveGradeInfoViewHolder target;

  private View view2131362954;

  public StageMapAdapter$InactiveGradeInfoViewHolder_ViewBinding(final StageMapAdapter.InactiveGradeInfoViewHolder target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The view is found by a level-cell id, the same one the inactive level binding uses, and is
    // kept both as tvSubscribe and for later listener removal.
    view = Utils.findRequiredView(source, R.id.tv__user_map__cell_level__call_teacher, "field 'tvSubscribe' and method 'onStageBadgeClick'");
    target.tvSubscribe = Utils.castView(view, R.id.tv__user_map__cell_level__call_teacher, "field 'tvSubscribe'", TextView.class);
    view2131362954 = view;
    // Taps call onStageBadgeClick with no argument, so the holder is not told which view was
    // tapped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStageBadgeClick();
      }
    });
  }

  @Override
  public void unbind() {
    StageMapAdapter.InactiveGradeInfoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSubscribe = null;

    view2131362954.setOnClickListener(null);
    view2131362954 = null;

    super.unbind();
  }
}
