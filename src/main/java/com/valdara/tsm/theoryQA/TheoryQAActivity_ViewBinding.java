/*
 * Connects TheoryQAActivity's view fields and click handlers to its layout using ButterKnife's
 * helpers, and the base class binding does the same for the drawer parts. The constructor looks up
 * each view by id, casts it to the field's type and stores it in the activity. It gives the
 * continue, back and next views debouncing click listeners that call the matching activity
 * methods. unbind reverses all of this: it nulls every field, detaches the three listeners and
 * then lets the base class unbind.
 */
package com.valdara.tsm.theoryQA;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdara.tsm.R;
import com.valdara.tsm.customViews.ScoreView;
import com.valdara.tsm.customViews.TeacherIcon;
import com.valdara.tsm.customViews.TeacherLayout;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerActivity_ViewBinding;
import com.valdara.widget.SheetMusicView;

public class TheoryQAActivity_ViewBinding extends BaseMvpNavigationDrawerActivity_ViewBinding {
  /**
   * Set to null by unbind, which marks the binding as cleared.
   */
  private TheoryQAActivity target;

  /**
   * The three clickable views are kept so unbind can remove their listeners after the activity's
   * fields are nulled.
   */
  private View continueView;

  private View navBackView;

  private View navNextView;

  public TheoryQAActivity_ViewBinding(TheoryQAActivity target) {
    // With no explicit source, views are looked up from the window's decor view, so the content
    // layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public TheoryQAActivity_ViewBinding(final TheoryQAActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each required lookup fails if the id is missing or the view has another type. The quoted
    // description names the field in that error.
    target.tvAppTitle = Utils.findRequiredViewAsType(source, R.id.tv__layout_app_bar_common__screen_title, "field 'tvAppTitle'", TextView.class);
    target.cslQuestionContainer = Utils.findRequiredViewAsType(source, R.id.questionContainer, "field 'cslQuestionContainer'", ConstraintLayout.class);
    target.rvAnswerList = Utils.findRequiredViewAsType(source, R.id.rv__theoryAnswerList, "field 'rvAnswerList'", RecyclerView.class);
    target.llQuestionList = Utils.findRequiredViewAsType(source, R.id.ll__questionIndicator, "field 'llQuestionList'", LinearLayout.class);
    target.tvCurrentQuestion = Utils.findRequiredViewAsType(source, R.id.tv__question, "field 'tvCurrentQuestion'", TextView.class);
    target.ivCurrentQuestion = Utils.findRequiredViewAsType(source, R.id.iv_question, "field 'ivCurrentQuestion'", ImageView.class);
    target.smvCurrentQuestion = Utils.findRequiredViewAsType(source, R.id.smv_question, "field 'smvCurrentQuestion'", SheetMusicView.class);
    // Clickable views are found first as plain views and then cast, so the same view can also be
    // kept for attaching and later removing its listener.
    view = Utils.findRequiredView(source, R.id.btn__continue, "field 'ivContinue' and method 'onClickContinue'");
    target.ivContinue = Utils.castView(view, R.id.btn__continue, "field 'ivContinue'", ImageView.class);
    continueView = view;
    // ButterKnife's debouncing listener drops repeat clicks that arrive before it re-enables, so a
    // fast double tap calls onClickContinue once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickContinue();
      }
    });
    target.tvContinue = Utils.findRequiredViewAsType(source, R.id.lbl__continue, "field 'tvContinue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv__navBack, "field 'ivNavBack' and method 'onClickNavBack'");
    target.ivNavBack = Utils.castView(view, R.id.iv__navBack, "field 'ivNavBack'", ImageView.class);
    navBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNavBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv__navNext, "field 'ivNavNext' and method 'onClickNavNext'");
    target.ivNavNext = Utils.castView(view, R.id.iv__navNext, "field 'ivNavNext'", ImageView.class);
    navNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNavNext();
      }
    });
    // The rest are plain field bindings with no click handling.
    target.cslScoreContainer = Utils.findRequiredViewAsType(source, R.id.csl__act_theory_qa_scoreContainer, "field 'cslScoreContainer'", ConstraintLayout.class);
    target.svMcqScore = Utils.findRequiredViewAsType(source, R.id.sv__act_theory_qa_scoreView, "field 'svMcqScore'", ScoreView.class);
    target.tvScoreResult = Utils.findRequiredViewAsType(source, R.id.tv__act_theory_qa_scoreResult, "field 'tvScoreResult'", TextView.class);
    target.tvFailedText = Utils.findRequiredViewAsType(source, R.id.tv__act_theory_qa_failedText, "field 'tvFailedText'", TextView.class);
    target.clFeedbackContainer = Utils.findRequiredViewAsType(source, R.id.cl_feedback_container, "field 'clFeedbackContainer'", ConstraintLayout.class);
    target.tvFeedback = Utils.findRequiredViewAsType(source, R.id.tv_feedback, "field 'tvFeedback'", TextView.class);
    target.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tvResult'", TextView.class);
    target.teacherLayout = Utils.findRequiredViewAsType(source, R.id.teacher_layout, "field 'teacherLayout'", TeacherLayout.class);
    target.resultTeacherIcon = Utils.findRequiredViewAsType(source, R.id.iv__layout_teacher_message_enabled_description__teacher_logo, "field 'resultTeacherIcon'", TeacherIcon.class);
    target.teacherIcon = Utils.findRequiredViewAsType(source, R.id.img_questionQuote, "field 'teacherIcon'", TeacherIcon.class);
  }

  @Override
  public void unbind() {
    TheoryQAActivity target = this.target;
    // A second unbind throws instead of repeating the clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAppTitle = null;
    target.cslQuestionContainer = null;
    target.rvAnswerList = null;
    target.llQuestionList = null;
    target.tvCurrentQuestion = null;
    target.ivCurrentQuestion = null;
    target.smvCurrentQuestion = null;
    target.ivContinue = null;
    target.tvContinue = null;
    target.ivNavBack = null;
    target.ivNavNext = null;
    target.cslScoreContainer = null;
    target.svMcqScore = null;
    target.tvScoreResult = null;
    target.tvFailedText = null;
    target.clFeedbackContainer = null;
    target.tvFeedback = null;
    target.tvResult = null;
    target.teacherLayout = null;
    target.resultTeacherIcon = null;
    target.teacherIcon = null;

    // Removing the listeners stops the views from keeping a reference to the activity through the
    // click callbacks.
    continueView.setOnClickListener(null);
    continueView = null;
    navBackView.setOnClickListener(null);
    navBackView = null;
    navNextView.setOnClickListener(null);
    navNextView = null;

    // The base binding is released last, after this class's own fields.
    super.unbind();
  }
}
