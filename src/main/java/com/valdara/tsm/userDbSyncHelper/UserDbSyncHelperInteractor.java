/*
 * Gives the user-database sync code one object for reading and writing local records and for
 * calling the remote curriculum and settings services. Almost every local method is a one-line
 * delegation to one of the injected repositories, so the query, write and conflict rules live in
 * those repositories. Each remote method builds a request model, creates a service from
 * UserServiceGenerator with the shared info and userRepository, and runs the call in place,
 * returning its response or throwing one of the declared exceptions. Transaction control goes
 * through the inherited userRepository, and callers bracket batches of inserts and updates between
 * beginTransaction and endTransaction.
 */
package com.valdara.tsm.userDbSyncHelper;

import com.google.gson.JsonObject;
import com.valdara.tsm.TSMApp;
import com.valdara.tsm.base.BaseInteractor;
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
import com.valdara.tsm.data.db.repository.AwardEventMappingRepository;
import com.valdara.tsm.data.db.repository.AwardRepository;
import com.valdara.tsm.data.db.repository.CertificateRepository;
import com.valdara.tsm.data.db.repository.CurriculumRepository;
import com.valdara.tsm.data.db.repository.LessonEarTrainingMappingRepository;
import com.valdara.tsm.data.db.repository.LessonTechniqueMappingRepository;
import com.valdara.tsm.data.db.repository.LessonTheoryMappingRepository;
import com.valdara.tsm.data.db.repository.LevelRepository;
import com.valdara.tsm.data.db.repository.ScoreRepository;
import com.valdara.tsm.data.db.repository.SightReadingGroupRepository;
import com.valdara.tsm.data.db.repository.SightReadingGroupSightReadingMappingRepository;
import com.valdara.tsm.data.db.repository.SongRepository;
import com.valdara.tsm.data.db.repository.UserConfigRepository;
import com.valdara.tsm.data.db.repository.UserEarTrainingAttemptRepository;
import com.valdara.tsm.data.db.repository.UserEarTrainingRepository;
import com.valdara.tsm.data.db.repository.UserGradeRepository;
import com.valdara.tsm.data.db.repository.UserLessonRepository;
import com.valdara.tsm.data.db.repository.UserProgressRepository;
import com.valdara.tsm.data.db.repository.UserRepository;
import com.valdara.tsm.data.db.repository.UserSchoolRepository;
import com.valdara.tsm.data.db.repository.UserSightReadingGroupRepository;
import com.valdara.tsm.data.db.repository.UserSightReadingRepository;
import com.valdara.tsm.data.db.repository.UserSongPracticeRepository;
import com.valdara.tsm.data.db.repository.UserSongRepository;
import com.valdara.tsm.data.db.repository.UserStageRepository;
import com.valdara.tsm.data.db.repository.UserTechniqueRepository;
import com.valdara.tsm.data.db.repository.UserTheoryAttemptRepository;
import com.valdara.tsm.data.db.repository.UserTheoryRepository;
import com.valdara.tsm.data.network.NoNetworkException;
import com.valdara.tsm.data.network.ServerFailureResponse;
import com.valdara.tsm.data.network.UnknownServerException;
import com.valdara.tsm.data.network.generators.UserServiceGenerator;
import com.valdara.tsm.data.network.model.BuildCurriculum;
import com.valdara.tsm.data.network.model.CurriculumProgression;
import com.valdara.tsm.data.network.model.GetUserSettingsResponse;
import com.valdara.tsm.data.network.model.MediaType;
import com.valdara.tsm.data.network.model.SaveCurriculumQuiz;
import com.valdara.tsm.data.network.model.SaveCurriculumScore;
import com.valdara.tsm.data.network.model.SaveUserSettingsRequest;
import com.valdara.tsm.data.network.model.TimeInfo;
import com.valdara.tsm.data.network.services.UserCurriculumService;
import com.valdara.tsm.data.network.services.UserService;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONException;

/**
 * Keeps no state of its own beyond the injected references, all final and set once in the
 * constructor, so one instance can be shared without any setup order other than construction.
 */
public class UserDbSyncHelperInteractor extends BaseInteractor implements UserDbSyncHelperContract.Interactor {
    private final UserSongPracticeRepository userSongPracticeRepository;
    private final UserSongRepository userSongRepository;
    private final UserTechniqueRepository userTechniqueRepository;
    private final ScoreRepository scoreRepository;
    private final CurriculumRepository curriculumRepository;
    private final UserSchoolRepository userSchoolRepository;
    private final UserTheoryRepository userTheoryRepository;
    private final UserEarTrainingRepository userEarTrainingRepository;
    private final UserEarTrainingAttemptRepository userEarTrainingAttemptRepository;
    private final UserTheoryAttemptRepository userTheoryAttemptRepository;
    private final UserStageRepository userStageRepository;
    private final UserGradeRepository userGradeRepository;
    private final CertificateRepository certificateRepository;
    private final SongRepository songRepository;
    private final UserLessonRepository userLessonRepository;
    private final LevelRepository levelRepository;
    private final LessonTechniqueMappingRepository lessonTechniqueMappingRepository;
    private final LessonEarTrainingMappingRepository lessonEarTrainingMappingRepository;
    private final LessonTheoryMappingRepository lessonTheoryMappingRepository;
    private final UserProgressRepository userProgressRepository;
    private final AwardRepository awardRepository;
    private final AwardEventMappingRepository awardEventMappingRepository;
    /**
     * Passed together with the inherited userRepository to UserServiceGenerator.getInstance on
     * every remote call, so each request is built from the same additional info.
     */
    private final TSMApp.ApiAdditionalInfo info;
    private final SightReadingGroupRepository sightReadingGroupRepository;
    private final UserSightReadingGroupRepository userSightReadingGroupRepository;
    private final SightReadingGroupSightReadingMappingRepository sightReadingGroupSightReadingMappingRepository;
    private final UserSightReadingRepository userSightReadingRepository;
    private final UserConfigRepository userConfigRepository;


    /**
     * Takes every repository through injection. userRepository is handed to the base class instead
     * of being stored here, and the rest are copied one to one into the matching fields.
     */
    @Inject
    public UserDbSyncHelperInteractor(UserRepository userRepository, UserSongPracticeRepository userSongPracticeRepository,
                               UserSongRepository userSongRepository, UserTechniqueRepository userTechniqueRepository,
                               ScoreRepository scoreRepository, CurriculumRepository curriculumRepository,
                               UserSchoolRepository userSchoolRepository, UserTheoryRepository userTheoryRepository,
                               UserEarTrainingRepository userEarTrainingRepository, UserEarTrainingAttemptRepository userEarTrainingAttemptRepository,
                               UserTheoryAttemptRepository userTheoryAttemptRepository, UserStageRepository userStageRepository,
                               UserGradeRepository userGradeRepository, CertificateRepository certificateRepository, SongRepository songRepository,
                               UserLessonRepository userLessonRepository, LevelRepository levelRepository,
                               LessonTechniqueMappingRepository lessonTechniqueMappingRepository, LessonEarTrainingMappingRepository lessonEarTrainingMappingRepository,
                               LessonTheoryMappingRepository lessonTheoryMappingRepository, UserProgressRepository userProgressRepository,
                               AwardRepository awardRepository, AwardEventMappingRepository awardEventMappingRepository, TSMApp.ApiAdditionalInfo info,
                               SightReadingGroupRepository sightReadingGroupRepository, UserSightReadingGroupRepository userSightReadingGroupRepository,
                               SightReadingGroupSightReadingMappingRepository sightReadingGroupSightReadingMappingRepository,
                               UserSightReadingRepository userSightReadingRepository, UserConfigRepository userConfigRepository) {
        // The base class keeps userRepository, and this class reads it back for the transaction
        // methods, the User insert, update and delete, and as the second argument to the service
        // generator.
        super(userRepository);
        this.userSongPracticeRepository = userSongPracticeRepository;
        this.userSongRepository = userSongRepository;
        this.userTechniqueRepository = userTechniqueRepository;
        this.scoreRepository = scoreRepository;
        this.curriculumRepository = curriculumRepository;
        this.userSchoolRepository = userSchoolRepository;
        this.userTheoryRepository = userTheoryRepository;
        this.userEarTrainingRepository = userEarTrainingRepository;
        this.userEarTrainingAttemptRepository = userEarTrainingAttemptRepository;
        this.userTheoryAttemptRepository = userTheoryAttemptRepository;
        this.userStageRepository = userStageRepository;
        this.userGradeRepository = userGradeRepository;
        this.certificateRepository = certificateRepository;
        this.songRepository = songRepository;
        this.userLessonRepository = userLessonRepository;
        this.levelRepository = levelRepository;
        this.lessonTechniqueMappingRepository = lessonTechniqueMappingRepository;
        this.lessonEarTrainingMappingRepository = lessonEarTrainingMappingRepository;
        this.lessonTheoryMappingRepository = lessonTheoryMappingRepository;
        this.userProgressRepository = userProgressRepository;
        this.awardRepository = awardRepository;
        this.awardEventMappingRepository = awardEventMappingRepository;
        this.info = info;
        this.sightReadingGroupRepository = sightReadingGroupRepository;
        this.userSightReadingGroupRepository = userSightReadingGroupRepository;
        this.sightReadingGroupSightReadingMappingRepository = sightReadingGroupSightReadingMappingRepository;
        this.userSightReadingRepository = userSightReadingRepository;
        this.userConfigRepository = userConfigRepository;
    }

    /**
     * Fetches a score by its Long id; what comes back when no row matches is decided by
     * ScoreRepository.
     */
    @Override
    public Score getScore(Long id) {
        return scoreRepository.getScore(id);
    }

    /**
     * Has the same effect as update(Score) further down: both pass the score unchanged to
     * scoreRepository.update, so either entry point can be used.
     */
    @Override
    public void updateScore(Score score) {
        scoreRepository.update(score);
    }

    @Override
    public UserSong getUserSong(Long id) {
       return userSongRepository.getUserSong(id);
    }

    @Override
    public UserTechnique getUserTechnique(Long id) {
        return userTechniqueRepository.getUserTechnique(id);
    }

    @Override
    public UserSongPractice getUserSongPractice(Long id) {
        return userSongPracticeRepository.getUserSongPractice(id);
    }

    /**
     * Wraps the elapsed time and the score into one request and sends it in a single remote call;
     * nothing is written to the local database here, so a caller that tracks sync state must
     * update the local Score itself after a successful response.
     */
    @Override
    public SaveCurriculumScore.Response saveScore(String userSessionId, String curriculumlId, SaveCurriculumScore.ReferenceType referenceType, String referenceId, String referenceName, com.valdara.tsm.data.network.model.Score score, boolean isVideo, int hrs, int min, int sec) throws ServerFailureResponse, IOException, JSONException, UnknownServerException, URISyntaxException, NoNetworkException {
        // hrs, min and sec are stored as given with no normalisation, so a caller passing 0, 90, 5
        // sends 90 minutes rather than 1 hour 30.
        TimeInfo timeInfo = new TimeInfo(hrs, min, sec);

        // The media type is the only field derived rather than copied: isVideo true gives
        // MediaType.Video and false gives MediaType.Audio, so a recording with isVideo false is
        // always reported as audio.
        SaveCurriculumScore.Request request = new SaveCurriculumScore.Request(userSessionId, curriculumlId, referenceId, referenceName, referenceType, timeInfo, score, isVideo ? MediaType.Video : MediaType.Audio);
        // A new service is created from the generator on each call and execute runs it directly,
        // so the response or one of the declared exceptions comes straight back to the caller.
        return UserServiceGenerator.getInstance(info, userRepository).create(UserCurriculumService.class).saveCurriculumScore(request).execute();
    }

    /**
     * Sends the quiz attempt as one request; questionList is passed as given, so its order and
     * contents are exactly what the caller built.
     */
    @Override
    public SaveCurriculumQuiz.Response saveQuizAttempt(String sessionId, String curriculumlId, SaveCurriculumQuiz.ReferenceType type, String referenceId, List<SaveCurriculumQuiz.Request.Question> questionList) throws ServerFailureResponse, IOException, JSONException, UnknownServerException, URISyntaxException, NoNetworkException {
        SaveCurriculumQuiz.Request request = new SaveCurriculumQuiz.Request(sessionId, curriculumlId, referenceId, type, questionList);
        return UserServiceGenerator.getInstance(info, userRepository).create(UserCurriculumService.class).saveCurriculumQuiz(request).execute();
    }

    @Override
    public List<UserSchool> getUserSchools() {
        return userSchoolRepository.getAllUserSchools();
    }

    @Override
    public Curriculum getCurriculum(Long id) {
        return curriculumRepository.getCurriculum(id);
    }

    @Override
    public UserEarTraining getUserEarTraining(Long id) {
        return userEarTrainingRepository.getUserEarTraining(id);
    }

    /**
     * Returns scores for one user that the repository treats as not yet synced; limit is forwarded
     * unchanged, so the caller sets the batch size for each upload round.
     */
    @Override
    public List<Score> getUnSyncedScore(Long userId, int limit) {
        return scoreRepository.getUnSyncedScores(userId, limit);
    }

    @Override
    public UserTheory getUserTheory(Long id) {
        return userTheoryRepository.getUserTheory(id);
    }

    @Override
    public void update(UserEarTrainingAttempt attempt) {
        userEarTrainingAttemptRepository.update(attempt);
    }

    /**
     * Returns attempts for a single ear-training record, keyed by its Long id, which lets a caller
     * upload attempts one parent at a time.
     */
    @Override
    public List<UserEarTrainingAttempt> getUnSyncedUserEarTrainingAttemptsForUserEarTraining(Long userEarTrainingId) {
        return userEarTrainingAttemptRepository.getUnSyncedUserEarTrainingAttemptsForUserEarTraining(userEarTrainingId);
    }

    @Override
    public void update(UserTheoryAttempt attempt) {
        userTheoryAttemptRepository.update(attempt);
    }

    /**
     * Same pattern as the ear-training lookup, for theory attempts under one theory record.
     */
    @Override
    public List<UserTheoryAttempt> getUnSyncedUserTheoryAttemptsForUserTheory(Long userTheoryId) {
        return userTheoryAttemptRepository.getUnSyncedUserTheoryAttemptsForUserTheory(userTheoryId);
    }

    /**
     * Opens a transaction on the inherited userRepository. Callers are expected to follow it with
     * setTransactionSuccessful and then endTransaction, so that a batch of inserts and updates
     * from the sync is written as a unit.
     */
    @Override
    public void beginTransaction() {
        userRepository.beginTransaction();
    }

    /**
     * Marks the open transaction as successful; it has to come after beginTransaction and before
     * endTransaction, and leaving it out means endTransaction closes a transaction that was not
     * marked successful.
     */
    @Override
    public void setTransactionSuccessful() {
        userRepository.setTransactionSuccessful();
    }

    /**
     * Closes the transaction opened by beginTransaction; callers should reach it on every path,
     * including after an exception, so that no transaction stays open.
     */
    @Override
    public void endTransaction() {
        userRepository.endTransaction();
    }

    @Override
    public void insert(UserSchool userSchool) {
        userSchoolRepository.insert(userSchool);
    }

    @Override
    public void insert(UserStage userStage) {
        userStageRepository.insert(userStage);
    }

    @Override
    public void insert(UserGrade userGrade) {
        userGradeRepository.insert(userGrade);
    }

    @Override
    public void insert(Curriculum curriculum) {
        curriculumRepository.insert(curriculum);
    }

    @Override
    public void insert(Certificate certificate) {
        certificateRepository.insert(certificate);
    }

    @Override
    public void insert(UserSong userSong) {
        userSongRepository.insert(userSong);
    }

    @Override
    public void insert(Score score) {
        scoreRepository.insert(score);
    }

    @Override
    public void update(Score score) {
        scoreRepository.update(score);
    }

    /**
     * Looks a level up by a String serverId, unlike the getters above that take Long ids, so a
     * caller working from server data can reach local rows without knowing their Long keys.
     */
    @Override
    public Level getLevel(String serverId) {
        return levelRepository.getLevel(serverId);
    }

    @Override
    public void insert(UserSongPractice userSongPractice) {
        userSongPracticeRepository.insert(userSongPractice);
    }

    /**
     * Same server-id lookup as getLevel, for songs.
     */
    @Override
    public Song getSong(String serverId) {
        return songRepository.getSong(serverId);
    }

    @Override
    public void insert(UserLesson userLesson) {
        userLessonRepository.insert(userLesson);
    }

    /**
     * Finds the mapping row for one lesson and one technique by two String ids, both passed
     * unchanged; the theory and ear-training lookups below follow the same two-key shape.
     */
    @Override
    public LessonTechniqueMapping getLessonTechniqueMapping(String lessonId, String techniqueId) {
        return lessonTechniqueMappingRepository.getLessonTechniqueMapping(lessonId, techniqueId);
    }

    @Override
    public LessonTheoryMapping getLessonTheoryMapping(String lessonId, String theoryId) {
        return lessonTheoryMappingRepository.getLessonTheoryMapping(lessonId, theoryId);
    }

    @Override
    public LessonEarTrainingMapping getLessonEarTrainingMapping(String lessonId, String earTrainingId) {
        return lessonEarTrainingMappingRepository.getLessonEarTrainingMapping(lessonId, earTrainingId);
    }

    @Override
    public void insert(UserTechnique userTechnique) {
        userTechniqueRepository.insert(userTechnique);
    }

    @Override
    public void insert(UserEarTraining userEarTraining) {
        userEarTrainingRepository.insert(userEarTraining);
    }

    @Override
    public void insert(UserTheory userTheory) {
        userTheoryRepository.insert(userTheory);
    }

    /**
     * Fetches the user database from the server as a raw JsonObject with no parsing here, leaving
     * the caller to walk the JSON and feed the insert and update methods of this class.
     */
    @Override
    public JsonObject makeUserDbSyncCall() throws ServerFailureResponse, IOException, UnknownServerException, URISyntaxException, NoNetworkException, JSONException {
        return UserServiceGenerator.getInstance(info, userRepository).create(UserCurriculumService.class).getUserDb().execute();
    }

    @Override
    public void insert(UserProgress userProgress) {
        userProgressRepository.insert(userProgress);
    }

    /**
     * Writes the whole list in one repository call with a false first argument, unlike
     * insertOrUpdate below, which handles a single mapping.
     */
    @Override
    public void insertWithoutTransaction(List<AwardEventMapping> awardEventMappings) {
        awardEventMappingRepository.insert(false, awardEventMappings);
    }

    @Override
    public void update(UserSong userSong) {
        userSongRepository.update(userSong);
    }

    @Override
    public void update(Curriculum curriculum) {
        curriculumRepository.update(curriculum);
    }

    @Override
    public void update(UserLesson userLesson) {
        userLessonRepository.update(userLesson);
    }

    /**
     * Returns every stored curriculum in one list, with no filter by user.
     */
    @Override
    public List<Curriculum> getAllCurriculums() {
        return curriculumRepository.getAllCurriculums();
    }

    /**
     * Builds the request from the curriculum name, core song ids and popular song ids, which are
     * the only values set on the builder before the request is created, and sends it in one remote
     * call.
     */
    @Override
    public BuildCurriculum.Response saveCurriculum(String sessionId, String curriculumName, List<String> coreSongServerIds, List<String> popularSongServerIds) throws ServerFailureResponse, IOException, JSONException, UnknownServerException, URISyntaxException, NoNetworkException {
        // The builder is given the name at construction, and the two id lists are set before
        // createBuildCurriculumRequest, so they are part of the request it produces.
        BuildCurriculum.BuildCurriculumRequestBuilder builder = new BuildCurriculum.BuildCurriculumRequestBuilder(curriculumName);
        builder.setCoreSongIds(coreSongServerIds);
        builder.setPopularSongIds(popularSongServerIds);
        return UserServiceGenerator.getInstance(info, userRepository).create(UserCurriculumService.class).buildCurriculum(builder.createBuildCurriculumRequest()).execute();
    }

    /**
     * Sends a progression request carrying only curriculumId and the nextLevel flag; the response
     * type is returned to the caller without being applied to local rows here.
     */
    @Override
    public CurriculumProgression.Response doLevelProgression(String sessionId, String curriculumId, boolean nextLevel) throws ServerFailureResponse, IOException, JSONException, UnknownServerException, URISyntaxException, NoNetworkException {
        return UserServiceGenerator.getInstance(info, userRepository).create(UserCurriculumService.class).doCurriculumProgression(new CurriculumProgression.Request(curriculumId, nextLevel)).execute();
    }

    @Override
    public void update(UserGrade userGrade) {
        userGradeRepository.update(userGrade);
    }

    @Override
    public void update(UserStage userStage) {
        userStageRepository.update(userStage);
    }

    /**
     * Goes to userRepository.insertUser rather than an insert method, because User rows are stored
     * through the base class repository.
     */
    @Override
    public void insert(User user) {
        userRepository.insertUser(user);
    }

    @Override
    public void update(User user) {
        userRepository.update(user);
    }

    /**
     * Removes the user through the same repository that runs the transaction methods, so a delete
     * made inside a bracket belongs to that transaction.
     */
    @Override
    public void delete(User user) {
        userRepository.delete(user);
    }

    @Override
    public void update(Certificate value) {
        certificateRepository.update(value);
    }

    /**
     * Looks up one mapping by event id, level id and award value together; all three are forwarded
     * unchanged, so a different awardValue for the same event and level selects a different row.
     */
    @Override
    public AwardEventMapping getAwardEventMappingForProgressionStepAndLevel(String eventId, String levelId, int awardValue) {
        return awardEventMappingRepository.getAwardEventMappingForProgressionStepAndLevel(eventId, levelId, awardValue);
    }

    @Override
    public Award getAward(String serverId) {
        return awardRepository.get(serverId);
    }

    @Override
    public void insert(Award value) {
        awardRepository.insert(value);
    }

    /**
     * Leaves the choice between insert and update to the repository, so a caller can pass a
     * mapping without first checking whether it is already stored.
     */
    @Override
    public void insertOrUpdate(AwardEventMapping value) {
        awardEventMappingRepository.insertOrUpdate(value);
    }

    /**
     * Forwards the value to the repository's getSightReading method and returns its result as a
     * SightReadingGroup.
     */
    @Override
    public SightReadingGroup getSightReadingGroup(String value) {
        return sightReadingGroupRepository.getSightReading(value);
    }

    @Override
    public void insert(UserSightReadingGroup value) {
        userSightReadingGroupRepository.insert(value);
    }

    /**
     * Mixes key types: the group is identified by its Long id and the reading by a String id, so a
     * caller needs the group's stored Long key before it can look up a mapping.
     */
    @Override
    public SightReadingGroupSightReadingMapping getSightReadingGroupSightReadingMapping(Long groupId, String readingId) {
        return sightReadingGroupSightReadingMappingRepository.getSightReadingGroupSightReadingMapping(groupId, readingId);
    }

    @Override
    public void insert(UserSightReading value) {
        userSightReadingRepository.insert(value);
    }

    @Override
    public void update(UserSightReading value) {
        userSightReadingRepository.update(value);
    }

    @Override
    public void update(UserSightReadingGroup value) {
        userSightReadingGroupRepository.update(value);
    }

    @Override
    public UserSightReading getUserSightReading(Long id) {
        return userSightReadingRepository.getUserSightReading(id);
    }

    /**
     * Returns the config rows the repository treats as not yet synced; the caller turns them into
     * the map sent by saveUserSettings.
     */
    @Override
    public List<UserConfig> getUnSyncedUserConfig() {
        return userConfigRepository.getUnSyncedUserConfigs();
    }

    /**
     * The response from execute is discarded, so a caller only learns of a failure through a
     * thrown exception, and a normal return means the call completed.
     */
    @Override
    public void saveUserSettings(Map<String, String> map) throws URISyntaxException, ServerFailureResponse, NoNetworkException, UnknownServerException, IOException, JSONException {
        // Uses UserService rather than UserCurriculumService; settings calls go to a separate
        // service interface from the same generator.
        UserServiceGenerator.getInstance(info, userRepository)
                .create(UserService.class).saveUserSettings(new SaveUserSettingsRequest(map)).execute();
    }

    /**
     * Returns the settings response unchanged; turning it into UserConfig rows for upsert is left
     * to the caller.
     */
    @Override
    public GetUserSettingsResponse getUserSettings() throws URISyntaxException, ServerFailureResponse, NoNetworkException, UnknownServerException, IOException, JSONException {
        return UserServiceGenerator.getInstance(info, userRepository)
                .create(UserService.class).getUserSettings().execute();
    }

    /**
     * Writes the whole list in one repository call that can either insert or update each config,
     * so rows already stored are not duplicated.
     */
    @Override
    public void upsert(List<UserConfig> userConfigs) {
        userConfigRepository.upsert(userConfigs);
    }

}
