/*
 * Wires the audition result screen's views into fields of AuditionResultActivity and sends clicks
 * on retry, submit, continue and play/pause to the matching activity methods. The constructor lets
 * the superclass bind its views first, then finds each view by resource id under the source view
 * and casts it to the field's type. It keeps the four clickable views in its own fields so that
 * unbind can detach their listeners after the activity's fields are nulled. unbind clears this
 * class's bindings before the superclass's and may run only once; a second call throws
 * IllegalStateException.
 */
package com.valdara.tsm.audition.auditionResult;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdara.tsm.R;
import com.valdara.tsm.customViews.ScoreView;
import com.valdara.tsm.customViews.TeacherLayout;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerActivity_ViewBinding;

public class AuditionResultActivity_ViewBinding extends BaseMvpNavigationDrawerActivity_ViewBinding {
  /**
   * Non-null from construction until unbind; unbind uses null here as its "already cleared"
   * marker.
   */
  private AuditionResultActivity target;

  /**
   * These copies outlive the activity's fields, which unbind nulls first, so the listeners can
   * still be removed afterwards.
   */
  private View tvRetryView;
  private View tvSubmitView;
  private View tvContinueView;
  private View ibPlayPauseView;

  public AuditionResultActivity_ViewBinding(AuditionResultActivity target) {
    // Searching from the window's decor view lets every id in the activity's layout be found.
    this(target, target.getWindow().getDecorView());
  }

  public AuditionResultActivity_ViewBinding(final AuditionResultActivity target, View source) {
    // The superclass binds the navigation drawer views before this class binds its own.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails when no view with this id exists under source, and the description
    // string names the field and handler in that failure.
    view = Utils.findRequiredView(source, R.id.tv__act_audition_test__retry, "field 'tvRetry' and method 'onRetry'");
    target.tvRetry = Utils.castView(view, R.id.tv__act_audition_test__retry, "field 'tvRetry'", TextView.class);
    tvRetryView = view;
    // The debouncing listener ignores a click that comes right after one it has just handled, so a
    // fast double tap calls onRetry once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onRetry();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv__act_audition_test__submit, "field 'tvSubmit' and method 'onSubmit'");
    target.tvSubmit = Utils.castView(view, R.id.tv__act_audition_test__submit, "field 'tvSubmit'", TextView.class);
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSubmit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv__act_audition_test__continue, "field 'tvContinue' and method 'onContinue'");
    target.tvContinue = Utils.castView(view, R.id.tv__act_audition_test__continue, "field 'tvContinue'", TextView.class);
    tvContinueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onContinue();
      }
    });
    // Views with no click handler are found and cast in one step, and no reference is kept here
    // because there is no listener to clear later.
    target.svCurrentScore = Utils.findRequiredViewAsType(source, R.id.sv__act_audition_practice__current_score, "field 'svCurrentScore'", ScoreView.class);
    target.tvTimingScore = Utils.findRequiredViewAsType(source, R.id.tv__act_audition_practice__timing_score, "field 'tvTimingScore'", TextView.class);
    target.tvTuneScore = Utils.findRequiredViewAsType(source, R.id.tv__act_audition_practice__tune_score, "field 'tvTuneScore'", TextView.class);
    target.tvErrorMsg = Utils.findRequiredViewAsType(source, R.id.tv__act_audition_practice__error_msg, "field 'tvErrorMsg'", TextView.class);
    target.rlVideoContainer = Utils.findRequiredViewAsType(source, R.id.rl__act_audition_test__video_container, "field 'rlVideoContainer'", RelativeLayout.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.rl__act_audition_test_screen__video, "field 'videoView'", VideoView.class);
    target.cslMediaContainer = Utils.findRequiredViewAsType(source, R.id.cl_media_player_container, "field 'cslMediaContainer'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.ib__act_audition_practice_play_pause, "field 'ibPlayPause' and method 'onPlayPause'");
    target.ibPlayPause = Utils.castView(view, R.id.ib__act_audition_practice_play_pause, "field 'ibPlayPause'", ImageButton.class);
    ibPlayPauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onPlayPause();
      }
    });
    target.tvCurrentTime = Utils.findRequiredViewAsType(source, R.id.tv__act_audition_result_audio_progress, "field 'tvCurrentTime'", TextView.class);
    target.tvTotalTime = Utils.findRequiredViewAsType(source, R.id.tv__act_audition_result_audio_total_duration, "field 'tvTotalTime'", TextView.class);
    target.tlTeacherMessage = Utils.findRequiredViewAsType(source, R.id.tl__act_audition_practice, "field 'tlTeacherMessage'", TeacherLayout.class);
    target.sbAudioProgressBar = Utils.findRequiredViewAsType(source, R.id.sb__act_audition_result_audio_progress, "field 'sbAudioProgressBar'", SeekBar.class);
    target.tvTiming = Utils.findRequiredViewAsType(source, R.id.tv__act_audition_practice__timing, "field 'tvTiming'", TextView.class);
    target.tvTune = Utils.findRequiredViewAsType(source, R.id.tv__act_audition_practice__tune, "field 'tvTune'", TextView.class);
  }

  @Override
  public void unbind() {
    AuditionResultActivity target = this.target;
    // Makes a second unbind fail loudly instead of quietly writing nulls into an activity that has
    // been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets, so any unbind that follows hits the guard above.
    this.target = null;

    target.tvRetry = null;
    target.tvSubmit = null;
    target.tvContinue = null;
    target.svCurrentScore = null;
    target.tvTimingScore = null;
    target.tvTuneScore = null;
    target.tvErrorMsg = null;
    target.rlVideoContainer = null;
    target.videoView = null;
    target.cslMediaContainer = null;
    target.ibPlayPause = null;
    target.tvCurrentTime = null;
    target.tvTotalTime = null;
    target.tlTeacherMessage = null;
    target.sbAudioProgressBar = null;
    target.tvTiming = null;
    target.tvTune = null;

    // Each anonymous listener captured target, so removing it stops the views from keeping the
    // activity reachable.
    tvRetryView.setOnClickListener(null);
    tvRetryView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
    tvContinueView.setOnClickListener(null);
    tvContinueView = null;
    ibPlayPauseView.setOnClickListener(null);
    ibPlayPauseView = null;

    // The superclass is unbound last, the reverse of the constructor's order.
    super.unbind();
  }
}
