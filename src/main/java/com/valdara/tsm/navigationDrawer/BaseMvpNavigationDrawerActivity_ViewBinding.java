/*
 * Connects the drawer activity's click-handler methods to its views. The constructor finds each
 * required view under a source view, keeps it in a field, and attaches a debouncing listener that
 * calls the matching package-private method on the target. unbind reverses this: it drops the
 * target, clears every listener and nulls every field, and it throws if called a second time.
 */
package com.valdara.tsm.navigationDrawer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdara.tsm.R;

/**
 * Keeps the target and one field per bound view, so that unbind can detach exactly the listeners
 * the constructor installed.
 */
public class BaseMvpNavigationDrawerActivity_ViewBinding implements Unbinder {
  private BaseMvpNavigationDrawerActivity target;

  /**
   * One field per bound view, filled in constructor order. unbind clears them in the same order.
   */
  private View view2131362370;

  private View view2131361890;

  private View view2131361891;

  private View view2131361892;

  private View view2131361898;

  private View view2131361873;

  private View view2131361866;

  private View view2131363004;

  private View view2131361870;

  private View view2131361871;

  private View view2131362476;

  private View view2131362371;

  @UiThread
  public BaseMvpNavigationDrawerActivity_ViewBinding(BaseMvpNavigationDrawerActivity target) {
    // This form binds against the window's decor view, so ids anywhere in the window are found,
    // including those inside the drawer.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseMvpNavigationDrawerActivity_ViewBinding(final BaseMvpNavigationDrawerActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not found under source. The quoted text names the
    // handler in that error message.
    view = Utils.findRequiredView(source, R.id.iv_act_user_navigation_cancel, "method 'onClickCloseDrawer'");
    view2131362370 = view;
    // DebouncingOnClickListener ignores further clicks on bound views until the main looper has
    // run after the first one, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCloseDrawer();
      }
    });
    // Seven ids share onClickNavigationMenu and pass the clicked view, whose id that method
    // switches on. The other handlers take no argument.
    view = Utils.findRequiredView(source, R.id.cl1_act_user_navigation__stage_selection, "method 'onClickNavigationMenu'");
    view2131361890 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickNavigationMenu(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl2_act_user_navigation__school_selection, "method 'onClickNavigationMenu'");
    view2131361891 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickNavigationMenu(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl3_act_user_navigation__user_profile, "method 'onClickNavigationMenu'");
    view2131361892 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickNavigationMenu(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_act_user_navigation__contest, "method 'onClickNavigationMenu'");
    view2131361898 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickNavigationMenu(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share, "method 'onClickNavigationMenu'");
    view2131361873 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickNavigationMenu(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_feedbacks, "method 'onClickNavigationMenu'");
    view2131361866 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickNavigationMenu(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_act_user_navigation_log_in, "method 'onClickNavigationMenu'");
    view2131363004 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickNavigationMenu(v);
      }
    });
    // The login and logout buttons call their own methods directly and do not go through the menu
    // switch.
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onClickLogin'");
    view2131361870 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_logout, "method 'onClickLogout'");
    view2131361871 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLogout();
      }
    });
    // Even with an empty handler, setting a listener makes the container clickable, so taps on the
    // panel's background stop there.
    view = Utils.findRequiredView(source, R.id.navigation_container, "method 'onClickNavigationContainer'");
    view2131362476 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickNavigationContainer();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_act_user_navigation_setting, "method 'onClickSettings'");
    view2131362371 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSettings();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Because target is cleared on the first call, a second unbind finds it null and throws
    // instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing each listener stops the views from holding the anonymous listeners, which reference
    // the target activity.
    view2131362370.setOnClickListener(null);
    view2131362370 = null;
    view2131361890.setOnClickListener(null);
    view2131361890 = null;
    view2131361891.setOnClickListener(null);
    view2131361891 = null;
    view2131361892.setOnClickListener(null);
    view2131361892 = null;
    view2131361898.setOnClickListener(null);
    view2131361898 = null;
    view2131361873.setOnClickListener(null);
    view2131361873 = null;
    view2131361866.setOnClickListener(null);
    view2131361866 = null;
    view2131363004.setOnClickListener(null);
    view2131363004 = null;
    view2131361870.setOnClickListener(null);
    view2131361870 = null;
    view2131361871.setOnClickListener(null);
    view2131361871 = null;
    view2131362476.setOnClickListener(null);
    view2131362476 = null;
    view2131362371.setOnClickListener(null);
    view2131362371 = null;
  }
}
