/*
 * Binds the activity's purchase image, description text and package list. It first lets the
 * navigation drawer binding handle its own views. unbind clears these three fields and then hands
 * over to the superclass unbind.
 */
package com.valdara.tsm.contestReviewPurchase;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.valdara.tsm.R;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerActivity_ViewBinding;

public class ContestReviewPurchaseActivity_ViewBinding extends BaseMvpNavigationDrawerActivity_ViewBinding {
  private ContestReviewPurchaseActivity target;

  @UiThread
  public ContestReviewPurchaseActivity_ViewBinding(ContestReviewPurchaseActivity target) {
    // Without an explicit source, views are looked up in the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContestReviewPurchaseActivity_ViewBinding(ContestReviewPurchaseActivity target,
      View source) {
    // The base drawer bindings are made before this screen's fields.
    super(target, source);

    this.target = target;

    target.ivReviewPurchase = Utils.findRequiredViewAsType(source, R.id.iv__act_contest_review_purchase__purchase_image, "field 'ivReviewPurchase'", ImageView.class);
    target.tvPurchaseInfo = Utils.findRequiredViewAsType(source, R.id.tv__act_contest_review_purchase__purchase_info, "field 'tvPurchaseInfo'", TextView.class);
    target.rvReviewPackages = Utils.findRequiredViewAsType(source, R.id.rv_act_contest_review_purchase_review_packages, "field 'rvReviewPackages'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ContestReviewPurchaseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivReviewPurchase = null;
    target.tvPurchaseInfo = null;
    target.rvReviewPackages = null;

    // This screen's fields are cleared first; the superclass then clears its own bindings.
    super.unbind();
  }
}
