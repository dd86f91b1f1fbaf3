/*
 * Reads and writes key-value UserConfig rows. Single-row writes announce the change on the RxBus
 * only after the DAO call returns, so listeners are notified after the row is stored.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.base.BaseRepository;
import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.data.db.model.UserConfig;
import com.valdara.tsm.data.db.model.UserConfigDao;
import com.valdara.tsm.utils.BusEvents;
import com.valdara.tsm.utils.RxBus;

import dagger.Reusable;

import java.util.List;

import javax.inject.Inject;

@Reusable
public class UserConfigRepository extends BaseRepository {

    private final UserConfigDao dao;

    @Inject
    UserConfigRepository(DaoSession daoSession, RxBus bus) {
        super(daoSession, bus);
        dao = daoSession.getUserConfigDao();
    }

    public UserConfig get(String key) {
        // Returns null when no row has this key and throws if several do.
        return dao.queryBuilder().where(UserConfigDao.Properties.Key.eq(key)).unique();
    }

    void deleteAllUserConfig() {
        dao.deleteAll();
    }

    public void upsert(UserConfig config) {
        dao.insertOrReplaceInTx(config);
        // The event carries only the key, not the new value.
        getBus().post(new BusEvents.DBEvents.UserConfigModified(config.getKey()));
    }

    public void upsertVocalPreference(UserConfig vocalPreference) {
        dao.insertOrReplaceInTx(vocalPreference);
        // Unlike upsert, this event carries the stored value rather than the key.
        getBus().post(new BusEvents.DBEvents.VocalPreferenceModified(vocalPreference.getValue()));
    }

    public List<UserConfig> getUnSyncedUserConfigs() {
        return dao.queryBuilder().where(UserConfigDao.Properties.HasSynced.eq(false)).list();
    }

    /**
     * Batch write in one transaction that posts no bus event.
     */
    public void upsert(List<UserConfig> userConfigs) {
        dao.insertOrReplaceInTx(userConfigs);
    }
}
