/*
 * Fills the view with one of two theme colours and grows a circle of the other colour from the
 * bottom centre, so a change of listen mode ripples the new colour over the old one. The animator
 * is created on the first draw, with a final radius that reaches the top corners, and is restarted
 * on each mode change.
 */
package com.valdara.karaoke.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.valdara.karaoke.engine.R;

public final class TMHintBackgroundView extends View implements ValueAnimator.AnimatorUpdateListener {
    private Paint paint;
    private ValueAnimator rippleAnimator;
    private boolean listenMode = true;

    public TMHintBackgroundView(Context context) {
        super(context);
        initialize();
    }

    public TMHintBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public TMHintBackgroundView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    private void initialize() {
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (rippleAnimator == null) {
            // The end radius is the distance from the bottom centre to a top corner, √((w/2)² +
            // h²). A 400×300 view gives √(40000 + 90000) ≈ 361 px.
            rippleAnimator = ValueAnimator.ofFloat(0, (float) Math.sqrt(getWidth() * getWidth() * 0.25 + getHeight() * getHeight()));
            rippleAnimator.addUpdateListener(this);
            rippleAnimator.start();
        }

        int teacherColor = getResources().getColor(R.color.teacher);
        int studentColor = getResources().getColor(R.color.student);

        // In listen mode the student colour is the background and the teacher circle grows over
        // it; the other mode swaps them. When the ripple finishes, the view shows the circle's
        // colour.
        canvas.drawColor(listenMode ? studentColor : teacherColor);
        paint.setColor(listenMode ? teacherColor : studentColor);
        canvas.drawCircle(0.5f * getWidth(), getHeight(), (float) rippleAnimator.getAnimatedValue(), paint);
    }

    public void setListenMode(boolean listenMode) {
        if (this.listenMode != listenMode) {
            this.listenMode = listenMode;

            // Before the first draw no animator exists, so only the flag changes; the first draw
            // starts the ripple itself.
            if (rippleAnimator != null) {
                rippleAnimator.start();
            }
        }
    }
}
