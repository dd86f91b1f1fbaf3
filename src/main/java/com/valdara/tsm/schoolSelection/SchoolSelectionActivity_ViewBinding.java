/*
 * Binds the school selection screen's views to fields of a SchoolSelectionActivity and wires their
 * clicks to its handler methods, on top of the navigation drawer bindings the parent class sets
 * up. The constructor looks up each view in the source view and stores it in the activity; for
 * clickable views it also keeps its own reference so unbind can detach the listener later. unbind
 * may run only once: it clears the activity fields, removes the six click listeners, then lets the
 * parent clear its part.
 */
package com.valdara.tsm.schoolSelection;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdara.tsm.R;
import com.valdara.tsm.customViews.TeacherLayout;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerActivity_ViewBinding;

public class SchoolSelectionActivity_ViewBinding extends BaseMvpNavigationDrawerActivity_ViewBinding {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private SchoolSelectionActivity target;

  /**
   * Held only so unbind can remove the click listener; the other five View fields serve the same
   * purpose.
   */
  private View ivEnglishView;

  private View ivNorthView;

  private View ivContestView;

  private View ivAuditionView;

  private View tvInfoView;

  private View tvContinueStartView;

  public SchoolSelectionActivity_ViewBinding(SchoolSelectionActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's window can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  public SchoolSelectionActivity_ViewBinding(final SchoolSelectionActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source; the quoted text names the field
    // and method so the error says which binding failed.
    view = Utils.findRequiredView(source, R.id.iv__act_school_selection__english, "field 'ivEnglish' and method 'openSchool'");
    target.ivEnglish = Utils.castView(view, R.id.iv__act_school_selection__english, "field 'ivEnglish'", ImageView.class);
    ivEnglishView = view;
    // DebouncingOnClickListener filters out rapid repeat clicks before doClick runs, so a quick
    // double tap opens the school once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on, so openSchool can tell the English, north and audition
        // images apart.
        target.openSchool(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv__act_school_selection__north, "field 'ivNorth' and method 'openSchool'");
    target.ivNorth = Utils.castView(view, R.id.iv__act_school_selection__north, "field 'ivNorth'", ImageView.class);
    ivNorthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openSchool(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv__act_school_selection__contest, "field 'ivContest' and method 'openContest'");
    target.ivContest = Utils.castView(view, R.id.iv__act_school_selection__contest, "field 'ivContest'", ImageView.class);
    ivContestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the school images, the contest image calls a handler that takes no view.
        target.openContest();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv__act_school_selection__audition, "field 'ivAudition', method 'openSchool', and method 'onClickAudition'");
    target.ivAudition = Utils.castView(view, R.id.iv__act_school_selection__audition, "field 'ivAudition'", ImageView.class);
    ivAuditionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both handlers run on one click, openSchool first, then onClickAudition.
        target.openSchool(p0);
        target.onClickAudition();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv__act_school_selection__info, "field 'tvInfo' and method 'onSchoolOptionsClick'");
    target.tvInfo = Utils.castView(view, R.id.tv__act_school_selection__info, "field 'tvInfo'", TextView.class);
    tvInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSchoolOptionsClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv__act_school_selection__continue_start, "field 'tvContinueStart' and method 'onSchoolOptionsClick'");
    target.tvContinueStart = Utils.castView(view, R.id.tv__act_school_selection__continue_start, "field 'tvContinueStart'", TextView.class);
    tvContinueStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSchoolOptionsClick(p0);
      }
    });
    // These three views get no click listener, so no view reference is kept for them;
    // tvScreenTitle comes from the common app bar layout rather than this screen's own ids.
    target.tvScreenTitle = Utils.findRequiredViewAsType(source, R.id.tv__layout_app_bar_common__screen_title, "field 'tvScreenTitle'", TextView.class);
    target.tlTeacherMessage = Utils.findRequiredViewAsType(source, R.id.tl__act_school_selection, "field 'tlTeacherMessage'", TeacherLayout.class);
    target.scrlvSchoolContainer = Utils.findRequiredViewAsType(source, R.id.csl__act_school_selection__school_container, "field 'scrlvSchoolContainer'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    SchoolSelectionActivity target = this.target;
    // A second call fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivEnglish = null;
    target.ivNorth = null;
    target.ivContest = null;
    target.ivAudition = null;
    target.tvInfo = null;
    target.tvContinueStart = null;
    target.tvScreenTitle = null;
    target.tlTeacherMessage = null;
    target.scrlvSchoolContainer = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which reference
    // the activity.
    ivEnglishView.setOnClickListener(null);
    ivEnglishView = null;
    ivNorthView.setOnClickListener(null);
    ivNorthView = null;
    ivContestView.setOnClickListener(null);
    ivContestView = null;
    ivAuditionView.setOnClickListener(null);
    ivAuditionView = null;
    tvInfoView.setOnClickListener(null);
    tvInfoView = null;
    tvContinueStartView.setOnClickListener(null);
    tvContinueStartView = null;

    // Parent cleanup runs last, after this class's own fields are cleared.
    super.unbind();
  }
}
