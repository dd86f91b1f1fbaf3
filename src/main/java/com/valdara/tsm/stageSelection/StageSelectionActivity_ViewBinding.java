/*
 * Looks up the stage selection screen's views inside a source view, stores them in the activity's
 * fields and routes taps on the change-school text to the activity's onChangeSchoolClick; unbind
 * reverses all of this. The base class handles its own views in both directions: super is called
 * at the start of construction and at the end of unbind.
 */
package com.valdara.tsm.stageSelection;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdara.tsm.R;
import com.valdara.tsm.customViews.TeacherLayout;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerActivity_ViewBinding;

public class StageSelectionActivity_ViewBinding extends BaseMvpNavigationDrawerActivity_ViewBinding {
  private StageSelectionActivity target;

  private View view2131362859;

  public StageSelectionActivity_ViewBinding(StageSelectionActivity target) {
    // Uses the window's decor view as the search root, so every bound id must be somewhere in the
    // activity's window.
    this(target, target.getWindow().getDecorView());
  }

  public StageSelectionActivity_ViewBinding(final StageSelectionActivity target, View source) {
    super(target, source);

    this.target = target;

    target.rvStages = Utils.findRequiredViewAsType(source, R.id.rv__act_stage_selectin__stages, "field 'rvStages'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv__act_stage_selectin__change_school, "field 'tvChangeSchool' and method 'onChangeSchoolClick'");
    target.tvChangeSchool = Utils.castView(view, R.id.tv__act_stage_selectin__change_school, "field 'tvChangeSchool'", TextView.class);
    view2131362859 = view;
    // The debouncing listener drops rapid repeated taps rather than calling onChangeSchoolClick
    // once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onChangeSchoolClick();
      }
    });
    target.tvScreenTitle = Utils.findRequiredViewAsType(source, R.id.tv__layout_app_bar_common__screen_title, "field 'tvScreenTitle'", TextView.class);
    target.teacherLayout = Utils.findRequiredViewAsType(source, R.id.tl__act_stage_selection, "field 'teacherLayout'", TeacherLayout.class);
  }

  @Override
  public void unbind() {
    StageSelectionActivity target = this.target;
    // A second unbind throws here, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvStages = null;
    target.tvChangeSchool = null;
    target.tvScreenTitle = null;
    target.teacherLayout = null;

    // Removing the listener stops the view from keeping the activity reachable through the
    // anonymous listener after unbind.
    view2131362859.setOnClickListener(null);
    view2131362859 = null;

    super.unbind();
  }
}
