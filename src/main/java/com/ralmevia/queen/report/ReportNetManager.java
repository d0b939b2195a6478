/*
 * Turns report requests into HTTP calls: each call fills a ParamEntity subclass whose ParamRequest
 * annotation names a url key and URL builder. It then posts the param through HttpWorkerWrapper
 * with a RspQueenDefault built from the expected result entity class. Both methods return the
 * Observable for the caller to subscribe to. ReportGetParam is private and built here from the
 * type, while ReportAddParam is public so callers fill it before calling postReport.
 */
package com.ralmevia.queen.report;

import com.alibaba.fastjson.JSONArray;
import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.common.network.HttpWorkerWrapper;
import com.ralmevia.common.network.builder.InkeDefaultURLBuilder;
import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.queen.report.entity.ReportReasonResultEntity;
import com.quavatro.ingkee.network.builder.ParamBuilderAnnotations;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import rx.Observable;

public class ReportNetManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Observable<RspQueenDefault<ReportReasonResultEntity>> getReportReasons(int type) {
        // A supported patch result, cast raw to Observable, is returned in place of the request.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{type}, null, changeQuickRedirect, true, 4263, new Class[]{Integer.class}, Observable.class);
        if (result.isSupported)
            return (Observable) result.result;
        ReportGetParam param = new ReportGetParam();
        param.type = type;
        // The response wrapper is given ReportReasonResultEntity.class as the type of its result.
        return HttpWorkerWrapper.post(param, new RspQueenDefault<>(ReportReasonResultEntity.class), (byte) 0);
    }

    public static Observable<RspQueenDefault<BaseEntity>> postReport(ReportAddParam param) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{param}, null, changeQuickRedirect, true, 4264, new Class[]{ReportAddParam.class}, Observable.class);
        if (result.isSupported)
            return (Observable) result.result;
        return HttpWorkerWrapper.post(param, new RspQueenDefault<>(BaseEntity.class), (byte) 0);
    }

    @ParamBuilderAnnotations.ParamRequest(urlKey = "REPORT_GET_REASON", builder = InkeDefaultURLBuilder.class)
    private static class ReportGetParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;

        public int type;
    }

    /**
     * Request body for a new report; fields the caller leaves unset keep Java defaults, 0 or null.
     */
    @ParamBuilderAnnotations.ParamRequest(urlKey = "REPORT_ADD", builder = InkeDefaultURLBuilder.class)
    public static class ReportAddParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;

        public int type;

        public int reported_id;

        public String reason;

        public String content;

        public JSONArray image;

        public long topic_id;


    }
}
