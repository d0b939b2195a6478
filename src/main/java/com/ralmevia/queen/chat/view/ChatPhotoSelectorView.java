/*
 * Builds a photo source menu from chat_photo_selector_layout whose take-photo, album and cancel
 * buttons are routed by onClick to a single ChatPhotoClickListener, ignored while none is set.
 * setDialog binds the hosting dialog so touches on the out area dismiss it while the inner area
 * keeps its touches.
 */
package com.ralmevia.queen.chat.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.ralmevia.queen.R;

public class ChatPhotoSelectorView extends LinearLayout implements View.OnClickListener {


    private LinearLayout listContainer;

    private ChatPhotoClickListener listener;

    public void setOnPhotoClickListener(ChatPhotoClickListener listener) {
        this.listener = listener;
    }

    public ChatPhotoSelectorView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.chat_photo_selector_layout, this, true);
        listContainer = (LinearLayout) findViewById(R.id.list_container);
        findViewById(R.id.take_photo).setOnClickListener(this);
        findViewById(R.id.take_album).setOnClickListener(this);
        findViewById(com.wellara.assassin.R.id.cancel).setOnClickListener(this);
    }

    public interface ChatPhotoClickListener {

        void onTakePhoto();

        void onTakeAlbum();

        void onCancel();
    }

    /**
     * Hides each direct child of listContainer that carries the assassin user_info id; deeper
     * descendants are not searched.
     */
    public void hideUserInfoButton() {
        for (int i = 0; i < listContainer.getChildCount(); i++) {
            View childAt = listContainer.getChildAt(i);
            if (childAt.getId() == com.wellara.assassin.R.id.user_info) {
                childAt.setVisibility(GONE);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setDialog(Dialog dialog) {
        findViewById(R.id.out).setOnTouchListener((view, motionEvent) -> dismissOnTouchOutside(dialog, view, motionEvent));
        findViewById(R.id.inner).setOnTouchListener((view, motionEvent) -> consumeTouch(view, motionEvent));
    }

    @Override
    public void onClick(View view) {
        // Ids other than the three buttons reach default and are ignored.
        switch (view.getId()) {
            case R.id.take_photo:
                if (listener != null) listener.onTakePhoto();
                break;
            case R.id.take_album:
                if (listener != null) listener.onTakeAlbum();
                break;
            case com.wellara.assassin.R.id.cancel:
                if (listener != null) listener.onCancel();
                break;
            default:
                break;
        }
    }

    /**
     * Dismisses, then returns false, leaving the touch unconsumed.
     */
    private static boolean dismissOnTouchOutside(Dialog dialog, View view, MotionEvent motionEvent) {
        if (dialog != null) {
            dialog.dismiss();
        }
        return false;
    }

    /**
     * Returning true claims each touch that reaches the inner area.
     */
    private static boolean consumeTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
