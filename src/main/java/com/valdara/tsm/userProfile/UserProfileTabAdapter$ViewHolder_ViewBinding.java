/*
 * Wires the tab cell's icon view into UserProfileTabAdapter.ViewHolder when a holder is built, and
 * clears it again on unbind so the holder stops referencing the view.
 */
package com.valdara.tsm.userProfile;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdara.tsm.R;

public class UserProfileTabAdapter$ViewHolder_ViewBinding implements Unbinder {
  private UserProfileTabAdapter.ViewHolder target;

  public UserProfileTabAdapter$ViewHolder_ViewBinding(UserProfileTabAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivTabIcon = Utils.findRequiredViewAsType(source, R.id.iv_tab_icon, "field 'ivTabIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    UserProfileTabAdapter.ViewHolder target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTabIcon = null;
  }
}
