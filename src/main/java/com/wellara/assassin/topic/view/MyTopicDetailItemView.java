/*
 * Renders one user row in a topic detail list: avatar, nickname, age, zodiac, a gender badge and a
 * formatted time. setData fills the user fields and stores the entity so that an avatar click can
 * open that user's profile. setTime is called separately and formats a timestamp with the row's
 * ChatTimeFormatter.
 */
package com.wellara.assassin.topic.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralmevia.chatui.utils.ChatTimeFormatter;
import com.ralmevia.common.user.entity.UserInfoEntity;
import com.wellara.assassin.R;
import com.ralmevia.queen.profile.ProfileNavigator;
import com.ralmevia.common.util.ImageLoader;

public class MyTopicDetailItemView extends FrameLayout {
    private SimpleDraweeView avatar;
    private TextView nickText;
    private LinearLayout genderLayout;
    private TextView ageText;
    private TextView zodiacText;
    private TextView timeText;
    private ImageView genderImg;
    /**
     * Each row has one formatter, reused for every setTime call.
     */
    private ChatTimeFormatter formatter = new ChatTimeFormatter();
    /**
     * Null until setData receives a user; avatar clicks do nothing until then.
     */
    private UserInfoEntity userInfo;

    public MyTopicDetailItemView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public MyTopicDetailItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MyTopicDetailItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.topic_detail_list_item_user, this);
        this.avatar = (SimpleDraweeView) findViewById(R.id.avatar);
        this.nickText = (TextView) findViewById(R.id.nick_name);
        this.genderLayout = (LinearLayout) findViewById(R.id.gender_layout);
        this.ageText = (TextView) findViewById(R.id.age_tv);
        this.zodiacText = (TextView) findViewById(R.id.zodiac_tv);
        this.timeText = (TextView) findViewById(R.id.time_tv);
        this.genderImg = (ImageView) findViewById(R.id.gender_img);
        this.avatar.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                if (MyTopicDetailItemView.this.userInfo != null) {
                    ProfileNavigator.startFlutterProfile(MyTopicDetailItemView.this.getContext(), MyTopicDetailItemView.this.userInfo.uid, 2);
                }
            }
        });
    }

    public void setData(UserInfoEntity user) {
        // A null user leaves all previous content and the stored user unchanged, so a reused row
        // keeps showing the earlier user.
        if (user == null) {
            return;
        }
        this.userInfo = user;
        ImageLoader.loadImage(user.portrait, this.avatar, 0);
        this.nickText.setText(user.nick);
        // Age is shown as its decimal string, so an age of 0 is displayed as "0".
        this.ageText.setText(String.valueOf(user.age));
        this.zodiacText.setText(user.zodiac);
        // The background must be a GradientDrawable or the cast throws. mutate() gives this view
        // its own drawable state, so recoloring does not change other views that share the same
        // background resource.
        GradientDrawable drawable = (GradientDrawable) this.genderLayout.getBackground().mutate();
        // Gender 0 gets the female icon and the first fill color; any other value falls through to
        // the male icon and the second color.
        if (user.gender == 0) {
            this.genderImg.setImageResource(R.drawable.topic_female_icon);
            drawable.setColor(Color.parseColor("#FBA0BF"));
            this.genderLayout.setBackground(drawable);
            return;
        }
        this.genderImg.setImageResource(R.drawable.topic_male_icon);
        drawable.setColor(Color.parseColor("#5584FB"));
        this.genderLayout.setBackground(drawable);
    }

    public void setTime(long time) {
        // The timestamp is passed straight to ChatTimeFormatter.format, and its result becomes the
        // label.
        this.timeText.setText(this.formatter.format(time));
    }
}
