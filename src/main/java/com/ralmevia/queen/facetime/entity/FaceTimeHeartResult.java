/*
 * Extends BaseEntity with a data field that holds a FaceTimeHeartEntity, the call_status and
 * call_time pair.
 */
package com.ralmevia.queen.facetime.entity;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class FaceTimeHeartResult extends BaseEntity implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public FaceTimeHeartEntity data;
}
