// Stand-in for the Shumei SDK's com.ishumei.data.StorageHelper: preference writes; it owns no table of the tracker db.
package com.ishumei.data;

import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.ishumei.storage.db.DatabaseMigration;

import java.util.Set;

public class StorageHelper implements DatabaseMigration {
    public static void putInt(SharedPreferences prefs, String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public static void putLong(SharedPreferences prefs, String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public static void putStringSet(SharedPreferences prefs, String key, Set<String> value) {
        prefs.edit().putStringSet(key, value).apply();
    }

    @Override
    public void create(SQLiteDatabase db) {
    }

    @Override
    public void upgrade(SQLiteDatabase db, int oldVersion) {
    }
}
