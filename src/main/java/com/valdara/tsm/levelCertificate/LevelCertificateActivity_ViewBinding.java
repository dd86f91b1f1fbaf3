/*
 * Connects LevelCertificateActivity's annotated fields and click methods to the views in its
 * layout, and undoes that link in unbind. The constructor looks up each id in the source view and
 * assigns the field. It then attaches click listeners to the four clickable views, keeping each in
 * a field of its own so unbind can detach it. After unbind the fields are cleared, and a second
 * unbind throws.
 */
package com.valdara.tsm.levelCertificate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdara.tsm.R;

public class LevelCertificateActivity_ViewBinding implements Unbinder {
  private LevelCertificateActivity target;

  /**
   * These four fields hold the clickable views apart from the activity's fields, because unbind
   * nulls the activity's fields before it removes the listeners.
   */
  private View viewShare;

  private View viewClose;

  private View viewGoogleLogin;

  private View viewFbLogin;

  @UiThread
  public LevelCertificateActivity_ViewBinding(LevelCertificateActivity target) {
    // Uses the window's decor view as the source, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LevelCertificateActivity_ViewBinding(final LevelCertificateActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails if the id is missing or the view has the wrong type, and the quoted
    // description names the field in that error.
    target.cslMainContainer = Utils.findRequiredViewAsType(source, R.id.csl__act_level_certificate__main_container, "field 'cslMainContainer'", ViewGroup.class);
    target.llCertificate = Utils.findRequiredView(source, R.id.ll__act_level_certificate__certificate, "field 'llCertificate'");
    target.tvAppTitle = Utils.findRequiredViewAsType(source, R.id.tv__act_level_certificate__app_title, "field 'tvAppTitle'", TextView.class);
    target.tvSchoolName = Utils.findRequiredViewAsType(source, R.id.tv__act_level_certificate__school_name, "field 'tvSchoolName'", TextView.class);
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv__act_level_certificate__username, "field 'tvUsername'", TextView.class);
    target.tvStage = Utils.findRequiredViewAsType(source, R.id.tv__act_level_certificate__stage, "field 'tvStage'", TextView.class);
    target.tvGradeNumber = Utils.findRequiredViewAsType(source, R.id.tv__act_level_certificate__grade_number, "field 'tvGradeNumber'", TextView.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv__act_level_certificate__level, "field 'tvLevel'", TextView.class);
    target.tvGrade = Utils.findRequiredViewAsType(source, R.id.tv__act_level_certificate__grade, "field 'tvGrade'", TextView.class);
    target.tvResultDescription = Utils.findRequiredViewAsType(source, R.id.tv__act_level_certificate__result_description, "field 'tvResultDescription'", TextView.class);
    // The share view both fills tvShare and receives the click handler, so its description names
    // the field and the method.
    view = Utils.findRequiredView(source, R.id.tv__act_level_certificate__share, "field 'tvShare' and method 'onShareClick'");
    target.tvShare = view;
    viewShare = view;
    // DebouncingOnClickListener forwards to doClick but suppresses rapid repeated clicks, so one
    // tap does not trigger two shares.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClick();
      }
    });
    target.llLogin = Utils.findRequiredView(source, R.id.ll__act_level_certificate__login, "field 'llLogin'");
    // The close button has only a click method and no field, so viewClose is the only reference
    // kept to it.
    view = Utils.findRequiredView(source, R.id.iv__act_level_certificate__close, "method 'onCloseClick'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
    // The Google and Facebook icons are bound the same way, each calling its own click method.
    view = Utils.findRequiredView(source, R.id.iv__act_level_certificate__google_login, "method 'onGoogleLoginClick'");
    viewGoogleLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGoogleLoginClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv__act_level_certificate__fb_login, "method 'onFbLoginClick'");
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
    LevelCertificateActivity target = this.target;
    // This guard makes a second unbind fail with a clear message instead of dereferencing fields
    // that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as used, so a later call hits the guard above.
    this.target = null;

    target.cslMainContainer = null;
    target.llCertificate = null;
    target.tvAppTitle = null;
    target.tvSchoolName = null;
    target.tvUsername = null;
    target.tvStage = null;
    target.tvGradeNumber = null;
    target.tvLevel = null;
    target.tvGrade = null;
    target.tvResultDescription = null;
    target.tvShare = null;
    target.llLogin = null;

    // Listeners are removed through the stored views, because tvShare on the activity was nulled
    // just above.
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
