/*
 * Holds a title, content text and an int coin_kind in public fields, with no behaviour.
 */
package com.ralmevia.queen.task_center.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class TaskFinishEntity implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String title;
    public String content;
    public int coin_kind;
}
