/*
 * Process-wide MsgCenter singleton that receives each packet from BroadcastConnection's message
 * listener.
 */
package com.wellara.conn.broadcast;

import com.wellara.conn.core.dispatch.MsgCenter;

public class BroadcastEventHub extends MsgCenter {
	private static final BroadcastEventHub instance = new BroadcastEventHub();

	private BroadcastEventHub() {
	}

	public static BroadcastEventHub getInstance() {
		return instance;
	}
}
