package com.ralmevia.queen.login.areacode;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The search box of the country list; reports its text on every change.
 */
public class ChooseCountryAutoComCell extends EditText {
    private OnTextChangedListener onTextChangedListener;

    public ChooseCountryAutoComCell(Context context) {
        this(context, null);
    }

    public ChooseCountryAutoComCell(Context context, AttributeSet attrs) {
        // Passes editTextStyle as the default style, as the platform EditText does for its
        // two-argument constructor.
        super(context, attrs, android.R.attr.editTextStyle);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (onTextChangedListener != null) {
                    // Reported trimmed, so spaces alone read as empty text; it fires after every
                    // edit, setText included.
                    onTextChangedListener.onTextChanged(s.toString().trim());
                }
            }
        });
    }

    public void setOnTextChangedListener(OnTextChangedListener listener) {
        onTextChangedListener = listener;
    }

    public interface OnTextChangedListener {
        void onTextChanged(String text);
    }
}
