/*
 * Binds an achieved level cell onto its holder after the level binding it extends has bound its
 * own views. It fills the level text, badge image and score text fields and routes badge clicks to
 * onLevelBadgeClick; unbind clears those fields, detaches the listener and then lets the parent
 * unbind.
 */
package com.valdara.tsm.userProfile.usermap.stagemap;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdara.tsm.R;

public class StageMapAdapter$AchievedLevelInfoViewHolder_ViewBinding extends StageMapAdapter$LevelInfoViewHolder_ViewBinding {
  private StageMapAdapter.AchievedLevelInfoViewHolder target;

  private View view2131362286;

  public StageMapAdapter$AchievedLevelInfoViewHolder_ViewBinding(final StageMapAdapter.AchievedLevelInfoViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.tvBadgeLevel = Utils.findRequiredViewAsType(source, R.id.tv__user_map__cell_level__badge_level, "field 'tvBadgeLevel'", TextView.class);
    View view;
    // One lookup serves both the ivBadge field and the click handler; castView then checks that
    // the view is an ImageView and fails with the quoted description if it is not.
    view = Utils.findRequiredView(source, R.id.iv__user_map__cell_level__badge, "field 'ivBadge' and method 'onLevelBadgeClick'");
    target.ivBadge = Utils.castView(view, R.id.iv__user_map__cell_level__badge, "field 'ivBadge'", ImageView.class);
    view2131362286 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLevelBadgeClick();
      }
    });
    target.tvBadgeScoreGrade = Utils.findRequiredViewAsType(source, R.id.tv__user_map__cell_level__badge_score_grade, "field 'tvBadgeScoreGrade'", TextView.class);
  }

  @Override
  public void unbind() {
    StageMapAdapter.AchievedLevelInfoViewHolder target = this.target;
    // Nulling target right after this check makes a second unbind throw instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBadgeLevel = null;
    target.ivBadge = null;
    target.tvBadgeScoreGrade = null;

    view2131362286.setOnClickListener(null);
    view2131362286 = null;

    super.unbind();
  }
}
