/*
 * Defines the three roles of the operation popup flow. The data source fetches popups, exposes a
 * cached detail, and reports a click by window id. The UI is given its presenter and shows one
 * detail. The presenter loads popups and handles a click on a shown detail.
 */
package com.wellara.assassin.operation_pop;

import android.arch.lifecycle.LifecycleObserver;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.queen.operation_pop.entity.OperationDetailEntity;
import com.ralmevia.queen.operation_pop.entity.OperationPopEntity;

import rx.Observable;

/**
 * 运营弹框
 */
public interface OperationContract {
    interface OperationDataSource {
        Observable<RspQueenDefault<OperationPopEntity>> fetchOperations();

        /**
         * May return null when nothing is cached, so callers check before showing.
         */
        @Nullable
        OperationDetailEntity getCachedOperation();

        Observable<RspQueenDefault<BaseEntity>> reportWindowClicked(long id);
    }

    interface OperationUi {

        void setPresenter(IOperationPresenter presenter);

        void showOperation(OperationDetailEntity detail);
    }

    /**
     * Extends LifecycleObserver so an implementation can be added to an activity's lifecycle and
     * receive its annotated events.
     */
    interface IOperationPresenter extends LifecycleObserver {
        void loadOperations();

        void onOperationClick(@NonNull OperationDetailEntity detail);
    }
}
