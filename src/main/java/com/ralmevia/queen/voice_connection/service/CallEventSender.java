/*
 * Sends one-to-one call control events to the server; the class keeps no state of its own. Each
 * public method builds a request whose "b" body comes from buildPayload and carries Q_1V1_CHANNEL
 * under "ev". It tags the request with an event name under "tp" and hands it to the
 * CallMessageSender singleton on PortConfig.port. That sender stamps the current call id and uid
 * and queues the message with retries. The call id must therefore be set on CallMessageSender
 * before these methods run, or its current value (0 until set) goes out with the event.
 */
package com.ralmevia.queen.voice_connection.service;

import com.ralmevia.queen.conn.PortConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.json.JSONException;
import org.json.JSONObject;

public class CallEventSender {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static void sendInSeqAck() {
        // Robust hot-patch hook: when a patch claims this method, isSupported is true and the
        // original body is skipped. The same guard opens every method in these files.
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 5898, new Class[0], Void.class).isSupported) {
            return;
        }
        JSONObject request = new JSONObject();
        try {
            // The body and the type are written in separate put calls; if one throws, the
            // exception is only printed and the request is still sent without the fields that
            // followed.
            request.put(CallConstants.KEY_BODY, buildPayload("", CallConstants.Q_1V1_CHANNEL));
            request.put(CallConstants.KEY_TYPE, CallConstants.CALL_IN_SEQ_ACK);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sending is asynchronous; this method returns before any reply, and failures only reach
        // the log in CallMessageSender.
        CallMessageSender.getInstance().send(PortConfig.port, request);
    }

    /**
     * type is sent unchanged as end_type; this method doesn't check its range.
     */
    public static void sendCallEnd(int type) {
        if (PatchProxy.proxy(new Object[]{new Integer(type)}, null, changeQuickRedirect, true, 5899, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        JSONObject request = new JSONObject();
        try {
            request.put(CallConstants.KEY_BODY, buildPayload("", CallConstants.Q_1V1_CHANNEL));
            request.put(CallConstants.KEY_TYPE, CallConstants.CALL_END);
            // Written after the body and type, so a request carrying end_type always also carries
            // both of them.
            request.put(CallConstants.KEY_END_TYPE, type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Uses the same port and singleton as the other senders, so all call events share one
        // MsgSender queue.
        CallMessageSender.getInstance().send(PortConfig.port, request);
    }

    public static void sendInSeqEnd() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 5900, new Class[0], Void.class).isSupported) {
            return;
        }
        JSONObject request = new JSONObject();
        try {
            request.put(CallConstants.KEY_BODY, buildPayload("", CallConstants.Q_1V1_CHANNEL));
            request.put(CallConstants.KEY_TYPE, CallConstants.CALL_IN_SEQ_END);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CallMessageSender.getInstance().send(PortConfig.port, request);
    }

    public static void sendNetWeak() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 5901, new Class[0], Void.class).isSupported) {
            return;
        }
        JSONObject request = new JSONObject();
        try {
            request.put(CallConstants.KEY_BODY, buildPayload("", CallConstants.Q_1V1_CHANNEL));
            request.put(CallConstants.KEY_TYPE, CallConstants.CALL_NET_WEAK);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CallMessageSender.getInstance().send(PortConfig.port, request);
    }

    public static void sendAppKill() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 5902, new Class[0], Void.class).isSupported) {
            return;
        }
        JSONObject request = new JSONObject();
        try {
            request.put(CallConstants.KEY_BODY, buildPayload("", CallConstants.Q_1V1_CHANNEL));
            request.put(CallConstants.KEY_TYPE, CallConstants.CALL_APP_KILL);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CallMessageSender.getInstance().send(PortConfig.port, request);
    }

    /**
     * Returns a fresh object holding only the "ev" entry set to event, so callers never share a
     * body instance.
     */
    private static JSONObject buildPayload(String extra, String event) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{extra, event}, null, changeQuickRedirect, true, 5903, new Class[]{String.class, String.class}, JSONObject.class);
        if (proxyResult.isSupported) {
            return (JSONObject) proxyResult.result;
        }
        // When the patch hook handles the call, its result is returned as is and this object is
        // never built.
        JSONObject msg = new JSONObject();
        try {
            msg.put(CallConstants.KEY_EVENT, event);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return msg;
    }


}
