/*
 * Turns a RelativeLayout into a sliding panel whose height snaps to one of three states: CLOSE
 * (the handle's height), PARTIALLY_OPEN (minHeight) or OPEN (its full measured height). The height
 * changes by calling layout() on itself, and after every layout the handle child is pinned to the
 * bottom edge. A press that starts on the handle is intercepted. ViewDragHelper then drags the
 * handle, each move resizes the panel, and on release getNextStatus picks a state that moveTo
 * applies. A GestureDetector handles taps on the handle and flings the drag release did not
 * settle. Each real status change moves an optional dependent view's top margin and reports to the
 * StatusListener.
 */
package com.valdara.tsm.customViews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valdara.tsm.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TeacherLayout extends RelativeLayout {

    private static final String TAG_LOG = "TeacherLayout";
    /**
     * Fallback for the min height attribute, read from resources on each construction.
     */
    private static int DEFAULT_MIN_HEIGHT;


    private ViewDragHelper viewDragHelper;
    private GestureDetector gestureDetector;

    /**
     * Bounds of the panel's latest target, shared by dragging, moveTo and the layout listener; its
     * height also sets the dependent view's margin.
     */
    private Rect rect;

    /**
     * Found by handleId; it is the only view the drag helper will capture.
     */
    private View handle;
    private View dependentView;

    private boolean isBeingDragged = false;
    private boolean dragEnabled = true;
    /**
     * Makes the first layout change post a move to minHeight, which matches the initial
     * PARTIALLY_OPEN status.
     */
    private boolean firstTimeLayout = true;
    /**
     * Set on drag release so that onFling skips the same gesture; onFling clears it.
     */
    private boolean hasHandledFling;

    private int currentStatus = Status.PARTIALLY_OPEN;
    private int oldStatus = Status.PARTIALLY_OPEN;
    private int minHeight;
    private int handleId;
    /**
     * Velocity behind the last state decision; moveTo animates only when this is nonzero.
     */
    private float lastYVelocity;

    /**
     * Reused to hold the handle's hit rectangle, which is in this view's coordinates like the
     * touch points.
     */
    private Rect hitSurfaceRect = new Rect();

    private ViewGroup.MarginLayoutParams dependentViewLayoutParams;
    private int dependentViewMargin;

    private StatusListener statusListener;

    private DisplayMetrics displayMetrics;

    private ViewDragHelper.Callback dragHelperCallback = new ViewDragHelper.Callback() {

        @Override
        public boolean tryCaptureView(View view, int i) {
            return isViewHandle(view);
        }

        // Keeps the handle's top within the heights reachable from the current state.
        // getMeasuredHeight keeps the full height while layout() shrinks getHeight. With full 800,
        // handle 50 and minHeight 300, OPEN allows 250–750, CLOSE 0–250 and PARTIALLY_OPEN 0–750.
        // topBound is the ceiling of the result and bottomBound its floor.
        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {

            int topBound = 0;
            int bottomBound = 0;

            switch (currentStatus) {

                case Status.OPEN:
                    topBound = TeacherLayout.this.getMeasuredHeight() - child.getMeasuredHeight();
                    bottomBound = minHeight - child.getMeasuredHeight();
                    break;
                case Status.CLOSE:
                    topBound = minHeight - child.getMeasuredHeight();
                    break;
                case Status.PARTIALLY_OPEN:
                    topBound = TeacherLayout.this.getMeasuredHeight() - child.getMeasuredHeight();
                    break;

            }
            return Math.min(Math.max(bottomBound, top), topBound);
        }


        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {

            // On an up event processTouchEvent runs before the gesture detector, so this flag
            // stops onFling from choosing a state a second time.
            hasHandledFling = true;

            moveTo(getNextStatus(yvel));

        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {

            // The panel's bottom follows the handle's: top is the handle's top inside the panel,
            // so getTop() + top + handle height is the absolute bottom. E.g. panel top 100, handle
            // top 250, handle 50 gives bottom 400.
            rect.setEmpty();

            rect.set(getLeft(), getTop(), getRight(), getTop() + top + changedView.getMeasuredHeight());

            layoutTo(rect, false);

        }


        private boolean isViewHandle(View view) {
            return view.getId() == handleId;
        }

    };


    public TeacherLayout(Context context) {
        this(context, null);
    }

    public TeacherLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TeacherLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }


    /**
     * Claims only a down event that lands on the handle, so that gesture goes to onTouchEvent and
     * all other touches reach the children.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        if (!isDragEnabled())
            return false;

        if (ev.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        }

        hitSurfaceRect.setEmpty();
        handle.getHitRect(hitSurfaceRect);

        return hitSurfaceRect.contains((int)ev.getX(),(int)ev.getY());

    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if (!isDragEnabled())
            return super.onTouchEvent(ev);

        final int action = ev.getActionMasked();

        switch (action) {

            case MotionEvent.ACTION_DOWN:
                isBeingDragged = false;
                break;

            case MotionEvent.ACTION_MOVE:
                isBeingDragged = true;
                break;

            case MotionEvent.ACTION_CANCEL:
                isBeingDragged = false;
                break;

            case MotionEvent.ACTION_UP:
                isBeingDragged = false;
                break;
        }

        // The drag helper sees each event before the gesture detector, which orders onViewReleased
        // ahead of onFling.
        viewDragHelper.processTouchEvent(ev);

        isBeingDragged = gestureDetector.onTouchEvent(ev);

        // Returning true for a down event keeps the rest of the gesture coming to this view.
        return isBeingDragged || super.onTouchEvent(ev) || action == MotionEvent.ACTION_DOWN;
    }


    public boolean isDragEnabled() {
        return dragEnabled;
    }

    /**
     * The dependent view must have margin layout params. Its top margin starts at minHeight plus
     * the margin in pixels, below the partially open panel; e.g. 300 px and 8 dp at density 2
     * gives 316.
     */
    public void setDependentView(View dependentView, int marginDp) {
        this.dependentView = dependentView;
        this.dependentViewMargin = dp2px(marginDp);
        dependentViewLayoutParams = (MarginLayoutParams) dependentView.getLayoutParams();
        dependentViewLayoutParams.topMargin = minHeight + dependentViewMargin;
        dependentView.requestLayout();
    }

    /**
     * Only stored and redrawn; the value takes effect at the next move, clamp or status decision.
     */
    public void setMinHeight(int height){
        this.minHeight = height;
        invalidate();
    }

    public void removeDependentView() {
        this.dependentView = null;
        this.dependentViewLayoutParams = null;
    }

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    @Status
    public int getCurrentStatus() {
        return currentStatus;
    }

    /**
     * The previous status is saved first because notifyStatusListener compares against it.
     */
    private void setCurrentStatus(@Status int status) {
        this.oldStatus = currentStatus;
        this.currentStatus = status;
        notifyStatusListener();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // After RelativeLayout places the children, the handle is moved to the bottom of the
        // current height.
        super.onLayout(changed, l, t, r, b);
        updateHandleView();
    }

    @Override
    public void computeScroll() {

        super.computeScroll();

        // Advances the smooth slide started in layoutTo and requests another frame while it is
        // still settling.
        if (viewDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        handle = findViewById(handleId);

        if (handle == null) {
            String name = getResources().getResourceEntryName(handleId);
            // Inflation fails at once without the handle, naming the id it expected.
            throw new RuntimeException("Your Panel must have a child View whose id attribute is 'R.id." + name + "'");
        }
    }

    /**
     * Target bottom for each state, offset by getTop(); e.g. top 100 and minHeight 300 give 400
     * for PARTIALLY_OPEN. The status is set after rect holds the target, because the dependent
     * view's margin is computed from rect's height.
     */
    private void moveTo(@Status int status) {

        int y = 0;

        switch (status) {

            case Status.CLOSE:
                y = getTop() + handle.getMeasuredHeight();
                break;

            case Status.OPEN:
                y = getTop() + getMeasuredHeight();
                break;

            case Status.PARTIALLY_OPEN:
                y = getTop() + minHeight;
                break;
        }

        rect.setEmpty();
        rect.set(getLeft(), getTop(), getLeft() + getMeasuredWidth(), y);

        layoutTo(rect, lastYVelocity == 0 ? false : true);
        setCurrentStatus(status);
    }

    private void layoutTo(Rect rect, boolean smooth) {
        if (smooth) {
            viewDragHelper.smoothSlideViewTo(this, rect.left, rect.top);
            // The handle slides to where its top sits at the target height; each settling step
            // goes through onViewPositionChanged, which resizes the panel.
            viewDragHelper.smoothSlideViewTo(handle, rect.left, rect.height() - handle.getMeasuredHeight());
        } else {
            layout(rect.left, rect.top, rect.right, rect.bottom);
        }
    }

    private void updateHandleView() {
        // The handle's bottom is pinned to the panel's current bottom, overriding where the
        // RelativeLayout rules placed it.
        handle.layout(handle.getLeft(), getHeight() - handle.getMeasuredHeight(), handle.getRight(), getHeight());
    }

    /**
     * Positive velocity is downward and opens one step, negative closes one step, each stopping at
     * the end state. Below the helper's minimum speed, height decides. OPEN compares against half
     * the full height and CLOSE against half of minHeight. PARTIALLY_OPEN first picks the nearer
     * end. With full 800 and min 300, height 600 is nearer the full end and 600 ≥ 400 gives OPEN;
     * height 200 is nearer the min end and 200 ≥ 150 gives PARTIALLY_OPEN.
     */
    @Status
    private int getNextStatus(float velocity) {

        @Status int nextStatus = -1;
        float minVel = viewDragHelper.getMinVelocity();

        if (velocity > minVel) {
            switch (getCurrentStatus()) {
                case Status.OPEN:
                    nextStatus = Status.OPEN;
                    break;
                case Status.CLOSE:
                    nextStatus = Status.PARTIALLY_OPEN;
                    break;
                case Status.PARTIALLY_OPEN:
                    nextStatus = Status.OPEN;
                    break;
            }
            /* Drag Up */
        } else if (velocity <  -minVel) {
            switch (getCurrentStatus()) {
                case Status.OPEN:
                    nextStatus = Status.PARTIALLY_OPEN;
                    break;
                case Status.CLOSE:
                    nextStatus = Status.CLOSE;
                    break;
                case Status.PARTIALLY_OPEN:
                    nextStatus = Status.CLOSE;
                    break;
            }
        } else {
            switch (getCurrentStatus()) {
                case Status.OPEN:
                    nextStatus = getHeight() < getMeasuredHeight() / 2 ? Status.PARTIALLY_OPEN : Status.OPEN;
                    break;

                case Status.CLOSE:

                    nextStatus = getHeight() < minHeight / 2 ? Status.CLOSE : Status.PARTIALLY_OPEN;

                    break;
                case Status.PARTIALLY_OPEN:

                    if (Math.abs((minHeight - getHeight())) > Math.abs((getMeasuredHeight() - getHeight()))) {
                        nextStatus = getHeight() < getMeasuredHeight() / 2 ? Status.PARTIALLY_OPEN : Status.OPEN;
                    } else
                        nextStatus = getHeight() < minHeight / 2 ? Status.CLOSE : Status.PARTIALLY_OPEN;
                    break;
            }
        }

        // Kept for moveTo, which animates only when this is nonzero.
        lastYVelocity = velocity;

        return nextStatus;
    }

    private void init(AttributeSet attrs, int defStyle) {

        DEFAULT_MIN_HEIGHT = getResources().getDimensionPixelSize(R.dimen.teacher_message_min_height);

        rect = new Rect();

        viewDragHelper = ViewDragHelper.create(this, dragHelperCallback);

        gestureDetector = new GestureDetector(getContext(), new SimpleGestureDetector());

        // The first move to minHeight is posted so it runs after the current layout pass. After
        // that, any layout whose bottom differs from rect is laid out at rect again, so the panel
        // keeps its chosen height.
        this.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->{

            if (firstTimeLayout) {

                post(() -> {
                    rect.setEmpty();

                    rect.set(getLeft(),getTop(),getLeft() + getMeasuredWidth(),getTop() + minHeight);

                    firstTimeLayout = false;

                    layoutTo(rect,false);
                });

                return;
            }

            if (rect.bottom != bottom){

                layoutTo(rect,false);
            }

        });

        displayMetrics =  getContext().getResources().getDisplayMetrics();

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TeacherLayout, defStyle, 0);

        // Indices into R.styleable.TeacherLayout: 3 = min height, 1 = drag enabled, 2 = handle
        minHeight = a.getDimensionPixelSize(3, DEFAULT_MIN_HEIGHT);

        dragEnabled = a.getBoolean(1, true);

        handleId = a.getResourceId(2, 0);

        // The handle attribute is required, and 0 means it was not given.
        if (handleId == 0)
            throw new IllegalArgumentException(a.getPositionDescription()
                    + ": The required attribute handle must refer to a "
                    + "valid child view.");

        a.recycle();

    }


    private int dp2px(int dp) {
        // Rounds to the nearest pixel: 5 dp at density 1.5 gives (int)(7.5 + 0.5) = 8.
        int px = (int) (dp * displayMetrics.density + 0.5f);
        return px;
    }

    private void notifyStatusListener() {

        // An unchanged status updates nothing and notifies no one.
        if (oldStatus == currentStatus)
            return;

        if (dependentView != null) {

            int topMargin = dependentViewLayoutParams.topMargin;

            // The margin follows the panel only when closing or when leaving CLOSE; between
            // PARTIALLY_OPEN and OPEN it is kept, so the open panel extends over the dependent
            // view. E.g. closing to a 50 px handle with a 16 px margin gives 66.
            switch (currentStatus) {

                case Status.OPEN:
                case Status.PARTIALLY_OPEN:
                    if (oldStatus == Status.CLOSE)
                        topMargin = rect.height() + dependentViewMargin;
                    break;
                case Status.CLOSE:
                    topMargin = rect.height() + dependentViewMargin;
                    break;
            }

            // A layout pass is requested only when the margin actually changed.
            if (topMargin != dependentViewLayoutParams.topMargin) {

                dependentViewLayoutParams.topMargin = topMargin;

                dependentView.requestLayout();
            }


        }

        if (statusListener != null) {

            statusListener.onStatusChanged(oldStatus, currentStatus);
        }

    }

    public StatusListener getStatusListener() {
        return this.statusListener;
    }

    public void setStatusListener(StatusListener statusListener) {
        this.statusListener = statusListener;
    }


    /**
     * Int constants checked only at source level; a higher value means a more open panel.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Status {
        int OPEN = 3;
        int PARTIALLY_OPEN = 2;
        int CLOSE = 1;
    }

    public interface StatusListener {
        void onStatusChanged(@Status int oldStatus, @Status int newStatus);
    }

    private class SimpleGestureDetector extends GestureDetector.SimpleOnGestureListener {

        /**
         * A tap on the handle steps CLOSE to PARTIALLY_OPEN, PARTIALLY_OPEN to OPEN, and OPEN back
         * to PARTIALLY_OPEN; whether moveTo animates depends on the lastYVelocity left by the
         * previous decision.
         */
        @Override
        public boolean onSingleTapUp(MotionEvent e) {

            hitSurfaceRect.setEmpty();
            handle.getHitRect(hitSurfaceRect);

            boolean isAccepted = hitSurfaceRect.contains((int) e.getX(), (int) e.getY());

            if (isAccepted) {
                switch (getCurrentStatus()) {
                    case Status.CLOSE:
                        moveTo(Status.PARTIALLY_OPEN);
                        return true;

                    case Status.PARTIALLY_OPEN:
                        moveTo(Status.OPEN);
                        return true;

                    case Status.OPEN:
                        moveTo(Status.PARTIALLY_OPEN);
                        return true;

                }
            }

            return false;

        }

        /**
         * A state is chosen here only when the drag release did not choose one. lastYVelocity is
         * zeroed after the choice, so moveTo lays out without animation. The flag is cleared for
         * the next gesture either way.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean isAccepted = false;

            if (!hasHandledFling){
                @TeacherLayout.Status int nextStatus = getNextStatus(velocityY);

                lastYVelocity = 0;

                moveTo(nextStatus);

                isAccepted = true;
            }

            hasHandledFling = false;

            return isAccepted;

        }
    }

}
