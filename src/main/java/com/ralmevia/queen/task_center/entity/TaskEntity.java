/*
 * Public task fields with no behaviour of their own; extra links to a TaskExtraEntity, and through
 * its progress field to a TaskProgressEntity.
 */
package com.ralmevia.queen.task_center.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class TaskEntity implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int taskId;
    public int task_type;
    public String button_context;
    public int status;
    public String content;
    public String link;
    public int reward_type;
    public TaskExtraEntity extra;
    public String title;
    public String image;
}
