/*
 * Shows a finished recording with four level bands (pitch, timing, ornament, vibrato), a
 * MediaPlayer that plays the current mix, and a progress bar that is visible while a new mix
 * renders. When the user drags a band, the new level goes to a ScoringPresenter. The presenter
 * calls back through the ScoringView methods to set band ranges, load a mix file, start playback,
 * show the position and report render progress. Save asks the presenter to publish the result.
 */
package com.valdara.karaoke.engine;

import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.IOException;

/**
 * Screen after a recording: plays the mix back and re-mixes it when a level band changes. Save
 * hands the chosen levels on to be saved.
 */
public final class RecordingController extends LayoutScreen implements ScoringView, SeekBar.OnSeekBarChangeListener
{
  private SeekBar pitchBand;
  private SeekBar timingBand;
  private SeekBar ornamentBand;
  private SeekBar vibratoBand;
  private ProgressBar progressBar;
  private TextView positionView;
  /**
   * One player serves the whole screen. setSongPath resets it before each new mix, and onPauseView
   * releases it.
   */
  private final MediaPlayer player = new MediaPlayer();

  public RecordingController(ViewGroup container,
                             PlaybackControl control,
                             EngineConfig settings,
                             SensiEngine engine,
                             ControllerHub session)
  {
    super(R.layout.inc_recording, container, control, settings, engine, session);
  }

  @Override
  protected void bindViews() {
    pitchBand = (SeekBar) findView(R.id.sb__inc_recording__pitch);
    timingBand = (SeekBar) findView(R.id.sb__inc_recording__timing);
    ornamentBand = (SeekBar) findView(R.id.sb__inc_recording__ornament);
    vibratoBand = (SeekBar) findView(R.id.sb__inc_recording__vibrato);
    pitchBand.setOnSeekBarChangeListener(this);
    timingBand.setOnSeekBarChangeListener(this);
    ornamentBand.setOnSeekBarChangeListener(this);
    vibratoBand.setOnSeekBarChangeListener(this);
    // Starts invisible. hide() makes it visible while a mix renders, and show() hides it again.
    progressBar = (ProgressBar) findViewWithVisibility(R.id.pb__inc_recording__progress, View.INVISIBLE);
    positionView = (TextView) findView(R.id.tv__inc_recording__position);
    // Save is the only clickable view bound here, and onClick routes it by its id.
    findClickable(R.id.btn__inc_recording__save, this);
  }

  @Override
  protected ScreenPresenter createPresenterBase() {
    return new ScoringPresenter(this, control, settings, engine, session);
  }

  @Override
  public void onClick(View view) {
    if (view.getId() == R.id.btn__inc_recording__save) {
      ((ScoringPresenter) presenter).publishResult();
    }
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    // Skips changes made in code by the setXBand methods and setOrnament, so levels the presenter
    // pushes in are not sent back to it as new user choices.
    if (!fromUser) return;
    ScoringPresenter scoring = (ScoringPresenter) presenter;
    if (seekBar == pitchBand) scoring.setPitchLevel(progress);
    else if (seekBar == timingBand) scoring.setTimingLevel(progress);
    else if (seekBar == ornamentBand) scoring.setOrnamentLevel(progress);
    else if (seekBar == vibratoBand) scoring.setVibratoLevel(progress);
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
  }

  @Override
  protected void onPauseView() {
    player.release();
  }

  @Override
  public void clear() {
    // Pauses only if playback is running. The text resets to zero, but the player keeps its own
    // position.
    if (player.isPlaying()) player.pause();
    positionView.setText(TimeFormat.formatDuration(0));
  }

  @Override
  public void show() {
    progressBar.setVisibility(View.INVISIBLE);
  }

  /**
   * While a new mix is rendered.
   */
  @Override
  public void hide() {
    progressBar.setVisibility(View.VISIBLE);
  }

  @Override
  public void setPitchBand(int level, int max) {
    pitchBand.setMax(max);
    // Max is set before progress because SeekBar clamps progress to its current max. For example,
    // level 8 with an old max of 5 would show as 5.
    pitchBand.setProgress(level);
  }

  @Override
  public void setTimingBand(int level, int max) {
    timingBand.setMax(max);
    timingBand.setProgress(level);
  }

  @Override
  public void setOrnamentBand(int level, int max) {
    ornamentBand.setMax(max);
    ornamentBand.setProgress(level);
  }

  @Override
  public void setVibratoBand(int level, int max) {
    vibratoBand.setMax(max);
    vibratoBand.setProgress(level);
  }

  @Override
  public void setSongPath(String songPath) {
    try {
      // reset returns the player to idle so a new source can be set even after an earlier mix was
      // loaded. prepare is synchronous and blocks until the file is ready. An IOException is only
      // printed, which leaves the player without a prepared source.
      player.reset();
      player.setDataSource(songPath);
      player.prepare();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * The mix id matters only to the presenter; this screen shows none.
   */
  @Override
  public void setActiveId(int activeId) {
  }

  @Override
  public void start() {
    player.start();
  }

  @Override
  public void setPosition(int milliSeconds) {
    positionView.setText(TimeFormat.formatDuration(milliSeconds));
  }

  @Override
  public int currentPosition() {
    return player.getCurrentPosition();
  }

  @Override
  public void setProgress(float progress) {
    // progress is a fraction of the bar. With max 100, 0.25 gives 25, and the cast truncates, so
    // 0.999 gives 99.
    progressBar.setProgress((int) (progress * progressBar.getMax()));
  }

  @Override
  public void setOrnament(int ornament) {
    // Moves only the ornament band's position and keeps the max that setOrnamentBand last set.
    ornamentBand.setProgress(ornament);
  }
}
