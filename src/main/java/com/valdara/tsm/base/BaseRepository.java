/*
 * Gives repositories the greenDAO session and the event bus, plus transaction control on the
 * session's database.
 */
package com.valdara.tsm.base;

import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.utils.RxBus;

public class BaseRepository {

    private final DaoSession daoSession;
    private final RxBus bus;

    protected BaseRepository(final DaoSession daoSession, final RxBus bus) {
        this.daoSession = daoSession;
        this.bus = bus;
    }

    protected void postEvent(final Object object) {
        getBus().post(object);
    }

    public RxBus getBus() {
        return bus;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * Callers follow this with setTransactionSuccessful and then endTransaction. Under SQLite's
     * rules, ending without marking success rolls the work back.
     */
    public void beginTransaction(){
        daoSession.getDatabase().beginTransaction();
    }

    /**
     * The inTransaction checks here and in setTransactionSuccessful make both calls do nothing
     * when no transaction is open.
     */
    public void endTransaction(){
        if (daoSession.getDatabase().inTransaction()) {
            daoSession.getDatabase().endTransaction();
        }
    }

    public void setTransactionSuccessful(){
        if (daoSession.getDatabase().inTransaction()) {
            daoSession.getDatabase().setTransactionSuccessful();
        }
    }

}
