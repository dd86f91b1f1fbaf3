/*
 * Binds MyTeacherStageReviewFragment's review list, credit-pack list, credit score text and
 * teacher-purchase stub to views found in the inflated layout, and nulls those fields on unbind.
 */
package com.valdara.tsm.userProfile.myTeacher.myTeacherStageReview;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdara.tsm.R;

public class MyTeacherStageReviewFragment_ViewBinding implements Unbinder {
    private MyTeacherStageReviewFragment target;

    @UiThread
    public MyTeacherStageReviewFragment_ViewBinding(MyTeacherStageReviewFragment target, View source) {
        this.target = target;

        target.rvReviewList = Utils.findRequiredViewAsType(source, R.id.rv_review_list, "field 'rvReviewList'", RecyclerView.class);
        target.rvCreditPackList = Utils.findRequiredViewAsType(source, R.id.rv_credit_pack, "field 'rvCreditPackList'", RecyclerView.class);
        target.tvUserCreditScore = Utils.findRequiredViewAsType(source, R.id.tv_user_credit_score, "field 'tvUserCreditScore'", TextView.class);
        // The field holds the ViewStub itself. Once the stub is inflated it leaves the view
        // hierarchy, and this reference no longer points to a view on screen.
        target.vsTeacherPurchase = Utils.findRequiredViewAsType(source, R.id.vs__frag_my_teacher_stage_review__teacher_purchase, "field 'vsTeacherPurchase'", ViewStub.class);
    }

    @Override
    public void unbind() {
        MyTeacherStageReviewFragment target = this.target;
        // Unbinding twice throws, because the first call clears the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
    target.rvReviewList = null;
    target.rvCreditPackList = null;
    target.tvUserCreditScore = null;
        target.vsTeacherPurchase = null;
  }
}
