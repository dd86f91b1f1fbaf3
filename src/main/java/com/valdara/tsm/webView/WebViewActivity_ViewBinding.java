/*
 * Connects WebViewActivity's annotated fields and click handlers to views in its layout, and
 * detaches them again in unbind. The one-argument constructor searches the window's decor view.
 * Each lookup is required, so a missing id or a wrong view type fails during binding. Both clicks
 * use DebouncingOnClickListener, which drops a click that arrives right after another.
 */
package com.valdara.tsm.webView;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdara.tsm.R;

public class WebViewActivity_ViewBinding implements Unbinder {
  private WebViewActivity target;

  /**
   * The click source views are kept so that unbind can remove their listeners.
   */
  private View viewTvBtnOk;

  private View viewIvAppBarClose;

  public WebViewActivity_ViewBinding(WebViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WebViewActivity_ViewBinding(final WebViewActivity target, View source) {
    this.target = target;

    View view;
    target.tvAppBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_app_bar_title, "field 'tvAppBarTitle'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.pbLoadingBar = Utils.findRequiredViewAsType(source, R.id.act_web_view_progress_bar, "field 'pbLoadingBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.tv_btn_ok, "method 'onClickOk'");
    viewTvBtnOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickOk();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_app_bar_close, "method 'onClickCloseIcon'");
    viewIvAppBarClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickCloseIcon();
      }
    });
  }

  @Override
  public void unbind() {
    WebViewActivity target = this.target;
    // A null target marks the bindings as already cleared, so a second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAppBarTitle = null;
    target.webView = null;
    target.pbLoadingBar = null;

    // Removing the listeners stops the views from keeping a reference to the activity.
    viewTvBtnOk.setOnClickListener(null);
    viewTvBtnOk = null;
    viewIvAppBarClose.setOnClickListener(null);
    viewIvAppBarClose = null;
  }
}
