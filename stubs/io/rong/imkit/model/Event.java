// Stand-in for RongCloud IMKit's io.rong.imkit.model.Event (kit events posted on its EventBus), with the events the
// app posts.
package io.rong.imkit.model;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class Event {
    public static class OnReceiveMessageEvent {
        private final Message message;
        private final int left;

        public OnReceiveMessageEvent(Message message, int left) {
            this.message = message;
            this.left = left;
        }

        public Message getMessage() { return message; }
        public int getLeft() { return left; }
    }

    public static class ConversationUnreadEvent {
        private final Conversation.ConversationType type;
        private final String targetId;

        public ConversationUnreadEvent(Conversation.ConversationType type, String targetId) {
            this.type = type;
            this.targetId = targetId;
        }

        public Conversation.ConversationType getType() { return type; }
        public String getTargetId() { return targetId; }
    }

    public static class FriendRemarkEvent {
        private final Conversation.ConversationType type;
        private final String targetId;

        public FriendRemarkEvent(Conversation.ConversationType type, String targetId) {
            this.type = type;
            this.targetId = targetId;
        }

        public Conversation.ConversationType getType() { return type; }
        public String getTargetId() { return targetId; }
    }

    public static class FriendRelationChangeEvent {
        private final int type;
        private final String targetId;

        public FriendRelationChangeEvent(int type, String targetId) {
            this.type = type;
            this.targetId = targetId;
        }

        public int getType() { return type; }
        public String getTargetId() { return targetId; }
    }

    public static class ScreenShotEvent {
        private final String userName;

        public ScreenShotEvent(String userName) {
            this.userName = userName;
        }

        public String getUserName() { return userName; }
    }

    public static class BoomCountdownEvent {
        private final int messageId;

        public BoomCountdownEvent(int messageId) {
            this.messageId = messageId;
        }

        public int getMessageId() { return messageId; }
    }
}
