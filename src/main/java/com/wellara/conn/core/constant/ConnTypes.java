/*
 * Single-byte connection type codes, where DEFAULT aliases TYPE_0 and DATA aliases TYPE_1.
 */
package com.wellara.conn.core.constant;

import com.wellara.conn.core.uint.UInt8;

public final class ConnTypes {
    public static final UInt8 TYPE_0 = UInt8.valueOf(0);
    public static final UInt8 TYPE_1 = UInt8.valueOf(1);
    public static final UInt8 DEFAULT = TYPE_0;
    public static final UInt8 DATA = TYPE_1;
}
