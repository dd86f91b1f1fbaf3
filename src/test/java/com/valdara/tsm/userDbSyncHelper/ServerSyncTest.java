/*
 * Tests the start-up sync against the test server in two cases, each starting from reset service
 * clients. For a guest, the login interactor's doDbSync fills the local database, and its row
 * counts and stored common_db_version are compared with values read from the catalogue JSON file.
 * For a signed-in user, a curriculum is built for level-b1-1 on the server and a score is stored
 * locally and pushed. The local user data is then cleared and pulled again, showing that the score
 * returns as the level's progress and the song's best score.
 */
package com.valdara.tsm.userDbSyncHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valdara.tsm.TSMApp;
import com.valdara.tsm.TestServer;
import com.valdara.tsm.data.db.model.Curriculum;
import com.valdara.tsm.data.db.model.CurriculumDao;
import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.data.db.model.Score;
import com.valdara.tsm.data.db.model.User;
import com.valdara.tsm.data.db.model.UserSong;
import com.valdara.tsm.data.db.model.UserSongDao;
import com.valdara.tsm.data.db.repository.UserRepository;
import com.valdara.tsm.data.network.generators.AuthServiceGenerator;
import com.valdara.tsm.data.network.generators.ServiceGenerators;
import com.valdara.tsm.data.network.generators.UserServiceGenerator;
import com.valdara.tsm.data.network.model.Auth;
import com.valdara.tsm.data.network.model.BuildCurriculum;
import com.valdara.tsm.data.network.services.AuthService;
import com.valdara.tsm.data.network.services.UserCurriculumService;
import com.valdara.tsm.di.component.BaseComponent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.UUID;

/** The start-up syncs with the stand-in backend: the catalogue for a guest, a saved score for a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class ServerSyncTest {

    @Before
    public void freshClients() throws Exception {
        // Runs before each test so that service clients built in an earlier test are not reused.
        ServiceGenerators.reset();
    }

    @Test
    public void guestSyncReceivesTheCatalogue() throws Exception {
        TestServer.start();
        TSMApp app = (TSMApp) RuntimeEnvironment.getApplication();
        // What "Continue as guest" runs before it stores the guest.
        assertFalse(app.getBaseComponentCountingReference().get().provideLoginInteractor().doDbSync(true).isError());

        // The expected counts are read from stubs/server/catalogue.json instead of being written
        // as numbers, so an edit to that file changes what is expected.
        JsonObject catalogue = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/catalogue.json")), "UTF-8")).getAsJsonObject();
        int levels = 0, lessons = 0;
        // Walks stages, grades and levels of the first school only; e.g. two stages, each with one
        // grade of three levels holding four lessons each, gives levels 6 and lessons 24.
        for (JsonElement stage : catalogue.getAsJsonArray("schools").get(0).getAsJsonObject().getAsJsonArray("stages"))
            for (JsonElement grade : stage.getAsJsonObject().getAsJsonArray("grades"))
                for (JsonElement level : grade.getAsJsonObject().getAsJsonArray("levels")) {
                    levels++;
                    lessons += level.getAsJsonObject().getAsJsonArray("lessons").size();
                }
        DaoSession db = app.getDaoSession();
        // The school count uses every school in the file, while the level, lesson and song counts
        // use the first school's entries.
        assertEquals(catalogue.getAsJsonArray("schools").size(), db.getSchoolDao().count());
        assertEquals(levels, db.getLevelDao().count());
        assertEquals(lessons, db.getLessonDao().count());
        assertEquals(catalogue.getAsJsonArray("schools").get(0).getAsJsonObject().getAsJsonArray("songs").size(), db.getSongDao().count());
        // After the sync, the catalogue's version string is what the splash interactor reports
        // under the common_db_version app config key.
        assertEquals(catalogue.get("version").getAsString(), app.getBaseComponentCountingReference().get()
                .provideSplashInteractor().getAppConfig("common_db_version").getValue());
    }

    @Test
    public void savedScoreComesBackInTheUsersSnapshotWithTheLevelsProgress() throws Exception {
        TestServer.start();
        TSMApp app = (TSMApp) RuntimeEnvironment.getApplication();
        BaseComponent base = app.getBaseComponentCountingReference().get();
        UserRepository users = app.getTsmComponent().getUserRepository();
        DaoSession db = app.getDaoSession();
        // The catalogue is synced first, as for a guest, before any user is stored.
        assertFalse(base.provideLoginInteractor().doDbSync(true).isError());

        // Signed in with Google as a new user, who builds level 1 with one core and one popular song.
        Auth.AuthResponse auth = AuthServiceGenerator.getInstance(app.getApiAdditionalInfo(), users).create(AuthService.class)
                .getAccessToken(new Auth.AuthRequest("Google", "google-" + UUID.randomUUID())).execute();
        User user = new User();
        user.setName("Singer");
        user.setUserType(2);
        user.setAccessToken(auth.getToken().getAccessToken());
        // Stored locally before the curriculum call, whose generator is given this user
        // repository.
        users.insertUser(user);
        // The level and song ids sent here are the ones curriculum() and song() query later.
        UserServiceGenerator.getInstance(app.getApiAdditionalInfo(), users).create(UserCurriculumService.class)
                .buildCurriculum(new BuildCurriculum.Request("level-b1-1",
                        Collections.singletonList("song-scale-walk"), Collections.singletonList("song-city-lights"))).execute();
        UserDbSyncHelper sync = new UserDbSyncHelper(app);
        // The first pull brings the built curriculum down with no steps completed, giving the
        // baseline of 0.
        assertFalse(sync.pullUserDb(true).isError());
        assertEquals(0, curriculum(db).getProgressionStepsCompleted());

        // A sung core song's score, stored as the result screen stores it, then synced as the splash does.
        Score score = new Score(null, 1, song(db).getId(), null, 90, 90, 90, 90, 30000, 30000, 30000, false, false, System.currentTimeMillis(), "[]");
        // The score refers to the local song row's id, so it can only be built after the pull has
        // created that row.
        db.getScoreDao().insert(score);
        // Pushes unsynced scores and answers to the server; the flag checked below shows the score
        // was marked as sent.
        sync.syncAllScoreAndAnswerOrThrow();
        // Clearing the session drops its cached entities, so the load below reads the row from the
        // database, not the score object held in memory.
        db.clear();
        assertTrue(db.getScoreDao().load(score.getId()).getHasSynced());
        // After the local user data is cleared, the same user object is stored again so the second
        // pull runs for the same account.
        base.provideSplashInteractor().clearUserDb(false);
        users.insertUser(user);
        assertFalse(sync.pullUserDb(true).isError());

        // One completed step, up from 0 before the score was pushed, shows the server counted the
        // score toward the level.
        assertEquals(1, curriculum(db).getProgressionStepsCompleted());
        UserSong song = song(db);
        assertTrue(song.getIsCompleted());
        assertEquals(90, song.getHighestScore().getTotalScore());
    }

    /**
     * unique() returns the single row for level-b1-1, null if there is none, and throws if more
     * than one matches.
     */
    private static Curriculum curriculum(DaoSession db) {
        return db.getCurriculumDao().queryBuilder().where(CurriculumDao.Properties.LevelId.eq("level-b1-1")).unique();
    }

    /**
     * Finds the user's song row by its catalogue song id, with the same unique() rule as
     * curriculum().
     */
    private static UserSong song(DaoSession db) {
        return db.getUserSongDao().queryBuilder().where(UserSongDao.Properties.SongId.eq("song-scale-walk")).unique();
    }
}
