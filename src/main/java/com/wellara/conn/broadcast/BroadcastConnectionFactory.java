/*
 * Single-method factory that builds a BroadcastConnection for a user id.
 */
package com.wellara.conn.broadcast;

import com.wellara.conn.core.uint.UInt32;

/**
 * 创建广播连接
 */
public interface BroadcastConnectionFactory {

	BroadcastConnection create(UInt32 uid);
}
