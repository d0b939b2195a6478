/*
 * Builds the profile header: the current user's nickname and portrait, a topic count, and a button
 * for creating a topic. initViews inflates the layout, wires the two clickable views to onClick,
 * registers with EventBus and fills in the user info once. After setActivity adds the view as a
 * lifecycle observer, each resume refreshes the user info, and destroy unregisters from EventBus
 * and clears the subscriptions. Any posted ProfileConstants event also refreshes the header, and
 * user data is read from QueenUserManager on each refresh rather than kept here.
 */
package com.ralmevia.queen.profile.view;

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
import com.ralmevia.queen.R;
import com.ralmevia.queen.profile.ProfileNavigator;
import com.ralmevia.queen.profile.model.ProfileConstants;
import com.ralmevia.queen.topic.TopicNavigator;
import com.ralmevia.queen.topic.entity.TopicCreateParam;
import com.ralmevia.queen.tracker_report.TrackUtils;
import com.ralmevia.queen.util.ImageLoadUtils;
import com.ralmevia.track.codegen.TrackBjTopicCreateClick;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.subscriptions.CompositeSubscription;

public class ProfileHeadView extends FrameLayout implements LifecycleObserver, View.OnClickListener {

    public static ChangeQuickRedirect patchRedirect;

    /**
     * Set only through setActivity; until then it is null, and openTopicCreate passes it to
     * TopicNavigator as it is.
     */
    private AppCompatActivity activity;

    private RelativeLayout headPortraitLayout;

    private SimpleDraweeView userPortrait;

    private TextView userName;

    private TextView topicNums;

    private TextView createBtn;

    private CompositeSubscription subscriptions = new CompositeSubscription();

    private boolean noTopics = false;

    public ProfileHeadView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public ProfileHeadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ProfileHeadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {

        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3887, new Class[0], Void.class).isSupported) {
            return;
        }
        // Registration happens in each constructor path, but unregistration happens only in
        // onDestroy. onDestroy runs only once setActivity has added this view as a lifecycle
        // observer, so callers need setActivity for the matching unregister.
        EventBus.getDefault().register(ProfileHeadView.this);
        // With no attachToRoot argument and a non-null root, inflate attaches the layout to this
        // FrameLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.profile_head_view_layout, this);
        topicNums = (TextView) findViewById(R.id.topic_nums);
        createBtn = (TextView) findViewById(R.id.create_btn);
        createBtn.setOnClickListener(this);
        headPortraitLayout = (RelativeLayout) findViewById(R.id.head_portrait_layout);
        headPortraitLayout.setOnClickListener(this);
        userPortrait = (SimpleDraweeView) findViewById(com.wellara.assassin.R.id.user_portrait);
        userName = (TextView) findViewById(com.wellara.assassin.R.id.user_name);
        QueenUserManager.getInstance().getGender();
        // The header shows the user info as soon as it is built, without waiting for the first
        // resume.
        refresh();
    }

    public void setActivity(AppCompatActivity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, patchRedirect, false, 3888, new Class[]{AppCompatActivity.class}, Void.class).isSupported) {
            return;
        }
        this.activity = activity;
        // Adding the observer is what makes the ON_RESUME and ON_DESTROY methods below run;
        // calling this with null throws.
        this.activity.getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3889, new Class[0], Void.class).isSupported) {
            return;
        }
        refresh();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3890, new Class[0], Void.class).isSupported) {
            return;
        }
        // Unregistering here matches the register call in initViews, so EventBus drops its
        // reference to this view.
        EventBus.getDefault().unregister(ProfileHeadView.this);
        if (subscriptions != null) {
            subscriptions.clear();
        }
    }

    public void setTopicNum(int num) {
        if (PatchProxy.proxy(new Object[]{new Integer(num)}, this, patchRedirect, false, 3891, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        topicNums.setText(String.valueOf(num));
        // Any count of zero or below marks the header as having no topics. So setTopicNum(0) shows
        // 0 and sets noTopics true, while 3 shows 3 and clears it.
        noTopics = (num > 0 ? false : true);
    }

    @Subscribe
    public void onEventMainThread(ProfileConstants profileConstants) {
        if (PatchProxy.proxy(new Object[]{profileConstants}, this, patchRedirect, false, 3892, new Class[]{ProfileConstants.class}, Void.class).isSupported) {
            return;
        }
        updateUserInfo();
    }

    public void refresh() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3893, new Class[0], Void.class).isSupported) {
            return;
        }
        updateUserInfo();
    }

    private void updateUserInfo() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3894, new Class[0], Void.class).isSupported) {
            return;
        }
        UserInfoEntity info = QueenUserManager.getInstance().getUserInfo();
        // When no user info is available, the header keeps what it last showed; the null checks on
        // the views guard against a missing child in the layout.
        if (info != null) {
            if (userName != null) {
                userName.setText(info.nick);
            }
            if (userPortrait != null) {
                ImageLoadUtils.loadSmallPic(info.portrait, userPortrait, R.drawable.default_head);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 3895, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        // Clicks that ClickUtils.isCommonClick rejects are dropped before any navigation.
        if (!ClickUtils.isCommonClick(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.head_portrait_layout:
                // Opens the profile of the current user, using the uid from QueenUserManager.
                ProfileNavigator.startFlutterProfile(getContext(), QueenUserManager.getInstance().getUid(), 2);
                break;
            case R.id.create_btn:
                // The 1 passed here is used only as the tracking event's from value.
                openTopicCreate(1);
                break;
        }
    }

    private void openTopicCreate(int fromView) {
        if (PatchProxy.proxy(new Object[]{new Integer(fromView)}, this, patchRedirect, false, 3896, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        TopicCreateParam createParam = new TopicCreateParam();
        createParam.tag = "";
        createParam.activity_id = 0;
        createParam.content_type = -1;
        createParam.isRegister = false;
        // The param's from field is fixed and does not depend on the fromView argument, which goes
        // only to tracking.
        createParam.from = 3;
        createParam.showType=0;
        createParam.lrc_id=0;
        TopicNavigator.startTopicCreate(activity, createParam);
        TrackBjTopicCreateClick trackBjTopicCreateClick = new TrackBjTopicCreateClick();
        // The tracking event records fromView as text, so a call with 1 sends the string 1.
        trackBjTopicCreateClick.from = String.valueOf(fromView);
        TrackUtils.track(trackBjTopicCreateClick);
    }

    /**
     * Returns the cached portrait container, which already has this view as its click listener.
     */
    public RelativeLayout getHead_portrait_layout() {
        return headPortraitLayout;
    }
}
