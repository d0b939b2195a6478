/*
 * Sixteen-bit protocol constants. PLAIN is 2 and also serves as DEFAULT and VERSION, while
 * ENCRYPTED is 256.
 */
package com.wellara.conn.core.constant;

import com.wellara.conn.core.uint.UInt16;

public final class ProtocolConsts {
    public static final UInt16 CODE_256 = UInt16.valueOf(256);

    public static final UInt16 CODE_2 = UInt16.valueOf(2);

    public static final UInt16 PLAIN = CODE_2;
    public static final UInt16 ENCRYPTED = CODE_256;
    public static final UInt16 DEFAULT = PLAIN;
    public static final UInt16 VERSION = PLAIN;
}
