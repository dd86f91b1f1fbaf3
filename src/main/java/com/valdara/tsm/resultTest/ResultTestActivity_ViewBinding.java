/*
 * Wires a ResultTestActivity to the views of its layout. The constructor looks up each required
 * view by id, casts it to the declared type and stores it in the activity's field. For the retry,
 * submit, continue and play/pause controls it also keeps the view here and installs a click
 * listener that calls the matching activity method. unbind reverses this: it clears every field it
 * set, detaches the four listeners and then lets the superclass clear its own bindings, so it can
 * succeed only once per instance.
 */
package com.valdara.tsm.resultTest;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdara.tsm.R;
import com.valdara.tsm.customViews.HeatMapSeekBar;
import com.valdara.tsm.customViews.ScoreView;
import com.valdara.tsm.customViews.TeacherLayout;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerActivity_ViewBinding;

public class ResultTestActivity_ViewBinding extends BaseMvpNavigationDrawerActivity_ViewBinding {
  /**
   * The activity whose fields are filled in; unbind sets this to null, and that null is what marks
   * the binding as already cleared.
   */
  private ResultTestActivity target;

  /**
   * Kept so unbind can still reach the retry view and detach its listener after the activity's own
   * tvRetry field has been nulled.
   */
  private View view2131362830;

  /**
   * Same role for the submit view.
   */
  private View view2131362831;

  /**
   * Same role for the continue view.
   */
  private View view2131362828;

  /**
   * Same role for the play/pause button.
   */
  private View view2131362152;

  /**
   * Binds against the window's decor view, so each id is searched across the whole window content.
   */
  public ResultTestActivity_ViewBinding(ResultTestActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ResultTestActivity_ViewBinding(final ResultTestActivity target, View source) {
    // The superclass binds its navigation drawer views first; unbind clears them last, mirroring
    // this order.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source; the description string names the
    // field and method so the failure message points at the missing binding.
    view = Utils.findRequiredView(source, R.id.tv__act_result_test__retry, "field 'tvRetry' and method 'onRetry'");
    target.tvRetry = Utils.castView(view, R.id.tv__act_result_test__retry, "field 'tvRetry'", TextView.class);
    view2131362830 = view;
    // A debouncing listener drops a click that arrives before the previous one has been handled,
    // so a quick double tap does not call onRetry twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRetry();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv__act_result_test__submit, "field 'tvSubmit' and method 'onSubmit'");
    target.tvSubmit = Utils.castView(view, R.id.tv__act_result_test__submit, "field 'tvSubmit'", TextView.class);
    view2131362831 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv__act_result_test__continue, "field 'tvContinue' and method 'onContinue'");
    target.tvContinue = Utils.castView(view, R.id.tv__act_result_test__continue, "field 'tvContinue'", TextView.class);
    view2131362828 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinue();
      }
    });
    // Views without a click handler are found and cast in one step; a view of the wrong class
    // makes the cast throw with the field name in the message.
    target.cslPreviousScore = Utils.findRequiredViewAsType(source, R.id.csl__act_result_test_previous_score, "field 'cslPreviousScore'", ConstraintLayout.class);
    target.cslDetailScore = Utils.findRequiredViewAsType(source, R.id.csl__act_result_test_detail_score, "field 'cslDetailScore'", ConstraintLayout.class);
    target.tvCurrentScore = Utils.findRequiredViewAsType(source, R.id.tv__act_result_test_current_score_text, "field 'tvCurrentScore'", TextView.class);
    target.svCurrentScore = Utils.findRequiredViewAsType(source, R.id.sv__act_result_test_current_score, "field 'svCurrentScore'", ScoreView.class);
    target.svPreviousScore = Utils.findRequiredViewAsType(source, R.id.sv__act_result_test_previous_score, "field 'svPreviousScore'", ScoreView.class);
    target.tvLessonScore = Utils.findRequiredViewAsType(source, R.id.tv__act_result_test_lesson_score, "field 'tvLessonScore'", TextView.class);
    target.tvTimingScore = Utils.findRequiredViewAsType(source, R.id.tv__act_result_test_timing_score, "field 'tvTimingScore'", TextView.class);
    target.tvTuneScore = Utils.findRequiredViewAsType(source, R.id.tv__act_result_test_tune_score, "field 'tvTuneScore'", TextView.class);
    target.tvErrorMsg = Utils.findRequiredViewAsType(source, R.id.tv__act_result_test_error_msg, "field 'tvErrorMsg'", TextView.class);
    target.tvLesson = Utils.findRequiredViewAsType(source, R.id.tv__act_result_test_lesson_score_text, "field 'tvLesson'", TextView.class);
    target.rlVideoContainer = Utils.findRequiredViewAsType(source, R.id.rl__act_result_test__video_container, "field 'rlVideoContainer'", RelativeLayout.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.rl__act_result_test_screen__video, "field 'videoView'", VideoView.class);
    target.cslMediaContainer = Utils.findRequiredViewAsType(source, R.id.csl__act_result_test__media_container, "field 'cslMediaContainer'", ConstraintLayout.class);
    target.heatMapSeekBar = Utils.findRequiredViewAsType(source, R.id.hmsb__act_result_test__seek_bar, "field 'heatMapSeekBar'", HeatMapSeekBar.class);
    // Same find, cast, keep and listen pattern as the three text buttons, here calling
    // onPlayPause.
    view = Utils.findRequiredView(source, R.id.ib__act_result_test__play_pause, "field 'ibPlayPause' and method 'onPlayPause'");
    target.ibPlayPause = Utils.castView(view, R.id.ib__act_result_test__play_pause, "field 'ibPlayPause'", ImageButton.class);
    view2131362152 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayPause();
      }
    });
    target.mediaSwitch = Utils.findRequiredViewAsType(source, R.id.sw__act_result_test, "field 'mediaSwitch'", Switch.class);
    target.tvCurrentTime = Utils.findRequiredViewAsType(source, R.id.tv__act_result_test__current_time, "field 'tvCurrentTime'", TextView.class);
    target.tvTotalTime = Utils.findRequiredViewAsType(source, R.id.tv__act_result_test__total_time, "field 'tvTotalTime'", TextView.class);
    target.tlTeacherMessage = Utils.findRequiredViewAsType(source, R.id.tl__act_result_test, "field 'tlTeacherMessage'", TeacherLayout.class);
  }

  @Override
  public void unbind() {
    ResultTestActivity target = this.target;
    // A second unbind call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else so the check above catches any later repeat call.
    this.target = null;

    target.tvRetry = null;
    target.tvSubmit = null;
    target.tvContinue = null;
    target.cslPreviousScore = null;
    target.cslDetailScore = null;
    target.tvCurrentScore = null;
    target.svCurrentScore = null;
    target.svPreviousScore = null;
    target.tvLessonScore = null;
    target.tvTimingScore = null;
    target.tvTuneScore = null;
    target.tvErrorMsg = null;
    target.tvLesson = null;
    target.rlVideoContainer = null;
    target.videoView = null;
    target.cslMediaContainer = null;
    target.heatMapSeekBar = null;
    target.ibPlayPause = null;
    target.mediaSwitch = null;
    target.tvCurrentTime = null;
    target.tvTotalTime = null;
    target.tlTeacherMessage = null;

    // Listeners are removed through the retained views because the activity fields are already
    // null; detaching stops the anonymous listeners, which hold the activity, from outliving the
    // binding.
    view2131362830.setOnClickListener(null);
    view2131362830 = null;
    view2131362831.setOnClickListener(null);
    view2131362831 = null;
    view2131362828.setOnClickListener(null);
    view2131362828 = null;
    view2131362152.setOnClickListener(null);
    view2131362152 = null;

    super.unbind();
  }
}
