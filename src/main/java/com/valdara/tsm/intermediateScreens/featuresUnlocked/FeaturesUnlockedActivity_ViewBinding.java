/*
 * Connects FeaturesUnlockedActivity to its layout: it looks up two text views and two clickable
 * views by id, stores the text views in the activity's fields and wires the clicks to onGradeClick
 * and onCloseClick. unbind reverses this and may be called only once.
 */
package com.valdara.tsm.intermediateScreens.featuresUnlocked;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdara.tsm.R;

public class FeaturesUnlockedActivity_ViewBinding implements Unbinder {
  private FeaturesUnlockedActivity target;

  private View viewGoToGrade;

  private View viewClose;

  public FeaturesUnlockedActivity_ViewBinding(FeaturesUnlockedActivity target) {
    // With no source given, views are searched from the window's decor view, so the layout must
    // already be set, as setUpUI does before binding.
    this(target, target.getWindow().getDecorView());
  }

  public FeaturesUnlockedActivity_ViewBinding(final FeaturesUnlockedActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired calls throw if the id is absent from the layout; the quoted string names
    // the field or method in that error.
    target.tvBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_app_bar_title, "field 'tvBarTitle'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_btn_go_to_grade, "method 'onGradeClick'");
    viewGoToGrade = view;
    // The debouncing listener drops a repeat click that arrives before it re-enables itself, so a
    // fast double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onGradeClick();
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
    FeaturesUnlockedActivity target = this.target;
    // A second unbind fails here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBarTitle = null;
    target.tvTitle = null;

    // Removing the listeners drops the views' references to the activity held by the anonymous
    // listeners.
    viewGoToGrade.setOnClickListener(null);
    viewGoToGrade = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
