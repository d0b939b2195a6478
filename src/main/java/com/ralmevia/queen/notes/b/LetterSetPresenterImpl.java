/*
 * Reads and posts letter settings and deletes letters, reporting results to a LetterSetListener
 * instead of a view. Each method sends a LetterNetManager request and moves to the main thread. It
 * then filters out null or unsuccessful responses and responses with no result entity before any
 * success handling. Unlike the list presenter it holds no model: its only state is the listener
 * and the CompositeSubscription, which release clears to stop pending requests.
 */
package com.ralmevia.queen.notes.b;

import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.common.util.toast.ToastUtils;
import com.ralmevia.queen.notes.a.LetterContract;
import com.ralmevia.queen.notes.entity.LetterSetRspEntity;
import com.ralmevia.queen.notes.model.LetterNetManager;
import com.quavatro.ingkee.network.http.DefaultSubscriber;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class LetterSetPresenterImpl implements LetterContract.LetterSetPresenter {

    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * May be null, and every callback that uses it checks for this.
     */
    private LetterContract.LetterSetListener listener = null;

    public LetterSetPresenterImpl(LetterContract.LetterSetListener listener){
        this.listener = listener;
    }

    @Override
    public void requestLetterSet() {
        // On success it passes the data of the LetterSetRspEntity to requestSetSUccess. On failure
        // nothing happens and the listener is not called.
        Subscription subscription = LetterNetManager.getLetterSetting()
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<RspQueenDefault, Boolean>() {
                    @Override
                    public Boolean call(RspQueenDefault rqd) {
                        if(rqd != null && rqd.isSuccess() && rqd.getResultEntity() != null) {
                            return Boolean.TRUE;
                        }else{
                            return Boolean.FALSE;
                        }
                    }
                })
                .doOnNext(new Action1<RspQueenDefault>() {
                    @Override
                    public void call(RspQueenDefault rqd) {
                        if(listener != null){
                            // The cast expects this request's result entity to be a
                            // LetterSetRspEntity. Its data is passed on as is, even when null.
                            listener.requestSetSUccess(((LetterSetRspEntity)rqd.getResultEntity()).data);
                        }
                    }
                })
                .subscribe(new DefaultSubscriber("requestLetterSet"));
        subscriptions.add(subscription);
    }

    @Override
    public void postLetterSet(int type, int content) {
        // type and content are sent to setLetterSetting unchanged. Failed responses are dropped
        // without a message.
        Subscription subscription = LetterNetManager.setLetterSetting(type,content)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<RspQueenDefault, Boolean>() {
                    @Override
                    public Boolean call(RspQueenDefault rqd) {
                        if(rqd != null && rqd.isSuccess() && rqd.getResultEntity() != null) {
                            return Boolean.TRUE;
                        }else{
                            return Boolean.FALSE;
                        }
                    }
                })
                .doOnNext(new Action1<RspQueenDefault>() {
                    @Override
                    public void call(RspQueenDefault rqd) {
                        if(listener != null){
                        }
                    }
                })
                .subscribe(new DefaultSubscriber("postLetterSet"));
        subscriptions.add(subscription);
    }

    @Override
    public void deleteLetter(long id, int mode, int position) {
        // Uses the same deleteLetters call as the list presenter's deselectLetters. Here, success
        // only shows a toast and calls clearSuccess, so refreshing any cached list is left to the
        // listener.
        Subscription subscription = LetterNetManager.deleteLetters(id,mode,QueenUserManager.getInstance().getGender())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<RspQueenDefault, Boolean>() {
                    @Override
                    public Boolean call(RspQueenDefault rqd) {
                        if(rqd != null && rqd.isSuccess() && rqd.getResultEntity() != null) {
                            return Boolean.TRUE;
                        }else{
                            // This generic failure toast also appears for a null response, unlike
                            // deselectLetters, which shows the server's message only when a
                            // response exists.
                            ToastUtils.showToast("操作失败");
                            return Boolean.FALSE;
                        }
                    }
                })
                .doOnNext(new Action1<RspQueenDefault>() {
                    @Override
                    public void call(RspQueenDefault rqd) {
                        // The success toast appears even when no listener is set.
                        ToastUtils.showToast("操作成功");
                        if(listener != null){
                            listener.clearSuccess();
                        }
                    }
                })
                .subscribe(new DefaultSubscriber("letterDelete"));
        subscriptions.add(subscription);
    }

    @Override
    public void release() {
        if (subscriptions != null){
            // clear unsubscribes pending requests and keeps the composite usable for later calls.
            subscriptions.clear();
        }
    }
}
