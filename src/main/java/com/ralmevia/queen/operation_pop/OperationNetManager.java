/*
 * Builds the three network calls for operation popups: fetching the popup list, reporting that a
 * popup window was clicked, and posting a push popup callback. Each method fills a ParamEntity
 * subclass whose ParamRequest annotation gives the URL key and builder. It then hands that object
 * to HttpWorkerWrapper with a RspQueenDefault for the expected entity and returns the Observable.
 * Unlike the letter requests, none of these parameter classes set encrypt. The methods keep no
 * state, and each first offers the call to PatchProxy and returns the patch's Observable when it
 * reports the call as supported.
 */
package com.ralmevia.queen.operation_pop;

import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.common.network.HttpWorkerWrapper;
import com.ralmevia.common.network.builder.InkeDefaultURLBuilder;
import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.queen.operation_pop.entity.OperationPopEntity;
import com.quavatro.ingkee.network.builder.ParamBuilderAnnotations;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import rx.Observable;

public class OperationNetManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String COMMON_WINDOW = "COMMON_WINDOW";
    public static final String COMMON_WINDOW_POPUP_NOTIFY = "COMMON_WINDOW_POPUP_NOTIFY";
    private static final String TAG = "OperationNetManager";

    /**
     * 运营弹窗请求参数
     */
    @ParamBuilderAnnotations.ParamRequest(urlKey = COMMON_WINDOW, urlBuilder = InkeDefaultURLBuilder.class)
    private static class ReqOperationPopupsParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
    }



    /**
     * 用户点击（点击运营弹窗）
     */
    @ParamBuilderAnnotations.ParamRequest(urlKey = COMMON_WINDOW_POPUP_NOTIFY, urlBuilder = InkeDefaultURLBuilder.class)
    private static class ReqOperationPopupsClickedParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * 窗口编号
         */
        public long window_id;
    }

    /**
     *  运营弹窗推送result请求参数
     */
    @ParamBuilderAnnotations.ParamRequest(urlKey = "PUSH_POPUP_CALLBACK", urlBuilder = InkeDefaultURLBuilder.class)
    private static class ReqPushAlertParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * 弹窗类型
         */
        public int popup_type;
        /**
         * 对应type的id
         */
        public long id;
    }


    public static Observable<RspQueenDefault<OperationPopEntity>> getOperationPopups() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1815, new Class[0], Observable.class);
        if (result.isSupported) {
            return (Observable<RspQueenDefault<OperationPopEntity>>) result.result;
        }
        ReqOperationPopupsParam param = new ReqOperationPopupsParam();
        // Fetched with GET and typed as OperationPopEntity.
        return HttpWorkerWrapper.get(param, new RspQueenDefault(OperationPopEntity.class), (byte) 0);
    }

    public static Observable<RspQueenDefault<BaseEntity>> reportPopupClicked(long windowId) {
        // windowId is boxed into a Long to match the declared class array.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(windowId)}, null, changeQuickRedirect, true, 1816, new Class[]{Long.class}, Observable.class);
        if (result.isSupported) {
            return (Observable<RspQueenDefault<BaseEntity>>) result.result;
        }
        ReqOperationPopupsClickedParam param = new ReqOperationPopupsClickedParam();
        param.window_id = windowId;
        // The click report also goes by GET, with window_id as its only field.
        return HttpWorkerWrapper.get(param, new RspQueenDefault(BaseEntity.class), (byte) 0);
    }

    /**
     * 弹窗推送回调
     *
     * @param type 弹窗类型
     * @param id  对应type的id
     */
    public static Observable<RspQueenDefault<BaseEntity>> pushPopupCallback(int type, long id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(type), new Long(id)}, null, changeQuickRedirect, true, 1817, new Class[]{Integer.class, Long.class}, Observable.class);
        if (result.isSupported) {
            return (Observable<RspQueenDefault<BaseEntity>>) result.result;
        }
        ReqPushAlertParam param = new ReqPushAlertParam();
        param.popup_type = type;
        param.id = id;
        // The only POST among the three calls.
        return HttpWorkerWrapper.post(param, new RspQueenDefault(BaseEntity.class), (byte) 0);
    }



}
