/*
 * Runs one karaoke sing session. It checks runtime permissions, copies song and recording options
 * from the launching intent into a shared EngineState, and links three threads through numeric
 * message codes. A worker looper creates, prepares and mixes with the scoring engine and runs two
 * encoders. A camera looper opens the camera and sizes its preview. The main-thread handler swaps
 * the active screen controller (pre-sing, sing, recording), drives progress and starts shutdown. A
 * GL renderer draws camera frames and, while recording, queues them to the encoder against its own
 * clock. finish() packs the result code and any scores into the returned intent.
 */
package com.valdara.karaoke;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Camera.Size;
import android.media.AudioManager;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.transition.TransitionManager;
import android.util.SparseIntArray;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdara.karaoke.engine.AudioMuxer;
import com.valdara.karaoke.engine.CallbackHandler;
import com.valdara.karaoke.engine.ControllerHub;
import com.valdara.karaoke.engine.EmptyEngineListener;
import com.valdara.karaoke.engine.EngineConfig;
import com.valdara.karaoke.engine.EngineState;
import com.valdara.karaoke.engine.EngineStorage;
import com.valdara.karaoke.engine.LayoutScreen;
import com.valdara.karaoke.engine.LicenseChecker;
import com.valdara.karaoke.engine.PerformanceResult;
import com.valdara.karaoke.engine.PlaybackControl;
import com.valdara.karaoke.engine.PreSingScreen;
import com.valdara.karaoke.engine.R;
import com.valdara.karaoke.engine.RecordingController;
import com.valdara.karaoke.engine.SafeHandler;
import com.valdara.karaoke.engine.SaturationRenderer;
import com.valdara.karaoke.engine.ScoreResult;
import com.valdara.karaoke.engine.SegmentScore;
import com.valdara.karaoke.engine.SensiEngine;
import com.valdara.karaoke.engine.SensiEngineFactory;
import com.valdara.karaoke.engine.ServiceHandler;
import com.valdara.karaoke.engine.SingView;
import com.valdara.karaoke.engine.StorageAccess;
import com.valdara.karaoke.widget.MultiProgressBar;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Passed to each screen controller as SingActivity.this, together with the session, engine and
 * controller hub.
 */
public class SingActivity extends AppCompatActivity implements View.OnClickListener,
        PlaybackControl {

    /**
     * Every entry must be granted before setupViews runs. If any is missing, all of them are
     * requested together under request code 2693.
     */
    private static final String[] PERMISSIONS = new String[] {
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.INTERNET,
            Manifest.permission.CAMERA,
            Manifest.permission.MODIFY_AUDIO_SETTINGS,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE };

    /**
     * Views are looked up in setupViews, so they stay null until permissions are granted. onPause
     * and onResume return early while the session state is INITIAL.
     */
    private ViewGroup dialogContainer;
    private MultiProgressBar progressBar;
    private ViewGroup segmentContainer;
    private View waitMessageContainer;
    private ConstraintLayout rootLayout;
    private TextView waitMessageText;
    private GLSurfaceView previewView;

    /**
     * Created on the worker thread by message 100 and released there by message 12000. The UI
     * thread reads it when it builds each controller after message 10.
     */
    private SensiEngine engine;
    private ControllerHub controllerHub;
    /**
     * Receives every UI message before MainCallback's own switch and every worker message before
     * WorkerCallback's. A new controller replaces the old one outright.
     */
    private LayoutScreen activeController;

    /**
     * Only created when the preview mode is ON or USER_DEFINED. release, seek and getPosition
     * dereference it.
     */
    private FrameRenderer renderer;
    /**
     * Created on the GL thread in onSurfaceCreated and handed to the camera on the camera thread.
     */
    private SurfaceTexture previewTexture;
    private SafeHandler uiHandler;
    private CallbackHandler cameraHandler;
    private ServiceHandler workerHandler;
    /**
     * Captured on the GL thread when the surface is created and passed to the first AudioMuxer on
     * message 1005.
     */
    private EGLContext eglContext;
    /**
     * Encodes to the mm directory, with video when recording is enabled. secondaryEncoder writes
     * audio only to the rm directory. Both must complete before message 8400 is sent.
     */
    private AudioMuxer encoder;
    private AudioMuxer secondaryEncoder;
    /**
     * Created in onCreate before anything else reads it. Every thread shares its EngineState.
     */
    private EngineConfig session;

    /**
     * Turns engine callbacks into messages on the UI handler. Beyond that it only writes session
     * state and its own two readiness flags.
     */
    private SensiEngine.Listener engineListener = new SensiEngine.Listener() {

        // Maps prepare source 10 to progress slot 0 and source 20 to slot 1 of the two-slot
        // progress bar.
        private SparseIntArray progressIndex = new SparseIntArray();
        // Message 400 goes out whenever source 10 or 20 reports prepared while the other already
        // has.
        private boolean firstReady, secondReady;

        {
            progressIndex.append(10, 0);
            progressIndex.append(20, 1);

            firstReady = false;
            secondReady = false;
        }

        private void notifyIfReady() {
            if (firstReady && secondReady) {
                uiHandler.sendMessage(uiHandler.obtainMessage(400));
            }
        }

        @Override
        public void onAddUserPitch(float timeSec, int pitchHz) {
            // Packed as Object[] { Float time, Integer pitch }, and receivers must unpack them in
            // that order.
            uiHandler.sendMessage(uiHandler.obtainMessage(1250,
                    new Object[] { timeSec, pitchHz }));
        }

        @Override
        public void onFeedback(int feedbackCode) {
            // The feedback code travels in arg1.
            uiHandler.sendMessage(uiHandler.obtainMessage(1401, feedbackCode, 0));
        }

        @Override
        public void onPrepared(int lastPreparedSource) {
            // Source -1 marks the engine ready directly in state. Sources 10 and 20 together gate
            // message 400. Sources 30 and 40 become messages 600 and 700. Any other code is
            // ignored.
            switch (lastPreparedSource) {
                case -1:
                    session.getState().setEngineReady(true);
                    break;

                case 10:
                    firstReady = true;

                    notifyIfReady();
                    break;

                case 20:
                    secondReady = true;

                    notifyIfReady();
                    break;

                case 30:
                    uiHandler.sendMessage(uiHandler.obtainMessage(600));
                    break;

                case 40:
                    uiHandler.sendMessage(uiHandler.obtainMessage(700));
                    break;

                default:
            }
        }

        @Override
        public void onProgress(int lastPreparedSource, float progress) {
            // Only sources 10 and 20 have slots. For example, source 20 at 0.5 sends message 300
            // with arg1 1 and obj 0.5f, and MainCallback then calls setProgress(1, 0.5f).
            if (10 == lastPreparedSource || 20 == lastPreparedSource) {
                uiHandler.sendMessage(uiHandler.obtainMessage(300,
                        progressIndex.get(lastPreparedSource), 0, progress));
            }
        }

        @Override
        public void onScore(float currentScore[], float voiceScore[], int review,
                int startTimeMilliSec, int endTimeMilliSec) {
            // Both arrays are indexed by enum ordinals, so each must be at least as long as its
            // enum.
            float scoreTotal = currentScore[SensiEngine.Listener.AggregateScoreIndex.AGG_TOTAL_IDX
                    .ordinal()];
            float scoreTune = currentScore[SensiEngine.Listener.AggregateScoreIndex.TUNE_IDX
                    .ordinal()];
            float scoreTiming = currentScore[SensiEngine.Listener.AggregateScoreIndex.TIMING_IDX
                    .ordinal()];
            float scoreLesson = currentScore[SensiEngine.Listener.AggregateScoreIndex.LESSON_IDX
                    .ordinal()];

            // The scores are stored in state before message 1400 is sent, and that message carries
            // no payload. Readers take the latest values from state.
            session.getState().setScoreResult(new ScoreResult(scoreTotal, scoreTune,
                    scoreTiming, scoreLesson));

            // Per-segment voice scores, plus the review value and the segment's time span in
            // milliseconds.
            SegmentScore segmentScore = new SegmentScore();

            segmentScore.score = voiceScore[SensiEngine.Listener.VoiceScoreIndex.V_TOTAL_IDX
                    .ordinal()];
            segmentScore.surScore = voiceScore[SensiEngine.Listener.VoiceScoreIndex.V_TUNE_IDX
                    .ordinal()];
            segmentScore.ornament = voiceScore[SensiEngine.Listener.VoiceScoreIndex.V_ORNAMENT_IDX
                    .ordinal()];
            segmentScore.vibrato = voiceScore[SensiEngine.Listener.VoiceScoreIndex.V_VIBRATO_IDX
                    .ordinal()];
            segmentScore.meend = voiceScore[SensiEngine.Listener.VoiceScoreIndex.V_MEEND_IDX
                    .ordinal()];
            segmentScore.bonus = voiceScore[SensiEngine.Listener.VoiceScoreIndex.V_BONUS_IDX
                    .ordinal()];
            segmentScore.rhythm = voiceScore[SensiEngine.Listener.VoiceScoreIndex.V_RHYTHM_IDX
                    .ordinal()];
            segmentScore.tfa = voiceScore[SensiEngine.Listener.VoiceScoreIndex.V_TFA_IDX
                    .ordinal()];

            segmentScore.review = review;
            segmentScore.startTimeMilliSec = startTimeMilliSec;
            segmentScore.endTimeMilliSec = endTimeMilliSec;

            session.getState().setScoreDetail(segmentScore);

            uiHandler.sendEmptyMessage(1400);
        }

        @Override
        public void onShootStar(float timeSec, float confidence) {
            // Sent as float[] { timeSec, confidence }.
            uiHandler.sendMessage(uiHandler.obtainMessage(1300, new float[] { timeSec,
                    confidence }));
        }

        @Override
        public void onSingerAlert(int alertCode) {
            uiHandler.sendMessage(uiHandler.obtainMessage(1402, alertCode, 0));
        }

        @Override
        public void onSongOut() {
            uiHandler.sendEmptyMessage(8200);
        }
    };

    /**
     * Defaults to cancelled, so a finish with no explicit code reports RESULT_CANCELED. Message
     * 9000 calls finish itself only while this is still the cancelled code.
     */
    private int resultCode = Doorway.SKI_RESULT_CODE_SING_CANCELLED;

    /**
     * Registered in setupViews and unregistered on message 9000. Each plug change updates state
     * and then sends message 750.
     */
    private BroadcastReceiver headsetReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
                // A nonzero "state" extra means a headset is plugged in. A missing extra counts as
                // unplugged.
                boolean headsetPlugged = intent.getIntExtra("state", 0) != 0;
                session.getState().setHeadsetPlugged(headsetPlugged);
                uiHandler.sendEmptyMessage(750);
            }
        }

    };

    /**
     * Copies intent extras into state. A missing string or serializable extra is stored as null.
     * The mixed-audio flag falls back to the value state already holds.
     */
    private void applyIntentArgs() {
        Intent data = getIntent();
        EngineState state = session.getState();

        state.setMediaPath(data.getStringExtra("ARG_MEDIA_PATH"));
        state.setMetadataPath(data.getStringExtra("ARG_METADATA_PATH"));
        state.setMixMp4Path(data.getStringExtra("ARG_MIX_MP4_PATH"));
        state.setMxmlPath(data.getStringExtra("ARG_MXML_PATH"));

        Doorway.VideoQuality videoQuality =
                (Doorway.VideoQuality) data.getSerializableExtra("ARG_VIDEO_QUALITY");
        state.setVideoQuality(videoQuality);
        state.setSongTitle(data.getStringExtra("ARG_SONG_TITLE"));
        state.setSongArtists(data.getStringExtra("ARG_SONG_ARTISTS"));
        state.setSongId(data.getStringExtra("ARG_SONG_ID"));

        boolean mixed = data.getBooleanExtra("ARG_IS_MIXED_AUDIO", state.isMixedAudio());
        state.setMixedAudio(mixed);

        Doorway.VideoRecorderOption recOption =
                (Doorway.VideoRecorderOption) data.getSerializableExtra("ARG_VIDEO_REC_OPTION");
        state.setVideoRecOption(recOption);

        Doorway.InterfaceMode ifMode =
                (Doorway.InterfaceMode) data.getSerializableExtra("ARG_INTERFACE_MODE");
        state.setInterfaceMode(ifMode);
    }

    /**
     * Must run after applyIntentArgs because it switches on the interface mode read from the
     * intent. Video is recorded only when the preview mode is ON. Audio is disabled for contest
     * and test modes.
     */
    private void applyRecordingSettings() {
        EngineState state = session.getState();

        state.setMode(1);

        switch (state.getPreviewMode()) {
            case ON:
                state.setVideoRecordEnabled(true);
                break;

            case USER_DEFINED:
            case OFF:
                state.setVideoRecordEnabled(false);
                break;

            default:
        }

        switch (state.getInterfaceMode()) {
            case CONTEST:
            case SONG_TEST_CORE:
            case SONG_TEST_POPULAR:
            case SIGHT_SING_TEST:
                state.setAudioEnabled(false);
                break;

            default:
                state.setAudioEnabled(true);
        }
    }

    /**
     * ANDs each check together, so one missing permission makes the result false.
     */
    private boolean hasAllPermissions() {
        boolean granted = true;

        for (String perm : PERMISSIONS)
            granted &= (ContextCompat.checkSelfPermission(this, perm)
                    == PackageManager.PERMISSION_GRANTED);

        return granted;
    }

    /**
     * Order matters. State is filled before the views read it, and handlers exist before message
     * 100 asks the worker to create the engine. SETUP_COMPLETED is set last, and until then
     * onPause and onResume do nothing.
     */
    private void setupViews() {
        applyIntentArgs();
        applyRecordingSettings();

        rootLayout = findViewById(R.id.cl__act_sing__root_container);
        previewView = findViewById(R.id.glsv__act_sing__preview);
        previewView.setVisibility(View.GONE);

        dialogContainer = findViewById(R.id.rl__act_sing__dialog_container);
        dialogContainer.setVisibility(View.GONE);
        dialogContainer.setOnClickListener(this);

        progressBar = findViewById(R.id.mpv__act_sing__bg_progress);
        // One slot each for prepare sources 10 and 20.
        progressBar.setTotalProgresses(2);

        waitMessageContainer = findViewById(R.id.rl__act_sing__wait_message_container);
        waitMessageContainer.setVisibility(View.VISIBLE);
        waitMessageContainer.setOnClickListener(this);

        waitMessageText = findViewById(R.id.tv__act_sing__wait_message);
        waitMessageText.setText(R.string.loading);

        findViewById(R.id.ib__act_sing__close).setOnClickListener(this);

        segmentContainer = findViewById(R.id.rl__act_sing__view_segment_container);

        // Reads the current headset state directly, so state is correct before the first broadcast
        // arrives.
        checkWiredHeadset();
        registerReceiver(headsetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));

        HandlerThread cameraThread = new HandlerThread("CameraThread");
        cameraThread.start();
        // Messages to this handler are processed on the "CameraThread" looper by CameraCallback.
        cameraHandler = new CallbackHandler(cameraThread.getLooper(), new CameraCallback());

        HandlerThread serviceThread = new HandlerThread("WorkerThread");
        serviceThread.start();
        workerHandler = new ServiceHandler(serviceThread.getLooper(), new WorkerCallback());

        // MainCallback handles this handler's messages. It must exist before the controller hub
        // and before the worker replies with message 10.
        uiHandler = new SafeHandler(new MainCallback());
        controllerHub = new ControllerHub(uiHandler, workerHandler);
        // Engine creation starts once the UI handler exists, and its result comes back as UI message 10.
        workerHandler.sendEmptyMessage(100);

        // The GL preview is only set up for ON or USER_DEFINED. Message 50 makes the UI ask the
        // camera thread to open the camera (100), and onSurfaceCreated later sends 400 to attach
        // the texture.
        switch (session.getState().getPreviewMode()) {
            case ON:
            case USER_DEFINED:
                SurfaceHolder holder = previewView.getHolder();
                // Fixes the surface buffer to the configured surface size rather than the view's
                // size.
                holder.setFixedSize(session.getState().getSurfaceSize().width,
                        session.getState().getSurfaceSize().height);
                previewView.setEGLContextClientVersion(2);
                renderer = new FrameRenderer();
                previewView.setRenderer(renderer);
                previewView.setZOrderMediaOverlay(true);
                // Frames are drawn only when onFrameAvailable calls requestRender.
                previewView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

                uiHandler.sendEmptyMessage(50);
                break;

            default:
        }

        session.getState().setSessionState(EngineState.SessionState.SETUP_COMPLETED);
    }

    private void checkWiredHeadset() {
        AudioManager manager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        session.getState().setHeadsetPlugged(manager.isWiredHeadsetOn());
    }

    void hideDialog() {
        dialogContainer.setVisibility(View.GONE);
    }

    /**
     * Shrinks the preview into a tile sized at 16% of the parent's width and height, 12dp from the
     * start edge. The first pass centres it vertically. Once the bottom container lays out, the
     * tile is re-anchored just above that container.
     */
    @Override
    public void setMuted(boolean muted) {
        final int manipulatedId = previewView.getId();
        // 12dp converted to pixels, so a density of 2.0 gives 24px.
        final int margin = (int) (12 * getResources().getDisplayMetrics().density);

        findViewById(R.id.v__inc_sing__bottom_container).addOnLayoutChangeListener(
                new View.OnLayoutChangeListener() {

                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                            int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        // A one-shot listener, so later layout passes do not apply the constraint
                        // again.
                        v.removeOnLayoutChangeListener(this);

                        previewView.clearAnimation();

                        ConstraintSet target = new ConstraintSet();
                        target.clone(rootLayout);
                        // Clearing the top constraint leaves the tile hanging from the bottom,
                        // offset by the container height plus the margin. A 200px container with
                        // 24px margin gives 224px.
                        target.clear(manipulatedId, ConstraintSet.TOP);
                        target.connect(manipulatedId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID,
                                ConstraintSet.BOTTOM, v.getHeight() + margin);
                        target.applyTo(rootLayout);

                        TransitionManager.beginDelayedTransition(rootLayout);
                        // Keeps the tile above its siblings after the transition.
                        previewView.bringToFront();
                    }

                });

        // This first layout applies at once. The listener above refines it after the next layout.
        ConstraintSet target = new ConstraintSet();
        target.clone(rootLayout);
        target.constrainWidth(manipulatedId, ConstraintSet.MATCH_CONSTRAINT);
        target.constrainHeight(manipulatedId, ConstraintSet.MATCH_CONSTRAINT);
        target.connect(manipulatedId, ConstraintSet.START, ConstraintSet.PARENT_ID,
                ConstraintSet.START, margin);
        target.connect(manipulatedId, ConstraintSet.TOP, ConstraintSet.PARENT_ID,
                ConstraintSet.TOP);
        target.connect(manipulatedId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM);
        target.constrainPercentHeight(manipulatedId, 0.16f);
        target.constrainPercentWidth(manipulatedId, 0.16f);
        target.applyTo(rootLayout);

        TransitionManager.beginDelayedTransition(rootLayout);
    }

    @Override
    public void showProgress(int messageId) {
        waitMessageText.setText(messageId);
        waitMessageContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Restarts the renderer's recording clock, so the next RECORDING frame becomes time zero.
     */
    @Override
    public void release() {
        renderer.resetClock();
    }

    /**
     * Stored as a pending offset and applied on the next frame drawn while RECORDING.
     */
    @Override
    public void seek(long positionNanos) {
        renderer.setStartOffset(positionNanos);
    }

    @Override
    public void setCameraPreviewEnabled(boolean enabled) {
        previewView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void hideProgress() {
        waitMessageContainer.setVisibility(View.GONE);
    }

    @Override
    public void setTempo(int wpm) {
        // Collapses the progress bar to a single slot.
        progressBar.setTotalProgresses(1);
    }

    @Override
    public long getPosition() {
        // Recorded duration in SurfaceTexture timestamp units, which are nanoseconds.
        return renderer.getRecordedTime();
    }

    /**
     * Called from the UI, camera and worker threads. The code is stored first so that finish() can
     * read it.
     */
    void finishWithCode(int resultCode) {
        this.resultCode = resultCode;
        finish();
    }

    @Override
    public void onBackPressed() {
        // An open dialog consumes Back. Otherwise Back goes to the default handling, which reaches
        // the overridden finish().
        if (null != dialogContainer && View.VISIBLE == dialogContainer.getVisibility()) {
            hideDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Close cancels the session. Tapping the dialog background or its OK button only hides the
        // dialog.
        if (R.id.ib__act_sing__close == id) {
            finishWithCode(Doorway.SKI_RESULT_CODE_SING_CANCELLED);
        } else if (R.id.rl__act_sing__dialog_container == id ||
                R.id.btn__dialog_headphone_check__ok == id) {
            hideDialog();
        }
    }

    /**
     * Every exit, including Back, passes through here. The result always carries the result code
     * and the content-expiry flag.
     */
    @Override
    public void finish() {
        Intent data = new Intent();
        data.putExtra(Doorway.KEY_EXTRA_SKI_RESULT_CODE, resultCode);
        data.putExtra("KEY_EXTRA_BOOLEAN_IS_CONTENT_EXPIRY_WARNING",
                session.getState().isContentExpiryWarning());

        switch (resultCode) {
            // The interface mode writes its own score extras. The song duration is reported under
            // all three duration keys.
            case Doorway.SKI_RESULT_CODE_SING_COMPLETE:
                EngineState state = session.getState();
                state.getInterfaceMode().applyScores(data, state.getScoreResult());

                data.putExtra(Doorway.KEY_EXTRA_STRING_REVIEW_DATA, state.getReviewData());
                data.putExtra(Doorway.KEY_EXTRA_BOOLEAN_IS_WITH_VIDEO_RECORDING,
                        state.isVideoRecordEnabled());
                data.putExtra(Doorway.KEY_EXTRA_STRING_SONG_ID, state.getSongId());
                data.putExtra(Doorway.KEY_EXTRA_INT_SONG_DURATION_MILLISEC,
                        state.getSongDurationMillis());
                data.putExtra(Doorway.KEY_EXTRA_INT_TOTAL_RECORDING_DURATION_MILLISEC,
                        state.getSongDurationMillis());
                data.putExtra(Doorway.KEY_EXTRA_INT_SINGABLE_RECORDING_DURATION_MILLISEC,
                        state.getSongDurationMillis());

                setResult(RESULT_OK, data);
                break;

            case Doorway.SKI_RESULT_CODE_SING_CANCELLED:
                setResult(RESULT_CANCELED, data);
                break;

            // Codes other than complete and cancelled, such as the error codes, still return
            // RESULT_OK, with the code in the extras.
            default:
                setResult(RESULT_OK, data);
        }

        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sing);

        // Built before the permission check, so lifecycle callbacks can read the session state
        // even when setup is deferred.
        session = new EngineConfig(new EngineState(), new StorageAccess(getApplicationContext()));
        if (!hasAllPermissions()) {
            // Setup continues in onRequestPermissionsResult, which matches this request code.
            ActivityCompat.requestPermissions(this, PERMISSIONS, 2693);
        } else {
            setupViews();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * After setup, pausing ends the session. The GL view is paused, pending UI work is dropped,
     * and 9000 starts shutdown.
     */
    @Override
    protected void onPause() {
        super.onPause();

        switch (session.getState().getSessionState()) {
            case INITIAL:
                return;
            default:
                break;
        }

        switch (session.getState().getPreviewMode()) {
            case ON:
            case USER_DEFINED:
                previewView.onPause();
                previewView.setVisibility(View.GONE);
                break;

            default:
        }

        // Clearing the queue first leaves 9000 as the next message, so queued progress or score
        // updates are discarded.
        uiHandler.removeCallbacksAndMessages(null);
        uiHandler.sendEmptyMessage(9000);

        if (null != activeController) activeController.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        switch (requestCode) {
            case 2693:
                // An empty result means the request was interrupted
                boolean granted = grantResults.length > 0;

                // Any denied permission makes granted false.
                for (int res : grantResults) granted &= (res == PackageManager.PERMISSION_GRANTED);

                if (granted) {
                    setupViews();
                } else {
                    // Finishes with the permission-error code instead of running setup.
                    finishWithCode(Doorway.SKI_RESULT_CODE_PERMISSION_ERROR);
                }

                break;

            default:
        }
    }

    /**
     * Only the GL preview needs resuming. The threads are not restarted here.
     */
    @Override
    protected void onResume() {
        super.onResume();

        switch (session.getState().getSessionState()) {
            case INITIAL:
                return;
            default:
                break;
        }

        switch (session.getState().getPreviewMode()) {
            case ON:
            case USER_DEFINED:
                previewView.onResume();
                break;

            default:
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Orders sizes by pixel area alone, ignoring aspect ratio.
     */
    static class CameraSizeComparator implements Comparator<Size> {

        @Override
        public int compare(Size lhs, Size rhs) {
            return compareByArea(lhs, rhs);
        }

        private int compareByArea(Size lhs, Size rhs) {
            // The products are computed in long, so large sizes cannot overflow int. signum
            // reduces the result to -1, 0 or 1.
            long difference = (long) lhs.width * lhs.height - (long) rhs.width * rhs.height;

            return Long.signum(difference);
        }

    }

    /**
     * Runs on the camera thread. Its fields are touched only there, and surfaceReady is set by
     * message 800 from onSurfaceChanged.
     */
    final class CameraCallback implements Handler.Callback {

        private boolean surfaceReady;
        private Camera camera;

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // If opening fails, including with no cameras, the session ends with the camera
                // error. On success the preview starts, and UI message 100 reaches the active
                // controller.
                case 100:
                    try {
                        openCamera();
                    } catch (Exception e) {
                        finishWithCode(Doorway.SKI_RESULT_CODE_FAILED_TO_OPEN_CAMERA);
                        return false;
                    }

                    camera.startPreview();

                    uiHandler.sendMessage(uiHandler.obtainMessage(100));
                    break;

                // Sent from onSurfaceCreated. It attaches the new texture and then sizes the
                // preview.
                case 400:
                    try {
                        camera.setPreviewTexture(previewTexture);
                    } catch (IOException ioe) {
                        finishWithCode(Doorway.SKI_RESULT_CODE_CAMERA_PREVIEW_ERROR);
                    }

                    configurePreview();
                    break;

                case 800:
                    surfaceReady = true;

                    break;

                // Shutdown message, placed at the front of the queue by message 9000. It releases
                // the camera and stops this looper.
                case 900:
                    if (null != camera) {
                        camera.release();
                        camera = null;
                    }

                    Looper.myLooper().quit();

                    break;

                default:
            }

            return false;
        }

        // Smallest size covering the requested one within the limits, else the largest smaller one
        private Size chooseCameraPreviewSize(List<Size> choices, int reqWidth, int reqHeight,
                int maxWidth, int maxHeight) {
            // Only sizes within the max limits are considered. They are split by whether they
            // cover the required size in both dimensions.
            List<Size> bigEnough = new ArrayList<>();
            List<Size> tooSmall = new ArrayList<>();

            for (Size option : choices) {
                if (option.width <= maxWidth && option.height <= maxHeight) {
                    if (option.width >= reqWidth && option.height >= reqHeight) {
                        bigEnough.add(option);
                    } else {
                        tooSmall.add(option);
                    }
                }
            }

            // With required 1000x700, limits 1920x1080 and choices 640x480, 1280x720 and
            // 1920x1080, the two larger sizes cover the requirement and the smaller area,
            // 1280x720, wins. With required 2000x1200 all three are too small, and the largest,
            // 1920x1080, wins.
            if (bigEnough.size() > 0) {
                return Collections.min(bigEnough, new CameraSizeComparator());
            } else if (tooSmall.size() > 0) {
                return Collections.max(tooSmall, new CameraSizeComparator());
            } else {
                // If no size fits the limits, the first reported size is used.
                return choices.get(0);
            }
        }

        /**
         * Stores the camera count in state. With none it throws, which case 100 reports. With one
         * it uses id 0. With several it picks the last camera whose facing matches state, falling
         * back to 0.
         */
        private void openCamera() throws IOException {
            EngineState state = session.getState();

            state.setCameraCount(Camera.getNumberOfCameras());

            Camera.CameraInfo info = new Camera.CameraInfo();
            int cameraId = -1;

            final int currentCameraCount = state.getCameraCount();
            if (currentCameraCount == 0) {
                throw new RuntimeException("No cameras available");
            } else if (currentCameraCount == 1) {
                cameraId = 0;
            } else if (currentCameraCount >= 2) {
                cameraId = -1;

                for (int cId = 0; cId < state.getCameraCount(); cId++) {
                    Camera.getCameraInfo(cId, info);

                    if (info.facing == state.getCameraFacing()) {
                        cameraId = cId;
                    }
                }

                if (-1 == cameraId) cameraId = 0;
            }

            // Releases any camera already open before opening again.
            if (null != camera) {
                camera.release();
                camera = null;
            }

            camera = Camera.open(cameraId);
            // The display is always rotated 90 degrees, whatever the camera's mounting.
            camera.setDisplayOrientation(90);

            Camera.Parameters parameters = camera.getParameters();

            parameters.setAutoWhiteBalanceLock(false);
            parameters.setRecordingHint(true);

            camera.setParameters(parameters);

            // If the GL surface has already changed, the preview is sized now. Otherwise message
            // 400 sizes it once the texture exists.
            if (surfaceReady) configurePreview();

            camera.setPreviewTexture(previewTexture);
        }

        /**
         * Passes the surface height as the required width and the surface width as the required
         * height. The limit is the camera's preferred video preview size, or unbounded when that
         * is null.
         */
        private void configurePreview() {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setRecordingHint(true);
            camera.setParameters(parameters);

            Size recommendedRecordingSize = parameters.getPreferredPreviewSizeForVideo();
            Size chosenPreviewSize = chooseCameraPreviewSize(parameters.getSupportedPreviewSizes(),
                    session.getState().getSurfaceSize().height,
                    session.getState().getSurfaceSize().width,
                    null != recommendedRecordingSize ? recommendedRecordingSize.width : Integer.MAX_VALUE,
                    null != recommendedRecordingSize ? recommendedRecordingSize.height : Integer.MAX_VALUE);

            parameters.setPreviewSize(chosenPreviewSize.width, chosenPreviewSize.height);

            // An exception from setParameters is ignored, and message 200 still goes to the UI.
            try {
                camera.setParameters(parameters);
            } catch (Exception e) {
            }

            uiHandler.sendMessage(uiHandler.obtainMessage(200));
        }

    }

    /**
     * Runs on the main thread. Once shutdown begins, every message is dropped before the
     * controller sees it.
     */
    class MainCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            switch (session.getState().getSessionState()) {
                case SHUTTING_DOWN:
                case SHUT_DOWN:
                    return false;
                default:
                    break;
            }

            if (null != activeController) activeController.onUiMessage(msg);

            switch (msg.what) {
                // Engine created. The pre-sing screen takes over, and the worker is asked (120) to
                // check the license and prepare the engine.
                case 10:
                    activeController = new PreSingScreen(segmentContainer, SingActivity.this,
                            session, engine, controllerHub);
                    workerHandler.sendEmptyMessage(120);
                    break;

                // The sing screen takes over, and the worker is asked (1005) to build both
                // encoders.
                case 1000:
                    activeController = new SingView(segmentContainer, SingActivity.this, session,
                            engine, controllerHub);
                    controllerHub.getServiceHandler().sendEmptyMessage(1005);
                    break;

                // Sent by onSongFinished with a PerformanceResult. Progress collapses to one slot,
                // and the worker mixes and encodes with that result (10000).
                case 8290:
                    showProgress(R.string.saving);
                    progressBar.setTotalProgresses(1);
                    workerHandler.sendMessage(workerHandler.obtainMessage(10000, msg.obj));
                    break;

                // Sent when the engine reports that prepare has started.
                case 350:
                    session.getState().setSessionState(EngineState.SessionState.PREPARED);
                    break;

                case 50:
                    cameraHandler.sendEmptyMessage(100);
                    break;

                // Both encoders have completed.
                case 8400:
                    finishWithCode(Doorway.SKI_RESULT_CODE_SING_COMPLETE);
                    break;

                case 8250:
                    hideProgress();
                    activeController = new RecordingController(segmentContainer, SingActivity.this,
                            session, engine, controllerHub);
                    break;

                case 300:
                    progressBar.setProgress(msg.arg1, (float) msg.obj);
                    break;

                // SHUTTING_DOWN is set first so later UI messages are dropped. The worker and
                // camera shutdown messages jump their queues, then this thread blocks until the
                // worker thread ends.
                case 9000:
                    session.getState().setSessionState(EngineState.SessionState.SHUTTING_DOWN);
                    unregisterReceiver(headsetReceiver);

                    if (Doorway.SKI_RESULT_CODE_SING_CANCELLED == resultCode) finish();

                    workerHandler.sendMessageAtFrontOfQueue(workerHandler.obtainMessage(12000));
                    cameraHandler.sendMessageAtFrontOfQueue(cameraHandler.obtainMessage(900));

                    try {
                        workerHandler.getLooper().getThread().join();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    break;

                default:
            }

            return false;
        }

    }

    /**
     * Runs on the worker thread. audioDone and videoDone record completion of the two encoders,
     * and only both together end the save.
     */
    final class WorkerCallback implements Handler.Callback {

        private boolean audioDone = false;
        private boolean videoDone = false;

        @Override
        public boolean handleMessage(Message msg) {
            if (null != activeController) activeController.onMessage(msg);

            switch (msg.what) {
                // The engine listener is given here, so engine callbacks reach the UI through
                // engineListener.
                case 100:
                    engine = SensiEngineFactory.create(engineListener, SingActivity.this);
                    uiHandler.sendEmptyMessage(10);
                    break;

                // The license check runs before prepare. Prepare errors finish the session:
                // through the UI thread from onError, or directly here when an IOException is
                // thrown.
                case 120:
                    new LicenseChecker(SingActivity.this).runCheck(engine);

                    try {
                        engine.prepare(SingActivity.this,
                                session.getState().getMediaPath(),
                                session.getState().getMetadataPath(),
                                new EmptyEngineListener() {
                                    @Override
                                    public void onStarted() {
                                        session.getState().setSongKey(engine.getSongKey());
                                        uiHandler.sendEmptyMessage(350);
                                    }

                                    @Override
                                    public void onError() {
                                        uiHandler.post(() -> finishWithCode(
                                                Doorway.SKI_RESULT_CODE_FAILED_TO_INITIALISE));
                                    }

                                    @Override
                                    public void onProgress(float progress) {
                                        // Prepare progress is sent as UI message 500, which only
                                        // the active controller sees.
                                        uiHandler.sendMessage(uiHandler.obtainMessage(500, 0, 0,
                                                progress));
                                    }
                                }
                        );
                    } catch (IOException ioe) {
                        finishWithCode(Doorway.SKI_RESULT_CODE_FAILED_TO_INITIALISE);
                        return true;
                    }

                    break;

                case 1011:
                    engine.setSheetData((float[]) msg.obj);
                    break;

                // Audio is AAC-LC at 44.1kHz mono and 128kbps. When video recording is enabled,
                // AVC video is added at the surface size with surface input, 30fps and a key frame
                // every 5s. A bitrate of 2000kbps becomes 2,000,000.
                case 1005:
                    String audioPath = EngineStorage.getMmDir(SingActivity.this).getAbsolutePath();
                    MediaFormat audio = MediaFormat.createAudioFormat
                            (MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 1);
                    audio.setInteger(MediaFormat.KEY_AAC_PROFILE,
                            MediaCodecInfo.CodecProfileLevel.AACObjectLC);
                    audio.setInteger(MediaFormat.KEY_BIT_RATE, 128 * 1000);
                    audio.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 16384);

                    MediaFormat video = null;
                    EngineState state = session.getState();

                    if (state.isVideoRecordEnabled()) {
                        video = MediaFormat.createVideoFormat
                                (MediaFormat.MIMETYPE_VIDEO_AVC, state.getSurfaceSize().width,
                                        state.getSurfaceSize().height);

                        int colorFormat = MediaCodecInfo.CodecCapabilities
                                .COLOR_FormatSurface;
                        video.setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormat);
                        video.setInteger(MediaFormat.KEY_BIT_RATE, state.getSurfaceSize()
                                .bitrateKbps * 1000);
                        video.setFloat(MediaFormat.KEY_FRAME_RATE, 30.0f);
                        video.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 5);
                    }

                    // Any encoder from an earlier 1005 is asked to stop before being replaced.
                    if (null != encoder) encoder.requestStop();
                    // The mixed encoder receives the GL context and optional video format. It
                    // reports start as worker message 1006 and progress as UI message 8300.
                    encoder = new AudioMuxer(new AudioMuxer.MuxerListener() {

                                @Override
                                public void onStarted() {
                                    workerHandler.sendEmptyMessage(1006);
                                }

                                @Override
                                public void onProgress(float progress) {
                                    uiHandler.sendMessage(uiHandler.obtainMessage(8300, progress));
                                }

                                @Override
                                public void onCompleted() {
                                    String output = session.getState().getAudioOutputPath();

                                    // An empty or null output path skips the copy. A failed copy
                                    // is ignored, and completion still counts.
                                    if (!TextUtils.isEmpty(output)) try (
                                            FileInputStream in = new FileInputStream(audioPath);
                                            FileOutputStream out = new FileOutputStream(output)) {
                                        EngineStorage.copyStream(in, out);
                                    } catch (IOException ioe) {

                                    }

                                    audioDone = true;
                                    tryCompleteSave();
                                }

                                @Override
                                public void onError() {
                                    finishWithCode(Doorway.SKI_RESULT_CODE_MIX_ENCODER_FAILED);
                                }

                            }, new Handler(Looper.myLooper()), audioPath, audio, video, eglContext);

                    // The secondary encoder writes audio only, with no video format and no GL
                    // context.
                    String videoPath = EngineStorage.getRmDir(SingActivity.this).getAbsolutePath();

                    if (null != secondaryEncoder) secondaryEncoder.requestStop();
                    secondaryEncoder = new AudioMuxer(new AudioMuxer.MuxerListener() {

                                @Override
                                public void onStarted() {
                                }

                                @Override
                                public void onProgress(float progress) {
                                }

                                @Override
                                public void onCompleted() {
                                    videoDone = true;
                                    tryCompleteSave();
                                }

                                @Override
                                public void onError() {
                                    finishWithCode(Doorway.SKI_RESULT_CODE_UN_MIX_ENCODER_FAILED);
                                }

                            }, new Handler(Looper.myLooper()), videoPath, audio, null, null);

                    break;

                // Releases the engine and both encoders, then quits this looper, which lets the UI
                // thread's join return.
                case 12000:
                    if (null != engine) {
                        engine.release();
                        engine = null;
                    }

                    if (null != encoder) {
                        encoder.requestStop();
                        encoder = null;
                    }

                    if (null != secondaryEncoder) {
                        secondaryEncoder.requestStop();
                        secondaryEncoder = null;
                    }

                    Looper looper = Looper.myLooper();
                    if (null != looper) looper.quit();

                    break;

                // Applies the mix with the result's id, volumes, offset and mute flag, then feeds
                // the mixed file (mw) to the main encoder and the rw file to the secondary one. A
                // failed feed is only printed.
                case 10000:
                    PerformanceResult result = (PerformanceResult) msg.obj;

                    engine.doMix(result.id, result.total, result.firstVolume, result.secondVolume,
                            result.offset, result.muted);
                    engine.endMix();

                    try {
                        String input = EngineStorage.getMwDir(SingActivity.this).getAbsolutePath();
                        encoder.feedAudioFile(input);
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                    }
                    try {
                        String input = EngineStorage.getRwDir(SingActivity.this).getAbsolutePath();
                        secondaryEncoder.feedAudioFile(input);
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                    }

                    break;

                case 8000:
                    onSongFinished();

                    break;

                default:
            }

            return false;
        }

        /**
         * Stops the engine and closes video input first. It then exits early on low storage (code
         * 4), or on cancellation or unsingable input (code 5), before it starts the mix.
         */
        private void onSongFinished() {
            engine.stop();

            if (session.getState().isVideoRecordEnabled()) encoder.endVideoInput();

            if (session.getState().isStorageLow()) {
                finishWithCode(4);
                return;
            }

            if (session.getState().isCancelled() ||
                    !session.getState().isSingable()) {
                finishWithCode(5);
                return;
            }

            {
                int result = engine.initMix();

                if (0 != result) {
                    // Mixer error flags select the result code
                    int mixErrorCode = Doorway.SKI_RESULT_CODE_UNKNOWN_ERROR;
                    // 0x800 is checked first, so a result of 0x8800 maps to the cheating code, not
                    // insufficient singing.
                    if((result & 0x800) != 0) {
                        mixErrorCode = Doorway.SKI_RESULT_CODE_CHEATING_CASE;
                    } else if((result & 0x8000) != 0) {
                        mixErrorCode = Doorway.SKI_RESULT_CODE_INSUFFICIENT_SINGING;
                    }
                    engine.endMix();
                    finishWithCode(mixErrorCode);
                    return;
                }

                // The third argument is 100 for mixed audio and 0 otherwise. The result goes
                // through UI message 8290 and comes back here as message 10000.
                PerformanceResult performanceResult =
                        new PerformanceResult(999, 100,
                                session.getState().isMixedAudio() ? 100 : 0, 0, 0, false);
                uiHandler.sendMessage(uiHandler.obtainMessage(8290, performanceResult));
            }
        }

        /**
         * Whichever encoder completes second sends 8400.
         */
        private void tryCompleteSave() {
            if (audioDone && videoDone) {
                uiHandler.sendEmptyMessage(8400);
            }
        }

    }

    /**
     * Runs on the GL thread. Each camera frame is drawn with an alpha. While RECORDING, frames
     * newer than the recorded duration are queued to the encoder. The synchronized methods share
     * the clock with calls from other threads.
     */
    class FrameRenderer implements SurfaceTexture.OnFrameAvailableListener, GLSurfaceView.Renderer {

        private SaturationRenderer glRenderer;
        private int textureId;
        private float[] transformMatrix;

        /**
         * Camera timestamp taken as recording time zero, with -1 meaning recording has not
         * started. recordedDuration is the largest session time encoded so far, in nanoseconds.
         */
        private long lastTimestamp = -1;
        private long recordedDuration = 0;

        /**
         * Seek offset waiting for the next RECORDING frame, with -1 meaning none.
         */
        private long pendingStart = -1;

        @Override
        public synchronized void onDrawFrame(GL10 gl) {
            // updateTexImage must come first, so the matrix and timestamp belong to the frame just
            // latched.
            previewTexture.updateTexImage();
            previewTexture.getTransformMatrix(transformMatrix);
            long timestamp = previewTexture.getTimestamp();
            float alpha = 0;
            boolean updateEncoder = false;

            switch (session.getState().getSessionState()) {
                case RECORDING:
                    // The first frame sets the origin. A pending seek moves the origin back, so a
                    // frame at 5s with a 2s offset gives origin 3s and session time 2s.
                    if (-1 == lastTimestamp) {
                        lastTimestamp = timestamp;
                    } else if (-1 != pendingStart) {
                        lastTimestamp = timestamp - pendingStart;
                        pendingStart = -1;
                    }

                    long sessionTime = timestamp - lastTimestamp;

                    // Only frames beyond the recorded duration are encoded, so encoder timestamps
                    // keep increasing.
                    if (recordedDuration < sessionTime) {
                        updateEncoder = true;
                        recordedDuration = sessionTime;
                        alpha = 1.0f;
                    } else {
                        // Fade out frames that fall behind the recorded time
                        alpha = Math.min(1.0f, Math.max(0.0f, 1.0f - (((float) (recordedDuration -
                                sessionTime)) / 1000000.0f) / 1000.0f));
                    }

                    break;

                // Alpha stays 0 and the clock does not advance while paused.
                case RECORDING_PAUSED:
                    break;
                // In any other state frames are drawn fully opaque and nothing is encoded.
                default:
                    alpha = 1.0f;
            }

            glRenderer.drawFrame(transformMatrix, textureId, alpha);

            if (updateEncoder) encoder.queueFrame(recordedDuration, textureId, transformMatrix);
        }

        @Override
        public void onFrameAvailable(SurfaceTexture surfaceTexture) {
            // Pairs with RENDERMODE_WHEN_DIRTY, so one render is requested per new camera frame.
            previewView.requestRender();
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            // Lets the camera thread size the preview as soon as the camera opens.
            cameraHandler.sendEmptyMessage(800);
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            // Creates the texture and its SurfaceTexture on the GL thread, captures that thread's
            // EGL context for the encoder, then asks the camera thread (400) to attach the
            // texture.
            transformMatrix = new float[16];
            glRenderer = new SaturationRenderer();
            textureId = glRenderer.createTexture();

            previewTexture = new SurfaceTexture(textureId);
            previewTexture.setOnFrameAvailableListener(this);

            eglContext = EGL14.eglGetCurrentContext();

            cameraHandler.sendEmptyMessage(400);
        }

        /**
         * Resets the clock so the next RECORDING frame sets a new origin.
         */
        synchronized void resetClock() {
            lastTimestamp = -1;
            recordedDuration = 0;
            pendingStart = -1;
        }

        synchronized void setStartOffset(long offsetNanos) {
            pendingStart = offsetNanos;
        }

        synchronized long getRecordedTime() {
            return recordedDuration;
        }

    }

}
