/*
 * Binds ChooseCurriculumActivity's option list field and its close icon by id, and undoes both in
 * unbind. The one-argument constructor looks up views in the window's decor view. Clicks on the
 * close icon pass through a debouncing listener to onCancelClick. A second call to unbind throws;
 * the first clears the field and the click listener so the icon no longer references the activity.
 */
package com.valdara.tsm.chooseCurriculum;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdara.tsm.R;

public class ChooseCurriculumActivity_ViewBinding implements Unbinder {
  private ChooseCurriculumActivity target;

  /**
   * Kept so unbind can remove the click listener set on this view.
   */
  private View view2131362374;

  public ChooseCurriculumActivity_ViewBinding(ChooseCurriculumActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChooseCurriculumActivity_ViewBinding(ChooseCurriculumActivity target, View source) {
    this.target = target;

    View view;
    target.rvOptions = Utils.findRequiredViewAsType(source, R.id.rv__act_choose_curriculum, "field 'rvOptions'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_app_bar_close, "method 'onCancelClick'");
    view2131362374 = view;
    // The debouncing listener drops rapid repeat taps, so onCancelClick is not fired twice by one
    // quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
  }

  @Override
  public void unbind() {
    ChooseCurriculumActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvOptions = null;

    // Removing the listener drops the anonymous listener's reference to the activity.
    view2131362374.setOnClickListener(null);
    view2131362374 = null;
  }
}
