/*
 * Connects one review row's views and its submit tap to a ReviewViewHolder. The constructor finds
 * the title, count and submit text views in the inflated row and sends taps on the submit view to
 * onSubmitClick. unbind undoes each of these assignments. The row must contain all three ids,
 * because every lookup here is required.
 */
package com.valdara.tsm.reviewSelection;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdara.tsm.R;

public class ReviewSelectionActivity$ReviewAdapter$ReviewViewHolder_ViewBinding implements Unbinder {
  private ReviewSelectionActivity.ReviewAdapter.ReviewViewHolder target;

  private View view2131362891;

  public ReviewSelectionActivity$ReviewAdapter$ReviewViewHolder_ViewBinding(final ReviewSelectionActivity.ReviewAdapter.ReviewViewHolder target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view is not a TextView. The quoted
    // string only names the field in that error message.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv__cell_review_selection__review_name, "field 'tvName'", TextView.class);
    target.tvReviewLeft = Utils.findRequiredViewAsType(source, R.id.tv__cell_review_selection__reviews_left, "field 'tvReviewLeft'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv__cell_review_selection__submit, "field 'tvSubmit' and method 'onSubmitClick'");
    target.tvSubmit = Utils.castView(view, R.id.tv__cell_review_selection__submit, "field 'tvSubmit'", TextView.class);
    view2131362891 = view;
    // The debouncing listener drops a tap that arrives before the previous one has been handled,
    // so a quick double press gives one onSubmitClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitClick();
      }
    });
  }

  @Override
  public void unbind() {
    ReviewSelectionActivity.ReviewAdapter.ReviewViewHolder target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvReviewLeft = null;
    target.tvSubmit = null;

    // Removing the listener stops the row view from keeping a reference back to the holder.
    view2131362891.setOnClickListener(null);
    view2131362891 = null;
  }
}
