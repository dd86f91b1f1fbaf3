/*
 * Attaches this screen's list and cancel views to ReviewSelectionActivity and sends cancel taps to
 * onCancelClick. These bindings sit on top of those made by the navigation drawer base binding.
 * The one-argument constructor searches the window's decor view. unbind releases this screen's
 * fields and listener before calling the base unbind.
 */
package com.valdara.tsm.reviewSelection;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdara.tsm.R;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerActivity_ViewBinding;

public class ReviewSelectionActivity_ViewBinding extends BaseMvpNavigationDrawerActivity_ViewBinding {
  private ReviewSelectionActivity target;

  private View view2131362841;

  public ReviewSelectionActivity_ViewBinding(ReviewSelectionActivity target) {
    // The decor view covers the whole window, so an id anywhere in the activity layout is found.
    this(target, target.getWindow().getDecorView());
  }

  public ReviewSelectionActivity_ViewBinding(final ReviewSelectionActivity target, View source) {
    // The base binding runs first, so the drawer fields are set before this screen's fields.
    super(target, source);

    this.target = target;

    View view;
    // Throws if the layout lacks the list id or if that view is not a RecyclerView.
    target.rvReviews = Utils.findRequiredViewAsType(source, R.id.rv__act_review_selection__stages, "field 'rvReviews'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv__act_review_selection__cancel, "field 'tvCancel' and method 'onCancelClick'");
    target.tvCancel = Utils.castView(view, R.id.tv__act_review_selection__cancel, "field 'tvCancel'", TextView.class);
    view2131362841 = view;
    // The debouncing listener drops repeated taps that arrive before the previous one is handled,
    // so a fast double tap triggers one cancel.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
  }

  @Override
  public void unbind() {
    ReviewSelectionActivity target = this.target;
    // Unbinding twice throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvReviews = null;
    target.tvCancel = null;

    view2131362841.setOnClickListener(null);
    view2131362841 = null;

    // The base unbind runs last, after this screen's own references are released.
    super.unbind();
  }
}
