/*
 * Draws a time-based seek bar with two tracks: a full-length strip along the bottom showing every
 * review segment, and a zoomed strip at the top showing segments near the thumb, each labelled
 * with its score. The thumb time is set directly or by touch; presses on the lower part jump the
 * thumb, and drags on either track move it. Segments are added with addReviewSegment and kept in
 * insertion order. onDraw recomputes the dp sizes and track heights each frame before drawing the
 * segments, which read them. A listener, when set, hears of drags and of touch start and end.
 */
package com.valdara.tsm.customViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class HeatMapSeekBar extends View {
    private static final String TAG_LOG = "HeatMapSeekBar";
    /**
     * Ratio of full track length to zoomed window length, and the slowdown applied to drags on the
     * zoomed track.
     */
    private static final float ZOOM_VIEW_FACTOR = 25f;
    private OnHeatMapSeekBarListener onHeatMapSeekBarListener;

    public void setOnHeatMapSeekBarListener(OnHeatMapSeekBarListener onHeatMapSeekBarListener) {
        this.onHeatMapSeekBarListener = onHeatMapSeekBarListener;
    }

    /**
     * Every x position and time mapping is scaled by this value.
     */
    public void setEndTimeMS(int endTimeMS) {
        this.endTimeMS = endTimeMS;
        invalidate();
    }
    /**
     * Each rating carries the ARGB colour its segments are filled with.
     */
    public enum Review {
        NOT_ATTEMPTED(0xFFFFFFFF),
        POOR_SINGING(0xFFFF0000),
        AVERAGE_SINGING(0xFFFFFF00),
        GOOD_SINGING(0xFF00FF00);

        private final int color;

        Review (int color) {
            this.color = color;
        }
    }

    /**
     * Span of the timeline with a rating and a score that is shown multiplied by 100 and
     * truncated.
     */
    private class ReviewSegment {
        private float startTimeMS;
        private float endTimeMS;
        private Review review;
        private float normScore;

        ReviewSegment(float startTimeMS, float endTimeMS, float normScore, Review review) {
            this.startTimeMS = startTimeMS;
            this.endTimeMS = endTimeMS;
            this.normScore = normScore;
            this.review = review;
        }

        void draw(Canvas canvas) {
            paint.setColor(review.color);
            paint.setStyle(Paint.Style.FILL);
            // Full track: times map linearly onto the width, e.g. 2500 to 5000 ms of a 10000 ms
            // timeline fill 25% to 50%, between TRACK_HEIGHT above the bottom and 1 dp above it.
            canvas.drawRect(
                    startTimeMS * getWidth() / HeatMapSeekBar.this.endTimeMS,
                    getHeight() - TRACK_HEIGHT,
                    endTimeMS * getWidth() / HeatMapSeekBar.this.endTimeMS,
                    getHeight() - DP_1,
                    paint
            );
            // Zoomed track: segment positions relative to the thumb, centred in the view
            float w = ZOOM_VIEW_FACTOR / HeatMapSeekBar.this.endTimeMS;
            // The zoomed track spans endTimeMS/25 ms, centred on the thumb. An end of 25000 gives
            // a 1000ms window, with the thumb at half the width.
            float x1 = (((startTimeMS - thumbTimeMS) * w) + 0.5f) * getWidth();
            float y1 = DP_1;
            float x2 = (((endTimeMS - thumbTimeMS) * w) + 0.5f) * getWidth();
            float y2 = ZOOM_TRACK_HEIGHT;
            canvas.drawRect(
                    x1,
                    y1,
                    x2,
                    y2,
                    paint
            );
            // Outline the zoomed segment with a translucent stroke on the same rectangle.
            paint.setColor(0x33000000);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(x1, y1, x2, y2, paint);

            // Label height is half the zoomed track height.
            float fontHeight = 0.5f * (y2 - y1);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(fontHeight);
            paint.setColor(0xFF000000);
            paint.setTextAlign(Paint.Align.CENTER);
            float x = 0.5f * (x1 + x2);
            // Only segments whose centre lies within the middle 75% of the width get a label.
            if (Math.abs(x - 0.5 * getWidth()) < 0.75f * getWidth() * 0.5) {
                // t maps that range to −1..1 (0.375 × 8/3 = 1), so label alpha falls from 196 at
                // the centre to 0 at the range edges; at t = 0.5 it is 147.
                float t = x / getWidth() - 0.5f;
                t *= 8f / 3f;
                paint.setAlpha((int) (196f * (1 - t * t)));
                // Baseline half a font height below the track midpoint, which roughly centres the
                // text.
                canvas.drawText("" + ((int) (100f * normScore)), x, 0.5f * (y1 + y2 + fontHeight), paint);
            }
        }
    }

    private List<ReviewSegment> reviewSegments;
    private GestureDetector gestureDetector;

    private Paint paint;

    /**
     * Defaults to 100 until setEndTimeMS is called. setThumbTimeMS stores any value as given; only
     * the touch handlers clamp it to 0..endTimeMS.
     */
    private int endTimeMS = 100;
    private int thumbTimeMS = 0;

    /**
     * Pixel sizes derived in onDraw; they stay 0 until the first draw, so a touch before it
     * compares against a zoom track height of 0.
     */
    private float DP_1, DP_HALF;

    private float ZOOM_TRACK_HEIGHT, TRACK_HEIGHT;

    public HeatMapSeekBar(Context context) {
        super(context);
        ctor();
    }

    public HeatMapSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        ctor();
    }

    public HeatMapSeekBar(Context context, AttributeSet attrs, int defStyleRes) {
        super(context, attrs, defStyleRes);
        ctor();
    }

    public void setThumbTimeMS(int thumbTimeMS) {
        this.thumbTimeMS = thumbTimeMS;
        invalidate();
    }

    public int getThumbTimeMS() {
        return thumbTimeMS;
    }

    /**
     * Segments are drawn in the order added, so a later overlapping segment paints over an earlier
     * one.
     */
    public void addReviewSegment(
            Review review,
            float startTimeMS,
            float endTimeMS,
            float normScore
    ) {
        reviewSegments.add(new ReviewSegment(startTimeMS, endTimeMS, normScore, review));
        invalidate();
    }

    private void ctor() {
        paint = new Paint();
        // Field initialisers run after super(...) returns and before ctor(), so onGestureListener
        // is already assigned here.
        gestureDetector = new GestureDetector(getContext(), onGestureListener);
        reviewSegments = new ArrayList<>();
    }

    GestureDetector.SimpleOnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {
        static final String TAG_LOG = "GestureListener";

        @Override
        public boolean onDown(MotionEvent e) {
            // Presses on the zoomed track leave the thumb alone but are still consumed, so scrolls
            // starting there reach onScroll.
            if (e.getY() < ZOOM_TRACK_HEIGHT)
                return true;
            // Maps touch x linearly to time, e.g. x = 270 on a 1080 px view with a 10000 ms
            // timeline gives 2500, then clamps to the timeline.
            thumbTimeMS = (int) (e.getX() * endTimeMS / getWidth());
            thumbTimeMS = Math.max(0, Math.min(endTimeMS, thumbTimeMS));
            invalidate();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
            // Scrolling on the zoomed track moves the thumb slower and in the opposite direction
            float f = ((e1.getY() < ZOOM_TRACK_HEIGHT) ? (-1 / ZOOM_VIEW_FACTOR) : 1);
            // dx is the movement since the last event, positive when the finger moves left, so on
            // the full track the thumb follows the finger; on the zoomed track the segments follow
            // it instead. The compound assignment truncates to int on each event.
            thumbTimeMS -= dx * f * endTimeMS / getWidth();
            thumbTimeMS = Math.max(0, Math.min(endTimeMS, thumbTimeMS));
            if (onHeatMapSeekBarListener != null) onHeatMapSeekBarListener.onProgressChanged(HeatMapSeekBar.this, thumbTimeMS, true);
            invalidate();
            return true;
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first; the switch then reports touch start and end, and
        // returning true keeps the rest of the gesture coming.
        gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (onHeatMapSeekBarListener != null) onHeatMapSeekBarListener.onStartTrackingTouch(HeatMapSeekBar.this);
                break;
            case MotionEvent.ACTION_UP:
                if (onHeatMapSeekBarListener != null) onHeatMapSeekBarListener.onStopTrackingTouch(HeatMapSeekBar.this);
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The zoomed track takes the top 65% of the height and the full track the bottom 35%, each
        // less 4 dp; a 200 px view at 320 dpi gets 122 px and 62 px.
        DP_1 = dp2px(1f, getContext());
        DP_HALF = 0.5f * DP_1;

        ZOOM_TRACK_HEIGHT = 0.65f * getHeight() - 4 * DP_1;
        TRACK_HEIGHT = 0.35f * getHeight() - 4 * DP_1;

        // Segments draw first so the shading and markers lie on top of them.
        for (ReviewSegment rs : reviewSegments) {
            rs.draw(canvas);
        }

        // The thumb window spans endTimeMS/50 either side, 1/25 of the timeline, matching the
        // zoomed track's span; the full track outside it is dimmed.
        float x0 = getWidth() * (thumbTimeMS - (endTimeMS / 50f)) / endTimeMS;
        float y0 = getHeight() - TRACK_HEIGHT;

        float x1 = getWidth() * (thumbTimeMS + (endTimeMS / 50f)) / endTimeMS;
        float y1 = getHeight() - DP_HALF;

        paint.setColor(0x44000000);
        canvas.drawRect(
                0,
                y0,
                x0,
                y1,
                paint
        );
        canvas.drawRect(
                x1,
                y0,
                getWidth(),
                y1,
                paint
        );

        paint.setColor(0xFFFFFFFF);
        paint.setStrokeWidth(DP_1);
        // Ticks frame the thumb window on the full track and the whole zoomed track.
        drawMarkers(canvas, x0, y0, x1, y1);
        drawMarkers(canvas, DP_HALF, DP_HALF, getWidth() - DP_HALF, ZOOM_TRACK_HEIGHT);
    }

    /**
     * Draws 4 dp ticks at the four corners and the top and bottom midpoints, using the paint's
     * current colour and stroke width.
     */
    private void drawMarkers(Canvas canvas, float x0, float y0, float x1, float y1) {
        float midX = (x0 + x1) * 0.5f;
        float c = dp2px(4, getContext());
        canvas.drawLine(x0, y0, x0 + c, y0, paint);
        canvas.drawLine(midX - c, y0, midX + c, y0, paint);
        canvas.drawLine(x1 - c, y0, x1, y0, paint);
        canvas.drawLine(x0, y1, x0 + c, y1, paint);
        canvas.drawLine(midX - c, y1, midX + c, y1, paint);
        canvas.drawLine(x1 - c, y1, x1, y1, paint);
        canvas.drawLine(x0, y0, x0, y0 + c, paint);
        canvas.drawLine(x0, y1 - c, x0, y1, paint);
        canvas.drawLine(midX, y0, midX, y0 + c, paint);
        canvas.drawLine(midX, y1 - c, midX, y1, paint);
        canvas.drawLine(x1, y0, x1, y0 + c, paint);
        canvas.drawLine(x1, y1 - c, x1, y1, paint);
    }

    /**
     * Converts from densityDpi with 160 dpi as 1:1, e.g. 4 dp at 480 dpi is 12 px.
     */
    public static float dp2px(float dp, Context context) {
        float density = context.getResources().getDisplayMetrics().densityDpi;
        float px =  dp * (density / 160f);
        return px;
    }

    public interface OnHeatMapSeekBarListener {
        void onProgressChanged(HeatMapSeekBar seekBar, int progress, boolean fromUser);
        void onStartTrackingTouch(HeatMapSeekBar seekBar);
        void onStopTrackingTouch(HeatMapSeekBar seekBar);
    }
}
