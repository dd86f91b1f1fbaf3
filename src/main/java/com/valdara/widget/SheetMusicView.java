/*
 * Shows a MusicXML score on a SurfaceView by sending every surface callback and setter through a
 * Handler. That Handler's MessageHandler owns the native Lomse engine and an offscreen RGB_565
 * bitmap. Surface creation opens the engine, a size change rebuilds the bitmap and cursor
 * geometry, and the score loads once both the engine and a path exist, after which a frame is
 * requested. Each frame renders into the bitmap at an offset from the start position, then scales
 * it onto the surface with an optional cursor line. Scrollable views do this work on their own
 * background thread, and stationary views use the constructing thread's looper.
 */
package com.valdara.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.valdara.widget.tools.Lomse;

import java.io.IOException;

/**
 * A view for showing sheet music on a surface
 */
public final class SheetMusicView extends SurfaceView implements SurfaceHolder.Callback {

    public final static int SCROLL_TYPE_STATIONARY = 0;
    public final static int SCROLL_TYPE_SCROLLABLE = 1;

    /** Listener class */
    public interface Listener {
        /**
         * @param lines values returned by the engine once the MusicXML file is loaded
         */
        void onMxmlLoaded(float[] lines);
    }

    /**
     * Pixels per dp from the system display density, used to make the cursor stroke 2 dp wide.
     */
    private static float oneDpInPx = dpToPx(1) ;
    private SurfaceHolder surfaceHolder;
    private Handler handler;
    private HandlerThread handlerThread;
    private Paint cursorPaint = new Paint();
    private Listener listener;

    private int scrollType = SCROLL_TYPE_STATIONARY;
    /**
     * The value maps through (offset + 1) times half the width, so -1 is the left edge, 0 the
     * centre and 1 the right edge.
     */
    private float cursorOffset = -1;
    private int cursorColor = Color.BLUE;
    /**
     * Holds x0, y0, x1, y1 for drawLines and stays null unless a scrollable view has had a size
     * change, which is what hides the cursor on stationary views.
     */
    private float[] cursorLine = null;

    /**
     * Cursor x in cache-bitmap pixels, subtracted from the start position so that position lands
     * under the cursor.
     */
    private float cursorBitmapX = 0;
    private float startPosition = 0;
    /**
     * Set by setStartPosition on the caller's thread and cleared on the handler thread at the
     * start of each frame, hence volatile.
     */
    private volatile boolean positionChanged = false;

    public SheetMusicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SheetMusicView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /** Method to convert dp to pixel */
    private static float dpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    /** Initializer for the surfaceview */
    private void init(Context context, AttributeSet attrs) {
        // Attributes absent from XML keep the field initialisers, so the defaults are stationary,
        // offset -1 and blue.
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SheetMusicView, 0 , 0);
        try {
            scrollType = ta.getInteger(R.styleable.SheetMusicView_scrollType, scrollType);
            cursorOffset = ta.getFloat(R.styleable.SheetMusicView_cursorOffset, cursorOffset);
            cursorColor = ta.getColor(R.styleable.SheetMusicView_cursorColor, cursorColor);
        } finally {
            ta.recycle();
        }

        // setup the view for the surface callback
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);

        Looper looper;
        // The scroll type is read only here to choose the looper, so setScrollType afterwards
        // changes how messages behave but not which thread handles them.
        if (SCROLL_TYPE_SCROLLABLE == scrollType) {
            HandlerThread t = new HandlerThread("SheetMusicThread");
            handlerThread = t;
            t.start();
            looper = t.getLooper();
        } else {
            // Stationary views handle messages on whichever thread constructs the view.
            looper = Looper.myLooper();
        }

        handler = new Handler(looper, new MessageHandler());

        cursorPaint.setColor(cursorColor);
        cursorPaint.setStrokeWidth(2*oneDpInPx);
        // MULTIPLY blends the cursor colour with the score beneath instead of painting over it.
        cursorPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
    }

    /** Methods which make calls to each stage via event pipeline
     ************************************************************************************************/

    public void dispose() {
        // Only a scrollable view owns a thread to stop; a stationary view's looper belongs to the
        // constructing thread and is left running.
        if (null != handlerThread) {
            handler.sendEmptyMessage(MessageHandler.MSG_DISPOSE);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        dispose();
        super.finalize();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Only queues the path, so a path set before the engine is open is kept and loaded later.
     */
    public void setMusicXmlPath(String path) {
        handler.sendMessage(handler.obtainMessage(MessageHandler.MSG_MXML_PATH, path));
    }

    public void setScrollType(int type) {
        scrollType = type;
    }

    /**
     * Queues a frame now; if a frame is already being drawn, the flag makes that frame schedule
     * one more.
     */
    public void setStartPosition(float start) {
        startPosition = start;
        positionChanged = true;
        handler.sendEmptyMessage(MessageHandler.MSG_DRAW_FRAME);
    }

    /** Surface related callbacks **
     ************************************************************************************************/

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // draw a blank surface before proceeding
        if (holder.getSurface().isValid()) {
            // Clearing to white covers the surface until the handler thread posts the first
            // rendered frame.
            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                canvas.drawColor(Color.WHITE);
                surfaceHolder.unlockCanvasAndPost(canvas);
            }
        }

        handler.sendMessage(handler.obtainMessage(MessageHandler.MSG_SURFACE_CHANGED, width, height));
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        handler.sendEmptyMessage(MessageHandler.MSG_INIT);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Dropping queued frames and loads first keeps them from running against the bitmap and
        // engine that MSG_RELEASE frees.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessage(MessageHandler.MSG_RELEASE);
    }

    /** Message Handlers
     ************************************************************************************************/

    class MessageHandler implements Handler.Callback {

        public static final int MSG_INIT = 21010;
        public static final int MSG_MXML_PATH = 21000;
        public static final int MSG_SURFACE_CHANGED = 21020;
        public static final int MSG_DRAW_FRAME = 21040;
        public static final int MSG_RELEASE = 21050;
        public static final int MSG_DISPOSE = 21060;

        private String musicXmlPath;

        private Lomse lomse;
        private Canvas canvas;
        private Bitmap bitmap;
        private RectF destRect;
        private Rect bounds;

        /**
         * Called after both MSG_MXML_PATH and MSG_SURFACE_CHANGED, so loading happens whichever
         * arrives last, and again on each size change because the engine gets the newly created
         * bitmap.
         */
        private void loadMusic() {
            if (null != lomse && !TextUtils.isEmpty(musicXmlPath)) {
                final float[] points = lomse.computeLines(musicXmlPath, bitmap, scrollType);
                if (null != listener) {
                    // The handler may run on a background thread, so the listener is called on the
                    // main looper.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onMxmlLoaded(points);
                        }
                    });
                }

                handler.sendEmptyMessage(SheetMusicView.MessageHandler.MSG_DRAW_FRAME);
            }
        }

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_INIT:
                    try {
                        // A failed open leaves lomse null, which makes loadMusic and
                        // MSG_DRAW_FRAME do nothing.
                        lomse = Lomse.open(getContext());
                    } catch (IOException e) {
                        // engine stays unavailable, nothing gets rendered
                    }
                    break;
                case MSG_MXML_PATH:
                    musicXmlPath = (String) msg.obj;
                    loadMusic();
                    break;
                case MSG_SURFACE_CHANGED:
                    final int width = msg.arg1;
                    final int height = msg.arg2;

                    final float ratio = 196.0f;
                    float dpix = getContext().getResources().getDisplayMetrics().xdpi;
                    float dpiy = getContext().getResources().getDisplayMetrics().ydpi;

                    // The cache is sized at 196 pixels per screen inch, the same value Lomse.open
                    // passes to the engine as dpi: a 1080 px surface at xdpi 420 gives 1080 * 196
                    // / 420 = 504 cache pixels, later stretched back over destRect.
                    final int cachedWidth = (int) ((width * ratio)/dpix);
                    final int cachedHeight = (int) ((height * ratio)/dpiy);

                    // recreate the cache bitmap when its size no longer matches
                    if (null != bitmap
                            && (bitmap.getWidth() != cachedWidth
                            || bitmap.getHeight() != cachedHeight)) {

                        bitmap.recycle();
                        bitmap = null;
                    }

                    if (null == bitmap) {
                        bitmap = Bitmap.createBitmap(cachedWidth, cachedHeight, Bitmap.Config.RGB_565);
                        canvas = new Canvas(bitmap);
                    }
                    destRect = new RectF(0, 0, width, height);
                    bounds = new Rect(0, 0, cachedWidth, cachedHeight);

                    // use a vertical cursor line for scrollable views
                    if (SCROLL_TYPE_SCROLLABLE == scrollType) {
                        if (null == cursorLine) {
                            cursorLine = new float[4];
                        }
                        // With width 1080 and cursorOffset 0 this is 540 * 1 = 540, the centre;
                        // offset -1 gives 0 and offset 1 gives 1080.
                        cursorLine[0] = (width>>1) * (cursorOffset + 1);
                        cursorLine[1] = 0;
                        cursorLine[2] = cursorLine[0];
                        cursorLine[3] = height;
                    }

                    // for calculating cursor movement, must use the cache attributes
                    cursorBitmapX = (cachedWidth>>1) * (cursorOffset +1);

                    // continue to flow the update down the line
                    loadMusic();
                    break;
                case MSG_DRAW_FRAME:
                    // only attempts to render when the engine has already been started
                    if (null != lomse) {
                        // Cleared before rendering so a setStartPosition arriving during this
                        // frame sets it again and triggers the follow-up frame below.
                        positionChanged = false;

                        // For startPosition 400 and cursorBitmapX 252 the engine renders from 148,
                        // putting position 400 under the cursor.
                        final float offset = startPosition - cursorBitmapX;
                        lomse.render(offset);

                        if (surfaceHolder.getSurface().isValid()) {
                            Canvas canvas = surfaceHolder.lockCanvas();
                            if (canvas != null) {
                                canvas.drawBitmap(bitmap, bounds, destRect, null);

                                // only render the cursor line when the views require it
                                if (null != cursorLine) {
                                    canvas.drawLines(cursorLine, cursorPaint);
                                }

                                surfaceHolder.unlockCanvasAndPost(canvas);
                            }
                        }

                        // move the cursor further
                        if (SCROLL_TYPE_SCROLLABLE == scrollType && positionChanged) {
                            // Keeps drawing while new start positions arrive between frames, so a
                            // scrollable view catches up to the latest value.
                            handler.sendEmptyMessage(MSG_DRAW_FRAME);
                        }
                    }
                    break;
                case MSG_RELEASE:
                    // release the bitmap cache and the underlying lomse engine
                    if (null != bitmap) {
                        bitmap.recycle();
                        bitmap = null;
                    }

                    if (null != lomse) {
                        lomse.release();
                        lomse = null;
                    }
                    break;
                case MSG_DISPOSE:
                    // quitSafely still runs messages already due, so a release queued before
                    // dispose executes.
                    handler.getLooper().quitSafely();
                    break;
            }
            // Returning false lets the Handler fall through to its own handleMessage, which this
            // plain Handler leaves empty.
            return false;
        }
    }

}
