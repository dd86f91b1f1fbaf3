/*
 * Connects the annotated fields and click methods of AwardInfoActivity to the views of its layout
 * when ButterKnife.bind runs. The constructor looks up each required view, assigns it to the
 * matching field, and wires the redeem text to onClickRedeem and the close icon to onClose. unbind
 * undoes all of this. tvRedeemView and ivAppBarCloseView keep the two clickable views so their
 * listeners can be cleared later.
 */
package com.valdara.tsm.awardInfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdara.tsm.R;

public class AwardInfoActivity_ViewBinding implements Unbinder {
  private AwardInfoActivity target;

  private View tvRedeemView;

  private View ivAppBarCloseView;

  @UiThread
  public AwardInfoActivity_ViewBinding(AwardInfoActivity target) {
    // Uses the window's decor view as the root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AwardInfoActivity_ViewBinding(final AwardInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, so a broken
    // layout fails at bind time.
    target.tvAppBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_app_bar_title, "field 'tvAppBarTitle'", TextView.class);
    target.ivAwardBanner = Utils.findRequiredViewAsType(source, R.id.iv_award_banner, "field 'ivAwardBanner'", ImageView.class);
    target.clUnlockButtonContainer = Utils.findRequiredViewAsType(source, R.id.cl_unlock_btn_container, "field 'clUnlockButtonContainer'", ConstraintLayout.class);
    target.clRedeemContainer = Utils.findRequiredViewAsType(source, R.id.cl_redeem_container, "field 'clRedeemContainer'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_redeem, "field 'tvRedeem' and method 'onClickRedeem'");
    target.tvRedeem = Utils.castView(view, R.id.tv_redeem, "field 'tvRedeem'", TextView.class);
    tvRedeemView = view;
    // DebouncingOnClickListener ignores a click that follows too soon after the previous one, so a
    // quick double tap calls onClickRedeem once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickRedeem();
      }
    });
    target.tvUnlock = Utils.findRequiredViewAsType(source, R.id.tv_unlock, "field 'tvUnlock'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_app_bar_close, "method 'onClose'");
    ivAppBarCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClose();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AwardInfoActivity target = this.target;
    // A second unbind fails fast instead of clearing fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAppBarTitle = null;
    target.ivAwardBanner = null;
    target.clUnlockButtonContainer = null;
    target.clRedeemContainer = null;
    target.tvRedeem = null;
    target.tvUnlock = null;

    // Removing the listeners drops the references that the views hold back to the activity.
    tvRedeemView.setOnClickListener(null);
    tvRedeemView = null;
    ivAppBarCloseView.setOnClickListener(null);
    ivAppBarCloseView = null;
  }
}
