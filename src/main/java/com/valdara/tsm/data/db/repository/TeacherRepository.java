/*
 * Stores Teacher rows with upserts that replace rows by key, and looks up the teacher for a stage
 * id.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.base.BaseRepository;
import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.data.db.model.Teacher;
import com.valdara.tsm.data.db.model.TeacherDao;
import com.valdara.tsm.utils.RxBus;

import dagger.Reusable;

import java.util.List;

import javax.inject.Inject;

@Reusable
public class TeacherRepository extends BaseRepository {

  private final TeacherDao dao;

  @Inject
  TeacherRepository(DaoSession daoSession, RxBus bus) {
    super(daoSession, bus);
    dao = daoSession.getTeacherDao();
  }

  /**
   * fromSync writes the list in one transaction; otherwise each teacher is written separately.
   */
  public void upsert(List<Teacher> teacherList, boolean fromSync) {
    if (fromSync) {
      dao.insertOrReplaceInTx(teacherList);
    } else {
      for (Teacher teacher : teacherList) {
        dao.insertOrReplace(teacher);
      }
    }
  }

  /**
   * Filters on the teacher's StageId. unique() returns null when the stage has no teacher and
   * throws if it has more than one.
   */
  public Teacher get(String stageId) {
    return dao.queryBuilder()
        .where(TeacherDao.Properties.StageId.eq(stageId))
        .build()
        .unique();
  }
}
