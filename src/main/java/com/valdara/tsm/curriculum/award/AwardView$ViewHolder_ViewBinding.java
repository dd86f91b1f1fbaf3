/*
 * Binds the three row widgets of an AwardView.ViewHolder to views found by id in the inflated
 * cell, failing if any is missing or of the wrong type. unbind clears those fields and works only
 * once: a second call throws.
 */
package com.valdara.tsm.curriculum.award;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdara.tsm.R;

public class AwardView$ViewHolder_ViewBinding implements Unbinder {
  private AwardView.ViewHolder target;

  public AwardView$ViewHolder_ViewBinding(AwardView.ViewHolder target, View source) {
    this.target = target;

    target.ivAwardType = Utils.findRequiredViewAsType(source, R.id.iv_award_type, "field 'ivAwardType'", ImageView.class);
    target.tvAwardScore = Utils.findRequiredViewAsType(source, R.id.tv_award_score, "field 'tvAwardScore'", TextView.class);
    target.tvAwardTitle = Utils.findRequiredViewAsType(source, R.id.tv_award_title, "field 'tvAwardTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    AwardView.ViewHolder target = this.target;
    // The stored target is nulled below, which is how a repeated unbind is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAwardType = null;
    target.tvAwardScore = null;
    target.tvAwardTitle = null;
  }
}
