/*
 * A bottom-sheet panel that shows one user's portrait, name and motto, up to three chat-room
 * member avatars, and a paged grid of greeting emojis. The constructor inflates the layout and
 * wires a BottomSheetBehavior. Its callbacks fade the background, shrink the side margins, report
 * the sheet's upward travel to an OnGreetViewListener, and allow pager swipes only while the sheet
 * is expanded. setResourceInfo turns resource groups into pages of pageSize emojis and marks
 * locked pages in taskContents. Gestures on a page's grid go to gridTriggerListener, which
 * animates each emoji and tallies it in sendModels; when the gesture ends, the tally is sent as
 * one greet message to targetId and then cleared.
 */
package com.wellara.assassin.im.weiget;

import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralmevia.common.user.entity.UserModel;
import com.ralmevia.common.util.ClickUtil;
import com.ralmevia.common.util.ImageLoader;
import com.wellara.assassin.R;
import com.wellara.assassin.chatroom.ChatRoomLauncher;
import com.wellara.assassin.im.manager.AudioPlayer;
import com.wellara.assassin.im.manager.FriendManager;
import com.wellara.assassin.im.manager.IMManager;
import com.wellara.assassin.im.model.GreetEmojiInfoModel;
import com.wellara.assassin.im.model.GreetEmojiModel;
import com.wellara.assassin.im.model.GreetSendModel;
import com.wellara.assassin.im.weiget.dialog.FriendRelationDialog;
import com.wellara.assassin.map.model.entity.MapUserInfo;
import com.wellara.assassin.map.util.ViewBounds;
import com.wellara.assassin.mainpage.view.CustomGestureGridView;
import com.wellara.assassin.mainpage.view.GreetItemView;
import com.wellara.assassin.mainpage.view.PagerIndicator;
import com.ralmevia.queen.profile.activity.ProfileActivity;
import com.ralmevia.queen.util.TypefaceCache;
import com.wellara.assassin.videorecord.activity.VideoRecordActivity;
import com.quavatro.ingkee.base.ui.util.DensityUtils;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 打招呼页
 */
public class GreetView extends LinearLayout implements View.OnClickListener {

    /**
     * Set through setAnimationView. The grid listener calls showEmojis and enableRepeat on it with
     * no null check, so it must be set before any gesture reaches a page.
     */
    private GreetAnimationView animationView;

    /**
     * Emojis per pager page. It is public static, so a change affects the page count of every
     * later buildPages call in every instance.
     */
    public static int pageSize = 12;

    /**
     * The sheet's current upward travel in pixels, found as maxSlideOffset times the callback
     * fraction. It is updated only while a greetViewListener is set, and it lifts the emoji
     * animation target with the sheet.
     */
    private float slideOffset;

    private ViewGroup greetViewLayout;
    private BottomSheetBehavior bottomSheetBehavior;
    /**
     * A field initializer runs after the super constructor and before initViews, so getContext is
     * already usable here.
     */
    private final int peekHeight = DensityUtils.dp2px(getContext(), 170);
    private NonSlideViewPager viewPager;
    private ViewPagerAdapter pagerAdapter;

    /**
     * Maps a page index to the task text of a group whose task is not complete; a key present
     * means that page is locked. It stays null until setResourceInfo runs, and buildPages does
     * nothing while it is null.
     */
    private Map<Integer, String> taskContents;
    private List<Integer> resourceIds;
    /**
     * The page the indicator preselects when pages are built. A value of 0 means no page is
     * preselected.
     */
    private int unlockBeforeIndex;

    private Context context;
    private ViewGroup userInfoLayout;
    private RelativeLayout chatRoomInfoLayout;
    private SimpleDraweeView userPortrait, chatRoomMember1, chatRoomMember2, chatRoomMember3;
    private TextView userNameView, userSignView;
    private ImageView addFriendButton;
    private String targetId;
    private String targetPortrait;
    private String targetName;
    private String chatRoomId;
    /**
     * Not reassigned in this class, so the chat button always opens a private conversation.
     */
    private Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;

    /**
     * Sheet height minus peekHeight, taken at the first layout with a non-zero height. Until then
     * it is 0, so slide reports give 0.
     */
    private int maxSlideOffset;

    /**
     * Replaces only the id; the name and portrait from the last bindUserInfo stay as they were.
     */
    public void setTargetInfo(String targetId) {
        this.targetId = targetId;
    }

    public interface DismissListener {
        void onDismiss();
    }

    private DismissListener dismissListener;
    public void setOnDismissListener(DismissListener listener) { this.dismissListener = listener; }
    /**
     * Once requestExpand sets it, every dragging or settling state snaps the sheet to expanded.
     * Nothing in this class clears it.
     */
    private boolean expandWhenDragged = false;
    /**
     * Set true by show and set false only when the sheet reaches the hidden state.
     */
    private boolean showing = false;

    public void show(MapUserInfo model) {
        // Acts only while the sheet is at rest and not expanded, for example collapsed or hidden.
        // Calls made during a drag, a settle, or while expanded are ignored, and the panel keeps
        // the user it already shows.
        if ((null != bottomSheetBehavior) &&
                (BottomSheetBehavior.STATE_DRAGGING != bottomSheetBehavior.getState()) &&
                (BottomSheetBehavior.STATE_SETTLING != bottomSheetBehavior.getState()) &&
                (BottomSheetBehavior.STATE_EXPANDED != bottomSheetBehavior.getState())) {
            if (getVisibility() != VISIBLE) {
                setVisibility(VISIBLE);
            }
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            bindUserInfo(model);
            showing = true;
        }
    }

    /**
     * Needs model.user to be non-null. A non-empty remark name is used instead of the nickname.
     * The add-friend button is hidden when FriendManager already lists the uid as a friend.
     */
    public void bindUserInfo(MapUserInfo model){
        //用户信息绑定
        targetId = String.valueOf(model.user.uid);
        targetName = TextUtils.isEmpty(model.remarkName) ? model.user.nick : model.remarkName;
        targetPortrait = model.user.portrait;

        if(FriendManager.getInstance().isFriend(targetId)){
            addFriendButton.setVisibility(GONE);
        }else{
            addFriendButton.setVisibility(VISIBLE);
        }
        ImageLoader.loadImage(targetPortrait,userPortrait, R.mipmap.default_avatar, 40, 40);
        userNameView.setText(targetName);
        userSignView.setText(TextUtils.isEmpty(model.user.motto) ? getResources().getString(R.string.greet_sign_default) : model.user.motto);

    }

    /**
     * Only requests the hidden state; the callback then sets the view GONE, calls dismissListener,
     * and clears showing.
     */
    public void hide() { bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);}

    public void setViewStatus(int statu){bottomSheetBehavior.setState(statu);}

    /**
     * A null or empty url hides this avatar. Each of the three member setters returns this, so
     * calls can be chained.
     */
    public GreetView setChatRoomMember1(String url){
        if(TextUtils.isEmpty(url)){
            chatRoomMember1.setVisibility(GONE);
        }else {
            chatRoomMember1.setVisibility(VISIBLE);
            chatRoomMember1.setImageURI(url);
        }
        return this;
    }

    public GreetView setChatRoomMember2(String url){
        if(TextUtils.isEmpty(url)){
            chatRoomMember2.setVisibility(GONE);
        }else {
            chatRoomMember2.setVisibility(VISIBLE);
            chatRoomMember2.setImageURI(url);
        }
        return this;
    }

    public GreetView setChatRoomMember3(String url){
        if(TextUtils.isEmpty(url)){
            chatRoomMember3.setVisibility(GONE);
        }else {
            chatRoomMember3.setVisibility(VISIBLE);
            chatRoomMember3.setImageURI(url);
        }
        return this;
    }

    /**
     * An empty id hides all three avatars but leaves chatRoomInfoLayout as it is. The stored id is
     * what a later click passes to ChatRoomLauncher.
     */
    public void setChatRoomId(String chatRoomId){
        this.chatRoomId = chatRoomId;
        if(TextUtils.isEmpty(chatRoomId)){
            chatRoomMember1.setVisibility(GONE);
            chatRoomMember2.setVisibility(GONE);
            chatRoomMember3.setVisibility(GONE);
        }
    }

    public boolean getViewShowStatus(){return showing;}

    public void hideChatRoomInfo(){ if(View.GONE != chatRoomInfoLayout.getVisibility()) chatRoomInfoLayout.setVisibility(View.GONE); }
    public void showChatRoomInfo() {
        if(chatRoomInfoLayout.getVisibility() != View.VISIBLE) {
            chatRoomInfoLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides both info rows and lets the pager swipe, whatever state the sheet is in.
     */
    public void hideInfoPanels() {
        chatRoomInfoLayout.setVisibility(GONE);
        userInfoLayout.setVisibility(GONE);
        viewPager.setSlideable(true);
    }

    public void requestExpand() { this.expandWhenDragged = true; }

    public GreetView(Context context) {this(context, null);}

    public GreetView(Context context, @Nullable AttributeSet attrs) { this(context, attrs, 0); }

    public GreetView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * Only delegates to the superclass.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    private void initViews(){
        // Inflating with attach true makes the layout's views children of this LinearLayout, which
        // is why the findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.greetview_layout, this, true);
        greetViewLayout = findViewById(R.id.greet_view_layout);
        userInfoLayout = findViewById(R.id.greet_user_info);
        chatRoomInfoLayout = findViewById(R.id.greet_chat_room_info);
        TextView chatRoomText = findViewById(R.id.greet_chat_room_text);
        chatRoomMember1 = findViewById(R.id.chat_room_member_1);
        chatRoomMember2 = findViewById(R.id.chat_room_member_2);
        chatRoomMember3 = findViewById(R.id.chat_room_member_3);
        userPortrait = findViewById(R.id.greet_user_portrait);
        userNameView = findViewById(R.id.greet_user_name);
        userSignView = findViewById(R.id.greet_user_sign);

        ImageView chat = findViewById(R.id.greet_chat);
        ImageView camera = findViewById(R.id.greet_camera);
        addFriendButton = findViewById(R.id.greet_add_friend);
        // Starts fully transparent. onSlide raises the alpha with the slide fraction, and the
        // expanded state sets it to 255.
        greetViewLayout.getBackground().setAlpha(0);  // 背景初始透明
        // 获取初始高度
        greetViewLayout.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        // The listener stays registered until a real height is measured, then
                        // removes itself so the value is computed once. Example: a sheet 900 px
                        // tall with peekHeight 510 px (170 dp at density 3) gives maxSlideOffset
                        // 390.
                        if (greetViewLayout.getHeight() != 0) {
                            maxSlideOffset = greetViewLayout.getHeight() - peekHeight;
                            greetViewLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                });
        chatRoomText.setTypeface(TypefaceCache.getInstance().loadDefaultTypeface(getContext().getAssets()));
        userNameView.setTypeface(TypefaceCache.getInstance().loadDefaultTypeface(getContext().getAssets()));
        chatRoomInfoLayout.setOnClickListener(this);
        userInfoLayout.setOnClickListener(this);
        chat.setOnClickListener(this);
        camera.setOnClickListener(this);
        addFriendButton.setOnClickListener(this);
        // BottomSheetBehavior.from throws IllegalArgumentException unless greetViewLayout is a
        // direct child of a CoordinatorLayout with a BottomSheetBehavior set on it.
        bottomSheetBehavior = BottomSheetBehavior.from(greetViewLayout);
        bottomSheetBehavior.setPeekHeight(peekHeight);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Every state change blocks swiping first. Only the expanded case turns it back
                // on, so the pager swipes only while the sheet is fully open.
                viewPager.setSlideable(false); // 拖拽过程中不响应viewpager的左右滑动
                switch (newState) {
                    case BottomSheetBehavior.STATE_DRAGGING:
                        // 全展示，禁止跟随手指拖动
                        if(expandWhenDragged)
                            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                        break;
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        // When the sheet collapses on a locked page, the pager returns to page 0.
                        if (taskContents != null && taskContents.containsKey(currentPage)) viewPager.setCurrentItem(0);
                        break;
                    case BottomSheetBehavior.STATE_EXPANDED:
                        greetViewLayout.getBackground().setAlpha(255);
                        viewPager.setSlideable(true); // 展开后才允许边界滑动
                        break;
                    case BottomSheetBehavior.STATE_SETTLING:
                        // 禁止跟随手指拖动
                        if(expandWhenDragged)
                            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                        break;
                    case BottomSheetBehavior.STATE_HIDDEN:
                        // Once hidden, the view stays GONE until show makes it visible again.
                        setVisibility(GONE);
                        if(dismissListener != null) dismissListener.onDismiss();
                        showing = false;
                        break;
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // The fraction runs from -1 to 0 between hidden and collapsed, and from 0 to 1
                // between collapsed and expanded; only the upper range is applied. Example: at 0.5
                // the alpha is (int)(127.5) = 127, the side margins are 5 dp, and the elevation is
                // 1 dp.
                if(slideOffset >= 0){
                    greetViewLayout.getBackground().setAlpha((int) (255 * slideOffset));
                    ViewCompat.setElevation(userInfoLayout, DensityUtils.dp2px(context, 2) * (1 - slideOffset));
                    ViewBounds.setMargins(chatRoomInfoLayout, (int) (DensityUtils.dp2px(context, 10) * (1 - slideOffset)), 0, (int) (DensityUtils.dp2px(context, 10) * (1 - slideOffset)), DensityUtils.dp2px(context, 8));
                    ViewBounds.setMargins(userInfoLayout, (int) (DensityUtils.dp2px(context, 10) * (1 - slideOffset)), 0, (int) (DensityUtils.dp2px(context, 10) * (1 - slideOffset)), 0);
                    if (GreetView.this.greetViewListener != null) {
                        // Example: 390 × 0.5 = 195 px is reported as dy; dx is always 0.
                        GreetView.this.slideOffset = maxSlideOffset * slideOffset;
                        GreetView.this.greetViewListener.onOffsetChanged(0, GreetView.this.slideOffset);
                    }
                }
            }
        });
        // The pager must be set up first because buildPages uses pagerIndicator and pagerAdapter.
        // At construction, buildPages returns at once because taskContents is still null.
        initViewPager();
        buildPages();
    }

    private void initViewPager(){
        viewPager = findViewById(R.id.viewpager);
        // Swiping stays blocked until the sheet is first expanded.
        viewPager.setSlideable(false); // 默认，初始页面展开前，不响应viewpager滑动
        pagerIndicator = findViewById(R.id.pager_indicator);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                // currentPage decides which page the grid listener reads emojis from, and the
                // collapse handler checks it. Pages exist only after buildPages ran with
                // taskContents set, so the containsKey call has a map to use.
                currentPage = i;
                pagerIndicator.setSelectedPage(i, taskContents.containsKey(i));
                if(pageChangeListener != null) pageChangeListener.onPageSelected2(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

        });
        pagerAdapter = new ViewPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
    }

    public void setUnlockBeforeIndex(int index) {
        this.unlockBeforeIndex = index;
    }

    /**
     * A null or empty list is ignored, and the current pages stay. Tasks are keyed by the entry's
     * position, and that key is used as a page index. Example: entry 0 has an incomplete task and
     * 12 resources, entry 1 has a completed task and 5 resources. That gives 17 ids, 2 pages, and
     * page 0 locked.
     */
    public void setResourceInfo(List<GreetEmojiInfoModel.GreetResInfo> resourceData){
        if(resourceData == null || resourceData.size() <= 0) return;
        Map<Integer, String> taskContents = new HashMap<>();
        List<Integer> resourceIds = new ArrayList<>();
        for(int i = 0; i < resourceData.size(); i ++){
            // Null entries are skipped. A taskComplete value of 0 marks the task incomplete, and
            // only such tasks lock a page.
            if(resourceData.get(i) != null && resourceData.get(i).task != null && resourceData.get(i).task.taskComplete == 0) taskContents.put(i, resourceData.get(i).task.taskContent);
            if(resourceData.get(i) != null && resourceData.get(i).resources != null) resourceIds.addAll(resourceData.get(i).resources);
        }
        this.resourceIds = resourceIds;
        this.taskContents = taskContents;
        buildPages();
    }

    private void buildPages() {
        if(this.taskContents == null || this.resourceIds == null) return;
        List<GreetEmojiModel> list = new ArrayList<>();
        for(int i = 0; i < resourceIds.size(); i ++) list.add(new GreetEmojiModel(resourceIds.get(i), resourceIds.get(i)));
        int pageSum;
        // Rounds the page count up. Example: 17 ids give 17 / 12 + 1 = 2 pages, 24 ids give 2
        // pages, and 0 ids give 0 pages.
        if(list.size() % pageSize == 0) {
            pageSum = list.size() / pageSize;
        }else{
            pageSum = list.size() / pageSize + 1;
        }
        // Every rebuild creates new page views. Each page gets the whole list, its own index and
        // pageSize.
        itemViews.clear();
        for(int i = 0; i < pageSum; i ++){
            GreetItemView itemView = new GreetItemView(getContext(), list, i, pageSize);
            itemViews.add(itemView);
        }
        // 传入需要解锁的页面index和列表
        pagerIndicator.setPages(pageSum, this.taskContents);
        // Only moves the indicator; the pager's current item does not change.
        if(unlockBeforeIndex != 0) pagerIndicator.setSelectedPage(unlockBeforeIndex, this.taskContents.containsKey(unlockBeforeIndex));
        pagerAdapter.setItems(itemViews);
    }

    public void setAnimationView(GreetAnimationView animationView){
        this.animationView = animationView;
    }

    /**
     * Per-gesture tally of emoji id to count. It is filled by onGestureUpdate and emptied once
     * onGestureEnd sends it.
     */
    private List<GreetSendModel> sendModels = new ArrayList<>();
    private int currentPage = 0;
    /**
     * Linear search by id; returns null when the id has not been seen in this gesture.
     */
    private GreetSendModel findSendModel(int emojiId) {
        for(GreetSendModel model :sendModels){
            if(emojiId == model.getId()) return model;
        }
        return null;
    }

    /**
     * Sound id of the last emoji animated; 0 means none. It is played at the start of the next run
     * (sameCount 1) and reset to 0 when a gesture ends.
     */
    private int pendingSoundId = 0;
    /**
     * Attached to every page's grid in instantiateItem, so all pages feed the same sendModels and
     * pendingSoundId.
     */
    private CustomGestureGridView.TriggerListener gridTriggerListener = new CustomGestureGridView.TriggerListener() {
        @Override
        public void onGestureUpdate(PointF currentPoint, int longPosition, int sameCount, boolean isRightNow) {
            if(currentPoint != null){
                PointF eventPoint = new PointF(currentPoint.x, currentPoint.y);
                // Screen center, lifted by the sheet's travel and another 40 dp. Example: on a
                // 1080×1920 screen with slideOffset 195 and 40 dp = 120 px, the target is (540,
                // 645).
                PointF targetPoint = new PointF(0.5f * DensityUtils.getScreenWidth(getContext()), 0.5f * DensityUtils.getScreenHeight(getContext())-slideOffset-DensityUtils.dp2px(getContext(),40));
                // longPosition indexes the grid of the page at currentPage, so the emoji comes
                // from the page the user is looking at.
                GreetEmojiModel emojiModel = GreetEmojiModel.obtain((GreetEmojiModel) pagerAdapter.getItem2(currentPage).getGridViewAdapter().getItem(longPosition),30,
                        eventPoint,targetPoint,0, 3, true);

                // 更新发送数据
                GreetSendModel greetSendModel = findSendModel(emojiModel.res_id);
                // The first event for an id stores sameCount, and each later event in the same
                // gesture adds 1.
                if (null != greetSendModel) {
                    greetSendModel.setNum(greetSendModel.getNum() + 1);
                } else {
                    sendModels.add(new GreetSendModel(emojiModel.res_id, sameCount));
                }

                // 区分连击/松手动画的请求
                if (!isRightNow){  // 动画连续
                    emojiModel.showDigit = true;
                    if (sameCount == 1){ // 第一次按下音效，后续存储音效，松手时统一
                        // Plays the previous emoji's stored sound when a new run starts.
                        if (0 != pendingSoundId) {
                            AudioPlayer.getInstance().play(pendingSoundId);
                        }
                    }
                } else { // 最后一次停止时
                    emojiModel.showDigit = false;
                    emojiModel.needSound = true;
                }
                emojiModel.sameCount = sameCount;
                animationView.showEmojis(null, emojiModel, 5);
                pendingSoundId = emojiModel.sound_id;
            }

        }

        @Override
        public void onGestureEnd() {
            // With nothing tallied, no message is sent, and the animation and pendingSoundId are
            // left as they are.
            if(sendModels.size() == 0) return;
            // 通知消息发送
            IMManager.getInstance().sendGreetMessage(Conversation.ConversationType.PRIVATE, targetId, new ArrayList<>(sendModels), null);
            sendModels.clear();
            // 调用animationView启动动画销毁，动画结束自动销毁自身
            animationView.enableRepeat();
            pendingSoundId = 0;
        }
    };

    /**
     * dx is always 0 from this class; dy is the sheet's travel above the collapsed height, in
     * pixels.
     */
    public interface OnGreetViewListener {
        void onOffsetChanged(float dx, float dy);
    }

    public interface OnGreetPageChangeListener {
        void onPageSelected2(int i);
    }

    /**
     * Serves the prebuilt GreetItemView instances as pages instead of creating views on demand.
     */
    class ViewPagerAdapter extends PagerAdapter{

        private List<GreetItemView> items = new ArrayList<>();
        private GreetItemView item;

        /**
         * Copies the given views into its own list. Together with POSITION_NONE,
         * notifyDataSetChanged makes the pager drop every page and instantiate it again.
         */
        void setItems(List<GreetItemView> items){
            // 资源数据重新加载
            if(this.items.size() > 0) {
                this.items.clear();
            }
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        /**
         * Throws IndexOutOfBoundsException when no pages exist, for example if a gesture arrives
         * before setResourceInfo.
         */
        public GreetItemView getItem2(int position) {
            return items.get(position);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Reports every page as changed, so a rebuild replaces the old views instead of
            // keeping them.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            item = items.get(position);
            item.getGridView().setOnTriggerGreetAnimationListener(gridTriggerListener);
            // Only locked pages get bindLockInfo; unlocked pages are left as built.
            if(taskContents.containsKey(position))
                item.bindLockInfo(true, taskContents.get(position));
            container.addView(item);
            return item;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

    }

    private List<GreetItemView> itemViews = new ArrayList<>();
    private PagerIndicator pagerIndicator = null;
    private OnGreetPageChangeListener pageChangeListener;
    private OnGreetViewListener greetViewListener;

    public void setOnGreetViewListener(OnGreetViewListener listener) {
        this.greetViewListener = listener;
    }

    public void setOnGreetPageChangeListener(OnGreetPageChangeListener listener){
        this.pageChangeListener = listener;
    }

    @Override
    public void onClick(View view) {
        // Clicks that ClickUtil.isFastClick rejects, given 1000 and the view, are dropped before
        // any action.
        if (ClickUtil.isFastClick(1000l, view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.greet_user_info:
                Intent intent = new Intent(context, ProfileActivity.class);
                // Integer.valueOf throws NumberFormatException unless targetId is a decimal int;
                // bindUserInfo fills it from the uid.
                intent.putExtra("profile_uid" ,Integer.valueOf(targetId));
                context.startActivity(intent);
                break;
            case R.id.greet_add_friend:
                UserModel model = new UserModel(Integer.valueOf(targetId),targetName,targetPortrait);
                new FriendRelationDialog(getContext()).build().setUserForAddFriend(model).show();
                break;
            case R.id.greet_chat_room_info:
                // chatRoomId may still be null if setChatRoomId was never called.
                ChatRoomLauncher.startChatRoom(getContext(), chatRoomId, "");
                break;
            case R.id.greet_chat:
                // openConversation throws IllegalArgumentException when targetId is empty.
                openConversation(conversationType, targetId, targetName, targetPortrait,"open_keyboard");
                break;
            case R.id.greet_camera:
                // 跳转到录视频页面
                Intent intentVedio = new Intent(context, VideoRecordActivity.class);
                intentVedio.putExtra("intent_from", "conversation");
                // Always PRIVATE here as well.
                intentVedio.putExtra("conversation_type", Conversation.ConversationType.PRIVATE);
                intentVedio.putExtra("target_id", targetId);
                context.startActivity(intentVedio);
                break;
            default:
                break;
        }
    }

    private void openConversation(Conversation.ConversationType type, String targetId, String title, String portrait, String extraFunc) {

        if (context == null || TextUtils.isEmpty(targetId) || type == null) {
            throw new IllegalArgumentException();
        }

        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().processName).buildUpon()
                .appendPath("conversation")
                .appendPath(type.getName().toLowerCase(Locale.US))
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title)
                .appendQueryParameter("portrait",portrait)
                .appendQueryParameter("extra_func", extraFunc).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        context.startActivity(intent);
    }

}
