/*
 * Saves SongPractice rows with greenDAO insert-or-replace, overwriting rows whose key exists and
 * adding the others. The caller picks one transaction for the list or a separate write for each
 * item.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.base.BaseRepository;
import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.data.db.model.SongPractice;
import com.valdara.tsm.data.db.model.SongPracticeDao;
import com.valdara.tsm.utils.RxBus;

import dagger.Reusable;

import java.util.List;

import javax.inject.Inject;

@Reusable
public class SongPracticeRepository extends BaseRepository {

    private final SongPracticeDao dao;

    @Inject
    SongPracticeRepository(DaoSession daoSession, RxBus rxBus) {
        super(daoSession, rxBus);
        dao = daoSession.getSongPracticeDao();
    }


    public void upsert(List<SongPractice> songPractices, boolean isInTransaction) {
        // insertOrReplaceInTx covers the whole list in one transaction. The loop commits item by
        // item, so an error partway through keeps what was already written.
        if (isInTransaction) {
            dao.insertOrReplaceInTx(songPractices);
        } else {
            for (SongPractice songPractice : songPractices) {
                dao.insertOrReplace(songPractice);
            }
        }
    }

}
