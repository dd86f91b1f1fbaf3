/*
 * Checks the greenDAO database in two ways. The first test writes a user, a school, a curriculum
 * and a progress, which must be inserted in that order so each row's id exists before it is
 * referenced. It then reads them back through a freshly opened session and through the splash
 * interactor. The second test builds a version 1 file by hand, then opens it with DbOpenHelper so
 * the upgrade runs, and checks that the old rows remain and the added columns and table accept
 * data.
 */
package com.valdara.tsm.data.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.sqlite.SQLiteDatabase;

import com.valdara.tsm.TSMApp;
import com.valdara.tsm.data.db.model.ContentInfo;
import com.valdara.tsm.data.db.model.Curriculum;
import com.valdara.tsm.data.db.model.DaoMaster;
import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.data.db.model.Score;
import com.valdara.tsm.data.db.model.Song;
import com.valdara.tsm.data.db.model.User;
import com.valdara.tsm.data.db.model.UserProgress;
import com.valdara.tsm.data.db.model.UserSchool;
import com.valdara.tsm.data.db.repository.CurriculumRepository_Factory;
import com.valdara.tsm.data.db.repository.UserProgressRepository_Factory;
import com.valdara.tsm.data.db.repository.UserRepository;
import com.valdara.tsm.data.db.repository.UserRepository_Factory;
import com.valdara.tsm.data.db.repository.UserSchoolRepository_Factory;
import com.valdara.tsm.splash.SplashContract;

import org.greenrobot.greendao.database.StandardDatabase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The app database: what the start-up routing reads back, and the upgrade of an older file. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    @Test
    public void userWithProgressIsReadBackAsTheSplashRoutesIt() {
        TSMApp app = (TSMApp) RuntimeEnvironment.getApplication();
        UserRepository users = app.getTsmComponent().getUserRepository();
        DaoSession session = users.getDaoSession();

        User user = new User();
        user.setName("Singer");
        user.setUserType(2);
        user.setAccessToken("token");
        // The user is inserted first and updated last, because its currentProgressId can only be
        // set once the progress row has an id.
        users.insertUser(user);
        UserSchool school = new UserSchool(null, "sch-vocal");
        UserSchoolRepository_Factory.newUserSchoolRepository(session, users.getBus()).insert(school);
        Curriculum curriculum = new Curriculum();
        curriculum.setId("cur-1");
        curriculum.setLevelId("level-b1-1");
        CurriculumRepository_Factory.newCurriculumRepository(session, users.getBus()).insert(curriculum);
        UserProgress progress = new UserProgress();
        progress.setCurrentUserSchoolId(school.getId());
        // Progress points at the curriculum's local id, not at "cur-1".
        progress.setCurrentCurriculumId(curriculum.getLocalId());
        UserProgressRepository_Factory.newUserProgressRepository(session, users.getBus()).upsert(progress);
        user.setCurrentProgressId(progress.getId());
        users.update(user);

        // Opened again as TSMApp opens it: what is read comes from the file, not from the session's cache.
        DaoSession reopened = new DaoMaster(new DbOpenHelper(app, "tsm-db").getWritableDb()).newSession();
        User stored = UserRepository_Factory.newUserRepository(reopened, users.getBus()).getUser();
        assertEquals(curriculum.getLocalId(), stored.getCurrentUserProgress().getCurrentCurriculumId());
        assertEquals("sch-vocal", stored.getCurrentUserProgress().getCurrentUserSchool().getSchoolId());

        // The splash's own reads: the user, then the school kept across a sync and its progress.
        SplashContract.Interactor splash = app.getBaseComponentCountingReference().get().provideSplashInteractor();
        assertEquals(user.getId(), splash.getUser().getId());
        // getUserSchool looks up the local row by its school id "sch-vocal", and that row's local
        // id then selects the progress.
        assertEquals(progress.getId(), splash.getUserProgress(splash.getUserSchool("sch-vocal").getId()).getId());
    }

    @Test
    public void versionOneFileIsUpgradedKeepingItsRows() {
        TSMApp app = (TSMApp) RuntimeEnvironment.getApplication();
        File file = app.getDatabasePath("old-db");
        // The databases directory is created first so that openOrCreateDatabase has a parent
        // directory to write into.
        file.getParentFile().mkdirs();
        // A version 1 file: today's tables without what the upgrade steps add.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        // The wrapped execSQL skips the CONTENT_INFO table and strips the PERIODS and REVIEW_DATA
        // columns. Each pattern includes its leading comma, so the remaining column list stays
        // valid SQL. false creates the tables without IF NOT EXISTS.
        DaoMaster.createAllTables(new StandardDatabase(old) {
            @Override
            public void execSQL(String sql) {
                if (!sql.contains("\"CONTENT_INFO\""))
                    super.execSQL(sql.replace(",\"PERIODS\" TEXT", "").replace(",\"REVIEW_DATA\" TEXT", ""));
            }
        }, false);
        // These rows fill only the columns that version 1 has.
        old.execSQL("INSERT INTO SONG (ID, NAME, YEAR, NEEDS_SUBSCRIPTION, IS_AVAILABLE, IS_REQUIRED_SONG) VALUES ('song-1', 'Old song', 2001, 0, 1, 1)");
        old.execSQL("INSERT INTO SCORE (_id, SCORE_TYPE, TOTAL_SCORE, TUNE_SCORE, TIMING_SCORE, LESSON_SCORE, SONG_DURATION_MILLI_SEC, "
                + "TOTAL_RECORDING_DURATION_MILLI_SEC, SINGABLE_RECORDING_DURATION_MILLI_SEC, IS_VIDEO, HAS_SYNCED, COMPLETION_TIME_STAMP) "
                + "VALUES (7, 1, 80, 70, 90, 60, 1000, 1000, 1000, 0, 0, 5)");
        // With version 1 stored, opening through DbOpenHelper runs the upgrade from 1 up to the
        // current schema.
        old.setVersion(1);
        old.close();

        DaoSession session = new DaoMaster(new DbOpenHelper(app, "old-db").getWritableDb()).newSession();

        Song song = session.getSongDao().load("song-1");
        assertEquals("Old song", song.getName());
        // The added column exists but has no value for the old row.
        assertNull(song.getPeriods());
        // Writing into each added column and into the new table shows that the upgrade created
        // them.
        song.setPeriods("[[0,1000]]");
        session.getSongDao().update(song);
        Score score = session.getScoreDao().load(7L);
        assertEquals(80, score.getTotalScore());
        score.setReviewData("[]");
        session.getScoreDao().update(score);
        session.getContentInfoDao().insert(new ContentInfo("media", 99L));
        // clear empties the session's cache, so the loads below read back what was written to the
        // file.
        session.clear();

        assertEquals("[[0,1000]]", session.getSongDao().load("song-1").getPeriods());
        assertEquals("[]", session.getScoreDao().load(7L).getReviewData());
        assertEquals(99L, session.getContentInfoDao().load("media").getExpiryInMilliSec());
    }
}
