/*
 * Binds the two text fields of one review package row. The constructor finds each required view by
 * id inside the row's view and casts it to TextView. unbind clears both fields and the stored
 * target.
 */
package com.valdara.tsm.contestReviewPurchase;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdara.tsm.R;

public class ContestReviewPurchaseActivity$ReviewPackageAdapter$ReviewPackageViewHolder_ViewBinding implements Unbinder {
  private ContestReviewPurchaseActivity.ReviewPackageAdapter.ReviewPackageViewHolder target;

  @UiThread
  public ContestReviewPurchaseActivity$ReviewPackageAdapter$ReviewPackageViewHolder_ViewBinding(
      ContestReviewPurchaseActivity.ReviewPackageAdapter.ReviewPackageViewHolder target,
      View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv__review_package__name, "field 'tvName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv__review_package__price, "field 'tvPrice'", TextView.class);
  }

  @Override
  public void unbind() {
    ContestReviewPurchaseActivity.ReviewPackageAdapter.ReviewPackageViewHolder target = this.target;
    // A second unbind finds the target already null and throws, so the fields are never cleared
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvPrice = null;
  }
}
