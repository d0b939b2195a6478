/*
 * Writes a message's id into the "id" field of its payload's nested "b" object, and matches a
 * reply by reading "id" from the reply's own "b" object; MsgSender uses the shared INSTANCE when
 * no other processor is given.
 */
package com.wellara.conn.extend.send;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgIdHelper implements MsgIdProcessor {

    static final MsgIdHelper INSTANCE = new MsgIdHelper();

    MsgIdHelper() {
    }

    @Override
    public void assignId(@NonNull OutgoingMsg msg, @NonNull String msgId) {
        putId(msgId, msg.payload);
    }

    /**
     * A payload without a "b" object is left unchanged, so no id travels with it.
     */
    private void putId(@NonNull String msgId, JSONObject extra) {
        JSONObject b = extra.optJSONObject("b");
        if (b != null) {
            try {
                b.put("id", msgId);
            } catch (JSONException e) {
                throw new RuntimeException("impossible", e);
            }
        }
    }

    @Nullable
    private String getId(JSONObject response) {
        JSONObject b = response.optJSONObject("b");
        // Null when the reply has no "b" object; TextUtils.equals counts two nulls as equal, so
        // such a reply matches only a message whose msgId is null.
        return b != null ? b.optString("id") : null;
    }

    @Override
    public boolean matchesId(OutgoingMsg msg, JSONObject response) {
        return TextUtils.equals(msg.msgId, getId(response));
    }

}
