/*
 * A two-label row: each constructor inflates the user_detail_item layout into this LinearLayout
 * and keeps its title and value TextViews, which setTitleAndValue then fills in a single call.
 */
package com.ralmevia.queen.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmevia.queen.R;

public class UserBasicItemView extends LinearLayout{
    private TextView titleView;
    private TextView valueView;

    public UserBasicItemView(Context context) {
        super(context);
        initView();
    }

    public UserBasicItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public UserBasicItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.user_detail_item, this);
        titleView = (TextView)findViewById(R.id.title);
        valueView = (TextView)findViewById(R.id.value);
    }

    /**
     * Sets both labels together; neither argument is checked, so each is passed to setText exactly
     * as given.
     */
    public void setTitleAndValue(String title, String value) {
        titleView.setText(title);
        valueView.setText(value);
    }
}
