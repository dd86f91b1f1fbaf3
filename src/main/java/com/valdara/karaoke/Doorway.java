package com.valdara.karaoke;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.valdara.karaoke.engine.R;
import com.valdara.karaoke.engine.ScoreResult;

/**
 * A centralised class that builds the intents starting the {@code SingActivity} and defines the keys of its results.
 * <p>
 * Use {@link TestPopularIntentBuilder} for an intent with tune and timing scores.<br>
 * Use {@link TestCoreIntentBuilder} for an intent with tune, timing and lesson scores.<br>
 * Use {@link LessonIntentBuilder} for an intent with lessons.<br>
 * Use {@link ContestIntentBuilder} for an intent for contest.<br>
 */
public final class Doorway {

    /**
     * Only static constants, factories and nested types live here, so the class is never
     * instantiated.
     */
    private Doorway() {
    }

    // <editor-fold defaultstate="collapsed" desc="Common - Extras">

    public static final int SKI_RESULT_CODE_SING_COMPLETE = 0;

    public static final int SKI_RESULT_CODE_INSUFFICIENT_SINGING = 1;

    public static final int SKI_RESULT_CODE_SING_CANCELLED = 2;

    public static final int SKI_RESULT_CODE_CHEATING_CASE = 3;

    public static final int SKI_RESULT_CODE_SCALE_CHANGED_WHILE_SINGING = 4;

    public static final int SKI_RESULT_CODE_HEADSET_NOT_CONNECTED = 5;

    public static final int SKI_RESULT_CODE_UNKNOWN_ERROR = 6;

    public static final int SKI_RESULT_CODE_IMPROPER_OLD_EXIT = 7;

    public static final int SKI_RESULT_CODE_ERROR_WRITING_USER_METADATA = 8;

    public static final int SKI_RESULT_CODE_ERROR_WRITING_USER_RECORDING_MIX = 9;

    public static final int SKI_RESULT_CODE_ERROR_WRITING_TEMP_FILE = 10;

    public static final int SKI_RESULT_CODE_ERROR_UNKNOWN_CODEC = 11;

    public static final int SKI_RESULT_CODE_CAMERA_PREVIEW_ERROR = 12;

    public static final int SKI_RESULT_CODE_ERROR_UNSUPPORTED_VIDEO_RECORDING_FORMAT = 13;

    public static final int SKI_RESULT_CODE_ERROR_UNSUPPORTED_AUDIO_RECORDING_FORMAT = 14;

    public static final int SKI_RESULT_CODE_PERMISSION_ERROR = 15;

    public static final int SKI_RESULT_CODE_MEDIA_FILE_ERROR = 16;

    public static final int SKI_RESULT_CODE_FAILED_TO_INITIALISE = 17;

    public static final int SKI_RESULT_CODE_MIX_ENCODER_FAILED = 18;

    public static final int SKI_RESULT_CODE_UN_MIX_ENCODER_FAILED = 19;

    public static final int SKI_RESULT_CODE_FAILED_TO_OPEN_CAMERA = 20;

    /**
     * Result extra holding one of the SKI_RESULT_CODE values above, from 0 for a completed sing to
     * 20 for a camera that failed to open. The codes are plain ints, so a new code needs an unused
     * number.
     */
    public static final String KEY_EXTRA_SKI_RESULT_CODE = "KEY_EXTRA_SKI_RESULT_CODE";

    /**
     * A string holding the information for review.
     */
    public static final String KEY_EXTRA_STRING_REVIEW_DATA = "KEY_EXTRA_REVIEW_DATA";

    public static final String KEY_EXTRA_BOOLEAN_IS_HEADSET_CONNECTED = "KEY_EXTRA_IS_HEADSET_CONNECTED";

    /**
     * In milliseconds. Duration of recording for singing.
     */
    public static final String KEY_EXTRA_INT_SINGABLE_RECORDING_DURATION_MILLISEC = "KEY_EXTRA_SINGABLE_RECORDING_DURATION_MILLISEC";

    /**
     * In milliseconds. Total duration of recording.
     */
    public static final String KEY_EXTRA_INT_TOTAL_RECORDING_DURATION_MILLISEC = "KEY_EXTRA_TOTAL_RECORDING_DURATION_MILLISEC";

    /**
     * In milliseconds. Duration of the song/contest/lesson.
     */
    public static final String KEY_EXTRA_INT_SONG_DURATION_MILLISEC = "KEY_EXTRA_SONG_DURATION_MILLISEC";

    /**
     * The pitch scale to which the song was tuned.
     * <blockquote>0 - default scale, not tuned.<br>±n - semi-tones for lower or higher scale than the default scale.</blockquote>
     */
    public static final String KEY_EXTRA_INT_PITCH_SEMITONES = "KEY_EXTRA_PITCH_SEMITONES";

    public static final String KEY_EXTRA_BOOLEAN_IS_WITH_VIDEO_RECORDING = "KEY_EXTRA_IS_WITH_VIDEO_RECORDING";

    /**
     * A boolean to say if SingActivity has returned because of content expiry warning
     */
    public static final String KEY_EXTRA_BOOLEAN_IS_CONTENT_EXPIRY_WARNING = "KEY_EXTRA_BOOLEAN_IS_CONTENT_EXPIRY_WARNING";

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Builders">

    public interface SingIntentBuilder {
        SingIntentBuilder setSongId(String songId);

        SingIntentBuilder setMediaPath(String mediaPath);

        SingIntentBuilder setMetadataPath(String metaDataPath);

        SingIntentBuilder setMixMp4Path(String mixMp4Path);

        SingIntentBuilder setSongTitle(String songTitle);

        /**
         * This interface has no video setters, so the ON recording option and MEDIUM quality set
         * by its implementation always apply.
         */
        Intent build(Context context);
    }

    public interface TestPopularIntentBuilder {
        TestPopularIntentBuilder setSongId(String songId);

        TestPopularIntentBuilder setMediaPath(String mediaPath);

        TestPopularIntentBuilder setMetadataPath(String metaDataPath);

        TestPopularIntentBuilder setMixMp4Path(String mixMp4Path);

        TestPopularIntentBuilder setSongTitle(String songTitle);

        TestPopularIntentBuilder setVideoQuality(VideoQuality videoQuality);

        Intent build(Context context);
    }

    public interface TestSightSingIntentBuilder {
        TestSightSingIntentBuilder setSongId(String songId);

        TestSightSingIntentBuilder setMediaPath(String mediaPath);

        TestSightSingIntentBuilder setMetadataPath(String metaDataPath);

        TestSightSingIntentBuilder setMixMp4Path(String mixMp4Path);

        /**
         * Required here: build throws IllegalArgumentException when the MXML path is null or
         * empty.
         */
        TestSightSingIntentBuilder setMxmlPath(String mxmlPath);

        TestSightSingIntentBuilder setSongTitle(String songTitle);

        Intent build(Context context);
    }

    public interface TestCoreIntentBuilder {
        TestCoreIntentBuilder setSongId(String songId);

        TestCoreIntentBuilder setMediaPath(String mediaPath);

        TestCoreIntentBuilder setMetadataPath(String metaDataPath);

        TestCoreIntentBuilder setMixMp4Path(String mixMp4Path);

        TestCoreIntentBuilder setSongTitle(String songTitle);

        TestCoreIntentBuilder setVideoQuality(VideoQuality videoQuality);

        Intent build(Context context);
    }

    public interface PracticeIntentBuilder {
        PracticeIntentBuilder setSongId(String songId);

        PracticeIntentBuilder setMediaPath(String mediaPath);

        PracticeIntentBuilder setMetadataPath(String metaDataPath);

        PracticeIntentBuilder setMixMp4Path(String mixMp4Path);

        PracticeIntentBuilder setSongTitle(String songTitle);

        Intent build(Context context);
    }

    public interface PracticeSightSingIntentBuilder {
        PracticeSightSingIntentBuilder setSongId(String songId);

        PracticeSightSingIntentBuilder setMediaPath(String mediaPath);

        PracticeSightSingIntentBuilder setMetadataPath(String metaDataPath);

        PracticeSightSingIntentBuilder setMixMp4Path(String mixMp4Path);

        /**
         * Required here: build throws IllegalArgumentException when the MXML path is null or
         * empty.
         */
        PracticeSightSingIntentBuilder setMxmlPath(String mxmlPath);

        PracticeSightSingIntentBuilder setSongTitle(String songTitle);

        Intent build(Context context);
    }

    public interface LessonIntentBuilder {
        LessonIntentBuilder setSongId(String songId);

        LessonIntentBuilder setMediaPath(String mediaPath);

        LessonIntentBuilder setMetadataPath(String metaDataPath);

        LessonIntentBuilder setMixMp4Path(String mixMp4Path);

        LessonIntentBuilder setSongTitle(String songTitle);

        Intent build(Context context);
    }

    public interface ContestIntentBuilder {
        ContestIntentBuilder setSongId(String songId);

        ContestIntentBuilder setMediaPath(String mediaPath);

        ContestIntentBuilder setMixMp4Path(String mixMp4Path);

        ContestIntentBuilder setMetadataPath(String metaDataPath);

        ContestIntentBuilder setSongTitle(String songTitle);

        ContestIntentBuilder setVideoQuality(VideoQuality videoQuality);

        /**
         * Only the contest builder exposes this setter. It replaces the USER_DEFINED default set
         * in its constructor.
         */
        ContestIntentBuilder setVideoRecorderOption(VideoRecorderOption videoRecorderOption);

        Intent build(Context context);
    }

    // </editor-fold>

    public enum VideoQuality {
        /**
         * Every quality records at 720 by 1280, and only the bitrate changes. It doubles at each
         * step: 512, 1024, then 2048 kbps.
         */
        LOW(512, 720, 1280),
        MEDIUM(1024, 720, 1280),
        HIGH(2048, 720, 1280);

        final int bitrateKbps, width, height;

        VideoQuality(int bitrateInMbps, int width, int height) {
            this.bitrateKbps = bitrateInMbps;
            this.width = width;
            this.height = height;
        }
    }

    public enum VideoRecorderOption {
        ON,
        OFF,
        USER_DEFINED
    }

    /**
     * Keys under which build stores each argument. Changing a value renames that extra in every
     * intent built here.
     */
    private static final String ARG_MEDIA_PATH = "ARG_MEDIA_PATH";
    private static final String ARG_METADATA_PATH = "ARG_METADATA_PATH";
    private static final String ARG_MXML_PATH = "ARG_MXML_PATH";
    private static final String ARG_MIX_MP4_PATH = "ARG_MIX_MP4_PATH";
    private static final String ARG_INTERFACE_MODE = "ARG_INTERFACE_MODE";
    private static final String ARG_SONG_TITLE = "ARG_SONG_TITLE";
    private static final String ARG_SONG_ARTISTS = "ARG_SONG_ARTISTS";
    private static final String ARG_SONG_ID = "ARG_SONG_ID";
    private static final String ARG_IS_MIXED_AUDIO = "ARG_IS_MIXED_AUDIO";
    private static final String ARG_VIDEO_QUALITY = "ARG_VIDEO_QUALITY";
    private static final String ARG_VIDEO_REC_OPTION = "ARG_VIDEO_REC_OPTION";


    /**
     * Each factory returns a new builder, so settings never carry over from one caller to another.
     */
    public static ContestIntentBuilder getContestIntentBuilder() {
        return new ContestIntentBuilderImpl();
    }

    public static LessonIntentBuilder getLessonIntentBuilder() {
        return new LessonIntentBuilderImpl();
    }

    public static PracticeIntentBuilder getPracticeIntentBuilder() {
        return new PracticeIntentBuilderImpl();
    }

    public static PracticeSightSingIntentBuilder getPracticeSightSingIntentBuilder() {
        return new PracticeSightSingIntentBuilderImpl();
    }

    public static SingIntentBuilder getSingIntentBuilder() {
        return new SingIntentBuilderImpl();
    }

    public static TestCoreIntentBuilder getTestCoreIntentBuilder() {
        return new TestCoreIntentBuilderImpl();
    }

    public static TestPopularIntentBuilder getTestPopularIntentBuilder() {
        return new TestPopularIntentBuilderImpl();
    }

    public static TestSightSingIntentBuilder getTestSightSingIntentBuilder() {
        return new TestSightSingIntentBuilderImpl();
    }


    /**
     * Each mode carries a title string resource, a roles array, and flags for scored and practice.
     * The mode travels in the intent as a Serializable extra, and enum serialization goes by
     * constant name. Renaming a constant therefore breaks reading it back.
     */
    public enum InterfaceMode {

        // <editor-fold defaultstate="collapsed" desc="Interface mode - Warmup">

        WARM_UP(R.string.practice, new int[]{1}, false, true),

        // </editor-fold>

        // <editor-fold defaultstate="collapsed" desc="Interface mode - practice">

        SONG_LEARN(R.string.practice, new int[]{1}, false, true) {
            // Tune and timing scores are added only when they are not NaN. A reader must check
            // hasExtra rather than rely on a default value.
            @Override
            void applyScores(Intent intent, ScoreResult scoreResult) {
                super.applyScores(intent, scoreResult);
                float tuneScore = scoreResult.getTuneScore();
                if (!Float.isNaN(tuneScore)) {
                    intent.putExtra(KEY_EXTRA_FLOAT_TUNE_SCORE, tuneScore);
                }
                float timingScore = scoreResult.getTimingScore();
                if (!Float.isNaN(timingScore)) {
                    intent.putExtra(KEY_EXTRA_FLOAT_TIMING_SCORE, timingScore);
                }
            }
        },

        // </editor-fold>

        // <editor-fold defaultstate="collapsed" desc="Interface mode - test">

        SONG_TEST_CORE(R.string.test, new int[]{0}, true, false) {
            // Same as SONG_LEARN, plus the lesson score, and each one is skipped when NaN.
            @Override
            void applyScores(Intent intent, ScoreResult scoreResult) {
                super.applyScores(intent, scoreResult);
                float tuneScore = scoreResult.getTuneScore();
                if (!Float.isNaN(tuneScore)) {
                    intent.putExtra(KEY_EXTRA_FLOAT_TUNE_SCORE, tuneScore);
                }
                float timingScore = scoreResult.getTimingScore();
                if (!Float.isNaN(timingScore)) {
                    intent.putExtra(KEY_EXTRA_FLOAT_TIMING_SCORE, timingScore);
                }
                float lessonScore = scoreResult.getLessonScore();
                if (!Float.isNaN(lessonScore)) {
                    intent.putExtra(KEY_EXTRA_FLOAT_LESSON_SCORE, lessonScore);
                }
            }
        },

        SONG_TEST_POPULAR(R.string.test, new int[]{0}, true, false) {
            @Override
            void applyScores(Intent intent, ScoreResult scoreResult) {
                super.applyScores(intent, scoreResult);
                float tuneScore = scoreResult.getTuneScore();
                if (!Float.isNaN(tuneScore)) {
                    intent.putExtra(KEY_EXTRA_FLOAT_TUNE_SCORE, tuneScore);
                }
                float timingScore = scoreResult.getTimingScore();
                if (!Float.isNaN(timingScore)) {
                    intent.putExtra(KEY_EXTRA_FLOAT_TIMING_SCORE, timingScore);
                }
            }
        },

        // </editor-fold>

        // <editor-fold defaultstate="collapsed" desc="Interface mode - Lesson">

        LESSON(R.string.practice, new int[]{1}, false, true) {
            // Besides the total, only the lesson score is added, and it is skipped when NaN.
            @Override
            void applyScores(Intent intent, ScoreResult scoreResult) {
                super.applyScores(intent, scoreResult);
                float lessonScore = scoreResult.getLessonScore();
                if (!Float.isNaN(lessonScore)) {
                    intent.putExtra(KEY_EXTRA_FLOAT_LESSON_SCORE, lessonScore);
                }
            }
        },

        // </editor-fold>

        // <editor-fold defaultstate="collapsed" desc="Interface mode - Speak Along">

        SPEAK_ALONG(R.string.practice, new int[]{1}, false, true) {
            @Override
            void applyScores(Intent intent, ScoreResult scoreResult) {
                super.applyScores(intent, scoreResult);
                float lessonScore = scoreResult.getLessonScore();
                if (!Float.isNaN(lessonScore)) {
                    intent.putExtra(KEY_EXTRA_FLOAT_LESSON_SCORE, lessonScore);
                }
            }
        },

        // </editor-fold>

        // <editor-fold defaultstate="collapsed" desc="Interface mode - Sight sing learn">

        SIGHT_SING_LEARN(R.string.sight_singing, new int[]{0}, true, true) {
            @Override
            void applyScores(Intent intent, ScoreResult scoreResult) {
                super.applyScores(intent, scoreResult);
                float tuneScore = scoreResult.getTuneScore();
                if (!Float.isNaN(tuneScore)) {
                    intent.putExtra(KEY_EXTRA_FLOAT_TUNE_SCORE, tuneScore);
                }
                float timingScore = scoreResult.getTimingScore();
                if (!Float.isNaN(timingScore)) {
                    intent.putExtra(KEY_EXTRA_FLOAT_TIMING_SCORE, timingScore);
                }
            }
        },

        // </editor-fold>

        // <editor-fold defaultstate="collapsed" desc="Interface mode - sight sing test">

        SIGHT_SING_TEST(R.string.sight_singing, new int[]{0}, true, false) {
            // Same three scores as SONG_TEST_CORE, each skipped when NaN.
            @Override
            void applyScores(Intent intent, ScoreResult scoreResult) {
                super.applyScores(intent, scoreResult);
                float tuneScore = scoreResult.getTuneScore();
                if (!Float.isNaN(tuneScore)) {
                    intent.putExtra(KEY_EXTRA_FLOAT_TUNE_SCORE, tuneScore);
                }
                float timingScore = scoreResult.getTimingScore();
                if (!Float.isNaN(timingScore)) {
                    intent.putExtra(KEY_EXTRA_FLOAT_TIMING_SCORE, timingScore);
                }
                float lessonScore = scoreResult.getLessonScore();
                if (!Float.isNaN(lessonScore)) {
                    intent.putExtra(KEY_EXTRA_FLOAT_LESSON_SCORE, lessonScore);
                }
            }
        },

        // </editor-fold>

        // <editor-fold defaultstate="collapsed" desc="Interface mode - contest">

        CONTEST(R.string.contest, new int[]{0}, true, false) {
            @Override
            void applyScores(Intent intent, ScoreResult scoreResult) {
                super.applyScores(intent, scoreResult);
                float tuneScore = scoreResult.getTuneScore();
                if (!Float.isNaN(tuneScore)) {
                    intent.putExtra(KEY_EXTRA_FLOAT_TUNE_SCORE, tuneScore);
                }
                float timingScore = scoreResult.getTimingScore();
                if (!Float.isNaN(timingScore)) {
                    intent.putExtra(KEY_EXTRA_FLOAT_TIMING_SCORE, timingScore);
                }
            }
        },

        // </editor-fold>

        // <editor-fold defaultstate="collapsed" desc="Interface mode - sing">

        SING(R.string.sing, new int[]{0}, true, true) {
            @Override
            void applyScores(Intent intent, ScoreResult scoreResult) {
                super.applyScores(intent, scoreResult);
                float tuneScore = scoreResult.getTuneScore();
                if (!Float.isNaN(tuneScore)) {
                    intent.putExtra(KEY_EXTRA_FLOAT_TUNE_SCORE, tuneScore);
                }
                float timingScore = scoreResult.getTimingScore();
                if (!Float.isNaN(timingScore)) {
                    intent.putExtra(KEY_EXTRA_FLOAT_TIMING_SCORE, timingScore);
                }
            }
        },

        // </editor-fold>;

        ;

        public final int titleResId;

        public final int[] roles;

        /**
         * Whether or not the current itemType is scored
         */
        public final boolean isScored;

        /**
         * The two flags are independent. SIGHT_SING_LEARN and SING are both scored and practice,
         * while LESSON is practice but not scored.
         */
        InterfaceMode(int titleResId, int[] role, boolean isScored, boolean isPractice) {
            this.titleResId = titleResId;
            this.roles = role;
            this.isScored = isScored;
            this.isPractice = isPractice;
        }

        public final boolean isPractice;

        /**
         * Default for every mode, and the whole result for WARM_UP. The total score is always
         * written, even when NaN. Every override calls this first, so the total is never missing.
         */
        void applyScores(Intent intent, ScoreResult scoreResult) {
            intent.putExtra(KEY_EXTRA_FLOAT_TOTAL_SCORE, scoreResult.getTotalScore());
        }
    }

    // <editor-fold defaultstate="collapsed" desc="Extra keys">

    public static final String KEY_EXTRA_STRING_SONG_ID = "KEY_EXTRA_SONG_ID";

    public static final String KEY_EXTRA_FLOAT_TOTAL_SCORE = "KEY_EXTRA_TOTAL_SCORE";

    public static final String KEY_EXTRA_FLOAT_TUNE_SCORE = "KEY_EXTRA_TUNE_SCORE";

    public static final String KEY_EXTRA_FLOAT_TIMING_SCORE = "KEY_EXTRA_TIMING_SCORE";

    public static final String KEY_EXTRA_FLOAT_LESSON_SCORE = "KEY_EXTRA_LESSON_SCORE";

    // </editor-fold>

    static class BaseIntentBuilder implements CombinedIntentBuilder {
        /**
         * Shared state for all builders. The mode is fixed at construction. Other fields stay null
         * until set, except mixedAudio, which stays true since nothing here changes it.
         */
        final InterfaceMode mode;
        String songId;
        String mediaPath;
        String metadataPath;
        String mxmlPath;
        String mixMp4Path;
        String songTitle, songArtists;
        boolean mixedAudio = true;
        VideoRecorderOption videoRecorderOption;
        VideoQuality videoQuality;

        /**
         * Private, but reachable from the nested subclasses below. Those subclasses are the only
         * way to create a builder.
         */
        private BaseIntentBuilder(InterfaceMode mode) {
            this.mode = mode;
        }

        @Override
        public CombinedIntentBuilder setSongId(String songId) {
            this.songId = songId;
            return (CombinedIntentBuilder) this;
        }

        @Override
        public CombinedIntentBuilder setMediaPath(String mediaPath) {
            this.mediaPath = mediaPath;
            return (CombinedIntentBuilder) this;
        }

        @Override
        public CombinedIntentBuilder setMetadataPath(String metadataPath) {
            this.metadataPath = metadataPath;
            return (CombinedIntentBuilder) this;
        }

        @Override
        public CombinedIntentBuilder setMxmlPath(String mxmlPath) {
            this.mxmlPath = mxmlPath;
            return (CombinedIntentBuilder) this;
        }

        @Override
        public CombinedIntentBuilder setMixMp4Path(String mixMp4Path) {
            this.mixMp4Path = mixMp4Path;
            return (CombinedIntentBuilder) this;
        }

        @Override
        public CombinedIntentBuilder setVideoQuality(VideoQuality videoQuality) {
            this.videoQuality = videoQuality;
            return (CombinedIntentBuilder) this;
        }

        /**
         * Returns ContestIntentBuilder because only that interface declares this setter.
         */
        @Override
        public ContestIntentBuilder setVideoRecorderOption(VideoRecorderOption videoRecorderOption) {
            this.videoRecorderOption = videoRecorderOption;
            return (ContestIntentBuilder) this;
        }

        @Override
        public CombinedIntentBuilder setSongTitle(String songTitle) {
            this.songTitle = songTitle;
            return (CombinedIntentBuilder) this;
        }

        /**
         * Subclasses override this to start a different activity. The intent is created before
         * validation, so a failed check discards it.
         */
        protected Intent createIntent(Context context) {
            return new Intent(context, SingActivity.class);
        }

        @Override
        public Intent build(Context context) {
            // Validation runs in a fixed order: media, metadata, MXML (sight-sing modes only),
            // then mix mp4. The first null or empty path throws IllegalArgumentException. build
            // reads the current fields each time, so one builder can produce several intents.
            Intent intent = createIntent(context);
            if (TextUtils.isEmpty(this.mediaPath)) {
                throw new IllegalArgumentException("Empty media path");
            }
            intent.putExtra(ARG_MEDIA_PATH, mediaPath);
            if (TextUtils.isEmpty(this.metadataPath)) {
                throw new IllegalArgumentException("Empty metadata path");
            }
            intent.putExtra(ARG_METADATA_PATH, metadataPath);
            // The MXML path is required only for SIGHT_SING_LEARN and SIGHT_SING_TEST.
            if ((mode == InterfaceMode.SIGHT_SING_LEARN
                    || mode == InterfaceMode.SIGHT_SING_TEST)
                    && TextUtils.isEmpty(this.mxmlPath)) {
                throw new IllegalArgumentException("Empty MXML path");
            }
            // Stored even when null, for modes that do not need it.
            intent.putExtra(ARG_MXML_PATH, mxmlPath);
            if (TextUtils.isEmpty(this.mixMp4Path)) {
                throw new IllegalArgumentException("Empty mix mp4 path");
            }
            intent.putExtra(ARG_MIX_MP4_PATH, mixMp4Path);
            // Mode, video quality and recorder option go in as Serializable extras. Quality is
            // null for the builders that turn recording OFF.
            intent.putExtra(ARG_INTERFACE_MODE, mode);
            // Title, artists and song id are not checked and may be stored as null.
            intent.putExtra(ARG_SONG_TITLE, songTitle);
            intent.putExtra(ARG_SONG_ARTISTS, songArtists);
            intent.putExtra(ARG_SONG_ID, songId);
            intent.putExtra(ARG_IS_MIXED_AUDIO, mixedAudio);
            intent.putExtra(ARG_VIDEO_QUALITY, videoQuality);
            intent.putExtra(ARG_VIDEO_REC_OPTION, videoRecorderOption);
            return intent;
        }
    }

    static final class SingIntentBuilderImpl extends BaseIntentBuilder implements SingIntentBuilder {
        private SingIntentBuilderImpl() {
            super(InterfaceMode.SING);
            // The SING interface cannot change these, so singing always records video at MEDIUM
            // quality.
            videoRecorderOption = VideoRecorderOption.ON;
            videoQuality = VideoQuality.MEDIUM;
        }
    }

    static final class ContestIntentBuilderImpl extends BaseIntentBuilder implements ContestIntentBuilder {
        private ContestIntentBuilderImpl() {
            super(InterfaceMode.CONTEST);
            // USER_DEFINED is the default here; setVideoRecorderOption can override it.
            videoRecorderOption = VideoRecorderOption.USER_DEFINED;
            videoQuality = VideoQuality.MEDIUM;
        }
    }

    static final class TestSightSingIntentBuilderImpl extends BaseIntentBuilder implements TestSightSingIntentBuilder {
        private TestSightSingIntentBuilderImpl() {
            super(InterfaceMode.SIGHT_SING_TEST);
            videoRecorderOption = VideoRecorderOption.OFF;
            // With recording OFF no quality is needed, and the extra is stored as null.
            videoQuality = null;
        }

        @Override
        protected Intent createIntent(Context context) {
            // Sight-sing tests open the landscape activity instead of SingActivity.
            return new Intent(context, SingActivityLandscape.class);
        }
    }

    static final class PracticeSightSingIntentBuilderImpl extends BaseIntentBuilder implements PracticeSightSingIntentBuilder {
        private PracticeSightSingIntentBuilderImpl() {
            super(InterfaceMode.SIGHT_SING_LEARN);
            videoRecorderOption = VideoRecorderOption.OFF;
            videoQuality = null;
        }

        @Override
        protected Intent createIntent(Context context) {
            // Sight-sing practice also opens the landscape activity.
            return new Intent(context, SingActivityLandscape.class);
        }
    }

    static final class LessonIntentBuilderImpl extends BaseIntentBuilder implements LessonIntentBuilder {
        private LessonIntentBuilderImpl() {
            super(InterfaceMode.LESSON);
            videoRecorderOption = VideoRecorderOption.OFF;
            // Lessons never record video, and their interface has no setter to change that.
            videoQuality = null;
        }
    }

    static final class PracticeIntentBuilderImpl extends BaseIntentBuilder implements PracticeIntentBuilder {
        private PracticeIntentBuilderImpl() {
            super(InterfaceMode.SONG_LEARN);
            videoRecorderOption = VideoRecorderOption.OFF;
            // Practice never records video, and its interface has no setter to change that.
            videoQuality = null;
        }
    }

    static final class TestPopularIntentBuilderImpl extends BaseIntentBuilder implements TestPopularIntentBuilder {
        private TestPopularIntentBuilderImpl() {
            super(InterfaceMode.SONG_TEST_POPULAR);
            videoRecorderOption = VideoRecorderOption.USER_DEFINED;
            // The recorder option stays USER_DEFINED, since this interface can set the quality but
            // not the option.
            videoQuality = VideoQuality.MEDIUM;
        }
    }

    static final class TestCoreIntentBuilderImpl extends BaseIntentBuilder implements TestCoreIntentBuilder {
        private TestCoreIntentBuilderImpl() {
            super(InterfaceMode.SONG_TEST_CORE);
            videoRecorderOption = VideoRecorderOption.USER_DEFINED;
            // The recorder option stays USER_DEFINED, since this interface can set the quality but
            // not the option.
            videoQuality = VideoQuality.MEDIUM;
        }
    }

    // Narrows the shared setters so that one builder class serves every builder interface.
    interface CombinedIntentBuilder extends ContestIntentBuilder,
            LessonIntentBuilder,
            PracticeIntentBuilder,
            PracticeSightSingIntentBuilder,
            SingIntentBuilder,
            TestCoreIntentBuilder,
            TestPopularIntentBuilder,
            TestSightSingIntentBuilder {
        @Override
        CombinedIntentBuilder setSongId(String songId);

        @Override
        CombinedIntentBuilder setMediaPath(String mediaPath);

        @Override
        CombinedIntentBuilder setMetadataPath(String metadataPath);

        @Override
        CombinedIntentBuilder setMxmlPath(String mxmlPath);

        @Override
        CombinedIntentBuilder setMixMp4Path(String mixMp4Path);

        @Override
        CombinedIntentBuilder setVideoQuality(VideoQuality videoQuality);

        @Override
        CombinedIntentBuilder setSongTitle(String songTitle);
    }
}
