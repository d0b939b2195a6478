// Stand-in for RongCloud's io.rong.imlib.RongIMClient, the app's chat transport. There is no RongCloud server: messages
// are kept in memory for the whole process, one copy per user. connect(token) makes the token's user (the part before
// the first ':') the current user; sending a private message stores the sender's copy and a received copy for the
// target user, and hands that copy to the receive listener the target user registered. History and conversation lists
// are read from the store. Callbacks arrive on the main thread. The store is the service's, one for the process; the
// app's client is getInstance(), and otherDevice(userId) is another user's client on a device of its own, connected as
// that user beside the app's connection.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RongIMClient {
    public enum ErrorCode {
        UNKNOWN(-1, "unknown"), RC_NET_CHANNEL_INVALID(30001, "not connected"), PARAMETER_ERROR(33003, "parameter error");

        private final int code;
        private final String msg;

        ErrorCode(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public int getValue() {
            return code;
        }

        public String getMessage() {
            return msg;
        }
    }

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class ConnectCallback extends ResultCallback<Object> {
        public abstract void onTokenIncorrect();
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus { CONNECTED, DISCONNECTED }

        void onChanged(ConnectionStatus status);
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    private static final RongIMClient INSTANCE = new RongIMClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<String, List<Message>> store = new HashMap<>();
    private static final Map<String, OnReceiveMessageListener> receivers = new HashMap<>();
    private static OnReceiveMessageListener unboundReceiver;
    private static int nextMessageId = 1;
    private String currentUserId;

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static RongIMClient otherDevice(String userId) {
        RongIMClient client = new RongIMClient();
        client.currentUserId = userId;
        return client;
    }

    /**
     * Any non-empty token connects here, and the text before its first ':' becomes the user id;
     * the SDK has the server check the token.
     */
    public static RongIMClient connect(String token, ConnectCallback callback) {
        if (TextUtils.isEmpty(token)) {
            if (callback != null) MAIN.post(callback::onTokenIncorrect);
            return INSTANCE;
        }
        int colon = token.indexOf(':');
        String userId = colon < 0 ? token : token.substring(0, colon);
        synchronized (RongIMClient.class) {
            INSTANCE.currentUserId = userId;
            if (unboundReceiver != null) {
                receivers.put(userId, unboundReceiver);
                unboundReceiver = null;
            }
        }
        if (callback != null) MAIN.post(() -> callback.onSuccess(userId));
        return INSTANCE;
    }

    /**
     * Unlike the SDK's single global listener, listeners are kept per user here; one set before
     * any connect goes to the next user who connects.
     */
    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        synchronized (RongIMClient.class) {
            if (INSTANCE.currentUserId == null) unboundReceiver = listener;
            else receivers.put(INSTANCE.currentUserId, listener);
        }
    }

    public void disconnect() {
        synchronized (RongIMClient.class) {
            currentUserId = null;
        }
    }

    public String getCurrentUserId() {
        synchronized (RongIMClient.class) {
            return currentUserId;
        }
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        synchronized (RongIMClient.class) {
            return currentUserId != null ? ConnectionStatusListener.ConnectionStatus.CONNECTED : ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
        }
    }

    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        Message received = null;
        OnReceiveMessageListener receiver = null;
        boolean sent;
        synchronized (RongIMClient.class) {
            sent = currentUserId != null && message != null && !TextUtils.isEmpty(message.getTargetId());
            if (message != null) {
                message.setSenderUserId(currentUserId);
                message.setMessageDirection(Message.MessageDirection.SEND);
                message.setSentTime(System.currentTimeMillis());
                message.setMessageId(nextMessageId++);
                message.setSentStatus(sent ? Message.SentStatus.SENT : Message.SentStatus.FAILED);
                if (currentUserId != null) messagesOf(currentUserId).add(message);
            }
            boolean oneToOne = message != null && (message.getConversationType() == Conversation.ConversationType.PRIVATE
                    || message.getConversationType() == Conversation.ConversationType.SYSTEM);
            // Only private and system messages get a received copy; other types are stored for the
            // sender alone.
            if (sent && oneToOne) {
                received = Message.obtain(currentUserId, message.getConversationType(), message.getContent());
                received.setMessageId(nextMessageId++);
                received.setSenderUserId(currentUserId);
                received.setMessageDirection(Message.MessageDirection.RECEIVE);
                received.setSentStatus(Message.SentStatus.SENT);
                received.setSentTime(message.getSentTime());
                messagesOf(message.getTargetId()).add(received);
                receiver = receivers.get(message.getTargetId());
            }
        }
        final Message copy = received;
        final OnReceiveMessageListener target = receiver;
        final boolean ok = sent;
        MAIN.post(() -> {
            if (callback != null) {
                callback.onAttached(message);
                if (ok) callback.onSuccess(message);
                else callback.onError(message, message == null ? ErrorCode.PARAMETER_ERROR : ErrorCode.RC_NET_CHANNEL_INVALID);
            }
            // left is always 0 here.
            if (target != null) target.onReceived(copy, 0);
        });
    }

    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count,
                                   ResultCallback<List<Message>> callback) {
        List<Message> result = new ArrayList<>();
        synchronized (RongIMClient.class) {
            if (currentUserId != null) {
                List<Message> all = messagesOf(currentUserId);
                for (int i = all.size() - 1; i >= 0 && result.size() < count; i--) {
                    Message m = all.get(i);
                    if (m.getConversationType() == type && m.getTargetId().equals(targetId)
                            && (oldestMessageId <= 0 || m.getMessageId() < oldestMessageId)) {
                        result.add(m);
                    }
                }
            }
        }
        if (callback != null) MAIN.post(() -> callback.onSuccess(result));
    }

    public void getConversationList(ResultCallback<List<Conversation>> callback, Conversation.ConversationType... types) {
        List<Conversation> result = new ArrayList<>();
        synchronized (RongIMClient.class) {
            if (currentUserId != null) {
                Map<String, List<Message>> byConversation = new LinkedHashMap<>();
                for (Message m : messagesOf(currentUserId)) {
                    if (types.length > 0 && !java.util.Arrays.asList(types).contains(m.getConversationType())) continue;
                    String key = m.getConversationType().getName() + "/" + m.getTargetId();
                    List<Message> list = byConversation.get(key);
                    if (list == null) byConversation.put(key, list = new ArrayList<>());
                    list.add(m);
                }
                for (List<Message> list : byConversation.values()) {
                    int unread = 0;
                    for (Message m : list) {
                        if (m.getMessageDirection() == Message.MessageDirection.RECEIVE && !m.getReceivedStatus().isRead()) unread++;
                    }
                    Message latest = list.get(list.size() - 1);
                    result.add(new Conversation(latest.getConversationType(), latest.getTargetId(), latest, unread));
                }
                // Rows follow the first stored message of each conversation, newest first, not the
                // time of its latest message.
                java.util.Collections.reverse(result);
            }
        }
        if (callback != null) MAIN.post(() -> callback.onSuccess(result));
    }

    public void deleteMessages(int[] messageIds, ResultCallback<Boolean> callback) {
        synchronized (RongIMClient.class) {
            for (List<Message> list : store.values()) {
                for (int i = list.size() - 1; i >= 0; i--) {
                    for (int id : messageIds) {
                        if (list.get(i).getMessageId() == id) {
                            list.remove(i);
                            break;
                        }
                    }
                }
            }
        }
        if (callback != null) MAIN.post(() -> callback.onSuccess(true));
    }

    public void setMessageReceivedStatus(int messageId, Message.ReceivedStatus status, ResultCallback<Boolean> callback) {
        boolean found = false;
        synchronized (RongIMClient.class) {
            for (List<Message> list : store.values()) {
                for (Message m : list) {
                    if (m.getMessageId() == messageId) {
                        m.setReceivedStatus(status);
                        found = true;
                    }
                }
            }
        }
        final boolean ok = found;
        if (callback != null) MAIN.post(() -> {
            if (ok) callback.onSuccess(true);
            else callback.onError(ErrorCode.PARAMETER_ERROR);
        });
    }

    private static List<Message> messagesOf(String userId) {
        List<Message> list = store.get(userId);
        if (list == null) store.put(userId, list = new ArrayList<>());
        return list;
    }
}
