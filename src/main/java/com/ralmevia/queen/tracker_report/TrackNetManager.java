/*
 * It builds the network-check request that the 5-second heartbeat sends, as a GET whose URL comes
 * from the LOG_NETWORK_CHECK key.
 */
package com.ralmevia.queen.tracker_report;

import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.common.network.HttpWorkerWrapper;
import com.ralmevia.common.network.builder.InkeDefaultURLBuilder;
import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.quavatro.ingkee.network.builder.ParamBuilderAnnotations;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import rx.Observable;

public class TrackNetManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String LOG_NETWORK_CHECK_TAG = "LOG_NETWORK_CHECK";

    public static Observable<RspQueenDefault<BaseEntity>> checkNetwork() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2040, new Class[0], Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        // The response is parsed into a RspQueenDefault with a BaseEntity result. The returned
        // Observable is cold, so the request is sent on each subscription.
        return HttpWorkerWrapper.get(new LogNetParam(), new RspQueenDefault(BaseEntity.class), (byte) 0);
    }

    /**
     * The class declares no fields, so the request carries only the parameters that the URL
     * builder adds.
     */
    @ParamBuilderAnnotations.ParamRequest(urlKey = LOG_NETWORK_CHECK_TAG, enabled = true, urlBuilder = InkeDefaultURLBuilder.class)
    private static class LogNetParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
    }
}
