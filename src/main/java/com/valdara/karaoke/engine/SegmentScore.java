package com.valdara.karaoke.engine;

/**
 * The voice scores of one segment of an attempt. The field names are the keys of the review data.
 */
public final class SegmentScore {
    public float score;
    public float surScore;
    public float ornament;
    public float vibrato;
    public float meend;
    public float bonus;
    public float rhythm;
    public float tfa;
    /**
     * 0 poor, 1 average, 2 good.
     */
    public int review;
    public int startTimeMilliSec;
    public int endTimeMilliSec;
}
