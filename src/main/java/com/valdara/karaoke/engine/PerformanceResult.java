package com.valdara.karaoke.engine;

/**
 * The values one mix is rendered with. They go to doMix in this order.
 */
public final class PerformanceResult
{
  public final int id;
  public final int total;
  public final int firstVolume;
  public final int secondVolume;
  public final int offset;
  public final boolean muted;

  public PerformanceResult(int id, int total, int firstVolume, int secondVolume, int offset, boolean muted) {
    this.id = id;
    this.total = total;
    this.firstVolume = firstVolume;
    this.secondVolume = secondVolume;
    this.offset = offset;
    this.muted = muted;
  }
}
