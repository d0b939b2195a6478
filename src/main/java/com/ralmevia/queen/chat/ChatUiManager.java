/*
 * Opens the chat message screen (ChatMessageActivity) from several entry points: an existing
 * contact, a topic, a declaration greeting, a plain user id, a greeting with a result callback,
 * and a guide-first flow. Each entry point chains RxJava requests for contact status, face-gold
 * config and user info, then builds an Intent with CONTACT, CONTACT_STATUS, USER_INFO and
 * optionally CHAT_PARAM, TOPIC, PEER_DEC or SELF_DEC extras. Several flows first load the
 * face-gold config, write it into the caller's ChatPageParam, and may show a ChatNoFaceGuide
 * dialog whose not-now action continues the flow. loadChatBundle builds the same extras as a
 * Bundle instead of starting an activity, and ChatPageParam is the Parcelable holding page
 * options. Each static method of ChatUiManager opens with a PatchProxy.proxy check against
 * patchRedirect, and when the result is supported its value replaces the method body.
 */
package com.ralmevia.queen.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralmevia.chatdata.entity.IChatContact;
import com.ralmevia.common.network.rsp.RspQueenData;
import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.common.user.entity.UserInfoEntity;
import com.ralmevia.common.util.toast.ToastUtils;
import com.ralmevia.queen.chat.activity.ChatMessageActivity;
import com.ralmevia.queen.chat.dialog.ChatNoFaceGuide;
import com.ralmevia.queen.chat.dialog.GroupSayHiDialog;
import com.ralmevia.queen.chat.entity.ChatContactEntity;
import com.ralmevia.queen.chat.entity.GroupSayHiResult;
import com.ralmevia.queen.chat.entity.MessageContactStatusEntity;
import com.ralmevia.queen.chat.entity.msg_entity.MsgDeclaration;
import com.ralmevia.queen.ex_declaration.DeclarationNetManager;
import com.ralmevia.queen.ex_declaration.entity.BaseDeclarationEntity;
import com.ralmevia.queen.ex_declaration.entity.DeclarationEntity;
import com.ralmevia.queen.ex_declaration.entity.DeclarationVoiceEntity;
import com.ralmevia.queen.profile.ProfileNetmanager;
import com.ralmevia.queen.profile.ProfileUserInfoLoader;
import com.ralmevia.queen.profile.entity.FaceGoldCountConfig;
import com.ralmevia.queen.profile.entity.UserEntity;
import com.ralmevia.queen.topic.TopicNetMannager;
import com.ralmevia.queen.topic.entity.TopicDetailRspEntity;
import com.ralmevia.queen.topic.entity.TopicEntity;
import com.ralmevia.queen.util.JsonUtils;
import com.ralmevia.queen.withdraw.WithDrawLauncher;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Chat UI manager for start a chat page.
 */

public class ChatUiManager {
    /**
     * Shared redirect consulted by every static method's PatchProxy.proxy guard; while it yields
     * no supported result, the normal method bodies run.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Parses the contact's user JSON, fetches that user's contact status, then loads the current
     * user and starts the chat page with the given unread count.
     */
    public static void startMessagePageWithContact(final Context context, final IChatContact chatContact, final int unReadCnt) {
        // When the proxy reports the call as supported, the method returns at once and skips its
        // own body; the same guard pattern opens each static method below.
        if (PatchProxy.proxy(new Object[]{context, chatContact, new Integer(unReadCnt)}, null, patchRedirect, true, 1269, new Class[]{Context.class, IChatContact.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // contact_user is stored as a JSON string on the contact, so it is parsed here only to
        // read the peer uid.
        UserInfoEntity contact_user = JSON.parseObject(chatContact.getContact_user(), UserInfoEntity.class);
        // A missing or unparsable contact user, or uid 0, ends the flow silently with no request
        // and no screen.
        if (contact_user == null || contact_user.uid == 0) {
            return ;
        }

        // flatMap swaps the contact-status response for the user-info stream, so the activity
        // starts only after both requests have emitted.
        ChatNetManager.INSTANCE.getContactStatus(contact_user.uid)
                .flatMap(
                        rqd -> {
                            return openContactPage(context, chatContact, unReadCnt, rqd);
                        }
                )
                .subscribe(new DefaultSubscriber("startMessagePageWithContact"));
    }

    /**
     * Bridge for the flatMap above: unwraps the contact-status entity and hands it to
     * loadContactUserAndOpen.
     */
    private static Observable openContactPage(Context context, IChatContact chatContact, int unReadCnt, RspQueenDefault rqd) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, chatContact, new Integer(unReadCnt), rqd}, null, patchRedirect, true, 1326, new Class[]{Context.class, IChatContact.class, Integer.class, RspQueenDefault.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        // The result entity is cast and forwarded without checking isSuccess, so the status passed
        // on may be null when the request reported a failure.
        return loadContactUserAndOpen(context, chatContact, unReadCnt, (MessageContactStatusEntity) rqd.getResultEntity());
    }

    /**
     * Fetches the current user's info and starts the chat activity as a side effect of each
     * emission, on the main thread.
     */
    private static Observable<?> loadContactUserAndOpen(final Context context, final IChatContact chatContact, final int unReadCnt, final MessageContactStatusEntity contactStatus) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, chatContact, new Integer(unReadCnt), contactStatus}, null, patchRedirect, true, 1270, new Class[]{Context.class, IChatContact.class, Integer.class, MessageContactStatusEntity.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        // observeOn moves the doOnNext that calls startActivity onto the Android main thread.
        return ProfileUserInfoLoader.fetchUserInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(
                        userInfoEntity -> {
                            startChatActivity(context, chatContact, unReadCnt, contactStatus, userInfoEntity);
                        }
                );
    }

    /**
     * Builds the ChatMessageActivity intent from the contact, unread count, status and current
     * user, then starts it.
     */
    private static void startChatActivity(Context context, IChatContact chatContact, int unReadCnt, MessageContactStatusEntity contactStatus, UserInfoEntity userInfoEntity) {
        if (PatchProxy.proxy(new Object[]{context, chatContact, new Integer(unReadCnt), contactStatus, userInfoEntity}, null, patchRedirect, true, 1325, new Class[]{Context.class, IChatContact.class, Integer.class, MessageContactStatusEntity.class, UserInfoEntity.class}, Void.class).isSupported) {
            return;
        }
        Intent msgIntent = new Intent(context, ChatMessageActivity.class);
        // The IChatContact is wrapped in a ChatContactEntity so it can go into the Intent as an
        // extra.
        msgIntent.putExtra("CONTACT", new ChatContactEntity(chatContact));
        msgIntent.putExtra("UN_READ_CNT", unReadCnt);
        msgIntent.putExtra("CONTACT_STATUS", contactStatus);
        // Fallback current user when the fetch yielded null: uid comes from QueenUserManager, nick
        // is that uid as text (uid 4021 gives nick "4021"), and portrait is empty, so USER_INFO is
        // never null.
        if (userInfoEntity == null) {
            userInfoEntity = new UserInfoEntity();
            userInfoEntity.uid = QueenUserManager.ins().getUid();
            userInfoEntity.nick = String.valueOf(userInfoEntity.uid);
            userInfoEntity.portrait = "";
        }

        msgIntent.putExtra("USER_INFO", userInfoEntity);
        context.startActivity(msgIntent);
    }


    /**
     * Starts a topic chat: with a topic id, fetches topic details and opens the topic page;
     * otherwise, or when the details are incomplete, opens the plain message page.
     */
    public static void startTopicChat(final Context context, final int chat_id, long topic_id, final int page_from) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(chat_id), new Long(topic_id), new Integer(page_from)}, null, patchRedirect, true, 1271, new Class[]{Context.class, Integer.class, Long.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // topic_id 0 skips the topic request and opens the plain page with show_type 0 and the
        // given page_from.
        if (topic_id == 0) {
            startMessagePage(context, chat_id, new ChatPageParam(0, page_from));
            return;
        }
        // filter runs before doOnNext, so openTopicChat is only reached with a response that
        // checkTopicDetail accepted.
        TopicNetMannager.getTopicDetail(topic_id, chat_id)
                .filter(rqd -> {
                    return checkTopicDetail(context, chat_id, page_from, rqd);
                })
                .doOnNext(
                        rqd -> {
                            openTopicChat(context, page_from, rqd);
                        }
                )
                .subscribe(new DefaultSubscriber("topicDetailQuery"));
    }

    /**
     * Filter predicate for the topic request that also performs the fallback itself, so a rejected
     * response still leads to a chat page.
     */
    private static Boolean checkTopicDetail(Context context, int chat_id, int page_from, RspQueenDefault rqd) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(chat_id), new Integer(page_from), rqd}, null, patchRedirect, true, 1324, new Class[]{Context.class, Integer.class, Integer.class, RspQueenDefault.class}, Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Every link down to topic_info and user_info must be present, because openTopicChat
        // dereferences both without further checks.
        if (rqd.getResultEntity() == null ||
                ((TopicDetailRspEntity) rqd.getResultEntity()).data == null ||
                ((TopicDetailRspEntity) rqd.getResultEntity()).data.topic_info == null ||
                ((TopicDetailRspEntity) rqd.getResultEntity()).data.user_info == null) {
            // Falls back to the plain message page for chat_id; returning false stops the stream
            // before openTopicChat.
            startMessagePage(context, chat_id, new ChatPageParam(0, page_from));
            return false;
        } else
            return true;
    }

    /**
     * Reached only after checkTopicDetail passed, so the cast entity, its data, topic_info and
     * user_info are all non-null here.
     */
    private static void openTopicChat(Context context, int page_from,  RspQueenDefault rqd) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(page_from), rqd}, null, patchRedirect, true, 1323, new Class[]{Context.class, Integer.class, RspQueenDefault.class}, Void.class).isSupported) {
            return;
        }
        startTopicPage(context, ((TopicDetailRspEntity) rqd.getResultEntity()).data.topic_info, ((TopicDetailRspEntity) rqd.getResultEntity()).data.user_info, new ChatPageParam(0, page_from));
    }

    //== begin chat with declaration ==//
    public static void startChatWithDeclaration(final Context context,
                                                @Nullable final DeclarationEntity peer_declaration,
                                                @NonNull final UserInfoEntity userInfo,
                                                @NonNull final ChatPageParam param,
                                                @Nullable final ChatResultCallback callback,
                                                final boolean isRetry) {

        // Sends a declaration greeting to userInfo's uid and opens the chat page carrying both
        // declarations; the face-gold config is loaded first and stored on param.
        if (PatchProxy.proxy(new Object[]{context, peer_declaration, userInfo, param, callback, new Boolean(isRetry)}, null, patchRedirect, true, 1272, new Class[]{Context.class, DeclarationEntity.class, UserInfoEntity.class, ChatPageParam.class, ChatResultCallback.class, Boolean.class}, Void.class).isSupported) {
            return;
        }
        // Loads the face-gold guide config with argument 2, the same argument the topic, uid and
        // callback flows use; the guide-first flow uses 1.
        ProfileNetmanager.getFaceChatGuide(2)
                .doOnNext(
                        rspQueenData -> {
                            onDeclarationConfigLoaded(param, context, peer_declaration, userInfo, callback, isRetry, rspQueenData);
                        }
                )
                .subscribe();
    }

    /**
     * On a failed or empty config response, shows the server message and stops; otherwise writes
     * the config into the caller's param, where startDeclarationChat reads it, and continues.
     */
    private static void onDeclarationConfigLoaded(ChatPageParam param, Context context, DeclarationEntity peer_declaration, UserInfoEntity userInfo, ChatResultCallback callback, boolean isRetry, RspQueenData rspQueenData) {
        if (PatchProxy.proxy(new Object[]{param, context, peer_declaration, userInfo, callback, new Boolean(isRetry), rspQueenData}, null, patchRedirect, true, 1322, new Class[]{ChatPageParam.class, Context.class, DeclarationEntity.class, UserInfoEntity.class, ChatResultCallback.class, Boolean.class, RspQueenData.class}, Void.class).isSupported) {
            return;
        }
        if (!rspQueenData.isSuccess || rspQueenData.getResultEntity() == null) {
            ToastUtils.showToastNormal(rspQueenData.errorMessage);
            return;
        }
        param.faceGoldCountConfig = (FaceGoldCountConfig) rspQueenData.getResultEntity();
        loadDeclarationAndStart(context, peer_declaration, userInfo, param, callback, isRetry);
    }

    /**
     * Chains, in order: load own declaration, send greeting, check result, fetch contact status,
     * fetch current user, then build and possibly start the intent on the main thread.
     */
    private static void loadDeclarationAndStart(final Context context,
                                                @Nullable final DeclarationEntity peer_declaration,
                                                @NonNull final UserInfoEntity userInfo,
                                                @NonNull final ChatPageParam param,
                                                @Nullable final ChatResultCallback callback,
                                                final boolean isRetry) {
        if (PatchProxy.proxy(new Object[]{context, peer_declaration, userInfo, param, callback, new Boolean(isRetry)}, null, patchRedirect, true, 1273, new Class[]{Context.class, DeclarationEntity.class, UserInfoEntity.class, ChatPageParam.class, ChatResultCallback.class, Boolean.class}, Void.class).isSupported) {
            return;
        }
        // One-element arrays act as mutable holders shared between lambdas, because captured
        // locals must be effectively final; earlier stages fill them and later stages read them.
        final MessageContactStatusEntity[] contactEntity = new MessageContactStatusEntity[1];
        final BaseDeclarationEntity[] owner_declaration = new BaseDeclarationEntity[1];

        // The own declaration is requested for the current uid with argument 1;
        // fillSelfDeclaration must run in doOnNext before requestGreetDeclaration reads
        // owner_declaration[0].
        DeclarationNetManager.INSTANCE
                .getDeclaration(QueenUserManager.ins().getUid(), 1)
                .doOnNext(
                        rqd -> {
                            fillSelfDeclaration(owner_declaration, rqd);
                        }
                )
                .concatMap(
                        rqd1 -> {
                            return requestGreetDeclaration(userInfo, owner_declaration, peer_declaration, rqd1);
                        }
                )
                .filter(
                        data -> {
                            return handleGreetResult(context, callback, (RspQueenData) data);
                        }
                )
                .concatMap(data1 -> {
                    return fetchContactStatus(userInfo, contactEntity, (RspQueenData) data1);
                })
                .concatMap(o -> {
                    return fetchCurrentUser(o);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(
                        userInfo2 -> {
                            startDeclarationChat(context, userInfo, param, contactEntity, peer_declaration, owner_declaration, isRetry, (UserInfoEntity) userInfo2);
                        }
                )
                .subscribe(new DefaultSubscriber("startMessagePageWithDec"));
    }

    /**
     * Stores the own-declaration response in the holder and fills in any missing level with empty
     * objects, so owner_declaration[0].data.dec_info is non-null for the greeting and for
     * SELF_DEC.
     */
    private static void fillSelfDeclaration(BaseDeclarationEntity[] owner_declaration, RspQueenDefault rqd) {
        if (PatchProxy.proxy(new Object[]{owner_declaration, rqd}, null, patchRedirect, true, 1321, new Class[]{BaseDeclarationEntity[].class, RspQueenDefault.class}, Void.class).isSupported) {
            return;
        }
        owner_declaration[0] = (BaseDeclarationEntity) rqd.getResultEntity();
        // A null entity, null data or null dec_info is each replaced independently; for example,
        // an entity whose data is null ends with new DeclarationVoiceEntity data holding a new
        // DeclarationEntity.
        if (owner_declaration[0] == null)
            owner_declaration[0] = new BaseDeclarationEntity();
        if (owner_declaration[0].data == null)
            owner_declaration[0].data = new DeclarationVoiceEntity();
        if (owner_declaration[0].data.dec_info == null)
            owner_declaration[0].data.dec_info = new DeclarationEntity();
    }

    /**
     * Sends the greeting to userInfo's uid with type argument 1 and the combined declaration JSON,
     * which is null when peer_declaration is null.
     */
    private static Observable requestGreetDeclaration(UserInfoEntity userInfo, BaseDeclarationEntity[] owner_declaration, DeclarationEntity peer_declaration, RspQueenDefault rqd1) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{userInfo, owner_declaration, peer_declaration, rqd1}, null, patchRedirect, true, 1320, new Class[]{UserInfoEntity.class, BaseDeclarationEntity[].class, DeclarationEntity.class, RspQueenDefault.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        return ChatNetManager.INSTANCE.sendGreet(userInfo.uid, 1,
                buildDeclarationJson(owner_declaration[0].data.dec_info, peer_declaration));
    }

    /**
     * Filter predicate for the greeting response: notifies the callback and the user, then lets
     * only a successful response continue.
     */
    private static Boolean handleGreetResult(Context context, ChatResultCallback callback, RspQueenData data) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, callback, data}, null, patchRedirect, true, 1319, new Class[]{Context.class, ChatResultCallback.class, RspQueenData.class}, Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Error code 10010 opens the gold-none dialog instead of a toast; other failures show the
        // server message.
        if (data.getErrorCode() == 10010) {
            WithDrawLauncher.dispatchGoldNoneDialog(context, 0);
            if (callback != null)
                callback.onFailure();
        } else if (!data.isSuccess) {
            ToastUtils.showToastNormal(data.getErrorMessage());
            if (callback != null)
                callback.onFailure();
        } else {
            if (callback != null)
                callback.onSuccess();
        }
        // The returned value depends on isSuccess alone, independent of which notification branch
        // ran above.
        return data.isSuccess;
    }

    /**
     * Fetches the peer's contact status after a successful greeting; the filter both stores it and
     * drops failed responses.
     */
    private static Observable fetchContactStatus(UserInfoEntity userInfo, MessageContactStatusEntity[] contactEntity, RspQueenData data) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{userInfo, contactEntity, data}, null, patchRedirect, true, 1317, new Class[]{UserInfoEntity.class, MessageContactStatusEntity[].class, RspQueenData.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        return ChatNetManager.INSTANCE.getContactStatus(userInfo.uid)
                .filter(
                        rqd -> {
                            return storeContactStatus(contactEntity, rqd);
                        }
                );
    }

    /**
     * On success with a non-null entity, stores the status for startDeclarationChat; otherwise
     * shows the server message and returns false so the chain stops before any screen opens.
     */
    private static Boolean storeContactStatus(MessageContactStatusEntity[] contactEntity, RspQueenDefault rqd) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{contactEntity, rqd}, null, patchRedirect, true, 1318, new Class[]{MessageContactStatusEntity[].class, RspQueenDefault.class}, Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        boolean isSuccess = rqd.isSuccess && rqd.getResultEntity() != null;
        if (isSuccess) {
            contactEntity[0] = (MessageContactStatusEntity) rqd.getResultEntity();
        } else {
            ToastUtils.showToastNormal(rqd.errorMessage);
        }
        return isSuccess;
    }

    /**
     * The incoming value is ignored; it only sequences the current-user fetch after the contact
     * status has been stored.
     */
    private static Observable fetchCurrentUser(Object o) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{o}, null, patchRedirect, true, 1316, new Class[]{Object.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        return ProfileUserInfoLoader.fetchUserInfo();
    }

    /**
     * Builds the chat intent with both declarations; it is started through the guide dialog, or
     * directly only when isRetry is true.
     */
    private static void startDeclarationChat(Context context, UserInfoEntity userInfo, ChatPageParam param, MessageContactStatusEntity[] contactEntity, DeclarationEntity peer_declaration, BaseDeclarationEntity[] owner_declaration, boolean isRetry, UserInfoEntity userInfo2) {
        if (PatchProxy.proxy(new Object[]{context, userInfo, param, contactEntity, peer_declaration, owner_declaration, new Boolean(isRetry), userInfo2}, null, patchRedirect, true, 1314, new Class[]{Context.class, UserInfoEntity.class, ChatPageParam.class, MessageContactStatusEntity[].class, DeclarationEntity.class, BaseDeclarationEntity[].class, Boolean.class, UserInfoEntity.class}, Void.class).isSupported) {
            return;
        }
        // contactEntity[0] was filled by storeContactStatus, which only lets a non-null status
        // through.
        Intent chatIntent = buildChatIntent(context, userInfo, userInfo2, param.page_from, contactEntity[0]);
        chatIntent.putExtra("PEER_DEC", peer_declaration);
        chatIntent.putExtra("SELF_DEC", owner_declaration[0].data.dec_info);

        // The guide is shown only when a config was stored and reports isShowDialog; the not-now
        // action continues through dismissGuideAndStart.
        if (param.faceGoldCountConfig != null && param.faceGoldCountConfig.isShowDialog()) {
            final ChatNoFaceGuide chatNoFaceGuide = new ChatNoFaceGuide(context, 2, param.faceGoldCountConfig);
            chatNoFaceGuide.setOnNotNowClickListener(() -> {
                dismissGuideAndStart(chatNoFaceGuide, isRetry, context, chatIntent);
            });
            chatNoFaceGuide.display();
        } else if (isRetry) {
            context.startActivity(chatIntent);
        }
    }

    /**
     * Not-now handler for the declaration guide: calls display on the guide again and starts the
     * prepared intent only when isRetry is true.
     */
    private static void dismissGuideAndStart(ChatNoFaceGuide chatNoFaceGuide, boolean isRetry, Context context, Intent chatIntent) {
        if (PatchProxy.proxy(new Object[]{chatNoFaceGuide, new Boolean(isRetry), context, chatIntent}, null, patchRedirect, true, 1315, new Class[]{ChatNoFaceGuide.class, Boolean.class, Context.class, Intent.class}, Void.class).isSupported) {
            return;
        }
        chatNoFaceGuide.display();
        if (isRetry) {
            context.startActivity(chatIntent);
        }
    }

    /**
     * Builds the greeting payload holding the own and peer declarations as a fastjson JSONObject.
     */
    @Nullable
    private static JSONObject buildDeclarationJson(DeclarationEntity owner_declaration, DeclarationEntity peer_declaration) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{owner_declaration, peer_declaration}, null, patchRedirect, true, 1274, new Class[]{DeclarationEntity.class, DeclarationEntity.class}, JSONObject.class);
        if (result.isSupported) {
            return (JSONObject) result.result;
        }
        // With no peer declaration there is no payload, and sendGreet receives null.
        if (peer_declaration == null)
            return null;
        MsgDeclaration msgDeclaration = new MsgDeclaration();
        msgDeclaration.owner_declaration = owner_declaration;
        msgDeclaration.peer_declaration = peer_declaration;
        // Serializes the MsgDeclaration to a JSON string and parses it back, turning the object
        // into a JSONObject that sendGreet accepts.
        return JSON.parseObject(JSON.toJSONString(msgDeclaration));
    }

    /**
     * Opens the topic chat page for the given topic and peer; the face-gold config is loaded first
     * and stored on param.
     */
    public static void startTopicPage(final Context context, @NonNull final TopicEntity topicEntity,
                                      @NonNull final UserInfoEntity userInfo, @NonNull final ChatPageParam param) {
        if (PatchProxy.proxy(new Object[]{context, topicEntity, userInfo, param}, null, patchRedirect, true, 1275, new Class[]{Context.class, TopicEntity.class, UserInfoEntity.class, ChatPageParam.class}, Void.class).isSupported) {
            return;
        }
        // Same config request as the other face-gold flows; only a successful, non-empty response
        // continues.
        ProfileNetmanager.getFaceChatGuide(2)
                .doOnNext(
                        rspQueenData -> {
                            onTopicConfigLoaded(param, context, topicEntity, userInfo, rspQueenData);
                        }
                )
                .subscribe();
    }

    /**
     * On a failed or empty config response, shows the server message and stops; otherwise stores
     * the config on param for startTopicChatActivity and continues.
     */
    private static void onTopicConfigLoaded(ChatPageParam param, Context context, TopicEntity topicEntity, UserInfoEntity userInfo, RspQueenData rspQueenData) {
        if (PatchProxy.proxy(new Object[]{param, context, topicEntity, userInfo, rspQueenData}, null, patchRedirect, true, 1313, new Class[]{ChatPageParam.class, Context.class, TopicEntity.class, UserInfoEntity.class, RspQueenData.class}, Void.class).isSupported) {
            return;
        }
        if (!rspQueenData.isSuccess || rspQueenData.getResultEntity() == null) {
            ToastUtils.showToastNormal(rspQueenData.errorMessage);
            return;
        }
        param.faceGoldCountConfig = (FaceGoldCountConfig) rspQueenData.getResultEntity();
        loadTopicContactAndStart(context, topicEntity, userInfo, param);
    }

    /**
     * Fetches the peer's contact status, then the current user, and starts the topic chat with
     * both.
     */
    private static void loadTopicContactAndStart(final Context context, @NonNull final TopicEntity topicEntity,
                                                 @NonNull final UserInfoEntity userInfo, @NonNull final ChatPageParam param) {
        if (PatchProxy.proxy(new Object[]{context, topicEntity, userInfo, param}, null, patchRedirect, true, 1276, new Class[]{Context.class, TopicEntity.class, UserInfoEntity.class, ChatPageParam.class}, Void.class).isSupported) {
            return;
        }
        // Holder written by saveContactStatus and read by startTopicChatActivity in a later stage
        // of the same chain.
        final MessageContactStatusEntity[] contactEntity = new MessageContactStatusEntity[1];

        // Unlike the declaration flow, a failed status here is dropped by the filter without
        // showing a message.
        ChatNetManager.INSTANCE.getContactStatus(userInfo.uid)
                .filter(
                        rqd -> {
                            return isContactStatusValid(rqd);
                        }
                )
                .concatMap(
                        rqd2 -> {
                            return saveContactStatus(contactEntity, rqd2);
                        }
                )
                .doOnNext(
                        userInfo2 -> {
                            startTopicChatActivity(context, userInfo, param, contactEntity, topicEntity, userInfo2);
                        }
                )
                .subscribe(new DefaultSubscriber("startMessagePageWithTopic"));
    }

    /**
     * Passes only successful responses that carry an entity, so saveContactStatus can cast without
     * a null check.
     */
    private static Boolean isContactStatusValid(RspQueenDefault rqd) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{rqd}, null, patchRedirect, true, 1312, new Class[]{RspQueenDefault.class}, Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return rqd.isSuccess && rqd.getResultEntity() != null;
    }

    /**
     * Stores the status in the holder, then switches the stream to the current user's info, which
     * becomes userInfo2 downstream.
     */
    private static Observable<UserInfoEntity> saveContactStatus(MessageContactStatusEntity[] contactEntity, RspQueenDefault rqd) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{contactEntity, rqd}, null, patchRedirect, true, 1311, new Class[]{MessageContactStatusEntity[].class, RspQueenDefault.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        contactEntity[0] = (MessageContactStatusEntity) rqd.getResultEntity();
        return ProfileUserInfoLoader.fetchUserInfo();
    }

    /**
     * Builds the chat intent with the topic; unlike the declaration flow, it always reaches
     * startActivity, either directly or through the guide's not-now action.
     */
    private static void startTopicChatActivity(Context context, UserInfoEntity userInfo, ChatPageParam param, MessageContactStatusEntity[] contactEntity, TopicEntity topicEntity, UserInfoEntity userInfo2) {
        if (PatchProxy.proxy(new Object[]{context, userInfo, param, contactEntity, topicEntity, userInfo2}, null, patchRedirect, true, 1309, new Class[]{Context.class, UserInfoEntity.class, ChatPageParam.class, MessageContactStatusEntity[].class, TopicEntity.class, UserInfoEntity.class}, Void.class).isSupported) {
            return;
        }
        Intent chatIntent = buildChatIntent(context, userInfo, userInfo2, param.page_from, contactEntity[0]);
        chatIntent.putExtra("TOPIC", topicEntity);

        if (param.faceGoldCountConfig != null && param.faceGoldCountConfig.isShowDialog()) {
            final ChatNoFaceGuide chatNoFaceGuide = new ChatNoFaceGuide(context, 2, param.faceGoldCountConfig);
            chatNoFaceGuide.setOnNotNowClickListener(() -> {
                launchChatIntent(context, chatIntent);
            });
            chatNoFaceGuide.display();
        } else {
            context.startActivity(chatIntent);
        }
    }

    /**
     * Not-now handler for the topic guide; starts the prepared intent unconditionally.
     */
    private static void launchChatIntent(Context context, Intent chatIntent) {
        if (PatchProxy.proxy(new Object[]{context, chatIntent}, null, patchRedirect, true, 1310, new Class[]{Context.class, Intent.class}, Void.class).isSupported) {
            return;
        }
        context.startActivity(chatIntent);
    }

    /**
     * Shared intent builder for the declaration and topic flows: the current user goes to
     * USER_INFO and the peer userInfo becomes the CONTACT.
     */
    @org.jetbrains.annotations.NotNull
    private static Intent buildChatIntent(Context context, @NonNull UserInfoEntity userInfo, UserInfoEntity userInfo2, int page_from, MessageContactStatusEntity contactEntity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, userInfo, userInfo2, new Integer(page_from), contactEntity}, null, patchRedirect, true, 1277, new Class[]{Context.class, UserInfoEntity.class, UserInfoEntity.class, Integer.class, MessageContactStatusEntity.class}, Intent.class);
        if (result.isSupported) {
            return (Intent) result.result;
        }
        Intent msgIntent = new Intent(context, ChatMessageActivity.class);
        // Same fallback as startChatActivity: a null current user becomes a placeholder with the
        // session uid, that uid as nick, and an empty portrait.
        if (userInfo2 == null) {
            userInfo2 = new UserInfoEntity();
            userInfo2.uid = QueenUserManager.ins().getUid();
            userInfo2.nick = String.valueOf(userInfo2.uid);
            userInfo2.portrait = "";
        }
        msgIntent.putExtra("USER_INFO", userInfo2);

        // A new ChatPageParam carries only page_from, so show_type, openType, item_id and
        // faceGoldCountConfig from the caller's param are not passed to the activity here.
        msgIntent.putExtra("CHAT_PARAM", new ChatPageParam(page_from));

        // The peer is stored as a JSON string plus its uid, the same shape the other flows build
        // from fetched user info.
        ChatContactEntity chatContact = new ChatContactEntity();
        chatContact.setContact_user(JsonUtils.toJson(userInfo));
        chatContact.setPeer_id(userInfo.uid);
        msgIntent.putExtra("CONTACT", chatContact);

        msgIntent.putExtra("CONTACT_STATUS", contactEntity);
        return msgIntent;
    }
    //== end chat with declaration ==//


    //== begin chat with uid ==//
    /**
     * Open User chat page
     *
     * @param context context obj
     * @param chat_id user id
     */
    public static void startChatPage(@NonNull final Context context, final int chat_id, @NonNull final ChatPageParam param) {
        // Loads the face-gold config, checks the peer's face-gold status, then opens the plain
        // message page, showing the guide first when the config asks for it.
        if (PatchProxy.proxy(new Object[]{context, new Integer(chat_id), param}, null, patchRedirect, true, 1278, new Class[]{Context.class, Integer.class, ChatPageParam.class}, Void.class).isSupported) {
            return;
        }
        // Non-positive ids end the flow before any request; startChatWithUser and startMessagePage
        // repeat the same check.
        if (chat_id <= 0)
            return;
        ProfileNetmanager.getFaceChatGuide(2)
                .doOnNext(
                        rspQueenData -> {
                            onFaceGoldConfigLoaded(param, context, chat_id, rspQueenData);
                        }
                )
                .subscribe();
    }

    /**
     * On a failed or empty config response, shows the server message and stops; otherwise stores
     * the config on param, where onUserStatusLoaded reads it, and continues.
     */
    private static void onFaceGoldConfigLoaded(ChatPageParam param, Context context, int chat_id, RspQueenData rspQueenData) {
        if (PatchProxy.proxy(new Object[]{param, context, new Integer(chat_id), rspQueenData}, null, patchRedirect, true, 1308, new Class[]{ChatPageParam.class, Context.class, Integer.class, RspQueenData.class}, Void.class).isSupported) {
            return;
        }
        if (!rspQueenData.isSuccess || rspQueenData.getResultEntity() == null) {
            ToastUtils.showToastNormal(rspQueenData.errorMessage);
            return;
        }
        param.faceGoldCountConfig = (FaceGoldCountConfig) rspQueenData.getResultEntity();
        startChatWithUser(context, chat_id, param);
    }

    /**
     * Requests the face-gold status for chat_id and routes the response to onUserStatusLoaded.
     */
    private static void startChatWithUser(@NonNull final Context context, final int chat_id, @NonNull final ChatPageParam param) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(chat_id), param}, null, patchRedirect, true, 1279, new Class[]{Context.class, Integer.class, ChatPageParam.class}, Void.class).isSupported) {
            return;
        }
        if (chat_id <= 0)
            return;
        ChatNetManager.INSTANCE.getFaceGoldStatus(chat_id)
                .doOnNext(
                        rspQueenData -> {
                            onUserStatusLoaded(param, context, chat_id, rspQueenData);
                        }
                )
                .subscribe();
    }

    /**
     * On success, opens the page directly, or shows the guide whose not-now action opens it; on
     * failure, error code 10010 opens the gold-none dialog and other errors show a toast.
     */
    private static void onUserStatusLoaded(ChatPageParam param, Context context, int chat_id, RspQueenData rspQueenData) {
        if (PatchProxy.proxy(new Object[]{param, context, new Integer(chat_id), rspQueenData}, null, patchRedirect, true, 1306, new Class[]{ChatPageParam.class, Context.class, Integer.class, RspQueenData.class}, Void.class).isSupported) {
            return;
        }
        if (rspQueenData.isSuccess) {
            //check face gold and dispatch notice dialog
            if (param.faceGoldCountConfig == null || !param.faceGoldCountConfig.isShowDialog()) {
                startMessagePage(context, chat_id, param);
                return;
            }
            final ChatNoFaceGuide chatNoFaceGuide = new ChatNoFaceGuide(context, 2, param.faceGoldCountConfig);
            chatNoFaceGuide.setOnNotNowClickListener(() -> {
                startChatPageNow(context, chat_id, param);
            });
            chatNoFaceGuide.display();
            return;
        }

        if (rspQueenData.getErrorCode() == 10010) {
            WithDrawLauncher.dispatchGoldNoneDialog(context, 0);
            return;
        } else {
            ToastUtils.showToastNormal(rspQueenData.getErrorMessage());
            return;
        }
    }

    /**
     * Not-now handler for the uid-flow guide; opens the plain message page with the same param.
     */
    private static void startChatPageNow(Context context, int chat_id, ChatPageParam param) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(chat_id), param}, null, patchRedirect, true, 1307, new Class[]{Context.class, Integer.class, ChatPageParam.class}, Void.class).isSupported) {
            return;
        }
        startMessagePage(context, chat_id, param);
    }
    //== end start chat with user ==//

    //== begin start chat with callback ==//
    public interface ChatResultCallback {
        /**
         * Called after a successful greeting, whether or not a chat page is opened.
         */
        void onSuccess();

        /**
         * Called when the greeting fails, after the gold-none dialog or the error toast has been
         * shown.
         */
        void onFailure();
    }

    /**
     * Sends a plain greeting to chat_id, reports the outcome through callback, and opens the chat
     * page on retry or through the guide; the config is loaded first and stored on param.
     */
    public static void startChatWithCallback(@NonNull final Context context,
                                             final int chat_id,
                                             @NonNull final ChatPageParam param,
                                             @Nullable final ChatResultCallback callback,
                                             final boolean isRetry) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(chat_id), param, callback, new Boolean(isRetry)}, null, patchRedirect, true, 1280, new Class[]{Context.class, Integer.class, ChatPageParam.class, ChatResultCallback.class, Boolean.class}, Void.class).isSupported) {
            return;
        }
        ProfileNetmanager.getFaceChatGuide(2)
                .doOnNext(
                        rspQueenData -> {
                            onCallbackConfigLoaded(param, context, chat_id, callback, isRetry, rspQueenData);
                        }
                )
                .subscribe();
    }

    /**
     * On a failed or empty config response, shows the server message and stops without calling the
     * callback; otherwise stores the config on param and continues.
     */
    private static void onCallbackConfigLoaded(ChatPageParam param, Context context, int chat_id, ChatResultCallback callback, boolean isRetry, RspQueenData rspQueenData) {
        if (PatchProxy.proxy(new Object[]{param, context, new Integer(chat_id), callback, new Boolean(isRetry), rspQueenData}, null, patchRedirect, true, 1305, new Class[]{ChatPageParam.class, Context.class, Integer.class, ChatResultCallback.class, Boolean.class, RspQueenData.class}, Void.class).isSupported) {
            return;
        }
        if (!rspQueenData.isSuccess || rspQueenData.getResultEntity() == null) {
            ToastUtils.showToastNormal(rspQueenData.errorMessage);
            return;
        }
        param.faceGoldCountConfig = (FaceGoldCountConfig) rspQueenData.getResultEntity();
        loadGreetAndStart(context, chat_id, param, callback, isRetry);
    }

    /**
     * Sends the greeting with type argument 2 and no declaration payload, unlike the declaration
     * flow's type 1 with JSON.
     */
    private static void loadGreetAndStart(@NonNull final Context context, final int chat_id, @NonNull final ChatPageParam param,
                                          @Nullable final ChatResultCallback callback, final boolean isRetry) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(chat_id), param, callback, new Boolean(isRetry)}, null, patchRedirect, true, 1281, new Class[]{Context.class, Integer.class, ChatPageParam.class, ChatResultCallback.class, Boolean.class}, Void.class).isSupported) {
            return;
        }
        // A non-positive id stops here after the config request, and the callback is never called.
        if (chat_id <= 0)
            return;
        ChatNetManager.INSTANCE.sendGreet(chat_id, 2, null)
                .doOnNext(
                        rspQueenData -> {
                            onGreetResult(param, context, isRetry, chat_id, callback, rspQueenData);
                        }
                )
                .subscribe();
    }

    /**
     * On success, handles the guide or retry opening, notifies the callback, and fires a
     * fire-and-forget "feed_greet" action report; on failure, shows the gold-none dialog for error
     * code 10010 or a toast otherwise, then calls onFailure.
     */
    private static void onGreetResult(ChatPageParam param, Context context, boolean isRetry, int chat_id, ChatResultCallback callback, RspQueenData rspQueenData) {
        if (PatchProxy.proxy(new Object[]{param, context, new Boolean(isRetry), new Integer(chat_id), callback, rspQueenData}, null, patchRedirect, true, 1303, new Class[]{ChatPageParam.class, Context.class, Boolean.class, Integer.class, ChatResultCallback.class, RspQueenData.class}, Void.class).isSupported) {
            return;
        }
        if (rspQueenData.isSuccess) {
            if (param.faceGoldCountConfig == null || !param.faceGoldCountConfig.isShowDialog()) {
                // With no guide to show, the page opens only on a retry; a first successful
                // greeting just notifies the callback.
                if (isRetry)
                    startMessagePage(context, chat_id, param);
            } else {
                final ChatNoFaceGuide chatNoFaceGuide = new ChatNoFaceGuide(context, 2, param.faceGoldCountConfig);
                chatNoFaceGuide.setOnNotNowClickListener(() -> {
                    dismissGuideAndOpen(chatNoFaceGuide, isRetry, context, chat_id, param);
                });

                chatNoFaceGuide.display();
            }
            // onSuccess runs right after the guide is displayed, before the user has chosen
            // not-now.
            if (callback != null)
                callback.onSuccess();

            // The report's response is not observed; subscribe only triggers the request.
            DeclarationNetManager.INSTANCE.actionReport("feed_greet").subscribe();

            return;
        }

        if (rspQueenData.getErrorCode() == 10010) {
            WithDrawLauncher.dispatchGoldNoneDialog(context, 0);
            if (callback != null)
                callback.onFailure();
        } else {
            ToastUtils.showToastNormal(rspQueenData.getErrorMessage());
            if (callback != null)
                callback.onFailure();
        }
    }

    /**
     * Not-now handler for the callback-flow guide: calls display on the guide again and opens the
     * page only when isRetry is true.
     */
    private static void dismissGuideAndOpen(ChatNoFaceGuide chatNoFaceGuide, boolean isRetry, Context context, int chat_id, ChatPageParam param) {
        if (PatchProxy.proxy(new Object[]{chatNoFaceGuide, new Boolean(isRetry), context, new Integer(chat_id), param}, null, patchRedirect, true, 1304, new Class[]{ChatNoFaceGuide.class, Boolean.class, Context.class, Integer.class, ChatPageParam.class}, Void.class).isSupported) {
            return;
        }
        chatNoFaceGuide.display();
        if (isRetry)
            startMessagePage(context, chat_id, param);
    }
    //== end start chat with callback ==//

    //== begin start chat with guide ==//
    public static void startChatWithGuide(@NonNull final Context context, final int chat_id,
                                          @NonNull final ChatPageParam param) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(chat_id), param}, null, patchRedirect, true, 1282, new Class[]{Context.class, Integer.class, ChatPageParam.class}, Void.class).isSupported) {
            return;
        }
        // Loads the guide config with argument 1; unlike the other flows, the config is not stored
        // on param.
        ProfileNetmanager.getFaceChatGuide(1)
                .doOnNext(
                        rspQueenData -> {
                            onGuideConfigLoaded(context, chat_id, param, rspQueenData);
                        }
                )
                .subscribe();
    }

    /**
     * On a failed or empty response, shows the server message and stops; otherwise shows the guide
     * when isShowDialog is true, or opens the page at once.
     */
    private static void onGuideConfigLoaded(Context context, int chat_id, ChatPageParam param, RspQueenData rspQueenData) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(chat_id), param, rspQueenData}, null, patchRedirect, true, 1301, new Class[]{Context.class, Integer.class, ChatPageParam.class, RspQueenData.class}, Void.class).isSupported) {
            return;
        }
        if (!rspQueenData.isSuccess || rspQueenData.getResultEntity() == null) {
            ToastUtils.showToastNormal(rspQueenData.errorMessage);
            return;
        }
        if (((FaceGoldCountConfig) rspQueenData.getResultEntity()).isShowDialog()) {
            //show guide first
            final ChatNoFaceGuide chatNoFaceGuide = new ChatNoFaceGuide(context, 1, (FaceGoldCountConfig) rspQueenData.getResultEntity());
            // The guide is given a countdown of 5 before display; this is the only flow that sets
            // one.
            chatNoFaceGuide.setCountdown(5);
            chatNoFaceGuide.setOnNotNowClickListener(() -> {
                openChatAfterGuide(context, chat_id, param);
            });
            chatNoFaceGuide.display();
        } else {
            startMessagePage(context, chat_id, param);
        }
    }

    /**
     * Not-now handler for the guide-first flow; opens the plain message page.
     */
    private static void openChatAfterGuide(Context context, int chat_id, ChatPageParam param) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(chat_id), param}, null, patchRedirect, true, 1302, new Class[]{Context.class, Integer.class, ChatPageParam.class}, Void.class).isSupported) {
            return;
        }
        startMessagePage(context, chat_id, param);
    }
    //== end start chat with guide ==//

    //== start common message output ==//
    private static void startMessagePage(@NonNull final Context context, final int chat_id,
                                         @NonNull final ChatPageParam param) {
        // Common exit for the uid-based flows: fetches the contact status, then builds and starts
        // the chat intent through buildChatIntentObservable.
        if (PatchProxy.proxy(new Object[]{context, new Integer(chat_id), param}, null, patchRedirect, true, 1283, new Class[]{Context.class, Integer.class, ChatPageParam.class}, Void.class).isSupported) {
            return;
        }
        // Rejects non-positive ids so no contact-status request is made for them.
        if (chat_id <= 0)
            return;
        // The returned stream is subscribed here, so the activity starts as a side effect and
        // callers get nothing back.
        ChatNetManager.INSTANCE.getContactStatus(chat_id)
                .flatMap(
                        rqd -> {
                            return buildMessagePageObservable(context, chat_id, param, rqd);
                        }
                )
                .subscribe(new DefaultSubscriber("startMessagePage getContactStatus"));
    }

    /**
     * Bridge for the flatMap above: casts the status entity without checking isSuccess and
     * delegates to buildChatIntentObservable.
     */
    private static Observable buildMessagePageObservable(Context context, int chat_id, ChatPageParam param, RspQueenDefault rqd) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(chat_id), param, rqd}, null, patchRedirect, true, 1300, new Class[]{Context.class, Integer.class, ChatPageParam.class, RspQueenDefault.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        return buildChatIntentObservable(context, chat_id, (MessageContactStatusEntity) rqd.getResultEntity(), param);
    }

    /**
     * Same as startMessagePage but returns the stream, so the activity starts only once the caller
     * subscribes.
     */
    public static Observable openChatPageObservable(@NonNull final Context context, final int chat_id, @NonNull final ChatPageParam param) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(chat_id), param}, null, patchRedirect, true, 1284, new Class[]{Context.class, Integer.class, ChatPageParam.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        // Non-positive ids yield an empty stream that completes without emitting or starting
        // anything.
        if (chat_id <= 0)
            return Observable.empty();
        return ChatNetManager.INSTANCE.getContactStatus(chat_id)
                .flatMap(
                        rsp -> {
                            return buildChatObservable(context, chat_id, param, rsp);
                        }
                );
    }

    /**
     * Bridge for openChatPageObservable; same cast and delegation as buildMessagePageObservable.
     */
    private static Observable buildChatObservable(Context context, int chat_id, ChatPageParam param, RspQueenDefault rsp) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(chat_id), param, rsp}, null, patchRedirect, true, 1299, new Class[]{Context.class, Integer.class, ChatPageParam.class, RspQueenDefault.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        return buildChatIntentObservable(context, chat_id, (MessageContactStatusEntity) rsp.getResultEntity(), param);
    }

    /**
     * Loads the current user, builds the intent on the main thread, then fetches the peer's info
     * and starts the activity once CONTACT can be attached.
     */
    private static Observable buildChatIntentObservable(@NonNull Context context, int chat_id, @Nullable MessageContactStatusEntity contactStatus, @NonNull ChatPageParam param) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(chat_id), contactStatus, param}, null, patchRedirect, true, 1285, new Class[]{Context.class, Integer.class, MessageContactStatusEntity.class, ChatPageParam.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        // Steps in order: current-user fetch, intent build, peer-info fetch; the intent lacks
        // CONTACT until attachContactAndLaunch adds it.
        return ProfileUserInfoLoader.fetchUserInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .map(
                userInfoEntity -> {
                    return buildIntentForUser(context, contactStatus, param, userInfoEntity);
                })
                .flatMap(
                intent -> {
                    return sendIntentWhenLoaded(chat_id, context, intent);
                }
        );
    }

    /**
     * map step: turns the current user into a chat intent with status and param, delegating to
     * buildChatPageIntent.
     */
    private static Intent buildIntentForUser(Context context, MessageContactStatusEntity contactStatus, ChatPageParam param, UserInfoEntity userInfoEntity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, contactStatus, param, userInfoEntity}, null, patchRedirect, true, 1298, new Class[]{Context.class, MessageContactStatusEntity.class, ChatPageParam.class, UserInfoEntity.class}, Intent.class);
        if (result.isSupported) {
            return (Intent) result.result;
        }
        return buildChatPageIntent(userInfoEntity, context, contactStatus, param);
    }

    /**
     * Fetches the peer's user info for chat_id and, on each emission, attaches it to the prepared
     * intent and launches it.
     */
    private static Observable sendIntentWhenLoaded(final int chat_id, Context context, final Intent intent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(chat_id), context, intent}, null, patchRedirect, true, 1296, new Class[]{Integer.class, Context.class, Intent.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        return ProfileNetmanager.getUserInfo(chat_id)
                .doOnNext(
                        userInfoEntityRspQueenDefault -> {
                            attachContactAndLaunch(intent, context, userInfoEntityRspQueenDefault);
                        }
                );
    }

    /**
     * Starts the activity only when the peer lookup succeeded and carries info; otherwise nothing
     * opens and no message is shown.
     */
    private static void attachContactAndLaunch(final Intent intent, Context context, RspQueenDefault userInfoEntityRspQueenDefault) {
        if (PatchProxy.proxy(new Object[]{intent, context, userInfoEntityRspQueenDefault}, null, patchRedirect, true, 1297, new Class[]{Intent.class, Context.class, RspQueenDefault.class}, Void.class).isSupported) {
            return;
        }
        // Both the response entity and its info must be present, since the peer uid and JSON come
        // from info.
        if (userInfoEntityRspQueenDefault.isSuccess && userInfoEntityRspQueenDefault.getResultEntity() != null) {
            if (((UserEntity) userInfoEntityRspQueenDefault.getResultEntity()).info != null) {
                ChatContactEntity contact = new ChatContactEntity();
                contact.setPeer_id(((UserEntity) userInfoEntityRspQueenDefault.getResultEntity()).info.uid);
                contact.setContact_user(JsonUtils.toJson(((UserEntity) userInfoEntityRspQueenDefault.getResultEntity()).info));
                intent.putExtra("CONTACT", contact);
                context.startActivity(intent);
            }
        }
    }
    //== end common message output ==//

    public static Observable<Bundle> loadChatBundle(int chat_id, int page_from) {
        // Builds the chat-page extras as a Bundle instead of starting an activity: current user
        // first, then the contact status, then the peer's info as CONTACT.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(chat_id), new Integer(page_from)}, null, patchRedirect, true, 1286, new Class[]{Integer.class, Integer.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        return ProfileUserInfoLoader.fetchUserInfo()
                .flatMap(
                        userInfoEntity -> {
                            return loadChatBundleForUser(chat_id, page_from, userInfoEntity);
                        }
                );
    }

    /**
     * Chains contact status, bundle build and peer-info fetch for one current user; the bundle is
     * created here and only filled in later stages.
     */
    private static Observable loadChatBundleForUser(int chat_id, int page_from, UserInfoEntity userInfoEntity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(chat_id), new Integer(page_from), userInfoEntity}, null, patchRedirect, true, 1291, new Class[]{Integer.class, Integer.class, UserInfoEntity.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        return ChatNetManager.INSTANCE.getContactStatus(chat_id)
                .map(
                        contactStatusRsp -> {
                            return buildBundleFromStatus(userInfoEntity, page_from, contactStatusRsp);
                        }
                )
                .filter(
                        bundle -> {
                            return isBundleValid(bundle);
                        }
                )
                .concatMap(
                        bundle -> {
                            return loadBundleWithStatus(chat_id, bundle);
                        }
                );
    }

    /**
     * A failed or empty status response is replaced by a new status with status set to 1, so the
     * bundle always has a CONTACT_STATUS.
     */
    private static Bundle buildBundleFromStatus(UserInfoEntity userInfoEntity, int page_from, RspQueenDefault contactStatusRsp) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{userInfoEntity, new Integer(page_from), contactStatusRsp}, null, patchRedirect, true, 1295, new Class[]{UserInfoEntity.class, Integer.class, RspQueenDefault.class}, Bundle.class);
        if (result.isSupported) {
            return (Bundle) result.result;
        }
        if (contactStatusRsp.isSuccess && contactStatusRsp.getResultEntity() != null) {
            return buildChatBundle(userInfoEntity,
                    (MessageContactStatusEntity) contactStatusRsp.getResultEntity(),
                    page_from);
        }
        MessageContactStatusEntity contactStatus = new MessageContactStatusEntity();
        contactStatus.status = 1;
        return buildChatBundle(userInfoEntity, contactStatus, page_from);
    }

    /**
     * Only non-null bundles continue to the peer-info request.
     */
    private static Boolean isBundleValid(Bundle bundle) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bundle}, null, patchRedirect, true, 1294, new Class[]{Bundle.class}, Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return bundle != null;
    }

    /**
     * Fetches the peer's info for chat_id and maps it onto the same bundle instance.
     */
    private static Observable loadBundleWithStatus(int chat_id, Bundle bundle) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(chat_id), bundle}, null, patchRedirect, true, 1292, new Class[]{Integer.class, Bundle.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        return ProfileNetmanager.getUserInfo(chat_id)
                .map(
                        userInfoEntityRsp -> {
                            return attachContactToBundle(bundle, userInfoEntityRsp);
                        }
                );
    }

    /**
     * Adds a CONTACT built from the peer info when the lookup succeeded; otherwise the bundle is
     * returned without CONTACT.
     */
    private static Bundle attachContactToBundle(Bundle bundle, RspQueenDefault userInfoEntityRsp) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bundle, userInfoEntityRsp}, null, patchRedirect, true, 1293, new Class[]{Bundle.class, RspQueenDefault.class}, Bundle.class);
        if (result.isSupported) {
            return (Bundle) result.result;
        }
        if (userInfoEntityRsp.isSuccess && userInfoEntityRsp.getResultEntity() != null) {
            if (((UserEntity) userInfoEntityRsp.getResultEntity()).info != null) {
                ChatContactEntity contact = new ChatContactEntity();
                contact.setPeer_id(((UserEntity) userInfoEntityRsp.getResultEntity()).info.uid);
                contact.setContact_user(JsonUtils.toJson(((UserEntity) userInfoEntityRsp.getResultEntity()).info));
                bundle.putParcelable("CONTACT", contact);
                return bundle;
            }
        }
        // The bundle is emitted either way, so callers must handle a missing CONTACT entry.
        return bundle;
    }

    //== build chat intent ==//
    @NonNull
    private static Intent buildChatPageIntent(
            @Nullable final UserInfoEntity userInfo,
            @NonNull final Context context,
            @Nullable final MessageContactStatusEntity status,
            @NonNull final ChatPageParam param) {

        // Builds the base chat intent with status, current user (or a placeholder) and the
        // caller's param; CONTACT is added later by attachContactAndLaunch.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{userInfo, context, status, param}, null, patchRedirect, true, 1287, new Class[]{UserInfoEntity.class, Context.class, MessageContactStatusEntity.class, ChatPageParam.class}, Intent.class);
        if (result.isSupported) {
            return (Intent) result.result;
        }
        Intent msgIntent = new Intent(context, ChatMessageActivity.class);
        // status may be null here, because the callers forward the contact-status entity without a
        // success check.
        msgIntent.putExtra("CONTACT_STATUS", status);

        // Placeholder rule shared with the other builders: session uid, that uid as nick, empty
        // portrait.
        if (userInfo == null) {
            UserInfoEntity userInfo1 = new UserInfoEntity();
            userInfo1.uid = QueenUserManager.ins().getUid();
            userInfo1.nick = String.valueOf(userInfo1.uid);
            userInfo1.portrait = "";
            msgIntent.putExtra("USER_INFO", userInfo1);
        } else {
            msgIntent.putExtra("USER_INFO", userInfo);
        }
        // The caller's param goes in unchanged, including any faceGoldCountConfig stored earlier
        // in the flow.
        msgIntent.putExtra("CHAT_PARAM", param);

        return msgIntent;
    }

    private static Bundle buildChatBundle(
            @Nullable final UserInfoEntity userInfo,
            @Nullable final MessageContactStatusEntity status,
            final int page_from) {

        // Bundle counterpart of buildChatPageIntent: status and current user (or a placeholder)
        // under the same keys, with a fresh param of show_type 0 and the given page_from.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{userInfo, status, new Integer(page_from)}, null, patchRedirect, true, 1288, new Class[]{UserInfoEntity.class, MessageContactStatusEntity.class, Integer.class}, Bundle.class);
        if (result.isSupported) {
            return (Bundle) result.result;
        }
        Bundle bundle = new Bundle();

        bundle.putParcelable("CONTACT_STATUS", status);
        if (userInfo == null) {
            UserInfoEntity userInfo1 = new UserInfoEntity();
            userInfo1.uid = QueenUserManager.ins().getUid();
            userInfo1.nick = String.valueOf(userInfo1.uid);
            userInfo1.portrait = "";
            bundle.putParcelable("USER_INFO", userInfo1);
        } else {
            bundle.putParcelable("USER_INFO", userInfo);
        }
        // Only page_from comes from the caller; no other param fields are set here.
        bundle.putParcelable("CHAT_PARAM", new ChatPageParam(0, page_from));

        return bundle;
    }
    //== end chat intent ==//
    //== load greet ==//
    public static void loadGroupSayHi(Context context, int page_from){
        // Requests the group say-hi user list and shows the dialog when the response is usable.
        if (PatchProxy.proxy(new Object[]{context, new Integer(page_from)}, null, patchRedirect, true, 1289, new Class[]{Context.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        ChatNetManager.INSTANCE.getGroupSayHiUsers()
                .doOnNext(
                        rspQueenData -> {
                            showGroupSayHi(context, page_from, rspQueenData);
                        }
                )
                .subscribe();
    }

    private static void showGroupSayHi(Context context, int page_from, RspQueenData rspQueenData) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(page_from), rspQueenData}, null, patchRedirect, true, 1290, new Class[]{Context.class, Integer.class, RspQueenData.class}, Void.class).isSupported) {
            return;
        }
        // The dialog is skipped silently when the request failed, the result is missing, or the
        // result has no user list.
        if (!rspQueenData.isSuccess || rspQueenData.getResultEntity() == null || ((GroupSayHiResult)rspQueenData.getResultEntity()).getUsers() == null)
            return;
        new GroupSayHiDialog(context).showWithData(page_from, (GroupSayHiResult) rspQueenData.getResultEntity());
    }
    //== end load greet ==//

    public static class ChatPageParam implements Parcelable, ProguardKeep {
        /**
         * Options for the chat page, passed between components as a Parcelable;
         * changeQuickRedirect serves the guards inside it as patchRedirect does for the outer
         * class.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Defaults to 0 unless a constructor with show_type or the parcel sets it.
         */
        public int show_type = 0;

        /**
         * Set by every constructor; the no-argument constructor uses 6.
         */
        public int page_from;

        /**
         * None of the shown constructors set it, so it stays 0 unless assigned directly or
         * restored from a parcel.
         */
        public long item_id;

        public int openType;

        /**
         * Filled by the on*ConfigLoaded handlers and read to decide whether the ChatNoFaceGuide is
         * shown.
         */
        public FaceGoldCountConfig faceGoldCountConfig;

        /**
         * Leaves show_type 0 and openType 0; used by buildChatIntent to pass only the source page.
         */
        public ChatPageParam(int page_from) {
            this.page_from = page_from;
        }

        public ChatPageParam() {
            page_from = 6;
        }

        /**
         * Used by the fallback paths with show_type 0.
         */
        public ChatPageParam(int show_type, int page_from) {
            this.show_type = show_type;
            this.page_from = page_from;

        }

        /**
         * Sets openType as well; item_id and faceGoldCountConfig keep their defaults.
         */
        public ChatPageParam(int show_type, int page_from, int openType) {
            this.show_type = show_type;
            this.page_from = page_from;
            this.openType = openType;
        }

        /**
         * Parcelable factory that rebuilds a param through the Parcel constructor, so the field
         * order there must match writeToParcel.
         */
        public static final Creator<ChatPageParam> CREATOR = new Creator<ChatPageParam>() {
            public ChatPageParam createFromParcel(Parcel source) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 1268, new Class[]{Parcel.class}, ChatPageParam.class);
                if (result.isSupported) {
                    return (ChatPageParam) result.result;
                }
                return new ChatPageParam(source);
            }

            // Returns an array of nulls of the requested size, as Parcelable.Creator requires.
            public ChatPageParam[] newArray(int size) {
                return new ChatPageParam[size];
            }
        };

        /**
         * No file descriptors are written, so no content flags are reported.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes show_type, page_from, item_id, openType, then the config; the Parcel constructor
         * reads in this exact order, and any change must be made to both.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 1013, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
                return;
            }
            dest.writeInt(this.show_type);
            dest.writeInt(this.page_from);
            dest.writeLong(this.item_id);
            dest.writeInt(this.openType);
            // The config is written as a nested Parcelable and may be null; readParcelable
            // restores null in that case.
            dest.writeParcelable(this.faceGoldCountConfig, flags);
        }

        /**
         * Reads fields in the order writeToParcel wrote them; for example, swapping page_from and
         * item_id would misread the long and shift every later field.
         */
        public ChatPageParam(Parcel in) {
            this.show_type = in.readInt();
            this.page_from = in.readInt();
            this.item_id = in.readLong();
            this.openType = in.readInt();
            // FaceGoldCountConfig's class loader is passed so the nested Parcelable can be
            // instantiated during unparceling.
            this.faceGoldCountConfig = in.readParcelable(FaceGoldCountConfig.class.getClassLoader());
        }
    }
}
