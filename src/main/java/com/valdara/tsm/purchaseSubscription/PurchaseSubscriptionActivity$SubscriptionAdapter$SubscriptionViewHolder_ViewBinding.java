/*
 * Connects one subscription list row's views to the view holder fields and wires the buy button,
 * then detaches them again on unbind. The constructor looks up each view by id in source, and
 * unbind clears the fields and the click listener so the holder no longer points at the views.
 */
package com.valdara.tsm.purchaseSubscription;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdara.tsm.R;

public class PurchaseSubscriptionActivity$SubscriptionAdapter$SubscriptionViewHolder_ViewBinding implements Unbinder {
  private PurchaseSubscriptionActivity.SubscriptionAdapter.SubscriptionViewHolder target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View tvBuyPackageView;

  @UiThread
  public PurchaseSubscriptionActivity$SubscriptionAdapter$SubscriptionViewHolder_ViewBinding(final PurchaseSubscriptionActivity.SubscriptionAdapter.SubscriptionViewHolder target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing or has another type; the quoted field
    // name is only used in that failure message.
    target.tvSubscriptionDuration = Utils.findRequiredViewAsType(source, R.id.tv_subscription_duration, "field 'tvSubscriptionDuration'", TextView.class);
    target.tvSubscriptionDescription = Utils.findRequiredViewAsType(source, R.id.tv_subscription_description, "field 'tvSubscriptionDescription'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_buy_package, "field 'tvBuyPackage' and method 'onClickBuyPackage'");
    target.tvBuyPackage = Utils.castView(view, R.id.tv_buy_package, "field 'tvBuyPackage'", TextView.class);
    tvBuyPackageView = view;
    // The debouncing listener filters out rapid repeat clicks before calling the holder's
    // onClickBuyPackage.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBuyPackage();
      }
    });
    target.tvActualPrice = Utils.findRequiredViewAsType(source, R.id.tv_actual_price, "field 'tvActualPrice'", TextView.class);
    target.tvTrialDescription = Utils.findRequiredViewAsType(source, R.id.tv_trial_description, "field 'tvTrialDescription'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PurchaseSubscriptionActivity.SubscriptionAdapter.SubscriptionViewHolder target = this.target;
    // A second unbind throws, because the first one has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSubscriptionDuration = null;
    target.tvSubscriptionDescription = null;
    target.tvBuyPackage = null;
    target.tvActualPrice = null;
    target.tvTrialDescription = null;

    tvBuyPackageView.setOnClickListener(null);
    tvBuyPackageView = null;
  }
}
