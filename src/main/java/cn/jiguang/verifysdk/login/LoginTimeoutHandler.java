package cn.jiguang.verifysdk.login;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.jiguang.verifysdk.api.VerifyListener;

/**
 * Message 2005 is the CT login timeout: the waiting listener gets 2005 and is dropped, so a late
 * answer reaches no one.
 */
class LoginTimeoutHandler extends Handler {
    final CtccAuth auth;

    /**
     * Runs on the given looper, so the timeout is reported on that looper's thread.
     */
    LoginTimeoutHandler(CtccAuth auth, Looper looper) {
        super(looper);
        this.auth = auth;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 2005) {
            return;
        }
        VerifyListener listener;
        // Whichever of this handler and the login answer clears the listener first is the only one
        // to report.
        synchronized (auth.lock) {
            listener = auth.verifyListener;
            auth.verifyListener = null;
        }
        if (listener != null) {
            listener.onResult(2005, "get loginToken timeout", "CT");
        }
    }
}
