/*
 * Presenter for the main tab screen that starts independent RxJava requests and routes their
 * results to the MainTabView. Agreement status may show the user agreement, the feature switch
 * response sets up the main tabs, the young pop response may show a popup, and current user info
 * is stored and announced on EventBus. Every subscription goes into one shared
 * CompositeSubscription, which clearSubscriptions empties. The view is held from construction, and
 * each callback checks it for null before use.
 */
package com.ralmevia.queen.presenter;

import com.ralmevia.common.network.rsp.RspQueenData;
import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.common.serviceinfo.ServiceInfoManager;
import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.queen.MainConfigManager;
import com.ralmevia.queen.base.SwitchManager;
import com.ralmevia.queen.base.entity.SwitchFuncEntity;
import com.ralmevia.queen.contract.HomeContract;
import com.ralmevia.queen.entity.YoungPopEntity;
import com.ralmevia.queen.location.LocationManager2;
import com.ralmevia.queen.manager.MainNetManager;
import com.ralmevia.queen.profile.ProfileNetmanager;
import com.ralmevia.queen.profile.entity.UserAgreeStatus;
import com.ralmevia.queen.profile.entity.UserEntity;
import com.ralmevia.queen.profile.model.ProfileConstants;
import com.quavatro.ingkee.base.utils.JsonUtils;
import com.quavatro.ingkee.logger.Logger;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.inke.base.track.event.TrackEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class MainPresenter implements HomeContract.GuideView2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds every request started here. clear() in clearSubscriptions cancels them but, unlike
     * unsubscribe(), leaves the composite open for later adds.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private HomeContract.MainTabView view = null;
    private Subscription profileSubscription;

    public MainPresenter(HomeContract.MainTabView view) {
        this.view = view;
    }
    @Override
    public void showError() {
        // When a patch registered in changeQuickRedirect reports isSupported, it has handled the
        // call and the body below is skipped. Every method except the constructor starts with this
        // guard under its own id.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1844, new Class[0], Void.class).isSupported) {
            return;
        }
        // Both null checks make this a no-op when nothing was stored. CompositeSubscription.remove
        // also unsubscribes the subscription it removes.
        if (subscriptions != null && profileSubscription != null) {
            subscriptions.remove(profileSubscription);
        }
    }

    @Override
    public void showLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1845, new Class[0], Void.class).isSupported) {
            return;
        }
        // The request is consumed only for the side effect in doOnNext. There is no observeOn
        // here, so showAgreementIfNeeded runs on whatever thread the returned observable emits on.
        Subscription subscription = ProfileNetmanager.getUserAgreeStatus().doOnNext(this::showAgreementIfNeeded)
                .subscribe();
        subscriptions.add(subscription);
    }

    private void showAgreementIfNeeded(RspQueenData rsp) {
        if (PatchProxy.proxy(new Object[]{rsp}, this, changeQuickRedirect, false, 1854, new Class[]{RspQueenData.class}, Void.class).isSupported) {
            return;
        }
        // Failed or empty responses are dropped quietly. The agreement is shown only when the
        // entity reports isAgree() as false and a view is attached.
        if (!rsp.isSuccess || rsp.getResultEntity() == null) {
            return;
        }
        UserAgreeStatus agree = (UserAgreeStatus) rsp.getResultEntity();
        if (!agree.isAgree()) {
            if (view != null) {
                view.showUserAgreement();
            }
        }
    }

    @Override
    public void showEmpty() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1846, new Class[0], Void.class).isSupported) {
            return;
        }
        Logger.info("mainSwitch uid : %s  log_id :%s",
                QueenUserManager.ins().getUid(), ServiceInfoManager.getInstance().getLogId());

        // Province and city from LocationManager2 go with the switch request, and the response is
        // handled in handleMainSwitch without switching threads.
        Subscription subscription = SwitchManager.getInstance().requestSwitch(LocationManager2.getInstance().getProvince(), LocationManager2.getInstance().getCity()).doOnNext(this::handleMainSwitch).subscribe();
        subscriptions.add(subscription);
    }

    private void handleMainSwitch(RspQueenDefault rsp) {
        if (PatchProxy.proxy(new Object[]{rsp}, this, changeQuickRedirect, false, 1853, new Class[]{RspQueenDefault.class}, Void.class).isSupported) {
            return;
        }
        // The values of these two builders are the defaults passed to initMainTab when the request
        // fails.
        TrackEvent.TrackEventBuilder switch1v1Event = TrackEvent.create("switch_1v1", true);
        TrackEvent.TrackEventBuilder initPageEvent = TrackEvent.create("main_show_feed", true);
        // Fall back to the local defaults when the switch request fails
        if (!rsp.isSuccess() || rsp.getResultEntity() == null) {
            if (view != null) {
                // Fallback order matches the success path: 1v1 switch value, default tab
                // "discovery", then the post-tab value from the second event.
                view.initMainTab(switch1v1Event.getValue(), "discovery", initPageEvent.getValue());
                Logger.info("mainSwitch", "fail" + switch1v1Event.getValue());
            }
            return;
        }
        if (rsp.getResultEntity() == null) {
            return;
        }

        Logger.info("mainSwitch result : %s", JsonUtils.toJson(rsp.getResultEntity()));
        if (view != null) {
            // The entity is cast to SwitchFuncEntity and stored in the holder only while a view is
            // attached, before the tabs are built from it.
            MainConfigManager.SwitchHolder.getInstance().setMainSwitchEntity((SwitchFuncEntity) rsp.getResultEntity());
            view.initMainTab(((SwitchFuncEntity) rsp.getResultEntity()).switch_1v1, ((SwitchFuncEntity) rsp.getResultEntity()).default_tab, ((SwitchFuncEntity) rsp.getResultEntity()).switch_post_tab);
        }
    }

    @Override
    public void showRetry() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1847, new Class[0], Void.class).isSupported) {
            return;
        }
        // Young pop lookup for the current province and city. Results are moved to the main thread
        // before handleYoungPop touches the view, and DefaultSubscriber tagged "mainSwitch"
        // receives the terminal events.
        Subscription subscription = MainNetManager.getYoungPop(LocationManager2.getInstance().getProvince(), LocationManager2.getInstance().getCity())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(this::handleYoungPop)
                .subscribe(new DefaultSubscriber("mainSwitch"));
        subscriptions.add(subscription);
    }

    private void handleYoungPop(RspQueenDefault result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 1852, new Class[]{RspQueenDefault.class}, Void.class).isSupported) {
            return;
        }
        TrackEvent.create("switch_1v1", true);
        if (result.isSuccess() && result.getResultEntity() != null) {
            // The popup needs a successful response, a non-null entity, an attached view and
            // status set to true.
            if (view != null && ((YoungPopEntity) result.getResultEntity()).status) {
                view.showYoungPop();
            }
        }
    }

    @Override
    public void hideLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1848, new Class[0], Void.class).isSupported) {
            return;
        }
        // Fetches the current user and observes on the main thread. Only responses passing
        // isUserInfoValid reach saveUserInfo, so its cast never sees a failed or empty result.
        Subscription subscription = ProfileNetmanager.getCurrentUserInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .filter(MainPresenter::isUserInfoValid)
                .doOnNext(MainPresenter::saveUserInfo)
                .subscribe(new DefaultSubscriber(""));
        subscriptions.add(subscription);
    }

    /**
     * Returns a Boolean to serve as an RxJava Func1 filter. It gives false for a null response, an
     * unsuccessful one, or one without a result entity.
     */
    private static Boolean isUserInfoValid(RspQueenDefault rsp) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{rsp}, null, changeQuickRedirect, true, 1851, new Class[]{RspQueenDefault.class}, Boolean.class);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        return !(rsp == null || !rsp.isSuccess() || rsp.getResultEntity() == null);
    }

    private static void saveUserInfo(RspQueenDefault rsp) {
        if (PatchProxy.proxy(new Object[]{rsp}, null, changeQuickRedirect, true, 1850, new Class[]{RspQueenDefault.class}, Void.class).isSupported) {
            return;
        }
        // The user manager is updated before the ProfileConstants event is posted on the default
        // EventBus, so the stored info is already current when the event goes out.
        QueenUserManager.getInstance().updateUserInfo(((UserEntity) rsp.getResultEntity()).info);
        EventBus.getDefault().post(new ProfileConstants());
        Logger.info("requestUserInfo_success");
    }

    @Override
    public void clearSubscriptions() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1849, new Class[0], Void.class).isSupported) {
            return;
        }
        // clear() rather than unsubscribe(), so later calls on this presenter can still add and
        // run requests.
        if (subscriptions != null) {
            subscriptions.clear();
        }
    }
}
