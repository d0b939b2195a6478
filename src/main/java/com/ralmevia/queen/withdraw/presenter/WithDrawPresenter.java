/*
 * One presenter class serves four screens. Each constructor stores a single callback (result view,
 * point-to-gold view, product list callback or balance view) and leaves the other three null. Load
 * methods start requests on WithDrawInfoModelImpl, observe them on the Android main thread and
 * keep each Subscription in a CompositeSubscription that detach clears. Each response handler then
 * passes the parsed entity to whichever callbacks are non-null, so one request feeds whichever
 * screen built the presenter. The withdraw-info handler also caches its exchange-out list in the
 * model, and getWithDrawAccount returns text from that same model.
 */
package com.ralmevia.queen.withdraw.presenter;

import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.common.network.rsp.RspQueenData;
import com.ralmevia.common.util.toast.ToastUtils;
import com.ralmevia.queen.withdraw.WithDrawContract.BalanceView;
import com.ralmevia.queen.withdraw.WithDrawContract.WithDrawInfoPresenter;
import com.ralmevia.queen.withdraw.WithDrawContract.PointExGoldView;
import com.ralmevia.queen.withdraw.WithDrawContract.ProductListCallback;
import com.ralmevia.queen.withdraw.WithDrawContract.WithDrawResultCallback;
import com.ralmevia.queen.withdraw.model.WithDrawInfoModelImpl;
import com.ralmevia.queen.withdraw.entity.AccountWithDrawEntity;
import com.ralmevia.queen.withdraw.entity.BalanceEntity;
import com.ralmevia.queen.withdraw.entity.ProductListEntity;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class WithDrawPresenter implements WithDrawInfoPresenter {
    /**
     * Each of the four callback fields is set by exactly one constructor, so at most one is
     * non-null for any instance.
     */
    private PointExGoldView productListListener;
    private BalanceView balanceListener;
    private ProductListCallback productListCallback;
    public static ChangeQuickRedirect changeQuickRedirect;
    private WithDrawResultCallback view;
    public Subscription subscription;
    public CompositeSubscription subscriptions = new CompositeSubscription();
    public WithDrawInfoModelImpl dataManager = new WithDrawInfoModelImpl();

    public WithDrawPresenter(WithDrawResultCallback view) {
        this.view = view;
    }

    public WithDrawPresenter(PointExGoldView view) {
        this.productListListener = view;
    }

    public WithDrawPresenter(ProductListCallback view) {
        this.productListCallback = view;
    }

    public WithDrawPresenter(BalanceView view) {
        this.balanceListener = view;
    }

    @Override
    public void loadWithDrawInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4444, new Class[0], Void.class).isSupported) {
            return;
        }
        // loadWithDrawInfo requests the account balance, while loadBalance requests withdraw info.
        // Choose between them by the data needed, not by the method name.
        subscription = dataManager.queryAccountBalance().observeOn(AndroidSchedulers.mainThread()).doOnNext(data -> onAccountBalanceReceived(data))
                .subscribe(new DefaultSubscriber("queryAccountBalance"));
        subscriptions.add(subscription);
    }

    private void onAccountBalanceReceived(RspQueenData data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 4453, new Class[]{RspQueenData.class}, Void.class).isSupported) {
            return;
        }
        // The same BalanceEntity goes to up to three callbacks; a presenter built with only a
        // ProductListCallback is not notified here.
        if (data != null && data.isSuccess() && data.getResultEntity() != null) {
            if (null != view) {
                view.queryAccountBalance((BalanceEntity) data.getResultEntity());
            }
            if (null != balanceListener) {
                balanceListener.showBalance((BalanceEntity) data.getResultEntity());
            }
            if (null != productListListener) {
                productListListener.requestBalanceSuccess((BalanceEntity) data.getResultEntity());
            }
        }
    }

    @Override
    public void loadProductList(int scene) {
        if (PatchProxy.proxy(new Object[]{new Integer(scene)}, this, changeQuickRedirect, false, 4445, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        // The scene is passed to the model unchanged and selects which product list the server
        // returns.
        subscription = dataManager.getProductListByScenes(scene).observeOn(AndroidSchedulers.mainThread()).doOnNext(data -> onProductListReceived(data))
                .subscribe(new DefaultSubscriber("getProductListByScenes"));
        subscriptions.add(subscription);

    }

    private void onProductListReceived(RspQueenData data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 4452, new Class[]{RspQueenData.class}, Void.class).isSupported) {
            return;
        }
        // Example: a presenter built with a ProductListCallback gets product_list on success and
        // null on a failure or an empty entity, so it hears once for each response that reaches
        // here. The other callbacks hear nothing on failure.
        if (data != null && data.isSuccess() && data.getResultEntity() != null) {
            if (null != view) {
                view.getProductListByScenes((ProductListEntity) data.getResultEntity());
            }
            if (null != productListCallback) {
                productListCallback.requestSuccess(((ProductListEntity) data.getResultEntity()).product_list);
            }
            if (null != productListListener) {
                productListListener.requestProductSuccess(((ProductListEntity) data.getResultEntity()).product_list);
            }
        } else {
            if (null != productListCallback) {
                productListCallback.requestSuccess(null);
            }
        }
    }

    @Override
    public void loadBalance() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4446, new Class[0], Void.class).isSupported) {
            return;
        }
        subscription = dataManager.getWithDrawInfo().observeOn(AndroidSchedulers.mainThread()).doOnNext(data -> onWithDrawInfoReceived(data))
                .subscribe(new DefaultSubscriber("getWithDrawInfo"));
        subscriptions.add(subscription);
    }

    private void onWithDrawInfoReceived(RspQueenData data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 4451, new Class[]{RspQueenData.class}, Void.class).isSupported) {
            return;
        }
        if (data != null && data.isSuccess() && data.getResultEntity() != null) {
            // Only the result-view presenter acts here, and only when exchange_out_list is
            // present. The list is cached in the model before the view is notified.
            if (((AccountWithDrawEntity) data.getResultEntity()).exchange_out_list != null &&
                    view != null) {
                dataManager.setWithDrawInfo((ArrayList) ((AccountWithDrawEntity) data.getResultEntity()).exchange_out_list);
                view.getWithDrawInfo((AccountWithDrawEntity) data.getResultEntity());
            }
        }
    }

    @Override
    public void exchangePoints(long points) {
        if (PatchProxy.proxy(new Object[]{new Long(points)}, this, changeQuickRedirect, false, 4447, new Class[]{Long.class}, Void.class).isSupported) {
            return;
        }
        // The point amount goes to the model, and onExchangeResult handles the reply on the main
        // thread.
        subscription = dataManager.pointExchangeResult(points).observeOn(AndroidSchedulers.mainThread()).doOnNext(data -> onExchangeResult(data)).subscribe(new DefaultSubscriber("pointExchangeResult"));
        subscriptions.add(subscription);
    }

    private void onExchangeResult(RspQueenData data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 4450, new Class[]{RspQueenData.class}, Void.class).isSupported) {
            return;
        }
        // On success the result entity is passed on without an entity check, even if it is null.
        // On failure the error message is shown as a toast whatever callback is attached, because
        // no view method handles that case.
        if (data.isSuccess()) {
            if (null != view) {
                view.pointExchangeResult((BaseEntity) data.getResultEntity());
            }
            if (productListListener != null) {
                productListListener.exchangeSuccess();
            }
        } else {
            ToastUtils.showToastNormal(data.getErrorMessage());
        }
    }

    @Override
    public void detach() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4448, new Class[0], Void.class).isSupported) {
            return;
        }
        // Unsubscribes every outstanding balance, product, info and exchange request, while
        // leaving the presenter able to start new ones.
        subscriptions.clear();
    }

    public String getWithDrawAccount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4449, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // No request is made here; the model supplies the text from its current state.
        return dataManager.getWithDrawText();
    }
}
