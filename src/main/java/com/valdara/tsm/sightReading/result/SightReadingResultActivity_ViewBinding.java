/*
 * Binds the views of the sight-reading result screen into fields of a SightReadingResultActivity
 * with ButterKnife, and wires three clickable views to its retry, continue and play/pause
 * handlers. The constructor lets the base drawer binding run first, then looks up every view of
 * this screen from one root view. Later, unbind clears the same fields and listeners before
 * handing back to the base class. Construction must come before unbind, and unbind may run only
 * once per binding.
 */
package com.valdara.tsm.sightReading.result;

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

public class SightReadingResultActivity_ViewBinding extends BaseMvpNavigationDrawerActivity_ViewBinding {
  /**
   * Kept so that unbind can null the activity's fields; unbind sets it to null, which is how a
   * second unbind call is detected.
   */
  private SightReadingResultActivity target;

  /**
   * Holds the retry view itself, not an id, so that unbind can remove its click listener.
   */
  private View retryViewId;

  /**
   * Plays the same role as retryViewId, for the continue view.
   */
  private View continueViewId;

  /**
   * Plays the same role as retryViewId, for the play/pause button.
   */
  private View playPauseViewId;

  /**
   * Uses the decor view of the activity's window as the root, so the lookups search the whole
   * window hierarchy.
   */
  public SightReadingResultActivity_ViewBinding(SightReadingResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SightReadingResultActivity_ViewBinding(final SightReadingResultActivity target,
      View source) {
    // The base class binds the navigation drawer views before any of this screen's fields are set.
    super(target, source);

    this.target = target;

    // Each required lookup throws an exception naming the field if the id is missing from the
    // layout or the view has another type, so the layout and these fields must change together.
    target.currentScoreContainer = Utils.findRequiredViewAsType(source, R.id.csl__act_sight_reading_result_current_score, "field 'currentScoreContainer'", ConstraintLayout.class);
    target.svScoreView = Utils.findRequiredViewAsType(source, R.id.sv__act_sight_reading_result_current_score, "field 'svScoreView'", ScoreView.class);
    target.clPreviousScoreContainer = Utils.findRequiredViewAsType(source, R.id.csl__act_sight_reading_result_previous_score, "field 'clPreviousScoreContainer'", ConstraintLayout.class);
    target.svPreviousScore = Utils.findRequiredViewAsType(source, R.id.sv__act_sight_reading_result_previous_score, "field 'svPreviousScore'", ScoreView.class);
    target.clMetaScoreContainer = Utils.findRequiredViewAsType(source, R.id.csl__act_sight_reading_result_detail_score, "field 'clMetaScoreContainer'", ConstraintLayout.class);
    target.tvTuneScore = Utils.findRequiredViewAsType(source, R.id.tv__act_sight_reading_result_tune_score, "field 'tvTuneScore'", TextView.class);
    target.tvTimingScore = Utils.findRequiredViewAsType(source, R.id.tv__act_sight_reading_result_timing_score, "field 'tvTimingScore'", TextView.class);
    target.tvIncompleteAttemptErrorMessage = Utils.findRequiredViewAsType(source, R.id.tv__act_sight_reading_result_error_msg, "field 'tvIncompleteAttemptErrorMessage'", TextView.class);
    target.tvCurrentScoreTitle = Utils.findRequiredViewAsType(source, R.id.tv__act_sight_reading_result_current_score_text, "field 'tvCurrentScoreTitle'", TextView.class);
    target.tvTuneScoreTitle = Utils.findRequiredViewAsType(source, R.id.tv__act_sight_reading_result_tune_score_text, "field 'tvTuneScoreTitle'", TextView.class);
    target.tvTimingScoreTitle = Utils.findRequiredViewAsType(source, R.id.tv__act_sight_reading_result_timing_score_text, "field 'tvTimingScoreTitle'", TextView.class);
    // One local variable is reused for the three clickable views, and each view is stored in its
    // own field before the variable is overwritten.
    View view;
    // Looked up as a plain View first, so the same instance can be cast into the field and also
    // receive the listener; the description names the handler as well, for the error message.
    view = Utils.findRequiredView(source, R.id.tv__act_sight_reading_result__retry, "field 'tvRetry' and method 'onRetry'");
    target.tvRetry = Utils.castView(view, R.id.tv__act_sight_reading_result__retry, "field 'tvRetry'", TextView.class);
    retryViewId = view;
    // ButterKnife's debouncing listener ignores a repeat click that arrives before it re-enables
    // itself, so a fast double tap calls onRetry only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRetry();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv__act_sight_reading_result__continue, "field 'tvContinue' and method 'onContinue'");
    target.tvContinue = Utils.castView(view, R.id.tv__act_sight_reading_result__continue, "field 'tvContinue'", TextView.class);
    continueViewId = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinue();
      }
    });
    target.teacherLayout = Utils.findRequiredViewAsType(source, R.id.tl__act_sight_reading_result, "field 'teacherLayout'", TeacherLayout.class);
    view = Utils.findRequiredView(source, R.id.ib__act_sight_reading_result_play_pause, "field 'ibPlayPauseBtn' and method 'onClickPlayPause'");
    target.ibPlayPauseBtn = Utils.castView(view, R.id.ib__act_sight_reading_result_play_pause, "field 'ibPlayPauseBtn'", ImageButton.class);
    playPauseViewId = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPlayPause();
      }
    });
    target.sbAudioProgressBar = Utils.findRequiredViewAsType(source, R.id.sb__act_sight_reading_result_audio_progress, "field 'sbAudioProgressBar'", SeekBar.class);
    target.tvAudioProgress = Utils.findRequiredViewAsType(source, R.id.tv__act_sight_reading_result_audio_progress, "field 'tvAudioProgress'", TextView.class);
    target.tvAudioTotalDuration = Utils.findRequiredViewAsType(source, R.id.tv__act_sight_reading_result_audio_total_duration, "field 'tvAudioTotalDuration'", TextView.class);
    target.cslMediaContainer = Utils.findRequiredViewAsType(source, R.id.csl__act_sight_reading_result__media_container, "field 'cslMediaContainer'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    SightReadingResultActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so the check above rejects every later call.
    this.target = null;

    target.currentScoreContainer = null;
    target.svScoreView = null;
    target.clPreviousScoreContainer = null;
    target.svPreviousScore = null;
    target.clMetaScoreContainer = null;
    target.tvTuneScore = null;
    target.tvTimingScore = null;
    target.tvIncompleteAttemptErrorMessage = null;
    target.tvCurrentScoreTitle = null;
    target.tvTuneScoreTitle = null;
    target.tvTimingScoreTitle = null;
    target.tvRetry = null;
    target.tvContinue = null;
    target.teacherLayout = null;
    target.ibPlayPauseBtn = null;
    target.sbAudioProgressBar = null;
    target.tvAudioProgress = null;
    target.tvAudioTotalDuration = null;
    target.cslMediaContainer = null;

    // Removing the listeners drops the anonymous classes' references to the activity, which the
    // views would otherwise keep.
    retryViewId.setOnClickListener(null);
    retryViewId = null;
    continueViewId.setOnClickListener(null);
    continueViewId = null;
    playPauseViewId.setOnClickListener(null);
    playPauseViewId = null;

    // The base drawer bindings are released last, in reverse of the constructor, which binds them
    // first.
    super.unbind();
  }
}
