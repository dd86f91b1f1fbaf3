/*
 * Writes Lesson rows through the session's LessonDao, and its one operation is a bulk
 * insert-or-replace.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.base.BaseRepository;
import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.data.db.model.Lesson;
import com.valdara.tsm.data.db.model.LessonDao;
import com.valdara.tsm.utils.RxBus;

import dagger.Reusable;

import java.util.List;

import javax.inject.Inject;

@Reusable
public class LessonRepository extends BaseRepository {

    private final LessonDao dao;

    @Inject
    LessonRepository(DaoSession daoSession, RxBus bus) {
        super(daoSession, bus);
        this.dao = daoSession.getLessonDao();
    }

    /**
     * With isTransaction true, the whole list goes through insertOrReplaceInTx as one transaction.
     * Otherwise each lesson is written by its own statement, so a failure partway through leaves
     * the earlier lessons stored. A lesson whose key already exists replaces that row.
     */
    public void upsert(List<Lesson> lessons, boolean isTransaction){
        if (isTransaction){
            dao.insertOrReplaceInTx(lessons);
        } else {
            for (Lesson lesson:lessons){
                dao.insertOrReplace(lesson);
            }
        }
    }

}
