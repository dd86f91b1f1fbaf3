/*
 * Operations a screen calls for progress display, tempo, seeking, mute, camera preview and
 * release.
 */
package com.valdara.karaoke.engine;

public interface PlaybackControl
{
  void hideProgress();

  void setTempo(int multiplier);
  void seek(long positionNanos);
  long getPosition();
  void setMuted(boolean muted);
  void setCameraPreviewEnabled(boolean enabled);

  void release();

  void showProgress(int messageRes);
}
