/*
 * Runs one chat screen. It reads the launch intent into a ChatMessageModel, loads the first, new
 * and history messages, and sends their lists to a weakly held view through small callback
 * classes. Outgoing text, gif and voice content is wrapped into topic or declaration replies,
 * depending on the chat type and on whether the contact is blocked. Send results come back through
 * two callbacks keyed by the message's seq id. Every tracked Rx request goes into one
 * CompositeSubscription. onResume starts loading and listening, onPause stops the event listener
 * and voice playback, and onDestroy calls releaseResources, which clears the requests and
 * unregisters everything.
 */
package com.wellara.assassin.chat.presenter;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.ralmevia.chatdata.ChatDataManager;
import com.ralmevia.chatdata.entity.ChatMessage;
import com.ralmevia.chatdata.entity.IChatMessage;
import com.ralmevia.chatui.commons.ViewHolder;
import com.ralmevia.chatui.commons.models.IUiMessage;
import com.ralmevia.chatui.messages.MessagesListAdapter;
import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.common.serviceinfo.ServiceInfoManager;
import com.ralmevia.common.user.entity.UserInfoEntity;
import com.ralmevia.common.util.toast.ToastUtils;
import com.ralmevia.track.codegen.TrackBjAddfriendClick;
import com.ralmevia.track.codegen.TrackBjBreakchatClick;
import com.ralmevia.track.codegen.TrackBjQuitMatch;
import com.wellara.assassin.R;
import com.wellara.assassin.audio.MediaManager;
import com.ralmevia.queen.audio.VoicePlayView;
import com.wellara.assassin.audio.VoiceVerticalPlayView;
import com.wellara.assassin.audio.player.VoicePlayer;
import com.ralmevia.queen.audio.callback.RecordStateListener;
import com.ralmevia.queen.base.UrlOpener;
import com.wellara.assassin.base.dialog.DialogOneButton;
import com.wellara.assassin.base.dialog.DialogTwoButton;
import com.ralmevia.queen.base.dialog.QueenBottomSheetDialog;
import com.wellara.assassin.base.dialog.ScanImageDialog;
import com.wellara.assassin.chat.ChatEventCallback;
import com.ralmevia.queen.chat.ChatMessageContract;
import com.ralmevia.queen.chat.ChatNetManager;
import com.ralmevia.queen.chat.activity.ChatMessageActivity;
import com.wellara.assassin.chat.callback.ChatNetCallback;
import com.ralmevia.queen.chat.entity.ChatActiveStatusResult;
import com.ralmevia.queen.chat.entity.ChatContactEntity;
import com.ralmevia.queen.chat.entity.ChatSendMsgResultEntity;
import com.ralmevia.queen.chat.entity.HiChatRspEntity;
import com.ralmevia.queen.chat.entity.MessageContactStatusEntity;
import com.ralmevia.queen.chat.entity.PushTipEntity;
import com.ralmevia.queen.chat.entity.SendSwitchEntity;
import com.ralmevia.queen.chat.entity.UiMessageEntity;
import com.ralmevia.queen.chat.entity.msg_entity.MsgAddFriendTip;
import com.ralmevia.queen.chat.entity.msg_entity.MsgDeclaration;
import com.ralmevia.queen.chat.entity.msg_entity.MsgGif;
import com.ralmevia.queen.chat.entity.msg_entity.MsgHiText;
import com.ralmevia.queen.chat.entity.msg_entity.MsgImage;
import com.ralmevia.queen.chat.entity.msg_entity.MsgText;
import com.ralmevia.queen.chat.entity.msg_entity.MsgTopic;
import com.ralmevia.queen.chat.entity.msg_entity.MsgVoice;
import com.wellara.assassin.chat.event.ContactBreakIceEvent;
import com.wellara.assassin.chat.event.MsgComeEvent;
import com.wellara.assassin.chat.holder.BaseDecHolder;
import com.wellara.assassin.chat.holder.BaseTopicSingHolder;
import com.wellara.assassin.chat.holder.BaseTopicSingLikeHolder;
import com.wellara.assassin.chat.holder.BaseVoiceHolder;
import com.wellara.assassin.chat.holder.InComingVoiceHolder;
import com.wellara.assassin.chat.holder.OutcomingDecHolder;
import com.wellara.assassin.chat.holder.TopicHolder;
import com.ralmevia.queen.chat.model.ChatMessageModel;
import com.wellara.assassin.chat.view.ChatMoreSelectorView;
import com.wellara.assassin.chat.view.prompt.PromptItemAdapter;
import com.wellara.assassin.chat.view.prompt.PromptMenu;
import com.wellara.assassin.ex_declaration.entity.DeclarationEntity;
import com.wellara.assassin.match_pair.dialog.ImgLockTipDialog;
import com.ralmevia.queen.pick_local_img.ImageFinishEntity;
import com.ralmevia.queen.profile.ProfileUserInfoLoader;
import com.ralmevia.queen.profile.ProfileNavigator;
import com.ralmevia.queen.profile.ProfileNetmanager;
import com.wellara.assassin.profile.entity.UserEntity;
import com.wellara.assassin.profile.event.ProfileUpdateEvent;
import com.wellara.assassin.push.PushManager;
import com.ralmevia.queen.push.PushRegisterManager;
import com.ralmevia.queen.relation.FriendNetManager;
import com.wellara.assassin.report.ReportHelper;
import com.ralmevia.queen.topic.TopicBreakIceHolder;
import com.ralmevia.queen.topic.entity.TopicContent;
import com.ralmevia.queen.topic.entity.TopicEntity;
import com.ralmevia.queen.topic.entity.TopicReplyInfoEntity;
import com.ralmevia.queen.tracker_report.TrackUtils;
import com.ralmevia.queen.user.base.EventCenter;
import com.ralmevia.queen.util.BitmapUtil2;
import com.wellara.assassin.voice_connection.call.VoiceCallLauncher;
import com.wellara.assassin.voice_connection.entity.LinkInfo;
import com.ralmevia.queen.voice_connection.service.LinkChatNetManager;
import com.ralmevia.queen.voice_connection.service.CallConstants;
import com.quavatro.ingkee.base.utils.ResourceUtils;
import com.quavatro.ingkee.logger.Logger;
import com.quavatro.ingkee.network.http.DefaultSubscriber;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class ChatMessagePresenter implements ChatMessageContract.IMessagePresenter {


    /**
     * Holds the conversation state: contact, contact status, self and peer user info, topic and
     * both declarations. Most getters in this class simply delegate to it, so handleIntent must
     * have filled it before they return anything useful.
     */
    private ChatMessageContract.IMessageModel chatModel = new ChatMessageModel();


    /**
     * Collects request subscriptions so releaseResources can cancel them together;
     * CompositeSubscription.clear unsubscribes the current members and leaves the set usable for
     * later additions.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * A separate inner object is registered on EventBus, so its register and unregister calls only
     * affect the ProfileUpdateEvent subscriber it declares.
     */
    private EventBusRegistrar eventBusRegistrar = new EventBusRegistrar();

    /**
     * Added to EventCenter in onResume and removed in onPause and releaseResources, so
     * incoming-message and push-tip events are only handled while the screen is resumed.
     */
    private ChatEventListener chatEventListener = new ChatEventListener();
    /**
     * Weak reference to the screen; getView returns null once the view is gone, and every view
     * call in this class checks for that first.
     */
    private WeakReference<ChatMessageContract.ChatMessageView> viewRef;
    /**
     * Kept so a new intent or a second tap can dismiss the sheet that is already open.
     */
    private QueenBottomSheetDialog moreDialog;
    private ScanImageDialog scanImageDialog;

    /**
     * Launch-time value from the SHOW_TYPE extra, returned only by getLaunchShowType; getShowType
     * reads the model instead.
     */
    private int showType;

    /**
     * Read from the PAGE_FROM extra with a default of 6, then copied into topic replies as
     * action_from and into tracking events as from.
     */
    private int pageFrom;


    /**
     * Launch unread count; the first onResume with a view subtracts it from the push unread total
     * and then sets it to 0, so later resumes subtract nothing.
     */
    private int unreadCount;

    /**
     * Recorder listener handed out by getVoiceCallback. Starting a recording clears the player
     * callback. A finished recording is turned into a message and passed to sendMessage.
     */
    private RecordStateListener voicePlayCallback = new RecordStateListener() {
        @Override
        public void onRecordStart() {
            VoicePlayer.getInstance().setPlayCallback(null);
        }

        @Override
        public void onRecordFinish(String url, int duration) {
            // A blocked contact gets a plain voice message with UI type 6. Otherwise the recording
            // becomes a reply whose form follows the chat type, and any other chat type drops it.
            if (isContactBlocked()) {
                MsgVoice voice = new MsgVoice();
                voice.url = url;
                voice.duration = duration;
                // sendMessage checks isContactBlocked again, finds it true and sends the MsgVoice
                // without rewrapping.
                sendMessage(voice, 6);
            } else {
                switch (getChatType()) {
                    // Topic chat: the voice is a topic reply with content_type 1 and the current
                    // pageFrom, sent as UI type 12.
                    case 1: {
                        MsgTopic topic = new MsgTopic();
                        topic.topic = getTopicEntity();
                        topic.reply = new TopicReplyInfoEntity();
                        topic.reply.content = new TopicContent();
                        topic.reply.content.url = url;
                        topic.reply.content.duration = duration;
                        topic.reply.content_type = 1;
                        topic.reply.action_from = pageFrom;
                        sendMessage(topic, 12);
                        break;
                    }
                    // Declaration chat: both declarations are copied from the model and the voice
                    // is a REPLY_VOICE reply, sent as UI type 17.
                    case 2: {
                        MsgDeclaration dec = new MsgDeclaration();
                        dec.owner_declaration = chatModel.getOwnerDeclaration();
                        dec.peer_declaration = chatModel.getPeerDeclaration();
                        dec.reply_data = new MsgDeclaration.DecReply();
                        dec.reply_data.url = url;
                        dec.reply_data.duration = duration;
                        dec.reply_type = MsgDeclaration.DecReply.REPLY_VOICE;
                        sendMessage(dec, 17);
                        break;
                    }
                    default:
                        break;
                }
            }
        }

        @Override
        public void onRecordProgress(int value) {
        }

        @Override
        public void onVolumeChanged(int value) {
        }

        @Override
        public void onRecordError(int value) {
        }
    };

    @Override
    public void handleIntent(@NonNull Intent intent) {
        // Each extra may be missing, and getParcelableExtra then returns null; only the contact is
        // replaced by a default below.
        ChatContactEntity contactEntity = intent.getParcelableExtra("CONTACT");
        MessageContactStatusEntity contactStatusEntity = intent.getParcelableExtra("CONTACT_STATUS");
        UserInfoEntity userInfoEntity = intent.getParcelableExtra("USER_INFO");
        TopicEntity topicEntity = intent.getParcelableExtra("TOPIC");
        DeclarationEntity selfDec = intent.getParcelableExtra("SELF_DEC");
        DeclarationEntity peerDec = intent.getParcelableExtra("PEER_DEC");
        pageFrom = intent.getIntExtra("PAGE_FROM", 6);
        // This local shadows the field; saveShowType copies it into the field.
        int showType = intent.getIntExtra("SHOW_TYPE", 0);
        int unReadCnt = intent.getIntExtra("UN_READ_CNT", 0);
        saveShowType(showType);
        saveUnreadCount(unReadCnt);
        // Dialogs opened for an earlier conversation are closed before the model is refilled for
        // this intent.
        dismissPopups();
        // A missing contact becomes an empty entity, so the model always holds a non-null contact
        // and getContact_type below can be called.
        if (contactEntity == null) contactEntity = new ChatContactEntity();
        chatModel.setContact(contactEntity);
        chatModel.setSelfUserInfo(userInfoEntity);
        chatModel.setTopicEntity(topicEntity);
        chatModel.setContactStatus(contactStatusEntity);
        chatModel.setOwnerDeclaration(selfDec);
        chatModel.setPeerDeclaration(peerDec);
        if (getView() != null) {
            getView().bottomInputViewType(contactEntity.getContact_type());
        }

        // Runs last because it reads isContactBlocked from the model filled just above.
        checkSendStatus();
    }

    private void dismissPopups() {
        // A failing dismiss, for example on a dialog whose window is already gone, is only
        // printed, so handleIntent still goes on.
        try {
            if (scanImageDialog != null) scanImageDialog.dismiss();
            if (moreDialog != null) moreDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getPageFrom() {
        return pageFrom;
    }

    @Override
    public void attachView(ChatMessageContract.ChatMessageView chatMessageView) {
        this.viewRef = new WeakReference<>(chatMessageView);
    }

    @Override
    public void loadFirstMessages() {
        Subscription nameSubscription =
                chatModel
                        .getFirstMessages(chatModel.getPeerId(), new ChatMessagePresenter.FirstScreenCallback())
                        .subscribe(new DefaultSubscriber<Object>("getFirstMessages"));

        subscriptions.add(nameSubscription);
    }

    @Override
    public boolean isPeerAnonymous() {
        return chatModel.getPeerUserInfo() != null && chatModel.getPeerUserInfo().isAnonymous();
    }

    @Override
    public int getShowType() {
        return chatModel.getShowType();
    }

    @Override
    public Observable<RspQueenDefault<SendSwitchEntity>> checkImgSwitch() {
        return getShowType() != 2 ? chatModel
                .getSendSwitch()
                .filter(rspQueenDefault -> {
                    boolean result = rspQueenDefault.getResultEntity() != null &&
                            rspQueenDefault.getResultEntity().isImgOk();
                    if (!result && getView() != null) {
                        getView().showImgCloseTip();
                    }
                    return result;
                }) : Observable.empty();
    }


    @Override
    public void subscribeBlockNotice(Context context) {
        Subscription subscription =
                chatModel.observeBlocked().doOnNext(b -> showBlockedDialog(context, b))
                        .subscribe();
        subscriptions.add(subscription);
    }


    private static void showBlockedDialog(Context context, Boolean b) {
        if (b) {
            DialogOneButton dialogOneButton = new DialogOneButton(context);
            dialogOneButton.setTitle("该用户因为违规已被拉黑");
            dialogOneButton.setConfirmText("知道了");
            dialogOneButton.show();
        }
    }

    @Override
    public void checkSendStatus() {
        if (!isContactBlocked() && getView() != null) {
            getView().imgUnlockStatusChange(true);
        } else {
            Subscription subscription = chatModel.getSendSwitch().doOnNext(this::updateImgUnlockStatus)
                    .subscribe(new DefaultSubscriber<>("checkSendStatus"));

            subscriptions.add(subscription);
        }
    }

    private void updateImgUnlockStatus(RspQueenDefault<SendSwitchEntity> rspQueenDefault) {
        boolean result = rspQueenDefault.getResultEntity() != null &&
                rspQueenDefault.getResultEntity().isImgOk();
        // The flag passed to the view follows isImgOk. When the result entity is null,
        // result is false, so the view receives false.
        if (getView() != null) getView().imgUnlockStatusChange(result);
    }

    @Override
    public void releaseMatch() {
        TrackBjQuitMatch quitMatch = new TrackBjQuitMatch();
        quitMatch.obj_uid = String.valueOf(this.getPeerId());
        TrackUtils.track(quitMatch);

        Subscription subscription = ChatNetManager.INSTANCE.releaseMatch(chatModel.getPeerId())
                .doOnNext(this::onReleaseMatchResult)
                .subscribe(new DefaultSubscriber<>("releaseMatch"));
        subscriptions.add(subscription);
    }

    private void onReleaseMatchResult(RspQueenDefault chatReleaseEntityRspQueenDefault) {
        // The view gets the success flag and error message either way; the model is only told the
        // match ended on success.
        if (getView() != null)
            getView().releaseMatch(chatReleaseEntityRspQueenDefault.isSuccess,
                    chatReleaseEntityRspQueenDefault.getErrorMessage());

        if (chatReleaseEntityRspQueenDefault.isSuccess) {
            chatModel.onMatchReleased();
        }
    }

    @Override
    public void clearAllMessages() {
        Subscription subscription = chatModel.clearMessages()
                .doOnNext(this::onClearResult)
                .subscribe(new DefaultSubscriber<>("clearAllMessage"));
        subscriptions.add(subscription);
    }

    private void onClearResult(RspQueenDefault o) {
        if (getView() != null) getView().clearAllMessage();
    }

    @Override
    public void addSubscription(@NonNull Subscription subscription) {
        subscriptions.add(subscription);
    }

    /**
     * Page id passed to ReportHelper.showReport by reportChatClick.
     */
    public static final int REPORT_PAGE_ID = 1011;
    public static final int TRACK_PAGE_ID = 1014;

    @Override
    public void reportChatClick(FragmentActivity fragmentActivity) {
        ReportHelper.showReport(fragmentActivity, REPORT_PAGE_ID, 1, getPeerId());
    }

    @Override
    public void openVerifyPage(Context context) {
        ProfileNavigator.openVerify(context, "chat_verify_btn");
    }

    @Override
    public void loadNewMessages() {
        Subscription subscription = chatModel
                .getNewMessages(chatModel.getPeerId(), chatModel.getLatestSeqId(),
                        new ChatMessagePresenter.NewMessagesCallback())
                .subscribe(new DefaultSubscriber<Object>("getNewMessages"));

        subscriptions.add(subscription);
    }

    @Override
    public void loadHistoryMessages() {
        Subscription subscription = chatModel
                .getMessageHistory(new ChatMessagePresenter.HistoryCallback())
                .subscribe(new DefaultSubscriber<Object>("getMessageHistory"));
        subscriptions.add(subscription);
    }

    @Nullable
    @Override
    public TopicEntity getTopicEntity() {
        return chatModel.getTopicEntity();
    }

    @Override
    public boolean isContactBlocked() {
        return chatModel.isContactBlocked();
    }

    @Override
    public int getChatType() {
        return chatModel.getChatType();
    }

    @Nullable
    @Override
    public UiMessageEntity getFirstUiMessage() {
        return chatModel.getFirstUiMessage();
    }

    @Nullable
    @Override
    public UiMessageEntity getSecondUiMessage() {
        return chatModel.getSecondUiMessage();
    }

    @Override
    public void resendMessage(IUiMessage message, int msgUiType) {
        if (message == null) return;
        Subscription subscription = chatModel.resendMessage(message,
                new ChatMessagePresenter.SendMessageCallback(message.getMsgUiSeqId(), true),
                new ChatMessagePresenter.ChatSendCallback(message.getMsgUiSeqId(), true), msgUiType)
                .subscribe(new DefaultSubscriber<Object>("sendMessageAgain"));

        subscriptions.add(subscription);
    }

    @Override
    public void sendMessage(Object object, int msgUiType) {
        if (!isContactBlocked()) {
            switch (getChatType()) {
                case 1:
                    if (object instanceof MsgGif) {
                        MsgGif gif = (MsgGif) object;
                        MsgTopic topic = new MsgTopic();
                        topic.topic = getTopicEntity();
                        topic.reply = new TopicReplyInfoEntity();
                        topic.reply.content = new TopicContent();
                        topic.reply.content.url = gif.url;
                        topic.reply.content.title = gif.title;
                        topic.reply.content.width = gif.width;
                        topic.reply.content.height = gif.height;
                        // The caller's UI type picks the content type: a gif sent as 11 becomes
                        // content_type 4, any other gif content_type 2.
                        topic.reply.content_type = msgUiType == 11 ? 4 : 2;
                        topic.reply.action_from = this.getPageFrom();
                        object = topic;
                        msgUiType = 12;
                    } else if (object instanceof MsgText) {
                        MsgText text = (MsgText) object;
                        MsgTopic topic = new MsgTopic();
                        topic.topic = getTopicEntity();
                        topic.reply = new TopicReplyInfoEntity();
                        topic.reply.content = new TopicContent();
                        topic.reply.content.text = text.content;
                        // Plain text is content_type 0 and hi text (below) is content_type 3; both
                        // carry the text in content.text.
                        topic.reply.content_type = 0;
                        topic.reply.action_from = this.getPageFrom();
                        object = topic;
                        msgUiType = 12;
                    } else if (object instanceof MsgHiText) {
                        MsgHiText hiText = (MsgHiText) object;
                        MsgTopic topic = new MsgTopic();
                        topic.topic = getTopicEntity();
                        topic.reply = new TopicReplyInfoEntity();
                        topic.reply.content = new TopicContent();
                        topic.reply.content.text = hiText.content;
                        topic.reply.content_type = 3;
                        topic.reply.action_from = this.getPageFrom();
                        object = topic;
                        msgUiType = 12;
                    }

                    break;
                case 2:
                    if (object instanceof MsgGif) {
                        MsgGif gif = (MsgGif) object;
                        MsgDeclaration dec = new MsgDeclaration();
                        dec.peer_declaration = chatModel.getPeerDeclaration();
                        dec.owner_declaration = chatModel.getOwnerDeclaration();
                        dec.reply_data = new MsgDeclaration.DecReply();
                        dec.reply_data.url = gif.url;
                        dec.reply_data.title = gif.title;
                        dec.reply_data.width = gif.width;
                        dec.reply_data.height = gif.height;
                        // As with topics, UI type 11 selects the hi-gif reply type and every other
                        // gif becomes a plain gif reply.
                        dec.reply_type = msgUiType == 11 ? MsgDeclaration.DecReply.REPLY_HI_GIF : MsgDeclaration.DecReply.REPLY_GIF;
                        object = dec;
                        msgUiType = 17;
                    } else if (object instanceof MsgText) {
                        MsgText msgText = (MsgText) object;
                        MsgDeclaration dec = new MsgDeclaration();
                        dec.owner_declaration = chatModel.getOwnerDeclaration();
                        dec.peer_declaration = chatModel.getPeerDeclaration();
                        dec.reply_data = new MsgDeclaration.DecReply();
                        dec.reply_data.content = msgText.content;
                        dec.reply_type = MsgDeclaration.DecReply.REPLY_TEXT;
                        object = dec;
                        msgUiType = 17;
                    } else if (object instanceof MsgHiText) {
                        MsgHiText msgHiText = (MsgHiText) object;
                        MsgDeclaration dec = new MsgDeclaration();
                        dec.owner_declaration = chatModel.getOwnerDeclaration();
                        dec.peer_declaration = chatModel.getPeerDeclaration();
                        dec.reply_data = new MsgDeclaration.DecReply();
                        dec.reply_data.content = msgHiText.content;
                        dec.reply_type = MsgDeclaration.DecReply.REPLY_HI_TEXT;
                        object = dec;
                        msgUiType = 17;
                    }

                    break;
                default:
                    break;
            }

        }

        // Only topic replies are tracked; this also covers topic voice replies built by
        // voicePlayCallback. A null topic leaves active_id and obj_id unset.
        if (msgUiType == 12) {
            TopicEntity topicEntity = getTopicEntity();
            TrackBjBreakchatClick click = new TrackBjBreakchatClick();
            if (topicEntity != null) {
                click.active_id = String.valueOf(topicEntity.activity_id);
                click.obj_id = String.valueOf(topicEntity.topic_id);
            }

            click.obj_uid = String.valueOf(this.getPeerId());
            click.from = String.valueOf(pageFrom);
            TrackUtils.track(click);
        }

        // Reply types 12 and 17 take their seq id from the model; every other type uses the
        // current time in milliseconds. The same value goes to both callbacks, which lets later
        // results find the local message.
        final long seqId = (msgUiType == 12 ||
                msgUiType == 17) ?
                chatModel.getReplySeqId() : System.currentTimeMillis();

        Subscription subscription = chatModel
                .sendMessage(object, msgUiType, chatModel.getPeerId(),
                        seqId,
                        new ChatMessagePresenter.SendMessageCallback(seqId, false),
                        new ChatMessagePresenter.ChatSendCallback(seqId, false))
                .subscribe(new DefaultSubscriber<Object>("sendMessage"));
        subscriptions.add(subscription);
    }

    @Override
    public void markMessageRead(@NonNull IChatMessage message) {
        // Looks up the stored copy by peer id, message id and seq id, sets has_read to 1 on it and
        // writes it back through the model. This subscription is not added to the shared set.
        ChatDataManager.getInstance().getMessage(message.getPeer_id(),
                message.getMsgid(), message.getSeq_id())
                .flatMap(chatMessage -> updateReadFlag(chatMessage))
                .subscribe(new DefaultSubscriber<Object>("readMsg"));

    }

    private Observable updateReadFlag(ChatMessage msg) {
        // The flag is set on the loaded copy before updateMessage persists it.
        msg.setHas_read(1);
        return chatModel.updateMessage(msg);
    }

    // 删除
    @Override
    public void deleteMessage(IChatMessage chatMessage) {
        chatModel.deleteMessage(chatMessage);
    }

    @Override
    public UiMessageEntity createUiMessage(@NonNull IChatMessage message, long time) {
        return chatModel.createUiMessage(message, time);
    }

    @Override
    public UserInfoEntity getPeerUserInfo() {
        return chatModel.getPeerUserInfo();
    }

    @Override
    public int getPeerId() {
        return chatModel.getPeerId();
    }

    @Override
    public UserInfoEntity getSelfUserInfo() {
        return chatModel.getSelfUserInfo();
    }

    @Override
    public boolean isPeerFemale() {
        return chatModel.getSelfUserInfo() != null &&
                chatModel.getSelfUserInfo().gender == 1;
    }

    @NonNull
    @Override
    public SpannableStringBuilder buildWarningText() {
        // Colors parts of a fixed warning: the text before the highlighted substring is black, the
        // substring red, and the rest black. The substring's position comes from indexOf, so
        // editing either literal moves the spans with it.
        String warning = "请注意，发送不良信息会被封号处理，请遵守聊天规则！";
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(warning);
        ForegroundColorSpan blackSpan = new ForegroundColorSpan(Color.parseColor("#030303"));
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#FF0000"));

        final String red = "封号处理";
        int start = warning.indexOf(red);
        // A match at index 0 would make an empty leading span, so it is skipped.
        if (start > 0) {
            spannableStringBuilder.setSpan(blackSpan, 0, start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if (start >= 0 && start + red.length() > start) {
            spannableStringBuilder.setSpan(redSpan, start, start + red.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // Moves start past the red substring so the last span covers only the remaining text.
        start = start + red.length();
        if (start >= 0 && warning.length() > start) {
            spannableStringBuilder.setSpan(blackSpan, start, warning.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableStringBuilder;
    }

    @NonNull
    @Override
    public DialogTwoButton createBreakIceTipDialog(Context context) {
        DialogTwoButton dialog = new DialogTwoButton(context);
        dialog.setTitle("友情提示！");
        dialog.setContentTextWithGravity("过早的透漏隐私信息，可能会引起对方的反感", Gravity.CENTER);
        dialog.setLeftText("继续发送");
        dialog.setRightText("破冰宝典");
        dialog.setRightTextColor(Color.parseColor("#007AFF"));
        return dialog;
    }

    @NonNull
    @Override
    public DialogTwoButton createBadInfoTipDialog(Context context) {
        DialogTwoButton dialog = new DialogTwoButton(context);
        dialog.setTitle("不良信息提示！");
        dialog.setContentWithGravity(buildWarningText(), Gravity.CENTER);
        dialog.setLeftText("继续发送");
        dialog.setRightText("立即撤回");
        dialog.setRightTextColor(Color.parseColor("#007AFF"));
        return dialog;
    }

    @NonNull
    @Override
    public ImgLockTipDialog createImgLockTipDialog(Context context) {
        return new ImgLockTipDialog(context);
    }

    @Override
    public void showResendDialog(Context context, UiMessageEntity uiMessage) {
        DialogTwoButton dialogTwoButton = new DialogTwoButton(context);
        dialogTwoButton.setTitle(ResourceUtils.getString(R.string.chat_send_message_again));
        dialogTwoButton.setOnBtnClickListener(new DialogTwoButton.OnButtonClickListener() {
            @Override
            public void onLeftClick(DialogTwoButton dialog) {
                resendMessage(uiMessage, 0);
                dialog.dismiss();
            }

            @Override
            public void onRightClick(DialogTwoButton dialog) {
                dialog.dismiss();
            }
        });
        dialogTwoButton.show();
    }

    @Override
    public void showScanImage(Context context, View view, UiMessageEntity uiMessage) {
        // Only one preview is kept; an open one is closed before a new one is built.
        if (scanImageDialog != null && scanImageDialog.isShowing()) {
            scanImageDialog.dismiss();
        }

        // The tapped view's size and window position are passed to showWithAnimation as the start
        // of the animation.
        int width = view.getWidth();
        int height = view.getHeight();

        int[] location = new int[2];
        view.getLocationInWindow(location);

        String url, format;
        // An image URL wins and is previewed as png; failing that, a gif URL is previewed as gif;
        // with neither, no dialog is created.
        if (!TextUtils.isEmpty(uiMessage.getImageUrl())) {
            url = uiMessage.getImageUrl();
            format = ".png";
        } else if (uiMessage.getMsgGif() != null &&
                !TextUtils.isEmpty(uiMessage.getMsgGif().url)) {
            url = uiMessage.getMsgGif().url;
            format = ".gif";
        } else {
            return;
        }

        ScanImageDialog.ScanImage scanImage = new ScanImageDialog.ScanImage(url, format);
        List<ScanImageDialog.IScanImage> scanImageList = new ArrayList<>();
        scanImageList.add(scanImage);
        scanImageDialog = new ScanImageDialog(context, scanImageList, scanImage);

        scanImageDialog.showWithAnimation(width, height, location);

    }

    @Override
    public void showMoreDialog(Context context) {
        if (moreDialog != null && moreDialog.isShowing()) moreDialog.dismiss();

        moreDialog = new QueenBottomSheetDialog(context);
        ChatMoreSelectorView moreSelectorView = new ChatMoreSelectorView(context);
        if (isPeerAnonymous()) moreSelectorView.hideUserInfo();
        // Listeners capture this local, so each one dismisses the sheet it was created with even
        // if moreDialog is replaced later.
        final QueenBottomSheetDialog dialog = moreDialog;
        moreSelectorView.setDialog(dialog);
        moreSelectorView.setOnChatMoreClickListener(new ChatMoreSelectorView.OnMoreClickListener() {
            @Override
            public void onReport() {
                // The context must be a FragmentActivity, because the report helper takes one.
                reportChatClick((FragmentActivity) context);
                dialog.dismiss();
            }

            @Override
            public void onUserInfo() {
                // Anonymous peers never open the profile page, but the sheet is still dismissed.
                if (!isPeerAnonymous())
                    ProfileNavigator.startFlutterProfile(context, getPeerId(), 1);
                dialog.dismiss();
            }

            @Override
            public void onClearHistory() {
                // Confirmation before clearing. Both buttons close the confirmation and the sheet;
                // only the left one calls clearAllMessages.
                DialogTwoButton dialogTwoButton = new DialogTwoButton(context);
                dialogTwoButton.setTitle("清空聊天记录");
                dialogTwoButton.setContentText("清空后聊天记录将无法恢复");
                dialogTwoButton.setLeftTextColor(context.getResources().getColor(R.color.queen_main_color_02));
                dialogTwoButton.setRightTextColor(context.getResources().getColor(R.color.dark_black));
                dialogTwoButton.setLeftText("确认");
                dialogTwoButton.setRightText("取消");
                dialogTwoButton.setOnBtnClickListener(new DialogTwoButton.OnButtonClickListener() {
                    @Override
                    public void onLeftClick(DialogTwoButton twoButtonDialog) {
                        twoButtonDialog.dismiss();
                        dialog.dismiss();
                        clearAllMessages();
                    }

                    @Override
                    public void onRightClick(DialogTwoButton twoButtonDialog) {
                        twoButtonDialog.dismiss();
                        dialog.dismiss();
                    }
                });
                dialogTwoButton.show();
            }

            @Override
            public void onReleaseMatch() {
                // The sheet is passed along so the release confirmation can close it after either
                // choice.
                showReleaseMatchDialog(context, dialog);
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });

        moreDialog.setupContent(moreSelectorView);
        moreDialog.show();
    }

    @Override
    public void handleSendError(@NonNull Context context, @NonNull MessagesListAdapter<UiMessageEntity> adapter, IChatMessage message, int errorTipCode, String errorTipMessage, long timeStamp) {
        if (errorTipCode == 0) return;
        if (errorTipCode == 702) {
            if (!TextUtils.isEmpty(errorTipMessage)) {
                // The tip uses bubble type 0 and unique id 0 and is added to the end of the list
                // with scrolling.
                UiMessageEntity uiMessage = createTipMessage(errorTipMessage, timeStamp, 0, 0L);
                adapter.addToEnd(uiMessage, true);
            }
            return;
        }

        // 提示破冰
        if (errorTipCode == 703) {
            DialogTwoButton dialog = createBreakIceTipDialog(context);
            dialog.setOnBtnClickListener(new DialogTwoButton.OnButtonClickListener() {
                @Override
                public void onLeftClick(DialogTwoButton dialog) {
                    // The adapter's copy is looked up by seq id and resent with UI type 1;
                    // resendMessage ignores a null result.
                    UiMessageEntity uiMessage = adapter.getMessageBySeqId(message.getSeq_id());
                    resendMessage(uiMessage, 1);
                    dialog.dismiss();
                }

                @Override
                public void onRightClick(DialogTwoButton dialog) {
                    dialog.dismiss();
                    // Opens the page configured under the BREAKICE_H5 key, then removes the failed
                    // message from the adapter and from storage.
                    String url = ServiceInfoManager.getInstance().getUrl("BREAKICE_H5");
                    UrlOpener.open(context, url, "破冰宝典");
                    adapter.deleteBySeqId(message.getSeq_id());
                    deleteMessage(message);
                }
            });
            dialog.show();
            return;
        }

        // 警告语，提示删除
        if (errorTipCode == 704) {
            DialogTwoButton dialog = createBadInfoTipDialog(context);
            dialog.setOnBtnClickListener(new DialogTwoButton.OnButtonClickListener() {
                @Override
                public void onLeftClick(DialogTwoButton dialog) {
                    UiMessageEntity uiMessage = adapter.getMessageBySeqId(message.getSeq_id());
                    resendMessage(uiMessage, 1);
                    dialog.dismiss();
                }

                @Override
                public void onRightClick(DialogTwoButton dialog) {
                    dialog.dismiss();
                    // Removes the message from the list and then from storage, through the same
                    // delete path the model uses.
                    adapter.deleteBySeqId(message.getSeq_id());
                    deleteMessage(message);
                }
            });
            dialog.show();
            return;
        }

        // 发送失败普通提示
        if (errorTipCode == 701 || errorTipCode == 605) {
            ToastUtils.showToast(errorTipMessage);
        }
    }

    private void saveShowType(int showType) {
        this.showType = showType;
    }

    private void saveUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    @Override
    public void showCopyMenu(Activity activity, View view, UiMessageEntity uiMessage) {
        String text;
        if (!TextUtils.isEmpty(uiMessage.getMsgUiText())) {
            text = uiMessage.getMsgUiText();
        } else {
            text = null;
        }
        if (TextUtils.isEmpty(text)) {
            return;
        }
        View bubble = view.findViewById(R.id.bubble);
        if (bubble != null) {
            PromptMenu promptMenu = new PromptMenu(activity);
            promptMenu.setAdapter(new PromptItemAdapter(activity));
            promptMenu.showAt(bubble);
            promptMenu.setOnItemClickListener(position -> onCopyMenuItemClick(activity, text, position));
        }
    }

    private void onCopyMenuItemClick(Activity activity, String text, int position) {
        // Only the first menu entry copies; other positions do nothing.
        if (position == 0) {
            copyToClipboard(activity, text);
        }
    }

    private void copyToClipboard(Context context, String text) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The message text serves as both the clip label and its content.
        ClipData clipData = ClipData.newPlainText(text, text);
        if (clipboardManager != null) {
            clipboardManager.setPrimaryClip(clipData);
        }
    }

    @Override
    public void playVoice(RecyclerView recyclerView, Activity activity, @Nullable RecyclerView.ViewHolder holder,
                          MessagesListAdapter<UiMessageEntity> adapter, @Nullable UiMessageEntity uiMessage) {
        if (holder == null || uiMessage == null) {
            return;
        }
        if (holder instanceof InComingVoiceHolder && !uiMessage.isHasRead()) {
            uiMessage.setUiHasRead(1);
            ChatMessage chatMessage = new ChatMessage();
            // The UI id must be a numeric string, because it is parsed into the stored message id.
            chatMessage.setMsgid(Long.parseLong(uiMessage.getMsgUiId()));
            chatMessage.setSeq_id(uiMessage.getMsgUiSeqId());
            chatMessage.setPeer_id(getPeerId());
            // A bare ChatMessage carrying only msgid, seq id and peer id is enough here, because
            // markMessageRead reloads the full stored copy with these keys.
            markMessageRead((IChatMessage) chatMessage);
            ((InComingVoiceHolder) holder).unreadDot.setVisibility(View.GONE);
        }
        if (holder instanceof BaseVoiceHolder) {
            ImageView voiceIcon = ((BaseVoiceHolder) holder).voiceIcon;
            if (uiMessage.getUiVoice() == null || voiceIcon == null) {
                return;
            }
            VoicePlayer.getInstance().play(uiMessage.getUiVoice().getUrl(), voiceIcon,
                    () -> onVoicePlayComplete(adapter, holder, recyclerView, activity));
        }
    }

    // 播放结束后，自动播放后面第一条未读的对方语音
    private void onVoicePlayComplete(MessagesListAdapter adapter, RecyclerView.ViewHolder holder, RecyclerView recyclerView, Activity activity) {
        List list = adapter.findMessageBehindPosition(holder.getAdapterPosition(), 10);
        int index = 0;
        int firstReadPosition = -1;
        int nextPosition;
        UiMessageEntity next;
        while (true) {
            // Reaching the end of the list without an unread peer voice leaves nextPosition at -1,
            // so nothing is played.
            if (index >= list.size()) {
                next = null;
                nextPosition = -1;
                break;
            }
            next = (UiMessageEntity) list.get(index);
            if (next != null && next.getUiVoice() != null && next.getMsgUiUser() != null
                    && next.getMsgUiUser().getId().contentEquals(String.valueOf(getPeerId()))) {
                if (!next.isHasRead()) {
                    nextPosition = holder.getAdapterPosition() + 1 + index;
                    break;
                }
                // Only the earliest read peer voice is recorded; later ones cannot change the
                // comparison below.
                if (firstReadPosition == -1) {
                    firstReadPosition = holder.getAdapterPosition() + 1 + index;
                }
            }
            index++;
        }
        Log.i("", "onVoicePlayComplete: " + nextPosition);
        if (nextPosition > 0 && (nextPosition < firstReadPosition || firstReadPosition == -1)) {
            // The row may not be laid out; findViewHolderForAdapterPosition then returns null and
            // playVoice returns at once.
            playVoice(recyclerView, activity, recyclerView.findViewHolderForAdapterPosition(nextPosition), adapter, next);
        }
    }

    @Override
    public void playTopicVoice(RecyclerView recyclerView, Activity activity, @Nullable RecyclerView.ViewHolder holder,
                               MessagesListAdapter<UiMessageEntity> adapter, @Nullable UiMessageEntity uiMessage) {
        if (holder == null || uiMessage == null) {
            return;
        }
        VoiceVerticalPlayView playView = null;
        if (holder instanceof TopicHolder) {
            playView = ((TopicHolder) holder).topicContentView.voicePlayView;
        } else if (holder instanceof BaseTopicSingLikeHolder) {
            playView = ((BaseTopicSingLikeHolder) holder).topicContentView.voicePlayView;
        }
        if (playView == null) {
            return;
        }
        MsgTopic msgTopic = uiMessage.getMsgTopic();
        if (msgTopic == null) {
            msgTopic = uiMessage.getMsgTopicLike();
        }
        if (msgTopic != null && msgTopic.topic != null && msgTopic.topic.content_v2 != null) {
            VoicePlayer.getInstance().play(msgTopic.topic.content_v2.voice_url, playView);
        }
    }

    @Override
    public void playDeclarationVoice(RecyclerView recyclerView, ChatMessageActivity activity, ViewHolder holder,
                                     MessagesListAdapter<UiMessageEntity> adapter, UiMessageEntity uiMessage) {
        if (holder == null || uiMessage == null) {
            return;
        }
        BaseDecHolder decHolder = null;
        VoiceVerticalPlayView playView;
        if (holder instanceof BaseDecHolder) {
            decHolder = (BaseDecHolder) holder;
            playView = decHolder.decContentView.voicePlayView;
        } else {
            playView = null;
        }
        if (playView == null) {
            return;
        }
        MsgDeclaration msgDeclaration = uiMessage.getMsgDeclaration();
        // Getting here means the holder was a BaseDecHolder, so decHolder was assigned together
        // with playView.
        String url = decHolder.decContentView.getVoiceUrl(holder instanceof OutcomingDecHolder, msgDeclaration);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        VoicePlayer.getInstance().play(url, playView);
    }

    @Override
    public void playTopicSing(RecyclerView recyclerView, Activity activity, @Nullable RecyclerView.ViewHolder holder,
                              MessagesListAdapter<UiMessageEntity> adapter, @Nullable UiMessageEntity uiMessage) {
        if (holder == null || uiMessage == null) {
            return;
        }
        if (holder instanceof BaseTopicSingHolder) {
            VoicePlayView voicePlayView = ((BaseTopicSingHolder) holder).singContentView.getVoicePlayView();
            MsgTopic msgTopic = uiMessage.getMsgTopic();
            if (msgTopic == null) {
                msgTopic = uiMessage.getMsgTopicLike();
            }
            if (msgTopic == null || msgTopic.topic == null || msgTopic.topic.content_v2 == null
                    || msgTopic.reply == null || msgTopic.reply.content == null) {
                return;
            }
            ArrayList<String> urls = new ArrayList<>();
            if (!TextUtils.isEmpty(msgTopic.topic.content_v2.voice_url)) {
                urls.add(msgTopic.topic.content_v2.voice_url);
            }
            if (!TextUtils.isEmpty(msgTopic.reply.content.url)) {
                urls.add(msgTopic.reply.content.url);
            }
            VoicePlayer.getInstance().play(urls, voicePlayView);
        }
    }

    @Override
    public void showReleaseMatchDialog(Context context, QueenBottomSheetDialog sheetDialog) {
        DialogTwoButton dialogTwoButton = new DialogTwoButton(context);
        dialogTwoButton.setTitle("确认要拉黑对方？");
        dialogTwoButton.setContentText("拉黑后将销毁所有聊天记录，且对方无法再私聊你");
        dialogTwoButton.setLeftText("确定");
        dialogTwoButton.setRightText("取消");
        dialogTwoButton.setOnBtnClickListener(new DialogTwoButton.OnButtonClickListener() {
            @Override
            public void onLeftClick(DialogTwoButton dialog) {
                dialog.dismiss();
                releaseMatch();
                sheetDialog.dismiss();
            }

            @Override
            public void onRightClick(DialogTwoButton dialog) {
                dialog.dismiss();
                sheetDialog.dismiss();
            }
        });
        dialogTwoButton.show();
    }

    @Override
    public int getLaunchShowType() {
        return showType;
    }

    @Override
    public UiMessageEntity createTipMessage(String hint, long time, int bubbleType, long uniqid) {
        return chatModel.createTipMessage(hint, time, bubbleType, uniqid);
    }

    @Override
    public void releaseResources() {
        if (!isContactBlocked())
            ChatDataManager.getInstance().leaveChat(getPeerId());

        VoicePlayer.getInstance().stop();
        MediaManager.release();

        Logger.info("MediaManager", "release5");

        // clear, rather than unsubscribe, keeps the set usable if requests are added later.
        subscriptions.clear();
        ChatDataManager.getInstance().releaseChat();
        eventBusRegistrar.unregister();
        EventBus.getDefault().unregister(this);
        EventCenter.getInstance().removeListener(chatEventListener);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        PushRegisterManager.disableHmsNotify();
        loadFirstMessages();
        EventCenter.getInstance().addListener(chatEventListener);
        loadPeerUserInfo();

        if (getView() != null) {
            // The push unread total minus the launch count is shown. For example, 12 pending with
            // a launch count of 3 shows 9, and later resumes show the full total because the count
            // is reset to 0.
            getView().refreshUnreadMsg(PushManager.getInstance().getUnreadCount() - unreadCount);
            unreadCount = 0;
        }

        eventBusRegistrar.register();
        // The active-status request is added to the shared set, so releaseResources cancels it.
        Subscription activeSubscription = ChatNetManager.INSTANCE.getActiveStatus(getPeerId())
                .doOnNext(this::onActiveStatusResult)
                .subscribe(new DefaultSubscriber<>("getActiveStatus"));
        subscriptions.add(activeSubscription);
    }

    private void onActiveStatusResult(RspQueenDefault<ChatActiveStatusResult> statusResultRspQueenDefault) {
        // The status is shown only when it is a non-empty string, the view exists and getShowType
        // is not 2.
        if (statusResultRspQueenDefault != null &&
                statusResultRspQueenDefault.getResultEntity() != null &&
                statusResultRspQueenDefault.getResultEntity().getData() != null &&
                !TextUtils.isEmpty(statusResultRspQueenDefault.getResultEntity().getData().getActive_status()) &&
                getView() != null && getShowType() != 2)
            getView().refreshActiveStatus(statusResultRspQueenDefault.getResultEntity().getData().getActive_status());
    }

    @Override
    public void loadPeerUserInfo() {
        Subscription subscription = ProfileUserInfoLoader.fetchUserInfo()
                .doOnNext(user -> onSelfUserInfo(user))
                .concatMap(user -> fetchPeerUserInfo(user))
                .doOnNext(profileResult -> onPeerUserInfoResult(profileResult))
                .subscribe(new DefaultSubscriber("ProfileNetManager.getUserInfo(getPeerId())"));
        subscriptions.add(subscription);
    }

    private void onSelfUserInfo(UserInfoEntity user) {
        if (user != null) {
            chatModel.setSelfUserInfo(user);
        }
    }

    private Observable<RspQueenDefault<UserEntity>> fetchPeerUserInfo(UserInfoEntity user) {
        return ProfileNetmanager.getUserInfo(getPeerId());
    }

    private void onPeerUserInfoResult(RspQueenDefault<UserEntity> profileResult) {
        // A response for another uid is ignored, so a late reply for an old peer cannot overwrite
        // the current one.
        if (profileResult != null &&
                profileResult.getResultEntity() != null &&
                profileResult.getResultEntity().info != null &&
                profileResult.getResultEntity().info.uid == getPeerId()) {
            UserInfoEntity userInfoEntity = profileResult.getResultEntity().info;
            final UserInfoEntity preInfo = getPeerUserInfo();
            // source and reply_status from the previous info are carried over, and the contact is
            // updated only when earlier info existed; the new info is stored either way.
            if (preInfo != null) {
                userInfoEntity.source = preInfo.source;
                userInfoEntity.reply_status = preInfo.reply_status;
                chatModel.updatePeerContact(userInfoEntity);
            }
            chatModel.setPeerUserInfo(userInfoEntity);
            if (getView() != null) {
                // The view gets the block state after the model has the new peer info.
                getView().handleContactStatus(chatModel.isContactBlocked());
                getView().refreshPeerUserInfo();
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        releaseResources();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        EventCenter.getInstance().removeListener(chatEventListener);
        VoicePlayer.getInstance().stop();
        PushRegisterManager.enableHmsNotify();
        VoicePlayer.getInstance().attachView((View) null);
    }

    private class EventBusRegistrar {
        /**
         * onResume runs on every return to the screen, so the isRegistered check keeps this object
         * from being registered twice.
         */
        void register() {
            if (!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this);
        }

        void unregister() {
            EventBus.getDefault().unregister(this);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(ProfileUpdateEvent event) {
            loadPeerUserInfo();
        }
    }

    /**
     * Width and height come from BitmapUtil2.getImageSize before sending. The local path is sent
     * as the URL with UI type 2.
     */
    @Override
    public void sendImage(ImageFinishEntity entity) {
        // A missing entity or empty path sends nothing.
        if (entity == null || TextUtils.isEmpty(entity.path)) {
            return;
        }

        MsgImage msgImage = new MsgImage();
        // Index 0 holds the width and index 1 the height.
        int[] wh = BitmapUtil2.getImageSize(entity.path);
        msgImage.width = wh[0];
        msgImage.height = wh[1];
        msgImage.url = entity.path;
        sendMessage(msgImage, 2);
    }

    private ChatMessageContract.ChatMessageView getView() {
        // Null before attachView and after the view has been collected.
        return viewRef != null ? viewRef.get() : null;
    }

    @Override
    public RecordStateListener getVoiceCallback() {
        return voicePlayCallback;
    }

    @Override
    public void startVoiceCall(Context context) {
        LinkChatNetManager.INSTANCE.requestLink(getPeerId()).doOnNext(rspQueenDefault -> onLinkResult(context, rspQueenDefault)).subscribe(new DefaultSubscriber<>("clickCall"));
    }

    private void onLinkResult(Context context, RspQueenDefault<LinkInfo> rspQueenDefault) {
        // On success the peer id is written into the link info before the call screen starts;
        // otherwise the server's error message is toasted.
        if (rspQueenDefault.isSuccess && rspQueenDefault.getResultEntity() != null) {
            rspQueenDefault.getResultEntity().peer_id = getPeerId();
            VoiceCallLauncher.start(context, CallConstants.ACTION_CALL, rspQueenDefault.getResultEntity());
        } else {
            ToastUtils.showToast(rspQueenDefault.getErrorMessage());
        }
    }

    @Override
    public void addFriend(Context context, MsgAddFriendTip msgData) {
        if (msgData.source == 1) {
            TrackBjAddfriendClick addfriend = new TrackBjAddfriendClick();
            addfriend.uid = String.valueOf(getPeerId());
            addfriend.from = String.valueOf(5);
            TrackUtils.track(addfriend);
        } else if (msgData.source == 2) {
            TrackBjAddfriendClick addfriendclick = new TrackBjAddfriendClick();
            addfriendclick.uid = String.valueOf(getPeerId());
            addfriendclick.from = String.valueOf(4);
            TrackUtils.track(addfriendclick);
        }

        Subscription subscription = FriendNetManager.INSTANCE.addFriend(getPeerId())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(this::onAddFriendResult)
                .subscribe(new DefaultSubscriber<>("relationAdd"));

        subscriptions.add(subscription);
    }


    private void onAddFriendResult(RspQueenDefault rspQueenDefault) {
        // Success reloads peer info so the screen reflects the new relation; failure shows the
        // error message.
        if (rspQueenDefault.isSuccess) {
            loadPeerUserInfo();
        } else {
            ToastUtils.showToast(rspQueenDefault.errorMessage);
        }
    }

    @Override
    public void postInvite() {
        Subscription subscription = chatModel.postInvite(getPeerId())
                .doOnNext(this::onInviteResult)
                .subscribe(new DefaultSubscriber<>("postInvite"));
        subscriptions.add(subscription);
    }

    private void onInviteResult(RspQueenDefault rspQueenDefault) {
        // The result entity is cast to BaseEntity, so a postInvite response must carry that type.
        if (getView() != null)
            getView().inviteResult((BaseEntity) rspQueenDefault.getResultEntity(), rspQueenDefault.getErrorCode(), rspQueenDefault.getErrorMessage());
    }

    /**
     * The model hands an untyped object that must be a List of IChatMessage; a null list is
     * ignored.
     */
    private class FirstScreenCallback implements Action1 {
        @Override
        public void call(Object userObject) {
            onMessages((List<IChatMessage>) userObject);
        }

        public void onMessages(List<IChatMessage> messages) {
            if (getView() != null && messages != null) {
                getView().firstScreenMessages(messages);
            }
        }
    }

    private class NewMessagesCallback implements Action1 {
        @Override
        public void call(Object userObject) {
            onMessages((List<IChatMessage>) userObject);
        }

        /**
         * Unlike the other two list callbacks, a null list is passed to the view as is.
         */
        public void onMessages(List<IChatMessage> messages) {
            if (getView() != null) {
                getView().newMessages(messages);
            }
        }
    }

    private class HistoryCallback implements Action1 {
        @Override
        public void call(Object userObject) {
            onMessages((List<IChatMessage>) userObject);
        }

        public void onMessages(List<IChatMessage> messages) {
            if (getView() != null && messages != null) {
                getView().historyMessageGet(messages);
            }
        }
    }

    /**
     * Handles the stored send result for one local message, identified by seqId and the resend
     * flag.
     */
    private class SendMessageCallback implements ChatDataManager.SendCallback {
        long seqId;
        boolean isResend;

        SendMessageCallback(long seq_id, boolean isResend) {
            this.seqId = seq_id;
            this.isResend = isResend;
        }

        @Override
        public void onSendResult(IChatMessage message, int errorCode) {
            // Code 1 for a normal-status message to an unblocked contact updates the contact
            // status and tells the view it is active. A topic or declaration reply also sets
            // hasTopicReply.
            if (errorCode == 1) {
                if (message.isNormalStatus() && !chatModel.isContactBlocked()) {
                    chatModel.updateContactStatus();
                    if (getView() != null) getView().handleContactStatus(true);
                    if (message.getType() == 12 ||
                            message.getType() == 17) {
                        hasTopicReply = true;
                    }
                    // Once a reply has been sent, every later such send records a break-ice event
                    // for the peer and the current topic id.
                    if (hasTopicReply && getTopicEntity() != null) {
                        TopicBreakIceHolder.getInstance().breakIceEvent = new ContactBreakIceEvent(getPeerId(), getTopicEntity().topic_id);
                    }
                }
            }

            if (getView() != null) {
                // The view is told about every result, success or failure, with the original seq
                // id.
                getView().sendMessageNetCallback(message, errorCode, seqId, isResend);
            }
        }
    }

    /**
     * Starts false and, within this class, only ever becomes true; it stays set for the
     * presenter's lifetime.
     */
    private boolean hasTopicReply = false;

    /**
     * Forwards the network-level result, with its code and message, to the view for the same seq
     * id.
     */
    private class ChatSendCallback implements
            ChatNetCallback {
        long seqId;
        boolean isResend;

        ChatSendCallback(long seq_id, boolean isResend) {
            this.seqId = seq_id;
            this.isResend = isResend;
        }

        @Override
        public void onNetResult(IChatMessage iChatMessage,
                                ChatSendMsgResultEntity msgResultEntity,
                                int code, String msg) {
            if (getView() != null) {
                getView().onChatMsgNetCallback(iChatMessage, code, msg, seqId, isResend);
            }
        }
    }

    @Override
    public void requestHiChat(int what) {
        Subscription subscription = chatModel.requestHiChat(what)
                .filter(ChatMessagePresenter::isHiChatValid)
                .doOnNext(this::onHiChatResult)
                .subscribe(new DefaultSubscriber<>("requestHighChat"));

        subscriptions.add(subscription);
    }

    private static Boolean isHiChatValid(RspQueenDefault<HiChatRspEntity> hiChatRspEntityRspQueenDefault) {
        // All three conditions must hold; otherwise the response is filtered out and the view is
        // not called.
        return hiChatRspEntityRspQueenDefault.isSuccess() &&
                hiChatRspEntityRspQueenDefault.getResultEntity() != null &&
                hiChatRspEntityRspQueenDefault.getResultEntity().message != null;
    }

    private void onHiChatResult(RspQueenDefault<HiChatRspEntity> hiChatRspEntityRspQueenDefault) {
        if (getView() != null)
            getView().sendHiChat(hiChatRspEntityRspQueenDefault.getResultEntity().message);
    }

    @Override
    public void requestRecommend(Activity activity, UiMessageEntity uiMessageEntity) {
    }

    /**
     * Handles events from EventCenter while the screen is resumed.
     */
    public class ChatEventListener extends ChatEventCallback {
        @Override
        public void onMsgCome(MsgComeEvent event) {
            if (event == null) return;
            if (event.mMsgEntity != null) {
                // A message from the current peer triggers a fetch of new messages; a message from
                // anyone else only updates the unread badge.
                if (event.mMsgEntity.peer_id == chatModel.getPeerId()) {
                    loadNewMessages();
                } else {
                    if (getView() != null)
                        getView().refreshUnreadMsg(event.mMsgEntity.getBadge());
                }
            }
        }

        @Override
        public void onPushTip(PushTipEntity tipEntity) {
            // Only an img_unlock tip for the current peer shows the unlock popup; other tips are
            // ignored.
            if (tipEntity != null && tipEntity.peer_id == getPeerId()
                    && getView() != null && TextUtils.equals("img_unlock", tipEntity.tips_type)) {
                getView().showImgUnlockPop();
            }
        }
    }
}
