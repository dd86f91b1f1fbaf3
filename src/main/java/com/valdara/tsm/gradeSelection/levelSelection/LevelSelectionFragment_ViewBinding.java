/*
 * Binds the fragment's level RecyclerView field to its view by id, failing if the view is absent,
 * and sets the field back to null on unbind.
 */
package com.valdara.tsm.gradeSelection.levelSelection;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdara.tsm.R;

public class LevelSelectionFragment_ViewBinding implements Unbinder {
  private LevelSelectionFragment target;

  @UiThread
  public LevelSelectionFragment_ViewBinding(LevelSelectionFragment target, View source) {
    this.target = target;

    target.rvLevels = Utils.findRequiredViewAsType(source, R.id.rv__frag_level_selection__levels, "field 'rvLevels'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LevelSelectionFragment target = this.target;
    // Guards against a second unbind after the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvLevels = null;
  }
}
