/*
 * Connects AttemptSubmitListFragment's annotated fields to views in its layout, routes the error
 * button's clicks to onClickErrorAction, and undoes all of this on unbind. The constructor looks
 * up each view by id. unbind sets the fields to null and removes the click listener, after which
 * the fragment must not touch those views.
 */
package com.valdara.tsm.userProfile.attemptSubmitList;

import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdara.tsm.R;

public class AttemptSubmitListFragment_ViewBinding implements Unbinder {
  private AttemptSubmitListFragment target;

  private View btnFetchReviewErrorAction;

  public AttemptSubmitListFragment_ViewBinding(final AttemptSubmitListFragment target,
      View source) {
    this.target = target;

    target.nsvSubmitList = Utils.findRequiredViewAsType(source, R.id.nsv_submit_list, "field 'nsvSubmitList'", NestedScrollView.class);
    target.llSubmitListContainer = Utils.findRequiredViewAsType(source, R.id.ll_submit_list_container, "field 'llSubmitListContainer'", LinearLayout.class);
    target.clFetchReviewErrorContainer = Utils.findRequiredViewAsType(source, R.id.cl_fetch_review_error_container, "field 'clFetchReviewErrorContainer'", ConstraintLayout.class);
    target.tvErrorTitle = Utils.findRequiredViewAsType(source, R.id.tv_fetch_review_error_message, "field 'tvErrorTitle'", TextView.class);
    // The error button is found once and serves both as the tvErrorActionTitle field and as the
    // click source. It is kept so unbind can clear its listener.
    View view = Utils.findRequiredView(source, R.id.btn_fetch_review_error_action, "field 'tvErrorActionTitle' and method 'onClickErrorAction'");
    target.tvErrorActionTitle = Utils.castView(view, R.id.btn_fetch_review_error_action, "field 'tvErrorActionTitle'", TextView.class);
    btnFetchReviewErrorAction = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // reaches onClickErrorAction once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickErrorAction();
      }
    });
  }

  @Override
  public void unbind() {
    AttemptSubmitListFragment target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nsvSubmitList = null;
    target.llSubmitListContainer = null;
    target.clFetchReviewErrorContainer = null;
    target.tvErrorTitle = null;
    target.tvErrorActionTitle = null;

    btnFetchReviewErrorAction.setOnClickListener(null);
    btnFetchReviewErrorAction = null;
  }
}
