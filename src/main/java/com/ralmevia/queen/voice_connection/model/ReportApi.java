/*
 * Implements the report API with two calls that pass their arguments on to SocialGameNetManager
 * and return its rx Observables. submitReport sends a report, and fetchReportReasons loads the
 * reasons for a source type. Each lets a Robust patch on patchRedirect answer first.
 */
package com.ralmevia.queen.voice_connection.model;

import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.queen.voice_connection.VoiceConnectionContract;
import com.ralmevia.queen.voice_connection.entity.ReportEntity;
import com.ralmevia.queen.voice_connection.service.SocialGameNetManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import rx.Observable;

/**
 * ReportApi
 */
public class ReportApi implements VoiceConnectionContract.ReportApi {
    public static ChangeQuickRedirect patchRedirect;

    public ReportApi() {
    }

    @Override
    public Observable<RspQueenDefault<BaseEntity>> submitReport(long userId, String videoSign, int reportReason, long callId, long remoteUid) {
        // The primitive arguments are boxed into an Object array, with a matching Class array, so
        // the patch sees the same signature.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(userId), videoSign, new Integer(reportReason), new Long(callId), new Long(remoteUid)}, this, patchRedirect, false, 5872, new Class[]{Long.class, String.class, Integer.class, Long.class, Long.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        } else {
            // userId, videoSign, reason, callId and remoteUid are passed on in the order they
            // arrive.
            return SocialGameNetManager.reportContent(userId, videoSign, reportReason, callId, remoteUid);
        }
    }

    @Override
    public Observable<RspQueenDefault<ReportEntity>> fetchReportReasons(int fromType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(fromType)}, this, patchRedirect, false, 5873, new Class[]{Integer.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        } else {
            return SocialGameNetManager.getReportReasons(fromType);
        }
    }
}
