/*
 * Declares the contracts of the chat message screen as nested interfaces. A presenter handles the
 * screen's intent, lifecycle, dialogs, list clicks and sending. A data source holds chat state
 * through setters and getters and exposes loading, sending, recall, report and block as RxJava
 * Observables. A view is attached to the presenter through attachView and receives new, historical
 * and updated messages, plus a callback for the hi-chat result. The presenter repeats many
 * data-source signatures, such as toUiMessage, filterMessages and requestSendSwitch.
 */
package com.ralmevia.queen.chat;

import android.app.Activity;
import android.arch.lifecycle.DefaultLifecycleObserver;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.View;

import com.ralmevia.chatdata.ChatDataManager;
import com.ralmevia.chatdata.entity.IChatMessage;
import com.ralmevia.chatui.commons.ViewHolder;
import com.ralmevia.chatui.commons.models.IMessage;
import com.ralmevia.chatui.messages.MessagesListAdapter;
import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.common.user.entity.UserInfoEntity;
import com.ralmevia.queen.audio.callback.RecordStateListener;
import com.ralmevia.queen.base.dialog.DialogTwoButton;
import com.ralmevia.queen.base.dialog.QueenBottomSheetDialog;
import com.ralmevia.queen.chat.activity.ChatMessageActivity;
import com.ralmevia.queen.chat.callback.MessageSendCallback;
import com.ralmevia.queen.chat.entity.ChatContactEntity;
import com.ralmevia.queen.chat.entity.ChatUserEntity;
import com.ralmevia.queen.chat.entity.HiChatEntity;
import com.ralmevia.queen.chat.entity.HiChatRspEntity;
import com.ralmevia.queen.chat.entity.MessageContactStatusEntity;
import com.ralmevia.queen.chat.entity.SendSwitchEntity;
import com.ralmevia.queen.chat.entity.TruthPushEntity;
import com.ralmevia.queen.chat.entity.UiMessageEntity;
import com.ralmevia.queen.chat.entity.msg_entity.MsgAddFriendTip;
import com.ralmevia.queen.ex_declaration.entity.DeclarationEntity;
import com.ralmevia.queen.pick_local_img.ImageFinishEntity;
import com.ralmevia.queen.topic.entity.TopicEntity;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public interface ChatMessageContract {

    /**
     * Extends DefaultLifecycleObserver, so an implementation registered on an activity's Lifecycle
     * receives onCreate through onDestroy, whose bodies default to empty, in addition to the
     * explicit methods below.
     */
    interface IMessagePresenter extends DefaultLifecycleObserver {

        /**
         * The intent must be non-null here, while MessageDataSource.handleIntent leaves its
         * parameter unannotated.
         */
        void handleIntent(@NonNull Intent intent);

        void initView(Context context);

        /**
         * 绑定当前页面
         *
         * @param activity activity
         */
        void bindActivity(FragmentActivity activity);

        void onTabSelected(int tabIndex);

        int getChatType();

        /**
         * 获取聊天对象的信息。
         *
         * @return UserInfoEntity 聊天对象信息
         */
        UserInfoEntity getPeerUserInfo();

        /**
         * 获取自己的个人信息。
         *
         * @return UserInfoEntity 个人信息
         */
        UserInfoEntity getSelfUserInfo();

        void refreshMessages();

        void loadHistory();

        /**
         * 最后一条消息
         *
         * @return 最后消息
         */
        UiMessageEntity getLastMessage();

        /**
         * 当前待发送的消息
         *
         * @return 待发送消息,无则null
         */
        @Nullable
        UiMessageEntity getPendingMessage();

        /**
         * 将消息转换为界面消息
         *
         * @param message 消息
         */
        UiMessageEntity toUiMessage(@NonNull IChatMessage message, long meId);

        /**
         * 创建界面消息
         *
         * @param content 消息内容
         */
        UiMessageEntity createUiMessage(String content, long timeMillis, int type, long id);


        /**
         * 过滤消息
         */
        List<UiMessageEntity> filterMessages(@Nullable List<UiMessageEntity> filteredCache);

        /**
         * Both dialog factories are marked non-null, so callers can show the result without a null
         * check.
         */
        @NonNull
        DialogTwoButton createReportDialog(Context context);

        @NonNull
        DialogTwoButton createBlockDialog(Context context);

        /**
         * 显示面板
         *
         * @param context           context
         * @param bottomSheetDialog bottomSheetDialog
         */
        void showBottomSheet(Context context, QueenBottomSheetDialog bottomSheetDialog);

        void showRechargeDialog(Context context);

        void showGiftDialog(Context context);

        void showVipDialog(Context context);

        void showExitDialog(Context context);

        void onDetach();

        void scrollToBottom();

        void showMessageDetail(Activity activity, UiMessageEntity messageId);

        /**
         * Takes the same IMessage type that MessageDataSource.sendMessage accepts as its
         * attachment.
         */
        void handleAttachment(IMessage attachment, int startChatFlag);

        void handleChatMsgResult(@NonNull Context context, @NonNull MessagesListAdapter<UiMessageEntity> messagesListAdapter, IChatMessage message, int position, String adapterActionId, long id);

        void handleSend(@NonNull IChatMessage message);

        /**
         * Hands an RxJava Subscription to the presenter; the contract does not say when it is
         * unsubscribed, so check the implementation before relying on cleanup.
         */
        void addSubscription(@NonNull Subscription subscription);

        void onImageSelected(ImageFinishEntity imageFinishEntity);

        /**
         * 获取消息条数
         *
         * @return 消息数
         */
        int getMessageCount();

        void handleResult(Object message, int type);

        boolean isAudioPlaying();

        SpannableStringBuilder buildHintText();

        RecordStateListener getAudioPlayer();

        //暂停语音
        void pauseAudio();

        void clearMessages();

        void markAllRead();

        //查询发送限制开关。
        Observable<RspQueenDefault<SendSwitchEntity>> requestSendSwitch();

        /**
         * Pairs with requestSendSwitch, which returns the SendSwitchEntity response as an
         * Observable; this variant returns nothing to the caller.
         */
        void updateSendSwitch();

        boolean isChatOpen();

        //发起聊天
        void sendHiMessage();

        TopicEntity getTopic();

        boolean isFriend();

        int getTimeLimit();

        /**
         * holder and message may be null here and in onItemLongClick, while onItemClick leaves
         * both unannotated.
         */
        void onItemDoubleClick(RecyclerView recyclerView, Activity activity, @Nullable RecyclerView.ViewHolder holder, MessagesListAdapter<UiMessageEntity> adapter,
                               @Nullable UiMessageEntity message);

        //显示消息操作面板
        void showMessageMenu(Activity activity, View view, UiMessageEntity uiMessageEntity);

        void showPopupMenu(Context context, View view, UiMessageEntity uiMessageEntity);

        void handleMessageTap(Context context, UiMessageEntity uiMessageEntity);

        int getShowType();

        /**
         * attachView is overloaded for HiChatCallback and MessageView, so a bare attachView(null)
         * is ambiguous and will not compile without a cast.
         */
        void attachView(HiChatCallback callback);

        void attachView(MessageView messageView);

        void handleAddFriendTip(Context context, MsgAddFriendTip msgAddFriendTip);

        public void onItemLongClick(RecyclerView view, Activity activity, @Nullable RecyclerView.ViewHolder holder, MessagesListAdapter<UiMessageEntity> adapter, @Nullable UiMessageEntity uiMessageEntity);

        public void onItemClick(RecyclerView view, Activity activity, RecyclerView.ViewHolder holder, MessagesListAdapter<UiMessageEntity> adapter, UiMessageEntity message);

        /**
         * Unlike the other click handlers, this one is typed to ChatMessageActivity and the chat
         * UI ViewHolder rather than Activity and RecyclerView.ViewHolder.
         */
        public void onChatItemLongClick(RecyclerView view, ChatMessageActivity curActivity, ViewHolder viewHolder, MessagesListAdapter<UiMessageEntity> chatAdapter, UiMessageEntity msgEntity);

        void deleteMessage(IChatMessage msgEntity);

        /**
         * Returns int, matching MessageDataSource.getUnreadCount, whereas the contact data source
         * reports its unread count as long.
         */
        int getUnreadCount();

    }

    /**
     * 数据接口
     */
    interface MessageDataSource {

        /**
         * TYPE_SENT is 1 and TYPE_RECEIVED is 2; as interface constants they are compile-time
         * values copied into callers, so changing one needs those callers recompiled.
         */
        public static final int TYPE_SENT = 1;

        public static final int TYPE_RECEIVED = 2;


        /**
         * 将消息转换为界面消息
         *
         * @param message 消息
         */
        UiMessageEntity toUiMessage(@NonNull IChatMessage message, long meId);

        /**
         * 创建界面消息
         *
         * @param content 消息内容
         */
        UiMessageEntity createUiMessage(String content, long timeMillis, int type, long id);

        ChatUserEntity toMessageEntity(@NonNull IChatMessage msgEntity);


        /**
         * 过滤消息
         */
        @Nullable
        List<UiMessageEntity> filterMessages(@Nullable List<UiMessageEntity> filteredCache);

        Observable<RspQueenDefault<HiChatRspEntity>> requestHiChat(int dataSource);

        /**
         * Takes an Action1 callback and also returns an Observable of the same list type; the
         * contract does not say which route delivers the messages, so check the implementation
         * before wiring only one.
         */
        Observable<List<IChatMessage>> loadMessagesFrom(int pageNo, long meId, Action1<List<IChatMessage>> messageCallback);

        Observable<List<IChatMessage>> loadMessagesByType(int type, Action1<List<IChatMessage>> messageCallback);

        /**
         * sendMessage and resendMessage both take two callbacks, the data manager's SendCallback
         * and a MessageSendCallback, plus an int flag; resend accepts the message as a plain
         * Object.
         */
        Observable<IChatMessage> sendMessage(IMessage attachment, ChatDataManager.SendCallback sendCallback, MessageSendCallback messageSendCallback, int flag);

        Observable<IChatMessage> resendMessage(Object message, int what, int flag, long meId, ChatDataManager.SendCallback sendCallback, MessageSendCallback messageSendCallback);

        Observable<List<IChatMessage>> subscribeMessages(Action1<List<IChatMessage>> messageCallback);

        void setTopic(TopicEntity topic);

        void setUserInfo(UserInfoEntity userInfo);

        void setContact(ChatContactEntity contactEntity);

        void setContactStatus(MessageContactStatusEntity statusEntity);

        void setSelfDeclaration(DeclarationEntity declarationEntity);

        void setPeerUserInfo(UserInfoEntity userInfoEntity);

        void setSelfUserInfo(UserInfoEntity userInfoEntity);

        void setDeclaration(DeclarationEntity declarationEntity);

        void handleIntent(Intent intent);

        Observable<RspQueenDefault<BaseEntity>> recallMessage(IChatMessage message);

        void deleteMessage(IChatMessage msgEntity);

        Observable<RspQueenDefault<BaseEntity>> requestReport(int i);

        Observable<Boolean> checkIsFriend();

        Observable<RspQueenDefault<BaseEntity>> requestBlockPeer();

        Observable<RspQueenDefault<SendSwitchEntity>> requestSendSwitch();

        void refreshMessages();

        boolean isChatEnabled();

        int getUnreadCount();

        int getChatStatus();

        TopicEntity getTopic();

        DeclarationEntity getSelfDeclaration();

        DeclarationEntity getPeerDeclaration();

        UserInfoEntity getSelfUserInfo();

        void clearInput();

        long getLastMsgTime();

        @Nullable
        UiMessageEntity getPendingMessage();

        @Nullable
        UiMessageEntity getLastMessage();

        ChatContactEntity getContact();

        int getMessageType();

        UserInfoEntity getPeerUserInfo(); //对方的用户信息

        long getChatId();
    }


    /**
     * 视图接口
     */
    interface MessageView  {

        /**
         * historyMessageGet, newMessages and firstScreenMessages all receive IChatMessage lists
         * rather than UiMessageEntity lists.
         */
        void historyMessageGet(List<IChatMessage> msgEntityList);

        void inviteResult(BaseEntity baseEntity, int from, String referId);

        void newMessages(List<IChatMessage> msgEntityList);

        void updateMessageByMsgId(TruthPushEntity truthPushEntity);

        void bottomInputViewType(int mlType);

        void clearAllMessage();

        void refreshUnreadMsg(int mUnReadMessageCount);

        void imgUnlockStatusChange(boolean isUnlockImgStatus);

        void refreshActiveStatus(String activeStatus);

        void refreshPeerUserInfo();

        void handleContactStatus(boolean isBlocked);

        void showGiftWall();  //显示礼物墙数据。

        void releaseMatch(boolean isTimeOut, String matchStatus);

        /**
         * Carries a msgKey that sendMessageNetCallback lacks; both report the outcome through
         * isSuccess together with the message type and id.
         */
        void onChatMsgNetCallback(IChatMessage msgEntity, int msgType, String msgKey, long msgId, boolean isSuccess);

        public void sendMessageNetCallback(IChatMessage msgEntity, int msgType, long msgId, boolean isSuccess);

        public void firstScreenMessages(List<IChatMessage> historyMessage);
    }

    //HiChat 回调接口。
    public interface HiChatCallback {
        void onHiChatResult(HiChatEntity mHiChatEntity);
    }

}
