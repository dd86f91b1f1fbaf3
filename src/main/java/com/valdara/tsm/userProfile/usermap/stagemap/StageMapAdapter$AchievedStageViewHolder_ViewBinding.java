/*
 * Adds a click binding for an achieved stage cell's badge on top of the stage binding it extends,
 * sending clicks to onStageBadgeClick. No holder fields are set here, so unbind only detaches that
 * listener before the parent unbinds.
 */
package com.valdara.tsm.userProfile.usermap.stagemap;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdara.tsm.R;

public class StageMapAdapter$AchievedStageViewHolder_ViewBinding extends StageMapAdapter$StageInfoViewHolder_ViewBinding {
  private StageMapAdapter.AchievedStageViewHolder target;

  private View view2131362356;

  public StageMapAdapter$AchievedStageViewHolder_ViewBinding(final StageMapAdapter.AchievedStageViewHolder target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv__user_map__cell_stage__badge, "method 'onStageBadgeClick'");
    view2131362356 = view;
    // The listener captures the holder, so leaving it attached after unbind would keep the holder
    // reachable from the view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStageBadgeClick();
      }
    });
  }

  @Override
  public void unbind() {
    StageMapAdapter.AchievedStageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view2131362356.setOnClickListener(null);
    view2131362356 = null;

    super.unbind();
  }
}
