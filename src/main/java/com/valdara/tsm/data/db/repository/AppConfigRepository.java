/*
 * Stores and looks up AppConfiguration rows through the greenDAO DAO taken from the session at
 * construction, finding a row by its key column. The upsert methods replace any row with the same
 * primary key. The insert method fails on such a conflict instead.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.base.BaseRepository;
import com.valdara.tsm.data.db.model.AppConfiguration;
import com.valdara.tsm.data.db.model.AppConfigurationDao;
import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.utils.RxBus;

import dagger.Reusable;

import java.util.List;

import javax.inject.Inject;

@Reusable
public class AppConfigRepository extends BaseRepository {

    private final AppConfigurationDao dao;

    @Inject
    AppConfigRepository(DaoSession daoSession, RxBus rxBus){
        super(daoSession, rxBus);
        dao=daoSession.getAppConfigurationDao();
    }

    /**
     * Returns null when no row has this key; greenDAO's unique() throws if more than one row
     * matches.
     */
    public AppConfiguration getAppConfig(String key) {
        return dao.queryBuilder()
                .where(AppConfigurationDao.Properties.Key.eq(key))
                .unique();
    }

    public void upsert(AppConfiguration appConfiguration){
        dao.insertOrReplace(appConfiguration);
    }

    /**
     * With inTransaction true, one failing row rolls back the whole list. Otherwise each row is
     * written on its own, so rows before a failure stay stored.
     */
    public void upsert(List<AppConfiguration> appConfigurations, boolean inTransaction){
        if(inTransaction){
            dao.insertOrReplaceInTx(appConfigurations);
        }else {
            for (AppConfiguration appConfig:appConfigurations) {
                dao.insertOrReplace(appConfig);
            }
        }
    }

    public void insert(AppConfiguration appConfiguration){
        dao.insert(appConfiguration);
    }

}
