/*
 * Reads and writes ContentInfo rows keyed by a String content id through the session's
 * ContentInfoDao. Bulk writes replace existing rows.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.base.BaseRepository;
import com.valdara.tsm.data.db.model.ContentInfo;
import com.valdara.tsm.data.db.model.ContentInfoDao;
import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.utils.RxBus;

import dagger.Reusable;

import java.util.List;

import javax.inject.Inject;

@Reusable
public class ContentInfoRepository extends BaseRepository {

    private ContentInfoDao dao;

    @Inject
    ContentInfoRepository(DaoSession daoSession, RxBus rxBus){
        super(daoSession, rxBus);
        dao = daoSession.getContentInfoDao();
    }

    public void update(ContentInfo contentInfo){
        dao.update(contentInfo);
    }

    public void upsert(List<ContentInfo> contentInfoList){
        // Always runs in one transaction, so a failure leaves none of the list written.
        dao.insertOrReplaceInTx(contentInfoList);
    }

    public void insert(ContentInfo contentInfo) {
        dao.insert(contentInfo);
    }

    public ContentInfo get(String contentId) {
        // Returns null when no row has this content id.
        return dao.load(contentId);
    }
}
