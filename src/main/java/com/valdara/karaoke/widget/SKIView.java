/*
 * Hosts an OpenGL ES 2 renderer that asks the engine to draw each frame at a playback position and
 * passes the engine's horizontal sheet position to the sheet view. Commands from other threads are
 * wrapped in small Runnable tasks and sent through queueEvent, so the engine runs them on the GL
 * thread. animateTo runs a ValueAnimator over positions. While it runs, frames use the animated
 * position instead of the engine clock, and the listener gets each position and an end callback.
 * setSensiEngine must come before any queue or animate call, since they use the renderer it
 * creates. Because GLSurfaceView accepts setRenderer only once, it can be called only once per
 * view.
 */
package com.valdara.karaoke.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.valdara.karaoke.engine.SensiEngine;
import com.valdara.widget.SheetMusicView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class SKIView extends GLSurfaceView {
    private EngineRenderer renderer;

    public SKIView(Context context) {
        this(context, null);
    }

    public SKIView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Requests an OpenGL ES 2 context with 8-bit RGBA and a 16-bit depth buffer and no
        // stencil. The translucent format lets content behind the surface show through its
        // transparent pixels.
        setEGLContextClientVersion(2);
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        setZOrderMediaOverlay(true);
    }

    public void queueToggleLyricsLanguage() {
        // Each queue method builds its task on the calling thread and runs it on the GL thread;
        // before setSensiEngine the renderer is null and these calls throw.
        queueEvent(renderer.toggleLyricsLanguageTask());
    }

    public void queueShootStar(float dx, float dy) {
        queueEvent(renderer.shootStarTask(dx, dy));
    }

    public void queueAddUserPitch(float deltaScale, int pivot) {
        queueEvent(renderer.addUserPitchTask(deltaScale, pivot));
    }

    public void animateTo(int fromPosition, int toPosition) {
        // Not queued: the animator starts on the calling thread, which therefore needs a Looper.
        renderer.animateTo(fromPosition, toPosition);
    }

    public void setDisplayKeyShift(int keyShift) {
        queueEvent(renderer.displayKeyShiftTask(keyShift));
    }

    public void setSensiEngine(SensiEngine engine, SheetMusicView sheet, PositionListener listener) {
        renderer = new EngineRenderer(engine, sheet, listener);
        setRenderer(renderer);
        setRenderMode(RENDERMODE_CONTINUOUSLY);
    }

    /**
     * onPositionChanged fires for each animation step, onSurfaceReady after the surface is sized
     * and the sheet is reset, and onPlaybackEnded when an animateTo animation ends.
     */
    public interface PositionListener {
        void onPositionChanged(int position);

        void onSurfaceReady();

        void onPlaybackEnded();
    }

    static class EngineRenderer implements GLSurfaceView.Renderer, ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {
        private final SensiEngine engine;
        private final SheetMusicView view;
        private int lastFrame = 0;
        private ValueAnimator animator;
        private PositionListener listener;
        /**
         * Volatile because the animator callbacks write these fields and the GL thread reads them
         * in onDrawFrame.
         */
        private volatile boolean animating;
        private volatile int animatedPosition;

        EngineRenderer(SensiEngine engine, SheetMusicView view, PositionListener listener) {
            this.engine = engine;
            this.view = view;
            this.listener = listener;

            animator = ValueAnimator.ofInt();
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.addListener(this);
            animator.addUpdateListener(this);
        }

        AddUserPitchTask addUserPitchTask(float deltaScale, int pivot) {
            return new AddUserPitchTask(engine, deltaScale, pivot);
        }

        DisplayKeyShiftTask displayKeyShiftTask(int keyShift) {
            return new DisplayKeyShiftTask(engine, keyShift);
        }

        ShootStarTask shootStarTask(float dx, float dy) {
            return new ShootStarTask(engine, dx, dy);
        }

        ToggleLyricsLanguageTask toggleLyricsLanguageTask() {
            return new ToggleLyricsLanguageTask(engine);
        }

        void animateTo(int fromPosition, int toPosition) {
            // longer distances animate logarithmically longer
            animator.setDuration((long) (200 * Math.log10(Math.abs(toPosition - fromPosition) * 0.05 + 1)) + 200);
            animator.setIntValues(fromPosition, toPosition);
            // Set before starting, so a frame drawn after onAnimationStart but before the first
            // update uses the start position.
            animatedPosition = fromPosition;
            animator.start();
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (listener != null) {
                listener.onPlaybackEnded();
            }

            animating = false;
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }

        @Override
        public void onAnimationStart(Animator animation) {
            animating = true;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            animatedPosition = (Integer) animation.getAnimatedValue();
            if (listener != null) {
                listener.onPositionChanged(animatedPosition);
            }
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            int elapsed;

            // During an animateTo the animator's position drives the frame; otherwise the engine's
            // playback clock does.
            if (animating) {
                elapsed = animatedPosition;
            } else {
                elapsed = engine.getPositionMilliSec();
            }

            engine.drawFrame(elapsed);

            if (view != null) {
                // The sheet view follows the engine's horizontal position each frame, so the two
                // stay in step.
                view.setStartPosition(engine.getSheetMusicPositionX());
            }

            lastFrame = elapsed;
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            // Runs on the first size and on every resize: size, then prepare and reset the sheet,
            // then notify the listener.
            engine.setSurfaceSize(width, height);
            engine.prepareSheet();
            engine.resetSheet();

            if (listener != null) {
                listener.onSurfaceReady();
            }
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            engine.surfaceCreated();
        }

        /**
         * Each task keeps the engine and its arguments from when it was created, so later calls do
         * not change a command already queued.
         */
        static abstract class EngineTask implements Runnable {
            protected final SensiEngine engine;

            EngineTask(SensiEngine engine) {
                this.engine = engine;
            }
        }

        static class AddUserPitchTask extends EngineTask {
            private final float scale;
            private final int pivot;

            AddUserPitchTask(SensiEngine engine, float scale, int pivot) {
                super(engine);
                this.scale = scale;
                this.pivot = pivot;
            }

            @Override
            public void run() {
                engine.addUserPitch(scale, pivot);
            }
        }

        static class ShootStarTask extends EngineTask {
            private final float deltaX;
            private final float deltaY;

            ShootStarTask(SensiEngine engine, float deltaX, float deltaY) {
                super(engine);
                this.deltaX = deltaX;
                this.deltaY = deltaY;
            }

            @Override
            public void run() {
                engine.shootStar(deltaX, deltaY);
            }
        }

        static class DisplayKeyShiftTask extends EngineTask {
            private int keyShift;

            DisplayKeyShiftTask(SensiEngine engine, int keyShift) {
                super(engine);
                this.keyShift = keyShift;
            }

            @Override
            public void run() {
                engine.setDisplayKeyShift(keyShift);
            }
        }

        static class ToggleLyricsLanguageTask extends EngineTask {
            ToggleLyricsLanguageTask(SensiEngine engine) {
                super(engine);
            }

            @Override
            public void run() {
                engine.toggleLyricsLanguage();
            }
        }
    }
}
