package com.valdara.tsm.data.db;

import android.content.Context;
import android.util.Log;

import com.valdara.tsm.data.db.model.DaoMaster;
import com.valdara.tsm.data.db.utils.MigrationHelper;

import org.greenrobot.greendao.database.Database;

/**
 * Opens the app database: a new file gets every table at the current schema version, an older
 * one is brought up to it by the steps of {@link MigrationHelper}, keeping its rows.
 */
public class DbOpenHelper extends DaoMaster.OpenHelper {

    public DbOpenHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion);
        // Each step runs once, in version order, for the versions the file has not seen yet.
        for (MigrationHelper.Migration migration : MigrationHelper.getMigrations()) {
            int version = migration.getVersion();
            if (version > oldVersion && version <= newVersion) {
                migration.runMigration(db);
            }
        }
    }
}
