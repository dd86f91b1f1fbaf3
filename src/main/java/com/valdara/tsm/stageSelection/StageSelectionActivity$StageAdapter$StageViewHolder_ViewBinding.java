/*
 * Connects a stage row's view holder to its views. The constructor looks up the name text, enter
 * text and certificate image by id in the row view and assigns them to the holder's fields, and
 * unbind clears them again.
 */
package com.valdara.tsm.stageSelection;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdara.tsm.R;

public class StageSelectionActivity$StageAdapter$StageViewHolder_ViewBinding implements Unbinder {
  private StageSelectionActivity.StageAdapter.StageViewHolder target;

  public StageSelectionActivity$StageAdapter$StageViewHolder_ViewBinding(
      StageSelectionActivity.StageAdapter.StageViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails if the view is missing or has another type; the string names the field in
    // that error.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_cell_stage__stage_name, "field 'tvName'", TextView.class);
    target.tvEnter = Utils.findRequiredViewAsType(source, R.id.tv_cell_stage__enter, "field 'tvEnter'", TextView.class);
    target.ivCertificate = Utils.findRequiredViewAsType(source, R.id.iv__cell_stage__certificate, "field 'ivCertificate'", ImageView.class);
  }

  @Override
  public void unbind() {
    StageSelectionActivity.StageAdapter.StageViewHolder target = this.target;
    // The target is cleared after the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvEnter = null;
    target.ivCertificate = null;
  }
}
