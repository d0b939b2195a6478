/*
 * Hosts a home screen with two TopicRecFragment pages, "推荐" at index 0 and "心情" at index 1, inside
 * a HallViewPager whose swiping is turned off, so pages change only through tab title clicks or
 * selectTab. onViewCreated finds the views and calls setupViews, which reuses pages the child
 * FragmentManager already restored, builds the adapter and the MagicIndicator tab strip, and asks
 * the presenter to load data. Page selection and hide/show switch each page's loading and selected
 * flags so the visible page is treated as active, and they report tracking events and the tab
 * change to the host's HomeCallback. EventBus registration spans onCreate to onDestroy, and a
 * ProfileUpdateEvent reloads the avatar.
 */
package com.wellara.assassin.discovery;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.common.util.ClickUtils;
import com.ralmevia.track.codegen.TrackBjDiscoveryVisit;
import com.ralmevia.track.codegen.TrackBjExposurecardEntranceVisit;
import com.ralmevia.track.codegen.TrackBjHomeTabVisit;
import com.ralmevia.track.codegen.TrackBjPersonalClick;
import com.ralmevia.track.codegen.TrackBjTabxqClick;
import com.wellara.assassin.R;
import com.wellara.assassin.home.HomeCallback;
import com.ralmevia.queen.audio.QueenAudioViewManager;
import com.ralmevia.queen.base.route.UrlRouter;
import com.wellara.assassin.chat.view.ScaleBadgePagerTitleView;
import com.wellara.assassin.chat.view.ScaleTransitionPagerTitleView;
import com.wellara.assassin.discovery.entity.TestEntranceEntity;
import com.wellara.assassin.discovery.presenter.HomePresenter;
import com.ralmevia.queen.exposure.ExposureUiManager;
import com.ralmevia.queen.exposure.ExposureSwitch;
import com.ralmevia.common.magic_indicator.MagicIndicator;
import com.ralmevia.common.magic_indicator.ViewPagerHelper;
import com.ralmevia.common.magic_indicator.buildins.commonnavigator.CommonNavigator;
import com.ralmevia.common.magic_indicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.ralmevia.common.magic_indicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.ralmevia.common.magic_indicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.ralmevia.common.magic_indicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.ralmevia.common.magic_indicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.ralmevia.queen.profile.ProfileNavigator;
import com.wellara.assassin.profile.event.ProfileUpdateEvent;
import com.wellara.assassin.topic.fragment.TopicRecFragment;
import com.ralmevia.queen.tracker_report.TrackUtils;
import com.ralmevia.queen.util.ScreenUtils;
import com.ralmevia.common.util.ImageLoader;
import com.quavatro.ingkee.logger.Logger;
import com.quavatro.ingkee.network.http.DefaultSubscriber;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 主界面
 */
public class HomeMainFragment extends Fragment implements View.OnClickListener, HomeContract.View {
    public static final int REQUEST_CODE = 101;
    private MagicIndicator tabIndicator;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private HallViewPager viewPager;
    private CommonNavigator navigator;
    private List<Fragment> fragments;
    private List<String> titles;
    /**
     * Page 0 is created with arguments (0, 0) and page 1 with (0, 2) when no restored page exists;
     * both stay null until setupViews runs, which is why every use is null-checked.
     */
    private TopicRecFragment recFragment;
    private TopicRecFragment moodFragment;
    private SimpleDraweeView avatarImage, exposureImage;
    private LinearLayout activityLayout;
    private HomeCallback callback;
    /**
     * Last value passed to onHiddenChanged, starting at false; onPageSelected forwards it to the
     * callback.
     */
    private boolean hidden;

    /**
     * Built with this fragment as its view; onClick reads getEntrance from it to open the activity
     * entrance.
     */
    private HomeContract.Presenter presenter = new HomePresenter(this);

    private TextView activityTitle;

    public static HomeMainFragment newInstance() {
        return new HomeMainFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The callback is set only when the host implements HomeCallback; otherwise it stays null
        // and tab changes are not reported.
        if (context instanceof HomeCallback) {
            callback = (HomeCallback) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_discovery, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewPager = (HallViewPager) view.findViewById(R.id.view_pager);
        // With the flag false, HallViewPager returns false from both touch handlers, so swipes go
        // to the parent and pages move only through setCurrentItem.
        viewPager.setScrollable(false);
        tabIndicator = (MagicIndicator) view.findViewById(R.id.view_tab);
        avatarImage = (SimpleDraweeView) view.findViewById(R.id.iv_profile_avatar);
        avatarImage.setOnClickListener(this);
        // The avatar is loaded only when user info exists; the ProfileUpdateEvent handler repeats
        // this load later.
        if (QueenUserManager.getInstance().getUserInfo() != null) {
            ImageLoader.load(QueenUserManager.getInstance().getUserInfo().portrait, avatarImage, 0);
        }

        exposureImage = (SimpleDraweeView) view.findViewById(R.id.exposure_img);
        exposureImage.setOnClickListener(this);

        activityLayout = (LinearLayout) view.findViewById(R.id.activity_layout);
        activityLayout.setOnClickListener(this);
        activityTitle = (TextView) view.findViewById(R.id.activity_title);

        // Runs after viewPager is assigned, because findPage builds fragment tags from the pager's
        // view id.
        setupViews();

    }

    private void setupViews() {
        // After a recreation, FragmentPagerAdapter finds its pages by tag and calls getItem only
        // for missing ones, so looking them up first keeps recFragment and moodFragment pointing
        // at the fragments actually on screen rather than at new, never-attached instances.
        recFragment = findPage(0);
        if (recFragment == null) {
            recFragment = TopicRecFragment.newInstance(0, 0);
        }
        moodFragment = findPage(1);
        if (moodFragment == null) {
            moodFragment = TopicRecFragment.newInstance(0, 2);
        }
        fragments = new ArrayList<>();
        fragments.add(recFragment);
        fragments.add(moodFragment);

        // Titles must stay in the same order as fragments: the navigator counts titles while the
        // adapter counts fragments, and both index them by page position.
        titles = new ArrayList<>();
        titles.add("推荐");
        titles.add("心情");


        ContentPagerAdapter adapter = new ContentPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);

        navigator = new CommonNavigator(getContext());
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // The scaling title view is wrapped in the badge view, and the badge view is what
                // the navigator places in the strip.
                ScaleBadgePagerTitleView badgePagerTitleView = new ScaleBadgePagerTitleView(context);
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);

                simplePagerTitleView.setText(titles.get(index));
                simplePagerTitleView.setTextSize(26f);
                simplePagerTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                simplePagerTitleView.setGravity(Gravity.BOTTOM);
                simplePagerTitleView.setNormalColor(0xFFFFFFFF);
                simplePagerTitleView.setSelectedColor(0xFFFFFFFF);
                // A title click is the only user path to change pages, since swiping is off; only
                // the click on index 1 is tracked.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewPager.setCurrentItem(index);
                        if (index == 1) {
                            TrackUtils.track(new TrackBjTabxqClick());
                        }

                    }
                });

                badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);

                // Only the first title gets extra padding, 15 dp on the left and 10 dp on the
                // right.
                if (index == 0) {
                    simplePagerTitleView.setPadding(ScreenUtils.dpToPx(context, 15), 0, ScreenUtils.dpToPx(context, 10), 0);
                }
                return badgePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setLineHeight(ScreenUtils.dpToPx(context, 4));
                indicator.setLineWidth(ScreenUtils.dpToPx(context, 6));
                indicator.setRoundRadius(ScreenUtils.dpToPx(context, 2));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(0xFFFFFFFF);
                // Full-width params with an 8 dp bottom margin place the indicator line above the
                // bottom edge of the strip.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.bottomMargin = ScreenUtils.dpToPx(context, 8);
                indicator.setLayoutParams(layoutParams);
                return indicator;
            }
        });
        tabIndicator.setNavigator(navigator);
        // Binding forwards the pager's scroll and selection changes to the indicator, so the line
        // follows setCurrentItem calls.
        ViewPagerHelper.bind(tabIndicator, viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int tabIndex) {
                // The tab index is sent as text, for example "1" when the mood page is selected.
                TrackBjHomeTabVisit model = new TrackBjHomeTabVisit();
                model.tab = String.valueOf(tabIndex);
                TrackUtils.track(model);

                if (callback != null) {
                    // The first argument is true only when the mood page is selected.
                    callback.homeChangeTab(tabIndex == 1, hidden);
                }

                // The selected page gets setLoading(false) and setPagerSelected(true), and the
                // other page gets the opposite pair; indexes other than 0 and 1 leave both pages
                // untouched.
                if (tabIndex == 0) {
                    if (recFragment != null) {
                        recFragment.setLoading(false);
                        recFragment.setPagerSelected(true);
                    }
                    if (moodFragment != null) {
                        moodFragment.setLoading(true);
                        moodFragment.setPagerSelected(false);
                    }

                } else if (tabIndex == 1) {
                    if (recFragment != null) {
                        recFragment.setLoading(true);
                        recFragment.setPagerSelected(false);
                    }
                    if (moodFragment != null) {
                        moodFragment.setLoading(false);
                        moodFragment.setPagerSelected(true);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The fresh adapter already starts at item 0, so this call does not change the page and
        // onPageSelected is not dispatched; the mood page is therefore marked unselected directly.
        viewPager.setCurrentItem(0);
        if (moodFragment != null) {
            moodFragment.setPagerSelected(false);
        }

        requestData();
    }

    private TopicRecFragment findPage(int position) {
        // The tag matches the "android:switcher:<viewId>:<position>" form FragmentPagerAdapter
        // uses; null is returned when no such fragment exists or it is not a TopicRecFragment.
        Fragment page = getChildFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + position);
        return page instanceof TopicRecFragment ? (TopicRecFragment) page : null;
    }

    private void requestData() {
        presenter.loadData();
    }

    @Override
    public void selectTab(int index) {
        // Selected flags are set directly as well, because setCurrentItem does not call
        // onPageSelected when the index is already current; loading flags change only when the
        // page actually changes.
        viewPager.setCurrentItem(index);
        if (recFragment != null) {
            recFragment.setPagerSelected(index == 0);
        }
        if (moodFragment != null) {
            moodFragment.setPagerSelected(index == 1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Stored before the branch so a later onPageSelected reports the current visibility.
        this.hidden = hidden;

        if (!hidden) {
            TrackBjDiscoveryVisit model = new TrackBjDiscoveryVisit();
            model.tab_key = "HallTab";
            TrackUtils.track(model);


            // On show, only the current page's loading flag is cleared; on hide, both pages are
            // set to loading whichever one is current.
            if (getCurrentTab() == 0) {
                if (recFragment != null) {
                    recFragment.setLoading(false);
                }
            } else if (getCurrentTab() == 1) {
                if (moodFragment != null) {
                    moodFragment.setLoading(false);
                }
            }
        } else {
            if (recFragment != null) {
                recFragment.setLoading(true);
            }
            if (moodFragment != null) {
                moodFragment.setLoading(true);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistration pairs with the register call in onCreate, so events reach this fragment
        // across view recreation until it is destroyed.
        EventBus.getDefault().unregister(this);
        subscriptions.clear();
        // Releases the shared audio view manager singleton when this fragment is destroyed.
        QueenAudioViewManager.getInstance().release();
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored once the fragment is detached, and also whenever
        // ClickUtils.isCommonClick returns false.
        if (getContext() == null) {
            return;
        }
        if (!ClickUtils.isCommonClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_profile_avatar:
                // Opens the current user's profile with the value 2 passed through, then tracks
                // the click with from set to "0".
                ProfileNavigator.startFlutterProfile(getContext(), QueenUserManager.ins().getUid(), 2);
                TrackBjPersonalClick model = new TrackBjPersonalClick();
                model.from = String.valueOf(0);
                TrackUtils.track(model);
                break;
            case R.id.exposure_img:
                ExposureUiManager.INSTANCE.openExposurePage(getContext());
                break;
            case R.id.activity_layout:
                // The entrance stays null until the presenter has one, so taps before that do
                // nothing.
                if (presenter.getEntrance() != null) {
                    UrlRouter.openUrl(getContext(),presenter.getEntrance().url);
                }
                break;

        }
    }

    /**
     * Non-static so it can read the outer fragments and titles lists; getItem is called only for
     * positions the FragmentManager has no fragment for.
     */
    class ContentPagerAdapter extends FragmentPagerAdapter {

        ContentPagerAdapter(FragmentManager fm) {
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
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

    }

    /**
     * MAIN thread mode keeps the image load on the UI thread whatever thread posts the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ProfileUpdateEvent event) {
        if (QueenUserManager.getInstance().getUserInfo() != null) {
            ImageLoader.load(QueenUserManager.getInstance().getUserInfo().portrait, avatarImage, 0);
        }
    }

    //订阅体验卡曝光点开关
    private void subscribeExposureSwitch() {
        // Subscription starts 500 ms later; each emitted flag, delivered on the main thread, shows
        // or hides the exposure image and tracks an entrance visit only when it is shown.
        ExposureSwitch.INSTANCE.isExposureSwitch()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        Logger.log("ExposureSwitch", aBoolean);
                        exposureImage.setVisibility(aBoolean ? View.VISIBLE : View.GONE);
                        if (aBoolean) {
                            TrackUtils.track(new TrackBjExposurecardEntranceVisit());
                        }
                    }
                }).delaySubscription(500, TimeUnit.MILLISECONDS)
                .subscribe(new DefaultSubscriber<Boolean>("isExposureSwitch"));
    }

    @Override
    public void showEntrance(TestEntranceEntity event) {
        // Requires a non-null entrance with non-empty name and url; when it qualifies, the tab
        // strip is hidden and the activity entrance takes its place, and otherwise the layout is
        // left as it was.
        if (event != null && !TextUtils.isEmpty(event.name) && !TextUtils.isEmpty(event.url)) {
            activityLayout.setVisibility(View.VISIBLE);
            tabIndicator.setVisibility(View.GONE);
            activityTitle.setText(event.name);
        }
    }

    /**
     * The answer depends only on the recommend page's create hint, whichever tab is current, and
     * is false before setupViews has run.
     */
    public boolean canScrollUp() {
        if (recFragment != null) {
            return recFragment.isCreateHintShown();
        }
        return false;
    }

    /**
     * The keyword goes only to the recommend page; the mood page never receives it.
     */
    public void setSearchKeyword(String word) {
        if (recFragment != null) {
            recFragment.onTextChanged(word);
        }
    }

    public void refreshFragments() {
        if (recFragment != null) {
            recFragment.hideCreateHint();
        }
        if (moodFragment != null) {
            moodFragment.hideCreateHint();
        }
    }

    /**
     * Returns 0 before the view is created, which matches the page setupViews selects first.
     */
    public int getCurrentTab() {
        return viewPager != null ? viewPager.getCurrentItem() : 0;
    }
}
