/*
 * Binds the name and price text views of a review package purchase cell onto its holder and
 * releases them in unbind().
 */
package com.valdara.tsm.userProfile.myTeacher.myTeacherStageReview;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdara.tsm.R;

public class MyTeacherStageReviewFragment$ReviewPackageAdapter$ReviewReviewPackageCellHolder_ViewBinding implements Unbinder {
  private MyTeacherStageReviewFragment.ReviewPackageAdapter.ReviewReviewPackageCellHolder target;

  public MyTeacherStageReviewFragment$ReviewPackageAdapter$ReviewReviewPackageCellHolder_ViewBinding(MyTeacherStageReviewFragment.ReviewPackageAdapter.ReviewReviewPackageCellHolder target,
      View source) {
    this.target = target;

    // The subscription package holder's binding uses these same two ids, so any layout either
    // holder inflates must define both. A missing id throws while the holder is being built.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv__review_package__name, "field 'tvName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv__review_package__price, "field 'tvPrice'", TextView.class);
  }

  @Override
  public void unbind() {
    MyTeacherStageReviewFragment.ReviewPackageAdapter.ReviewReviewPackageCellHolder target = this.target;
    // Clearing target before the fields makes a repeated unbind() hit the check above and throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvPrice = null;
  }
}
