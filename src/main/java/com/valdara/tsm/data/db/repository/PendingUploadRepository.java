/*
 * Keeps the queue of pending uploads in the PendingUploadDao table. It reads the queue whole or
 * for one user, and inserts, updates and deletes single entries.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.base.BaseRepository;
import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.data.db.model.PendingUpload;
import com.valdara.tsm.data.db.model.PendingUploadDao;
import com.valdara.tsm.utils.RxBus;

import dagger.Reusable;

import java.util.List;

import javax.inject.Inject;

@Reusable
public class PendingUploadRepository extends BaseRepository {

    private final PendingUploadDao dao;

    @Inject
    PendingUploadRepository(DaoSession daoSession, RxBus bus) {
        super(daoSession, bus);
        this.dao = daoSession.getPendingUploadDao();
    }

    /**
     * Returns every queued upload for every user.
     */
    public List<PendingUpload> getAllPendingUploads() {
        return dao.loadAll();
    }

    /**
     * Returns only the entries whose UserId equals userId, and an empty list when there are none.
     */
    public List<PendingUpload> getAllPendingUploads(String userId) {
        return dao.queryBuilder().where(PendingUploadDao.Properties.UserId.eq(userId)).list();
    }

    public void delete(PendingUpload pendingUpload) {
        dao.delete(pendingUpload);
    }

    public void update(PendingUpload pendingUpload) {
        dao.update(pendingUpload);
    }

    /**
     * A plain insert does not replace an existing row, so a row whose key is already taken is
     * rejected rather than overwritten.
     */
    public void insert(PendingUpload pendingUpload) {
        dao.insert(pendingUpload);
    }
}
