/*
 * Binds the views of an OverviewFragment's layout to the fragment's fields and sends clicks on six
 * of those views to its handler methods, then undoes both in unbind. The constructor looks up each
 * view by ID under source and assigns it to a field of the matching type. Views that get a click
 * handler are also kept in this object's own fields, because five of them have no fragment field
 * and unbind must still reach them to detach their listeners. unbind may run only once: it clears
 * target first, and a second call throws IllegalStateException.
 */
package com.valdara.tsm.userProfile.overview;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdara.tsm.R;

public class OverviewFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled in. unbind sets it to null, and that null is how a repeated
   * unbind is detected.
   */
  private OverviewFragment target;

  /**
   * Each of the six View fields here holds a view that got a click listener in the constructor.
   * They exist so unbind can remove the listener from that same view and then drop the reference.
   */
  private View view2131362093;

  private View view2131362089;

  private View view2131362088;

  private View view2131363085;

  private View view2131362384;

  private View view2131362097;

  /**
   * source is the root to search under, usually the fragment's inflated view. A required lookup
   * fails with an exception if the ID is missing or the view has the wrong type. The quoted text
   * names the field or method in that error, so a layout change shows up as a crash at bind time,
   * not as a later null.
   */
  public OverviewFragment_ViewBinding(final OverviewFragment target, View source) {
    this.target = target;

    // One local reused for every clickable view. Each value is copied into its own field before
    // the next lookup overwrites it.
    View view;
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.frag_overview_tv_username, "field 'tvUsername'", TextView.class);
    target.tvStageName = Utils.findRequiredViewAsType(source, R.id.frag_overview_tv_stage_name, "field 'tvStageName'", TextView.class);
    target.ivProfileImage = Utils.findRequiredViewAsType(source, R.id.frag_overview_iv_profile, "field 'ivProfileImage'", ImageView.class);
    target.tvStageLevel = Utils.findRequiredViewAsType(source, R.id.frag_overview_tv_stage_level, "field 'tvStageLevel'", TextView.class);
    target.tvCardCreditQuantity = Utils.findRequiredViewAsType(source, R.id.frag_overview_tv_card_av_credit_quantity, "field 'tvCardCreditQuantity'", TextView.class);
    target.tvAvailableCreditQuantity = Utils.findRequiredViewAsType(source, R.id.frag_overview_tv_available_credit_quantity, "field 'tvAvailableCreditQuantity'", TextView.class);
    target.rvReviewTypeList = Utils.findRequiredViewAsType(source, R.id.frag_overview_rv_review_type_list, "field 'rvReviewTypeList'", RecyclerView.class);
    target.tvEnableTeacherPrice = Utils.findRequiredViewAsType(source, R.id.frag_overview_tv_enable_teacher_price, "field 'tvEnableTeacherPrice'", TextView.class);
    target.clEnabledTeacher = Utils.findRequiredViewAsType(source, R.id.frag_overview_cl_enabled_teacher, "field 'clEnabledTeacher'", ConstraintLayout.class);
    target.clDisabledTeacher = Utils.findRequiredViewAsType(source, R.id.frag_overview_cl_disabled_teacher, "field 'clDisabledTeacher'", ConstraintLayout.class);
    // ivEnableTeacher is both a field and a click target, so the view is found untyped first. The
    // same reference is then cast for the field, stored for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.frag_overview_iv_enable_teacher, "field 'ivEnableTeacher' and method 'onClickEnableTeacher'");
    target.ivEnableTeacher = Utils.castView(view, R.id.frag_overview_iv_enable_teacher, "field 'ivEnableTeacher'", ImageView.class);
    view2131362093 = view;
    // Each listener captures the constructor's final target parameter, not this.target. The click
    // argument p0 is ignored and the handler gets no arguments.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEnableTeacher();
      }
    });
    target.tvEnableTeacherLabel = Utils.findRequiredViewAsType(source, R.id.frag_overview_tv_enable_teacher_label, "field 'tvEnableTeacherLabel'", TextView.class);
    target.ivEnableTeacherCreditIcon = Utils.findRequiredViewAsType(source, R.id.frag_overview_iv_credit_icon, "field 'ivEnableTeacherCreditIcon'", ImageView.class);
    target.cslReviewLeftContainer = Utils.findRequiredViewAsType(source, R.id.frag_overview_cl_review_left_container, "field 'cslReviewLeftContainer'", ConstraintLayout.class);
    target.cslTeacherContainer = Utils.findRequiredViewAsType(source, R.id.frag_overview_cl_enable_teacher, "field 'cslTeacherContainer'", ConstraintLayout.class);
    target.clUnsubscribedContainer = Utils.findRequiredViewAsType(source, R.id.l__frag_overview__teacher__unpaid_container, "field 'clUnsubscribedContainer'", ConstraintLayout.class);
    target.clSubscribedContainer = Utils.findRequiredViewAsType(source, R.id.l__frag_overview__teacher__paid_container, "field 'clSubscribedContainer'", ConstraintLayout.class);
    target.rvSubscriptionPackage = Utils.findRequiredViewAsType(source, R.id.rv_subscription_package, "field 'rvSubscriptionPackage'", RecyclerView.class);
    target.etPromoCode = Utils.findRequiredViewAsType(source, R.id.et_redeem_code, "field 'etPromoCode'", EditText.class);
    target.tvRedeemTitle = Utils.findRequiredViewAsType(source, R.id.tv_redeem_pending_title, "field 'tvRedeemTitle'", TextView.class);
    target.ivRedeemCreditLogo = Utils.findRequiredViewAsType(source, R.id.iv_redeem_credit_logo, "field 'ivRedeemCreditLogo'", ImageView.class);
    target.tvRedeemCredit = Utils.findRequiredViewAsType(source, R.id.tv_credit_price, "field 'tvRedeemCredit'", TextView.class);
    target.tvSubscriptionDescription = Utils.findRequiredViewAsType(source, R.id.tv_subscription_description, "field 'tvSubscriptionDescription'", TextView.class);
    target.tvReviewPackageErrMsg = Utils.findRequiredViewAsType(source, R.id.tv_review_package_error_message, "field 'tvReviewPackageErrMsg'", TextView.class);
    target.tvSubscriptionBenefitUnpaid = Utils.findRequiredViewAsType(source, R.id.tv_subscription_benefit_unpaid, "field 'tvSubscriptionBenefitUnpaid'", TextView.class);
    target.tvSubscriptionBenefitPaid = Utils.findRequiredViewAsType(source, R.id.tv_subscription_benefit_paid, "field 'tvSubscriptionBenefitPaid'", TextView.class);
    target.tvSubscriptionExpiry = Utils.findRequiredViewAsType(source, R.id.tv_subscription_expiry, "field 'tvSubscriptionExpiry'", TextView.class);
    target.tvTnc = Utils.findRequiredViewAsType(source, R.id.tv_tnc, "field 'tvTnc'", TextView.class);
    // This and the four lookups below bind only a method and no field, so the view is not cast.
    // The field in this class is its only stored reference.
    view = Utils.findRequiredView(source, R.id.frag_overview_iv_buy_more_reviews, "method 'onClickBuyMoreReviews'");
    view2131362089 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBuyMoreReviews();
      }
    });
    // Same pattern as above: the stored view lets unbind remove the listener that calls
    // onClickBuyMoreCredit.
    view = Utils.findRequiredView(source, R.id.frag_overview_iv_buy_more_credit, "method 'onClickBuyMoreCredit'");
    view2131362088 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBuyMoreCredit();
      }
    });
    // The view with ID tv_restore_purchase calls onClickRestorePurchase through a debounced
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_restore_purchase, "method 'onClickRestorePurchase'");
    view2131363085 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRestorePurchase();
      }
    });
    // The view with ID iv_btn_redeem calls onClickRedeem. Reading the promo code is left to that
    // handler.
    view = Utils.findRequiredView(source, R.id.iv_btn_redeem, "method 'onClickRedeem'");
    view2131362384 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRedeem();
      }
    });
    // The last of the six click bindings. All six are detached in unbind.
    view = Utils.findRequiredView(source, R.id.frag_overview_iv_setting, "method 'onClickSettingsIcon'");
    view2131362097 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSettingsIcon();
      }
    });
  }

  @Override
  public void unbind() {
    // Reading into a local and nulling the field before any other work makes a second call fail
    // fast instead of running the clearing steps again.
    OverviewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the views be collected even while the fragment object itself
    // lives on.
    target.tvUsername = null;
    target.tvStageName = null;
    target.ivProfileImage = null;
    target.tvStageLevel = null;
    target.tvCardCreditQuantity = null;
    target.tvAvailableCreditQuantity = null;
    target.rvReviewTypeList = null;
    target.tvEnableTeacherPrice = null;
    target.clEnabledTeacher = null;
    target.clDisabledTeacher = null;
    target.ivEnableTeacher = null;
    target.tvEnableTeacherLabel = null;
    target.ivEnableTeacherCreditIcon = null;
    target.cslReviewLeftContainer = null;
    target.cslTeacherContainer = null;
    target.clUnsubscribedContainer = null;
    target.clSubscribedContainer = null;
    target.rvSubscriptionPackage = null;
    target.etPromoCode = null;
    target.tvRedeemTitle = null;
    target.ivRedeemCreditLogo = null;
    target.tvRedeemCredit = null;
    target.tvSubscriptionDescription = null;
    target.tvReviewPackageErrMsg = null;
    target.tvSubscriptionBenefitUnpaid = null;
    target.tvSubscriptionBenefitPaid = null;
    target.tvSubscriptionExpiry = null;
    target.tvTnc = null;

    // Removing the listeners matters beyond nulling target. Each anonymous listener holds the
    // fragment through the captured constructor parameter, so a view that outlives unbind would
    // otherwise keep the fragment reachable.
    view2131362093.setOnClickListener(null);
    view2131362093 = null;
    view2131362089.setOnClickListener(null);
    view2131362089 = null;
    view2131362088.setOnClickListener(null);
    view2131362088 = null;
    view2131363085.setOnClickListener(null);
    view2131363085 = null;
    view2131362384.setOnClickListener(null);
    view2131362384 = null;
    view2131362097.setOnClickListener(null);
    view2131362097 = null;
  }
}
