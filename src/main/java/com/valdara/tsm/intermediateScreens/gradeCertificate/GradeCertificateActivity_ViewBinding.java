/*
 * Connects GradeCertificateActivity to its layout: the app-bar title and the tv_title view fill
 * tvBarTitle and tvHeader, and the OK button and the close icon call onOkClick and onCloseClick.
 * unbind undoes all of it and works only once.
 */
package com.valdara.tsm.intermediateScreens.gradeCertificate;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdara.tsm.R;

public class GradeCertificateActivity_ViewBinding implements Unbinder {
  private GradeCertificateActivity target;

  private View viewOk;

  private View viewClose;

  public GradeCertificateActivity_ViewBinding(GradeCertificateActivity target) {
    // Searches from the window's decor view, so setContentView has to come first, as it does in
    // setUpUI.
    this(target, target.getWindow().getDecorView());
  }

  public GradeCertificateActivity_ViewBinding(final GradeCertificateActivity target, View source) {
    this.target = target;

    View view;
    target.tvBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_app_bar_title, "field 'tvBarTitle'", TextView.class);
    target.tvHeader = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvHeader'", TextView.class);
    // Fails with an exception naming onOkClick if the layout has no tv_btn_ok view.
    view = Utils.findRequiredView(source, R.id.tv_btn_ok, "method 'onOkClick'");
    viewOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onOkClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_app_bar_close, "method 'onCloseClick'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCloseClick();
      }
    });
  }

  @Override
  public void unbind() {
    GradeCertificateActivity target = this.target;
    // Calling unbind twice is an error; target is nulled right after this check, so a second call
    // always lands here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBarTitle = null;
    target.tvHeader = null;

    viewOk.setOnClickListener(null);
    viewOk = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
