/*
 * Drives the operation popup for one activity, tied to its lifecycle. The constructor registers
 * the presenter as a lifecycle observer and creates an OperationView that is given the presenter
 * back. Each resume fetches popups from the data source. When a response arrives, the presenter
 * asks the data source for the current detail and shows it if there is one and a view exists. A
 * click reports the popup id and then shows whatever detail the data source gives next. All
 * requests are kept in one CompositeSubscription that is cleared on destroy.
 */
package com.ralmevia.queen.operation_pop;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.queen.operation_pop.entity.OperationDetailEntity;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class OperationPresenter implements OperationContract.IOperationPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private OperationContract.OperationPresenterView view;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private OperationContract.OperationDataSource dataSource = new OperationDataSourceImpl();
    private FragmentActivity activity;

    public OperationPresenter(FragmentActivity activity) {
        this.activity = activity;
        // addObserver brings a new observer up to the activity's current state at once, so
        // onResume and its load can run before view is set; the view null checks cover a response
        // that arrives before then.
        this.activity.getLifecycle().addObserver(this);
        this.view = new OperationView(activity);
        this.view.setPresenter(this);
    }


    @Override
    public void loadOperationWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1780, new Class[0], Void.class).isSupported) {
            return;
        }
        OperationPresenter operationPresenter = this;
        // doOnNext runs onOperationLoaded on each response before the DefaultSubscriber sees it;
        // the subscription is kept so onDestroy can cancel it.
        Subscription subscription = dataSource.getOperationPopups().doOnNext(operationPresenter::onOperationLoaded).subscribe(new DefaultSubscriber("getOperationWindow"));
        subscriptions.add(subscription);
    }

    private void onOperationLoaded(RspQueenDefault value) {
        if (PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 1784, new Class[]{RspQueenDefault.class}, Void.class).isSupported) {
            return;
        }
        // The response value itself is not read; what is shown comes from the data source.
        OperationDetailEntity detailEntity = dataSource.getOperationDetail();

        if (detailEntity == null || view == null) {
            return;
        }

        view.showOperationDetail(detailEntity);
    }

    @Override
    public void onOperationClick(@NonNull OperationDetailEntity operationDetail) {
        if (PatchProxy.proxy(new Object[]{operationDetail}, this, changeQuickRedirect, false, 1781, new Class[]{OperationDetailEntity.class}, Void.class).isSupported) {
            return;
        }
        // The click report is started and kept for cleanup; the next detail is shown without
        // waiting for its result.
        Subscription subscription = dataSource.reportPopupClicked(operationDetail.id).subscribe(new DefaultSubscriber("OperationDialog onClick()"));
        subscriptions.add(subscription);

        OperationDetailEntity detailEntity = dataSource.getOperationDetail();
        if (detailEntity != null && view != null) {
            view.showOperationDetail(detailEntity);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1782, new Class[0], Void.class).isSupported) {
            return;
        }
        loadOperationWindow();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1783, new Class[0], Void.class).isSupported) {
            return;
        }
        // clear unsubscribes every pending request and leaves the composite usable.
        subscriptions.clear();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {

    }

}
