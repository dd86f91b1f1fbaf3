// Stand-in for SwipeLayout (com.daimajia.swipe, not served by any registry): swipes left to reveal its bottom view, and closes.
package com.daimajia.swipe;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The last child is the surface and the first child the bottom view, laid out against the right
 * edge. Dragging the surface left reveals the bottom view; on release it opens fully when pulled
 * past half of the bottom view's width (or flung left), else it closes. Only the members the app
 * calls, and none of the library's XML attributes.
 */
public class SwipeLayout extends FrameLayout {

    private final ViewDragHelper dragHelper;
    private boolean swipeEnabled = true;
    /** Current horizontal offset of the surface: 0 closed, -bottom width open. */
    private int surfaceOffset;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return swipeEnabled && child == getSurfaceView() && getBottomView() != null;
            }

            @Override
            public void onViewCaptured(View capturedChild, int activePointerId) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return getBottomWidth();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                return Math.max(getPaddingLeft() - getBottomWidth(), Math.min(left, getPaddingLeft()));
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                return child.getTop();
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                surfaceOffset = left - getPaddingLeft();
                invalidate();
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                boolean open = xvel < 0 || (xvel == 0 && -surfaceOffset > getBottomWidth() / 2);
                dragHelper.settleCapturedViewAt(getPaddingLeft() - (open ? getBottomWidth() : 0), releasedChild.getTop());
                invalidate();
            }
        });
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    /**
     * Slides the surface back over the bottom view, animated when smooth.
     */
    public void close(boolean smooth) {
        View surface = getSurfaceView();
        if (surface == null) return;
        if (smooth) {
            dragHelper.smoothSlideViewTo(surface, getPaddingLeft(), surface.getTop());
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            dragHelper.abort();
            surface.offsetLeftAndRight(-surfaceOffset);
            surfaceOffset = 0;
            invalidate();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View bottomView = getBottomView();
        if (bottomView != null) {
            int bottomRight = getWidth() - getPaddingRight();
            bottomView.layout(bottomRight - bottomView.getMeasuredWidth(), bottomView.getTop(),
                    bottomRight, bottomView.getBottom());
            getSurfaceView().offsetLeftAndRight(surfaceOffset);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnabled) return super.onInterceptTouchEvent(ev);
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swipeEnabled) return super.onTouchEvent(event);
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private View getBottomView() {
        return getChildCount() < 2 ? null : getChildAt(0);
    }

    private int getBottomWidth() {
        View bottomView = getBottomView();
        return bottomView == null ? 0 : bottomView.getMeasuredWidth();
    }
}
