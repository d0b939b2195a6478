package com.ralmevia.queen.chat.view.prompt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmevia.queen.R;

/**
 * Row of prompt items shown by PromptPopup; item 0 is copy.
 */
public class ListPromptItems extends LinearLayout {
    private PromptPopup.OnItemClickListener itemClickListener;

    public ListPromptItems(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.chat_prompt_items_layout, this);
        TextView copy = (TextView) findViewById(R.id.prompt_copy);
        copy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // Copy reports index 0; PromptPopup closes itself before passing the index on.
                    itemClickListener.onItemClick(0);
                }
            }
        });
    }

    /**
     * Set by PromptPopup.setItems, which wraps it to close the popup first.
     */
    void setOnItemClickListener(PromptPopup.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
