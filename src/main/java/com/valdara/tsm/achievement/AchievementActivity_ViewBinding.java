/*
 * Binds AchievementActivity's annotated fields and click handlers to views found under a source
 * view, and undoes that in unbind. Every lookup is required, so a missing view or a view of the
 * wrong type fails with an error that names the field or method. Each of the four click targets
 * gets a debouncing listener, which drops clicks repeated in quick succession before calling the
 * activity's handler. References to those four views are kept here only so unbind can detach their
 * listeners.
 */
package com.valdara.tsm.achievement;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdara.tsm.R;

public class AchievementActivity_ViewBinding implements Unbinder {
  private AchievementActivity target;

  private View viewShare;

  private View viewClose;

  private View viewGoogleLogin;

  private View viewFbLogin;

  @UiThread
  public AchievementActivity_ViewBinding(AchievementActivity target) {
    // The window's decor view serves as the root, so every id is searched across the whole
    // activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AchievementActivity_ViewBinding(final AchievementActivity target, View source) {
    this.target = target;

    View view;
    target.cslMainContainer = Utils.findRequiredViewAsType(source, R.id.csl__act_achievement__main_container, "field 'cslMainContainer'", ViewGroup.class);
    target.llCertificate = Utils.findRequiredView(source, R.id.ll__act_achievement__certificate, "field 'llCertificate'");
    target.tvAppTitle = Utils.findRequiredViewAsType(source, R.id.tv__act_achievement__app_title, "field 'tvAppTitle'", TextView.class);
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv__act_achievement__username, "field 'tvUsername'", TextView.class);
    target.llSongDetails = Utils.findRequiredView(source, R.id.ll__act_achievement__song_details, "field 'llSongDetails'");
    target.tvSongName = Utils.findRequiredViewAsType(source, R.id.tv__act_achievement__song_name, "field 'tvSongName'", TextView.class);
    target.tvArtistName = Utils.findRequiredViewAsType(source, R.id.tv__act_achievement__artist_name, "field 'tvArtistName'", TextView.class);
    target.llLessonDetails = Utils.findRequiredView(source, R.id.ll__act_achievement__lesson_details, "field 'llLessonDetails'");
    target.tvLessonTitle = Utils.findRequiredViewAsType(source, R.id.tv__act_achievement__lesson_title, "field 'tvLessonTitle'", TextView.class);
    target.tvLessonNames = Utils.findRequiredViewAsType(source, R.id.tv__act_achievement__lesson_names, "field 'tvLessonNames'", TextView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv__act_achievement__score, "field 'tvScore'", TextView.class);
    // The share view is both a field and a click target, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.tv__act_achievement__share, "field 'tvShare' and method 'onShareClick'");
    target.tvShare = view;
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClick();
      }
    });
    target.llLogin = Utils.findRequiredView(source, R.id.ll__act_achievement__login, "field 'llLogin'");
    // Close and the two login icons are click targets only, and no field on the activity holds
    // them.
    view = Utils.findRequiredView(source, R.id.iv__act_achievement__close, "method 'onCloseClick'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv__act_achievement__google_login, "method 'onGoogleLoginClick'");
    viewGoogleLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGoogleLoginClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv__act_achievement__fb_login, "method 'onFbLoginClick'");
    viewFbLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFbLoginClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AchievementActivity target = this.target;
    // A second unbind throws, because target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call hit the guard above.
    this.target = null;

    target.cslMainContainer = null;
    target.llCertificate = null;
    target.tvAppTitle = null;
    target.tvUsername = null;
    target.llSongDetails = null;
    target.tvSongName = null;
    target.tvArtistName = null;
    target.llLessonDetails = null;
    target.tvLessonTitle = null;
    target.tvLessonNames = null;
    target.tvScore = null;
    target.tvShare = null;
    target.llLogin = null;

    // Listeners are removed so the views no longer hold the activity through the anonymous
    // classes.
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewGoogleLogin.setOnClickListener(null);
    viewGoogleLogin = null;
    viewFbLogin.setOnClickListener(null);
    viewFbLogin = null;
  }
}
