package com.wellara.assassin.chat.view.prompt;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A row of texts over or under a view, drawn by PromptView; a tap on one reports its index and
 * closes the menu.
 */
public class PromptMenu {

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    private final Activity activity;
    private PromptItemAdapter adapter;
    private OnItemClickListener listener;
    private PopupWindow popupWindow;

    public PromptMenu(Activity activity) {
        this.activity = activity;
    }

    public void setAdapter(PromptItemAdapter adapter) {
        this.adapter = adapter;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the menu centred over the anchor, or under it for BOTTOM_CENTER. Without an adapter or
     * with a finishing activity nothing shows.
     */
    public void show(View anchor) {
        // A finishing activity cannot host a new window, so nothing shows then.
        if (adapter == null || activity.isFinishing()) {
            return;
        }
        PromptView promptView = new PromptView(activity);
        promptView.setContentArray(adapter.getItems());
        promptView.setOnItemClickListener(pos -> {
            // The menu closes before the index is reported, so the listener may open another one.
            dismiss();
            if (listener != null) {
                listener.onItemClick(pos);
            }
        });
        popupWindow = new PopupWindow(promptView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background is what lets outside touches and the back key close the window on older
        // platforms.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // Measured before showing, since the offsets below need the menu's size.
        promptView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Centres the menu on the anchor, e.g. anchor 200 wide, menu 120 wide: 40; a wider menu
        // gives a negative offset.
        int xOff = (anchor.getWidth() - promptView.getMeasuredWidth()) / 2;
        // showAsDropDown places the menu under the anchor, so moving up by both heights puts it
        // above, e.g. anchor 48, menu 60: -108.
        int yOff = adapter.getLocation() == Location.BOTTOM_CENTER ? 0 : -(anchor.getHeight() + promptView.getMeasuredHeight());
        popupWindow.showAsDropDown(anchor, xOff, yOff);
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
