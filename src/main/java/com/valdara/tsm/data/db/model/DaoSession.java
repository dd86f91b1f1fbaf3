/*
 * Builds one data-access object for each of 63 entity classes and hands them to callers by getter
 * or, through the base session, by entity class. The constructor works in three fixed stages.
 * First it clones each DAO's config from the supplied map and sets up an identity scope on that
 * clone using the given type. Then it builds each DAO over its clone and this session. Last, it
 * registers each DAO under its entity class. The 63 cloned configs are the state shared by the
 * DAOs and clear(), which empties every identity scope at once.
 */
package com.valdara.tsm.data.db.model;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Master of DAO: knows all DAOs.
*/
public class DaoSession extends AbstractDaoSession {

    /**
     * One cloned config per DAO, assigned only in the constructor. Each holds that DAO's table
     * details and, when the session type asks for one, its identity scope for this session. This
     * list, the clone-and-init pairs, the clear() calls and the DAO fields must match one for one.
     */
    private final DaoConfig sightReadingGroupSightReadingMappingDaoConfig;
    private final DaoConfig userConfigDaoConfig;
    private final DaoConfig userTheoryDaoConfig;
    private final DaoConfig stageDaoConfig;
    private final DaoConfig lessonTechniqueMappingDaoConfig;
    private final DaoConfig lessonDaoConfig;
    private final DaoConfig songScoringInfoDaoConfig;
    private final DaoConfig userSightReadingGroupDaoConfig;
    private final DaoConfig schoolDaoConfig;
    private final DaoConfig songDaoConfig;
    private final DaoConfig earTrainingDaoConfig;
    private final DaoConfig sightReadingDaoConfig;
    private final DaoConfig contentInfoDaoConfig;
    private final DaoConfig songGenreMappingDaoConfig;
    private final DaoConfig lessonEarTrainingMappingDaoConfig;
    private final DaoConfig curriculumDaoConfig;
    private final DaoConfig userProgressDaoConfig;
    private final DaoConfig theoryQuestionMappingDaoConfig;
    private final DaoConfig songSorterDaoConfig;
    private final DaoConfig earTrainingOptionDaoConfig;
    private final DaoConfig userStageDaoConfig;
    private final DaoConfig songFilterDaoConfig;
    private final DaoConfig userSightReadingDaoConfig;
    private final DaoConfig theoryQuestionDaoConfig;
    private final DaoConfig userDaoConfig;
    private final DaoConfig levelRequiredSongMappingDaoConfig;
    private final DaoConfig certificateDaoConfig;
    private final DaoConfig earTrainingQuestionMappingDaoConfig;
    private final DaoConfig techniqueDaoConfig;
    private final DaoConfig awardEventMappingDaoConfig;
    private final DaoConfig userTechniqueDaoConfig;
    private final DaoConfig earTrainingQuestionOptionMappingDaoConfig;
    private final DaoConfig sightReadingGroupDaoConfig;
    private final DaoConfig userSchoolDaoConfig;
    private final DaoConfig userGradeDaoConfig;
    private final DaoConfig gradeConceptDaoConfig;
    /**
     * Like every config field, this one is final, so it is set once in the constructor and never
     * swapped. clear() therefore always reaches the same scope the DAO was built with.
     */
    private final DaoConfig pendingUploadDaoConfig;
    private final DaoConfig userSongPracticeDaoConfig;
    private final DaoConfig userLessonDaoConfig;
    private final DaoConfig theoryDaoConfig;
    private final DaoConfig earTrainingOptionAnswerDaoConfig;
    private final DaoConfig lessonTheoryMappingDaoConfig;
    private final DaoConfig userEarTrainingDaoConfig;
    private final DaoConfig scoreDaoConfig;
    private final DaoConfig songFilterOptionMappingDaoConfig;
    private final DaoConfig genreDaoConfig;
    private final DaoConfig userEarTrainingAttemptDaoConfig;
    private final DaoConfig songPracticeDaoConfig;
    private final DaoConfig userTheoryAttemptDaoConfig;
    private final DaoConfig appConfigurationDaoConfig;
    private final DaoConfig userTheoryQuestionMappingDaoConfig;
    private final DaoConfig userEarTrainingQuestionMappingDaoConfig;
    private final DaoConfig gradeDaoConfig;
    private final DaoConfig awardDaoConfig;
    private final DaoConfig songFilterOptionDaoConfig;
    private final DaoConfig levelDaoConfig;
    private final DaoConfig userEarTrainingQuestionAttemptDaoConfig;
    private final DaoConfig teacherDaoConfig;
    private final DaoConfig songSorterMappingDaoConfig;
    private final DaoConfig theoryOptionDaoConfig;
    private final DaoConfig earTrainingQuestionDaoConfig;
    private final DaoConfig userTheoryQuestionsAttemptDaoConfig;
    /**
     * Last of the 63 config fields. No step in this class loops over the set, so adding an entity
     * needs its own field here, a clone-and-init pair, a DAO field, a construction, a
     * registration, a clear call and a getter.
     */
    private final DaoConfig userSongDaoConfig;

    /**
     * One DAO per entity class, built once in the constructor and never reassigned, so every
     * getter call returns the same instance for the whole session. Each DAO is built over the
     * config field of the same name above.
     */
    private final SightReadingGroupSightReadingMappingDao sightReadingGroupSightReadingMappingDao;
    private final UserConfigDao userConfigDao;
    private final UserTheoryDao userTheoryDao;
    private final StageDao stageDao;
    private final LessonTechniqueMappingDao lessonTechniqueMappingDao;
    private final LessonDao lessonDao;
    private final SongScoringInfoDao songScoringInfoDao;
    private final UserSightReadingGroupDao userSightReadingGroupDao;
    private final SchoolDao schoolDao;
    private final SongDao songDao;
    private final EarTrainingDao earTrainingDao;
    private final SightReadingDao sightReadingDao;
    private final ContentInfoDao contentInfoDao;
    private final SongGenreMappingDao songGenreMappingDao;
    private final LessonEarTrainingMappingDao lessonEarTrainingMappingDao;
    private final CurriculumDao curriculumDao;
    private final UserProgressDao userProgressDao;
    private final TheoryQuestionMappingDao theoryQuestionMappingDao;
    private final SongSorterDao songSorterDao;
    private final EarTrainingOptionDao earTrainingOptionDao;
    private final UserStageDao userStageDao;
    private final SongFilterDao songFilterDao;
    private final UserSightReadingDao userSightReadingDao;
    private final TheoryQuestionDao theoryQuestionDao;
    private final UserDao userDao;
    private final LevelRequiredSongMappingDao levelRequiredSongMappingDao;
    private final CertificateDao certificateDao;
    private final EarTrainingQuestionMappingDao earTrainingQuestionMappingDao;
    private final TechniqueDao techniqueDao;
    private final AwardEventMappingDao awardEventMappingDao;
    private final UserTechniqueDao userTechniqueDao;
    private final EarTrainingQuestionOptionMappingDao earTrainingQuestionOptionMappingDao;
    private final SightReadingGroupDao sightReadingGroupDao;
    private final UserSchoolDao userSchoolDao;
    private final UserGradeDao userGradeDao;
    private final GradeConceptDao gradeConceptDao;
    private final PendingUploadDao pendingUploadDao;
    private final UserSongPracticeDao userSongPracticeDao;
    private final UserLessonDao userLessonDao;
    private final TheoryDao theoryDao;
    private final EarTrainingOptionAnswerDao earTrainingOptionAnswerDao;
    private final LessonTheoryMappingDao lessonTheoryMappingDao;
    private final UserEarTrainingDao userEarTrainingDao;
    private final ScoreDao scoreDao;
    private final SongFilterOptionMappingDao songFilterOptionMappingDao;
    private final GenreDao genreDao;
    private final UserEarTrainingAttemptDao userEarTrainingAttemptDao;
    private final SongPracticeDao songPracticeDao;
    private final UserTheoryAttemptDao userTheoryAttemptDao;
    private final AppConfigurationDao appConfigurationDao;
    private final UserTheoryQuestionMappingDao userTheoryQuestionMappingDao;
    private final UserEarTrainingQuestionMappingDao userEarTrainingQuestionMappingDao;
    private final GradeDao gradeDao;
    private final AwardDao awardDao;
    private final SongFilterOptionDao songFilterOptionDao;
    private final LevelDao levelDao;
    private final UserEarTrainingQuestionAttemptDao userEarTrainingQuestionAttemptDao;
    private final TeacherDao teacherDao;
    private final SongSorterMappingDao songSorterMappingDao;
    private final TheoryOptionDao theoryOptionDao;
    private final EarTrainingQuestionDao earTrainingQuestionDao;
    private final UserTheoryQuestionsAttemptDao userTheoryQuestionsAttemptDao;
    /**
     * Last of the 63 DAO fields; its order here has no effect, since the constructor assigns each
     * field by name.
     */
    private final UserSongDao userSongDao;

    /**
     * db is passed to the base session. type is applied to every cloned config, so a session
     * either keeps identity scopes for all 63 tables or for none. daoConfigMap must hold an entry
     * keyed by each of the 63 DAO classes listed below.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Java requires the super call first. The base session keeps db and starts the empty
        // entity-to-DAO map that the registerDao calls at the end of this constructor fill.
        super(db);

        // The map entry is cloned, not used directly, so the identity scope set up on the next
        // line belongs to this session's copy and not to the entry that other sessions may also be
        // built from. If the map lacks a key, get yields null and clone throws
        // NullPointerException, aborting the constructor.
        sightReadingGroupSightReadingMappingDaoConfig = daoConfigMap.get(SightReadingGroupSightReadingMappingDao.class).clone();
        // With IdentityScopeType.None no scope is made. With Session the clone gets its own scope,
        // keyed by long for numeric primary keys and by object otherwise, so loading the same row
        // twice returns the same entity instance.
        sightReadingGroupSightReadingMappingDaoConfig.initIdentityScope(type);

        // The map is only read here, never changed. The clone goes into a final field, which Java
        // requires to be assigned exactly once before the constructor ends.
        userConfigDaoConfig = daoConfigMap.get(UserConfigDao.class).clone();
        userConfigDaoConfig.initIdentityScope(type);

        userTheoryDaoConfig = daoConfigMap.get(UserTheoryDao.class).clone();
        userTheoryDaoConfig.initIdentityScope(type);

        stageDaoConfig = daoConfigMap.get(StageDao.class).clone();
        stageDaoConfig.initIdentityScope(type);

        lessonTechniqueMappingDaoConfig = daoConfigMap.get(LessonTechniqueMappingDao.class).clone();
        lessonTechniqueMappingDaoConfig.initIdentityScope(type);

        lessonDaoConfig = daoConfigMap.get(LessonDao.class).clone();
        lessonDaoConfig.initIdentityScope(type);

        songScoringInfoDaoConfig = daoConfigMap.get(SongScoringInfoDao.class).clone();
        songScoringInfoDaoConfig.initIdentityScope(type);

        userSightReadingGroupDaoConfig = daoConfigMap.get(UserSightReadingGroupDao.class).clone();
        userSightReadingGroupDaoConfig.initIdentityScope(type);

        schoolDaoConfig = daoConfigMap.get(SchoolDao.class).clone();
        schoolDaoConfig.initIdentityScope(type);

        // type is the same value for every pair, so mixing cached and uncached tables within one
        // session is not possible through this constructor.
        songDaoConfig = daoConfigMap.get(SongDao.class).clone();
        songDaoConfig.initIdentityScope(type);

        earTrainingDaoConfig = daoConfigMap.get(EarTrainingDao.class).clone();
        earTrainingDaoConfig.initIdentityScope(type);

        sightReadingDaoConfig = daoConfigMap.get(SightReadingDao.class).clone();
        sightReadingDaoConfig.initIdentityScope(type);

        contentInfoDaoConfig = daoConfigMap.get(ContentInfoDao.class).clone();
        contentInfoDaoConfig.initIdentityScope(type);

        songGenreMappingDaoConfig = daoConfigMap.get(SongGenreMappingDao.class).clone();
        songGenreMappingDaoConfig.initIdentityScope(type);

        lessonEarTrainingMappingDaoConfig = daoConfigMap.get(LessonEarTrainingMappingDao.class).clone();
        lessonEarTrainingMappingDaoConfig.initIdentityScope(type);

        curriculumDaoConfig = daoConfigMap.get(CurriculumDao.class).clone();
        curriculumDaoConfig.initIdentityScope(type);

        userProgressDaoConfig = daoConfigMap.get(UserProgressDao.class).clone();
        userProgressDaoConfig.initIdentityScope(type);

        theoryQuestionMappingDaoConfig = daoConfigMap.get(TheoryQuestionMappingDao.class).clone();
        theoryQuestionMappingDaoConfig.initIdentityScope(type);

        songSorterDaoConfig = daoConfigMap.get(SongSorterDao.class).clone();
        songSorterDaoConfig.initIdentityScope(type);

        earTrainingOptionDaoConfig = daoConfigMap.get(EarTrainingOptionDao.class).clone();
        earTrainingOptionDaoConfig.initIdentityScope(type);

        userStageDaoConfig = daoConfigMap.get(UserStageDao.class).clone();
        userStageDaoConfig.initIdentityScope(type);

        songFilterDaoConfig = daoConfigMap.get(SongFilterDao.class).clone();
        songFilterDaoConfig.initIdentityScope(type);

        userSightReadingDaoConfig = daoConfigMap.get(UserSightReadingDao.class).clone();
        userSightReadingDaoConfig.initIdentityScope(type);

        theoryQuestionDaoConfig = daoConfigMap.get(TheoryQuestionDao.class).clone();
        theoryQuestionDaoConfig.initIdentityScope(type);

        // Clone and init must stay together and come before the DAO is built. A DAO built over a
        // config whose scope was never set up would run without an identity scope even when type
        // asks for one.
        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        levelRequiredSongMappingDaoConfig = daoConfigMap.get(LevelRequiredSongMappingDao.class).clone();
        levelRequiredSongMappingDaoConfig.initIdentityScope(type);

        certificateDaoConfig = daoConfigMap.get(CertificateDao.class).clone();
        certificateDaoConfig.initIdentityScope(type);

        earTrainingQuestionMappingDaoConfig = daoConfigMap.get(EarTrainingQuestionMappingDao.class).clone();
        earTrainingQuestionMappingDaoConfig.initIdentityScope(type);

        techniqueDaoConfig = daoConfigMap.get(TechniqueDao.class).clone();
        techniqueDaoConfig.initIdentityScope(type);

        awardEventMappingDaoConfig = daoConfigMap.get(AwardEventMappingDao.class).clone();
        awardEventMappingDaoConfig.initIdentityScope(type);

        userTechniqueDaoConfig = daoConfigMap.get(UserTechniqueDao.class).clone();
        userTechniqueDaoConfig.initIdentityScope(type);

        earTrainingQuestionOptionMappingDaoConfig = daoConfigMap.get(EarTrainingQuestionOptionMappingDao.class).clone();
        earTrainingQuestionOptionMappingDaoConfig.initIdentityScope(type);

        sightReadingGroupDaoConfig = daoConfigMap.get(SightReadingGroupDao.class).clone();
        sightReadingGroupDaoConfig.initIdentityScope(type);

        userSchoolDaoConfig = daoConfigMap.get(UserSchoolDao.class).clone();
        userSchoolDaoConfig.initIdentityScope(type);

        userGradeDaoConfig = daoConfigMap.get(UserGradeDao.class).clone();
        userGradeDaoConfig.initIdentityScope(type);

        gradeConceptDaoConfig = daoConfigMap.get(GradeConceptDao.class).clone();
        gradeConceptDaoConfig.initIdentityScope(type);

        // An exception from any clone or init, such as a missing map entry, propagates out of the
        // constructor, so no half-built session is returned to a caller.
        pendingUploadDaoConfig = daoConfigMap.get(PendingUploadDao.class).clone();
        pendingUploadDaoConfig.initIdentityScope(type);

        userSongPracticeDaoConfig = daoConfigMap.get(UserSongPracticeDao.class).clone();
        userSongPracticeDaoConfig.initIdentityScope(type);

        userLessonDaoConfig = daoConfigMap.get(UserLessonDao.class).clone();
        userLessonDaoConfig.initIdentityScope(type);

        theoryDaoConfig = daoConfigMap.get(TheoryDao.class).clone();
        theoryDaoConfig.initIdentityScope(type);

        earTrainingOptionAnswerDaoConfig = daoConfigMap.get(EarTrainingOptionAnswerDao.class).clone();
        earTrainingOptionAnswerDaoConfig.initIdentityScope(type);

        lessonTheoryMappingDaoConfig = daoConfigMap.get(LessonTheoryMappingDao.class).clone();
        lessonTheoryMappingDaoConfig.initIdentityScope(type);

        userEarTrainingDaoConfig = daoConfigMap.get(UserEarTrainingDao.class).clone();
        userEarTrainingDaoConfig.initIdentityScope(type);

        scoreDaoConfig = daoConfigMap.get(ScoreDao.class).clone();
        scoreDaoConfig.initIdentityScope(type);

        songFilterOptionMappingDaoConfig = daoConfigMap.get(SongFilterOptionMappingDao.class).clone();
        songFilterOptionMappingDaoConfig.initIdentityScope(type);

        genreDaoConfig = daoConfigMap.get(GenreDao.class).clone();
        genreDaoConfig.initIdentityScope(type);

        userEarTrainingAttemptDaoConfig = daoConfigMap.get(UserEarTrainingAttemptDao.class).clone();
        userEarTrainingAttemptDaoConfig.initIdentityScope(type);

        songPracticeDaoConfig = daoConfigMap.get(SongPracticeDao.class).clone();
        songPracticeDaoConfig.initIdentityScope(type);

        userTheoryAttemptDaoConfig = daoConfigMap.get(UserTheoryAttemptDao.class).clone();
        userTheoryAttemptDaoConfig.initIdentityScope(type);

        appConfigurationDaoConfig = daoConfigMap.get(AppConfigurationDao.class).clone();
        appConfigurationDaoConfig.initIdentityScope(type);

        userTheoryQuestionMappingDaoConfig = daoConfigMap.get(UserTheoryQuestionMappingDao.class).clone();
        userTheoryQuestionMappingDaoConfig.initIdentityScope(type);

        userEarTrainingQuestionMappingDaoConfig = daoConfigMap.get(UserEarTrainingQuestionMappingDao.class).clone();
        userEarTrainingQuestionMappingDaoConfig.initIdentityScope(type);

        gradeDaoConfig = daoConfigMap.get(GradeDao.class).clone();
        gradeDaoConfig.initIdentityScope(type);

        awardDaoConfig = daoConfigMap.get(AwardDao.class).clone();
        awardDaoConfig.initIdentityScope(type);

        songFilterOptionDaoConfig = daoConfigMap.get(SongFilterOptionDao.class).clone();
        songFilterOptionDaoConfig.initIdentityScope(type);

        levelDaoConfig = daoConfigMap.get(LevelDao.class).clone();
        levelDaoConfig.initIdentityScope(type);

        userEarTrainingQuestionAttemptDaoConfig = daoConfigMap.get(UserEarTrainingQuestionAttemptDao.class).clone();
        userEarTrainingQuestionAttemptDaoConfig.initIdentityScope(type);

        teacherDaoConfig = daoConfigMap.get(TeacherDao.class).clone();
        teacherDaoConfig.initIdentityScope(type);

        songSorterMappingDaoConfig = daoConfigMap.get(SongSorterMappingDao.class).clone();
        songSorterMappingDaoConfig.initIdentityScope(type);

        theoryOptionDaoConfig = daoConfigMap.get(TheoryOptionDao.class).clone();
        theoryOptionDaoConfig.initIdentityScope(type);

        earTrainingQuestionDaoConfig = daoConfigMap.get(EarTrainingQuestionDao.class).clone();
        earTrainingQuestionDaoConfig.initIdentityScope(type);

        userTheoryQuestionsAttemptDaoConfig = daoConfigMap.get(UserTheoryQuestionsAttemptDao.class).clone();
        userTheoryQuestionsAttemptDaoConfig.initIdentityScope(type);

        // Last config pair. All 63 configs are ready before any DAO is constructed, because each
        // DAO constructor takes its config and picks up its identity scope when it is built.
        userSongDaoConfig = daoConfigMap.get(UserSongDao.class).clone();
        userSongDaoConfig.initIdentityScope(type);

        // Each DAO gets its own clone plus this session. Passing this while the constructor is
        // still running means any DAO that read a sibling getter during its own construction would
        // see null for every DAO assigned after it.
        sightReadingGroupSightReadingMappingDao = new SightReadingGroupSightReadingMappingDao(sightReadingGroupSightReadingMappingDaoConfig, this);
        userConfigDao = new UserConfigDao(userConfigDaoConfig, this);
        userTheoryDao = new UserTheoryDao(userTheoryDaoConfig, this);
        stageDao = new StageDao(stageDaoConfig, this);
        lessonTechniqueMappingDao = new LessonTechniqueMappingDao(lessonTechniqueMappingDaoConfig, this);
        lessonDao = new LessonDao(lessonDaoConfig, this);
        songScoringInfoDao = new SongScoringInfoDao(songScoringInfoDaoConfig, this);
        userSightReadingGroupDao = new UserSightReadingGroupDao(userSightReadingGroupDaoConfig, this);
        schoolDao = new SchoolDao(schoolDaoConfig, this);
        songDao = new SongDao(songDaoConfig, this);
        earTrainingDao = new EarTrainingDao(earTrainingDaoConfig, this);
        sightReadingDao = new SightReadingDao(sightReadingDaoConfig, this);
        contentInfoDao = new ContentInfoDao(contentInfoDaoConfig, this);
        songGenreMappingDao = new SongGenreMappingDao(songGenreMappingDaoConfig, this);
        lessonEarTrainingMappingDao = new LessonEarTrainingMappingDao(lessonEarTrainingMappingDaoConfig, this);
        curriculumDao = new CurriculumDao(curriculumDaoConfig, this);
        userProgressDao = new UserProgressDao(userProgressDaoConfig, this);
        theoryQuestionMappingDao = new TheoryQuestionMappingDao(theoryQuestionMappingDaoConfig, this);
        songSorterDao = new SongSorterDao(songSorterDaoConfig, this);
        earTrainingOptionDao = new EarTrainingOptionDao(earTrainingOptionDaoConfig, this);
        userStageDao = new UserStageDao(userStageDaoConfig, this);
        songFilterDao = new SongFilterDao(songFilterDaoConfig, this);
        userSightReadingDao = new UserSightReadingDao(userSightReadingDaoConfig, this);
        theoryQuestionDao = new TheoryQuestionDao(theoryQuestionDaoConfig, this);
        // The order of these constructions matters only for the rule above about siblings seen
        // during construction. The registration order below has no effect on lookups, which go by
        // class.
        userDao = new UserDao(userDaoConfig, this);
        levelRequiredSongMappingDao = new LevelRequiredSongMappingDao(levelRequiredSongMappingDaoConfig, this);
        certificateDao = new CertificateDao(certificateDaoConfig, this);
        earTrainingQuestionMappingDao = new EarTrainingQuestionMappingDao(earTrainingQuestionMappingDaoConfig, this);
        techniqueDao = new TechniqueDao(techniqueDaoConfig, this);
        awardEventMappingDao = new AwardEventMappingDao(awardEventMappingDaoConfig, this);
        userTechniqueDao = new UserTechniqueDao(userTechniqueDaoConfig, this);
        earTrainingQuestionOptionMappingDao = new EarTrainingQuestionOptionMappingDao(earTrainingQuestionOptionMappingDaoConfig, this);
        sightReadingGroupDao = new SightReadingGroupDao(sightReadingGroupDaoConfig, this);
        userSchoolDao = new UserSchoolDao(userSchoolDaoConfig, this);
        userGradeDao = new UserGradeDao(userGradeDaoConfig, this);
        gradeConceptDao = new GradeConceptDao(gradeConceptDaoConfig, this);
        // Built over its own clone like every other DAO, so the identity scope type chosen for the
        // session applies here too.
        pendingUploadDao = new PendingUploadDao(pendingUploadDaoConfig, this);
        userSongPracticeDao = new UserSongPracticeDao(userSongPracticeDaoConfig, this);
        userLessonDao = new UserLessonDao(userLessonDaoConfig, this);
        theoryDao = new TheoryDao(theoryDaoConfig, this);
        earTrainingOptionAnswerDao = new EarTrainingOptionAnswerDao(earTrainingOptionAnswerDaoConfig, this);
        lessonTheoryMappingDao = new LessonTheoryMappingDao(lessonTheoryMappingDaoConfig, this);
        userEarTrainingDao = new UserEarTrainingDao(userEarTrainingDaoConfig, this);
        scoreDao = new ScoreDao(scoreDaoConfig, this);
        songFilterOptionMappingDao = new SongFilterOptionMappingDao(songFilterOptionMappingDaoConfig, this);
        genreDao = new GenreDao(genreDaoConfig, this);
        userEarTrainingAttemptDao = new UserEarTrainingAttemptDao(userEarTrainingAttemptDaoConfig, this);
        songPracticeDao = new SongPracticeDao(songPracticeDaoConfig, this);
        userTheoryAttemptDao = new UserTheoryAttemptDao(userTheoryAttemptDaoConfig, this);
        appConfigurationDao = new AppConfigurationDao(appConfigurationDaoConfig, this);
        userTheoryQuestionMappingDao = new UserTheoryQuestionMappingDao(userTheoryQuestionMappingDaoConfig, this);
        userEarTrainingQuestionMappingDao = new UserEarTrainingQuestionMappingDao(userEarTrainingQuestionMappingDaoConfig, this);
        gradeDao = new GradeDao(gradeDaoConfig, this);
        awardDao = new AwardDao(awardDaoConfig, this);
        songFilterOptionDao = new SongFilterOptionDao(songFilterOptionDaoConfig, this);
        levelDao = new LevelDao(levelDaoConfig, this);
        userEarTrainingQuestionAttemptDao = new UserEarTrainingQuestionAttemptDao(userEarTrainingQuestionAttemptDaoConfig, this);
        teacherDao = new TeacherDao(teacherDaoConfig, this);
        songSorterMappingDao = new SongSorterMappingDao(songSorterMappingDaoConfig, this);
        theoryOptionDao = new TheoryOptionDao(theoryOptionDaoConfig, this);
        earTrainingQuestionDao = new EarTrainingQuestionDao(earTrainingQuestionDaoConfig, this);
        userTheoryQuestionsAttemptDao = new UserTheoryQuestionsAttemptDao(userTheoryQuestionsAttemptDaoConfig, this);
        // Last DAO built; from here on every DAO field is non-null, which is why registration
        // follows rather than being interleaved with construction.
        userSongDao = new UserSongDao(userSongDaoConfig, this);

        // Maps each entity class to its DAO in the base session, so the base session's generic
        // methods that take an entity or entity class, such as insert, update, delete and load,
        // can find the DAO. An entity class left out here would make those generic calls fail for
        // it even though its getter still works.
        registerDao(SightReadingGroupSightReadingMapping.class, sightReadingGroupSightReadingMappingDao);
        registerDao(UserConfig.class, userConfigDao);
        registerDao(UserTheory.class, userTheoryDao);
        registerDao(Stage.class, stageDao);
        registerDao(LessonTechniqueMapping.class, lessonTechniqueMappingDao);
        registerDao(Lesson.class, lessonDao);
        registerDao(SongScoringInfo.class, songScoringInfoDao);
        registerDao(UserSightReadingGroup.class, userSightReadingGroupDao);
        registerDao(School.class, schoolDao);
        registerDao(Song.class, songDao);
        registerDao(EarTraining.class, earTrainingDao);
        registerDao(SightReading.class, sightReadingDao);
        registerDao(ContentInfo.class, contentInfoDao);
        registerDao(SongGenreMapping.class, songGenreMappingDao);
        registerDao(LessonEarTrainingMapping.class, lessonEarTrainingMappingDao);
        registerDao(Curriculum.class, curriculumDao);
        registerDao(UserProgress.class, userProgressDao);
        registerDao(TheoryQuestionMapping.class, theoryQuestionMappingDao);
        registerDao(SongSorter.class, songSorterDao);
        registerDao(EarTrainingOption.class, earTrainingOptionDao);
        registerDao(UserStage.class, userStageDao);
        registerDao(SongFilter.class, songFilterDao);
        registerDao(UserSightReading.class, userSightReadingDao);
        registerDao(TheoryQuestion.class, theoryQuestionDao);
        // Registration keys on the entity class, not the DAO class, so the generic base-session
        // calls for User entities resolve to userDao.
        registerDao(User.class, userDao);
        registerDao(LevelRequiredSongMapping.class, levelRequiredSongMappingDao);
        registerDao(Certificate.class, certificateDao);
        registerDao(EarTrainingQuestionMapping.class, earTrainingQuestionMappingDao);
        registerDao(Technique.class, techniqueDao);
        registerDao(AwardEventMapping.class, awardEventMappingDao);
        registerDao(UserTechnique.class, userTechniqueDao);
        registerDao(EarTrainingQuestionOptionMapping.class, earTrainingQuestionOptionMappingDao);
        registerDao(SightReadingGroup.class, sightReadingGroupDao);
        registerDao(UserSchool.class, userSchoolDao);
        registerDao(UserGrade.class, userGradeDao);
        registerDao(GradeConcept.class, gradeConceptDao);
        registerDao(PendingUpload.class, pendingUploadDao);
        registerDao(UserSongPractice.class, userSongPracticeDao);
        registerDao(UserLesson.class, userLessonDao);
        registerDao(Theory.class, theoryDao);
        registerDao(EarTrainingOptionAnswer.class, earTrainingOptionAnswerDao);
        registerDao(LessonTheoryMapping.class, lessonTheoryMappingDao);
        registerDao(UserEarTraining.class, userEarTrainingDao);
        registerDao(Score.class, scoreDao);
        registerDao(SongFilterOptionMapping.class, songFilterOptionMappingDao);
        registerDao(Genre.class, genreDao);
        registerDao(UserEarTrainingAttempt.class, userEarTrainingAttemptDao);
        registerDao(SongPractice.class, songPracticeDao);
        registerDao(UserTheoryAttempt.class, userTheoryAttemptDao);
        registerDao(AppConfiguration.class, appConfigurationDao);
        registerDao(UserTheoryQuestionMapping.class, userTheoryQuestionMappingDao);
        registerDao(UserEarTrainingQuestionMapping.class, userEarTrainingQuestionMappingDao);
        registerDao(Grade.class, gradeDao);
        registerDao(Award.class, awardDao);
        registerDao(SongFilterOption.class, songFilterOptionDao);
        registerDao(Level.class, levelDao);
        registerDao(UserEarTrainingQuestionAttempt.class, userEarTrainingQuestionAttemptDao);
        registerDao(Teacher.class, teacherDao);
        registerDao(SongSorterMapping.class, songSorterMappingDao);
        registerDao(TheoryOption.class, theoryOptionDao);
        registerDao(EarTrainingQuestion.class, earTrainingQuestionDao);
        registerDao(UserTheoryQuestionsAttempt.class, userTheoryQuestionsAttemptDao);
        // Last registration. Because each call passes a field assigned above, the map never holds
        // a null DAO. Registering the same entity class twice would leave only the later DAO in
        // the map.
        registerDao(UserSong.class, userSongDao);
    }
    
    /**
     * Calls clearIdentityScope on each of the 63 configs, so later loads read rows from the
     * database again instead of returning cached instances. Entities already handed out stay valid
     * objects but are no longer the instances a later load returns. When the session was built
     * with IdentityScopeType.None there is no scope and each call has nothing to empty. The
     * database and its rows are not touched.
     */
    public void clear() {
        // Clears the same config objects the DAOs were built over, which is why the DAOs' caches
        // empty without any call on the DAOs themselves.
        sightReadingGroupSightReadingMappingDaoConfig.clearIdentityScope();
        userConfigDaoConfig.clearIdentityScope();
        userTheoryDaoConfig.clearIdentityScope();
        stageDaoConfig.clearIdentityScope();
        lessonTechniqueMappingDaoConfig.clearIdentityScope();
        lessonDaoConfig.clearIdentityScope();
        songScoringInfoDaoConfig.clearIdentityScope();
        userSightReadingGroupDaoConfig.clearIdentityScope();
        schoolDaoConfig.clearIdentityScope();
        songDaoConfig.clearIdentityScope();
        earTrainingDaoConfig.clearIdentityScope();
        sightReadingDaoConfig.clearIdentityScope();
        contentInfoDaoConfig.clearIdentityScope();
        songGenreMappingDaoConfig.clearIdentityScope();
        lessonEarTrainingMappingDaoConfig.clearIdentityScope();
        curriculumDaoConfig.clearIdentityScope();
        userProgressDaoConfig.clearIdentityScope();
        theoryQuestionMappingDaoConfig.clearIdentityScope();
        songSorterDaoConfig.clearIdentityScope();
        earTrainingOptionDaoConfig.clearIdentityScope();
        userStageDaoConfig.clearIdentityScope();
        songFilterDaoConfig.clearIdentityScope();
        userSightReadingDaoConfig.clearIdentityScope();
        theoryQuestionDaoConfig.clearIdentityScope();
        userDaoConfig.clearIdentityScope();
        levelRequiredSongMappingDaoConfig.clearIdentityScope();
        certificateDaoConfig.clearIdentityScope();
        earTrainingQuestionMappingDaoConfig.clearIdentityScope();
        techniqueDaoConfig.clearIdentityScope();
        awardEventMappingDaoConfig.clearIdentityScope();
        userTechniqueDaoConfig.clearIdentityScope();
        earTrainingQuestionOptionMappingDaoConfig.clearIdentityScope();
        sightReadingGroupDaoConfig.clearIdentityScope();
        userSchoolDaoConfig.clearIdentityScope();
        userGradeDaoConfig.clearIdentityScope();
        gradeConceptDaoConfig.clearIdentityScope();
        // A config left out of this list would keep its cached entities across clear() while all
        // others are emptied.
        pendingUploadDaoConfig.clearIdentityScope();
        userSongPracticeDaoConfig.clearIdentityScope();
        userLessonDaoConfig.clearIdentityScope();
        theoryDaoConfig.clearIdentityScope();
        earTrainingOptionAnswerDaoConfig.clearIdentityScope();
        lessonTheoryMappingDaoConfig.clearIdentityScope();
        userEarTrainingDaoConfig.clearIdentityScope();
        scoreDaoConfig.clearIdentityScope();
        songFilterOptionMappingDaoConfig.clearIdentityScope();
        genreDaoConfig.clearIdentityScope();
        userEarTrainingAttemptDaoConfig.clearIdentityScope();
        songPracticeDaoConfig.clearIdentityScope();
        userTheoryAttemptDaoConfig.clearIdentityScope();
        appConfigurationDaoConfig.clearIdentityScope();
        userTheoryQuestionMappingDaoConfig.clearIdentityScope();
        userEarTrainingQuestionMappingDaoConfig.clearIdentityScope();
        gradeDaoConfig.clearIdentityScope();
        awardDaoConfig.clearIdentityScope();
        songFilterOptionDaoConfig.clearIdentityScope();
        levelDaoConfig.clearIdentityScope();
        userEarTrainingQuestionAttemptDaoConfig.clearIdentityScope();
        teacherDaoConfig.clearIdentityScope();
        songSorterMappingDaoConfig.clearIdentityScope();
        theoryOptionDaoConfig.clearIdentityScope();
        earTrainingQuestionDaoConfig.clearIdentityScope();
        userTheoryQuestionsAttemptDaoConfig.clearIdentityScope();
        // Last clear call. A matching call is needed for each config pair added to the
        // constructor.
        userSongDaoConfig.clearIdentityScope();
    }

    /**
     * Getters only return the fields set in the constructor. Since those fields are final and all
     * are assigned before the constructor returns, a getter never yields null once the session
     * exists, and every caller shares the same DAO and its identity scope.
     */
    public SightReadingGroupSightReadingMappingDao getSightReadingGroupSightReadingMappingDao() {
        return sightReadingGroupSightReadingMappingDao;
    }

    public UserConfigDao getUserConfigDao() {
        return userConfigDao;
    }

    public UserTheoryDao getUserTheoryDao() {
        return userTheoryDao;
    }

    public StageDao getStageDao() {
        return stageDao;
    }

    public LessonTechniqueMappingDao getLessonTechniqueMappingDao() {
        return lessonTechniqueMappingDao;
    }

    public LessonDao getLessonDao() {
        return lessonDao;
    }

    public SongScoringInfoDao getSongScoringInfoDao() {
        return songScoringInfoDao;
    }

    public UserSightReadingGroupDao getUserSightReadingGroupDao() {
        return userSightReadingGroupDao;
    }

    public SchoolDao getSchoolDao() {
        return schoolDao;
    }

    /**
     * Returns the session's single song DAO. Entities loaded through it are cached in its config's
     * scope when type is Session, until clear() runs.
     */
    public SongDao getSongDao() {
        return songDao;
    }

    public EarTrainingDao getEarTrainingDao() {
        return earTrainingDao;
    }

    public SightReadingDao getSightReadingDao() {
        return sightReadingDao;
    }

    public ContentInfoDao getContentInfoDao() {
        return contentInfoDao;
    }

    public SongGenreMappingDao getSongGenreMappingDao() {
        return songGenreMappingDao;
    }

    public LessonEarTrainingMappingDao getLessonEarTrainingMappingDao() {
        return lessonEarTrainingMappingDao;
    }

    public CurriculumDao getCurriculumDao() {
        return curriculumDao;
    }

    public UserProgressDao getUserProgressDao() {
        return userProgressDao;
    }

    public TheoryQuestionMappingDao getTheoryQuestionMappingDao() {
        return theoryQuestionMappingDao;
    }

    public SongSorterDao getSongSorterDao() {
        return songSorterDao;
    }

    public EarTrainingOptionDao getEarTrainingOptionDao() {
        return earTrainingOptionDao;
    }

    public UserStageDao getUserStageDao() {
        return userStageDao;
    }

    public SongFilterDao getSongFilterDao() {
        return songFilterDao;
    }

    public UserSightReadingDao getUserSightReadingDao() {
        return userSightReadingDao;
    }

    public TheoryQuestionDao getTheoryQuestionDao() {
        return theoryQuestionDao;
    }

    /**
     * With a Session scope, the same user row loaded twice through this DAO yields one object
     * until clear() is called. With None, each load builds a new object.
     */
    public UserDao getUserDao() {
        return userDao;
    }

    public LevelRequiredSongMappingDao getLevelRequiredSongMappingDao() {
        return levelRequiredSongMappingDao;
    }

    public CertificateDao getCertificateDao() {
        return certificateDao;
    }

    public EarTrainingQuestionMappingDao getEarTrainingQuestionMappingDao() {
        return earTrainingQuestionMappingDao;
    }

    public TechniqueDao getTechniqueDao() {
        return techniqueDao;
    }

    public AwardEventMappingDao getAwardEventMappingDao() {
        return awardEventMappingDao;
    }

    public UserTechniqueDao getUserTechniqueDao() {
        return userTechniqueDao;
    }

    public EarTrainingQuestionOptionMappingDao getEarTrainingQuestionOptionMappingDao() {
        return earTrainingQuestionOptionMappingDao;
    }

    public SightReadingGroupDao getSightReadingGroupDao() {
        return sightReadingGroupDao;
    }

    public UserSchoolDao getUserSchoolDao() {
        return userSchoolDao;
    }

    public UserGradeDao getUserGradeDao() {
        return userGradeDao;
    }

    public GradeConceptDao getGradeConceptDao() {
        return gradeConceptDao;
    }

    /**
     * Returns the existing DAO rather than a new one, so every part of the program using this
     * session works through the same instance.
     */
    public PendingUploadDao getPendingUploadDao() {
        return pendingUploadDao;
    }

    public UserSongPracticeDao getUserSongPracticeDao() {
        return userSongPracticeDao;
    }

    public UserLessonDao getUserLessonDao() {
        return userLessonDao;
    }

    public TheoryDao getTheoryDao() {
        return theoryDao;
    }

    public EarTrainingOptionAnswerDao getEarTrainingOptionAnswerDao() {
        return earTrainingOptionAnswerDao;
    }

    public LessonTheoryMappingDao getLessonTheoryMappingDao() {
        return lessonTheoryMappingDao;
    }

    public UserEarTrainingDao getUserEarTrainingDao() {
        return userEarTrainingDao;
    }

    public ScoreDao getScoreDao() {
        return scoreDao;
    }

    public SongFilterOptionMappingDao getSongFilterOptionMappingDao() {
        return songFilterOptionMappingDao;
    }

    public GenreDao getGenreDao() {
        return genreDao;
    }

    public UserEarTrainingAttemptDao getUserEarTrainingAttemptDao() {
        return userEarTrainingAttemptDao;
    }

    public SongPracticeDao getSongPracticeDao() {
        return songPracticeDao;
    }

    public UserTheoryAttemptDao getUserTheoryAttemptDao() {
        return userTheoryAttemptDao;
    }

    /**
     * Like the rest, this getter does no work beyond returning the field, so calling it repeatedly
     * is as cheap as reading a field.
     */
    public AppConfigurationDao getAppConfigurationDao() {
        return appConfigurationDao;
    }

    public UserTheoryQuestionMappingDao getUserTheoryQuestionMappingDao() {
        return userTheoryQuestionMappingDao;
    }

    public UserEarTrainingQuestionMappingDao getUserEarTrainingQuestionMappingDao() {
        return userEarTrainingQuestionMappingDao;
    }

    public GradeDao getGradeDao() {
        return gradeDao;
    }

    public AwardDao getAwardDao() {
        return awardDao;
    }

    public SongFilterOptionDao getSongFilterOptionDao() {
        return songFilterOptionDao;
    }

    public LevelDao getLevelDao() {
        return levelDao;
    }

    public UserEarTrainingQuestionAttemptDao getUserEarTrainingQuestionAttemptDao() {
        return userEarTrainingQuestionAttemptDao;
    }

    public TeacherDao getTeacherDao() {
        return teacherDao;
    }

    public SongSorterMappingDao getSongSorterMappingDao() {
        return songSorterMappingDao;
    }

    public TheoryOptionDao getTheoryOptionDao() {
        return theoryOptionDao;
    }

    public EarTrainingQuestionDao getEarTrainingQuestionDao() {
        return earTrainingQuestionDao;
    }

    public UserTheoryQuestionsAttemptDao getUserTheoryQuestionsAttemptDao() {
        return userTheoryQuestionsAttemptDao;
    }

    /**
     * Last getter. Its DAO, like all 63, stays bound to the config it was built with for the life
     * of the session, so working over other configs needs a new session.
     */
    public UserSongDao getUserSongDao() {
        return userSongDao;
    }

}
