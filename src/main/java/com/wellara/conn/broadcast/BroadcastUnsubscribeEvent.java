/*
 * Stateless singleton marker that BroadcastConnection.unsubscribe dispatches before dropping the
 * pending subscribe or sending an unsubscribe.
 */
package com.wellara.conn.broadcast;

/**
 * 取消订阅时派发的事件
 */
public class BroadcastUnsubscribeEvent {
	private static final BroadcastUnsubscribeEvent instance = new BroadcastUnsubscribeEvent();

	private BroadcastUnsubscribeEvent() {
	}

	public static BroadcastUnsubscribeEvent getInstance() {
		return instance;
	}
}
