/*
 * Binds the choose-audition screen's title, list and teacher layout fields after the base drawer
 * binding has bound its own views, and clears them on unbind before the base releases its views.
 * Lookups are by id and fail at once on a missing or mistyped view.
 */
package com.valdara.tsm.audition.chooseAudition;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.valdara.tsm.R;
import com.valdara.tsm.customViews.TeacherLayout;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerActivity_ViewBinding;

public class ChooseAuditionActivity_ViewBinding extends BaseMvpNavigationDrawerActivity_ViewBinding {
  private ChooseAuditionActivity target;

  public ChooseAuditionActivity_ViewBinding(ChooseAuditionActivity target) {
    // Without an explicit root, the activity's whole window decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public ChooseAuditionActivity_ViewBinding(ChooseAuditionActivity target, View source) {
    super(target, source);

    this.target = target;

    target.tvAppTitle = Utils.findRequiredViewAsType(source, R.id.tv__layout_app_bar_common__screen_title, "field 'tvAppTitle'", TextView.class);
    target.rvAuditionList = Utils.findRequiredViewAsType(source, R.id.rv__act_choose_audition, "field 'rvAuditionList'", RecyclerView.class);
    target.teacherLayout = Utils.findRequiredViewAsType(source, R.id.tl__act_choose_audition, "field 'teacherLayout'", TeacherLayout.class);
  }

  @Override
  public void unbind() {
    ChooseAuditionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAppTitle = null;
    target.rvAuditionList = null;
    target.teacherLayout = null;

    // Subclass fields are cleared before the base binding releases its own, and a repeated unbind
    // throws before reaching this call.
    super.unbind();
  }
}
