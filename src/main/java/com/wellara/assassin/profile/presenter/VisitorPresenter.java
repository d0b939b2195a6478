package com.wellara.assassin.profile.presenter;

import com.ralmevia.common.network.HttpWorkerWrapper;
import com.wellara.assassin.add_friend.new_add_friend.model.VisitPeopleListModel;
import com.wellara.assassin.add_friend.new_add_friend.model.param.UserVisitListParam;
import com.wellara.assassin.profile.contract.VisitorContract;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Loads the first page of a user's recent visitors.
 */
public class VisitorPresenter implements VisitorContract.VisitorPresenterContract {
    /**
     * One page of up to 50 visitors, always starting at offset 0.
     */
    private static final int PAGE_SIZE = 50;

    private final VisitorContract.View view;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public VisitorPresenter(VisitorContract.View view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void loadVisitors(int uid) {
        UserVisitListParam param = new UserVisitListParam();
        param.uid = uid;
        param.offset = 0;
        param.limit = PAGE_SIZE;
        subscriptions.add(HttpWorkerWrapper.get(param, new HttpResponse<>(VisitPeopleListModel.class), (byte) 0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HttpResponse<VisitPeopleListModel>>() {
                    @Override
                    public void call(HttpResponse<VisitPeopleListModel> rsp) {
                        // Only an answer with info reaches onVisitInfoLoaded; every other answer
                        // is reported as an error.
                        if (rsp != null && rsp.isSuccess() && rsp.getData() != null && rsp.getData().info != null) {
                            view.onVisitInfoLoaded(rsp.getData().info);
                        } else {
                            // A null response gives showError(null).
                            view.showError(rsp == null ? null : rsp.getErrorMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.showError(throwable.getMessage());
                    }
                }));
    }

    /**
     * Drops the pending load; later calls to loadVisitors still work.
     */
    @Override
    public void destroy() {
        subscriptions.clear();
    }
}
