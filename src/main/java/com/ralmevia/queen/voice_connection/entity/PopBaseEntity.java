/*
 * Abstract parent shared by the pop entities; it holds only a static patch hook.
 */
package com.ralmevia.queen.voice_connection.entity;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class PopBaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
}
