/*
 * Butter Knife binding for the description row holder: it looks up the title and description
 * TextViews by the grade cell ids and assigns them to the holder's fields. unbind nulls both
 * fields and drops the holder. Butter Knife's findRequiredViewAsType throws if either view is
 * missing or has another type, so the row layout must contain both ids.
 */
package com.valdara.tsm.schoolSelection;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdara.tsm.R;

public class SchoolSelectionActivity$SchoolDescriptionAdapter$SchoolDescriptionViewHolder_ViewBinding implements Unbinder {
  private SchoolSelectionActivity.SchoolDescriptionAdapter.SchoolDescriptionViewHolder target;

  public SchoolSelectionActivity$SchoolDescriptionAdapter$SchoolDescriptionViewHolder_ViewBinding(
      SchoolSelectionActivity.SchoolDescriptionAdapter.SchoolDescriptionViewHolder target,
      View source) {
    this.target = target;

    target.tvSchoolTitle = Utils.findRequiredViewAsType(source, R.id.tv_grade_title, "field 'tvSchoolTitle'", TextView.class);
    target.tvSchoolSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_grade_description, "field 'tvSchoolSubtitle'", TextView.class);
  }

  @Override
  public void unbind() {
    SchoolSelectionActivity.SchoolDescriptionAdapter.SchoolDescriptionViewHolder target = this.target;
    // A second unbind throws, because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSchoolTitle = null;
    target.tvSchoolSubtitle = null;
  }
}
