/*
 * Loads, inserts, updates and clears per-user sight reading rows through the greenDAO DAO taken
 * from the session. Rows can also be queried by group and by the type of their linked group
 * mapping. Updates post a change event with the row's id on the bus. The bulk clear also removes
 * scores through a ScoreRepository built on the same session and bus.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.base.BaseRepository;
import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.data.db.model.SightReadingGroupSightReadingMapping;
import com.valdara.tsm.data.db.model.SightReadingGroupSightReadingMappingDao;
import com.valdara.tsm.data.db.model.UserSightReading;
import com.valdara.tsm.data.db.model.UserSightReadingDao;
import com.valdara.tsm.utils.BusEvents;
import com.valdara.tsm.utils.RxBus;

import dagger.Reusable;

import java.util.List;

import javax.inject.Inject;

import org.greenrobot.greendao.query.Join;
import org.greenrobot.greendao.query.QueryBuilder;

@Reusable
public class UserSightReadingRepository extends BaseRepository {

    private UserSightReadingDao dao;

    @Inject
    UserSightReadingRepository(DaoSession daoSession, RxBus bus) {
        super(daoSession, bus);
        dao = daoSession.getUserSightReadingDao();
    }

    public UserSightReading getDeepUserSightReading(Long id){
        UserSightReading userSightReading = dao.load(id);
        // Called only so the entity resolves its highest score relation before it is returned.
        userSightReading.getHighestScore();
        return userSightReading;
    }

    public UserSightReading getUserSightReading(Long id){
        return dao.load(id);
    }

    public void insert(List<UserSightReading> userSightReadings, boolean batch){
        if (batch)
            dao.insertInTx(userSightReadings);
        else
            for(UserSightReading item: userSightReadings){
                dao.insert(item);
            }
    }

    void deleteAllUserSightReadingWithRelatedData(){
        // Built directly on this repository's session and bus rather than injected.
        ScoreRepository scoreRepository = new ScoreRepository(getDaoSession(), getBus());
        // Scores are removed first, then every user sight reading row.
        scoreRepository.deleteAll(4);
        dao.deleteAll();
    }

    public List<UserSightReading> getUserSightReadingByGroupIdAndType(long groupId, int type) {
        QueryBuilder<UserSightReading> userSightReadingQueryBuilder = dao.queryBuilder()
                .where(UserSightReadingDao.Properties.UserSightReadingGroupId.eq(groupId));
        // Joins each row's mapping id to the mapping's primary key, so the type filter below
        // applies to the linked mapping. For example, groupId 7 and type 2 return the rows of
        // group 7 whose mapping has type 2.
        Join<UserSightReading, SightReadingGroupSightReadingMapping> mappingJoin = userSightReadingQueryBuilder.join(UserSightReadingDao.Properties.SightReadingGroupSightReadingId, SightReadingGroupSightReadingMapping.class);
        mappingJoin.where(SightReadingGroupSightReadingMappingDao.Properties.Type.eq(type));
        return userSightReadingQueryBuilder.distinct().list();
    }

    public void insert(UserSightReading userSightReading) {
        dao.insert(userSightReading);
    }

    public void update(UserSightReading userSightReading) {
        dao.update(userSightReading);
        getBus().post(new BusEvents.DBEvents.UserSightReadingModified(userSightReading.getId()));
    }
}
