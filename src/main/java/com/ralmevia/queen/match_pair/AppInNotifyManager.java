/*
 * Shows a single in-app notification banner at the top of an activity's content view and turns
 * JSON events delivered through the observer base class into toasts, chat openings or reply
 * banners. attach stores the activity, subscribes to its lifecycle and registers with EventCenter.
 * The ON_DESTROY callback then calls release, which drops the activity and popup references and
 * unregisters. A reply event first fetches the peer's user info and, on success, shows a banner. A
 * banner dismisses itself five seconds after it appears, and a new banner is dropped while one is
 * still visible.
 */
package com.ralmevia.queen.match_pair;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.common.util.toast.ToastUtils;
import com.ralmevia.queen.R;
import com.ralmevia.queen.base.dialog.CommonPopupWindow;
import com.ralmevia.queen.chat.ChatUiManager;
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
import rx.subscriptions.CompositeSubscription;

/**
 * APP 内部消息管理类
 * 特别要注意此类中的 activity 的生命周期处理
 * 需要在 activity  onCreate   调用 attach
 */

public class AppInNotifyManager extends AppInNotifyObserver implements LifecycleObserver {
    private AppCompatActivity activity;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private CommonPopupWindow popupWindow;
    /**
     * Gates replyTopicPush: when false, reply events are ignored before any network call is made.
     */
    private boolean replyEnabled;      //是否展示回复通知

    /**
     * Until this runs, activity is null and showNotify returns at once. The lifecycle registration
     * is what later triggers release on destroy.
     */
    public void attach(AppCompatActivity activity,boolean replyEnabled){
        this.activity = activity;
        this.activity.getLifecycle().addObserver(this);
        this.replyEnabled= replyEnabled;
        EventCenter.getInstance().addListener(this);
    }


    /**
     * Only swaps the reference: it adds no lifecycle observer or event listener for the new
     * activity, so its destroy will not call release.
     */
    public void setActivity(AppCompatActivity activity) {
        this.activity = activity;
    }

    /**
     * 展示通知
     *
     * @param entity  自定义通知的 entity
     * @param enterEntrance  进入渠道,4=回复通知
     * @param listener  点击事件回调
     */
    public void showNotify(@NonNull AppInnerEntity entity, int enterEntrance, @Nullable AppInnerNotifyView.OnNotifyClickListener listener) {
        if (activity == null) {
            return;
        }
        //Activity 已销毁或正在结束的时候不弹出提示直接返回
        if (activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        // The banner is anchored to the android.R.id.content view of the window's decor view.
        View rootView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        AppInnerNotifyView notifyView = new AppInnerNotifyView(activity);
        notifyView.setListener(listener);
        notifyView.bindEntity(entity, enterEntrance);
        //如果已经有弹框显示了那么不要继续弹框
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        //创建 PopWindow
        popupWindow = new CommonPopupWindow.Builder(activity).
                setCustomView(notifyView)
                .setSize(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                .setAnimationStyle(R.style.AnimDown)
                .setDimAmount(1f)
                .setOutsideTouchable(true).build();
        // Gravity.TOP with zero offsets pins it to the top edge; the dismiss task then runs on the
        // main thread five seconds later.
        popupWindow.showAtLocation(rootView, Gravity.TOP, 0, 0);
        //5 秒后取消
        AndroidSchedulers.mainThread().createWorker().schedule(this::dismissPopup, 5, TimeUnit.SECONDS);
    }


    /**
     * 取消弹框
     */
    private void dismissPopup() {
        // When release has already cleared the activity, the popup is neither dismissed nor
        // cleared here.
        if (popupWindow != null && popupWindow.isShowing()) {
            if (activity != null) {
                try {
                    // dismiss can throw IllegalArgumentException once the window is no longer
                    // attached; it is printed and the reference is still cleared.
                    popupWindow.dismiss();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                // Clearing the reference lets the next showNotify build a fresh popup.
                popupWindow = null;
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        release();

    }

    public void clearActivity(){
        activity = null;
    }


    /**
     * 释放资源
     */
    public void release() {
        // The activity is cleared first, so any dismiss task still pending finds it null and skips
        // dismissing.
        clearActivity();
        if (this.popupWindow != null) {
            this.popupWindow = null;
        }
        subscriptions.clear();
        EventCenter.getInstance().removeListener(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume(){

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause(){

    }

    /**
     * 处理回复通知
     */
    @Override
    public void replyTopicPush(TopicPushEntity pushEntity) {
        // A null push or a disabled reply flag ends handling here.
        if(pushEntity!=null  && replyEnabled) {
            Logger.log("replyTopicPush " + JsonUtils.toJson(pushEntity));
            // The peer_id is used to load the profile. The banner is shown from doOnNext on
            // success, and errors end in the DefaultSubscriber tagged "replyTopicPush".
            ProfileNetmanager.getUserInfo(pushEntity.peer_id)
                    .doOnNext(rspQueenDefault -> showReplyNotify(pushEntity,rspQueenDefault))
                    .subscribe(new DefaultSubscriber("replyTopicPush"));
        }

    }

    /**
     * 展示回复通知
     */
    private void showReplyNotify(TopicPushEntity pushEntity,RspQueenDefault rspQueenDefault){
        // All three checks must pass (a success flag, a result, and a non-null info on the result
        // cast to UserEntity); otherwise nothing is shown.
        if(rspQueenDefault.isSuccess  && rspQueenDefault.getResultEntity()!=null &&
                ((UserEntity)rspQueenDefault.getResultEntity()).info!=null){
            AppInnerEntity entity = new AppInnerEntity(((UserEntity) rspQueenDefault.getResultEntity()).info);
            // The profile comes from the fetched info and the text from the push. A null listener
            // means the banner has no click callback.
            entity.content = pushEntity.content;
            showNotify(entity, 4, null);
        }
    }


    @Override
    public void showToast(String msg) {
        ToastUtils.showToastNormal(msg);
    }

    @Override
    public void openChat(int from) {
        // Opens the chat from whichever activity is currently stored, passing the event's from
        // value unchanged.
        ChatUiManager.loadGroupSayHi(activity,from);
    }
}
