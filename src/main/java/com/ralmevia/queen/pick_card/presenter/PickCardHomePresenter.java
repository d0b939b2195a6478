/*
 * Drives the send step of the pick-card detail screen. It loads the pick card list and then the
 * share config. Depending on the remaining privilege and the viewer's gender, it shows a share
 * dialog, a one-time confirm dialog or a speak dialog, or it sends the pick directly. The dialog
 * and send steps do nothing until setPickDetail supplies a complete detail, and user info from the
 * constructor's fetch or onUserInfoChanged picks the female or non-female branch. A successful
 * send closes the speak dialog if one exists, finishes the activity and posts PostPickSuccessEvent
 * one second later; subscriptions added to the composite are cleared at ON_DESTROY.
 */
package com.ralmevia.queen.pick_card.presenter;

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
import com.ralmevia.queen.base.dialog.DialogTwoButton;
import com.ralmevia.queen.notes.model.LetterNetManager;
import com.ralmevia.queen.pick_card.PickCardContract;
import com.ralmevia.queen.pick_card.PickShareConfigManager;
import com.ralmevia.queen.pick_card.dialog.PickSpeakDialog;
import com.ralmevia.queen.pick_card.dialog.SharePickDialog;
import com.ralmevia.queen.pick_card.entity.PickCardsGetResult;
import com.ralmevia.queen.pick_card.entity.PickDetailWrapEntity;
import com.ralmevia.queen.pick_card.entity.PickShareConfigEntity;
import com.ralmevia.queen.pick_card.entity.PostPickCardWrap;
import com.ralmevia.queen.pick_card.event.PostPickSuccessEvent;
import com.ralmevia.queen.pick_card.presenter2.PickCardPresenterImpl;
import com.ralmevia.queen.profile.ProfileUserInfoLoader;
import com.ralmevia.queen.tracker_report.TrackUtils;
import com.ralmevia.queen.util.UserPreferences;
import com.ralmevia.track.codegen.TrackBjPokerLike;
import com.ralmevia.track.codegen.TrackBjPokerListLike;
import com.quavatro.ingkee.base.utils.prefs.PreferenceHelper;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.SoftReference;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

/**
 * 牌局详情页 逻辑控制
 */
@Deprecated
public class PickCardHomePresenter implements LifecycleObserver {

    /**
     * Robust hot-patch hook: each PatchProxy.proxy call below checks it, and when a loaded patch
     * handles the method, isSupported is true and the original body is skipped, returning
     * proxy.result where a value is expected.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Source of the card list, the privilege, and the reply and post requests used by the send
     * paths.
     */
    private PickCardContract.PickCardDataSource pickModel =
        new PickCardPresenterImpl();
    /**
     * The last speak dialog shown; it stays set after showing, which makes handleSendResult wait
     * for its dismiss animation.
     */
    private PickSpeakDialog speakDialog;
    /**
     * Held softly, so getActivity may return null once the activity is reclaimed.
     */
    private SoftReference<FragmentActivity> activityRef;
    /**
     * Null until setPickDetail; every use goes through hasPickDetail or a caller that already
     * checked it.
     */
    private PickDetailWrapEntity pickDetail;
    /**
     * Holds the tracked requests so onDestroy can cancel them together.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Written by the constructor's fetch and by onUserInfoChanged; whichever arrives later wins.
     */
    private UserInfoEntity userInfo;

    public PickCardHomePresenter(@NonNull FragmentActivity activity) {
        // Registering as an observer is what makes onDestroy run with the activity's lifecycle.
        activity.getLifecycle().addObserver(this);
        activityRef = new SoftReference<>(activity);
        // Loads the current user once; until it arrives, isFemale returns false, so sends follow
        // the non-female path.
        subscriptions.add(ProfileUserInfoLoader.fetchUserInfo().doOnNext(new Action1() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Object o) {
                updateUserInfo((UserInfoEntity) o);
            }

            public void updateUserInfo(UserInfoEntity userInfoEntity) {
                if (PatchProxy.proxy(new Object[]{userInfoEntity}, this, changeQuickRedirect, false, 3963, new Class[]{UserInfoEntity.class}, Void.class).isSupported) {
                    return;
                }
                // Replaces any user set earlier by onUserInfoChanged.
                userInfo = userInfoEntity;
            }
        }).subscribe(new DefaultSubscriber("fetchUserInfo")));
    }

    public void setPickDetail(PickDetailWrapEntity pickDetailWrapEntity) {
        // Stored as given without checks; hasPickDetail validates it at each use.
        pickDetail = pickDetailWrapEntity;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3969, new Class[0], Void.class).isSupported) {
            return;
        }
        // clear unsubscribes and removes every tracked request while leaving the composite usable
        // for later adds.
        subscriptions.clear();
    }

    /**
     * 请求卡片，随后视情况弹出分享、确认或留言弹窗，或直接发送
     */
    public void requestPick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3970, new Class[0], Void.class).isSupported) {
            return;
        }
        // Every dialog below needs the activity, so nothing is requested once it is gone.
        if (getActivity() == null) {
            return;
        }

        // The list response is not read; it only triggers the share config fetch, whose emissions
        // are what the next step receives.
        Subscription subscribe = pickModel.fetchPickCardList().flatMap(new Func1() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object call(Object o) {
                return loadShareConfig((RspQueenDefault) o);
            }

            public Observable<?> loadShareConfig(RspQueenDefault<PickCardsGetResult> rspQueenDefault) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{rspQueenDefault}, this, changeQuickRedirect, false, 3965, new Class[]{RspQueenDefault.class}, Observable.class);
                if (proxy.isSupported) {
                    return (Observable) proxy.result;
                }
                return PickShareConfigManager.getInstance().fetchShareConfig().doOnNext(new Action1() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Object o) {
                        showSharePickDialog((PickShareConfigEntity) o);
                    }

                    public void showSharePickDialog(PickShareConfigEntity shareConfigEntity) {
                        if (PatchProxy.proxy(new Object[]{shareConfigEntity}, this, changeQuickRedirect, false, 3964, new Class[]{PickShareConfigEntity.class}, Void.class).isSupported) {
                            return;
                        }
                        // Privilege is read from pickModel rather than from the list response;
                        // without it no share dialog is considered.
                        PickCardsGetResult.Privilege privilege = pickModel.getPrivilege();
                        if (privilege == null) {
                            return;
                        }
                        // The share dialog opens only when no picks remain, e.g. pick_rest_cnt 0
                        // or -1 opens it and 1 does not; the stream continues to the next step
                        // either way.
                        if (privilege.pick_rest_cnt <= 0 && shareConfigEntity != null && getActivity() != null) {
                            new SharePickDialog(getActivity(), shareConfigEntity, privilege, "3").showDialog();
                        }
                    }
                });
            }
        }).doOnNext(new Action1<Object>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Object o) {
                if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 3979, new Class[]{Object.class}, Void.class).isSupported) {
                    return;
                }
                // Runs for each share config emission; an incomplete detail skips all dialogs and
                // sends.
                if (hasPickDetail()) {
                    // Females send directly, with a confirm dialog on first use; all other users,
                    // including one whose info has not loaded, get the speak dialog to add a
                    // message.
                    if (isFemale()) {
                        // Per-user flag that defaults to true, so the confirm dialog appears only
                        // until it has been shown once.
                        PreferenceHelper.BooleanPreferenceValue booleanPreferenceValue = UserPreferences.userBooleanPreference("SHOW_PICK_FRESH_TIP", true);
                        if (booleanPreferenceValue.get()) {
                            DialogTwoButton dialogTwoButton = new DialogTwoButton(getActivity());
                            dialogTwoButton.setTitle("翻牌");
                            dialogTwoButton.setContent("翻牌" + pickDetail.mDetailEntity.user_info.nick + "，即可立即与TA开始聊天");
                            dialogTwoButton.setLeftText("取消");
                            dialogTwoButton.setRightText("翻牌");
                            dialogTwoButton.setOnBtnClickListener(new DialogTwoButton.OnButtonClickListener() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onLeftClick(DialogTwoButton dialog) {
                                    if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 3958, new Class[]{DialogTwoButton.class}, Void.class).isSupported) {
                                        return;
                                    }
                                    dialog.dismiss();
                                }

                                @Override
                                public void onRightClick(DialogTwoButton dialog) {
                                    if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 3959, new Class[]{DialogTwoButton.class}, Void.class).isSupported) {
                                        return;
                                    }
                                    // Sends pickDetail as it is at click time.
                                    sendPick(pickDetail);
                                }
                            });
                            dialogTwoButton.show();
                            // Cleared as soon as the dialog shows, so pressing cancel still
                            // suppresses it next time.
                            booleanPreferenceValue.set(false);
                        } else {
                            sendPick(pickDetail);
                        }
                    } else {
                        showSpeakDialog();
                    }
                }
            }
        }).subscribe(new DefaultSubscriber("wantShowDayNoneTime"));
        // Tracked so onDestroy cancels the whole chain.
        subscriptions.add(subscribe);
    }


    /**
     * 显示 大放厥词 Dialog
     */
    private void showSpeakDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3971, new Class[0], Void.class).isSupported) {
            return;
        }
        // Only one speak dialog is kept: any previous one is asked to dismiss before being
        // replaced.
        if (speakDialog != null) {
            speakDialog.requestDismiss(false);
        }
        // Assumes pickDetail and mDetailEntity are non-null; both callers check hasPickDetail
        // first.
        speakDialog = new PickSpeakDialog(getActivity(), pickDetail.mDetailEntity);
        // The back-reference lets the dialog call sendChatInfo when the user confirms.
        speakDialog.setPresenter(this);
        speakDialog.showSafely();
    }


    /**
     * 获取关联的 Activity
     */
    @Nullable
    public FragmentActivity getActivity() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3972, new Class[0], FragmentActivity.class);
        if (proxy.isSupported) {
            return (FragmentActivity) proxy.result;
        }
        // Null once the soft reference is cleared.
        return activityRef.get();
    }

    /**
     * speakDialog 点击确定发送 回调
     *
     * @param msg 文本消息
     */
    public void sendChatInfo(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 3973, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        if (hasPickDetail()) {
            // The typed text becomes the post's chat_info and stays in pickDetail; an incomplete
            // detail drops the message without sending.
            pickDetail.mPostWrap.chat_info = msg;
            sendPick(pickDetail);
        }
    }

    /**
     * 发送 卡片信息
     */
    private void sendPick(@NonNull PickDetailWrapEntity pickDetailWrap) {
        if (PatchProxy.proxy(new Object[]{pickDetailWrap}, this, changeQuickRedirect, false, 3974, new Class[]{PickDetailWrapEntity.class}, Void.class).isSupported) {
            return;
        }
        PostPickCardWrap postPickCardWrap = pickDetailWrap.mPostWrap;
        // Without a post wrap, nothing is tracked or sent.
        if (postPickCardWrap == null) {
            return;
        }
        // clickType 2 records the list-like event and any other value records the detail-like
        // event; both use pick_id as the object id.
        if (pickDetailWrap.clickType == 2) {
            TrackBjPokerListLike trackBjPokerListLike = new TrackBjPokerListLike();
            trackBjPokerListLike.obj_uid = String.valueOf(postPickCardWrap.pick_id);
            TrackUtils.track(trackBjPokerListLike);
        } else {
            TrackBjPokerLike trackBjPokerLike = new TrackBjPokerLike();
            trackBjPokerLike.obj_uid = String.valueOf(postPickCardWrap.pick_id);
            TrackUtils.track(trackBjPokerLike);
        }

        // A female with no other_ids replies to the existing pick by id; a non-female user, or a
        // female with one or more other_ids (e.g. length 2), posts the whole wrap.
        if (isFemale() && (postPickCardWrap.other_ids == null || postPickCardWrap.other_ids.length == 0)) {
            pickModel.replyPickCard(postPickCardWrap.pick_id)
                .doOnNext(new Action1() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Object o) {
                        handleResult((RspQueenDefault) o);
                    }

                    public void handleResult(RspQueenDefault<BaseEntity> baseEntityRspQueenDefault) {
                        if (PatchProxy.proxy(new Object[]{baseEntityRspQueenDefault}, this, changeQuickRedirect, false, 3966, new Class[]{RspQueenDefault.class}, Void.class).isSupported) {
                            return;
                        }
                        // Both send paths end in handleSendResult.
                        handleSendResult(baseEntityRspQueenDefault);
                    }
                })
                .subscribe(new DefaultSubscriber("replyPick id:" + postPickCardWrap.pick_id));
        } else {
            Subscription subscribe = pickModel.postCard(postPickCardWrap)
                .doOnNext(new Action1() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Object o) {
                        handleResult((RspQueenDefault) o);
                    }

                    public void handleResult(RspQueenDefault<BaseEntity> baseEntityRspQueenDefault) {
                        if (PatchProxy.proxy(new Object[]{baseEntityRspQueenDefault}, this, changeQuickRedirect, false, 3962, new Class[]{RspQueenDefault.class}, Void.class).isSupported) {
                            return;
                        }
                        handleSendResult(baseEntityRspQueenDefault);
                    }
                })
                .subscribe(new DefaultSubscriber("sendMessage or click post pick"));
            subscriptions.add(subscribe);
        }
    }

    /**
     * 发送结果 处理
     */
    private void handleSendResult(RspQueenDefault<BaseEntity> rspQueenDefault) {
        if (PatchProxy.proxy(new Object[]{rspQueenDefault}, this, changeQuickRedirect, false, 3975, new Class[]{RspQueenDefault.class}, Void.class).isSupported) {
            return;
        }
        // On success, non-female users get a sent toast, then the screen closes, after the speak
        // dialog's dismiss animation if one was shown.
        if (rspQueenDefault.isSuccess) {
            if (!isFemale()) {
                ToastUtils.showToast("小纸条已发送");
            }
            if (speakDialog != null) {
                speakDialog.animateDismiss(new PickSpeakDialog.DismissCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onDismissed() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3967, new Class[0], Void.class).isSupported) {
                            return;
                        }
                        finishAndNotify();
                    }
                });
            } else {
                finishAndNotify();
            }
        } else {
            // On failure the dialog and activity stay open and the server's error message is
            // shown.
            ToastUtils.showToast(rspQueenDefault.getErrorMessage());
        }

    }

    private void finishAndNotify() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3976, new Class[0], Void.class).isSupported) {
            return;
        }
        // finish is skipped when the activity is gone, but the event below is still scheduled.
        if (getActivity() != null) {
            getActivity().finish();
        }

        if (isFemale()) {
            getActivity();
        }

        // 发送事件
        AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3961, new Class[0], Void.class).isSupported) {
                    return;
                }
                // Runs on the main thread one second after scheduling and reads pickDetail at that
                // moment, so subscribers get the uid the detail holds then.
                EventBus.getDefault().post(new PostPickSuccessEvent(pickDetail.mDetailEntity.user_info.uid));
            }
        }, 1L, TimeUnit.SECONDS);
    }

    /**
     * 是否有牌局信息
     */
    private boolean hasPickDetail() {
        // All four links must be non-null because callers dereference mDetailEntity.user_info and
        // mPostWrap without further checks.
        return pickDetail != null && pickDetail.mDetailEntity != null
            && pickDetail.mDetailEntity.user_info != null
            && pickDetail.mPostWrap != null;
    }

    /**
     * 是否女生
     */
    private boolean isFemale() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3977, new Class[0], Boolean.class);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        // An unknown user counts as not female.
        return userInfo != null && userInfo.isFemale();
    }

    /**
     * Starts true and is cleared after the first automatic speak dialog, so onUserInfoChanged
     * opens that dialog at most once per presenter.
     */
    private boolean speakShown = true;

    /**
     * 监听更新获取到的用户信息，以便确定是否触发留言事件
     */
    public void onUserInfoChanged(UserInfoEntity userInfo) {
        if (PatchProxy.proxy(new Object[]{userInfo}, this, changeQuickRedirect, false, 3978, new Class[]{UserInfoEntity.class}, Void.class).isSupported) {
            return;
        }
        // Overwrites any user loaded by the constructor's fetch, which changes the branch isFemale
        // picks from now on.
        this.userInfo = userInfo;
        // A non-zero letter_id is marked read with the new user's gender each time this runs,
        // before the null check on pickDetail below.
        if (pickDetail != null && userInfo != null && pickDetail.letter_id != 0) {
            LetterNetManager.markLetterRead(pickDetail.letter_id, 0, userInfo.gender).subscribe(new DefaultSubscriber("markLetterRead"));
        }

        // Without a detail, there is nothing to show.
        if ((pickDetail == null)) return;

        // The speak dialog opens automatically only for a non-zero clickType and a non-female
        // user, e.g. clickType 2 opens it on the first call and later calls skip it.
        if (hasPickDetail() && pickDetail.clickType != 0) {
            if (!isFemale() && speakShown) {
                showSpeakDialog();
                speakShown = false;
            }
        }
    }

}
