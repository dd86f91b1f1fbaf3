/*
 * Binds ChooseContestActivity's six view fields and two click handlers by resource id on top of
 * the drawer base binding, and clears them in unbind. The base binding's constructor runs first,
 * so its views are bound before this class's. The back arrow calls onClickPreviousView and the
 * error action button calls onClickRetryFetchContest, each through a debounced listener. unbind
 * clears this class's fields and listeners and then calls super.unbind.
 */
package com.valdara.tsm.chooseContest;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdara.tsm.R;
import com.valdara.tsm.customViews.TeacherLayout;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerActivity_ViewBinding;

public class ChooseContestActivity_ViewBinding extends BaseMvpNavigationDrawerActivity_ViewBinding {
  /**
   * Kept apart from the base class's reference; null after unbind marks these bindings as cleared.
   */
  private ChooseContestActivity target;

  private View ivAppBarBack;

  private View btnFetchContestErrorAction;

  @UiThread
  public ChooseContestActivity_ViewBinding(ChooseContestActivity target) {
    // With no root given, the window's decor view is searched, which covers the drawer and its
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseContestActivity_ViewBinding(final ChooseContestActivity target, View source) {
    // The base binding runs first so the drawer views are bound before the screen's own.
    super(target, source);
    this.target = target;

    View view;
    // Each required lookup throws when its id is missing or its view has another type, naming the
    // field in the message.
    target.tvAppTitle = Utils.findRequiredViewAsType(source, R.id.tv__layout_app_bar_common__screen_title, "field 'tvAppTitle'", TextView.class);
    target.rvContestList = Utils.findRequiredViewAsType(source, R.id.rv__act_contest, "field 'rvContestList'", RecyclerView.class);
    target.teacherLayout = Utils.findRequiredViewAsType(source, R.id.tl__act_contest, "field 'teacherLayout'", TeacherLayout.class);
    target.clContentContainer = Utils.findRequiredViewAsType(source, R.id.cl_content_container, "field 'clContentContainer'", ConstraintLayout.class);
    target.clInfoMessageContainer = Utils.findRequiredViewAsType(source, R.id.cl_info_message_container, "field 'clInfoMessageContainer'", ConstraintLayout.class);
    target.tvContestErrorMessage = Utils.findRequiredViewAsType(source, R.id.tv_fetch_contest_error_message, "field 'tvContestErrorMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv__layout_app_bar_common__app_bar_back, "method 'onClickPreviousView'");
    ivAppBarBack = view;
    // The debouncing listener ignores a repeat click that arrives before the previous click's
    // reset is posted.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickPreviousView();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_fetch_contest_error_action, "method 'onClickRetryFetchContest'");
    btnFetchContestErrorAction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickRetryFetchContest();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseContestActivity target = this.target;
    // A second unbind fails here instead of touching fields already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAppTitle = null;
    target.rvContestList = null;
    target.teacherLayout = null;
    target.clContentContainer = null;
    target.clInfoMessageContainer = null;
    target.tvContestErrorMessage = null;

    ivAppBarBack.setOnClickListener(null);
    ivAppBarBack = null;
    btnFetchContestErrorAction.setOnClickListener(null);
    btnFetchContestErrorAction = null;

    // The base binding clears its own views last, after this class's fields and listeners.
    super.unbind();
  }
}
