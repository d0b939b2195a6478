/*
 * Schema hooks run when the tracker database is created or upgraded.
 */
package com.ishumei.storage.db;

import android.database.sqlite.SQLiteDatabase;

public interface DatabaseMigration {
    void create(SQLiteDatabase sqLiteDatabase);

    void upgrade(SQLiteDatabase sqLiteDatabase, int oldVersion);
}
