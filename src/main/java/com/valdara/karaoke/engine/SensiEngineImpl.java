/*
 * Implements the engine methods as thin wrappers over static natives from the sensi-engine
 * library, each passing the handle from nativeCreate. The constructor creates the native instance
 * and resolves the storage paths through EngineStorage. prepare copies the ccf.tree asset, then
 * runs a ZipExtractor on the song archive. In its onStarted callback it opens two read-only
 * descriptors and hands paths, flags, descriptor numbers and sizes to nativePrepare. release
 * closes both descriptors and frees the handle, and finalize also calls it.
 */
package com.valdara.karaoke.engine;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

final class SensiEngineImpl extends EngineBase {
    final private String songPath;
    final private String modelDirPath;
    final private String lyricsDirPath;
    final private String sessionDirPath;
    final private String mixInputPath;
    final private String backingPath;
    final private String ccfTreePath;
    /**
     * Opened in prepare's onStarted and closed and nulled in release; the same applies to
     * secondaryFd.
     */
    private ParcelFileDescriptor primaryFd;
    private ParcelFileDescriptor secondaryFd;
    final private String referencePath;
    final private String tuningPath;

    /**
     * Zero after release; every wrapper passes the field as it is at call time.
     */
    private long nativeHandle = 0;
    /**
     * Cached with scoringActive so that prepare can pass both in its flags array; setting them
     * before onStarted runs changes what nativePrepare gets.
     */
    private boolean vocalSwitchEnabled;
    private boolean scoringActive;

    /**
     * Opens the file through the ContentResolver using a file Uri; throws FileNotFoundException
     * when it cannot be opened.
     */
    private static ParcelFileDescriptor openDescriptor(final Context context, final String path, final String mode)
            throws FileNotFoundException {
        Uri uri = Uri.fromFile(new File(path));
        ContentResolver resolver = context.getContentResolver();
        return resolver.openFileDescriptor(uri, mode);
    }

    SensiEngineImpl(SensiEngine.Listener listener, Context context) {
        // The native instance is created before the paths are filled in, so nativeHandle is set
        // before any wrapper can be called.
        nativeHandle = nativeCreate(listener, context, new String[] {},
                new int[] {44100, 8000, 882, 1764});
        sessionDirPath = EngineStorage.getVmDir(context).getAbsolutePath();
        modelDirPath = EngineStorage.getVwDir(context).getAbsolutePath();
        lyricsDirPath = EngineStorage.getImDir(context).getAbsolutePath();
        mixInputPath = EngineStorage.getIwDir(context).getAbsolutePath();
        backingPath = EngineStorage.getRwDir(context).getAbsolutePath();
        ccfTreePath = EngineStorage.getCcfTreeDir(context).getAbsolutePath();
        songPath = EngineStorage.getMwDir(context).getAbsolutePath();
        tuningPath = EngineStorage.getRfwDir(context).getAbsolutePath();
        referencePath = EngineStorage.getFbcDir(context).getAbsolutePath();
    }

    private static native long nativeCreate(SensiEngine.Listener listener, Context context, String[] path, int[] engineConfig);
    private static native void nativeGTShootStar(long handle, float startFrequency, float endFrequency);
    private static native void nativeGTAddUserPitch(long handle, float userPitch, int bmClearedPitchTrack);
    private static native void nativeSetVisualDelayMilliSec(long handle, int milliSecDelay);
    private static native void nativeGTOnSKISurfaceChanged(long handle, int width, int height);
    private static native void nativeDoMix(long handle, String[] path, int[] values, boolean useLatest);
    private static native void nativeSetSingConfiguration(long handle, int mode, int[] role, int[] colorCodes, boolean hideVideoLabel);
    private static native void nativePrepare(long handle, String[] path, boolean[] flags, int[] fds);
    private static native void nativeSetVocalSwitch(long handle, boolean vocalSwitch);
    private static native void nativeGTSetSheetData(long handle, float[] sheetData);
    private static native int nativeGetSongKey(long handle);
    private static native int nativeHelloJNI(int i, int j);
    private static native void nativeSetScoringEnabled(long handle, boolean scoringEnabled);
    private static native void nativeSetKeyShift(long handle, int sharpNotches);
    private static native void nativeGTToggleLyricsLanguage(long handle);
    private static native void nativeGTSetKeyShift(long handle, int sharpNotches);

    private static native void nativeStart(long handle);

    private static native void nativeGTOnSKIDrawFrame(long handle, int frame);
    private static native void nativeGTOnSKISurfaceCreated(long handle);
    private static native void nativeSeekMilliSec(long handle, int ms);
    private static native void nativeGTPrepare(long handle);

    private static native void nativeGTReset(long handle);

    private static native void nativePause(long handle);

    private static native boolean nativeIsReadyToSeek(long handle);

    private static native void nativeResume(long handle);
    private static native int nativeGetPositionMilliSec(long handle);

    private static native int nativeGetDurationMilliSec(long handle);

    private static native float nativeGetPeakAmplitude(long handle);

    private static native float nativeGetSheetMusicPositionX(long handle);

    private static native void nativeRestart(long handle);

    private static native void nativeStop(long handle);

    private static native int nativeInitMix(long handle, String[] path);

    private static native void nativeEndMix(long handle);

    private static native void nativeRelease(long handle);

    @Override
    public String getSongPath() {
        return songPath;
    }

    @Override
    public void shootStar(float startFrequency, float endFrequency) {
        nativeGTShootStar(nativeHandle, startFrequency, endFrequency);
    }

    @Override
    public void addUserPitch(float userPitch, int bmClearedPitchTrack) {
        nativeGTAddUserPitch(nativeHandle, userPitch, bmClearedPitchTrack);
    }

    @Override
    public void setVisualDelayMilliSec(int milliSecDelay) {
        nativeSetVisualDelayMilliSec(nativeHandle, milliSecDelay);
    }

    @Override
    public void setSurfaceSize(int width, int height) {
        nativeGTOnSKISurfaceChanged(nativeHandle, width, height);
    }

    @Override
    public void doMix(int rendCfg, int pitch, int timing, int flourish, int vibrato, boolean useLatest) {
        // The native side receives the values in this fixed order; reordering the array changes
        // which level means what.
        String[] paths = new String[] {songPath};
        int[] values = new int[] {rendCfg, pitch, timing, flourish, vibrato};
        nativeDoMix(nativeHandle, paths, values, useLatest);
    }

    @Override
    public void setSingConfiguration(int mode, int[] role, int[] colorCodes, boolean hideVideoLabel) {
        nativeSetSingConfiguration(nativeHandle, mode, role, colorCodes, hideVideoLabel);
    }

    @Override
    public void prepare(final Context context, final String songPath, final String songFileLoc,
                        final EngineListener listener) throws IOException {
        // Runs before extraction, and its IOException passes straight out of prepare.
        EngineStorage.copyAsset(context, "ccf.tree", ccfTreePath);
        EngineListener engListener = new EngineListener() {

            @Override
            public void onProgress(float progress) {
                listener.onProgress(progress);
            }

            @Override
            public void onStarted() {
                try {
                    // Opened only once extraction has started, on the two paths given to
                    // ZipExtractor.
                    primaryFd = openDescriptor(context, sessionDirPath, "r");
                    secondaryFd = openDescriptor(context, lyricsDirPath, "r");
                } catch (FileNotFoundException e) {
                    Log.e("SensiMedExt.Listener", "onFinish: ", e);
                    listener.onError();
                    return;
                }
                // Inside this callback, songPath resolves to prepare's parameter, not the field,
                // because the parameter shadows it.
                String[] paths = new String[] {songPath, modelDirPath, mixInputPath, backingPath, ccfTreePath};
                boolean[] flags = new boolean[] {vocalSwitchEnabled, scoringActive};
                // Pairs of descriptor number and size, in the order primary then secondary; each
                // long size is narrowed to int.
                int[] fds = new int[] {
                        primaryFd.getFd(), (int) primaryFd.getStatSize(), secondaryFd.getFd(), (int) secondaryFd.getStatSize()};
                SensiEngineImpl.nativePrepare(nativeHandle, paths, flags, fds);
                // The caller hears onStarted only after nativePrepare has returned.
                listener.onStarted();
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onError() {
                listener.onError();
            }
        };
        new ZipExtractor(songFileLoc, sessionDirPath, lyricsDirPath, engListener).start();
    }

    @Override
    public void setVocalSwitch(boolean vocalSwitch) {
        // Cached for prepare's flags as well as sent to the native side right away.
        vocalSwitchEnabled = vocalSwitch;
        nativeSetVocalSwitch(nativeHandle, vocalSwitch);
    }

    @Override
    public void setSheetData(float[] sheetData) {
        nativeGTSetSheetData(nativeHandle, sheetData);
    }

    @Override
    public int getSongKey() {
        return nativeGetSongKey(nativeHandle);
    }

    @Override
    public int helloJni(int i, int j) {
        return nativeHelloJNI(i, j);
    }

    @Override
    public void setScoringEnabled(boolean scoringEnabled) {
        scoringActive = scoringEnabled;
        nativeSetScoringEnabled(nativeHandle, scoringEnabled);
    }

    @Override
    public void setKeyShift(int sharpNotches) {
        nativeSetKeyShift(nativeHandle, sharpNotches);
    }

    @Override
    public void toggleLyricsLanguage() {
        nativeGTToggleLyricsLanguage(nativeHandle);
    }

    @Override
    public void setDisplayKeyShift(int sharpNotches) {
        nativeGTSetKeyShift(nativeHandle, sharpNotches);

    }

    @Override
    public void start() {
        nativeStart(nativeHandle);
    }

    @Override
    public void drawFrame(int frame) {
        nativeGTOnSKIDrawFrame(nativeHandle, frame);
    }

    @Override
    public void surfaceCreated() {
        nativeGTOnSKISurfaceCreated(nativeHandle);
    }

    @Override
    public void seekMilliSec(int ms) {
        nativeSeekMilliSec(nativeHandle, ms);
    }

    @Override
    public void prepareSheet() {
        nativeGTPrepare(nativeHandle);
    }

    /**
     * Releases native resources even if release was never called; release can run twice because it
     * nulls the descriptors and zeroes the handle.
     */
    @Override
    protected void finalize() throws Throwable {
        release();
        super.finalize();
    }

    @Override
    public void resetSheet() {
        nativeGTReset(nativeHandle);
    }

    @Override
    public void pause() {
        nativePause(nativeHandle);
    }

    @Override
    public boolean isReadyToSeek() {
        return nativeIsReadyToSeek(nativeHandle);
    }

    @Override
    public void resume() {
        nativeResume(nativeHandle);
    }

    @Override
    public int getPositionMilliSec() {
        return nativeGetPositionMilliSec(nativeHandle);
    }

    @Override
    public int getDurationMilliSec() {
        return nativeGetDurationMilliSec(nativeHandle);
    }

    @Override
    public float getPeakAmplitude() {
        return nativeGetPeakAmplitude(nativeHandle);
    }

    @Override
    public float getSheetMusicPositionX() {
        return nativeGetSheetMusicPositionX(nativeHandle);
    }

    @Override
    public void restart() {
        nativeRestart(nativeHandle);
    }

    @Override
    public void stop() {
        nativeStop(nativeHandle);
    }

    @Override
    public int initMix() {
        // The native side receives these four paths in this order.
        String[] paths = new String[] {mixInputPath, backingPath, tuningPath, referencePath};
        return nativeInitMix(nativeHandle, paths);
    }

    @Override
    public void endMix() {
        nativeEndMix(nativeHandle);
    }

    @Override
    public void release() {
        // Each descriptor is closed on its own, so a failure on one does not stop the other or the
        // native release.
        if (primaryFd != null) {
            try {
                primaryFd.close();
            } catch (IOException e) {
                Log.e("SensiEngineImpl", "release: ", e);
                e.printStackTrace();
            }finally {
                // Nulled even when close throws, so a later release does not try it again.
                primaryFd = null;
            }

        }

        if (secondaryFd != null) {
            try {
                secondaryFd.close();
            } catch (IOException e) {
                Log.e("SensiEngineImpl", "release: ", e);
            }finally {
                secondaryFd = null;
            }

        }

        // The zero check keeps nativeRelease from running twice on the same handle.
        if (0 != nativeHandle) {
            nativeRelease(nativeHandle);
            nativeHandle = 0;
        }
    }

    static {
        // Loads the library when the class is initialised, before any native method can be called.
        System.loadLibrary("sensi-engine");
    }
}
