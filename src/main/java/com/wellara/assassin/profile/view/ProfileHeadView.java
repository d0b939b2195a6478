/*
 * Shows the signed-in user's nickname and portrait, a topic count and a create button. The user
 * info is read from QueenUserManager on construction, on every ON_RESUME of the activity passed to
 * setActivity, and whenever a ProfileUpdateEvent is posted on the default EventBus. setActivity
 * must be called for the resume refreshes, for onDestroy to unregister from EventBus, and to give
 * createTopic the activity it starts from. Clicks on the create button and the portrait area pass
 * through ClickUtils before starting topic creation or opening the user's profile.
 */
package com.wellara.assassin.profile.view;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.common.user.entity.UserInfoEntity;
import com.ralmevia.common.util.ClickUtils;
import com.ralmevia.track.codegen.TrackBjTopicCreateClick;
import com.wellara.assassin.R;
import com.ralmevia.queen.profile.ProfileNavigator;
import com.wellara.assassin.profile.event.ProfileUpdateEvent;
import com.ralmevia.queen.topic.TopicNavigator;
import com.ralmevia.queen.topic.entity.TopicCreateParam;
import com.ralmevia.queen.tracker_report.TrackUtils;
import com.ralmevia.common.util.ImageLoader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.subscriptions.CompositeSubscription;

public class ProfileHeadView extends FrameLayout implements LifecycleObserver, View.OnClickListener {

    private TextView topicNums;
    private TextView createButton;

    private RelativeLayout headPortraitLayout;

    private SimpleDraweeView userPortrait;

    /**
     * Cleared in onDestroy so subscriptions added to it are released with the activity.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    private TextView userName;

    private AppCompatActivity activity;

    /**
     * Set by setTopicNum; true for a count of zero or below.
     */
    private boolean topicEmpty = false;

    public ProfileHeadView(@NonNull Context context) {
        super(context);
        init();
    }

    public ProfileHeadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProfileHeadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Registers on every construction, before the views are looked up; the matching unregister
        // happens only in onDestroy.
        EventBus.getDefault().register(this);
        LayoutInflater.from(getContext()).inflate(R.layout.profile_head_view_layout, this);
        topicNums = (TextView) findViewById(R.id.topic_nums);
        createButton = (TextView) findViewById(R.id.create_btn);
        createButton.setOnClickListener(this);
        headPortraitLayout = (RelativeLayout) findViewById(R.id.head_portrait_layout);
        headPortraitLayout.setOnClickListener(this);
        userPortrait = (SimpleDraweeView) findViewById(R.id.user_portrait);
        userName = (TextView) findViewById(R.id.user_name);
        QueenUserManager.getInstance().getGender();
        refresh();
    }

    /**
     * Adds this view as an observer of the activity's lifecycle, so the annotated methods below
     * run on resume and destroy.
     */
    public void setActivity(AppCompatActivity activity) {
        this.activity = activity;
        this.activity.getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        refresh();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (subscriptions != null) {
            subscriptions.clear();
        }
    }

    /**
     * For 3 the label shows "3" and topicEmpty becomes false; for 0 or -1 the number is shown as
     * is and topicEmpty becomes true.
     */
    public void setTopicNum(int nums) {
        topicNums.setText(String.valueOf(nums));
        topicEmpty = nums <= 0;
    }

    /**
     * With no thread mode given, EventBus calls this on the thread that posted the event, whatever
     * the method's name.
     */
    @Subscribe
    public void onEventMainThread(final ProfileUpdateEvent event) {
        updateUserInfo();
    }

    public void refresh() {
        updateUserInfo();
    }

    /**
     * Does nothing when no user info is available; the view checks cover events that arrive after
     * EventBus registration but before init has bound the views.
     */
    private void updateUserInfo() {
        UserInfoEntity entity = QueenUserManager.getInstance().getUserInfo();
        if (entity != null) {
            if (userName != null) {
                userName.setText(entity.nick);
            }
            if (userPortrait != null) {
                ImageLoader.load(entity.portrait,userPortrait,R.drawable.default_head);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Returns early when ClickUtils rejects the click, so a rejected tap starts nothing.
        if (!ClickUtils.isCommonClick(view)) return;

        switch (view.getId()) {
            case R.id.create_btn:
                createTopic(1);
                break;
            case R.id.head_portrait_layout:
                ProfileNavigator.startFlutterProfile(getContext(), QueenUserManager.getInstance().getUid(), 2);
                break;
            default:
                break;
        }
    }

    /**
     * The create parameters are fixed values; only the tracking event carries the caller's
     * argument, so a create-button tap records "1".
     */
    private void createTopic(int from) {
        TopicCreateParam param = new TopicCreateParam();
        param.tag = "";
        param.activity_id = 0;
        param.content_type = -1;
        param.isRegister = false;
        param.from = 3;
        param.showType = 0;
        param.lrc_id = 0;
        TopicNavigator.startTopicCreate(activity, param);

        TrackBjTopicCreateClick event = new TrackBjTopicCreateClick();
        event.from = String.valueOf(from);
        TrackUtils.track(event);
    }

    /**
     * Exposes the portrait area, which already has this view as its click listener.
     */
    public RelativeLayout getHead_portrait_layout() {
        return headPortraitLayout;
    }

}
