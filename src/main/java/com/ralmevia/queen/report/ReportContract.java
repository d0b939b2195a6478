/*
 * Declares the report feature's layers: a lifecycle-aware presenter that loads reasons and posts
 * reports, the data source it reads from, and the callback through which loaded reasons reach the
 * view. Reason loading answers through ReasonCallback, while posting answers through the Action1
 * passed to each call.
 */
package com.ralmevia.queen.report;

import android.arch.lifecycle.LifecycleObserver;
import android.support.annotation.NonNull;

import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.queen.report.entity.ReportReasonResultEntity;

import rx.Observable;
import rx.functions.Action1;

/**
 * 举报接口contract
 */

public interface ReportContract {

    interface IReportPresenter extends LifecycleObserver {

        void setCallback(ReportContract.ReasonCallback callback);

        void loadReportReasons(int type);

        void postReport(@NonNull ReportNetManager.ReportAddParam param, @NonNull Action1<RspQueenDefault<BaseEntity>> next);
    }

    interface ReportDataSource {
        int DEFAULT_REPORT_TYPE = 1;

        Observable<RspQueenDefault<ReportReasonResultEntity>> getReportReasons(int type);

        Observable<RspQueenDefault<BaseEntity>> postReport(@NonNull ReportNetManager.ReportAddParam param);
    }

    interface ReasonCallback {

        void onReasonResult(int errorCode, String errorMsg, ReportReasonResultEntity result);
    }
}
