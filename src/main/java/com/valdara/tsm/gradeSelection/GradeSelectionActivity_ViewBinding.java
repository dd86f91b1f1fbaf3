/*
 * Wires a GradeSelectionActivity to its layout: each required view is found in a source view tree
 * and stored into the activity's fields, and five views get click listeners that call the
 * activity's handler methods. The clicked views are also kept in this object so unbind can detach
 * their listeners. The base navigation-drawer binding is set up first in the constructor and torn
 * down last in unbind. unbind may run only once per instance, and a second call throws
 * IllegalStateException.
 */
package com.valdara.tsm.gradeSelection;

import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdara.tsm.R;
import com.valdara.tsm.customViews.TeacherLayout;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerActivity_ViewBinding;

public class GradeSelectionActivity_ViewBinding extends BaseMvpNavigationDrawerActivity_ViewBinding {
    /**
     * The activity being bound; unbind sets it to null, and that null is how a repeated unbind is
     * detected.
     */
    private GradeSelectionActivity target;

    /**
     * This field and the four view fields below it each hold one view that got a click listener,
     * assigned only in the constructor, so that unbind can remove the listener.
     */
    private View view2131362212;

    private View view2131362215;

    private View view2131362214;

    private View view2131362213;

    private View view2131362419;

    public GradeSelectionActivity_ViewBinding(GradeSelectionActivity target) {
        // Searches the activity window's decor view, so any view in the window's hierarchy can be
        // bound.
        this(target, target.getWindow().getDecorView());
    }

    public GradeSelectionActivity_ViewBinding(final GradeSelectionActivity target, View source) {
        // The base bindings run first, so the drawer fields are bound before this screen's fields.
        super(target, source);

        this.target = target;

        View view;
        // Throws if the id is missing from source or the view is not a TextView; the quoted text
        // names the field in that error.
        target.appBarTitle = Utils.findRequiredViewAsType(source, R.id.tv__act_grade_selection__screen_title, "field 'appBarTitle'", TextView.class);
        target.vpLevels = Utils.findRequiredViewAsType(source, R.id.vp__act_grade_selection__grades, "field 'vpLevels'", ViewPager.class);
        // One lookup serves both the field and the click handler, and the description names both
        // so that a missing view reports both uses.
        view = Utils.findRequiredView(source, R.id.iv__act_grade_selection__enter_level, "field 'ivEnterLevel' and method 'onEnterLevelClick'");
        // Casts the view found above, so the layout element must be a TextView for this field
        // assignment to succeed.
        target.ivEnterLevel = Utils.castView(view, R.id.iv__act_grade_selection__enter_level, "field 'ivEnterLevel'", TextView.class);
        view2131362212 = view;
        // The debouncing listener ignores further clicks on any debounced view until the main
        // thread re-enables them after the current click, so a fast double tap runs
        // onEnterLevelClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEnterLevelClick();
            }
        });
        target.tblGradeIndicator = Utils.findRequiredViewAsType(source, R.id.tbl__act_grade_selection__page_indicator, "field 'tblGradeIndicator'", TabLayout.class);
        target.youtubeVideoContainer = Utils.findRequiredViewAsType(source, R.id.youtube_player_container, "field 'youtubeVideoContainer'", ConstraintLayout.class);
        view = Utils.findRequiredView(source, R.id.iv__act_grade_selection__video_full_screen, "field 'ivVideoFullScreen' and method 'onClickVideoFullScreen'");
        target.ivVideoFullScreen = Utils.castView(view, R.id.iv__act_grade_selection__video_full_screen, "field 'ivVideoFullScreen'", ImageView.class);
        view2131362215 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickVideoFullScreen();
            }
        });
        // Both stubs are stored uninflated; nothing here inflates them.
        target.gradeDescriptionViewStub = Utils.findRequiredViewAsType(source, R.id.vs__layout_integrated_teacher_layout__message_container, "field 'gradeDescriptionViewStub'", ViewStub.class);
        target.badgeViewStub = Utils.findRequiredViewAsType(source, R.id.vs__layout_integrated_teacher_layout__message_container_second_view, "field 'badgeViewStub'", ViewStub.class);
        target.teacherLayout = Utils.findRequiredViewAsType(source, R.id.tl__act_grade_selection, "field 'teacherLayout'", TeacherLayout.class);
        target.clRootContainer = Utils.findRequiredViewAsType(source, R.id.cl_root_container, "field 'clRootContainer'", ConstraintLayout.class);
        // Bound only for its click; the activity has no field for this view.
        view = Utils.findRequiredView(source, R.id.iv__act_grade_selection__previous_app_bar, "method 'onAppBarPreviousClick'");
        view2131362214 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAppBarPreviousClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv__act_grade_selection__next_app_bar, "method 'onAppBarNextClick'");
        view2131362213 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAppBarNextClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_youtube_close, "method 'onClickCloseVideo'");
        view2131362419 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickCloseVideo();
            }
        });
    }

    @Override
    public void unbind() {
        GradeSelectionActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so that any later unbind call hits the check above.
        this.target = null;

        // Drops the activity's references to its views so they are not held past unbind.
        target.appBarTitle = null;
        target.vpLevels = null;
        target.ivEnterLevel = null;
        target.tblGradeIndicator = null;
        target.youtubeVideoContainer = null;
        target.ivVideoFullScreen = null;
        target.gradeDescriptionViewStub = null;
        target.badgeViewStub = null;
        target.teacherLayout = null;
        target.clRootContainer = null;

        // Each listener captures target, so removing it stops the view from keeping the activity
        // reachable.
        view2131362212.setOnClickListener(null);
        view2131362212 = null;
        view2131362215.setOnClickListener(null);
        view2131362215 = null;
        view2131362214.setOnClickListener(null);
        view2131362214 = null;
        view2131362213.setOnClickListener(null);
        view2131362213 = null;
        view2131362419.setOnClickListener(null);
        view2131362419 = null;

        // Base bindings are released last, mirroring the constructor order.
        super.unbind();
    }
}
