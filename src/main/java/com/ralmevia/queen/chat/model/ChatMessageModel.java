/*
 * Backs one chat conversation: it holds the contact, both users' profiles, the topic or
 * declaration context and the paging cursors, and turns screen actions into ChatDataManager (local
 * store) and ChatNetManager (server) calls. A send goes from sendMessage or resendMessage into the
 * local store, whose callback runs handleMessage or dispatchMessage. Those upload image or voice
 * files first and then post the JSON body through sendRequest, and handleSendResult turns the
 * server reply into the stored message. Loads pair local pages with remote fetches that advance
 * oldestMsgId and lastVersionId, and toUiMessage maps each stored message type to a
 * UiMessageEntity. setContact must run before sends, since an empty contactUser makes every send
 * path return without posting.
 */
package com.ralmevia.queen.chat.model;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralmevia.chatdata.ChatDataManager;
import com.ralmevia.chatdata.entity.ChatContact;
import com.ralmevia.chatdata.entity.IChatMessage;
import com.ralmevia.chatdata.entity.MessageSorter;
import com.ralmevia.chatdata.model.LoadRequest;
import com.ralmevia.chatdata.model.LoadResult;
import com.ralmevia.chatdata.model.MessageDraft;
import com.ralmevia.chatdata.model.SendRequest;
import com.ralmevia.chatui.commons.models.IMessage;
import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.common.user.entity.UserInfoEntity;
import com.ralmevia.common.util.toast.ToastUtils;
import com.ralmevia.queen.chat.ChatMessageContract;
import com.ralmevia.queen.chat.ChatNetManager;
import com.ralmevia.queen.chat.ChatUiManager;
import com.ralmevia.queen.chat.MsgEntityParser;
import com.ralmevia.queen.chat.callback.MessageSendCallback;
import com.ralmevia.queen.chat.entity.ChatContactEntity;
import com.ralmevia.queen.chat.entity.ChatMessagesResult;
import com.ralmevia.queen.chat.entity.ChatSendMsgResultEntity;
import com.ralmevia.queen.chat.entity.ChatUserEntity;
import com.ralmevia.queen.chat.entity.HiChatRspEntity;
import com.ralmevia.queen.chat.entity.MSExtra;
import com.ralmevia.queen.chat.entity.MessageContactStatusEntity;
import com.ralmevia.queen.chat.entity.MessageHistoryResultEntity;
import com.ralmevia.queen.chat.entity.QueenChatMessage;
import com.ralmevia.queen.chat.entity.SendSwitchEntity;
import com.ralmevia.queen.chat.entity.UiMessageEntity;
import com.ralmevia.queen.chat.entity.msg_entity.MsgActivity;
import com.ralmevia.queen.chat.entity.msg_entity.MsgAddFriendTip;
import com.ralmevia.queen.chat.entity.msg_entity.MsgCallText;
import com.ralmevia.queen.chat.entity.msg_entity.MsgChatOpen;
import com.ralmevia.queen.chat.entity.msg_entity.MsgChatPoint;
import com.ralmevia.queen.chat.entity.msg_entity.MsgDeclaration;
import com.ralmevia.queen.chat.entity.msg_entity.MsgFaceTimeText;
import com.ralmevia.queen.chat.entity.msg_entity.MsgGif;
import com.ralmevia.queen.chat.entity.msg_entity.MsgGift;
import com.ralmevia.queen.chat.entity.msg_entity.MsgHiGif;
import com.ralmevia.queen.chat.entity.msg_entity.MsgHiText;
import com.ralmevia.queen.chat.entity.msg_entity.MsgImage;
import com.ralmevia.queen.chat.entity.msg_entity.MsgOfficeTip;
import com.ralmevia.queen.chat.entity.msg_entity.MsgPunch;
import com.ralmevia.queen.chat.entity.msg_entity.MsgText;
import com.ralmevia.queen.chat.entity.msg_entity.MsgTopic;
import com.ralmevia.queen.chat.entity.msg_entity.MsgTopicLike;
import com.ralmevia.queen.chat.entity.msg_entity.MsgTruthInvite;
import com.ralmevia.queen.chat.entity.msg_entity.MsgTruthQuestion;
import com.ralmevia.queen.chat.entity.msg_entity.MsgVoice;
import com.ralmevia.queen.ex_declaration.entity.DeclarationEntity;
import com.ralmevia.queen.topic.entity.TopicEntity;
import com.ralmevia.queen.util.BitmapUtil2;
import com.ralmevia.queen.util.JsonUtils;
import com.ralmevia.queen.util.upload.ImageUploadRequest;
import com.ralmevia.queen.util.upload.ImageUploader;
import com.quavatro.ingkee.json.JsonConverter;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.UploadResponse;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class ChatMessageModel implements ChatMessageContract.MessageDataSource {
    private static final String TAG = "ChatMessageModel";
    /**
     * Peer uid taken from the contact's JSON in setContact. It is used as the conversation key for
     * paging, clearing, marking read and switch requests, and getMessageType returns it.
     */
    private int peerUid;
    /**
     * Profile parsed from the contact JSON, or replaced through setSelfUserInfo. toUiMessage and
     * toMessageEntity return null while it is unset.
     */
    private UserInfoEntity peerUser;
    /**
     * Set only by setPeerUserInfo and returned by getSelfUserInfo.
     */
    private UserInfoEntity selfUser;
    private ChatContactEntity contactEntity;
    /**
     * Author shown on sent messages, on local tips and on pending entries. It stays null until
     * setPeerUserInfo gets a non-null user, and getPendingMessage and getLastMessage return null
     * until then.
     */
    private ChatUserEntity selfUiUser;
    /**
     * Raw contact JSON kept as a string. An empty value stops sendMessage, resendMessage and the
     * upload paths before anything is posted.
     */
    private String contactUser;
    /**
     * Version id of the last message in the latest sorted remote page. getChatId returns it.
     */
    private long lastVersionId = 0L;
    /**
     * Cursor for remote paging. It is seeded from the first sorted message of the latest page and
     * replaced by next_msgid after each history page.
     */
    private long oldestMsgId;
    private MessageContactStatusEntity contactStatus;
    private TopicEntity topicEntity;
    private DeclarationEntity peerDeclaration, ownerDeclaration;
    /**
     * Zero means not yet set. getLastMsgTime fills it on first use, so every pending entry built
     * in one session shares the same sequence value.
     */
    private long sessionStartTime = 0;
    /**
     * Both values come from the launching intent and are copied into MSExtra on every send. They
     * stay 0 if handleIntent finds no CHAT_PARAM.
     */
    private int pageFrom;
    private long itemId;

    @Override
    public int getUnreadCount() {
        // Reports the contact's contact_type value, or 0 while no contact has been set.
        return contactEntity != null ? contactEntity.getContact_type() : 0;
    }

    @Override
    public void handleIntent(Intent intent) {
        // A missing parcelable leaves pageFrom and itemId at their previous values instead of
        // resetting them.
        ChatUiManager.ChatPageParam pageParam = intent.getParcelableExtra("CHAT_PARAM");
        if (pageParam != null) {
            pageFrom = pageParam.page_from;
            itemId = pageParam.item_id;
        }
    }

    @Override
    public UserInfoEntity getPeerUserInfo() {
        return peerUser;
    }

    @Override
    public void setSelfUserInfo(UserInfoEntity uiUser) {
        // Replaces peerUser and, when a contact exists, writes the new uid and the serialized user
        // back into it. contactUser and peerUid keep the values setContact derived.
        peerUser = uiUser;
        if (contactEntity != null && peerUser != null) {
            contactEntity.setPeer_id(peerUser.uid);
            contactEntity.setContact_user(JsonUtils.toJson(uiUser));
        }
    }

    @Override
    public void setTopic(TopicEntity topicEntity) {
        this.topicEntity = topicEntity;
    }

    @Override
    public void setContactStatus(MessageContactStatusEntity contactStatus) {
        this.contactStatus = contactStatus;
    }

    @Override
    public void setUserInfo(UserInfoEntity uiUser) {
        // Serializes the user and saves it under its uid. A null argument fails with a
        // NullPointerException on uiUser.uid.
        String userInfo = JsonConverter.toJson(uiUser);
        ChatDataManager.getInstance().saveUserInfo(uiUser.uid, userInfo);
    }

    @Override
    public void setPeerUserInfo(UserInfoEntity user) {
        // A null user is ignored, which leaves selfUiUser as it was.
        if (user == null) {
            return;
        }
        selfUser = user;
        // The entity takes its uid from the logged-in account in QueenUserManager, and only the
        // nick and portrait from the passed user.
        selfUiUser = new ChatUserEntity(String.valueOf(QueenUserManager.ins().getUid()), user.nick, user.portrait, true);
    }

    @Nullable
    @Override
    public UserInfoEntity getSelfUserInfo() {
        return selfUser;
    }

    @Override
    public void setContact(ChatContactEntity contact) {
        // The contact is stored before the null check, so passing null clears it, yet the cached
        // peerUser, peerUid and contactUser stay from the previous contact.
        contactEntity = contact;
        if (contactEntity == null) {
            return;
        }
        // A null contact_user becomes an empty string, which later makes every send return without
        // posting.
        contactUser = contactEntity.getContact_user() != null ? contactEntity.getContact_user() : "";
        peerUser = JSON.parseObject(contactEntity.getContact_user(), UserInfoEntity.class);
        // peerUid changes only when parsing yields a user. Otherwise the earlier uid remains.
        if (peerUser != null) {
            peerUid = peerUser.uid;
        }
    }

    @Override
    public ChatContactEntity getContact() {
        return contactEntity;
    }

    @Override
    public Observable<IChatMessage> sendMessage(IMessage messageEntity, ChatDataManager.SendCallback sendCallback,
                                                  MessageSendCallback callback, int sendSeq) {
        // msgUiId must be a numeric string. A non-numeric id throws NumberFormatException here,
        // before the contactUser check runs.
        long uiId = Long.parseLong(messageEntity.getMsgUiId());
        long uiSeqId = messageEntity.getMsgUiSeqId();
        // With no contact JSON the send completes empty, so neither callback is notified.
        if (TextUtils.isEmpty(contactUser)) {
            return Observable.empty();
        }
        SendRequest request = new SendRequest();
        request.peerId = peerUid;
        request.contact = contactEntity;
        request.contactUser = contactUser;
        request.msgUiId = uiId;
        request.msgUiSeqId = uiSeqId;
        // ChatDataManager receives the request and calls handleMessage with the stored message.
        // The upload and network work therefore starts only after the local record exists.
        return ChatDataManager.getInstance()
                .sendMessage(request,
                        message -> handleMessage(uiSeqId, sendSeq, callback, message),
                        sendCallback);
    }

    /**
     * Chooses how to deliver a locally stored message. Types 2 and 6, topic replies (type 12 with
     * a voice reply) and declaration replies (type 17 with reply_type 1) go through an upload
     * first. Every other type is posted directly. Type 2 uses the image upload path. The other
     * three use the voice upload path with the callback set to null, so the caller's
     * MessageSendCallback is reached only on the direct path.
     */
    private Observable handleMessage(long uiSeqId, int sendSeq, MessageSendCallback callback, IChatMessage message) {
        // A missing message or empty content emits a single null instead of an error, so the
        // stream completes without a send.
        if (message == null || TextUtils.isEmpty(message.getContent())) {
            return Observable.just(null);
        }
        Object messageEntity = null;
        JSONObject rsq = new JSONObject();
        // Parse and serialization failures are printed and swallowed. A failed parse leaves
        // messageEntity null and falls into the null emission below.
        try {
            messageEntity = MsgEntityParser.parseMsgEntity(message.getType(), message.getContent());
            rsq = toJson(messageEntity, message.getType(), message);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (messageEntity == null) {
            return Observable.just(null);
        }
        // The type is checked before the reply predicates. Those predicates cast messageEntity,
        // and the casts run only after their own type test succeeds.
        if (message.getType() == 2) {
            return sendImageMessage(message, messageEntity, peerUid, uiSeqId, null, sendSeq);
        } else if (message.getType() == 6) {
            return sendVoiceMessage(message, messageEntity, peerUid, uiSeqId, null, sendSeq);
        } else if (isTopicReply(message, messageEntity)) { // 广场语音回复
            return sendVoiceMessage(message, messageEntity, peerUid, uiSeqId, null, sendSeq);
        } else if (isDeclarationReply(message, messageEntity)) { // 交友真言回复
            return sendVoiceMessage(message, messageEntity, peerUid, uiSeqId, null, sendSeq);
        } else {
            return sendRequest(messageEntity, message, rsq, peerUid, uiSeqId, callback, sendSeq);
        }
    }

    @Override
    public Observable<IChatMessage> resendMessage(Object messageEntity,
                                                int type,
                                                int uid,
                                                long uiMsgId,
                                                ChatDataManager.SendCallback sendCallback,
                                                MessageSendCallback callback) {
        // The entity is serialized once up front. The same JSON object is reused by the direct
        // path in dispatchMessage, while the upload paths rebuild it after the URL changes.
        JSONObject rsq = toJson(messageEntity, type, null);
        if (rsq == null) {
            return Observable.empty();
        }
        String msgContent = rsq.toJSONString();
        // An empty body or a missing contact JSON ends the resend with no emission and no draft
        // saved.
        if (TextUtils.isEmpty(msgContent) || TextUtils.isEmpty(contactUser)) {
            return Observable.empty();
        }
        MessageDraft draft = new MessageDraft();
        draft.peerId = uid;
        draft.msgUiId = uiMsgId;
        draft.contactUser = contactUser;
        draft.contact = contactEntity;
        draft.type = type;
        draft.content = msgContent;
        // sendDraft stores the draft and then calls dispatchMessage with the stored message, like
        // the first send does through handleMessage.
        return ChatDataManager.getInstance().sendDraft(draft,
                message -> dispatchMessage(type, messageEntity, uid, uiMsgId, callback, rsq, message),
                sendCallback);
    }

    /**
     * Mirrors handleMessage for resends. It passes the caller's callback to the image and
     * plain-voice uploads but null to the topic and declaration reply uploads. sendSeq is always
     * 0. It branches on the type argument rather than on message.getType() for the first two
     * cases.
     */
    Observable dispatchMessage(int type, Object messageEntity, int uid, long uiMsgId, MessageSendCallback callback, JSONObject rsq, IChatMessage message) {
        if (type == 2) {
            return sendImageMessage(message, messageEntity, uid, uiMsgId, callback, 0);
        } else if (type == 6) {
            return sendVoiceMessage(message, messageEntity, uid, uiMsgId, callback, 0);
        } else if (isTopicReply(message, messageEntity)) {
            return sendVoiceMessage(message, messageEntity, uid, uiMsgId, null, 0);
        } else if (isDeclarationReply(message, messageEntity)) { // 交友真言回复
            return sendVoiceMessage(message, messageEntity, uid, uiMsgId, null, 0);
        } else {
            return sendRequest(messageEntity, message, rsq, uid, uiMsgId, callback, 0);
        }
    }

    @NonNull
    private Observable<IChatMessage> sendRequest(Object messageEntity, IChatMessage message, JSONObject rsq, int uid, long uiMsgId, MessageSendCallback callback, int sendSeq) {
        // Attaches the page origin and item id captured by handleIntent, so sends from an intent
        // without CHAT_PARAM carry 0 for both.
        MSExtra extra = new MSExtra();
        extra.dialog_from = pageFrom;
        extra.item_id = itemId;
        return ChatNetManager.INSTANCE.sendMessage(rsq, message.getType(), uid, uiMsgId, sendSeq, extra)
                .map(rspQueenDefault -> handleSendResult(callback, message, messageEntity, rspQueenDefault));
    }

    /**
     * The callback gets the raw result, error code and message before success is checked, so it
     * hears failures too. On success it returns the server's msg with its content replaced by the
     * local entity's JSON. For uploads that JSON still holds sourceLocalUrl, and toUiMessage later
     * uses it to show the local file. Any failure maps to null.
     */
    private static IChatMessage handleSendResult(MessageSendCallback callback,
                                                 IChatMessage message,
                                                 Object messageEntity,
                                                 RspQueenDefault<ChatSendMsgResultEntity> rspQueenDefault) {
        if (callback != null) {
            callback.onSendResult(
                    message,
                    rspQueenDefault.getResultEntity(),
                    rspQueenDefault.getErrorCode(),
                    rspQueenDefault.getErrorMessage()
            );
        }
        if (rspQueenDefault.isSuccess && rspQueenDefault.getResultEntity() != null) {
            QueenChatMessage message1 = rspQueenDefault.getResultEntity().msg;
            message1.setContent(JsonUtils.toJson(messageEntity));
            return message1;
        } else {
            return null;
        }
    }

    private Observable<IChatMessage> sendImageMessage(IChatMessage message, Object messageEntity, int uid, long uiMsgId, MessageSendCallback callback, int sendSeq) {
        // The local file path in img.url is what gets uploaded. The uploaded URL arrives in a
        // fresh MsgImage from buildImageMessage.
        MsgImage img = (MsgImage) messageEntity;
        return uploadImage(img.url)
                .flatMap(imageMessage -> uploadImageMessage(message, uid, uiMsgId, callback, sendSeq, imageMessage));
    }

    private Observable uploadImageMessage(IChatMessage message, int uid, long uiMsgId, MessageSendCallback callback, int sendSeq, MsgImage imageMessage) {
        // A failed upload (null image) emits null instead of sending, so the message is not
        // posted.
        if (imageMessage == null) {
            return Observable.just(null);
        }
        JSONObject rsq = toJson(imageMessage, message.getType(), message);
        if (rsq == null || TextUtils.isEmpty(contactUser)) {
            return Observable.just(null);
        }
        return sendRequest(imageMessage, message, rsq, uid, uiMsgId, callback, sendSeq);
    }

    private Observable<IChatMessage> sendVoiceMessage(IChatMessage message, Object messageEntity, int uid, long uiMsgId, MessageSendCallback callback, int sendSeq) {
        // Picks the local audio path and duration from whichever entity holds them. For a topic
        // reply they come from reply.content, for a declaration reply from reply_data, otherwise
        // from the MsgVoice itself.
        String url;
        int duration;
        if (isTopicReply(message, messageEntity)) {
            MsgTopic topic = (MsgTopic) messageEntity;
            url = topic.reply.content.url;
            duration = topic.reply.content.duration;
        } else if (isDeclarationReply(message, messageEntity)) {
            MsgDeclaration declaration = (MsgDeclaration) messageEntity;
            url = declaration.reply_data.url;
            duration = declaration.reply_data.duration;
        } else {
            MsgVoice img = (MsgVoice) messageEntity;
            url = img.url;
            duration = img.duration;
        }
        return uploadVoice(url, duration)
                .flatMap(voiceMessage -> sendVoiceWithUrl(message, messageEntity, uid, uiMsgId, callback, sendSeq, voiceMessage));
    }

    /**
     * After the upload, a reply entity keeps its structure and has only its URL swapped for the
     * uploaded one, so the whole topic or declaration is posted. A plain voice message is replaced
     * by the freshly built MsgVoice.
     */
    private Observable sendVoiceWithUrl(IChatMessage message, Object messageEntity, int uid, long uiMsgId, MessageSendCallback callback, int sendSeq, MsgVoice voiceMessage) {
        if (voiceMessage == null) {
            return Observable.just(null);
        }
        JSONObject rsq;
        Object request;
        if (isTopicReply(message, messageEntity)) {
            MsgTopic topic = (MsgTopic) messageEntity;
            // This mutates the entity that was passed in, so a later resend of the same object
            // already carries the uploaded URL.
            topic.reply.content.url = voiceMessage.url;
            rsq = toJson(topic, message.getType(), message);
            request = messageEntity;
        } else if (isDeclarationReply(message, messageEntity)) {
            MsgDeclaration declaration = (MsgDeclaration) messageEntity;
            declaration.reply_data.url = voiceMessage.url;
            rsq = toJson(declaration, message.getType(), message);
            request = messageEntity;
        } else {
            rsq = toJson(voiceMessage, message.getType(), message);
            request = voiceMessage;
        }
        if (rsq == null || TextUtils.isEmpty(contactUser)) {
            return Observable.just(null);
        }
        return sendRequest(request, message, rsq, uid, uiMsgId, callback, sendSeq);
    }

    @Nullable
    private JSONObject toJson(Object entity, int type, IChatMessage message) {
        // Round-trips the entity through JsonUtils and fastjson to get an editable JSONObject. A
        // null result makes callers skip the send.
        return JSON.parseObject(JsonUtils.toJson(entity));
    }

    @Nullable
    @Override
    public List<UiMessageEntity> filterMessages(@Nullable List<UiMessageEntity> data) {
        // The list is edited in place and then returned.
        if (data == null) {
            return null;
        }
        // 从数据中移除 chatPoint
        List<UiMessageEntity> chatPointItems = new ArrayList<>();
        Iterator<UiMessageEntity> iterator = data.iterator();
        while (iterator.hasNext()) {
            UiMessageEntity entity = iterator.next();
            if (entity.getMsgChatPoint() != null) {
                chatPointItems.add(entity);
                iterator.remove();
            }
        }
        // Each removed point is put back after its host by insertChatPoint. A point whose host is
        // missing from the list is dropped. Example: [A, P1(host A), P2(host A), B] becomes [A, B]
        // after removal, then [A, P1, B], then [A, P2, P1, B], because each insert goes directly
        // after the host and so points sharing a host end up in reverse order.
        for (int i = 0; i < chatPointItems.size(); i++) {
            insertChatPoint(chatPointItems.get(i), data);
        }
        return data;
    }

    // puts the chat point right after the message it belongs to
    private void insertChatPoint(UiMessageEntity item, List<UiMessageEntity> data) {
        for (int i = 0; i < data.size(); i++) {
            // Compares host_msg_id with the list entry's UI id as strings, and stops at the first
            // match so one point is inserted only once.
            if (TextUtils.equals(item.getMsgChatPoint().host_msg_id, data.get(i).getMsgUiId())) {
                data.add(i + 1, item);
                break;
            }
        }
    }

    @Override
    public Observable<List<IChatMessage>> loadMessagesByType(int page, Action1<List<IChatMessage>> callback) {
        if (contactEntity != null) {
            // The contact's unread count is zeroed in memory before loading. Persisting it is left
            // to ChatDataManager.
            contactEntity.setUnread_count(0);
        }
        // ChatDataManager decides when to go remote, passing its local list to loadLatestRemote,
        // which does not read it.
        return ChatDataManager.getInstance().loadLatestMessages(page, (local) -> loadLatestRemote(page, local), callback);
    }

    private Observable loadLatestRemote(int page, List<IChatMessage> local) {
        return ChatNetManager.INSTANCE.getLatestMessages(page)
                .map(this::parseLatestMessages);
    }

    private List parseLatestMessages(RspQueenDefault<ChatMessagesResult> response) {
        // Sorts with MessageSorter, then uses the first element as the paging cursor and the last
        // element's version as lastVersionId. An empty or null list leaves both cursors unchanged
        // but is still returned as is. A failed response yields null.
        if (response.isSuccess && response.getResultEntity() != null) {
            if (response.getResultEntity().msgs != null && response.getResultEntity().msgs.size() > 0) {
                Collections.sort(response.getResultEntity().msgs, new MessageSorter());
                oldestMsgId = response.getResultEntity().msgs.get(0).getMsgid();
                lastVersionId = response.getResultEntity().msgs
                        .get(response.getResultEntity().msgs.size() - 1)
                        .getVersion_id();
            }
            return response.getResultEntity().msgs;
        } else {
            return null;
        }
    }

    @Override
    public Observable<List<IChatMessage>> loadMessagesFrom(int type, long msgid, Action1<List<IChatMessage>> callback) {
        // The type argument is stored as the request's peerId and also passed as the first
        // argument to the remote history fetch.
        LoadRequest request = new LoadRequest();
        request.peerId = type;
        request.contactUser = contactUser;
        request.contact = contactEntity;
        return ChatDataManager.getInstance().loadHistoryMessages(request,
                (local) -> loadHistoryRemote(type, msgid, local),
                callback);
    }

    private Observable loadHistoryRemote(int type, long msgid, List<IChatMessage> local) {
        return ChatNetManager.INSTANCE.getHistoryMessages(type, msgid)
                .map(this::parseHistoryMessages);
    }

    private List parseHistoryMessages(RspQueenDefault<ChatMessagesResult> response) {
        ChatMessagesResult resultEntity = response.getResultEntity();
        if (response.isSuccess && resultEntity != null) {
            // Unlike the latest-page parser, this updates only lastVersionId and leaves the
            // oldestMsgId cursor alone.
            if (resultEntity.msgs != null && !resultEntity.msgs.isEmpty()) {
                Collections.sort(resultEntity.msgs, new MessageSorter());
                lastVersionId = resultEntity.msgs.get(resultEntity.msgs.size() - 1)
                        .getVersion_id();
            }
            return resultEntity.msgs;
        } else {
            return null;
        }
    }

    @Override
    public Observable<List<IChatMessage>> subscribeMessages(Action1<List<IChatMessage>> callback) {
        // Paging goes through ChatDataManager, which reports through LoadResult whether remote
        // data is needed.
        return ChatDataManager.getInstance().loadMoreMessages(peerUid, this::loadRemotePage, callback);
    }

    private Observable loadRemotePage(LoadResult additional) {
        // No result, or a local page that was enough, gives a single null and makes no network
        // call.
        if (additional == null || !additional.needRemote) {
            return Observable.just(null);
        }
        // A fromMsgId of 0 means the local store had no anchor, so the cursor from the latest or
        // previous page is used. Example: with fromMsgId 0 and oldestMsgId 500, the fetch starts
        // from 500.
        long msgid = additional.fromMsgId != 0 ? additional.fromMsgId : oldestMsgId;
        return ChatNetManager.INSTANCE.getMessageHistory(peerUid, msgid, additional.count)
                .map(this::parseNextPage);
    }

    private List parseNextPage(RspQueenDefault<MessageHistoryResultEntity> rsp) {
        if (rsp.isSuccess && rsp.getResultEntity() != null) {
            MessageHistoryResultEntity entity = rsp.getResultEntity();
            // Advancing the cursor here makes the next loadRemotePage with fromMsgId 0 continue
            // after this page. A failed response leaves the cursor unchanged.
            oldestMsgId = entity.next_msgid;
            return entity.msgs;
        } else {
            return null;
        }
    }

    @Override
    public int getMessageType() {
        // Returns the peer uid. toUiMessage's card case and the read-report calls rely on this
        // value.
        return peerUid;
    }

    @Override
    public long getChatId() {
        return lastVersionId;
    }

    @Override
    public ChatUserEntity toMessageEntity(@NonNull IChatMessage message) {
        // Received messages get a peer author built fresh from peerUser on each call. Sent
        // messages reuse selfUiUser, which is null until setPeerUserInfo has run. Without peerUser
        // both cases return null.
        if (peerUser != null) {
            return !message.getIs_sender() ?
                    new ChatUserEntity(String.valueOf(peerUser.uid), peerUser.nick, peerUser.portrait, true) : selfUiUser;
        } else {
            return null;
        }
    }

    @Override
    public UiMessageEntity toUiMessage(@NonNull IChatMessage message, long uiSeqId) {
        // Parses the content once by type, then returns null when parsing fails, when no author is
        // available, or when peerUser is unset. Each case below casts the parsed entity to the
        // class its type maps to.
        Object messageEntity = MsgEntityParser.parseMsgEntity(message.getType(), message.getContent());
        ChatUserEntity chatUserEntity = toMessageEntity(message);
        if (messageEntity == null || chatUserEntity == null || peerUser == null) {
            return null;
        }
        switch (message.getType()) {
            case 1: {
                // An empty text body is shown as a fixed placeholder string instead of a blank
                // bubble.
                UiMessageEntity entity = new UiMessageEntity(String.valueOf(message.getMsgid()),
                        uiSeqId,
                        chatUserEntity,
                        TextUtils.isEmpty(((MsgText) messageEntity).content) ? "该版本不支持此消息格式" : ((MsgText) messageEntity).content,
                        toDate(message.getCreate_time()),
                        message.getStatus(),
                        message.getHas_read());
                return entity;
            }

            case 2: {
                UiMessageEntity entity = new UiMessageEntity(String.valueOf(message.getMsgid()),
                        uiSeqId,
                        chatUserEntity,
                        null,
                        toDate(message.getCreate_time()),
                        message.getStatus(),
                        message.getHas_read());
                // Prefers the sender's local copy when its path is set and the file still exists,
                // and otherwise falls back to the network URL.
                entity.setImage(new UiMessageEntity.Image(!TextUtils.isEmpty(((MsgImage) messageEntity).sourceLocalUrl) && new File(((MsgImage) messageEntity).sourceLocalUrl).exists() ? ((MsgImage) messageEntity).sourceLocalUrl : ((MsgImage) messageEntity).url));
                return entity;
            }

            case 3: {
                UiMessageEntity entity = new UiMessageEntity(String.valueOf(message.getMsgid()),
                        uiSeqId,
                        chatUserEntity,
                        null,
                        toDate(message.getCreate_time()),
                        message.getStatus(),
                        message.getHas_read());
                // Passes the raw JSON content and the peer uid to the card.
                entity.setUiCard(new UiMessageEntity.Card(message.getContent(), getMessageType()));
                return entity;
            }
            case 4: {
                UiMessageEntity entity = new UiMessageEntity(String.valueOf(message.getMsgid()),
                        uiSeqId,
                        chatUserEntity,
                        null,
                        toDate(message.getCreate_time()),
                        message.getStatus(),
                        message.getHas_read());
                // Uses the peer's portrait with the raw content for the link view.
                entity.setUiWithLink(new UiMessageEntity.UiWithLink(peerUser.portrait, message.getContent()));
                return entity;
            }
            case 6: { // voice
                UiMessageEntity entity = new UiMessageEntity(String.valueOf(message.getMsgid()),
                        uiSeqId,
                        chatUserEntity,
                        null,
                        toDate(message.getCreate_time()),
                        message.getStatus(),
                        message.getHas_read());
                // Uses the same local-first rule as images to choose the audio source, and the
                // duration comes from the parsed entity.
                entity.setVoice(new UiMessageEntity.Voice(
                        !TextUtils.isEmpty(((MsgVoice) messageEntity).sourceLocalUrl) && new File(((MsgVoice) messageEntity).sourceLocalUrl).exists() ? ((MsgVoice) messageEntity).sourceLocalUrl : ((MsgVoice) messageEntity).url,
                        ((MsgVoice) messageEntity).duration));
                return entity;
            }
            case 7://topic
            case 12: {
                UiMessageEntity entity = new UiMessageEntity(String.valueOf(message.getMsgid()),
                        uiSeqId,
                        chatUserEntity,
                        null,
                        toDate(message.getCreate_time()),
                        message.getStatus(),
                        message.getHas_read());
                MsgTopic topic = (MsgTopic) messageEntity;
                // Types 7 and 12 share this case. The peer profile is attached for rendering, and
                // a voice view is added only when the reply holds content with content_type 1, the
                // same condition isTopicReply checks for type 12.
                topic.other_user = peerUser;
                if (topic.reply != null && topic.reply.content != null && topic.reply.content_type == 1) {
                    entity.setVoice(new UiMessageEntity.Voice(topic.reply.content.url, topic.reply.content.duration));
                }
                entity.setMsgTopic(topic);
                return entity;
            }
            case 8: {
                UiMessageEntity entity = new UiMessageEntity(String.valueOf(message.getMsgid()),
                        uiSeqId,
                        chatUserEntity,
                        null,
                        toDate(message.getCreate_time()),
                        message.getStatus(),
                        message.getHas_read());
                entity.setMsgActivity((MsgActivity) messageEntity);
                return entity;
            }
            case 9: {
                UiMessageEntity entity = new UiMessageEntity(String.valueOf(message.getMsgid()),
                        uiSeqId,
                        chatUserEntity,
                        null,
                        toDate(message.getCreate_time()),
                        message.getStatus(),
                        message.getHas_read());
                entity.setMsgGif((MsgGif) messageEntity);
                return entity;
            }
            case 10: {
                UiMessageEntity entity = new UiMessageEntity(String.valueOf(message.getMsgid()),
                        uiSeqId,
                        chatUserEntity,
                        null,
                        toDate(message.getCreate_time()),
                        message.getStatus(),
                        message.getHas_read());
                entity.setMsgHiText((MsgHiText) messageEntity);
                return entity;
            }
            case 11: {
                UiMessageEntity entity = new UiMessageEntity(String.valueOf(message.getMsgid()),
                        uiSeqId,
                        chatUserEntity,
                        null,
                        toDate(message.getCreate_time()),
                        message.getStatus(),
                        message.getHas_read());
                entity.setMsgHiGif((MsgHiGif) messageEntity);
                return entity;
            }
            case 13: {
                UiMessageEntity entity = new UiMessageEntity(String.valueOf(message.getMsgid()),
                        uiSeqId,
                        chatUserEntity,
                        null,
                        toDate(message.getCreate_time()),
                        message.getStatus(),
                        message.getHas_read());
                MsgTopicLike topicLike = (MsgTopicLike) messageEntity;
                // Each of these cases attaches peerUser to the parsed entity before handing it on.
                topicLike.other_user = peerUser;
                entity.setMsgTopicLike(topicLike);
                return entity;
            }
            case 14: {
                UiMessageEntity entity = new UiMessageEntity(String.valueOf(message.getMsgid()),
                        uiSeqId,
                        chatUserEntity,
                        null,
                        toDate(message.getCreate_time()),
                        message.getStatus(),
                        message.getHas_read());
                entity.setMsgOfficeTip((MsgOfficeTip) messageEntity);
                return entity;
            }
            case 15: {
                UiMessageEntity entity = new UiMessageEntity(String.valueOf(message.getMsgid()),
                        uiSeqId,
                        chatUserEntity,
                        null,
                        toDate(message.getCreate_time()),
                        message.getStatus(),
                        message.getHas_read());
                entity.setMsgCallText((MsgCallText) messageEntity);
                return entity;
            }
            case 16: {
                UiMessageEntity entity = new UiMessageEntity(String.valueOf(message.getMsgid()),
                        uiSeqId,
                        chatUserEntity,
                        null,
                        toDate(message.getCreate_time()),
                        message.getStatus(),
                        message.getHas_read());
                entity.setMsgAddFriendTip((MsgAddFriendTip) messageEntity);
                return entity;
            }
            case 17: {
                UiMessageEntity entity = new UiMessageEntity(String.valueOf(message.getMsgid()),
                        uiSeqId,
                        chatUserEntity,
                        null,
                        toDate(message.getCreate_time()),
                        message.getStatus(),
                        message.getHas_read());
                MsgDeclaration msgDeclaration = (MsgDeclaration) messageEntity;
                msgDeclaration.other_user = peerUser;
                entity.setMsgDeclaration(msgDeclaration);
                return entity;
            }
            case 18: {
                UiMessageEntity entity = new UiMessageEntity(String.valueOf(message.getMsgid()),
                        uiSeqId,
                        chatUserEntity,
                        null,
                        toDate(message.getCreate_time()),
                        message.getStatus(),
                        message.getHas_read());
                entity.setMsgTruthInvite((MsgTruthInvite) messageEntity);
                return entity;
            }
            case 19: {
                UiMessageEntity entity = new UiMessageEntity(String.valueOf(message.getMsgid()),
                        uiSeqId,
                        chatUserEntity,
                        null,
                        toDate(message.getCreate_time()),
                        message.getStatus(),
                        message.getHas_read());
                MsgTruthQuestion truth = (MsgTruthQuestion) messageEntity;
                truth.peerUser = peerUser;
                entity.setMsgTruthQuestion(truth);
                return entity;
            }
            case 20: {
                UiMessageEntity entity = new UiMessageEntity(String.valueOf(message.getMsgid()),
                        uiSeqId,
                        chatUserEntity,
                        null,
                        toDate(message.getCreate_time()),
                        message.getStatus(),
                        message.getHas_read());
                MsgPunch punchMsg = (MsgPunch) messageEntity;
                punchMsg.peerUser = peerUser;
                entity.setMsgPunch(punchMsg);
                return entity;
            }
            case 21: {
                UiMessageEntity entity = new UiMessageEntity(String.valueOf(message.getMsgid()),
                        uiSeqId,
                        chatUserEntity,
                        null,
                        toDate(message.getCreate_time()),
                        message.getStatus(),
                        message.getHas_read());
                MsgChatOpen msgChatOpen = (MsgChatOpen) messageEntity;
                entity.setMsgChatOpen(msgChatOpen);
                return entity;
            }
            case 22: {
                UiMessageEntity entity = new UiMessageEntity(String.valueOf(message.getMsgid()),
                        uiSeqId,
                        chatUserEntity,
                        null,
                        toDate(message.getCreate_time()),
                        message.getStatus(),
                        message.getHas_read());
                MsgChatPoint msgChatPoint = (MsgChatPoint) messageEntity;
                // Entities with a chat point set here are the ones filterMessages moves to sit
                // after their host message.
                entity.setMsgChatPoint(msgChatPoint);
                return entity;
            }
            case 23: {
                UiMessageEntity entity = new UiMessageEntity(String.valueOf(message.getMsgid()),
                        uiSeqId,
                        chatUserEntity,
                        null,
                        toDate(message.getCreate_time()),
                        message.getStatus(),
                        message.getHas_read());
                entity.setMsgFaceTimeText((MsgFaceTimeText) messageEntity);
                return entity;
            }
            case 24: {
                UiMessageEntity entity = new UiMessageEntity(String.valueOf(message.getMsgid()),
                        uiSeqId,
                        chatUserEntity,
                        null,
                        toDate(message.getCreate_time()),
                        message.getStatus(),
                        message.getHas_read());
                entity.setMsgGift((MsgGift) messageEntity);
                return entity;
            }

            default: {
                // Any unknown type becomes a text bubble with a fixed notice. Since the content is
                // set just above, the ternary below takes its first branch.
                MsgText unSupport = new MsgText();
                unSupport.content = "本版本不支持此消息";
                UiMessageEntity entity = new UiMessageEntity(String.valueOf(message.getMsgid()),
                        uiSeqId,
                        chatUserEntity,
                        TextUtils.isEmpty(unSupport.content) ? "该版本不支持此消息格式" : unSupport.content,
                        toDate(message.getCreate_time()),
                        message.getStatus(),
                        message.getHas_read());

                return entity;
            }
        }
    }

    @Override
    public UiMessageEntity createUiMessage(String text, long seqId, int type, long time) {
        // The id comes from the current millisecond clock. A time of 0 means now, and other values
        // go through toDate, which truncates them to whole seconds.
        UiMessageEntity entity = new UiMessageEntity(String.valueOf(System.currentTimeMillis()), seqId, selfUiUser, null, time == 0 ? new Date() : toDate(time), 0, 0);
        entity.setUiTip(new UiMessageEntity.UiTip(new SpannableStringBuilder(text), seqId,type));
        return entity;
    }

    @Override
    public void refreshMessages() {
        // Marks the peer's stored messages as read.
        ChatDataManager.getInstance().markMessagesRead(peerUid);
    }

    @Override
    public void deleteMessage(IChatMessage message) {
        // Delegates to ChatDataManager.updateMessage with the given message.
        ChatDataManager.getInstance().updateMessage(message);
    }

    @Override
    public Observable<RspQueenDefault<BaseEntity>> requestBlockPeer() {
        // The local clear and the contact reset run as soon as this method is called, even if the
        // returned server request is never subscribed.
        ChatDataManager.getInstance().clearMessages(peerUid);
        if (contactEntity != null) {
            // Empties the contact's last-message preview and id and persists them, so the contact
            // list no longer shows the cleared text.
            contactEntity.setLast_msg("");
            contactEntity.setLast_msgid(0);
            ChatDataManager.getInstance().updateContacts(Collections.singletonList(contactEntity));
        }
        return ChatNetManager.INSTANCE.clearMessages(peerUid);
    }

    @Override
    public Observable<RspQueenDefault<SendSwitchEntity>> requestSendSwitch() {
        // Sends 1 as the second argument only while getChatStatus is 2 (both declarations set),
        // and 0 otherwise.
        return ChatNetManager.INSTANCE.getSendSwitch(peerUid, this.getChatStatus() == 2 ? 1 : 0);
    }

    @Override
    public Observable<RspQueenDefault<BaseEntity>> recallMessage(@NonNull IChatMessage message) {
        // Reports the message as read to the server using the peer uid and message id, and on each
        // response runs updateReadStatus before passing it on.
        return ChatNetManager.INSTANCE.reportMessageRead(getMessageType(), message.getMsgid())
                .doOnNext(rsp -> updateReadStatus(message, rsp));
    }

    private void updateReadStatus(IChatMessage message, RspQueenDefault<BaseEntity> rsp) {
        // Only a successful report updates local state. The store update and the contact lookup
        // are each started with their own DefaultSubscriber and are not part of the returned
        // stream.
        if (rsp.isSuccess) {
            message.setHas_read(1);
            ChatDataManager.getInstance().updateMessages(getMessageType(), Arrays.asList(message)).subscribe(new DefaultSubscriber("updateMessages voice read"));
            if (contactEntity != null) {
                ChatDataManager.getInstance().getContact(peerUid)
                        .flatMap(contact -> updateContactLastMsg(message, contact))
                        .subscribe(new DefaultSubscriber("update contact voice read"));
            }
        }
    }

    private Observable updateContactLastMsg(IChatMessage message, ChatContact contact) {
        // The contact preview is rewritten only when the stored contact's last message is this
        // one. It updates the in-memory contactEntity rather than the loaded contact.
        if (contact.getLast_msgid() == message.getMsgid()) {
            contactEntity.setLast_msg(JsonUtils.toJson(message));
            return ChatDataManager.getInstance().updateContacts(Arrays.asList(contactEntity));
        } else {
            return Observable.empty();
        }
    }

    // pads second timestamps to milliseconds and drops the millisecond part
    private Date toDate(long timeStamp) {
        long time = timeStamp;
        // Counts how many digits the value is short of 13 and scales it up. Example: 1600000000
        // has 10 digits, so length is 3 and it becomes 1600000000000. Values with 13 or more
        // digits are left as they are, and 0 stays 0.
        int length = 13 - String.valueOf(time).length();
        if (length > 0) {
            time = (long) (timeStamp * Math.pow(10, length));
        }
        // Formatting to whole seconds and parsing back drops the milliseconds, so 1600000000123
        // and 1600000000000 give the same Date. A parse failure is printed and returns null.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String formatted = format.format(time);
        Date date = null;
        try {
            date = format.parse(formatted);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    private Observable<MsgImage> uploadImage(String url) {
        ImageUploadRequest uploadRequest = new ImageUploadRequest(url);
        // The upload result is mapped to a MsgImage, and a null mapping marks the upload as failed
        // for uploadImageMessage.
        return ImageUploader.getInstance().upload(uploadRequest)
                .map(uploadResponse -> buildImageMessage(url, uploadResponse));
    }

    private static MsgImage buildImageMessage(String fileUrl, UploadResponse response) {
        MsgImage imageMessage = new MsgImage();
        // The image size is read from the local file before the response is checked. A null
        // response returns null, which callers treat as a failed upload.
        int[] size = BitmapUtil2.getImageSize(fileUrl);
        imageMessage.width = size[0];
        imageMessage.height = size[1];
        if (response == null) {
            return null;
        }
        // An empty extracted URL is treated as a failed upload. On success the local path is kept
        // beside the network URL, so toUiMessage can show the local file.
        String url = ImageUploader.getInstance().extractUrl(response);
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        imageMessage.url = url;
        imageMessage.sourceLocalUrl = fileUrl;
        imageMessage.sourceNetUrl = url;
        return imageMessage;
    }

    private Observable<MsgVoice> uploadVoice(String url, int duration) {
        ImageUploadRequest uploadRequest = new ImageUploadRequest(url);
        // Voice files use the uploader's voice endpoint but the same request type as images.
        return ImageUploader.getInstance().uploadVoice(uploadRequest)
                .map(uploadResponse -> buildVoiceMessage(url, duration, uploadResponse));
    }

    /**
     * @return null 上传失败
     */
    private static MsgVoice buildVoiceMessage(String url, int duration, UploadResponse response) {
        MsgVoice voiceMessage = new MsgVoice();
        // The duration is carried over from the caller.
        String netUrl = ImageUploader.getInstance().extractUrl(response);
        if (TextUtils.isEmpty(netUrl)) {
            return null;
        }
        voiceMessage.url = netUrl;
        voiceMessage.sourceLocalUrl = url;
        voiceMessage.sourceNetUrl = netUrl;
        voiceMessage.duration = duration;
        return voiceMessage;
    }

    @Override
    public Observable<RspQueenDefault<HiChatRspEntity>> requestHiChat(int hiType) {
        // In the both-declarations state the send switch is checked first. A refusal shows a toast
        // and is filtered out, so the returned stream completes without sending. In all other
        // states the greeting is sent directly.
        if (getChatStatus() == 2) {
            return requestSendSwitch().filter(ChatMessageModel::checkHiSuccess)
                    .concatMap(rqd -> requestHi(hiType, rqd));
        } else {
            return ChatNetManager.INSTANCE.sendHi(hiType);
        }
    }

    private static Boolean checkHiSuccess(RspQueenDefault<SendSwitchEntity> rspQueenDefault) {
        // A greeting is allowed only for a successful response with a result that reports isHiOk.
        boolean canDo = rspQueenDefault.isSuccess && rspQueenDefault.getResultEntity() != null
                && rspQueenDefault.getResultEntity().isHiOk();
        if (!canDo) {
            ToastUtils.showToast("走心开场，更容易遇见真朋友");
        }
        return canDo;
    }

    private static Observable requestHi(int hiType, RspQueenDefault<SendSwitchEntity> rqd) {
        return ChatNetManager.INSTANCE.sendHi(hiType);
    }

    @Override
    public boolean isChatEnabled() {
        // No status counts as enabled, and otherwise only status 1 does.
        return contactStatus == null || contactStatus.getStatus() == 1;
    }

    @Override
    public int getChatStatus() {
        // A missing status or status 1 gives 0, before the topic is even checked. Otherwise a
        // topic gives 1, both declarations give 2, and a single declaration gives 0. The topic is
        // checked first, so it wins when both are set.
        if (contactStatus == null || contactStatus.getStatus() == 1) {
            return 0;
        } else if (topicEntity != null) {
            return 1;
        } else if (peerDeclaration != null && ownerDeclaration != null) {
            return 2;
        }
        return 0;
    }

    @Override
    public DeclarationEntity getSelfDeclaration() {
        return ownerDeclaration;
    }

    @Override
    public DeclarationEntity getPeerDeclaration() {
        return peerDeclaration;
    }

    @Override
    public Observable<Boolean> checkIsFriend() {
        // A cached status answers right away. Otherwise the server is asked, and a failed or empty
        // response counts as false.
        if (contactStatus != null) {
            return Observable.just(contactStatus.oper_black_status == 1);
        }
        return ChatNetManager.INSTANCE.getContactStatus(peerUid)
                .map(ChatMessageModel::parseBlackStatus);
    }

    private static Boolean parseBlackStatus(RspQueenDefault<MessageContactStatusEntity> rspQueenDefault) {
        return rspQueenDefault.isSuccess && rspQueenDefault.getResultEntity() != null
                && rspQueenDefault.getResultEntity().oper_black_status == 1;
    }

    @Override
    public void clearInput() {
        if (contactStatus != null) {
            // Setting status 1 makes isChatEnabled return true and getChatStatus return 0 from
            // then on.
            contactStatus.setStatus(1);
        }

    }

    @Override
    public TopicEntity getTopic() {
        return topicEntity;
    }

    @Override
    public void setSelfDeclaration(DeclarationEntity declaration) {
        this.ownerDeclaration = declaration;
    }

    @Override
    public void setDeclaration(DeclarationEntity declaration) {
        this.peerDeclaration = declaration;
    }

    @Nullable
    @Override
    public UiMessageEntity getPendingMessage() {
        // Returns null until setPeerUserInfo has set selfUiUser, and also when no topic is set.
        // The entry is marked read (has_read 1) and uses the session start time from
        // getLastMsgTime as its sequence value.
        if (selfUiUser == null) {
            return null;
        }
        // The id is the current time in seconds. toDate truncates the current millisecond time to
        // whole seconds.
        UiMessageEntity entity = new UiMessageEntity(String.valueOf(System.currentTimeMillis() / 1000), getLastMsgTime(), selfUiUser, null, toDate(System.currentTimeMillis()), 0, 1);
        MsgTopic topic = buildMsgTopic();
        if (topic == null) {
            return null;
        }
        topic.other_user = peerUser;
        if (topic.reply != null && topic.reply.content != null && topic.reply.content_type == 1) {
            entity.setVoice(new UiMessageEntity.Voice(topic.reply.content.url, topic.reply.content.duration));
        }
        entity.setMsgTopic(topic);
        return entity;
    }

    @Nullable
    @Override
    public UiMessageEntity getLastMessage() {
        if (selfUiUser == null) {
            return null;
        }
        // Builds the same kind of local entry as getPendingMessage, but from the declaration pair.
        // It returns null unless both declarations are set.
        UiMessageEntity entity = new UiMessageEntity(String.valueOf(System.currentTimeMillis() / 1000), getLastMsgTime(), selfUiUser, null, toDate(System.currentTimeMillis()), 0, 1);
        MsgDeclaration msgDeclaration = buildMsgDeclaration();
        if (msgDeclaration == null) {
            return null;
        }
        msgDeclaration.other_user = peerUser;
        entity.setMsgDeclaration(msgDeclaration);
        return entity;
    }

    @Nullable
    private MsgTopic buildMsgTopic() {
        MsgTopic topic = null;
        if (topicEntity != null) {
            topic = new MsgTopic();
            topic.topic = topicEntity;
            // A freshly built topic has no reply.
            topic.reply = null;
            topic.other_user = peerUser;
        }
        return topic;
    }

    @Nullable
    private MsgDeclaration buildMsgDeclaration() {
        MsgDeclaration declaration = null;
        if (peerDeclaration != null && ownerDeclaration != null) {
            declaration = new MsgDeclaration();
            declaration.peer_declaration = peerDeclaration;
            declaration.owner_declaration = ownerDeclaration;
        }
        return declaration;
    }

    @Override
    public long getLastMsgTime() {
        // The first call stores the current time. Later calls return that same value, so entries
        // built in one session share it.
        if (sessionStartTime != 0) {
            return sessionStartTime;
        }
        long now = System.currentTimeMillis();
        sessionStartTime = now;
        return now;
    }

    @Override
    public Observable<RspQueenDefault<BaseEntity>> requestReport(int contactType) {
        // Sends the given contact type to ChatNetManager.changeContactType.
        return ChatNetManager.INSTANCE.changeContactType(contactType);
    }

    private boolean isTopicReply(IChatMessage message, Object messageEntity) {
        // The type check comes first, so the cast to MsgTopic runs only for type 12. It is true
        // only for a reply with content and content_type 1.
        return message.getType() == 12 && ((MsgTopic) messageEntity) != null
                && ((MsgTopic) messageEntity).reply != null && ((MsgTopic) messageEntity).reply.content != null
                && ((MsgTopic) messageEntity).reply.content_type == 1;
    }

    private boolean isDeclarationReply(IChatMessage message, Object messageEntity) {
        // The type check comes first, so the cast runs only for type 17. It is true only when
        // reply_data is present and reply_type is 1. Such messages upload reply_data's file as
        // voice.
        return message.getType() == 17 && ((MsgDeclaration) messageEntity) != null
                && ((MsgDeclaration) messageEntity).reply_data != null
                && ((MsgDeclaration) messageEntity).reply_type == 1;
    }
}
