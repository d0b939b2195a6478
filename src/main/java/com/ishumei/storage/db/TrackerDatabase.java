/*
 * Opens one SQLite file at schema version 2 and hands table creation and upgrades to each
 * migration registered in DbRegistry. The connection opens lazily on first use and is then reused
 * by every helper. Insert and delete wrap their call in a transaction and return -1 instead of
 * throwing. Count and query likewise swallow errors, returning -1 or null.
 */
package com.ishumei.storage.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

public final class TrackerDatabase extends SQLiteOpenHelper {
    private SQLiteDatabase database;

    public TrackerDatabase(Context context) {
        // Raising this number makes the platform call onUpgrade with the old value on the next
        // open.
        super(context, "tracker.db", null, 2);
    }

    /**
     * Returns the new row id, or -1 when the insert fails; the transaction is always ended, and it
     * commits only if setTransactionSuccessful was reached.
     */
    final public synchronized long insertRecord(String table_name, ContentValues content_values) {
        long id = -1;
        try {
            this.getDatabase().beginTransaction();
            id = this.getDatabase().insert(table_name, null, content_values);
            this.getDatabase().setTransactionSuccessful();
        } catch (Exception ex) {
            return id;
        } finally {
            try {
                this.getDatabase().endTransaction();
            } catch (Exception ex) {
            }
        }
        return id;
    }

    /**
     * Returns -1 on failure, so callers must check before treating the result as a size.
     */
    public final long countRecords(String table_name, String where, String[] params) {
        long count;
        try {
            count = DatabaseUtils.queryNumEntries(this.getDatabase(), table_name, null, null);
        } catch (Exception e1) {
            return -1;
        }
        return count;
    }

    /**
     * Returns null on failure; a returned cursor must be closed by the caller.
     */
    public final Cursor queryRecords(String table_name, String[] columns,
                                       String selection, String[] selectionArgs, String groupBy, String limit) {
        Cursor cursor = null;
        try {
            cursor = this.getDatabase().query(table_name, null, null, null, null, null, null, limit);
        } catch (Exception ex) {
            return cursor;
        }
        return cursor;
    }

    /**
     * Double-checked lazy open. The first getWritableDatabase call may run onCreate or onUpgrade,
     * which read the migration list through DbRegistry, so this must not be reached from inside
     * the registry's constructor.
     */
    public final SQLiteDatabase getDatabase() {
        if (database == null) {
            synchronized (this) {
                if (database == null) {
                    this.database = this.getWritableDatabase();
                }
            }
        }
        return database;
    }

    /**
     * Returns the number of deleted rows, or -1 if starting the transaction or the delete throws.
     */
    public final synchronized int deleteRecords(String table_name, String whereClause,
                                            String[] whereArgs) {
        int affect = -1;
        try {
            this.getDatabase().beginTransaction();
            affect = this.getDatabase().delete(table_name, whereClause, whereArgs);
            this.getDatabase().setTransactionSuccessful();
        } catch (Exception ex) {
            return affect;
        } finally {
            try {
                this.getDatabase().endTransaction();
            } catch (Exception ex) {
            }
        }
        return affect;
    }

    @Override
    public final void onCreate(SQLiteDatabase sqLiteDatabase) {
        List<DatabaseMigration> migrations = DbRegistry.getInstance().getMigrations();
        if (migrations != null && migrations.size() != 0) {
            for(DatabaseMigration dm : migrations) {
                dm.create(sqLiteDatabase);
            }
        }
    }

    @Override
    public final void onDowngrade(SQLiteDatabase sqLiteDatabase, int oldv, int newv) {
        List<DatabaseMigration> migrations = DbRegistry.getInstance().getMigrations();
        if (migrations != null && migrations.size() != 0) {
            for(DatabaseMigration dm : migrations) {
            }
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldv, int newv) {
        List<DatabaseMigration> migrations = DbRegistry.getInstance().getMigrations();
        if (migrations != null && migrations.size() != 0) {
            for(DatabaseMigration dm : migrations) {
                // Each migration gets only the old version and must decide for itself which steps
                // to apply.
                dm.upgrade(sqLiteDatabase, oldv);
            }
        }
    }
}
