/*
 * Drives a pick-card screen. It asks a card data source for card lists, sends the results to the
 * listener set through setListener, and opens a dialog or a profile page when a card is tapped.
 * Work arrives as RxJava Observables from the data source or PickShareConfigManager; results are
 * handled in doOnNext callbacks and subscribed with DefaultSubscriber. Flipping a card posts it
 * and, after a one-second delay, fetches the next cards; a failed flip with error code 701 opens
 * the share picker instead. The two share dialogs are held in fields so that an open one can be
 * skipped or replaced.
 */
package com.ralmevia.queen.pick_card.presenter;

import android.app.Dialog;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.queen.base.dialog.DialogOneButton;
import com.ralmevia.queen.base.dialog.DialogTwoButton;
import com.ralmevia.queen.pick_card.PickCardContract;
import com.ralmevia.queen.pick_card.PickShareConfigManager;
import com.ralmevia.queen.pick_card.dialog.ShareNoTimeTodayDialog;
import com.ralmevia.queen.pick_card.dialog.SharePickDialog;
import com.ralmevia.queen.pick_card.entity.PickCardDetailEntity;
import com.ralmevia.queen.pick_card.entity.PickCardsGetResult;
import com.ralmevia.queen.pick_card.entity.PickDetailWrapEntity;
import com.ralmevia.queen.pick_card.entity.PickShareConfigEntity;
import com.ralmevia.queen.pick_card.entity.PostPickCardWrap;
import com.ralmevia.queen.pick_card.presenter2.PickCardPresenterImpl;
import com.ralmevia.queen.profile.ProfileNavigator;
import com.ralmevia.queen.tracker_report.TrackUtils;
import com.ralmevia.queen.util.UserPreferences;
import com.ralmevia.track.codegen.TrackBjPokerLike;
import com.quavatro.ingkee.base.utils.PrefsUtils.PreferenceHelper;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

@Deprecated
public class PickCardPresenter implements PickCardContract.PickCardActionHandler {
    /**
     * Static redirect that each PatchProxy.proxy check reads to decide whether a Robust patch
     * takes over the call; each anonymous callback declares its own.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Listener that receives card results and privilege changes. It stays null until setListener
     * runs, so the callbacks that reach it check getView() first.
     */
    private PickCardContract.PickCardListener view;
    /**
     * Data source created with the presenter. Besides the fetch Observables, the methods here read
     * getCardCount, getPrivilege, getCurrentUser and getPostCard from it directly.
     */
    private PickCardContract.PickCardDataSource pickCardModel = new PickCardPresenterImpl();
    /**
     * Holds the Subscription returned by most fetches in this class; the one made in canShowShare
     * is not added.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Kept so showShareDialog can tell whether a dialog is still showing and avoid opening a
     * second one.
     */
    private ShareNoTimeTodayDialog shareNoTimeDialog;  //今日牌已经发完，分享弹窗
    /**
     * Current share picker. showSharePicker dismisses it before creating a new one, so only the
     * newest picker stays referenced.
     */
    private SharePickDialog sharePickDialog;


    @Override
    public void refreshCards() {
        // If a Robust patch handles this call, its result stands and the body is skipped; the same
        // guard opens most methods below.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3980, new Class[0], Void.class).isSupported) {
            return;
        }
        // Only the privilege part of the list response is used. It goes to onPrivilegeChanged when
        // both a listener and a result entity exist; the cards themselves are not forwarded from
        // here.
        Subscription subscription = pickCardModel.fetchPickCardList().doOnNext(new Action1() {
            public static ChangeQuickRedirect patchRedirect;

            // The raw Action1 receives an Object, so the value is cast to RspQueenDefault and
            // passed to the typed handler; each callback below has the same shape.
            @Override
            public void call(Object obj) {
                handleResult((RspQueenDefault) obj);
            }

            public void handleResult(RspQueenDefault<PickCardsGetResult> rspQueenDefault) {
                if (PatchProxy.proxy(new Object[]{rspQueenDefault}, this, patchRedirect, false, 3993, new Class[]{RspQueenDefault.class}, Void.class).isSupported) {
                    return;
                }
                if (PickCardPresenter.this.getView() != null && rspQueenDefault.getResultEntity() != null) {
                    PickCardPresenter.this.getView().onPrivilegeChanged(rspQueenDefault.getResultEntity().privilege);
                }
            }
        }).subscribe(new DefaultSubscriber("refreshPrivilege"));
        this.subscriptions.add(subscription);
    }

    @Override
    @NonNull
    public PostPickCardWrap buildPostCard(int i) {
        // Builds the post payload for a user id by calling the data source's getPostCard;
        // openCardDetail and flipCard both pass user_info.uid.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(i)}, this, patchRedirect, false, 3981, new Class[]{Integer.class}, PostPickCardWrap.class);
        return proxy.isSupported ? (PostPickCardWrap) proxy.result : this.pickCardModel.getPostCard(i);
    }

    /**
     * Fetches the next batch of cards. The result entity, error code, error message and the flag z
     * go unchanged to onCardsLoaded; flipCard calls this with false after a successful flip.
     */
    @Override
    public void setLoading(final boolean z) {
        if (PatchProxy.proxy(new Object[]{new Boolean(z)}, this, patchRedirect, false, 3982, new Class[]{Boolean.class}, Void.class).isSupported) {
            return;
        }
        Subscription subscription = this.pickCardModel.fetchNextCards().doOnNext(new Action1() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void call(Object obj) {
                handleResult((RspQueenDefault) obj);
            }

            public void handleResult(RspQueenDefault<PickCardsGetResult> rspQueenDefault) {
                if (PatchProxy.proxy(new Object[]{rspQueenDefault}, this, patchRedirect, false, 3996, new Class[]{RspQueenDefault.class}, Void.class).isSupported) {
                    return;
                }
                if (PickCardPresenter.this.getView() != null) {
                    PickCardPresenter.this.getView().onCardsLoaded(rspQueenDefault.getResultEntity(), rspQueenDefault.getErrorCode(), rspQueenDefault.getErrorMessage(), z);
                }
            }
        }).subscribe(new DefaultSubscriber("fetchNextCards"));
        this.subscriptions.add(subscription);
    }

    /**
     * Fetches again through fetchCards and reports to onCardsLoaded with the last argument always
     * false, whereas setLoading passes its own argument.
     */
    @Override
    public void onRetry() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3983, new Class[0], Void.class).isSupported) {
            return;
        }
        Subscription subscription = this.pickCardModel.fetchCards().doOnNext(new Action1() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void call(Object obj) {
                handleResult((RspQueenDefault) obj);
            }

            public void handleResult(RspQueenDefault<PickCardsGetResult> rspQueenDefault) {
                if (PatchProxy.proxy(new Object[]{rspQueenDefault}, this, patchRedirect, false, 3992, new Class[]{RspQueenDefault.class}, Void.class).isSupported) {
                    return;
                }
                if (PickCardPresenter.this.getView() != null) {
                    PickCardPresenter.this.getView().onCardsLoaded(rspQueenDefault.getResultEntity(), rspQueenDefault.getErrorCode(), rspQueenDefault.getErrorMessage(), false);
                }
            }
        }).subscribe(new DefaultSubscriber("fetchCards"));
        this.subscriptions.add(subscription);
    }

    /**
     * Stores the listener without a patch check. Passing null stops the listener callbacks,
     * because they test getView() first.
     */
    @Override
    public void setListener(PickCardContract.PickCardListener pickCardListener) {
        this.view = pickCardListener;
    }

    /**
     * True only when the data source has a current user and that user reports isFemale();
     * openCardDetail and showRulePage branch on this value.
     */
    @Override
    public boolean isLoading() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3984, new Class[0], Boolean.class);
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : this.pickCardModel.getCurrentUser() != null && this.pickCardModel.getCurrentUser().isFemale();
    }

    /**
     * Returns at once if the activity, the entity or user_info is null. With i == 1 and
     * isLoading() true, the card is flipped: while SHOW_PICK_FRESH_TIP is still true a confirm
     * dialog asks first, and afterwards the flip happens directly. Any other case, for example i
     * == 2, or i == 1 with isLoading() false, opens the profile with a wrapper that carries the
     * entity, the post payload and i as clickType.
     */
    @Override
    public void openCardDetail(final FragmentActivity fragmentActivity, final PickCardDetailEntity pickCardDetailEntity, final int i) {
        if (PatchProxy.proxy(new Object[]{fragmentActivity, pickCardDetailEntity, new Integer(i)}, this, patchRedirect, false, 3985, new Class[]{FragmentActivity.class, PickCardDetailEntity.class, Integer.class}, Void.class).isSupported || pickCardDetailEntity == null || pickCardDetailEntity.user_info == null || fragmentActivity == null) {
            return;
        }
        PreferenceHelper.BooleanPreferenceValue userBooleanPreference = UserPreferences.userBooleanPreference("SHOW_PICK_FRESH_TIP", true);
        if (userBooleanPreference.get() && isLoading() && i == 1) {
            DialogTwoButton dialogTwoButton = new DialogTwoButton(fragmentActivity);
            dialogTwoButton.setTitle("翻牌");
            dialogTwoButton.setContent("翻牌" + pickCardDetailEntity.user_info.nick + "，即可立即与TA开始聊天");
            dialogTwoButton.setLeftText("取消");
            dialogTwoButton.setRightText("翻牌");
            dialogTwoButton.setOnBtnClickListener(new DialogTwoButton.OnButtonClickListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onLeftClick(DialogTwoButton dialogTwoButton2) {
                    if (PatchProxy.proxy(new Object[]{dialogTwoButton2}, this, patchRedirect, false, 3998, new Class[]{DialogTwoButton.class}, Void.class).isSupported) {
                        return;
                    }
                    dialogTwoButton2.dismiss();
                }

                @Override
                public void onRightClick(DialogTwoButton dialogTwoButton2) {
                    if (PatchProxy.proxy(new Object[]{dialogTwoButton2}, this, patchRedirect, false, 3999, new Class[]{DialogTwoButton.class}, Void.class).isSupported) {
                        return;
                    }
                    dialogTwoButton2.dismiss();
                    PickCardPresenter.this.flipCard(pickCardDetailEntity, fragmentActivity);
                }
            });
            dialogTwoButton.show();
            // The tip flag is cleared as soon as the dialog is shown, so tapping cancel still
            // keeps the dialog from coming back. showRulePage reads and clears the same key, so
            // whichever of the two shows first uses up the flag.
            userBooleanPreference.set(false);
        } else if (isLoading() && i == 1) {
            flipCard(pickCardDetailEntity, fragmentActivity);
        } else {
            PickDetailWrapEntity pickDetailWrapEntity = new PickDetailWrapEntity();
            pickDetailWrapEntity.mDetailEntity = pickCardDetailEntity;
            // The profile screen gets the same payload that flipCard would post, built from the
            // card's uid.
            pickDetailWrapEntity.mPostWrap = buildPostCard(pickCardDetailEntity.user_info.uid);
            pickDetailWrapEntity.clickType = i;
            ProfileNavigator.openProfileFromPick(fragmentActivity, pickCardDetailEntity.user_info.uid, pickDetailWrapEntity);
        }
    }

    /**
     * Records a tracking event with the target uid, then posts the card. The response passes
     * through two stages. First, a failure with error code 701 opens the share picker with a null
     * config and privilege, which makes showSharePicker fetch both itself. Then, after a
     * one-second delay and a switch to the main thread, a successful post calls setLoading(false)
     * to load fresh cards. A null entity or user_info does nothing.
     */
    private void flipCard(final PickCardDetailEntity pickCardDetailEntity, final FragmentActivity fragmentActivity) {
        if (PatchProxy.proxy(new Object[]{pickCardDetailEntity, fragmentActivity}, this, patchRedirect, false, 3986, new Class[]{PickCardDetailEntity.class, FragmentActivity.class}, Void.class).isSupported || pickCardDetailEntity == null || pickCardDetailEntity.user_info == null) {
            return;
        }
        TrackBjPokerLike trackBjPokerLike = new TrackBjPokerLike();
        trackBjPokerLike.obj_uid = String.valueOf(pickCardDetailEntity.user_info.uid);
        TrackUtils.track(trackBjPokerLike);
        // buildPostCard runs again here with the same uid and produces the payload that postCard
        // sends.
        Subscription subscription = this.pickCardModel.postCard(buildPostCard(pickCardDetailEntity.user_info.uid)).doOnNext(new Action1() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void call(Object obj) {
                handleResult((RspQueenDefault) obj);
            }

            public void handleResult(RspQueenDefault<BaseEntity> rspQueenDefault) {
                if (PatchProxy.proxy(new Object[]{rspQueenDefault}, this, patchRedirect, false, 3997, new Class[]{RspQueenDefault.class}, Void.class).isSupported) {
                    return;
                }
                // A response counts as failed when isSuccess is false or the entity is null. Only
                // error code 701 gets a reaction in this stage; other failures pass through
                // without effect.
                if ((!rspQueenDefault.isSuccess || rspQueenDefault.getResultEntity() == null) && rspQueenDefault.getErrorCode() == 701) {
                    PickCardPresenter.this.showSharePicker(fragmentActivity, null, null, "2");
                }
            }
        }).delay(1L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void call(Object obj) {
                handleResult((RspQueenDefault) obj);
            }

            public void handleResult(RspQueenDefault<BaseEntity> rspQueenDefault) {
                if (PatchProxy.proxy(new Object[]{rspQueenDefault}, this, patchRedirect, false, 3994, new Class[]{RspQueenDefault.class}, Void.class).isSupported) {
                    return;
                }
                // RxJava's delay emits on a computation scheduler by default, so the observeOn
                // above brings this stage back to the main thread before setLoading subscribes its
                // next fetch. Success here means isSuccess together with a non-null entity, which
                // is the opposite of the failure test in the first stage.
                if (rspQueenDefault.isSuccess && rspQueenDefault.getResultEntity() != null) {
                    PickCardPresenter.this.setLoading(false);
                }
            }
        }).subscribe(new DefaultSubscriber("翻牌列表弹出卡片翻牌"));
        this.subscriptions.add(subscription);
    }

    /**
     * Starts an asynchronous config fetch and returns false at once unless patched. The real check
     * happens in the callback, which may open the share dialog itself.
     */
    @Override
    public boolean canShowShare(final FragmentActivity fragmentActivity) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{fragmentActivity}, this, patchRedirect, false, 3987, new Class[]{FragmentActivity.class}, Boolean.class);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        PickShareConfigManager.getInstance().fetchShareConfig().doOnNext(new Action1() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void call(Object obj) {
                handleConfig((PickShareConfigEntity) obj);
            }

            public void handleConfig(PickShareConfigEntity pickShareConfigEntity) {
                if (PatchProxy.proxy(new Object[]{pickShareConfigEntity}, this, patchRedirect, false, 3995, new Class[]{PickShareConfigEntity.class}, Void.class).isSupported) {
                    return;
                }
                // Continues only when the config exists, no cards are left (getCardCount() == 0),
                // a privilege is known and pick_used_cnt is below day_max_cnt. For example, with
                // day_max_cnt 3, a used count of 2 continues and a used count of 3 returns.
                if (!(pickShareConfigEntity != null && (PickCardPresenter.this.pickCardModel.getCardCount() == 0 && PickCardPresenter.this.pickCardModel.getPrivilege() != null && PickCardPresenter.this.pickCardModel.getPrivilege().pick_used_cnt < pickShareConfigEntity.day_max_cnt))) {
                    return;
                }
                // show at most once per calendar day
                String format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
                // SHOW_DAY keeps the last day the dialog was offered, in the same yyyy-MM-dd form,
                // so an equal string means it was already offered today.
                PreferenceHelper.PrefString showDayPref = PreferenceHelper.stringPreference("SHOW_DAY", "");
                if (TextUtils.equals(format, showDayPref.get())) {
                    return;
                }
                // The day is saved before showShareDialog runs. If that method returns early
                // because a dialog is already open, today still counts as shown.
                showDayPref.set(format);
                PickCardPresenter.this.showShareDialog(fragmentActivity, pickShareConfigEntity);
            }
        }).subscribe(new DefaultSubscriber("wantShowDayNoneTime"));
        return false;
    }

    /**
     * Shows a one-button notice once, when the shared SHOW_PICK_FRESH_TIP flag is still true and
     * isLoading() is false. The flag is cleared before the dialog appears. A null activity does
     * nothing.
     */
    @Override
    public void showRulePage(@Nullable FragmentActivity fragmentActivity) {
        if (PatchProxy.proxy(new Object[]{fragmentActivity}, this, patchRedirect, false, 3988, new Class[]{FragmentActivity.class}, Void.class).isSupported || fragmentActivity == null) {
            return;
        }
        PreferenceHelper.BooleanPreferenceValue userBooleanPreference = UserPreferences.userBooleanPreference("SHOW_PICK_FRESH_TIP", true);
        if (userBooleanPreference.get() && !isLoading()) {
            userBooleanPreference.set(false);
            DialogOneButton dialogOneButton = new DialogOneButton(fragmentActivity);
            dialogOneButton.setTitle("小纸条已发送");
            dialogOneButton.setContent("对方回复后，即可开始沟通");
            dialogOneButton.setButtonText("好的");
            dialogOneButton.show();
        }
    }

    /**
     * Ignores a null config and does nothing while the previous ShareNoTimeTodayDialog is still
     * showing, so repeated calls do not stack dialogs. Confirming dismisses the dialog and opens
     * the share picker with the data source's current privilege and "4" as the last argument.
     */
    @Override
    public void showShareDialog(final FragmentActivity fragmentActivity, @Nullable final PickShareConfigEntity pickShareConfigEntity) {
        if (PatchProxy.proxy(new Object[]{fragmentActivity, pickShareConfigEntity}, this, patchRedirect, false, 3989, new Class[]{FragmentActivity.class, PickShareConfigEntity.class}, Void.class).isSupported || pickShareConfigEntity == null) {
            return;
        }
        ShareNoTimeTodayDialog shareNoTimeTodayDialog = this.shareNoTimeDialog;
        if (shareNoTimeTodayDialog != null && shareNoTimeTodayDialog.isShowing()) {
            return;
        }
        this.shareNoTimeDialog = new ShareNoTimeTodayDialog(fragmentActivity, pickShareConfigEntity);
        this.shareNoTimeDialog.setOnConfirmListener(new ShareNoTimeTodayDialog.ConfirmCallback() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onConfirm(Dialog dialog) {
                if (PatchProxy.proxy(new Object[]{dialog}, this, patchRedirect, false, 3960, new Class[]{Dialog.class}, Void.class).isSupported) {
                    return;
                }
                dialog.dismiss();
                PickCardPresenter.this.showSharePicker(fragmentActivity, pickShareConfigEntity, PickCardPresenter.this.pickCardModel.getPrivilege(), "4");
            }
        });
        this.shareNoTimeDialog.show();
    }

    @Override
    @Nullable
    public PickCardsGetResult.Privilege getPrivilege() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3990, new Class[0], PickCardsGetResult.Privilege.class);
        return proxy.isSupported ? (PickCardsGetResult.Privilege) proxy.result : this.pickCardModel.getPrivilege();
    }

    /**
     * If the config or the privilege is missing, both are replaced: the config comes from a new
     * PickShareConfigManager fetch and the privilege from the data source. A non-null privilege
     * passed with a null config is therefore ignored. When both are given, they are used as
     * passed. In either path an existing picker is dismissed before the new one is shown.
     */
    @Override
    public void showSharePicker(@NonNull final FragmentActivity fragmentActivity, @Nullable final PickShareConfigEntity pickShareConfigEntity, @Nullable final PickCardsGetResult.Privilege privilege, final String str) {
        if (PatchProxy.proxy(new Object[]{fragmentActivity, pickShareConfigEntity, privilege, str}, this, patchRedirect, false, 3991, new Class[]{FragmentActivity.class, PickShareConfigEntity.class, PickCardsGetResult.Privilege.class, String.class}, Void.class).isSupported) {
            return;
        }
        if (pickShareConfigEntity == null || privilege == null) {
            Subscription subscription = PickShareConfigManager.getInstance().fetchShareConfig().doOnNext(new Action1() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void call(Object obj) {
                    handleConfig((PickShareConfigEntity) obj);
                }

                public void handleConfig(PickShareConfigEntity pickShareConfigEntity2) {
                    // If the fetched config or the data source's privilege is still null, no
                    // picker appears and any existing one is left as it is.
                    if (PatchProxy.proxy(new Object[]{pickShareConfigEntity2}, this, patchRedirect, false, 3968, new Class[]{PickShareConfigEntity.class}, Void.class).isSupported || pickShareConfigEntity2 == null || PickCardPresenter.this.pickCardModel.getPrivilege() == null) {
                        return;
                    }
                    if (PickCardPresenter.this.sharePickDialog != null) {
                        PickCardPresenter.this.sharePickDialog.dismissDialog();
                    }
                    PickCardPresenter.this.sharePickDialog = new SharePickDialog(fragmentActivity, pickShareConfigEntity2, PickCardPresenter.this.pickCardModel.getPrivilege(), str);
                    PickCardPresenter.this.sharePickDialog.showDialog();
                }
            }).subscribe(new DefaultSubscriber("wantShowDayNoneTime"));
            this.subscriptions.add(subscription);
            return;
        }
        SharePickDialog sharePickDialog = this.sharePickDialog;
        if (sharePickDialog != null) {
            sharePickDialog.dismissDialog();
        }
        this.sharePickDialog = new SharePickDialog(fragmentActivity, pickShareConfigEntity, privilege, str);
        this.sharePickDialog.showDialog();
    }

    /**
     * Accessor used by the callbacks instead of reading the field directly; it returns null until
     * setListener has stored a listener.
     */
    private PickCardContract.PickCardListener getView() {
        return this.view;
    }
}
