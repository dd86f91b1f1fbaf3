/*
 * Connects a review-package row holder to its child views. The constructor finds two text views
 * and a divider in the inflated row and stores them in the holder's fields. unbind clears those
 * fields again. The holder's ButterKnife.bind call on its row creates this object.
 */
package com.valdara.tsm.userProfile.overview;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdara.tsm.R;

public class OverviewFragment$ReviewPackageAdapter$ReviewPackageViewHolder_ViewBinding implements Unbinder {
  private OverviewFragment.ReviewPackageAdapter.ReviewPackageViewHolder target;

  public OverviewFragment$ReviewPackageAdapter$ReviewPackageViewHolder_ViewBinding(OverviewFragment.ReviewPackageAdapter.ReviewPackageViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is absent or the view has another
    // type. The name field is read from the review-type id.
    target.tvReviewName = Utils.findRequiredViewAsType(source, R.id.tv_review_type, "field 'tvReviewName'", TextView.class);
    target.tvReviewCount = Utils.findRequiredViewAsType(source, R.id.tv_review_left_count, "field 'tvReviewCount'", TextView.class);
    target.vDivider = Utils.findRequiredView(source, R.id.v_divider, "field 'vDivider'");
  }

  @Override
  public void unbind() {
    OverviewFragment.ReviewPackageAdapter.ReviewPackageViewHolder target = this.target;
    // Clearing target means a second unbind throws, so each binding can be unbound once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvReviewName = null;
    target.tvReviewCount = null;
    target.vDivider = null;
  }
}
