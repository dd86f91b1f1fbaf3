/*
 * Binds SightReadingActivity's list view and continue button, after the drawer base binding has
 * bound the base views through super. Clicks on the continue view pass through a debouncing
 * listener to onContinueClick. unbind nulls the list field, removes the click listener and only
 * then lets the superclass clear its own bindings.
 */
package com.valdara.tsm.sightReading;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdara.tsm.R;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerActivity_ViewBinding;

public class SightReadingActivity_ViewBinding extends BaseMvpNavigationDrawerActivity_ViewBinding {
    private SightReadingActivity target;

    /**
     * Holds the continue view so that unbind can detach its listener.
     */
    private View view2131362844;

    @UiThread
    public SightReadingActivity_ViewBinding(SightReadingActivity target) {
        // With no explicit root, lookups run against the window's decor view, which covers the
        // whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SightReadingActivity_ViewBinding(final SightReadingActivity target, View source) {
        super(target, source);

        this.target = target;

        target.rvSightReading = Utils.findRequiredViewAsType(source, R.id.rv__act_sight_reading__sight_readings, "field 'rvSightReading'", RecyclerView.class);
        view2131362844 = Utils.findRequiredView(source, R.id.tv__act_sight_reading__continue, "method 'onContinueClick'");
        // The debouncing listener ignores further clicks until the main thread has posted its
        // re-enable, so quick double taps call onContinueClick only once.
        view2131362844.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onContinueClick();
            }
        });
    }

    @Override
    public void unbind() {
        SightReadingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvSightReading = null;

        // The listener is removed before the reference is dropped so the view no longer holds the
        // activity through the anonymous class.
        view2131362844.setOnClickListener(null);
        view2131362844 = null;

        super.unbind();
    }
}
