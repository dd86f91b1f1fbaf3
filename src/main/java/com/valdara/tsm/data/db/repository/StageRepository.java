/*
 * Reads and writes Stage rows through the StageDao from the session. Stages are looked up by id,
 * by school, or by school and Order value, and upsert replaces rows by key, in one transaction for
 * a sync batch.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.base.BaseRepository;
import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.data.db.model.Stage;
import com.valdara.tsm.data.db.model.StageDao;
import com.valdara.tsm.utils.RxBus;

import dagger.Reusable;

import java.util.List;

import javax.inject.Inject;

@Reusable
public class StageRepository extends BaseRepository {
  private StageDao stageDao;

  @Inject
  StageRepository(DaoSession daoSession, RxBus rxBus) {
    super(daoSession, rxBus);
    stageDao = daoSession.getStageDao();
  }

  public Stage getStage(String stageId) {
    return stageDao
        .queryBuilder()
        .where(StageDao.Properties.Id.eq(stageId))
        .build()
        .unique();
  }

  /**
   * Does the same lookup as getStage, then calls the grades, school and teachers getters so those
   * related objects are fetched before the stage is returned.
   */
  public Stage getStageDeep(String stageId) {
    Stage stage =
        stageDao
            .queryBuilder()
            .where(StageDao.Properties.Id.eq(stageId))
            .build()
            .unique();

    stage.getGrades();
    stage.getSchool();
    stage.getTeachers();

    return stage;
  }

  public List<Stage> getStages(String schoolId) {
    return stageDao
        .queryBuilder()
        .where(StageDao.Properties.SchoolId.eq(schoolId))
        .list();
  }

  /**
   * With fromSync the list is written in one transaction. Otherwise rows are written one at a
   * time, and rows before a failure stay stored.
   */
  public void upsert(List<Stage> stageList, boolean fromSync) {
    if (fromSync) {
      stageDao.insertOrReplaceInTx(stageList);
    } else {
      for (Stage stage : stageList) {
        stageDao.insertOrReplace(stage);
      }
    }
  }

  /**
   * Selects the stage in this school whose Order equals the given value exactly. unique() returns
   * null if none matches and throws if several do.
   */
  public Stage getPreviousStage(String schoolId, int order) {
    return stageDao
        .queryBuilder()
        .where(StageDao.Properties.SchoolId.eq(schoolId))
        .where(StageDao.Properties.Order.eq(order))
        .build()
        .unique();
  }
}
