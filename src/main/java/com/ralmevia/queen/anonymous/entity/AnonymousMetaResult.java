/*
 * Response entity extending BaseEntity whose data field carries the AnonymousMetaEntity counters
 * and string lists.
 */
package com.ralmevia.queen.anonymous.entity;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class AnonymousMetaResult extends BaseEntity implements ProguardKeep{

    public static ChangeQuickRedirect changeQuickRedirect;

    public AnonymousMetaEntity data;

}
