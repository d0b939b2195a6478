/*
 * Drives the network-backed operation popup for one activity. The constructor registers it as a
 * lifecycle observer and creates an OperationView wired back to it. On each resume it fetches
 * popups and then shows the detail the data source has cached. When a dialog is dismissed, it
 * reports the click and shows the cached detail again. Every subscription goes into one
 * CompositeSubscription that is cleared on destroy.
 */
package com.wellara.assassin.operation_pop;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.queen.operation_pop.OperationDataSourceImpl;
import com.ralmevia.queen.operation_pop.entity.OperationDetailEntity;
import com.quavatro.ingkee.network.http.DefaultSubscriber;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class OperationPresenter implements OperationContract.IOperationPresenter {

    private OperationContract.OperationUi view;
    private com.ralmevia.queen.operation_pop.OperationContract.OperationDataSource dataSource;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public OperationPresenter(FragmentActivity activity) {
        this.dataSource = new OperationDataSourceImpl();  // 操作数据来源

        activity.getLifecycle().addObserver(this);  // 订阅生命周期
        this.view = new OperationView(activity);  // 当前对应view
        this.view.setPresenter(this);  // view设置presenter
    }

    @Override
    public void loadOperations() {
        // The emitted response is not inspected; onOperationsLoaded reads the data source's cached
        // detail instead, so it shows whatever is cached when the response arrives.
        Subscription subscription = dataSource.getOperationPopups()
                .doOnNext(rqd -> onOperationsLoaded(rqd))
                .subscribe(new DefaultSubscriber<RspQueenDefault>("getOperationWindow"));
        subscriptions.add(subscription);
    }

    private void onOperationsLoaded(RspQueenDefault rqd) {
        OperationDetailEntity detail = dataSource.getOperationDetail();
        if (detail != null && view != null) {
            view.showOperation(detail);
        }
    }


    @Override
    public void onOperationClick(@NonNull OperationDetailEntity detail) {
        Subscription subscription = dataSource
                .reportPopupClicked(detail.id)
                .subscribe(new DefaultSubscriber<RspQueenDefault<BaseEntity>>("OperationDialog onClick()"));
        subscriptions.add(subscription);

        // If the cache still returns the same id, OperationView skips it because it matches
        // currentId, so only a different cached detail is shown here.
        OperationDetailEntity cachedDetail = dataSource.getOperationDetail();
        if (cachedDetail != null && view != null) {
            view.showOperation(cachedDetail);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
    }

    /**
     * Fetches again on every resume; a repeat of the id already shown is filtered out by
     * OperationView.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        loadOperations();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // clear unsubscribes every pending request but leaves the composite usable for later adds.
        subscriptions.clear();
    }
}
