/*
 * Binds the activity's four view fields by resource id and clears them again on unbind; the parent
 * binding handles the drawer's own views first in both steps.
 */
package com.valdara.tsm.contestTestResult.feedback;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.valdara.tsm.R;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerActivity_ViewBinding;

public class ContestTestResultFeedbackActivity_ViewBinding extends BaseMvpNavigationDrawerActivity_ViewBinding {
  private ContestTestResultFeedbackActivity target;

  @UiThread
  public ContestTestResultFeedbackActivity_ViewBinding(ContestTestResultFeedbackActivity target) {
    // Uses the window's decor view as the search root, so ids anywhere in the activity's window
    // are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContestTestResultFeedbackActivity_ViewBinding(ContestTestResultFeedbackActivity target,
      View source) {
    super(target, source);

    this.target = target;

    // Throws if the id is absent or the view is not of the given type, naming the field in the
    // message.
    target.tvAppTitle = Utils.findRequiredViewAsType(source, R.id.tv__layout_app_bar_common__screen_title, "field 'tvAppTitle'", TextView.class);
    target.ivPurchaseImage = Utils.findRequiredViewAsType(source, R.id.iv__act_contest_test_result_feedback__purchase_image, "field 'ivPurchaseImage'", ImageView.class);
    target.tvPurchaseInfo = Utils.findRequiredViewAsType(source, R.id.tv__act_contest_test_result_feedback__purchase_info, "field 'tvPurchaseInfo'", TextView.class);
    target.llReviewPackages = Utils.findRequiredViewAsType(source, R.id.ll__act_contest_test_result_feedback__review_packages, "field 'llReviewPackages'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ContestTestResultFeedbackActivity target = this.target;
    // A second unbind throws; target is cleared before the fields so no later call can reach them.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAppTitle = null;
    target.ivPurchaseImage = null;
    target.tvPurchaseInfo = null;
    target.llReviewPackages = null;

    super.unbind();
  }
}
