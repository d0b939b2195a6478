package com.ralmevia.chatdata;

import com.ralmevia.chatdata.entity.ChatContact;
import com.ralmevia.chatdata.entity.ChatMessage;
import com.ralmevia.chatdata.entity.IChatContact;
import com.ralmevia.chatdata.entity.IChatMessage;
import com.ralmevia.chatdata.model.ContactLoadResult;
import com.ralmevia.chatdata.model.LoadRequest;
import com.ralmevia.chatdata.model.LoadResult;
import com.ralmevia.chatdata.model.MessageDraft;
import com.ralmevia.chatdata.model.SendRequest;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The chat data calls of the app: the conversation being shown, its messages and the contacts, over
 * ChatDataCenter and the user's chat database.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class ChatDataManager {
    /**
     * Size of one history page.
     */
    public static final int PAGE_SIZE = 10;

    private static final ChatDataManager instance = new ChatDataManager();
    private final ChatDataCenter<IChatMessage, IChatContact> center = ChatDataCenter.getInstance();

    private ChatDataManager() {
    }

    public static ChatDataManager getInstance() {
        return instance;
    }

    // Same object as getInstance.
    public static ChatDataManager instance() {
        return instance;
    }

    /**
     * @param localMode whether contacts are kept as local (not yet synced) ones
     */
    public void init(boolean localMode) {
        center.setLocalMode(localMode);
    }

    /**
     * Forgets the shown conversation's messages.
     */
    public void clear() {
        center.clearMessages();
    }

    // Same call as leaveChat and releaseChat.
    public void release(int peerId) {
        center.clearMessagesIfSet();
    }

    public void leaveChat(int peerId) {
        center.clearMessagesIfSet();
    }

    public void releaseChat() {
        center.clearMessagesIfSet();
    }

    /**
     * Opens a conversation: stored messages first, then the newest from the loader.
     */
    public Observable<List<IChatMessage>> loadLatestMessages(int peerId, Func1<List<IChatMessage>, Observable<List<IChatMessage>>> loader,
                                                             Action1<List<IChatMessage>> callback) {
        return center.loadConversation(peerId, loader, callback, false);
    }

    public Observable<List<IChatMessage>> loadHistoryMessages(LoadRequest request, Func1<List<IChatMessage>, Observable<List<IChatMessage>>> loader,
                                                              Action1<List<IChatMessage>> callback) {
        return center.loadNewMessages(request, loader, callback);
    }

    /**
     * The page before the oldest shown message: from the database while it has one, else the loader
     * is asked (needRemote) from the oldest known msg id.
     */
    public Observable<List<IChatMessage>> loadMoreMessages(int peerId, final Func1<LoadResult, Observable<List<IChatMessage>>> loader,
                                                           Action1<List<IChatMessage>> callback) {
        // Fills the request before the loader sees it. needRemote copies isHead, and the page
        // starts at lastMsgId. With PAGE_SIZE 10 the loader is asked for 10 messages from that id.
        return center.loadHistory(peerId, result -> {
            result.needRemote = result.isHead;
            result.fromMsgId = result.lastMsgId;
            result.count = PAGE_SIZE;
            return loader.call(result);
        }, callback);
    }

    public Observable<IChatMessage> sendDraft(MessageDraft draft, Func1<IChatMessage, Observable<IChatMessage>> sender,
                                              SendCallback sendCallback) {
        return center.sendChatMessage(false, draft, sender, sendCallback);
    }

    /**
     * Sends a stored message again.
     */
    public Observable<IChatMessage> sendMessage(SendRequest request, Func1<IChatMessage, Observable<IChatMessage>> sender,
                                                SendCallback sendCallback) {
        return center.sendMessageWithCallback(request, sender, sendCallback);
    }

    // getMessage, queryMessage and createMessage all run the same lookup by peer, msg id and seq
    // id.
    public Observable<ChatMessage> getMessage(int peerId, long msgid, long seqId) {
        return center.loadMessage(peerId, msgid, seqId);
    }

    public Observable<ChatMessage> queryMessage(int peerId, long msgid, long seqId) {
        return center.loadMessage(peerId, msgid, seqId);
    }

    public Observable<ChatMessage> createMessage(int peerId, long msgid, long seqId) {
        return center.loadMessage(peerId, msgid, seqId);
    }

    /**
     * The stored message, marked read.
     */
    public Observable<ChatMessage> markRead(int peerId, long msgid, long seqId) {
        // The write runs on the computation scheduler. A null or already-read message is passed on
        // without a database write.
        return center.loadMessage(peerId, msgid, seqId)
                .observeOn(Schedulers.computation())
                .map(message -> {
                    if (message != null && message.getHas_read() != 1) {
                        message.setHas_read(1);
                        ChatDatabase.updateMessage(message);
                    }
                    return message;
                });
    }

    // Runs in the background and returns nothing, so callers cannot wait for it. Errors go to
    // ChatDataCenter.errorHandler.
    public void markMessagesRead(final int peerId) {
        Observable.just(peerId)
                .observeOn(Schedulers.computation())
                .subscribe(ChatDatabase::markConversationRead, ChatDataCenter.errorHandler::onError);
    }

    // updateMessages, saveMessages and sendMessages all make the same save call.
    public Observable updateMessages(int peerId, List messages) {
        return center.saveMessages(peerId, messages);
    }

    public Observable saveMessages(int peerId, List messages) {
        return center.saveMessages(peerId, messages);
    }

    public Observable sendMessages(int peerId, List messages) {
        return center.saveMessages(peerId, messages);
    }

    /**
     * Removes the message and brings its contact's last message up to date.
     */
    public void updateMessage(IChatMessage message) {
        center.updateMessageAndContact(message);
    }

    public void clearMessages(int peerId) {
        center.clearConversationHistory(peerId);
    }

    public Observable<ChatContact> getContact(int peerId) {
        return center.loadContact(peerId);
    }

    // Loads the single contact of peerId, the same as getContact.
    public Observable<ChatContact> loadContacts(int peerId) {
        return center.loadContact(peerId);
    }

    public Observable updateContacts(List contacts) {
        return center.saveContacts(contacts);
    }

    public void deleteContact(int peerId) {
        center.deleteConversation(peerId);
    }

    /**
     * Stores the peer's user info (JSON) with its contact.
     */
    public void saveUserInfo(int peerId, String userInfo) {
        center.updateContactUser(peerId, userInfo);
    }

    /**
     * Contacts: stored ones first, then pages from the loader until it has no more.
     */
    public Observable<List<IChatContact>> getAllContactData(Func1<ContactLoadResult, Observable<List<IChatContact>>> loader,
                                                            Action1<List<IChatContact>> callback) {
        return center.loadContacts(loader, callback);
    }

    /**
     * Send progress of a message: 0 built, 2 built again for a resend, 1 done (status 5 is failed),
     * 4 no such stored message.
     */
    public interface SendCallback<MESSAGE extends IChatMessage> {
        void onSendStatus(MESSAGE message, int status);
    }

    public interface LoadCallback<MESSAGE extends IChatMessage> {
        void onMessageRemoved(ChatMessage message);
    }
}
