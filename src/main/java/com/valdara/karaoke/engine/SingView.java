/*
 * Runs the singing screen. It binds the layout's widgets and turns clicks, switch changes and
 * seek-bar drags into calls on the presenter, which is cast to EnginePresenter. It also carries
 * out the EngineView requests that come back, such as updating scores, panels, the playhead and
 * pitch feedback. Bottom panels change through showPanel, so at most one of practice settings,
 * score and warning is visible. Scores count from the previous result to the new one over one
 * second. setMode must create the score text views before a score animates, and setIndicatorStyle
 * must choose the feedback object before pause or menu calls use it.
 */
package com.valdara.karaoke.engine;

import android.animation.ValueAnimator;
import android.graphics.Typeface;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.valdara.karaoke.Doorway;
import com.valdara.karaoke.widget.FeedbackBallView;
import com.valdara.karaoke.widget.SKIView;
import com.valdara.karaoke.widget.TMHintBackgroundView;
import com.valdara.widget.SheetMusicView;

import java.util.Locale;

public final class SingView extends LayoutScreen
  implements CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener, EngineView, SKIView.PositionListener, SheetMusicView.Listener
{
  private View bottomContainer;
  private View centerContainer;
  private ToggleButton settingsToggle;
  private ImageButton pauseResumeButton;
  private ImageButton restartButton;
  private TextView timeElapsedView;
  private TextView timeRemainingView;
  private ViewGroup scoreContainer;
  private View progressContainer;
  private TextView primaryScoreView;
  private TextView secondaryScoreView;
  private View practiceSettingsContainer;
  private Switch vocalAudioSwitch;
  private SeekBar visualDelaySeekBar;
  private TextView visualDelayValueView;
  private TextView warningView;

  private int visualDelayOffset = 0;
  private ProgressBar timeProgressBar;
  private ImageButton keyUpButton;
  private ImageButton keyDownButton;
  private TextView keyIndicator;
  private TextView screenTitleView;
  private SKIView skiView;
  private SheetMusicView sheetMusicView;
  private SwitchCompat showScoreSwitch;
  private Feedback feedback;
  private int lastSecond;
  private TextView tmHintView;
  private TMHintBackgroundView listenHintBackground;
  private ImageButton languageToggle;

  public SingView(ViewGroup container,
                  PlaybackControl playbackControl,
                  EngineConfig engineConfig,
                  SensiEngine sensiEngine,
                  ControllerHub session)
  {
    super(R.layout.inc_sing, container, playbackControl, engineConfig, sensiEngine, session);
    // Field initializers such as scoreAnimator run after super returns and before this body, so
    // the animator already exists here; each score change then plays a one-second ease-in.
    scoreAnimator.setInterpolator(new AccelerateInterpolator());
    scoreAnimator.addUpdateListener(scoreUpdateListener);
    scoreAnimator.setDuration(1000L);
    // The first showScore animates from this default-constructed result.
    currentState = new ScoreResult();
  }

  @Override
  protected final ScreenPresenter createPresenterBase() {
    // Final, so subclasses change the presenter by overriding createSingPresenter instead.
    return createSingPresenter();
  }

  protected EnginePresenter createSingPresenter() {
    return new EnginePresenter(this, control, settings, engine, session);
  }

  @Override
  protected final void bindViews() {
    timeProgressBar = (ProgressBar) findViewWithVisibility(R.id.pb__inc_sing__time_progress, View.VISIBLE);
    bottomContainer = findView(R.id.v__inc_sing__bottom_container);
    skiView = (SKIView) findViewWithVisibility(R.id.skiv__inc_sing__ski_view, View.GONE);
    sheetMusicView = (SheetMusicView) findViewWithVisibility(R.id.smv__inc_sing__sheet_music_view, View.GONE);
    pauseResumeButton = (ImageButton) findClickable(R.id.ib__inc_sing__pause_resume, this);
    restartButton = (ImageButton) findClickable(R.id.ib__inc_sing__restart, this);

    settingsToggle = (ToggleButton) findView(R.id.ib__inc_sing__settings);
    settingsToggle.setOnCheckedChangeListener(this);

    centerContainer = findView(R.id.cl__inc_sing__center_container);
    progressContainer = findViewWithVisibility(R.id.cl__inc_sing__progress_container, View.VISIBLE);
    timeElapsedView = (TextView) findView(R.id.tv__inc_sing__time_elapsed);
    timeRemainingView = (TextView) findView(R.id.tv__inc_sing__time_remaining);

    scoreContainer = (ViewGroup) findViewWithVisibility(R.id.inc__sing_score__score_container, View.VISIBLE);

    practiceSettingsContainer = findViewWithVisibility(R.id.v__inc_sing_practice__settings_container, View.INVISIBLE);
    vocalAudioSwitch = (Switch) findView(R.id.sw__inc_sing_settings_dialog__vocal_audio);
    vocalAudioSwitch.setOnCheckedChangeListener(this);
    visualDelaySeekBar = (SeekBar) findViewWithVisibility(R.id.sb__inc_sing_settings_dialog__visual_delay, View.VISIBLE);
    // The range 0..500 has 250 as zero delay, so progress equals offset + 250 and offsets span
    // -250..+250.
    visualDelaySeekBar.setMax(500);
    visualDelaySeekBar.setProgress(visualDelayOffset + 250);
    visualDelaySeekBar.setOnSeekBarChangeListener(this);
    visualDelayValueView = (TextView) findView(R.id.tv__inc_sing_practice__visual_delay_value);

    warningView = (TextView) findView(R.id.tv__inc_sing__warning);

    keyUpButton = (ImageButton) findClickableWithVisibility(R.id.ib__inc_sing_practice__btn_key_up, View.VISIBLE, this);
    keyDownButton = (ImageButton) findClickableWithVisibility(R.id.ib__inc_sing_practice__btn_key_down, View.VISIBLE, this);
    keyIndicator = (TextView) findView(R.id.tv__inc_sing_practice__key_indicator);

    listenHintBackground = (TMHintBackgroundView) findView(R.id.tmhb__inc_sing__tm_hint_bg);
    screenTitleView = (TextView) findView(R.id.tv__inc_sing__screen_title);
    tmHintView = (TextView) findView(R.id.tv__inc_sing__tm_hint);
    languageToggle = (ImageButton) findClickable(R.id.ib__inc_sing__language_toggle, this);
  }

  @SuppressWarnings("ConstantConditions")
  @Override
  public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
    // Fires on taps and also on programmatic setChecked calls that change the state, so
    // showVocalSwitch and setSettingsChecked also reach the presenter.
    switch (compoundButton.getId()) {
      case R.id.sw__inc_sing_settings_dialog__vocal_audio: {
        ((EnginePresenter) presenter).setVocalSwitchOn(checked);
        break;
      }
      case R.id.ib__inc_sing__settings: {
        ((EnginePresenter) presenter).setScoringActive(checked);
        break;
      }
    }
  }

  @SuppressWarnings("ConstantConditions")
  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.ib__inc_sing__pause_resume: {
        // Only the two recording states act; in any other session state the button does nothing.
        switch (settings.getState().getSessionState()) {
          case RECORDING: {
            ((EnginePresenter) presenter).pauseRecording();
            break;
          }
          case RECORDING_PAUSED: {
            ((EnginePresenter) presenter).beginPlayback();
            break;
          }
        }
        break;
      }
      case R.id.ib__inc_sing__restart: {
        ((EnginePresenter) presenter).stopRecording();
        // After the stop request, the animated replay icon is swapped in and started, so every
        // click plays it.
        AnimatedVectorDrawable animatedVectorDrawable = (AnimatedVectorDrawable) view.getContext().getDrawable(R.drawable.ic_replay_black_36dp);
        restartButton.setImageDrawable(animatedVectorDrawable);
        animatedVectorDrawable.start();
        break;
      }
      case R.id.rl__inc_dialog_sing_settings__show_score_switch_container: {
        showScoreSwitch.setChecked(!showScoreSwitch.isChecked());
        break;
      }
      case R.id.rl__inc_dialog_sing_settings__vocal_audio_switch_container: {
        // Flipping the switch fires onCheckedChanged, which passes the new value to the presenter.
        vocalAudioSwitch.setChecked(!vocalAudioSwitch.isChecked());
        break;
      }
      case R.id.ib__inc_sing_practice__btn_key_up: {
        ((EnginePresenter) presenter).raisePitch();
        break;
      }
      case R.id.ib__inc_sing_practice__btn_key_down: {
        ((EnginePresenter) presenter).lowerPitch();
        break;
      }
      case R.id.ib__inc_sing__language_toggle: {
        ((EnginePresenter) presenter).toggleLyricsLanguage();
        break;
      }
    }
  }

  @Override
  public void onMxmlLoaded(float[] pitchData) {
    ((EnginePresenter) presenter).onPitchData(pitchData);
  }

  @SuppressWarnings("ConstantConditions")
  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    if (fromUser) {
      switch (seekBar.getId()) {
        case R.id.sb__inc_sing_settings_dialog__visual_delay: {
          // Example: progress 260 gives offset 10, which snaps to 0; progress 300 gives +50, which
          // is kept.
          visualDelayOffset = seekBar.getProgress() - 250;
          // Snap small offsets back to the center
          if (Math.abs(visualDelayOffset) < 25) {
            visualDelayOffset = 0;
            // This setProgress re-enters onProgressChanged with fromUser false, which the check
            // above ignores.
            seekBar.setProgress(250);
          }
          ((EnginePresenter) presenter).setVisualDelay(visualDelayOffset);
          break;
        }
      }
    }
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {

  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {

  }

  @Override
  public void enableScoring() {
    showPanel(scoreContainer);
  }

  @Override
  public void onPositionChanged(int positionMs) {
    ((EnginePresenter) presenter).setPosition(positionMs);
  }

  @Override
  public void markPosition(int pauseMs, int resumeMs) {
    skiView.animateTo(pauseMs, resumeMs);
  }

  @Override
  public void configureFor(Doorway.InterfaceMode mode) {
    // SING, CONTEST and SONG_TEST_CORE have empty cases that fall through, so all four get the
    // translucent white title bar with dark bold text; every other mode gets only white text.
    switch (mode) {
      case SING: {
      }
      case CONTEST: {
      }
      case SONG_TEST_CORE: {
      }
      case SONG_TEST_POPULAR: {
        screenTitleView.setBackgroundColor(0xddffffff);
        screenTitleView.setTextColor(rootView.getResources().getColor(R.color.dark_text));
        screenTitleView.setTypeface(screenTitleView.getTypeface(), Typeface.BOLD);
        break;
      }
      default: {
        screenTitleView.setTextColor(0xffffffff);
      }
    }
  }

  @Override
  public void setMxmlPath(String mxmlPath) {
    sheetMusicView.setMusicXmlPath(mxmlPath);
    sheetMusicView.setZOrderOnTop(true);
    // Setting this view as listener routes the parsed pitch data back through onMxmlLoaded to the
    // presenter.
    sheetMusicView.setListener(this);
    sheetMusicView.setVisibility(View.VISIBLE);
  }

  @Override
  public void setRecordingIndicator(boolean isPlaying) {
    pauseResumeButton.setImageResource(isPlaying ? R.drawable.ic_pause_black_36dp : R.drawable.ic_play_arrow_black_36dp);
  }

  @Override
  public void setPauseResumeEnabled(boolean enabled) {
    pauseResumeButton.setEnabled(enabled);
  }

  /**
   * Shows only the given panel among practice settings, score and warning. Progress stays visible
   * except while practice settings show, and null hides all three.
   */
  private void showPanel(View view) {
    practiceSettingsContainer.setVisibility(practiceSettingsContainer.equals(view) ? View.VISIBLE : View.INVISIBLE);
    scoreContainer.setVisibility(scoreContainer.equals(view) ? View.VISIBLE : View.INVISIBLE);
    progressContainer.setVisibility(practiceSettingsContainer.equals(view) ? View.INVISIBLE : View.VISIBLE);
    warningView.setVisibility(warningView.equals(view) ? View.VISIBLE : View.INVISIBLE);
    int color = rootView.getResources().getColor(practiceSettingsContainer.equals(view) ? R.color.primary_light : R.color.secondary_light);
    // The mask keeps the RGB part and caps alpha: opaque 0xff336699 becomes 0xdd336699.
    bottomContainer.setBackgroundColor(color & 0xdd_ffffff);
  }

  @Override
  public void showCompleted() {
    // Passing null hides every switchable panel and leaves the progress panel visible.
    showPanel(null);
  }

  @Override
  public void showScore(ScoreResult state) {
    // The old result is kept as the starting point; a call during a running animation restarts it
    // from fraction 0 with the new pair.
    previousState = currentState;
    currentState = state;
    scoreAnimator.start();
  }

  @Override
  public void showNote(String text) {
    keyIndicator.setText(text);
  }

  @Override
  public void setRestartEnabled(boolean enabled) {
    restartButton.setEnabled(enabled);
  }

  @Override
  public void setLowerPitchEnabled(boolean enabled) {
    keyDownButton.setEnabled(enabled);
  }

  @Override
  public void setTitle(String title) {
    screenTitleView.setText(title);
  }

  @Override
  public void showVocalSwitch(boolean on) {
    vocalAudioSwitch.setChecked(on);
  }

  @Override
  public void showVocalControls() {
    showPanel(practiceSettingsContainer);
  }

  @Override
  public void enableTestScoring() {
    sheetMusicView.setVisibility(View.GONE);
    sheetMusicView.dispose();
  }

  @Override
  public void showVisualDelay(int offset, boolean fromSeekBar) {
    // Example: 30 shows +30, -30 shows -30, and 0 shows 0.
    visualDelayValueView.setText((offset > 0 ? "+" : "") + offset);

    if (!fromSeekBar) {
      // The bar moves only when the change came from elsewhere, so a drag is not reset under the
      // finger; an offset of 30 sets progress 280.
      visualDelaySeekBar.setProgress(250 + offset);
    }
  }

  @Override
  public void setMode(Doorway.InterfaceMode mode) {
    switch (mode) {
      case LESSON: {
        LayoutInflater inflater = LayoutInflater.from(rootView.getContext());
        // With attachToRoot true, inflate returns scoreContainer itself, so the lookup searches
        // the whole container.
        View lesson = inflater.inflate(R.layout.inc_sing__score__lesson, scoreContainer, true);
        primaryScoreView = (TextView) findChildView(lesson, R.id.tv__inc_sing__score_1);
        break;
      }
      // Modes not listed here inflate nothing and leave the score text views unset.
      case SING:
      case SONG_LEARN:
      case WARM_UP:
      case SPEAK_ALONG:
      case SIGHT_SING_LEARN: {
        LayoutInflater inflater = LayoutInflater.from(rootView.getContext());
        View sightSing = inflater.inflate(R.layout.inc_sing__score__song_learn, scoreContainer, true);
        primaryScoreView = (TextView) findChildView(sightSing, R.id.tv__inc_sing__score_1);
        secondaryScoreView = (TextView) findChildView(sightSing, R.id.tv__inc_sing__score_2);
        break;
      }
    }
  }

  @Override
  public void setIndicatorStyle(Feedback.IndicatorStyle style, Doorway.InterfaceMode mode) {
    switch (style) {
      case BALL: {
        // Each style's constructor shows its own widget and hides the other; the chosen object
        // then serves getFeedback, pause and menu calls.
        feedback = new BallFeedback(mode);
        break;
      }
      case TEXT: {
        feedback = new TextFeedback();
        break;
      }
    }
  }

  @Override
  public void setRaisePitchEnabled(boolean enabled) {
    keyUpButton.setEnabled(enabled);
  }

  @Override
  public Feedback getFeedback() {
    return feedback;
  }

  @Override
  public void setEngine(SensiEngine sensiEngine, boolean withSheetMusic) {
    // Sheet music is wired in only on request; this view is the position listener, so the ski
    // view's position changes reach the presenter through onPositionChanged.
    skiView.setSensiEngine(sensiEngine, withSheetMusic ? sheetMusicView : null, this);
    skiView.setVisibility(View.VISIBLE);
  }

  @Override
  public void showSightSingResult() {
    skiView.setVisibility(View.GONE);
  }

  @Override
  public void shootStar(float timeSec, float pitch) {
    skiView.queueShootStar(timeSec, pitch);
  }

  @Override
  public void addUserPitch(float timeSec, int note) {
    skiView.queueAddUserPitch(timeSec, note);
  }

  @Override
  public void toggleLyricsLanguage() {
    skiView.queueToggleLyricsLanguage();
  }

  @Override
  public void showTranspose(int transpose) {
    skiView.setDisplayKeyShift(transpose);
  }

  @Override
  public void showInputLevel(float volumeLevel) {

  }

  @Override
  public void showMessage(String message) {
    warningView.setText(message);
    showPanel(warningView);
  }

  @Override
  public void setPlayhead(int positionMs, int durationMs) {
    // Multiplying before dividing keeps integer precision: max 1000, position 30000 and duration
    // 200000 give 150. durationMs must be nonzero.
    timeProgressBar.setProgress(timeProgressBar.getMax() * positionMs / durationMs);
    int position = positionMs / 1000;
    // The labels refresh only when the whole second changes, and since lastSecond starts at 0 they
    // first update at 1000 ms. In the example above, the remaining 170000 ms shows as 2:50.
    if (lastSecond != position) {
      lastSecond = position;
      timeElapsedView.setText(TimeFormat.formatDuration(positionMs));
      timeRemainingView.setText(TimeFormat.formatDuration(durationMs - positionMs));
    }
  }

  @Override
  public void setPlaying(boolean playing) {
    // The hint and its background show only while playing; setListenMode picks the hint text.
    tmHintView.setVisibility(playing ? View.VISIBLE : View.GONE);
    listenHintBackground.setVisibility(playing ? View.VISIBLE : View.GONE);
  }

  @Override
  public void setSettingsChecked(boolean checked) {
    settingsToggle.setChecked(checked);
  }

  @Override
  public void setAdjustmentsVisible(boolean visible) {
    settingsToggle.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
  }

  @Override
  public void onSurfaceReady() {
    ((EnginePresenter) presenter).requestStart();
  }

  @Override
  public void onPlaybackEnded() {
    ((EnginePresenter) presenter).prepareRecording();
  }

  @Override
  public void onPauseView() {
    // feedback must already be set by setIndicatorStyle, since it is used below.
    super.onPauseView();
    skiView.onPause();
    skiView.setVisibility(View.GONE);
    feedback.showText();
    sheetMusicView.setVisibility(View.GONE);
    sheetMusicView.dispose();
  }

  @Override
  public void hideMenu() {
    // Closing the menu restarts the ball wave, and showMenu stops it through hide; TextFeedback
    // does nothing for either call.
    feedback.showBall();
  }

  @Override
  public void showMenu() {
    feedback.hide();
  }

  @Override
  public void setListenMode(boolean listenMode) {
    listenHintBackground.setListenMode(listenMode);
    tmHintView.setText(listenMode ? R.string.listen : R.string.sing);
  }

  private ScoreResult previousState;
  private ScoreResult currentState;
  private ValueAnimator scoreAnimator = ValueAnimator.ofFloat(0, 1);
  private ValueAnimator.AnimatorUpdateListener scoreUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
      // The fraction runs from 0 to 1 over the duration set in the constructor.
      float fraction = (float) animator.getAnimatedValue();
      int value;
      // Other modes leave the text unchanged; the listed modes need the views that setMode
      // inflated.
      switch (settings.getState().getInterfaceMode()) {
        case SING:
        case SONG_LEARN:
        case SIGHT_SING_LEARN: {
          value = interpolate(previousState.getPrimaryScore(), currentState.getPrimaryScore(), fraction);
          primaryScoreView.setText(String.format(Locale.US, "%02dpt", value));
          value = interpolate(previousState.getSecondaryScore(), currentState.getSecondaryScore(), fraction);
          secondaryScoreView.setText(String.format(Locale.US, "%02dpt", value));
          break;
        }
        case LESSON: {
          value = interpolate(previousState.getLessonScore(), currentState.getLessonScore(), fraction);
          primaryScoreView.setText(String.format(Locale.US, "%02dpt", value));
          break;
        }
      }
    }

    private int interpolate(float from, float to, float fraction) {
      // Blends linearly, scales by 100 and truncates: 0.4 to 0.8 at fraction 0.5 gives 60, shown
      // as 60pt, while 0.05 gives 5, padded to 05pt.
      return (int) (100 * (from * (1 - fraction) + to * fraction));
    }
  };

  /**
   * Ball feedback. Its constructor hides the text message, shows the ball, links it to the engine,
   * chooses a default image for contest and song-test modes, then resets it.
   */
  class BallFeedback implements Feedback {

    private Doorway.InterfaceMode mode;
    private FeedbackBallView ballView;

    BallFeedback(Doorway.InterfaceMode mode) {
      this.mode = mode;
      findViewWithVisibility(R.id.tv__inc_sing__feedback_message, View.GONE);
      ballView = (FeedbackBallView) findViewWithVisibility(R.id.fbv__inc_sing__feedback_ball, View.VISIBLE);
      ballView.setSensiEngine(engine);

      switch (mode) {
        case CONTEST: {
          ballView.setDefaultResId(R.drawable.text_tsm_stage);
          break;
        }
        case SONG_TEST_POPULAR:
        case SONG_TEST_CORE: {
          ballView.setDefaultResId(R.drawable.text_tsm_test);
          break;
        }
        default: {

        }
      }
      ballView.reset();
    }

    @Override
    public void hide() {
      ballView.stopWave();
    }

    @Override
    public void showLevel(FeedbackLevel level) {
      switch (level) {
        case AWESOME: {
          ballView.showAwesome();
          break;
        }
        case OOPS: {
          ballView.showKeepTrying();
          break;
        }
        case GOOD_GOING: {
          ballView.showGoodGoing();
          break;
        }
        case SING_LOUDLY: {
          ballView.showSingLoudly();
          break;
        }
      }
      // Every level, including unlisted ones that show nothing, schedules a reset with 2000 as the
      // delay.
      ballView.resetAfterDelay(2000);
    }

    @Override
    public void showBall() {
      ballView.startWave();
    }

    @Override
    public void showText() {
      ballView.setVisibility(View.GONE);
    }
  }

  /**
   * Text feedback. Each level sets the message text and colour from the level and replays the
   * message animation.
   */
  class TextFeedback implements Feedback {

    private TextView messageView;

    TextFeedback() {
      // 0 is View.VISIBLE, so the message view shows while the ball is hidden.
      messageView = (TextView) findViewWithVisibility(R.id.tv__inc_sing__feedback_message, 0);
      findViewWithVisibility(R.id.fbv__inc_sing__feedback_ball, View.GONE);
    }

    @Override
    public void hide() {

    }

    @Override
    public void showLevel(FeedbackLevel level) {
      messageView.setText(level.textRes);
      messageView.setTextColor(rootView.getResources().getColor(level.colorRes));
      Animation anim = AnimationUtils.loadAnimation(rootView.getContext(), R.anim.feedback_message);
      messageView.startAnimation(anim);
    }

    @Override
    public void showBall() {

    }

    @Override
    public void showText() {
      messageView.setVisibility(View.GONE);
    }
  }
}
