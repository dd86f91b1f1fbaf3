/*
 * Connects an AwardView's list, header text, thumbnail and direction image to views found under a
 * source view, and routes header taps to onHeaderClick. unbind clears all of these references, and
 * a second call throws.
 */
package com.valdara.tsm.curriculum.award;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdara.tsm.R;

public class AwardView_ViewBinding implements Unbinder {
  private AwardView target;

  /**
   * Keeps the header container so unbind can detach its click listener.
   */
  private View view2131361899;

  public AwardView_ViewBinding(final AwardView target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.rvAwards = Utils
        .findRequiredViewAsType(source, R.id.rv__act_curriculum__awards, "field 'rvAwards'",
            RecyclerView.class);
    target.tvLessonHeaderTitle = Utils
        .findRequiredViewAsType(source, R.id.tv__cell_curriculum_header__name,
            "field 'tvLessonHeaderTitle'", TextView.class);
    target.tvInfo = Utils
        .findRequiredViewAsType(source, R.id.tv__cell_curriculum_header__detail, "field 'tvInfo'",
            TextView.class);
    target.ivThumbnail = Utils
        .findRequiredViewAsType(source, R.id.iv__cell_curriculum_header__thumbnail,
            "field 'ivThumbnail'", ImageView.class);
    target.ivDirection = Utils
        .findRequiredViewAsType(source, R.id.iv__cell_curriculum_header__direction,
            "field 'ivDirection'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.cl_award_head_cell_container,
        "method 'onHeaderClick'");
    view2131361899 = view;
    // DebouncingOnClickListener suppresses rapid repeat taps, so a quick double tap reaches
    // onHeaderClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onHeaderClick();
      }
    });
  }

  @Override
  public void unbind() {
    AwardView target = this.target;
    // A null target means unbind already ran, so a repeated call fails loudly instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvAwards = null;
    target.tvLessonHeaderTitle = null;
    target.tvInfo = null;
    target.ivThumbnail = null;
    target.ivDirection = null;

    view2131361899.setOnClickListener(null);
    view2131361899 = null;
  }
}
