/*
 * Loads, inserts and replaces Award rows by their String primary key through the session's
 * AwardDao.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.base.BaseRepository;
import com.valdara.tsm.data.db.model.Award;
import com.valdara.tsm.data.db.model.AwardDao;
import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.utils.RxBus;

import dagger.Reusable;

import javax.inject.Inject;

@Reusable
public class AwardRepository extends BaseRepository {

    private final AwardDao dao;

    @Inject
    AwardRepository(DaoSession daoSession, RxBus rxBus) {
        super(daoSession, rxBus);
        dao = daoSession.getAwardDao();
    }

    /**
     * Returns null if no award has this id.
     */
    public Award get(String awardId) {
        return dao.load(awardId);
    }

    /**
     * Fails on an existing id, whereas upsert replaces that row.
     */
    public void insert(Award award) {
        dao.insert(award);
    }

    public void upsert(Award award) {
        dao.insertOrReplace(award);
    }
}
