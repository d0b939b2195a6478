/*
 * Builds and sends fixed face-time signals, each as {"b":{"ev":"q.1v1.facetime"},"tp":<kind>} on
 * PortConfig.port through FaceTimeSignalManager, which then adds call_id and uid. The methods keep
 * no state, and a JSON error while building is printed while the partly built message is still
 * sent. For example, sendCallEnd(2) sends
 * {"b":{"ev":"q.1v1.facetime"},"tp":"call.end","end_type":2} plus the call_id currently set on the
 * manager.
 */
package com.ralmevia.queen.facetime.service;

import com.ralmevia.queen.conn.PortConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.json.JSONException;
import org.json.JSONObject;

public class FaceTimeSignals {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The type string sent here matches CALL_IN_SEQ_ACK in FaceTimeConstants.
     */
    public static void sendCallInSeqAck() {
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 4182, new Class[0], Void.class).isSupported) {
            JSONObject json = new JSONObject();
            try {
                json.put("b", buildEvent("", "q.1v1.facetime"));
                json.put("tp", "call.in.seq.ack");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            FaceTimeSignalManager.getInstance().send(PortConfig.port, json);
        }
    }

    /**
     * The only signal here that carries an extra field; endType is passed through unchecked as
     * end_type.
     */
    public static void sendCallEnd(int endType) {
        if (!PatchProxy.proxy(new Object[]{new Integer(endType)}, null, changeQuickRedirect, true, 4183, new Class[]{Integer.class}, Void.class).isSupported) {
            JSONObject json = new JSONObject();
            try {
                json.put("b", buildEvent("", "q.1v1.facetime"));
                json.put("tp", "call.end");
                json.put("end_type", endType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            FaceTimeSignalManager.getInstance().send(PortConfig.port, json);
        }
    }

    public static void sendCallInSeqEnd() {
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 4184, new Class[0], Void.class).isSupported) {
            JSONObject json = new JSONObject();
            try {
                json.put("b", buildEvent("", "q.1v1.facetime"));
                json.put("tp", "call.in.seq.end");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            FaceTimeSignalManager.getInstance().send(PortConfig.port, json);
        }
    }

    /**
     * Sends type call.net.weak with no measurement attached; only the type tells the receiver what
     * happened.
     */
    public static void sendNetWeak() {
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 4185, new Class[0], Void.class).isSupported) {
            JSONObject json = new JSONObject();
            try {
                json.put("b", buildEvent("", "q.1v1.facetime"));
                json.put("tp", "call.net.weak");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            FaceTimeSignalManager.getInstance().send(PortConfig.port, json);
        }
    }

    public static void sendAppKill() {
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 4186, new Class[0], Void.class).isSupported) {
            JSONObject json = new JSONObject();
            try {
                json.put("b", buildEvent("", "q.1v1.facetime"));
                json.put("tp", "call.app.kill");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            FaceTimeSignalManager.getInstance().send(PortConfig.port, json);
        }
    }

    /**
     * Returns a new body object holding only "ev", so each message gets its own body and none is
     * shared between sends.
     */
    private static JSONObject buildEvent(String prefix, String ev) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{prefix, ev}, null, changeQuickRedirect, true, 4187, new Class[]{String.class, String.class}, JSONObject.class);
        if (result.isSupported) {
            return (JSONObject) result.result;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("ev", ev);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
