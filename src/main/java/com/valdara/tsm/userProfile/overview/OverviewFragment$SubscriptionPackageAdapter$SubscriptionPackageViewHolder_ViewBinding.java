/*
 * Connects a subscription-package row holder to its three text views. The constructor looks each
 * one up by id in the inflated row and assigns it to the holder's field. unbind nulls those fields
 * and the stored target. The holder's ButterKnife.bind call creates this object before it uses
 * tvName, tvPrice or tvTrialDescription.
 */
package com.valdara.tsm.userProfile.overview;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdara.tsm.R;

public class OverviewFragment$SubscriptionPackageAdapter$SubscriptionPackageViewHolder_ViewBinding implements Unbinder {
  private OverviewFragment.SubscriptionPackageAdapter.SubscriptionPackageViewHolder target;

  public OverviewFragment$SubscriptionPackageAdapter$SubscriptionPackageViewHolder_ViewBinding(
      OverviewFragment.SubscriptionPackageAdapter.SubscriptionPackageViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a non-TextView fails here with an error that quotes the field name.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv__review_package__name, "field 'tvName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv__review_package__price, "field 'tvPrice'", TextView.class);
    target.tvTrialDescription = Utils.findRequiredViewAsType(source, R.id.tv_trial_description, "field 'tvTrialDescription'", TextView.class);
  }

  @Override
  public void unbind() {
    OverviewFragment.SubscriptionPackageAdapter.SubscriptionPackageViewHolder target = this.target;
    // Reading target into a local and then nulling the field makes a repeated unbind throw instead
    // of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvPrice = null;
    target.tvTrialDescription = null;
  }
}
