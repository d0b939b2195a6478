/*
 * A pop-up menu panel for a chat screen that sends taps on its action rows to one
 * OnMoreClickListener. The constructor inflates the layout into this view and registers the view
 * as click handler for every row. setDialog ties the panel to the Dialog that shows it: a touch on
 * the outer area closes the dialog, while touches on the inner area are consumed. The listener is
 * optional, and with none set, taps do nothing.
 */
package com.wellara.assassin.chat.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.wellara.assassin.R;

public class ChatMoreSelectorView extends LinearLayout implements View.OnClickListener {
    private LinearLayout listContainer;
    /**
     * May be null; onClick checks it before every callback.
     */
    private OnMoreClickListener listener;

    public void setOnChatMoreClickListener(OnMoreClickListener listener) {
        this.listener = listener;
    }

    public ChatMoreSelectorView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.chat_more_selector_layout, this, true);
        listContainer = (LinearLayout) findViewById(R.id.list_container);
        findViewById(R.id.report).setOnClickListener(this);
        findViewById(R.id.user_info).setOnClickListener(this);
        findViewById(R.id.clear_chat_history).setOnClickListener(this);
        findViewById(R.id.release_match).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
    }

    /**
     * Only direct children of listContainer are checked, and each one with the user_info id is
     * hidden. A row nested one level deeper would not be found.
     */
    public void hideUserInfo() {
        for (int i = 0; i < listContainer.getChildCount(); i++) {
            View child = listContainer.getChildAt(i);
            if (child.getId() == R.id.user_info) {
                child.setVisibility(GONE);
            }
        }
    }

    /**
     * Must be called after construction to enable closing by touch; calling it again replaces both
     * touch listeners.
     */
    public void setDialog(Dialog dialog) {
        // Any touch event on the outer area dismisses the dialog, starting with the first down
        // event. Returning false leaves the event unconsumed.
        findViewById(R.id.out).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                return false;
            }
        });
        // Consumes every touch on the inner area, so a touch inside the panel is never treated as
        // unhandled.
        findViewById(R.id.inner).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each id maps to one callback. Any other id falls through to default and is ignored.
        switch (v.getId()) {
            case R.id.report:
                if (listener != null) {
                    listener.onReport();
                }
                break;
            case R.id.user_info:
                if (listener != null) {
                    listener.onUserInfo();
                }
                break;
            case R.id.clear_chat_history:
                if (listener != null) {
                    listener.onClearHistory();
                }
                break;
            case R.id.release_match:
                if (listener != null) {
                    listener.onReleaseMatch();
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

    /**
     * One callback per menu row. Each fires only when that row is clicked and a listener is set.
     */
    public interface OnMoreClickListener {
        void onUserInfo();

        void onReport();

        void onClearHistory();

        void onReleaseMatch();

        void onCancel();
    }
}
