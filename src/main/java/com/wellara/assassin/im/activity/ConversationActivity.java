/*
 * Hosts a private chat screen around a conversation fragment from the layout. initData reads the
 * chat partner's id, title, portrait and an extra function from the data URI's query parameters.
 * It then improves the title and portrait from the friend cache and the Rong user cache, and
 * builds the overflow menu. onStart pushes the portrait and extra function into the fragment. Menu
 * entries either call the map presenter, which answers through showUserMap or showError, or open
 * relation dialogs. A screenshot monitor posts a Rong screenshot event for the current user while
 * the screen is resumed.
 */
package com.wellara.assassin.im.activity;

import android.os.Bundle;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmevia.common.user.entity.UserModel;
import com.ralmevia.common.util.toast.ToastUtils;
import com.wellara.assassin.R;
import com.wellara.assassin.add_friend.new_add_friend.widget.AddFriendPopup;
import com.ralmevia.queen.base.BaseActivity;
import com.wellara.assassin.base.widget.MenuPopupWindow;
import com.wellara.assassin.im.monitor.ImStatusMonitor;
import com.wellara.assassin.im.manager.AudioPlayer;
import com.wellara.assassin.im.manager.FriendManager;
import com.wellara.assassin.im.fragment.BOOMConversationFragment;
import com.wellara.assassin.im.model.FriendItem;
import com.wellara.assassin.im.weiget.dialog.FriendRelationDialog;
import com.wellara.assassin.im.weiget.dialog.FriendRelationListener;
import com.wellara.assassin.map.activity.UserMapActivity;
import com.wellara.assassin.map.contract.MapContract;
import com.wellara.assassin.map.contract.presenter.MapPresenterImpl;
import com.wellara.assassin.map.contract.model.FriendSearchModel;
import com.ralmevia.queen.profile.activity.ProfileActivity;
import com.ralmevia.queen.util.TypefaceCache;
import com.quavatro.ingkee.base.ui.util.DensityUtils;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.Event;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class ConversationActivity extends BaseActivity implements View.OnClickListener, MapContract.View {
    private BOOMConversationFragment conversationFragment;
    private String targetId;
    private String title;
    private String portrait;
    /**
     * Raw extra_func query value; onStart acts only on the exact values open_record and
     * open_keyboard.
     */
    private String extraFunc;
    private TextView nickTextView;
    private ImageView moreImageView;
    /**
     * Built once in initData and handed to the popup on every show; each item's id (1 to 4) must
     * match a case in showPopupMenu's switch.
     */
    private List<MenuPopupWindow.MenuItem> menuItems;
    private MenuPopupWindow popupMenu;
    private FriendRelationDialog relationDialog;
    private AddFriendPopup addFriendPopup;
    private MapContract.Presenter presenter;

    /**
     * Shared monitor obtained with the application context; started in onResume and stopped in
     * onPause.
     */
    private ImStatusMonitor screenShotHelper;
    /**
     * Current user's name as read on the latest screenshot callback.
     */
    private String userName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // initViews must run before initData, which writes into nickTextView and may hide
        // moreImageView.
        initViews();
        initData();
    }

    protected int getLayoutId() {
        return R.layout.activity_conversation;
    }

    @Override
    public void setPresenter(MapContract.Presenter presenter) {

    }

    protected void initViews() {
        initStatusBar();
        // The fragment is declared in the layout, so it exists as soon as setContentView has run.
        conversationFragment = (BOOMConversationFragment) getSupportFragmentManager().findFragmentById(R.id.c_fr_conversation);
        nickTextView = (TextView) findViewById(R.id.c_nick_tv);
        Typeface typeface = TypefaceCache.getInstance().loadDefaultTypeface(getAssets());
        nickTextView.setTypeface(typeface);
        ImageView backImageView = (ImageView) findViewById(R.id.c_back_iv);
        moreImageView = (ImageView) findViewById(R.id.c_top_more);
        backImageView.setOnClickListener(this);
        nickTextView.setOnClickListener(this);
        moreImageView.setOnClickListener(this);
    }

    protected void initData() {
        presenter = new MapPresenterImpl(this);
        Intent intent = getIntent();
        // Without a data URI, the method returns before the title, menu or screenshot listener are
        // set up.
        if (intent == null || intent.getData() == null) {
            return;
        }
        menuItems = new ArrayList<>();
        // The partner's details come from query parameters of the intent's data URI, not from
        // extras.
        targetId = intent.getData().getQueryParameter("targetId");
        title = intent.getData().getQueryParameter("title");
        portrait = intent.getData().getQueryParameter("portrait");
        extraFunc = intent.getData().getQueryParameter("extra_func");

        FriendItem item = FriendManager.getInstance().getFriend(targetId);
        // Title rules: a friend with a non-empty remark shows the remark, and the friend's
        // portrait fills an empty portrait. Otherwise the URI title is kept, or targetId is used
        // when it is empty. Example: remark "Bob" shows "Bob" even if the URI title was "robert".
        if (item != null && !TextUtils.isEmpty(item.remark)) {
            title = item.remark;
            if (TextUtils.isEmpty(portrait)) {
                portrait = item.user.portrait;
            }

        } else if (TextUtils.isEmpty(title)) {
            title = targetId;
        }
        if (TextUtils.isEmpty(portrait)) {
            // Last fallback for the portrait: the Rong user info cache, used only when it has an
            // entry with a portrait URI.
            if (RongUserInfoManager.getInstance().getUserInfo(targetId) != null && RongUserInfoManager.getInstance().getUserInfo(targetId).getPortraitUri() != null) {
                portrait = RongUserInfoManager.getInstance().getUserInfo(targetId).getPortraitUri().toString();
            }
        }
        nickTextView.setText(title);
        // The menu always has three entries: location, then either add-remark (friends) or
        // add-friend (others), then block.
        menuItems.add(new MenuPopupWindow.MenuItem(1, R.drawable.conversation_location, "查看位置", R.color.color_323232));
        boolean isFriend = FriendManager.getInstance().isFriend(targetId);
        if (isFriend) {
            menuItems.add(new MenuPopupWindow.MenuItem(2, R.drawable.add_remarks_icon, "添加备注", R.color.color_323232));
        } else {
            menuItems.add(new MenuPopupWindow.MenuItem(3, R.drawable.conversation_add_friend, "添加好友", R.color.color_323232));
        }
        menuItems.add(new MenuPopupWindow.MenuItem(4, R.drawable.icon_go_to_black_list, "拉黑", R.color.color_323232));

        // no menu for this fixed account
        if ("100000".equals(targetId)) {
            moreImageView.setVisibility(View.GONE);
        }

        screenShotHelper = ImStatusMonitor.getInstance(this.getApplicationContext());
        // On a screenshot, a ScreenShotEvent with the current user's name is posted on Rong's
        // event bus; nothing is posted while no current user info is known.
        screenShotHelper.setListener(new ImStatusMonitor.ImStatusListener() {
            @Override
            public void onScreenShot(String path) {
                UserInfo userInfo = RongContext.getInstance().getCurrentUserInfo();
                if (userInfo != null) {
                    userName = userInfo.getName();
                    Event.ScreenShotEvent event = new Event.ScreenShotEvent(userName);
                    RongContext.getInstance().getEventBus().post(event);
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs every time the activity becomes visible, so the portrait and any extra_func flag
        // are pushed to the fragment again on each return.
        conversationFragment.setPortrait(portrait);
        if (!TextUtils.isEmpty(extraFunc) && "open_record".equals(extraFunc)) {
            conversationFragment.setRecordEnabled(true);
        }
        if (!TextUtils.isEmpty(extraFunc) && "open_keyboard".equals(extraFunc)) {
            conversationFragment.setKeyboardEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.c_back_iv:
                finish();
                break;

            case R.id.c_nick_tv:
                Intent profileIntent = new Intent(ConversationActivity.this, ProfileActivity.class);
                // The profile screen takes the target as an Integer extra, so targetId has to be
                // numeric.
                profileIntent.putExtra("profile_uid", Integer.valueOf(targetId));
                startActivity(profileIntent);
                break;

            case R.id.c_top_more:
                showPopupMenu();
                break;

            default:
                break;
        }
    }

    private void showPopupMenu() {
        // The popup is inflated once and reused; its items and listener are re-set on every show.
        if (popupMenu == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.layout_conversation_popup, null);
            popupMenu = new MenuPopupWindow(view);
        }
        // Snapshot of the current title and portrait, handed to the remark and add-friend dialogs.
        final UserModel user = new UserModel(Integer.valueOf(targetId), title, portrait);
        // The popup is anchored under the more icon and shifted up by 10dp.
        popupMenu.setMenuItems(menuItems, new MenuPopupWindow.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(MenuPopupWindow.MenuItem item) {
                // The popup closes before the chosen action runs, so any dialog opens without it
                // on screen.
                popupMenu.dismiss();
                switch (item.id) {
                    case 1:
                        // The location lookup is asynchronous; the presenter answers through
                        // showUserMap or showError.
                        presenter.loadUserLocation(Integer.valueOf(targetId));
                        break;

                    case 2:
                        relationDialog = new FriendRelationDialog(ConversationActivity.this).build();
                        relationDialog.setUserForRemark(user).setCallback(new FriendRelationListener() {
                            @Override
                            public void onRemarkChanged(String remark) {
                                super.onRemarkChanged(remark);
                                // A cleared remark falls back to the snapshot's nick, which is the
                                // title shown when the menu opened.
                                nickTextView.setText(TextUtils.isEmpty(remark) ? user.nick : remark);
                            }
                        }).show();
                        break;

                    case 3:
                        // Add-friend creates a fresh dialog each time.
                        relationDialog = new FriendRelationDialog(ConversationActivity.this).build();
                        relationDialog.setUserForAddFriend(user).show();
                        break;

                    case 4:
                        if (addFriendPopup == null) {
                            // The block popup is built once for this target and reused on later
                            // taps.
                            addFriendPopup = new AddFriendPopup(ConversationActivity.this, Integer.valueOf(targetId)).build();
                        }
                        addFriendPopup.show();
                        break;

                    default:
                        break;
                }
            }
        }).showAsDropDown(moreImageView, 0, -DensityUtils.dp2px(getApplicationContext(), 10.0F));
    }

    @Override
    public void showUserMap(FriendSearchModel.User friend) {
        // Result of the location lookup: opens the map screen with the found user passed as the
        // key_map_user extra.
        Intent intent = new Intent(this, UserMapActivity.class);
        intent.putExtra("key_map_user", friend);
        startActivity(intent);
    }

    @Override
    public void showError(String error) {
        ToastUtils.show(error);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only request code 37 with RESULT_OK is handled. The page index defaults to 0 when there
        // is no data or no extra.
        if (37 == requestCode && RESULT_OK == resultCode) {
            int position = data != null ? data.getIntExtra("greet_emoji_unlock_page_index", 0) : 0;
            conversationFragment.setGreetEmojiPage(position);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        // The monitor is null when initData returned early, hence the checks here and in onPause.
        if (screenShotHelper != null) {
            screenShotHelper.start();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (screenShotHelper != null) {
            screenShotHelper.stop();
        }
        // Any playing audio clip stops when the chat leaves the foreground.
        AudioPlayer.getInstance().stop();
        super.onPause();
    }
}
