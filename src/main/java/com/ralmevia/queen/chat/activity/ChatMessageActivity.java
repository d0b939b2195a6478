/*
 * Runs the one-to-one chat screen: it binds the layout's views and the input bar, renders message
 * lists and send results from the message presenter into the adapter, and switches among the soft
 * keyboard, the emoji/GIF wall, voice recording, the topic list and the gift wall. Data comes in
 * through the MessageView and IntimacyView callbacks, is turned into UiMessageEntity rows by
 * messagePresenter.toUiMessage, and is then added to, prepended to, updated in or deleted from
 * messagesAdapter. Call, video and album buttons first ask the presenter for a send switch, then
 * either go ahead (permission checks, then dialogs or pickers) or show the unlock dialog. Timed
 * work on the main thread is mostly registered with messagePresenter.addSubscription. Most methods
 * open with a PatchProxy.proxy check and return early, or return its result, when that call
 * reports itself supported.
 */
package com.ralmevia.queen.chat.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralmevia.chatdata.ChatDataManager;
import com.ralmevia.chatdata.entity.ChatMessage;
import com.ralmevia.chatdata.entity.IChatMessage;
import com.ralmevia.chatdata.entity.MessageSorter;
import com.ralmevia.chatui.commons.ViewHolder;
import com.ralmevia.chatui.commons.models.IMessage;
import com.ralmevia.chatui.messages.MessageInput;
import com.ralmevia.chatui.messages.MessagesList;
import com.ralmevia.chatui.messages.MessagesListAdapter;
import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.common.util.ActivityCollector;
import com.ralmevia.common.util.ClickUtils;
import com.ralmevia.common.util.toast.ToastUtils;
import com.ralmevia.library.util.KeyboardUtils;
import com.ralmevia.queen.MainActivity;
import com.ralmevia.queen.R;
import com.ralmevia.queen.audio.VoiceRecordingButton;
import com.ralmevia.queen.base.QueenPermission;
import com.ralmevia.queen.base.SwitchManager;
import com.ralmevia.queen.base.dialog.QueenBottomSheetDialog;
import com.ralmevia.queen.base.entity.SwitchFuncEntity;
import com.ralmevia.queen.base.widget.keyboard.util.KeyboardShower;
import com.ralmevia.queen.base.widget.keyboard.util.PanelSwitchUtil;
import com.ralmevia.queen.base.widget.keyboard.widget.KPSwitchPanelLinearLayout;
import com.ralmevia.queen.chat.ChatMessageContract;
import com.ralmevia.queen.chat.IntimacyContract;
import com.ralmevia.queen.chat.dialog.ChatFaceVerifyNoticeDialog;
import com.ralmevia.queen.chat.dialog.ChatGuardDialog;
import com.ralmevia.queen.chat.dialog.ChatIntimacyDialog;
import com.ralmevia.queen.chat.dialog.ChatUnLockDialog;
import com.ralmevia.queen.chat.entity.GuardAngelDetail;
import com.ralmevia.queen.chat.entity.IntimacyEntity;
import com.ralmevia.queen.chat.entity.SendSwitchEntity;
import com.ralmevia.queen.chat.entity.TruthPushEntity;
import com.ralmevia.queen.chat.entity.UiMessageEntity;
import com.ralmevia.queen.chat.entity.msg_entity.MsgGif;
import com.ralmevia.queen.chat.entity.msg_entity.MsgText;
import com.ralmevia.queen.chat.view.ChatAssistantTabView;
import com.ralmevia.queen.chat.view.ChatClickFrameLayout;
import com.ralmevia.queen.chat.view.ChatFuncArea;
import com.ralmevia.queen.chat.view.ChatPhotoSelectorView;
import com.ralmevia.queen.chat.view.ChatTopicListView;
import com.ralmevia.queen.chat.view.QueenChatTitleBar;
import com.ralmevia.queen.chat.view.TruthInviteDialog;
import com.ralmevia.queen.emoji.ChatImgWallView;
import com.ralmevia.queen.emoji.emoji.EmojiIconView;
import com.ralmevia.queen.emoji.emoji.model.Emojicon;
import com.ralmevia.queen.emoji.gif.GifSearchShowView;
import com.ralmevia.queen.emoji.gif.adapter.GifSearchShowAdapter;
import com.ralmevia.queen.gift.GiftManager2;
import com.ralmevia.queen.gift.GiftRouter;
import com.ralmevia.queen.gift.entity.GiftEntity;
import com.ralmevia.queen.gift.listener.GiftResultListener;
import com.ralmevia.queen.location.LocationManager2;
import com.ralmevia.queen.manager.ActivityLauncher;
import com.ralmevia.queen.pick_local_img.ImageFinishEntity;
import com.ralmevia.queen.pick_local_img.ImagePickerUtils;
import com.ralmevia.queen.pick_local_img.PickLocalImgLauncher;
import com.ralmevia.queen.tracker_report.TrackUtils;
import com.ralmevia.queen.util.PermissionUtils;
import com.ralmevia.queen.withdraw.WithDrawLauncher;
import com.ralmevia.track.codegen.TrackBjChatAssistant;
import com.ralmevia.track.codegen.TrackBjChatAssistantSend;
import com.ralmevia.track.codegen.TrackBjChatGuardClick;
import com.ralmevia.track.codegen.TrackBjChatIntimacyClick;
import com.ralmevia.track.codegen.TrackBjChatphoneStartClick;
import com.ralmevia.track.codegen.TrackBjChatvideoStartClick;
import com.quavatro.ingkee.base.utils.AppContextHolder;
import com.quavatro.ingkee.base.utils.JsonUtils;
import com.quavatro.ingkee.base.utils.prefs.PreferenceHelper;
import com.quavatro.ingkee.base.utils.k.StringUtils;
import com.quavatro.ingkee.logger.Logger;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

/**
 * Activity that acts as both message view and intimacy view; messagePresenter, intimacyPresenter,
 * messagesAdapter, uid, imageLoader and imageCaptureUri come from BaseChatMessageActivity.
 */
public class ChatMessageActivity extends BaseChatMessageActivity implements View.OnClickListener, MessageInput.InputListener, QueenPermission.PermissionCallbacks,
        ChatMessageContract.MessageView, IntimacyContract.IntimacyView {
    /**
     * Handed to each PatchProxy.proxy call in this class; each anonymous listener below declares
     * its own field of the same name for its own checks.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "ChatMessageActivity";
    private MessagesList messagesList;
    private SwipeRefreshLayout swipeRefresh;
    private MessageInput messageInput;
    private KPSwitchPanelLinearLayout panelRoot;
    private QueenChatTitleBar titleBar;
    private ChatFuncArea funcArea;
    private LinearLayout intimacyLayout;
    private TextView intimacyTv;
    private VoiceRecordingButton voiceRecordingButton;
    private ChatImgWallView imgWallView;
    private View rootView;
    /**
     * Set true by showKeyboard and reset 500 ms later, so a panel restore scheduled 100 ms after a
     * tap sees that the keyboard has just been opened and leaves it alone.
     */
    private boolean keyboardVisible;
    /**
     * Set by a message long click and cleared on the next ACTION_DOWN, so lifting the finger after
     * a long press does not schedule a panel restore.
     */
    private boolean messageLongPressed;
    private ChatTopicListView topicListView;
    private ChatAssistantTabView assistantTabView;
    private GifSearchShowView gifSearchView;
    /**
     * Created lazily by showUnlockDialog and reused on later calls.
     */
    private ChatUnLockDialog unlockDialog;
    /**
     * Reused across intimacy updates; showIntimacyDialog dismisses it before it is shown again
     * with new data.
     */
    private ChatIntimacyDialog intimacyDialog;
    /**
     * Host for the gift view; restoreChatLayout empties it.
     */
    private ViewGroup giftWallContainer;
    /**
     * Input area hidden while the gift wall is open and shown again by restoreChatLayout.
     */
    private ViewGroup bottomContainer;
    /**
     * Pull-to-refresh hands the request to the presenter and then stops the spinner after 500 ms
     * whether or not anything arrives; historyMessageGet also stops it when older messages come
     * back.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void onRefresh() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 689, new Class[0], Void.class).isSupported) {
                return;
            }
            // The presenter call is named sendHiMessage; the list gets its rows only through the
            // view callbacks further down.
            ChatMessageActivity.this.messagePresenter.sendHiMessage();
            // The timer is registered with the presenter, which keeps track of this subscription
            // alongside the others.
            ChatMessageActivity.this.messagePresenter.addSubscription(AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void call() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 690, new Class[0], Void.class).isSupported) {
                        return;
                    }
                    ChatMessageActivity.this.swipeRefresh.setRefreshing(false);
                }
            }, 500, TimeUnit.MILLISECONDS));
        }
    };
    /**
     * True while a phone call waits for audio permission; onPermissionsGranted uses it to start
     * the call again once access is granted.
     */
    private boolean pendingPhonePermission = false;
    /**
     * The same pending flag for a video call waiting for audio and camera permissions.
     */
    private boolean pendingVideoPermission = false;
    /**
     * Gets raw touch events from the chat click layer, DOWN as well as UP, despite the callback's
     * name.
     */
    private ChatClickFrameLayout.DispatchActionUpListener touchListener = new ChatClickFrameLayout.DispatchActionUpListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void onActionUp(MotionEvent event) {
            if (PatchProxy.proxy(new Object[]{
                    event
            }, this, changeQuickRedirect, false, 784, new Class[]{MotionEvent.class}, Void.class).isSupported) {
                return;
            }
            // A new gesture starts, so any earlier long press no longer blocks the restore.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                ChatMessageActivity.this.messageLongPressed = false;
            }

            // Only a plain tap closes the panels; after a long press the message menu is left
            // open.
            if (event.getAction() == MotionEvent.ACTION_UP && !ChatMessageActivity.this.messageLongPressed) {
                ChatMessageActivity.this.scheduleRestoreKeyboard();
            }
        }
    };

    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{
                savedInstanceState
        }, this, changeQuickRedirect, false, 691, new Class[]{Bundle.class}, Void.class).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // The layout must be inflated first, because refreshAll looks up every view with
        // findViewById.
        setContentView(R.layout.chat_main_messages_layout);
        refreshAll();
    }

    /**
     * A reused instance is rebound to the new conversation: the intent is swapped, the base class
     * re-initialises, and every view and listener is wired again.
     */
    public void onNewIntent(Intent intent) {
        if (PatchProxy.proxy(new Object[]{
                intent
        }, this, changeQuickRedirect, false, 692, new Class[]{Intent.class}, Void.class).isSupported) {
            return;
        }
        super.onNewIntent(intent);
        // Without setIntent, getIntent in setupStatusBar would still return the old conversation's
        // intent.
        setIntent(intent);
        super.initAll();
        refreshAll();
    }

    /**
     * Looks up the views, hands the intent to both presenters, fills the title bar from the peer's
     * info, and wires the adapter, the input bar, the panels and the switch query. It runs from
     * onCreate and from onNewIntent, so each step must work when repeated on the same views.
     */
    public void refreshAll() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 693, new Class[0], Void.class).isSupported) {
            return;
        }
        giftWallContainer = (ViewGroup) findViewById(R.id.gift_wall_container);
        bottomContainer = (ViewGroup) findViewById(R.id.msg_bottom_container);
        gifSearchView = (GifSearchShowView) findViewById(R.id.gif_search_view);
        topicListView = (ChatTopicListView) findViewById(R.id.chat_topics_view);
        imgWallView = (ChatImgWallView) findViewById(R.id.img_wall_view);
        rootView = findViewById(R.id.chat_root);
        // panel_root, swipe_refresh and title_bar are resolved from another module's R class, not
        // from this app's R.
        panelRoot = (KPSwitchPanelLinearLayout) findViewById(com.wellara.assassin.R.id.panel_root);
        ChatClickFrameLayout clickView = (ChatClickFrameLayout) findViewById(R.id.chat_click_view);
        // Touches anywhere on the chat area go to touchListener, which can close open panels after
        // a tap.
        clickView.setOnDisPatchActionUpEvent(this.touchListener);
        swipeRefresh = (SwipeRefreshLayout) findViewById(com.wellara.assassin.R.id.swipe_refresh);
        messageInput = (MessageInput) findViewById(R.id.chat_input);
        messagesList = (MessagesList) findViewById(R.id.messagesList);
        titleBar = (QueenChatTitleBar) findViewById(com.wellara.assassin.R.id.title_bar);
        assistantTabView = (ChatAssistantTabView) findViewById(R.id.assistant_tab);
        funcArea = (ChatFuncArea) findViewById(R.id.chat_func_area);
        intimacyLayout = (LinearLayout) findViewById(R.id.intimacy_layout);
        intimacyTv = (TextView) findViewById(R.id.intimacy_tv);
        intimacyLayout.setOnClickListener(this);
        initView();
        // Must run before the peer-info reads below, because this is where both presenters get the
        // view and the intent.
        setupStatusBar();
        messagePresenter.initView(this);
        // Binds the gift manager to the peer user read just after setupStatusBar; the integer
        // argument is passed through unchanged.
        GiftManager2.INSTANCE.bind(messagePresenter.getPeerUserInfo(), 1, this);
        initWindowEnterAnim();
        swipeRefresh.setOnRefreshListener(refreshListener);
        swipeRefresh.setSize(SwipeRefreshLayout.DEFAULT);
        // Peer info can be null, and then the title, avatar and verification badge are left as
        // they were.
        if (messagePresenter.getPeerUserInfo() != null) {
            titleBar.setTitle(messagePresenter.getPeerUserInfo().nick);
            titleBar.setAvatar(messagePresenter.getPeerUserInfo().portrait, messagePresenter.getTimeLimit());
            if (messagePresenter.getPeerUserInfo().face_verified == 1) {
                titleBar.getFaceVerifyImg().setImageResource(R.drawable.face_verified_finish_icon);
                titleBar.getFaceVerifyImg().setVisibility(View.VISIBLE);
                // Only verified peers make the info area clickable; for others no click listener
                // is set here.
                titleBar.getInfoContainer().setOnClickListener(view -> showFaceVerifyNotice(view));
            } else {
                titleBar.getFaceVerifyImg().setVisibility(View.GONE);
            }
        }
        // Debug aid: a long press logs every adapter row as JSON and returns false, so the press
        // is not consumed.
        titleBar.getInfoContainer().setOnLongClickListener(new View.OnLongClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public boolean onLongClick(View v) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{
                        v
                }, this, changeQuickRedirect, false, 783, new Class[]{View.class}, Boolean.class);
                if (proxyResult.isSupported) {
                    return (Boolean) proxyResult.result;
                }
                Logger.info("ChatMessageActivity : msg : %s", JsonUtils.toJson(ChatMessageActivity.this.messagesAdapter.getItems()));
                return false;
            }
        });
        titleBar.setMoreClick(this);
        titleBar.setGuardClick(this);
        // The adapter must exist before the input bar and the panels are wired, because their
        // callbacks scroll it.
        initMessagesAdapter();
        messageInput.setInputListener(this);
        messageInput.setMoreClickListener(this);
        bindFuncAreaClicks();
        // Must come before addVoiceListener below, which needs the newly built recording button.
        initVoiceButton();
        initInputPanel(messageInput);
        initEmojiWall();
        voiceRecordingButton.addVoiceListener(messagePresenter.getAudioPlayer());
        gifSearchView.setItemClickListener(
                new GifSearchShowAdapter.OnItemClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    // Tapping a GIF search result sends it as message type 9 and clears the typed
                    // query, which also drives the search.
                    public void onItemClick(int position, MsgGif item, GifSearchShowAdapter.GifSearchHolder holder) {
                        if (PatchProxy.proxy(new Object[]{
                                Integer.valueOf(position), item, holder
                        }, this, changeQuickRedirect, false, 682, new Class[]{Integer.class, MsgGif.class, GifSearchShowAdapter.GifSearchHolder.class}, Void.class).isSupported) {
                            return;
                        }
                        ChatMessageActivity.this.messagePresenter.handleResult(item, 9);
                        ChatMessageActivity.this.messageInput.getInputEditText().setText("");
                    }

                    public void onEmptyResult() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 683, new Class[0], Void.class).isSupported) {
                            return;
                        }
                        // With no results, the presenter's onTabSelected runs with the
                        // getTimeLimit value, but only when that value is non-zero.
                        if (ChatMessageActivity.this.messagePresenter.getTimeLimit() != 0) {
                            ChatMessageActivity.this.messagePresenter.onTabSelected(ChatMessageActivity.this.messagePresenter.getTimeLimit());
                        }
                    }
                });
        topicListView.setOnChatTopicCallback(topic -> this.sendTextMessage(topic));
        // Asks for the feature switches for the current province and city; the call and video
        // buttons are shown or hidden from the reply, and the subscription is tracked by the
        // presenter.
        Subscription capabiltySubscription = SwitchManager.getInstance().fetchMainSwitch(LocationManager2.getInstance().getProvince(), LocationManager2.getInstance().getCity())
                .doOnNext(restResult -> updateSwitchVisibility(restResult)).subscribe(new DefaultSubscriber<>("mainSwitch"));
        messagePresenter.addSubscription(capabiltySubscription);
    }

    private void showFaceVerifyNotice(View view) {
        if (PatchProxy.proxy(new Object[]{
                view
        }, this, changeQuickRedirect, false, 768, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        new ChatFaceVerifyNoticeDialog(this, messagePresenter.getPeerUserInfo()).showDialog();
    }

    /**
     * Sends a chosen topic as a type 1 text message, the same path sendInputText uses, then clears
     * the input and closes the topic list.
     */
    private void sendTextMessage(String topic) {
        if (PatchProxy.proxy(new Object[]{
                topic
        }, this, changeQuickRedirect, false, 767, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        TrackUtils.track(new TrackBjChatAssistantSend());
        MsgText textMsg = new MsgText();
        textMsg.content = topic;
        messagePresenter.handleResult(textMsg, 1);
        messageInput.getInputEditText().setText("");
        topicListView.hide();
    }

    /**
     * A failed reply or an empty result hides both call buttons (8 is View.GONE). Otherwise the
     * single switch_1v1 flag decides the visibility of the voice and the video button together.
     */
    private void updateSwitchVisibility(RspQueenDefault restResult) {
        if (PatchProxy.proxy(new Object[]{
                restResult
        }, this, changeQuickRedirect, false, 766, new Class[]{RspQueenDefault.class}, Void.class).isSupported) {
            return;
        }
        boolean success = restResult.isSuccess();
        if (!success || restResult.getResultEntity() == null) {
            funcArea.setCallVisibility(8);
            funcArea.setFaceTimeVisibility(8);
        } else {
            funcArea.setCallVisibility(((SwitchFuncEntity) restResult.getResultEntity()).switch_1v1 ? View.VISIBLE : View.GONE);
            funcArea.setFaceTimeVisibility(((SwitchFuncEntity) restResult.getResultEntity()).switch_1v1 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Attaches this activity to both presenters and hands each the current intent; despite the
     * name it does nothing to the status bar.
     */
    private void setupStatusBar() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 694, new Class[0], Void.class).isSupported) {
            return;
        }
        Intent intent = getIntent();
        this.messagePresenter.attachView((ChatMessageContract.MessageView) this);
        this.messagePresenter.handleIntent(intent);
        intimacyPresenter.setView((IntimacyContract.IntimacyView) this);
        intimacyPresenter.init(intent);
    }

    private void bindFuncAreaClicks() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 695, new Class[0], Void.class).isSupported) {
            return;
        }
        // The func area gets the presenter before its buttons are wired, because the click
        // handlers below act through it.
        funcArea.setMMessagePresenter(this.messagePresenter);
        funcArea.getChatTopicBtn().setOnClickListener(view -> onChatTopicClick(view));
        funcArea.getTruthBtn().setOnClickListener(view -> onTruthClick(view));
        funcArea.getCallBtn().setOnClickListener(view -> onCallClick(view));
        funcArea.getFaceTimeBtn().setOnClickListener(view -> onFaceTimeClick(view));
        funcArea.getAlbumBtn().setOnClickListener(view -> onAlbumClick(view));
    }

    private void onChatTopicClick(View view) {
        if (PatchProxy.proxy(new Object[]{
                view
        }, this, changeQuickRedirect, false, 765, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        TrackUtils.track(new TrackBjChatAssistant());
        // The tracking event is sent for every tap, but the panel only toggles when isCommonClick
        // accepts it.
        if (ClickUtils.isCommonClick(view)) {
            toggleTopicPanel();
        }
    }

    private void onTruthClick(View view) {
        if (PatchProxy.proxy(new Object[]{
                view
        }, this, changeQuickRedirect, false, 763, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        if (ClickUtils.isCommonClick(view)) {
            TruthInviteDialog truthDialog = new TruthInviteDialog(this, messagePresenter.getTimeLimit());
            // When the dialog calls back, the GIF search view is hidden.
            truthDialog.setCallBack(() -> hideGifSearch());
            truthDialog.show();
        }
    }

    private void hideGifSearch() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 764, new Class[0], Void.class).isSupported) {
            return;
        }
        gifSearchView.setVisibility(View.GONE);
    }

    /**
     * Asks the presenter for the send switch, handles the reply on the main thread, and keeps the
     * subscription with the presenter.
     */
    private void onCallClick(View view) {
        if (PatchProxy.proxy(new Object[]{
                view
        }, this, changeQuickRedirect, false, 761, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        if (ClickUtils.isCommonClick(view)) {
            Subscription capabiltySubscription = messagePresenter.requestSendSwitch().observeOn(AndroidSchedulers.mainThread()).doOnNext(restResult ->
                                                                                                                                handleCallSwitch(restResult)
                                                                                                                        ).subscribe(new DefaultSubscriber<>("case R.id.call_btn"));
            messagePresenter.addSubscription(capabiltySubscription);
        }
    }

    /**
     * Starts a voice call only when the reply has a result whose isImgOk is true. A null result
     * counts as locked and opens the unlock dialog. handleFaceTimeSwitch and handleAlbumSwitch
     * make the same check.
     */
    private void handleCallSwitch(RspQueenDefault restResult) {
        if (PatchProxy.proxy(new Object[]{
                restResult
        }, this, changeQuickRedirect, false, 762, new Class[]{RspQueenDefault.class}, Void.class).isSupported) {
            return;
        }
        boolean canRequest = (restResult.getResultEntity() != null) && ((SendSwitchEntity) restResult.getResultEntity()).isImgOk();
        if (canRequest) {
            onPhoneCallRequested();
        } else {
            this.showUnlockDialog();
        }
    }

    /**
     * Same switch request as onCallClick, but a positive reply leads to a video call.
     */
    private void onFaceTimeClick(View view) {
        if (PatchProxy.proxy(new Object[]{
                view
        }, this, changeQuickRedirect, false, 759, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        if (ClickUtils.isCommonClick(view)) {
            Subscription capabiltySubscription = this.messagePresenter.requestSendSwitch().observeOn(AndroidSchedulers.mainThread()).doOnNext(restResult ->
                                                                                                                                handleFaceTimeSwitch(restResult)
                                                                                                                        ).subscribe(new DefaultSubscriber<>("case R.id.face_time_btn"));
            this.messagePresenter.addSubscription(capabiltySubscription);
        }
    }

    private void handleFaceTimeSwitch(RspQueenDefault restResult) {
        if (PatchProxy.proxy(new Object[]{
                restResult
        }, this, changeQuickRedirect, false, 760, new Class[]{RspQueenDefault.class}, Void.class).isSupported) {
            return;
        }
        boolean canRequest = (restResult.getResultEntity() != null) && ((SendSwitchEntity) restResult.getResultEntity()).isImgOk();
        if (canRequest) {
            onVideoCallRequested();
        } else {
            this.showUnlockDialog();
        }
    }

    /**
     * Same switch request again; a positive reply opens the photo source picker.
     */
    private void onAlbumClick(View view) {
        if (PatchProxy.proxy(new Object[]{
                view
        }, this, changeQuickRedirect, false, 757, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        if (ClickUtils.isCommonClick(view)) {
            Subscription capabiltySubscription = this.messagePresenter.requestSendSwitch().observeOn(AndroidSchedulers.mainThread()).doOnNext(restResult ->
                                                                                                                                handleAlbumSwitch(restResult)
                                                                                                                        ).subscribe(new DefaultSubscriber<>("case R.id.albumButton"));
            this.messagePresenter.addSubscription(capabiltySubscription);
        }
    }

    private void handleAlbumSwitch(RspQueenDefault restResult) {
        if (PatchProxy.proxy(new Object[]{
                restResult
        }, this, changeQuickRedirect, false, 758, new Class[]{RspQueenDefault.class}, Void.class).isSupported) {
            return;
        }
        boolean canRequest = (restResult.getResultEntity() != null) && ((SendSwitchEntity) restResult.getResultEntity()).isImgOk();
        if (canRequest) {
            showPhotoSelector();
        } else {
            this.showUnlockDialog();
        }
    }

    /**
     * Closes the keyboard so it does not cover the dialog. The dialog is created on first use, and
     * a dialog already on screen is not shown a second time.
     */
    private void showUnlockDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 696, new Class[0], Void.class).isSupported) {
            return;
        }
        hideKeyboard();
        if (this.unlockDialog == null) {
            this.unlockDialog = new ChatUnLockDialog(this);
            this.unlockDialog.safeShow();
        } else if (!this.unlockDialog.isShowing()) {
            this.unlockDialog.safeShow();
        }
    }

    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 697, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onResume();
    }

    /**
     * On a repeated refreshAll, the old recording button is removed first so the record container
     * never holds two. The new button gets the presenter's getTimeLimit value as its contact id.
     */
    private void initVoiceButton() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 698, new Class[0], Void.class).isSupported) {
            return;
        }
        if (voiceRecordingButton != null) {
            messageInput.getRecordContainer().removeView(voiceRecordingButton);
        }
        voiceRecordingButton = new VoiceRecordingButton(this);
        voiceRecordingButton.setContactId(messagePresenter.getTimeLimit());
        messageInput.getRecordContainer().addView(voiceRecordingButton);
    }

    /**
     * Emoji taps and backspace edit the input text in place; GIF taps send at once as message type
     * 9.
     */
    private void initEmojiWall() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 699, new Class[0], Void.class).isSupported) {
            return;
        }
        imgWallView.setOnEmojiconBackspaceClickedListener(() -> onEmojiBackspace());
        imgWallView.setOnEmojiconClickedListener(emoji -> onEmojiClicked(emoji));
        imgWallView.setOnGifItemClickListener((position, view, item) -> onGifClicked(position, view, item));
    }

    private void onEmojiBackspace() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 756, new Class[0], Void.class).isSupported) {
            return;
        }
        EmojiIconView.inputBackspace(messageInput.getInputEditText());
    }

    private void onEmojiClicked(Emojicon emoji) {
        if (PatchProxy.proxy(new Object[]{
                emoji
        }, this, changeQuickRedirect, false, 755, new Class[]{Emojicon.class}, Void.class).isSupported) {
            return;
        }
        EmojiIconView.inputEmojicon(messageInput.getInputEditText(), emoji);
    }

    private void onGifClicked(int position, View view, MsgGif item) {
        if (PatchProxy.proxy(new Object[]{
                Integer.valueOf(position), view, item
        }, this, changeQuickRedirect, false, 754, new Class[]{Integer.class, View.class, MsgGif.class}, Void.class).isSupported) {
            return;
        }
        messagePresenter.handleResult(item, 9);
    }

    private void initInputPanel(final MessageInput messageInput) {
        if (PatchProxy.proxy(new Object[]{
                messageInput
        }, this, changeQuickRedirect, false, 700, new Class[]{MessageInput.class}, Void.class).isSupported) {
            return;
        }
        // KeyboardShower reports keyboard visibility for the root and panel views; the panel root
        // reports its own visibility. Both reset the emoji button and the recorder.
        KeyboardShower.attach(this, (ViewGroup) rootView, panelRoot, visible -> onKeyboardStateChanged(messageInput, visible));
        messageInput.getEmojiButton().setOnClickListener(view -> toggleEmojiPanel(view));
        messageInput.getVoiceButton().setOnClickListener(view -> onVoiceButtonClick(view));
        panelRoot.setOnKpPanelVisibleListener(visible -> onPanelVisibleChanged(messageInput, visible));
    }

    /**
     * When the keyboard appears, the emoji toggle is deselected and any recording is reset. The
     * list is scrolled to the bottom on every change, shown or hidden, so the latest message stays
     * above the input.
     */
    private void onKeyboardStateChanged(MessageInput messageInput, boolean visible) {
        if (PatchProxy.proxy(new Object[]{
                messageInput, Boolean.valueOf(visible)
        }, this, changeQuickRedirect, false, 753, new Class[]{MessageInput.class, Boolean.class}, Void.class).isSupported) {
            return;
        }
        if (visible) {
            messageInput.getEmojiButton().setSelected(false);
            voiceRecordingButton.resetRecord();
        }
        scrollToBottomIfNeeded();
    }

    private void toggleEmojiPanel(View view) {
        if (PatchProxy.proxy(new Object[]{
                view
        }, this, changeQuickRedirect, false, 752, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        toggleEmojiPanelInternal();
    }

    private void onVoiceButtonClick(View view) {
        if (PatchProxy.proxy(new Object[]{
                view
        }, this, changeQuickRedirect, false, 751, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        toggleVoicePanel(false);
    }

    /**
     * Any value other than View.VISIBLE (GONE or INVISIBLE) counts as the panel closing.
     */
    private void onPanelVisibleChanged(MessageInput messageInput, int visible) {
        if (PatchProxy.proxy(new Object[]{
                messageInput, Integer.valueOf(visible)
        }, this, changeQuickRedirect, false, 750, new Class[]{MessageInput.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        if (visible != View.VISIBLE) {
            messageInput.getEmojiButton().setSelected(false);
            voiceRecordingButton.resetRecord();
        }
    }

    /**
     * Empty or null input returns false and nothing is sent; otherwise the text goes out through
     * sendInputText and true is returned.
     */
    public boolean onSubmit(CharSequence input) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{
                input
        }, this, changeQuickRedirect, false, 701, new Class[]{CharSequence.class}, Boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        if (TextUtils.isEmpty(input)) {
            return false;
        }
        sendInputText(input);
        return true;
    }

    /**
     * Every edit runs a GIF search with the current text, so clearing the input also resets the
     * search.
     */
    public void onTextChanged(CharSequence s) {
        if (PatchProxy.proxy(new Object[]{
                s
        }, this, changeQuickRedirect, false, 702, new Class[]{CharSequence.class}, Void.class).isSupported) {
            return;
        }
        gifSearchView.search(s.toString());
    }

    /**
     * Wraps the text in a MsgText and passes it to the presenter as type 1; the row appears later
     * through sendMessageNetCallback.
     */
    private void sendInputText(CharSequence input) {
        if (PatchProxy.proxy(new Object[]{
                input
        }, this, changeQuickRedirect, false, 703, new Class[]{CharSequence.class}, Void.class).isSupported) {
            return;
        }
        MsgText textMsg = new MsgText();
        textMsg.content = input.toString();
        messagePresenter.handleResult(textMsg, 1);
    }

    private void initMessagesAdapter() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 704, new Class[0], Void.class).isSupported) {
            return;
        }
        // ChatMessageHolders supplies the view holder set and then wires the per-type click
        // listeners onto the adapter.
        ChatMessageHolders holdersConfig = new ChatMessageHolders();

        // uid tells the adapter which rows belong to the local user.
        messagesAdapter = new MessagesListAdapter<>(uid, holdersConfig.getHolders(), imageLoader);
        messagesAdapter.setLoadMoreListener(this);
        holdersConfig.bindClickListeners(messagesAdapter, this, messagePresenter, messagesList);
        messagesAdapter.setOnMessageViewLongClickListener((view, message) -> onMessageLongClick(view, message)
        );
        messagesAdapter.setOnMessageViewClickListener((holder, view, message) -> onMessageClick(holder, view, message)
        );
        // The adapter is set before any row is added, so the rows below go into an attached list.
        messagesList.setAdapter(messagesAdapter, false);
        // For non-friends, a message count of 1 shows the presenter's pending message and 2 shows
        // its last message; any other count adds nothing here.
        if (!messagePresenter.isFriend()) {
            switch (messagePresenter.getMessageCount()) {
                case 1:
                    messagesAdapter.addToEnd(messagePresenter.getPendingMessage(), true);
                    break;
                case 2:
                    messagesAdapter.addToEnd(messagePresenter.getLastMessage(), true);
                    break;
            }
        }
    }

    private void onMessageLongClick(View view, UiMessageEntity entity) {
        if (PatchProxy.proxy(new Object[]{
                view, entity
        }, this, changeQuickRedirect, false, 749, new Class[]{View.class, UiMessageEntity.class}, Void.class).isSupported) {
            return;
        }
        // Marks the gesture as a long press so the ACTION_UP that follows does not close the
        // message menu's context.
        messageLongPressed = true;
        messagePresenter.showMessageMenu(this, view, entity);
    }

    private void onMessageClick(ViewHolder holder, View view, UiMessageEntity message) {
        if (PatchProxy.proxy(new Object[]{
                holder, view, message
        }, this, changeQuickRedirect, false, 748, new Class[]{ViewHolder.class, View.class, UiMessageEntity.class}, Void.class).isSupported) {
            return;
        }
        // A tap on a message closes open panels after a short delay, the same as a tap on empty
        // chat space.
        scheduleRestoreKeyboard();
    }

    /**
     * Applies a send result to the list, using the UI sequence id to find the row. Code 0 appends
     * a new row, except for types 12 and 17, whose row is updated in place. Code 1 either updates
     * the row or moves it to the end, as traced below. Any other code except 4 changes nothing but
     * the input hint.
     */
    public void sendMessageNetCallback(IChatMessage sendedMessage, int errorCode, long uiSeqId, boolean msgNet) {
        if (PatchProxy.proxy(new Object[]{
                sendedMessage, Integer.valueOf(errorCode), Long.valueOf(uiSeqId), Boolean.valueOf(msgNet)
        }, this, changeQuickRedirect, false, 705, new Class[]{IChatMessage.class, Integer.class, Long.class, Boolean.class}, Void.class).isSupported) {
            return;
        }
        // A null message returns before the input hint is reset.
        if (sendedMessage == null) {
            return;
        }
        this.messageInput.setEditHint(AppContextHolder.getString(R.string.input_chat_content));
        switch (errorCode) {
            case 0:
                // For example, a type 1 text with code 0 is appended and scrolled to; a type 12
                // message with code 0 replaces the row already holding uiSeqId.
                if (sendedMessage.getType() != 12 && sendedMessage.getType() != 17) {
                    this.messagesAdapter.addToEnd(this.messagePresenter.toUiMessage(sendedMessage, uiSeqId), true);
                    break;
                }
                this.messagesAdapter.updateBySeqId(uiSeqId, this.messagePresenter.toUiMessage(sendedMessage, uiSeqId));
                break;
            case 1:
                // Code 1 without msgNet updates the row in place. With status 5 the row is first
                // stripped of the reply in a type 12 topic or a type 17 declaration.
                if (!msgNet) {
                    if (sendedMessage.getStatus() == 5) {
                        UiMessageEntity uiMessageEntity = this.messagePresenter.toUiMessage(sendedMessage, uiSeqId);
                        if (sendedMessage.getType() == 12 && uiMessageEntity.getMsgTopic() != null) {
                            uiMessageEntity.getMsgTopic().reply = null;
                        }
                        if (sendedMessage.getType() == 17 && uiMessageEntity.getMsgDeclaration() != null) {
                            uiMessageEntity.getMsgDeclaration().reply_data = null;
                        }
                        this.messagesAdapter.updateBySeqId(uiSeqId, uiMessageEntity);
                        break;
                    } else {
                        this.messagesAdapter.updateBySeqId(uiSeqId, this.messagePresenter.toUiMessage(sendedMessage, uiSeqId));
                        break;
                    }
                } else if (sendedMessage.getStatus() != 5) {
                    this.messagesAdapter.deleteBySeqId(uiSeqId);
                    this.messagesAdapter.addToEnd(this.messagePresenter.toUiMessage(sendedMessage, uiSeqId), true);
                    break;
                } else {
                    this.messagesAdapter.updateBySeqId(uiSeqId, this.messagePresenter.toUiMessage(sendedMessage, uiSeqId));
                    break;
                }
            // Error code 4 looks up the row by its UI sequence id and, if it exists, rewrites it
            // from the sent message under the same sequence id.
            case 4:
                UiMessageEntity message = this.messagesAdapter.getMessageBySeqId(uiSeqId);
                if (message != null) {
                    this.messagesAdapter.updateBySeqId(uiSeqId, this.messagePresenter.toUiMessage(sendedMessage, uiSeqId));
                }
                break;
        }
    }

    /**
     * Further send results are handed to the presenter, which updates messagesAdapter itself.
     */
    public void onChatMsgNetCallback(IChatMessage sendedMessage, int errorCode, String attachData, long uiSeqId, boolean msgNet) {
        if (PatchProxy.proxy(new Object[]{
                sendedMessage, Integer.valueOf(errorCode), attachData, Long.valueOf(uiSeqId), Boolean.valueOf(msgNet)
        }, this, changeQuickRedirect, false, 706, new Class[]{IChatMessage.class, Integer.class, String.class, Long.class, Boolean.class}, Void.class).isSupported) {
            return;
        }
        messagePresenter.handleChatMsgResult(this, messagesAdapter, sendedMessage, errorCode, attachData, uiSeqId);
    }

    /**
     * Older messages from pull-to-refresh. Each is converted with its own seq id, rows that
     * convert to null are dropped, the rest pass through the presenter's filter, and the result is
     * prepended without scrolling.
     */
    public void historyMessageGet(List<IChatMessage> messageList) {
        if (PatchProxy.proxy(new Object[]{
                messageList
        }, this, changeQuickRedirect, false, 707, new Class[]{List.class}, Void.class).isSupported) {
            return;
        }
        swipeRefresh.setRefreshing(false);
        if (messageList != null && messageList.size() > 0) {
            List<UiMessageEntity> uiMessageEntityList = new ArrayList<>();
            for (int i = 0; i < messageList.size(); i++) {
                IChatMessage message = messageList.get(i);
                UiMessageEntity entity = messagePresenter.toUiMessage(message, message.getSeq_id());
                if (entity != null) {
                    uiMessageEntityList.add(entity);
                }
            }
            messagesAdapter.addToStart(messagePresenter.filterMessages(uiMessageEntityList), false);
        }
    }

    /**
     * For a non-contact, the hint depends on whether the peer is female, the GIF view shows its
     * recommendations, and voice mode is forced on (toggleVoicePanel(true) always enters
     * recording). For a contact, the GIF view is hidden and the normal hint and input container
     * come back.
     */
    public void handleContactStatus(boolean isContact) {
        if (PatchProxy.proxy(new Object[]{
                Boolean.valueOf(isContact)
        }, this, changeQuickRedirect, false, 708, new Class[]{Boolean.class}, Void.class).isSupported) {
            return;
        }
        if (!isContact) {
            // Assumes peer info is already loaded; unlike other methods, this one does not check
            // getPeerUserInfo for null.
            if (messagePresenter.getPeerUserInfo().isFemale()) {
                messageInput.setEditHint(AppContextHolder.getString(R.string.say_hi_to_female));
            } else {
                messageInput.setEditHint(AppContextHolder.getString(R.string.say_hi_to_male));

            }
            this.gifSearchView.showRecommend();
            toggleVoicePanel(true);
            if (messagePresenter.getTopic() == null || messagePresenter.getTopic().content_type != 3) {
                this.messagePresenter.getMessageCount();
            }
        } else {
            this.gifSearchView.setVisibility(View.GONE);
            this.messageInput.setEditHint(AppContextHolder.getString(R.string.input_chat_content));
            this.messageInput.getInput_container().setVisibility(View.VISIBLE);
        }
    }

    public void refreshActiveStatus(String strTime) {
        if (PatchProxy.proxy(new Object[]{
                strTime
        }, this, changeQuickRedirect, false, 709, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        // The active time is shown only once peer info is loaded.
        if (this.messagePresenter.getPeerUserInfo() != null) {
            titleBar.setActiveTime(strTime);
        }
    }

    public void refreshPeerUserInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 710, new Class[0], Void.class).isSupported) {
            return;
        }
        if (this.messagePresenter.getShowType() == 2) {
            return;
        }
    }

    /**
     * On success, a toast appears only when dm_error is 0. On failure, only error codes 9002 and
     * 9003 show the server's message; other codes fail silently.
     */
    public void inviteResult(BaseEntity baseEntity, int errorCode, String errMsg) {
        if (PatchProxy.proxy(new Object[]{
                baseEntity, Integer.valueOf(errorCode), errMsg
        }, this, changeQuickRedirect, false, 711, new Class[]{BaseEntity.class, Integer.class, String.class}, Void.class).isSupported) {
            return;
        }
        if (baseEntity != null && baseEntity.isSuccess()) {
            if (baseEntity.dm_error == 0) {
                ToastUtils.showToast("已成功邀请对方添加你为好友");
            }
        } else {
            if (errorCode == 9002) {
                ToastUtils.showToast(errMsg);
            }
            if (errorCode == 9003) {
                ToastUtils.showToast(errMsg);
            }
        }
    }

    /**
     * Applies a pushed status change to a shown message: the row is looked up by msg_id and must
     * be a UiMessageEntity whose punch data has both owner and peer parts. The statuses are
     * written into that object, the row is redrawn, and the same content is then saved to storage.
     */
    public void updateMessageByMsgId(TruthPushEntity truthPushEntity) {
        if (PatchProxy.proxy(new Object[]{
                truthPushEntity
        }, this, changeQuickRedirect, false, 712, new Class[]{TruthPushEntity.class}, Void.class).isSupported) {
            return;
        }
        if (truthPushEntity == null) {
            return;
        }
        IMessage mc = this.messagesAdapter.query(truthPushEntity.msg_id);
        if (mc instanceof UiMessageEntity) {
            final UiMessageEntity uiMessageEntity = (UiMessageEntity) mc;
            if (uiMessageEntity.getMsgPunch() == null || uiMessageEntity.getMsgPunch().owner_data == null || uiMessageEntity.getMsgPunch().peer_data == null) {
                return;
            }
            uiMessageEntity.getMsgPunch().owner_data.owner_stat = truthPushEntity.owner_status;
            uiMessageEntity.getMsgPunch().peer_data.peer_stat = truthPushEntity.peer_status;
            uiMessageEntity.getMsgPunch().peerUser = this.messagePresenter.getPeerUserInfo();
            this.messagesAdapter.update(uiMessageEntity);
            // Loads the stored message by the getTimeLimit value, the parsed numeric UI id and the
            // UI seq id, then rewrites it with the updated punch data. Long.parseLong requires
            // getMsgUiId to be a decimal string.
            ChatDataManager.getInstance().queryMessage(this.messagePresenter.getTimeLimit(),
                                  Long.parseLong(uiMessageEntity.getMsgUiId()),
                                  uiMessageEntity.getMsgUiSeqId())
                    .flatMap(chatMessage -> buildPunchUpdate(uiMessageEntity, chatMessage))
                    .subscribe(new DefaultSubscriber<>("updateMessageByMsgId"));
        }
    }

    /**
     * Serialises the punch object with fastjson into the stored message's content and returns the
     * update Observable, so the write runs when the chain above subscribes.
     */
    private Observable buildPunchUpdate(UiMessageEntity uiMessageEntity, ChatMessage message) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{uiMessageEntity, message}, this, changeQuickRedirect, false, 747, new Class[]{UiMessageEntity.class, ChatMessage.class}, Observable.class);
        if (proxyResult.isSupported) {
            return (Observable) proxyResult.result;
        }
        message.setContent(JSON.toJSONString(uiMessageEntity.getMsgPunch()));
        return ChatDataManager.getInstance().updateMessages(messagePresenter.getTimeLimit(), Arrays.asList(new ChatMessage[]{
                message
        }));
    }

    @SuppressLint({
            "StringFormatInvalid"
    })
    public void getIntimacyInfo(IntimacyEntity entity) {
        if (PatchProxy.proxy(new Object[]{
                entity
        }, this, changeQuickRedirect, false, 713, new Class[]{IntimacyEntity.class}, Void.class).isSupported) {
            return;
        }
        if (entity == null) {
            return;
        }

        // The badge is shown only for a non-null, non-empty closeness value, formatted into the
        // chat_intimacy_tv string.
        if (entity.closeness_num != null && !TextUtils.equals(entity.closeness_num, "")) {
            intimacyLayout.setVisibility(View.VISIBLE);
            intimacyTv.setText(String.format(AppContextHolder.getContext().getString(R.string.chat_intimacy_tv), entity.closeness_num));
        } else {
            intimacyLayout.setVisibility(View.GONE);
        }
        // A value that parses to at least 4 shows the guard entry: for example, "4.5" shows it and
        // "3.9" leaves it as it was. Nothing in this method hides it again.
        if (!StringUtils.isEmpty(entity.closeness_num) && Float.parseFloat(entity.closeness_num) >= 4) {
            titleBar.setGuardVisible(View.VISIBLE);
        }
        // The dialog opens only when the server asks for it; the badge updates above happen either
        // way.
        if (!entity.is_show_dialog) {
            return;
        }
        showIntimacyDialog(entity);
    }

    /**
     * A null detail is ignored. Otherwise a new guard dialog is built each time, and its listener
     * opens the gift wall.
     */
    public void getGuardAngelDetail(@org.jetbrains.annotations.Nullable GuardAngelDetail entity) {
        if (PatchProxy.proxy(new Object[]{
                entity
        }, this, changeQuickRedirect, false, 714, new Class[]{GuardAngelDetail.class}, Void.class).isSupported) {
            return;
        }
        if (entity == null) {
            return;
        }
        ChatGuardDialog guardDialog = new ChatGuardDialog(this);
        guardDialog.setData(entity, intimacyPresenter.getPeerUserInfo());
        guardDialog.setGuardListener(() -> openGiftWall());
        guardDialog.show();
    }

    private void openGiftWall() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 746, new Class[0], Void.class).isSupported) {
            return;
        }
        showGiftWall();
    }

    /**
     * Returns without action when the entity or peer info is null, or when dialog_type is -1. Any
     * visible dialog is closed first, so the reused instance is shown again with the new data.
     */
    private void showIntimacyDialog(IntimacyEntity entity) {
        if (PatchProxy.proxy(new Object[]{
                entity
        }, this, changeQuickRedirect, false, 715, new Class[]{IntimacyEntity.class}, Void.class).isSupported
                || entity == null || intimacyPresenter.getPeerUserInfo() == null || entity.dialog_type == -1) {
            return;
        }
        hideKeyboard();
        if (intimacyDialog != null && intimacyDialog.isShowing()) {
            intimacyDialog.safeDismiss();
        }
        if (intimacyDialog == null) {
            intimacyDialog = new ChatIntimacyDialog(this);
        }

        intimacyDialog.setData(entity, intimacyPresenter.getPeerUserInfo());
        intimacyDialog.safeShow();

        // Reports the dialog as confirmed for the peer's uid right after showing it, without
        // waiting for the user.
        intimacyPresenter.intimacyConfirm(intimacyPresenter.getPeerUserInfo().uid);
    }

    public void refreshUnreadMsg(int unreadMsgCount) {
        if (PatchProxy.proxy(new Object[]{
                Integer.valueOf(unreadMsgCount)
        }, this, changeQuickRedirect, false, 716, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        // Chat type 1 shows no count on the back button. Other types show the unread count capped
        // as text: 0 gives "", 42 gives "42", 150 gives "99+".
        if (this.messagePresenter.getChatType() == 1) {
            this.titleBar.setPageBackText(null);
        } else {
            this.titleBar.setPageBackText(unreadMsgCount > 0 ? unreadMsgCount > 99 ? "99+" : String.valueOf(unreadMsgCount) : "");
        }
    }

    public void bottomInputViewType(int type) {
        if (PatchProxy.proxy(new Object[]{
                Integer.valueOf(type)
        }, this, changeQuickRedirect, false, 717, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        // Type 2 swaps the input bar, the intimacy badge, the guard entry and the func area for
        // the assistant tab. Other types restore the input bar and the func area, but leave the
        // badge and the guard entry to getIntimacyInfo.
        if (type == 2) {
            this.titleBar.setRightContainer(8);
            this.messageInput.setVisibility(View.GONE);
            this.intimacyLayout.setVisibility(View.GONE);
            this.titleBar.setGuardVisible(8);
            assistantTabView.setVisibility(View.VISIBLE);
            this.funcArea.setVisibility(View.GONE);
        } else {
            this.titleBar.setRightContainer(0);
            this.messageInput.setVisibility(View.VISIBLE);
            assistantTabView.setVisibility(View.GONE);
            this.funcArea.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces the whole list with the first screen of messages, then scrolls to the bottom 200 ms
     * later, when the new rows have had time to lay out. An empty or null list disables
     * pull-to-refresh, so there is nothing older to load.
     */
    public void firstScreenMessages(List<IChatMessage> chatMessageList) {
        if (PatchProxy.proxy(new Object[]{
                chatMessageList
        }, this, changeQuickRedirect, false, 718, new Class[]{List.class}, Void.class).isSupported) {
            return;
        }

        if (chatMessageList != null && !chatMessageList.isEmpty()) {
            swipeRefresh.setEnabled(true);
            List<UiMessageEntity> uiMessageEntityList = new ArrayList<>();
            for (int i = 0; i < chatMessageList.size(); i++) {
                IChatMessage message = chatMessageList.get(i);
                UiMessageEntity entity = messagePresenter.toUiMessage(message, message.getSeq_id());
                if (entity != null) {
                    uiMessageEntityList.add(entity);
                }
            }
            messagesAdapter.refreshAllMessage(messagePresenter.filterMessages(uiMessageEntityList), false, true);
            Subscription scrollBottomDelaySubscription = AndroidSchedulers.mainThread().createWorker().schedule(() -> scrollBottomDelayed(), 200, TimeUnit.MILLISECONDS);
            messagePresenter.addSubscription(scrollBottomDelaySubscription);
        } else {
            swipeRefresh.setEnabled(false);
        }
    }

    private void scrollBottomDelayed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 745, new Class[0], Void.class).isSupported) {
            return;
        }
        messagesAdapter.scrollBottom();
    }

    public void clearAllMessage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 719, new Class[0], Void.class).isSupported) {
            return;
        }
        messagesAdapter.clear();
        messagesAdapter.notifyDataSetChanged();
    }

    /**
     * Appends live messages one at a time, scrolling each time. A null or empty list disables
     * pull-to-refresh. Collections.sort reorders the caller's list in place with MessageSorter
     * before rows are built.
     */
    public void newMessages(List<IChatMessage> messageList) {
        if (PatchProxy.proxy(new Object[]{
                messageList
        }, this, changeQuickRedirect, false, 720, new Class[]{List.class}, Void.class).isSupported) {
            return;
        }
        if (messageList == null || messageList.size() <= 0) {
            swipeRefresh.setEnabled(false);
            return;
        }
        swipeRefresh.setEnabled(true);
        // Friends get the input bar force-enabled as soon as new messages arrive.
        if (messagePresenter.isFriend()) {
            messageInput.setForceEnable(true);
        }
        Collections.sort(messageList, new MessageSorter());
        for (int i = 0; i < messageList.size(); i++) {
            IChatMessage message = messageList.get(i);
            UiMessageEntity entity = messagePresenter.toUiMessage(message, message.getSeq_id());
            if (entity != null) {
                messagesAdapter.addToEnd(entity, true);
            }
        }
    }

    private void scrollToBottomIfNeeded() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 721, new Class[0], Void.class).isSupported) {
            return;
        }
        if (messagesAdapter != null) {
            messagesAdapter.scrollBottom();
        }
    }

    /**
     * Clears every panel mode and their toggle states, then opens the keyboard over the text
     * field. keyboardVisible stays true for 500 ms so that a restore triggered by the same tap
     * does not close it again.
     */
    public void showKeyboard() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 722, new Class[0], Void.class).isSupported) {
            return;
        }
        gifSearchView.hideResult();
        messageInput.getVoiceButton().setSelected(false);
        messageInput.getEmojiBtn().setSelected(false);
        funcArea.getChatTopicBtn().setSelected(false);
        imgWallView.setVisibility(View.GONE);
        voiceRecordingButton.resetRecord();
        panelRoot.setVisibility(View.GONE);
        messageInput.getRecordContainer().setVisibility(View.GONE);
        messageInput.getInputArea().setVisibility(View.VISIBLE);
        messageInput.getInputArea().requestFocus();
        PanelSwitchUtil.showKeyboard(panelRoot, messageInput.getInputEditText());
        scrollToBottomIfNeeded();
        keyboardVisible = true;
        // This timer is not added to the presenter's subscriptions, unlike the other delayed
        // tasks.
        AndroidSchedulers.mainThread().createWorker().schedule(() -> resetKeyboardFlag(), 500, TimeUnit.MILLISECONDS);
    }

    private void resetKeyboardFlag() {
        keyboardVisible = false;
    }

    /**
     * The emoji button's selected state is read before it is flipped. Selected means the wall is
     * open, so the tap returns to the keyboard; otherwise the panel and the emoji wall open in
     * place of the keyboard. The flag is inverted at the end either way.
     */
    private void toggleEmojiPanelInternal() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 723, new Class[0], Void.class).isSupported) {
            return;
        }
        gifSearchView.hideResult();
        messageInput.getVoiceButton().setSelected(false);
        funcArea.getChatTopicBtn().setSelected(false);
        boolean show = messageInput.getEmojiButton().isSelected();
        if (show) {
            imgWallView.setVisibility(View.GONE);
            voiceRecordingButton.resetRecord();
            panelRoot.setVisibility(View.GONE);
            topicListView.setVisibility(View.GONE);
            messageInput.getRecordContainer().setVisibility(View.GONE);
            messageInput.getInputArea().setVisibility(View.VISIBLE);
            PanelSwitchUtil.showKeyboard(panelRoot, messageInput.getInputEditText());
            scrollToBottomIfNeeded();
        } else {
            messageInput.getInputEditText().requestFocus();
            panelRoot.setVisibility(View.VISIBLE);
            imgWallView.setVisibility(View.VISIBLE);
            voiceRecordingButton.resetRecord();
            topicListView.setVisibility(View.GONE);
            messageInput.getRecordContainer().setVisibility(View.GONE);
            messageInput.getInputArea().setVisibility(View.VISIBLE);
            PanelSwitchUtil.showPanel(panelRoot, messageInput.getInputEditText());
            scrollToBottomIfNeeded();
        }
        messageInput.getEmojiButton().setSelected(!show);
    }

    /**
     * A selected voice button with forceShow false returns to the text keyboard. Any other case,
     * including every forceShow true call, shows the recording container, hides the text area as
     * INVISIBLE, and closes the panels and the keyboard.
     */
    private void toggleVoicePanel(boolean forceShow) {
        if (PatchProxy.proxy(new Object[]{
                Boolean.valueOf(forceShow)
        }, this, changeQuickRedirect, false, 724, new Class[]{Boolean.class}, Void.class).isSupported) {
            return;
        }
        gifSearchView.hideResult();
        final boolean show = messageInput.getVoiceButton().isSelected();
        messageInput.getEmojiButton().setSelected(false);
        funcArea.getChatTopicBtn().setSelected(false);
        if (show && !forceShow) {
            imgWallView.setVisibility(View.GONE);
            voiceRecordingButton.resetRecord();
            panelRoot.setVisibility(View.GONE);
            messageInput.getRecordContainer().setVisibility(View.GONE);
            messageInput.getInputArea().setVisibility(View.VISIBLE);
            PanelSwitchUtil.showKeyboard(panelRoot, messageInput.getInputEditText());
            scrollToBottomIfNeeded();
            messageInput.getVoiceButton().setSelected(false);
        } else {
            voiceRecordingButton.resetRecord();
            imgWallView.setVisibility(View.GONE);
            panelRoot.setVisibility(View.GONE);
            messageInput.getRecordContainer().setVisibility(View.VISIBLE);
            messageInput.getInputArea().setVisibility(View.INVISIBLE);
            // hideAllPanels also clears the gift wall and deselects the emoji and topic toggles,
            // then selects the voice button.
            hideAllPanels();
            messageInput.getVoiceButton().setSelected(true);
        }
    }

    /**
     * Toggles on the topic button's selected state: selected closes the topic list and shows the
     * text area again; not selected opens the panel with the topic list and hides the keyboard.
     */
    private void toggleTopicPanel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 725, new Class[0], Void.class).isSupported) {
            return;
        }
        boolean show = funcArea.getChatTopicBtn().isSelected();
        messageInput.getEmojiButton().setSelected(false);
        if (show) {
            voiceRecordingButton.resetRecord();
            panelRoot.setVisibility(View.GONE);
            imgWallView.setVisibility(View.GONE);
            topicListView.hide();
            messageInput.getInputArea().setVisibility(View.VISIBLE);
            scrollToBottomIfNeeded();
        } else {
            voiceRecordingButton.resetRecord();
            imgWallView.setVisibility(View.GONE);
            panelRoot.setVisibility(View.VISIBLE);
            topicListView.show();
            hideKeyboard();
            scrollToBottomIfNeeded();
        }
        funcArea.getChatTopicBtn().setSelected(!show);
    }

    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 726, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onPause();
        // The keyboard is closed when the screen loses focus, so it does not stay up over other
        // screens.
        hideKeyboard();
    }

    public void finish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 727, new Class[0], Void.class).isSupported) {
            return;
        }
        // If no MainActivity is alive, the main screen is launched before finishing, so closing
        // the chat always leaves one behind. The exit animation runs only on the first branch.
        if (ActivityCollector.INST.isActivityExist(MainActivity.class)) {
            super.finish();
            initWindowExitAnim();
        } else {
            ActivityLauncher.launchMainActivity(this);
            super.finish();
        }
    }

    /**
     * Fast double taps are dropped before dispatch. Guard and intimacy clicks need peer info; an
     * intimacy click is tracked only when the presenter already holds closeness info.
     */
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{
                view
        }, this, changeQuickRedirect, false, 728, new Class[]{View.class}, Void.class).isSupported || ClickUtils.isFastDoubleClick(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.guard_invite:
                if (this.intimacyPresenter.getPeerUserInfo() != null) {
                    this.intimacyPresenter.getGuardAngelDetail(this.intimacyPresenter.getPeerUserInfo().uid);

                    TrackBjChatGuardClick mTrackBjChatGuardClick = new TrackBjChatGuardClick();
                    mTrackBjChatGuardClick.peer_id = this.intimacyPresenter.getPeerUserInfo().uid+ "";
                    TrackUtils.track(mTrackBjChatGuardClick);

                    break;
                }
                break;
            case R.id.giftButton:
                showGiftWall();
                break;
            case R.id.intimacy_layout:
                if (this.intimacyPresenter.getPeerUserInfo() != null) {
                    // The 1 passed with the uid comes back through getIntimacyInfo, which can then
                    // open the intimacy dialog.
                    this.intimacyPresenter.getIntimacyInfo(this.intimacyPresenter.getPeerUserInfo().uid, 1);
                    if (this.intimacyPresenter.getClosenessInfo()!=null) {
                        TrackBjChatIntimacyClick mTrackBjChatGuardClick = new TrackBjChatIntimacyClick();
                        mTrackBjChatGuardClick.intimacy = this.intimacyPresenter.getClosenessInfo().closeness_num;
                        mTrackBjChatGuardClick.peer_id = String.valueOf(this.intimacyPresenter.getPeerUserInfo().uid);
                        TrackUtils.track(mTrackBjChatGuardClick);
                    }
                }
                break;
            case R.id.msg_more:
                this.messagePresenter.showGiftDialog(this);
                break;
            default:
        }
    }

    /**
     * The pending flag is set first and cleared only when permission is already held. If a request
     * is made, onPermissionsGranted calls this method again, which then finds the permission and
     * opens the recharge dialog. If no ungranted permission is found, the flag stays set.
     */
    private void onPhoneCallRequested() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 729, new Class[0], Void.class).isSupported) {
            return;
        }
        TrackUtils.track(new TrackBjChatphoneStartClick());
        this.pendingPhonePermission = true;
        if (QueenPermission.hasPermissions(PermissionUtils.recordAudioPermissions)) {
            this.pendingPhonePermission = false;
            this.messagePresenter.showRechargeDialog(this);
        } else {
            String[] ungrantedPermissions = PermissionUtils.filterUngrantedPermissions(this, PermissionUtils.recordAudioPermissions);
            if (ungrantedPermissions != null && ungrantedPermissions.length > 0) {
                QueenPermission.requestPermissions(this, AppContextHolder.getString(R.string.apply_for_permission), 100, ungrantedPermissions);
            }
        }
        // The first call ever stores true under chat_call_red_dot and makes the call button
        // visible; later calls skip this.
        PreferenceHelper.PreferenceValue hasClickCall = PreferenceHelper.booleanPref("chat_call_red_dot", false);
        if (!hasClickCall.get()) {
            hasClickCall.set(true);
            this.funcArea.setCallVisibility(View.VISIBLE);
        }
    }

    /**
     * Mirrors onPhoneCallRequested for video: it needs both audio and camera permissions, opens
     * the VIP dialog, and uses the chat_ft_red_dot preference.
     */
    private void onVideoCallRequested() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 730, new Class[0], Void.class).isSupported) {
            return;
        }
        TrackUtils.track(new TrackBjChatvideoStartClick());
        this.pendingVideoPermission = true;
        if (QueenPermission.hasPermissions(PermissionUtils.audioCameraPermissions)) {
            this.pendingVideoPermission = false;
            this.messagePresenter.showVipDialog(this);
        } else {
            String[] ungrantedPermissions = PermissionUtils.filterUngrantedPermissions(this, PermissionUtils.audioCameraPermissions);
            if (ungrantedPermissions != null && ungrantedPermissions.length > 0) {
                QueenPermission.requestPermissions(this, AppContextHolder.getString(R.string.apply_for_permission), 100, ungrantedPermissions);
            }
        }
        PreferenceHelper.PreferenceValue hasClickFt = PreferenceHelper.booleanPref("chat_ft_red_dot", false);
        if (!hasClickFt.get()) {
            hasClickFt.set(true);
            this.funcArea.setFaceTimeVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the camera with request code 2039 when camera permission is held. When an ungranted
     * permission is found, it asks with code 100 and returns without opening the camera.
     */
    private void onPickImageRequested() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 731, new Class[0], Void.class).isSupported) {
            return;
        }
        if (!QueenPermission.hasPermissions(PermissionUtils.cameraPermissionList)) {
            String[] ungrantedPermissions = PermissionUtils.filterUngrantedPermissions(this, PermissionUtils.cameraPermissionList);
            if (ungrantedPermissions != null && ungrantedPermissions.length > 0) {
                QueenPermission.requestPermissions(this, AppContextHolder.getString(R.string.apply_for_permission), 100, ungrantedPermissions);
                return;
            }
        }
        ImagePickerUtils.startCamera(this, 2039);
    }

    private void showPhotoSelector() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 732, new Class[0], Void.class).isSupported) {
            return;
        }
        // The bottom sheet hosts a photo source view; each of its three choices dismisses the
        // sheet first.
        final QueenBottomSheetDialog selectorDialog = new QueenBottomSheetDialog(this);
        ChatPhotoSelectorView view = new ChatPhotoSelectorView(this);
        view.setDialog(selectorDialog);
        view.setOnPhotoClickListener(new ChatPhotoSelectorView.ChatPhotoClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onTakeAlbum() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 686, new Class[0], Void.class).isSupported) {
                    return;
                }
                selectorDialog.dismiss();
                // The album needs storage permission. A request goes out with code 101, and
                // onPermissionsGranted opens the picker when that code is granted.
                if (!QueenPermission.hasPermissions(PermissionUtils.storagePermissions)) {
                    String[] ungrantedPermissions = PermissionUtils.filterUngrantedPermissions(ChatMessageActivity.this, PermissionUtils.storagePermissions);
                    if (ungrantedPermissions != null && ungrantedPermissions.length > 0) {
                        QueenPermission.requestPermissions(ChatMessageActivity.this, AppContextHolder.getString(R.string.apply_for_permission), 101, ungrantedPermissions);
                        return;
                    }
                }
                // The picker result comes back to onActivityResult under 1014; 2039 is passed to
                // the picker as well.
                PickLocalImgLauncher.startPickerFromActivity(ChatMessageActivity.this, 1014, 2039);
            }

            public void onTakePhoto() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 687, new Class[0], Void.class).isSupported) {
                    return;
                }
                selectorDialog.dismiss();
                ChatMessageActivity.this.onPickImageRequested();
            }

            public void onCancel() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 688, new Class[0], Void.class).isSupported) {
                    return;
                }
                selectorDialog.dismiss();
            }
        });
        selectorDialog.setFullScreenView(view);
        selectorDialog.show();
    }

    public void releaseMatch(boolean result, String tip) {
        if (PatchProxy.proxy(new Object[]{
                Boolean.valueOf(result), tip
        }, this, changeQuickRedirect, false, 733, new Class[]{Boolean.class, String.class}, Void.class).isSupported) {
            return;
        }
        // A successful release closes the chat; a failed one only shows the tip.
        if (result) {
            finish();
        } else {
            ToastUtils.showToast(tip);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{
                Integer.valueOf(requestCode), Integer.valueOf(resultCode), data
        }, this, changeQuickRedirect, false, 734, new Class[]{Integer.class, Integer.class, Intent.class}, Void.class).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1011:
                return;
            case 1014:
                // An album pick hands over the ImageFinishEntity carried under PIC_FINISH_INFO; a
                // missing extra is ignored.
                if (data != null && data.hasExtra("PIC_FINISH_INFO")) {
                    ImageFinishEntity imageFinishEntity = data.getParcelableExtra("PIC_FINISH_INFO");
                    this.messagePresenter.onImageSelected(imageFinishEntity);
                    return;
                }
                return;
            case 2039:
                // A camera capture is read from imageCaptureUri, held by the base class, and
                // wrapped with the 2039 code; a null uri is ignored.
                if (this.imageCaptureUri != null) {
                    this.messagePresenter.onImageSelected(new ImageFinishEntity(this.imageCaptureUri, 2039));
                    return;
                }
                return;
            default:
        }
    }

    /**
     * Waits 100 ms before closing panels, so that a showKeyboard from the same tap can first set
     * keyboardVisible and stop the close.
     */
    private void scheduleRestoreKeyboard() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 735, new Class[0], Void.class).isSupported) {
            return;
        }
        Subscription restoreKeyboardSubscription = AndroidSchedulers.mainThread().createWorker().schedule(() -> restorePanelIfNeeded(), 100, TimeUnit.MILLISECONDS);
        messagePresenter.addSubscription(restoreKeyboardSubscription);
    }

    private void restorePanelIfNeeded() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 744, new Class[0], Void.class).isSupported) {
            return;
        }
        if (!keyboardVisible) {
            hideAllPanels();
        }
    }

    /**
     * Takes down the gift wall, clears the emoji and topic toggle states, and closes both the
     * panel and the keyboard together.
     */
    private void hideAllPanels() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 736, new Class[0], Void.class).isSupported) {
            return;
        }
        restoreChatLayout();
        messageInput.getEmojiBtn().setSelected(false);
        funcArea.getChatTopicBtn().setSelected(false);
        PanelSwitchUtil.hidePanelAndKeyboard(panelRoot, messageInput.getInputEditText());
    }

    private void hideKeyboard() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 737, new Class[0], Void.class).isSupported) {
            return;
        }
        KeyboardUtils.hideSoftInputFromView(messageInput.getInputEditText(), this);
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (PatchProxy.proxy(new Object[]{
                Integer.valueOf(requestCode), permissions, grantResults
        }, this, changeQuickRedirect, false, 738, new Class[]{Integer.class, String[].class, int[].class}, Void.class).isSupported) {
            return;
        }
        // QueenPermission turns the raw result into calls to onPermissionsGranted or
        // onPermissionsDenied on this activity.
        QueenPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (PatchProxy.proxy(new Object[]{
                Integer.valueOf(requestCode), perms
        }, this, changeQuickRedirect, false, 739, new Class[]{Integer.class, List.class}, Void.class).isSupported) {
            return;
        }
        // An empty or null grant list changes nothing, and any pending call flags stay set.
        if (perms == null || perms.size() == 0) {
            return;
        }
        if (requestCode == 101) {
            PickLocalImgLauncher.startPickerFromActivity(this, 1014, 2039);
        }
        // Phone and video requests both use code 100, so the pending flags, not the code, decide
        // which call is retried. Each flag is cleared after its retry, so it runs at most once per
        // grant.
        if (this.pendingPhonePermission) {
            onPhoneCallRequested();
        }
        this.pendingPhonePermission = false;
        if (this.pendingVideoPermission) {
            onVideoCallRequested();
        }
        this.pendingVideoPermission = false;
    }

    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (PatchProxy.proxy(new Object[]{
                Integer.valueOf(requestCode), perms
        }, this, changeQuickRedirect, false, 740, new Class[]{Integer.class, List.class}, Void.class).isSupported) {
            return;
        }
        if (perms == null || perms.size() == 0) {
            return;
        }
        // Only the first denied permission is checked: the audio tip appears when it matches the
        // first audio permission, the camera tip when it matches the first camera permission. Both
        // pending call flags are then cleared.
        if (perms.get(0).equals(PermissionUtils.recordAudioPermissions[0])) {
            PermissionUtils.showRationale(this, PermissionUtils.getRecordAudioTip(this), "取消", false);
        } else if (perms.get(0).equals(PermissionUtils.cameraPermissionList[0])) {
            PermissionUtils.showRationale(this, PermissionUtils.getCameraTip(this), "取消", false);
        }
        this.pendingPhonePermission = false;
        this.pendingVideoPermission = false;
    }

    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 741, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onDestroy();
    }

    /**
     * Closes the panels and the keyboard, hides the input area, and shows the gift view for the
     * peer in giftWallContainer. The dismiss callback runs restoreChatLayout to bring the input
     * area back.
     */
    public void showGiftWall() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 742, new Class[0], Void.class).isSupported) {
            return;
        }
        hideAllPanels();
        this.bottomContainer.setVisibility(View.GONE);
        GiftRouter.GiftParam param = new GiftRouter.GiftParam();
        param.setBuzType(1);
        param.setBagFrom(0);
        param.setUser(this.messagePresenter.getPeerUserInfo());
        GiftRouter.INSTANCE.showGiftView(this.giftWallContainer, param, new GiftResultListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onGiftAccepted(@NonNull GiftEntity giftEntity) {
            }

            public void onError(int errorNumb, String errorMsg) {
                if (PatchProxy.proxy(new Object[]{
                        Integer.valueOf(errorNumb), errorMsg
                }, this, changeQuickRedirect, false, 685, new Class[]{Integer.class, String.class}, Void.class).isSupported) {
                    return;
                }
                // Error 10010 opens the gold dialog with source 7 instead of a toast; any other
                // error shows the server's message.
                if (errorNumb == 10010) {
                    WithDrawLauncher.dispatchGoldNoneDialog(ChatMessageActivity.this, 7);
                } else {
                    ToastUtils.showToastNormal(errorMsg);
                }
            }

            public void onGiftRejected(@NonNull GiftEntity giftEntity) {
            }
        }, () -> restoreChatLayout());
        // Scrolls the list so the latest message stays visible above the gift view.
        messagesAdapter.scrollBottom();
    }

    /**
     * Empties the gift container and shows the input area again. It is called from hideAllPanels
     * and from the gift view's dismiss callback.
     */
    private void restoreChatLayout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 743, new Class[0], Void.class).isSupported) {
            return;
        }
        this.giftWallContainer.removeAllViews();
        this.bottomContainer.setVisibility(View.VISIBLE);
    }

    public void imgUnlockStatusChange(boolean isUnLocked) {
    }
}
