/*
 * Inflates a location-setting prompt into this frame, loads its icon through Fresco, and turns a
 * tap on the setting button into an OpenLocationSettingEvent on the default EventBus, so whichever
 * subscriber handles that event does the actual navigation. An optional heading is shown only when
 * setTitle receives a non-empty string.
 */
package com.ralmevia.queen.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralmevia.fresco.FrescoImageLoader;
import com.ralmevia.queen.R;
import com.ralmevia.queen.event.OpenLocationSettingEvent;

import org.greenrobot.eventbus.EventBus;

public class LocationSettingView extends FrameLayout{
    private RelativeLayout container;
    private SimpleDraweeView icon;
    private TextView title;
    private TextView content;
    private Button goSettingButton;
    private TextView locationTitle;

    public LocationSettingView(@NonNull Context context) {
        super(context);
        initView();
    }

    public LocationSettingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LocationSettingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * All three constructors funnel here. Inflating with this as the root attaches the layout's
     * views to this frame, so every findViewById below searches that inflated tree.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.location_setting_view, this);
        container = (RelativeLayout)findViewById(R.id.container);
        icon = (SimpleDraweeView)findViewById(R.id.icon);
        FrescoImageLoader.setResourceImage(icon, R.drawable.location_setting_icon);
        title = (TextView)findViewById(R.id.title);
        content = (TextView)findViewById(R.id.content);
        goSettingButton = (Button)findViewById(R.id.go_setting);
        locationTitle = (TextView)findViewById(R.id.location_title);

        goSettingButton.setOnClickListener(view -> onGoSettingClicked(view));
    }

    /**
     * Static and independent of the view's state, and the clicked view is ignored; each tap posts
     * a fresh event, so two taps post two events.
     */
    private static void onGoSettingClicked(View view) {
        EventBus.getDefault().post(new OpenLocationSettingEvent());
    }

    /**
     * Null or empty input is ignored, leaving the previous text and visibility as they were;
     * otherwise the text is set and the heading is made visible.
     */
    public void setTitle(String titleString) {
        if (!TextUtils.isEmpty(titleString)) {
            locationTitle.setText(titleString);
            locationTitle.setVisibility(View.VISIBLE);
        }
    }
}
