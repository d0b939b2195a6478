/*
 * Keeps an in-memory, sorted list of the open conversation's messages and a list of failed
 * outgoing messages, and reconciles them with ChatDatabase, ChatCacheManager and the loader and
 * sender functions that callers pass in. The loading and sending flows are RxJava 1 chains that do
 * database and merge work on the computation scheduler and hop to the Android main thread before
 * each callback. loadConversation clears and refills the message lists, and the later history,
 * new-message and send flows read that list's ends for message ids, version ids and sort keys.
 * Contacts take a separate path: loadContacts repeats loadContactPages while pages keep arriving,
 * merging each server page into the stored contacts as delete, update and insert batches. A
 * process-wide instance, error handler and log printer live in static fields.
 */
package com.ralmevia.chatdata;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Printer;

import com.ralmevia.chatdata.model.ContactLoadResult;
import com.ralmevia.chatdata.model.LoadRequest;
import com.ralmevia.chatdata.model.LoadResult;
import com.ralmevia.chatdata.model.MessageDraft;
import com.ralmevia.chatdata.model.SendRequest;
import com.ralmevia.chatdata.entity.ChatContact;
import com.ralmevia.chatdata.entity.ChatMessage;
import com.ralmevia.chatdata.entity.ContactSorter;
import com.ralmevia.chatdata.entity.IChatContact;
import com.ralmevia.chatdata.entity.IChatMessage;
import com.ralmevia.chatdata.entity.MessageSorter;
import com.ralmevia.chatdata.entity.VersionIdSorter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Many methods cast MESSAGE to ChatMessage and CONTACT to ChatContact, so the elements handled
 * here must be instances of those classes or the casts throw ClassCastException.
 */
public class ChatDataCenter<MESSAGE extends IChatMessage, CONTACT extends IChatContact> {
    private static final String TAG = "ChatDataCenter";
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    private volatile static ChatDataCenter instance;
    /**
     * Number of rows read per database page by loadConversation and by the local branch of
     * loadHistory.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Selects saveLocalContact or saveRemoteContact in updateMessageAndContact, loadNewMessages
     * and sendChatMessage; saveContacts, updateContactUser and the contact page merge do not read
     * it.
     */
    private boolean localMode = true;
    /**
     * Static, so one handler serves every instance; each pipeline stage passes a caught exception
     * here and then rethrows it, so the subscriber still receives onError.
     */
    public static ErrorHandler errorHandler = new ErrorHandler() {
        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
        }
    };
    /**
     * Receives the diagnostic lines written by sendChatMessage, buildOutgoingMessage and
     * buildContact.
     */
    public static Printer printer = new Printer() {
        @Override
        public void println(String s) {
            printLog(s);
        }
    };

    /**
     * The catch blocks call the handler without a null check, so a non-null handler must be
     * passed.
     */
    public static void setErrorHandler(ErrorHandler errorHandler) {
        ChatDataCenter.errorHandler = errorHandler;
    }

    /**
     * The logging methods call the printer without a null check, so a non-null printer must be
     * passed.
     */
    public static void setPrinter(Printer printer) {
        ChatDataCenter.printer = printer;
    }

    public void setLocalMode(boolean localMode) {
        this.localMode = localMode;
    }

    /**
     * Checks once without the lock and again inside it, so only the first caller to arrive creates
     * the instance.
     */
    protected static ChatDataCenter getInstance() {
        if (instance == null) {
            synchronized (ChatDataCenter.class) {
                if (instance == null) {
                    instance = new ChatDataCenter();
                }
            }
        }
        return instance;
    }
    /**
     * Turns a message into the summary text stored as a contact's last message in every contact
     * write of this class.
     */
    private MessageSummaryFormatter messageFormatter = new DefaultMessageSummaryFormatter();

    /**
     * Passing null restores the default formatter, so the format calls never see a null formatter.
     */
    public void setMessageFormatter(MessageSummaryFormatter formatter) {
        if (formatter == null) {
            this.messageFormatter = new DefaultMessageSummaryFormatter();
            return;
        }
        this.messageFormatter = formatter;
    }
    /**
     * Defines the display order; the code treats index 0 as the oldest end, where history paging
     * starts, and the last index as the newest, which outgoing messages copy their ids from.
     */
    private MessageSorter messageSorter = new MessageSorter();
    /**
     * Used only by loadHistory, to find which cached message comes first under version-id order.
     */
    private VersionIdSorter versionIdSorter = new VersionIdSorter();
    /**
     * Written on the computation thread by loadContactPages and read by the repeat predicate in
     * loadContacts, hence volatile.
     */
    private volatile boolean hasMore = false;

    private ContactSorter contactSorter = new ContactSorter();
    /**
     * Outgoing messages whose send failed: loaded from the database by loadConversation and added
     * by sendChatMessage, then searched by findMessage on resend and by removeDuplicates against
     * server data.
     */
    private volatile List<MESSAGE> failedMessages =
            Collections.synchronizedList(new ArrayList<MESSAGE>());
    /**
     * Messages of the open conversation, re-sorted after every change made through
     * replaceMessages, appendMessages or addMessage; removeMatched locks it while iterating, as a
     * synchronizedList requires.
     */
    private volatile List<MESSAGE> cachedMessages =
            Collections.synchronizedList(new ArrayList<MESSAGE>());
    /**
     * Empties only the in-memory lists; database rows and ChatCacheManager entries stay.
     */
    public void clearMessages() {
        ChatDataCenter.this.failedMessages.clear();
        ChatDataCenter.this.cachedMessages.clear();
    }

    /**
     * Fire-and-forget: the chain is subscribed here and nothing is returned, so the caller cannot
     * tell when the rows are gone; errors are only printed.
     */
    public void deleteConversation(final int peerId) {
        Observable
                .just(peerId)
                .observeOn(Schedulers.computation())
                .doOnNext(new Action1<Integer>() {
                    @Override
                    public void call(Integer id) {
                        // Removes the contact row, then its messages, then the cache entry for the
                        // conversation, all on the computation scheduler.
                        ChatDatabase.deleteContact(id);
                        ChatDatabase.deleteMessages(id);
                        ChatCacheManager.getInstance().removeConversation(id);
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                })
                .subscribe();
    }

    /**
     * Same effect as clearMessages, with a null check before each clear.
     */
    public void clearMessagesIfSet() {
        if (null != failedMessages) {
            failedMessages.clear();
        }

        if (null != cachedMessages) {
            cachedMessages.clear();
        }
    }

    /**
     * A null list leaves the cache untouched; loadConversation depends on this when a merge step
     * yields null.
     */
    private void replaceMessages(List<MESSAGE> messages) {
        if (messages != null) {
            cachedMessages.clear();
            cachedMessages.addAll(messages);
            sortMessages(cachedMessages);
        }
    }

    /**
     * The whole list is re-sorted after each append, so callers may pass messages in any order.
     */
    private void appendMessages(List<MESSAGE> messages) {
        if (messages != null) {
            cachedMessages.addAll(messages);
            sortMessages(cachedMessages);
        }
    }

    private void addMessage(MESSAGE msg) {
        if (msg != null) {
            cachedMessages.add(msg);
            sortMessages(cachedMessages);
        }
    }

    /**
     * Deletes only the message rows; the contact row, including its last-message summary, and the
     * ChatCacheManager entries remain.
     */
    public void clearConversationHistory(final int peerId) {
        Observable
                .just(peerId)
                .observeOn(Schedulers.computation())
                .doOnNext(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        ChatDatabase.deleteMessages(peerId);
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                })
                .subscribe();
    }

    /**
     * The list is copied on the calling thread, so the caller may change its own list afterwards;
     * nothing is written until the returned Observable is subscribed, and the copy is emitted on
     * the main thread.
     */
    public Observable<List<MESSAGE>> saveMessages(final int peerId, @NonNull List<MESSAGE> messages) {
        List<MESSAGE> copy = new ArrayList<>(messages);
        return Observable
                .just(copy)
                .observeOn(Schedulers.computation())
                .doOnNext(new Action1<List<MESSAGE>>() {
                    @Override
                    public void call(List<MESSAGE> list) {
                        ChatDatabase.saveMessages(peerId, (List) list);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * No scheduler is set, so the query runs on the subscribing thread; if queryMessage returns
     * null, RxJava 1 passes the null on as the item.
     */
    public Observable<ChatMessage> loadMessage(final int peerId, final long msgid, final long seq_id) {
        return Observable.just("").map(new Func1<String, ChatMessage>() {
            @Override
            public ChatMessage call(String s) {
                return ChatDatabase.queryMessage(peerId, msgid, seq_id);
            }
        });
    }

    /**
     * Same pattern as loadMessage: the contact query runs on the subscribing thread when
     * subscribed.
     */
    public Observable<ChatContact> loadContact(final int peerId) {
        return Observable.just("").map(new Func1<String, ChatContact>() {
            @Override
            public ChatContact call(String s) {
                return ChatDatabase.queryContact(peerId);
            }
        });
    }

    /**
     * The database copy found for the argument, not the argument itself, is handed on; if no
     * stored row matches, nothing happens.
     */
    public void updateMessage(ChatMessage chatMessage) {
        ChatMessage storedMessage = ChatDatabase.findMessage(chatMessage);
        if (storedMessage != null) {
            updateMessageAndContact(storedMessage);
        }
    }

    /**
     * Deletes the stored row for the given message, then recomputes the conversation's contact
     * summary from whatever message is now the last in the database, and saves the contact through
     * the mode chosen by localMode.
     */
    public void updateMessageAndContact(IChatMessage chatMessage) {
        Observable
                .just(chatMessage)
                .observeOn(Schedulers.computation())
                .doOnNext(new Action1<IChatMessage>() {
                    @Override
                    public void call(IChatMessage chatMessage) {
                        // A fresh ChatMessage carrying only id, peer id, msgid and seq id serves
                        // as the delete key, the same pattern sendMessage uses.
                        ChatMessage toDelete = new ChatMessage();
                        toDelete.setId(chatMessage.getId());
                        toDelete.setPeer_id(chatMessage.getPeer_id());
                        toDelete.setMsgid(chatMessage.getMsgid());
                        toDelete.setSeq_id(chatMessage.getSeq_id());
                        ChatDatabase.deleteMessage(toDelete);
                        ChatContact chatContact = ChatDatabase.queryContact(chatMessage.getPeer_id());
                        if (null != chatContact) {
                            // Queried after the delete, so when the removed message was the
                            // newest, the summary falls back to the one before it.
                            ChatMessage lastmsg = ChatDatabase.queryLastMessage(chatMessage.getPeer_id());
                            if (null != lastmsg) {
                                String content = ChatDataCenter.this.messageFormatter.format(lastmsg);
                                chatContact.setLast_msgid(lastmsg.getMsgid());
                                chatContact.setLast_msg(content);
                            } else {
                                chatContact.setLast_msg("");
                                chatContact.setLast_msgid(0);
                            }
                            if (ChatDataCenter.this.localMode) {
                                ChatDatabase.saveLocalContact(chatContact);
                            } else {
                                ChatDatabase.saveRemoteContact(chatContact);
                            }
                        }
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                })
                .subscribe();
    }

    /**
     * 加载会话的历史消息
     */
    @NonNull
    protected Observable<List<MESSAGE>> loadHistory(final int peerId,
                                                    @NonNull final Func1<LoadResult, Observable<List<MESSAGE>>> loader,
                                                    final Action1<List<MESSAGE>> callback) {
        // Single-element array so the anonymous stages can share the history anchor; the last
        // stage adds it to ChatCacheManager with the fetched page.
        final IChatMessage[] localMessages = new IChatMessage[1];
        return Observable
                .just(peerId)
                .observeOn(Schedulers.computation())
                .map(new Func1<Integer, LoadResult>() {
                    @Override
                    public LoadResult call(Integer integer) {
                        try {
                            // Empty cache: the result has isHead true, lastMsgId 0 and
                            // lastVersionId 0, so the loader starts from the newest end.
                            if (cachedMessages.isEmpty()) {
                                return buildLoadResult(true, null, null);
                            } else {
                                // Sorting by version id first captures the message that leads that
                                // ordering, whose version id becomes firstVersionId; the list is
                                // then sorted back into display order, which the rest of the class
                                // assumes.
                                sortByVersionId(cachedMessages);

                                IChatMessage onceMessage = cachedMessages.get(0);

                                sortMessages(cachedMessages);

                                // Head of the display order, the oldest loaded message; its msgid
                                // is the anchor for the previous page.
                                IChatMessage lastMessage = cachedMessages.get(0);

                                // The local database is consulted for the previous page only when
                                // ChatCacheManager already holds the anchor; otherwise the result
                                // goes to the loader with isHead true.
                                if (null != ChatCacheManager.getInstance().getMessage(peerId, lastMessage.getMsgid())) {
                                    List<ChatMessage> locals = ChatDatabase.queryMessagesBefore(PAGE_SIZE, peerId,
                                            lastMessage.getMsgid());
                                    sortMessages((List<MESSAGE>) (List) locals);
                                    // No local rows before the anchor: isHead true tells the
                                    // loader to fetch, and the anchor is remembered so it is
                                    // cached with whatever arrives.
                                    if (locals == null || locals.isEmpty()) {
                                        localMessages[0] = lastMessage;
                                        return buildLoadResult(true, (MESSAGE) lastMessage, null,
                                                (MESSAGE) onceMessage);
                                    } else {
                                        // Rows found locally are appended to the cache and carried
                                        // in the result with isHead false; the next stage hands
                                        // them to the callback before the loader runs.
                                        appendMessages((List<MESSAGE>) (List) locals);
                                        return buildLoadResult(false, (MESSAGE) lastMessage,
                                                (List<MESSAGE>) (List) locals);
                                    }
                                }
                                localMessages[0] = lastMessage;
                                return buildLoadResult(true, (MESSAGE) lastMessage, null, (MESSAGE) onceMessage);
                            }
                        } catch (Exception e) {
                            errorHandler.onError(e);
                            throw e;
                        }
                    }

                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<LoadResult>() {
                    @Override
                    public void call(LoadResult loadResult) {
                        try {
                            // Only a page found in the database reaches the callback at this
                            // point; server pages are delivered in a later stage.
                            if (null != loadResult && null != callback && null != loadResult.messages) {
                                List<ChatMessage> messages = loadResult.messages;
                                sortMessages((List<MESSAGE>) (List) messages);
                                callback.call((List<MESSAGE>) (List) messages);
                            }
                        } catch (Exception e) {
                            errorHandler.onError(e);
                            throw e;
                        }
                    }
                })
                .concatMap(loader)
                .observeOn(Schedulers.computation())
                .map(new Func1<List<MESSAGE>, List<MESSAGE>>() {
                    @Override
                    public List<MESSAGE> call(List<MESSAGE> list) {
                        try {
                            // A null or empty server page becomes a null item, which the later
                            // stages skip.
                            if (list == null || list.isEmpty()) {
                                return null;
                            }
                            // removeMatched drops server messages already cached (by msgid and seq
                            // id) from the server list itself, so only new ones are appended,
                            // delivered and saved.
                            List<MESSAGE> newMessages = removeMatched(cachedMessages, list);
                            appendMessages(newMessages);
                            return newMessages;
                        } catch (Exception e) {
                            errorHandler.onError(e);
                            throw e;
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<List<MESSAGE>>() {
                    @Override
                    public void call(List<MESSAGE> list) {
                        try {
                            if (null != list && null != callback) {
                                sortMessages(list);
                                callback.call(list);
                            }
                        } catch (Exception e) {
                            errorHandler.onError(e);
                            throw e;
                        }
                    }
                })
                .observeOn(Schedulers.computation())
                .doOnNext(new Action1<List<MESSAGE>>() {
                    @Override
                    public void call(List<MESSAGE> list) {
                        try {
                            // Persistence runs after the callback, on the computation scheduler,
                            // so the UI sees the page before it is stored.
                            if (null != list && !list.isEmpty()) {
                                // The new messages were already appended in the map stage above.
                                ChatDatabase.saveHistoryMessages((List) list, peerId);

                                List<IChatMessage> imessages = new ArrayList<IChatMessage>();
                                imessages.addAll(list);
                                if (null != localMessages[0]) {
                                    imessages.add(localMessages[0]);
                                }

                                ChatCacheManager.getInstance().putMessages(peerId, imessages);
                            }
                        } catch (Exception e) {
                            errorHandler.onError(e);
                            throw e;
                        }
                    }
                });
    }

    /**
     * Adds firstVersionId from onceMessage, 0 when it is null, on top of the three-argument
     * result.
     */
    private LoadResult buildLoadResult(boolean isHead, @Nullable MESSAGE lastMessage, List<MESSAGE> messages,
                                       @Nullable MESSAGE onceMessage) {
        LoadResult loadResult = buildLoadResult(isHead, lastMessage, messages);
        loadResult.firstVersionId = null != onceMessage ? onceMessage.getVersion_id() : 0;
        return loadResult;
    }

    @NonNull
    private LoadResult buildLoadResult(boolean isHead, @Nullable MESSAGE lastMessage, List<MESSAGE> messages) {
        LoadResult loadResult = new LoadResult();
        loadResult.isHead = isHead;
        loadResult.lastMsgId = null == lastMessage ? 0 : lastMessage.getMsgid();
        loadResult.messages = (List<ChatMessage>) (List) messages;
        loadResult.lastVersionId = null != lastMessage ? lastMessage.getVersion_id() : 0;
        return loadResult;
    }
    /**
     * The live cachedMessages list itself is what the loader receives; its emissions are filtered
     * against the cache, delivered, then appended and stored with an updated contact.
     */
    protected Observable<List<MESSAGE>> loadNewMessages(@NonNull LoadRequest request,
                                                        @NonNull final Func1<List<MESSAGE>, Observable<List<MESSAGE>>> loader,
                                                        final Action1<List<MESSAGE>> callback) {
        return Observable
                .just(cachedMessages)
                .concatMap(loader)
                .observeOn(Schedulers.computation())
                .map(new Func1<List<MESSAGE>, List<MESSAGE>>() {
                    @Override
                    public List<MESSAGE> call(List<MESSAGE> list) {
                        try {
                            // Returns null for a null or empty server list, and unlike loadHistory
                            // the callback below is still called with that null.
                            return removeMatched(cachedMessages, list);
                        } catch (Exception e) {
                            errorHandler.onError(e);
                            throw e;
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<List<MESSAGE>>() {
                    @Override
                    public void call(List<MESSAGE> list) {
                        try {
                            sortMessages(list);
                            if (null != callback) {
                                callback.call(list);
                            }
                        } catch (Exception e) {
                            errorHandler.onError(e);
                            throw e;
                        }
                    }
                })
                .observeOn(Schedulers.computation())
                .doOnNext(new Action1<List<MESSAGE>>() {
                    @Override
                    public void call(List<MESSAGE> list) {
                        try {
                            if (null != list && !list.isEmpty()) {
                                // Appended before the contact is built, so the cache already
                                // contains the new messages when the summary is computed.
                                appendMessages(list);

                                // The list was sorted on the main thread in the previous stage, so
                                // its last element is the newest new message and becomes the
                                // contact's last message.
                                IChatMessage lastMessage = list.get(list.size() - 1);
                                // Version id and sort key come from the most recent contact row in
                                // the database, not from the messages.
                                long version_id = getLatestVersionId();
                                long sort_key = getLatestSortKey();
                                IChatContact chatContact = buildContact(lastMessage.getMsgid(),
                                        request.peerId, request.contactUser, request.contact, (MESSAGE) lastMessage,
                                        version_id, sort_key);
                                if (localMode) {
                                    ChatDatabase.saveLocalContact((ChatContact)chatContact);
                                } else {
                                    ChatDatabase.saveRemoteContact((ChatContact)chatContact);
                                }

                                ChatDatabase.saveHistoryMessages((List) list, request.peerId);

                                // The request's local message, when present, is cached together
                                // with the new messages.
                                List<IChatMessage> imessages = new ArrayList<IChatMessage>();
                                imessages.addAll(list);
                                if (null != request.localMessage) {
                                    imessages.add(request.localMessage);
                                }

                                ChatCacheManager.getInstance().putMessages(request.peerId, imessages);
                            }
                        } catch (Exception e) {
                            errorHandler.onError(e);
                            throw e;
                        }
                    }
                });
    }
    /**
     * Mutates and returns latest itself: each cached message removes its first match from latest.
     * Example: cached msgids 5 and 6, latest msgids 6 and 7, giving a latest of just 7. A null or
     * empty latest yields null; an empty cache returns latest unchanged.
     */
    protected List<MESSAGE> removeMatched(List<MESSAGE> cached, List<MESSAGE> latest) {
        if (null == latest || latest.isEmpty()) {
            return null;
        }
        if (null == cached || cached.isEmpty()) {
            return latest;
        }
        // Iterating a synchronizedList requires holding its lock; calls from other threads on
        // cachedMessages wait until the loop ends.
        synchronized (cached) {
            for (MESSAGE message : cached) {
                MatchResult<MESSAGE> matchResult = findByMsgIdAndSeq(latest, message);
                if (matchResult.found) {
                    latest.remove(matchResult.message);
                }
            }
        }
        return latest;
    }

    /**
     * 发送消息
     */
    protected Observable<MESSAGE> sendMessage(final SendRequest request,
                                              @NonNull final Func1<MESSAGE, Observable<MESSAGE>> sender,
                                              final ChatDataManager.SendCallback<MESSAGE> sendCallback,
                                              final ChatDataManager.LoadCallback<MESSAGE> loadCallback) {
        // A null request ends at once without emitting, so neither callback runs.
        if (request == null) {
            return Observable.empty();
        }
        return Observable
                .just("")
                .observeOn(Schedulers.computation())
                .map(new Func1<String, MESSAGE>() {
                    @Override
                    public MESSAGE call(String s) {
                        // The message to resend is looked up by peer id, msgUiId as msgid and
                        // msgUiSeqId as seq id, first in failedMessages and then in the database.
                        IChatMessage message = findMessage(request.peerId, request.msgUiId, request.msgUiSeqId);
                        if (null == message) {
                            message = (MESSAGE) ChatDatabase.queryMessage(request.peerId, request.msgUiId,
                                    request.msgUiSeqId);
                        }
                        return (MESSAGE) message;
                    }
                })
                .concatMap(new Func1<MESSAGE, Observable<MESSAGE>>() {
                    @Override
                    public Observable<MESSAGE> call(MESSAGE message) {
                        if (null != message) {
                            // The resend is a new message: content and type are copied into a
                            // draft whose msgUiId is request.newSeqId, which buildOutgoingMessage
                            // uses as the new seq id.
                            MessageDraft messageDraft = new MessageDraft();
                            messageDraft.contact = request.contact;
                            messageDraft.contactUser = request.contactUser;
                            messageDraft.peerId = request.peerId;
                            messageDraft.msgUiId = request.newSeqId;
                            messageDraft.content = message.getContent();
                            messageDraft.type = message.getType();
                            ChatMessage oldRow = new ChatMessage();
                            oldRow.setId(message.getId());
                            oldRow.setPeer_id(message.getPeer_id());
                            oldRow.setMsgid(message.getMsgid());
                            oldRow.setSeq_id(message.getSeq_id());
                            // The old row is deleted and loadCallback told before sending;
                            // loadCallback and sendCallback are called without null checks, so
                            // both must be supplied.
                            ChatDatabase.deleteMessage(oldRow);
                            loadCallback.onMessageRemoved(oldRow);
                            return sendChatMessage(true, messageDraft, sender, sendCallback);
                        }
                        // Nothing found: a null item flows on to the final stage.
                        return Observable.just(null);
                    }
                }) .doOnNext(new Action1<MESSAGE>() {
                    @Override
                    public void call(MESSAGE response) {
                        // Status 4 with a null message is reported whenever the chain emits null,
                        // both when no stored message was found and when the send chain ends with
                        // a null reply.
                        if (null == response) {
                            sendCallback.onSendStatus(null, 4);
                        }
                    }
                });
    }

    /**
     * 发送消息
     */
    protected Observable<MESSAGE> sendMessageWithCallback(final SendRequest request,
                                              @NonNull final Func1<MESSAGE, Observable<MESSAGE>> sender,
                                              final ChatDataManager.SendCallback<MESSAGE> sendCallback) {
        if (request == null) {
            return Observable.empty();
        }
        return Observable
                .just("")
                .observeOn(Schedulers.computation())
                .map(new Func1<String, MESSAGE>() {
                    @Override
                    public MESSAGE call(String s) {
                        IChatMessage message = findMessage(request.peerId, request.msgUiId, request.msgUiSeqId);
                        if (null == message) {
                            message = (MESSAGE) ChatDatabase.queryMessage(request.peerId, request.msgUiId,
                                    request.msgUiSeqId);
                        }
                        return (MESSAGE) message;
                    }
                })
                .concatMap(new Func1<MESSAGE, Observable<MESSAGE>>() {
                    @Override
                    public Observable<MESSAGE> call(MESSAGE message) {
                        if (null != message) {
                            MessageDraft messageDraft = new MessageDraft();
                            messageDraft.message = message;
                            return sendChatMessage(true, messageDraft, sender, sendCallback);
                        }
                        return Observable.just(null);
                    }
                }) .doOnNext(new Action1<MESSAGE>() {
                    @Override
                    public void call(MESSAGE response) {
                        if (null == response) {
                            sendCallback.onSendStatus(null, 4);
                        }
                    }
                });
    }
    /**
     * Linear scan by index; the first failed message matching msgid, seq id and peer id wins, and
     * null comes back when none match.
     */
    private MESSAGE findMessage(int targetId, long msgid, long seqid) {
        if (null == failedMessages || failedMessages.isEmpty()) {
            return null;
        }
        for (int index = 0; index < failedMessages.size(); ++index) {
            IChatMessage launchChatMessage = failedMessages.get(index);
            if (launchChatMessage.getMsgid() == msgid && launchChatMessage.getSeq_id() == seqid &&
                    launchChatMessage.getPeer_id() == targetId) {
                return (MESSAGE) launchChatMessage;
            }
        }
        return null;
    }
    /**
     * Builds and stores an outgoing message as the first stages of sendChatMessage do, but never
     * calls a sender, writes no contact and leaves cachedMessages unchanged; the row is inserted
     * with isLocal false and the message emitted on the main thread.
     */
    protected Observable<MESSAGE> prepareMessage(final MessageDraft messageInfo,
                               final ChatDataManager.SendCallback<MESSAGE> callback) {
        if (messageInfo == null) {
            return Observable.empty();
        }
        final ChatMessage[] chatMessage = new ChatMessage[1];
        return Observable
                .just("")
                .observeOn(Schedulers.computation())
                .map(new Func1<String, MESSAGE>() {
                    @Override
                    public MESSAGE call(String s) {
                        long lastmsgid = 0;
                        long version_id = 0;
                        long sort_key = 0;
                        // The new message copies msgid, version id and sort key from the newest
                        // cached message, else from the database's last message, else 0 each, so a
                        // pending message shares the newest known msgid and is told apart by its
                        // seq id.
                        if (!cachedMessages.isEmpty()) {
                            IChatMessage iChatMessage = cachedMessages.get(cachedMessages.size() - 1);
                            lastmsgid = iChatMessage.getMsgid();
                            version_id = iChatMessage.getVersion_id();
                            sort_key = iChatMessage.getSort_Key();
                        } else {
                            ChatMessage lastmsg = ChatDatabase.queryLastMessage(messageInfo.peerId);
                            lastmsgid = null != lastmsg ? lastmsg.getMsgid() : 0;
                            version_id = null != lastmsg ? lastmsg.getVersion_id() : 0;
                            sort_key = null != lastmsg ? lastmsg.getSort_key() : 0;
                        }
                        return buildOutgoingMessage(lastmsgid, messageInfo.msgUiId, messageInfo.peerId,
                                messageInfo.type, messageInfo.content, version_id, sort_key);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<MESSAGE>() {
                    @Override
                    public void call(MESSAGE message) {
                        if (callback != null) {
                            // Status 0 is reported on the main thread before the row is inserted.
                            callback.onSendStatus(message, 0);
                        }
                    }
                })
                .observeOn(Schedulers.computation())
                .map(new Func1<MESSAGE, MESSAGE>() {
                    @Override
                    public MESSAGE call(MESSAGE message) {
                        ChatMessage outgoing = (ChatMessage) message;
                        // The row id returned by the insert is set on the message before it is
                        // cached.
                        long id = ChatDatabase.insertMessage(false, (ChatMessage) message, messageInfo.peerId);
                        message.setId(id);
                        chatMessage[0] = outgoing;
                        ChatCacheManager.getInstance().putMessages(messageInfo.peerId,
                                Arrays.asList(new IChatMessage[]{message}));
                        return message;
                    }
                })
                .observeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
        ;
    }

    /**
     * Drives a full send: build or reuse the message, report it, store contact and row, run the
     * sender, classify its reply, patch the contact summary and store the final versions; each
     * numbered status passed to the callback marks one of these points.
     */
    protected Observable<MESSAGE> sendChatMessage(final boolean isLocal, final MessageDraft messageInfo,
                                                  @NonNull final Func1<MESSAGE, Observable<MESSAGE>> sender,
                                                  final ChatDataManager.SendCallback<MESSAGE> callback) {
        // A null draft ends at once without emitting, after logging.
        if (messageInfo != null) {
            printer.println("ChatDataCenter.buildMineChatMessage() peer.id: " +
                    messageInfo.peerId + " content: " + messageInfo.content);
        } else {
            printer.println("ChatDataCenter.sendMessage() params: null");
            return Observable.empty();
        }
        // Single-element arrays let later stages reach the stored local message and contact after
        // the sender has replaced the stream's item.
        final ChatMessage[] chatMessage = new ChatMessage[1];
        final ChatContact[] chatContact = new ChatContact[1];
        return Observable
                .just("")
                .observeOn(Schedulers.computation())
                .map(new Func1<String, MESSAGE>() {
                    @Override
                    public MESSAGE call(String s) {
                        // A draft that already carries a message, as sendMessageWithCallback
                        // builds, is sent unchanged.
                        if (null != messageInfo.message) {
                            return (MESSAGE) messageInfo.message;
                        } else {
                            long lastmsgid = 0;
                            long version_id = 0;
                            long sort_key = 0;
                            if (!cachedMessages.isEmpty()) {
                                IChatMessage iChatMessage = cachedMessages.get(cachedMessages.size() - 1);
                                lastmsgid = iChatMessage.getMsgid();
                                version_id = iChatMessage.getVersion_id();
                                sort_key = iChatMessage.getSort_Key();
                            } else {
                                ChatMessage lastmsg = ChatDatabase.queryLastMessage(messageInfo.peerId);
                                lastmsgid = null != lastmsg ? lastmsg.getMsgid() : 0;
                                version_id = null != lastmsg ? lastmsg.getVersion_id() : 0;
                                sort_key = null != lastmsg ? lastmsg.getSort_key() : 0;
                            }
                            return buildOutgoingMessage(lastmsgid, messageInfo.msgUiId, messageInfo.peerId,
                                    messageInfo.type, messageInfo.content, version_id, sort_key);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<MESSAGE>() {
                    @Override
                    public void call(MESSAGE message) {
                        if (callback != null) {
                            // The first status is 2 for a local resend and 0 otherwise.
                            callback.onSendStatus(message, isLocal ? 2 : 0);
                        }
                    }
                })

                .observeOn(Schedulers.computation())
                .map(new Func1<MESSAGE, MESSAGE>() {
                    @Override
                    public MESSAGE call(MESSAGE message) {
                        // The contact's last msgid is the outgoing message's msgid, while version
                        // id and sort key come from the latest stored contact.
                        long version_id = getLatestVersionId();
                        long sort_key = getLatestSortKey();
                        IChatContact contact = buildContact(message.getMsgid(), message.getPeer_id(),
                                messageInfo.contactUser, messageInfo.contact, message, version_id, sort_key);

                        long id = 0;
                        if (localMode) {
                            id = ChatDatabase.saveLocalContact((ChatContact)contact);
                        } else {
                            id = ChatDatabase.saveRemoteContact((ChatContact)contact);
                        }
                        // The id returned by the save is kept on the contact, which is saved again
                        // at the end of the chain.
                        contact.setId(id);
                        chatContact[0] = (ChatContact) contact;

                        ChatMessage outgoing = (ChatMessage) message;
                        // The inserted row's id is set on the message and kept in chatMessage[0],
                        // so the server reply can later be given the same id.
                        id = ChatDatabase.insertMessage(isLocal, (ChatMessage) message, messageInfo.peerId);
                        message.setId(id);
                        chatMessage[0] = outgoing;
                        ChatCacheManager.getInstance().putMessages(messageInfo.peerId,
                                Arrays.asList(new IChatMessage[]{message}));
                        return message;
                    }
                })
                .concatMap(sender)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<MESSAGE>() {
                    @Override
                    public void call(MESSAGE message) {
                        // Success: the server's message joins cachedMessages, the local copy is
                        // marked normal and the callback gets status 1 with the server message.
                        if (message != null && message.getStatus() != IChatMessage.STATUS_SEND_FAIL) {
                            addMessage(message);
                            chatMessage[0].setStatus(IChatMessage.STATUS_NORMAL);
                            if (callback != null) {
                                callback.onSendStatus(message, 1);
                            }
                        } else if (message != null && message.getStatus() == IChatMessage.STATUS_SEND_FAIL) {
                            failedMessages.add((MESSAGE) chatMessage[0]);
                            chatMessage[0].setStatus(IChatMessage.STATUS_SEND_FAIL);
                            chatMessage[0].setMsg_error(message.getMsg_error());

                            if (callback != null) {
                                callback.onSendStatus((MESSAGE) chatMessage[0], 1);
                            }
                        } else {
                            failedMessages.add((MESSAGE) chatMessage[0]);
                            chatMessage[0].setStatus(IChatMessage.STATUS_SEND_FAIL);

                            if (callback != null) {
                                callback.onSendStatus((MESSAGE) chatMessage[0], 1);
                            }
                        }
                    }
                }).observeOn(Schedulers.computation())
                .map(new Func1<MESSAGE, MESSAGE>() {
                    @Override
                    public MESSAGE call(MESSAGE message) {
                        // Giving the reply the local row id makes the final updateMessage target
                        // the row inserted before sending.
                        ChatMessage localChatMessage = chatMessage[0];
                        if (null != localChatMessage && null != message) {
                            message.setId(localChatMessage.getId());
                        }
                        // On success the contact summary follows the server's message; on failure
                        // it follows the local copy.
                        if (null != message && message.getStatus() != IChatMessage.STATUS_SEND_FAIL) {
                            ChatContact localChatContact = chatContact[0];
                            if (null != localChatContact && message.getStatus() != IChatMessage.STATUS_SEND_FAIL) {
                                localChatContact.setLast_msgid(message.getMsgid());
                                localChatContact.setLast_msg(messageFormatter.format(message));
                                chatContact[0] = localChatContact;
                            }
                        } else {
                            ChatContact localChatContact = chatContact[0];
                            if (null != localChatContact) {
                                localChatContact.setLast_msgid(localChatMessage.getMsgid());
                                localChatContact.setLast_msg(messageFormatter.format(localChatMessage));
                                chatContact[0] = localChatContact;
                            }
                        }
                        return message;
                    }
                })
                .doOnNext(new Action1<MESSAGE>() {
                    @Override
                    public void call(MESSAGE message) {
                        // Runs on the computation thread; the contact built before sending is
                        // saved again with the final summary.
                        if (localMode) {
                            ChatDatabase.saveLocalContact(chatContact[0]);
                        } else {
                            ChatDatabase.saveRemoteContact(chatContact[0]);
                        }
                        // A failed send, including a null response, updates the local row and
                        // leaves the cache as it was; a successful one stores the server version
                        // in both the database and the cache.
                        if (message == null || message.getStatus() == IChatMessage.STATUS_SEND_FAIL) {
                            ChatDatabase.updateMessage(chatMessage[0]);
                        } else {
                            ChatDatabase.updateMessage((ChatMessage)message);
                            ChatCacheManager.getInstance().putMessages(messageInfo.peerId,
                                    Arrays.asList(new IChatMessage[]{message}));
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Copies each field declared by ChatMessage itself that is null in dest and non-null in src;
     * primitive fields are boxed by Field.get and never null, so only reference fields are filled,
     * inherited fields are not visited, and a reflection error stops the loop and is only printed.
     */
    private void copyMissingFields(ChatMessage src, ChatMessage dest) {
        if (null != src && null != dest) {
            try {
                Class target = Class.forName(ChatMessage.class.getName());
                Field[] fields = target.getDeclaredFields();
                for (Field field : fields) {
                    field.setAccessible(true);
                    if (field.get(dest) == null && field.get(src) != null) {
                        field.set(dest, field.get(src));
                    }
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Version id of the contact returned by queryLatestContact, 0 when there is none.
     */
    private long getLatestVersionId() {
        ChatContact lastContact = ChatDatabase.queryLatestContact();
        return null != lastContact ? lastContact.getVersion_id() : 0;
    }

    /**
     * Sort key read from a separate queryLatestContact call, 0 when there is none.
     */
    private long getLatestSortKey() {
        ChatContact lastContact = ChatDatabase.queryLatestContact();
        return null != lastContact ? lastContact.getSort_key() : 0;
    }
    /**
     * msg_id is the newest known msgid and seq_id the draft's msgUiId; the message starts as a
     * sent-by-me message in STATUS_SENDING stamped with the current time.
     */
    private MESSAGE buildOutgoingMessage(long msg_id, long seq_id, int peer_id, int type, @NonNull String content,
                                     long version_id, long sort_key) {
        printer.println("ChatDataCenter.buildMineChatMessage() peer.id: " + peer_id + " content: " + content);
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setPeer_id(peer_id);
        chatMessage.setIs_sender(true);
        chatMessage.setContent(content);
        chatMessage.setCreate_time(System.currentTimeMillis());
        chatMessage.setSeq_id(seq_id);
        chatMessage.setStatus(IChatMessage.STATUS_SENDING);
        chatMessage.setType(type);
        chatMessage.setMsgid(msg_id);
        chatMessage.setVersion_id(version_id);
        chatMessage.setSort_key(sort_key);
        return (MESSAGE) chatMessage;
    }

    /**
     * A passed contact object is updated in place and returned, otherwise a new one is made; the
     * result is cast to CONTACT, and callers cast it back to ChatContact to save it.
     */
    private CONTACT buildContact(long lastmsgid, int peer_id, @NonNull String contact_id,
                                         ChatContact chatContact, @NonNull MESSAGE message,
                                         long version_id, long sort_key) {
        printer.println("ChatDataCenter.buildChatContact() peer.id: " + peer_id);
        String content = messageFormatter.format(message);
        if (chatContact == null) {
            chatContact = new ChatContact();
        }
        chatContact.setLast_msgid(lastmsgid);
        chatContact.setLast_msg(content);
        chatContact.setPeer_id(peer_id);
        chatContact.setContact_user(contact_id);
        chatContact.setLocal_update_time(System.currentTimeMillis());
        chatContact.setVersion_id(version_id);
        chatContact.setSort_key(sort_key);
        return (CONTACT) chatContact;
    }
    /**
     * Resets the conversation, shows the newest database page, loads failed messages, asks the
     * loader for server messages, then merges and shows the result; the callback may run several
     * times, each time on the main thread.
     */
    protected Observable<List<MESSAGE>> loadConversation(final int peerId,
                                                         final Func1<List<MESSAGE>, Observable<List<MESSAGE>>> loader,
                                                         final Action1<List<MESSAGE>> callback,
                                                         final boolean forceUpdate) {
        // The field lists are cleared on the calling thread, before the session check, so they are
        // empty even when no session exists.
        failedMessages.clear();
        cachedMessages.clear();
        if (ChatDataSession.getCurrent() == null) {
            return Observable.empty();
        }

        // This local list shadows the field of the same name: inside this method, plain
        // cachedMessages is the database snapshot, while replaceMessages always writes the field.
        final List<MESSAGE> cachedMessages = new ArrayList<>();
        return Observable
                .just("")
                .observeOn(Schedulers.computation())
                .map(new Func1<String, List<MESSAGE>>() {
                    @Override
                    public List<MESSAGE> call(String s) {
                        try {
                            // Resets the cache manager's conversation and marks it read before
                            // reading the newest PAGE_SIZE rows.
                            ChatCacheManager.getInstance().resetConversation(peerId);
                            ChatDatabase.markConversationRead(peerId);
                            List messages = ChatDatabase.queryLatestMessages(PAGE_SIZE, peerId);
                            cachedMessages.clear();
                            if (null != messages) {
                                sortMessages((List<MESSAGE>)messages);
                                cachedMessages.addAll((List<MESSAGE>)messages);
                            }
                            return (List<MESSAGE>) messages;
                        } catch (Exception e) {
                            errorHandler.onError(e);
                            throw e;
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<List<MESSAGE>>() {
                    @Override
                    public void call(List<MESSAGE> list) {
                        try {
                            // The field takes a copy of the database page; the callback receives
                            // the snapshot list, a separate object.
                            replaceMessages(list);
                            if (callback != null) {
                                sortMessages(list);
                                callback.call(cachedMessages);
                            }
                        } catch (Exception e) {
                            errorHandler.onError(e);
                            throw e;
                        }
                    }
                })
                .observeOn(Schedulers.computation())
                .doOnNext(new Action1<List<MESSAGE>>() {
                    @Override
                    public void call(List<MESSAGE> cachedMessages) {
                        try {
                            // Failed rows are forced to STATUS_SEND_FAIL and replace
                            // failedMessages entirely.
                            List<ChatMessage> messages = ChatDatabase.queryFailedMessages(peerId);
                            if (null != messages) {
                                for (int index = 0; index < messages.size(); ++index) {
                                    IChatMessage chatMessage = messages.get(index);
                                    chatMessage.setStatus(IChatMessage.STATUS_SEND_FAIL);
                                }
                                failedMessages.clear();
                                failedMessages.addAll((List<MESSAGE>) (List) messages);
                            }
                        } catch (Exception e) {
                            errorHandler.onError(e);
                            throw e;
                        }
                    }
                })
                .flatMap(loader)
                .observeOn(Schedulers.computation())
                .doOnNext(new Action1<List<MESSAGE>>() {
                    @Override
                    public void call(List<MESSAGE> messages) {
                        try {
                            // The conversation is marked read again once server data arrives;
                            // putMessages is called even when that data is null.
                            if (null != messages) {
                                ChatDatabase.markConversationRead(peerId);
                            }
                            ChatCacheManager.getInstance().putMessages(peerId, (List) messages);
                        } catch (Exception e) {
                            errorHandler.onError(e);
                            throw e;
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<List<MESSAGE>, List<MESSAGE>>() {
                    @Override
                    public List<MESSAGE> call(List<MESSAGE> messages) {
                        try {
                            // No server messages: the field falls back to the database snapshot
                            // and the callback gets it; when both lists are empty, this block and
                            // the next both call the callback with empty lists.
                            if (messages == null || messages.isEmpty()) {
                                replaceMessages(cachedMessages);
                                if (callback != null) {
                                    sortMessages(cachedMessages);
                                    callback.call(cachedMessages);
                                }
                            }
                            // An empty snapshot means the server list is shown as is;
                            // replaceMessages ignores a null list.
                            if (cachedMessages.isEmpty()) {
                                replaceMessages(messages);
                                if (callback != null) {
                                    sortMessages(messages);
                                    callback.call(messages);
                                }
                            }
                            return messages;
                        } catch (Exception e) {
                            errorHandler.onError(e);
                            throw e;
                        }
                    }
                })
                .observeOn(Schedulers.computation())
                .map(new Func1<List<MESSAGE>, List<MESSAGE>>() {
                    @Override
                    public List<MESSAGE> call(List<MESSAGE> serverMessages) {
                        try {
                            // Failed messages the server has since received are deleted from the
                            // database and dropped from the snapshot before merging.
                            removeDuplicates(failedMessages, cachedMessages, serverMessages);
                            List<MESSAGE> localMessages = cachedMessages;
                            List<MESSAGE> merges = null;
                            // Example with local msgids 3, 4, 5: a server list 5, 6, 7 finds 5
                            // locally, so isFull is set, rows 6 and 7 are inserted and the lists
                            // are merged; a server list 8, 9 matches nothing, so both rows are
                            // inserted and only 8 and 9 are shown unless forceUpdate is set.
                            if (serverMessages != null && !serverMessages.isEmpty()) {
                                if (localMessages.isEmpty()) {
                                    merges = serverMessages;
                                    ChatDatabase.saveLatestMessages((List) serverMessages, peerId);
                                } else {
                                    sortMessages(localMessages);
                                    long lastMsgId = localMessages.get(localMessages.size() - 1).getMsgid();
                                    // A newest local msgid of 0 counts as overlapping from the
                                    // start, so a merge happens even without a match.
                                    boolean isFull = lastMsgId == 0;
                                    for (int index = 0; index < serverMessages.size(); ++index) {
                                        IChatMessage serverMessage = serverMessages.get(index);
                                        MatchResult<MESSAGE> matchResult = findByMsgId(localMessages, (MESSAGE) serverMessage);
                                        if (matchResult.found) {
                                            isFull = true;
                                        } else if (serverMessage.getMsgid() > lastMsgId) {
                                            ChatDatabase.insertMessage(true, (ChatMessage) serverMessage, peerId);
                                        }
                                    }
                                    if (isFull || forceUpdate) {
                                        merges = mergeMessages(localMessages, serverMessages);
                                    } else {
                                        merges = serverMessages;
                                    }
                                }
                                return merges;
                            }
                        } catch (Exception e) {
                            errorHandler.onError(e);
                            throw e;
                        }
                        // An empty server list yields null: replaceMessages then keeps the field
                        // as it was, but the callback still receives null.
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<List<MESSAGE>>() {
                    @Override
                    public void call(List<MESSAGE> list) {
                        try {
                            replaceMessages(list);
                            if (callback != null) {
                                sortMessages(list);
                                callback.call(list);
                            }
                        } catch (Exception e) {
                            errorHandler.onError(e);
                            throw e;
                        }
                    }
                });
    }
    /**
     * Sorts in place and ignores null, so callers may pass lists that can be null.
     */
    private void sortMessages(List<MESSAGE> messages) {
        if (null != messages) {
            Collections.sort(messages, messageSorter);
        }
    }
    private void sortByVersionId(List<MESSAGE> messages) {
        if (null != messages) {
            Collections.sort(messages, versionIdSorter);
        }
    }
    /**
     * For each server message sent by me, a failed message with the same seq id has its database
     * row deleted and is removed from the snapshot when found there; failedMessages itself is not
     * changed. Example: a failed message with seq 42 and a server message with seq 42 remove that
     * failed row.
     */
    private void removeDuplicates(@NonNull List<MESSAGE> sending,
                                  List<MESSAGE> cachedMessages,
                                  List<MESSAGE> remoteMessages) {
        if (null == remoteMessages) {
            return;
        }
        for (MESSAGE newMessage : remoteMessages) {
            MatchResult<MESSAGE> matchSending = findMatchingSent(sending, newMessage);
            if (matchSending.found) {
                MatchResult<MESSAGE> matchResult
                        = findByMsgIdAndSeq(cachedMessages, matchSending.message);
                int duplicateIndex = -1;
                if (matchResult.found) {
                    duplicateIndex = cachedMessages.indexOf(matchSending.message);
                }
                if (duplicateIndex != -1) {
                    cachedMessages.remove(duplicateIndex);
                }
                ChatDatabase.deleteMessage((ChatMessage)matchSending.message);
            }
        }
    }

    /**
     * Matches on seq id alone, and only when both messages are marked as sent by me; the first
     * match wins.
     */
    private MatchResult<MESSAGE> findMatchingSent(@NonNull List<MESSAGE> sending, MESSAGE newMessage) {
        for (int index = 0; index < sending.size(); ++index) {
            IChatMessage iChatMessage = sending.get(index);
            if (iChatMessage.getSeq_id() == newMessage.getSeq_id() && iChatMessage.getIs_sender()
                    && newMessage.getIs_sender()) {
                return new MatchResult<MESSAGE>(true, (MESSAGE) iChatMessage);
            }
        }
        return new MatchResult<MESSAGE>(false, null);
    }
    /**
     * Mutates both lists: local messages matched by a server message are removed, the rest are
     * appended to the server list, and that list is returned unsorted, so callers sort it.
     * Example: local 3, 4, 5 and server 5, 6 give 5, 6, 3, 4.
     */
    private List<MESSAGE> mergeMessages(List<MESSAGE> localMessages, List<MESSAGE> serverMessages) {
        if (null == localMessages || localMessages.isEmpty()) {
            return serverMessages;
        }
        if (null == serverMessages || serverMessages.isEmpty()) {
            return localMessages;
        }
        for (int index = 0; index < serverMessages.size(); ++index) {
            MatchResult<MESSAGE> result = findByMsgIdAndSeq(localMessages, serverMessages.get(index));
            if (result.found) {
                localMessages.remove(result.message);
            }
        }
        serverMessages.addAll(localMessages);
        return serverMessages;
    }

    /**
     * Only the candidate's seq id decides the rule: a non-zero seq needs msgid and seq to match, a
     * seq of 0 needs msgid alone. Example: a candidate with msgid 6 and seq 0 matches any msg with
     * msgid 6.
     */
    private MatchResult<MESSAGE> findByMsgIdAndSeq(List<MESSAGE> ins, MESSAGE msg) {
        for (int index = 0; index < ins.size(); ++index) {
            IChatMessage iChatMessage = ins.get(index);
            if (iChatMessage.getSeq_id() != 0) {
                if (iChatMessage.getMsgid() == msg.getMsgid() &&
                        iChatMessage.getSeq_id() == msg.getSeq_id()) {
                    return new MatchResult<MESSAGE>(true, (MESSAGE) iChatMessage);
                }
            } else if (iChatMessage.getMsgid() == msg.getMsgid()) {
                return new MatchResult<MESSAGE>(true, (MESSAGE) iChatMessage);
            }
        }
        // The message is left null when nothing matches.
        return new MatchResult<MESSAGE>(false);
    }

    /**
     * Null list or message returns not found; otherwise the first element with an equal msgid
     * wins.
     */
    private MatchResult<MESSAGE> findByMsgId(List<MESSAGE> ins, MESSAGE msg) {
        if (null == ins || null == msg) {
            return new MatchResult<MESSAGE>(false, null);
        }
        for (int index = 0; index < ins.size(); ++index) {
            IChatMessage iChatMessage = ins.get(index);
            if (iChatMessage.getMsgid() == msg.getMsgid()) {
                return new MatchResult<MESSAGE>(true, (MESSAGE) iChatMessage);
            }
        }
        return new MatchResult<MESSAGE>(false, null);
    }
    /**
     * Sorts the passed list in place and reports the version id of whatever contactSorter places
     * first; an empty or null list gives 0.
     */
    private ContactLoadResult buildContactLoadResult(List<CONTACT> latests) {
        ContactLoadResult contactLoadResult = new ContactLoadResult();
        if (null == latests || latests.isEmpty()) {
            contactLoadResult.versionId = 0;
        } else {
            sortContacts(latests);
            contactLoadResult.versionId = latests.get(0).getVersion_id();
        }
        return contactLoadResult;
    }
    private void sortContacts(List<CONTACT> cacheds) {
        if (cacheds != null) {
            Collections.sort(cacheds, contactSorter);
        }
    }
    /**
     * The list is copied on the calling thread and written only when subscribed; the copy is
     * emitted on the main thread.
     */
    public Observable<List<CONTACT>> saveContacts(@NonNull List<CONTACT> messages) {
        List<CONTACT> copy = new ArrayList<>(messages);
        return Observable
                .just(copy)
                .observeOn(Schedulers.computation())
                .doOnNext(new Action1<List<CONTACT>>() {
                    @Override
                    public void call(List<CONTACT> list) {
                        ChatDatabase.saveContacts((List) list);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * No scheduler is set, so the query and save run on the subscribing thread, and the contact is
     * always saved as local whatever localMode says.
     */
    public void updateContactUser(final int peerId, final String contactUser) {
        Observable
                .just(peerId)
                .doOnNext(new Action1<Integer>() {
                    @Override
                    public void call(Integer status) {
                        ChatContact chatContact = ChatDatabase.queryContact(peerId);
                        if (chatContact != null) {
                            chatContact.setContact_user(contactUser);
                        }
                        ChatDatabase.saveLocalContact(chatContact);
                    }
                }).subscribe();
    }
    //加载会话列表
    protected Observable<List<CONTACT>> loadContacts(@NonNull final Func1<ContactLoadResult, Observable<List<CONTACT>>> loader,
                                                    final Action1<List<CONTACT>> callback) {
        // Both fields are reset on the calling thread, so a new load starts with paging on and no
        // empty pages counted.
        hasMore = true;
        retryCount = 0;
        // Each time loadContactPages completes, repeatWhen re-subscribes to it while hasMore is
        // true; every pass reads the stored contacts again, so its version id reflects the writes
        // of the previous pass.
        return loadContactPages(loader, callback)
                .repeatWhen(new Func1<Observable<? extends Void>, Observable<?>>() {
                    @Override
                    public Observable<?> call(Observable<? extends Void> observable) {
                        return observable.takeWhile(new Func1<Void, Boolean>() {
                            @Override
                            public Boolean call(Void aVoid) {
                                return hasMore;
                            }
                        });
                    }
                });
    }

    /**
     * Counts empty contact pages since the last loadContacts call.
     */
    private volatile int retryCount;

    /**
     * The working lists are created once per call but reused on every repeat of the returned
     * Observable, which is why the first stage clears them.
     */
    protected Observable<List<CONTACT>> loadContactPages(@NonNull final Func1<ContactLoadResult, Observable<List<CONTACT>>> loader,
                                                       final Action1<List<CONTACT>> callback) {
        final List<CONTACT> serverContacts = new ArrayList<>();
        final List<CONTACT> localContacts = new ArrayList<>();
        final List<ChatContact> updates = new ArrayList<>();
        final List<ChatContact> inserts = new ArrayList<>();
        final List<ChatContact> deletes = new ArrayList<>();
        return Observable
                .just("")
                .observeOn(Schedulers.computation())
                .map(new Func1<String, List<ChatContact>>() {
                    @Override
                    public List<ChatContact> call(String s) {
                        serverContacts.clear();
                        inserts.clear();
                        updates.clear();
                        localContacts.clear();
                        return ChatDatabase.queryContacts();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<List<ChatContact>>() {
                    @Override
                    public void call(List<ChatContact> cacheds) {
                        // Contacts deleted locally are filtered out before display and before the
                        // version id is computed.
                        if (null != cacheds) {
                            Iterator<ChatContact> iterator = cacheds.iterator();
                            while (iterator.hasNext()) {
                                ChatContact contact = iterator.next();
                                if (contact.isLocalDelete()) {
                                    iterator.remove();
                                }
                            }
                            Collections.sort(cacheds, contactSorter);
                        }
                        if (null != cacheds) {
                            localContacts.clear();
                            localContacts.addAll((List<CONTACT>) (List) cacheds);
                        }
                        if (null != callback && null != cacheds) {
                            sortContacts(localContacts);
                            callback.call(localContacts);
                        }
                    }
                })
                .map(new Func1<List<ChatContact>, ContactLoadResult>() {
                    @Override
                    public ContactLoadResult call(List<ChatContact> chatContacts) {
                        return buildContactLoadResult((List<CONTACT>) (List) chatContacts);
                    }
                })
                .flatMap(loader)
                .observeOn(Schedulers.computation())
                .map(new Func1<List<CONTACT>, List<CONTACT>>() {
                    @Override
                    public List<CONTACT> call(List<CONTACT> contacts) {
                        // An empty or null page stops the repeat and yields null; the later stages
                        // skip the callback for null.
                        if (null == contacts || contacts.isEmpty()) {
                            hasMore = false;
                            retryCount++;
                            return null;
                        } else {
                            hasMore = !contacts.isEmpty();
                        }
                        serverContacts.clear();
                        serverContacts.addAll(contacts);

                        // Mutates localContacts and fills the update, insert and delete lists that
                        // the last stage writes.
                        return mergeContacts(localContacts, serverContacts, updates, inserts, deletes);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<List<CONTACT>>() {
                    @Override
                    public void call(List<CONTACT> merges) {
                        if (null == merges) {
                            return;
                        }
                        if (null != callback) {
                            sortContacts(merges);
                            callback.call(merges);
                        }
                    }
                })
                .observeOn(Schedulers.computation())
                .doOnNext(new Action1<List<CONTACT>>() {
                    @Override
                    public void call(List<CONTACT> merges) {
                        // Database writes run after the callback, in the order delete, update,
                        // insert.
                        ChatDatabase.deleteContacts(deletes);
                        ChatDatabase.updateContacts(updates);
                        ChatDatabase.insertContacts(inserts);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * True only when some cached contact equals the candidate in peer id, last msgid, contact
     * type, last message text and version id; a net-deleted candidate is never reported as
     * contained.
     */
    private boolean containsContact(@NonNull List<CONTACT> cacheds, CONTACT contact) {
        for (int index = 0; index < cacheds.size(); ++index) {
            IChatContact chatContact = cacheds.get(index);
            if (contact.isNetDelete()) {
                return false;
            }
            if (chatContact.getPeer_id() == contact.getPeer_id()
                    && chatContact.getLast_msgid() == contact.getLast_msgid()
                    && chatContact.getContact_type() == contact.getContact_type()
                    && TextUtils.equals(chatContact.getLast_msg(), contact.getLast_msg())
                    && chatContact.getVersion_id() == contact.getVersion_id()) {
                return true;
            }
        }
        return false;
    }
    /**
     * Three cases: no server list, where local deletions are applied; no cached list, where every
     * server contact not deleted on the server is inserted; otherwise a per-peer merge where a
     * server contact replaces a cached one only with a higher version id. Example: cached peer 7
     * at version 3 and server peer 7 at version 5 replace it and queue an update carrying the
     * cached id.
     */
    private List<CONTACT> mergeContacts(@Nullable List<CONTACT> cacheds, @Nullable List<CONTACT> latests,
                                          @NonNull List<ChatContact> update, @NonNull List<ChatContact> insert,
                                          @NonNull List<ChatContact> delete) {
        update.clear();
        delete.clear();
        insert.clear();
        // Without server data, locally deleted contacts are removed and queued for deletion.
        if (null == latests) {
            if (cacheds != null) {
                ListIterator<CONTACT> iterator = cacheds.listIterator();
                while (iterator.hasNext()) {
                    IChatContact chatContact = iterator.next();
                    if (chatContact.isLocalDelete()) {
                        iterator.remove();
                        delete.add((ChatContact) chatContact);
                    }
                }
            }
            return cacheds;
        }
        // Server contacts marked deleted on the server are dropped; the rest are all inserted.
        if (cacheds == null || cacheds.isEmpty()) {
            Iterator<CONTACT> iterator = latests.iterator();
            while (iterator.hasNext()) {
                IChatContact chatContact = iterator.next();
                if (chatContact.isNetDelete()) {
                    iterator.remove();
                }
            }
            insert.addAll((List) latests);
            return latests;
        }
        for (int index = 0; index < latests.size(); ++index) {
            IChatContact chatContact = latests.get(index);
            if (containsContact(cacheds, (CONTACT)chatContact)) {
                continue;
            }
            // A peer not yet cached is added and inserted unless the server marks it deleted.
            CONTACT cachedContact = findContact(chatContact.getPeer_id(), cacheds);
            if (cachedContact == null) {
                if (!chatContact.isNetDelete()) {
                    cacheds.add((CONTACT)chatContact);
                    insert.add((ChatContact) chatContact);
                }
            } else {
                if (chatContact.getVersion_id() > cachedContact.getVersion_id()) {
                    cacheds.set(cacheds.indexOf(cachedContact), (CONTACT)chatContact);
                    // The server object takes the cached contact's database id so the update
                    // targets the existing row.
                    chatContact.setId(cachedContact.getId());
                    update.add((ChatContact) chatContact);
                }
                if (chatContact.isNetDelete()) {
                    cacheds.remove(cachedContact);
                    delete.add((ChatContact) cachedContact);
                }
            }
        }

        // A final sweep removes every contact deleted locally or on the server; only server
        // deletions are queued for the database.
        Iterator<CONTACT> iterator = cacheds.iterator();
        while (iterator.hasNext()) {
            IChatContact chatContact = iterator.next();
            if (chatContact.isNetDelete() || chatContact.isLocalDelete()) {
                iterator.remove();
                if (chatContact.isNetDelete()) {
                    delete.add((ChatContact) chatContact);
                }
            }
        }
        Collections.sort(cacheds, contactSorter);
        return cacheds;
    }

    /**
     * Returns the first contact with the given peer id, or null.
     */
    private CONTACT findContact(int peerId, @NonNull List<CONTACT> contacts) {
        for (int index = 0; index < contacts.size(); ++index) {
            if (peerId == contacts.get(index).getPeer_id()) {
                return (CONTACT) contacts.get(index);
            }
        }
        return null;
    }

    public interface ErrorHandler {
        void onError(Throwable e);
    }

    /**
     * Result of a list search: found tells whether a match exists, and message holds the matched
     * element, null when nothing matched.
     */
    private static class MatchResult<MESSAGE extends IChatMessage> {
        boolean found;
        MESSAGE message;

        MatchResult(boolean found, MESSAGE message) {
            this.found = found;
            this.message = message;
        }

        MatchResult(boolean found) {
            this.found = found;
        }
    }

    private static void printLog(String message) {
    }
}
