/*
 * Singleton MsgCenter for user-connection messages that logs each published JSON payload before
 * passing it to the base publish.
 */
package com.wellara.conn.ua;

import com.wellara.conn.core.dispatch.MsgCenter;
import com.wellara.conn.core.util.Logger;

import org.json.JSONObject;

public class UaMsgCenter extends MsgCenter {
	private static final String TAG = "UaMsgCenter";
	private static final UaMsgCenter instance = new UaMsgCenter();

	private UaMsgCenter() {
	}

	public static UaMsgCenter getInstance() {
		return instance;
	}

	@Override
	protected void publish(JSONObject data) {
		Logger.logInfo(TAG, "用户连接下行消息: " + data);
		super.publish(data);
	}
}
