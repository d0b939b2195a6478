package com.ralmevia.queen.operation_pop;

import android.support.annotation.Nullable;

import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.queen.operation_pop.entity.OperationDetailEntity;
import com.ralmevia.queen.operation_pop.entity.OperationPopEntity;

import java.util.LinkedList;
import java.util.Queue;

import rx.Observable;

/**
 * The server's operation popups, queued in the order it sends them: each detail asked for is taken
 * off the queue, so every popup shows once.
 */
public class OperationDataSourceImpl implements OperationContract.OperationDataSource {
    private final Queue<OperationDetailEntity> details = new LinkedList<>();

    /**
     * A successful answer replaces the queue with its popups.
     */
    @Override
    public Observable<RspQueenDefault<OperationPopEntity>> getOperationPopups() {
        return OperationNetManager.getOperationPopups().doOnNext(rsp -> {
            // A failed or bodiless answer keeps the queued popups; a success with no data list
            // empties the queue.
            if (rsp.isSuccess() && rsp.getResultEntity() != null) {
                details.clear();
                if (rsp.getResultEntity().data != null) {
                    details.addAll(rsp.getResultEntity().data);
                }
            }
        });
    }

    @Override
    public Observable<RspQueenDefault<BaseEntity>> reportPopupClicked(long id) {
        // Passes straight through; the queue is not touched.
        return OperationNetManager.reportPopupClicked(id);
    }

    @Nullable
    @Override
    public OperationDetailEntity getOperationDetail() {
        // Returns null when nothing is queued.
        return details.poll();
    }
}
