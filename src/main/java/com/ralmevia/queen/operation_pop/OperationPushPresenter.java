/*
 * Shows operation popups queued in OperationDataManager for one activity instead of fetching them.
 * The constructor registers the presenter with the activity lifecycle and creates an OperationView
 * that is given the presenter back. On create it joins EventCenter as a listener, and it leaves on
 * destroy. On resume, and whenever popUP is called, it takes the next detail from the manager and
 * shows it if both the detail and the view exist. Clicks only report the popup id through the data
 * source; nothing further is shown from here.
 */
package com.ralmevia.queen.operation_pop;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.ralmevia.queen.operation_pop.entity.OperationDetailEntity;
import com.ralmevia.queen.user.base.EventCenter;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class OperationPushPresenter extends OperationObserver implements OperationContract.IOperationPresenter{
    public static ChangeQuickRedirect changeQuickRedirect;
    private OperationContract.OperationPresenterView view;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private OperationContract.OperationDataSource dataSource = new OperationDataSourceImpl();

    public OperationPushPresenter(FragmentActivity activity) {
        // Like any lifecycle observer, this one is caught up to the current state at once, so
        // onCreate and onResume can run before view is set; loadOperationWindow checks view for
        // null.
        activity.getLifecycle().addObserver(this);
        this.view = new OperationView(activity);
        this.view.setPresenter(this);
    }

    @Override
    public void loadOperationWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1818, new Class[0], Void.class).isSupported) {
            return;
        }
        // Takes a detail out of the shared manager; a null result means there is nothing to show.
        OperationDetailEntity detailEntity = OperationDataManager.OInstance.INSTANCE.popOperation(0);

        if (view != null && detailEntity != null) {
            view.showOperationDetail(detailEntity);
        }
    }

    @Override
    public void onOperationClick(@NonNull OperationDetailEntity operationDetail) {
        if (PatchProxy.proxy(new Object[]{operationDetail}, this, changeQuickRedirect, false, 1819, new Class[]{OperationDetailEntity.class}, Void.class).isSupported) {
            return;
        }
        // Unlike OperationPresenter, no further detail is shown after the report.
        Subscription subscription = dataSource.reportPopupClicked(operationDetail.id).subscribe(new DefaultSubscriber("OperationDialog onClick()"));
        subscriptions.add(subscription);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1820, new Class[0], Void.class).isSupported) {
            return;
        }
        EventCenter.getInstance().addListener(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1821, new Class[0], Void.class).isSupported) {
            return;
        }
        loadOperationWindow();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1822, new Class[0], Void.class).isSupported) {
            return;
        }
        subscriptions.clear();
        // Pairs with the addListener call in onCreate, so this presenter is no longer registered
        // with EventCenter after destroy.
        EventCenter.getInstance().removeListener(this);
    }

    @Override
    public void popUP(@org.jetbrains.annotations.NotNull OperationDetailEntity oDetail) {
        if (PatchProxy.proxy(new Object[]{oDetail}, this, changeQuickRedirect, false, 1823, new Class[]{OperationDetailEntity.class}, Void.class).isSupported) {
            return;
        }
        // The entity passed in is ignored; the detail shown is taken from the manager instead.
        loadOperationWindow();
    }
}
