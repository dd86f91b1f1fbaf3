/*
 * Looks up the credit pack cell's total and price text views by id in the cell view and stores
 * them in the holder's fields; unbind() later nulls those fields so the holder stops referencing
 * the views.
 */
package com.valdara.tsm.userProfile.myTeacher.myTeacherStageReview;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdara.tsm.R;

public class MyTeacherStageReviewFragment$CreditPackAdapter$CreditPackViewHolder_ViewBinding implements Unbinder {
  private MyTeacherStageReviewFragment.CreditPackAdapter.CreditPackViewHolder target;

  public MyTeacherStageReviewFragment$CreditPackAdapter$CreditPackViewHolder_ViewBinding(MyTeacherStageReviewFragment.CreditPackAdapter.CreditPackViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view found is not a TextView, and
    // puts the quoted field name in that error message.
    target.tvUserCreditTotal = Utils.findRequiredViewAsType(source, R.id.tv_user_credit_total, "field 'tvUserCreditTotal'", TextView.class);
    target.tvUserCreditPrice = Utils.findRequiredViewAsType(source, R.id.tv_user_credit_price, "field 'tvUserCreditPrice'", TextView.class);
  }

  @Override
  public void unbind() {
    MyTeacherStageReviewFragment.CreditPackAdapter.CreditPackViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUserCreditTotal = null;
    target.tvUserCreditPrice = null;
  }
}
