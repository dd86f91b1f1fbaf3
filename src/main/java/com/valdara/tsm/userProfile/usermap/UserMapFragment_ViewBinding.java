/*
 * Binds the user map layout to UserMapFragment by looking up the title and pager views and routing
 * the previous and next arrow clicks to the fragment. unbind reverses all of this exactly once.
 */
package com.valdara.tsm.userProfile.usermap;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdara.tsm.R;

public class UserMapFragment_ViewBinding implements Unbinder {
    private UserMapFragment target;

    private View previousAppBarView;
    private View nextAppBarView;

    @UiThread
    public UserMapFragment_ViewBinding(final UserMapFragment target, View source) {
        this.target = target;

        // Each required lookup throws IllegalStateException, naming the quoted field, if the
        // layout lacks that id or it has another type.
        target.tvScreenTitle = Utils.findRequiredViewAsType(source, R.id.tv__act_user_map__screen_title, "field 'tvScreenTitle'", TextView.class);
        target.vpStages = Utils.findRequiredViewAsType(source, R.id.vp__act_user_map__stages, "field 'vpStages'", ViewPager.class);

        View view = Utils.findRequiredView(source, R.id.iv__act_user_map__previous_app_bar,
                "method 'onAppBarPreviousClick'");
        previousAppBarView = view;
        // The debouncing listener drops clicks arriving right after one it has just handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAppBarPreviousClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.iv__act_user_map__next_app_bar, "method 'onAppBarNextClick'");
        nextAppBarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAppBarNextClick();
            }
        });
    }

    @Override
    public void unbind() {
        UserMapFragment target = this.target;
        // A second unbind is rejected, since target was nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.tvScreenTitle = null;
        target.vpStages = null;

        // Removing the listeners drops the anonymous classes that hold the fragment.
        previousAppBarView.setOnClickListener(null);
        previousAppBarView = null;
        nextAppBarView.setOnClickListener(null);
        nextAppBarView = null;
    }
}
