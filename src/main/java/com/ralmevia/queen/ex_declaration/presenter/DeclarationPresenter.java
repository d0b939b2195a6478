/*
 * Loads declaration and conference data from CreateDeclarationModelImpl and delivers the results
 * to a DeclarationView on the main thread. loadDeclaration passes only successful responses that
 * carry data to handleDeclarationResult, which sends the model's new declaration to the view and
 * sets the model's status. loadConference sends a successful entity to the view, or shows the
 * error message as a toast. Every subscription is kept in one CompositeSubscription, which
 * unsubscribeAll clears.
 */
package com.ralmevia.queen.ex_declaration.presenter;

import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.common.util.toast.ToastUtils;
import com.ralmevia.queen.ex_declaration.DeclarationContract;
import com.ralmevia.queen.ex_declaration.entity.BaseDeclarationEntity;
import com.ralmevia.queen.ex_declaration.model.CreateDeclarationModelImpl;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class DeclarationPresenter implements DeclarationContract.Presenter {

    public static ChangeQuickRedirect changeQuickRedirect;
    private CreateDeclarationModelImpl model;
    /**
     * The view may be null, and both handlers check it before calling, so results that arrive
     * after setView(null) are dropped.
     */
    private DeclarationContract.DeclarationView view;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * This field holds only the latest request; cancellation goes through subscriptions, which
     * keeps every request.
     */
    private Subscription subscription;
    public DeclarationPresenter(){
        model = new CreateDeclarationModelImpl();
    }

    public void setView(DeclarationContract.DeclarationView view) {
        this.view = view;
    }

    public CreateDeclarationModelImpl getModel() {
        return model;
    }

    @Override
    public void loadDeclaration(int fromType) {
        if (PatchProxy.proxy(new Object[]{new Integer(fromType)}, this, changeQuickRedirect, false, 6050, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        // Responses that fail hasDeclarationData are dropped without any callback to the view.
        this.subscription=  model.getUserDeclaration(fromType)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(rqd -> hasDeclarationData(rqd))
                .doOnNext(this::handleDeclarationResult)
                .subscribe(new DefaultSubscriber("getUserDeclaration"));
        subscriptions.add(subscription);
    }

    private static Boolean hasDeclarationData(RspQueenDefault rqd) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{rqd}, null, changeQuickRedirect, true, 6055, new Class[]{RspQueenDefault.class}, Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // True only for a successful response whose entity and that entity's data field are both
        // non-null, which handleDeclarationResult relies on when it reads data.dec_info.
        return rqd != null && rqd.isSuccess() && rqd.getResultEntity() != null && (((BaseDeclarationEntity)(rqd.getResultEntity())).data != null);
    }

    private void handleDeclarationResult(RspQueenDefault rspQueenDefault) {
        if (PatchProxy.proxy(new Object[]{rspQueenDefault}, this, changeQuickRedirect, false, 6054, new Class[]{RspQueenDefault.class}, Void.class).isSupported) {
            return;
         }
        if (view!=null&& model.getNewDec() !=null){
            // The view receives the model's new declaration rather than the response entity, and
            // receives nothing when that declaration is null.
            view.userDeclarationResult(model.getNewDec());
        }
        // Status is 1 only when dec_info exists and review_code is 0; a missing dec_info or any
        // other code, such as 2, gives 0.
        if(((BaseDeclarationEntity)(rspQueenDefault.getResultEntity())).data.dec_info==null){
            model.setStatus(0);
        }else if (((BaseDeclarationEntity)(rspQueenDefault.getResultEntity())).data.dec_info.review_code!=0){
            model.setStatus(0);
        }else {
            model.setStatus(1);
        }
    }



    @Override
    public void loadConference(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6051, new Class[0], Void.class).isSupported) {
            return;
        }
        this.subscription= model.declarationConference()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(this::handleConferenceResult)
                .subscribe(new DefaultSubscriber("declarationConference"));
        subscriptions.add(subscription);
    }

    private void handleConferenceResult(RspQueenDefault rspQueenDefault) {
        if (PatchProxy.proxy(new Object[]{rspQueenDefault}, this, changeQuickRedirect, false, 6053, new Class[]{RspQueenDefault.class}, Void.class).isSupported) {
            return;
        }
        // A failed response, or one without an entity, shows errorMessage as a toast even when no
        // view is set.
        if (rspQueenDefault.isSuccess()&&rspQueenDefault.getResultEntity()!=null){
            if (view != null) {
                view.conferenceResult((BaseEntity) rspQueenDefault.getResultEntity());
            }
        }else {
            ToastUtils.showToast(rspQueenDefault.errorMessage);
        }


    }

    @Override
    public void unsubscribeAll() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6052, new Class[0], Void.class).isSupported) {
            return;
        }
        if (subscriptions != null) {
            // clear unsubscribes every held subscription but leaves the composite usable, so later
            // loads can still be added.
            subscriptions.clear();
        }
    }
}
