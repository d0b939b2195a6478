/*
 * Runs the pick-card flow for one activity, observing its lifecycle and loading the current user
 * in the background. checkShareDialog fetches the cards, then the share config, and may open a
 * share dialog when no picks remain. It then sends the pick straight away for female users (after
 * a one-time confirmation) or opens PickSpeakDialog for everyone else. postPick chooses
 * replyPickCard or postCard; a successful result closes the dialog, finishes the activity and, one
 * second later, posts PostPickSuccessEvent. setEntity must be called before checkShareDialog,
 * submitChatInfo or onUserInfoChanged, because every send path requires isEntityComplete().
 */
package com.wellara.assassin.pick_card.presenter;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.common.user.entity.UserInfoEntity;
import com.ralmevia.common.util.toast.ToastUtils;
import com.ralmevia.track.codegen.TrackBjPokerLike;
import com.ralmevia.track.codegen.TrackBjPokerListLike;
import com.wellara.assassin.base.dialog.DialogTwoButton;
import com.ralmevia.queen.notes.model.LetterNetManager;
import com.ralmevia.queen.pick_card.PickCardContract;
import com.ralmevia.queen.pick_card.presenter2.PickCardPresenterImpl;
import com.ralmevia.queen.pick_card.PickShareConfigManager;
import com.wellara.assassin.pick_card.dialog.PickSpeakDialog;
import com.wellara.assassin.pick_card.dialog.SharePickDialog;
import com.ralmevia.queen.pick_card.entity.PickCardsGetResult;
import com.ralmevia.queen.pick_card.entity.PickDetailWrapEntity;
import com.ralmevia.queen.pick_card.entity.PickShareConfigEntity;
import com.ralmevia.queen.pick_card.entity.PostPickCardWrap;
import com.wellara.assassin.pick_card.event.PostPickSuccessEvent;
import com.ralmevia.queen.profile.ProfileUserInfoLoader;
import com.ralmevia.queen.tracker_report.TrackUtils;
import com.quavatro.ingkee.base.utils.prefs.PreferenceUtils;
import com.quavatro.ingkee.base.utils.prefs.PreferenceUtils.BooleanPref;
import com.quavatro.ingkee.network.http.DefaultSubscriber;

import java.lang.ref.SoftReference;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

@Deprecated
public class PickCardHomePresenter implements LifecycleObserver {
    /**
     * Created per presenter; getPrivilege() on it is read only after fetchCards() has emitted.
     */
    private PickCardContract.PickCardDataSource repository = new PickCardPresenterImpl();
    /**
     * A SoftReference can be cleared, so getActivity() may return null and callers check it before
     * showing dialogs or finishing.
     */
    private SoftReference<FragmentActivity> activityRef;
    /**
     * Set both by the user stream started in the constructor and by onUserInfoChanged, whichever
     * runs last wins.
     */
    private UserInfoEntity currentUser;
    private PickDetailWrapEntity entity;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private PickSpeakDialog speakDialog;
    /**
     * One-shot flag so onUserInfoChanged opens the speak dialog at most once per presenter.
     */
    private boolean sendDelayed = true;

    public PickCardHomePresenter(@NonNull FragmentActivity activity) {
        // Registering first lets onDestroy clear the subscriptions added below.
        activity.getLifecycle().addObserver(this);
        activityRef = new SoftReference<>(activity);
        // currentUser stays null until the first emission, and until then every user is treated as
        // not female.
        subscriptions.add(ProfileUserInfoLoader.fetchUserInfo()
                .doOnNext(new Action1<UserInfoEntity>() {
                    @Override
                    public void call(UserInfoEntity userInfoEntity) {
                        setCurrentUser(userInfoEntity);
                    }

                    public void setCurrentUser(UserInfoEntity currentUser) {
                        PickCardHomePresenter.this.currentUser = currentUser;
                    }
                })
                .subscribe(new DefaultSubscriber("fetchUserInfo")));
    }

    public void setEntity(PickDetailWrapEntity entity) {
        this.entity = entity;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // clear() unsubscribes every subscription added so far but leaves the composite usable.
        subscriptions.clear();
    }

    public void checkShareDialog(){
        if(getActivity() == null){
            return;
        }
        // fetchCards feeds into fetchShareConfig via flatMap, so the doOnNext steps below run once
        // for each share config emission, not for each card response.
        Subscription subscription = repository.fetchCards()
                .flatMap(new Func1<RspQueenDefault<PickCardsGetResult>, Observable<?>>() {
                    @Override
                    public Observable<?> call(RspQueenDefault<PickCardsGetResult> pickCardsGetResultRspQueenDefault) {
                        return PickShareConfigManager.getInstance().fetchShareConfig()
                                .doOnNext(new Action1<PickShareConfigEntity>() {
                                    @Override
                                    public void call(PickShareConfigEntity pickShareConfigEntity) {
                                        onShareConfigLoaded(pickShareConfigEntity);
                                    }

                                    public void onShareConfigLoaded(PickShareConfigEntity shareConfigEntity) {
                                        // Without privilege data no share dialog is shown, but the
                                        // pick step further down still runs.
                                        PickCardsGetResult.Privilege pri = repository.getPrivilege();
                                        if (pri == null) {
                                            return;
                                        }
                                        //没有机会了，弹出分享dialog
                                        if (pri.pick_rest_cnt <= 0 && shareConfigEntity != null && getActivity() != null) {
                                            new SharePickDialog(getActivity(), shareConfigEntity, pri, "3").showWithTrack();
                                        }
                                    }
                                });
                    }
                })
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object pickCardsGetResultRspQueenDefault) {
                        //检查话术，补全信息
                        if (isEntityComplete()) {
                            if (isCurrentUserFemale()) {
                                // Defaults to true, so the confirmation appears on the first pick
                                // only; it is cleared as soon as the dialog is shown, so
                                // cancelling also suppresses it later.
                                BooleanPref freshTip = PreferenceUtils.getBooleanPref("SHOW_PICK_FRESH_TIP", true);
                                if(freshTip.get()){
                                    DialogTwoButton twoButton = new DialogTwoButton(getActivity());
                                    twoButton.setTitle("翻牌");
                                    twoButton.setContentText("翻牌" + entity.mDetailEntity.user_info.nick +"，即可立即与TA开始聊天");
                                    twoButton.setLeftText("取消");
                                    twoButton.setRightText("翻牌");
                                    twoButton.setOnBtnClickListener(new DialogTwoButton.OnButtonClickListener() {
                                        @Override
                                        public void onLeftClick(DialogTwoButton dialog) {
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void onRightClick(DialogTwoButton dialog) {
                                            //女生，不需要话术
                                            postPick(entity);
                                        }
                                    });
                                    twoButton.show();
                                    freshTip.set(false);
                                } else {
                                    //女生，不需要话术
                                    postPick(entity);
                                }
                            } else {
                                // Non-female users, including those whose user info has not loaded
                                // yet, must write a message before the pick is sent.
                                showSpeakDialog();
                            }
                        }
                    }
                })
                .subscribe(new DefaultSubscriber("wantShowDayNoneTime"));
        subscriptions.add(subscription);
    }

    private void showSpeakDialog() {
        // Dismissing the old dialog keeps two speak dialogs from stacking when this runs again.
        if (speakDialog != null) {
            speakDialog.dismissWithAnimation(false);
        }
        speakDialog = new PickSpeakDialog(getActivity(), entity.mDetailEntity);
        speakDialog.setPresenter(this);
        speakDialog.showSafely();
    }

    @Nullable
    public FragmentActivity getActivity() {
        return activityRef.get();
    }

    /**
     * Stores the given text as chat_info on the post wrapper, overwriting any earlier text, and
     * sends the pick; it does nothing unless the entity is complete.
     */
    public void submitChatInfo(String content) {
        if (isEntityComplete()) {
            entity.mPostWrap.chat_info = content;
            postPick(entity);
        }
    }

    /**
     * Tracks the like event, then sends either a reply (female, no other_ids) or a full post
     * (everyone else); both results go through handlePostResult.
     */
    private void postPick(@NonNull PickDetailWrapEntity entity) {
        PostPickCardWrap postWrap = entity.mPostWrap;
        if (postWrap == null) {
            return;
        }

        // clickType 2 records the list-like event, any other value the single-card like event;
        // both use pick_id as the target uid.
        if (entity.clickType == 2) {
            TrackBjPokerListLike like = new TrackBjPokerListLike();
            like.obj_uid = String.valueOf(postWrap.pick_id);
            TrackUtils.track(like);
        } else {
            TrackBjPokerLike like = new TrackBjPokerLike();
            like.obj_uid = String.valueOf(postWrap.pick_id);
            TrackUtils.track(like);
        }
        //女生
        if (isCurrentUserFemale()) {
            // A female user with other_ids null or empty replies by pick_id only; with one or more
            // other_ids she falls through to postCard like other users.
            if (postWrap.other_ids == null || postWrap.other_ids.length == 0) {
                //没有other_ids的回复
                repository.replyPickCard(postWrap.pick_id)
                        .doOnNext(new Action1<RspQueenDefault<BaseEntity>>() {
                            @Override
                            public void call(RspQueenDefault<BaseEntity> rspQueenDefault) {
                                onReplyResult(rspQueenDefault);
                            }

                            public void onReplyResult(RspQueenDefault<BaseEntity> rspQueenDefault) {
                                handlePostResult(rspQueenDefault);
                            }
                        })
                        .subscribe(new DefaultSubscriber("replyPick id:" + postWrap.pick_id));
                return;
            }
        }
        //男生，或者带other_ids的女生
        Subscription s = repository.postCard(postWrap)
                .doOnNext(new Action1<RspQueenDefault<BaseEntity>>() {
                    @Override
                    public void call(RspQueenDefault<BaseEntity> rspQueenDefault) {
                        onReplyResult(rspQueenDefault);
                    }

                    public void onReplyResult(RspQueenDefault<BaseEntity> rspQueenDefault) {
                        handlePostResult(rspQueenDefault);
                    }
                })
                .subscribe(new DefaultSubscriber("sendMessage or click post pick"));
        subscriptions.add(s);
    }

    /**
     * On failure only the server error message is shown and the activity stays open; on success
     * the toast appears for non-female users only.
     */
    private void handlePostResult(RspQueenDefault<BaseEntity> rsp) {
        if (rsp.isSuccess) {
            if (!isCurrentUserFemale()) {
                ToastUtils.showToast("小纸条已发送");
            }
            if (speakDialog != null) {
                // Finishing waits for the dismiss animation when a speak dialog exists, otherwise
                // happens at once.
                speakDialog.playDismissAnimation(new PickSpeakDialog.DismissListener() {
                    @Override
                    public void onDismissed() {
                        onPickSent();
                    }
                });
            } else {
                onPickSent();
            }
        } else {
            ToastUtils.showToast(rsp.getErrorMessage());
        }
    }

    /**
     * Finishes the activity, then schedules the refresh event on the main thread 1000 ms later,
     * after a successful send.
     */
    private void onPickSent() {
        if(getActivity() != null){
            getActivity().finish();
        }
        if (isCurrentUserFemale()) {
            getActivity();
        }
        //发送成功后再做更新列表
        AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
            @Override
            public void call() {
                // entity is read when the task runs, not when it is scheduled, so the uid comes
                // from whatever entity is set at that moment.
                EventBus.getDefault().post(new PostPickSuccessEvent(entity.mDetailEntity.user_info.uid));
            }
        }, 1000, TimeUnit.MILLISECONDS);
    }

    private boolean isEntityComplete() {
        // All four parts are required: the nickname for the dialog text, user_info for the event
        // uid and mPostWrap for the request.
        return entity != null && entity.mDetailEntity != null && entity.mDetailEntity.user_info != null && entity.mPostWrap != null;
    }

    private boolean isCurrentUserFemale() {
        return currentUser != null && currentUser.isFemale();
    }

    /**
     * Updates the cached user, marks the entity's letter read when there is one, and for a
     * non-female user with a non-zero clickType opens the speak dialog once.
     */
    public void onUserInfoChanged(UserInfoEntity currentUser) {
        this.currentUser = currentUser;
        // letter_id 0 is skipped, and the user's gender is passed along with the id.
        if (entity != null && currentUser != null && entity.letter_id != 0L) {
            LetterNetManager.markLetterRead(entity.letter_id, 0, currentUser.gender)
                    .subscribe(new DefaultSubscriber("markLetterRead"));
        }
        if (entity == null) {
            return;
        }
        // For example a male user with clickType 1 gets the dialog on the first call; sendDelayed
        // is then false, so later calls only update the user and the letter.
        if (isEntityComplete() && entity.clickType != 0 && !isCurrentUserFemale() && sendDelayed) {
            showSpeakDialog();
            sendDelayed = false;
        }
    }
}
