/*
 * Connects the purchase-subscription activity's fields to views in its layout and routes taps on
 * the restore-purchase and cancel views to the activity's handlers. Construction lets the parent
 * bind first, looks up each required view by id, and stores five of them into the activity's
 * fields. It also keeps the two clickable views so their listeners can be removed later. unbind
 * reverses this and may succeed only once.
 */
package com.valdara.tsm.purchaseSubscription;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdara.tsm.R;
import com.valdara.tsm.customViews.TeacherLayout;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerActivity_ViewBinding;

public class PurchaseSubscriptionActivity_ViewBinding extends BaseMvpNavigationDrawerActivity_ViewBinding {
  private PurchaseSubscriptionActivity target;

  private View viewCancel;

  private View viewRestorePurchase;

  public PurchaseSubscriptionActivity_ViewBinding(PurchaseSubscriptionActivity target) {
    // The window's decor view is the search root, so the activity's content view must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public PurchaseSubscriptionActivity_ViewBinding(final PurchaseSubscriptionActivity target,
      View source) {
    // The parent binds its own fields from the same source view before this class binds its own.
    super(target, source);

    this.target = target;

    View view;
    // A missing id or a view of another type makes the lookup throw, with the quoted field name in
    // the message.
    target.tlTeacherLayout = Utils.findRequiredViewAsType(source, R.id.tl__act_purchase_subscription, "field 'tlTeacherLayout'", TeacherLayout.class);
    target.rvSubscriptionPackage = Utils.findRequiredViewAsType(source, R.id.rv_subscription_package, "field 'rvSubscriptionPackage'", RecyclerView.class);
    target.tvAppBarTitle = Utils.findRequiredViewAsType(source, R.id.tv__layout_app_bar_common__screen_title, "field 'tvAppBarTitle'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pb__act_purchase_subscription, "field 'progressBar'", ProgressBar.class);
    target.tvTnc = Utils.findRequiredViewAsType(source, R.id.tv_tnc_url, "field 'tvTnc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_restore_purchase, "method 'onClickRestorePurchase'");
    viewRestorePurchase = view;
    // The debouncing listener drops a second tap that arrives before the first is released, so a
    // quick double tap calls onClickRestorePurchase once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRestorePurchase();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClickCancel'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCancel();
      }
    });
  }

  @Override
  public void unbind() {
    PurchaseSubscriptionActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTeacherLayout = null;
    target.rvSubscriptionPackage = null;
    target.tvAppBarTitle = null;
    target.progressBar = null;
    target.tvTnc = null;

    // Detaching the anonymous listeners stops these views from keeping the activity reachable
    // after unbind.
    viewRestorePurchase.setOnClickListener(null);
    viewRestorePurchase = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;

    super.unbind();
  }
}
