/*
 * Connects an audition row holder to its three views and releases them again. The constructor
 * looks up the thumbnail, name and end-date views by id in the row's layout, and a missing or
 * wrongly typed view fails right there. unbind clears those fields and its own target reference,
 * so each binding can be released only once.
 */
package com.valdara.tsm.audition.chooseAudition;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdara.tsm.R;

public class ChooseAuditionActivity$AuditionsAdapter$AuditionViewHolder_ViewBinding implements Unbinder {
  private ChooseAuditionActivity.AuditionsAdapter.AuditionViewHolder target;

  public ChooseAuditionActivity$AuditionsAdapter$AuditionViewHolder_ViewBinding(
      ChooseAuditionActivity.AuditionsAdapter.AuditionViewHolder target, View source) {
    this.target = target;

    target.ivAuditionThumbnail = Utils.findRequiredViewAsType(source, R.id.iv__cell_contest__thumbnail, "field 'ivAuditionThumbnail'", ImageView.class);
    target.tvAuditionName = Utils.findRequiredViewAsType(source, R.id.tv__cell_contest__name, "field 'tvAuditionName'", TextView.class);
    target.tvAuditionEndDate = Utils.findRequiredViewAsType(source, R.id.tv__cell_contest_date__genre, "field 'tvAuditionEndDate'", TextView.class);
  }

  @Override
  public void unbind() {
    ChooseAuditionActivity.AuditionsAdapter.AuditionViewHolder target = this.target;
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAuditionThumbnail = null;
    target.tvAuditionName = null;
    target.tvAuditionEndDate = null;
  }
}
