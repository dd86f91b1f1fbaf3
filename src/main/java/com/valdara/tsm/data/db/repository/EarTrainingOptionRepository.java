/*
 * Stores ear-training options with insert-or-replace semantics and reads a single option back by
 * its String primary key. The DAO is fetched from the session once and shared by both methods.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.base.BaseRepository;
import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.data.db.model.EarTrainingOption;
import com.valdara.tsm.data.db.model.EarTrainingOptionDao;
import com.valdara.tsm.utils.RxBus;

import dagger.Reusable;

import java.util.List;

import javax.inject.Inject;

@Reusable
public class EarTrainingOptionRepository extends BaseRepository {

    private final EarTrainingOptionDao dao;

    @Inject
    EarTrainingOptionRepository(DaoSession daoSession, RxBus bus) {
        super(daoSession, bus);
        dao = daoSession.getEarTrainingOptionDao();
    }

    public void upsert(List<EarTrainingOption> earTrainingOptionList, boolean batchInsert) {
        // Batch mode writes the list in one transaction, all or nothing; per-row mode commits each
        // option separately, so an exception keeps the rows written before it.
        if (batchInsert) {
            dao.insertOrReplaceInTx(earTrainingOptionList);
        } else {
            for (EarTrainingOption earTrainingOption : earTrainingOptionList) {
                dao.insertOrReplace(earTrainingOption);
            }
        }
    }

    /**
     * Looks up by primary key and returns null when no option has that id, so callers must handle
     * an absent result.
     */
    public EarTrainingOption getEarTrainingOption(String earTrainingOptionId) {
        return dao.load(earTrainingOptionId);
    }
}
