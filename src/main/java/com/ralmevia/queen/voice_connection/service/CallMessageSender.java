/*
 * Process-wide singleton that stamps outgoing JSON with the current call id and user id and sends
 * it through one MsgSender. Callers store the call id (and sequence) through the setters when a
 * call starts. send() reads the call id at send time through attachCommonFields, which writes into
 * the caller's own JSONObject. Each message is sent with retries, and its outcome only reaches the
 * log. cancel() drops everything pending on the shared connector; SocialGameService.onDestroy
 * calls it.
 */
package com.ralmevia.queen.voice_connection.service;

import android.support.annotation.Nullable;

import com.ralmevia.common.user.QueenUserManager;
import com.wellara.conn.core.uint.UInt16;
import com.wellara.conn.extend.send.MsgSender;
import com.wellara.conn.extend.send.OutgoingMsg;
import com.wellara.conn.extend.send.SendCallback;
import com.quavatro.ingkee.logger.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.json.JSONException;
import org.json.JSONObject;

public class CallMessageSender {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread can't
     * see a reference to a half-built object.
     */
    private static volatile CallMessageSender instance;

    /**
     * 0 until setCallId runs; whatever value it holds at send time goes into call_id, so a stale
     * id from a finished call is reused until it is replaced.
     */
    private long callId;
    /**
     * Only stored and returned here; no outgoing message reads it.
     */
    private long callSeq;
    /**
     * One connector for all messages, so cancel() affects every call event still pending.
     */
    private final MsgSender connector = new MsgSender();

    private CallMessageSender() {
    }

    public static CallMessageSender getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 5934, new Class[0], CallMessageSender.class);
        if (proxyResult.isSupported) {
            return (CallMessageSender) proxyResult.result;
        }
        // The first check avoids locking once the instance exists; the second check inside the
        // lock stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (CallMessageSender.class) {
                if (instance == null) {
                    instance = new CallMessageSender();
                }
            }
        }
        return instance;
    }

    public void setCallId(long callId) {
        this.callId = callId;
    }

    public long getCallId() {
        return callId;
    }


    public long getCallSeq() {
        return callSeq;
    }

    public void setCallSeq(long callSeq) {
        this.callSeq = callSeq;
    }


    public void send(UInt16 port, JSONObject json) {
        if (PatchProxy.proxy(new Object[]{port, json}, this, changeQuickRedirect, false, 5935, new Class[]{UInt16.class, JSONObject.class}, Void.class).isSupported) {
            return;
        }
        // attachCommonFields runs before building, so the message carries call_id and uid. Each
        // attempt waits up to 10 seconds, with at most 3 retries.
        OutgoingMsg outgoingMsg = OutgoingMsg.builder(port, attachCommonFields(json))
                .setRetryEnabled(true)
                .setTimeoutSeconds(10)
                .setMaxRetries(3)
                .setCallback(new SendCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onFailure(int code, @Nullable Throwable throwable) {
                        if (PatchProxy.proxy(new Object[]{new Integer(code), throwable}, this, changeQuickRedirect, false, 5931, new Class[]{Integer.class, Throwable.class}, Void.class).isSupported) {
                            return;
                        }
                        // Failures are only logged; callers of send get no signal, so a lost call
                        // event is not retried beyond the builder's retries. json here already
                        // holds the stamped fields because it was changed in place.
                        Logger.log("sendCommon fail json : %s code : %s cause : %s", json, code, throwable);
                    }

                    @Override
                    public void onSuccess(JSONObject res) {
                        if (PatchProxy.proxy(new Object[]{res}, this, changeQuickRedirect, false, 5932, new Class[]{JSONObject.class}, Void.class).isSupported) {
                            return;
                        }
                        Logger.log("sendCommon success response : %s", res);
                    }
                }).build();
        // Queues the message and returns at once; the callbacks run later.
        connector.send(outgoingMsg);
    }

    public void cancel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5936, new Class[0], Void.class).isSupported) {
            return;
        }
        // Cancels every pending message on the shared connector, not just those of one call.
        connector.cancelAll();
    }

    /**
     * Writes into the passed object and returns that same instance, so the caller's JSONObject
     * keeps call_id and uid afterwards, and existing values under those keys are overwritten.
     */
    private JSONObject attachCommonFields(JSONObject json) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 5937, new Class[]{JSONObject.class}, JSONObject.class);
        if (proxyResult.isSupported) {
            return (JSONObject) proxyResult.result;
        }
        try {
            json.put(CallConstants.KEY_CALL_ID, callId);
            json.put(CallConstants.KEY_UID, QueenUserManager.ins().getUid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

}
