/*
 * Draws a round badge that swaps one text image for another with a sliding, scaling transition, a
 * colour fill that grows in from one edge, and an optional vertical pulse, all over a scrolling
 * bar graph of peak amplitude read from the engine. Each public show or reset method calls
 * switchImage, which turns the current incoming image into the outgoing one, loads a new one and
 * starts three animators. onAnimationUpdate turns animator values into offsets, scales, the fill
 * radius and the badge's top position, which onDraw reads. onDraw builds the badge in an offscreen
 * bitmap, draws the wave and dot grid, places the bitmap at the centre, then invalidates itself so
 * it redraws every frame. A valid default resource id and an engine must be set before the first
 * draw.
 */
package com.valdara.karaoke.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.LinearInterpolator;

import com.valdara.karaoke.engine.R;
import com.valdara.karaoke.engine.SensiEngine;

public class FeedbackBallView extends View implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Stays -1 until setDefaultResId is called; onDraw decodes this id whenever no outgoing image
     * is loaded, so it must name a real drawable by the first draw.
     */
    private int defaultResId = -1;

    private SensiEngine engine;
    private PorterDuffXfermode srcAtopMode;

    private Paint maskPaint, bitmapPaint;
    private Paint patternPaint, wavePaint;

    private Canvas bufferCanvas;
    private Bitmap bufferBitmap;

    /**
     * baseRadius is recomputed on every draw; ballRadius is the radius of the growing colour-fill
     * circle, animated from 0 up to the badge diameter.
     */
    private float baseRadius, ballRadius;
    /**
     * Centres of the outgoing (first) and incoming (second) image, measured from the badge centre.
     */
    private float firstX, firstY, secondX, secondY;
    /**
     * Both are set to minus the radius, so a bitmap drawn at them after the canvas is moved to the
     * view centre sits centred.
     */
    private int initialX, initialY;
    /**
     * bufferTop starts at MAX_VALUE as a marker for "not yet placed"; the first draw replaces it
     * with initialY unless the pulse animator has already written it.
     */
    private int bufferLeft, bufferTop = Integer.MAX_VALUE;
    /**
     * Centre of the growing fill circle relative to the badge centre: the right edge in mode 0,
     * the top edge in mode 1.
     */
    private int ballX, ballY;
    private Bitmap firstImage, secondImage;
    private Rect firstSrcRect, firstDstRect;
    private Rect secondSrcRect, secondDstRect;
    private float firstScale, secondScale;

    private ValueAnimator pulseAnimator;
    private ValueAnimator firstBounceAnimator, secondBounceAnimator;
    private ValueAnimator ballRadiusAnimator;

    /**
     * One amplitude per wave bar, newest at index 0; the length is fixed the first time updateWave
     * runs.
     */
    private float[] waveSamples;
    private boolean waveEnabled = true;
    private int waveTick = 0;
    /**
     * waveSpacing sets the bar pitch, the bar stroke width and the dot-grid tile size; patternSize
     * is the side of each dot.
     */
    final float waveSpacing = dpToPx(4), patternSize = dpToPx(1);

    private int fromColor = 0xff39226b;
    private int toColor = 0xff39226b;
    /**
     * 0 slides images horizontally, 1 slides them vertically; onAnimationUpdate reads it to pick
     * the axis.
     */
    private int animMode = 0;

    public FeedbackBallView(Context context) {
        super(context);
        initialize();
    }

    public FeedbackBallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public FeedbackBallView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    private float dpToPx(float dp) {
        return dp * getContext().getResources().getDisplayMetrics().density;
    }

    private void switchImage(int imageResId, int colorFrom, int anim) {
        animMode = anim;

        // On the first switch no incoming image exists yet, so the default image already in
        // firstImage stays as the outgoing one. Otherwise the old outgoing bitmap is recycled and
        // the last incoming image replaces it.
        if (secondImage != null) {
            if (firstImage != null) {
                firstImage.recycle();
            }
            firstImage = secondImage;
            firstSrcRect.set(secondSrcRect);
        }

        secondImage = BitmapFactory.decodeResource(getResources(), imageResId);
        secondSrcRect.set(0, 0, secondImage.getWidth(), secondImage.getHeight());

        // The previous target colour becomes the full-disc background, and the new colour fills in
        // over it through the growing circle.
        fromColor = toColor;
        toColor = colorFrom;

        // Example: in mode 0 with baseRadius 60, the fill circle starts at (60, 0), the right
        // edge, and both images stay on the horizontal axis with Y forced to 0.
        switch (anim) {
            case 0:
                ballX = (int) baseRadius;
                ballY = 0;
                firstY = secondY = 0;
                break;
            case 1:
                ballX = 0;
                ballY = (int) -baseRadius;
                firstX = secondX = 0;
                break;
        }

        // Twice the radius is the badge diameter, so a circle centred on the edge covers the whole
        // disc by the end.
        ballRadiusAnimator.setFloatValues(0, 2 * baseRadius);
        ballRadiusAnimator.start();

        // The outgoing image moves from the centre to 1.5 radii away while the incoming one
        // arrives from 1.5 radii away. In mode 0 that is out to the left and in from the right; in
        // mode 1 onAnimationUpdate negates the values, so it is down and out and in from the top.
        firstBounceAnimator.setFloatValues(0, -(1.5f * baseRadius));
        firstBounceAnimator.start();

        secondBounceAnimator.setFloatValues(1.5f * baseRadius, 0);
        secondBounceAnimator.start();
    }

    private void initialize() {
        firstSrcRect = new Rect();
        firstDstRect = new Rect();
        secondSrcRect = new Rect();
        secondDstRect = new Rect();

        // All four animators run for 1500 ms and report to this view's onAnimationUpdate, which
        // tells them apart by identity.
        pulseAnimator = new ValueAnimator();
        pulseAnimator.setInterpolator(new LinearInterpolator());
        pulseAnimator.setFloatValues(0f, 1f);
        pulseAnimator.addUpdateListener(this);
        pulseAnimator.setDuration(1500);

        firstBounceAnimator = new ValueAnimator();
        firstBounceAnimator.setInterpolator(new AnticipateOvershootInterpolator(3f));
        firstBounceAnimator.addUpdateListener(this);
        firstBounceAnimator.setDuration(1500);

        secondBounceAnimator = new ValueAnimator();
        secondBounceAnimator.setInterpolator(new AnticipateOvershootInterpolator(3f));
        secondBounceAnimator.addUpdateListener(this);
        secondBounceAnimator.setDuration(1500);

        ballRadiusAnimator = new ValueAnimator();
        ballRadiusAnimator.setInterpolator(new AnticipateOvershootInterpolator());
        ballRadiusAnimator.addUpdateListener(this);
        ballRadiusAnimator.setDuration(1500);

        maskPaint = new Paint();
        bitmapPaint = new Paint();
        srcAtopMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);

        patternPaint = new Paint();
        wavePaint = new Paint();
        wavePaint.setStyle(Paint.Style.STROKE);
        // Bars are drawn two spacings apart, so a stroke of 1.25 spacings leaves a gap of 0.75
        // spacing. Example: at density 2 the spacing is 8 px, the stroke 10 px and the bar pitch
        // 16 px.
        wavePaint.setStrokeWidth(1.25f * waveSpacing);
        wavePaint.setColor(0xffdeeeff);

        // The tile is one spacing square with a single dot at its centre; with REPEAT tiling, the
        // shader paints a regular dot grid across the whole view in onDraw. At density 2 that is
        // an 8 px tile with a 2 px dot at (4, 4).
        int targetSize = (int) waveSpacing;
        Bitmap patternBitmap = Bitmap.createBitmap(targetSize, targetSize, Bitmap.Config.ARGB_8888);
        Canvas tempCanvas = new Canvas(patternBitmap);
        patternPaint.setColor(0xff95c9fa);
        tempCanvas.drawRect(waveSpacing / 2, waveSpacing / 2, waveSpacing / 2 + patternSize, waveSpacing / 2 + patternSize, patternPaint);
        patternPaint.setShader(new BitmapShader(patternBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
    }

    private void updateWave() {
        if (waveSamples == null) {
            // Sized once from the current width, truncated: a 400 px view with an 8 px spacing
            // gets 50 samples.
            waveSamples = new float[(int) (getWidth() / waveSpacing)];
        }

        if (waveEnabled) {
            // a new sample is shifted in every second frame
            waveTick = (waveTick + 1) & 1;

            if (waveTick == 0) {
                // Shifts every sample one slot toward the end, dropping the oldest, so the newest
                // can go in at index 0.
                System.arraycopy(waveSamples, 0, waveSamples, 1, waveSamples.length - 1);
                // onDraw uses the sample as a fraction of half the view height, so the 0.65 factor
                // shortens every bar.
                waveSamples[0] = engine.getPeakAmplitude() * 0.65f;
            }
        }
    }

    public void reset() {
        resetAfterDelay(0);
    }

    /**
     * Runs through the view's message queue, so the switch happens on the UI thread after the
     * delay. It restores the default image and the base purple in horizontal mode and starts no
     * pulse.
     */
    public void resetAfterDelay(long delay) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                switchImage(defaultResId, 0xff39226b, 0);
            }
        }, delay);
    }

    public void showGoodGoing() {
        switchImage(R.drawable.text_good_going, 0xff31ffa1, 0);
        pulseAnimator.start();
    }

    public void showKeepTrying() {
        // Red, vertical transition; the pulse animator then bounces the badge upward.
        switchImage(R.drawable.text_oops_keep_trying, 0xffff2d2d, 1);
        pulseAnimator.start();
    }

    public void showSingLoudly() {
        switchImage(R.drawable.text_sing_loudly, 0xffff2d2d, 1);
        pulseAnimator.start();
    }

    public void showAwesome() {
        switchImage(R.drawable.text_awesome, 0xff31ffa1, 0);
        pulseAnimator.start();
    }

    public void startWave() {
        // The flag only controls whether new samples are shifted in; the existing bars are still
        // drawn while it is false.
        waveEnabled = true;
        postInvalidate();
    }

    public void stopWave() {
        waveEnabled = false;
        postInvalidate();
    }

    @Override
    public boolean isInEditMode() {
        return true;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Animators are matched by identity; an animator this view does not own returns early
        // without triggering a redraw.
        if (firstBounceAnimator.equals(animation)) {
            float value = (float) animation.getAnimatedValue();

            switch (animMode) {
                case 0:
                    firstX = value;
                    break;

                case 1:
                    firstY = -value;
                    break;
            }

            // This equals cos(π·v / 2.5r): 1 when the image is centred and 0 at 1.25 radii away,
            // so images shrink as they move off.
            firstScale = (float) Math.sin(Math.PI * value / (2.5 * baseRadius) + Math.PI / 2);
        } else if (secondBounceAnimator.equals(animation)) {
            float value = (float) animation.getAnimatedValue();

            switch (animMode) {
                case 0:
                    secondX = value;
                    break;

                case 1:
                    secondY = -value;
                    break;
            }

            secondScale = (float) Math.sin(Math.PI * value / (2.5 * baseRadius) + Math.PI / 2);
        } else if (ballRadiusAnimator.equals(animation)) {
            ballRadius = (float) animation.getAnimatedValue();
        } else if (pulseAnimator.equals(animation)) {
            float value = (float) animation.getAnimatedValue();
            // The value runs linearly from 0 to 1. The bounce is 0 at both ends and dies away as
            // (1 − v)² shrinks, while sin(4πv²) speeds up.
            float diff = 1 - value;
            // damped bounce of the ball's vertical offset
            double bounce = Math.abs(2 * diff * diff * Math.sin(4 * Math.PI * value * value));
            // initialY is negative, so a bounce moves the badge up. Example: radius 60 gives
            // initialY −60, and a bounce of 1 puts the top at −90, 30 px higher.
            bufferTop = (int) (initialY + 0.5 * initialY * bounce);
        } else {
            return;
        }

        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (bufferBitmap != null) {
            // The buffer is recycled on detach; the next onDraw creates a new one.
            bufferBitmap.recycle();
            bufferBitmap = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();

        // Skipping the draw at zero size keeps createBitmap from being called with a zero
        // dimension, which throws.
        if (width == 0 || height == 0) return;

        int halfWidth = width >> 1;
        int halfHeight = height >> 1;
        // Example: a 300×200 view has halves 150 and 100, so the radius is 0.6 × 100 = 60 px.
        float radius = Math.min(halfWidth, halfHeight);
        radius *= 0.6f;
        radius = (int) radius;
        baseRadius = radius;

        if (bufferBitmap == null) {
            // The buffer is created once per attachment from the radius at that moment.
            bufferBitmap = Bitmap.createBitmap(2 * (int) radius, 2 * (int) radius, Bitmap.Config.ARGB_8888);

            initialY = initialX = (int) -radius;
            bufferLeft = initialX;

            // Keeps a top offset the pulse animator may already have written before the first
            // draw.
            if (bufferTop == Integer.MAX_VALUE) {
                bufferTop = initialY;
            }

            bufferCanvas = new Canvas(bufferBitmap);
        }

        if (firstImage == null) {
            firstImage = BitmapFactory.decodeResource(getResources(), defaultResId);
            firstSrcRect.set(0, 0, firstImage.getWidth(), firstImage.getHeight());
        }

        bufferCanvas.save();
        // Moves the origin to the buffer centre, so every position below is relative to the badge
        // centre.
        bufferCanvas.translate(baseRadius, baseRadius);

        // SRC overwrites the buffer pixels, so each frame the disc replaces the previous frame's
        // content. The corners outside the disc are never drawn and keep their initial
        // transparency.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        maskPaint.setColor(fromColor);
        bufferCanvas.drawCircle(0, 0, baseRadius, maskPaint);

        // SRC_ATOP draws only where the buffer is already opaque, which limits the fill circle and
        // both images to the disc.
        maskPaint.setXfermode(srcAtopMode);
        maskPaint.setColor(toColor);
        bufferCanvas.drawCircle(ballX, ballY, ballRadius, maskPaint);

        // Half the scaled source size, used to centre the image on its point. A 200×80 image at
        // scale 1 gives a rectangle ±100 by ±40 around the centre.
        int drawWidth = (int) (firstSrcRect.width() * firstScale * 0.5), drawHeight = (int) (firstSrcRect.height() * firstScale * 0.5);
        firstDstRect.set((int) (firstX - drawWidth), (int) (firstY - drawHeight), (int) (firstX + drawWidth), (int) (firstY + drawHeight));
        bufferCanvas.drawBitmap(firstImage, firstSrcRect, firstDstRect, maskPaint);

        if (secondImage != null) {
            drawWidth = (int) (secondSrcRect.width() * secondScale * 0.5);
            drawHeight = (int) (secondSrcRect.height() * secondScale * 0.5);
            secondDstRect.set((int) (secondX - drawWidth), (int) (secondY - drawHeight), (int) (secondX + drawWidth), (int) (secondY + drawHeight));
            bufferCanvas.drawBitmap(secondImage, secondSrcRect, secondDstRect, maskPaint);
        }

        bufferCanvas.restore();

        // Called once per frame, so the scroll rate follows the frame rate.
        updateWave();

        float centerY = getHeight() * 0.5f;

        for (int i = 0; i < waveSamples.length; i++) {
            // Bars go from the right edge leftward, newest first. On frames where waveTick is 1,
            // every bar shifts one spacing left, so the graph moves in half-steps between sample
            // shifts. Example: width 400 and spacing 8 put bar 0 at x = 400, then 392.
            float x = getWidth() - (i + 0.5f * waveTick) * 2 * waveSpacing;
            // A bar spans the centre line ± sample × half-height, so a sample of 1 would reach the
            // top and bottom edges.
            canvas.drawLine(x, centerY * (1 - waveSamples[i]), x, centerY * (1 + waveSamples[i]), wavePaint);
        }

        canvas.drawRect(0, 0, getWidth(), getHeight(), patternPaint);
        canvas.translate(halfWidth, halfHeight);
        // After the move to the view centre, bufferLeft (minus the radius) centres the badge
        // horizontally, while bufferTop carries the pulse offset.
        canvas.drawBitmap(bufferBitmap, bufferLeft, bufferTop, null);

        // Asks for another frame at once, which keeps the wave scrolling even when no animator is
        // running.
        invalidate();
    }

    public void setDefaultResId(int resId) {
        if (defaultResId != resId) {
            // Releasing the cached image makes the next onDraw decode the new default.
            if (firstImage != null) {
                firstImage.recycle();
                firstImage = null;
            }

            defaultResId = resId;
        }
    }

    public void setSensiEngine(SensiEngine engine) {
        // updateWave reads peak amplitude from this engine while the wave is enabled, which is the
        // default.
        this.engine = engine;
    }
}
