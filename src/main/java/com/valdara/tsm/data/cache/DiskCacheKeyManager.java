/*
 * Builds the cache key for each kind of downloadable content, one static factory per kind, each
 * wrapping a composed string in a StringSignature. Paired methods differ only in a marker segment:
 * "_d_" for metadata, "_m_" for media, and "_sibilius_" for notation files. This gives each part
 * of one item its own key string.
 */
package com.valdara.tsm.data.cache;

public class DiskCacheKeyManager {

    /**
     * full keeps the plain "song" prefix, and otherwise "_popular" is inserted. For example,
     * songId "7", songFileId "3" and full false give "song_popular_3_d_7".
     */
    public static Key getSongMetadataKey(String songId, String songFileId, boolean full) {
        return new StringSignature("song" + (full ? "" : "_popular") + "_" + songFileId + "_d_" + songId);
    }

    /**
     * Same layout as the metadata key but with "_m_", so full true with the same ids gives
     * "song_3_m_7".
     */
    public static Key getSongMediaKey(String songId, String songFileId, boolean full) {
        return new StringSignature("song" + (full ? "" : "_popular") + "_" + songFileId + "_m_" + songId);
    }

    public static Key getSongThumbnailKey(String songId) {
        return new StringSignature("song_thumbnail_" + songId);
    }

    /**
     * contestApi inserts "_sa" after "song_section". songId "7" gives "song_section_sa_d_7" when
     * it is true and "song_section_d_7" when it is false.
     */
    public static Key getSongPracticeMetadataKey(String songId, boolean contestApi) {
        return new StringSignature("song_section" + (contestApi ? "_sa" : "") + "_d_" + songId);
    }

    public static Key getSongPracticeMediaKey(String songId, boolean contestApi) {
        return new StringSignature("song_section" + (contestApi ? "_sa" : "") + "_m_" + songId);
    }

    /**
     * The lesson id comes last, after the marker. For example, techniqueId "2" and lesson "5" give
     * "technique_2_d_5".
     */
    public static Key getTechniqueMetadataKey(String techniqueId, String techniqueLessonId) {
        return new StringSignature("technique_" + techniqueId + "_d_" + techniqueLessonId);
    }

    public static Key getTechniqueMediaKey(String techniqueId, String techniqueLessonId) {
        return new StringSignature("technique_" + techniqueId + "_m_" + techniqueLessonId);
    }

    public static Key getEarTrainingQuestionAudioKey(String questionId) {
        return new StringSignature("ear_training_question_audio_" + questionId);
    }

    public static Key getEarTrainingOptionAudioKey(String optionId) {
        return new StringSignature("ear_training_option_audio_" + optionId);
    }

    /**
     * The option id alone follows a fixed prefix, so the same id yields different strings here and
     * in the option-audio key.
     */
    public static Key getEarTrainingOptionSibiliusKey(String optionId) {
        return new StringSignature("ear_training_option_sibilius_" + optionId);
    }

    public static Key getTheoryQuestionSibiliusKey(String questionId) {
        return new StringSignature("theory_question_sibilius_" + questionId);
    }

    public static Key getTheoryOptionSibiliusKey(String optionId) {
        return new StringSignature("theory_option_sibilius_" + optionId);
    }

    public static Key getTheoryOptionAudioKey(String optionId) {
        return new StringSignature("theory_option_audio_" + optionId);
    }

    /**
     * The contest id comes before the song part, so one song in two contests gets two different
     * key strings. Contest "4" with song "7" gives "contest_4_song_d_7".
     */
    public static Key getContestSongMetadataKey(String contestId, String songId) {
        return new StringSignature("contest_" + contestId + "_song_d_" + songId);
    }

    public static Key getContestSongMediaKey(String contestId, String songId) {
        return new StringSignature("contest_" + contestId + "_song_m_" + songId);
    }

    /**
     * The "featured_" prefix keeps these strings apart from the plain contest keys built from the
     * same ids.
     */
    public static Key getFeaturedContestSongMetadataKey(String contestId, String songId) {
        return new StringSignature("featured_contest_" + contestId + "_song_d_" + songId);
    }

    public static Key getFeaturedContestSongMediaKey(String contestId, String songId) {
        return new StringSignature("featured_contest_" + contestId + "_song_m_" + songId);
    }

    /**
     * This adds "song_practice" between the contest id and the marker, separating practice data
     * from the featured song itself.
     */
    public static Key getFeaturedContestSongPracticeMetadataKey(String contestId, String songId) {
        return new StringSignature("featured_contest_" + contestId + "_song_practice_song_d_" + songId);
    }

    public static Key getFeaturedContestSongPracticeMediaKey(String contestId, String songId) {
        return new StringSignature("featured_contest_" + contestId + "_song_practice_song_m_" + songId);
    }

    public static Key getSightReadingMetadataKey(String sightReadingId) {
        return new StringSignature("sight_reading_sight_reading_id_d_" + sightReadingId);
    }

    public static Key getSightReadingMediaKey(String sightReadingId) {
        return new StringSignature("sight_reading_sight_reading_id_m_" + sightReadingId);
    }

    public static Key getSightReadingSibiliusKey(String sightReadingId) {
        return new StringSignature("sight_reading_sight_reading_id_sibilius_" + sightReadingId);
    }

    /**
     * Audition keys follow the contest layout, for example "audition_1_song_m_7".
     */
    public static Key getAuditionSongMetadataKey(String auditionId, String songId) {
        return new StringSignature("audition_" + auditionId + "_song_d_" + songId);
    }

    public static Key getAuditionSongMediaKey(String auditionId, String songId) {
        return new StringSignature("audition_" + auditionId + "_song_m_" + songId);
    }
}
