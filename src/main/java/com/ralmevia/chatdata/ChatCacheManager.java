package com.ralmevia.chatdata;

import android.util.LongSparseArray;
import android.util.SparseArray;

import com.ralmevia.chatdata.entity.IChatMessage;

import java.util.List;

/**
 * In-memory messages of the conversations opened in this process, by peer and msg id.
 */
public class ChatCacheManager {
    private static final ChatCacheManager instance = new ChatCacheManager();
    /**
     * Outer key is the peer id, inner key the msg id. All access holds the instance lock.
     */
    private final SparseArray<LongSparseArray<IChatMessage>> conversations = new SparseArray<>();

    private ChatCacheManager() {
    }

    public static ChatCacheManager getInstance() {
        return instance;
    }

    public synchronized void putMessages(int peerId, List<IChatMessage> messages) {
        LongSparseArray<IChatMessage> conversation = conversations.get(peerId);
        if (conversation == null) {
            conversation = new LongSparseArray<>();
            conversations.put(peerId, conversation);
        }
        // Null messages are skipped, and a message whose msg id is already held replaces the
        // earlier one.
        for (IChatMessage message : messages) {
            if (message != null) {
                conversation.put(message.getMsgid(), message);
            }
        }
    }

    public synchronized IChatMessage getMessage(int peerId, long msgid) {
        LongSparseArray<IChatMessage> conversation = conversations.get(peerId);
        // Null both for an unknown peer and for an unknown msg id.
        return conversation == null ? null : conversation.get(msgid);
    }

    /**
     * Forgets the conversation's messages; the next load starts from the database.
     */
    public synchronized void resetConversation(int peerId) {
        // Keeps the emptied map for the peer, unlike removeConversation, which drops it.
        LongSparseArray<IChatMessage> conversation = conversations.get(peerId);
        if (conversation != null) {
            conversation.clear();
        }
    }

    public synchronized void removeConversation(int peerId) {
        conversations.remove(peerId);
    }
}
