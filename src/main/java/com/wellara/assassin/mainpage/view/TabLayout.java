/*
 * Bottom bar of four tabs that recognizes taps itself and turns page scrolling into per-tab
 * animation. dispatchTouchEvent marks the bar as intercepting; MainViewPager sees this through
 * isIntercepting and feeds each event to handleTouchEvent, which reports a short tap inside a tab
 * to the OnTabClickListener. Those taps, together with currentTab from setCurrentTab, decide
 * selectMode. onPageScrolled forwards selectMode to every tab so each can animate along a separate
 * path. The bar also slides vertically and passes location, unread and red-point state to its
 * tabs.
 */
package com.wellara.assassin.mainpage.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralmevia.common.util.ClickUtil;
import com.ralmevia.common.util.DisplayUtil;
import com.wellara.assassin.R;
import com.wellara.assassin.map.util.ViewBounds;
import com.quavatro.ingkee.base.utils.AppContext;

public class TabLayout extends RelativeLayout {
    /**
     * Index of the current page as set by the owner, starting at 1. It decides which taps change
     * selectMode and whether the map icon updates at once.
     */
    public int currentTab = 1;
    private DiscoveryTabView discoveryTab;
    private MapTabView mapTab;
    private MessageTabView messageTab;
    private FriendTabView friendTab;

    private OnTabClickListener tabClickListener;

    private int screenWidth = 0;

    private long pressTime;
    private View pressedTab;
    private View touchedTab;
    /**
     * MainViewPager reads this through isIntercepting. It is set on every event that gets past the
     * fast-click check and cleared through setIntercept(false).
     */
    private boolean intercepting;

    private boolean selectMode = false;

    public TabLayout(Context context) {
        super(context);
        initViews(context);

    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_tablayout, this);

        discoveryTab = (DiscoveryTabView) findViewById(R.id.tab_discovery);
        mapTab = (MapTabView) findViewById(R.id.tab_map);
        messageTab = (MessageTabView) findViewById(R.id.tab_message);
        friendTab = (FriendTabView) findViewById(R.id.tab_friend);

        screenWidth = DisplayUtil.getScreenWidth(AppContext.getContext());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final float x = ev.getRawX(), y = ev.getRawY();

        // Only ACTION_DOWN picks touchedTab, and the loop stops at the first child that contains
        // the raw point. If no child contains it, touchedTab keeps its previous value.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            for (int i = 0; i < getChildCount(); i++) {
                if (ViewBounds.getBounds(getChildAt(i)).contains(x, y)) {
                    touchedTab = getChildAt(i);
                    break;
                }
            }
        }

        // When ClickUtil.checkFastClick returns true, the event is consumed here, before it
        // reaches the children or sets the intercepting flag.
        if (ClickUtil.checkFastClick(touchedTab)) {
            return true;
        }

        intercepting = true;

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only when it claims the event: on a down over a tab, and on an up that
     * completes a tap on that tab. Every other case returns false, leaving the gesture to
     * MainViewPager.
     */
    public boolean handleTouchEvent(MotionEvent ev) {
        final float x = ev.getRawX(), y = ev.getRawY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // This loop does not break, so where child bounds overlap, the last child that
                // contains the point wins.
                for (int i = 0; i < getChildCount(); i++) {
                    if (ViewBounds.getBounds(getChildAt(i)).contains(x, y)) {
                        pressedTab = getChildAt(i);
                        pressTime = System.currentTimeMillis();
                    }
                }
                if (pressedTab != null) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // A tap must end within 200 ms of the press. For example, a press at 1000 ms
                // counts if released at 1150 ms, but a release at 1250 ms falls through and
                // returns false.
                if (System.currentTimeMillis() - pressTime < 200 && pressedTab != null) {
                    if (ViewBounds.getBounds(pressedTab).contains(x, y)) {
                        // A discovery tap from page 2 or a message tap from page 0 turns select
                        // mode on; other discovery or message taps leave it unchanged. A map tap
                        // turns it off and ends interception. A friend tap reaches the listener
                        // only while currentTab is 1. No tab reacts when no listener is set.
                        if (pressedTab instanceof DiscoveryTabView) {
                            if (tabClickListener != null) {
                                if (currentTab == 2) {
                                    selectMode = true;
                                }
                                tabClickListener.onDiscoveryClick();
                            }
                        } else if (pressedTab instanceof MapTabView) {
                            if (tabClickListener != null) {
                                selectMode = false;
                                tabClickListener.onMapClick();
                                setIntercept(false);
                            }
                        } else if (pressedTab instanceof MessageTabView) {
                            if (tabClickListener != null) {
                                if (currentTab == 0) {
                                    selectMode = true;
                                }
                                tabClickListener.onMessageClick();
                            }
                        } else if (pressedTab instanceof FriendTabView) {
                            if (tabClickListener != null) {
                                if (currentTab == 1) {
                                    selectMode = false;
                                    tabClickListener.onFriendClick();
                                }
                            }
                        }

                        ClickUtil.checkFastClick(pressedTab);

                        return pressedTab != null;

                    } else {
                        // A release outside the pressed tab clears the press, so a later up cannot
                        // complete it.
                        pressedTab = null;
                        pressTime = 0;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                pressedTab = null;
                pressTime = 0;
                break;
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public boolean isIntercepting() {
        return intercepting;
    }

    public void setIntercept(boolean intercept) {
        this.intercepting = intercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    public void setOnTabClickListener(OnTabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;

    }

    public interface OnTabClickListener {
        void onDiscoveryClick();
        void onMapClick();
        void onMessageClick();
        void onFriendClick();
    }

    /**
     * Each of the four tabs gets the same position, offset and current selectMode.
     */
    public void onPageScrolled(int position, float positionOffset) {
        discoveryTab.onPageScrolled(position, positionOffset, selectMode);
        mapTab.onPageScrolled(position, positionOffset, selectMode);
        messageTab.onPageScrolled(position, positionOffset, selectMode);
        friendTab.onPageScrolled(position, positionOffset, selectMode);

    }

    public void setCurrentTab(int curTab) {
        this.currentTab = curTab;
    }

    public void setSelectMode(boolean mode){
        this.selectMode = mode;
    }

    /**
     * Animates translationY from the bar's height down to 0 over 100 ms, returning the bar to its
     * laid-out position. Before layout the height is 0, so nothing moves.
     */
    public void slideOut() {
        final ValueAnimator animator = ValueAnimator.ofInt(getHeight(), 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (Integer) animation.getAnimatedValue();
                setTranslationY(animatedValue);
            }
        });

        animator.setDuration(100);
        animator.start();
    }

    /**
     * Animates translationY from 0 up to the bar's height over 100 ms, which pushes the bar down
     * by its full height.
     */
    public void slideIn() {
        final ValueAnimator animator = ValueAnimator.ofInt(0, getHeight());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (Integer) animation.getAnimatedValue();
                setTranslationY(animatedValue);
            }
        });

        animator.setDuration(100);
        animator.start();
    }

    /**
     * The map icon changes right away only while currentTab is 1. Otherwise MapTabView just stores
     * the flag.
     */
    public void setShowLocation(boolean isLocation) {
        if (currentTab == 1) {
            mapTab.updateLocationIcon(isLocation, true);
        } else {
            mapTab.updateLocationIcon(isLocation, false);
        }
    }

    public void setUnread(boolean isUnread) {
        messageTab.setUnread(isUnread);
    }

    public void setRedPoint(boolean showRed) {
        friendTab.setRedPoint(showRed);
    }

    public void setRedPointVisible(int visible) {
        friendTab.setRedPointVisible(visible);
    }
}
