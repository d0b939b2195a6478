/*
 * Loads pages of letters and applies selection changes to a LetterCache model, then tells the view
 * to redraw. Each request method sends a LetterNetManager call with the current user's gender and
 * moves to the main thread. It then drops any response that is null, unsuccessful or has no result
 * entity, and only then changes the shared model and calls the view. Every subscription goes into
 * one CompositeSubscription. After release clears it, responses still pending no longer reach the
 * model or the view.
 */
package com.ralmevia.queen.notes.b;

import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.common.util.toast.ToastUtils;
import com.ralmevia.queen.notes.a.LetterContract;
import com.ralmevia.queen.notes.entity.LetterListRspEntity;
import com.ralmevia.queen.notes.model.LetterCache;
import com.ralmevia.queen.notes.model.LetterNetManager;
import com.quavatro.ingkee.network.http.DefaultSubscriber;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class LetterListPresenterImpl implements LetterContract.LetterListPresenter {

    /**
     * Created once and owned by this presenter. All three request methods write to it, and the
     * view reads the same instance through getLetterListModel.
     */
    private LetterContract.LetterListModel letterModel = new LetterCache();
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * May be null, so every callback checks it first. In requestLetterList a null view also skips
     * the model update.
     */
    private LetterContract.LetterListView view = null;
    public LetterListPresenterImpl(LetterContract.LetterListView view){
        this.view = view;
    }

    @Override
    public void selectLetters(long id, int mode, int position) {
        // The model changes only after the server accepts markLetterRead. Mode 1 selects all
        // letters and mode 0 selects only position. Any other mode leaves the model alone but
        // still calls refreshUi.
        Subscription subscription = LetterNetManager.markLetterRead(id,mode, QueenUserManager.getInstance().getGender())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<RspQueenDefault, Boolean>() {
                    @Override
                    public Boolean call(RspQueenDefault rqd) {
                        // A failure here is silent, unlike deselectLetters, which shows the
                        // server's error message.
                        if (rqd != null && rqd.isSuccess() && rqd.getResultEntity() != null) {
                            return Boolean.TRUE;
                        } else {
                            return Boolean.FALSE;
                        }
                    }
                })
                .doOnNext(new Action1<RspQueenDefault>() {
                    @Override
                    public void call(RspQueenDefault rspQueenDefault) {
                        if(mode == 1){
                            letterModel.selectAll();
                        }else if(mode == 0) {
                            letterModel.selectLetter(position);
                        }
                        if (view != null){
                            view.refreshUi();
                        }
                    }
                })
                .subscribe(new DefaultSubscriber("letterRead"));
        subscriptions.add(subscription);
    }

    @Override
    public void deselectLetters(long id, int mode, int position) {
        // Calls deleteLetters and, on success, deselects in the model using the same mode rules as
        // selectLetters: 1 for all, 0 for position, and any other value only refreshes.
        Subscription subscription = LetterNetManager.deleteLetters(id,mode, QueenUserManager.getInstance().getGender())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<RspQueenDefault, Boolean>() {
                    @Override
                    public Boolean call(RspQueenDefault rqd) {
                        if (rqd != null && rqd.isSuccess() && rqd.getResultEntity() != null) {
                            return Boolean.TRUE;
                        } else {
                            // A toast appears only when a response exists. A null response is
                            // dropped with no message.
                            if(rqd != null){
                                ToastUtils.showToast(rqd.getErrorMessage());
                            }
                            return Boolean.FALSE;
                        }
                    }
                })
                .doOnNext(new Action1<RspQueenDefault>() {
                    @Override
                    public void call(RspQueenDefault rspQueenDefault) {
                        if(mode == 1){
                            letterModel.deselectAll();
                        }else if(mode == 0) {
                            letterModel.deselectLetter(position);
                        }
                        if (view != null) {
                            view.refreshUi();
                        }
                    }
                })
                .subscribe(new DefaultSubscriber("letterRead"));
        subscriptions.add(subscription);
    }

    @Override
    public void requestLetterList(final boolean isRefresh,long lastId) {
        // lastId is passed unchanged to getLetterList. isRefresh is not sent to the server and
        // only decides how the result is stored.
        Subscription subscription = LetterNetManager.getLetterList(lastId, QueenUserManager.getInstance().getGender())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<RspQueenDefault, Boolean>() {
                    @Override
                    public Boolean call(RspQueenDefault rqd) {
                        if (rqd != null && rqd.isSuccess() && rqd.getResultEntity() != null) {
                            return Boolean.TRUE;
                        } else {
                            // The failure path gets the same isRefresh as the request. The view
                            // callback and the generic toast both run on the main thread because
                            // observeOn comes before this filter.
                            if (view != null){
                                view.requestListFail(isRefresh);
                            }
                            ToastUtils.showToast("网络请求失败");
                            return Boolean.FALSE;
                        }
                    }
                })
                .doOnNext(new Action1<RspQueenDefault>() {
                    @Override
                    public void call(RspQueenDefault rspQueenDefault) {
                        // With no view attached, the response is discarded and the model is not
                        // touched.
                        if (view != null) {
                            // setLetterListEntity runs even when data is null. A true isRefresh
                            // sends data.list to setLetterList, and false sends it to
                            // addLetterList. When data is null neither list call runs, but
                            // requestListSuccess still fires.
                            letterModel.setLetterListEntity(((LetterListRspEntity)rspQueenDefault.getResultEntity()).data);
                            if (isRefresh && ((LetterListRspEntity)rspQueenDefault.getResultEntity()).data != null) {
                                letterModel.setLetterList(((LetterListRspEntity)rspQueenDefault.getResultEntity()).data.list);
                            } else if (((LetterListRspEntity)rspQueenDefault.getResultEntity()).data != null) {
                                letterModel.addLetterList(((LetterListRspEntity)rspQueenDefault.getResultEntity()).data.list);
                            }
                            view.requestListSuccess(isRefresh);
                        }
                    }
                })
                .subscribe(new DefaultSubscriber("requetLetterList"));
        subscriptions.add(subscription);
    }

    @Override
    public LetterContract.LetterListModel getLetterListModel() {
        // Always returns the same instance that the requests update.
        return letterModel;
    }

    @Override
    public void release() {
        if (subscriptions != null){
            // clear unsubscribes every pending request but leaves the composite usable, so later
            // calls can still add to it.
            subscriptions.clear();
        }
    }
}
