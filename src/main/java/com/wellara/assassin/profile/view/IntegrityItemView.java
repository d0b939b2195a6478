/*
 * Shows one profile-completeness row from an IntegrityEntity: its label, and either a finished
 * icon or a percentage. initView inflates the integrity_item layout and looks up its parts, and
 * setData switches them between the two states.
 */
package com.wellara.assassin.profile.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellara.assassin.R;
import com.wellara.assassin.profile.entity.IntegrityEntity;

public class IntegrityItemView extends LinearLayout {
    private ImageView finishIcon;
    private TextView typeText;
    private TextView percentText;
    private RelativeLayout container;
    private LinearLayout percentLayout;

    public IntegrityItemView(Context context) {
        super(context);
        initView();
    }

    public IntegrityItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public IntegrityItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.integrity_item, this, true);
        percentLayout = (LinearLayout) findViewById(R.id.percent_layout);
        percentText = (TextView) findViewById(R.id.percent);
        finishIcon = (ImageView) findViewById(R.id.finish_icon);
        typeText = (TextView) findViewById(R.id.item_type);
        // The container id is taken from the com.ralmevia.chatui R class, not this module's.
        container = (RelativeLayout) findViewById(com.ralmevia.chatui.R.id.container);
    }

    public void setData(IntegrityEntity entity) {
        // A null entity returns early, leaving the row as last shown.
        if (entity == null) return;
        typeText.setText(entity.label);
        // Only 1 counts as complete; any other value shows the pending state. Each branch sets
        // selection, icon, percent block and colour, so a reused row never keeps the look of its
        // previous entity.
        if (entity.complete == 1) {
            container.setSelected(true);
            finishIcon.setVisibility(View.VISIBLE);
            percentLayout.setVisibility(View.GONE);
            typeText.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else {
            container.setSelected(false);
            finishIcon.setVisibility(View.GONE);
            percentLayout.setVisibility(View.VISIBLE);
            // e.g. percent 40 shows "40%".
            percentText.setText(entity.percent+"%");
            typeText.setTextColor(getResources().getColor(R.color.pro_color_9));
        }
    }
}
