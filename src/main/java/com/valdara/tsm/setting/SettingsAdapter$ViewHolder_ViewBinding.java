/*
 * Fills a settings row holder's title and subtitle TextViews from the ids tv_title and tv_subtitle
 * inside the row view, and sets them back to null on unbind. The row view must be passed in,
 * because the holder has no window to search. A second unbind throws IllegalStateException.
 */
package com.valdara.tsm.setting;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdara.tsm.R;

public class SettingsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SettingsAdapter.ViewHolder target;

  @UiThread
  public SettingsAdapter$ViewHolder_ViewBinding(SettingsAdapter.ViewHolder target, View source) {
    this.target = target;

    // Both lookups are required and throw if a view is absent or of another type.
    target.settingTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'settingTitle'", TextView.class);
    target.settingSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'settingSubTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.settingTitle = null;
    target.settingSubTitle = null;
  }
}
