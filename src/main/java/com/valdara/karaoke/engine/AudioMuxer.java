/*
 * Encodes a recording into an MP4 in two stages that share the stop flag, the video failure flag
 * and the encoder objects. While recording, queueFrame draws each preview texture into the video
 * encoder's input Surface on the GL thread, and a separate thread drains that encoder into a
 * video-only file. feedAudioFile then closes the video input and waits for that thread. It encodes
 * the WAV data on the calling thread, writes the audio into the final muxer, and copies the
 * finished video samples in after it. Listener calls are posted to the handler, never made
 * directly.
 */
package com.valdara.karaoke.engine;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.os.Handler;
import android.view.Surface;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Encodes one recording into an MP4 file at outPath: the audio from a 16-bit PCM WAV file handed
 * to feedAudioFile, in the given audio format, and, with a video format, the camera frames handed
 * to queueFrame until endVideoInput. Video is encoded while recording, into a file beside outPath;
 * feedAudioFile then writes both tracks to outPath. The listener hears onStarted once the muxer
 * takes input, onProgress while audio is encoded, then onCompleted, or onError; always on the
 * given handler.
 */
public final class AudioMuxer {

    public interface MuxerListener {
        void onStarted();

        void onProgress(float progress);

        void onCompleted();

        void onError();
    }

    /**
     * Each dequeue waits at most 10 000 microseconds (10 ms), so a loop waiting on an idle codec
     * gets back to its stopRequested check within about that time.
     */
    private static final long TIMEOUT_US = 10000;

    private final MuxerListener listener;
    private final Handler handler;
    private final String outPath;
    private final MediaFormat audioFormat;
    private final MediaFormat videoFormat;
    private final EGLContext eglContext;
    /**
     * Volatile because requestStop sets it on one thread while the video drain thread and the
     * feedAudioFile loop read it.
     */
    private volatile boolean stopRequested;

    /**
     * Video-only file next to the output: an outPath of /x/a.mp4 gives /x/a.mp4.video.mp4.
     * feedAudioFile reads it back.
     */
    private final String videoPath;
    private MediaCodec videoCodec;
    private Surface videoInput;
    private Thread videoDrain;
    private EGLDisplay eglDisplay;
    private EGLContext encoderContext;
    private EGLSurface encoderSurface;
    private SaturationRenderer frameRenderer;
    /**
     * Set by the drain thread, queueFrame or endVideoInput when the video path breaks; after that,
     * frames are ignored and feedAudioFile writes audio only.
     */
    private boolean videoFailed;

    public AudioMuxer(MuxerListener listener, Handler handler, String outPath, MediaFormat audioFormat,
                      MediaFormat videoFormat, EGLContext eglContext) {
        this.listener = listener;
        this.handler = handler;
        this.outPath = outPath;
        this.audioFormat = audioFormat;
        this.videoFormat = videoFormat;
        this.eglContext = eglContext;
        this.videoPath = outPath + ".video.mp4";
        // Deleting a leftover file means the length check in feedAudioFile sees only this
        // recording's output.
        new File(videoPath).delete();
        if (videoFormat != null) {
            try {
                startVideo();
            } catch (IOException | RuntimeException e) {
                // On failure the codec and Surface are released and nulled, so endVideoInput and
                // queueFrame do nothing; onError is posted and onStarted is not.
                if (videoInput != null) videoInput.release();
                if (videoCodec != null) videoCodec.release();
                videoInput = null;
                videoCodec = null;
                postError();
                return;
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                AudioMuxer.this.listener.onStarted();
            }
        });
    }

    /**
     * Stops a running encode; nothing is reported afterwards.
     */
    public void requestStop() {
        // Setting the flag first lets the drain thread and the audio loop exit on their next pass;
        // endVideoInput then closes the encoder input.
        stopRequested = true;
        endVideoInput();
    }

    /**
     * The last frame has been queued; the video file is finished in the background.
     */
    public synchronized void endVideoInput() {
        if (videoCodec != null && videoInput != null) {
            // videoInput is cleared first, so a repeated call or a later queueFrame sees null and
            // returns. Both methods are synchronized, so no frame is drawn during teardown.
            Surface input = videoInput;
            videoInput = null;
            try {
                // Ends a Surface-fed stream, so the drain thread later gets a buffer flagged
                // END_OF_STREAM and finishes the file.
                videoCodec.signalEndOfInputStream();
            } catch (IllegalStateException e) {
                videoFailed = true;
            }
            // The EGL surface wraps the Surface, so it is destroyed before the Surface is
            // released. It exists only once queueFrame has set it up.
            if (encoderSurface != null) {
                EGL14.eglDestroySurface(eglDisplay, encoderSurface);
                EGL14.eglDestroyContext(eglDisplay, encoderContext);
                encoderSurface = null;
                encoderContext = null;
                frameRenderer = null;
            }
            input.release();
        }
    }

    private void startVideo() throws IOException {
        // The encoder's input Surface is created after configure and before start.
        videoCodec = MediaCodec.createEncoderByType(videoFormat.getString(MediaFormat.KEY_MIME));
        videoCodec.configure(videoFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        videoInput = videoCodec.createInputSurface();
        videoCodec.start();
        final MediaMuxer muxer = new MediaMuxer(videoPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        videoDrain = new Thread("AudioMuxer.video") {
            @Override
            public void run() {
                MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                int track = -1;
                try {
                    while (!stopRequested) {
                        int index = videoCodec.dequeueOutputBuffer(info, TIMEOUT_US);
                        // The output format comes before any encoded data. The track is added and
                        // the muxer started here because the muxer takes samples only after start.
                        if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                            track = muxer.addTrack(videoCodec.getOutputFormat());
                            muxer.start();
                        } else if (index >= 0) {
                            ByteBuffer encoded = videoCodec.getOutputBuffer(index);
                            // Config buffers are skipped because their data travels in the output
                            // format. Empty buffers, and data arriving before the track exists,
                            // are dropped too.
                            if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0 && track >= 0) {
                                encoded.position(info.offset);
                                encoded.limit(info.offset + info.size);
                                muxer.writeSampleData(track, encoded, info);
                            }
                            videoCodec.releaseOutputBuffer(index, false);
                            // The buffer is released before the end-of-stream check, so the final
                            // buffer goes back to the codec as well.
                            if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) break;
                        }
                    }
                    // stop runs only if the muxer was started. An exception skips it and sets
                    // videoFailed, so feedAudioFile leaves the file unread.
                    if (track >= 0) muxer.stop();
                } catch (IllegalStateException e) {
                    videoFailed = true;
                } finally {
                    muxer.release();
                    videoCodec.release();
                }
            }
        };
        videoDrain.start();
    }

    /**
     * On the preview's GL thread, whose context shares its textures with eglContext: draws the
     * frame into the video encoder's input at ptsNs.
     */
    public synchronized void queueFrame(long ptsNs, int textureId, float[] transform) {
        if (videoInput == null || videoFailed) return;
        // The caller's display, surfaces and context are saved here and restored at the end, so
        // the preview keeps rendering unchanged.
        EGLDisplay display = EGL14.eglGetCurrentDisplay();
        EGLSurface draw = EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW);
        EGLSurface read = EGL14.eglGetCurrentSurface(EGL14.EGL_READ);
        EGLContext current = EGL14.eglGetCurrentContext();
        // On the first frame, this picks an RGB888 ES2 config flagged recordable. It creates a
        // context sharing objects with eglContext, so the preview's textureId is usable, and wraps
        // the encoder Surface; all of these live until endVideoInput.
        if (encoderSurface == null) {
            eglDisplay = display;
            int[] attribs = {EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                    EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGLExt.EGL_RECORDABLE_ANDROID, 1,
                    EGL14.EGL_NONE};
            EGLConfig[] configs = new EGLConfig[1];
            int[] count = new int[1];
            // With no matching config, video is disabled for the rest of the recording; nothing
            // was made current, so the caller's context is untouched.
            if (!EGL14.eglChooseConfig(display, attribs, 0, configs, 0, 1, count, 0) || count[0] == 0) {
                videoFailed = true;
                return;
            }
            encoderContext = EGL14.eglCreateContext(display, configs[0], eglContext,
                    new int[] {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
            encoderSurface = EGL14.eglCreateWindowSurface(display, configs[0], videoInput,
                    new int[] {EGL14.EGL_NONE}, 0);
            EGL14.eglMakeCurrent(display, encoderSurface, encoderSurface, encoderContext);
            frameRenderer = new SaturationRenderer();
        } else {
            EGL14.eglMakeCurrent(display, encoderSurface, encoderSurface, encoderContext);
        }
        // The viewport uses the encoder's frame size from videoFormat, not the preview's size.
        GLES20.glViewport(0, 0, videoFormat.getInteger(MediaFormat.KEY_WIDTH), videoFormat.getInteger(MediaFormat.KEY_HEIGHT));
        frameRenderer.drawFrame(transform, textureId, 1.0f);
        // The nanosecond timestamp is attached before the swap, which hands the frame to the
        // encoder.
        EGLExt.eglPresentationTimeANDROID(display, encoderSurface, ptsNs);
        EGL14.eglSwapBuffers(display, encoderSurface);
        EGL14.eglMakeCurrent(display, draw, read, current);
    }

    /**
     * Encodes the WAV file at inputPath and writes the MP4. Runs on the calling thread.
     */
    public void feedAudioFile(String inputPath) throws IOException {
        // Opened before the try, so a missing file throws at once; every later exit closes it in
        // finally.
        DataInputStream in = new DataInputStream(new FileInputStream(inputPath));
        MediaCodec codec = null;
        MediaMuxer muxer = null;
        MediaExtractor video = null;
        try {
            // The video file must be complete before it is read, so input is closed and the drain
            // thread joined. The file is used only if no step failed and it is non-empty.
            if (videoDrain != null) {
                endVideoInput();
                videoDrain.join();
                if (!videoFailed && new File(videoPath).length() > 0) {
                    video = new MediaExtractor();
                    video.setDataSource(videoPath);
                    video.selectTrack(0);
                }
            }
            int[] fmt = readWavHeader(in);
            int sampleRate = fmt[0];
            int channels = fmt[1];
            // Masking reads the size as unsigned, so a size above 2^31-1 does not turn negative.
            long dataSize = fmt[2] & 0xffffffffL;

            codec = MediaCodec.createEncoderByType(audioFormat.getString(MediaFormat.KEY_MIME));
            codec.configure(audioFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
            muxer = new MediaMuxer(outPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);

            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            byte[] chunk = new byte[4096];
            long bytesRead = 0;
            boolean inputDone = false;
            boolean outputDone = false;
            int track = -1;
            int videoTrack = -1;
            while (!outputDone) {
                // A stop leaves silently: finally releases everything and no listener call is
                // posted.
                if (stopRequested) return;
                if (!inputDone) {
                    int inIndex = codec.dequeueInputBuffer(TIMEOUT_US);
                    if (inIndex >= 0) {
                        ByteBuffer buffer = codec.getInputBuffer(inIndex);
                        // Each read is bounded by the chunk array, the codec buffer and the data
                        // left: with dataSize 10000 and 8192 read, at most 1808. With no data
                        // left, or a read at end of file, the end of stream is queued.
                        int size = (int) Math.min(Math.min(chunk.length, buffer.remaining()), dataSize - bytesRead);
                        size = size > 0 ? in.read(chunk, 0, size) : -1;
                        // This is the time of the buffer's first 16-bit frame: 176400 bytes of
                        // stereo at 44100 Hz give 176400/2/2 = 44100 frames, which is 1000000 us.
                        long ptsUs = bytesRead / 2 / channels * 1000000L / sampleRate;
                        if (size <= 0) {
                            codec.queueInputBuffer(inIndex, 0, 0, ptsUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            buffer.put(chunk, 0, size);
                            codec.queueInputBuffer(inIndex, 0, size, ptsUs, 0);
                            bytesRead += size;
                            // For example, 2048 of 8192 bytes gives 0.25; an empty data chunk
                            // reports 1.
                            postProgress(dataSize > 0 ? (float) bytesRead / dataSize : 1f);
                        }
                    }
                }
                int outIndex = codec.dequeueOutputBuffer(info, TIMEOUT_US);
                // Every track must be added before start, so the video track joins here, once the
                // audio format is known.
                if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    track = muxer.addTrack(codec.getOutputFormat());
                    if (video != null) videoTrack = muxer.addTrack(video.getTrackFormat(0));
                    muxer.start();
                } else if (outIndex >= 0) {
                    ByteBuffer encoded = codec.getOutputBuffer(outIndex);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0 && track >= 0) {
                        encoded.position(info.offset);
                        encoded.limit(info.offset + info.size);
                        muxer.writeSampleData(track, encoded, info);
                    }
                    codec.releaseOutputBuffer(outIndex, false);
                    outputDone = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                }
            }
            // The audio is done; the video samples are now copied unchanged after it.
            codec.stop();
            if (videoTrack >= 0) {
                ByteBuffer sample = ByteBuffer.allocate(1024 * 1024);
                // readSampleData returns a negative size once the track is exhausted.
                while ((info.size = video.readSampleData(sample, 0)) >= 0) {
                    info.offset = 0;
                    info.presentationTimeUs = video.getSampleTime();
                    // Extractor sync samples become key frames in the muxer.
                    info.flags = (video.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                            ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                    muxer.writeSampleData(videoTrack, sample, info);
                    video.advance();
                }
            }
            // Stopping finalises the MP4. It is skipped if the muxer never started, yet
            // onCompleted is still posted.
            if (track >= 0) muxer.stop();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onCompleted();
                }
            });
        } catch (IllegalStateException | InterruptedException e) {
            // Codec or muxer state errors and an interrupted join report onError. An IOException,
            // such as a bad WAV header, reaches the caller with no listener call.
            postError();
        } finally {
            in.close();
            if (video != null) video.release();
            if (codec != null) codec.release();
            if (muxer != null) {
                try {
                    muxer.release();
                } catch (IllegalStateException ignored) {
                }
            }
        }
    }

    private void postError() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError();
            }
        });
    }

    private void postProgress(final float progress) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onProgress(progress);
            }
        });
    }

    /**
     * Reads a RIFF WAV header up to the start of the data chunk. Returns sample rate, channel
     * count and data size.
     */
    private static int[] readWavHeader(DataInputStream in) throws IOException {
        // WAV numbers are little-endian but DataInputStream reads big-endian, hence reverseBytes.
        byte[] id = new byte[4];
        in.readFully(id);
        if (!"RIFF".equals(new String(id, "US-ASCII"))) throw new IOException("Not a WAV file");
        // This skips the RIFF size, then reads the form type into id unchecked.
        in.readInt();
        in.readFully(id);
        // These defaults apply when no fmt chunk precedes the data chunk.
        int sampleRate = 44100;
        int channels = 1;
        while (true) {
            in.readFully(id);
            int size = Integer.reverseBytes(in.readInt());
            String chunk = new String(id, "US-ASCII");
            if ("data".equals(chunk)) {
                return new int[] {sampleRate, channels, size};
            }
            if ("fmt ".equals(chunk)) {
                // Reads the format code (ignored), the channels and the sample rate, 8 bytes in
                // all, then skips the rest of the chunk.
                in.readShort();
                channels = Short.reverseBytes(in.readShort());
                sampleRate = Integer.reverseBytes(in.readInt());
                skip(in, size - 8);
            } else {
                // The loop ends only at a data chunk or when the stream runs out.
                skip(in, size);
            }
        }
    }

    private static void skip(DataInputStream in, int count) throws IOException {
        // skipBytes may skip fewer bytes than asked, and a return of 0 means the stream ended. A
        // count of zero or less skips nothing.
        while (count > 0) {
            int skipped = in.skipBytes(count);
            if (skipped <= 0) throw new EOFException();
            count -= skipped;
        }
    }
}
