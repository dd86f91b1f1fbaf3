/*
 * Declares the message objects that parts of the app hand to each other. Most nested classes are
 * small holders whose constructor stores a payload and whose getters return it unchanged. Types
 * that extend BaseEvent also record the object that created them, so a receiver can tell messages
 * apart by sender; the other types carry only data. Types are grouped by screen or feature into
 * nested interfaces and classes, so same-named types such as Start or OnStart in different groups
 * are separate types. Integer codes for action, response, error, review and mode are plain ints
 * with constants declared beside them, and no constructor checks them.
 */
package com.valdara.tsm.utils;

import com.valdara.tsm.data.db.model.Level;
import com.valdara.tsm.data.db.model.Song;
import com.valdara.tsm.data.db.model.UserSong;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public interface BusEvents {

    /**
     * Shared parent for events that must say who sent them; the initiator is set once by the
     * constructor and has no setter, so it stays fixed for the event's life.
     */
    class BaseEvent {
        /**
         * Any object or null is accepted and kept as given; receivers compare it to decide whether
         * a message came from themselves or from someone else.
         */
        private Object initiator;

        /**
         * Package-private, so only code in com.valdara.tsm.utils can call it; a subclass declared
         * in another package could not call super here, which is why every subclass is nested in
         * this interface.
         */
        BaseEvent(Object initiator) {
            this.initiator = initiator;
        }

        public Object getInitiator() {
            return initiator;
        }
    }

    /**
     * Classes nested in an interface are implicitly public and static, so they are built as new
     * SongPracticeEvents.Pause(sender) without an outer instance. Apart from Start's URL, each of
     * these carries only the initiator, so its type alone says which step happened.
     */
    interface SongPracticeEvents {

        class Start extends BaseEvent {
            /**
             * Stored as passed; null is not rejected here.
             */
            private String audioUrl;

            public Start(Object source, String audioUrl) {
                super(source);
                this.audioUrl = audioUrl;
            }

            public String getAudioUrl() {
                return audioUrl;
            }
        }

        class Pause extends BaseEvent {
            public Pause(Object source) {
                super(source);
            }
        }

        class Resume extends BaseEvent {
            public Resume(Object source) {
                super(source);
            }
        }

        class Stop extends BaseEvent {
            public Stop(Object source) {
                super(source);
            }
        }

        class OnStart extends BaseEvent {
            public OnStart(Object source) {
                super(source);
            }
        }

        class OnPause extends BaseEvent {
            public OnPause(Object source) {
                super(source);
            }
        }

        class OnResume extends BaseEvent {
            public OnResume(Object source) {
                super(source);
            }
        }

        class OnStop extends BaseEvent {
            public OnStop(Object source) {
                super(source);
            }
        }

        class OnComplete extends BaseEvent {
            public OnComplete(Object source) {
                super(source);
            }
        }

        /**
         * Does not extend BaseEvent, so it carries no sender, only the UserSong reference it was
         * built with.
         */
        class OpenTest {
            private UserSong userSong;

            public OpenTest(UserSong userSong) {
                this.userSong = userSong;
            }

            public UserSong getUserSong() {
                return userSong;
            }
        }
    }

    interface LessonAdapterEvent {

        /**
         * Has the same shape as LessonClicked below; only the type tells the two clicks apart. The
         * position is an unchecked int, so a receiver must check it against its own list size.
         */
        class LessonEnterClicked extends BaseEvent {
            private int position;

            public LessonEnterClicked(Object source, int position) {
                super(source);
                this.position = position;
            }

            public int getPosition() {
                return position;
            }
        }

        class LessonClicked extends BaseEvent {
            private int position;

            public LessonClicked(Object source, int position) {
                super(source);
                this.position = position;
            }

            public int getPosition() {
                return position;
            }
        }
    }

    interface MyTeacherEvent {
        /**
         * Neither purchase event extends BaseEvent, so neither records a sender.
         */
        class ProductPurchasedEvent {
            private String productId;

            public ProductPurchasedEvent(String productId) {
                this.productId = productId;
            }

            public String getProductId() {
                return productId;
            }
        }

        class CreditPurchaseEvent {
            private String productId;
            /**
             * A failed purchase still carries its product id, so one type reports both outcomes
             * and receivers branch on this flag.
             */
            private boolean isPurchaseSuccessful;

            public CreditPurchaseEvent(String productId, boolean isPurchaseSuccessful) {
                this.productId = productId;
                this.isPurchaseSuccessful = isPurchaseSuccessful;
            }

            public String getProductId() {
                return productId;
            }

            public boolean isPurchaseSuccessful() {
                return isPurchaseSuccessful;
            }
        }
    }

    /**
     * Each change event names the changed record by a boxed Long id, which may be null, except
     * UserConfigModified, which carries a String key, and VocalPreferenceModified, which carries
     * the new value itself.
     */
    interface DBEvents {

        class UserSongAdded {
            private Long id;

            /**
             * The parameter is named userSong but is the Long that becomes id.
             */
            public UserSongAdded(Long userSong) {
                this.id = userSong;
            }

            public Long getId() {
                return id;
            }
        }

        class UserSongModified {
            private Long id;

            public UserSongModified(Long id) {
                this.id = id;
            }

            public Long getId() {
                return id;
            }
        }

        class UserSongPracticeModified {
            private Long id;

            public UserSongPracticeModified(Long id) {
                this.id = id;
            }

            public Long getId() {
                return id;
            }
        }

        class CurriculumModified {
            private Long id;

            public CurriculumModified(Long id) {
                this.id = id;
            }

            public Long getId() {
                return id;
            }
        }

        class UserLessonModified {
            private Long id;

            public UserLessonModified(Long id) {
                this.id = id;
            }

            public Long getId() {
                return id;
            }
        }

        class UserTheoryModified {
            private Long id;

            public UserTheoryModified(Long id) {
                this.id = id;
            }

            public Long getId() {
                return id;
            }
        }

        class UserEarTrainingModified {
            private Long id;

            public UserEarTrainingModified(Long id) {
                this.id = id;
            }

            public Long getId() {
                return id;
            }
        }

        class UserProgressModified {
            private Long id;

            public UserProgressModified(Long id) {
                this.id = id;
            }

            public Long getId() {
                return id;
            }
        }

        class UserConfigModified {
            /**
             * The only change event here keyed by a String rather than a numeric id.
             */
            private String key;

            public UserConfigModified(String key) {
                this.key = key;
            }

            public String getKey() {
                return key;
            }
        }

        class UserStageModified {
            private Long id;

            public UserStageModified(Long id) {
                this.id = id;
            }

            public Long getId() {
                return id;
            }
        }

        class VocalPreferenceModified {
            /**
             * Carries the changed value directly, so receivers need no lookup to use it.
             */
            private String vocalPreference;

            public VocalPreferenceModified(String vocalPreference) {
                this.vocalPreference = vocalPreference;
            }

            public String getVocalPreference() {
                return vocalPreference;
            }
        }

        class UserModified {
            private Long id;

            public UserModified(Long id) {
                this.id = id;
            }

            public Long getId() {
                return id;
            }
        }

        class UserGradeModified {
            private Long id;

            public UserGradeModified(Long id) {
                this.id = id;
            }

            public Long getId() {
                return id;
            }
        }

        class UserSightReadingModified {
            private Long id;

            public UserSightReadingModified(Long id) {
                this.id = id;
            }

            public Long getId() {
                return id;
            }
        }

        class UserSightReadingGroupModified {
            private Long id;

            public UserSightReadingGroupModified(Long id) {
                this.id = id;
            }

            public Long getId() {
                return id;
            }
        }
    }

    interface IntermediateScreensEvents {

        /**
         * Has no fields; the explicit empty constructor does the same as the default one, and the
         * type alone is the message.
         */
        class GradeCertificateCloseEvent {
            public GradeCertificateCloseEvent() {
            }
        }

        class FeaturedUnlockEvent {
            /**
             * Expected to be one of the ActionType constants below, but any int is stored as
             * given.
             */
            private int actionType;

            public FeaturedUnlockEvent(int actionType) {
                this.actionType = actionType;
            }

            public int getActionType() {
                return actionType;
            }

            /**
             * SOURCE retention means the compiler drops this annotation, so it leaves no trace at
             * run time. Its int members are implicitly public static final, read as
             * FeaturedUnlockEvent.ActionType.CLOSE (1) or GO_TO_GRADE (2).
             */
            @Retention(RetentionPolicy.SOURCE)
            public @interface ActionType {
                int CLOSE = 1;
                int GO_TO_GRADE = 2;
            }
        }
    }

    /**
     * Declared directly in the BusEvents interface, so it is implicitly public and static like the
     * nested groups.
     */
    class ChooseCurriculumEvent {
        private int actionType;

        public ChooseCurriculumEvent(int actionType) {
            this.actionType = actionType;
        }

        public int getActionType() {
            return actionType;
        }

        /**
         * The three choices map to 1, 2 and 3; a receiver comparing getActionType() must use these
         * constants, since nothing stops other ints from being stored.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface ActionType {
            int ACADEMIC = 1;
            int HOBBY = 2;
            int CANCEL = 3;
        }
    }

    class SightReadingFinalScreenEvent {
        /**
         * Here the codes are static fields on the event class itself, read as
         * SightReadingFinalScreenEvent.CONTINUE, unlike the classes that keep them inside their
         * annotation.
         */
        public static final int CONTINUE = 1;
        public static final int RETRY = 2;
        private int responseType;

        public SightReadingFinalScreenEvent(int responseType) {
            this.responseType = responseType;
        }

        public int getResponseType() {
            return responseType;
        }

        /**
         * Declares no members, so the codes live in the fields above; with SOURCE retention it has
         * no run-time effect.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface Response {
        }
    }

    /**
     * Uses the same 1 and 2 codes as the other result screens and adds SUBMIT as 3.
     */
    class ResultTestEvent {
        public static final int CONTINUE = 1;
        public static final int RETRY = 2;
        public static final int SUBMIT = 3;
        private int responseType;

        public ResultTestEvent(int responseType) {
            this.responseType = responseType;
        }

        public int getResponseType() {
            return responseType;
        }

        @Retention(RetentionPolicy.SOURCE)
        public @interface Response {
        }
    }

    class ResultPracticeEvent {
        public static final int CONTINUE = 1;
        public static final int RETRY = 2;
        private int responseType;

        public ResultPracticeEvent(int responseType) {
            this.responseType = responseType;
        }

        public int getResponseType() {
            return responseType;
        }

        @Retention(RetentionPolicy.SOURCE)
        public @interface Response {
        }
    }

    /**
     * Its codes sit inside the Response annotation, read as ContestTestEvent.Response.SUBMIT; they
     * equal ResultTestEvent's values, but the two event types stay distinct.
     */
    class ContestTestEvent {
        private int responseType;

        public ContestTestEvent(int responseType) {
            this.responseType = responseType;
        }

        public int getResponseType() {
            return responseType;
        }

        @Retention(RetentionPolicy.SOURCE)
        public @interface Response {
            int CONTINUE = 1;
            int RETRY = 2;
            int SUBMIT = 3;
        }
    }

    class EarTrainingResultEvent {
        /**
         * Boxed, so it can be null; it names the mapping whose answers the attempts describe.
         */
        private Long lessonEarTrainingMappingId;
        private List<Attempt> attempts;

        public EarTrainingResultEvent(Long lessonEarTrainingMappingId, List<Attempt> attempts) {
            this.lessonEarTrainingMappingId = lessonEarTrainingMappingId;
            // The list is kept by reference and getAttempts returns that same list, so changes the
            // sender makes after building the event are seen by every receiver.
            this.attempts = attempts;
        }

        public Long getLessonEarTrainingMappingId() {
            return lessonEarTrainingMappingId;
        }

        public List<Attempt> getAttempts() {
            return attempts;
        }

        /**
         * One answered question: which question, which option was picked, and whether it was
         * right. Declared static so it can be built without an event instance.
         */
        public static class Attempt {
            private String questionId;
            private String optionId;
            private boolean isCorrect;

            public Attempt(String questionId, String optionId, boolean isCorrect) {
                this.questionId = questionId;
                this.optionId = optionId;
                this.isCorrect = isCorrect;
            }

            public String getQuestionId() {
                return questionId;
            }

            public String getOptionId() {
                return optionId;
            }

            public boolean isCorrect() {
                return isCorrect;
            }
        }
    }

    class FinalResultEarTrainingEvent {
        private int responseType;

        public FinalResultEarTrainingEvent(int responseType) {
            this.responseType = responseType;
        }

        public int getResponseType() {
            return responseType;
        }

        @Retention(RetentionPolicy.SOURCE)
        public @interface Response {
            int CONTINUE = 1;
            int RETRY = 2;
        }
    }

    /**
     * Has the same shape as EarTrainingResultEvent, but its Attempt is a separate type, so a list
     * of one kind cannot be passed where the other is expected.
     */
    class TheoryResultEvent {
        private Long lessonTheoryMappingId;
        private List<Attempt> attempts;

        public TheoryResultEvent(Long lessonTheoryMappingId, List<Attempt> attempts) {
            this.lessonTheoryMappingId = lessonTheoryMappingId;
            this.attempts = attempts;
        }

        public Long getLessonTheoryMappingId() {
            return lessonTheoryMappingId;
        }

        public List<Attempt> getAttempts() {
            return attempts;
        }

        public static class Attempt {
            private String questionId;
            private String optionId;
            private boolean isCorrect;

            public Attempt(String questionId, String optionId, boolean isCorrect) {
                this.questionId = questionId;
                this.optionId = optionId;
                this.isCorrect = isCorrect;
            }

            public String getQuestionId() {
                return questionId;
            }

            public String getOptionId() {
                return optionId;
            }

            public boolean isCorrect() {
                return isCorrect;
            }
        }
    }

    /**
     * A class rather than an interface, so its nested types are declared public static explicitly
     * to be usable without an outer instance.
     */
    class MediaPlayerEvents {

        public static class Start extends BaseEvent {
            private String mediaUrl;

            /**
             * Leaves mediaUrl null; receivers of this form must not rely on a URL being present.
             */
            public Start(Object initiator) {
                super(initiator);
            }

            public Start(Object initiator, String mediaUrl) {
                super(initiator);
                this.mediaUrl = mediaUrl;
            }

            public String getMediaUrl() {
                return mediaUrl;
            }
        }

        public static class Pause extends BaseEvent {
            public Pause(Object initiator) {
                super(initiator);
            }
        }

        public static class Resume extends BaseEvent {
            public Resume(Object initiator) {
                super(initiator);
            }
        }

        public static class Stop extends BaseEvent {
            public Stop(Object initiator) {
                super(initiator);
            }
        }

        public static class Completed extends BaseEvent {
            public Completed(Object initiator) {
                super(initiator);
            }
        }

        public static class Error extends BaseEvent {
            /**
             * Package-private with no final, and 0 when the one-argument constructor is used, so 0
             * means no error type was given.
             */
            int errorType;

            public Error(Object initiator) {
                super(initiator);
            }

            public Error(Object initiator, int errorType) {
                super(initiator);
                this.errorType = errorType;
            }

            public int getErrorType() {
                return errorType;
            }
        }

        /**
         * Carries only the initiator; the type alone is the request.
         */
        public static class Prepare extends BaseEvent {

            public Prepare(Object initiator) {
                super(initiator);
            }
        }

        /**
         * A separate type from Stop above, so a receiver listening for one does not get the other.
         */
        public static class StopPlayer extends BaseEvent {
            public StopPlayer(Object initiator) {
                super(initiator);
            }
        }
    }

    /**
     * Carries a bare int position with no sender and no range check.
     */
    class AwardAdapterClickEvent {
        private int position;

        public AwardAdapterClickEvent(int position) {
            this.position = position;
        }

        public int getPosition() {
            return position;
        }
    }

    /**
     * No constants are declared beside this code, so receivers must know what each int means.
     */
    class ReviewSelectionEvent {
        private int reviewType;

        public ReviewSelectionEvent(int reviewType) {
            this.reviewType = reviewType;
        }

        public int getReviewType() {
            return reviewType;
        }
    }

    class ReviewPurchasedEvent {
        private String productId;

        public ReviewPurchasedEvent(String productId) {
            this.productId = productId;
        }

        public String getProductId() {
            return productId;
        }
    }

    /**
     * Reports only whether the account is new; false covers every returning user.
     */
    class LoginEvent {
        private boolean isNewUser;

        public LoginEvent(boolean isNewUser) {
            this.isNewUser = isNewUser;
        }

        public boolean isNewUser() {
            return isNewUser;
        }
    }

    class SongSelectionActivityEvents {

        /**
         * Holds the Song reference as given, with no copy.
         */
        public static class SongSelected {
            private Song song;

            public SongSelected(Song s) {
                song = s;
            }

            public Song getSong() {
                return this.song;
            }

        }

        /**
         * The only type here with a setter: previousSong stays null until setPreviousSong is
         * called, so the sender must set it before handing the event on if receivers need it.
         */
        public static class SongAdded {
            private UserSong songAdded;
            private UserSong previousSong;

            public SongAdded(UserSong song){
                this.songAdded = song;
            }

            /**
             * Overwrites any earlier value; calling it with null clears it.
             */
            public void setPreviousSong(UserSong song){
                this.previousSong = song;
            }

            public UserSong getSongAdded(){
                return this.songAdded;
            }

            public UserSong getPreviousSong(){
                return this.previousSong;
            }

        }



        /**
         * Not an event type but an int code; as a public static final constant set from a literal,
         * the compiler copies its value 101 into the code that uses it.
         */
        public static final int DESELECT_ALL_SONGS = 101;
    }

    class LevelSelectionEvents {

        /**
         * Carries the chosen Level reference with no sender.
         */
        public static class LevelSelected {
            private Level level;

            public LevelSelected(Level l) {
                level = l;
            }

            public Level getLevel() {
                return this.level;
            }

        }

    }


    interface CurriculumScreenEvents {

        /**
         * Groups audio events for the curriculum screen; Play here is a different type from
         * VideoEvents.Play.
         */
        class AudioEvents {

            public static class Play extends BaseEvent {
                private String audioUrl;
                private String thumbnailUrl;
                private String songName;
                private String artists;
                /**
                 * An unchecked int stored as given; no constants for it are declared beside this
                 * code.
                 */
                private int songType;

                public Play(Object source, String audioUrl, String thumbnailUrl, String songName, String artists, int songType) {
                    super(source);
                    this.audioUrl = audioUrl;
                    this.thumbnailUrl = thumbnailUrl;
                    this.songName = songName;
                    this.artists = artists;
                    this.songType = songType;
                }

                public String getAudioUrl() {
                    return audioUrl;
                }

                public String getThumbnailUrl() {
                    return thumbnailUrl;
                }

                public String getSongName() {
                    return songName;
                }

                public String getArtists() {
                    return artists;
                }

                public int getSongType() {
                    return songType;
                }
            }

        }

        class VideoEvents {
            /**
             * Carries only the initiator, unlike AudioEvents.Play, which also carries track
             * details.
             */
            public static class Play extends BaseEvent {
                public Play(Object source) {
                    super(source);
                }

            }

            public static class Pause extends BaseEvent {
                public Pause(Object source) {
                    super(source);
                }
            }

            public static class Stop extends BaseEvent {
                public Stop(Object source) {
                    super(source);
                }
            }

            /**
             * Carries the video id and a display name alongside the sender; both are stored as
             * given and may be null.
             */
            public static class StartVideo extends BaseEvent {
                private String videoId;
                private String contentName;

                public StartVideo(Object source, String videoId, String contentName) {
                    super(source);
                    this.videoId = videoId;
                    this.contentName = contentName;
                }

                public String getVideoId() {
                    return videoId;
                }

                public String getContentName() {
                    return contentName;
                }
            }

            /**
             * Empty and not a BaseEvent: it has only the implicit default constructor, so an
             * instance carries nothing but its type.
             */
            public static class PauseVideo {

            }

            public static class PlayVideo {

            }

            public static class VideoStartSuccess {

            }

            /**
             * Names the theory item by a String id, with no sender.
             */
            public static class CompleteTheoryVideo {
                private String theoryId;

                public CompleteTheoryVideo(String theoryId) {
                    this.theoryId = theoryId;
                }

                public String getTheoryId() {
                    return theoryId;
                }
            }

            public static class HideVideo {

            }
        }

        /**
         * CoreSongEvents and PopSongEvents declare the same five initiator-only types; being
         * nested in different classes makes them distinct, so a receiver's parameter type picks
         * which group it hears.
         */
        class CoreSongEvents {
            public static class OnStart extends BaseEvent {
                public OnStart(Object source) {
                    super(source);
                }
            }

            public static class OnPause extends BaseEvent {
                public OnPause(Object source) {
                    super(source);
                }
            }

            public static class OnResume extends BaseEvent {
                public OnResume(Object source) {
                    super(source);
                }
            }

            public static class OnStop extends BaseEvent {
                public OnStop(Object source) {
                    super(source);
                }
            }

            public static class Stop extends BaseEvent {
                public Stop(Object source) {
                    super(source);
                }
            }
        }

        class PopSongEvents {
            public static class OnStart extends BaseEvent {
                public OnStart(Object source) {
                    super(source);
                }
            }

            public static class OnPause extends BaseEvent {
                public OnPause(Object source) {
                    super(source);
                }
            }

            public static class OnResume extends BaseEvent {
                public OnResume(Object source) {
                    super(source);
                }
            }

            public static class OnStop extends BaseEvent {
                public OnStop(Object source) {
                    super(source);
                }
            }

            public static class Stop extends BaseEvent {
                public Stop(Object source) {
                    super(source);
                }
            }
        }

        /**
         * The card and teacher-message events below each carry a bare int position with no range
         * check.
         */
        class ShowTeacherMessageEvent {
            private int position;

            public ShowTeacherMessageEvent(int position) {
                this.position = position;
            }

            public int getPosition() {
                return position;
            }
        }

        class CardCloseEvent {
            private int position;

            public CardCloseEvent(int position) {
                this.position = position;
            }

            public int getPosition() {
                return position;
            }
        }

        class CardOpenEvent {
            private int position;

            public CardOpenEvent(int position) {
                this.position = position;
            }

            public int getPosition() {
                return position;
            }
        }

        class FinishChangeSongEvent {
            /**
             * Receives the constructor's type argument; no constants for it are declared beside
             * this code.
             */
            private int initiatorType;

            public FinishChangeSongEvent(int type) {
                this.initiatorType = type;
            }

            public int getInitiatorType() {
                return initiatorType;
            }

        }

    }

    /**
     * This group and the three that follow repeat the same five initiator-only types under
     * different outer classes, so each flow's events stay apart by type.
     */
    class ContestSongSelectionEvent {
        public static class OnStart extends BaseEvent {
            public OnStart(Object source) {
                super(source);
            }
        }

        public static class OnPause extends BaseEvent {
            public OnPause(Object source) {
                super(source);
            }
        }

        public static class OnResume extends BaseEvent {
            public OnResume(Object source) {
                super(source);
            }
        }

        public static class OnStop extends BaseEvent {
            public OnStop(Object source) {
                super(source);
            }
        }

        public static class OnComplete extends BaseEvent {
            public OnComplete(Object source) {
                super(source);
            }
        }
    }

    class FeaturedContestSongSelectionEvent {
        public static class OnStart extends BaseEvent {
            public OnStart(Object source) {
                super(source);
            }
        }

        public static class OnPause extends BaseEvent {
            public OnPause(Object source) {
                super(source);
            }
        }

        public static class OnResume extends BaseEvent {
            public OnResume(Object source) {
                super(source);
            }
        }

        public static class OnStop extends BaseEvent {
            public OnStop(Object source) {
                super(source);
            }
        }

        public static class OnComplete extends BaseEvent {
            public OnComplete(Object source) {
                super(source);
            }
        }

        /**
         * Unlike VideoEvents.HideVideo, this one extends BaseEvent and so records its sender.
         */
        public static class HideVideo extends BaseEvent {
            public HideVideo(Object source) {
                super(source);
            }
        }
    }

    class AuditionSongSelectionEvent {
        public static class OnStart extends BaseEvent {
            public OnStart(Object source) {
                super(source);
            }
        }

        public static class OnPause extends BaseEvent {
            public OnPause(Object source) {
                super(source);
            }
        }

        public static class OnResume extends BaseEvent {
            public OnResume(Object source) {
                super(source);
            }
        }

        public static class OnStop extends BaseEvent {
            public OnStop(Object source) {
                super(source);
            }
        }

        public static class OnComplete extends BaseEvent {
            public OnComplete(Object source) {
                super(source);
            }
        }

    }

    class FeaturedContestSongPracticeEvent {
        public static class OnStart extends BaseEvent {
            public OnStart(Object source) {
                super(source);
            }
        }

        public static class OnPause extends BaseEvent {
            public OnPause(Object source) {
                super(source);
            }
        }

        public static class OnResume extends BaseEvent {
            public OnResume(Object source) {
                super(source);
            }
        }

        public static class OnStop extends BaseEvent {
            public OnStop(Object source) {
                super(source);
            }
        }

        public static class OnComplete extends BaseEvent {
            public OnComplete(Object source) {
                super(source);
            }
        }
    }

    class UserProfileEvents {
        /**
         * Carries an int mode with no constants declared beside this code and no range check.
         */
        public static class OpenTab {
            private int openMode;

            public OpenTab(int openMode) {
                this.openMode = openMode;
            }

            public int getOpenMode() {
                return openMode;
            }
        }
    }

}
