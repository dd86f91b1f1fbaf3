/*
 * Manages the rows that link a user's song to each practice of that song. It inserts one row per
 * practice, loads, updates and deletes rows, and removes their scores through a ScoreRepository
 * built on the same session and bus. Entity deletes are followed by detaching the DAO's cached
 * entities, and updates post a modified event carrying the row id.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.base.BaseRepository;
import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.data.db.model.SongPractice;
import com.valdara.tsm.data.db.model.UserSong;
import com.valdara.tsm.data.db.model.UserSongPractice;
import com.valdara.tsm.data.db.model.UserSongPracticeDao;
import com.valdara.tsm.utils.BusEvents;
import com.valdara.tsm.utils.RxBus;

import dagger.Reusable;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

@Reusable
public class UserSongPracticeRepository extends BaseRepository {

    private final UserSongPracticeDao dao;

    @Inject
    UserSongPracticeRepository(DaoSession daoSession, RxBus bus) {
        super(daoSession, bus);
        dao = daoSession.getUserSongPracticeDao();
    }

    public long insert(UserSongPractice userSongPractice) {
        // Returns the new row id that greenDAO assigned.
        return dao.insert(userSongPractice);
    }

    public void update(UserSongPractice userSongPractice) {
        // This is an active-entity update, so the entity must be attached to a session. The event
        // is posted only after the write returns.
        userSongPractice.update();
        postEvent(new BusEvents.DBEvents.UserSongPracticeModified(userSongPractice.getId()));
    }

    public void delete(UserSongPractice userSongPractice) {
        userSongPractice.delete();
        // Clears the DAO's cached entities so that later loads read the database again.
        dao.detachAll();
    }

    public void insertAllUserSongPractices(UserSong userSong) {
        // userSong must already have an id, which every new row copies. A song with two practices
        // yields two rows inserted in one transaction, and a song with no practices yields none.
        List<SongPractice> songPractices = userSong.getSong().getSongPractices();
        List<UserSongPractice> userSongPractices = new ArrayList<>(songPractices.size());
        for (SongPractice songPractice : songPractices) {
            UserSongPractice userSongPractice = new UserSongPractice();
            userSongPractice.setSongPracticeId(songPractice.getId());
            userSongPractice.setUserSongId(userSong.getId());
            userSongPractices.add(userSongPractice);
        }
        dao.insertInTx(userSongPractices);
    }

    public void deleteSongPracticesWithScores(List<UserSongPractice> userSongPractices) {
        ScoreRepository scoreRepository = new ScoreRepository(getDaoSession(), getBus());
        for (UserSongPractice userSongPractice : userSongPractices) {
            // Each practice's scores, selected by the value 2 and the practice id, are removed
            // before the practice itself.
            scoreRepository.deleteAll(2, userSongPractice.getId());
            userSongPractice.delete();
        }
        dao.detachAll();
    }

    public void deleteAllUserSongPracticesWithRelatedData() {
        ScoreRepository scoreRepository = new ScoreRepository(getDaoSession(), getBus());
        scoreRepository.deleteAll(2);
        dao.deleteAll();

    }

    public void insert(List<UserSongPractice> userSongPractices, boolean batch) {
        if(batch)
            dao.insertInTx(userSongPractices);
        else
            for (UserSongPractice item: userSongPractices){
                dao.insert(item);
            }
    }

    public UserSongPractice getUserSongPractice(Long userSongPracticeId){
        return dao.load(userSongPracticeId);
    }
}
