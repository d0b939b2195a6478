/*
 * Shows one feed post full screen, as an image or a playing video, and lets the viewer step
 * through the creator's other posts, comment on them or, for their own post, open the visitor
 * list. onCreate runs initViews and then initData. initData reads the launch extras and the
 * current feed from FeedManager, fills the header and bottom bar, shows the feed and asks the
 * presenter for the creator's feed list, which comes back through onFeedsLoaded. Gestures on the
 * RoundFramLayout then drive onNextFeed, content taps and back. interactionDisabled and isOwnFeed,
 * set in initData, decide which bars, dialogs and input the screen offers.
 */
package com.wellara.assassin.videorecord.activity;

import android.os.Bundle;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralmevia.common.user.UserManager;
import com.ralmevia.common.user.entity.UserModel;
import com.ralmevia.common.util.ImageLoader;
import com.ralmevia.library.util.KeyboardUtils;
import com.ralmevia.common.util.toast.ToastUtils;
import com.wellara.assassin.R;
import com.ralmevia.queen.base.BaseActivity;
import com.ralmevia.queen.base.util.StatusBarUtil2;
import com.wellara.assassin.discovery.model.FeedInfo;
import com.wellara.assassin.im.manager.FriendManager;
import com.wellara.assassin.im.model.FriendItem;
import com.wellara.assassin.im.monitor.ImStatusMonitor;
import com.wellara.assassin.im.weiget.dialog.FriendRelationDialog;
import com.wellara.assassin.videorecord.contract.BrowseContract;
import com.wellara.assassin.videorecord.contract.BrowsePresenter;
import com.wellara.assassin.videorecord.dialog.BoomPVDialog;
import com.wellara.assassin.videorecord.dialog.BrowseStrangerDialog;
import com.wellara.assassin.videorecord.manager.FeedManager;
import com.wellara.assassin.videorecord.manager.PlaybackManager;
import com.wellara.assassin.videorecord.model.SkipVideoModel;
import com.wellara.assassin.discovery.util.DiscoveryUtil;
import com.wellara.assassin.videorecord.util.VideoWindowHelper;
import com.wellara.assassin.videorecord.view.BrowseVideoView;
import com.wellara.assassin.videorecord.widget.RoundFramLayout;
import com.quavatro.ingkee.base.ui.utils.DensityUtils;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.base.utils.collection.ListUtils;

import io.rong.imkit.BOOMConstant;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.Event;
import io.rong.imlib.model.Conversation;

import java.util.List;

public class VideoBrowseActivity extends BaseActivity implements View.OnClickListener,
        BrowseContract.BrowseView {

    private ImStatusMonitor imStatusHelper;

    private RoundFramLayout roundContainer; //外层 带圆角的布局
    private FrameLayout clipContainer; //内层 剪裁布局
    private LinearLayout editContainer; //编辑容器

    private BrowseVideoView videoView; //视频
    private SimpleDraweeView imageView; //图片
    private SimpleDraweeView headView; //头像
    private TextView nameView; //名字
    private TextView timeView; //时间

    private ImageView finishButton; //完成按钮
    private View topBar; //顶部条
    private View deployBar; //显现可见人数条
    /**
     * Defaults to 0 when the launch intent has no "message_id" extra.
     */
    private int messageId;//结束时随倒计时事件发出的消息id

    private View commentTip; //评论文字提示
    private TextView commentTipText; //评论文字
    private View editShade; //评论输入框区域
    private EditText messageInput; //评论输入内容
    private TextView sendButton; // 发送评论

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener; //布局变化的监听

    private int currentIndex; //列表 当前index
    /**
     * Where traversal of the feed list began; onNextFeed closes the screen when the wrapping index
     * comes back to it.
     */
    private int initialIndex; //列表 起始index
    /**
     * Null until onFeedsLoaded receives a non-empty list; onNextFeed closes the screen while it is
     * still null or empty.
     */
    private List<FeedInfo> feedList; //列表

    private FeedInfo currentFeed; //当前的说说对象

    private BoomPVDialog visitorDialog;
    private BrowseStrangerDialog strangerDialog;
    private FriendRelationDialog relationDialog;

    private BrowseContract.BrowsePresenterApi presenter;

    /**
     * Computed once, when the activity object is constructed, from the application context.
     */
    private int statusBarHeight = StatusBarUtil2.getStatusBarHeight(AppContext.getContext());
    private int screenWidth = DensityUtils.getScreenWidth(AppContext.getContext());
    /**
     * Starts as the full screen height and is replaced by the content view's height in
     * adjustForFullScreen; showFeed uses it to size images and video.
     */
    private int screenHeight;
    private String fromSource;


    /**
     * True when opened from chat or recall; it then leaves the bottom bars hidden, ignores content
     * taps and makes hideCommentInput do nothing.
     */
    private boolean interactionDisabled; //交互禁用
    /**
     * True when the logged-in uid equals the creator uid; such feeds are not reported as read or
     * screenshotted and get the visitor bar instead of the comment tip.
     */
    private boolean isOwnFeed; //是否我自己的说说
    private boolean fromChat; //是否从聊天界面进入
    private FeedInfo.CreatorInfo creator; //说说创建者信息



    protected void initViews() {
        // On API 23 and above the layout draws behind a transparent status bar with dark icons;
        // the edit container padding below makes room for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        initStatusBar();

        VideoWindowHelper.apply(this);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        roundContainer = (RoundFramLayout) findViewById(R.id.round_container);

        clipContainer = (FrameLayout) findViewById(R.id.clip_container);
        roundContainer.setClipView(clipContainer);

        editContainer = (LinearLayout) findViewById(R.id.edit_container);
        // Matches the full-screen flags above, so the input area starts below the status bar only
        // when the content is drawn under it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            editContainer.setPadding(0, statusBarHeight, 0, 0);
            editContainer.setFitsSystemWindows(true);
        }
        videoView = (BrowseVideoView) findViewById(R.id.video_view);
        imageView = (SimpleDraweeView) findViewById(R.id.image);

        headView = (SimpleDraweeView) findViewById(R.id.head);
        nameView = (TextView) findViewById(R.id.tv_name);
        timeView = (TextView) findViewById(R.id.tv_time);
        finishButton = (ImageView) findViewById(R.id.iv_finish);
        topBar = findViewById(R.id.ll_top);

        deployBar = findViewById(R.id.ll_deploy);
        commentTip = findViewById(R.id.comment_tip);

        commentTipText = (TextView) findViewById(R.id.tv_comment_tip);
        editShade = findViewById(R.id.edit_shade);
        messageInput = (EditText) findViewById(R.id.et_msg);
        sendButton = (TextView) findViewById(R.id.tv_send);

        headView.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        deployBar.setOnClickListener(this);
        commentTip.setOnClickListener(this);
        sendButton.setOnClickListener(this);

        //外层 监听大小变化 处理全屏
        screenHeight = DensityUtils.getScreenHeight(AppContext.getContext());
        // Runs on each layout pass of the round container until adjustForFullScreen removes it, so
        // the resize waits for a layout with the keyboard hidden. Example: screenHeight 1920 and a
        // visible bottom of 1100 leave 820 hidden, more than 640, so the keyboard counts as shown
        // and nothing changes; a bottom of 1920 gives 0 and the adjustment runs.
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                //获取当前界面可视部分
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                //若不可视区域高度大于1/3屏幕高度，则键盘显示
                boolean keyBoardShow = (screenHeight - r.bottom) > screenHeight / 3;
                if (!keyBoardShow) {
                    adjustForFullScreen();
                }
            }
        };

        roundContainer.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        //外层监听手势
        roundContainer.setActionListener(actionListener);

        //编辑对话框的空白部分 屏蔽掉底层view的点击事件
        editShade.setOnTouchListener(touchListener);
    }

    /**
     * Returning true consumes every touch on the shade so it never reaches the views beneath; only
     * ACTION_DOWN closes the input, so one tap closes it once.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                hideCommentInput();
            }
            return true;
        }
    };

    // 首次布局完成后 按内容区域的实际高度调整尺寸
    private void adjustForFullScreen() {
        // Removed first so the sizing below runs only once; a second run would add the status bar
        // height to the top bar margin again.
        roundContainer.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);

        //适配全屏模式
        screenHeight = this.findViewById(android.R.id.content).getHeight();

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        lp.height = screenHeight;
        clipContainer.setLayoutParams(lp);

        videoView.setViewHeight(screenHeight);

        FrameLayout.LayoutParams llParams = (FrameLayout.LayoutParams) topBar.getLayoutParams();
        // Pushes the top bar below the status bar that the window draws under.
        llParams.topMargin = llParams.topMargin + StatusBarUtil2.getStatusBarHeight(AppContext.getContext());
        topBar.setLayoutParams(llParams);
    }

    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Position of the view that opened this screen, handed to the round container; the
            // extras are read only when an intent exists.
            SkipVideoModel skipModel = intent.getParcelableExtra("view_position");
            roundContainer.setSkipPosition(skipModel);

            //获取跳转来源
            fromSource = intent.getStringExtra("intent_from");

            //销毁计时
            messageId = intent.getIntExtra("message_id", 0);
        }

        //监听截屏
        imStatusHelper = ImStatusMonitor.getInstance(this.getApplicationContext());
        // The monitor comes from the application context; start() and stop() are called in
        // onResume and onPause.
        imStatusHelper.setListener(imListener);

        // Created before the null check below, so onDestroy can call presenter.destroy() even when
        // no feed was shown.
        presenter = new BrowsePresenter(this);

        currentFeed = FeedManager.getInstance().getCurrentFeed();
        // Without a current feed the screen gets no header, bottom bar, playback or feed request.
        if (currentFeed == null) {
            return;
        }
        fromChat = TextUtils.equals("from_chat", fromSource);
        // Chat and recall entries both disable interaction, but only a chat entry also skips the
        // feed-list request below.
        interactionDisabled = fromChat || TextUtils.equals("from_recall", fromSource);

        creator = currentFeed.creator;
        if (creator != null) {
            String name;
            FriendItem item = FriendManager.getInstance().getFriend(String.valueOf(creator.uid));
            // A non-empty friend remark takes precedence over the creator's nickname, in the
            // header and in the comment tip.
            if (item != null && !TextUtils.isEmpty(item.remark)) {
                name = item.remark;
            } else {
                name = creator.nick;
            }

            isOwnFeed = UserManager.getInstance().getUid() == creator.uid;

            commentTipText.setText(AppContext.getString(R.string.send_msg_to_someone, name));
            ImageLoader.loadAvatar(creator.portrait, headView, R.mipmap.default_avatar, 50, 50);
            nameView.setText(name);
        }

        //设置底部条
        updateBottomBar();
        //显示当前说说
        showFeed(currentFeed);

        //从聊天进入 用之前的可见数据
        //非聊天进入 请求可见数据
        if (creator != null && !fromChat) {
            // The second argument is 2 when FriendManager lists the creator as a friend, otherwise
            // 1; the result arrives in onFeedsLoaded.
            presenter.loadFeeds(creator.uid, isCreatorOnline() ? 2 : 1);
        }
    }

    //设置播放
    private void showFeed(FeedInfo feedInfo) {
        if (feedInfo == null) {
            return;
        }

        timeView.setText(DiscoveryUtil.formatTime(feedInfo.create_time));

        // Stays empty when the content type is neither image nor media, and that empty string is
        // still recorded below.
        String feedUrl = "";
        FeedInfo.FeedContentInfo contentInfo = feedInfo.content;

        // Image posts hide the video view and load the picture at screen width by screenHeight.
        if (contentInfo.type == BOOMConstant.BOOMResType.ASIM_BOOM_IMAGE.getValue()) {

            videoView.setVisibility(View.GONE);
            ImageLoader.loadImage(contentInfo.data.image, imageView, 0, screenWidth, screenHeight);
            feedUrl = contentInfo.data.image;
        } else if (contentInfo.type == BOOMConstant.BOOMResType.ASIM_BOOM_MEDIA.getValue()) {

            // Video posts load the cover into the image view, then show the video view and start
            // playback.
            ImageLoader.loadImage(contentInfo.data.cover, imageView, 0, screenWidth, screenHeight);
            videoView.setVisibility(View.VISIBLE);

            videoView.setVideo(contentInfo.data.video, screenHeight);
            videoView.play();
            feedUrl = contentInfo.data.video;
        }

        // Someone else's feed is reported as "Read" each time one is shown, including every step
        // in onNextFeed; both callers pass currentFeed, so it is the feed just shown.
        if (!isOwnFeed) {
            //请求已读
            presenter.reportAction(currentFeed.feed_id, "Read");
        }

        //记录播放视频的地址
        PlaybackManager.getInstance().recordUrl(feedUrl);
    }

    @Override
    protected void onResume() {
        super.onResume();

        videoView.markPaused();
        // The screenshot monitor runs between onResume and onPause.
        imStatusHelper.start();
    }

    @Override
    protected void onPause() {
        super.onPause();

        videoView.markReleased();
        imStatusHelper.stop();
        // Leaving the screen closes any open comment input and its keyboard.
        hideCommentInput();
    }

    /**
     * The dialog is built once and reused; its visited list is refreshed on each call, even when
     * it is already showing, and the deploy bar stays hidden until it is dismissed.
     */
    private void showVisitorDialog() {
        deployBar.setVisibility(View.GONE); //点击布控条 直接隐藏布控条

        if (visitorDialog == null) {
            visitorDialog = new BoomPVDialog(this);
            visitorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    deployBar.setVisibility(View.VISIBLE); //对话框消失 重新显示布控条
                }
            });
        }

        if (currentFeed != null) {
            // Taken from the current feed, whose list onFeedsLoaded may have replaced with the one
            // from the loaded list.
            visitorDialog.setVisitedList(currentFeed.visited_list);
        } else {
            visitorDialog.setVisitedList(null);
        }

        if (visitorDialog.isShowing()) {
            return;
        }

        visitorDialog.show();
    }

    /**
     * Returns whether FriendManager lists the creator's uid as a friend; false without a current
     * feed or creator.
     */
    private boolean isCreatorOnline() {
        if (currentFeed != null && currentFeed.creator != null) {
            return FriendManager.getInstance().isFriend(String.valueOf(currentFeed.creator.uid));
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_finish:  //点击左上角返回按钮
                finish();
                break;

            case R.id.ll_deploy: //点击布控条
                showVisitorDialog();
                break;

            // Friends get the relation dialog; anyone else gets the stranger dialog, which does
            // nothing for one's own feed or a missing creator.
            case R.id.head:
                if (isCreatorOnline())
                    showRelationDialog();
                else
                    showStrangerDialog();
                break;

            case R.id.comment_tip: //点击评论输入条
                showCommentInput();
                break;

            case R.id.tv_send: //点击发送
                Editable editable = messageInput.getText();
                if (editable == null) {
                    break;
                }

                // The text is trimmed and passed to the presenter as is, even when empty; the
                // field is then cleared and the input closed.
                String message = editable.toString().trim();
                presenter.sendComment(currentFeed, message);

                messageInput.setText("");
                hideCommentInput();
                break;
        }
    }

    private void showStrangerDialog() {
        if (isOwnFeed || creator == null) {
            return;
        }
        if (strangerDialog == null)
            strangerDialog = new BrowseStrangerDialog(this);

        strangerDialog.setFeedInfo(currentFeed);

        if (strangerDialog.isShowing()) {
            return;
        }

        strangerDialog.show();
    }

    private void showRelationDialog() {
        if (relationDialog == null)
            relationDialog = new FriendRelationDialog(this);

        // Fields keep their defaults when the creator is missing; the uid is narrowed to int by a
        // cast.
        UserModel userModel = new UserModel();
        if (creator != null) {
            userModel.nick = creator.nick;
            userModel.sex = creator.sex;
            userModel.portrait = creator.portrait;
            userModel.uid = (int) creator.uid;
        }

        // The dialog object is reused across taps and rebuilt with the current creator each time.
        relationDialog.build().setUser(userModel).bindUser().setCallback(relationListener).show();
    }

    private FriendRelationDialog.RelationCallback relationListener = new FriendRelationDialog.RelationCallback() {

        @Override
        public void onRemarkChanged(String nick) {
            ToastUtils.show(AppContext.getString(R.string.modify_success));
        }

        @Override
        public void onChatOpened() {
            // Opens a private conversation keyed by the creator uid as text and titled with the
            // nickname, not any remark.
            if (creator != null) {
                RongIM.getInstance().startConversation(VideoBrowseActivity.this, Conversation.ConversationType.PRIVATE,
                        String.valueOf(creator.uid), creator.nick);
            }
        }

        @Override
        public void onRelationChanged(int relation) {
            ToastUtils.show(AppContext.getString(R.string.delete_success));
        }
    };

    //显示评论输入条
    private void showCommentInput() {
        commentTip.setVisibility(View.GONE);
        editContainer.setVisibility(View.VISIBLE);
        // edittext 请求焦点，并且弹键盘
        KeyboardUtils.showSoftInput2(this, messageInput);
        messageInput.requestFocus();
    }

    //隐藏评论输入条
    private void hideCommentInput() {

        // For disabled or own feeds neither the comment tip nor a content tap opens the input, so
        // onPause, the shade and back do not toggle views for them.
        if (interactionDisabled || isOwnFeed) {
            return;
        }

        KeyboardUtils.hideSoftInputFromView(messageInput, this);
        editContainer.setVisibility(View.GONE);
        commentTip.setVisibility(View.VISIBLE);
    }

    //点击返回按钮
    @Override
    public void onBackPressed() {
        // 当正在输入的时候， 按返回，先隐藏输入框
        if (editContainer.getVisibility() == View.VISIBLE) {
            hideCommentInput();
            return;
        }
        super.onBackPressed();
    }

    //更新底部条
    private void updateBottomBar() {
        // When interaction is disabled neither bar is made visible.
        if (interactionDisabled) { //交互禁用 底部条全部隐藏
            return;
        }

        if (isOwnFeed) {
            deployBar.setVisibility(View.VISIBLE); //自己的说说才显现可见人数
        } else {
            commentTip.setVisibility(View.VISIBLE); //其他情况显现评论条
        }
    }

    //列表回调 可以开始滑动
    @Override
    public void onFeedsLoaded(List<FeedInfo> feedInfoList) {
        // An empty result leaves feedList unset, so the next swipe in onNextFeed closes the
        // screen.
        if (ListUtils.isEmpty(feedInfoList)) {
            return;
        }
        // 当前这条不在列表中时 手动添加到开头
        feedList = feedInfoList;
        currentIndex = feedList.indexOf(currentFeed);

        if (currentIndex == -1) {
            feedList.add(0, currentFeed);
            currentIndex = 0;
        } else {
            // 列表中已有这条 使用列表中的可见人数信息
            currentFeed.visited_list = feedList.get(currentIndex).visited_list;
        }
        // Remembered so onNextFeed can stop after one full loop.
        initialIndex = currentIndex;
    }

    @Override
    public void initWindowEnterAnim() {
        overridePendingTransition(R.anim.empyt_anim, R.anim.empyt_anim);
    }

    @Override
    public void initWindowExitAnim() {
        overridePendingTransition(R.anim.empyt_anim, R.anim.empyt_anim);
    }

    private RoundFramLayout.RoundFrameListener actionListener = new RoundFramLayout.RoundFrameListener() {

        @Override
        public void onBackClicked() {
            finish();
        }

        @Override
        public void onContentClicked() {

            if (interactionDisabled) return;

            if (isOwnFeed) {
                showVisitorDialog();
            } else {
                showCommentInput();
            }
        }

        @Override
        public void onNextFeed() {
            // Before the list arrives, or when it was empty, a next gesture closes the screen.
            if (ListUtils.isEmpty(feedList)) {
                finish();
                return;
            }


            int size = feedList.size();
            // Example: size 3 and initialIndex 1 give 2, then 3 wraps to 0, then 1 equals the
            // start and the screen finishes, so each post is shown once.
            currentIndex++;
            if (currentIndex >= size) {
                currentIndex = currentIndex % size;
            }

            if (currentIndex == initialIndex) {
                finish();
                return;
            }
            currentFeed = feedList.get(currentIndex);

            showFeed(currentFeed);
        }
    };

    @Override
    public void finish() {
        // Posted before super.finish() with the stored message id, on every path that calls finish
        // here, including back and close gestures.
        RongContext.getInstance().getEventBus().post(new Event.BoomCountdownEvent(messageId));
        super.finish();
    }

    private ImStatusMonitor.ImStatusListener imListener = new ImStatusMonitor.ImStatusListener() {
        @Override
        public void onScreenShot(String path) {
            // Screenshots are reported only for someone else's feed with a known creator.
            if (currentFeed == null || creator == null || isOwnFeed) {
                return;
            }
            presenter.reportAction(currentFeed.feed_id, "Screenshot");
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();

        presenter.destroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound in initViews before initData fills them and reads roundContainer.
        setContentView(getLayoutId());
        initViews();
        initData();
    }

    protected int getLayoutId() {
        return R.layout.activity_video_browse;
    }

    @Override
    public void setPresenter(BrowseContract.BrowsePresenterApi browsePresenterApi) {

    }

    /**
     * The screen draws under a transparent status bar of its own.
     */
    @Override
    public boolean commonStatusBar() {
        return false;
    }
}
