/*
 * Holds one public field, progress, which links a TaskEntity's extra to a TaskProgressEntity.
 */
package com.ralmevia.queen.task_center.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class TaskExtraEntity implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public TaskProgressEntity progress;
}
