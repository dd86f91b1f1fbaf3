/*
 * Connects StageMapFragment's four view fields to the views in source by resource id. Any missing
 * id or wrong view class fails. unbind nulls those fields and can run only once.
 */
package com.valdara.tsm.userProfile.usermap.stagemap;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdara.tsm.R;

public class StageMapFragment_ViewBinding implements Unbinder {
  private StageMapFragment target;

  public StageMapFragment_ViewBinding(StageMapFragment target, View source) {
    this.target = target;

    target.rvStageMap = Utils.findRequiredViewAsType(source, R.id.rv__frag_stage_map__stage_map, "field 'rvStageMap'", RecyclerView.class);
    target.tvStageUnavailable = Utils.findRequiredViewAsType(source, R.id.tv__frag_stage_map__stage_unavailable, "field 'tvStageUnavailable'", TextView.class);
    target.tvComingSoon = Utils.findRequiredViewAsType(source, R.id.tv__frag_stage_map__label_coming_soon, "field 'tvComingSoon'", TextView.class);
    target.tvGradeTitle = Utils.findRequiredViewAsType(source, R.id.tv__user_map__grade_title, "field 'tvGradeTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    StageMapFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a repeated unbind throws IllegalStateException rather than
    // nulling the fields again.
    this.target = null;

    target.rvStageMap = null;
    target.tvStageUnavailable = null;
    target.tvComingSoon = null;
    target.tvGradeTitle = null;
  }
}
