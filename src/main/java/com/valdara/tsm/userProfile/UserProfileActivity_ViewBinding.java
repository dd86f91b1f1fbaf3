/*
 * Connects UserProfileActivity's three view fields to views found under the given root. It also
 * wires the app bar profile icon's click to onClickGoToCurriculum. Each lookup throws if the id is
 * missing or the view has the wrong type, naming the field in the message. unbind reverses this
 * once; a second call throws IllegalStateException.
 */
package com.valdara.tsm.userProfile;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdara.tsm.R;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerActivity_ViewBinding;

public class UserProfileActivity_ViewBinding extends BaseMvpNavigationDrawerActivity_ViewBinding {
  private UserProfileActivity target;

  /**
   * Kept so unbind can remove the click listener set on it.
   */
  private View view2131362267;

  @UiThread
  public UserProfileActivity_ViewBinding(UserProfileActivity target) {
    // Without an explicit root, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserProfileActivity_ViewBinding(final UserProfileActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.tvAppBarTitle = Utils.findRequiredViewAsType(source, R.id.tv__layout_app_bar_common__screen_title, "field 'tvAppBarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv__layout_app_bar_common__user_profile, "field 'ivNotification' and method 'onClickGoToCurriculum'");
    target.ivNotification = Utils.castView(view, R.id.iv__layout_app_bar_common__user_profile, "field 'ivNotification'", ImageView.class);
    view2131362267 = view;
    // The debouncing listener drops clicks that arrive in quick succession, so one tap starts one
    // curriculum lookup.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickGoToCurriculum();
      }
    });
    target.rvUserProfileTabBar = Utils.findRequiredViewAsType(source, R.id.rv_bottom_tab_bar, "field 'rvUserProfileTabBar'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    UserProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail fast.
    this.target = null;

    target.tvAppBarTitle = null;
    target.ivNotification = null;
    target.rvUserProfileTabBar = null;

    view2131362267.setOnClickListener(null);
    view2131362267 = null;

    // The base class clears its own bindings last.
    super.unbind();
  }
}
