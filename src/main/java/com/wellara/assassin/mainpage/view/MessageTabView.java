/*
 * Tab icon for messages that moves, scales and rotates with the pager. It chooses between shadow
 * and normal drawables, and each has an unread variant. initView computes pixel offsets from the
 * screen width and dp sizes, and onPageScrolled uses them, taking a separate path when TabLayout
 * passes selectMode. showShadowIcon and showNormalIcon record in shadowShown which variant is on
 * screen, so setUnread can redraw that same variant with the new unread state.
 */
package com.wellara.assassin.mainpage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ralmevia.common.util.DisplayUtil;
import com.wellara.assassin.R;
import com.quavatro.ingkee.base.ui.util.DensityUtils;
import com.quavatro.ingkee.base.utils.AppContext;

public class MessageTabView extends BaseTabView {

    private ImageView icon;

    int offsetX;

    int offsetY;

    int iconSize;

    int enlargedSize;

    private boolean unread;

    private boolean shadowShown;

    public MessageTabView(Context context) {
        super(context);
    }

    public MessageTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView(Context context) {
        super.initView(context);

        int width = DisplayUtil.getScreenWidth(AppContext.getContext());
        int marginEnd = DensityUtils.dp2px(AppContext.getContext(), 11.0F);
        int friendSize = DensityUtils.dp2px(AppContext.getContext(), 47.0F);
        iconSize = DensityUtils.dp2px(AppContext.getContext(), 55.0F);
        enlargedSize = (int) (iconSize * 1.555);
        // Horizontal shift in pixels. For example, a 1080-pixel screen at density 3 gives 540 -
        // 141 - 33 - 165 = 201.
        offsetX = width/ 2 - friendSize - marginEnd - iconSize;
        offsetY = DensityUtils.dp2px(AppContext.getContext(), 8.0F);

        icon = (ImageView) findViewById(R.id.iv_message);

    }

    @Override
    protected void onPageScrolled(int position, float positionOffset, boolean selectMode)
    {
        // In select mode the tab stays at the full (-offsetX, -offsetY) shift and always shows the
        // shadow variant. Scale and rotation grow continuously across pages: from 1 to 1.277 and 0
        // to 7.5 degrees over page 0, then from 1.277 to 1.555 and 7.5 to 15 degrees over page 1.
        if (selectMode) {
            if (position == 0){
                setTranslationX(-offsetX);
                setTranslationY(-offsetY);
                setScaleX(1.277F - 0.277F * (1 - positionOffset));
                setScaleY(1.277F - 0.277F * (1 - positionOffset));
                setRotation(7.5f - 7.5f * (1 - positionOffset));
            } else if (position == 1){
                setTranslationX(-offsetX);
                setTranslationY(-offsetY);
                setScaleX(1.555F - 0.278F * (1 - positionOffset));
                setScaleY(1.555F - 0.278F * (1 - positionOffset));
                setRotation(15.0f - 7.5f * (1 - positionOffset));
            } else if (position == 2){
                setTranslationX(-offsetX);
                setTranslationY(-offsetY);
                setScaleX(1.555F);
                setScaleY(1.555F);
                setRotation(15.0f);
            } else {
                setTranslationX(-offsetX);
                setTranslationY(-offsetY);
                setScaleX(1.0F);
                setScaleY(1.0F);
                setRotation(0);
            }

            showShadowIcon();

        } else {
            if (position == 0) {
                // The tab moves from the full shift at offset 0 to its laid-out position at offset
                // 1. For example, offset 0.25 with offsetX 201 gives translationX -150.75.
                setTranslationX(-offsetX * (1 - positionOffset));
                setTranslationY(-offsetY * (1 - positionOffset));
                setScaleX(1.0F);
                setScaleY(1.0F);
                setRotation(0);

                if (positionOffset > 0.5) {
                    showNormalIcon();
                } else {
                    showShadowIcon();
                }

            } else if (position == 1) {
                // Page 1 moves the tab back out to the full shift while it scales up to 1.555 and
                // rotates to 15 degrees. It ends in exactly the state that page 2 holds fixed.
                setTranslationX(-offsetX * positionOffset);
                setTranslationY(-offsetY * positionOffset);
                setScaleX(1 + 0.555F * positionOffset);
                setScaleY(1 + 0.555F * positionOffset);
                setRotation(15.0f * positionOffset);

                if (positionOffset > 0.5) {
                    showShadowIcon();
                } else {
                    showNormalIcon();
                }

            }  else if (position == 2){
                setTranslationX(-offsetX);
                setTranslationY(-offsetY);
                setScaleX(1.555F);
                setScaleY(1.555F);
                setRotation(15.0f);
                showShadowIcon();
            } else {
                // Any other position keeps the shift but drops scale and rotation.
                setTranslationX(-offsetX);
                setTranslationY(-offsetY);
                setScaleX(1.0F);
                setScaleY(1.0F);
                setRotation(0);
                showShadowIcon();
            }
        }
    }

    /**
     * shadowShown starts false, so before any scroll or icon switch this picks a normal variant.
     */
    public void setUnread(boolean isUnread) {
        unread = isUnread;
        if (shadowShown) {
            showShadowIcon();
        } else {
            showNormalIcon();
        }
    }

    private void showShadowIcon() {
        if (unread) {
            icon.setBackgroundResource(R.drawable.icon_tab_message_unread_shadow);
        } else {
            icon.setBackgroundResource(R.drawable.icon_tab_message_shadow);
        }
        shadowShown = true;
    }

    private void showNormalIcon() {
        if (unread) {
            icon.setBackgroundResource(R.drawable.icon_tab_message_unread);
        } else {
            icon.setBackgroundResource(R.drawable.icon_tab_message);
        }
        shadowShown = false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tab_message;
    }
}
