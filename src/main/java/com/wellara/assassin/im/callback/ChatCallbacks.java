package com.wellara.assassin.im.callback;

import android.text.Editable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.wellara.assassin.im.model.ChatResItemModel;

import io.rong.imkit.model.UIConversation;

/**
 * The callbacks of the IM screens: the input bar and its panels, the stranger list and the IM
 * requests.
 */
public interface ChatCallbacks {

    /**
     * Result of an IM request.
     */
    interface IMCallback<T> {
        /**
         * An IM request ends in exactly one of these two calls.
         */
        void onSuccess(T data);

        void onError(String message);
    }

    /**
     * A click on an emoji, GIF or sticker of a panel; text is the emoji's characters, or null for
     * other items.
     */
    interface ChatResListener {
        void onResClick(View view, ChatResItemModel item, String text);
    }

    interface StrangerClickListener {
        void onItemClick(View view, UIConversation conversation);

        void onItemLongClick(View view, UIConversation conversation);
    }

    /**
     * What happens in the input bar: the typing, its buttons, the layout moving with the keyboard
     * and the touches on the record button.
     */
    interface RecordTouchListener {
        void onRecordTouch(View view, TextView descText, TextView timeText, MotionEvent event);

        /**
         * Returns true when the key was handled. The conversation returns true on the enter key's
         * release after sending.
         */
        boolean onKey(View view, int keyCode, KeyEvent event);

        /**
         * These three take the same arguments as TextWatcher's methods.
         */
        void beforeTextChanged(CharSequence s, int start, int count, int after);

        void onTextChanged(CharSequence s, int start, int before, int count);

        void afterTextChanged(Editable s);

        void onLayoutRaised(int height);

        void onLayoutRestored();

        /**
         * The conversation opens the record panel on the toggle.
         */
        void onToggleClick();

        void onEmojiClick();

        void onBoomClick();

        void onGifClick();

        /**
         * The conversation answers this by opening the greet panel.
         */
        void onStickerClick();
    }

    interface ExtensionLoadFinishListener {
        void onLoadFinished();
    }

    interface KeyBoardHideListener {
        void onKeyboardHidden();
    }
}
