/*
 * Add-friend screen with two tabs that switch between a Boom ID fragment and a phone fragment
 * stacked in one container, one shown and the other hidden. Each fragment reports a submission
 * through its listener; the activity forwards it to the presenter, and a found user comes back
 * through onUserFound, which opens a relation dialog that can start a private chat. Soft keyboard
 * changes are stored in keyboardHeight and isLeft and forwarded to a single StateListener slot,
 * which a fragment fills to move its own views.
 */
package com.wellara.assassin.add_friend;

import com.ralmevia.queen.SoftKeyboardListener;
import android.os.Bundle;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.ralmevia.common.user.entity.UserModel;
import com.ralmevia.library.util.KeyboardUtils;
import com.wellara.assassin.R;
import com.ralmevia.queen.base.BaseActivity;
import com.wellara.assassin.discovery.DiscoveryContract;
import com.wellara.assassin.im.weiget.dialog.FriendRelationDialog;
import com.wellara.assassin.im.weiget.dialog.FriendRelationListener;
import com.ralmevia.queen.util.TypefaceCache;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

public class AddFriendActivity extends BaseActivity implements View.OnClickListener, AddFriendContract.AddFriendView {

    /**
     * Created at the end of initData; the submit handlers check for null in case a submission
     * arrives earlier.
     */
    private AddFriendContract.AddFriendPresenter presenter;
    private FragmentManager fragmentManager = null;
    private AddFriendBoomIDFragment boomIdFragment;
    private AddFriendPhoneFragment phoneFragment;
    private TextView boomIdTab;
    private TextView phoneTab;
    /**
     * Single slot: each setStateListener call replaces the previous listener.
     */
    private StateListener stateListener;
    /**
     * Last keyboard state, public so a fragment shown later can apply it without waiting for a new
     * event.
     */
    public int keyboardHeight;
    public boolean isLeft;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before initData because initData calls updateTabs on the tab views.
        setContentView(getLayoutId());
        initViews();
        initData();
        // Registered last, after the fragments and the listener slot exist.
        new SoftKeyboardListener(this).setListener(this::onKeyboardStateChanged);
    }

    protected int getLayoutId() {
        return R.layout.layout_add_friend;
    }

    protected void initViews() {

        boomIdTab = (TextView) findViewById(R.id.tv_boom);
        boomIdTab.setOnClickListener(this);
        phoneTab = (TextView) findViewById(R.id.tv_phone);
        phoneTab.setOnClickListener(this);

        // Both tabs share one typeface loaded through the cache.
        final Typeface tf = TypefaceCache.getInstance().loadTypeface(getAssets(), "fangzheng_cuyuan.ttf");

        boomIdTab.setTypeface(tf);
        phoneTab.setTypeface(tf);
    }

    protected void onKeyboardStateChanged(boolean isLeft, int keyboardHeight) {
        this.isLeft = isLeft;
        this.keyboardHeight = keyboardHeight;
        if (null != stateListener) {
            stateListener.onStateChanged(isLeft, keyboardHeight);
        }
    }

    protected void initData() {

        initTitleBarView();
        mNavigationBarView.setTitle(getString(R.string.add_friend_title));

        fragmentManager = getSupportFragmentManager();
        boomIdFragment = new AddFriendBoomIDFragment();
        boomIdFragment.setOnAddByBoomListener(new AddFriendBoomIDFragment.BoomIdListener() {
            @Override
            public void onSubmit(String boomId) {
                onBoomIdSubmitted(boomId);
            }
        });

        phoneFragment = new AddFriendPhoneFragment();
        phoneFragment.setOnAddByPhoneListener(new AddFriendPhoneFragment.OnAddByPhoneListener() {

            @Override
            public void onAddByPhone(String phone, String code) {
                onPhoneSubmitted(phone, code);
            }
        });

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Both fragments go into the same container in one transaction and one is then hidden, so
        // switching tabs later only toggles visibility and each fragment keeps its state.
        transaction.add(R.id.contentFrame, boomIdFragment);
        transaction.add(R.id.contentFrame, phoneFragment);

        Intent intent = getIntent();
        // A missing extra counts as true, so the Boom ID tab opens first.
        boolean isLeft = intent.getBooleanExtra("ISSHOWLEFT", true);
        if (isLeft) {
            this.updateTabs(true);
            transaction.hide(phoneFragment).show(boomIdFragment);
        } else {
            this.updateTabs(false);
            transaction.hide(boomIdFragment).show(phoneFragment);
        }

        // The state-loss commit avoids an exception if the activity has already saved its state.
        transaction.commitAllowingStateLoss();

        presenter = new AddFriendPresenterImpl(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_boom: {
                //替换为显示对应的Fragment
                fragmentManager.beginTransaction().hide(phoneFragment).show(boomIdFragment).commitAllowingStateLoss();
                this.updateTabs(true);
                break;
            }
            case R.id.tv_phone: {
                //替换为显示对应的Fragment
                fragmentManager.beginTransaction().hide(boomIdFragment).show(phoneFragment).commitAllowingStateLoss();
                this.updateTabs(false);
                break;
            }

            default:
                break;
        }
    }

    /**
     * The selected tab shows its background drawable with empty text; the other has no background
     * and shows its label. For example updateTabs(true) gives boomIdTab add_boomid_bg and no text,
     * while phoneTab shows add_friend_phone.
     */
    private void updateTabs(boolean boomOn) {
        if (boomOn) {
            boomIdTab.setBackgroundResource(R.drawable.add_boomid_bg);
            phoneTab.setBackground(null);
            boomIdTab.setText("");
            phoneTab.setText(R.string.add_friend_phone);
        } else {
            phoneTab.setBackgroundResource(R.drawable.add_phone_bg);
            boomIdTab.setBackground(null);
            boomIdTab.setText(R.string.add_friend_boom);
            phoneTab.setText("");
        }
    }

    private void onBoomIdSubmitted(String boomId) {
        if (null != presenter) {
            presenter.addByBoomId(boomId);
        }
    }

    private void onPhoneSubmitted(String phone, String code) {
        if (null != presenter) {
            presenter.addByPhone(phone, code);
        }
    }

    @Override
    public void onUserFound(final UserModel user, boolean isSelf) {
        // The dialog is built fresh for every found user.
        showFriendDialog(user, isSelf);
    }

    private void showFriendDialog(final UserModel user, boolean isSelf) {

        FriendRelationDialog dialog = new FriendRelationDialog(AddFriendActivity.this);
        // The chat callback calls super first, then opens a private conversation whose target id
        // is the uid as a string and whose title is the nick; nothing opens when user is null.
        dialog.build().setUser(user).bindUser().setCallback(new FriendRelationListener() {

            @Override
            public void onChatOpened() {
                super.onChatOpened();
                if (null != user) {
                    RongIM.getInstance().startConversation(AddFriendActivity.this,
                            Conversation.ConversationType.PRIVATE, String.valueOf(user.uid), user.nick);
                }
            }
        })
                .setSource(2)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .show();

    }

    @Override
    public void finish() {

        // Hides the soft keyboard through whichever tab view exists, checking the Boom ID tab
        // first, before the window goes away.
        if (null != boomIdTab) {
            KeyboardUtils.hideSoftInputFromBinder(this, boomIdTab.getWindowToken());
        } else if (null != phoneTab) {
            KeyboardUtils.hideSoftInputFromBinder(this, phoneTab.getWindowToken());
        }
        super.finish();
    }

    public void onDiscoveryEvent(DiscoveryContract.DiscoveryEvent event) {
    }

    /**
     * Implemented by the fragments so they can react to keyboard changes.
     */
    public interface StateListener {
        void onStateChanged(boolean isLeft, int keyboardHeight);
    }

    /**
     * 注册键盘状态监听器
     */
    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }
}
