package com.ralmevia.queen.base.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A code input with one blank per character of its original text. Once every blank is filled the
 * listener hears whether the input equals the original text.
 */
public class FillBlankView extends EditText {
    /**
     * Never null: setOriginalText maps null to "".
     */
    private String originalText = "";
    private OnTextMatchedListener onTextMatchedListener;

    public FillBlankView(Context context) {
        this(context, null);
    }

    public FillBlankView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public FillBlankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Length equal to originalText is the all-filled moment. With an empty
                // originalText, every change leaving the input empty reports a match.
                if (onTextMatchedListener != null && s.length() == originalText.length()) {
                    // contentEquals compares characters only, so spans in s do not matter.
                    onTextMatchedListener.onTextMatched(originalText.contentEquals(s), originalText);
                }
            }
        });
    }

    /**
     * Sets the number of blanks to the length of text.
     */
    public void setOriginalText(String text) {
        originalText = text == null ? "" : text;
        // Caps typing and pasting at the blank count. It replaces every filter set before,
        // including one from an XML maxLength.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(originalText.length())});
    }

    public void setOnTextMatchedListener(OnTextMatchedListener listener) {
        onTextMatchedListener = listener;
    }

    /**
     * Puts the cursor at the end of the input and shows it.
     */
    public void activateInput() {
        setCursorVisible(true);
        // The end of the text is a valid selection, even for empty text.
        setSelection(getText().length());
    }

    public interface OnTextMatchedListener {
        void onTextMatched(boolean isMatched, String originalText);
    }
}
