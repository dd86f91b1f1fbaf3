/*
 * Binds and clears the two text views of a GradeDescriptionAdapter.ViewHolder: the constructor
 * finds both required views in the item layout and assigns them to the holder, and unbind sets
 * them back to null.
 */
package com.valdara.tsm.gradeSelection;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdara.tsm.R;

public class GradeDescriptionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GradeDescriptionAdapter.ViewHolder target;

  public GradeDescriptionAdapter$ViewHolder_ViewBinding(GradeDescriptionAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvGradeTitle = Utils.findRequiredViewAsType(source, R.id.tv_grade_title, "field 'tvGradeTitle'", TextView.class);
    target.tvGradeDescription = Utils.findRequiredViewAsType(source, R.id.tv_grade_description, "field 'tvGradeDescription'", TextView.class);
  }

  @Override
  public void unbind() {
    GradeDescriptionAdapter.ViewHolder target = this.target;
    // A second unbind call finds target already null and throws, so each binding can be cleared
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvGradeTitle = null;
    target.tvGradeDescription = null;
  }
}
