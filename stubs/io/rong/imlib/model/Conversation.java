// Stand-in for RongCloud's io.rong.imlib.model.Conversation: one conversation of the connected user, as summed up from
// its stored messages (latest message, unread count).
package io.rong.imlib.model;

public class Conversation {
    public enum ConversationType {
        /**
         * Only types 1 to 6 exist here; RongCloud's enum also has NONE (0) and the public-service
         * types from 7 up.
         */
        PRIVATE(1, "private"), DISCUSSION(2, "discussion"), GROUP(3, "group"), CHATROOM(4, "chatroom"),
        CUSTOMER_SERVICE(5, "customer_service"), SYSTEM(6, "system");

        private final int value;
        private final String name;

        ConversationType(int value, String name) {
            this.value = value;
            this.name = name;
        }

        public int getValue() {
            return value;
        }

        public String getName() {
            return name;
        }
    }

    private final ConversationType conversationType;
    private final String targetId;
    private final Message latest;
    private final int unreadMessageCount;

    public Conversation(ConversationType conversationType, String targetId, Message latest, int unreadMessageCount) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.latest = latest;
        this.unreadMessageCount = unreadMessageCount;
    }

    public ConversationType getConversationType() { return conversationType; }
    public String getTargetId() { return targetId; }
    public int getUnreadMessageCount() { return unreadMessageCount; }
    public MessageContent getLatestMessage() { return latest == null ? null : latest.getContent(); }
    public int getLatestMessageId() { return latest == null ? -1 : latest.getMessageId(); }
    public String getSenderUserId() { return latest == null ? null : latest.getSenderUserId(); }
    public Message.SentStatus getSentStatus() { return latest == null ? null : latest.getSentStatus(); }
    public Message.ReceivedStatus getReceivedStatus() { return latest == null ? null : latest.getReceivedStatus(); }
    public long getSentTime() { return latest == null ? 0 : latest.getSentTime(); }
}
