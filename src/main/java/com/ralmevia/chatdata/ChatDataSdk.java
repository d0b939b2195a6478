package com.ralmevia.chatdata;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Entry of the chat data library: init with the app, then open the signed-in user's database (one
 * database file per user); ChatDataManager reads and writes that database.
 */
public class ChatDataSdk {
    /**
     * Raising this makes SQLite call onUpgrade on existing files; any table change has to be made
     * there.
     */
    private static final int DB_VERSION = 1;
    private static volatile Application application;

    private ChatDataSdk() {
    }

    public static void init(Application app) {
        application = app;
    }

    /**
     * Opens (creating when new) the database dbName and makes it the current session's.
     */
    public static synchronized void openUserDb(Context context, String dbName) {
        ChatDataSession current = ChatDataSession.getCurrent();
        // The same database name keeps the open session as it is, with no reopen.
        if (current != null && current.name.equals(dbName)) {
            return;
        }
        // Uses the application context so the helper holds no shorter-lived context. The first
        // open creates the file and runs onCreate, all under the class lock.
        SQLiteDatabase db = new Helper(context.getApplicationContext(), dbName).getWritableDatabase();
        // Opening the new session closes the previous user's database.
        ChatDataSession.open(new ChatDataSession(dbName, db));
    }

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context, String name) {
            super(context, name, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            ChatDatabase.createTables(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
