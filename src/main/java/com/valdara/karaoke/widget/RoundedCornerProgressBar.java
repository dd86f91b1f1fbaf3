/*
 * Draws one horizontal progress bar with rounded corners. Each draw paints a square-cornered track
 * and fill into one offscreen bitmap, then a rounded-rectangle mask and SRC_IN compositing in a
 * second bitmap keep only the part inside the rounded shape, and the result is copied to the view.
 * Both bitmaps follow the view size and are released on detach.
 */
package com.valdara.karaoke.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.View;

public class RoundedCornerProgressBar extends View {

    private float progress = 0;
    /**
     * Set to 8 dp, truncated to whole pixels by dpToPx.
     */
    private float cornerRadius;

    private Paint trackPaint;
    private Paint progressPaint;
    private Xfermode srcInMode;

    private Canvas trackCanvas;
    private Canvas progressCanvas;

    private Bitmap trackBitmap;
    private Bitmap progressBitmap;

    public RoundedCornerProgressBar(Context context) {
        super(context);
        initialize();
    }

    public RoundedCornerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public RoundedCornerProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    public RoundedCornerProgressBar(Context context, AttributeSet attrs, int defStyle, int defStyleLayout) {
        super(context, attrs, defStyle, defStyleLayout);
        initialize();
    }

    private static int dpToPx(int dp) {
        // Uses the system display density rather than the view's own context.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    private void initialize() {
        cornerRadius = dpToPx(8);
        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        progressPaint = new Paint();
        srcInMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (trackBitmap != null) {
            trackBitmap.recycle();
            trackBitmap = null;
        }

        if (progressBitmap != null) {
            progressBitmap.recycle();
            progressBitmap = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The bitmaps are sized from the current drawn size and recreated when it changes. Both
        // dimensions must be non-zero at that point, or createBitmap throws.
        if (trackBitmap == null || trackBitmap.getWidth() != getWidth() || trackBitmap.getHeight() != getHeight()) {
            trackBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            trackCanvas = new Canvas(trackBitmap);
        }

        if (progressBitmap == null || progressBitmap.getWidth() != getWidth() || progressBitmap.getHeight() != getHeight()) {
            progressBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            progressCanvas = new Canvas(progressBitmap);
        }

        //draw track and filled part
        trackPaint.setColor(0xff96d8ff);
        trackCanvas.drawRect(0, 0, getWidth(), getHeight(), trackPaint);
        trackPaint.setColor(0xff22b7ff);
        // Progress is a fraction of the width: 0.25 on a 200 px bar fills 50 px. It is not
        // clamped.
        trackCanvas.drawRect(0, 0, getWidth() * progress, getHeight(), trackPaint);

        //draw rounded mask
        progressCanvas.drawARGB(0, 0, 0, 0);
        progressPaint.setXfermode(null);
        progressPaint.setColor(0xffff0000);
        // Only the alpha of this shape matters; it marks where the track may appear. The corners
        // outside it are never drawn, so they keep the bitmap's initial transparency.
        progressCanvas.drawRoundRect(0, 0, getWidth(), getHeight(), cornerRadius, cornerRadius, progressPaint);

        //clip track to the rounded mask
        progressPaint.setXfermode(srcInMode);
        // SRC_IN keeps track pixels only where the mask is opaque, cutting the square track to the
        // rounded outline.
        progressCanvas.drawBitmap(trackBitmap, 0, 0, progressPaint);

        canvas.drawBitmap(progressBitmap, 0, 0, null);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }
}
