/*
 * Connects a PracticeIntervalAdapter.ViewHolder to the views in its item layout and later clears
 * those links. The constructor looks up four required views in the inflated cell by id and stores
 * them in the holder's fields. unbind() sets those fields back to null.
 */
package com.valdara.tsm.earTraining.practice;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdara.tsm.R;
import com.valdara.widget.SheetMusicView;

public class PracticeIntervalAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PracticeIntervalAdapter.ViewHolder target;

  public PracticeIntervalAdapter$ViewHolder_ViewBinding(PracticeIntervalAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.sheetMusicView = Utils.findRequiredViewAsType(source, R.id.smv__cell_et_practice, "field 'sheetMusicView'", SheetMusicView.class);
    target.ivBtnPlayInterval = Utils.findRequiredViewAsType(source, R.id.btn_interval_play, "field 'ivBtnPlayInterval'", ImageView.class);
    target.ivQuestion = Utils.findRequiredViewAsType(source, R.id.iv_question, "field 'ivQuestion'", ImageView.class);
    target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tv__question, "field 'tvQuestion'", TextView.class);
  }

  @Override
  public void unbind() {
    PracticeIntervalAdapter.ViewHolder target = this.target;
    // The target is cleared on the first unbind, so a second call finds null and fails instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sheetMusicView = null;
    target.ivBtnPlayInterval = null;
    target.ivQuestion = null;
    target.tvQuestion = null;
  }
}
