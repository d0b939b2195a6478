/*
 * Handles JPush SDK broadcasts by their action. For custom messages, any non-empty message text is
 * forwarded to PassThroughPushHandler. A registration-ID broadcast leads to server registration
 * through PushRegisterProxy, but only when a user is logged in with a positive uid and a non-empty
 * smid is known. Other actions lead to no further calls.
 */
package com.ralmevia.queen.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.queen.base.SmidManager;
import com.ralmevia.queen.push.passthrough.PassThroughPushHandler;
import com.quavatro.ingkee.logger.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class JPushReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "JPushReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 3188, new Class[]{Context.class, Intent.class}, Void.class).isSupported) {
            return;
        }
        // Returning early on a null intent keeps getAction from being called on null.
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) {
            String title = intent.getStringExtra(JPushInterface.EXTRA_TITLE);
            String message = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
            String msgId = intent.getStringExtra(JPushInterface.EXTRA_MSG_ID);
            String extra = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
            // Title, id and extra are read only for this log line; only the message text is passed
            // on.
            Logger.log("JPushReceiver", "onReceive: title = [" + title + "], message = [" + message + "], msgId = [" + msgId + "], " + "extra = [" + extra + "]");
            // A missing or empty message body is dropped before it reaches the handler.
            if (TextUtils.isEmpty(message)) {
                return;
            }
            PassThroughPushHandler.receive(message, "");
        } else if (JPushInterface.ACTION_REGISTRATION_ID.equals(action)) {
            JPushInterface.getRegistrationID(context);
            // All three checks must pass (logged in, uid above zero, non-empty smid); otherwise
            // this broadcast registers nothing.
            if (QueenUserManager.ins().isLogin() && QueenUserManager.getInstance().getUid() > 0 && !TextUtils.isEmpty(SmidManager.getInstance().getSmid())) {
                PushRegisterProxy.register();
            }
        }
    }
}
