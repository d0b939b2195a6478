package com.ralmevia.chatdata;

import android.database.sqlite.SQLiteDatabase;

/**
 * The signed-in user's open chat database; null until ChatDataSdk.openUserDb.
 */
public class ChatDataSession {
    private static volatile ChatDataSession current;

    final String name;
    final SQLiteDatabase db;

    ChatDataSession(String name, SQLiteDatabase db) {
        this.name = name;
        this.db = db;
    }

    public static ChatDataSession getCurrent() {
        return current;
    }

    static synchronized void open(ChatDataSession session) {
        // Swaps first, then closes the old database. The close is skipped when the same database
        // object comes in again. Anyone still holding the old db sees it closed.
        ChatDataSession old = current;
        current = session;
        if (old != null && old.db != session.db) {
            old.db.close();
        }
    }
}
