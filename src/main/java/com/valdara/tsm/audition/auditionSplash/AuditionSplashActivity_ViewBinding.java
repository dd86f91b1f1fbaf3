/*
 * Binds AuditionSplashActivity's annotated fields and click handlers to views looked up under a
 * root view, and undoes all of it in unbind. The constructor finds each required view, stores it
 * in the activity's field, and attaches a debouncing click listener that calls the matching
 * activity method. The click views are also kept here so that unbind can detach their listeners.
 * The parent binding runs first on bind and last on unbind.
 */
package com.valdara.tsm.audition.auditionSplash;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdara.tsm.R;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerActivity_ViewBinding;

public class AuditionSplashActivity_ViewBinding extends BaseMvpNavigationDrawerActivity_ViewBinding {
  /**
   * Set to null by unbind; a second unbind detects this and throws instead of clearing twice.
   */
  private AuditionSplashActivity target;

  /**
   * The click views are held only so that unbind can remove their listeners.
   */
  private View viewEnter;

  private View viewSeeAll;

  private View viewPrevious;

  private View viewNext;

  private View viewGoogleLogin;

  private View viewFbLogin;

  @UiThread
  public AuditionSplashActivity_ViewBinding(AuditionSplashActivity target) {
    // Uses the window's decor view as the root, so every id is looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuditionSplashActivity_ViewBinding(final AuditionSplashActivity target, View source) {
    // The parent binds the drawer and app bar views before this class binds the screen's own
    // views.
    super(target, source);

    this.target = target;

    View view;
    // A required lookup throws if the id is absent from the layout, and the message names the
    // field that failed.
    target.tvAppTitle = Utils.findRequiredViewAsType(source, R.id.tv__layout_app_bar_common__screen_title, "field 'tvAppTitle'", TextView.class);
    target.cslMainContainer = Utils.findRequiredViewAsType(source, R.id.csl__act_audition_splash__main_container, "field 'cslMainContainer'", ViewGroup.class);
    target.vpAuditions = Utils.findRequiredViewAsType(source, R.id.vp__act_audition_splash__auditions, "field 'vpAuditions'", ViewPager.class);
    target.llLogin = Utils.findRequiredView(source, R.id.ll__act_audition_splash__login, "field 'llLogin'");
    view = Utils.findRequiredView(source, R.id.tv__act_audition_splash__enter, "method 'onEnterClick'");
    viewEnter = view;
    // The debouncing listener drops repeated taps that arrive in quick succession, so one tap on
    // Enter calls onEnterClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEnterClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv__act_audition_splash__see_all, "method 'onSeeAllClick'");
    viewSeeAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSeeAllClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv__act_audition_splash__previous, "method 'onPreviousClick'");
    viewPrevious = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPreviousClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv__act_audition_splash__next, "method 'onNextClick'");
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv__act_audition_splash__google_login, "method 'onGoogleLoginClick'");
    viewGoogleLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGoogleLoginClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv__act_audition_splash__fb_login, "method 'onFbLoginClick'");
    viewFbLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFbLoginClick();
      }
    });
  }

  @Override
  public void unbind() {
    AuditionSplashActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the activity's fields so the activity no longer references views after unbinding.
    target.tvAppTitle = null;
    target.cslMainContainer = null;
    target.vpAuditions = null;
    target.llLogin = null;

    // Removes the listeners, each of which holds the activity, before the views are dropped.
    viewEnter.setOnClickListener(null);
    viewEnter = null;
    viewSeeAll.setOnClickListener(null);
    viewSeeAll = null;
    viewPrevious.setOnClickListener(null);
    viewPrevious = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
    viewGoogleLogin.setOnClickListener(null);
    viewGoogleLogin = null;
    viewFbLogin.setOnClickListener(null);
    viewFbLogin = null;

    // The parent unbinds last, mirroring the constructor's order.
    super.unbind();
  }
}
