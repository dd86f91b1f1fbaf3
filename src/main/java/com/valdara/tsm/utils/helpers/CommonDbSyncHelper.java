/*
 * Downloads the common database payload, parses it into entity lists, and writes those lists table
 * by table. It then rebuilds each school's song sorter lists and stores award definitions. syncAll
 * is the public method that drives the run: it reads the stored common_db_version, sends it with
 * the request, hands the JSON to parseJson, and upserts the lists parseJson left in daoListMap in
 * the order of tableUpsertOrder. parseJson also fills identity maps that tie child entities to
 * parents whose ids are only read at upsert time, so those parents must be written earlier in that
 * order. Errors from every step land in the shared isError and errorCode fields, and when
 * executeInTransaction is set, transactions on the user repository bracket syncAll and each
 * school's sorter sync.
 */
package com.valdara.tsm.utils.helpers;

import com.google.gson.JsonObject;
import com.valdara.tsm.TSMApp;
import com.valdara.tsm.base.BaseRepository;
import com.valdara.tsm.data.db.model.AppConfiguration;
import com.valdara.tsm.data.db.model.Award;
import com.valdara.tsm.data.db.model.AwardEventMapping;
import com.valdara.tsm.data.db.model.EarTraining;
import com.valdara.tsm.data.db.model.EarTrainingOption;
import com.valdara.tsm.data.db.model.EarTrainingOptionAnswer;
import com.valdara.tsm.data.db.model.EarTrainingQuestion;
import com.valdara.tsm.data.db.model.EarTrainingQuestionMapping;
import com.valdara.tsm.data.db.model.EarTrainingQuestionOptionMapping;
import com.valdara.tsm.data.db.model.Grade;
import com.valdara.tsm.data.db.model.GradeConcept;
import com.valdara.tsm.data.db.model.Lesson;
import com.valdara.tsm.data.db.model.LessonEarTrainingMapping;
import com.valdara.tsm.data.db.model.LessonTechniqueMapping;
import com.valdara.tsm.data.db.model.LessonTheoryMapping;
import com.valdara.tsm.data.db.model.Level;
import com.valdara.tsm.data.db.model.LevelRequiredSongMapping;
import com.valdara.tsm.data.db.model.School;
import com.valdara.tsm.data.db.model.SightReading;
import com.valdara.tsm.data.db.model.SightReadingGroup;
import com.valdara.tsm.data.db.model.SightReadingGroupSightReadingMapping;
import com.valdara.tsm.data.db.model.Song;
import com.valdara.tsm.data.db.model.SongFilter;
import com.valdara.tsm.data.db.model.SongFilterOption;
import com.valdara.tsm.data.db.model.SongFilterOptionMapping;
import com.valdara.tsm.data.db.model.SongPractice;
import com.valdara.tsm.data.db.model.SongScoringInfo;
import com.valdara.tsm.data.db.model.SongSorter;
import com.valdara.tsm.data.db.model.SongSorterMapping;
import com.valdara.tsm.data.db.model.Stage;
import com.valdara.tsm.data.db.model.Teacher;
import com.valdara.tsm.data.db.model.Technique;
import com.valdara.tsm.data.db.model.Theory;
import com.valdara.tsm.data.db.model.TheoryOption;
import com.valdara.tsm.data.db.model.TheoryQuestion;
import com.valdara.tsm.data.db.model.TheoryQuestionMapping;
import com.valdara.tsm.data.db.repository.AppConfigRepository;
import com.valdara.tsm.data.db.repository.AwardEventMappingRepository;
import com.valdara.tsm.data.db.repository.AwardRepository;
import com.valdara.tsm.data.db.repository.EarTrainingOptionAnswerRepository;
import com.valdara.tsm.data.db.repository.EarTrainingOptionRepository;
import com.valdara.tsm.data.db.repository.EarTrainingQuestionMappingRepository;
import com.valdara.tsm.data.db.repository.EarTrainingQuestionOptionMappingRepository;
import com.valdara.tsm.data.db.repository.EarTrainingQuestionRepository;
import com.valdara.tsm.data.db.repository.EarTrainingRepository;
import com.valdara.tsm.data.db.repository.GradeConceptRepository;
import com.valdara.tsm.data.db.repository.GradeRepository;
import com.valdara.tsm.data.db.repository.LessonEarTrainingMappingRepository;
import com.valdara.tsm.data.db.repository.LessonRepository;
import com.valdara.tsm.data.db.repository.LessonTechniqueMappingRepository;
import com.valdara.tsm.data.db.repository.LessonTheoryMappingRepository;
import com.valdara.tsm.data.db.repository.LevelRepository;
import com.valdara.tsm.data.db.repository.LevelRequiredSongMappingRepository;
import com.valdara.tsm.data.db.repository.SchoolRepository;
import com.valdara.tsm.data.db.repository.SightReadingGroupRepository;
import com.valdara.tsm.data.db.repository.SightReadingGroupSightReadingMappingRepository;
import com.valdara.tsm.data.db.repository.SightReadingRepository;
import com.valdara.tsm.data.db.repository.SongFilterOptionMappingRepository;
import com.valdara.tsm.data.db.repository.SongFilterOptionRepository;
import com.valdara.tsm.data.db.repository.SongFilterRepository;
import com.valdara.tsm.data.db.repository.SongPracticeRepository;
import com.valdara.tsm.data.db.repository.SongRepository;
import com.valdara.tsm.data.db.repository.SongScoringInfoRepository;
import com.valdara.tsm.data.db.repository.SongSorterMappingRepository;
import com.valdara.tsm.data.db.repository.SongSorterRepository;
import com.valdara.tsm.data.db.repository.StageRepository;
import com.valdara.tsm.data.db.repository.TeacherRepository;
import com.valdara.tsm.data.db.repository.TechniqueRepository;
import com.valdara.tsm.data.db.repository.TheoryOptionRepository;
import com.valdara.tsm.data.db.repository.TheoryQuestionMappingRepository;
import com.valdara.tsm.data.db.repository.TheoryQuestionRepository;
import com.valdara.tsm.data.db.repository.TheoryRepository;
import com.valdara.tsm.data.db.repository.UserRepository;
import com.valdara.tsm.data.network.NoNetworkException;
import com.valdara.tsm.data.network.ServerFailureResponse;
import com.valdara.tsm.data.network.UnknownServerException;
import com.valdara.tsm.data.network.generators.AwardServiceGenerator;
import com.valdara.tsm.data.network.generators.CurriculumServiceGenerator;
import com.valdara.tsm.data.network.model.AwardCategory;
import com.valdara.tsm.data.network.model.GetSortersResponse;
import com.valdara.tsm.data.network.model.ListAwardResponse;
import com.valdara.tsm.data.network.services.AwardService;
import com.valdara.tsm.data.network.services.CurriculumService;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each sync method resets and then writes the same isError and errorCode fields, and parseJson
 * replaces the lookup maps and table lists, so an instance reflects only its latest run. The
 * private sorter and award steps are reached only through syncAll, which runs them after its own
 * upserts, so the sorter step sees the schools just written.
 */
public class CommonDbSyncHelper {

    private static final String TAG_LOG = CommonDbSyncHelper.class.getSimpleName();

    /**
     * Order in which the parsed tables are written to the database.
     */
    private final String[] tableUpsertOrder = {"SIGHT_READING", "EAR_TRAINING_OPTION_ANSWER",
            "EAR_TRAINING_OPTION", "EAR_TRAINING_QUESTION", "EAR_TRAINING_QUESTION_OPTION_MAPPING",
            "EAR_TRAINING", "EAR_TRAINING_QUESTION_MAPPING", "THEORY_OPTION", "THEORY_QUESTION",
            "THEORY", "THEORY_QUESTION_MAPPING", "TECHNIQUE", "SCHOOL", "SONG_FILTER",
            "SONG_FILTER_OPTION", "SONG", "SONG_PRACTICE", "SONG_FILTER_OPTION_MAPPING",
            "LEVEL_REQUIRED_SONG_MAPPING", "STAGE", "TEACHER", "GRADE", "GRADE_CONCEPT",
            "SONG_SCORING_INFO", "LEVEL", "LESSON", "LESSON_TECHNIQUE_MAPPING",
            "LESSON_THEORY_MAPPING", "LESSON_EAR_TRAINING_MAPPING", "SIGHT_READING_GROUP",
            "SIGHT_READING_GROUP_SIGHT_READING_MAPPING", "APP_CONFIGURATION"};

    /**
     * Pairs each ear training option built in parseJson with its answer object. The
     * EAR_TRAINING_OPTION step in syncAll reads each answer's id from here after the answers have
     * been upserted, because parseJson sets no id on answers it creates.
     */
    private Map<EarTrainingOption, EarTrainingOptionAnswer> earTrainingOptionEarTrainingOptionAnswerMap;
    /**
     * Maps a table name to its entity list, filled by parseJson under the same names as
     * tableUpsertOrder. The lists are stored with a wildcard type and cast back in syncAll without
     * a check, so each key must hold the entity type its switch case expects, or the mismatch
     * shows up only as a ClassCastException when an element is used.
     */
    private HashMap<String, ArrayList<?>> daoListMap = new HashMap<>();

    /**
     * Holds every repository and the API info; syncAll and its steps reach all data access through
     * it.
     */
    private Dependency dependency;
    /**
     * Used only for transaction control, through checkAndStartTransactionIfRequired and
     * checkAndEndTransactionIfRequired.
     */
    private BaseRepository baseRepository;
    /**
     * When true, syncAll and each per-school sorter sync begin a transaction and end it in their
     * finally blocks. The sorter repository calls receive the opposite value.
     */
    private boolean executeInTransaction;

    /**
     * Maps a song filter option to the filter it was parsed under. It is read in the
     * SONG_FILTER_OPTION step to copy the filter's id once the filters are upserted.
     */
    private Map<SongFilterOption, SongFilter> songFilterOptionSongFilterMap;
    /**
     * Maps a song filter option mapping to the option it points at. It is read in the
     * SONG_FILTER_OPTION_MAPPING step, after the options have been upserted.
     */
    private Map<SongFilterOptionMapping, SongFilterOption> songFilterOptionMappingSongFilterOptionMap;
    /**
     * Maps a level to the scoring info built from its course_required_songs block. Together with
     * the next map it supplies both scoring info ids in the LEVEL step, which runs after
     * SONG_SCORING_INFO.
     */
    private Map<Level, SongScoringInfo> levelRequiredSongScoringInfoMap;
    /**
     * Maps a level to the scoring info built from its popular_songs block.
     */
    private Map<Level, SongScoringInfo> levelPopularSongScoringInfoMap;
    /**
     * Maps a sight reading mapping to the group that contains it. The last mapped step reads the
     * group's local id from here after the groups are upserted.
     */
    private Map<SightReadingGroupSightReadingMapping, SightReadingGroup> sightReadingGroupSightReadingGroupSightReadingMappingMap;

    /**
     * -1 means no error. The catch blocks set either the exception's own code or one of 1000, 1002
     * and 1003, and the sub-steps' responses are copied back into this field.
     */
    private int errorCode = -1;
    /**
     * Set by onCatchException and copied from sub-step responses. syncAll's finally block uses its
     * negation to decide whether to mark the transaction successful.
     */
    private boolean isError;

    /**
     * Only stores its arguments; no network or database work happens until syncAll.
     */
    public CommonDbSyncHelper(Dependency dependency,
                              boolean executeInTransaction) {

        // Transactions begin and end on the user repository taken from the dependency bundle.
        this.baseRepository = dependency.userRepository;
        this.dependency = dependency;
        this.executeInTransaction = executeInTransaction;
    }

    /**
     * Runs the full sync. It fetches and parses the common payload, upserts each parsed table in
     * dependency order, then syncs song sorters for every stored school and, if that succeeded,
     * awards. Checked exceptions become an error response with a code, while a RuntimeException is
     * recorded and rethrown. The returned isError is the final state of the shared flag, so a
     * sorter or award failure reported by a sub-step is what the caller sees.
     */
    public CommonDbSyncHelperResponse syncAll() {

        // Clears any error left by an earlier run. errorCode is not reset here, but it is
        // overwritten by the sorter step's response or by a catch block before the response is
        // built.
        isError = false;
        // Paired with the finally block below, which ends the transaction on every path, including
        // the rethrown RuntimeException.
        checkAndStartTransactionIfRequired();

        try {
            String appVersion = null;
            // The version of the data currently stored. It is null when the config row is missing,
            // and it is passed to getCommonDb as is.
            AppConfiguration appConfiguration = dependency.appConfigRepository.getAppConfig("common_db_version");
            if (null != appConfiguration) {
                appVersion = appConfiguration.getValue();
            }

            // Builds the service through the generator with the API info and user repository, then
            // calls getCommonDb with the stored version. execute() returns the body as a
            // JsonObject.
            JsonObject commonDbJsonObject = CurriculumServiceGenerator.getInstance(dependency.apiAdditionalInfo, dependency.userRepository)
                    .create(CurriculumService.class)
                    .getCommonDb(appVersion)
                    .execute();

            // The Gson tree is reserialized and reparsed with org.json, which is what parseJson
            // works with. parseJson returns false when the payload has no schools; in that case
            // nothing is upserted, not even the new version, and the run goes straight to the
            // sorter step.
            if (parseJson(new JSONObject(commonDbJsonObject.toString()))) {

                // Iterating the fixed array rather than the map keys keeps the write order stable.
                // Every table whose rows take a parent id in this loop comes after that parent.
                for (String tableName : tableUpsertOrder) {

                    // When parseJson ran to the end, every name in the order has a list, possibly
                    // empty, so this check only matters if the two sets of names differ.
                    if (daoListMap.containsKey(tableName)) {

                        switch (tableName) {

                            case "SIGHT_READING":
                                // Every upsert in this loop passes false as its second argument,
                                // while the sorter writes pass the opposite of
                                // executeInTransaction.
                                dependency.sightReadingRepository.upsert((ArrayList<SightReading>) daoListMap.get(tableName), false);
                                break;

                            // Answers come before options because the option step copies answer
                            // ids.
                            case "EAR_TRAINING_OPTION_ANSWER":
                                dependency.earTrainingOptionAnswerRepository.upsert((ArrayList<EarTrainingOptionAnswer>) daoListMap.get(tableName), false);
                                break;

                            // Options are taken as a List here while the other cases cast to
                            // ArrayList; both work because parseJson stores an ArrayList.
                            case "EAR_TRAINING_OPTION":
                                List<EarTrainingOption> earTrainingOptions = (List<EarTrainingOption>) daoListMap.get(tableName);
                                for (EarTrainingOption earTrainingOption : earTrainingOptions) {
                                    // Looks up the answer object parseJson paired with this option
                                    // and copies its id after the previous step upserted it.
                                    // parseJson sets no id on a new answer, so the value read is
                                    // the one present after that upsert. For an option reused from
                                    // the database, the paired answer is its stored one, unless
                                    // that was null.
                                    earTrainingOption.setAnswerId(earTrainingOptionEarTrainingOptionAnswerMap.get(earTrainingOption).getId());
                                }
                                dependency.earTrainingOptionRepository.upsert(earTrainingOptions, false);
                                break;

                            case "EAR_TRAINING_QUESTION":
                                dependency.earTrainingQuestionRepository.upsert((ArrayList<EarTrainingQuestion>) daoListMap.get(tableName), false);
                                break;

                            case "EAR_TRAINING_QUESTION_OPTION_MAPPING":
                                dependency.earTrainingQuestionOptionMappingRepository.upsert((ArrayList<EarTrainingQuestionOptionMapping>) daoListMap.get(tableName), false);
                                break;

                            // The ear training and its question mappings follow the questions and
                            // options. parseJson links them only by id strings from the payload,
                            // so no ids are copied here.
                            case "EAR_TRAINING":
                                dependency.earTrainingRepository.upsert((ArrayList<EarTraining>) daoListMap.get(tableName), false);
                                break;

                            case "EAR_TRAINING_QUESTION_MAPPING":
                                dependency.earTrainingQuestionMappingRepository.upsert((ArrayList<EarTrainingQuestionMapping>) daoListMap.get(tableName), false);
                                break;

                            // Theory options, questions, theories and their mappings reference
                            // each other only by id strings from the payload, so no id copying
                            // happens for them in this loop.
                            case "THEORY_OPTION":
                                dependency.theoryOptionRepository.upsert((ArrayList<TheoryOption>) daoListMap.get(tableName), false);
                                break;

                            case "THEORY_QUESTION":
                                dependency.theoryQuestionRepository.upsert((ArrayList<TheoryQuestion>) daoListMap.get(tableName), false);
                                break;

                            case "THEORY":
                                dependency.theoryRepository.upsert((ArrayList<Theory>) daoListMap.get(tableName), false);
                                break;

                            case "THEORY_QUESTION_MAPPING":
                                dependency.theoryQuestionMappingRepository.upsert((ArrayList<TheoryQuestionMapping>) daoListMap.get(tableName), false);
                                break;

                            case "TECHNIQUE":
                                dependency.techniqueRepository.upsert((ArrayList<Technique>) daoListMap.get(tableName), false);
                                break;

                            // Schools are written before the sorter step, which reads every stored
                            // school.
                            case "SCHOOL":
                                dependency.schoolRepository.upsert((ArrayList<School>) daoListMap.get(tableName), false);
                                break;

                            // Filters precede options because the option step reads each filter's
                            // id.
                            case "SONG_FILTER":
                                dependency.songFilterRepository.upsert((ArrayList<SongFilter>) daoListMap.get(tableName), false);
                                break;

                            case "SONG_FILTER_OPTION":
                                ArrayList<SongFilterOption> songFilterOptions = (ArrayList<SongFilterOption>) daoListMap.get(tableName);
                                for (SongFilterOption songFilterOption : songFilterOptions) {
                                    // Copies the id of the filter the option was parsed under.
                                    // SongFilter objects get no id in parseJson, so the value read
                                    // is the one present on the same instance after the
                                    // SONG_FILTER upsert.
                                    songFilterOption.setFilterId(songFilterOptionSongFilterMap.get(songFilterOption).getId());
                                }
                                dependency.songFilterOptionRepository.upsert(songFilterOptions, false);
                                break;

                            // Songs, practices and required-song mappings link by id strings taken
                            // from the payload.
                            case "SONG":
                                dependency.songRepository.upsert((ArrayList<Song>) daoListMap.get(tableName), false);
                                break;

                            case "SONG_PRACTICE":
                                dependency.songPracticeRepository.upsert((ArrayList<SongPractice>) daoListMap.get(tableName), false);
                                break;

                            case "SONG_FILTER_OPTION_MAPPING":
                                ArrayList<SongFilterOptionMapping> songFilterOptionMappings = (ArrayList<SongFilterOptionMapping>) daoListMap.get(tableName);
                                for (SongFilterOptionMapping songFilterOptionMapping : songFilterOptionMappings) {
                                    // Each mapping takes the id of the option it was matched to by
                                    // filter key and value. Those options were upserted in the
                                    // SONG_FILTER_OPTION step.
                                    songFilterOptionMapping.setFilterOptionId(songFilterOptionMappingSongFilterOptionMap.get(songFilterOptionMapping).getId());
                                }
                                dependency.songFilterOptionMappingRepository.upsert(songFilterOptionMappings, false);
                                break;

                            case "LEVEL_REQUIRED_SONG_MAPPING":
                                dependency.levelRequiredSongMappingRepository.upsert((ArrayList<LevelRequiredSongMapping>) daoListMap.get(tableName), false);
                                break;

                            case "STAGE":
                                dependency.stageRepository.upsert((ArrayList<Stage>) daoListMap.get(tableName), false);
                                break;

                            case "TEACHER":
                                dependency.teacherRepository.upsert((ArrayList<Teacher>) daoListMap.get(tableName), false);
                                break;

                            case "GRADE":
                                dependency.gradeRepository.upsert((ArrayList<Grade>) daoListMap.get(tableName), false);
                                break;

                            case "GRADE_CONCEPT":
                                dependency.gradeConceptRepository.upsert((ArrayList<GradeConcept>) daoListMap.get(tableName), false);
                                break;

                            // Scoring infos precede levels, which store both of their ids.
                            case "SONG_SCORING_INFO":
                                dependency.songScoringInfoRepository.upsert((ArrayList<SongScoringInfo>) daoListMap.get(tableName), false);
                                break;

                            case "LEVEL":
                                ArrayList<Level> levelArrayList = (ArrayList<Level>) daoListMap.get(tableName);
                                for (Level level : levelArrayList) {
                                    // Both lookups use the level instance as key; parseJson put
                                    // each level into both maps after building its scoring infos.
                                    // A scoring info reused from the database carries its stored
                                    // id, and a new one is read after the SONG_SCORING_INFO
                                    // upsert.
                                    level.setRequiredSongScoringInfoId(levelRequiredSongScoringInfoMap.get(level).getId());
                                    level.setPopularSongScoringInfoId(levelPopularSongScoringInfoMap.get(level).getId());
                                }
                                dependency.levelRepository.upsert(levelArrayList, false);
                                break;

                            // Lessons and their technique, theory and ear training mappings carry
                            // ids from the payload.
                            case "LESSON":
                                dependency.lessonRepository.upsert((ArrayList<Lesson>) daoListMap.get(tableName), false);
                                break;

                            case "LESSON_TECHNIQUE_MAPPING":
                                dependency.lessonTechniqueMappingRepository.upsert((ArrayList<LessonTechniqueMapping>) daoListMap.get(tableName), false);
                                break;

                            case "LESSON_THEORY_MAPPING":
                                dependency.lessonTheoryMappingRepository.upsert((ArrayList<LessonTheoryMapping>) daoListMap.get(tableName), false);
                                break;

                            case "LESSON_EAR_TRAINING_MAPPING":
                                dependency.lessonEarTrainingMappingRepository.upsert((ArrayList<LessonEarTrainingMapping>) daoListMap.get(tableName), false);
                                break;

                            // Groups precede their sight reading mappings, which take a group id
                            // below.
                            case "SIGHT_READING_GROUP":
                                dependency.sightReadingGroupRepository.upsert((ArrayList<SightReadingGroup>) daoListMap.get(tableName), false);
                                break;

                            case "SIGHT_READING_GROUP_SIGHT_READING_MAPPING":
                                ArrayList<SightReadingGroupSightReadingMapping> sightReadingGroupSightReadingMappings = (ArrayList<SightReadingGroupSightReadingMapping>) daoListMap.get(tableName);
                                for (SightReadingGroupSightReadingMapping sightReadingGroupSightReadingMapping : sightReadingGroupSightReadingMappings) {
                                    // The group id stored on each mapping is the group's local id,
                                    // read after the SIGHT_READING_GROUP upsert. It is not the
                                    // server id that parseJson set with setId.
                                    sightReadingGroupSightReadingMapping.setSightReadingGroupId(sightReadingGroupSightReadingGroupSightReadingMappingMap.get(sightReadingGroupSightReadingMapping).getLocalId());
                                }
                                dependency.sightReadingGroupSightReadingMappingRepository.upsert(sightReadingGroupSightReadingMappings, false);
                                break;

                            // The configuration holding the new common_db_version is written last,
                            // so the stored version changes only after every other table in the
                            // loop has been upserted.
                            case "APP_CONFIGURATION":
                                dependency.appConfigRepository.upsert((ArrayList<AppConfiguration>) daoListMap.get(tableName), false);
                                break;
                        }
                    }
                }
            }

            // Song sorters and awards are synced even when the common db payload had no schools
            CommonDbSyncHelperResponse syncAllSchoolSongSortList = syncAllSchoolSongSortList();

            // The sorter result replaces the shared error state, so a sorter failure is what
            // syncAll reports.
            isError = syncAllSchoolSongSortList.isError();
            errorCode = syncAllSchoolSongSortList.getErrorCode();

            // Awards are synced only when every school's sorter sync succeeded; otherwise the
            // first failing school's code is kept.
            if (!isError) {
                CommonDbSyncHelperResponse response = syncScheduledAwardInfo();
                isError = response.isError();
                errorCode = response.getErrorCode();
            }
        } catch (NoNetworkException |
                ServerFailureResponse e) {
            // Marks the run as failed so the finally block leaves the transaction unmarked.
            onCatchException();
            // Both exception types carry their own code, which becomes the response code.
            errorCode = e.getCode();
        } catch (URISyntaxException e) {
            onCatchException();
            // A URI problem while building the request is reported as 1002.
            errorCode = 1002;
        } catch (UnknownServerException e) {
            onCatchException();
            // This exception is reported as the fixed code 1003 rather than a code read from the
            // exception.
            errorCode = 1003;
        } catch (IOException | JSONException e) {
            onCatchException();
            // Failures reading the response and failures parsing a required JSON field, for
            // example a missing "version", both land here as 1000.
            errorCode = 1000;
        } catch (RuntimeException e) {
            onCatchException();
            // The flag is set first so the transaction ends without being marked successful. The
            // exception itself goes back to the caller, and no response is returned.
            throw e;
        } finally {
            // The transaction is marked successful only when no step recorded an error. Unchecked
            // exceptions, such as those from the type mappers or an unknown award event, record an
            // error and are rethrown to the caller.
            checkAndEndTransactionIfRequired(!isError);
        }

        // isError mirrors the last step that ran: the sorter step, the award step, or a catch
        // block.
        return new CommonDbSyncHelperResponse(isError, errorCode);
    }

    /**
     * Replaces one school's song sorters with the lists from getSortedSongs. Stored sorters and
     * their song mappings are deleted first. Each server sorter then becomes a SongSorter and each
     * of its songs a SongSorterMapping, and the mappings get their sorter id only after the
     * sorters are inserted. Returns an error response carrying the code when a checked exception
     * occurs, and a success response otherwise.
     */
    private CommonDbSyncHelperResponse syncSongSortList(String schoolId) {

        // Starts this school with no error recorded; this also resets the flag that syncAll reads
        // afterwards.
        isError = false;
        CommonDbSyncHelperResponse response;

        // Inside syncAll, this begins another transaction on the same repository while syncAll's
        // transaction is still open. The finally below ends it.
        checkAndStartTransactionIfRequired();

        try {
            // Set back to -1 for each school because the response's error flag is derived from
            // errorCode, not from isError.
            errorCode = -1;
            GetSortersResponse getSortersResponse = CurriculumServiceGenerator.getInstance(dependency.apiAdditionalInfo, dependency.userRepository)
                    .create(CurriculumService.class)
                    .getSortedSongs(schoolId)
                    .execute();

            final SongSorterRepository songSorterRepository = dependency.songSorterRepository;
            // The delete runs only after the request has returned, so a failed request leaves the
            // existing sorters in place.
            songSorterRepository.deleteAllSongSorterWithSongSorterSongMappingForSchoolId(schoolId, !executeInTransaction);

            List<SongSorter> songSorters = new ArrayList<>();
            List<SongSorterMapping> songSorterMappings = new ArrayList<>();
            Map<SongSorterMapping, SongSorter> songSorterMappingSongSorterMap = new HashMap<>();
            // The sorter key becomes the sorter name, the server order is kept, and the school id
            // ties each sorter to the school whose rows were deleted above.
            for (GetSortersResponse.Sorter sorterFromServer : getSortersResponse.getSorters()) {

                SongSorter songSorter = new SongSorter();
                songSorter.setName(sorterFromServer.getKey());
                songSorter.setOrderNo(sorterFromServer.getOrder());
                songSorter.setSchoolId(schoolId);
                songSorters.add(songSorter);

                for (GetSortersResponse.Sorter.SortedSong sortedSongFromServer : sorterFromServer.getSongs()) {

                    SongSorterMapping songSorterMapping = new SongSorterMapping();
                    songSorterMapping.setOrderNo(sortedSongFromServer.getOrder());
                    songSorterMapping.setSongId(sortedSongFromServer.getSongId());
                    songSorterMappings.add(songSorterMapping);
                    // Remembers which sorter owns each mapping, since the sorter has no id until
                    // insertAll runs.
                    songSorterMappingSongSorterMap.put(songSorterMapping, songSorter);
                }
            }

            // The sorters are inserted before the mappings take their ids. The next loop reads
            // those ids from these same instances after insertAll.
            songSorterRepository.insertAll(songSorters, !executeInTransaction);
            for (SongSorterMapping songSorterMapping : songSorterMappings) {
                songSorterMapping.setSorterId(songSorterMappingSongSorterMap.get(songSorterMapping).getId());
            }
            // Both inserts receive the opposite of executeInTransaction, as the delete did.
            dependency.songSorterMappingRepository.insertAll(songSorterMappings, !executeInTransaction);

        } catch (NoNetworkException |
                ServerFailureResponse e) {
            onCatchException();
            errorCode = e.getCode();
        } catch (URISyntaxException e) {
            onCatchException();
            errorCode = 1002;
        } catch (UnknownServerException e) {
            onCatchException();
            errorCode = 1003;
        } catch (IOException | JSONException e) {
            onCatchException();
            errorCode = 1000;
        } finally {
            checkAndEndTransactionIfRequired(!isError);
        }

        // Success means errorCode is still -1; any catch block replaced it.
        response = new CommonDbSyncHelperResponse(errorCode != -1, errorCode);

        return response;
    }

    /**
     * Runs syncSongSortList for every school in the database, including schools just upserted by
     * syncAll. It stops at the first failure and returns that response. With no schools the loop
     * never runs and a success response is returned.
     */
    private CommonDbSyncHelperResponse syncAllSchoolSongSortList() {

        // Default for the case of no schools: no error and code -1.
        CommonDbSyncHelperResponse response = new CommonDbSyncHelperResponse(false, -1);
        // Reads all stored schools; when called from syncAll, this includes the schools just
        // upserted.
        List<School> schools = dependency.schoolRepository.getAllSchools();

        School school;
        for (int index = 0; index < schools.size(); index++) {

            school = schools.get(index);
            response = syncSongSortList(school.getId());
            // Schools after the first failure are skipped, and their stored sorters are left
            // untouched.
            if (response.isError()) {
                break;
            }
        }

        return response;
    }

    /**
     * Downloads the award list and stores each non-subscription award with its event mappings. An
     * event becomes an AwardEventMapping only when no mapping for the same award and target exists
     * yet, so rerunning the sync adds no duplicates. Unlike the sorter step, it opens no
     * transaction of its own and catches no RuntimeException, so an unknown event name propagates
     * to syncAll.
     */
    private CommonDbSyncHelperResponse syncScheduledAwardInfo() {

        isError = false;
        CommonDbSyncHelperResponse response;

        try {
            // The response's error flag below is derived from this code.
            errorCode = -1;

            ListAwardResponse listAwardResponse = AwardServiceGenerator.getInstance(dependency.apiAdditionalInfo, dependency.userRepository)
                    .create(AwardService.class)
                    .getAwards()
                    .execute();

            AwardRepository awardRepository = dependency.awardRepository;
            AwardEventMappingRepository awardEventMappingRepository = dependency.awardEventMappingRepository;
            // One list is reused for every award: it is cleared before each award's events and
            // then handed to insert.
            ArrayList<AwardEventMapping> awardEventMappingList = new ArrayList<>();

            for (ListAwardResponse.Award award : listAwardResponse.getAwards()) {

                // The category decides whether the award is stored at all.
                switch (award.getCategory()) {

                    case Subscription:
                        // continue here skips to the next award, because this switch sits directly
                        // inside the award loop.
                        continue;
                    default:
                        Award awardEntity = new Award();
                        awardEntity.setId(award.getId());
                        awardEntity.setTitle(award.getTitle());
                        awardEntity.setDescription(award.getDescription());
                        awardEntity.setKnown(award.isKnown());
                        // Converts the category enum to the stored integer; see getAwardCategory.
                        awardEntity.setCategory(getAwardCategory(award.getCategory()));
                        // The award row is upserted before its events are checked, so an award
                        // whose event list throws has already been upserted when the exception
                        // leaves this method.
                        awardRepository.upsert(awardEntity);

                        List<ListAwardResponse.Event> eventList = award.getEvents();
                        // ensureCapacity uses the full event count, even though events that
                        // already have mappings are skipped.
                        awardEventMappingList.clear();
                        awardEventMappingList.ensureCapacity(eventList.size());

                        // Every mapping below is keyed to this award id, both in the duplicate
                        // checks and in setAwardId.
                        String id = awardEntity.getId();
                        for (ListAwardResponse.Event event : eventList) {

                            AwardEventMapping mapping;
                            // Each supported event name checks for an existing mapping, then
                            // builds one with an event type: 1 for progression steps, 2 for a
                            // level certificate, 3 for a grade certificate, 4 for a stage
                            // certificate.
                            switch (event.getName()) {

                                case ProgressionStepsCompleted:
                                    String levelId = event.getLevelId();
                                    // A mapping for this award, level and progression step already
                                    // exists. continue skips to the next event, since the
                                    // enclosing loop is the event loop.
                                    if (null != awardEventMappingRepository.getAwardEventMappingForProgressionStepAndLevel(id, levelId, event.getProgressionStep())) {
                                        continue;
                                    }
                                    mapping = new AwardEventMapping();
                                    mapping.setLevelId(levelId);
                                    mapping.setProgressionStep(event.getProgressionStep());
                                    mapping.setEventType(1);
                                    break;
                                // levelId reuses the variable declared in the previous case;
                                // switch cases share one scope, so it is assigned, not redeclared.
                                case LevelCertificateGenerated:
                                    levelId = event.getLevelId();
                                    // Only one certificate mapping is kept per award and level.
                                    if (null != awardEventMappingRepository.getAwardEventMappingForLevelCertificateGeneration(id, levelId)) {
                                        continue;
                                    }
                                    mapping = new AwardEventMapping();
                                    mapping.setLevelId(levelId);
                                    mapping.setEventType(2);
                                    break;
                                case GradeCertificateGenerated:
                                    String gradeId = event.getGradeId();
                                    // Grade certificate events are deduplicated by award and grade
                                    // id.
                                    if (null != awardEventMappingRepository.getAwardEventMappingForGradeCertificateGeneration(id, gradeId)) {
                                        continue;
                                    }
                                    mapping = new AwardEventMapping();
                                    mapping.setGradeId(gradeId);
                                    mapping.setEventType(3);
                                    break;
                                case StageCertificateGenerated:
                                    String stageId = event.getStageId();
                                    // Stage certificate events are deduplicated by award and stage
                                    // id.
                                    if (null != awardEventMappingRepository.getAwardEventMappingForStageCertificateGeneration(id, stageId)) {
                                        continue;
                                    }
                                    mapping = new AwardEventMapping();
                                    mapping.setStageId(stageId);
                                    mapping.setEventType(4);
                                    break;
                                default:
                                    // Any other event name aborts the award sync with an unchecked
                                    // exception, which syncAll records and rethrows.
                                    throw new IllegalArgumentException("Invalid event - " + event.getName().name());
                            }

                            // Set after the switch so every mapping type receives it.
                            mapping.setAwardId(id);
                            awardEventMappingList.add(mapping);
                        }
                        // Called even when every event was skipped, in which case the list is
                        // empty.
                        awardEventMappingRepository.insert(false, awardEventMappingList);
                        break;
                }
            }
        } catch (NoNetworkException |
                ServerFailureResponse e) {
            // The error codes follow the same scheme as in syncAll and the sorter step.
            onCatchException();
            errorCode = e.getCode();
        } catch (URISyntaxException e) {
            onCatchException();
            errorCode = 1002;
        } catch (UnknownServerException e) {
            onCatchException();
            errorCode = 1003;
        } catch (IOException | JSONException e) {
            onCatchException();
            errorCode = 1000;
        }

        // Success means errorCode is still -1.
        response = new CommonDbSyncHelperResponse(errorCode != -1, errorCode);

        return response;
    }

    /**
     * Maps the network award category to the integer stored on the Award row. Subscription awards
     * never reach here, and any category without a case falls through to 0.
     */
    private int getAwardCategory(AwardCategory awardCategory) {

        switch (awardCategory) {
            case Hardware:
                return 3;
            case Merchandise:
                return 5;
            case Perform:
                return 2;
            case Surprice:
                return 4;
            case Ticket:
                return 1;
            case Credit:
                return 7;
        }

        // Default for categories not listed above.
        return 0;
    }

    /**
     * Only sets the flag; each catch block assigns errorCode itself.
     */
    private void onCatchException() {
        isError = true;
    }

    /**
     * Turns the common payload into entity lists and parent links. Schools and everything nested
     * under them are parsed first. If the schools array is empty, the method returns false before
     * reading the shared exercises, theory, ear training and sight reading arrays, and daoListMap
     * is left unchanged. Otherwise it fills daoListMap under the table names of tableUpsertOrder
     * and returns true. Required fields are read with getString, getInt and getBoolean, so a
     * missing or unconvertible field throws JSONException, which syncAll reports as 1000.
     */
    private boolean parseJson(JSONObject jsonObject) throws JSONException {

        // Turns false only when there are no schools.
        boolean isValid = true;

        // New maps are created on each call, so links from an earlier run cannot carry into this
        // one; all six are read later by syncAll.
        songFilterOptionSongFilterMap = new HashMap<>();
        songFilterOptionMappingSongFilterOptionMap = new HashMap<>();
        levelRequiredSongScoringInfoMap = new HashMap<>();
        levelPopularSongScoringInfoMap = new HashMap<>();
        sightReadingGroupSightReadingGroupSightReadingMappingMap = new HashMap<>();
        earTrainingOptionEarTrainingOptionAnswerMap = new HashMap<>();

        // These lists collect rows as they are found. Several top-level tables instead get lists
        // sized by their array after the validity check.
        ArrayList<School> schools = new ArrayList<>();
        ArrayList<SongFilter> songFilters = new ArrayList<>();
        ArrayList<SongFilterOption> songFilterOptions = new ArrayList<>();
        ArrayList<Song> songs = new ArrayList<>();
        ArrayList<SongFilterOptionMapping> songFilterOptionMappings = new ArrayList<>();
        ArrayList<SongPractice> songPractices = new ArrayList<>();
        ArrayList<Stage> stages = new ArrayList<>();
        ArrayList<Teacher> teachers = new ArrayList<>();
        ArrayList<Grade> grades = new ArrayList<>();
        ArrayList<GradeConcept> gradeConcepts = new ArrayList<>();
        ArrayList<Level> levels = new ArrayList<>();
        ArrayList<SongScoringInfo> songScoringInfos = new ArrayList<>();
        ArrayList<LevelRequiredSongMapping> levelRequiredSongMappings = new ArrayList<>();
        ArrayList<Lesson> lessons = new ArrayList<>();
        ArrayList<LessonTechniqueMapping> lessonTechniqueMappings = new ArrayList<>();
        ArrayList<LessonTheoryMapping> lessonTheoryMappings = new ArrayList<>();
        ArrayList<LessonEarTrainingMapping> lessonEarTrainingMappings = new ArrayList<>();
        ArrayList<SightReadingGroup> sightReadingGroups = new ArrayList<>();
        ArrayList<SightReadingGroupSightReadingMapping> sightReadingGroupSightReadingMappings = new ArrayList<>();
        ArrayList<TheoryOption> theoryOptions = new ArrayList<>();
        ArrayList<TheoryQuestionMapping> theoryQuestionMappings = new ArrayList<>();
        ArrayList<EarTrainingOptionAnswer> earTrainingOptionAnswers = new ArrayList<>();
        ArrayList<EarTrainingQuestionOptionMapping> earTrainingQuestionOptionMappings = new ArrayList<>();
        ArrayList<EarTrainingQuestionMapping> earTrainingQuestionMappings = new ArrayList<>();
        ArrayList<AppConfiguration> appConfigurations = new ArrayList<>();

        // filter display name -> filter value -> options offering that value
        Map<String, Map<String, Set<SongFilterOption>>> schoolFilterValueFilterOptionsMap = new HashMap<>();

        String schoolId;
        String songId;
        String gradeId;
        Map<String, Set<SongFilterOption>> filterValueFilterOptionsMap;
        SongFilter songFilter;
        SongFilterOption songFilterOption;
        Level level;
        SongScoringInfo requiredSongScoringInfo;
        SongScoringInfo popularSongScoringInfo;
        String levelId;

        JSONObject schoolJsonObject;
        JSONObject songJsonObject;
        JSONObject songSectionJsonObject;
        JSONObject stageJsonObject;
        JSONObject teacherJsonObject;
        JSONObject gradeJsonObject;
        JSONObject courseStructureJsonObject;
        JSONObject techniqueJsonObject;
        JSONObject theoryQuestionJsonObject;
        JSONObject theoryJsonObject;
        JSONObject schoolFilterJsonObject;
        JSONObject schoolFilterValueJsonObject;

        // version is required; without it the whole sync fails with a JSONException before any
        // school is read.
        String version = jsonObject.getString("version");

        // Queued as the APP_CONFIGURATION row, which syncAll writes last.
        appConfigurations.add(new AppConfiguration("common_db_version", version));

        JSONArray schoolJsonArray = jsonObject.getJSONArray("schools");

        int count = schoolJsonArray.length();

        // An empty schools array marks the payload invalid; the loop below then does nothing and
        // the method returns false.
        if (count == 0) {
            isValid = false;
        }

        schools.ensureCapacity(count);

        for (int index = 0; index < count; index++) {

            schoolJsonObject = schoolJsonArray.getJSONObject(index);

            // The school id is copied onto its filters, songs and stages.
            schoolId = schoolJsonObject.getString("id");

            School school = new School();
            school.setId(schoolId);
            school.setName(schoolJsonObject.getString("name"));
            school.setDisplayName(schoolJsonObject.getString("display_name"));
            school.setIsAvailable(schoolJsonObject.getBoolean("is_avail"));
            schools.add(school);

            // Each school's song filters, and the options under each filter, are parsed before the
            // school's songs, because songs look filters up by name.
            JSONArray schoolFilterJsonArray = schoolJsonObject.getJSONArray("song_filters");
            int schoolFilterJsonArrayCount = schoolFilterJsonArray.length();
            songFilters.ensureCapacity(schoolFilterJsonArrayCount);

            for (int indexF = 0; indexF < schoolFilterJsonArrayCount; indexF++) {
                schoolFilterJsonObject = schoolFilterJsonArray.getJSONObject(indexF);

                // The filter's display name, not its name, is the key that songs match in the
                // "key" field of their filters.
                String name = schoolFilterJsonObject.getString("display_name");
                songFilter = new SongFilter();
                songFilter.setSchoolId(schoolId);
                songFilter.setName(schoolFilterJsonObject.getString("name"));
                songFilter.setOrder(schoolFilterJsonObject.getInt("order"));
                songFilter.setDisplayName(name);
                songFilters.add(songFilter);

                // A fresh value map is created for each filter. schoolFilterValueFilterOptionsMap
                // spans all schools, so a later filter with the same display name, in this school
                // or another, replaces the earlier one for songs parsed afterwards.
                filterValueFilterOptionsMap = new HashMap<>();
                schoolFilterValueFilterOptionsMap.put(name, filterValueFilterOptionsMap);

                JSONArray schoolFilterValueJsonArray = schoolFilterJsonObject.getJSONArray("values");
                int schoolFilterValueJsonArrayCount = schoolFilterValueJsonArray.length();
                songFilterOptions.ensureCapacity(schoolFilterValueJsonArrayCount);

                for (int indexFV = 0; indexFV < schoolFilterValueJsonArrayCount; indexFV++) {

                    schoolFilterValueJsonObject = schoolFilterValueJsonArray.getJSONObject(indexFV);
                    // name is reused from here on, first for the option's display name and then
                    // for each raw value.
                    name = schoolFilterValueJsonObject.getString("display_name");

                    songFilterOption = new SongFilterOption();
                    songFilterOption.setDisplayName(name);
                    songFilterOption.setOrder(schoolFilterValueJsonObject.getInt("order"));
                    songFilterOptions.add(songFilterOption);

                    // Options get no filter id here; the link is kept by instance and resolved in
                    // syncAll.
                    songFilterOptionSongFilterMap.put(songFilterOption, songFilter);

                    // An option lists the raw values it covers. Several options may share a value,
                    // and one option may cover several values.
                    JSONArray schoolFilterValuesJsonArray = schoolFilterValueJsonObject.getJSONArray("values");
                    int schoolFilterValuesJsonArrayCount = schoolFilterValuesJsonArray.length();

                    for (int indexFVS = 0; indexFVS < schoolFilterValuesJsonArrayCount; indexFVS++) {

                        name = schoolFilterValuesJsonArray.getString(indexFVS);

                        // Groups options by raw value within this filter. For example, option A
                        // with values ["rock", "pop"] and option B with ["pop"] give rock mapped
                        // to {A} and pop mapped to {A, B}, so a song tagged pop links to both
                        // options.
                        Set<SongFilterOption> songFilterOptionSet = filterValueFilterOptionsMap.get(name);

                        if (null == songFilterOptionSet) {
                            songFilterOptionSet = new HashSet<>();
                            filterValueFilterOptionsMap.put(name, songFilterOptionSet);
                            // Both branches add the option; the null branch first creates and
                            // registers the set.
                            songFilterOptionSet.add(songFilterOption);

                        } else {
                            songFilterOptionSet.add(songFilterOption);
                        }
                    }
                }
            }

            JSONArray songJsonArray = schoolJsonObject.getJSONArray("songs");
            int songJsonArrayCount = songJsonArray.length();
            songs.ensureCapacity(songJsonArrayCount);

            for (int indexS = 0; indexS < songJsonArrayCount; indexS++) {

                songJsonObject = songJsonArray.getJSONObject(indexS);

                songId = songJsonObject.getString("id");

                Song song = new Song();
                songs.add(song);

                song.setId(songId);
                song.setSchoolId(schoolId);
                song.setName(songJsonObject.getString("title"));
                song.setAlbum(songJsonObject.getString("album"));
                song.setYear(songJsonObject.getInt("year"));
                // Artists and genres are flattened to comma-joined strings; for example, ["A",
                // "B"] becomes "A,B".
                song.setArtists(stringify(",", songJsonObject.getJSONArray("artists")));
                song.setGenres(stringify(",", songJsonObject.getJSONArray("genres")));
                song.setDuration(songJsonObject.getString("duration"));
                song.setThumbnailUrl(songJsonObject.getString("thumbnail_url"));
                song.setPreviewUrl(songJsonObject.getString("preview_url"));
                song.setMediaUrl(songJsonObject.getString("media_url"));
                song.setIsAvailable(songJsonObject.getBoolean("is_avail"));
                song.setIsRequiredSong(songJsonObject.getBoolean("is_required_song"));
                song.setDifficulty(songJsonObject.getString("difficulty"));
                song.setPeriods(songJsonObject.getString("period"));
                song.setNeedsSubscription(songJsonObject.getBoolean("need_subscription"));

                // Each song filter names a filter by display name in "key" and a raw value in
                // "value".
                JSONArray songFilterJsonArray = songJsonObject.getJSONArray("filters");
                int songFilterJsonArrayCount = songFilterJsonArray.length();
                songFilterOptionMappings.ensureCapacity(songFilterJsonArrayCount);

                for (int indexSf = 0; indexSf < songFilterJsonArrayCount; indexSf++) {

                    JSONObject songFilterJsonObject = songFilterJsonArray.getJSONObject(indexSf);

                    String songFilterName = songFilterJsonObject.getString("key");
                    String songFilterValueName = songFilterJsonObject.getString("value");

                    // A key with no filter in the map throws at once, and a value that no option
                    // lists yields null and fails in the loop. Either NullPointerException passes
                    // through syncAll's rethrow.
                    Set<SongFilterOption> songFilterOptionSet = schoolFilterValueFilterOptionsMap.get(songFilterName).get(songFilterValueName);

                    // One mapping is created per matching option. The option id is not known yet,
                    // so the pairing is stored in songFilterOptionMappingSongFilterOptionMap.
                    for (SongFilterOption songFilterOptionS : songFilterOptionSet) {
                        SongFilterOptionMapping songFilterOptionMapping = new SongFilterOptionMapping();
                        songFilterOptionMappings.add(songFilterOptionMapping);
                        songFilterOptionMapping.setSongId(songId);

                        songFilterOptionMappingSongFilterOptionMap.put(songFilterOptionMapping, songFilterOptionS);
                    }
                }

                // Sections become SongPractice rows keyed by the section id and tied to the song.
                JSONArray songSectionJsonArray = songJsonObject.getJSONArray("sections");

                int songSectionJsonArrayCount = songSectionJsonArray.length();
                songPractices.ensureCapacity(songSectionJsonArrayCount);

                for (int indexSs = 0; indexSs < songSectionJsonArrayCount; indexSs++) {

                    songSectionJsonObject = songSectionJsonArray.getJSONObject(indexSs);

                    SongPractice songPractice = new SongPractice();
                    songPractice.setSongId(songId);
                    songPractice.setId(songSectionJsonObject.getString("id"));
                    songPractice.setName(songSectionJsonObject.getString("title"));
                    // audio_url is nested under the section's attributes object.
                    songPractice.setAudioUrl(songSectionJsonObject.getJSONObject("attributes").getString("audio_url"));
                    songPractice.setIsAvailable(songSectionJsonObject.getBoolean("is_avail"));
                    songPractice.setOrder(songSectionJsonObject.getInt("order"));
                    songPractices.add(songPractice);
                }
            }

            // Stages and their nested teachers, grades, concepts, levels and lessons are flattened
            // into separate lists, each child carrying its parent's id string.
            JSONArray stageJsonArray = schoolJsonObject.getJSONArray("stages");
            int count1 = stageJsonArray.length();
            for (int indexSt = 0; indexSt < count1; indexSt++) {

                stageJsonObject = stageJsonArray.getJSONObject(indexSt);

                String stageId = stageJsonObject.getString("id");

                Stage stage = new Stage();
                stages.add(stage);
                stage.setId(stageId);
                stage.setSchoolId(schoolId);
                stage.setDisplayName(stageJsonObject.getString("display_name"));
                stage.setName(stageJsonObject.getString("name"));
                stage.setIsAvailable(stageJsonObject.getBoolean("is_avail"));
                stage.setOrder(stageJsonObject.getInt("order"));
                stage.setArtUrl(stageJsonObject.getString("art"));

                JSONArray teacherJsonArray = stageJsonObject.getJSONArray("teachers");
                int count2 = teacherJsonArray.length();
                for (int indexT = 0; indexT < count2; indexT++) {

                    teacherJsonObject = teacherJsonArray.getJSONObject(indexT);
                    Teacher teacher = new Teacher();
                    teachers.add(teacher);
                    teacher.setStageId(stageId);
                    teacher.setName(teacherJsonObject.getString("name"));
                    // Gender strings are mapped to integers; an unknown value throws
                    // IllegalArgumentException.
                    teacher.setGender(getGenderType(teacherJsonObject.getString("gender")));
                    teacher.setProfileImageUrl(teacherJsonObject.getString("profile_img"));
                }

                JSONArray gradeJsonArray = stageJsonObject.getJSONArray("grades");
                int count3 = gradeJsonArray.length();
                for (int indexG = 0; indexG < count3; indexG++) {

                    gradeJsonObject = gradeJsonArray.getJSONObject(indexG);
                    gradeId = gradeJsonObject.getString("id");
                    Grade grade = new Grade();
                    grade.setId(gradeId);
                    grade.setStageId(stageId);
                    grade.setDisplayName(gradeJsonObject.getString("display_name"));
                    grade.setName(gradeJsonObject.getString("name"));
                    grade.setOrder(gradeJsonObject.getInt("order"));
                    grade.setVideoUrl(gradeJsonObject.getString("video_url"));
                    grades.add(grade);

                    // Concepts have no id of their own in the payload and link to the grade
                    // through gradeId.
                    JSONArray gradeConceptJsonArray = gradeJsonObject.getJSONArray("concepts");
                    int count5 = gradeConceptJsonArray.length();
                    for (int indexGc = 0; indexGc < count5; indexGc++) {

                        JSONObject gradeConceptJsonObject = gradeConceptJsonArray.getJSONObject(indexGc);

                        GradeConcept gradeConcept = new GradeConcept();
                        gradeConcept.setTitle(gradeConceptJsonObject.getString("title"));
                        gradeConcept.setSubtitle(gradeConceptJsonObject.getString("subtitle"));
                        gradeConcept.setDescription(gradeConceptJsonObject.getString("description"));
                        gradeConcept.setOrder(gradeConceptJsonObject.getInt("order"));
                        gradeConcept.setGradeId(gradeId);
                        gradeConcepts.add(gradeConcept);
                    }

                    JSONArray levelJsonArray = gradeJsonObject.getJSONArray("levels");
                    int count4 = levelJsonArray.length();
                    for (int indexL = 0; indexL < count4; indexL++) {

                        courseStructureJsonObject = levelJsonArray.getJSONObject(indexL);

                        levelId = courseStructureJsonObject.getString("id");

                        // Each level is looked up through the level repository first, so an
                        // existing level and its stored scoring infos are reused and overwritten
                        // with the new fields instead of being replaced by new objects.
                        level = getLevel(levelId);

                        // For a new level, gradeId is set only here. A level already stored keeps
                        // its stored grade id, and this grade's id is not written onto it.
                        if (null == level) {
                            level = new Level();
                            level.setId(levelId);
                            level.setGradeId(gradeId);
                            requiredSongScoringInfo = new SongScoringInfo();
                            popularSongScoringInfo = new SongScoringInfo();
                        } else {
                            requiredSongScoringInfo = level.getRequiredSongScoringInfo();
                            // An existing level with a missing scoring info gets a fresh one, like
                            // a new level.
                            if (null == requiredSongScoringInfo) {
                                requiredSongScoringInfo = new SongScoringInfo();
                            }

                            popularSongScoringInfo = level.getPopularSongScoringInfo();
                            if (null == popularSongScoringInfo) {
                                popularSongScoringInfo = new SongScoringInfo();
                            }
                        }

                        level.setName(courseStructureJsonObject.getString("name"));
                        level.setDescription(courseStructureJsonObject.getString("description"));
                        level.setDisplayName(courseStructureJsonObject.getString("display_name"));
                        level.setOrder(courseStructureJsonObject.getInt("order"));
                        // The purchase type is mapped case-insensitively; see getPurchaseType.
                        level.setSubscriptionPurchaseType(getPurchaseType(courseStructureJsonObject.getString("subscription_purchase_type")));

                        JSONObject progressionJsonObject = courseStructureJsonObject.getJSONObject("progression_steps");
                        level.setGuestProgressionSteps(progressionJsonObject.getInt("guest"));
                        level.setHobbyProgressionSteps(progressionJsonObject.getInt("hobby"));
                        level.setAcademicProgressionSteps(progressionJsonObject.getInt("academic"));
                        // The level is added before its scoring infos are filled; the list holds
                        // the same instance, so later setters still show in the upsert.
                        levels.add(level);

                        JSONObject requiredSongJsonObject = courseStructureJsonObject.getJSONObject("course_required_songs");

                        requiredSongScoringInfo.setCount(requiredSongJsonObject.getInt("count"));
                        requiredSongScoringInfo.setSongThreshold(requiredSongJsonObject.getInt("progression_score"));
                        requiredSongScoringInfo.setIsPracticeMandatory(requiredSongJsonObject.getBoolean("sections_mandatory"));
                        requiredSongScoringInfo.setIsPracticeScoreable(requiredSongJsonObject.getBoolean("sections_scorable"));
                        requiredSongScoringInfo.setPracticeThreshold(requiredSongJsonObject.getInt("section_progression_score"));
                        // Each song id in song_ids becomes one LevelRequiredSongMapping. count is
                        // stored separately and is not checked against the length of this array.
                        JSONArray requiredSongJsonArray = requiredSongJsonObject.getJSONArray("song_ids");
                        int requiredSongJsonArrayCount = requiredSongJsonArray.length();

                        for (int indexRs = 0; indexRs < requiredSongJsonArrayCount; indexRs++) {

                            LevelRequiredSongMapping levelRequiredSongMapping = new LevelRequiredSongMapping();
                            levelRequiredSongMapping.setLevelId(levelId);
                            levelRequiredSongMapping.setSongId(requiredSongJsonArray.getString(indexRs));
                            levelRequiredSongMappings.add(levelRequiredSongMapping);
                        }

                        // Scoring infos are collected for each level in the order required then
                        // popular. Each is paired with the level in one of the two maps so that
                        // syncAll can write their ids onto it.
                        songScoringInfos.add(requiredSongScoringInfo);
                        levelRequiredSongScoringInfoMap.put(level, requiredSongScoringInfo);

                        // The popular block has the same scoring fields but no song_ids list, so
                        // it adds no mappings.
                        JSONObject popularSongJsonObject = courseStructureJsonObject.getJSONObject("popular_songs");

                        popularSongScoringInfo.setCount(popularSongJsonObject.getInt("count"));
                        popularSongScoringInfo.setSongThreshold(popularSongJsonObject.getInt("progression_score"));
                        popularSongScoringInfo.setIsPracticeMandatory(popularSongJsonObject.getBoolean("sections_mandatory"));
                        popularSongScoringInfo.setIsPracticeScoreable(popularSongJsonObject.getBoolean("sections_scorable"));
                        popularSongScoringInfo.setPracticeThreshold(popularSongJsonObject.getInt("section_progression_score"));
                        songScoringInfos.add(popularSongScoringInfo);
                        levelPopularSongScoringInfoMap.put(level, popularSongScoringInfo);

                        // Lessons carry the level id from the enclosing loop, and all four of
                        // their child arrays are required.
                        JSONArray lessonJsonArray = courseStructureJsonObject.getJSONArray("lessons");
                        int count6 = lessonJsonArray.length();
                        for (int indexLs = 0; indexLs < count6; indexLs++) {

                            JSONObject lessonJsonObject = lessonJsonArray.getJSONObject(indexLs);
                            String lessonId = lessonJsonObject.getString("id");

                            Lesson lesson = new Lesson();
                            lesson.setId(lessonId);
                            lesson.setLevelId(levelId);
                            lesson.setName(lessonJsonObject.getString("name"));
                            lesson.setOrder(lessonJsonObject.getInt("order"));
                            lessons.add(lesson);

                            // Technique, theory and ear training entries inside a lesson become
                            // mapping rows that reference the shared top-level tables by id. Each
                            // mapping carries its own per-lesson availability, order, mandatory
                            // and scoring settings.
                            JSONArray techniqueJsonArray = lessonJsonObject.getJSONArray("exercises");
                            int count7 = techniqueJsonArray.length();
                            for (int indexLt = 0; indexLt < count7; indexLt++) {

                                techniqueJsonObject = techniqueJsonArray.getJSONObject(indexLt);

                                LessonTechniqueMapping lessonTechniqueMapping = new LessonTechniqueMapping();
                                lessonTechniqueMapping.setLessonId(lessonId);
                                lessonTechniqueMapping.setTechniqueId(techniqueJsonObject.getString("id"));
                                lessonTechniqueMapping.setIsAvailable(techniqueJsonObject.getBoolean("is_avail"));
                                lessonTechniqueMapping.setOrder(techniqueJsonObject.getInt("order"));
                                lessonTechniqueMapping.setIsMandatory(techniqueJsonObject.getBoolean("is_mandatory"));
                                lessonTechniqueMapping.setCanBeScored(techniqueJsonObject.getBoolean("is_scorable"));
                                lessonTechniqueMapping.setThreshold(techniqueJsonObject.getInt("progression_score"));
                                lessonTechniqueMappings.add(lessonTechniqueMapping);
                            }

                            JSONArray theoryJsonArray = lessonJsonObject.getJSONArray("theories");
                            int count9 = theoryJsonArray.length();
                            for (int indexLt = 0; indexLt < count9; indexLt++) {

                                theoryJsonObject = theoryJsonArray.getJSONObject(indexLt);

                                LessonTheoryMapping lessonTheoryMapping = new LessonTheoryMapping();
                                lessonTheoryMapping.setLessonId(lessonId);
                                lessonTheoryMapping.setTheoryId(theoryJsonObject.getString("id"));
                                lessonTheoryMapping.setIsAvailable(theoryJsonObject.getBoolean("is_avail"));
                                lessonTheoryMapping.setOrder(theoryJsonObject.getInt("order"));
                                lessonTheoryMapping.setIsMandatory(theoryJsonObject.getBoolean("is_mandatory"));
                                lessonTheoryMapping.setCanBeScored(theoryJsonObject.getBoolean("is_scorable"));
                                lessonTheoryMapping.setThreshold(theoryJsonObject.getInt("progression_score"));
                                lessonTheoryMappings.add(lessonTheoryMapping);
                            }

                            JSONArray earTrainingJSONArray = lessonJsonObject.getJSONArray("ear_trainings");
                            int count10 = earTrainingJSONArray.length();
                            for (int indexLt = 0; indexLt < count10; indexLt++) {

                                JSONObject earTrainingJsonObject = earTrainingJSONArray.getJSONObject(indexLt);

                                LessonEarTrainingMapping lessonEarTrainingMapping = new LessonEarTrainingMapping();
                                lessonEarTrainingMapping.setLessonId(lessonId);
                                lessonEarTrainingMapping.setEarTrainingId(earTrainingJsonObject.getString("id"));
                                lessonEarTrainingMapping.setIsAvailable(earTrainingJsonObject.getBoolean("is_avail"));
                                lessonEarTrainingMapping.setOrder(earTrainingJsonObject.getInt("order"));
                                lessonEarTrainingMapping.setIsMandatory(earTrainingJsonObject.getBoolean("is_mandatory"));
                                lessonEarTrainingMapping.setCanBeScored(earTrainingJsonObject.getBoolean("is_scorable"));
                                lessonEarTrainingMapping.setThreshold(earTrainingJsonObject.getInt("progression_score"));
                                lessonEarTrainingMappings.add(lessonEarTrainingMapping);
                            }

                            // Sight reading groups are full rows here, unlike the other lesson
                            // children, and their sight readings are mapped to them below.
                            JSONArray sightReadingGroupJsonArray = lessonJsonObject.getJSONArray("sight_reading_groups");
                            int count11 = sightReadingGroupJsonArray.length();
                            for (int indexLt = 0; indexLt < count11; indexLt++) {

                                JSONObject sightReadingGroupJsonObject = sightReadingGroupJsonArray.getJSONObject(indexLt);

                                SightReadingGroup sightReadingGroup = new SightReadingGroup();
                                sightReadingGroup.setLessonId(lessonId);
                                sightReadingGroup.setId(sightReadingGroupJsonObject.getString("id"));
                                sightReadingGroup.setDisplayName(sightReadingGroupJsonObject.getString("name"));
                                sightReadingGroup.setOrder(sightReadingGroupJsonObject.getInt("order"));
                                sightReadingGroup.setSubTitle(sightReadingGroupJsonObject.getString("subtitle"));
                                sightReadingGroup.setIsMandatory(sightReadingGroupJsonObject.getBoolean("is_mandatory"));
                                sightReadingGroup.setCanBeScored(sightReadingGroupJsonObject.getBoolean("is_scorable"));
                                sightReadingGroup.setThreshold(sightReadingGroupJsonObject.getInt("progression_score"));
                                // The teaching settings are a second set of mandatory, scorable
                                // and threshold values alongside the group's own.
                                sightReadingGroup.setIsTeachingMandatory(sightReadingGroupJsonObject.getBoolean("teaching_mandatory"));
                                sightReadingGroup.setIsTeachingScoreable(sightReadingGroupJsonObject.getBoolean("teaching_scorable"));
                                sightReadingGroup.setTeachingThreshold(sightReadingGroupJsonObject.getInt("teaching_progression_score"));
                                sightReadingGroups.add(sightReadingGroup);

                                JSONArray sightReadingGroupSightReadingJsonArray = sightReadingGroupJsonObject.getJSONArray("sight_readings");
                                int count13 = sightReadingGroupSightReadingJsonArray.length();

                                for (int indexLts = 0; indexLts < count13; indexLts++) {

                                    JSONObject sightReadingGroupSightReadingJsonObject = sightReadingGroupSightReadingJsonArray.getJSONObject(indexLts);

                                    SightReadingGroupSightReadingMapping sightReadingGroupSightReadingMapping = new SightReadingGroupSightReadingMapping();
                                    sightReadingGroupSightReadingMapping.setSightReadingId(sightReadingGroupSightReadingJsonObject.getString("id"));
                                    sightReadingGroupSightReadingMapping.setIsAvailable(sightReadingGroupSightReadingJsonObject.getBoolean("is_avail"));
                                    sightReadingGroupSightReadingMapping.setOrder(sightReadingGroupSightReadingJsonObject.getInt("order"));
                                    // "teaching" maps to 0 and "assignment" to 1; anything else
                                    // throws.
                                    sightReadingGroupSightReadingMapping.setType(getSightReadingType(sightReadingGroupSightReadingJsonObject.getString("type")));
                                    sightReadingGroupSightReadingMappings.add(sightReadingGroupSightReadingMapping);

                                    // The group instance is remembered because syncAll stores the
                                    // group's local id on the mapping, not this server id.
                                    sightReadingGroupSightReadingGroupSightReadingMappingMap.put(sightReadingGroupSightReadingMapping, sightReadingGroup);
                                }
                            }
                        }
                    }
                }
            }
        }

        // Returns before the shared arrays are read and before daoListMap is touched, so a payload
        // with no schools writes nothing in syncAll.
        if (!isValid) {
            return false;
        }

        // The shared tables follow, and each ArrayList is sized to its JSON array.
        JSONArray techniqueJsonArray = jsonObject.getJSONArray("exercises");

        int count1 = techniqueJsonArray.length();

        ArrayList<Technique> techniques = new ArrayList<>(count1);

        for (int index = 0; index < count1; index++) {

            techniqueJsonObject = techniqueJsonArray.getJSONObject(index);

            Technique technique = new Technique();
            technique.setId(techniqueJsonObject.getString("id"));
            technique.setName(techniqueJsonObject.getString("name"));
            technique.setSubTitle(techniqueJsonObject.getString("subtitle"));

            JSONObject attributes = techniqueJsonObject.getJSONObject("attributes");
            technique.setVideoUrl(attributes.getString("video_url"));
            // music_notation_file_url is stored through setSibiliusUrl here, as it is in the other
            // tables.
            technique.setSibiliusUrl(attributes.getString("music_notation_file_url"));

            techniques.add(technique);
        }

        // Each theory question carries its options inline. The options get the question id
        // directly, so no identity map is needed.
        JSONArray theoryQuestionJsonArray = jsonObject.getJSONArray("theory_questions");

        count1 = theoryQuestionJsonArray.length();

        ArrayList<TheoryQuestion> theoryQuestions = new ArrayList<TheoryQuestion>(count1);

        for (int index = 0; index < count1; index++) {

            theoryQuestionJsonObject = theoryQuestionJsonArray.getJSONObject(index);

            String questionId = theoryQuestionJsonObject.getString("id");

            JSONObject attributes = theoryQuestionJsonObject.getJSONObject("attributes");

            TheoryQuestion theoryQuestion = new TheoryQuestion();
            theoryQuestion.setId(questionId);
            theoryQuestion.setText(attributes.getString("text"));
            theoryQuestion.setImageUrl(attributes.getString("image_url"));
            theoryQuestion.setSibiliusUrl(attributes.getString("music_notation_file_url"));
            // Option and question types are mapped with separate tables of integers: "text" is 2
            // as an option type but 1 as a question type.
            theoryQuestion.setOptionType(getTheoryOptionType(attributes.getString("option_type")));
            theoryQuestion.setQuestionType(getTheoryQuestionType(attributes.getString("question_type")));
            theoryQuestions.add(theoryQuestion);

            JSONArray theoryOptionJsonArray = theoryQuestionJsonObject.getJSONArray("options");

            int optionCount = theoryOptionJsonArray.length();

            for (int indexO = 0; indexO < optionCount; indexO++) {

                JSONObject theoryOptionJsonObject = theoryOptionJsonArray.getJSONObject(indexO);

                attributes = theoryOptionJsonObject.getJSONObject("attributes");

                TheoryOption theoryOption = new TheoryOption();
                theoryOption.setId(theoryOptionJsonObject.getString("id"));
                theoryOption.setText(attributes.getString("text"));

                // image_url may be absent or null on theory options, while audio_url and
                // music_notation_file_url are required.
                if (!attributes.isNull("image_url")) {
                    theoryOption.setImageUrl(attributes.getString("image_url"));
                }

                theoryOption.setAudioUrl(attributes.getString("audio_url"));
                theoryOption.setSibiliusUrl(attributes.getString("music_notation_file_url"));
                theoryOption.setQuestionId(questionId);
                theoryOption.setIsAnswer(theoryOptionJsonObject.getBoolean("is_answer"));
                theoryOptions.add(theoryOption);
            }
        }

        JSONArray theoryJsonArray = jsonObject.getJSONArray("theories");

        count1 = theoryJsonArray.length();

        ArrayList<Theory> theories = new ArrayList<>(count1);

        for (int index = 0; index < count1; index++) {

            theoryJsonObject = theoryJsonArray.getJSONObject(index);

            String theoryId = theoryJsonObject.getString("id");

            // question_ids become TheoryQuestionMapping rows; the ids are not checked against the
            // parsed questions.
            JSONArray questionIdsJsonArray = theoryJsonObject.getJSONArray("question_ids");
            String subTitle = theoryJsonObject.getString("subtitle");

            JSONObject attributes = theoryJsonObject.getJSONObject("attributes");

            Theory theory = new Theory();
            theory.setId(theoryId);
            theory.setName(theoryJsonObject.getString("name"));
            theory.setSubTitle(subTitle);
            theory.setVideoUrl(attributes.getString("video_url"));
            theories.add(theory);

            int questionIdCount = questionIdsJsonArray.length();

            for (int indexO = 0; indexO < questionIdCount; indexO++) {

                TheoryQuestionMapping theoryQuestionMapping = new TheoryQuestionMapping();
                theoryQuestionMapping.setQuestionId(questionIdsJsonArray.getString(indexO));
                theoryQuestionMapping.setTheoryId(theoryId);

                theoryQuestionMappings.add(theoryQuestionMapping);
            }
        }

        // Ear training options are matched to stored rows in the same way as levels: an existing
        // option and its answer are reused, and otherwise both are created new.
        JSONArray earTrainingOptionsJsonArray = jsonObject.getJSONArray("ear_training_options");
        count1 = earTrainingOptionsJsonArray.length();
        ArrayList<EarTrainingOption> earTrainingOptions = new ArrayList<>(count1);

        for (int index = 0; index < count1; index++) {

            JSONObject earTrainingOptionJsonObject = earTrainingOptionsJsonArray.getJSONObject(index);

            String earTrainingOptionId = earTrainingOptionJsonObject.getString("id");
            EarTrainingOption earTrainingOption = getEarTrainingOption(earTrainingOptionId);

            EarTrainingOptionAnswer earTrainingOptionAnswer;
            if (null == earTrainingOption) {
                earTrainingOption = new EarTrainingOption();
                earTrainingOption.setId(earTrainingOptionId);
                earTrainingOptionAnswer = new EarTrainingOptionAnswer();
            } else {
                earTrainingOptionAnswer = earTrainingOption.getTrainingOptionAnswer();
                if (null == earTrainingOptionAnswer) {
                    earTrainingOptionAnswer = new EarTrainingOptionAnswer();
                }
            }

            JSONObject earTrainingOptionAttributeJsonObject = earTrainingOptionJsonObject.getJSONObject("attributes");

            JSONObject earTrainingOptionAnswerJsonObject = earTrainingOptionAttributeJsonObject.getJSONObject("answer");

            // The answer's image_url is optional, unlike the option's own image_url below, which
            // is required.
            if (!earTrainingOptionAnswerJsonObject.isNull("image_url")) {
                earTrainingOptionAnswer.setImageUrl(earTrainingOptionAnswerJsonObject.getString("image_url"));
            }

            // Keyboard notes are comma-joined; for example, ["C4", "E4"] gives "C4,E4".
            earTrainingOptionAnswer.setKeyboardNotes(stringify(",", earTrainingOptionAnswerJsonObject.getJSONArray("keyboard_notes")));
            earTrainingOptionAnswer.setSibiliusUrl(earTrainingOptionAnswerJsonObject.getString("music_notation_file_url"));

            earTrainingOptionAnswers.add(earTrainingOptionAnswer);

            earTrainingOption.setAudioUrl(earTrainingOptionAttributeJsonObject.getString("audio_url"));
            earTrainingOption.setImageUrl(earTrainingOptionAttributeJsonObject.getString("image_url"));
            earTrainingOption.setText(earTrainingOptionAttributeJsonObject.getString("text"));
            earTrainingOption.setSibiliusUrl(earTrainingOptionAttributeJsonObject.getString("music_notation_file_url"));
            earTrainingOptions.add(earTrainingOption);

            // The option carries no answer id yet; syncAll sets it from this pairing after the
            // answers are upserted.
            earTrainingOptionEarTrainingOptionAnswerMap.put(earTrainingOption, earTrainingOptionAnswer);
        }

        // Questions take their ids from the payload and list their options inline as pairs of
        // option id and is_answer.
        JSONArray earTrainingQuestionsJsonArray = jsonObject.getJSONArray("ear_training_questions");
        count1 = earTrainingQuestionsJsonArray.length();
        ArrayList<EarTrainingQuestion> earTrainingQuestions = new ArrayList<>(count1);

        JSONObject earTrainingQuestionJsonObject;
        for (int index = 0; index < count1; index++) {

            earTrainingQuestionJsonObject = earTrainingQuestionsJsonArray.getJSONObject(index);

            String earTrainingQuestionId = earTrainingQuestionJsonObject.getString("id");

            JSONObject earTrainingQuestionAttributeJsonObject = earTrainingQuestionJsonObject.getJSONObject("attributes");

            EarTrainingQuestion earTrainingQuestion = new EarTrainingQuestion();
            earTrainingQuestion.setId(earTrainingQuestionId);
            earTrainingQuestion.setAudioUrl(earTrainingQuestionAttributeJsonObject.getString("audio_url"));
            earTrainingQuestion.setText(earTrainingQuestionAttributeJsonObject.getString("text"));
            // Ear training option types use their own mapping, in which text is 1, image is 2 and
            // music notation is 3.
            earTrainingQuestion.setOptionType(getEarTrainingOptionType(earTrainingQuestionAttributeJsonObject.getString("option_type")));
            earTrainingQuestions.add(earTrainingQuestion);

            // Correctness is stored on the question-option mapping here, while for theory it is a
            // field of the option itself.
            JSONArray earTrainingQuestionOptionsJsonArray = earTrainingQuestionJsonObject.getJSONArray("options");
            int optionCount = earTrainingQuestionOptionsJsonArray.length();
            for (int indexTO = 0; indexTO < optionCount; indexTO++) {

                JSONObject earTrainingQuestionOptionJsonObject = earTrainingQuestionOptionsJsonArray.getJSONObject(indexTO);

                EarTrainingQuestionOptionMapping earTrainingQuestionOptionMapping = new EarTrainingQuestionOptionMapping();
                earTrainingQuestionOptionMapping.setQuestionId(earTrainingQuestionId);
                earTrainingQuestionOptionMapping.setOptionId(earTrainingQuestionOptionJsonObject.getString("id"));
                earTrainingQuestionOptionMapping.setIsAnswer(earTrainingQuestionOptionJsonObject.getBoolean("is_answer"));
                earTrainingQuestionOptionMappings.add(earTrainingQuestionOptionMapping);
            }
        }

        // Ear trainings follow the same pattern as theories: question_ids become mapping rows tied
        // to the training id.
        JSONArray earTrainingJsonArray = jsonObject.getJSONArray("ear_trainings");
        count1 = earTrainingJsonArray.length();
        ArrayList<EarTraining> earTrainings = new ArrayList<>(count1);

        JSONObject earTrainingJsonObject;
        for (int index = 0; index < count1; index++) {

            earTrainingJsonObject = earTrainingJsonArray.getJSONObject(index);

            String earTrainingId = earTrainingJsonObject.getString("id");

            JSONArray earTrainingQuestionIdsJsonArray = earTrainingJsonObject.getJSONArray("question_ids");
            String subTitleET = earTrainingJsonObject.getString("subtitle");

            JSONObject earTrainingAttributesJsonObject = earTrainingJsonObject.getJSONObject("attributes");

            EarTraining earTraining = new EarTraining();
            earTraining.setId(earTrainingId);
            earTraining.setName(earTrainingJsonObject.getString("name"));
            earTraining.setSubTitle(subTitleET);
            earTraining.setVideoUrl(earTrainingAttributesJsonObject.getString("video_url"));
            earTrainings.add(earTraining);

            int questionIdCount = earTrainingQuestionIdsJsonArray.length();

            for (int indexO = 0; indexO < questionIdCount; indexO++) {

                EarTrainingQuestionMapping earTrainingQuestionMapping = new EarTrainingQuestionMapping();
                earTrainingQuestionMapping.setQuestionId(earTrainingQuestionIdsJsonArray.getString(indexO));
                earTrainingQuestionMapping.setEarTrainingId(earTrainingId);
                earTrainingQuestionMappings.add(earTrainingQuestionMapping);
            }
        }

        // Sight readings are the standalone rows referenced by the group mappings parsed under
        // lessons.
        JSONArray sightReadingJsonArray = jsonObject.getJSONArray("sight_readings");

        count1 = sightReadingJsonArray.length();

        ArrayList<SightReading> sightReadings = new ArrayList<>(count1);

        for (int index = 0; index < count1; index++) {

            JSONObject sightReadingJsonObject = sightReadingJsonArray.getJSONObject(index);

            SightReading sightReading = new SightReading();
            sightReading.setId(sightReadingJsonObject.getString("id"));
            sightReading.setName(sightReadingJsonObject.getString("name"));

            JSONObject attributes = sightReadingJsonObject.getJSONObject("attributes");
            sightReading.setVideoUrl(attributes.getString("video_url"));
            sightReading.setSibiliusUrl(attributes.getString("music_notation_file_url"));

            sightReadings.add(sightReading);
        }

        // Every table name in tableUpsertOrder is given a list, possibly empty, replacing the
        // previous run's entries.
        daoListMap.put("SIGHT_READING", sightReadings);
        daoListMap.put("EAR_TRAINING_OPTION_ANSWER", earTrainingOptionAnswers);
        daoListMap.put("EAR_TRAINING_OPTION", earTrainingOptions);
        daoListMap.put("EAR_TRAINING_QUESTION", earTrainingQuestions);
        daoListMap.put("EAR_TRAINING_QUESTION_OPTION_MAPPING", earTrainingQuestionOptionMappings);
        daoListMap.put("EAR_TRAINING", earTrainings);
        daoListMap.put("EAR_TRAINING_QUESTION_MAPPING", earTrainingQuestionMappings);
        daoListMap.put("THEORY_OPTION", theoryOptions);
        daoListMap.put("THEORY_QUESTION", theoryQuestions);
        daoListMap.put("THEORY", theories);
        daoListMap.put("THEORY_QUESTION_MAPPING", theoryQuestionMappings);
        daoListMap.put("TECHNIQUE", techniques);
        daoListMap.put("SCHOOL", schools);
        daoListMap.put("SONG_FILTER", songFilters);
        daoListMap.put("SONG_FILTER_OPTION", songFilterOptions);
        daoListMap.put("SONG", songs);
        daoListMap.put("SONG_PRACTICE", songPractices);
        daoListMap.put("SONG_FILTER_OPTION_MAPPING", songFilterOptionMappings);
        daoListMap.put("LEVEL_REQUIRED_SONG_MAPPING", levelRequiredSongMappings);
        daoListMap.put("STAGE", stages);
        daoListMap.put("TEACHER", teachers);
        daoListMap.put("GRADE", grades);
        daoListMap.put("GRADE_CONCEPT", gradeConcepts);
        daoListMap.put("SONG_SCORING_INFO", songScoringInfos);
        daoListMap.put("LEVEL", levels);
        daoListMap.put("LESSON", lessons);
        daoListMap.put("LESSON_TECHNIQUE_MAPPING", lessonTechniqueMappings);
        daoListMap.put("LESSON_THEORY_MAPPING", lessonTheoryMappings);
        daoListMap.put("LESSON_EAR_TRAINING_MAPPING", lessonEarTrainingMappings);
        daoListMap.put("SIGHT_READING_GROUP", sightReadingGroups);
        daoListMap.put("SIGHT_READING_GROUP_SIGHT_READING_MAPPING", sightReadingGroupSightReadingMappings);
        daoListMap.put("APP_CONFIGURATION", appConfigurations);

        return true;
    }

    /**
     * Begins a transaction on the user repository only when executeInTransaction is set.
     */
    private void checkAndStartTransactionIfRequired() {
        if (executeInTransaction) {
            baseRepository.beginTransaction();
        }
    }

    /**
     * endTransaction runs whenever a transaction was begun. setTransactionSuccessful is called
     * before it only on success, so a failed run ends the transaction without that call.
     */
    private void checkAndEndTransactionIfRequired(boolean isSuccess) {
        if (executeInTransaction) {
            if (isSuccess) {
                baseRepository.setTransactionSuccessful();
            }
            baseRepository.endTransaction();
        }
    }

    /**
     * Joins the array's strings with the delimiter by appending a delimiter after each element and
     * then removing the final character. For ["a", "b"] with "," the builder holds "a,b," and the
     * result is "a,b"; an empty array gives an empty string. Only one character is removed, so
     * this suits single-character delimiters such as the "," every caller passes.
     */
    private String stringify(CharSequence delimiter, JSONArray jsonArray) throws JSONException {

        int length = jsonArray.length();
        // The initial capacity is the element count, which serves only as a sizing hint.
        StringBuilder stringBuilder = new StringBuilder(length);

        for (int index = 0; index < length; index++) {
            stringBuilder.append(jsonArray.getString(index));
            stringBuilder.append(delimiter);
        }

        length = stringBuilder.length();
        if (length > 1) {
            stringBuilder.deleteCharAt(length - 1);
        }
        return stringBuilder.toString();
    }

    /**
     * Maps the subscription purchase type case-insensitively after trimming: "paid" gives 3,
     * "free" 1 and "partial" 2. For example, " Paid " becomes "paid" and returns 3. Any other text
     * throws IllegalArgumentException, which stops parseJson and is rethrown by syncAll.
     */
    private int getPurchaseType(String type) {

        switch (type.toLowerCase().trim()) {

            case "paid":
                return 3;
            case "free":
                return 1;
            case "partial":
                return 2;
        }

        throw new IllegalArgumentException("Invalid purchase type - " + type);
    }

    /**
     * Uses the same trim and lower-case normalization: "male" is 1, "female" is 2, and anything
     * else throws.
     */
    private int getGenderType(String gender) {

        switch (gender.toLowerCase().trim()) {

            case "male":
                return 1;
            case "female":
                return 2;
        }

        throw new IllegalArgumentException("Invalid gender - " + gender);
    }

    /**
     * Normalizes like the other mappers and accepts only the two sight reading types.
     */
    private int getSightReadingType(String type) {

        switch (type.toLowerCase().trim()) {

            case "teaching":
                return 0;
            case "assignment":
                return 1;
        }

        throw new IllegalArgumentException("Invalid sight reading type - " + type);
    }

    /**
     * Accepts "musicnotation" as one word after lower-casing, so "MusicNotation" matches but
     * "music_notation" throws.
     */
    private int getTheoryOptionType(String type) {

        switch (type.toLowerCase().trim()) {

            case "text":
                return 2;
            case "musicnotation":
                return 1;
            case "audio":
                return 3;
        }

        throw new IllegalArgumentException("Invalid theory option type - " + type);
    }

    /**
     * Uses the same normalization, but the integers differ from getTheoryOptionType for the same
     * words.
     */
    private int getEarTrainingOptionType(String type) {

        switch (type.toLowerCase().trim()) {

            case "text":
                return 1;
            case "image":
                return 2;
            case "musicnotation":
                return 3;
        }

        throw new IllegalArgumentException("Invalid ear training option type - " + type);
    }

    /**
     * Question types combine text with an optional medium: "textimage" is 2 and
     * "textmusicnotation" is 3.
     */
    private int getTheoryQuestionType(String type) {

        switch (type.toLowerCase().trim()) {

            case "text":
                return 1;
            case "textimage":
                return 2;
            case "textmusicnotation":
                return 3;
        }

        throw new IllegalArgumentException("Invalid theory question type - " + type);
    }

    /**
     * Returns the stored level or null; parseJson treats null as a new level.
     */
    private Level getLevel(String levelId) {
        return dependency.levelRepository.getLevel(levelId);
    }

    /**
     * Returns the stored option or null; on null, parseJson creates the option and its answer.
     */
    private EarTrainingOption getEarTrainingOption(String earTrainingOptionId) {
        return dependency.earTrainingOptionRepository.getEarTrainingOption(earTrainingOptionId);
    }

    public static class Dependency {

        private final UserRepository userRepository;
        private final SongRepository songRepository;
        private final AppConfigRepository appConfigRepository;
        private final TechniqueRepository techniqueRepository;
        private final LessonRepository lessonRepository;
        private final GradeRepository gradeRepository;
        private final GradeConceptRepository gradeConceptRepository;
        private final LevelRepository levelRepository;
        private final LessonTechniqueMappingRepository lessonTechniqueMappingRepository;
        private final StageRepository stageRepository;
        private final SongSorterRepository songSorterRepository;
        private final SongSorterMappingRepository songSorterMappingRepository;
        private final SightReadingRepository sightReadingRepository;
        private final TeacherRepository teacherRepository;
        private final SongFilterRepository songFilterRepository;
        private final SongFilterOptionRepository songFilterOptionRepository;
        private final SongPracticeRepository songPracticeRepository;
        private final SongScoringInfoRepository songScoringInfoRepository;
        private final SongFilterOptionMappingRepository songFilterOptionMappingRepository;
        private final LevelRequiredSongMappingRepository levelRequiredSongMappingRepository;
        private final SchoolRepository schoolRepository;
        private final TheoryQuestionRepository theoryQuestionRepository;
        private final TheoryQuestionMappingRepository theoryQuestionMappingRepository;
        private final TheoryOptionRepository theoryOptionRepository;
        private final TheoryRepository theoryRepository;
        private final EarTrainingOptionRepository earTrainingOptionRepository;
        private final EarTrainingOptionAnswerRepository earTrainingOptionAnswerRepository;
        private final EarTrainingQuestionMappingRepository earTrainingQuestionMappingRepository;
        private final EarTrainingRepository earTrainingRepository;
        private final EarTrainingQuestionOptionMappingRepository earTrainingQuestionOptionMappingRepository;
        private final EarTrainingQuestionRepository earTrainingQuestionRepository;
        private final LessonTheoryMappingRepository lessonTheoryMappingRepository;
        private final LessonEarTrainingMappingRepository lessonEarTrainingMappingRepository;
        private final SightReadingGroupRepository sightReadingGroupRepository;
        private final SightReadingGroupSightReadingMappingRepository sightReadingGroupSightReadingMappingRepository;
        private final AwardRepository awardRepository;
        private final AwardEventMappingRepository awardEventMappingRepository;
        /**
         * Passed to both service generators along with the user repository.
         */
        private final TSMApp.ApiAdditionalInfo apiAdditionalInfo;

        /**
         * Each parameter is stored in the field of the same name. A null argument is stored as is
         * and surfaces only when the sync uses that repository.
         */
        @Inject
        public Dependency(AppConfigRepository appConfigRepository,
                          final AwardEventMappingRepository awardEventMappingRepository,
                          final AwardRepository awardRepository,
                          EarTrainingOptionAnswerRepository earTrainingOptionAnswerRepository,
                          EarTrainingOptionRepository earTrainingOptionRepository,
                          EarTrainingQuestionMappingRepository earTrainingQuestionMappingRepository,
                          EarTrainingQuestionOptionMappingRepository earTrainingQuestionOptionMappingRepository,
                          EarTrainingQuestionRepository earTrainingQuestionRepository,
                          EarTrainingRepository earTrainingRepository,
                          final GradeConceptRepository gradeConceptRepository,
                          final GradeRepository gradeRepository,
                          LessonEarTrainingMappingRepository lessonEarTrainingMappingRepository,
                          LessonRepository lessonRepository,
                          final LessonTechniqueMappingRepository lessonTechniqueMappingRepository,
                          LessonTheoryMappingRepository lessonTheoryMappingRepository,
                          final LevelRepository levelRepository,
                          LevelRequiredSongMappingRepository levelRequiredSongMappingRepository,
                          SchoolRepository schoolRepository,
                          SightReadingGroupRepository sightReadingGroupRepository,
                          SightReadingGroupSightReadingMappingRepository sightReadingGroupSightReadingMappingRepository,
                          SightReadingRepository sightReadingRepository,
                          SongFilterOptionMappingRepository songFilterOptionMappingRepository,
                          SongFilterOptionRepository songFilterOptionRepository,
                          SongFilterRepository songFilterRepository,
                          SongPracticeRepository songPracticeRepository,
                          SongRepository songRepository,
                          SongScoringInfoRepository songScoringInfoRepository,
                          SongSorterMappingRepository songSorterMappingRepository,
                          SongSorterRepository songSorterRepository,
                          final StageRepository stageRepository,
                          TeacherRepository teacherRepository,
                          TechniqueRepository techniqueRepository,
                          TheoryOptionRepository theoryOptionRepository,
                          TheoryQuestionMappingRepository theoryQuestionMappingRepository,
                          TheoryQuestionRepository theoryQuestionRepository,
                          TheoryRepository theoryRepository,
                          UserRepository userRepository,
                          TSMApp.ApiAdditionalInfo apiAdditionalInfo) {
            this.userRepository = userRepository;
            this.songRepository = songRepository;
            this.appConfigRepository = appConfigRepository;
            this.techniqueRepository = techniqueRepository;
            this.lessonRepository = lessonRepository;
            this.gradeRepository = gradeRepository;
            this.gradeConceptRepository = gradeConceptRepository;
            this.levelRepository = levelRepository;
            this.lessonTechniqueMappingRepository = lessonTechniqueMappingRepository;
            this.stageRepository = stageRepository;
            this.songSorterRepository = songSorterRepository;
            this.songSorterMappingRepository = songSorterMappingRepository;
            this.sightReadingRepository = sightReadingRepository;
            this.teacherRepository = teacherRepository;
            this.songFilterRepository = songFilterRepository;
            this.songFilterOptionRepository = songFilterOptionRepository;
            this.songPracticeRepository = songPracticeRepository;
            this.songScoringInfoRepository = songScoringInfoRepository;
            this.songFilterOptionMappingRepository = songFilterOptionMappingRepository;
            this.levelRequiredSongMappingRepository = levelRequiredSongMappingRepository;
            this.schoolRepository = schoolRepository;
            this.theoryQuestionRepository = theoryQuestionRepository;
            this.theoryQuestionMappingRepository = theoryQuestionMappingRepository;
            this.theoryOptionRepository = theoryOptionRepository;
            this.theoryRepository = theoryRepository;
            this.earTrainingOptionRepository = earTrainingOptionRepository;
            this.earTrainingOptionAnswerRepository = earTrainingOptionAnswerRepository;
            this.earTrainingQuestionMappingRepository = earTrainingQuestionMappingRepository;
            this.earTrainingRepository = earTrainingRepository;
            this.earTrainingQuestionOptionMappingRepository = earTrainingQuestionOptionMappingRepository;
            this.earTrainingQuestionRepository = earTrainingQuestionRepository;
            this.lessonTheoryMappingRepository = lessonTheoryMappingRepository;
            this.lessonEarTrainingMappingRepository = lessonEarTrainingMappingRepository;
            this.sightReadingGroupRepository = sightReadingGroupRepository;
            this.sightReadingGroupSightReadingMappingRepository = sightReadingGroupSightReadingMappingRepository;
            this.awardRepository = awardRepository;
            this.awardEventMappingRepository = awardEventMappingRepository;
            this.apiAdditionalInfo = apiAdditionalInfo;
        }
    }

    /**
     * The result of a sync step: isError plus the code from the step's error handling, or -1 when
     * there was none. It is an inner, non-static class, so instances are created only with a
     * CommonDbSyncHelper instance, as the helper does itself.
     */
    public class CommonDbSyncHelperResponse {

        private boolean isError;
        /**
         * This initializer is overwritten by the constructor on every path.
         */
        private int errorCode = -1;

        public CommonDbSyncHelperResponse(boolean isError, int errorCode) {
            this.isError = isError;
            this.errorCode = errorCode;
        }

        public boolean isError() {
            return isError;
        }

        public int getErrorCode() {
            return errorCode;
        }
    }
}
