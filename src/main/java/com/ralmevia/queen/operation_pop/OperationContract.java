/*
 * Declares the three roles of the operation popup feature. A lifecycle-aware presenter loads
 * popups and handles clicks, a view shows one popup detail and is given its presenter, and a data
 * source fetches popups, reports clicks by id and hands out the current detail.
 */
package com.ralmevia.queen.operation_pop;

import android.arch.lifecycle.LifecycleObserver;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.queen.operation_pop.entity.OperationDetailEntity;
import com.ralmevia.queen.operation_pop.entity.OperationPopEntity;

import rx.Observable;

public interface OperationContract {
    interface IOperationPresenter extends LifecycleObserver {

        void loadOperationWindow();
        void onOperationClick(@NonNull OperationDetailEntity operationDetail);
    }

    interface OperationPresenterView {
        void showOperationDetail(OperationDetailEntity entity);
        void setPresenter(IOperationPresenter presenter);
    }

    interface OperationDataSource {
        Observable<RspQueenDefault<OperationPopEntity>> getOperationPopups();
        Observable<RspQueenDefault<BaseEntity>> reportPopupClicked(long id);
        /**
         * Nullable, so OperationPresenter checks the result before showing it.
         */
        @Nullable
        OperationDetailEntity getOperationDetail();
    }

}
