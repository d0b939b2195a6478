/*
 * Single-method factory that builds a UaConnection for a user id and an encryption choice.
 */
package com.wellara.conn.ua;

import com.wellara.conn.core.uint.UInt32;

public interface UaConnectionFactory {
	UaConnection create(UInt32 userId, boolean needEncrypt);
}
