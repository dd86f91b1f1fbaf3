/*
 * Wires a ContestResultActivity to its layout. The constructor looks up each required view by
 * resource ID and casts it into the activity's fields. It also hooks four of those views (retry,
 * submit, continue and play/pause) to the activity's handler methods through debouncing click
 * listeners. The four clickable views are kept in this object's own fields so that unbind() can
 * later detach their listeners. unbind() may run only once; it clears the activity's fields,
 * detaches the listeners and then lets the navigation drawer base binding release its own views.
 */
package com.valdara.tsm.contestResult;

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

public class ContestResultActivity_ViewBinding extends BaseMvpNavigationDrawerActivity_ViewBinding {
  /**
   * Held only until unbind(), which sets it to null and treats null as the "already unbound"
   * marker.
   */
  private ContestResultActivity target;

  /**
   * Clickable views are kept here, apart from the activity's fields, so unbind() can still remove
   * their listeners after those fields have been nulled.
   */
  private View view2131362798;

  private View view2131362799;

  private View view2131362797;

  private View view2131362149;

  /**
   * Binds against the window's decor view, so every ID below must exist somewhere in the
   * activity's whole view tree when this runs, or the lookups throw.
   */
  public ContestResultActivity_ViewBinding(ContestResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ContestResultActivity_ViewBinding(final ContestResultActivity target, View source) {
    // The base binding runs first, so the drawer views are bound before the result screen views.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException quoting this description if the ID is absent,
    // so a layout missing any view fails at bind time rather than with a later
    // NullPointerException.
    view = Utils.findRequiredView(source, R.id.tv__act_contest_test__retry, "field 'tvRetry' and method 'onRetry'");
    // castView throws if the found view is not a TextView, reporting the field text given here.
    target.tvRetry = Utils.castView(view, R.id.tv__act_contest_test__retry, "field 'tvRetry'", TextView.class);
    view2131362798 = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself, so a rapid
    // double tap reaches onRetry once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRetry();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv__act_contest_test__submit, "field 'tvSubmit' and method 'onSubmit'");
    target.tvSubmit = Utils.castView(view, R.id.tv__act_contest_test__submit, "field 'tvSubmit'", TextView.class);
    view2131362799 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubmit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv__act_contest_test__continue, "field 'tvContinue' and method 'onContinue'");
    target.tvContinue = Utils.castView(view, R.id.tv__act_contest_test__continue, "field 'tvContinue'", TextView.class);
    view2131362797 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onContinue();
      }
    });
    // Views without a click handler are found and cast in one step and need no field here, because
    // unbind() only has to null them on the activity.
    target.svCurrentScore = Utils.findRequiredViewAsType(source, R.id.sv__act_contest_practice__current_score, "field 'svCurrentScore'", ScoreView.class);
    target.tvTimingScore = Utils.findRequiredViewAsType(source, R.id.tv__act_contest_practice__timing_score, "field 'tvTimingScore'", TextView.class);
    target.tvTuneScore = Utils.findRequiredViewAsType(source, R.id.tv__act_contest_practice__tune_score, "field 'tvTuneScore'", TextView.class);
    target.tvErrorMsg = Utils.findRequiredViewAsType(source, R.id.tv__act_contest_practice__error_msg, "field 'tvErrorMsg'", TextView.class);
    target.rlVideoContainer = Utils.findRequiredViewAsType(source, R.id.rl__act_contest_test__video_container, "field 'rlVideoContainer'", RelativeLayout.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.rl__act_contest_test_screen__video, "field 'videoView'", VideoView.class);
    target.cslMediaContainer = Utils.findRequiredViewAsType(source, R.id.cl_media_player_container, "field 'cslMediaContainer'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.ib__act_contest_practice_play_pause, "field 'ibPlayPause' and method 'onPlayPause'");
    target.ibPlayPause = Utils.castView(view, R.id.ib__act_contest_practice_play_pause, "field 'ibPlayPause'", ImageButton.class);
    view2131362149 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlayPause();
      }
    });
    target.tvCurrentTime = Utils.findRequiredViewAsType(source, R.id.tv__act_contest_result_audio_progress, "field 'tvCurrentTime'", TextView.class);
    target.tvTotalTime = Utils.findRequiredViewAsType(source, R.id.tv__act_contest_result_audio_total_duration, "field 'tvTotalTime'", TextView.class);
    target.tlTeacherMessage = Utils.findRequiredViewAsType(source, R.id.tl__act_contest_practice, "field 'tlTeacherMessage'", TeacherLayout.class);
    target.sbAudioProgressBar = Utils.findRequiredViewAsType(source, R.id.sb__act_contest_result_audio_progress, "field 'sbAudioProgressBar'", SeekBar.class);
    target.tvTiming = Utils.findRequiredViewAsType(source, R.id.tv__act_contest_practice__timing, "field 'tvTiming'", TextView.class);
    target.tvTune = Utils.findRequiredViewAsType(source, R.id.tv__act_contest_practice__tune, "field 'tvTune'", TextView.class);
  }

  @Override
  public void unbind() {
    ContestResultActivity target = this.target;
    // A second unbind() fails fast here instead of dereferencing the already-nulled listener
    // fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields lets the views be collected while the activity object lives
    // on, and makes any later access fail with NullPointerException.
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

    // Removing the listeners drops the anonymous classes' hold on target, so these views no longer
    // keep the activity reachable.
    view2131362798.setOnClickListener(null);
    view2131362798 = null;
    view2131362799.setOnClickListener(null);
    view2131362799 = null;
    view2131362797.setOnClickListener(null);
    view2131362797 = null;
    view2131362149.setOnClickListener(null);
    view2131362149 = null;

    // The base bindings are released last, the reverse of the constructor, where super ran first.
    super.unbind();
  }
}
