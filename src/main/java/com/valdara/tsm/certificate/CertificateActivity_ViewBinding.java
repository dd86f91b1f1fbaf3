/*
 * Binds CertificateActivity's title and image fields and its share and close click handlers by
 * resource id, and undoes all of it in unbind. The constructor looks up each view under a root
 * view and wires clicks through debounced listeners to onShareClick and onCloseClick. unbind nulls
 * the fields, detaches the listeners and can run only once.
 */
package com.valdara.tsm.certificate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdara.tsm.R;

public class CertificateActivity_ViewBinding implements Unbinder {
  private CertificateActivity target;

  private View btnShare;

  private View ivAppBarClose;

  @UiThread
  public CertificateActivity_ViewBinding(CertificateActivity target) {
    // With no root given, the window's decor view is searched, which covers the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CertificateActivity_ViewBinding(final CertificateActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw when the id is missing or the view has another type, naming the field
    // in the message.
    target.tvAppBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_app_bar_title, "field 'tvAppBarTitle'", TextView.class);
    target.ivCertificate = Utils.findRequiredViewAsType(source, R.id.iv__act_certificate__certificate_image, "field 'ivCertificate'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_btn_share, "method 'onShareClick'");
    btnShare = view;
    // A debouncing listener drops clicks that come before the previous click's reset is posted, so
    // a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onShareClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_app_bar_close, "method 'onCloseClick'");
    ivAppBarClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCloseClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CertificateActivity target = this.target;
    // A null target means unbind already ran, so a second call fails here instead of touching
    // cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAppBarTitle = null;
    target.ivCertificate = null;

    btnShare.setOnClickListener(null);
    btnShare = null;
    ivAppBarClose.setOnClickListener(null);
    ivAppBarClose = null;
  }
}
