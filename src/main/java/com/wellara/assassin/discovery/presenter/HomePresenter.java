package com.wellara.assassin.discovery.presenter;

import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.wellara.assassin.discovery.HomeContract;
import com.wellara.assassin.discovery.entity.HomeTabEntity;
import com.wellara.assassin.discovery.entity.TestEntranceEntity;
import com.wellara.assassin.discovery.entity.TestEntranceRsp;
import com.wellara.assassin.manager.MainNetManager;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Loads the home page's first tab and its activity entrance.
 */
public class HomePresenter implements HomeContract.Presenter {
    private final HomeContract.View view;
    private TestEntranceEntity entrance;

    public HomePresenter(HomeContract.View view) {
        this.view = view;
    }

    @Override
    public void loadData() {
        // The tab and the entrance load independently, and either may answer first. Both call the
        // view on the main thread.
        MainNetManager.getHomeTab()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RspQueenDefault<HomeTabEntity>>() {
                    @Override
                    public void call(RspQueenDefault<HomeTabEntity> rsp) {
                        // A failed or empty answer leaves the view's current tab.
                        if (rsp != null && rsp.isSuccess() && rsp.getResultEntity() != null) {
                            view.selectTab(rsp.getResultEntity().index);
                        }
                    }
                }, new IgnoreError());
        MainNetManager.getTestEntrance()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RspQueenDefault<TestEntranceRsp>>() {
                    @Override
                    public void call(RspQueenDefault<TestEntranceRsp> rsp) {
                        if (rsp != null && rsp.isSuccess() && rsp.getResultEntity() != null) {
                            // Stored before showing, so getEntrance returns what the view was
                            // given. It stays unchanged until a successful load.
                            entrance = rsp.getResultEntity().data;
                            view.showEntrance(entrance);
                        }
                    }
                }, new IgnoreError());
    }

    @Override
    public TestEntranceEntity getEntrance() {
        return entrance;
    }

    /**
     * Errors are dropped, and the page keeps its defaults. Without an error action, RxJava 1's
     * subscribe would throw OnErrorNotImplementedException.
     */
    private static class IgnoreError implements Action1<Throwable> {
        @Override
        public void call(Throwable throwable) {
        }
    }
}
