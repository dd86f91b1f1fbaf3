/*
 * Writes and deletes Certificate rows through the session's CertificateDao. It inserts singly or
 * in bulk, updates or saves existing entities, and deletes all rows of one certificate type.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.base.BaseRepository;
import com.valdara.tsm.data.db.model.Certificate;
import com.valdara.tsm.data.db.model.CertificateDao;
import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.utils.RxBus;

import dagger.Reusable;

import java.util.List;

import javax.inject.Inject;

@Reusable
public class CertificateRepository extends BaseRepository {

    private CertificateDao dao;

    @Inject
    CertificateRepository(DaoSession daoSession, RxBus rxBus) {
        super(daoSession, rxBus);
        dao = daoSession.getCertificateDao();
    }

    /**
     * Transactional mode rolls back the whole list on any failure; the loop keeps certificates
     * inserted before it.
     */
    public void insert(List<Certificate> certificate, boolean inTransaction) {
        if (inTransaction) {
            dao.insertInTx(certificate);
        } else {
            for (Certificate c : certificate) {
            dao.insert(c);
            }
        }
    }

    public void insert(Certificate certificate){
        dao.insert(certificate);
    }

    /**
     * Builds a DELETE for one certificate type that leaves cached entities in the DAO's identity
     * scope. detachAll() then clears that cache. Without it, loads could still return certificates
     * that no longer exist. Certificates of other types are detached from the cache as well.
     */
    public void deleteAll(int certificateType) {
        dao.queryBuilder()
                .where(CertificateDao.Properties.CertificateType.eq(certificateType))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
        dao.detachAll();
    }

    public void update(Certificate certificate) {
        dao.update(certificate);
    }

    public void upsert(Certificate certificate) {
        // save() inserts entities without a key and updates those that have one.
        dao.save(certificate);
    }
}
