/*
 * Holds two public boolean flags, is_open and undone, which are false unless assigned.
 */
package com.ralmevia.queen.task_center.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class TaskNumEntity implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean is_open;
    public boolean undone;
}
