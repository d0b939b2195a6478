/*
 * ReportDataSource implementation that forwards both calls straight to the static ReportNetManager
 * methods, so the presenter depends on the interface rather than on the network class. Each method
 * first lets PatchProxy supply a replacement Observable and reaches ReportNetManager only when
 * none is supported.
 */
package com.ralmevia.queen.report;

import android.support.annotation.NonNull;

import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.queen.report.entity.ReportReasonResultEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import rx.Observable;

public class ReportRepository implements ReportContract.ReportDataSource {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Observable<RspQueenDefault<ReportReasonResultEntity>> getReportReasons(int type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 4249, new Class[]{Integer.class}, Observable.class);
        if (result.isSupported)
            return (Observable) result.result;
        // The returned Observable is passed through as is; no mapping or caching is added here.
        return ReportNetManager.getReportReasons(type);
    }

    @Override
    public Observable<RspQueenDefault<BaseEntity>> postReport(@NonNull ReportNetManager.ReportAddParam param) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{param}, this, changeQuickRedirect, false, 4250, new Class[]{ReportNetManager.ReportAddParam.class}, Observable.class);
        if (result.isSupported)
            return (Observable) result.result;
        return ReportNetManager.postReport(param);
    }
}
