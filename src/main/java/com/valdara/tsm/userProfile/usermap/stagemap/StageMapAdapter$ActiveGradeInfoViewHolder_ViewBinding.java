/*
 * Binds the grade text of an active grade cell on top of the grade binding it extends; unlike the
 * achieved variant it wires no click.
 */
package com.valdara.tsm.userProfile.usermap.stagemap;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.valdara.tsm.R;

public class StageMapAdapter$ActiveGradeInfoViewHolder_ViewBinding extends StageMapAdapter$GradeInfoViewHolder_ViewBinding {
  private StageMapAdapter.ActiveGradeInfoViewHolder target;

  public StageMapAdapter$ActiveGradeInfoViewHolder_ViewBinding(StageMapAdapter.ActiveGradeInfoViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.tvBadgeGrade = Utils.findRequiredViewAsType(source, R.id.tv__user_map__cell_grade__badge_grade, "field 'tvBadgeGrade'", TextView.class);
  }

  @Override
  public void unbind() {
    StageMapAdapter.ActiveGradeInfoViewHolder target = this.target;
    // A second unbind throws here because target is nulled before fields are cleared;
    // super.unbind() then clears the parent's fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBadgeGrade = null;

    super.unbind();
  }
}
