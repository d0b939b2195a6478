package com.wellara.assassin.mainpage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.ralmevia.common.user.UserManager;
import com.ralmevia.queen.base.BaseActivity;
import com.wellara.assassin.R;
import com.wellara.assassin.chatroom.contract.model.ChatRoomInfoModel;
import com.wellara.assassin.discovery.DiscoveryFragment;
import com.wellara.assassin.im.fragment.BOOMConversationListFragment;
import com.wellara.assassin.login.GuideActivity;
import com.wellara.assassin.mainpage.event.LogoutEvent;
import com.wellara.assassin.mainpage.view.MainViewPager;
import com.wellara.assassin.mainpage.view.TabLayout;
import com.wellara.assassin.map.MapFragment;
import com.wellara.assassin.map.cluster.item.UserClusterItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * The main page after login: discovery (page 0), the friend map (page 1) and the messages (page 2),
 * switched by swiping or by the bottom tabs.
 */
public class NewMainPageActivity extends BaseActivity implements TabLayout.OnTabClickListener, MapFragment.MapChangeListener {
    private static final int PAGE_DISCOVERY = 0;
    private static final int PAGE_MAP = 1;
    private static final int PAGE_MESSAGE = 2;

    private MainViewPager viewPager;
    private TabLayout tabLayout;
    private final List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initViews();
        initData();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The settings' logout, handled as the other main page (MainPageActivity) handles it.
     */
    @Subscribe
    public void onEventMainThread(LogoutEvent event) {
        UserManager.getInstance().logout();
        startActivity(new Intent(this, GuideActivity.class));
        finish();
    }

    protected int getLayoutId() {
        return R.layout.activity_new_main_page;
    }

    protected void initViews() {
        viewPager = (MainViewPager) findViewById(R.id.main_view_pager);
        tabLayout = (TabLayout) findViewById(R.id.main_tab_layout);
        viewPager.setTabLayout(tabLayout);
        tabLayout.setOnTabClickListener(this);
    }

    protected void initData() {
        MapFragment mapFragment = new MapFragment();
        mapFragment.setMapChangeListener(this);
        fragments.add(new DiscoveryFragment());
        fragments.add(mapFragment);
        fragments.add(new BOOMConversationListFragment());
        viewPager.setAdapter(new PagerAdapter(getSupportFragmentManager()));
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                tabLayout.onPageScrolled(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
            }
        });
        viewPager.setCurrentItem(PAGE_MAP);
        tabLayout.setCurrentTab(PAGE_MAP);
    }

    public int getCurrentPage() {
        return viewPager.getCurrentItem();
    }

    public boolean isMapShowing() {
        return getCurrentPage() == PAGE_MAP;
    }

    @Override
    public void onDiscoveryClick() {
        viewPager.setCurrentItem(PAGE_DISCOVERY);
    }

    @Override
    public void onMapClick() {
        viewPager.setCurrentItem(PAGE_MAP);
    }

    @Override
    public void onMessageClick() {
        viewPager.setCurrentItem(PAGE_MESSAGE);
    }

    @Override
    public void onFriendClick() {
    }

    @Override
    public void onMapHidden() {
    }

    @Override
    public void onMapShown() {
    }

    @Override
    public void onMapReset() {
    }

    @Override
    public void onMarkerSelected(UserClusterItem item) {
    }

    @Override
    public void onChatRoomInfo(ChatRoomInfoModel model) {
    }

    @Override
    public void onMarkerDeselected(UserClusterItem item) {
    }

    @Override
    public void onSelectedUserUpdate(int uid, int count) {
    }

    @Override
    public void onAddressChanged(String address) {
    }

    private class PagerAdapter extends FragmentPagerAdapter {

        PagerAdapter(FragmentManager fm) {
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
    }
}
