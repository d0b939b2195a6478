package com.wellara.conn.broadcast;

import android.support.annotation.GuardedBy;

import com.wellara.conn.Config;
import com.wellara.conn.core.uint.UInt32;

public class BroadcastConnectionManager {
	@GuardedBy("lock")
	private static BroadcastConnection connection;
	private static final Object lock = new Object();

	public static BroadcastConnection getConnection() {
		synchronized (lock) {
			return connection;
		}
	}

	/**
	 * One connection at a time: the first call creates it, a different slot shuts down the old one
	 * and creates a new one, and the same slot reuses it unless it has been shut down.
	 */
	public static void subscribe(UInt32 uid, String liveId, int slot) {
		BroadcastConnection con;
		synchronized (lock) {
			if (null == connection || connection.isShutdown()) {
				connection = Config.createBroadcastConnection(uid);
				connection.setSubscription(liveId, slot);
				connection.connect("broadcast conn first subscribe");
			} else if (slot != connection.getSlot()) {
				connection.shutdown();
				connection = Config.createBroadcastConnection(uid);
				connection.setSubscription(liveId, slot);
				connection.connect("broadcast conn subscribe for another slot");
			}
			con = connection;
		}
		// Set again outside the lock so a reused connection on the same slot picks up a new
		// liveId.
		con.setSubscription(liveId, slot);
		// Runs outside the lock; con may already have been replaced by a concurrent call.
		con.startSubscribe();
	}

	public static void unsubscribe() {
		synchronized (lock) {
			if (null != connection) {
				connection.unsubscribe();
			}
		}
	}

	public static void release() {
		synchronized (lock) {
			if (connection != null && !connection.isShutdown()) {
				connection.shutdown();
			}
			// Always cleared, so the next subscribe builds a fresh connection even after an
			// external shutdown.
			connection = null;
		}
	}
}
