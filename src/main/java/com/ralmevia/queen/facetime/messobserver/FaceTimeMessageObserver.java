/*
 * Turns incoming message events into calls on two abstract handlers, which subclasses in this same
 * package implement. update accepts only MessageEvent data. dispatchMessage drops events that have
 * an empty tag or no payload. It sends the two list tags to handleMessageList, and any other tag
 * goes, with its whole payload, to handleMineEvent. handleMessageList walks the "ms" array, stores
 * each nonzero call_id in FaceTimeSignalManager, and passes each message that has a type to
 * handleMineMessage.
 */
package com.ralmevia.queen.facetime.messobserver;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ralmevia.queen.facetime.service.FaceTimeSignalManager;
import com.quavatro.ingkee.base.utils.event.MessageEvent;
import com.quavatro.ingkee.base.utils.k.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Observable;
import java.util.Observer;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class FaceTimeMessageObserver implements Observer {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Package-private, so implementing subclasses must live in this package; receives the raw
     * payload for every tag other than the two list tags.
     */
    abstract void handleMineEvent(@NonNull String tag, @NonNull JSONObject message);

    /**
     * Receives one element of the "ms" array, with its "tp" value as the tag, after any call id in
     * it has been stored.
     */
    abstract void handleMineMessage(@NonNull String tag, @NonNull JSONObject message);

    @Override
    public final void update(Observable observable, Object data) {
        // When PatchProxy reports the call as supported, the event is not dispatched at all.
        if (PatchProxy.proxy(new Object[]{observable, data}, this, changeQuickRedirect, false, 4173, new Class[]{Observable.class, Object.class}, Void.class).isSupported) {
            return;
        } else if (data instanceof MessageEvent) {
            MessageEvent event = (MessageEvent) data;
            dispatchMessage((String) event.getTag(), (JSONObject) event.getPayload());
        }
    }

    private void dispatchMessage(String tag, JSONObject payload) {
        if (PatchProxy.proxy(new Object[]{tag, payload}, this, changeQuickRedirect, false, 4174, new Class[]{String.class, JSONObject.class}, Void.class).isSupported) {
            return;
        } else if (!StringUtils.isEmpty(tag) && payload != null) {
            JSONObject body = payload.optJSONObject("b");
            if (body != null) {
                int err = body.optInt("err", -1);
            }

            // The two list tags are matched ignoring case.
            if ("q.1v1.facetime".equalsIgnoreCase(tag) || "m.ft".equalsIgnoreCase(tag)) {
                handleMessageList(tag, payload);
            } else {
                handleMineEvent(tag, payload);
            }
        }
    }

    private void handleMessageList(String tag, JSONObject payload) {
        if (!PatchProxy.proxy(new Object[]{tag, payload}, this, changeQuickRedirect, false, 4175, new Class[]{String.class, JSONObject.class}, Void.class).isSupported) {
            // A missing or empty "ms" array produces no handler calls.
            JSONArray msgList = payload.optJSONArray("ms");
            if (msgList != null) {
                if (msgList.length() > 0) {
                    int size = msgList.length();
                    int i = 0;
                    while (i < size) {
                        JSONObject receiveMsg = msgList.optJSONObject(i);
                        if (receiveMsg != null) {
                            String msgTp = receiveMsg.optString("tp");
                            // call_id defaults to 0 when absent, and 0 leaves the manager
                            // untouched. Under the facetime tag the id goes to setCallId; under
                            // m.ft it goes to setSeq.
                            long callId = receiveMsg.optLong("call_id", 0);
                            if (callId != 0) {
                                if (TextUtils.equals("q.1v1.facetime", tag)) {
                                    FaceTimeSignalManager.getInstance().setCallId(callId);
                                }
                                if (TextUtils.equals("m.ft", tag)) {
                                    FaceTimeSignalManager.getInstance().setSeq(callId);
                                }
                            }
                            // Messages without a tp are dropped only after the call id step, so
                            // their call_id still reaches the manager.
                            if (!StringUtils.isEmpty(msgTp)) {
                                handleMineMessage(msgTp, receiveMsg);
                            }
                        }
                        i++;
                    }
                }
            }
        }
    }
}
