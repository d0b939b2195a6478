/*
 * Shows a nine-character ID entry as nine cells laid over an EditText whose cursor is hidden.
 * Every edit goes through the TextWatcher set up in initView. That watcher caps the text at nine
 * characters, tells the StatusListener whether all nine are present, and then redraws the cells
 * through refreshCells. Callers read the input with getEditView and register for completeness
 * callbacks with setViewStatus.
 */
package com.wellara.assassin.add_friend.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellara.assassin.R;

import java.util.ArrayList;
import java.util.List;

public class BoomIdEditText extends LinearLayout {

    private EditText editText;
    /**
     * Holds the character label for each cell, indices 0 to 8 in on-screen order. Index i here
     * pairs with index i in imageViews, and refreshCells relies on both lists holding exactly nine
     * entries.
     */
    private List<TextView> textViews = new ArrayList<>();
    /**
     * Holds the placeholder image for each cell, indexed the same way as textViews. refreshCells
     * shows either a cell's label or its image, never both.
     */
    private List<ImageView> imageViews = new ArrayList<>();
    /**
     * Stays null until setViewStatus is called, and every callback site checks it for null first.
     */
    private StatusListener statusListener;

    // 根据不同的需求，分别调用不同的构造函数
    public BoomIdEditText(Context context) {
        super(context);
        initView(context);
    }

    public BoomIdEditText(Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BoomIdEditText(Context context, @Nullable final AttributeSet attrs,
                          final int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_boomid_edittext, this);

        editText = (EditText) findViewById(R.id.edittext);
        // The cells show the insertion point through the selected placeholder image, so the
        // EditText's own cursor is not needed.
        editText.setCursorVisible(false);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The delete edits the same Editable, so the watcher runs again at the shorter
                // length; the nested pass at length 9 reports completeness and refreshes the
                // cells, and this pass returns so that work is not done twice. Pasting twelve
                // characters, for example, removes the last character once per pass until nine
                // remain.
                if (s.length() > 9) {
                    editText.getText().delete(s.length() - 1, s.length());
                    return;
                } else if (s.length() == 9) {
                    if (statusListener != null) {
                        statusListener.onCompletenessChanged(true);
                    }
                } else {
                    if (statusListener != null) {
                        statusListener.onCompletenessChanged(false);
                    }
                }
                // The cells are built from the trimmed text, so leading and trailing spaces do not
                // take up a cell.
                String contentText = editText.getText().toString().trim();
                refreshCells(contentText);
            }
        });
        // The order of these lookups fixes each view's cell index, and the two lists below are
        // filled in the same order.
        TextView tvInput1 = (TextView) findViewById(R.id.tv_input1);
        TextView tvInput2 = (TextView) findViewById(R.id.tv_input2);
        TextView tvInput3 = (TextView) findViewById(R.id.tv_input3);
        TextView tvInput4 = (TextView) findViewById(R.id.tv_input4);
        TextView tvInput5 = (TextView) findViewById(R.id.tv_input5);
        TextView tvInput6 = (TextView) findViewById(R.id.tv_input6);
        TextView tvInput7 = (TextView) findViewById(R.id.tv_input7);
        TextView tvInput8 = (TextView) findViewById(R.id.tv_input8);
        TextView tvInput9 = (TextView) findViewById(R.id.tv_input9);
        ImageView ivInput1 = (ImageView) findViewById(R.id.iv_input1);
        ImageView ivInput2 = (ImageView) findViewById(R.id.iv_input2);
        ImageView ivInput3 = (ImageView) findViewById(R.id.iv_input3);
        ImageView ivInput4 = (ImageView) findViewById(R.id.iv_input4);
        ImageView ivInput5 = (ImageView) findViewById(R.id.iv_input5);
        ImageView ivInput6 = (ImageView) findViewById(R.id.iv_input6);
        ImageView ivInput7 = (ImageView) findViewById(R.id.iv_input7);
        ImageView ivInput8 = (ImageView) findViewById(R.id.iv_input8);
        ImageView ivInput9 = (ImageView) findViewById(R.id.iv_input9);
        textViews.add(tvInput1);
        textViews.add(tvInput2);
        textViews.add(tvInput3);
        textViews.add(tvInput4);
        textViews.add(tvInput5);
        textViews.add(tvInput6);
        textViews.add(tvInput7);
        textViews.add(tvInput8);
        textViews.add(tvInput9);
        imageViews.add(ivInput1);
        imageViews.add(ivInput2);
        imageViews.add(ivInput3);
        imageViews.add(ivInput4);
        imageViews.add(ivInput5);
        imageViews.add(ivInput6);
        imageViews.add(ivInput7);
        imageViews.add(ivInput8);
        imageViews.add(ivInput9);
    }

    /**
     * Walks all nine cells. Cells below the text length show their character, the cell at the
     * length shows the selected placeholder as the next input spot, and later cells show the plain
     * placeholder. For example, "4821" fills cells 0 to 3, selects cell 4, and leaves cells 5 to 8
     * plain. With nine characters no cell is selected. Empty or null text counts as length 0,
     * which selects cell 0.
     */
    private void refreshCells(String contentText) {
        int mLength = 0;
        if (!TextUtils.isEmpty(contentText)) {
            mLength = contentText.length();
        }
        for (int i = 0; i < 9; i++) {
            if (mLength == i) {
                textViews.get(i).setVisibility(GONE);
                imageViews.get(i).setVisibility(VISIBLE);
                imageViews.get(i).setImageResource(R.drawable.icon_input_space_selected);
            } else if (mLength > i) {
                textViews.get(i).setText(String.valueOf(contentText.charAt(i)));
                textViews.get(i).setVisibility(VISIBLE);
                imageViews.get(i).setVisibility(GONE);
            } else if (mLength < i) {
                textViews.get(i).setVisibility(GONE);
                imageViews.get(i).setVisibility(VISIBLE);
                imageViews.get(i).setImageResource(R.drawable.icon_input_space);
            }
        }
    }

    public EditText getEditView() {
        return editText;
    }

    /**
     * Replaces any earlier listener; passing null stops the callbacks.
     */
    public void setViewStatus(StatusListener statusListener) {
        this.statusListener = statusListener;
    }

    /**
     * Called with true when the text reaches nine characters and with false for any shorter
     * length.
     */
    public interface StatusListener {
        void onCompletenessChanged(boolean isComplete);
    }
}
