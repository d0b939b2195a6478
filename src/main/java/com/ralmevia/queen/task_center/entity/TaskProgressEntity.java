/*
 * Holds two public ints, current and max, which a TaskEntity reaches through extra.progress.
 */
package com.ralmevia.queen.task_center.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class TaskProgressEntity implements ProguardKeep{
    public static ChangeQuickRedirect changeQuickRedirect;
    public int current;
    public int max;
}
