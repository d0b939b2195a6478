package com.ralmevia.chatdata;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.ralmevia.chatdata.entity.ChatContact;
import com.ralmevia.chatdata.entity.ChatMessage;
import com.ralmevia.chatdata.entity.IChatMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Messages and contacts of the current session's database. Each row keeps the columns that are
 * searched or sorted on plus the whole entity as JSON; a message is known by its row id, or by
 * peer, msg id and seq id. Without a session, reads give nothing and writes do nothing.
 */
class ChatDatabase {
    private static final String MESSAGES = "messages";
    private static final String CONTACTS = "contacts";
    private static final Gson gson = new Gson();

    private ChatDatabase() {
    }

    static void createTables(SQLiteDatabase db) {
        // data holds the whole entity as JSON. The other columns are copies used for where and
        // order by, and messageValues must keep them in step.
        db.execSQL("CREATE TABLE messages (_id INTEGER PRIMARY KEY AUTOINCREMENT, peer_id INTEGER, msgid INTEGER,"
                + " seq_id INTEGER, status INTEGER, is_sender INTEGER, data TEXT)");
        // Serves the per-peer lookups and the msgid ordering of the history queries.
        db.execSQL("CREATE INDEX messages_peer ON messages (peer_id, msgid)");
        // peer_id UNIQUE keeps one contact row per peer, which the update-then-insert in
        // saveLocalContact relies on.
        db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, peer_id INTEGER UNIQUE,"
                + " version_id INTEGER, data TEXT)");
    }

    private static SQLiteDatabase db() {
        ChatDataSession session = ChatDataSession.getCurrent();
        return session == null ? null : session.db;
    }

    /**
     * Every argument is bound as text. String.valueOf turns a null value into the string "null".
     */
    private static String[] args(Object... values) {
        String[] args = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            args[i] = String.valueOf(values[i]);
        }
        return args;
    }

    // ---- messages

    private static ContentValues messageValues(ChatMessage message) {
        ContentValues values = new ContentValues();
        values.put("peer_id", message.getPeer_id());
        values.put("msgid", message.getMsgid());
        values.put("seq_id", message.getSeq_id());
        values.put("status", message.getStatus());
        values.put("is_sender", message.getIs_sender() ? 1 : 0);
        // The JSON includes whatever id the message has at this point. On reading, the row id
        // replaces it.
        values.put("data", gson.toJson(message));
        return values;
    }

    private static List<ChatMessage> readMessages(Cursor cursor) {
        List<ChatMessage> messages = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                // Column 1 is data and column 0 is _id, in the order of the projection in
                // queryMessages.
                ChatMessage message = gson.fromJson(cursor.getString(1), ChatMessage.class);
                message.setId(cursor.getLong(0));
                messages.add(message);
            }
        } finally {
            // The cursor is closed even when a row's JSON fails to parse; the exception still
            // propagates.
            cursor.close();
        }
        return messages;
    }

    private static List<ChatMessage> queryMessages(String selection, String[] args, String orderBy, String limit) {
        SQLiteDatabase db = db();
        if (db == null) {
            return new ArrayList<>();
        }
        return readMessages(db.query(MESSAGES, new String[]{"_id", "data"}, selection, args, null, null, orderBy, limit));
    }

    private static ChatMessage first(List<ChatMessage> messages) {
        return messages.isEmpty() ? null : messages.get(0);
    }

    /**
     * The row of a message: its id when set, else peer, msg id and (when not 0) seq id.
     */
    private static String keyOf(ChatMessage message, List<String> args) {
        // A positive row id wins. Otherwise a seq id of 0 matches on peer and msg id only.
        // Example: no id, peer 7, msgid 100, seq 0 gives "peer_id = ? AND msgid = ?" with args "7"
        // and "100".
        if (message.getId() != null && message.getId() > 0) {
            args.add(String.valueOf(message.getId()));
            return "_id = ?";
        }
        args.add(String.valueOf(message.getPeer_id()));
        args.add(String.valueOf(message.getMsgid()));
        if (message.getSeq_id() != 0) {
            args.add(String.valueOf(message.getSeq_id()));
            return "peer_id = ? AND msgid = ? AND seq_id = ?";
        }
        return "peer_id = ? AND msgid = ?";
    }

    static long insertMessage(boolean isLocal, ChatMessage message, int peerId) {
        SQLiteDatabase db = db();
        if (db == null) {
            // Without a session, 0 is returned and nothing is written. SQLiteDatabase.insert
            // itself returns -1 on failure.
            return 0;
        }
        // Set before building the values, so the peer_id column and the JSON agree.
        message.setPeer_id(peerId);
        return db.insert(MESSAGES, null, messageValues(message));
    }

    static void updateMessage(ChatMessage message) {
        SQLiteDatabase db = db();
        if (db == null || message == null) {
            return;
        }
        List<String> args = new ArrayList<>();
        String where = keyOf(message, args);
        // When the key matches no row, nothing changes and nothing is inserted.
        db.update(MESSAGES, messageValues(message), where, args.toArray(new String[0]));
    }

    /**
     * Updates the stored copy of each message, or inserts it.
     */
    static void saveMessages(int peerId, List<ChatMessage> messages) {
        SQLiteDatabase db = db();
        if (db == null || messages == null) {
            return;
        }
        // All messages are saved or none. The nested update and insert calls use the same
        // database, so they join this transaction.
        db.beginTransaction();
        try {
            for (ChatMessage message : messages) {
                // Set before the lookup so the peer-keyed match searches this conversation.
                message.setPeer_id(peerId);
                ChatMessage stored = findMessage(message);
                if (stored != null) {
                    // Copies the stored row id so the update targets exactly that row.
                    message.setId(stored.getId());
                    updateMessage(message);
                } else {
                    message.setId(insertMessage(true, message, peerId));
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    static void saveHistoryMessages(List<ChatMessage> messages, int peerId) {
        saveMessages(peerId, messages);
    }

    static void saveLatestMessages(List<ChatMessage> messages, int peerId) {
        saveMessages(peerId, messages);
    }

    static ChatMessage findMessage(ChatMessage message) {
        List<String> args = new ArrayList<>();
        String where = keyOf(message, args);
        // Limit 1 with no order. When several rows match, for example with seq id 0, which one
        // comes back is not fixed.
        return first(queryMessages(where, args.toArray(new String[0]), null, "1"));
    }

    static ChatMessage queryMessage(int peerId, long msgid, long seqId) {
        ChatMessage key = new ChatMessage();
        key.setPeer_id(peerId);
        key.setMsgid(msgid);
        // A seqId of 0 widens the match to any seq id with this msg id.
        key.setSeq_id(seqId);
        return findMessage(key);
    }

    static void deleteMessage(ChatMessage message) {
        SQLiteDatabase db = db();
        if (db == null || message == null) {
            return;
        }
        List<String> args = new ArrayList<>();
        String where = keyOf(message, args);
        db.delete(MESSAGES, where, args.toArray(new String[0]));
    }

    static void deleteMessages(int peerId) {
        SQLiteDatabase db = db();
        if (db != null) {
            db.delete(MESSAGES, "peer_id = ?", args(peerId));
        }
    }

    static ChatMessage queryLastMessage(int peerId) {
        return first(queryMessages("peer_id = ?", args(peerId), "msgid DESC, seq_id DESC", "1"));
    }

    /**
     * The newest count messages of the conversation, oldest first.
     */
    static List<ChatMessage> queryLatestMessages(int count, int peerId) {
        // Example: stored msgids 1 to 25 and count 10. The query returns 25 down to 16, and the
        // reverse gives 16 up to 25.
        List<ChatMessage> messages = queryMessages("peer_id = ?", args(peerId), "msgid DESC, seq_id DESC", String.valueOf(count));
        Collections.reverse(messages);
        return messages;
    }

    /**
     * Up to count messages older than msgid, oldest first.
     */
    static List<ChatMessage> queryMessagesBefore(int count, int peerId, long msgid) {
        // The comparison is strict, so rows with this msgid are left out. Example: msgid 16 and
        // count 10 give 6 up to 15.
        List<ChatMessage> messages = queryMessages("peer_id = ? AND msgid < ?", args(peerId, msgid),
                "msgid DESC, seq_id DESC", String.valueOf(count));
        Collections.reverse(messages);
        return messages;
    }

    /**
     * Messages still sending or failed.
     */
    static List<ChatMessage> queryFailedMessages(int peerId) {
        // The status codes are bound as text. Results are sorted oldest first.
        return queryMessages("peer_id = ? AND status IN (?, ?)",
                args(peerId, IChatMessage.STATUS_SENDING, IChatMessage.STATUS_SEND_FAIL), "msgid, seq_id", null);
    }

    /**
     * Marks the received messages read and the contact's unread count 0.
     */
    static void markConversationRead(int peerId) {
        SQLiteDatabase db = db();
        if (db == null) {
            return;
        }
        // Only received rows (is_sender 0). Rows already read are skipped, and each update is its
        // own write with no shared transaction.
        for (ChatMessage message : queryMessages("peer_id = ? AND is_sender = 0", args(peerId), null, null)) {
            if (message.getHas_read() != 1) {
                message.setHas_read(1);
                updateMessage(message);
            }
        }
        ChatContact contact = queryContact(peerId);
        if (contact != null && contact.getUnread_count() != 0) {
            contact.setUnread_count(0);
            // Goes through the same save as saveLocalContact.
            saveRemoteContact(contact);
        }
    }

    // ---- contacts

    private static List<ChatContact> queryContacts(String selection, String[] args, String orderBy, String limit) {
        SQLiteDatabase db = db();
        List<ChatContact> contacts = new ArrayList<>();
        if (db == null) {
            return contacts;
        }
        Cursor cursor = db.query(CONTACTS, new String[]{"_id", "data"}, selection, args, null, null, orderBy, limit);
        try {
            while (cursor.moveToNext()) {
                ChatContact contact = gson.fromJson(cursor.getString(1), ChatContact.class);
                contact.setId(cursor.getLong(0));
                contacts.add(contact);
            }
        } finally {
            cursor.close();
        }
        return contacts;
    }

    static ChatContact queryContact(int peerId) {
        List<ChatContact> contacts = queryContacts("peer_id = ?", args(peerId), null, "1");
        return contacts.isEmpty() ? null : contacts.get(0);
    }

    static List<ChatContact> queryContacts() {
        return queryContacts(null, null, null, null);
    }

    static ChatContact queryLatestContact() {
        // The contact with the highest version_id, or null when none is stored.
        List<ChatContact> contacts = queryContacts(null, null, "version_id DESC", "1");
        return contacts.isEmpty() ? null : contacts.get(0);
    }

    /**
     * Stores the contact in place of the stored one of the same peer; returns its row id.
     */
    static long saveLocalContact(ChatContact contact) {
        SQLiteDatabase db = db();
        if (db == null || contact == null) {
            return 0;
        }
        ContentValues values = new ContentValues();
        values.put("peer_id", contact.getPeer_id());
        values.put("version_id", contact.getVersion_id());
        values.put("data", gson.toJson(contact));
        // peer_id is UNIQUE, so at most one row changes. The insert runs only when none did.
        int updated = db.update(CONTACTS, values, "peer_id = ?", args(contact.getPeer_id()));
        if (updated > 0) {
            // update does not return the row id, so the row is read back to get it.
            ChatContact stored = queryContact(contact.getPeer_id());
            return stored != null ? stored.getId() : 0;
        }
        // Returns -1 when the insert fails.
        return db.insert(CONTACTS, null, values);
    }

    static long saveRemoteContact(ChatContact contact) {
        return saveLocalContact(contact);
    }

    static void saveContacts(List<ChatContact> contacts) {
        SQLiteDatabase db = db();
        if (db == null || contacts == null) {
            return;
        }
        db.beginTransaction();
        try {
            for (ChatContact contact : contacts) {
                // The row id is written back onto each contact. All contacts are saved or none.
                contact.setId(saveLocalContact(contact));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    static void insertContacts(List<ChatContact> contacts) {
        saveContacts(contacts);
    }

    static void updateContacts(List<ChatContact> contacts) {
        saveContacts(contacts);
    }

    static void deleteContact(int peerId) {
        SQLiteDatabase db = db();
        if (db != null) {
            db.delete(CONTACTS, "peer_id = ?", args(peerId));
        }
    }

    static void deleteContacts(List<ChatContact> contacts) {
        if (contacts == null) {
            return;
        }
        for (ChatContact contact : contacts) {
            // Each delete is its own write, not one transaction.
            deleteContact(contact.getPeer_id());
        }
    }
}
