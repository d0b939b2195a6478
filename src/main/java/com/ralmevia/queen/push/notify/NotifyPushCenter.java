/*
 * Hands vendor push payloads to PushNotifier. parseAndDeliver turns the JSON string into a
 * BasePushMsgEntity and passes it to deliver, which logs it and dispatches it with the channel's
 * trackCode as text. Callers that already hold a parsed entity can call deliver directly. Each
 * public method first asks PatchProxy whether the call is redirected and, if so, returns without
 * running its own body.
 */
package com.ralmevia.queen.push.notify;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.ralmevia.queen.push.PushNotifier;
import com.ralmevia.queen.push.entity.BasePushMsgEntity;
import com.quavatro.ingkee.json.JsonUtils;
import com.quavatro.ingkee.logger.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NotifyPushCenter {
    public static ChangeQuickRedirect patchRedirect;

    private static final String TAG = "NotifyPushCenter";

    private NotifyPushCenter() {
    }

    public static void deliver(final @NonNull Context context, final @NonNull String data,
        final @NonNull BasePushMsgEntity entity, final @NonNull NotifyPushChannel pushUnitId) {
        if (PatchProxy.proxy(new Object[]{context, data, entity, pushUnitId}, null, patchRedirect, true, 3133, new Class[]{Context.class, String.class, BasePushMsgEntity.class, NotifyPushChannel.class}, Void.class).isSupported) {
            return;
        }
        Logger.log("推送日志 NotifyPushCenter 接受厂商推送 json : " + data + " 厂商 ：" + pushUnitId.trackCode);

        // The raw JSON goes along with the entity, and the channel is sent as its numeric code in
        // text form; for example, JPush becomes "2".
        PushNotifier.getInstance().dispatch(1, context, data, entity,
                String.valueOf(pushUnitId.trackCode));
    }

    public static void parseAndDeliver(final @NonNull Context context, final @NonNull String data, final  @NonNull NotifyPushChannel pushUnitId) {

        if (PatchProxy.proxy(new Object[]{context, data, pushUnitId}, null, patchRedirect, true, 3134, new Class[]{Context.class, String.class, NotifyPushChannel.class}, Void.class).isSupported) {
            return;
        }

        Log.i(TAG, "onNotifyPush: " + data);
        // Empty input and JSON that parses to null both end silently, so nothing is dispatched for
        // them.
        if (TextUtils.isEmpty(data)) return;
        BasePushMsgEntity entity = JsonUtils.fromJson(data, BasePushMsgEntity.class);
        if (entity == null) return;

        deliver(context, data, entity, pushUnitId);
    }

    public enum NotifyPushChannel {
        /**
         * These trackCode values equal PassThroughPushHandler's CHANNEL_* strings 2, 3, 8, 9 and
         * 10, so both paths label a channel the same way.
         */
        VPush(10), OPush(9), JPush(2), HwPush(8), MiPush(3);

        public static ChangeQuickRedirect changeQuickRedirect;

        public final int trackCode;

        NotifyPushChannel(int trackCode) {
            this.trackCode = trackCode;
        }
    }


}
