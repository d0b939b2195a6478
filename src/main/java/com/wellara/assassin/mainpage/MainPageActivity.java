/*
 * Hosts the main screen: a three-page pager (short video, discovery, conversations) tied to a
 * bottom tab view and a title view, opening on the discovery page. onCreate sets the layout, then
 * setupWindow binds the views, then initData creates the presenter, registers on EventBus, builds
 * the pages and asks for permissions. Permission results go to the short video fragment, and a
 * one-time contact request leads to one contact sync. A page-change listener keeps tab alpha, the
 * title offset, the cover view's position and recording state in step with scrolling, while
 * EventBus events switch pages or log out.
 */
package com.wellara.assassin.mainpage;

import android.os.Bundle;
import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Space;

import com.wellara.assassin.R;
import com.wellara.assassin.add_friend.model.FriendApplyListModel;
import com.ralmevia.queen.base.BaseActivity;
import com.wellara.assassin.base.util.EventReporter;
import com.ralmevia.queen.base.util.StatusBarUtil2;
import com.wellara.assassin.discovery.DiscoveryFragment;
import com.wellara.assassin.im.fragment.BOOMConversationListFragment;
import com.wellara.assassin.im.model.GreetEmojiInfoModel;
import com.wellara.assassin.login.GuideActivity;
import com.wellara.assassin.mainpage.event.LogoutEvent;
import com.wellara.assassin.mainpage.event.PageSwitchEvent;
import com.wellara.assassin.mainpage.view.BoomInfoDialog;
import com.wellara.assassin.mainpage.view.MainPageTitleView;
import com.wellara.assassin.mainpage.view.TabView;
import com.wellara.assassin.permission.AssassinPermission;
import com.ralmevia.track.Trackers;
import com.wellara.assassin.track.codegen.TrackBoomFindView;
import com.ralmevia.common.user.UserManager;
import com.wellara.assassin.videorecord.manager.VideoRecordManager;
import com.quavatro.ingkee.base.ui.util.DensityUtils;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.meelivevideo.meishe.FastVideoEditor;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainPageActivity extends BaseActivity implements MainPageContract.PermissionView, AssassinPermission.PermissionCallbacks {

    private MainPageContract.PresenterContract presenter;
    private TabView tabView;

    public MainPageTitleView titleView;
    private MainPageViewPager viewPager;
    private List<Fragment> fragments = new ArrayList<>();
    private ShortVideoCoverFragment shortVideoFragment;
    private DiscoveryFragment discoveryFragment;
    private int[] selectedIcons = new int[]{R.drawable.icon_shortvideo_selected, R.drawable.icon_discovery_selected,
                                            R.drawable.icon_message_selected, R.drawable.icon_my_selected};
    private int[] normalIcons = new int[]{R.drawable.icon_shortvideo, R.drawable.icon_discovery,
                                          R.drawable.icon_message, R.drawable.icon_my};

    private Handler handler = new Handler();
    private View coverView;
    /**
     * Last state from onPageScrollStateChanged; onPageSelected toggles recording only when this is
     * idle, otherwise the idle branch of onPageScrollStateChanged does it.
     */
    private int scrollState;

    /**
     * Stored flag set when contacts are first requested; once true, initData asks only for the
     * storage set on later launches, even if contacts were denied.
     */
    private final String contactRequestKey = "SP_REQ_CONTACT";

    /**
     * True only between a contact request in initData and its grant callback, so contacts are
     * synced at most once per request.
     */
    private boolean contactRequested = false;

    /**
     * Stored flag so BoomInfoDialog shows only once.
     */
    private final String boomInfoKey = "key_boom_info";

    @Override
    public void onPresenterReady(MainPageContract.PresenterContract presenter) {

    }

    /**
     * Must run after setContentView, since it looks up views in the inflated layout.
     */
    protected void setupWindow() {
        getWindow().setBackgroundDrawable(null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // On M and above the placeholder is resized below; on older versions its layout height is
        // left as is.
        Space space = (Space) findViewById(R.id.place_view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // content is laid out under the status bar, so the placeholder takes its height
            int statusBarHeight = StatusBarUtil2.getStatusBarHeight(this);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) space.getLayoutParams();
            layoutParams.height = statusBarHeight;
            space.setLayoutParams(layoutParams);
        }
        // Has to come before initData, because setupFragments uses viewPager.
        bindViews();
        Trackers.sendTrackData(new TrackBoomFindView());
    }

    protected void initData() {
        presenter = new MainPagePresenterImpl(this);
        EventBus.getDefault().register(this);
        setupFragments();

        // Reads a stored boolean, defaulting to false when the key was never written.
        boolean reqed = (boolean) EventReporter.get(this, contactRequestKey, false);

        if (!reqed && !AssassinPermission.hasPermissions(CONTACT_PERMISSIONS)) {
            // Saved before the request, so the contact prompt is not repeated on a later launch
            // whatever the user answers.
            EventReporter.put(this, contactRequestKey, true);
            contactRequested = true;
            AssassinPermission.requestPermissions(this, AppContext.getString(R.string.apply_for_permission), 100, CONTACT_PERMISSIONS);
        } else {
            AssassinPermission.requestPermissions(this, AppContext.getString(R.string.apply_for_permission), 100, STORAGE_PERMISSIONS);
        }
        FastVideoEditor.initContext(this, VideoRecordManager.getInstance().getEditorInitParam()); // 视频base库初始化
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        setupWindow();
        initData();
    }

    protected int getLayoutId() {
        return R.layout.layout_mainpage;
    }

    private void bindViews() {
        viewPager = (MainPageViewPager) findViewById(R.id.view_pager);
        titleView = (MainPageTitleView) findViewById(R.id.main_page_title);
    }

    private void setupFragments() {
        shortVideoFragment = new ShortVideoCoverFragment();
        discoveryFragment = new DiscoveryFragment();
        // Discovery's unread count is passed to titleView.setVisibility unchanged.
        discoveryFragment.setUnreadCountListener(new TitleVisibilityListener());

        fragments.add(shortVideoFragment);
        fragments.add(discoveryFragment);
        fragments.add(new BOOMConversationListFragment());

        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
        // A limit of 2 with three pages keeps every page alive from any position, so the cover
        // view stays among the pager's children.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(1);
        viewPager.addOnPageChangeListener(new TabPageChangeListener());

        tabView = (TabView) findViewById(R.id.tab);
        tabView.setViewPager(viewPager);
        
        shortVideoFragment.setBottomTabView(tabView);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        if (shortVideoFragment != null) {
            shortVideoFragment.setRecordData(requestCode, list, true);
        }
        if (contactRequested) {
            presenter.syncContacts(this);
            contactRequested = false;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        if (shortVideoFragment != null) {
            shortVideoFragment.setRecordData(requestCode, list, false);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The library hands the outcome back through onPermissionsGranted or onPermissionsDenied
        // on this activity.
        AssassinPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Serves the fragments list in order; getIcons pairs selectedIcons[position] with
     * normalIcons[position], so the icon arrays must have an entry for each page.
     */
    class TabPagerAdapter extends FragmentPagerAdapter implements TabView.TabIconProvider {

        TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public int[] getIcons(int position) {
            return new int[]{selectedIcons[position], normalIcons[position]};
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // 底部tab要设置为空
            return "";
        }
    }

    class TabPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * position is the left page and positionOffset runs from 0 to 1 toward the next page.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            tabView.updateTabAlpha(position, positionOffset);
            
            // Every scroll frame shows the activity's title and hides the discovery fragment's own
            // title.
            titleView.setVisibility(View.VISIBLE);
            discoveryFragment.setTitleVisibility(View.INVISIBLE);
            titleView.applyScrollOffset(position, positionOffset);

            // Moving between pages 0 and 1, the cover shifts right by screen width times offset:
            // at offset 0.5 on a 1080-pixel screen that is 540 pixels, matching how far a
            // screen-wide page has slid left, so the cover holds still.
            if(position == 0) {
                findCoverView();
                if(coverView != null) {
                    coverView.setTranslationX(DensityUtils.getScreenWidth(AppContext.getContext()) * positionOffset);
                }
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (shortVideoFragment != null && scrollState == ViewPager.SCROLL_STATE_IDLE) {
                shortVideoFragment.setRecordActive(position == 0);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;
            // When the pager settles, reset the cover's shift on the discovery page, turn
            // recording on only for page 0, and sync the tab selection.
            if(state == ViewPager.SCROLL_STATE_IDLE) {
                findCoverView();
                int currentItem = viewPager.getCurrentItem();
                if(currentItem == 1) {
                    if(coverView != null) {
                        coverView.setTranslationX(0f);
                    }
                }
                shortVideoFragment.setRecordActive(currentItem == 0);
                tabView.setPageSelected(viewPager.getCurrentItem());
            }
        }
    }
    
    /**
     * Caches the first pager child whose tag string equals ShortVideoCoverFragment.TAG; once found
     * it is never searched again, and if none matches it stays null and callers skip the shift.
     */
    private void findCoverView() {
        if(coverView == null) {
            for(int i = 0; i < viewPager.getChildCount(); i++) {
                View child = viewPager.getChildAt(i);
                if(child != null && child.getTag() != null
                        && ShortVideoCoverFragment.TAG.equals(child.getTag().toString())) {
                    coverView = child;
                    break;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(PageSwitchEvent event) {
        viewPager.setCurrentItem(event.pageIndex);
        
        // The dialog needs both the event's flag and an unset stored flag; writing the flag
        // afterwards keeps it from showing again.
        if(event.showBoomInfo && !((boolean)EventReporter.get(this, boomInfoKey, false))) {
            new BoomInfoDialog(this).createDialog().show();
            EventReporter.put(this, boomInfoKey, true);
        }
    }
    
    @Subscribe
    public void onEventMainThread(LogoutEvent event) {
        UserManager.getInstance().logout();
        startActivity(new Intent(this, GuideActivity.class));
        // Finishing removes this screen, so back from the guide does not return to it.
        finish();
    }

    class TitleVisibilityListener implements DiscoveryFragment.UnreadCountListener {

        @Override
        public void onUnreadCountChanged(int count) {
            titleView.setVisibility(count);
        }
    }

    @Override
    public void onFriendApplyList(FriendApplyListModel friendApplyListModel) {

    }

    @Override
    public void onGreetEmojiInfo(GreetEmojiInfoModel greetEmojiInfoModel) {

    }

    @Override
    public void onMessageText(String text) {

    }

    /**
     * Not read or written by any method here.
     */
    private long lastTimestamp = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * STORAGE_PERMISSIONS is asked for whenever the contact branch is skipped; CONTACT_PERMISSIONS
     * is the same set plus READ_CONTACTS.
     */
    public static String[] STORAGE_PERMISSIONS = { Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE,Manifest.permission.ACCESS_FINE_LOCATION};
    public static String[] CONTACT_PERMISSIONS = { Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS,Manifest.permission.ACCESS_FINE_LOCATION};
}
