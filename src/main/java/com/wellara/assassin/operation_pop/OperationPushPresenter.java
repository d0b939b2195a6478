/*
 * Shows push-delivered operation popups for one activity. While registered with EventCenter, from
 * create to destroy, each popUP callback or resume asks OperationDataManager's singleton for an
 * entry via popOperation(0) and shows it. Unlike OperationPresenter it makes no fetch. Its only
 * network call reports a click when a dialog is dismissed, and that subscription is cleared on
 * destroy.
 */
package com.wellara.assassin.operation_pop;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.queen.operation_pop.OperationDataManager;
import com.ralmevia.queen.operation_pop.OperationDataSourceImpl;
import com.ralmevia.queen.operation_pop.OperationObserver;
import com.ralmevia.queen.operation_pop.entity.OperationDetailEntity;
import com.ralmevia.queen.user.base.EventCenter;
import com.quavatro.ingkee.network.http.DefaultSubscriber;

import org.jetbrains.annotations.NotNull;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class OperationPushPresenter extends OperationObserver implements OperationContract.IOperationPresenter {

    private OperationContract.OperationUi view;
    private com.ralmevia.queen.operation_pop.OperationContract.OperationDataSource dataSource;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public OperationPushPresenter(FragmentActivity activity) {
        this.dataSource = new OperationDataSourceImpl();  // 操作数据来源

        activity.getLifecycle().addObserver(this);  // 订阅生命周期
        this.view = new OperationView(activity);  // 当前对应view
        this.view.setPresenter(this);  // view设置presenter
    }

    //加载push弹框
    @Override
    public void loadOperations() {
        //取push弹框
        OperationDetailEntity detail = OperationDataManager.OInstance.INSTANCE.popOperation(0);
        // Null means nothing is waiting; the view also ignores a detail whose id equals the last
        // one shown.
        if (view != null && detail != null)view.showOperation(detail);
    }


    @Override
    public void onOperationClick(@NonNull OperationDetailEntity detail) {
        Subscription subscription = dataSource
                .reportPopupClicked(detail.id)
                .subscribe(new DefaultSubscriber<RspQueenDefault<BaseEntity>>("OperationDialog onClick()"));
        // Nothing is shown after the report; the next popup waits for popUP or a resume.
        subscriptions.add(subscription);

    }

    /**
     * Registration here must stay paired with removeListener in onDestroy.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        //注册 Push Event 事件接收
        EventCenter.getInstance().addListener(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        loadOperations();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        subscriptions.clear();
        //解绑 Push Event 事件接收
        EventCenter.getInstance().removeListener(this);
    }

    /**
     * The pushed detail argument is ignored; loadOperations takes its entry from
     * OperationDataManager instead.
     */
    @Override
    public void popUP(@NotNull OperationDetailEntity detail) {
        loadOperations();
    }
}
