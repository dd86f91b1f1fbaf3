/*
 * Binds the name and price text views of a subscription package cell onto its holder and releases
 * them in unbind().
 */
package com.valdara.tsm.userProfile.myTeacher.myTeacherStageReview;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdara.tsm.R;

public class MyTeacherStageReviewFragment$SubscriptionPackageAdapter$SubscriptionPackageViewHolder_ViewBinding implements Unbinder {
  private MyTeacherStageReviewFragment.SubscriptionPackageAdapter.SubscriptionPackageViewHolder target;

  public MyTeacherStageReviewFragment$SubscriptionPackageAdapter$SubscriptionPackageViewHolder_ViewBinding(MyTeacherStageReviewFragment.SubscriptionPackageAdapter.SubscriptionPackageViewHolder target,
      View source) {
    this.target = target;

    // These are the review package ids, so the subscription cell layout must define
    // tv__review_package__name and tv__review_package__price or this constructor throws.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv__review_package__name, "field 'tvName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv__review_package__price, "field 'tvPrice'", TextView.class);
  }

  @Override
  public void unbind() {
    MyTeacherStageReviewFragment.SubscriptionPackageAdapter.SubscriptionPackageViewHolder target = this.target;
    // unbind() works only once: the null check on target turns a second call into an
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvPrice = null;
  }
}
