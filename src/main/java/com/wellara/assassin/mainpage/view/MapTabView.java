/*
 * Tab icon for the map page that grows, lifts and swaps its drawable as the pager moves between
 * pages 0, 1 and 2. TabLayout calls onPageScrolled and passes its selectMode flag.
 * updateLocationIcon records whether the location drawable should stand in for the map drawable
 * whenever the non-shadow icon is shown.
 */
package com.wellara.assassin.mainpage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.wellara.assassin.R;
import com.quavatro.ingkee.base.ui.util.DensityUtils;
import com.quavatro.ingkee.base.utils.AppContext;

public class MapTabView extends BaseTabView {

    private ImageView tabIcon;

    private boolean showLocation = false;

    public MapTabView(Context context) {
        super(context);
    }

    public MapTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * The flag is stored every time, but the icon changes right away only when isMapFragment is
     * true. Otherwise the stored value takes effect the next time a scroll crosses the halfway
     * point.
     */
    public void updateLocationIcon(boolean isShowLocation, boolean isMapFragment) {

        showLocation = isShowLocation;
        if (isMapFragment) {
            if (showLocation) {
                tabIcon.setBackgroundResource(R.drawable.icon_tab_location);
            } else {
                tabIcon.setBackgroundResource(R.drawable.icon_tab_map);
            }
        }
    }

    @Override
    public void initView(Context context) {
        super.initView(context);

        tabIcon = (ImageView) findViewById(R.id.iv_map);
    }

    @Override
    protected void onPageScrolled(int position, float positionOffset, boolean selectMode)
    {
        // In select mode only the drawable changes; scale and translation keep their last values.
        if (selectMode) {
            tabIcon.setBackgroundResource(R.drawable.icon_tab_map_shadow);
        } else {
            if (position == 0) {
                // As the offset runs from 0 to 1, scale goes from 1 to 1.555 and the lift from 0
                // to 49dp. At offset 0.5 the tab is scaled 1.2775 and raised 24.5dp.
                setScaleX(1 + 0.555F * positionOffset);
                setScaleY(1 + 0.555F * positionOffset);

                setTranslationY(-DensityUtils.dp2px(AppContext.getContext(), 49.0F) * positionOffset);

                // Past the halfway point the map or location drawable replaces the shadow one.
                if (positionOffset > 0.5) {
                    if (showLocation) {
                        tabIcon.setBackgroundResource(R.drawable.icon_tab_location);
                    } else {
                        tabIcon.setBackgroundResource(R.drawable.icon_tab_map);
                    }
                } else {
                    tabIcon.setBackgroundResource(R.drawable.icon_tab_map_shadow);
                }
            } else if (position == 1) {
                // Page 1 runs the page-0 animation in reverse: the tab shrinks from 1.555 back to
                // 1 and drops to zero lift, and it swaps back to the shadow drawable past halfway.
                setScaleX(1.555F - 0.555F * positionOffset);
                setScaleY(1.555F - 0.555F * positionOffset);

                setTranslationY(-DensityUtils.dp2px(AppContext.getContext(), 49.0F) * (1 - positionOffset));

                if (positionOffset > 0.5) {
                    tabIcon.setBackgroundResource(R.drawable.icon_tab_map_shadow);
                } else {
                    if (showLocation) {
                        tabIcon.setBackgroundResource(R.drawable.icon_tab_location);
                    } else {
                        tabIcon.setBackgroundResource(R.drawable.icon_tab_map);
                    }
                }
            } else {
                // Any other position resets scale and lift and shows the shadow drawable.
                setScaleX(1.0F);
                setScaleY(1.0F);
                setTranslationY(0F);

                tabIcon.setBackgroundResource(R.drawable.icon_tab_map_shadow);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tab_map;
    }
}
