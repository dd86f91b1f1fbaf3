/*
 * Finds the quiz fragment's views by id, stores them in its fields and connects three clicks to
 * its handlers. The play image view, the cancel view and the continue view each get a debouncing
 * listener that calls onClickPlayInterval, onCancel or onClickContinue. The three clickable views
 * are kept so that unbind() can remove their listeners after setting the fragment's view fields to
 * null. The constructor must run before the fragment uses any of these fields.
 */
package com.valdara.tsm.earTraining.quiz;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdara.tsm.R;
import com.valdara.widget.SheetMusicView;

public class EarTrainingQuizFragment_ViewBinding implements Unbinder {
  private EarTrainingQuizFragment target;

  /**
   * These views are held only so that their listeners can be removed in unbind.
   */
  private View bgContinueBtnView;

  private View cancelView;

  private View continueView;

  public EarTrainingQuizFragment_ViewBinding(final EarTrainingQuizFragment target, View source) {
    this.target = target;

    View view;
    target.rvAnswerList = Utils.findRequiredViewAsType(source, R.id.answerList, "field 'rvAnswerList'", RecyclerView.class);
    target.llQuestionList = Utils.findRequiredViewAsType(source, R.id.questionList, "field 'llQuestionList'", LinearLayout.class);
    target.txtPlayInterval = Utils.findRequiredViewAsType(source, R.id.tv_act_play_interval, "field 'txtPlayInterval'", TextView.class);
    target.txtSelectInterval = Utils.findRequiredViewAsType(source, R.id.tv_act_select_interval, "field 'txtSelectInterval'", TextView.class);
    // One view supplies both the btnPlayInterval field and the play click. castView checks that it
    // is an ImageView.
    view = Utils.findRequiredView(source, R.id.bgContinueBtn, "field 'btnPlayInterval' and method 'onClickPlayInterval'");
    target.btnPlayInterval = Utils.castView(view, R.id.bgContinueBtn, "field 'btnPlayInterval'", ImageView.class);
    bgContinueBtnView = view;
    // The debouncing listener drops a repeat click that arrives while an earlier one is still
    // pending, so a double tap triggers one play.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPlayInterval();
      }
    });
    target.icPlayInterval = Utils.findRequiredViewAsType(source, R.id.icPlayInterval, "field 'icPlayInterval'", ImageView.class);
    target.lblPlayInterval = Utils.findRequiredViewAsType(source, R.id.lblPlayIntervalBtn, "field 'lblPlayInterval'", TextView.class);
    target.clPlayBtnContainer = Utils.findRequiredViewAsType(source, R.id.playBtnContainer, "field 'clPlayBtnContainer'", ConstraintLayout.class);
    target.clContinueBtnContainer = Utils.findRequiredViewAsType(source, R.id.continueBtnContainer, "field 'clContinueBtnContainer'", ConstraintLayout.class);
    target.smvQuestion = Utils.findRequiredViewAsType(source, R.id.smv_question, "field 'smvQuestion'", SheetMusicView.class);
    // The cancel and continue views are bound only for their clicks and get no field in the
    // fragment.
    view = Utils.findRequiredView(source, R.id.iv_act_ear_training_quiz_cancel, "method 'onCancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.bg_btn_continue, "method 'onClickContinue'");
    continueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickContinue();
      }
    });
  }

  @Override
  public void unbind() {
    EarTrainingQuizFragment target = this.target;
    // A second unbind fails, because the target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvAnswerList = null;
    target.llQuestionList = null;
    target.txtPlayInterval = null;
    target.txtSelectInterval = null;
    target.btnPlayInterval = null;
    target.icPlayInterval = null;
    target.lblPlayInterval = null;
    target.clPlayBtnContainer = null;
    target.clContinueBtnContainer = null;
    target.smvQuestion = null;

    // Removing the listeners stops the retained views from calling back into the fragment after
    // its fields are cleared.
    bgContinueBtnView.setOnClickListener(null);
    bgContinueBtnView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    continueView.setOnClickListener(null);
    continueView = null;
  }
}
