package com.ralmevia.chatui.messages;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ralmevia.chatui.R;

/**
 * Chat input bar: text field, send, voice, emoji and more buttons, and a container the voice
 * record button is put in. Send hands the text to the InputListener, which clears the field by
 * returning true.
 */
public class MessageInput extends LinearLayout implements TextWatcher {
    private View inputContainer;
    private View inputArea;
    private EditText messageInput;
    private View messageSendButton;
    private View voiceButton;
    private View emojiButton;
    private View moreButton;
    private ViewGroup recordContainer;
    private InputListener inputListener;

    public MessageInput(Context context) {
        this(context, null);
    }

    public MessageInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The layout's views are added as children of this vertical LinearLayout.
        inflate(context, R.layout.view_message_input, this);
        inputContainer = findViewById(R.id.input_container);
        inputArea = findViewById(R.id.inputArea);
        messageInput = (EditText) findViewById(R.id.messageInput);
        messageSendButton = findViewById(R.id.messageSendButton);
        voiceButton = findViewById(R.id.messageVoice);
        emojiButton = findViewById(R.id.messageEmoji);
        moreButton = findViewById(R.id.giftButton);
        recordContainer = (ViewGroup) findViewById(R.id.recordContainer);

        // Registered before any InputListener exists, which is why onTextChanged checks for null.
        messageInput.addTextChangedListener(this);
        messageSendButton.setOnClickListener(view -> submit());
    }

    private void submit() {
        // Without a listener, or when it returns false, the text stays in the field.
        if (inputListener != null && inputListener.onSubmit(messageInput.getText())) {
            // Clearing the field calls onTextChanged, which hides send and shows more again.
            messageInput.setText("");
        }
    }

    public void setInputListener(InputListener inputListener) {
        this.inputListener = inputListener;
    }

    public void setMoreClickListener(OnClickListener listener) {
        moreButton.setOnClickListener(listener);
    }

    public EditText getInputEditText() {
        return messageInput;
    }

    public void setEditHint(String hint) {
        messageInput.setHint(hint);
    }

    public View getInput_container() {
        return inputContainer;
    }

    public View getInputArea() {
        return inputArea;
    }

    public ViewGroup getRecordContainer() {
        return recordContainer;
    }

    public View getVoiceButton() {
        return voiceButton;
    }

    public View getEmojiButton() {
        return emojiButton;
    }

    public View getEmojiBtn() {
        return emojiButton;
    }

    /**
     * Keeps the text field and send button usable.
     */
    public void setForceEnable(boolean enable) {
        messageInput.setEnabled(enable);
        messageSendButton.setEnabled(enable);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Exactly one of send and more is visible: send when there is text, more when the field is
        // empty.
        messageSendButton.setVisibility(TextUtils.isEmpty(s) ? GONE : VISIBLE);
        moreButton.setVisibility(TextUtils.isEmpty(s) ? VISIBLE : GONE);
        if (inputListener != null) {
            inputListener.onTextChanged(s);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    public interface InputListener {
        /**
         * @return true when the input was accepted and the field is to be cleared
         */
        boolean onSubmit(CharSequence input);

        void onTextChanged(CharSequence s);
    }
}
