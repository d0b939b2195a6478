/*
 * Response entity extending BaseEntity whose data field holds an AnonymousMatchEntity, so the
 * task_id is read through data.
 */
package com.ralmevia.queen.anonymous.entity;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class AnonymousMatchResult extends BaseEntity implements ProguardKeep{

    public static ChangeQuickRedirect changeQuickRedirect;

    public AnonymousMatchEntity data;

}
