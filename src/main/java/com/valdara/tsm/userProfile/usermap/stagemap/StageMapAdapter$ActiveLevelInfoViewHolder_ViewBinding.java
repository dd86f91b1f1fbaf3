/*
 * Binds the level text of an active level cell after the level binding it extends, and registers
 * no click handler.
 */
package com.valdara.tsm.userProfile.usermap.stagemap;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.valdara.tsm.R;

public class StageMapAdapter$ActiveLevelInfoViewHolder_ViewBinding extends StageMapAdapter$LevelInfoViewHolder_ViewBinding {
  private StageMapAdapter.ActiveLevelInfoViewHolder target;

  public StageMapAdapter$ActiveLevelInfoViewHolder_ViewBinding(StageMapAdapter.ActiveLevelInfoViewHolder target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws an IllegalStateException naming the quoted field if the view
    // is absent or is not a TextView.
    target.tvBadgeLevel = Utils.findRequiredViewAsType(source, R.id.tv__user_map__cell_level__badge_level, "field 'tvBadgeLevel'", TextView.class);
  }

  @Override
  public void unbind() {
    StageMapAdapter.ActiveLevelInfoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBadgeLevel = null;

    super.unbind();
  }
}
