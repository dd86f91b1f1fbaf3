/*
 * Draws a rounded, step-divided level bar into an offscreen bitmap and copies it onto the view,
 * with a fill that grows from empty to the completed-steps width when show() runs its animator.
 * Callers set the step counts, label and active flag first; those setters store values without
 * redrawing, so show() or another invalidate must follow. onDraw reuses the bitmap, its canvas and
 * the gradient until the view size changes. The single Paint is reconfigured step by step, so the
 * order of its shader, xfermode, style and colour calls matters.
 */
package com.valdara.tsm.customViews;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.valdara.tsm.R;

public class CustomLevelProgressBar extends View {
    private static final String TAG_LOG = "CustomLevelProgressView";

    /**
     * Corner radius in pixels, used unscaled for both the background shape and the active border.
     */
    public static final int CORNER_RADIUS = 24;

    private Paint paint;
    private PorterDuffXfermode porterDuffXfermode;

    private int activeTextColor;
    private int inActiveTextColor;

    private String textLabel;

    private RectF rectF;
    private Rect rect;

    private int backgroundColor;
    private int backgroundShadowColor;

    private int foregroundColor;
    private int activeForegroundColor;
    private int borderColor;

    private LinearGradient linearGradient;

    private ValueAnimator progressAnimator;
    /**
     * Fraction 0..1 of the fill width currently shown; set by progressAnimator's updates and reset
     * to 0 by show().
     */
    private float animatedPosition;

    private boolean isActive;
    private int progress;

    private float markingWidth;

    /**
     * Offscreen layer the whole bar is composited in, so the SRC_IN fill only touches pixels
     * already painted by the background shape and dividers, not whatever lies beneath the view.
     */
    private Bitmap progressBitMap;
    private Canvas progressCanvas;

    private int totalSteps;
    private int completedSteps;

    public CustomLevelProgressBar(Context context) {
        super(context);
        init(null, 0);
    }

    public CustomLevelProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public CustomLevelProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int defaultWidth = getSuggestedMinimumWidth();
        int defaultHeight = getSuggestedMinimumHeight();
        setMeasuredDimension(getDefaultSize(defaultWidth, widthMeasureSpec), getDefaultSize(defaultHeight, heightMeasureSpec));

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // rect and rectF keep left and top at 0 from construction; only their right and bottom
        // edges track the current size.
        rectF.right = rect.right = getWidth();
        rectF.bottom = rect.bottom = getHeight();

        // Recreate the layer when it is missing or the size changed; the gradient is dropped too
        // because its end point depends on the height.
        if (progressBitMap == null || progressBitMap.getWidth() != getWidth() || progressBitMap.getHeight() != getHeight()) {
            progressBitMap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            progressCanvas = new Canvas(progressBitMap);
            linearGradient = null;
        }

        // Clear the reused layer so the previous frame's fill and text do not remain.
        progressBitMap.eraseColor(Color.TRANSPARENT);
        paint.setShader(null);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(backgroundShadowColor);
        // This rounded shape acts as the mask: later SRC_IN drawing keeps only the parts that
        // overlap it.
        progressCanvas.drawRoundRect(rectF, CORNER_RADIUS, CORNER_RADIUS, paint);

        // Once the shader is set only this colour's alpha still applies, so the dividers are drawn
        // in the gradient's colours at that alpha.
        paint.setColor(0x33000000);
        paint.setStrokeWidth(markingWidth);

        if (linearGradient == null) {
            // Vertical gradient with the label colour up to 30% of the height, the background
            // colour at mid-height and the label colour again from 70%.
            linearGradient = new LinearGradient(0, 0, 0, getHeight(), new int[]{inActiveTextColor, backgroundColor, inActiveTextColor}, new float[]{0.3f, 0.5f, 0.7f}, Shader.TileMode.MIRROR);
        }
        paint.setShader(linearGradient);

        int startX = 0;
        // Integer division: a 300 px bar with 7 steps gets 42 px steps, leaving the 6 px remainder
        // after the last divider. With 0 or fewer steps one step spans the whole width.
        int stepWidth = totalSteps > 0 ? getWidth() / totalSteps : getWidth();
        // Draws totalSteps − 1 dividers at the inner step boundaries; none for 0 or 1 step.
        for (int i = 1; i < totalSteps; i++) {
            startX = stepWidth * i;
            progressCanvas.drawLine(startX, 0, startX, getHeight(), paint);
        }

        // With no completed steps a sliver of 5% of the width is still filled, e.g. 15 px on a 300
        // px bar; otherwise whole steps, e.g. 3 × 42 = 126 px.
        double quizWidth = completedSteps > 0 ? completedSteps * stepWidth : getWidth() * 0.05f;
        // Scaled by the animation fraction, so at 0.5 a 126 px fill is drawn 63 px wide.
        rect.right = (int) ((int) Math.ceil(quizWidth) * animatedPosition);

        paint.setShader(null);
        // SRC_IN paints the fill colour only where the layer is already opaque, clipping it to the
        // rounded shape including its corners.
        paint.setXfermode(porterDuffXfermode);
        paint.setColor(isActive ? activeForegroundColor : foregroundColor);
        progressCanvas.drawRect(rect, paint);

        // SRC_IN is still set, so only the inner half of the 5 px border, where it overlaps the
        // painted shape, shows.
        if (isActive) {
            paint.setColor(borderColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(5);
            progressCanvas.drawRoundRect(rectF, CORNER_RADIUS, CORNER_RADIUS, paint);
        }

        // Clear the xfermode so the label is painted over the layer rather than clipped to it.
        paint.setXfermode(null);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(isActive ? activeTextColor : inActiveTextColor);
        paint.setTextAlign(Paint.Align.CENTER);
        // Text size and baseline scale with the height: a 100 px tall bar gets 30 px text with its
        // baseline at 62 px, roughly centred vertically.
        paint.setTextSize(getHeight() * 0.3f);
        paint.setFakeBoldText(true);

        if (!TextUtils.isEmpty(textLabel)) {
            progressCanvas.drawText(textLabel, getWidth() * 0.5f, getHeight() * 0.62f, paint);
        }

        canvas.drawBitmap(progressBitMap, 0, 0, null);
    }


    public int getProgress() {
        return progress;
    }

    public String getTextLabel() {
        return textLabel;
    }

    public float getMarkingWidth() {
        return markingWidth;
    }

    public void setMarkingWidth(float markingWidth) {
        this.markingWidth = markingWidth;
        invalidate();
    }

    /**
     * This setter, like those for total steps, label and active state, only stores the value; the
     * bar changes on the next draw.
     */
    public void setCompletedSteps(int completedSteps) {
        this.completedSteps = completedSteps;
    }

    public void setTotalSteps(int totalSteps) {
        this.totalSteps = totalSteps;
    }

    public void setTextLabel(String textLabel) {
        this.textLabel = textLabel;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    /**
     * Restarts the fill from empty: cancels any run in progress, draws one empty frame, then
     * animates 0 to 1 after the 300 ms start delay.
     */
    public void show() {
        progressAnimator.cancel();
        progressAnimator.setFloatValues(0, 1);
        animatedPosition = 0;
        invalidate();
        progressAnimator.start();
    }

    @Override
    public boolean isInEditMode() {
        return true;
    }

    private void init(AttributeSet attrs, int defStyle) {

        // Reads the CustomLevelProgressBar styleable; the array is recycled below once all values
        // are read.
        final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CustomLevelProgressBar, defStyle, 0);

        textLabel = typedArray.getString(R.styleable.CustomLevelProgressBar_textLabel);
        // Marking width defaults to 2 px when the attribute is absent.
        markingWidth = typedArray.getFloat(R.styleable.CustomLevelProgressBar_markingWidth, 2);

        backgroundColor = ContextCompat.getColor(getContext(), R.color.bg_level_progress_bar);
        foregroundColor = ContextCompat.getColor(getContext(), R.color.blue_progress_bg_btn_continue);
        activeForegroundColor = ContextCompat.getColor(getContext(), R.color.blue_bg_btn_continue);
        backgroundShadowColor = ContextCompat.getColor(getContext(), R.color.bg_shadow_level_progress_bar);
        borderColor = ContextCompat.getColor(getContext(), R.color.border_blue);

        activeTextColor = ContextCompat.getColor(getContext(), R.color.label_level_progress_bar_active);
        inActiveTextColor = ContextCompat.getColor(getContext(), R.color.label_level_progress_bar);

        typedArray.recycle();

        rectF = new RectF();
        rect = new Rect();

        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

        progressAnimator = new ValueAnimator();
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.setStartDelay(300);
        // Each animator frame stores the current fraction and requests a redraw, and onDraw sizes
        // the fill from it.
        progressAnimator.addUpdateListener(animation -> {
            animatedPosition = (float) animation.getAnimatedValue();
            invalidate();
        });
    }
}
