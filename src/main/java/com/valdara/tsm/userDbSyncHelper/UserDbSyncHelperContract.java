/*
 * Defines the contract between the user-database sync presenter and its interactor. The Interactor
 * combines local reads and writes for users, curricula, scores, songs, sight reading, ear
 * training, theory, techniques, lessons, progress and awards with blocking server calls that save
 * curricula, quiz attempts, scores, settings and level progression, plus manual transaction
 * control. The Presenter exposes the sync entry points that UserDbSyncHelper forwards to: score
 * and answer sync, either for one curriculum or for everything, each with a variant that declares
 * no checked exceptions and one that throws them, plus pulling the user database and pushing a
 * guest database.
 */
package com.valdara.tsm.userDbSyncHelper;

import com.google.gson.JsonObject;
import com.valdara.tsm.base.MvpInteractor;
import com.valdara.tsm.base.MvpPresenter;
import com.valdara.tsm.base.MvpView;
import com.valdara.tsm.data.db.model.Award;
import com.valdara.tsm.data.db.model.AwardEventMapping;
import com.valdara.tsm.data.db.model.Certificate;
import com.valdara.tsm.data.db.model.Curriculum;
import com.valdara.tsm.data.db.model.LessonEarTrainingMapping;
import com.valdara.tsm.data.db.model.LessonTechniqueMapping;
import com.valdara.tsm.data.db.model.LessonTheoryMapping;
import com.valdara.tsm.data.db.model.Level;
import com.valdara.tsm.data.db.model.Score;
import com.valdara.tsm.data.db.model.SightReadingGroup;
import com.valdara.tsm.data.db.model.SightReadingGroupSightReadingMapping;
import com.valdara.tsm.data.db.model.Song;
import com.valdara.tsm.data.db.model.User;
import com.valdara.tsm.data.db.model.UserConfig;
import com.valdara.tsm.data.db.model.UserEarTraining;
import com.valdara.tsm.data.db.model.UserEarTrainingAttempt;
import com.valdara.tsm.data.db.model.UserGrade;
import com.valdara.tsm.data.db.model.UserLesson;
import com.valdara.tsm.data.db.model.UserProgress;
import com.valdara.tsm.data.db.model.UserSchool;
import com.valdara.tsm.data.db.model.UserSightReading;
import com.valdara.tsm.data.db.model.UserSightReadingGroup;
import com.valdara.tsm.data.db.model.UserSong;
import com.valdara.tsm.data.db.model.UserSongPractice;
import com.valdara.tsm.data.db.model.UserStage;
import com.valdara.tsm.data.db.model.UserTechnique;
import com.valdara.tsm.data.db.model.UserTheory;
import com.valdara.tsm.data.db.model.UserTheoryAttempt;
import com.valdara.tsm.data.network.NoNetworkException;
import com.valdara.tsm.data.network.ServerFailureResponse;
import com.valdara.tsm.data.network.UnknownServerException;
import com.valdara.tsm.data.network.model.BuildCurriculum;
import com.valdara.tsm.data.network.model.CurriculumProgression;
import com.valdara.tsm.data.network.model.GetUserSettingsResponse;
import com.valdara.tsm.data.network.model.SaveCurriculumQuiz;
import com.valdara.tsm.data.network.model.SaveCurriculumScore;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public interface UserDbSyncHelperContract {
    /**
     * Network-backed methods return their parsed result directly or throw one of the same six
     * checked exceptions, so callers handle failure by catching rather than through callbacks.
     */
    interface Interactor extends MvpInteractor {
        /**
         * Returns the server's user-database payload as an untyped Gson JsonObject rather than a
         * model class, so its fields are read by key.
         */
        JsonObject makeUserDbSyncCall() throws ServerFailureResponse, IOException,
                JSONException,  UnknownServerException, URISyntaxException, NoNetworkException;
        
        /**
         * insert and update are overloaded across many entity types below, and Java picks the
         * overload from the argument's declared type at compile time.
         */
        void insert(User user);
        void update(User user);
        void delete(User user);

        void insert(Award award);

        void upsert(List<UserConfig> userConfigs);
        void insertWithoutTransaction(List<AwardEventMapping> awardEventMappings);
        void insertOrUpdate(AwardEventMapping awardEventMapping);

        List<Curriculum> getAllCurriculums();
        Curriculum getCurriculum(Long curriculumId);
        void insert(Curriculum curriculum);
        void update(Curriculum curriculum);

        /**
         * Fetches scores not yet sent to the server, bounded by both the Long limit and the int
         * maximum passed in.
         */
        List<Score> getUnSyncedScore(Long limit,int maxAllowedLimitForScoreSync);
        Score getScore(Long scoreId);

        void insert(Score score);
        void update(Score score);
        void updateScore(Score score);

        UserSong getUserSong(Long userSongId);
        void insert(UserSong userSong);
        Song getSong(String songUid);

        UserSongPractice getUserSongPractice(Long userSongPracticeId);
        void insert(UserSongPractice userSongPractice);

        UserSightReading getUserSightReading(Long userSightReadingId);
        void insert(UserSightReading userSightReading);

        SightReadingGroup getSightReadingGroup(String sightReadingGroupUid);
        SightReadingGroupSightReadingMapping getSightReadingGroupSightReadingMapping(Long sightReadingGroupId, String sightReadingUid);
        void insert(UserSightReadingGroup userSightReadingGroup);

        void update(UserSong userSong);
        void update(UserSightReading userSightReading);
        void update(UserSightReadingGroup userSightReadingGroup);

        UserEarTraining getUserEarTraining(Long userEarTrainingId);
        void insert(UserEarTraining userEarTraining);

        /**
         * Unsynced attempts are read per parent record id and written back one at a time through
         * update(UserEarTrainingAttempt); theory attempts follow the same pair of methods.
         */
        List<UserEarTrainingAttempt> getUnSyncedUserEarTrainingAttemptsForUserEarTraining(Long userEarTrainingId);
        void update(UserEarTrainingAttempt userEarTrainingAttempt);

        UserTheory getUserTheory(Long userTheoryId);
        void insert(UserTheory userTheory);

        List<UserTheoryAttempt> getUnSyncedUserTheoryAttemptsForUserTheory(Long userTheoryId);
        void update(UserTheoryAttempt userTheoryAttempt);

        UserTechnique getUserTechnique(Long userTechniqueId);
        void insert(UserTechnique userTechnique);
        void update(UserLesson userLesson);

        List<UserConfig> getUnSyncedUserConfig();

        List<UserSchool> getUserSchools();

        void insert(UserProgress userProgress);
        void insert(UserSchool userSchool);
        void insert(UserGrade userGrade);
        void insert(UserStage userStage);
        void insert(UserLesson userLesson);
        void insert(Certificate certificate);

        void update(UserGrade userGrade);
        void update(UserStage userStage);
        void update(Certificate certificate);

        /**
         * These lookups take String uids, unlike the Long row ids taken by the user-record getters
         * above.
         */
        LessonTheoryMapping getLessonTheoryMapping(String lessonId, String theoryId);
        LessonTechniqueMapping getLessonTechniqueMapping(String lessonId, String techniqueId);
        LessonEarTrainingMapping getLessonEarTrainingMapping(String lessonId, String earTrainingId);
        Level getLevel(String levelId);
        Award getAward(String awardId);
        /**
         * Matches one award-event mapping on three keys at once: the event variable name, the
         * level uid and an int user-group mapping uid.
         */
        AwardEventMapping getAwardEventMappingForProgressionStepAndLevel(String musicEventVariable, String levelId, int userGroupMappingUid);

        /**
         * Sends a curriculum, made of its sync id, name, level ids and song ids, to the server and
         * returns the parsed BuildCurriculum response.
         */
        BuildCurriculum.Response saveCurriculum(String syncId, String name,
                                                List<String> levelIds,
                                                List<String> songIds) throws
                ServerFailureResponse, IOException,
                JSONException, UnknownServerException, URISyntaxException, NoNetworkException;

        /**
         * Saves a quiz attempt. referenceTableName and referenceType say which kind of item the
         * quiz belongs to, questionUid names it, and questions carries the request's question
         * entries.
         */
        SaveCurriculumQuiz.Response saveQuizAttempt(String syncId, String referenceTableName,
                                                    SaveCurriculumQuiz.ReferenceType referenceType,
                                                    String questionUid,
                                                    List<SaveCurriculumQuiz.Request.Question> questions) throws
                ServerFailureResponse, IOException, JSONException, UnknownServerException, URISyntaxException, NoNetworkException;

        /**
         * Score here is the network model and is written fully qualified, because the single-type
         * import of the data.db.model Score above claims the short name. The remaining arguments
         * carry metronome, post-play time, failed-attempt and progress values alongside it.
         */
        SaveCurriculumScore.Response saveScore(String syncId, String referenceTableName,
                   SaveCurriculumScore.ReferenceType referenceType,
                   String timeSignatureUid,
                   String syncUid,
                   com.valdara.tsm.data.network.model.Score score,
                   boolean practiceMetronomeSettings,
                   int postPlayTime,
                   int postFailAttempts,
                   int progress) throws ServerFailureResponse, IOException, JSONException,
                UnknownServerException, URISyntaxException, NoNetworkException;

        /**
         * Settings go up as a flat string-to-string map but come back from getUserSettings as a
         * typed GetUserSettingsResponse.
         */
        void saveUserSettings(Map<String, String> userSettings) throws
                URISyntaxException, ServerFailureResponse, NoNetworkException,
                UnknownServerException, IOException, JSONException;

        GetUserSettingsResponse getUserSettings() throws URISyntaxException, ServerFailureResponse,
                NoNetworkException, UnknownServerException, IOException, JSONException;

        /**
         * isForwardProgression picks the direction of the level change for the curriculum
         * identified by curriculumSyncId.
         */
        CurriculumProgression.Response doLevelProgression(String syncId,
                                                          String curriculumSyncId,
                                                          boolean isForwardProgression) throws
                ServerFailureResponse, IOException, JSONException, UnknownServerException,
                URISyntaxException, NoNetworkException;

        /**
         * Transaction control is exposed as three separate calls, leaving the caller to bracket a
         * batch of the writes above with them.
         */
        void setTransactionSuccessful();
        void beginTransaction();
        void endTransaction();
    }

    interface Presenter<V extends MvpView, I extends Interactor> extends MvpPresenter<MvpView, Interactor> {
        /**
         * isToSyncMustApplySyncStrategy arrives unchanged from UserDbSyncHelper; what the strategy
         * checks is left to the presenter implementation.
         */
        void syncScoreAndAnswerForCurriculum(Long curriculumId, boolean isToSyncMustApplySyncStrategy);
        void syncScoreAndAnswerForCurriculumOrThrow(Long curriculumId) throws ServerFailureResponse, IOException, JSONException, UnknownServerException, URISyntaxException, NoNetworkException;
        void synScoreAndAnswer(boolean isToSyncMustApplySyncStrategy);
        void synScoreAndAnswerOrThrow() throws ServerFailureResponse, IOException, JSONException, UnknownServerException, URISyntaxException, NoNetworkException;
        /**
         * Pull and push report their outcome through nested response types of
         * UserDbSyncHelperPresenter and declare no checked exceptions, unlike the OrThrow methods.
         */
        UserDbSyncHelperPresenter.UserDbSyncPullResponse pullUserDb(boolean clearAllCache);
        UserDbSyncHelperPresenter.GuestDbPushResponse pushGuestDb(String newUserId);
    }
}
