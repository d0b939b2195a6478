/*
 * Stateless singleton marker that BroadcastConnection.startSubscribe dispatches before sending or
 * deferring its subscribe.
 */
package com.wellara.conn.broadcast;

/**
 * 开始订阅时派发的事件
 */
public class BroadcastSubscribeEvent {
	private static final BroadcastSubscribeEvent instance = new BroadcastSubscribeEvent();

	private BroadcastSubscribeEvent() {
	}

	public static BroadcastSubscribeEvent getInstance() {
		return instance;
	}
}
