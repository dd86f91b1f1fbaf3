/*
 * Writes Technique rows through the TechniqueDao from the session. upsert replaces any rows that
 * share a key, in one transaction for a sync batch and row by row otherwise.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.base.BaseRepository;
import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.data.db.model.Technique;
import com.valdara.tsm.data.db.model.TechniqueDao;
import com.valdara.tsm.utils.RxBus;

import dagger.Reusable;

import java.util.List;

import javax.inject.Inject;

@Reusable
public class TechniqueRepository extends BaseRepository {
  private final TechniqueDao dao;

  @Inject
  TechniqueRepository(DaoSession daoSession, RxBus rxBus) {
    super(daoSession, rxBus);
    dao = daoSession.getTechniqueDao();
  }

  /**
   * An empty list writes nothing in either branch; with fromSync a failure rolls back the whole
   * list.
   */
  public void upsert(List<Technique> techniqueList, boolean fromSync) {
    if (fromSync) {
      dao.insertOrReplaceInTx(techniqueList);
    } else {
      for (Technique technique : techniqueList) {
        dao.insertOrReplace(technique);
      }
    }
  }
}
