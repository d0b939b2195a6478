/*
 * Strategy for stamping an id onto an outgoing message and for deciding whether an incoming JSON
 * reply answers that message.
 */
package com.wellara.conn.extend.send;

import android.support.annotation.NonNull;

import org.json.JSONObject;

public interface MsgIdProcessor {

	/**
	 * 为消息 msg 设置一个 msgId
	 */
    void assignId(@NonNull OutgoingMsg msg, @NonNull String msgId);

    boolean matchesId(OutgoingMsg msg, JSONObject response);

}
