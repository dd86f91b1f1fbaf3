/*
 * Connects a filter cell's title text and its nested options list to a FilterView holder, looking
 * both up by id in the cell's view, and clears them again on unbind. Because the first unbind
 * nulls the target, a second unbind throws.
 */
package com.valdara.tsm.songSelection;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdara.tsm.R;

public class SongSelectionActivity$FilterAdapter$FilterView_ViewBinding implements Unbinder {
  private SongSelectionActivity.FilterAdapter.FilterView target;

  public SongSelectionActivity$FilterAdapter$FilterView_ViewBinding(
      SongSelectionActivity.FilterAdapter.FilterView target, View source) {
    this.target = target;

    // A missing id or a view of another type fails here with an exception that names the field, so
    // a broken cell layout shows up as soon as the holder is built.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.ctv__cell_filter__filter_name, "field 'tvTitle'", TextView.class);
    target.rvFilterOptions = Utils.findRequiredViewAsType(source, R.id.rv__cell_filter__filter_options, "field 'rvFilterOptions'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SongSelectionActivity.FilterAdapter.FilterView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.rvFilterOptions = null;
  }
}
