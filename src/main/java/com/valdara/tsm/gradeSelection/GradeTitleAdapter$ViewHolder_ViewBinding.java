/*
 * Binds the grade title row's text view to the view holder field by id and clears it on unbind.
 * The view is looked up as a required TextView, so a row layout without that id fails when the
 * holder is bound.
 */
package com.valdara.tsm.gradeSelection;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdara.tsm.R;

public class GradeTitleAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GradeTitleAdapter.ViewHolder target;

  @UiThread
  public GradeTitleAdapter$ViewHolder_ViewBinding(GradeTitleAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvGradeTitle = Utils.findRequiredViewAsType(source, R.id.tv_grade_title, "field 'tvGradeTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GradeTitleAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvGradeTitle = null;
  }
}
