/*
 * Handles Xiaomi MiPush callbacks. Pass-through message content goes to PassThroughPushHandler. A
 * tapped notification's content is parsed and delivered by NotifyPushCenter on the MiPush channel.
 * A successful "register" command result triggers PushRegisterProxy.sync(). Notification arrival
 * is only logged, after the base class has handled it.
 */
package com.ralmevia.queen.push;

import android.content.Context;
import android.util.Log;

import com.ralmevia.queen.push.passthrough.PassThroughPushHandler;
import com.ralmevia.queen.push.notify.NotifyPushCenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class MiPushReceiver extends PushMessageReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "MiPushReceiver";
    public static final String APP_ID = "";
    public static final String APP_KEY = "";

    @Override // com.xiaomi.mipush.sdk.PushMessageReceiver
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        if (PatchProxy.proxy(new Object[]{context, message}, this, changeQuickRedirect, false, 3190, new Class[]{Context.class, MiPushMessage.class}, Void.class).isSupported) {
            return;
        }
        // Content goes on unparsed with an empty second argument, the same call shape as the
        // Huawei and JPush receivers.
        PassThroughPushHandler.receive(message.getContent(), "");
    }

    @Override // com.xiaomi.mipush.sdk.PushMessageReceiver
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
        if (PatchProxy.proxy(new Object[]{context, miPushMessage}, this, changeQuickRedirect, false, 3191, new Class[]{Context.class, MiPushMessage.class}, Void.class).isSupported) {
            return;
        }
        super.onNotificationMessageArrived(context, miPushMessage);
        Log.d(TAG, "onNotificationMessageArrived() called with: context = [" + context + "], miPushMessage = [" + miPushMessage + "]");
    }

    @Override // com.xiaomi.mipush.sdk.PushMessageReceiver
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        if (PatchProxy.proxy(new Object[]{context, miPushMessage}, this, changeQuickRedirect, false, 3192, new Class[]{Context.class, MiPushMessage.class}, Void.class).isSupported) {
            return;
        }
        super.onNotificationMessageClicked(context, miPushMessage);
        // Unlike the Huawei dispatcher, this passes the raw content string, and the parsing
        // happens inside NotifyPushCenter.parseAndDeliver.
        NotifyPushCenter.parseAndDeliver(context, miPushMessage.getContent(), NotifyPushCenter.NotifyPushChannel.MiPush);
    }

    @Override // com.xiaomi.mipush.sdk.PushMessageReceiver
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        if (PatchProxy.proxy(new Object[]{context, message}, this, changeQuickRedirect, false, 3193, new Class[]{Context.class, MiPushCommandMessage.class}, Void.class).isSupported) {
            return;
        }
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        if (arguments != null && arguments.size() > 0) {
            String str = arguments.get(0);
        }
        // Only a "register" command with result code 0 starts a sync; any other command or a
        // non-zero code leads to no action.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0) {
                PushRegisterProxy.sync();
            }
        }
    }
}
