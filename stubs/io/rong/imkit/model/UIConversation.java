// Stand-in for RongCloud IMKit's io.rong.imkit.model.UIConversation: a conversation list row made from a Conversation
// (title from the user info cache, time of the latest message).
package io.rong.imkit.model;

import android.net.Uri;

import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

public class UIConversation {
    public enum UnreadRemindType { NO_REMIND, REMIND_ONLY, REMIND_WITH_COUNTING }

    private final Conversation conversation;
    private final String title;
    private final Uri iconUrl;

    private UIConversation(Conversation conversation) {
        this.conversation = conversation;
        UserInfo info = RongUserInfoManager.getInstance().getUserInfo(conversation.getTargetId());
        this.title = info == null ? null : info.getName();
        this.iconUrl = info == null ? null : info.getPortraitUri();
    }

    /**
     * gathered is ignored here, so every conversation gets a row of its own and none are merged as
     * in IMKit.
     */
    public static UIConversation obtain(Conversation conversation, boolean gathered) {
        return new UIConversation(conversation);
    }

    public Conversation.ConversationType getConversationType() { return conversation.getConversationType(); }
    public String getConversationTargetId() { return conversation.getTargetId(); }
    public String getUIConversationTitle() { return title; }
    public Uri getIconUrl() { return iconUrl; }
    public String getConversationSenderId() { return conversation.getSenderUserId(); }
    public Message.SentStatus getSentStatus() { return conversation.getSentStatus(); }
    public Message.ReceivedStatus getReceivedStatus() { return conversation.getReceivedStatus(); }
    public MessageContent getMessageContent() { return conversation.getLatestMessage(); }
    public long getUIConversationTime() { return conversation.getSentTime(); }
    public int getUnReadMessageCount() { return conversation.getUnreadMessageCount(); }
}
