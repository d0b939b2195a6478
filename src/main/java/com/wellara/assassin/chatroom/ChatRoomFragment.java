/*
 * Runs a voice chat room screen. It reads the room info from the fragment arguments, joins the
 * room's message channel, loads members through a presenter and sends a heartbeat every 30 seconds
 * while the screen is open. Holding the record button records a voice clip through a record
 * manager, which hands each finished clip to the presenter. Playback and room events arrive over
 * EventBus and update the speaker header, distance text, volume bars and map. A map panel slides
 * in over the chat layout, and the two cross-fade using a ratio reported by the map view. Cleanup
 * runs at most once, behind a flag, from onPause when the activity is finishing or from onDestroy.
 */
package com.wellara.assassin.chatroom;

import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.os.Bundle;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.wellara.assassin.R;
import com.wellara.assassin.add_friend.new_add_friend.widget.InviteFriendDialog;
import com.ralmevia.queen.base.BaseFragment;
import com.ralmevia.queen.base.util.StatusBarUtil2;
import com.wellara.assassin.chatroom.activity.ChatRoomSettingActivity;
import com.wellara.assassin.chatroom.adpter.ChatRoomUserAdapter;
import com.wellara.assassin.chatroom.contract.ChatRoomContract;
import com.wellara.assassin.chatroom.contract.model.ChatRoomInfoModel;
import com.wellara.assassin.chatroom.contract.model.MemberInfoModel;
import com.wellara.assassin.chatroom.view.ChatRoomMapView;
import com.wellara.assassin.chatroom.view.ReportDialog;
import com.wellara.assassin.chatroom.view.SoundView;
import com.wellara.assassin.im.weiget.dialog.FriendRelationDialog;
import com.wellara.assassin.im.weiget.dialog.FriendRelationListener;
import com.wellara.assassin.message.MessageHeartbeat;
import com.wellara.assassin.message.RoomMessageManager;
import com.wellara.assassin.message.publicChat.PublicMessage;
import com.wellara.assassin.playerservice.PlayEndEvent;
import com.wellara.assassin.playerservice.PlayStartEvent;
import com.wellara.assassin.playerservice.PlayerProgressEvent;
import com.wellara.assassin.playerservice.PlayerService;
import com.ralmevia.queen.util.TypefaceCache;
import com.ralmevia.common.user.UserManager;
import com.ralmevia.common.util.ImageLoader;
import com.ralmevia.common.util.toast.ToastUtils;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.recycleview.FlingSpeedRecycleView;
import com.quavatro.ingkee.base.ui.recycleview.SafeLinearLayoutManager;
import com.quavatro.ingkee.base.utils.collection.ListUtils;
import com.quavatro.ingkee.base.utils.rx.RxExecutors;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imkit.manager.AudioPlayManager;
import io.rong.imlib.model.Conversation;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import rx.Subscription;

/**
 * Implements the add-friend view contract so the presenter can push member lists back through
 * updateMembers. It also serves as the click listener for every clickable header view.
 */
public class ChatRoomFragment extends BaseFragment implements View.OnClickListener, ChatRoomContract.AddFriendView {

    /**
     * Read from the arguments under "ROOM_INFO". Its title, pubstat and owner are later changed in
     * place by the settings result and by owner-change messages.
     */
    public ChatRoomInfoModel roomInfo;
    /**
     * Periodic heartbeat started in initData and unsubscribed in release.
     */
    Subscription refreshSubscription;
    private TextView roomSettingView;
    private ChatRoomUserAdapter userAdapter;
    private ImageView switchView;
    private ImageView recordButton = null;
    private ImageView anim2View = null;
    private ImageView anim1View = null;
    private ImageView backgroundImage;
    private TextView chatTitleView;
    private TextView chatNameView;
    private TextView chatDistanceView;
    private TextView mapSwitchView;
    private RelativeLayout mapLayout;
    private AnimationSet anim1Set;
    private AnimationSet anim2Set;
    private SoundView chatSoundView;
    private SoundView mapSoundView;
    private TextView mapNameView;
    private TextView mapDistanceView;
    /**
     * Stays 0 until the map panel's first layout. After that it drives the panel's translation and
     * the map height in proportion to the slide ratio.
     */
    private int mapHeight = 0;
    private String source;
    /**
     * Used only to delay the second ripple ring by 750 ms after a press starts.
     */
    private Handler handler = new Handler();
    private ScaleAnimation pressScaleAnim;
    private RoomRecordManager recordManager;
    private ChatRoomMapView mapView;
    private ChatRoomContract.AddFriendPresenter presenter;
    private RelativeLayout chatLayout;
    private RelativeLayout chatRoomBgLayout;
    private SimpleDraweeView mapHeadView;
    private SimpleDraweeView chatHeadView;
    /**
     * Set when a PlayStartEvent's user matches a loaded member and cleared on PlayEndEvent. Avatar
     * clicks open a dialog only while it is set.
     */
    private MemberInfoModel selectedMember;
    /**
     * True from touch-down until touch-up or cancel; the delayed second ripple checks it before
     * starting.
     */
    private boolean isRecording;
    /**
     * Passed to startActivityForResult for the settings screen and compared again in
     * onActivityResult.
     */
    private int requestCode = 100;
    /**
     * Last non-empty member list from the presenter, used to match a speaking user to a member and
     * its distance.
     */
    private List<MemberInfoModel> members;
    /**
     * Makes release idempotent, because both onPause and onDestroy may call it.
     */
    private boolean released = false;

    /**
     * Views are built before initData runs, because initData writes to the title, the setting view
     * and the adapter created in initViews.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        initViews(view);
        initData();
        return view;
    }

    /**
     * Layout used by onCreateView; a subclass can override it.
     */
    protected int getLayoutId() {
        return R.layout.layout_chatroom;
    }

    /**
     * Binds the shared header and map views and wires the slide listener, then fills the chat and
     * map panels. The record touch listener uses pressScaleAnim, so initAnimations runs here
     * before any touch can arrive.
     */
    protected void initViews(View view) {
        chatRoomBgLayout= (RelativeLayout) view.findViewById(R.id.rl_bg_chartroom_roo_view);
        recordButton = (ImageView) view.findViewById(R.id.iv_record);
        recordButton.setOnTouchListener(new RecordTouchListener());
        anim2View = (ImageView) view.findViewById(R.id.iv_anim2);
        anim1View = (ImageView) view.findViewById(R.id.iv_anim1);
        initAnimations();
        switchView = (ImageView) view.findViewById(R.id.iv_switch);
        switchView.setOnClickListener(this);
        roomSettingView = (TextView) view.findViewById(R.id.tv_chat_room_setting);
        // requireNonNull throws if the fragment has no context at this point.
        roomSettingView.setTypeface(TypefaceCache.getInstance().loadDefaultTypeface(Objects.requireNonNull(getContext()).getAssets()));
        roomSettingView.setOnClickListener(this);
        mapSwitchView = (TextView) view.findViewById(R.id.tv_switch_map);
        mapView = (ChatRoomMapView) view.findViewById(R.id.mapview);
        backgroundImage = (ImageView) view.findViewById(R.id.chatroom_background_img);
        setRandomBackground(); //随机挑一张背景图片

        /**
         * MapView滑动时各部分联动
         */
        mapView.setOnSlideListener(new ChatRoomMapView.OnSlideListener() {
            // A ratio of 0 leaves the map panel at -mapHeight (hidden above) with the chat fully
            // visible. A ratio of 1 translates the panel to 0 and gives the map its full measured
            // height. The switch icon and the map-switch text cross-fade, one at alpha ratio and
            // the other at 1 - ratio.
            @Override
            public void onSlide(float ratio) {
                /**
                 * 根据滑动比例调整聊天内容的alpha
                 */
                if (ratio < 0.6) {
                    // The chat fades out faster than the slide. For example, ratio 0.3 gives 1 -
                    // 0.501 = 0.499, and ratio 0.6 would give about 0, so from 0.6 up the alpha is
                    // pinned to 0.
                    chatLayout.setAlpha(1 - ratio * 1.67f);
                } else {
                    chatLayout.setAlpha(0);
                }

                /**
                 * 地图往上滑
                 */
                mapLayout.setTranslationY(-mapHeight * (1 - ratio));

                /**
                 * 设置房间详情变淡
                 */
                switchView.setAlpha(ratio);
                mapSwitchView.setAlpha(1 - ratio);
                /**
                 * 设置地图高度
                 */
                mapView.setMapHeight((int) (mapHeight * ratio));
                /**
                 * 房主，更换topbar状态
                 */
                if (roomInfo.owner != null && roomInfo.owner.uid == UserManager.getInstance().getUid()) {
                    // For the owner only, the setting entry fades at twice the rate. Ratio 0.25
                    // gives alpha 0.5, while 0.5 and above give 0 or a negative value. The <=0
                    // check then makes it GONE so it no longer takes taps.
                    roomSettingView.setAlpha(1 - ratio * 2);
                    if (roomSettingView.getAlpha() <= 0) {
                        roomSettingView.setVisibility(View.GONE);
                    } else {
                        roomSettingView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        /**
         * 为状态栏预留高度，使得顶部bar完整
         */
        Space v = (Space) view.findViewById(R.id.place_view_chat);
        // From Android M up, the spacer's height is set to the status bar height so the top bar
        // sits below the status bar; on older versions the spacer keeps its layout height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int statusBarHeight = StatusBarUtil2.getStatusBarHeight(getActivity());
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();
            params.height = statusBarHeight;
            v.setLayoutParams(params);
        }

        // The same status-bar spacing is applied to the map panel's own top bar.
        Space s = (Space) view.findViewById(R.id.place_view_map);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int statusBarHeight = StatusBarUtil2.getStatusBarHeight(getActivity());
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) s.getLayoutParams();
            params.height = statusBarHeight;
            s.setLayoutParams(params);
        }

        initChatViews(view);
        initMapViews(view);

    }

    /**
     * @Description 随机设置背景图片
     */
    private void setRandomBackground() {
        // Math.random() is in [0, 1), so multiplying by 5 and truncating gives an index from 0 to
        // 4, one for each of the five drawables.
        int i = (int) (Math.random() * 5);
        int[] ids = new int[]{
                R.drawable.chatroom_bg_one,
                R.drawable.chatroom_bg_two,
                R.drawable.chatroom_bg_three,
                R.drawable.chatroom_bg_four,
                R.drawable.chatroom_bg_five};
        backgroundImage.setImageResource(ids[i]);

    }

    private void initChatViews(View view) {
        chatLayout = (RelativeLayout) view.findViewById(R.id.rl_chat);

        chatSoundView = (SoundView) view.findViewById(R.id.ll_sound_chat);
        // Waits for the first layout so initWidth receives the measured width instead of 0.
        chatSoundView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so initWidth runs only once even if layout
                // passes repeat.
                chatSoundView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                chatSoundView.initWidth(chatSoundView.getWidth());
            }

        });

        FlingSpeedRecycleView recyclerView = (FlingSpeedRecycleView) view.findViewById(R.id.recyclerview);
        // Starts with no items; updateMembers later supplies the list and refreshes it.
        userAdapter = new ChatRoomUserAdapter(getContext());
        SafeLinearLayoutManager mLayoutManager = new SafeLinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(userAdapter);
        // A fresh pool, so this list does not share recycled item views with any other list.
        final RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(recycledViewPool);

        /**
         * 房客列表
         */
        recyclerView.addItemDecoration(new ChatRooUserListDecoration(getContext()));
        // These three header buttons are handled in onClick.
        view.findViewById(R.id.iv_close_chat).setOnClickListener(this);
        view.findViewById(R.id.iv_plus_chat).setOnClickListener(this);
        view.findViewById(R.id.iv_report_chat).setOnClickListener(this);
        chatTitleView = (TextView) view.findViewById(R.id.tv_title_chat);
        chatTitleView.setTypeface(TypefaceCache.getInstance().loadDefaultTypeface(Objects.requireNonNull(getContext()).getAssets()));
        chatHeadView = (SimpleDraweeView) view.findViewById(R.id.iv_head_chat);
        chatHeadView.setOnClickListener(this);
        chatNameView = (TextView) view.findViewById(R.id.tv_name_chat);
        chatNameView.setTypeface(TypefaceCache.getInstance().loadDefaultTypeface(getContext().getAssets()));

        chatDistanceView = (TextView) view.findViewById(R.id.tv_distance_chat);
        chatDistanceView.setTypeface(TypefaceCache.getInstance().loadDefaultTypeface(getContext().getAssets()));

    }

    private void initMapViews(View view) {
        mapLayout = (RelativeLayout) view.findViewById(R.id.rl_map);
        // Measures the map panel once and moves it up by its full height, so it starts hidden,
        // which matches ratio 0 in onSlide.
        mapLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mapLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mapHeight = mapLayout.getHeight();
                mapLayout.setTranslationY(-mapHeight);
            }
        });

        // Same one-time width setup as the chat panel's sound view, so both volume bars get their
        // own measured widths.
        mapSoundView = (SoundView) view.findViewById(R.id.ll_sound_map);
        mapSoundView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mapSoundView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mapSoundView.initWidth(mapSoundView.getWidth());
            }

        });

        mapHeadView = (SimpleDraweeView) view.findViewById(R.id.iv_head_map);
        mapHeadView.setOnClickListener(this);
        mapNameView = (TextView) view.findViewById(R.id.tv_name_map);
        mapNameView.setTypeface(TypefaceCache.getInstance().loadDefaultTypeface(Objects.requireNonNull(getContext()).getAssets()));
        mapDistanceView = (TextView) view.findViewById(R.id.tv_distance_map);
        mapDistanceView.setTypeface(TypefaceCache.getInstance().loadDefaultTypeface(getContext().getAssets()));

    }

    protected void initData() {
        // Registration happens before the arguments are checked, so the onEventMainThread handlers
        // are live from here on.
        EventBus.getDefault().register(this);
        try {
        // Any exception while reading the arguments is printed and leaves roomInfo null, and the
        // next check turns that into finishing the activity.
        assert getArguments() != null;
        roomInfo = getArguments().getParcelable("ROOM_INFO");
        source = getArguments().getString("SOURCE");
        }catch (Exception e){
            e.printStackTrace();
        }
        // Without room info nothing else is set up: no presenter, recorder, room join or
        // heartbeat.
        if (roomInfo == null) {
            Objects.requireNonNull(getActivity()).finish();
            return;
        }
        userAdapter.notifyDataSetChanged();
        // The presenter gets this view, and the member list it loads comes back through
        // updateMembers.
        presenter = new ChatRoomPresenter(this);
        presenter.loadMembers(roomInfo.liveid);
        recordManager = new RoomRecordManager();
        // A finished clip's duration and file path go to the presenter to be sent. Volume readings
        // update both sound views so the chat and map panels stay in step.
        recordManager.setOnRecordListener(new RoomRecordManager.RecordListener() {
            @Override
            public void onRecordFinish(int duration, String path) {
                presenter.sendVoice(duration, path);
            }

            @Override
            public void onVolumeChanged(int db) {
                chatSoundView.updateRecordVolume(db);
                mapSoundView.updateRecordVolume(db);
            }
        });
        // Joins the room's message channel with the room id, slot and source; release later calls
        // RoomMessageManager.subscribe(false) during teardown.
        RoomMessageManager.joinRoom(roomInfo.liveid, "", roomInfo.slot, false,//加入聊天
                source);
        chatTitleView.setText(roomInfo.title);
        // The current user is the owner when the uids match; only then is the settings entry
        // shown.
        if (roomInfo.owner != null && roomInfo.owner.uid == UserManager.getInstance().getUid()) {//房主
            roomSettingView.setVisibility(View.VISIBLE);
        }
        // Runs on the IO scheduler, first immediately (0 delay) and then every 30 seconds, until
        // release unsubscribes it.
        refreshSubscription = RxExecutors.Io.schedulePeriodically(new Runnable() {
            @Override
            public void run() {
                MessageHeartbeat.send();
            }
        }, 0, 30, TimeUnit.SECONDS);
        // Puts both headers into their idle "let's chat / press to record" state before any voice
        // plays.
        resetSelectedUser();

    }

    /**
     * Left empty; initData creates and keeps the presenter instead.
     */
    @Override
    public void bindPresenter(ChatRoomContract.AddFriendPresenter presenter) {

    }

    /**
     * Status text from the presenter is not shown anywhere on this screen.
     */
    @Override
    public void onStatusText(String text) {

    }

    private void initAnimations() {
        // The press grows the record button to 117% around its centre over 300 ms. fillAfter keeps
        // it enlarged until stopRecordAnimation clears it.
        pressScaleAnim = new ScaleAnimation(1f, 1.17f, 1f, 1.17f,
                Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        pressScaleAnim.setDuration(300);
        pressScaleAnim.setFillAfter(true);
        pressScaleAnim.setFillBefore(false);
        // Starting the press animation also starts the first ripple. The second ripple follows 750
        // ms later, half of the ripple's 1500 ms scale cycle, so the two rings alternate.
        pressScaleAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                anim1View.startAnimation(anim1Set);
                //延迟启动第二圈波纹，仍在录音时才启动
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isRecording) {
                            anim2View.startAnimation(anim2Set);
                        }
                    }
                }, 750);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


        // Each ripple doubles in size over 1500 ms and repeats without end (-1). Its fade starts
        // at 750 ms and lasts 750 ms, so a ring stays opaque for the first half of its growth and
        // fades during the second half.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 2f, 1f, 2f,
                Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        scaleAnimation.setDuration(1500);
        scaleAnimation.setRepeatCount(-1);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        alphaAnimation.setStartOffset(750);
        alphaAnimation.setDuration(750);
        alphaAnimation.setRepeatCount(-1);
        ScaleAnimation scaleAnimation2 = new ScaleAnimation(1f, 2f, 1f, 2f,
                Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        scaleAnimation2.setDuration(1500);
        scaleAnimation2.setRepeatCount(-1);
        AlphaAnimation alphaAnimation2 = new AlphaAnimation(1f, 0f);
        alphaAnimation2.setStartOffset(750);
        alphaAnimation2.setDuration(750);
        alphaAnimation2.setRepeatCount(-1);
        // With true, the scale and alpha in each set share the set's interpolator.
        anim1Set = new AnimationSet(true);
        anim1Set.addAnimation(scaleAnimation);
        anim1Set.addAnimation(alphaAnimation);

        anim2Set = new AnimationSet(true);
        anim2Set.addAnimation(scaleAnimation2);
        anim2Set.addAnimation(alphaAnimation2);
    }

    private void startRecordAnimation() {
        // Only the button animation is started here; the ripples are chained from its start
        // listener.
        recordButton.startAnimation(pressScaleAnim);
    }

    private void stopRecordAnimation() {
        // Each of the three views is cancelled and then cleared, which also undoes the button's
        // fillAfter enlargement. A pending delayed ripple still sees isRecording false and does
        // nothing.
        if (anim1View.getAnimation() != null)
            anim1View.getAnimation().cancel();
        anim1View.clearAnimation();
        if (anim2View.getAnimation() != null)
            anim2View.getAnimation().cancel();
        anim2View.clearAnimation();
        if (recordButton.getAnimation() != null)
            recordButton.getAnimation().cancel();
        recordButton.clearAnimation();
    }

    @Override
    public void updateMembers(List<MemberInfoModel> members) {
        // A null or empty list is ignored, so the previous members stay in the list, on the map
        // and in the speaker lookup.
        if (ListUtils.isEmpty(members)) {
            return;
        }
        // The same list goes to the map, the stored field and the adapter, so all three show the
        // same members.
        mapView.setMembers(members);
        this.members = members;
        userAdapter.setItems(members);
        userAdapter.notifyDataSetChanged();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close_chat:
                getActivity().finish();
                break;
            case R.id.iv_head_chat:
            // Nothing happens when no one is speaking, when the speaker has no user info, or when
            // the speaker is the current user.
            case R.id.iv_head_map:
                /**
                 * 点击头像，对方信息
                 */
                if (selectedMember == null || selectedMember.userinfo == null || selectedMember.userinfo.uid == UserManager.getInstance().getUid()) {
                    return;
                }
                new FriendRelationDialog(getActivity())
                        .build()
                        .showLocation(selectedMember.dist_desc)
                        .setUser(selectedMember.userinfo)
                        .bindUser()
                        .setCallback(new FriendRelationListener() {
                            @Override
                            public void onChatOpened() {
                                /**
                                 * 私聊
                                 */
                                super.onChatOpened();
                                // Checked again because a PlayEndEvent can clear selectedMember
                                // while the dialog is still open.
                                if (selectedMember != null && selectedMember.userinfo != null) {
                                    // Opens a private conversation keyed by the member's uid as a
                                    // string, titled with their nick.
                                    RongIM.getInstance().startConversation(getContext(), Conversation.ConversationType.PRIVATE,
                                            String.valueOf(selectedMember.userinfo.uid),
                                            selectedMember.userinfo.nick);
                                }
                            }
                        })
                        .show();
                break;
            case R.id.iv_plus_chat:
                InviteFriendDialog mInviteFriendDialog = new InviteFriendDialog(getContext());
                // The invite needs a room id, a title, an owner and an owner portrait; if any is
                // missing, no dialog is shown.
                if (!TextUtils.isEmpty(roomInfo.liveid)
                        && !TextUtils.isEmpty(roomInfo.title)
                        && roomInfo.owner != null
                        && !TextUtils.isEmpty(roomInfo.owner.portrait)
                ) {
                    if (!TextUtils.isEmpty(roomInfo.color)) {
                        mInviteFriendDialog.prepare().liveId(roomInfo.liveid)
                                .title(roomInfo.title)
                                .portrait(roomInfo.owner.portrait)
                                .color(roomInfo.color).showDialog();
                    } else {
                        // Without a room colour, one of these five hex strings is picked.
                        // Math.random() times 5 truncates to an index from 0 to 4.
                        String[] bgColor = new String[]{"75ECEE", "EA759B", "FFC442", "9192FF", "FD677D"};
                        int i = (int) (Math.random() * (bgColor.length));
                        mInviteFriendDialog.prepare().liveId(roomInfo.liveid)
                                .title(roomInfo.title)
                                .portrait(roomInfo.owner.portrait)
                                .color(bgColor[i]).showDialog();
                    }
                }

                break;
            case R.id.iv_report_chat:
                // The report dialog needs a non-empty room id.
                if (roomInfo != null && !TextUtils.isEmpty(roomInfo.liveid)) {
                    new ReportDialog(getContext(), roomInfo.liveid).build().cancelable(true).cancelOnTouchOutside(false).showDialog();
                }
                break;
            case R.id.iv_switch:
                mapView.toggleMap();
                break;
            case R.id.tv_chat_room_setting:
                if (roomInfo != null && !TextUtils.isEmpty(roomInfo.liveid)) {
                    Intent mIntent = new Intent(getContext(), ChatRoomSettingActivity.class);
                    mIntent.putExtra("liveid", roomInfo.liveid);
                    mIntent.putExtra("room_name", roomInfo.title);
                    mIntent.putExtra("room_state", roomInfo.pubstat);
                    // The result comes back to onActivityResult and is matched against requestCode
                    // (100).
                    startActivityForResult(mIntent, requestCode);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {//接收房间设置的结果
        // Only an OK result for the settings request is applied: the new title updates both the
        // header and roomInfo. A missing pub_state extra stores -1.
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            String title = intent.getStringExtra("title");
            chatTitleView.setText(title);
            roomInfo.title = title;
            int pubStat = intent.getIntExtra("pub_state", -1);
            roomInfo.pubstat = pubStat;
        }
    }

    @Override
    public void onDestroy() {
        // release is a no-op here if onPause already ran it while the activity was finishing.
        super.onDestroy();
        release();
    }

    @Override
    public void onPause() {
        super.onPause();

        // The map is paused on every pause, whether or not the screen is leaving.
        mapView.onPause();

        // When the activity is finishing, cleanup runs now instead of waiting for onDestroy, so
        // the room subscription and heartbeat stop as soon as the user leaves.
        if (getActivity() != null && getActivity().isFinishing()) {
            release();
        }
    }

    private void release() {
        try {

            // The flag is set before any teardown step, so a second call returns at once even if
            // the first one threw partway through and was caught below.
            if (released) {
                return;
            }
            released = true;

            // Stops the room message subscription started by joinRoom.
            RoomMessageManager.subscribe(false);//取消订阅
            recordManager.release();
            recordManager.stopRecord();
            if (presenter != null) {
                presenter.destroy();
            }
            EventBus.getDefault().unregister(this);
            if (refreshSubscription != null) {
                refreshSubscription.unsubscribe();
            }
            mapView.onDestroy();
            // The map view is destroyed and the fragment's reference to it dropped.
            mapView = null;

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Resumes the map, matching the pause in onPause.
        mapView.onResume();

    }

    /**
     * 通知播放服务：开始录音
     */
    private void startRecordService() {
        // The command travels as the "CMD" extra in a startService intent; 1 is the
        // start-of-recording command.
        Intent intent = new Intent(getContext(), PlayerService.class);
        intent.putExtra("CMD", 1);
        Objects.requireNonNull(getContext()).startService(intent);
    }

    /**
     * 通知播放服务：录音结束
     */
    private void stopRecordService() {
        // Same delivery as startRecordService, with 2 as the end-of-recording command.
        Intent intent = new Intent(getContext(), PlayerService.class);
        intent.putExtra("CMD", 2);
        Objects.requireNonNull(getContext()).startService(intent);
    }

    class RecordTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Always returns true, so the button keeps receiving the rest of the gesture,
            // including the UP that ends recording.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    /**
                     * 按下录音，放开结束
                     */
                    isRecording = true;
                    // Any voice that is playing is stopped before recording starts.
                    if (AudioPlayManager.getInstance().isPlaying()) {
                        AudioPlayManager.getInstance().stopPlay();
                    }
                    // While audio is not in normal mode, a toast is shown and the method returns
                    // before starting the service, the recorder or the animation.
                    if (!AudioPlayManager.getInstance().isInNormalMode(getContext())) {
                        ToastUtils.show(getString(R.string.rc_voip_occupying));
                        return true;
                    }

                    startRecordService();
                    // The record manager is given the root view of the touched button.
                    recordManager.startRecord(v.getRootView());
                    startRecordAnimation();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // UP and CANCEL are handled the same way, so a gesture cancelled by a parent
                    // still stops the recorder, the service and the animations, and both sound
                    // views go back to their idle state.
                    isRecording = false;
                    recordManager.stopRecord();
                    stopRecordService();
                    chatSoundView.reset();
                    mapSoundView.reset();
                    stopRecordAnimation();
                    break;
            }

            return true;
        }
    }

    /**
     * Adds a 10 dp gap to the right of each avatar in the horizontal member list.
     */
    private class ChatRooUserListDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        ChatRooUserListDecoration(Context context) {
            // Converted to pixels once for this context and reused for every item.
            spacing = DensityUtils.dp2px(context, 10);
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            outRect.right = spacing;
        }
    }

    private void resetSelectedUser() {
        // A null image URL makes both head views fall back to the default avatar, and the distance
        // lines show the press-to-record hint.
        chatNameView.setText(R.string.chat_room_lets_chat);
        mapNameView.setText(R.string.chat_room_lets_chat);
        ImageLoader.loadImage(null, chatHeadView, R.drawable.default_avatar);
        ImageLoader.loadImage(null, mapHeadView, R.drawable.default_avatar);
        chatDistanceView.setText(R.string.chat_room_press_record);
        mapDistanceView.setText(R.string.chat_room_press_record);
    }

    /**
     * 更新到聊天的其他用户的消息
     *
     * @param startEvent
     */
    public void onEventMainThread(PlayStartEvent startEvent) {
        // Searches every member for the speaker's uid. If several match, the last one becomes
        // selectedMember.
        if (startEvent != null && startEvent.user != null) {
            if (members != null) {
                for (MemberInfoModel member : members) {
                    if (member != null && member.userinfo != null) {
                        if (member.userinfo.uid == startEvent.user.uid) {
                            selectedMember = member;
                        }
                    }
                }
            }
            // Marks the speaker on the map and shows their nick and portrait in both headers, even
            // if they are not in the loaded members.
            mapView.startSpeaking(startEvent.user);
            chatNameView.setText(startEvent.user.nick);
            mapNameView.setText(startEvent.user.nick);

            ImageLoader.loadImage(startEvent.user.portrait, chatHeadView, R.drawable.default_avatar);
            ImageLoader.loadImage(startEvent.user.portrait, mapHeadView, R.drawable.default_avatar);
            // The distance is filled in only for another user's voice with a positive uid.
            // Otherwise it keeps whatever distance text was there before.
            if (!ListUtils.isEmpty(members)) {
                if (startEvent.user.uid != UserManager.getInstance().getUid()) {
                    for (MemberInfoModel member : members) {
                        if (startEvent.user.uid > 0) {
                            if (member.userinfo != null && member.userinfo.uid == startEvent.user.uid) {
                                chatDistanceView.setText(member.dist_desc);
                                mapDistanceView.setText(member.dist_desc);
                            }
                        }
                    }
                }
            }
        }

    }

    public void onEventMainThread(PlayEndEvent event) {
        // The headers go back to idle and the speaker's map mark is removed. Clearing
        // selectedMember stops avatar taps from opening a dialog until the next voice starts.
        resetSelectedUser();
        if (event != null && event.user != null) {
            mapView.stopSpeaking(event.user);
        }
        selectedMember = null;

    }

    public void onEventMainThread(PlayerProgressEvent event) {
        if (event != null) {
            // The player's volume is divided by 10 before it reaches both sound views.
            chatSoundView.updatePlayVolume(event.volume / 10);
            mapSoundView.updatePlayVolume(event.volume / 10);
        }
    }

    public void onEventMainThread(PublicMessage mspPublicMessage) {
        if (mspPublicMessage == null) {
            return;
        }
        // Dispatches on the message type string. Types not listed here are ignored.
        switch (mspPublicMessage.type) {
            case "ass.jr":
            case "ass.lr":
                //用户进出
                presenter.loadMembers(roomInfo.liveid);
                break;
            case "ass.kick":
                ToastUtils.show(mspPublicMessage.content);
                // A kick shows the message content and closes the screen.
                Objects.requireNonNull(getActivity()).finish();
                break;
            case "ass.share":
            case "ass.sys"://系统公告
                break;
            // The new owner is taken from the message sender. The setting entry is shown only when
            // the sender's uid matches the current user's.
            case "ass.oc"://聊天室主更换
                if (mspPublicMessage.fromUser != null) {
                    ToastUtils.show(mspPublicMessage.fromUser.nick + mspPublicMessage.content);
                    roomInfo.owner = mspPublicMessage.fromUser;
                    if (mspPublicMessage.fromUser.uid == UserManager.getInstance().getUid()) {
                        roomSettingView.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }

}
