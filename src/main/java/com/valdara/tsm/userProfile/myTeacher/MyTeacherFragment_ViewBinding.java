/*
 * Binds MyTeacherFragment's pager and tab indicator fields to views found by id in the inflated
 * layout, and nulls them again on unbind.
 */
package com.valdara.tsm.userProfile.myTeacher;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdara.tsm.R;

public class MyTeacherFragment_ViewBinding implements Unbinder {
    private MyTeacherFragment target;

    @UiThread
    public MyTeacherFragment_ViewBinding(MyTeacherFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, and
        // names the field in the message.
        target.vpStageReviewContainer = Utils.findRequiredViewAsType(source, R.id.vp__frag_my_teacher___stage_review_container, "field 'vpStageReviewContainer'", ViewPager.class);
        target.tblPageIndicator = Utils.findRequiredViewAsType(source, R.id.tbl__frag_my_teacher__page_indicator, "field 'tblPageIndicator'", TabLayout.class);
    }

    @Override
    public void unbind() {
        MyTeacherFragment target = this.target;
        // A second unbind throws, since the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.vpStageReviewContainer = null;
        target.tblPageIndicator = null;
    }
}
