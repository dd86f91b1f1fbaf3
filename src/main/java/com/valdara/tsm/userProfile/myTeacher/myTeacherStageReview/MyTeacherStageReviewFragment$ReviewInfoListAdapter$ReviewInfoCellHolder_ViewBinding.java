/*
 * Looks up a review info cell's three text views and its nested package list by id in the cell
 * view and stores them on the holder. unbind() clears them again and can run only once per
 * binding.
 */
package com.valdara.tsm.userProfile.myTeacher.myTeacherStageReview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdara.tsm.R;

public class MyTeacherStageReviewFragment$ReviewInfoListAdapter$ReviewInfoCellHolder_ViewBinding implements Unbinder {
  private MyTeacherStageReviewFragment.ReviewInfoListAdapter.ReviewInfoCellHolder target;

  public MyTeacherStageReviewFragment$ReviewInfoListAdapter$ReviewInfoCellHolder_ViewBinding(MyTeacherStageReviewFragment.ReviewInfoListAdapter.ReviewInfoCellHolder target,
      View source) {
    this.target = target;

    target.tvReviewText = Utils.findRequiredViewAsType(source, R.id.review_text, "field 'tvReviewText'", TextView.class);
    target.tvReviewLeft = Utils.findRequiredViewAsType(source, R.id.review_left, "field 'tvReviewLeft'", TextView.class);
    target.tvReviewType = Utils.findRequiredViewAsType(source, R.id.tv_review_type, "field 'tvReviewType'", TextView.class);
    // The holder's constructor binds first and only then gives rvPackges its layout manager and
    // adapter, so this lookup must succeed before that setup runs.
    target.rvPackges = Utils.findRequiredViewAsType(source, R.id.rv_review_price_list, "field 'rvPackges'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MyTeacherStageReviewFragment.ReviewInfoListAdapter.ReviewInfoCellHolder target = this.target;
    // A second unbind() call finds target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvReviewText = null;
    target.tvReviewLeft = null;
    target.tvReviewType = null;
    target.rvPackges = null;
  }
}
