/*
 * Connects ChangeSongActivity to its layout. The constructor looks up both text views and the
 * three buttons in the given root view, and routes each button's click to the matching activity
 * method. unbind undoes all of it. The one-argument constructor uses the window's decor view as
 * the root.
 */
package com.valdara.tsm.intermediateScreens.changeSong;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdara.tsm.R;

public class ChangeSongActivity_ViewBinding implements Unbinder {
  private ChangeSongActivity target;

  private View view2131363021;

  private View view2131363023;

  private View view2131362374;

  public ChangeSongActivity_ViewBinding(ChangeSongActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChangeSongActivity_ViewBinding(final ChangeSongActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong type, so the layout must
    // contain all five views.
    target.tvBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_app_bar_title, "field 'tvBarTitle'", TextView.class);
    target.tvHeader = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvHeader'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_btn_faq, "method 'onFaqClick'");
    view2131363021 = view;
    // Debouncing listeners drop a click that follows another too closely, so one tap calls the
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onFaqClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_btn_ok, "method 'onOkClick'");
    view2131363023 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onOkClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_app_bar_close, "method 'onCloseClick'");
    view2131362374 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCloseClick();
      }
    });
  }

  @Override
  public void unbind() {
    // A second call throws. Clearing the target and the listeners releases the activity's views
    // and the references back to it.
    ChangeSongActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBarTitle = null;
    target.tvHeader = null;

    view2131363021.setOnClickListener(null);
    view2131363021 = null;
    view2131363023.setOnClickListener(null);
    view2131363023 = null;
    view2131362374.setOnClickListener(null);
    view2131362374 = null;
  }
}
