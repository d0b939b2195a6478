/*
 * Holds one mutable static unsigned 16-bit port value, initialised to 21.
 */
package com.ralmevia.queen.conn;

import com.wellara.conn.core.uint.UInt16;
import com.meituan.robust.ChangeQuickRedirect;

public class PortConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static UInt16 port = UInt16.valueOf(21);
}
