/*
 * Wires the three views of one settings menu row into its view holder and clears them again. The
 * constructor looks up each view by id in the row's root view and casts it to the field's type.
 * unbind may run only once, because it drops the target reference before clearing the fields.
 */
package com.valdara.tsm.userProfile.settings;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdara.tsm.R;

public class SettingsFragment$SettingAdapter$SettingViewHolder_ViewBinding implements Unbinder {

    private com.valdara.tsm.userProfile.settings.SettingsFragment.SettingAdapter.SettingViewHolder target;

    @UiThread
    public SettingsFragment$SettingAdapter$SettingViewHolder_ViewBinding(SettingsFragment.SettingAdapter.SettingViewHolder target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the row layout lacks that id or the view there
        // has another type.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tvSubTitle'", TextView.class);
        target.ivActionIcon = Utils.findRequiredViewAsType(source, R.id.iv_action_icon, "field 'ivActionIcon'", ImageView.class);
    }

    @Override
    public void unbind() {
        com.valdara.tsm.userProfile.settings.SettingsFragment.SettingAdapter.SettingViewHolder target = this.target;
        // The target is cleared before the fields, so a second unbind throws instead of clearing
        // the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvSubTitle = null;
        target.ivActionIcon = null;
    }
}
