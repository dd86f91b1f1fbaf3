/*
 * Connects LessonView to the views inside its inflated section layout. The constructor looks up
 * the list, the header title and detail texts, the thumbnail, the direction arrow and the two
 * score badges, and stores each in the matching field. It then makes the header container call
 * onHeaderClick through a debounced listener. unbind nulls those fields and removes the header
 * listener, and a second call throws IllegalStateException because target is already null.
 */
package com.valdara.tsm.curriculum.lesson;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdara.tsm.R;
import com.valdara.tsm.customViews.ScoreView;

public class LessonView_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a repeated unbind detects this and throws.
   */
  private LessonView target;

  /**
   * The header container, kept only so unbind can detach its listener.
   */
  private View view2131362422;

  @UiThread
  public LessonView_ViewBinding(final LessonView target, View source) {
    this.target = target;

    View view;
    target.rvLessons = Utils.findRequiredViewAsType(source, R.id.rv__act_curriculum__lessons, "field 'rvLessons'", RecyclerView.class);
    target.tvLessonHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv__cell_curriculum_header__name, "field 'tvLessonHeaderTitle'", TextView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv__cell_curriculum_header__detail, "field 'tvInfo'", TextView.class);
    target.ivThumbnail = Utils.findRequiredViewAsType(source, R.id.iv__cell_curriculum_header__thumbnail, "field 'ivThumbnail'", ImageView.class);
    target.ivDirection = Utils.findRequiredViewAsType(source, R.id.iv__cell_curriculum_header__direction, "field 'ivDirection'", ImageView.class);
    target.svHeader = Utils.findRequiredViewAsType(source, R.id.iv__cell_curriculum_header_score, "field 'svHeader'", ScoreView.class);
    target.svResultHeader = Utils.findRequiredViewAsType(source, R.id.sv__cell_curriculum_header__passfail, "field 'svResultHeader'", ScoreView.class);
    // The header container is not stored in any LessonView field; it is looked up only to attach
    // the click handler, and the description names that method in case the id is missing.
    view = Utils.findRequiredView(source, R.id.l__act_curriculum__header_lesson, "method 'onHeaderClick'");
    view2131362422 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeaderClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LessonView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvLessons = null;
    target.tvLessonHeaderTitle = null;
    target.tvInfo = null;
    target.ivThumbnail = null;
    target.ivDirection = null;
    target.svHeader = null;
    target.svResultHeader = null;

    // Detaching the listener stops the header view from keeping LessonView reachable after unbind.
    view2131362422.setOnClickListener(null);
    view2131362422 = null;
  }
}
