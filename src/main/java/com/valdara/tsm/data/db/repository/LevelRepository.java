/*
 * Reads Level rows by key and writes them in bulk through the session's LevelDao.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.base.BaseRepository;
import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.data.db.model.Level;
import com.valdara.tsm.data.db.model.LevelDao;
import com.valdara.tsm.utils.RxBus;

import dagger.Reusable;

import java.util.List;

import javax.inject.Inject;

@Reusable
public class LevelRepository extends BaseRepository {

    private final LevelDao dao;

    @Inject
    LevelRepository(DaoSession daoSession, RxBus bus) {
        super(daoSession, bus);
        this.dao = daoSession.getLevelDao();
    }

    /**
     * Returns the level stored under this id, or null if there is none.
     */
    public Level getLevel(String id) {
        return dao.load(id);
    }

    /**
     * Uses one insertOrReplaceInTx transaction when isTransaction is true. Otherwise it writes row
     * by row, keeping any rows written before a failure. Existing keys are replaced.
     */
    public void upsert(List<Level> levels, boolean isTransaction) {
        if (isTransaction){
            dao.insertOrReplaceInTx(levels);
        } else {
            for (Level level:levels){
                dao.insertOrReplace(level);
            }
        }
    }
}
