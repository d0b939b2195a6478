/*
 * Tab view that moves, scales and rotates itself, and swaps its icon's background, as the pager
 * scrolls. initView computes pixel sizes once, from the application context. onPageScrolled
 * interpolates from position and positionOffset, starting raised, enlarged to 1.555 and tilted at
 * position 0 and easing toward identity through position 1. The shadow and plain backgrounds
 * switch at offset 0.5 when the tab is not selected.
 */
package com.wellara.assassin.mainpage.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ralmevia.library.util.ScreenUtils;
import com.wellara.assassin.R;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.utils.AppContext;

public class DiscoveryTabView extends BaseTabView {

    private ImageView icon;

    /**
     * 1.555 times iconSize, the same factor as the largest scale in onPageScrolled; a 165 px icon
     * gives 256.
     */
    int expandedSize;

    int iconSize;

    /**
     * Horizontal offset in px: half the screen width minus 11 dp, 47 dp and the 55 dp icon. At
     * 1080 px wide and density 3 this is 540 - 33 - 141 - 165 = 201.
     */
    int translationX;

    /**
     * 8 dp, always applied negated, which moves the view upward.
     */
    int translationY;

    public DiscoveryTabView(@NonNull Context context) {
        super(context);
    }

    public DiscoveryTabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DiscoveryTabView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        int screenWidth = ScreenUtils.getScreenWidth(AppContext.getContext());
        int marginLeft = DensityUtils.dpToPx(AppContext.getContext(), 11);
        int marginRight = DensityUtils.dpToPx(AppContext.getContext(), 47);
        iconSize = DensityUtils.dpToPx(AppContext.getContext(), 55);
        expandedSize = (int) (iconSize * 1.555);
        translationX = screenWidth / 2 - marginLeft - marginRight - iconSize;
        translationY = DensityUtils.dpToPx(AppContext.getContext(), 8);
        icon = findViewById(R.id.iv_discovery);
    }

    @Override
    protected void onPageScrolled(int position, float positionOffset, boolean isSelected) {
        // When selected, translation stays at full while scale and tilt ease across positions 0
        // and 1. Both formulas give 1.277 and -7.5 degrees where they meet, so there is no jump.
        if (isSelected) {
            if (position == 0) {
                setTranslationX(translationX);
                setTranslationY(-translationY);
                float scale = 1.555f - 0.278f * positionOffset;
                setScaleX(scale);
                setScaleY(scale);
                setRotation(-15 + 7.5f * positionOffset);
            } else if (position == 1) {
                setTranslationX(translationX);
                setTranslationY(-translationY);
                float scale = 1.277f - 0.277f * positionOffset;
                setScaleX(scale);
                setScaleY(scale);
                setRotation(-7.5f + 7.5f * positionOffset);
            } else {
                setTranslationX(translationX);
                setTranslationY(-translationY);
                setScaleX(1);
                setScaleY(1);
                setRotation(0);
            }
            icon.setBackgroundResource(R.drawable.icon_tab_discovery_shadow);
        } else {
            // Not selected at position 0: offset 0.25 gives translationX 0.75 × 201 ≈ 151, scale
            // 1.416 and rotation -11.25, still with the shadow background.
            if (position == 0) {
                setTranslationX(translationX * (1 - positionOffset));
                setTranslationY(-translationY * (1 - positionOffset));
                float scale = 1.555f - 0.555f * positionOffset;
                setScaleX(scale);
                setScaleY(scale);
                setRotation(-15 * (1 - positionOffset));
                if (positionOffset > 0.5) {
                    icon.setBackgroundResource(R.drawable.icon_tab_discovery);
                } else {
                    icon.setBackgroundResource(R.drawable.icon_tab_discovery_shadow);
                }
            } else if (position == 1) {
                // Position 1 grows translation from 0 back to full at scale 1 with no tilt; the
                // shadow returns once the offset passes 0.5.
                setTranslationX(translationX * positionOffset);
                setTranslationY(-translationY * positionOffset);
                setScaleX(1);
                setScaleY(1);
                setRotation(0);
                if (positionOffset > 0.5) {
                    icon.setBackgroundResource(R.drawable.icon_tab_discovery_shadow);
                } else {
                    icon.setBackgroundResource(R.drawable.icon_tab_discovery);
                }
            } else {
                setTranslationX(translationX);
                setTranslationY(-translationY);
                setScaleX(1);
                setScaleY(1);
                setRotation(0);
                icon.setBackgroundResource(R.drawable.icon_tab_discovery_shadow);
            }
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.tab_discovery;
    }
}
