/*
 * Drives one chat conversation screen: it copies intent extras into a ChatMessageModel, turns the
 * model's Observables into calls on a MessageView and a HiChatCallback held through soft
 * references, and builds the dialogs, menus and audio playback behind message taps. Lifecycle
 * order matters: handleIntent sets up the conversation, onResume loads messages (first screen
 * once, then only new ones), registers push listeners and refreshes user info, onPause detaches
 * chat pushes and audio, and onDestroy runs markAllRead to cancel the shared CompositeSubscription
 * and release everything. Outgoing text, images, gifs and recordings go through handleResult,
 * which rewraps them as topic or declaration replies while the chat is not yet enabled. The send
 * callbacks then report status back to the view, keyed by a timestamp. Most methods begin with a
 * PatchProxy.proxy guard that can replace their body.
 */
package com.ralmevia.queen.chat.presenter;

import android.app.Activity;
import android.arch.lifecycle.LifecycleOwner;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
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
import com.ralmevia.chatui.commons.models.IMessage;
import com.ralmevia.chatui.messages.MessagesListAdapter;
import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.common.serviceinfo.ServiceInfoManager;
import com.ralmevia.common.user.entity.UserInfoEntity;
import com.ralmevia.common.util.toast.ToastUtils;
import com.ralmevia.queen.R;
import com.ralmevia.queen.audio.MediaManager;
import com.ralmevia.queen.audio.VoicePlayView;
import com.ralmevia.queen.audio.VoiceVerticalPlayView;
import com.ralmevia.queen.audio.callback.RecordStateListener;
import com.ralmevia.queen.audio.QueenAudioViewManager;
import com.ralmevia.queen.base.UrlOpener;
import com.ralmevia.queen.base.dialog.DialogOneButton;
import com.ralmevia.queen.base.dialog.DialogTwoButton;
import com.ralmevia.queen.base.dialog.QueenBottomSheetDialog;
import com.ralmevia.queen.base.dialog.ScanSwipeImageDialog;
import com.ralmevia.queen.chat.ChatMessageContract;
import com.ralmevia.queen.chat.ChatNetManager;
import com.ralmevia.queen.chat.ChatPushHandler;
import com.ralmevia.queen.chat.ChatUiManager;
import com.ralmevia.queen.chat.TruthObserver;
import com.ralmevia.queen.chat.activity.ChatMessageActivity;
import com.ralmevia.queen.chat.callback.MessageSendCallback;
import com.ralmevia.queen.chat.entity.ChatActiveStatusResult;
import com.ralmevia.queen.chat.entity.ChatContactEntity;
import com.ralmevia.queen.chat.entity.ChatSendMsgResultEntity;
import com.ralmevia.queen.chat.entity.HiChatRspEntity;
import com.ralmevia.queen.chat.entity.MessageContactStatusEntity;
import com.ralmevia.queen.chat.entity.PushTipEntity;
import com.ralmevia.queen.chat.entity.SendSwitchEntity;
import com.ralmevia.queen.chat.entity.TruthPushEntity;
import com.ralmevia.queen.chat.entity.UiMessageEntity;
import com.ralmevia.queen.chat.entity.msg_entity.MsgAddFriendTip;
import com.ralmevia.queen.chat.entity.msg_entity.MsgDeclaration;
import com.ralmevia.queen.chat.entity.msg_entity.MsgGif;
import com.ralmevia.queen.chat.entity.msg_entity.MsgHiText;
import com.ralmevia.queen.chat.entity.msg_entity.MsgImage;
import com.ralmevia.queen.chat.entity.msg_entity.MsgText;
import com.ralmevia.queen.chat.entity.msg_entity.MsgTopic;
import com.ralmevia.queen.chat.entity.msg_entity.MsgVoice;
import com.ralmevia.queen.chat.event.ContactBreakIceEvent;
import com.ralmevia.queen.chat.event.MsgComeEvent;
import com.ralmevia.queen.chat.holder.BaseDecHolder;
import com.ralmevia.queen.chat.holder.BaseTopicSingHolder;
import com.ralmevia.queen.chat.holder.BaseTopicSingLikeHolder;
import com.ralmevia.queen.chat.holder.BaseVoiceHolder;
import com.ralmevia.queen.chat.holder.InComingVoiceHolder;
import com.ralmevia.queen.chat.holder.OutcomingDecHolder;
import com.ralmevia.queen.chat.holder.TopicHolder;
import com.ralmevia.queen.chat.model.ChatMessageModel;
import com.ralmevia.queen.chat.view.ChatMoreSelectorView;
import com.ralmevia.queen.chat.view.prompt.ListPromptItems;
import com.ralmevia.queen.chat.view.prompt.PromptPopup;
import com.ralmevia.queen.ex_declaration.entity.DeclarationEntity;
import com.ralmevia.queen.facetime.FaceTimeChatApi;
import com.ralmevia.queen.facetime.FaceTimeNavigator;
import com.ralmevia.queen.facetime.service.FaceTimeConstants;
import com.ralmevia.queen.pick_local_img.ImageFinishEntity;
import com.ralmevia.queen.profile.ProfileNavigator;
import com.ralmevia.queen.profile.ProfileNetmanager;
import com.ralmevia.queen.profile.ProfileUserInfoLoader;
import com.ralmevia.queen.profile.entity.UserEntity;
import com.ralmevia.queen.profile.model.ProfileConstants;
import com.ralmevia.queen.push.BadgeManager;
import com.ralmevia.queen.push.PushRegisterManager;
import com.ralmevia.queen.relation.FriendNetManager;
import com.ralmevia.queen.report.ReportLauncher;
import com.ralmevia.queen.topic.TopicBreakIceHolder;
import com.ralmevia.queen.topic.entity.TopicContent;
import com.ralmevia.queen.topic.entity.TopicEntity;
import com.ralmevia.queen.topic.entity.TopicReplyInfoEntity;
import com.ralmevia.queen.tracker_report.TrackUtils;
import com.ralmevia.queen.user.base.EventCenter;
import com.ralmevia.queen.util.BitmapUtil2;
import com.ralmevia.queen.vip.FriendLimitDialogManager;
import com.ralmevia.queen.voice_connection.VoiceConnectionNavigator;
import com.ralmevia.queen.voice_connection.entity.LinkInfo;
import com.ralmevia.queen.voice_connection.service.CallConstants;
import com.ralmevia.queen.voice_connection.service.LinkChatNetManager;
import com.ralmevia.queen.withdraw.WithDrawLauncher;
import com.ralmevia.track.codegen.TrackBjAddfriendClick;
import com.ralmevia.track.codegen.TrackBjBreakchatClick;
import com.ralmevia.track.codegen.TrackBjInviteAddfriendClick;
import com.ralmevia.track.codegen.TrackBjQuitMatch;
import com.quavatro.ingkee.base.utils.AppContextHolder;
import com.quavatro.ingkee.logger.Logger;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter side of ChatMessageContract; one instance serves the screen and is reused across
 * intents, so handleIntent overwrites the conversation state in the model rather than creating a
 * new presenter.
 */
public class ChatMessagePresenter implements ChatMessageContract.IMessagePresenter {
    /**
     * Static hook shared by all instances and read by the PatchProxy.proxy calls that open most
     * methods. When a call reports isSupported, the method returns at once, or returns the proxy's
     * result, and none of its own body runs; any logic added after a guard is skipped in that
     * case.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
/**
 * 消息发送页面
 **/

    public static final int REPORT_REQUEST_CODE = 1011;
    public static final int MSG_REQUEST_CODE = 1014;

    /**
     * Holds the per-conversation state (contact, contact status, peer and self user info, topic,
     * both declarations, chat status) and produces the Observables this presenter subscribes to.
     * handleIntent refills it for each new intent.
     */
    private ChatMessageContract.MessageDataSource chatModel = new ChatMessageModel();

    /**
     * Only a SoftReference is kept, so the view can be collected while requests are in flight and
     * getView() may return null at any moment; that is why most callbacks here check the view
     * before using it.
     */
    private SoftReference<ChatMessageContract.MessageView> viewRef;
    /**
     * Separate receiver used only for hi-chat results from onTabSelected; set by the attachView
     * overload that takes a HiChatCallback.
     */
    private SoftReference<ChatMessageContract.HiChatCallback> historyViewRef;

    /**
     * Shared container for the subscriptions this presenter starts; markAllRead cancels them all
     * with clear(). The face-time and call requests, the add-friend request from the sheet, the
     * active-status request and handleSend's read receipt are subscribed without being added here.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Last image viewer opened by showPopupMenu; kept so dismissDialogs and markAllRead can close
     * it.
     */
    private ScanSwipeImageDialog scanImageDialog;

    /**
     * Bottom sheet built by showGiftDialog; each call replaces it, dismissing the previous one
     * first if it is still showing.
     */
    private QueenBottomSheetDialog moreDialog;
    /**
     * Set from ChatPageParam.page_from in handleIntent and keeps its previous value when the
     * intent carries no ChatPageParam. Returned by getChatType and copied into topic replies as
     * action_from and into the break-chat tracking event.
     */
    private int pageFrom;
    /**
     * Unlike pageFrom, handleIntent resets this to 0 when the intent has no ChatPageParam.
     */
    private int showType; //打开聊天面板的含义 默认是没有
    /**
     * Count passed in the intent under UN_READ_CNT. onResume subtracts it once from the badge
     * total and then sets it to 0. It is distinct from getUnreadCount(), which reads the model.
     */
    private int unReadCount; // 未读数

    /**
     * Set to true when a send of type 12 or 17 succeeds while the chat is still locked; this class
     * never sets it back to false.
     */
    private boolean topicSent = false;
    /**
     * onResume uses this to call onDetach (first-screen load) on the first resume and
     * clearMessages (incremental load) on every later one.
     */
    private boolean firstLoad = true; // 首次进入时加载首屏消息

    //事件订阅
    private ProfileEventSubscriber eventBusRegistrar = new ProfileEventSubscriber();

    /**
     * Chat push listener; added in onResume and removed both in onPause and in markAllRead.
     */
    private ChatEventObserver chatEventObserver = new ChatEventObserver();

    /**
     * Truth push listener; added in onResume but removed only in markAllRead, so it keeps
     * forwarding updates to the view while the screen is paused.
     */
    private TruthPushObserver truthPushObserver = new TruthPushObserver();


    /**
     * Loads a conversation from the intent extras. The steps run in a fixed order: page parameters
     * and the unread count are stored, dialogs from the previous conversation are dismissed, the
     * model receives the whole intent and then each parsed extra, and the input bar is switched by
     * contact type. refreshMessages runs last, after the model holds the new fields.
     */
    @Override
    public void handleIntent(@NonNull Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 859, new Class[]{Intent.class}, Void.class).isSupported) {
            return;
        }

        ChatContactEntity contact = intent.getParcelableExtra("CONTACT");
        MessageContactStatusEntity status = intent.getParcelableExtra("CONTACT_STATUS");
        UserInfoEntity peerUserInfo = intent.getParcelableExtra("USER_INFO");

        TopicEntity topic = intent.getParcelableExtra("TOPIC");
        DeclarationEntity selfDeclaration = intent.getParcelableExtra("SELF_DEC");
        DeclarationEntity peerDeclaration = intent.getParcelableExtra("PEER_DEC");

        ChatUiManager.ChatPageParam chatPageParam = intent.getParcelableExtra("CHAT_PARAM");

        int showType = 0;
        // Without a ChatPageParam, pageFrom keeps its old value while showType falls back to 0 and
        // no gift wall is scheduled.
        if (null != chatPageParam) {
            pageFrom = chatPageParam.page_from;
            showType = chatPageParam.show_type;


            // openType 1 opens the gift wall after a 500 ms delay on the main thread. The view is
            // only checked when the task is scheduled. Adding the task to subscriptions lets
            // markAllRead cancel it if the screen closes within that delay.
            if (chatPageParam.openType == 1 && getView() != null) {


                Subscription subscription = AndroidSchedulers.mainThread().createWorker().schedule(() -> {
                    showGiftWall2();
                }, 500L, TimeUnit.MILLISECONDS);

                subscriptions.add(subscription);
            }

        }

        // A missing extra gives 0, so onResume then subtracts nothing from the badge total.
        int unReadCount = intent.getIntExtra("UN_READ_CNT", 0);

        setShowType(showType);
        setUnReadCount(unReadCount);

        // Dialogs that belong to the previous conversation are closed before the model is
        // overwritten.
        dismissDialogs();

        // The placeholder contact keeps contact.getContact_type() below from dereferencing null
        // when the CONTACT extra is missing.
        if (contact == null) {
            contact = new ChatContactEntity();//防接口异常的崩溃
        }

        // The model reads the raw intent first. The setters that follow then pass the values
        // parsed above, which are null for any extra the intent lacks.
        chatModel.handleIntent(intent);

        chatModel.setContact(contact);
        chatModel.setPeerUserInfo(peerUserInfo);
        chatModel.setTopic(topic);
        chatModel.setContactStatus(status);
        chatModel.setSelfDeclaration(selfDeclaration);
        chatModel.setDeclaration(peerDeclaration);

        if (null != getView()) {
            getView().bottomInputViewType(contact.getContact_type());
        }

        this.refreshMessages();
    }

    /**
     * Runs from the delayed main-thread task scheduled in handleIntent for openType 1.
     */
    private void showGiftWall2() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 936, new Class[0], Void.class).isSupported) {
            return;
        }

        getView().showGiftWall();

    }


    /**
     * Closes the image viewer and the more sheet if either exists. Exceptions from dismiss are
     * caught and printed, so a failing dismiss does not abort handleIntent.
     */
    private void dismissDialogs() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 860, new Class[0], Void.class).isSupported) {
            return;
        }

        try {
            if (scanImageDialog != null) {
                scanImageDialog.dismiss();
            }
            if (moreDialog != null) {
                moreDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the page_from value last taken from an intent, or 0 if none was ever set.
     */
    @Override
    public int getChatType() {
        //聊天来源
        return pageFrom;
    }

    /**
     * Replaces any earlier view reference. The caller must keep the view strongly reachable
     * itself, because only a soft reference is stored.
     */
    @Override
    public void attachView(ChatMessageContract.MessageView view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 861, new Class[]{ChatMessageContract.MessageView.class}, Void.class).isSupported) {
            return;
        }
        this.viewRef = new SoftReference<ChatMessageContract.MessageView>(view);
    }

    @Override
    public void attachView(ChatMessageContract.HiChatCallback view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 862, new Class[]{ChatMessageContract.HiChatCallback.class}, Void.class).isSupported) {
            return;
        }
        this.historyViewRef = new SoftReference<ChatMessageContract.HiChatCallback>(view);
    }

    /**
     * Called by onResume on the first resume only. It asks the model for the first screen of
     * messages of the current message type; FirstScreenAction passes the loaded list to the view's
     * firstScreenMessages.
     */
    @Override
    public void onDetach() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 863, new Class[0], Void.class).isSupported) {
            return;
        }

        Subscription subscription = chatModel.loadMessagesByType(chatModel.getMessageType(), new FirstScreenAction())
                .subscribe(new DefaultSubscriber<Object>("getFirstMessages"));
        subscriptions.add(subscription);
    }

    /**
     * True only when the model has self user info and that info is flagged anonymous.
     * showGiftDialog uses it to hide the user-info button, and onUserInfo uses it to skip opening
     * the profile.
     */
    @Override
    public boolean isChatOpen() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 864, new Class[0], Boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        return chatModel.getSelfUserInfo() != null && chatModel.getSelfUserInfo().isAnonymous();
    }

    /**
     * Reads the model's count, not the unReadCount field taken from the intent. The value 2
     * suppresses both the send-switch request in requestSendSwitch and the online-status refresh
     * in handleActiveStatus.
     */
    @Override
    public int getUnreadCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 865, new Class[0], Integer.class);
        if (proxyResult.isSupported) {
            return ((Number) proxyResult.result).intValue();
        }
        return chatModel.getUnreadCount();
    }


    /**
     * When getUnreadCount() is 2 this returns Observable.empty(), so a subscriber gets only
     * onCompleted and no response; for any other value the model's request is returned.
     */
    @Override
    public Observable<RspQueenDefault<SendSwitchEntity>> requestSendSwitch() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 866, new Class[0], Observable.class);
        if (proxyResult.isSupported) {
            return (Observable) proxyResult.result;
        }

        Observable<RspQueenDefault<SendSwitchEntity>> result;
        if (getUnreadCount() != 2) {
            result = chatModel.requestSendSwitch();
        } else {
            result = Observable.empty();
        }
        return result;
    }

    /**
     * Subscribes to the model's checkIsFriend stream and, for each emitted value, shows the
     * blacklist notice when that value is true.
     */
    @Override
    public void initView(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 867, new Class[]{Context.class}, Void.class).isSupported) {
            return;
        }

        Subscription blacklistSub = chatModel.checkIsFriend()
                .doOnNext(isBlack -> showBlacklistDialog(context, isBlack))
                .subscribe();
        subscriptions.add(blacklistSub);
    }

    /**
     * Static, so it keeps no reference to the presenter. A false value shows nothing; the dialog
     * has one button and no listener is attached.
     */
    private static void showBlacklistDialog(Context context, Boolean isBlack) {
        if (PatchProxy.proxy(new Object[]{context, isBlack}, null, changeQuickRedirect, true, 935, new Class[]{Context.class, Boolean.class}, Void.class).isSupported) {
            return;
        }
        // 黑名单
        if (isBlack) {
            DialogOneButton dialogOneButton = new DialogOneButton(context);
            dialogOneButton.setTitle("该用户因为违规已被拉黑");
            dialogOneButton.setButtonText("知道了");
            dialogOneButton.show();
        }
    }

    /**
     * Queries the model's send switch; handleSendStatus then reports the image-unlock flag to the
     * view. Called last in handleIntent, so it runs once per conversation opened.
     */
    @Override
    public void refreshMessages() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 868, new Class[0], Void.class).isSupported) {
            return;
        }
        Subscription subscription = chatModel.requestSendSwitch()
                .doOnNext(result -> handleSendStatus(result))
                .subscribe(new DefaultSubscriber<>("checkSendStatus"));
        subscriptions.add(subscription);
    }


    /**
     * isImgOk is false when the response carries no entity, so a reply without a payload reports
     * images as locked to the view.
     */
    private void handleSendStatus(RspQueenDefault rsp) {
        if (PatchProxy.proxy(new Object[]{rsp}, this, changeQuickRedirect, false, 934, new Class[]{RspQueenDefault.class}, Void.class).isSupported) {
            return;
        }
        boolean isImgOk = (rsp.getResultEntity() != null && ((SendSwitchEntity) rsp.getResultEntity()).isImgOk());
        if (null != getView()) {
            getView().imgUnlockStatusChange(isImgOk);
        }
    }


    /**
     * Reached from the confirm button of the dialog built in showBottomSheet. It sends a tracking
     * event with the id from getTimeLimit(), which this class also uses as the peer id, then asks
     * ChatNetManager to release the match for the current message type; handleReleaseMatch handles
     * the reply.
     */
    @Override
    public void loadHistory() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 869, new Class[0], Void.class).isSupported) {
            return;
        }


        //埋点上报
        TrackBjQuitMatch trackBjQuitMatch = new TrackBjQuitMatch();
        trackBjQuitMatch.obj_uid = String.valueOf(getTimeLimit());
        TrackUtils.track(trackBjQuitMatch);


        Subscription subscription = ChatNetManager.INSTANCE.releaseMatch(chatModel.getMessageType())
                .doOnNext(result -> handleReleaseMatch(result))
                .subscribe(new DefaultSubscriber<>("releaseMatch"));
        subscriptions.add(subscription);
    }


    /**
     * The view is told of both success and failure, together with the server message; the model's
     * messages are refreshed only when the release succeeded.
     */
    private void handleReleaseMatch(RspQueenDefault rsp) {
        if (PatchProxy.proxy(new Object[]{rsp}, this, changeQuickRedirect, false, 933, new Class[]{RspQueenDefault.class}, Void.class).isSupported) {
            return;
        }
        if (getView() != null) {
            getView().releaseMatch(rsp.isSuccess, rsp.getErrorMessage());
        }
        if (rsp.isSuccess) {
            chatModel.refreshMessages();
        }
    }


    /**
     * Called from the confirm button of the clear-history dialog. It sends the model's
     * requestBlockPeer request; when any response arrives, handleClearAll clears every message
     * from the view without looking at the response's success flag.
     */
    @Override
    public void scrollToBottom() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 870, new Class[0], Void.class).isSupported) {
            return;
        }
        Subscription subscription = chatModel.requestBlockPeer()
                .doOnNext((result) -> handleClearAll(result))
                .subscribe(new DefaultSubscriber<>("clearAllMessage"));
        subscriptions.add(subscription);
    }


    private void handleClearAll(RspQueenDefault rspQueenDefault) {
        if (PatchProxy.proxy(new Object[]{rspQueenDefault}, this, changeQuickRedirect, false, 932, new Class[]{RspQueenDefault.class}, Void.class).isSupported) {
            return;
        }
        if (getView() == null) {
            return;
        }
        getView().clearAllMessage();
    }

    /**
     * Lets the view register its own subscriptions, so markAllRead cancels them together with the
     * presenter's.
     */
    @Override
    public void addSubscription(@NonNull Subscription subscription) {
        if (PatchProxy.proxy(new Object[]{subscription}, this, changeQuickRedirect, false, 871, new Class[]{Subscription.class}, Void.class).isSupported) {
            return;
        }

        subscriptions.add(subscription);
    }

    /**
     * Starts the report flow with REPORT_REQUEST_CODE and the current peer id from getTimeLimit();
     * the more sheet's report item calls it.
     */
    @Override
    public void bindActivity(FragmentActivity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 872, new Class[]{FragmentActivity.class}, Void.class).isSupported) {
            return;
        }
        ReportLauncher.startReportForResult(activity, REPORT_REQUEST_CODE,1, getTimeLimit());
    }

    @Override
    public void showExitDialog(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 873, new Class[]{Context.class}, Void.class).isSupported) {
            return;
        }
        ProfileNavigator.startFaceVerify(context, 2);
    }

    /**
     * Delegates to the model; the input list may be null.
     */
    @Override
    public List<UiMessageEntity> filterMessages(@Nullable List<UiMessageEntity> messages) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{messages}, this, changeQuickRedirect, false, 874, new Class[]{List.class}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        return chatModel.filterMessages(messages);
    }

    /**
     * Loads the messages newer than the model's current chat id for this message type;
     * NewMessageAction passes them to the view's newMessages. It runs on every resume after the
     * first and whenever a push arrives for this peer.
     */
    @Override
    public void clearMessages() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 875, new Class[0], Void.class).isSupported) {
            return;
        }
        Subscription subscription = chatModel.loadMessagesFrom(chatModel.getMessageType(), chatModel.getChatId(), new NewMessageAction())
                .subscribe(new DefaultSubscriber<Object>("getNewMessages"));
        subscriptions.add(subscription);
    }

    /**
     * Subscribes to the model's message stream; each emission goes through HistoryMessageAction to
     * the view's historyMessageGet.
     */
    @Override
    public void sendHiMessage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 876, new Class[0], Void.class).isSupported) {
            return;
        }
        Subscription subscription = chatModel.subscribeMessages(new HistoryMessageAction())
                .subscribe(new DefaultSubscriber<>("getMessageHistory"));
        subscriptions.add(subscription);
    }

    @Override
    @Nullable
    public TopicEntity getTopic() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 877, new Class[0], TopicEntity.class);
        if (proxyResult.isSupported) {
            return (TopicEntity) proxyResult.result;
        }
        return chatModel.getTopic();
    }

    /**
     * Treats an enabled chat as friendship. While it is false, handleResult and the voice recorder
     * wrap outgoing content as topic or declaration replies according to getMessageCount().
     */
    @Override
    public boolean isFriend() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 878, new Class[0], Boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        return chatModel.isChatEnabled();
    }

    /**
     * Returns the model's chat status rather than a count of messages. A status of 1 routes
     * outgoing content into MsgTopic replies and 2 into MsgDeclaration replies; other values send
     * content unchanged.
     */
    @Override
    public int getMessageCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 879, new Class[0], Integer.class);
        if (proxyResult.isSupported) {
            return ((Number) proxyResult.result).intValue();
        }
        return chatModel.getChatStatus();
    }

    @Override
    @Nullable
    public UiMessageEntity getLastMessage() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 880, new Class[0], UiMessageEntity.class);
        if (proxyResult.isSupported) {
            return (UiMessageEntity) proxyResult.result;
        }
        return chatModel.getLastMessage();
    }

    @Override
    @Nullable
    public UiMessageEntity getPendingMessage() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 881, new Class[0], UiMessageEntity.class);
        if (proxyResult.isSupported) {
            return (UiMessageEntity) proxyResult.result;
        }
        return chatModel.getPendingMessage();
    }

    /**
     * Resends a message that is already in the list. The message's UI sequence id is used as the
     * callbacks' timestamp and both callbacks are marked as retries, which the view receives with
     * each status. A null model does nothing, which also covers adapter lookups that found no
     * message.
     */
    @Override
    public void handleAttachment(IMessage model, int content_type) {
        if (PatchProxy.proxy(new Object[]{model, new Integer(content_type)}, this, changeQuickRedirect, false, 882, new Class[]{IMessage.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        if (model == null) {
            return;
        }
        Subscription subscription = chatModel.sendMessage(model, new SendStatusCallback(model.getMsgUiSeqId(), true), new SendMessageCallback(model.getMsgUiSeqId(), true), content_type)
                .subscribe(new DefaultSubscriber<Object>("sendMessageAgain"));
        subscriptions.add(subscription);
    }

    /**
     * Builds and sends a new outgoing message. While the chat is not enabled, gif, text and
     * hi-text content is rewrapped by chat status: status 1 makes a MsgTopic reply to the current
     * topic and sets type 12; status 2 makes a MsgDeclaration reply carrying both declarations and
     * sets type 17. Any other content, or any other status, is sent as given. Example: a MsgGif
     * with type 11 under status 1 becomes a MsgTopic with content_type 4 and is sent as type 12.
     */
    @Override
    public void handleResult(Object data, int type) {
        if (PatchProxy.proxy(new Object[]{data, new Integer(type)}, this, changeQuickRedirect, false, 883, new Class[]{Object.class, Integer.class}, Void.class).isSupported) {
            return;
        }

        Object msgObj;
        if (!isFriend()) {
            switch (getMessageCount()) {
                case 1:
                    if (data instanceof MsgGif) {
                        MsgGif msgGif = (MsgGif) data;
                        MsgTopic msgTopic = new MsgTopic();
                        msgTopic.topic = getTopic();
                        msgTopic.reply = new TopicReplyInfoEntity();
                        msgTopic.reply.content = new TopicContent();
                        msgTopic.reply.content.url = msgGif.url;
                        msgTopic.reply.content.title = msgGif.title;
                        msgTopic.reply.content.width = msgGif.width;
                        msgTopic.reply.content.height = msgGif.height;
                        // Type 11 is the only gif type mapped to content_type 4; a gif with any
                        // other type gets 2.
                        msgTopic.reply.content_type = type == 11 ? 4 : 2;
                        msgTopic.reply.action_from = getChatType();
                        type = 12;
                        msgObj = msgTopic;
                    } else if (data instanceof MsgText) {
                        MsgText msgText = (MsgText) data;
                        MsgTopic msgTopic = new MsgTopic();
                        msgTopic.topic = getTopic();
                        msgTopic.reply = new TopicReplyInfoEntity();
                        msgTopic.reply.content = new TopicContent();
                        msgTopic.reply.content.text = msgText.content;
                        // Plain text replies use content_type 0 and hi-text replies use 3, so the
                        // two kinds of text stay distinguishable in the topic reply.
                        msgTopic.reply.content_type = 0;
                        msgTopic.reply.action_from = getChatType();
                        type = 12;
                        msgObj = msgTopic;
                    } else if (data instanceof MsgHiText) {
                        MsgHiText msgText = (MsgHiText) data;
                        MsgTopic msgTopic = new MsgTopic();
                        msgTopic.topic = getTopic();
                        msgTopic.reply = new TopicReplyInfoEntity();
                        msgTopic.reply.content = new TopicContent();
                        msgTopic.reply.content.text = msgText.content;
                        msgTopic.reply.content_type = 3;
                        msgTopic.reply.action_from = getChatType();
                        type = 12;
                        msgObj = msgTopic;
                    } else {
                        msgObj = data;
                    }
                    break;
                case 2:
                    if (data instanceof MsgGif) {
                        MsgGif msgGif = (MsgGif) data;
                        MsgDeclaration msgDeclaration = new MsgDeclaration();
                        msgDeclaration.peer_declaration = chatModel.getPeerDeclaration();
                        msgDeclaration.owner_declaration = chatModel.getSelfDeclaration();
                        msgDeclaration.reply_data = new MsgDeclaration.DecReply();
                        msgDeclaration.reply_data.url = msgGif.url;
                        msgDeclaration.reply_data.title = msgGif.title;
                        msgDeclaration.reply_data.width = msgGif.width;
                        msgDeclaration.reply_data.height = msgGif.height;
                        // As in the topic branch, type 11 selects the hi-gif reply kind and any
                        // other gif type selects the plain gif kind.
                        msgDeclaration.reply_type = type == 11 ? MsgDeclaration.DecReply.REPLY_HI_GIF : MsgDeclaration.DecReply.REPLY_GIF;
                        type = 17;
                        msgObj = msgDeclaration;
                    } else if (data instanceof MsgText) {
                        MsgText msgText = (MsgText) data;
                        MsgDeclaration msgDeclaration = new MsgDeclaration();
                        msgDeclaration.owner_declaration = chatModel.getSelfDeclaration();
                        msgDeclaration.peer_declaration = chatModel.getPeerDeclaration();
                        msgDeclaration.reply_data = new MsgDeclaration.DecReply();
                        msgDeclaration.reply_data.content = msgText.content;
                        msgDeclaration.reply_type = MsgDeclaration.DecReply.REPLY_TEXT;
                        type = 17;
                        msgObj = msgDeclaration;
                    } else if (data instanceof MsgHiText) {
                        MsgHiText msgText = (MsgHiText) data;
                        MsgDeclaration msgDeclaration = new MsgDeclaration();
                        msgDeclaration.owner_declaration = chatModel.getSelfDeclaration();
                        msgDeclaration.peer_declaration = chatModel.getPeerDeclaration();
                        msgDeclaration.reply_data = new MsgDeclaration.DecReply();
                        msgDeclaration.reply_data.content = msgText.content;
                        msgDeclaration.reply_type = MsgDeclaration.DecReply.REPLY_HI_TEXT;
                        type = 17;
                        msgObj = msgDeclaration;
                    } else {
                        msgObj = data;
                    }
                    break;
                default:
                    msgObj = data;
            }
        } else {
            msgObj = data;
        }


        // Only topic replies, type 12 whether set above or passed in by the voice recorder, raise
        // the break-chat tracking event. Its topic fields stay unset when no topic is held.
        if (type == 12) {
            // 埋点
            TopicEntity topicEntity = getTopic();
            TrackBjBreakchatClick trackBjBreakchatClick = new TrackBjBreakchatClick();
            if (topicEntity != null) {
                trackBjBreakchatClick.active_id = String.valueOf(topicEntity.activity_id);
                trackBjBreakchatClick.obj_id = String.valueOf(topicEntity.topic_id);
            }
            trackBjBreakchatClick.obj_uid = String.valueOf(getTimeLimit());
            trackBjBreakchatClick.from = String.valueOf(pageFrom);
            TrackUtils.track(trackBjBreakchatClick);
        }

        // The timestamp doubles as the key that SendStatusCallback and SendMessageCallback hand
        // back to the view with every status. Topic and declaration replies reuse the model's last
        // message time instead of the clock.
        final long timeMillis;
        if (type == 12 || type == 17) {
            timeMillis = chatModel.getLastMsgTime();
        } else {
            timeMillis = System.currentTimeMillis();
        }


        Subscription subscription = chatModel.resendMessage(msgObj, type, chatModel.getMessageType(), timeMillis, new SendStatusCallback(timeMillis, false),
                new SendMessageCallback(timeMillis, false))
                .subscribe(new DefaultSubscriber<>("sendMessage"));
        subscriptions.add(subscription);
    }

    /**
     * Marks one message read in ChatDataManager, then, through markMessageRead, flags the returned
     * ChatMessage with has_read = 1 and hands it to chatModel.recallMessage. onItemDoubleClick
     * calls it for an unread incoming voice.
     */
    @Override
    public void handleSend(@NonNull IChatMessage message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 884, new Class[]{IChatMessage.class}, Void.class).isSupported) {
            return;
        }

        //清未读数
        Observable observable = ChatDataManager.getInstance().markRead(message.getPeer_id(), message.getMsgid(), message.getSeq_id())
                .flatMap(chatMessage -> {
                    return markMessageRead(chatMessage);
                });

        observable.subscribe(new DefaultSubscriber<>("readMsg"));
    }

    /**
     * Mutates the ChatMessage emitted by markRead before passing it on; the Observable it returns
     * is flattened into handleSend's stream.
     */
    private Observable markMessageRead(ChatMessage message) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 931, new Class[]{ChatMessage.class}, Observable.class);
        if (proxyResult.isSupported) {
            return (Observable) proxyResult.result;
        }
        message.setHas_read(1);
        return chatModel.recallMessage(message);
    }

    @Override
    public UiMessageEntity toUiMessage(@NonNull IChatMessage message, long uiSeqId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{message, new Long(uiSeqId)}, this, changeQuickRedirect, false, 885, new Class[]{IChatMessage.class, Long.class}, UiMessageEntity.class);
        if (proxyResult.isSupported) {
            return (UiMessageEntity) proxyResult.result;
        }
        return chatModel.toUiMessage(message, uiSeqId);
    }

    @Override
    public UserInfoEntity getSelfUserInfo() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 886, new Class[0], UserInfoEntity.class);
        if (proxyResult.isSupported) {
            return (UserInfoEntity) proxyResult.result;
        }
        return chatModel.getSelfUserInfo();
    }

    /**
     * Returns the model's message type. The rest of this class uses this value as the peer's user
     * id: it becomes ChatMessage.peer_id, LinkInfo.peer_id, and the target of friend, profile,
     * call and report requests.
     */
    @Override
    public int getTimeLimit() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 887, new Class[0], Integer.class);
        if (proxyResult.isSupported) {
            return ((Number) proxyResult.result).intValue();
        }
        return chatModel.getMessageType();
    }

    @Override
    public UserInfoEntity getPeerUserInfo() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 888, new Class[0], UserInfoEntity.class);
        if (proxyResult.isSupported) {
            return (UserInfoEntity) proxyResult.result;
        }
        return chatModel.getPeerUserInfo();
    }

    /**
     * True only when peer user info exists and its gender field is 1; no audio state is consulted.
     */
    @Override
    public boolean isAudioPlaying() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 889, new Class[0], Boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        return chatModel.getPeerUserInfo() != null && chatModel.getPeerUserInfo().gender == 1;
    }

    @Override
    @NonNull
    public SpannableStringBuilder buildHintText() {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 890, new Class[0], SpannableStringBuilder.class);
        if (proxyResult.isSupported) {
            return (SpannableStringBuilder) proxyResult.result;
        }

        String text = "请注意，发送不良信息会被封号处理，请遵守聊天规则！";
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);

        ForegroundColorSpan blackSpan = new ForegroundColorSpan(Color.parseColor("#030303"));
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#FF0000"));

        String redText = "封号处理";
        int redStart = text.indexOf(redText);
        int redEnd = redStart + redText.length();

        if (redStart > 0) {
            ssb.setSpan(blackSpan, 0, redStart, 17);
        }

        if (redStart >= 0 && redEnd > redStart) {
            ssb.setSpan(redSpan, redStart, redEnd, 17);
        }

        if (redEnd >= 0 && text.length() > redEnd) {
            ssb.setSpan(blackSpan, redEnd, text.length(), 17);
        }
        return ssb;
    }

    /**
     * Returned without a button listener; handleChatMsgResult attaches the handlers for code 703
     * before showing it.
     */
    @Override
    @NonNull
    public DialogTwoButton createBlockDialog(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 891, new Class[]{Context.class}, DialogTwoButton.class);
        if (proxyResult.isSupported) {
            return (DialogTwoButton) proxyResult.result;
        }
        DialogTwoButton dialog = new DialogTwoButton(context);
        dialog.setTitle("友情提示！");
        dialog.setContent("过早的透漏隐私信息，可能会引起对方的反感", Gravity.CENTER);
        dialog.setLeftText("继续发送");
        dialog.setRightText("破冰宝典");
        dialog.setRightTextColor(Color.parseColor("#007AFF"));
        return dialog;
    }

    /**
     * Same layout as the block dialog but with the coloured warning from buildHintText as its
     * content; used for code 704.
     */
    @Override
    @NonNull
    public DialogTwoButton createReportDialog(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 892, new Class[]{Context.class}, DialogTwoButton.class);
        if (proxyResult.isSupported) {
            return (DialogTwoButton) proxyResult.result;
        }
        DialogTwoButton dialog = new DialogTwoButton(context);
        dialog.setTitle("不良信息提示！");
        dialog.setContent(buildHintText(), Gravity.CENTER);
        dialog.setLeftText("继续发送");
        dialog.setRightText("立即撤回");
        dialog.setRightTextColor(Color.parseColor("#007AFF"));
        return dialog;
    }

    /**
     * Asks whether to resend a message. The left button resends it through handleAttachment with
     * content_type 0; the right button only closes the dialog.
     */
    @Override
    public void handleMessageTap(Context context, UiMessageEntity msgEntity) {
        if (PatchProxy.proxy(new Object[]{context, msgEntity}, this, changeQuickRedirect, false, 893, new Class[]{Context.class, UiMessageEntity.class}, Void.class).isSupported) {
            return;
        }
        DialogTwoButton dialog = new DialogTwoButton(context);
        dialog.setTitle(AppContextHolder.getString(R.string.chat_send_message_again));

        dialog.setOnBtnClickListener(new DialogTwoButton.OnButtonClickListener() {
            @Override
            public void onLeftClick(DialogTwoButton dialogTwoButton) {
                if (PatchProxy.proxy(new Object[]{dialogTwoButton}, this, changeQuickRedirect, false, 937, new Class[]{DialogTwoButton.class}, Void.class).isSupported) {
                    return;
                }
                handleAttachment(msgEntity, 0);
                dialogTwoButton.dismiss();
            }

            @Override
            public void onRightClick(DialogTwoButton dialogTwoButton) {
                if (PatchProxy.proxy(new Object[]{dialogTwoButton}, this, changeQuickRedirect, false, 938, new Class[]{DialogTwoButton.class}, Void.class).isSupported) {
                    return;
                }
                dialogTwoButton.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Opens a full-screen viewer for an image or gif message. The image URL takes precedence over
     * the gif; a message with neither returns before any dialog is built. The context must be a
     * FragmentActivity, because its fragment manager hosts the dialog; any other Context throws
     * ClassCastException.
     */
    @Override
    public void showPopupMenu(Context context, View rootView, UiMessageEntity msgEntity) {
        if (PatchProxy.proxy(new Object[]{context, rootView, msgEntity}, this, changeQuickRedirect, false, 894, new Class[]{Context.class, View.class, UiMessageEntity.class}, Void.class).isSupported) {
            return;
        }
        int width = rootView.getWidth();
        int height = rootView.getHeight();
        int[] location = new int[2];

        rootView.getLocationInWindow(location);
        String imageUrl = null;
        String imageSuffix = "";

        if (!TextUtils.isEmpty(msgEntity.getImageUrl())) {
            imageUrl = msgEntity.getImageUrl();
            imageSuffix = ".png";
        } else if (msgEntity.getMsgGif() != null && !TextUtils.isEmpty(msgEntity.getMsgGif().url)) {
            imageUrl = msgEntity.getMsgGif().url;
            imageSuffix = ".gif";
        } else {
            return;
        }


        ScanSwipeImageDialog.ScanImage scanImage = new ScanSwipeImageDialog.ScanImage(imageUrl, imageSuffix);

        List<ScanSwipeImageDialog.IScanImage> data = new ArrayList<>();
        data.add(scanImage);

        scanImageDialog = new ScanSwipeImageDialog();
        scanImageDialog.setScanData(context, data, scanImage);
        scanImageDialog.show(((FragmentActivity) context).getSupportFragmentManager(), "ScanSwipeImageDialog");
    }

    /**
     * Builds the more-actions bottom sheet. Self user info with relation 0 or 2 shows add-friend,
     * relation 1 shows invite, and null info hides both. The sheet is captured in the local sheet,
     * so each handler dismisses the sheet it was built with, even if a later call has replaced
     * moreDialog.
     */
    @Override
    public void showGiftDialog(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 895, new Class[]{Context.class}, Void.class).isSupported) {
            return;
        }
        if (moreDialog != null && moreDialog.isShowing()) {
            moreDialog.dismiss();
        }
        moreDialog = new QueenBottomSheetDialog(context);
        final ChatMoreSelectorView chatMoreSelectorView = new ChatMoreSelectorView(context);

        if (isChatOpen()) {
            chatMoreSelectorView.hideUserInfoButton();
        }

        if (null != getSelfUserInfo() && (getSelfUserInfo().relation == 0 || getSelfUserInfo().relation == 2)) {
            chatMoreSelectorView.showAddFriend();
        } else {
            chatMoreSelectorView.hideAddFriend();
        }

        if (null != getSelfUserInfo() && getSelfUserInfo().relation == 1) {
            chatMoreSelectorView.showInvitedFriend();
        } else {
            chatMoreSelectorView.hideInvitedFriend();
        }

        chatMoreSelectorView.setDialog(moreDialog);
        QueenBottomSheetDialog sheet = moreDialog;
        chatMoreSelectorView.setOnChatMoreClickListener(new ChatMoreSelectorView.ChatMoreClickListener() {
            @Override
            public void onReport() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 832, new Class[0], Void.class).isSupported) {
                    return;
                }
                // The context passed to showGiftDialog must be a FragmentActivity for the report
                // screen to start.
                bindActivity((FragmentActivity) context);
                sheet.dismiss();
            }

            @Override
            public void onAddFriend() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 833, new Class[0], Void.class).isSupported) {
                    return;
                }
                //埋点
                TrackBjAddfriendClick trackBjAddfriendClick = new TrackBjAddfriendClick();
                // The tracked uid is the peer id from getTimeLimit(); from is 0 for the sheet,
                // while handleAddFriendTip sends 4 or 5.
                trackBjAddfriendClick.uid = String.valueOf(getTimeLimit());
                trackBjAddfriendClick.from = "0";
                TrackUtils.track(trackBjAddfriendClick);

                FriendNetManager.INSTANCE.addFriend(getTimeLimit())
                        .doOnNext(result -> onAddFriendResult(result))
                        .subscribe();
                sheet.dismiss();
            }

            // Success shows a toast and refreshes user info through updateSendSwitch; failure
            // shows the server's error message as a toast.
            private void onAddFriendResult(RspQueenDefault rspQueenDefault) {
                if (PatchProxy.proxy(new Object[]{rspQueenDefault}, this, changeQuickRedirect, false, 839, new Class[]{RspQueenDefault.class}, Void.class).isSupported) {
                    return;
                }
                if (rspQueenDefault.isSuccess) {
                    ToastUtils.showToastNormal("添加好友成功");
                    updateSendSwitch();
                } else {
                    ToastUtils.showToastNormal(rspQueenDefault.errorMessage);
                }
            }

            @Override
            public void onInvitedFriend() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 834, new Class[0], Void.class).isSupported) {
                    return;
                }

                // pauseAudio sends the model's requestReport for the peer, and its result reaches
                // the view through inviteResult. This handler leaves the sheet open.
                pauseAudio();

                //埋点
                TrackBjInviteAddfriendClick trackBjInviteAddfriendClick = new TrackBjInviteAddfriendClick();
                trackBjInviteAddfriendClick.uid = String.valueOf(getTimeLimit());
                TrackUtils.track(trackBjInviteAddfriendClick);
            }

            @Override
            public void onUserInfo() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 835, new Class[0], Void.class).isSupported) {
                    return;
                }
                // Anonymous sessions never open the profile, but the sheet is dismissed in either
                // case.
                if (!isChatOpen()) {
                    //跳到用户主页
                    ProfileNavigator.openHomePageFromPick(context, getTimeLimit(), 1);
                }
                sheet.dismiss();
            }


            @Override
            public void onClearChatHistory() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 836, new Class[0], Void.class).isSupported) {
                    return;
                }
                // In this dialog the left button confirms and clears the history through
                // scrollToBottom; both buttons also close the bottom sheet.
                DialogTwoButton dialog = new DialogTwoButton(context);
                dialog.setTitle("清空聊天记录");
                dialog.setContent("清空后聊天记录将无法恢复");
                dialog.setLeftTextColor(context.getResources().getColor(R.color.queen_main_color_02));
                dialog.setRightTextColor(context.getResources().getColor(R.color.dark_black));
                dialog.setLeftText("确认");
                dialog.setRightText("取消");

                dialog.setOnBtnClickListener(new DialogTwoButton.OnButtonClickListener() {
                    @Override
                    public void onLeftClick(DialogTwoButton dialogTwoButton) {
                        if (PatchProxy.proxy(new Object[]{dialogTwoButton}, this, changeQuickRedirect, false, 939, new Class[]{DialogTwoButton.class}, Void.class).isSupported) {
                            return;
                        }
                        dialogTwoButton.dismiss();
                        sheet.dismiss();
                        scrollToBottom();
                    }

                    @Override
                    public void onRightClick(DialogTwoButton dialogTwoButton) {
                        if (PatchProxy.proxy(new Object[]{dialogTwoButton}, this, changeQuickRedirect, false, 940, new Class[]{DialogTwoButton.class}, Void.class).isSupported) {
                            return;
                        }
                        dialogTwoButton.dismiss();
                        sheet.dismiss();
                    }
                });
                dialog.show();
            }

            @Override
            public void onReleaseMatch() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 837, new Class[0], Void.class).isSupported) {
                    return;
                }
                // Opens the block confirmation, which dismisses this sheet from either of its
                // buttons.
                showBottomSheet(context, sheet);
            }


            @Override
            public void onCancel() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 838, new Class[0], Void.class).isSupported) {
                    return;
                }

                sheet.dismiss();
            }
        });

        moreDialog.setFullScreenView(chatMoreSelectorView);
        moreDialog.show();
    }

    /**
     * Reacts to the server code of a send. Code 0 does nothing and 702 appends the text as a local
     * tip message. Codes 703 and 704 offer to resend the message or to take it back. Codes 701 and
     * 605 show the text as a toast, 10010 opens the gold dialog, and any other code is ignored.
     */
    @Override
    public void handleChatMsgResult(@NonNull Context context,
                             @NonNull MessagesListAdapter<UiMessageEntity> adapter,
                             IChatMessage chatMessage,
                             int code,
                             String text,
                             long seqId) {
        if (PatchProxy.proxy(new Object[]{context, adapter, chatMessage, new Integer(code), text, new Long(seqId)}, this, changeQuickRedirect, false, 896, new Class[]{Context.class, MessagesListAdapter.class, IChatMessage.class, Integer.class, String.class, Long.class}, Void.class).isSupported) {
            return;
        }

        if (code == 0) {
            return;
        }
        // A 702 with empty text adds nothing. Otherwise the tip reuses the send's seqId and passes
        // msgType 0 and msgId 0 to createUiMessage.
        if (code == 702) {
            if (!TextUtils.isEmpty(text)) {
                UiMessageEntity tipEntity = createUiMessage(text, seqId, 0, 0L);
                adapter.addToEnd(tipEntity, true);
            }
            return;
        }

        if (code == 703) {
            DialogTwoButton dialog = createBlockDialog(context);
            dialog.setOnBtnClickListener(new DialogTwoButton.OnButtonClickListener() {
                @Override
                public void onLeftClick(DialogTwoButton dialogTwoButton) {

                    if (PatchProxy.proxy(new Object[]{dialogTwoButton}, this, changeQuickRedirect, false, 857, new Class[]{DialogTwoButton.class}, Void.class).isSupported) {
                        return;
                    }
                    // The message is looked up again by sequence id when the button is clicked,
                    // and resent with content_type 1; if the adapter no longer holds it,
                    // handleAttachment returns on the null message.
                    UiMessageEntity lastMessage = adapter.getMessageBySeqId(chatMessage.getSeq_id());
                    handleAttachment(lastMessage, 1);
                    dialogTwoButton.dismiss();
                }

                @Override
                public void onRightClick(DialogTwoButton dialogTwoButton) {

                    if (PatchProxy.proxy(new Object[]{dialogTwoButton}, this, changeQuickRedirect, false, 858, new Class[]{DialogTwoButton.class}, Void.class).isSupported) {
                        return;
                    }
                    dialogTwoButton.dismiss();
                    //跳到破冰宝典
                    String h5_url = ServiceInfoManager.getInstance().getUrl("BREAKICE_H5");
                    UrlOpener.openUrl(context, h5_url, "破冰宝典");
                    //删除最后一条提示消息
                    adapter.deleteBySeqId(chatMessage.getSeq_id());
                    // The message is removed from the adapter above and from the model here.
                    deleteMessage(chatMessage);
                }
            });
            dialog.show();
            return;
        }

        if (code == 704) {
            DialogTwoButton dialog = createReportDialog(context);
            dialog.setOnBtnClickListener(new DialogTwoButton.OnButtonClickListener() {
                @Override
                public void onLeftClick(DialogTwoButton dialogTwoButton) {

                    if (PatchProxy.proxy(new Object[]{dialogTwoButton}, this, changeQuickRedirect, false, 853, new Class[]{DialogTwoButton.class}, Void.class).isSupported) {
                        return;
                    }
                    UiMessageEntity lastMessage = adapter.getMessageBySeqId(chatMessage.getSeq_id());
                    handleAttachment(lastMessage, 1);
                    dialogTwoButton.dismiss();
                }

                @Override
                public void onRightClick(DialogTwoButton dialogTwoButton) {

                    if (PatchProxy.proxy(new Object[]{dialogTwoButton}, this, changeQuickRedirect, false, 854, new Class[]{DialogTwoButton.class}, Void.class).isSupported) {
                        return;
                    }
                    dialogTwoButton.dismiss();
                    //删除最后一条提示消息
                    adapter.deleteBySeqId(chatMessage.getSeq_id());
                    deleteMessage(chatMessage);
                }
            });
            dialog.show();
            return;
        }

        // These checks are independent, but each compares code with different values, so at most
        // one of them can act.
        if (code == 701 || code == 605) {
            ToastUtils.showToast(text);
        }

        if (code == 10010) {
            WithDrawLauncher.dispatchGoldNoneDialog(context, 0);
        }
    }

    @Override
    public void deleteMessage(IChatMessage chatMessage) {
        if (PatchProxy.proxy(new Object[]{chatMessage}, this, changeQuickRedirect, false, 897, new Class[]{IChatMessage.class}, Void.class).isSupported) {
            return;
        }
        chatModel.deleteMessage(chatMessage);
    }

    private void setShowType(int show_type) {
        showType = show_type;
    }

    private void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    /**
     * Shows a copy menu for text messages only. Messages without UI text, or layouts without a
     * view with id bubble, get no menu. The popup is anchored on the bubble, and the text is
     * captured in a final local for the click lambda.
     */
    @Override
    public void showMessageMenu(Activity context, View rootView, UiMessageEntity msgEntity) {
        if (PatchProxy.proxy(new Object[]{context, rootView, msgEntity}, this, changeQuickRedirect, false, 898, new Class[]{Activity.class, View.class, UiMessageEntity.class}, Void.class).isSupported) {
            return;
        }
        String text = null;
        if (!TextUtils.isEmpty(msgEntity.getMsgUiText())) {
            text = msgEntity.getMsgUiText();
        }

        if (TextUtils.isEmpty(text)) {
            return;
        }

        View bubble = rootView.findViewById(R.id.bubble);
        if (bubble != null) {
            PromptPopup promptPopup = new PromptPopup(context);
            ListPromptItems listPromptItems = new ListPromptItems(context);
            promptPopup.setItems(listPromptItems);
            promptPopup.showAt(bubble);

            String finalText = text;
            promptPopup.setOnItemClickListener(itemIdx -> onPromptItemClick(context, finalText, itemIdx));
        }
    }

    /**
     * Only item 0 does anything: it copies the captured text; other indices are ignored.
     */
    private void onPromptItemClick(Activity context, String text, int itemIdx) {

        if (PatchProxy.proxy(new Object[]{context, text, new Integer(itemIdx)}, this, changeQuickRedirect, false, 930, new Class[]{Activity.class, String.class, Integer.class}, Void.class).isSupported) {
            return;
        }

        if (itemIdx == 0) {
            copyToClipboard(context, text);
        }
    }

    /**
     * The text serves as both the clip label and its content. A null ClipboardManager skips the
     * copy without error.
     */
    private void copyToClipboard(Context context, String text) {
        if (PatchProxy.proxy(new Object[]{context, text}, this, changeQuickRedirect, false, 899, new Class[]{Context.class, String.class}, Void.class).isSupported) {
            return;
        }

        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(text, text);
        if (manager != null) {
            manager.setPrimaryClip(clip);
        }
    }

    /**
     * Plays a voice message and chains to the next one. For an unread incoming voice it first
     * marks the entity read in the UI, builds a ChatMessage from the entity's id and sequence id
     * and the peer id, sends the read receipt through handleSend and hides the red dot. Any
     * BaseVoiceHolder then plays its URL, with playNextVoice as the completion callback.
     */
    @Override
    public void onItemDoubleClick(final RecyclerView recyclerView, Activity context,
                                  @Nullable final RecyclerView.ViewHolder holder,
                                  final MessagesListAdapter<UiMessageEntity> adapter,
                                  @Nullable final UiMessageEntity entity) {
        if (PatchProxy.proxy(new Object[]{recyclerView, context, holder, adapter, entity}, this, changeQuickRedirect, false, 900, new Class[]{RecyclerView.class, Activity.class, RecyclerView.ViewHolder.class, MessagesListAdapter.class, UiMessageEntity.class}, Void.class).isSupported) {
            return;
        }

        if (holder == null || entity == null) {
            return;
        }

        if (holder instanceof InComingVoiceHolder) {
            if (!entity.isHasRead()) {
                entity.setUiHasRead(1);

                //更新状态
                ChatMessage message = new ChatMessage();
                // Long.parseLong throws NumberFormatException when the UI id is not a decimal
                // number.
                message.setMsgid(Long.parseLong(entity.getMsgUiId()));
                message.setSeq_id(entity.getMsgUiSeqId());
                message.setPeer_id(getTimeLimit());

                handleSend(message);

                InComingVoiceHolder voiceHolder = (InComingVoiceHolder) holder;
                voiceHolder.unreadRedView.setVisibility(View.GONE);
            }
        }


        if (holder instanceof BaseVoiceHolder) {

            BaseVoiceHolder voiceHolder = (BaseVoiceHolder) holder;
            ImageView voiceImage = voiceHolder.voiceImage;

            // A holder without a voice image, or an entity without voice data, stops here after
            // the read receipt has already been sent.
            if (entity.getUiVoice() == null || voiceImage == null) {
                return;
            }

            // The completion lambda captures this holder, so playNextVoice searches from this
            // holder's adapter position once playback ends.
            QueenAudioViewManager.getInstance().toPlayVoiceNormal(entity.getUiVoice().getUrl(), voiceImage, () -> playNextVoice(adapter, holder, recyclerView, context));
        }
    }


    /**
     * Finds the next peer voice to play after the one that just finished. The list comes from the
     * adapter for the holder's position with a limit of 10, and element i is treated as adapter
     * position pos + 1 + i. Only voice messages whose sender id equals getTimeLimit() count. The
     * loop stops at the first unread one and records the first read one met before it.
     */
    private void playNextVoice(MessagesListAdapter adapter, RecyclerView.ViewHolder holder, RecyclerView recyclerView, Activity context) {
        if (PatchProxy.proxy(new Object[]{adapter, holder, recyclerView, context}, this, changeQuickRedirect, false, 929, new Class[]{MessagesListAdapter.class, RecyclerView.ViewHolder.class, RecyclerView.class, Activity.class}, Void.class).isSupported) {
            return;
        }
        List<UiMessageEntity> messages = adapter.findMessageBehindPosition(holder.getAdapterPosition(), 10);
        int index = -1;
        int read_index = -1;
        UiMessageEntity voiceMessage = null;
        for (int i = 0; i < messages.size(); i++) {
            voiceMessage = messages.get(i);
            if (voiceMessage != null && voiceMessage.getUiVoice() != null && voiceMessage.getMsgUiUser() != null && voiceMessage.getMsgUiUser().getUserId().contentEquals(String.valueOf(getTimeLimit()))) {
                if (!voiceMessage.isHasRead()) {
                    index = holder.getAdapterPosition() + 1 + i;
                    break;
                } else {
                    if (read_index == -1) {
                        read_index = holder.getAdapterPosition() + 1 + i;
                    }
                }
            }
        }

        Log.i("", "onVoicePlayComplete: " + index);
        // Because the loop breaks at the first unread voice, read_index is set only when a read
        // peer voice comes before it, so playback continues only across consecutive unread voices.
        // Example: holder at 5 and an unread peer voice at i = 2 give index 8. A read peer voice
        // at i = 0 sets read_index to 6, and since 8 < 6 fails nothing plays. Without it
        // read_index stays -1 and position 8 is played. If that position has no bound holder,
        // onItemDoubleClick returns on the null holder.
        if (index > 0 && (index < read_index || read_index == -1)) {
            onItemDoubleClick(recyclerView, context, recyclerView.findViewHolderForAdapterPosition(index), adapter, voiceMessage);
        }
    }

    /**
     * A long press on a topic bubble plays the topic's own voice (content_v2.voice_url) in the
     * holder's vertical play view. Other holder types, or entities without topic data, do nothing.
     * Regular topic data is preferred and topic-like data is the fallback.
     */
    @Override
    public void onItemLongClick(final RecyclerView recyclerView, Activity context,
                                @Nullable final RecyclerView.ViewHolder holder,
                                final MessagesListAdapter<UiMessageEntity> adapter,
                                @Nullable final UiMessageEntity entity) {
        if (PatchProxy.proxy(new Object[]{recyclerView, context, holder, adapter, entity}, this, changeQuickRedirect, false, 901,
                new Class[]{RecyclerView.class, Activity.class, RecyclerView.ViewHolder.class, MessagesListAdapter.class, UiMessageEntity.class}, Void.class).isSupported) {
            return;
        }

        if (holder == null || entity == null) {
            return;
        }

        VoiceVerticalPlayView voiceVerticalPlayView = null;
        if (holder instanceof TopicHolder) {
            TopicHolder topicHolder = (TopicHolder) holder;
            voiceVerticalPlayView = topicHolder.topicContentView.voicePlayView;
        } else if (holder instanceof BaseTopicSingLikeHolder) {
            BaseTopicSingLikeHolder topicHolder = (BaseTopicSingLikeHolder) holder;
            voiceVerticalPlayView = topicHolder.topicContentView.voicePlayView;
        }

        if (voiceVerticalPlayView == null) {
            return;
        }

        MsgTopic msgTopic = entity.getMsgTopic();
        if (msgTopic == null) {
            msgTopic = entity.getMsgTopicLike();
        }

        if (msgTopic != null && msgTopic.topic != null && msgTopic.topic.content_v2 != null) {
            QueenAudioViewManager.getInstance().toPlayVoiceNormal(msgTopic.topic.content_v2.voice_url, voiceVerticalPlayView);
        }
    }

    /**
     * A long press on a declaration bubble plays a voice in the holder's vertical play view. The
     * URL comes from the holder's content view, which is told whether the holder is outgoing so it
     * can pick between the declarations. An empty URL plays nothing.
     */
    @Override
    public void onChatItemLongClick(RecyclerView mMessagesListAdapter, ChatMessageActivity context, final ViewHolder holder, MessagesListAdapter<UiMessageEntity> adapter, UiMessageEntity entity) {
        if (PatchProxy.proxy(new Object[]{mMessagesListAdapter, context, holder, adapter, entity}, this, changeQuickRedirect, false, 902, new Class[]{RecyclerView.class, ChatMessageActivity.class, ViewHolder.class, MessagesListAdapter.class, UiMessageEntity.class}, Void.class).isSupported) {
            return;
        }

        if (holder == null || entity == null) {
            return;
        }

        VoiceVerticalPlayView voiceVerticalPlayView = null;
        BaseDecHolder decHolder = null;

        if (holder instanceof BaseDecHolder) {
            decHolder = (BaseDecHolder) holder;
            voiceVerticalPlayView = decHolder.decContentView.voicePlayView;
        }

        if (voiceVerticalPlayView == null) {
            return;
        }

        MsgDeclaration msgDeclaration = entity.getMsgDeclaration();
        String url = decHolder.decContentView.getVoiceUrl(holder instanceof OutcomingDecHolder, msgDeclaration);
        if (TextUtils.isEmpty(url)) {
            return;
        }

        QueenAudioViewManager.getInstance().toPlayVoiceNormal(url, voiceVerticalPlayView);
    }

    /**
     * Tapping a sing-topic bubble plays the topic voice and then the reply audio as one sequence
     * in the holder's VoicePlayView. A missing topic, content_v2, reply or reply content aborts.
     * Empty URLs are left out, so the list holds zero, one or two entries; with both set it is
     * [topic voice_url, reply url], in that order.
     */
    @Override
    public void onItemClick(RecyclerView mMessagesListAdapter, Activity context, @Nullable RecyclerView.ViewHolder holder, MessagesListAdapter<UiMessageEntity> adapter, @Nullable UiMessageEntity entity) {
        if (PatchProxy.proxy(new Object[]{mMessagesListAdapter, context, holder, adapter, entity}, this, changeQuickRedirect, false, 903, new Class[]{RecyclerView.class, Activity.class, RecyclerView.ViewHolder.class, MessagesListAdapter.class, UiMessageEntity.class}, Void.class).isSupported) {
            return;
        }

        if (holder == null || entity == null) {
            return;
        }

        if (holder instanceof BaseTopicSingHolder) {
            BaseTopicSingHolder baseTopicSingHolder = (BaseTopicSingHolder) holder;
            VoicePlayView voicePlayView = baseTopicSingHolder.topicSingView.getVoicePlayView();

            MsgTopic topic = entity.getMsgTopic();
            if (topic == null && entity.getMsgTopicLike() != null) {
                topic = entity.getMsgTopicLike();
            }

            if (topic == null || topic.topic == null || topic.topic.content_v2 == null || topic.reply == null || topic.reply.content == null) {
                return;
            }
            ArrayList<String> urls = new ArrayList<String>();
            if (!TextUtils.isEmpty(topic.topic.content_v2.voice_url)) {
                urls.add(topic.topic.content_v2.voice_url);
            }
            if (!TextUtils.isEmpty(topic.reply.content.url)) {
                urls.add(topic.reply.content.url);
            }


            QueenAudioViewManager.getInstance().toPlayVoice(urls, voicePlayView);

        }
    }

    /**
     * Confirmation before blocking. Confirm runs loadHistory, which requests release of the match;
     * both buttons close the dialog and the bottom sheet that was passed in.
     */
    @Override
    public void showBottomSheet(Context context, QueenBottomSheetDialog bottomSheetDialog) {
        if (PatchProxy.proxy(new Object[]{context, bottomSheetDialog}, this, changeQuickRedirect, false, 904, new Class[]{Context.class, QueenBottomSheetDialog.class}, Void.class).isSupported) {
            return;
        }
        DialogTwoButton dialog = new DialogTwoButton(context);
        dialog.setTitle("确认要拉黑对方？");
        dialog.setContent("拉黑后将销毁所有聊天记录，且对方无法再私聊你");
        dialog.setLeftText("确定");
        dialog.setRightText("取消");
        dialog.setOnBtnClickListener(new DialogTwoButton.OnButtonClickListener() {
            @Override
            public void onLeftClick(DialogTwoButton dialogTwoButton) {
                if (PatchProxy.proxy(new Object[]{dialogTwoButton}, this, changeQuickRedirect, false, 944, new Class[]{DialogTwoButton.class}, Void.class).isSupported) {
                    return;
                }
                dialogTwoButton.dismiss();
                loadHistory();
                bottomSheetDialog.dismiss();
            }

            @Override
            public void onRightClick(DialogTwoButton dialogTwoButton) {
                if (PatchProxy.proxy(new Object[]{dialogTwoButton}, this, changeQuickRedirect, false, 945, new Class[]{DialogTwoButton.class}, Void.class).isSupported) {
                    return;
                }
                dialogTwoButton.dismiss();
                bottomSheetDialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void showMessageDetail(Activity context, UiMessageEntity msgEntity) {

    }

    /**
     * Returns the show_type copied from ChatPageParam, or 0 when the last intent had none.
     */
    @Override
    public int getShowType() {
        return showType;
    }

    /**
     * Builds a local message entity through the model; handleChatMsgResult uses it to show server
     * tip text.
     */
    @Override
    public UiMessageEntity createUiMessage(String text, long seqId, int msgType, long msgId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{text, new Long(seqId), new Integer(msgType), new Long(msgId)}, this, changeQuickRedirect, false, 905, new Class[]{String.class, Long.class, Integer.class, Long.class}, UiMessageEntity.class);
        if (proxyResult.isSupported) {
            return (UiMessageEntity) proxyResult.result;
        }
        return chatModel.createUiMessage(text, seqId, msgType, msgId);
    }


    /**
     * Teardown run from onDestroy. It releases both audio players, cancels every subscription held
     * in the composite, clears ChatDataManager, unregisters from EventBus and removes both
     * EventCenter listeners, then closes any open dialogs. subscriptions.clear() leaves the
     * composite usable, so a later onResume on the same presenter can still add to it.
     */
    @Override
    public void markAllRead() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 906, new Class[0], Void.class).isSupported) {
            return;
        }
        QueenAudioViewManager.getInstance().release();
        MediaManager.release();
        Logger.info("MediaManager", "release5");
        subscriptions.clear();
        ChatDataManager.getInstance().clear();

        eventBusRegistrar.unregister();
        EventBus.getDefault().unregister(this);

        EventCenter.getInstance().removeListener(chatEventObserver);
        EventCenter.getInstance().removeListener(truthPushObserver);

        if (null != moreDialog) {
            moreDialog.dismiss();
        }

        if (scanImageDialog != null) {
            scanImageDialog.dismissSafely();
        }


    }


    /**
     * Rebinds the screen each time it becomes visible. It turns off message notifications and
     * loads messages, the first screen once and then only new ones. It re-adds both EventCenter
     * listeners, refreshes user info, adjusts the badge, registers for profile events and fetches
     * the peer's online status.
     */
    @Override
    public void onResume(@NonNull LifecycleOwner owner) {

        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 907, new Class[]{LifecycleOwner.class}, Void.class).isSupported) {
            return;
        }
        PushRegisterManager.disableNotifyMsg();

        if (firstLoad) {
            onDetach();
            firstLoad = false;
        } else {
            clearMessages();
        }

        EventCenter.getInstance().addListener(chatEventObserver);
        EventCenter.getInstance().addListener(truthPushObserver);
        updateSendSwitch();

        //再次加载时刷新数据
        if (null != getView()) {
            // Example: a badge total of 10 with 3 unread from the intent shows 7. unReadCount is
            // then set to 0, so the next resume subtracts nothing.
            getView().refreshUnreadMsg(BadgeManager.getInstance().getTotalCount() - unReadCount);
            unReadCount = 0; //进入聊天界面读取
        }

        // 注册事件
        eventBusRegistrar.register();

        // This request is not added to subscriptions; its result updates the view only when the
        // checks in handleActiveStatus pass.
        ChatNetManager.INSTANCE.getActiveStatus(getTimeLimit())
                .doOnNext(result -> handleActiveStatus(result))
                .subscribe();


    }


    /**
     * Refreshes the online status only when the response carries a non-empty status string, a view
     * is attached and getUnreadCount() is not 2.
     */
    private void handleActiveStatus(RspQueenDefault result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 928, new Class[]{RspQueenDefault.class}, Void.class).isSupported) {
            return;
        }
        if (result != null
                && result.getResultEntity() != null
                && ((ChatActiveStatusResult) result.getResultEntity()).getData() != null
                && !TextUtils.isEmpty(((ChatActiveStatusResult) result.getResultEntity()).getData().getActive_status())
                && getView() != null
                && getUnreadCount() != 2) {
            //刷新在线状态
            getView().refreshActiveStatus(((ChatActiveStatusResult) result.getResultEntity()).getData().getActive_status());
        }
    }

    /**
     * Refreshes user records in sequence. It fetches the current user's info, stores it through
     * saveUserInfo, concatMaps into a profile request for getTimeLimit() and applies that in
     * handleUserInfo. concatMap runs one profile request per emitted user info, in order. Also
     * triggered after adding a friend and by every ProfileConstants event.
     */
    @Override
    public void updateSendSwitch() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 908, new Class[0], Void.class).isSupported) {
            return;
        }

        Subscription bindSub = ProfileUserInfoLoader.fetchUserInfo()
                .doOnNext(selfInfo -> this.saveUserInfo(selfInfo))
                .concatMap(selfInfo -> this.fetchPeerProfile(selfInfo))
                .doOnNext(result -> this.handleUserInfo(result))
                .subscribe(new DefaultSubscriber<>("ProfileNetManager.getUserInfo(getPeerId())"));

        subscriptions.add(bindSub);
    }

    /**
     * A null result leaves the model unchanged; a non-null result goes to setPeerUserInfo.
     */
    private void saveUserInfo(UserInfoEntity userInfoEntity) {
        if (PatchProxy.proxy(new Object[]{userInfoEntity}, this, changeQuickRedirect, false, 927, new Class[]{UserInfoEntity.class}, Void.class).isSupported) {
            return;
        }
        if (userInfoEntity != null) {
            chatModel.setPeerUserInfo(userInfoEntity);
        }

    }

    /**
     * Ignores its argument; the profile request targets getTimeLimit().
     */
    private Observable<RspQueenDefault<UserEntity>> fetchPeerProfile(UserInfoEntity userInfoEntity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{userInfoEntity}, this, changeQuickRedirect, false, 926, new Class[]{UserInfoEntity.class}, Observable.class);
        if (proxyResult.isSupported) {
            return (Observable) proxyResult.result;
        }
        return ProfileNetmanager.getUserInfo(getTimeLimit());
    }

    /**
     * Accepts only a profile whose uid equals getTimeLimit(), so a response for any other user is
     * dropped. If self info exists, its source and reply_status are copied onto the fetched
     * entity, which then becomes the self info. The entity is also passed to setUserInfo, and the
     * view refreshes the contact status and the peer info.
     */
    private void handleUserInfo(RspQueenDefault result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 925, new Class[]{RspQueenDefault.class}, Void.class).isSupported) {
            return;
        }

        if (result == null || result.getResultEntity() == null || ((UserEntity) result.getResultEntity()).info == null) {
            return;
        }

        if (((UserEntity) result.getResultEntity()).info.uid == getTimeLimit()) {
            UserInfoEntity userInfoEntity = ((UserEntity) result.getResultEntity()).info;

            UserInfoEntity selfInfo = getSelfUserInfo();
            if (selfInfo != null) {
                userInfoEntity.source = selfInfo.source;
                userInfoEntity.reply_status = selfInfo.reply_status;
                chatModel.setSelfUserInfo(userInfoEntity);
            }

            chatModel.setUserInfo(userInfoEntity);

            if (null != getView()) {
                getView().handleContactStatus(chatModel.isChatEnabled());
                getView().refreshPeerUserInfo();
            }
        }
    }


    /**
     * All release work is in markAllRead.
     */
    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 909, new Class[]{LifecycleOwner.class}, Void.class).isSupported) {
            return;
        }

        markAllRead();
    }


    /**
     * Stops chat pushes and audio while the screen is hidden and turns message notifications back
     * on. The truth listener, the EventBus registration and the subscriptions stay active until
     * onDestroy.
     */
    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 910, new Class[]{LifecycleOwner.class}, Void.class).isSupported) {
            return;
        }

        EventCenter.getInstance().removeListener(chatEventObserver);
        QueenAudioViewManager.getInstance().release();
        PushRegisterManager.enableNotifyMsg();
        QueenAudioViewManager.getInstance().setVoiceView(null);

    }


    /**
     * Turns a picked local file into an outgoing image message of type 2, reading width and height
     * from the file; the URL is the local path. A null entity or an empty path does nothing. While
     * the chat is locked the image is sent unchanged, because handleResult wraps only gif and text
     * content.
     */
    @Override
    public void onImageSelected(ImageFinishEntity entity) {
        if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 911, new Class[]{ImageFinishEntity.class}, Void.class).isSupported) {
            return;
        }
        if (entity == null || TextUtils.isEmpty(entity.path)) {
            return;
        }

        MsgImage msgImage = new MsgImage();
        int[] imageSize = BitmapUtil2.getImageSize(entity.path);

        msgImage.width = imageSize[0];
        msgImage.height = imageSize[1];
        msgImage.url = entity.path;
        handleResult(msgImage, 2);
    }


    /**
     * The Action1 adapters receive raw Object emissions from the model and cast them to
     * List<IChatMessage>; an emission that is not a List throws ClassCastException.
     */
    private class FirstScreenAction implements Action1 {
        @Override
        public void call(Object data) {
            onFirstScreenLoaded((List<IChatMessage>) data);
        }

        public void onFirstScreenLoaded(List<IChatMessage> firstScreen) {
            if (PatchProxy.proxy(new Object[]{firstScreen}, this, changeQuickRedirect, false, 828, new Class[]{List.class}, Void.class).isSupported) {
                return;
            }
            // A null list is dropped, as in HistoryMessageAction; NewMessageAction forwards it.
            if (getView() == null || firstScreen == null) {
                return;
            }
            getView().firstScreenMessages(firstScreen);
        }
    }

    private class HistoryMessageAction implements Action1 {
        @Override
        public void call(Object data) {
            onHistoryLoaded((List<IChatMessage>) data);
        }

        public void onHistoryLoaded(List<IChatMessage> messages) {
            if (PatchProxy.proxy(new Object[]{messages}, this, changeQuickRedirect, false, 827, new Class[]{List.class}, Void.class).isSupported) {
                return;
            }
            if (getView() == null || messages == null) {
                return;
            }
            getView().historyMessageGet(messages);

        }
    }

    private class NewMessageAction implements Action1 {
        @Override
        public void call(Object data) {
            onNewMessagesLoaded((List<IChatMessage>) data);
        }

        public void onNewMessagesLoaded(List<IChatMessage> messages) {
            if (PatchProxy.proxy(new Object[]{messages}, this, changeQuickRedirect, false, 824, new Class[]{List.class}, Void.class).isSupported) {
                return;
            }
            // Only the view is checked here, so a null list reaches newMessages.
            if (getView() == null) {
                return;
            }
            getView().newMessages(messages);
        }
    }

    /**
     * Returns null when no view was attached or the soft reference has been cleared.
     */
    private ChatMessageContract.MessageView getView() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 912, new Class[0], ChatMessageContract.MessageView.class);
        if (proxyResult.isSupported) {
            return (ChatMessageContract.MessageView) proxyResult.result;
        }
        if (viewRef != null) {
            return viewRef.get();
        }
        return null;
    }

    /**
     * Same lookup for the hi-chat receiver; null when none was attached or it was collected.
     */
    private ChatMessageContract.HiChatCallback getHistoryView() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 913, new Class[0], ChatMessageContract.HiChatCallback.class);
        if (proxyResult.isSupported) {
            return (ChatMessageContract.HiChatCallback) proxyResult.result;
        }
        if (historyViewRef != null) {
            return historyViewRef.get();
        }

        return null;
    }

    /**
     * Receives per-message send status from ChatDataManager. timestamp is the key created by
     * handleResult or handleAttachment, and retry tells the view whether this is a resend.
     */
    private class SendStatusCallback implements ChatDataManager.SendCallback {
        long timestamp;
        boolean retry;

        SendStatusCallback(long timestamp, boolean retry) {
            this.timestamp = timestamp;
            this.retry = retry;
        }

        @Override
        public void onSendStatus(IChatMessage msg, int status) {
            if (PatchProxy.proxy(new Object[]{msg, new Integer(status)}, this, changeQuickRedirect, false, 855, new Class[]{IChatMessage.class, Integer.class}, Void.class).isSupported) {
                return;
            }

            // A successful normal send while the chat is still locked unlocks it on this side: the
            // input is cleared and the view is told the contact is open. Once a topic or
            // declaration reply has been sent, a break-ice event for this peer and topic is stored
            // on TopicBreakIceHolder.
            if (status == 1 && msg.isNormalStatus() && !chatModel.isChatEnabled()) {
                chatModel.clearInput();

                //解锁
                if (getView() != null) {
                    getView().handleContactStatus(true);
                }

                if (msg.getType() == 12 || msg.getType() == 17) {
                    topicSent = true;
                }

                if (topicSent && getTopic() != null) {
                    TopicBreakIceHolder.getInstance().contactBreakIceEvent = new ContactBreakIceEvent(getTimeLimit(), getTopic().topic_id);
                }
            }

            // The view receives every status, including the unlocking case above.
            if (getView() != null) {
                getView().sendMessageNetCallback(msg, status, timestamp, retry);
            }

        }

    }


    /**
     * Forwards the server's result code and message for a send to the view with the same timestamp
     * key; the ChatSendMsgResultEntity itself is not passed on.
     */
    private class SendMessageCallback implements MessageSendCallback {
        long timestamp;
        boolean resend;


        SendMessageCallback(long timestamp, boolean resend) {
            this.timestamp = timestamp;
            this.resend = resend;
        }

        @Override
        public void onSendResult(IChatMessage chatMsg, ChatSendMsgResultEntity result, int code, String errMsg) {
            if (PatchProxy.proxy(new Object[]{chatMsg, result, new Integer(code), errMsg}, this, changeQuickRedirect, false, 830, new Class[]{IChatMessage.class, ChatSendMsgResultEntity.class, Integer.class, String.class}, Void.class).isSupported) {
                return;
            }

            if (getView() != null) {
                getView().onChatMsgNetCallback(chatMsg, code, errMsg, timestamp, resend);
            }
        }
    }


    /**
     * Separate EventBus subscriber, so the presenter needs no subscriber methods of its own.
     * register is guarded by isRegistered because onResume calls it on every resume and EventBus
     * rejects a second registration of the same object.
     */
    private class ProfileEventSubscriber {


        void register() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 941, new Class[0], Void.class).isSupported) {
                return;
            }
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }

        void unregister() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 942, new Class[0], Void.class).isSupported) {
                return;
            }
            EventBus.getDefault().unregister(this);
        }

        /**
         * Any ProfileConstants event, delivered on the main thread, reloads user info through
         * updateSendSwitch.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(ProfileConstants event) {

            if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 943, new Class[]{ProfileConstants.class}, Void.class).isSupported) {
                return;
            }

            updateSendSwitch();
        }
    }


    /**
     * A message for the open conversation, one whose peer_id equals the model's message type,
     * triggers an incremental load. Messages from other peers only update the view's unread badge
     * with the count carried in the event.
     */
    public class ChatEventObserver extends ChatPushHandler {

        @Override
        public void onMessageCome(MsgComeEvent msgComeEvent) {

            if (PatchProxy.proxy(new Object[]{msgComeEvent}, this, changeQuickRedirect, false, 825, new Class[]{MsgComeEvent.class}, Void.class).isSupported) {
                return;
            }


            if (msgComeEvent == null) {
                return;
            }

            if (msgComeEvent.mMsgEntity != null) {
                Logger.log("ChatMessageObserverInner", msgComeEvent.mMsgEntity.peer_id);

                if (msgComeEvent.mMsgEntity.peer_id == chatModel.getMessageType()) {
                    clearMessages();
                } else if (getView() != null) {
                    getView().refreshUnreadMsg(msgComeEvent.mMsgEntity.getBadge());
                }
            }
        }

        @Override
        public void onTipPush(PushTipEntity tipEntity) {
            if (PatchProxy.proxy(new Object[]{tipEntity}, this, changeQuickRedirect, false, 826, new Class[]{PushTipEntity.class}, Void.class).isSupported) {
                return;
            }
            if (tipEntity == null) {
                return;
            }

            if (tipEntity.peer_id == getTimeLimit()) {
                if (getView() == null) {
                    return;
                }

                TextUtils.equals("img_unlock", tipEntity.tips_type);
            }
        }
    }


    /**
     * Hands the view the recorder listener that turns a finished recording into a voice message.
     */
    @Override
    public RecordStateListener getAudioPlayer() {
        return voicePlayListener;
    }


    /**
     * Recording callbacks: onStart stops whatever voice is playing so recording and playback do
     * not overlap, and onFinish sends the recording.
     */
    private RecordStateListener voicePlayListener = new RecordStateListener() {
        @Override
        public void onStart() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 851, new Class[0], Void.class).isSupported) {
                return;
            }

            QueenAudioViewManager.getInstance().stopCurVoice(null);
        }


        @Override
        public void onStateChange(int state) {

        }

        // Chooses the message shape by friendship and chat status. Friends, and statuses other
        // than 1 and 2, get a plain MsgVoice of type 6. Status 1 gets a MsgTopic voice reply with
        // content_type 1 and type 12. Status 2 gets a MsgDeclaration with REPLY_VOICE and type 17.
        // handleResult sends these prebuilt replies unchanged because they are neither gif nor
        // text.
        @Override
        public void onFinish(String recordPath, int recordTime) {
            if (PatchProxy.proxy(new Object[]{recordPath, new Integer(recordTime)}, this, changeQuickRedirect, false, 852, new Class[]{String.class, Integer.class}, Void.class).isSupported) {
                return;
            }

            if (isFriend()) {
                MsgVoice msgVoice = new MsgVoice();
                msgVoice.url = recordPath;
                msgVoice.duration = recordTime;
                handleResult(msgVoice, 6);
            } else {
                switch (getMessageCount()) {
                    case 1:
                        MsgTopic msgTopic = new MsgTopic();
                        msgTopic.topic = getTopic();
                        msgTopic.reply = new TopicReplyInfoEntity();
                        msgTopic.reply.content = new TopicContent();
                        msgTopic.reply.content.url = recordPath;
                        msgTopic.reply.content.duration = recordTime;
                        msgTopic.reply.content_type = 1;
                        msgTopic.reply.action_from = pageFrom;
                        handleResult(msgTopic, 12);
                        break;

                    case 2:
                        MsgDeclaration msgDeclaration = new MsgDeclaration();
                        msgDeclaration.owner_declaration = chatModel.getSelfDeclaration();
                        msgDeclaration.peer_declaration = chatModel.getPeerDeclaration();
                        msgDeclaration.reply_data = new MsgDeclaration.DecReply();
                        msgDeclaration.reply_data.url = recordPath;
                        msgDeclaration.reply_data.duration = recordTime;
                        msgDeclaration.reply_type = MsgDeclaration.DecReply.REPLY_VOICE;
                        handleResult(msgDeclaration, 17);
                        break;

                    default:
                        MsgVoice msgVoice2 = new MsgVoice();
                        msgVoice2.url = recordPath;
                        msgVoice2.duration = recordTime;
                        handleResult(msgVoice2, 6);
                        break;
                }
            }
        }

        @Override
        public void onError(int errCode) {

        }

        @Override
        public void onProgress(int progress) {

        }
    };


    /**
     * Forwards each non-null truth push to the view, which updates the matching message.
     */
    public class TruthPushObserver extends TruthObserver {

        @Override
        public void puchResult(TruthPushEntity truthPushEntity) {
            if (PatchProxy.proxy(new Object[]{truthPushEntity}, this, changeQuickRedirect, false, 831, new Class[]{TruthPushEntity.class}, Void.class).isSupported) {
                return;
            }

            if (truthPushEntity == null) {
                return;
            }

            if (getView() != null) {
                getView().updateMessageByMsgId(truthPushEntity);
            }

        }
    }


    /**
     * Requests a face-time session with the peer; handleFaceTimeResult starts the outgoing call
     * screen on success.
     */
    @Override
    public void showVipDialog(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 914, new Class[]{Context.class}, Void.class).isSupported) {
            return;
        }
        FaceTimeChatApi.INSTANCE.chatFaceTime(getTimeLimit())
                .doOnNext(result -> handleFaceTimeResult(context, result))
                .subscribe(new DefaultSubscriber<>("clickFaceTime"));
    }


    /**
     * On success the peer id is written into the returned LinkInfo before the call starts. Error
     * code 10011 opens the gold purchase dialog after the toast; other errors only show the toast.
     */
    private void handleFaceTimeResult(Context context, RspQueenDefault result) {
        if (PatchProxy.proxy(new Object[]{context, result}, this, changeQuickRedirect, false, 924, new Class[]{Context.class, RspQueenDefault.class}, Void.class).isSupported) {
            return;
        }
        if (result.isSuccess && result.getResultEntity() != null) {
            ((LinkInfo) result.getResultEntity()).peer_id = getTimeLimit();

            FaceTimeNavigator.FaceTimeHelper.startCall(context, FaceTimeConstants.OUTGOING, (LinkInfo) result.getResultEntity());
        } else {
            if (result.getErrorCode() == 10011) {
                ToastUtils.showToast(result.getErrorMessage());
                WithDrawLauncher.showGoldBuyDialog(context, 6, 7, null);
            } else {
                ToastUtils.showToast(result.getErrorMessage());
            }
        }
    }


    /**
     * Same flow for voice calls through LinkChatNetManager; handleCallResult starts the outgoing
     * voice call on success.
     */
    @Override
    public void showRechargeDialog(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 915, new Class[]{Context.class}, Void.class).isSupported) {
            return;
        }
        LinkChatNetManager.INSTANCE.requestCall(getTimeLimit())
                .doOnNext(result -> handleCallResult(context, result))
                .subscribe(new DefaultSubscriber<>("clickCall"));
    }

    /**
     * Mirrors handleFaceTimeResult, including the extra purchase dialog for 10011, but passes
     * different arguments to showGoldBuyDialog.
     */
    private void handleCallResult(Context context, RspQueenDefault result) {
        if (PatchProxy.proxy(new Object[]{context, result}, this, changeQuickRedirect, false, 923, new Class[]{Context.class, RspQueenDefault.class}, Void.class).isSupported) {
            return;
        }
        if (result.isSuccess && result.getResultEntity() != null) {
            ((LinkInfo) result.getResultEntity()).peer_id = getTimeLimit();
            VoiceConnectionNavigator.VoiceConnectionHelper.startCall(context, CallConstants.OUTGOING, (LinkInfo) result.getResultEntity());
        } else {
            if (result.getErrorCode() == 10011) {
                ToastUtils.showToast(result.getErrorMessage());
                WithDrawLauncher.showGoldBuyDialog(context, 2, 5, null);
            } else {
                ToastUtils.showToast(result.getErrorMessage());
            }
        }
    }

    /**
     * Tracks the add-friend tap with from 5 for source 1 and from 4 for source 2; other sources
     * are not tracked but still send the request. observeOn moves the result handling onto the
     * main thread, where the limit dialog may be shown.
     */
    @Override
    public void handleAddFriendTip(Context context, MsgAddFriendTip msgAddFriendTip) {
        if (PatchProxy.proxy(new Object[]{context, msgAddFriendTip}, this, changeQuickRedirect, false, 916, new Class[]{Context.class, MsgAddFriendTip.class}, Void.class).isSupported) {
            return;
        }

        if (msgAddFriendTip.source == 1) {
            TrackBjAddfriendClick trackBjAddfriendClick = new TrackBjAddfriendClick();
            trackBjAddfriendClick.uid = String.valueOf(getTimeLimit());
            trackBjAddfriendClick.from = String.valueOf(5);
            TrackUtils.track(trackBjAddfriendClick);
        } else if (msgAddFriendTip.source == 2) {
            TrackBjAddfriendClick trackBjAddfriendClick = new TrackBjAddfriendClick();
            trackBjAddfriendClick.uid = String.valueOf(getTimeLimit());
            trackBjAddfriendClick.from = String.valueOf(4);
            TrackUtils.track(trackBjAddfriendClick);
        }

        Subscription subscription = FriendNetManager.INSTANCE.addFriend(getTimeLimit())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(result -> handleAddFriendResult(context, result))
                .subscribe(new DefaultSubscriber<>("relationAdd"));
        subscriptions.add(subscription);
    }

    /**
     * Success refreshes user info through updateSendSwitch; failure hands the error code and
     * message to FriendLimitDialogManager.
     */
    private void handleAddFriendResult(Context context, RspQueenDefault result) {
        if (PatchProxy.proxy(new Object[]{context, result}, this, changeQuickRedirect, false, 922, new Class[]{Context.class, RspQueenDefault.class}, Void.class).isSupported) {
            return;
        }
        if (result.isSuccess) {
            updateSendSwitch();
        } else {
            FriendLimitDialogManager.INSTANCE.showFriendLimitDialog(context, result.getErrorCode(), result.errorMessage);
        }
    }


    /**
     * Sends the model's requestReport for the peer id and reports the result to the view through
     * inviteResult; the sheet's invite item calls it.
     */
    @Override
    public void pauseAudio() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 917, new Class[0], Void.class).isSupported) {
            return;
        }
        Subscription subscription = chatModel.requestReport(getTimeLimit())
                .doOnNext(result -> handleInviteResult(result))
                .subscribe(new DefaultSubscriber<>("postInvite"));
        subscriptions.add(subscription);
    }

    /**
     * Reads viewRef directly; a missing reference or a collected view drops the result.
     */
    private void handleInviteResult(RspQueenDefault result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 921, new Class[]{RspQueenDefault.class}, Void.class).isSupported) {
            return;
        }
        if (viewRef != null) {
            ChatMessageContract.MessageView view = viewRef.get();
            if (view != null) {
                view.inviteResult((BaseEntity) result.getResultEntity(), result.getErrorCode(), result.getErrorMessage());
            }
        }
    }


    /**
     * Requests hi-chat content for the tab type. isHighChatValid filters out failed or empty
     * responses, so handleHighChatResult can cast the entity without null checks.
     */
    @Override
    public void onTabSelected(int type) {
        if (PatchProxy.proxy(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 918, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        Subscription subscription = chatModel.requestHiChat(type)
                .filter(status -> isHighChatValid(status))
                .doOnNext(result -> handleHighChatResult(result))
                .subscribe(new DefaultSubscriber<>("requestHighChat"));
        subscriptions.add(subscription);
    }

    /**
     * True only for a successful response whose HiChatRspEntity carries a message.
     */
    private static Boolean isHighChatValid(RspQueenDefault result) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{result}, null, changeQuickRedirect, true, 920, new Class[]{RspQueenDefault.class}, Boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        return result.isSuccess() && (result.getResultEntity() != null) && (((HiChatRspEntity) result.getResultEntity()).message != null);
    }

    /**
     * Delivers to the receiver attached through attachView(HiChatCallback), not to the main view.
     */
    private void handleHighChatResult(RspQueenDefault result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 919, new Class[]{RspQueenDefault.class}, Void.class).isSupported) {
            return;
        }
        //视图回调
        if (getHistoryView() != null) {
            getHistoryView().onHiChatResult(((HiChatRspEntity) result.getResultEntity()).message);
        }
    }


}
