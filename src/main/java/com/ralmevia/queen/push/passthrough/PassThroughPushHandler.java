/*
 * Handles pass-through push JSON from a source channel given as a code string. receive checks
 * login and empty input, parses with fastjson on the caller's thread, and hands non-null entities
 * to processAsync. processAsync moves to an io thread to drop messages whose taskid PushTaskCache
 * has already seen. It then returns to the main thread to pass the remaining messages to
 * PushArrivalTracker. Errors in either stage go to a CrashReportAction1 with its own label instead
 * of propagating to the caller.
 */
package com.ralmevia.queen.push.passthrough;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.common.util.CrashReportAction1;
import com.ralmevia.queen.push.PushArrivalTracker;
import com.ralmevia.queen.push.entity.BasePushMsgEntity;
import com.quavatro.ingkee.base.utils.k.StringUtils;
import com.quavatro.ingkee.logger.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import rx.Observable;
import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PassThroughPushHandler {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Source codes that arrive as sourceFactor; 2, 3, 8, 9 and 10 equal the NotifyPushChannel
     * trackCode values.
     */
    public static final String CHANNEL_JPUSH = "2";

    public static final String CHANNEL_CODE_5 = "5";

    public static final String CHANNEL_CODE_6 = "6";

    public static final String CHANNEL_MIPUSH = "3";

    public static final String CHANNEL_HWPUSH = "8";

    public static final String CHANNEL_OPUSH = "9";

    public static final String CHANNEL_VPUSH = "10";

    private PassThroughPushHandler() {
    }

    /**
     * @param data         透传消息 JSON
     * @param sourceFactor 来源渠道代码，见 CHANNEL_* 常量
     */
    public static void receive(final String data, final String sourceFactor) {

        if (PatchProxy.proxy(new Object[]{data, sourceFactor}, null, patchRedirect, true, 3178, new Class[]{String.class, String.class}, Void.class).isSupported) {
            return;
        }
        Logger.log("推送日志" + "PassThroughPushCenter" + "接受消息：" + data + "  来源 from： " + sourceFactor);

        // Messages that arrive while no user is logged in are dropped before parsing and are never
        // recorded in the taskid cache, so the same message arriving after login is still treated
        // as new.
        if (!QueenUserManager.getInstance().isLogin())
            return;

        if (StringUtils.isEmpty(data))
            return;

        // A parse exception from fastjson is reported through CrashReportAction1 instead of
        // crashing.
        Single.just(data)
                .map(PassThroughPushHandler::parseEntity)
                .subscribe(
                        basePushMsgEntity -> deliverParsed(data, sourceFactor, basePushMsgEntity),
                        new CrashReportAction1("透传消息解析 PassThroughPushHandler")
                );
    }

    /**
     * Runs inside the Single's map step, so a fastjson parse exception reaches the error action
     * rather than the caller of receive.
     */
    private static BasePushMsgEntity parseEntity(final String data) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, null, patchRedirect, true, 3183, new Class[]{String.class}, BasePushMsgEntity.class);
        if (proxy.isSupported) {
            return (BasePushMsgEntity) proxy.result;
        }
        return JSON.parseObject(data, BasePushMsgEntity.class);
    }

    private static void deliverParsed(String data, String sourceFactor, BasePushMsgEntity basePushMsgEntity) {
        if (PatchProxy.proxy(new Object[]{data, sourceFactor, basePushMsgEntity}, null, patchRedirect, true, 3182, new Class[]{String.class, String.class, BasePushMsgEntity.class}, Void.class).isSupported) {
            return;
        }
        // A null parse result stops here, so processAsync is never given null.
        if (basePushMsgEntity != null) {
            processAsync(basePushMsgEntity, data, sourceFactor);
        }
    }

    //  在 io 线程过滤已处理过的 taskid，再回到主线程分发
    private static void processAsync(final @NonNull BasePushMsgEntity entity, String data, String sourceFactor) {

        if (PatchProxy.proxy(new Object[]{entity, data, sourceFactor}, null, patchRedirect, true, 3179, new Class[]{BasePushMsgEntity.class, String.class, String.class}, Void.class).isSupported) {
            return;
        }

        // subscribeOn puts the filter, which reads and creates marker files, on an io thread.
        // observeOn then switches to the main thread, so PushArrivalTracker is called on the main
        // thread.
        Observable.just(entity)
                .subscribeOn(Schedulers.io())
                .filter(PassThroughPushHandler::isNewEntity)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        preProcessMsgEntity -> forwardToHandler(data, sourceFactor, preProcessMsgEntity),
                        new CrashReportAction1("推送消息处理器 PushInfoManager")
                );
    }

    private static Boolean isNewEntity(BasePushMsgEntity entity) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{entity}, null, patchRedirect, true, 3181, new Class[]{BasePushMsgEntity.class}, Boolean.class);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        // The duplicate check also records the taskid. The first arrival therefore passes, and a
        // later one with the same taskid is filtered out. An empty taskid never counts as a
        // duplicate.
        return entity != null && !PushTaskCache.isDuplicate(entity.taskid);
    }

    private static void forwardToHandler(String data, String sourceFactor, BasePushMsgEntity basePushMsgEntity) {

        if (PatchProxy.proxy(new Object[]{data, sourceFactor, basePushMsgEntity}, null, patchRedirect, true, 3180, new Class[]{String.class, String.class, BasePushMsgEntity.class}, Void.class).isSupported) {
            return;
        }
        // The tracker receives the raw JSON and the source code along with the parsed entity.
        PushArrivalTracker.onPushArrive(basePushMsgEntity, data, sourceFactor);
    }
}
