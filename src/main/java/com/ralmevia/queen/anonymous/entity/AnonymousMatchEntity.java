/*
 * Holder for a single long task_id, carried as the data of AnonymousMatchResult.
 */
package com.ralmevia.queen.anonymous.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class AnonymousMatchEntity implements ProguardKeep {

    public static ChangeQuickRedirect changeQuickRedirect;

    public long task_id;

}
