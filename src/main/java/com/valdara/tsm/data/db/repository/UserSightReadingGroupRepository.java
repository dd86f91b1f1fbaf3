/*
 * Reads, inserts, updates and clears a user's sight reading group rows through the greenDAO DAO
 * taken from the session at construction. Inserting a group can also create one user sight reading
 * row per mapping of that group. Clearing all groups first clears user sight readings through a
 * deferred UserSightReadingRepository. Updates post a change event carrying the row's id on the
 * bus.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.base.BaseRepository;
import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.data.db.model.SightReadingGroupSightReadingMapping;
import com.valdara.tsm.data.db.model.UserSightReading;
import com.valdara.tsm.data.db.model.UserSightReadingDao;
import com.valdara.tsm.data.db.model.UserSightReadingGroup;
import com.valdara.tsm.data.db.model.UserSightReadingGroupDao;
import com.valdara.tsm.utils.BusEvents;
import com.valdara.tsm.utils.RxBus;

import dagger.Lazy;
import dagger.Reusable;

import java.util.List;

import javax.inject.Inject;

@Reusable
public class UserSightReadingGroupRepository extends BaseRepository {

    /**
     * Resolved on the first get() and cached afterwards; in this class only the bulk delete uses
     * it.
     */
    @Inject
    Lazy<UserSightReadingRepository> userSightReadingRepositoryLazy;
    private UserSightReadingGroupDao dao;

    @Inject
    UserSightReadingGroupRepository(DaoSession daoSession, RxBus bus) {
        super(daoSession, bus);
        dao = daoSession.getUserSightReadingGroupDao();
    }

    public UserSightReadingGroup getDeepUserSightReadingGroup(Long id){
        UserSightReadingGroup userSightReadingGroup = dao.load(id);
        // Called only so the entity resolves its related sight reading group before the caller
        // receives it.
        userSightReadingGroup.getSightReadingGroup();
        return userSightReadingGroup;
    }

    public UserSightReadingGroup getUserSightReadingGroup(Long id){
        return dao.load(id);
    }

    public void insert(List<UserSightReadingGroup> userSightReadingGroups, boolean batch){
        // A true batch inserts the whole list in one transaction, and false issues one insert per
        // item. Neither path posts a bus event.
        if (batch)
            dao.insertInTx(userSightReadingGroups);
        else
            for (UserSightReadingGroup item: userSightReadingGroups){
                dao.insert(item);
            }
    }

    void deleteAllUserSightReadingGroupWithRelatedData(){
        // User sight reading rows are removed before the group rows.
        userSightReadingRepositoryLazy.get().deleteAllUserSightReadingWithRelatedData();
        dao.deleteAll();
    }

    public void insertWithSightReadingGroupSightReadingMappings(UserSightReadingGroup userSightReadingGroup) {
        UserSightReadingDao userSightReadingDao = getDaoSession().getUserSightReadingDao();
        // The group is inserted first so that getId() holds the new key, which each child row
        // copies. For example, a group with three mappings yields one group row and three user
        // sight reading rows.
        dao.insert(userSightReadingGroup);
        for (SightReadingGroupSightReadingMapping item: userSightReadingGroup.getSightReadingGroup().getGroupSightReadingMappings()){
            UserSightReading userSightReading = new UserSightReading();
            userSightReading.setSightReadingGroupSightReadingId(item.getId());
            userSightReading.setUserSightReadingGroupId(userSightReadingGroup.getId());
            userSightReadingDao.insert(userSightReading);
        }
    }

    public void insert(UserSightReadingGroup userSightReadingGroup) {
        dao.insert(userSightReadingGroup);
    }

    public void update(UserSightReadingGroup userSightReadingGroup) {
        dao.update(userSightReadingGroup);
        getBus().post(new BusEvents.DBEvents.UserSightReadingGroupModified(userSightReadingGroup.getId()));
    }
}
