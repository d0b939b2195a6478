package com.ralmevia.queen.chat.view.prompt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Popup over a message bubble; a tap on an item reports its index and closes the popup.
 */
public class PromptPopup extends PopupWindow {
    private ListPromptItems items;
    private OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int itemIdx);
    }

    public PromptPopup(Context context) {
        super(context);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable together with outside-touchable lets a tap outside the popup, or the back key,
        // close it.
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setItems(ListPromptItems items) {
        this.items = items;
        setContentView(items);
        items.setOnItemClickListener(itemIdx -> {
            dismiss();
            if (itemClickListener != null) {
                itemClickListener.onItemClick(itemIdx);
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Shows the items centred above the anchor.
     */
    public void showAt(View anchor) {
        // The content has no size before it is shown, so it is measured here; setItems must come
        // before showAt.
        items.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int xOff = (anchor.getWidth() - items.getMeasuredWidth()) / 2;
        // For an anchor of 200x80 and items of 120x40, xOff is 40 and yOff is -120, which puts the
        // popup just above the anchor.
        int yOff = -(anchor.getHeight() + items.getMeasuredHeight());
        showAsDropDown(anchor, xOff, yOff);
    }
}
