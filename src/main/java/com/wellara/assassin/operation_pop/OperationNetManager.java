/*
 * Builds one parameter object per popup endpoint and hands it to HttpWorkerWrapper, which returns
 * an Rx Observable that the caller subscribes to. Each nested param class is tied by its
 * annotation to a URL key resolved by InkeDefaultURLBuilder. Its public fields carry the values
 * for that request. Fetching popups and reporting a click use GET; the push popup callback uses
 * POST.
 */
package com.wellara.assassin.operation_pop;

import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.common.network.HttpWorkerWrapper;
import com.ralmevia.common.network.builder.InkeDefaultURLBuilder;
import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.queen.operation_pop.entity.OperationPopEntity;
import com.quavatro.ingkee.network.builder.ParamAnnotations;
import com.quavatro.ingkee.network.http.param.ParamEntity;

import rx.Observable;

public class OperationNetManager {
    private static final String TAG = "OperationNetManager";
    public static final String COMMON_WINDOW_TYPE = "COMMON_WINDOW";    //弹框拉取
    public static final String POPUP_NOTIFY_TYPE = "COMMON_WINDOW_POPUP_NOTIFY";//弹框点击

    /**
     * Has no fields: the fetch request needs only its URL key.
     */
    @ParamAnnotations.RequestUrl(urlKey = COMMON_WINDOW_TYPE, builder = InkeDefaultURLBuilder.class)
    private static class ReqOperationPopupsParam extends ParamEntity {

    }

    @ParamAnnotations.RequestUrl(urlKey = POPUP_NOTIFY_TYPE, builder = InkeDefaultURLBuilder.class)
    private static class ReqOperationPopupsClickedParam extends ParamEntity {
        /**
         * Filled from the windowId passed to reportWindowClicked.
         */
        public long window_id;
    }

    /**
     * The URL key is written inline here rather than kept as a constant like the other two.
     */
    @ParamAnnotations.RequestUrl(urlKey = "PUSH_POPUP_CALLBACK", builder = InkeDefaultURLBuilder.class)
    private static class ReqPushAlertParam extends ParamEntity {
        public int popup_type;
        public long id;
    }

    /**
     * 拉取弹窗
     */
    public static Observable<RspQueenDefault<OperationPopEntity>> fetchPopups() {
        ReqOperationPopupsParam param = new ReqOperationPopupsParam();
        // The response wrapper is given the entity class so the body can be parsed as
        // OperationPopEntity.
        return HttpWorkerWrapper.get(param, new RspQueenDefault<>(OperationPopEntity.class), (byte) 0);
    }


    /**
     * 点击通知
     */
    public static Observable<RspQueenDefault<BaseEntity>> reportWindowClicked(long windowId) {
        ReqOperationPopupsClickedParam param = new ReqOperationPopupsClickedParam();
        param.window_id = windowId;
        return HttpWorkerWrapper.get(param, new RspQueenDefault<>(BaseEntity.class), (byte) 0);
    }

    /**
     * 推送弹窗回调
     */
    public static Observable<RspQueenDefault<BaseEntity>> reportPushPopupCallback(int popupType,long id) {
        ReqPushAlertParam param = new ReqPushAlertParam();
        param.popup_type = popupType;
        param.id = id;
        // POST, unlike the other two requests; OperationView subscribes to this when it shows a
        // detail marked as push.
        return HttpWorkerWrapper.post(param, new RspQueenDefault<>(BaseEntity.class), (byte) 0);
    }
}
