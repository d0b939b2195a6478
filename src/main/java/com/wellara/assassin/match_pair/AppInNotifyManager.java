/*
 * Shows a short banner at the top of a bound activity and turns topic-reply pushes into such
 * banners. bindActivity must run first: it stores the activity, registers this object as a
 * lifecycle observer and as an EventCenter listener, and records whether pushes may notify.
 * replyTopicPush loads the sender's profile and passes an AppInnerEntity to showInnerNotify, which
 * pops up a window and hides it after five seconds. On the activity's ON_DESTROY, release drops
 * the activity and the EventCenter registration.
 */
package com.wellara.assassin.match_pair;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.wellara.assassin.R;
import com.wellara.assassin.base.dialog.CommonPopupWindow;
import com.ralmevia.queen.match_pair.TopicReplyObserver;
import com.ralmevia.queen.match_pair.entity.AppInnerEntity;
import com.ralmevia.queen.match_pair.view.AppInnerNotifyView;
import com.ralmevia.queen.profile.ProfileNetmanager;
import com.ralmevia.queen.profile.entity.UserEntity;
import com.ralmevia.queen.topic.entity.TopicPushEntity;
import com.ralmevia.queen.user.base.EventCenter;
import com.quavatro.ingkee.base.utils.JsonUtils;
import com.quavatro.ingkee.logger.Logger;
import com.quavatro.ingkee.network.http.DefaultSubscriber;

import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * APP内通知管理
 */
public class AppInNotifyManager extends TopicReplyObserver implements LifecycleObserver {

    private AppCompatActivity activity;
    private CommonPopupWindow popupWindow;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * This stays false until bindActivity sets it, so pushes that arrive before binding show
     * nothing.
     */
    private boolean notifyEnabled;

    public void bindActivity(AppCompatActivity activity, boolean canNotify) {
        this.activity = activity;
        this.activity.getLifecycle().addObserver(this);
        this.notifyEnabled = canNotify;
        EventCenter.getInstance().addListener(this);
    }

    /**
     * Swaps the activity without moving the lifecycle observer or the EventCenter registration
     * made in bindActivity.
     */
    public void setActivity(AppCompatActivity activity) {
        this.activity = activity;
    }

    public void showInnerNotify(@NonNull AppInnerEntity entity, int type, @Nullable AppInnerNotifyView.OnNotifyClickListener listener) {
        // With no activity, before binding or after clearActivity or release, the call returns
        // without doing anything.
        if (this.activity == null) {
            return;
        }
        View view = this.activity.getWindow().getDecorView().findViewById(android.R.id.content);

        // 展示inner notify view
        AppInnerNotifyView appInnerNotifyView = new AppInnerNotifyView(this.activity);
        appInnerNotifyView.setListener(listener);
        appInnerNotifyView.bindEntity(entity, type);

        // The view is already built at this point, but if a banner is still on screen the new one
        // is dropped rather than queued or swapped in.
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }

        // The banner is full width and content height, anchored at the top of the content view
        // with no offset. Touches outside it are allowed.
        popupWindow = new CommonPopupWindow.Builder(this.activity)
                .setContentView(appInnerNotifyView)
                .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setAnimationStyle(R.style.AnimDown)
                .setBackgroundAlpha(1f)
                .setOutsideTouchable(true)
                .build();
        popupWindow.showAtLocation(view, Gravity.TOP, 0, 0);

        // 设置消失倒计时
        AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
            @Override
            public void call() {
                if (popupWindow != null && popupWindow.isShowing() && activity != null) {
                    try {
                        // An IllegalArgumentException from dismiss is caught and printed, and the
                        // field is still reset afterwards.
                        popupWindow.dismiss();
                    } catch (IllegalArgumentException ex) {
                        ex.printStackTrace();
                    }
                    popupWindow = null;
                }
            }
        }, 5, TimeUnit.SECONDS);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        release();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {

    }

    public void clearActivity() {
        this.activity = null;
    }

    /**
     * Also reached through onDestroy. Afterwards the instance gets no EventCenter callbacks, and
     * showInnerNotify returns early until an activity is set again.
     */
    public void release() {
        clearActivity();
        subscriptions.clear();
        EventCenter.getInstance().removeListener(this);
    }

    @Override
    public void replyTopicPush(TopicPushEntity topic) {

        // 处理话题通知
        if (topic != null && this.notifyEnabled) {
            Logger.log("replyTopicPush " + JsonUtils.toJson(topic));
            // The profile lookup is keyed by the push's peer_id. A banner appears only when the
            // reply succeeded and carries both a result and its info; the push content is copied
            // into the entity and type 4 is passed on.
            ProfileNetmanager.getUserInfo(topic.peer_id).doOnNext(new Action1() {
                @Override
                public void call(Object o) {
                    onProfileLoaded((RspQueenDefault) o);
                }

                public void onProfileLoaded(RspQueenDefault<UserEntity> rqd) {
                    if (rqd.isSuccess && rqd.getResultEntity() != null && rqd.getResultEntity().info != null) {
                        AppInnerEntity entity = new AppInnerEntity(rqd.getResultEntity().info);
                        entity.content = topic.content;
                        showInnerNotify(entity, 4, null);
                    }
                }
            }).subscribe(new DefaultSubscriber("replyTopicPush"));
        }

    }
}
