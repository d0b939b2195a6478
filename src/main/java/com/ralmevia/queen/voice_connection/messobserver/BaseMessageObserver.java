/*
 * Turns java.util.Observable notifications that carry a Pair of command string and JSON message
 * into calls on two abstract handlers. update unpacks the Pair, and dispatchMessage drops empty
 * commands and null messages. It routes the list commands q.1v1.v2, m.c and q.m.c.v2 to
 * handleMessageList, while every other command goes whole to handleMineEvent. handleMessageList
 * walks the ms array, records non-zero call_id values on the CallMessageSender singleton, and
 * passes each entry with a non-empty tp to handleMineMessage. Both handlers are package-private,
 * so subclasses must sit in this package.
 */
package com.ralmevia.queen.voice_connection.messobserver;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ralmevia.queen.voice_connection.service.CallMessageSender;
import com.quavatro.ingkee.base.utils.pair.Pair;
import com.quavatro.ingkee.base.utils.k.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Observable;
import java.util.Observer;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseMessageObserver implements Observer {
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public final void update(Observable o, Object arg) {
        if (PatchProxy.proxy(new Object[]{o, arg}, this, patchRedirect, false, 5775, new Class[]{Observable.class, Object.class}, Void.class).isSupported) {
            return;
        }
        if (arg instanceof Pair) {
            Pair mess = (Pair) arg;
            dispatchMessage((String) mess.first(), (JSONObject) mess.second());
        }
    }

    /**
     * 消息分发
     */
    private void dispatchMessage(String cmd, JSONObject jsonMessage) {
        if (PatchProxy.proxy(new Object[]{cmd, jsonMessage}, this, patchRedirect, false, 5776, new Class[]{String.class, JSONObject.class}, Void.class).isSupported) {
            return;
        }
        if (StringUtils.isEmpty(cmd) || jsonMessage == null) {
            return;
        }
        JSONObject body = jsonMessage.optJSONObject("b");
        if (body != null) {
            // the error code is read but not checked
            body.optInt("err", -1);
        }
        // Command names are matched here without regard to case.
        if ("q.1v1.v2".equalsIgnoreCase(cmd) || "m.c".equalsIgnoreCase(cmd) || "q.m.c.v2".equalsIgnoreCase(cmd)) {
            handleMessageList(cmd, jsonMessage);
        } else {
            handleMineEvent(cmd, jsonMessage);
        }
    }

    private void handleMessageList(String cmd, JSONObject rawMessage) {
        if (PatchProxy.proxy(new Object[]{cmd, rawMessage}, this, patchRedirect, false, 5777, new Class[]{String.class, JSONObject.class}, Void.class).isSupported) {
            return;
        }
        JSONArray array = rawMessage.optJSONArray("ms");
        if (array == null || array.length() <= 0) {
            return;
        }
        // Null entries are skipped. The call_id update runs before the tp check, so an entry with
        // no type still records its id.
        for (int i = 0, size = array.length(); i < size; i++) {
            JSONObject jsonMessage = array.optJSONObject(i);
            if (jsonMessage != null) {
                String msgType = jsonMessage.optString("tp");
                long callId = jsonMessage.optLong("call_id", 0);
                if (callId != 0) {
                    // q.1v1.v2 stores the id as the call id, while m.c and q.m.c.v2 store it as
                    // the call sequence; a missing or zero call_id changes neither.
                    if (TextUtils.equals("q.1v1.v2", cmd)) {
                        CallMessageSender.getInstance().setCallId(callId);
                    }
                    if (TextUtils.equals("m.c", cmd)) {
                        CallMessageSender.getInstance().setCallSeq(callId);
                    }
                    if (TextUtils.equals("q.m.c.v2", cmd)) {
                        CallMessageSender.getInstance().setCallSeq(callId);
                    }
                }
                if (StringUtils.isEmpty(msgType)) {
                    continue;
                }
                handleMineMessage(msgType, jsonMessage);
            }
        }
    }

    /**
     * 非 List 命令
     */
    abstract void handleMineEvent(@NonNull String command, @NonNull JSONObject jsonMessage);

    /**
     * 业务消息回调
     */
    abstract void handleMineMessage(@NonNull String type, @NonNull JSONObject jsonMessage);
}
