/*
 * Attaches the three views of a contest list cell to a ContestListAdapter.ViewHolder by id and
 * detaches them in unbind. The constructor throws if any id is missing from the source view or has
 * the wrong type. Calling unbind a second time throws IllegalStateException because target is
 * already null.
 */
package com.valdara.tsm.chooseContest;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdara.tsm.R;

public class ContestListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ContestListAdapter.ViewHolder target;

  public ContestListAdapter$ViewHolder_ViewBinding(ContestListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivContestThumbnail = Utils.findRequiredViewAsType(source, R.id.iv__cell_contest__thumbnail, "field 'ivContestThumbnail'", ImageView.class);
    target.tvContestName = Utils.findRequiredViewAsType(source, R.id.tv__cell_contest__name, "field 'tvContestName'", TextView.class);
    target.tvContestEndDate = Utils.findRequiredViewAsType(source, R.id.tv__cell_contest_date__genre, "field 'tvContestEndDate'", TextView.class);
  }

  @Override
  public void unbind() {
    ContestListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields is what makes a repeat unbind detectable.
    this.target = null;

    target.ivContestThumbnail = null;
    target.tvContestName = null;
    target.tvContestEndDate = null;
  }
}
