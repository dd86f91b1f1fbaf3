/*
 * Binds the practice result screen's views into the activity's fields and connects three clickable
 * views to activity handlers. The constructor looks up each view by id under a root view and casts
 * it to the field's type before storing it on the activity. Because every lookup is required, a
 * missing view or one of the wrong type fails during construction. The three clickable views are
 * also kept in private fields so that unbind can detach their listeners. unbind clears fields and
 * listeners before handing off to the superclass, and it may run only once per binding.
 */
package com.valdara.tsm.resultPractice;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdara.tsm.R;
import com.valdara.tsm.customViews.ScoreView;
import com.valdara.tsm.customViews.TeacherLayout;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerActivity_ViewBinding;

public class ResultPracticeActivity_ViewBinding extends BaseMvpNavigationDrawerActivity_ViewBinding {
  /**
   * The activity being filled in. It is set to null on unbind, and that null is how a second
   * unbind is detected.
   */
  private ResultPracticeActivity target;

  /**
   * This view and the next two are kept only so that unbind can remove their click listeners after
   * the target's fields are cleared.
   */
  private View viewRetry;

  private View viewContinue;

  private View viewPlayPause;

  public ResultPracticeActivity_ViewBinding(ResultPracticeActivity target) {
    // The window's decor view is used as the root, so ids anywhere in the activity's window can be
    // resolved.
    this(target, target.getWindow().getDecorView());
  }

  public ResultPracticeActivity_ViewBinding(final ResultPracticeActivity target, View source) {
    // The superclass binds its own views on the same target and root first.
    super(target, source);

    this.target = target;

    View view;
    // The description string is used only in the error raised when the id is absent or the view
    // cannot be cast.
    view = Utils.findRequiredView(source, R.id.tv__act_result_practice__retry, "field 'tvRetry' and method 'onRetry'");
    target.tvRetry = Utils.castView(view, R.id.tv__act_result_practice__retry, "field 'tvRetry'", TextView.class);
    viewRetry = view;
    // Butterknife's debouncing listener ignores a further click until its re-enable runs on the
    // main thread, so a rapid double tap calls onRetry only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onRetry();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv__act_result_practice__continue, "field 'tvContinue' and method 'onContinue'");
    target.tvContinue = Utils.castView(view, R.id.tv__act_result_practice__continue, "field 'tvContinue'", TextView.class);
    viewContinue = view;
    // The same debouncing applies here, which keeps a double tap from calling onContinue twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onContinue();
      }
    });
    target.svCurrentScore = Utils.findRequiredViewAsType(source, R.id.sv__act_result_practice__current_score, "field 'svCurrentScore'", ScoreView.class);
    target.tvLessonText = Utils.findRequiredViewAsType(source, R.id.tv__act_result_practice__lesson, "field 'tvLessonText'", TextView.class);
    target.tvTimingText = Utils.findRequiredViewAsType(source, R.id.tv__act_result_practice__timing, "field 'tvTimingText'", TextView.class);
    target.tvTuneText = Utils.findRequiredViewAsType(source, R.id.tv__act_result_practice__tune, "field 'tvTuneText'", TextView.class);
    target.tvLessonScore = Utils.findRequiredViewAsType(source, R.id.sv__act_result_practice__lesson_score, "field 'tvLessonScore'", TextView.class);
    target.tvTimingScore = Utils.findRequiredViewAsType(source, R.id.sv__act_result_practice__timing_score, "field 'tvTimingScore'", TextView.class);
    target.tvTuneScore = Utils.findRequiredViewAsType(source, R.id.sv__act_result_practice__tune_score, "field 'tvTuneScore'", TextView.class);
    target.tvErrorMsg = Utils.findRequiredViewAsType(source, R.id.tv__act_result_practice__error_msg, "field 'tvErrorMsg'", TextView.class);
    target.sbAudioProgressBar = Utils.findRequiredViewAsType(source, R.id.sb__act_practice_audio_progress, "field 'sbAudioProgressBar'", SeekBar.class);
    target.tvAudioProgress = Utils.findRequiredViewAsType(source, R.id.tv__act_practice_result_audio_progress, "field 'tvAudioProgress'", TextView.class);
    target.tvAudioTotalDuration = Utils.findRequiredViewAsType(source, R.id.tv__act_practice_result_audio_total_duration, "field 'tvAudioTotalDuration'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib__act_result_practice_play_pause, "field 'ibPlayPauseBtn' and method 'onClickPlayPause'");
    target.ibPlayPauseBtn = Utils.castView(view, R.id.ib__act_result_practice_play_pause, "field 'ibPlayPauseBtn'", ImageButton.class);
    viewPlayPause = view;
    // A quick repeat tap cannot toggle play and pause twice in one go.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickPlayPause();
      }
    });
    target.clMediaPlayerContainer = Utils.findRequiredViewAsType(source, R.id.cl_media_player_container, "field 'clMediaPlayerContainer'", ConstraintLayout.class);
    target.teacherLayout = Utils.findRequiredViewAsType(source, R.id.tl__act_result_practice, "field 'teacherLayout'", TeacherLayout.class);
  }

  @Override
  public void unbind() {
    ResultPracticeActivity target = this.target;
    // Only the first unbind proceeds; a repeated call throws instead of clearing fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRetry = null;
    target.tvContinue = null;
    target.svCurrentScore = null;
    target.tvLessonText = null;
    target.tvTimingText = null;
    target.tvTuneText = null;
    target.tvLessonScore = null;
    target.tvTimingScore = null;
    target.tvTuneScore = null;
    target.tvErrorMsg = null;
    target.sbAudioProgressBar = null;
    target.tvAudioProgress = null;
    target.tvAudioTotalDuration = null;
    target.ibPlayPauseBtn = null;
    target.clMediaPlayerContainer = null;
    target.teacherLayout = null;

    // Removing the listeners drops the anonymous listeners, which capture the activity, from the
    // views.
    viewRetry.setOnClickListener(null);
    viewRetry = null;
    viewContinue.setOnClickListener(null);
    viewContinue = null;
    viewPlayPause.setOnClickListener(null);
    viewPlayPause = null;

    // The superclass is unbound last, after this class has released its own fields.
    super.unbind();
  }
}
