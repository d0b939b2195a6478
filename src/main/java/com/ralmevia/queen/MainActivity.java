/*
 * Hosts the app's four main tabs (discovery, feed, Message and mine) as fragments stacked in one
 * container and shown one at a time, with a MainTabBar to pick among them. onCreate wires the tab
 * bar and listeners; the initMainTab view callback then stores the discovery and feed flags and
 * runs setupTabs, which builds the fragments and picks the first tab from the launch intent's
 * MainParams or the server's default. Later tab changes come from tab bar taps, BottomTabEvent
 * posts or a new intent, and all of them end in switchTab. That method hides every fragment, shows
 * one and recolors the status bar. Most methods first offer their call to the Robust PatchProxy
 * and return early when a patch handles it.
 */
package com.ralmevia.queen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.ralmevia.common.network.atom.PhoneInfoConfig;
import com.ralmevia.common.network.netchange.NetworkChangeEvent;
import com.ralmevia.common.util.ActivityCollector;
import com.ralmevia.common.util.ClickUtils;
import com.ralmevia.common.util.toast.ToastUtils;
import com.ralmevia.queen.AppScanUtil;
import com.ralmevia.queen.base.PermissionPageUtils;
import com.ralmevia.queen.base.route.UrlRouter;
import com.ralmevia.queen.base.util.StatusBarUtil2;
import com.ralmevia.queen.chat.ChatPushHandler;
import com.ralmevia.queen.chat.entity.PushTipEntity;
import com.ralmevia.queen.chat.event.MsgComeEvent;
import com.ralmevia.queen.chat.fragment.ChatMainFragment;
import com.ralmevia.queen.contract.HomeContract;
import com.ralmevia.queen.entity.MainParams;
import com.ralmevia.queen.entity.MainTabEntity;
import com.ralmevia.queen.event.BottomTabEvent;
import com.ralmevia.queen.event.OpenLocationSettingEvent;
import com.ralmevia.queen.event.ProfileEvent;
import com.ralmevia.queen.listener.HomeTabListener;
import com.ralmevia.queen.operation_pop.OperationPresenter;
import com.ralmevia.queen.operation_pop.OperationPushPresenter;
import com.ralmevia.queen.presenter.MainPresenter;
import com.ralmevia.queen.profile.dialog.UserAgreementUpdateDialog;
import com.ralmevia.queen.profile.fragment.MyFragment;
import com.ralmevia.queen.setting.dialog.YoungDialog;
import com.ralmevia.queen.share.entity.ShareParam;
import com.ralmevia.queen.task_center.TaskPushManager;
import com.wellara.assassin.share.view.ShareCommonDialog;
import com.ralmevia.queen.timeline.fragment.TimelineMainFragment;
import com.ralmevia.queen.topic.entity.TopicRecEntity;
import com.ralmevia.queen.tracker_report.TrackUtils;
import com.ralmevia.queen.update.presenter.UpdateChecker;
import com.ralmevia.queen.update.view.UpdateDialogManager;
import com.ralmevia.queen.user.base.EventCenter;
import com.ralmevia.queen.view.MainTabBar;
import com.ralmevia.queen.voice_connection.fragment.DiscoveryMainFragment;
import com.ralmevia.track.codegen.TrackBjEmulator;
import com.ralmevia.track.codegen.TrackBjPushSwitch;
import com.quavatro.ingkee.base.utils.AppContextHolder;
import com.quavatro.ingkee.logger.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * Implements the tab bar's click and layout listeners, the chat fragment's unread-count listener
 * and the home contract's view, so callbacks from all of them land here and act on the same
 * fragment fields.
 */
public class MainActivity extends BaseLocationPermissionActivity implements View.OnClickListener, HomeTabListener, HomeContract.MainTabView, ChatMainFragment.MessageChangeListener,MainTabContract.TabClickListener, MainTabContract.TabLayoutChangeListener {
    public static final String EXPOSURE = "exposure";
    public static final String HALL_TAB = "HallTab";
    public static final int MAIN_SHARE_DIALOG = 2002;

    public static final String PARAMS = "PARAMS";
    private static final String TAG = "MainActivity";
    /**
     * Robust hot-patch hook. Each method passes its own index (331 to 374) to PatchProxy, and when
     * the installed patch supports that index the method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Time of the last back press that showed the exit toast. Because it starts at 0, the first
     * press always shows the toast.
     */
    private long lastBackPressTime;


    /**
     * Container behind the tab bar. Only onChange and homeChangeTab recolor it.
     */
    private FrameLayout tabBarLayout;

    /**
     * Passed to DiscoveryMainFragment.newInstance. It stays true unless initMainTab sets it before
     * the fragments are built.
     */
    private boolean discoveryEnabled = true;

    /**
     * Decides whether resolveDefaultTab puts a feed entry in the tab bar. The timeline fragment
     * itself is added either way.
     */
    private boolean feedTabEnabled = true;
    /**
     * All four fragment fields stay null until initFragments runs, so every use of them checks for
     * null first.
     */
    private MyFragment myFragment;
    private DiscoveryMainFragment discoveryFragment;
    private TimelineMainFragment timelineFragment;

    private ChatMainFragment chatFragment;

    /**
     * Created at field initialization with this activity as its view, and released in onDestroy.
     */
    private HomeContract.GuideView2 tabPresenter = new MainPresenter(this);
    private MainTabBar tabBar;
    /**
     * Registered with EventCenter in onCreate and removed in onDestroy, so its callbacks only
     * arrive while the activity is alive.
     */
    private PushTipListener userListener = new PushTipListener();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 331, new Class[]{Bundle.class}, Void.class).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Starting status bar color and light font. showTabFragment replaces both once a tab is
        // shown, and homeChangeTab restores them.
        StatusBarUtil2.setStatusBarColor(this, Color.parseColor("#39EFE3"));
        StatusBarUtil2.setStatusBarDarkFont(false, this);
        setContentView(R.layout.activity_main);

        // Registers for BottomTabEvent, NetworkChangeEvent, ProfileEvent and
        // OpenLocationSettingEvent. onDestroy undoes this registration and the EventCenter one in
        // the next line.
        EventBus.getDefault().register(this);
        EventCenter.getInstance().addListener(userListener);
        // The tab bar must be found here first, because resolveDefaultTab and showTabFragment both
        // use tabBar without a null check.
        initTabBar();
        tabPresenter.showEmpty();
        // Calls ActivityCollector with this activity as the one to keep.
        ActivityCollector.INST.removeAllExceptActivity(this);

        TrackBjEmulator tbe = new TrackBjEmulator();
        // Tracks the emulator flag from PhoneInfoConfig as the string "1" or "0".
        tbe.emulator = PhoneInfoConfig.isEmulator ? "1" : "0";
        TrackUtils.track(tbe);

        initTracker();
    }

    @Override
    public void initMainTab(boolean discoveryEnabled, String defaultTab, boolean feedTabEnabled) {
        if (PatchProxy.proxy(new Object[]{new Boolean(discoveryEnabled), defaultTab, new Boolean(feedTabEnabled)}, this, changeQuickRedirect, false, 332, new Class[]{Boolean.class, String.class, Boolean.class}, Void.class).isSupported) {
            return;
        }
        // Both flags are stored before setupTabs because initFragments and resolveDefaultTab read
        // them.
        this.discoveryEnabled = discoveryEnabled;
        this.feedTabEnabled = feedTabEnabled;
        setupTabs(defaultTab);

        tabPresenter.showLoading();
    }


    @Override
    public void showYoungPop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 333, new Class[0], Void.class).isSupported) {
            return;
        }
        new YoungDialog(this).show();
    }

    @Override
    public void showUserAgreement() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 334, new Class[0], Void.class).isSupported) {
            return;
        }
        new UserAgreementUpdateDialog(this).show();
    }

    private void setupTabs(String defaultTab) {
        if (PatchProxy.proxy(new Object[]{defaultTab}, this, changeQuickRedirect, false, 335, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        // The fragments are created in initFragmentsAndLocate, so setupStatusBar runs after the
        // first tab is chosen and a PUSH_TO_URL from the launch intent opens on top of it.
        refreshData();
        checkUpdate();
        initPresenters();
        initFragmentsAndLocate(defaultTab);
        // Logs the device manufacturer from Build.MANUFACTURER.
        Logger.info("\u624b\u673a\u673a\u578b\uff1a"+ Build.MANUFACTURER);
        setupStatusBar();
        initPlugins();
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 336, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onResume();
        // Runs on every resume, so a notification setting changed in system settings is reported
        // again on return; refreshData follows.
        reportPushSwitch();
        refreshData();
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 337, new Class[]{Intent.class}, Void.class).isSupported) {
            return;
        }
        super.onNewIntent(intent);
        setIntent(intent);
        setupStatusBar();
        // On a new intent, the PARAMS tab is applied here. The launch intent's PARAMS is read by
        // resolveDefaultTab instead.
        handleIntentParams(intent);
    }

    // Opens the push target URL carried by the current intent, if any
    private void setupStatusBar() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 338, new Class[0], Void.class).isSupported) {
            return;
        }
        // Reads the current intent: the launch intent, or the latest one onNewIntent set, so a
        // later push intent opens its own URL.
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("PUSH_TO_URL")) {
            UrlRouter.openUrl(this, intent.getStringExtra("PUSH_TO_URL"));
        }
    }

    /**
     * Acts only when the PARAMS extra is present and parcels to a non-null MainParams. Otherwise
     * the current tab stays.
     */
    private void handleIntentParams(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 339, new Class[]{Intent.class}, Void.class).isSupported) {
            return;
        }
        if (intent != null && intent.hasExtra(PARAMS)) {
            MainParams mainParams = intent.getParcelableExtra(PARAMS);
            if (mainParams != null) {
                applyMainParams(mainParams);
            }
        }

    }

    private void applyMainParams(MainParams mainParams) {
        if (PatchProxy.proxy(new Object[]{mainParams}, this, changeQuickRedirect, false, 340, new Class[]{MainParams.class}, Void.class).isSupported) {
            return;
        }
        // from starts at 5 and is replaced by the parcel's value whenever mainParams is non-null.
        int from = 5;
        String selectTabName = "";
        if (mainParams != null) {
            from = mainParams.from;
            if (!TextUtils.isEmpty(mainParams.default_tab)) {
                selectTabName = convertTabName(mainParams.default_tab);
            }
        }
        // An empty default_tab leaves selectTabName empty, so nothing changes. Any other value
        // selects some tab, because convertTabName maps unknown names to discovery.
        if (!TextUtils.isEmpty(selectTabName)) {
            selectTab(selectTabName);
            // The entry source reaches the discovery fragment only when that tab is chosen. For
            // example, default_tab "discovery_tab" with from 3 ends in setFrom(3).
            if (selectTabName.equals("discovery")) {
                if(discoveryFragment!=null){
                    discoveryFragment.setFrom(from);
                }
            }
        }
    }

    /**
     * Maps intent-side names to the tags used by the fragments and the tab bar. For example,
     * "chat_main" gives "Message", while "xyz" falls to "discovery". resolveDefaultTab repeats the
     * same table, so a new tab name has to be added in both places.
     */
    private String convertTabName(String defaultTab) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{defaultTab}, this, changeQuickRedirect, false, 341, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String selectTabName;
        switch (defaultTab) {
            case "discovery_tab":
                selectTabName = "discovery";
                break;
            case "feed_tab":
                selectTabName = "feed";
                break;
            case "chat_main":
                selectTabName = "Message";
                break;
            case "mine_tab":
                selectTabName = "mine";
                break;
            default:
                selectTabName = "discovery";
                break;
        }
        return selectTabName;
    }

    /**
     * Switches the fragment and then moves the tab bar highlight. It is used for changes that do
     * not start from a tab bar tap, such as a BottomTabEvent or new intent params.
     */
    private void selectTab(String selectTabName) {
        if (PatchProxy.proxy(new Object[]{selectTabName}, this, changeQuickRedirect, false, 342, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        switchTab(selectTabName);
        if (tabBar != null) {
            tabBar.setSelect(selectTabName);
        }
    }


    /**
     * The presenters are built with this activity and not kept in any field. TaskPushManager
     * registers against this activity.
     */
    private void initPresenters() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 343, new Class[0], Void.class).isSupported) {
            return;
        }
        new OperationPresenter(this);
        new OperationPushPresenter(this);
        new TaskPushManager().register(this);
    }

    private void initTabBar() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 344, new Class[0], Void.class).isSupported) {
            return;
        }
        tabBarLayout = (FrameLayout) findViewById(R.id.main_tab_bar_layout);
        tabBar = (MainTabBar) findViewById(R.id.main_tab_bar);
        tabBar.setTabClickListener(this);
        tabBar.setTabLayoutChangeListener(this);
    }

    /**
     * The dialog manager is registered before UpdateChecker starts its check, so the listener is
     * in place when the check reports back.
     */
    private void checkUpdate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 345, new Class[0], Void.class).isSupported) {
            return;
        }
        UpdateDialogManager mCheckUpdateListener = new UpdateDialogManager();
        mCheckUpdateListener.register();
        new UpdateChecker(mCheckUpdateListener).checkUpdate(MainActivity.this);
    }

    /**
     * Last step of setupTabs. All it does is call tabPresenter.showRetry.
     */
    private void initPlugins() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 346, new Class[0], Void.class).isSupported) {
            return;
        }
        tabPresenter.showRetry();

    }

    /**
     * Adds all four fragments to the view_pager container in one transaction, whatever the flags
     * say. Each is tagged with the name that switchTab, showTabFragment and the tab bar use.
     */
    private void initFragments(String selectTab) {
        if (PatchProxy.proxy(new Object[]{selectTab}, this, changeQuickRedirect, false, 347, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        discoveryFragment = DiscoveryMainFragment.Companion.newInstance(discoveryEnabled);
        fragmentTransaction.add(com.wellara.assassin.R.id.view_pager, discoveryFragment, "discovery");
        timelineFragment = TimelineMainFragment.Companion.newInstance();
        fragmentTransaction.add(com.wellara.assassin.R.id.view_pager, timelineFragment, "feed");
        chatFragment = ChatMainFragment.newInstance();
        // Unread counts from the chat fragment reach onMessageChangeListener, which passes them to
        // the tab bar badge.
        chatFragment.setOnMessageChangeListener(this);
        fragmentTransaction.add(com.wellara.assassin.R.id.view_pager, chatFragment, "Message");

        myFragment = new MyFragment();
        fragmentTransaction.add(com.wellara.assassin.R.id.view_pager, myFragment, "mine");

        // commitAllowingStateLoss lets the commit go through even after the activity's state was
        // saved, at the cost of the change not being restored.
        fragmentTransaction.commitAllowingStateLoss();

        // A second transaction hides all four fragments and shows the chosen one. Without it, all
        // four added fragments would be visible at once in the same container.
        switchTab(selectTab);
    }

    /**
     * The null checks let this run before initFragments, for example on an early BottomTabEvent.
     * It then hides nothing and shows nothing, and only commits an empty transaction.
     */
    private void switchTab(String name) {
        if (PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, 348, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (myFragment != null) {
            fragmentTransaction.hide(myFragment);
        }
        if (chatFragment != null) {
            fragmentTransaction.hide(chatFragment);
        }
        if (discoveryFragment != null) {
            fragmentTransaction.hide(discoveryFragment);
        }

        if (timelineFragment != null) {
            fragmentTransaction.hide(timelineFragment);
        }
        showTabFragment(name, fragmentTransaction);
    }

    /**
     * Resolves the name through the tab bar and shows the matching fragment in the caller's
     * transaction. It also sets the status bar: white with dark font for discovery, feed and
     * Message, and "#F7F7F7" with dark font for mine. A name that matches none of the four leaves
     * every fragment hidden.
     */
    private void showTabFragment(String name, FragmentTransaction fragmentTransaction) {
        if (PatchProxy.proxy(new Object[]{name, fragmentTransaction}, this, changeQuickRedirect, false, 349, new Class[]{String.class, FragmentTransaction.class}, Void.class).isSupported) {
            return;
        }
        String currentTabName = tabBar.resolveTabName(name);
        if (TextUtils.equals(currentTabName, "Message")) {
            if (chatFragment != null) {
                fragmentTransaction.show(chatFragment);
                StatusBarUtil2.setStatusBarColor(this, Color.WHITE);
                StatusBarUtil2.setStatusBarDarkFont(true, this);
            }
        } else if (TextUtils.equals(currentTabName, "discovery")) {
            if (discoveryFragment != null) {
                StatusBarUtil2.setStatusBarDarkFont(true, this);
                fragmentTransaction.show(discoveryFragment);
                StatusBarUtil2.setStatusBarColor(this, Color.WHITE);
            }
        } else if (TextUtils.equals(currentTabName, "mine")) {
            if (myFragment != null) {
                fragmentTransaction.show(myFragment);
                StatusBarUtil2.setStatusBarDarkFont(true, this);
                StatusBarUtil2.setStatusBarColor(this, Color.parseColor("#F7F7F7"));
            }
        } else if (TextUtils.equals(currentTabName, "feed")) {
            if (timelineFragment != null) {
                fragmentTransaction.show(timelineFragment);
                StatusBarUtil2.setStatusBarColor(this, Color.WHITE);
                StatusBarUtil2.setStatusBarDarkFont(true, this);
            }
        }
        fragmentTransaction.commitAllowingStateLoss();
    }


    /**
     * Called from setupTabs, onResume, the network and profile events and the image_verified push
     * tip. Here it only calls tabPresenter.hideLoading.
     */
    private void refreshData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 350, new Class[0], Void.class).isSupported) {
            return;
        }
        tabPresenter.hideLoading();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.proxy(new Object[]{outState}, this, changeQuickRedirect, false, 351, new Class[]{Bundle.class}, Void.class).isSupported) {
            return;
        }
        super.onSaveInstanceState(outState);

    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 352, new Class[0], Void.class).isSupported) {
            return;
        }
        // Tears down in reverse of onCreate: the EventBus registration, then the EventCenter
        // listener, then the presenter.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        EventCenter.getInstance().removeListener(userListener);
        if (tabPresenter != null) {
            tabPresenter.release();

        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 353, new Class[0], Void.class).isSupported) {
            return;
        }
        // Two presses within 2000 ms leave the app. For example, presses at 10000 and 11500 ms are
        // 1500 apart and background the task, while a press at 12500 after 10000 is 2500 apart and
        // only shows the toast again.
        if (System.currentTimeMillis() - lastBackPressTime < 2000L) {
            // moveTaskToBack(true) sends the whole task to the background instead of finishing
            // this activity.
            moveTaskToBack(true);
        } else {
            ToastUtils.showToast(AppContextHolder.getString(R.string.exit_app));
            lastBackPressTime = System.currentTimeMillis();
        }
    }

    /**
     * This subscription uses EventBus's default POSTING mode, so the handler runs on whichever
     * thread posted the event, unlike the three handlers below, which ask for the main thread.
     */
    @Subscribe
    public void onEventMainThread(BottomTabEvent bottomEvent) {
        if (PatchProxy.proxy(new Object[]{bottomEvent}, this, changeQuickRedirect, false, 354, new Class[]{BottomTabEvent.class}, Void.class).isSupported) {
            return;
        }
        if (bottomEvent == null) {
            return;
        }
        selectTab(bottomEvent.tabName);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NetworkChangeEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 355, new Class[]{NetworkChangeEvent.class}, Void.class).isSupported) {
            return;
        }
        // Only a change to a connected state triggers a refresh. A null event or a lost connection
        // is ignored.
        if (event == null || !event.isNetworkEnable()) {
            return;
        }
        refreshData();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ProfileEvent profileEvent) {
        if (PatchProxy.proxy(new Object[]{profileEvent}, this, changeQuickRedirect, false, 356, new Class[]{ProfileEvent.class}, Void.class).isSupported) {
            return;
        }
        refreshData();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OpenLocationSettingEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 357, new Class[]{OpenLocationSettingEvent.class}, Void.class).isSupported) {
            return;
        }
        // Opens the system permission page for this app when a location-settings request is
        // posted.
        new PermissionPageUtils(this).openPermissionPage();
    }


    @Override
    public void finish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 358, new Class[0], Void.class).isSupported) {
            return;
        }
        super.finish();
        // After finishing, clears every activity tracked by ActivityCollector.
        ActivityCollector.INST.removeAllActivity();
    }


    @Override

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 359, new Class[]{Integer.class, Integer.class, Intent.class}, Void.class).isSupported) {
            return;
        }
        Logger.info("Main onActivityResult requestCode:%s resultCode:%s data:%s", requestCode, resultCode, data);
        switch (requestCode) {
            // Request 101 is forwarded as-is to the profile fragment, if it exists.
            case 101:
                if (myFragment != null) {
                    myFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
            case MAIN_SHARE_DIALOG:
                // Only an OK result is handled. The parcel under "main_share_dialog" carries the
                // topic, and its share_popup must be 1 for the share dialog to open by itself.
                if (resultCode == Activity.RESULT_OK) {
                    TopicRecEntity entity = (TopicRecEntity) data.getParcelableExtra("main_share_dialog");
                    if (entity.share_popup == 1) {
                        // The map carries the author's uid, the topic id, the content type and
                        // auto=true, then goes to ShareCommonDialog with ShareParam "5".
                        Map<String, Object> map = new HashMap<>();
                        map.put("uid", entity.user_info.uid);
                        map.put("topic_id", entity.topic_info.topic_id);
                        map.put("content_type", entity.topic_info.content_type);
                        map.put("auto", true);
                        new ShareCommonDialog(this, 1, map, entity.user_info.portrait, new ShareParam("5")).showTracked();
                    }
                }
                break;
            default:
                // Every other request code goes to the UMeng share SDK, which needs
                // onActivityResult to complete its share callbacks.
                UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
                break;
        }
    }


    /**
     * Delegates to the base location-permission class after the patch check.
     */
    @Override
    public void locationSuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 360, new Class[0], Void.class).isSupported) {
            return;
        }
        super.locationSuccess();
    }

    /**
     * Delegates to the base class after the patch check.
     */
    @Override
    public void showPermissionSetView(boolean canShow) {
        if (PatchProxy.proxy(new Object[]{new Boolean(canShow)}, this, changeQuickRedirect, false, 361, new Class[]{Boolean.class}, Void.class).isSupported) {
            return;
        }
        super.showPermissionSetView(canShow);
    }


    /**
     * Resolves the first tab, builds the fragments with it, then calls location() from the
     * location-permission base class.
     */
    private void initFragmentsAndLocate(String defaultTab) {
        if (PatchProxy.proxy(new Object[]{defaultTab}, this, changeQuickRedirect, false, 362, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        initFragments(resolveDefaultTab(defaultTab));
        location();
    }

    /**
     * Picks the tab shown first. A default_tab in the current intent's PARAMS wins over the
     * server-provided defaultTab. Any unknown value in either source falls back to "discovery", so
     * selectTab is never empty after the two switches.
     */
    private String resolveDefaultTab(String defaultTab) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{defaultTab}, this, changeQuickRedirect, false, 363, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String selectTab = "";
        MainParams mainParams = null;
        Intent intent = getIntent();

        // The intent vocabulary uses "discovery_tab", "feed_tab", "chat_main" and "mine_tab". For
        // example, "feed_tab" gives "feed", and any other non-empty value gives "discovery".
        if (intent != null && intent.hasExtra(PARAMS)) {
            mainParams = (MainParams) intent.getParcelableExtra(PARAMS);
            if (mainParams != null && !TextUtils.isEmpty(mainParams.default_tab)) {
                switch (mainParams.default_tab) {
                    case "discovery_tab":
                        selectTab = "discovery";
                        break;
                    case "feed_tab":
                        selectTab = "feed";
                        break;
                    case "chat_main":
                        selectTab = "Message";
                        break;
                    case "mine_tab":
                        selectTab = "mine";
                        break;
                    default:
                        selectTab = "discovery";
                        break;
                }

            }
        }

        // Server names are bare tags and have no Message case, so defaultTab "Message" becomes
        // "discovery". defaultTab must be non-null here, because a switch on a null String throws
        // NullPointerException.
        if (TextUtils.isEmpty(selectTab)) {
            switch (defaultTab) {
                case "discovery":
                    selectTab = "discovery";
                    break;
                case "feed":
                    selectTab = "feed";
                    break;
                case "mine":
                    selectTab = "mine";
                    break;
                default:
                    selectTab = "discovery";
                    break;
            }
        }

        // The order here is the tab bar order: discovery, feed when enabled, Message, then mine.
        // The names must match the fragment tags in initFragments.
        List<MainTabEntity> tabEntityList = new ArrayList<>();

        MainTabEntity discoveryTabEntity = new MainTabEntity();
        discoveryTabEntity.tab_name = "discovery";
        tabEntityList.add(discoveryTabEntity);

        if (feedTabEnabled) {
            MainTabEntity timeColumnTabEntity = new MainTabEntity();
            timeColumnTabEntity.tab_name = "feed";
            tabEntityList.add(timeColumnTabEntity);
        }

        MainTabEntity chatTabEntity = new MainTabEntity();
        chatTabEntity.tab_name = "Message";
        tabEntityList.add(chatTabEntity);

        MainTabEntity mineTabEntity = new MainTabEntity();
        mineTabEntity.tab_name = "mine";
        tabEntityList.add(mineTabEntity);

        tabBar.setData(tabEntityList);

        if (TextUtils.isEmpty(selectTab)) {
            selectTab = tabEntityList.get(1).tab_name;
        }
        // Highlights the chosen tab before the fragments exist. initFragments then shows the
        // matching fragment.
        tabBar.setSelect(selectTab);
        return selectTab;
    }


    @Override
    public void tabClick(@NonNull String tabName) {
        if(PatchProxy.proxy(new Object[]{tabName},this,changeQuickRedirect,false,364,new Class[]{String.class},Void.class).isSupported){
            return;
        }
        switchTab(tabName);
    }

    @Override
    public void tabClickCurrent(String tabName) {
        if(PatchProxy.proxy(new Object[]{tabName},this,changeQuickRedirect,false,365,new Class[]{String.class},Void.class).isSupported){
            return;
        }
        if (tabName.equals("discovery")) {
            if (discoveryFragment != null) {
                discoveryFragment.smoothToTopRefresh();
            }
        }
        if (tabName.equals("feed")) {
            if (timelineFragment != null) {
                timelineFragment.smoothToTopRefresh();
            }
        }
    }

    @Override
    public void tabDoubleClickCurrent(@NotNull String tabName) {
        if(PatchProxy.proxy(new Object[]{tabName},this,changeQuickRedirect,false,366,new Class[]{String.class},Void.class).isSupported){
            return;
        }
        if (tabName.equals("Message")) {
            if (chatFragment != null) {
                chatFragment.onTabDoubleClick();
            }
        }
    }

    @Override
    public void onChange(boolean isHome) {
        if(PatchProxy.proxy(new Object[]{isHome},this,changeQuickRedirect,false,367,new Class[]{Boolean.class},Void.class).isSupported){
            return;
        }
        if (isHome) {
            tabBarLayout.setBackgroundColor(Color.WHITE);
        } else {
            tabBarLayout.setBackgroundColor(Color.WHITE);
        }
    }

    @Override
    public void homeChangeTab(boolean isMale,boolean isHidden) {
        if(PatchProxy.proxy(new Object[]{isMale,isHidden},this,changeQuickRedirect,false,368,new Class[]{Boolean.class,Boolean.class},Void.class).isSupported){
            return;
        }
        if(isHidden){
           return;
        }
        tabBarLayout.setBackgroundColor(Color.parseColor("#1BD9E4"));
        StatusBarUtil2.setStatusBarDarkFont(false, this);
        StatusBarUtil2.setStatusBarColor(this, Color.parseColor("#39EFE3"));
    }

    @Override
    public void onClick(View v) {
        if(PatchProxy.proxy(new Object[]{v},this,changeQuickRedirect,false,369,new Class[]{View.class},Void.class).isSupported){
            return;
        }
        if (!ClickUtils.isCommonClick(v)) {
            return;
        }
    }

    @Override
    public void onMessageChangeListener(int messageNum) {
        if(PatchProxy.proxy(new Object[]{messageNum},this,changeQuickRedirect,false,370,new Class[]{Integer.class},Void.class).isSupported){
            return;
        }
        if (tabBar != null) {
            tabBar.setMessageNum(messageNum);
        }
    }


    /**
     * A non-static inner class, so it can call the activity's refreshData. It is hooked to
     * EventCenter from onCreate to onDestroy.
     */
    private class PushTipListener extends ChatPushHandler {

        /**
         * Patch hook for this inner class, which uses index 473.
         */
        public static ChangeQuickRedirect changeQuickRedirect2;

        @Override
        public void onMessageCome(MsgComeEvent tipEvent) {
        }

        @Override
        public void onTipPush(PushTipEntity tipEvent) {
            if (PatchProxy.proxy(new Object[]{tipEvent}, this, changeQuickRedirect2, false, 473, new Class[]{PushTipEntity.class}, Void.class).isSupported) {
                return;
            }
            if (tipEvent == null) {
                return;
            }
            // Only tips whose type is "image_verified" trigger a refresh. Other tip types and null
            // tips are ignored.
            if (TextUtils.equals(tipEvent.tips_type, "image_verified")) {
                refreshData();
            }
        }
    }

    /**
     * Reports push_switch as "1" when notifications are enabled for the app, else "0".
     */
    private void reportPushSwitch() {
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,371,new Class[0],Void.class).isSupported){
            return;
        }
        boolean isEnabled = NotificationManagerCompat.from(MainActivity.this).areNotificationsEnabled();
        TrackBjPushSwitch tbps = new TrackBjPushSwitch();
        tbps.push_switch = String.valueOf(isEnabled ? 1 : 0);
        TrackUtils.track(tbps);
    }

    /**
     * Called once from onCreate; it only starts AppScanUtil.scanAppList.
     */
    private void initTracker() {
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,372,new Class[0],Void.class).isSupported){
            return;
        }
        AppScanUtil.scanAppList();

    }

    /**
     * After the base class handles an audio grant, the discovery fragment starts matching. Nothing
     * starts if initFragments has not run yet.
     */
    @Override
    public void audioPermissionGranted() {
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,373,new Class[0],Void.class).isSupported){
            return;
        }
        super.audioPermissionGranted();
       if(discoveryFragment!=null){
            discoveryFragment.startMatch();
       }
    }

    /**
     * A video grant starts the face-time match instead, again only once the discovery fragment
     * exists.
     */
    @Override
    public void videoPermissionGranted() {
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,374,new Class[0],Void.class).isSupported){
            return;
        }
        super.videoPermissionGranted();
        if(discoveryFragment!=null){
             discoveryFragment.startFaceTimeMatch();
        }
    }

    /**
     * Returns false on every call and, unlike the other overrides, skips the patch check.
     */
    @Override
    public boolean needActivityTransitionAnim() {
        return false;
    }

}
