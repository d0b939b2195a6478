/*
 * Builds a chat action menu from chat_more_selector_layout and forwards each button tap through
 * onClick to a single ChatMoreClickListener, doing nothing while none is set. The add-friend and
 * invited-friend rows are cached so callers can show or hide them, and the user-info row is hidden
 * by scanning listContainer. setDialog must be called with the hosting dialog before touches on
 * the out area can dismiss it, while the inner area claims its own touches.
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

public class ChatMoreSelectorView extends LinearLayout implements View.OnClickListener {

    private LinearLayout listContainer;

    private View addFriendView;

    private View invitedFriendView;

    /**
     * Optional, and onClick reads it at tap time, so it can be set at any point after
     * construction.
     */
    private ChatMoreClickListener listener;

    public void setOnChatMoreClickListener(ChatMoreClickListener listener) {
        this.listener = listener;
    }

    public ChatMoreSelectorView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // Passing true attaches the inflated tree to this LinearLayout, which is why the
        // findViewById calls below can search it directly.
        LayoutInflater.from(getContext()).inflate(R.layout.chat_more_selector_layout, this, true);
        listContainer = (LinearLayout) findViewById(R.id.list_container);
        addFriendView = findViewById(com.wellara.assassin.R.id.add_friend);
        invitedFriendView = findViewById(R.id.invited_friend);
        findViewById(com.wellara.assassin.R.id.report).setOnClickListener(this);
        findViewById(com.wellara.assassin.R.id.user_info).setOnClickListener(this);
        findViewById(R.id.clear_chat_history).setOnClickListener(this);
        findViewById(R.id.release_match).setOnClickListener(this);
        findViewById(com.wellara.assassin.R.id.cancel).setOnClickListener(this);
        findViewById(com.wellara.assassin.R.id.add_friend).setOnClickListener(this);
        findViewById(R.id.invited_friend).setOnClickListener(this);

    }

    public interface ChatMoreClickListener {

        void onReport();

        void onAddFriend();

        void onInvitedFriend();

        void onUserInfo();

        void onClearChatHistory();

        void onReleaseMatch();

        void onCancel();
    }

    /**
     * Only direct children of listContainer are checked, so a user_info view nested deeper stays
     * visible; every match is hidden, not only the first.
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
        // Ids from both the queen and the assassin R classes are matched here; any other id falls
        // to default and is ignored.
        switch (view.getId()) {
            case com.wellara.assassin.R.id.report:
                if (listener != null) listener.onReport();
                break;
            case com.wellara.assassin.R.id.add_friend:
                if (listener != null) listener.onAddFriend();
                break;
            case R.id.invited_friend:
                if (listener != null) listener.onInvitedFriend();
                break;
            case com.wellara.assassin.R.id.user_info:
                if (listener != null) listener.onUserInfo();
                break;
            case R.id.clear_chat_history:
                if (listener != null) listener.onClearChatHistory();
                break;
            case R.id.release_match:
                if (listener != null) listener.onReleaseMatch();
                break;
            case com.wellara.assassin.R.id.cancel:
                if (listener != null) listener.onCancel();
                break;
            default:
                break;
        }
    }

    public void showAddFriend() {
        addFriendView.setVisibility(View.VISIBLE);
    }

    public void hideAddFriend() {
        addFriendView.setVisibility(View.GONE);
    }

    public void showInvitedFriend() {
        invitedFriendView.setVisibility(View.VISIBLE);
    }

    public void hideInvitedFriend() {
        invitedFriendView.setVisibility(View.GONE);
    }

    /**
     * Returns false so the touch is not reported as consumed after the dialog is dismissed.
     */
    private static boolean dismissOnTouchOutside(Dialog dialog, View view, MotionEvent motionEvent) {
        if (dialog != null) {
            dialog.dismiss();
        }
        return false;
    }

    /**
     * Returning true claims every touch that reaches the inner area.
     */
    private static boolean consumeTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
