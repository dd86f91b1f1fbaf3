/*
 * Draws stacked horizontal bars, one row per progress slot, each filled in white from the left
 * over a half-transparent black background. The slot count comes from setTotalProgresses, and each
 * value from setProgress.
 */
package com.valdara.karaoke.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class MultiProgressBar extends View {

    private float[] progresses;
    private Paint paint;

    public MultiProgressBar(Context context) {
        super(context);
        initialize();
    }

    public MultiProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public MultiProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    private void initialize() {
        progresses = new float[1];
        paint = new Paint();
        paint.setColor(0xffffffff);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawColor(0x7f000000);

        int count = progresses.length;
        // Example: a 90 px tall view with 3 slots gives 30 px rows, and a progress of 0.5 fills
        // the left half of its row.
        float segmentHeight = 1f * getHeight() / count;

        for (int i = 0; i < count; i++) {
            canvas.drawRect(0, i * segmentHeight, getWidth() * progresses[i], i * segmentHeight + segmentHeight, paint);
        }
    }

    public void setProgress(int index, float progress) {
        // The index must be below the current slot count or the array access throws. Values are
        // not clamped: 1 fills the full width.
        progresses[index] = progress;
        invalidate();
    }

    public void setTotalProgresses(int count) {
        // A new array resets every slot to 0, discarding earlier values.
        progresses = new float[count];
        invalidate();
    }
}
