/*
 * Single holder, built on the first getInstance call, of the migration list and of the database
 * that reads that list back while creating or upgrading its schema.
 */
package com.ishumei.storage.db;

import com.ishumei.app.ContextHolder;
import com.ishumei.data.NetworkHelper;
import com.ishumei.data.StorageHelper;

import java.util.ArrayList;
import java.util.List;

public class DbRegistry {
    private List<DatabaseMigration> migrations = new ArrayList<DatabaseMigration>();
    private volatile TrackerDatabase database;

    private DbRegistry() {
        // Create and upgrade steps run in this list order.
        this.migrations.add(new StorageHelper());
        this.migrations.add(new NetworkHelper());
        // Needs the application context to be set before first access.
        database = new TrackerDatabase(ContextHolder.appContext);
    }

    public static DbRegistry getInstance() {
        return Holder.instance;
    }

    public final TrackerDatabase getDatabase() {
        return database;
    }

    public final List<DatabaseMigration> getMigrations() {
        return migrations;
    }

    static final class Holder {
        static final DbRegistry instance = new DbRegistry();
    }
}
