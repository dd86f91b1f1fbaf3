/*
 * Builds a mode-specific launch intent for the SKI activity and starts it for a result. Callers
 * pick a mode from SKIOpenMode and, for contests, a VideoRecordingOption. Every mode passes the
 * metadata, media and mix paths, the song id and the title, and the sight-reading modes also pass
 * an MXML path. A mix output file is derived from the attempt id before the mode is chosen. The
 * result comes back to the calling Activity under the given request id.
 */
package com.valdara.tsm.utils;

import android.app.Activity;
import android.content.Intent;

import com.valdara.karaoke.Doorway;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Helper class to load SKI from an Activity.
 * A wrapper that builds the SKI intent through {@link Doorway} with different attributes
 *
 */
public class SKILoader {
    /**
     * Simple class name, kept for log tagging.
     */
    private static final String TAG_LOG = SKILoader.class.getSimpleName();


    /**
     * @param context Activity that starts SKI
     * @param loadMode   mode with which SKI should be loaded
     * @param requestId  request Id to uniquely identify the request. This will be returned back in #onActivityResult(requestId, resultId, result);
     * @param songId Song id as required by the song provider and not related to SKI
     * @param attemptId				          Attempt unique id
     * @param videoRecordingOption          Video Recording
     *
     */
    public static void loadSKI(Activity context,
                               @SKIOpenMode int loadMode,
                               int requestId,
                               String songId,
                               String songTitle,
                               File metadataFile,
                               File mediaFile,
                               File mxmlFile,
                               String attemptId,
                               int videoRecordingOption) {

        // Resolved once, before the switch, so every mode's intent carries the same mix output
        // path for this attempt id; getUniqueAttemptId supplies a fresh id per attempt.
        File mixMp4File = FilePathUtilsMvpWrapper.getInstance(context).getUserMixFile(attemptId);
        Intent intent;

        // Each case builds its intent with a different Doorway builder. Any value outside the
        // seven SKIOpenMode constants reaches the default branch and throws before an activity is
        // started.
        switch (loadMode) {
            case SKIOpenMode.CONTEST: {
                Doorway.VideoRecorderOption videoRecorderOption;
                // Maps this class's int constants to Doorway's enum. Any unrecognised int, such as
                // 0, falls through to USER_DEFINED, the same as passing USER_DEFINED itself.
                switch (videoRecordingOption){
                    case VideoRecordingOption.ON:
                        videoRecorderOption = com.valdara.karaoke.Doorway.VideoRecorderOption.ON;
                        break;
                    case VideoRecordingOption.OFF:
                        videoRecorderOption = com.valdara.karaoke.Doorway.VideoRecorderOption.OFF;
                        break;
                    case VideoRecordingOption.USER_DEFINED:
                    default:
                        videoRecorderOption = Doorway.VideoRecorderOption.USER_DEFINED;
                }
                // CONTEST is the only mode whose builder receives a video recorder option; the
                // other modes do not set one.
                intent = Doorway.getContestIntentBuilder()
                        .setMetadataPath(metadataFile.getAbsolutePath())
                        .setMediaPath(mediaFile.getAbsolutePath())
                        .setMixMp4Path(mixMp4File.getAbsolutePath())
                        .setSongId(songId)
                        .setSongTitle(songTitle)
                        .setVideoRecorderOption(videoRecorderOption)
                        .build(context.getApplicationContext());
                break;
            }
            case SKIOpenMode.TECHNIQUE: {
                intent = Doorway.getLessonIntentBuilder()
                        .setMetadataPath(metadataFile.getAbsolutePath())
                        .setMediaPath(mediaFile.getAbsolutePath())
                        .setMixMp4Path(mixMp4File.getAbsolutePath())
                        .setSongId(songId)
                        .setSongTitle(songTitle)
                        .build(context.getApplicationContext());
                break;
            }
            case SKIOpenMode.TEST_CORE: {
                intent = Doorway.getTestCoreIntentBuilder()
                        .setMetadataPath(metadataFile.getAbsolutePath())
                        .setMediaPath(mediaFile.getAbsolutePath())
                        .setMixMp4Path(mixMp4File.getAbsolutePath())
                        .setSongId(songId)
                        .setSongTitle(songTitle)
                        .build(context.getApplicationContext());
                break;
            }
            case SKIOpenMode.TEST_POPULAR: {
                intent = Doorway.getTestPopularIntentBuilder()
                        .setMetadataPath(metadataFile.getAbsolutePath())
                        .setMediaPath(mediaFile.getAbsolutePath())
                        .setMixMp4Path(mixMp4File.getAbsolutePath())
                        .setSongId(songId)
                        .setSongTitle(songTitle)
                        .build(context.getApplicationContext());
                break;
            }
            case SKIOpenMode.PRACTICE: {
                intent = Doorway.getPracticeIntentBuilder()
                        .setMetadataPath(metadataFile.getAbsolutePath())
                        .setMediaPath(mediaFile.getAbsolutePath())
                        .setMixMp4Path(mixMp4File.getAbsolutePath())
                        .setSongId(songId)
                        .setSongTitle(songTitle)
                        .build(context.getApplicationContext());
                break;
            }
            case SKIOpenMode.SIGHT_READING_PRACTICE: {
                // Sight-reading practice and test are the only two modes that read mxmlFile, so
                // callers of the other five modes may pass any value for it without it being
                // dereferenced.
                intent = Doorway.getPracticeSightSingIntentBuilder()
                        .setMetadataPath(metadataFile.getAbsolutePath())
                        .setMediaPath(mediaFile.getAbsolutePath())
                        .setMixMp4Path(mixMp4File.getAbsolutePath())
                        .setMxmlPath(mxmlFile.getAbsolutePath())
                        .setSongId(songId)
                        .setSongTitle(songTitle)
                        .build(context.getApplicationContext());
                break;
            }
            case SKIOpenMode.SIGHT_READING_TEST: {
                intent = Doorway.getTestSightSingIntentBuilder()
                        .setMetadataPath(metadataFile.getAbsolutePath())
                        .setMediaPath(mediaFile.getAbsolutePath())
                        .setMixMp4Path(mixMp4File.getAbsolutePath())
                        .setMxmlPath(mxmlFile.getAbsolutePath())
                        .setSongId(songId)
                        .setSongTitle(songTitle)
                        .build(context.getApplicationContext());
                break;
            }
            default:
                throw new IllegalArgumentException("Invalid mode-" + loadMode);
        }

        // requestId is handed back unchanged to the calling Activity's result callback, so callers
        // use it to tell this launch apart from others.
        context.startActivityForResult(intent, requestId);
    }

    /**
     * Uses wall-clock milliseconds as text, for example "1700000000000". Two calls within the same
     * millisecond return the same id, and with it the same mix file.
     */
    public static String getUniqueAttemptId() {
        return String.valueOf(System.currentTimeMillis());
    }


    /**
     * SOURCE retention means the annotation only marks int parameters for compile-time checks. At
     * run time loadMode is a plain int, which is why the default branch above guards it.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SKIOpenMode {
        int TEST_CORE = 1;
        int TEST_POPULAR = 2;
        int PRACTICE = 3;
        int TECHNIQUE = 4;
        int CONTEST = 5;
		int SIGHT_READING_TEST = 6;
        int SIGHT_READING_PRACTICE = 7;
    }

    /**
     * Also SOURCE-retained, so an out-of-range int still compiles and runs, ending up as
     * USER_DEFINED in loadSKI.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface VideoRecordingOption {
        int ON = 1;
        int OFF = 2;
        int USER_DEFINED = 3;
    }


    /**
     * Mutable holder of public String fields. Every field is null until a caller assigns it, and
     * nothing here validates them.
     */
    public static class SKILoaderOptionalArgs{
        public String bgImagePath;
        public String teacherDp;
        public String title;
        public String artist;
        public String id;
        public String techniqueDescription;
    }
}
