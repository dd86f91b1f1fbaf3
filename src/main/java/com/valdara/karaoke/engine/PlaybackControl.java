package com.valdara.karaoke.engine;

public interface PlaybackControl
{
  void start();

  void setTempo(int multiplier);
  void seek(long position);
  long getPosition();
  void setMuted(boolean muted);
  void setPlaying(boolean playing);

  void release();

  void setOffset(int offset);
}
