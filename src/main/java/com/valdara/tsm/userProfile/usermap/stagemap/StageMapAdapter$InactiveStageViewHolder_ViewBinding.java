/*
 * Wires the call-teacher text of an inactive stage cell to onStageBadgeClick, on top of the stage
 * binding it extends; no holder fields are set.
 */
package com.valdara.tsm.userProfile.usermap.stagemap;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdara.tsm.R;

public class StageMapAdapter$InactiveStageViewHolder_ViewBinding extends StageMapAdapter$StageInfoViewHolder_ViewBinding {
  private StageMapAdapter.InactiveStageViewHolder target;

  private View view2131362977;

  public StageMapAdapter$InactiveStageViewHolder_ViewBinding(final StageMapAdapter.InactiveStageViewHolder target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The view is looked up only for its click, so this binding keeps it to detach the listener in
    // unbind.
    view = Utils.findRequiredView(source, R.id.tv__user_map__cell_stage__call_teacher, "method 'onStageBadgeClick'");
    view2131362977 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStageBadgeClick();
      }
    });
  }

  @Override
  public void unbind() {
    StageMapAdapter.InactiveStageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The listener is removed before super.unbind() so the parent clears its fields last, the
    // reverse of the binding order.
    view2131362977.setOnClickListener(null);
    view2131362977 = null;

    super.unbind();
  }
}
