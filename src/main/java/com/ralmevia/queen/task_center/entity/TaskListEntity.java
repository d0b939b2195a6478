/*
 * Extends BaseEntity with two public lists of TaskEntity, task_once and task_daly; neither has an
 * initializer, so each stays null until assigned.
 */
package com.ralmevia.queen.task_center.entity;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class TaskListEntity extends BaseEntity implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<TaskEntity> task_once;
    public List<TaskEntity> task_daly;

}
