/*
 * Binds an achieved grade cell's views and badge click onto its holder, on top of the grade
 * binding it extends. The constructor runs the parent binding first, then looks up two text views
 * and wires the badge image to onGradeBadgeClick; unbind reverses this and hands off to the parent
 * last.
 */
package com.valdara.tsm.userProfile.usermap.stagemap;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdara.tsm.R;

public class StageMapAdapter$AchievedGradeInfoViewHolder_ViewBinding extends StageMapAdapter$GradeInfoViewHolder_ViewBinding {
  private StageMapAdapter.AchievedGradeInfoViewHolder target;

  private View view2131362279;

  public StageMapAdapter$AchievedGradeInfoViewHolder_ViewBinding(final StageMapAdapter.AchievedGradeInfoViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.tvBadgeGrade = Utils.findRequiredViewAsType(source, R.id.tv__user_map__cell_grade__badge_grade, "field 'tvBadgeGrade'", TextView.class);
    target.tvGradeScore = Utils.findRequiredViewAsType(source, R.id.tv__user_map__cell_grade__badge_score_grade, "field 'tvGradeScore'", TextView.class);
    View view;
    // The badge is looked up only to attach a listener and the holder keeps no field for it, so
    // this binding holds the view itself to detach it later.
    view = Utils.findRequiredView(source, R.id.iv__user_map__cell_grade__badge, "method 'onGradeBadgeClick'");
    view2131362279 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGradeBadgeClick();
      }
    });
  }

  @Override
  public void unbind() {
    StageMapAdapter.AchievedGradeInfoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBadgeGrade = null;
    target.tvGradeScore = null;

    view2131362279.setOnClickListener(null);
    view2131362279 = null;

    super.unbind();
  }
}
