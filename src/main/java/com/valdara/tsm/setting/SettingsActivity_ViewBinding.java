/*
 * Connects SettingsActivity's rvSettingsList field to the RecyclerView with id rv_settings_list
 * and clears it again on unbind. The one-argument constructor searches the activity's whole decor
 * view. unbind may run only once, and a second call throws IllegalStateException.
 */
package com.valdara.tsm.setting;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdara.tsm.R;

public class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity target;

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
    this.target = target;

    // Throws if the view is missing or is not a RecyclerView.
    target.rvSettingsList = Utils.findRequiredViewAsType(source, R.id.rv_settings_list, "field 'rvSettingsList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvSettingsList = null;
  }
}
