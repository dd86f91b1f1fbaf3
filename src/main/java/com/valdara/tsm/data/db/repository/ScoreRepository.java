/*
 * Wraps the greenDAO ScoreDao taken from the shared DaoSession to insert, update, load, query and
 * bulk-delete Score rows. Deletes filter on the ScoreType and ScoreTypeId columns. The
 * two-argument delete builds its query once, keeps it in a field and rebinds the arguments on each
 * call, while the one-argument form builds a new query every time. Inserts run either as one DAO
 * transaction or as separate per-row inserts, as the caller chooses.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.base.BaseRepository;
import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.data.db.model.Score;
import com.valdara.tsm.data.db.model.ScoreDao;
import com.valdara.tsm.utils.RxBus;

import dagger.Reusable;

import java.util.List;

import javax.inject.Inject;

import org.greenrobot.greendao.query.DeleteQuery;

@Reusable
public class ScoreRepository extends BaseRepository {
    private final ScoreDao dao;
    /**
     * Built on the first two-argument deleteAll call and then reused. Its where clause puts
     * ScoreTypeId at parameter index 0 and ScoreType at index 1, and the setParameter calls below
     * depend on that order.
     */
    private DeleteQuery<Score> scoreDeleteQuery;

    @Inject
    public ScoreRepository(DaoSession daoSession, RxBus rxBus) {
        super(daoSession, rxBus);
        dao = daoSession.getScoreDao();
    }

    public void update(Score score) {
        dao.update(score);
    }

    public void deleteAll(final int scoreType, final Long scoreTypeId) {
        if (scoreDeleteQuery == null) {
            scoreDeleteQuery = dao.queryBuilder()
                    .where(ScoreDao.Properties.ScoreTypeId.eq(scoreTypeId), ScoreDao.Properties.ScoreType.eq(scoreType))
                    .buildDelete();
        }
        // The cached query is reused, so bind the current arguments each time
        DeleteQuery<Score> deleteQuery = scoreDeleteQuery.forCurrentThread();
        deleteQuery.setParameter(0, scoreTypeId);
        deleteQuery.setParameter(1, scoreType);
        // Rows are removed in SQL without detaching matching Score objects from the session, so
        // instances that were already loaded stay in memory.
        deleteQuery.executeDeleteWithoutDetachingEntities();
    }

    public void deleteAll(final int scoreType) {
        dao.queryBuilder()
                .where(ScoreDao.Properties.ScoreType.eq(scoreType))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    public void insert(List<Score> scoreList, boolean isInTransaction) {
        // When true, insertInTx writes the whole list in one transaction. When false, each insert
        // commits on its own, so a failure partway through leaves the earlier rows stored.
        if (isInTransaction)
            dao.insertInTx(scoreList);
        else {
            for (Score score : scoreList)
                dao.insert(score);
        }
    }

    public void insert(Score score) {
        dao.insert(score);
    }

    public Score getScore(Long scoreId) {
        // load looks up the row by primary key and returns null when no row has that id.
        return dao.load(scoreId);
    }

    /**
     * Returns every row whose HasSynced flag is false, across all score types and ids.
     */
    public List<Score> getUnSyncedScore() {
        return dao.queryBuilder()
                .where(ScoreDao.Properties.HasSynced.eq(false))
                .list();
    }

    public List<Score> getUnSyncedScores(Long scoreTypeId, int scoreType) {
          return dao.queryBuilder()
                .where(ScoreDao.Properties.ScoreType.eq(scoreType))
                .where(ScoreDao.Properties.ScoreTypeId.eq(scoreTypeId))
                .list();
    }
}
