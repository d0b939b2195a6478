/*
 * A pop-up panel offering camera, album or cancel that forwards each tap to an optional
 * OnPhotoClickListener. The constructor inflates the layout and registers this view as click
 * handler for the three rows. setDialog connects the panel to its hosting Dialog so that touching
 * the outer area closes it, while touches on the inner area are swallowed.
 */
package com.wellara.assassin.chat.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.wellara.assassin.R;

public class ChatPhotoSelectorView extends LinearLayout implements View.OnClickListener {
    private LinearLayout listContainer;
    private OnPhotoClickListener listener;

    public void setOnPhotoClickListener(OnPhotoClickListener listener) {
        this.listener = listener;
    }

    public ChatPhotoSelectorView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.chat_photo_selector_layout, this, true);
        listContainer = (LinearLayout) findViewById(R.id.list_container);
        findViewById(R.id.take_photo).setOnClickListener(this);
        findViewById(R.id.take_album).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
    }

    /**
     * Hides each direct child of listContainer whose id is user_info and leaves all other children
     * as they are.
     */
    public void hideUserInfo() {
        for (int i = 0; i < listContainer.getChildCount(); i++) {
            View child = listContainer.getChildAt(i);
            if (child.getId() == R.id.user_info) {
                child.setVisibility(GONE);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setDialog(Dialog dialog) {
        // Both lambdas pass to static helpers; the outer one captures the given dialog, which may
        // be null.
        findViewById(R.id.out).setOnTouchListener((view, motionEvent) -> onOutsideTouch(dialog, view, motionEvent));
        findViewById(R.id.inner).setOnTouchListener((view, motionEvent) -> onInnerTouch(view, motionEvent));
    }

    /**
     * Returning true consumes the touch, so touches inside the panel count as handled.
     */
    private static boolean onInnerTouch(View view, MotionEvent motionEvent) {
        return true;
    }

    /**
     * Dismisses on any touch event and returns false, so the event is not consumed.
     */
    private static boolean onOutsideTouch(Dialog dialog, View view, MotionEvent motionEvent) {
        if (dialog != null) {
            dialog.dismiss();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Rows without a listener, and any id not listed, do nothing.
        switch (v.getId()) {
            case R.id.take_photo:
                if (listener != null) {
                    listener.onTakePhoto();
                }
                break;
            case R.id.take_album:
                if (listener != null) {
                    listener.onTakeAlbum();
                }
                break;
            case R.id.cancel:
                if (listener != null) {
                    listener.onCancel();
                }
                break;
            default:
                break;
        }
    }

    public interface OnPhotoClickListener {
        void onTakePhoto();

        void onTakeAlbum();

        void onCancel();
    }
}
