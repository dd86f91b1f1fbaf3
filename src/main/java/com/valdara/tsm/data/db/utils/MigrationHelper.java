/*
 * Collects the database schema migrations and returns them in ascending version order. Each
 * migration reports its target version and applies one SQL statement to the given greenDAO
 * Database, either adding a text column to an existing table or creating a new table.
 */
package com.valdara.tsm.data.db.utils;

import android.database.SQLException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.greendao.database.Database;

public class MigrationHelper {

    public static List<Migration> getMigrations() {
        List<Migration> migrations = new ArrayList<>();
        migrations.add(new MigrationV2());
        migrations.add(new MigrationV3());
        migrations.add(new MigrationV4());
        // Sorting by getVersion makes the returned order independent of the add order above; a new
        // migration is returned only once it is added here.
        Collections.sort(migrations, (migration1, migration2) -> migration1.getVersion().compareTo(migration2.getVersion()));
        return migrations;
    }

    public interface Migration {

        Integer getVersion();

        /**
         * Each implementation issues one statement with execSQL; running one twice fails because
         * its column or table already exists.
         */
        void runMigration(Database database) throws SQLException;
    }

    private static class MigrationV4 implements Migration {

        @Override
        public Integer getVersion() {
            return 4;
        }

        @Override
        public void runMigration(Database database) {
            final String sql = "CREATE TABLE \"CONTENT_INFO\" (\"NAME\" TEXT PRIMARY KEY NOT NULL ,\"EXPIRY_IN_MILLI_SEC\" INTEGER NOT NULL );";
            database.execSQL(sql);
        }
    }

    private static class MigrationV3 implements Migration{

        @Override
        public Integer getVersion() {
            return 3;
        }

        @Override
        public void runMigration(Database database) {
            // Existing SONG rows hold NULL in the new column.
            final String sql = "ALTER TABLE SONG ADD COLUMN PERIODS TEXT";
            database.execSQL(sql);
        }
    }

    private static class MigrationV2 implements Migration{

        @Override
        public Integer getVersion() {
            return 2;
        }

        @Override
        public void runMigration(Database database) {
            final String sql = "ALTER TABLE SCORE ADD COLUMN REVIEW_DATA TEXT";
            database.execSQL(sql);
        }
    }

}
