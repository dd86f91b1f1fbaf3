/*
 * Connects PurchaseCreditActivity's layout to its fields and click handlers. The constructor looks
 * up each view by resource id, stores nine of them in the activity's fields, and attaches
 * listeners that call the activity's four click methods. It keeps the four clicked views so they
 * can be released later. unbind reverses all of this and may be called only once. Each lookup
 * passes a description used in the error message if the view is missing or of the wrong type.
 */
package com.valdara.tsm.purchaseCredit;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdara.tsm.R;

public class PurchaseCreditActivity_ViewBinding implements Unbinder {
  private PurchaseCreditActivity target;

  private View viewContinuePurchase;

  private View viewCallTeacher;

  private View viewModalClose;

  private View viewCreditPack;

  public PurchaseCreditActivity_ViewBinding(PurchaseCreditActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  public PurchaseCreditActivity_ViewBinding(final PurchaseCreditActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, naming the field, when the id is
    // missing or the view has another type. A layout change that drops one of these ids therefore
    // fails at bind time.
    target.tvAvailableCredit = Utils.findRequiredViewAsType(source, R.id.tv_available_credit, "field 'tvAvailableCredit'", TextView.class);
    target.tvProductType = Utils.findRequiredViewAsType(source, R.id.tv_product_type, "field 'tvProductType'", TextView.class);
    target.tvTotalCredit = Utils.findRequiredViewAsType(source, R.id.tv_total_amount, "field 'tvTotalCredit'", TextView.class);
    target.tvRequiredCreditTitle = Utils.findRequiredViewAsType(source, R.id.tv_required_credit, "field 'tvRequiredCreditTitle'", TextView.class);
    target.tvRecommendedCreditPack = Utils.findRequiredViewAsType(source, R.id.tv_rec_credit_total, "field 'tvRecommendedCreditPack'", TextView.class);
    target.tvRecommendedCreditPrice = Utils.findRequiredViewAsType(source, R.id.tv_user_credit_price, "field 'tvRecommendedCreditPrice'", TextView.class);
    target.clRecommendedCreditPackContainer = Utils.findRequiredViewAsType(source, R.id.cl_rec_credit_pack_container, "field 'clRecommendedCreditPackContainer'", ConstraintLayout.class);
    target.clPurchaseContainer = Utils.findRequiredViewAsType(source, R.id.cl_purchase_container, "field 'clPurchaseContainer'", ConstraintLayout.class);
    target.clCallTeacher = Utils.findRequiredViewAsType(source, R.id.cl_call_teacher, "field 'clCallTeacher'", ConstraintLayout.class);
    // Views that only take clicks are not stored in the activity; this class keeps them so unbind
    // can detach their listeners.
    view = Utils.findRequiredView(source, R.id.iv_continue_purchase, "method 'onClickContinuePurchase'");
    viewContinuePurchase = view;
    // DebouncingOnClickListener ignores a tap that arrives while a previous click is still being
    // handled, so a quick double tap calls onClickContinuePurchase once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickContinuePurchase();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_call_teacher, "method 'onClickCallTeacher'");
    viewCallTeacher = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickCallTeacher();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_modal_close, "method 'onClickClose'");
    viewModalClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_credit_pack, "method 'onClickRecommendedPack'");
    viewCreditPack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickRecommendedPack();
      }
    });
  }

  @Override
  public void unbind() {
    PurchaseCreditActivity target = this.target;
    // A second unbind throws, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAvailableCredit = null;
    target.tvProductType = null;
    target.tvTotalCredit = null;
    target.tvRequiredCreditTitle = null;
    target.tvRecommendedCreditPack = null;
    target.tvRecommendedCreditPrice = null;
    target.clRecommendedCreditPackContainer = null;
    target.clPurchaseContainer = null;
    target.clCallTeacher = null;

    // Removing the listeners drops their references to the activity; the view fields are then
    // cleared as well.
    viewContinuePurchase.setOnClickListener(null);
    viewContinuePurchase = null;
    viewCallTeacher.setOnClickListener(null);
    viewCallTeacher = null;
    viewModalClose.setOnClickListener(null);
    viewModalClose = null;
    viewCreditPack.setOnClickListener(null);
    viewCreditPack = null;
  }
}
