/*
 * Ties sixty-three DAO classes to schema version 4. The constructor registers each DAO class, and
 * every session is built from the resulting shared config map. The static helpers create or drop
 * each DAO's table in one fixed order. OpenHelper creates all tables when the database file is
 * first made. DevOpenHelper handles any version change by dropping every table and recreating it,
 * which discards all stored rows. newDevSession chains these steps: helper, writable database,
 * DaoMaster, session.
 */
package com.valdara.tsm.data.db.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 4): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Given to the base class and to both OpenHelper constructors. When it differs from the
     * version stored on a device, the helper's onUpgrade runs; with DevOpenHelper, that wipes the
     * data.
     */
    public static final int SCHEMA_VERSION = 4;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Tables are created in this listed order, and every call gets the same ifNotExists flag.
        // With false, any table that already exists makes its CREATE fail.
        SightReadingGroupSightReadingMappingDao.createTable(db, ifNotExists);
        UserConfigDao.createTable(db, ifNotExists);
        UserTheoryDao.createTable(db, ifNotExists);
        StageDao.createTable(db, ifNotExists);
        LessonTechniqueMappingDao.createTable(db, ifNotExists);
        LessonDao.createTable(db, ifNotExists);
        SongScoringInfoDao.createTable(db, ifNotExists);
        UserSightReadingGroupDao.createTable(db, ifNotExists);
        SchoolDao.createTable(db, ifNotExists);
        SongDao.createTable(db, ifNotExists);
        EarTrainingDao.createTable(db, ifNotExists);
        SightReadingDao.createTable(db, ifNotExists);
        ContentInfoDao.createTable(db, ifNotExists);
        SongGenreMappingDao.createTable(db, ifNotExists);
        LessonEarTrainingMappingDao.createTable(db, ifNotExists);
        CurriculumDao.createTable(db, ifNotExists);
        UserProgressDao.createTable(db, ifNotExists);
        TheoryQuestionMappingDao.createTable(db, ifNotExists);
        SongSorterDao.createTable(db, ifNotExists);
        EarTrainingOptionDao.createTable(db, ifNotExists);
        UserStageDao.createTable(db, ifNotExists);
        SongFilterDao.createTable(db, ifNotExists);
        UserSightReadingDao.createTable(db, ifNotExists);
        TheoryQuestionDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
        LevelRequiredSongMappingDao.createTable(db, ifNotExists);
        CertificateDao.createTable(db, ifNotExists);
        EarTrainingQuestionMappingDao.createTable(db, ifNotExists);
        TechniqueDao.createTable(db, ifNotExists);
        AwardEventMappingDao.createTable(db, ifNotExists);
        UserTechniqueDao.createTable(db, ifNotExists);
        EarTrainingQuestionOptionMappingDao.createTable(db, ifNotExists);
        SightReadingGroupDao.createTable(db, ifNotExists);
        UserSchoolDao.createTable(db, ifNotExists);
        UserGradeDao.createTable(db, ifNotExists);
        GradeConceptDao.createTable(db, ifNotExists);
        PendingUploadDao.createTable(db, ifNotExists);
        UserSongPracticeDao.createTable(db, ifNotExists);
        UserLessonDao.createTable(db, ifNotExists);
        TheoryDao.createTable(db, ifNotExists);
        EarTrainingOptionAnswerDao.createTable(db, ifNotExists);
        LessonTheoryMappingDao.createTable(db, ifNotExists);
        UserEarTrainingDao.createTable(db, ifNotExists);
        ScoreDao.createTable(db, ifNotExists);
        SongFilterOptionMappingDao.createTable(db, ifNotExists);
        GenreDao.createTable(db, ifNotExists);
        UserEarTrainingAttemptDao.createTable(db, ifNotExists);
        SongPracticeDao.createTable(db, ifNotExists);
        UserTheoryAttemptDao.createTable(db, ifNotExists);
        AppConfigurationDao.createTable(db, ifNotExists);
        UserTheoryQuestionMappingDao.createTable(db, ifNotExists);
        UserEarTrainingQuestionMappingDao.createTable(db, ifNotExists);
        GradeDao.createTable(db, ifNotExists);
        AwardDao.createTable(db, ifNotExists);
        SongFilterOptionDao.createTable(db, ifNotExists);
        LevelDao.createTable(db, ifNotExists);
        UserEarTrainingQuestionAttemptDao.createTable(db, ifNotExists);
        TeacherDao.createTable(db, ifNotExists);
        SongSorterMappingDao.createTable(db, ifNotExists);
        TheoryOptionDao.createTable(db, ifNotExists);
        EarTrainingQuestionDao.createTable(db, ifNotExists);
        UserTheoryQuestionsAttemptDao.createTable(db, ifNotExists);
        UserSongDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // Drops in the same order as createAllTables; with ifExists true, tables that are absent
        // are skipped without error.
        SightReadingGroupSightReadingMappingDao.dropTable(db, ifExists);
        UserConfigDao.dropTable(db, ifExists);
        UserTheoryDao.dropTable(db, ifExists);
        StageDao.dropTable(db, ifExists);
        LessonTechniqueMappingDao.dropTable(db, ifExists);
        LessonDao.dropTable(db, ifExists);
        SongScoringInfoDao.dropTable(db, ifExists);
        UserSightReadingGroupDao.dropTable(db, ifExists);
        SchoolDao.dropTable(db, ifExists);
        SongDao.dropTable(db, ifExists);
        EarTrainingDao.dropTable(db, ifExists);
        SightReadingDao.dropTable(db, ifExists);
        ContentInfoDao.dropTable(db, ifExists);
        SongGenreMappingDao.dropTable(db, ifExists);
        LessonEarTrainingMappingDao.dropTable(db, ifExists);
        CurriculumDao.dropTable(db, ifExists);
        UserProgressDao.dropTable(db, ifExists);
        TheoryQuestionMappingDao.dropTable(db, ifExists);
        SongSorterDao.dropTable(db, ifExists);
        EarTrainingOptionDao.dropTable(db, ifExists);
        UserStageDao.dropTable(db, ifExists);
        SongFilterDao.dropTable(db, ifExists);
        UserSightReadingDao.dropTable(db, ifExists);
        TheoryQuestionDao.dropTable(db, ifExists);
        UserDao.dropTable(db, ifExists);
        LevelRequiredSongMappingDao.dropTable(db, ifExists);
        CertificateDao.dropTable(db, ifExists);
        EarTrainingQuestionMappingDao.dropTable(db, ifExists);
        TechniqueDao.dropTable(db, ifExists);
        AwardEventMappingDao.dropTable(db, ifExists);
        UserTechniqueDao.dropTable(db, ifExists);
        EarTrainingQuestionOptionMappingDao.dropTable(db, ifExists);
        SightReadingGroupDao.dropTable(db, ifExists);
        UserSchoolDao.dropTable(db, ifExists);
        UserGradeDao.dropTable(db, ifExists);
        GradeConceptDao.dropTable(db, ifExists);
        PendingUploadDao.dropTable(db, ifExists);
        UserSongPracticeDao.dropTable(db, ifExists);
        UserLessonDao.dropTable(db, ifExists);
        TheoryDao.dropTable(db, ifExists);
        EarTrainingOptionAnswerDao.dropTable(db, ifExists);
        LessonTheoryMappingDao.dropTable(db, ifExists);
        UserEarTrainingDao.dropTable(db, ifExists);
        ScoreDao.dropTable(db, ifExists);
        SongFilterOptionMappingDao.dropTable(db, ifExists);
        GenreDao.dropTable(db, ifExists);
        UserEarTrainingAttemptDao.dropTable(db, ifExists);
        SongPracticeDao.dropTable(db, ifExists);
        UserTheoryAttemptDao.dropTable(db, ifExists);
        AppConfigurationDao.dropTable(db, ifExists);
        UserTheoryQuestionMappingDao.dropTable(db, ifExists);
        UserEarTrainingQuestionMappingDao.dropTable(db, ifExists);
        GradeDao.dropTable(db, ifExists);
        AwardDao.dropTable(db, ifExists);
        SongFilterOptionDao.dropTable(db, ifExists);
        LevelDao.dropTable(db, ifExists);
        UserEarTrainingQuestionAttemptDao.dropTable(db, ifExists);
        TeacherDao.dropTable(db, ifExists);
        SongSorterMappingDao.dropTable(db, ifExists);
        TheoryOptionDao.dropTable(db, ifExists);
        EarTrainingQuestionDao.dropTable(db, ifExists);
        UserTheoryQuestionsAttemptDao.dropTable(db, ifExists);
        UserSongDao.dropTable(db, ifExists);
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static DaoSession newDevSession(Context context, String name) {
        // Opening through DevOpenHelper means that a later change to SCHEMA_VERSION drops and
        // recreates every table for this database name.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        // newSession() gives the session the Session identity scope.
        return daoMaster.newSession();
    }
    
    public DaoMaster(SQLiteDatabase db) {
        // Wraps the Android database in greenDAO's Database adapter, then delegates to the other
        // constructor.
        this(new StandardDatabase(db));
    }
    
    public DaoMaster(Database db) {
        // Passing SCHEMA_VERSION records which schema this master's DAO configs describe.
        super(db, SCHEMA_VERSION);
        // Each registration adds a config for that DAO to daoConfigMap, which both newSession
        // methods pass to DaoSession.
        registerDaoClass(SightReadingGroupSightReadingMappingDao.class);
        registerDaoClass(UserConfigDao.class);
        registerDaoClass(UserTheoryDao.class);
        registerDaoClass(StageDao.class);
        registerDaoClass(LessonTechniqueMappingDao.class);
        registerDaoClass(LessonDao.class);
        registerDaoClass(SongScoringInfoDao.class);
        registerDaoClass(UserSightReadingGroupDao.class);
        registerDaoClass(SchoolDao.class);
        registerDaoClass(SongDao.class);
        registerDaoClass(EarTrainingDao.class);
        registerDaoClass(SightReadingDao.class);
        registerDaoClass(ContentInfoDao.class);
        registerDaoClass(SongGenreMappingDao.class);
        registerDaoClass(LessonEarTrainingMappingDao.class);
        registerDaoClass(CurriculumDao.class);
        registerDaoClass(UserProgressDao.class);
        registerDaoClass(TheoryQuestionMappingDao.class);
        registerDaoClass(SongSorterDao.class);
        registerDaoClass(EarTrainingOptionDao.class);
        registerDaoClass(UserStageDao.class);
        registerDaoClass(SongFilterDao.class);
        registerDaoClass(UserSightReadingDao.class);
        registerDaoClass(TheoryQuestionDao.class);
        registerDaoClass(UserDao.class);
        registerDaoClass(LevelRequiredSongMappingDao.class);
        registerDaoClass(CertificateDao.class);
        registerDaoClass(EarTrainingQuestionMappingDao.class);
        registerDaoClass(TechniqueDao.class);
        registerDaoClass(AwardEventMappingDao.class);
        registerDaoClass(UserTechniqueDao.class);
        registerDaoClass(EarTrainingQuestionOptionMappingDao.class);
        registerDaoClass(SightReadingGroupDao.class);
        registerDaoClass(UserSchoolDao.class);
        registerDaoClass(UserGradeDao.class);
        registerDaoClass(GradeConceptDao.class);
        registerDaoClass(PendingUploadDao.class);
        registerDaoClass(UserSongPracticeDao.class);
        registerDaoClass(UserLessonDao.class);
        registerDaoClass(TheoryDao.class);
        registerDaoClass(EarTrainingOptionAnswerDao.class);
        registerDaoClass(LessonTheoryMappingDao.class);
        registerDaoClass(UserEarTrainingDao.class);
        registerDaoClass(ScoreDao.class);
        registerDaoClass(SongFilterOptionMappingDao.class);
        registerDaoClass(GenreDao.class);
        registerDaoClass(UserEarTrainingAttemptDao.class);
        registerDaoClass(SongPracticeDao.class);
        registerDaoClass(UserTheoryAttemptDao.class);
        registerDaoClass(AppConfigurationDao.class);
        registerDaoClass(UserTheoryQuestionMappingDao.class);
        registerDaoClass(UserEarTrainingQuestionMappingDao.class);
        registerDaoClass(GradeDao.class);
        registerDaoClass(AwardDao.class);
        registerDaoClass(SongFilterOptionDao.class);
        registerDaoClass(LevelDao.class);
        registerDaoClass(UserEarTrainingQuestionAttemptDao.class);
        registerDaoClass(TeacherDao.class);
        registerDaoClass(SongSorterMappingDao.class);
        registerDaoClass(TheoryOptionDao.class);
        registerDaoClass(EarTrainingQuestionDao.class);
        registerDaoClass(UserTheoryQuestionsAttemptDao.class);
        registerDaoClass(UserSongDao.class);
    }
    
    public DaoSession newSession() {
        // Uses the Session identity scope, under which loading the same key twice in one session
        // returns the cached entity.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller choose the identity scope type; the sessions share the same database and
        // config map.
        return new DaoSession(db, type, daoConfigMap);
    }
    
    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link OpenHelper#onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            // The framework compares this version with the one stored in the file to decide
            // between onCreate and onUpgrade.
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false is used because onCreate runs only for a new database, where no tables exist
            // yet.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            // Inherits OpenHelper's onCreate, so a new database gets every table.
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // For example, a device database at version 3 opened by an app at version 4 calls
            // onUpgrade(db, 3, 4), which logs and then rebuilds every table empty.
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists is true so that tables missing from the older schema do not stop the drop.
            dropAllTables(db, true);
            // Recreates every table at the current version by reusing onCreate.
            onCreate(db);
        }
    }

}
