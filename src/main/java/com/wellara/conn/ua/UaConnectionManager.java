/*
 * Keeps at most one process-wide UaConnection under a lock. start creates it only when absent and
 * calls connect each time; stop shuts it down and clears the field, so a later start builds a
 * fresh instance.
 */
package com.wellara.conn.ua;

import android.support.annotation.GuardedBy;

import com.wellara.conn.Config;
import com.wellara.conn.core.uint.UInt32;

public class UaConnectionManager {
	@GuardedBy("this")
	private static UaConnection connection;
	private static final Object lock = new Object();

	/**
	 * {@link #stop()}之后可重新调用此方法建立
	 */
	public static void start(UInt32 userId, boolean needEncrypt) {
		synchronized (lock) {
			if (connection == null) {
				connection = Config.createUaConnection(userId, needEncrypt);
			}
			connection.connect("process start");
		}
	}

	public static UaConnection getConnection() {
		synchronized (lock) {
			return connection;
		}
	}

	public static void stop() {
		synchronized (lock) {
			if (connection != null) {
				connection.shutdown();
			}
			connection = null;
		}
	}
}
