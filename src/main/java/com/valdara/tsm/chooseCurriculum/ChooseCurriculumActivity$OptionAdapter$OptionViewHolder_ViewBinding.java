/*
 * Attaches the five text views of a purchase cell to an OptionViewHolder of
 * ChooseCurriculumActivity's option adapter by id, and releases them in unbind. Each lookup throws
 * if its id is absent or is not a TextView, and the error message names the field. unbind nulls
 * target first, so a second call throws IllegalStateException.
 */
package com.valdara.tsm.chooseCurriculum;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdara.tsm.R;

public class ChooseCurriculumActivity$OptionAdapter$OptionViewHolder_ViewBinding implements Unbinder {
  private ChooseCurriculumActivity.OptionAdapter.OptionViewHolder target;

  public ChooseCurriculumActivity$OptionAdapter$OptionViewHolder_ViewBinding(ChooseCurriculumActivity.OptionAdapter.OptionViewHolder target,
      View source) {
    this.target = target;

    // These ids belong to the cell_purchase_teacher layout, which the option adapter inflates for
    // every cell.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv__cell_purchase_teacher__purchase, "field 'tvTitle'", TextView.class);
    target.tvPurchaseBtn = Utils.findRequiredViewAsType(source, R.id.tv__cell_purchase_teacher__purchase_btn, "field 'tvPurchaseBtn'", TextView.class);
    target.tvPaymentType = Utils.findRequiredViewAsType(source, R.id.tv__cell_purchase_teacher__payment_status, "field 'tvPaymentType'", TextView.class);
    target.tvExercises = Utils.findRequiredViewAsType(source, R.id.tv__cell_purchase_teacher__academic_exercises, "field 'tvExercises'", TextView.class);
    target.tvDiplomaCertificate = Utils.findRequiredViewAsType(source, R.id.tv__cell_purchase_teacher__diploma_certificate, "field 'tvDiplomaCertificate'", TextView.class);
  }

  @Override
  public void unbind() {
    ChooseCurriculumActivity.OptionAdapter.OptionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the holder drop its references to the cell's views after unbinding.
    target.tvTitle = null;
    target.tvPurchaseBtn = null;
    target.tvPaymentType = null;
    target.tvExercises = null;
    target.tvDiplomaCertificate = null;
  }
}
