/*
 * Presenter for identity certification. It fetches a certification token, stores the token and the
 * account name and number in the model, and submits the certification result, reporting outcomes
 * to a CertificationView. No constructor sets the view, so setCertificationCallback has to be
 * called before responses arrive, or the null checks drop them. Network replies are observed on
 * the Android main thread, and their Subscriptions are collected in a CompositeSubscription that
 * detach clears. The token and account getters read back what the model last stored.
 */
package com.ralmevia.queen.withdraw.presenter;

import com.ralmevia.common.network.rsp.RspQueenData;
import com.ralmevia.queen.withdraw.WithDrawContract.CertificationModel;
import com.ralmevia.queen.withdraw.WithDrawContract.CertificationView;
import com.ralmevia.queen.withdraw.entity.CertificationResultEntity;
import com.ralmevia.queen.withdraw.entity.CertificationTokenEntity;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class CertificationPresenter implements com.ralmevia.queen.withdraw.WithDrawContract.CertificationPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private CertificationView view;
    public Subscription subscription;
    public CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * The name is fully qualified because the contract interface and the model class share the
     * simple name CertificationModel.
     */
    public CertificationModel model = new com.ralmevia.queen.withdraw.model.CertificationModel();

    @Override
    public void detach() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4427, new Class[0], Void.class).isSupported) {
            return;
        }
        // Cancels the token and result requests still in flight; the composite stays usable for
        // later calls.
        subscriptions.clear();
    }

    @Override
    public void setCertificationCallback(CertificationView view) {
        // Passing null detaches the view, and from then on the handlers ignore incoming responses.
        this.view = view;
    }

    @Override
    public void showCertificationError(int errorCode, String errorMsg) {
        if (PatchProxy.proxy(new Object[]{new Integer(errorCode), errorMsg}, this, changeQuickRedirect, false, 4428, new Class[]{Integer.class, String.class}, Void.class).isSupported) {
            return;
        }
        // errorCode and errorMsg are passed to the model's token request. The returned token
        // reaches onCertTokenReceived on the main thread.
        subscription = model.getCertToken(errorCode, errorMsg).observeOn(AndroidSchedulers.mainThread()).doOnNext(data -> onCertTokenReceived(data))
                .subscribe(new DefaultSubscriber("getCertToken"));
        subscriptions.add(subscription);
    }

    private void onCertTokenReceived(RspQueenData data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 4436, new Class[]{RspQueenData.class}, Void.class).isSupported) {
            return;
        }
        if (data != null && data.isSuccess() && data.getResultEntity() != null) {
            if(null != view){
                // The token is stored in the model before the view sees it, so a view that calls
                // getCertificationToken inside getCertToken already gets the new value. Both steps
                // sit inside the view null check, so with no view attached the token is not stored
                // either.
                showCertificationToken((CertificationTokenEntity) data.getResultEntity());
                view.getCertToken((CertificationTokenEntity) data.getResultEntity());
            }
        }
    }

    @Override
    public void showCertificationToken(CertificationTokenEntity rspCoinLessData) {
        if (PatchProxy.proxy(new Object[]{rspCoinLessData}, this, changeQuickRedirect, false, 4429, new Class[]{CertificationTokenEntity.class}, Void.class).isSupported) {
            return;
        }
        // Saved in the model; getCertificationToken reads it back through model.getToken.
        model.setToken(rspCoinLessData);
    }

    @Override
    public CertificationTokenEntity getCertificationToken() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4430, new Class[0], CertificationTokenEntity.class);
        if (result.isSupported) {
            return (CertificationTokenEntity) result.result;
        }
        return model.getToken();
    }

    @Override
    public void showAccountInfo(String accountName, String accountNumber) {
        if (PatchProxy.proxy(new Object[]{accountName, accountNumber}, this, changeQuickRedirect, false, 4431, new Class[]{String.class, String.class}, Void.class).isSupported) {
            return;
        }
        // getAccountName reads the name back through model.getUserName, and getAccountNumber reads
        // the number back through model.getUserIDCard.
        model.setPageInfo(accountName, accountNumber);
    }

    @Override
    public String getAccountName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4432, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return model.getUserName();
    }

    @Override
    public String getAccountNumber() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4433, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return model.getUserIDCard();
    }

    @Override
    public void showCertificationResult(CertificationResultEntity entity) {
        if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 4434, new Class[]{CertificationResultEntity.class}, Void.class).isSupported) {
            return;
        }
        // The entity is sent through the model, and the reply goes to onCertificationResult on the
        // main thread.
        subscription = model.certificationResult(entity).observeOn(AndroidSchedulers.mainThread()).doOnNext(data -> onCertificationResult(data))
                .subscribe(new DefaultSubscriber("certificationResult"));
        subscriptions.add(subscription);
    }

    private void onCertificationResult(RspQueenData data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 4435, new Class[]{RspQueenData.class}, Void.class).isSupported) {
            return;
        }
        // Success needs only isSuccess, not a result entity, and calls CertResult with no data.
        // Otherwise CertFail receives the response's error code and message.
        if (data != null && data.isSuccess()) {
            if(null != view){
                view.CertResult();
            }
        } else {
            if(null != view){
                view.CertFail(data.getErrorCode(), data.getErrorMessage());
            }
        }
    }
}
