/*
 * Sends face-time signalling messages on the long connection and keeps the current call's id and
 * sequence value. getInstance lazily creates one shared manager with double-checked locking. send
 * stamps the outgoing JSON with call_id and the logged-in uid, then hands it to the one MsgSender
 * with retries, and close cancels what that sender still has pending. Because call_id is read at
 * send time, setCallId has to run before a call's signals are sent; otherwise the field goes out
 * as 0.
 */
package com.ralmevia.queen.facetime.service;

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

public class FaceTimeSignalManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * volatile, so a thread that sees a non-null reference outside the lock also sees the fully
     * built object.
     */
    private static volatile FaceTimeSignalManager instance;
    private long callId;
    private long seq;
    private final MsgSender sender = new MsgSender();

    private FaceTimeSignalManager() {
    }

    public static FaceTimeSignalManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 4178, new Class[0], FaceTimeSignalManager.class);
        if (result.isSupported) {
            return (FaceTimeSignalManager) result.result;
        }
        if (instance == null) {
            synchronized (FaceTimeSignalManager.class) {
                if (instance == null) {
                    instance = new FaceTimeSignalManager();
                }
            }
        }
        return instance;
    }

    public void setCallId(long callId) {
        this.callId = callId;
    }

    public void setSeq(long seq) {
        this.seq = seq;
    }

    public long getCallId() {
        return this.callId;
    }

    public long getSeq() {
        return this.seq;
    }

    public void send(UInt16 port, final JSONObject json) {
        if (!PatchProxy.proxy(new Object[]{port, json}, this, changeQuickRedirect, false, 4179, new Class[]{UInt16.class, JSONObject.class}, Void.class).isSupported) {
            // Each send is retried up to 3 times with a 10-second timeout; the callback only logs
            // and never reports back to the caller.
            this.sender.send(OutgoingMsg.builder(port, attachCommonFields(json)).setRetryEnabled(true).setTimeoutSeconds(10).setMaxRetries(3).setCallback(new SendCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(JSONObject response) {
                    if (!PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 4177, new Class[]{JSONObject.class}, Void.class).isSupported) {
                        Logger.log("sendCommon success response : %s", response);
                    }
                }

                @Override
                public void onFailure(int errorCode, @Nullable Throwable t) {
                    if (!PatchProxy.proxy(new Object[]{new Integer(errorCode), t}, this, changeQuickRedirect, false, 4176, new Class[]{Integer.class, Throwable.class}, Void.class).isSupported) {
                        // json here is the same object that attachCommonFields changed, so the log
                        // shows call_id and uid too.
                        Logger.log("sendCommon fail json : %s code : %s cause : %s", json, Integer.valueOf(errorCode), t);
                    }
                }
            }).build());
        }
    }

    public void close() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4180, new Class[0], Void.class).isSupported) {
            this.sender.cancelAll();
        }
    }

    /**
     * Writes into the caller's object and returns it, so the JSON passed to send is changed in
     * place; an existing call_id or uid key is overwritten.
     */
    private JSONObject attachCommonFields(JSONObject json) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 4181, new Class[]{JSONObject.class}, JSONObject.class);
        if (result.isSupported) {
            return (JSONObject) result.result;
        }
        try {
            json.put("call_id", this.callId);
            json.put("uid", QueenUserManager.ins().getUid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
