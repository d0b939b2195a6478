/*
 * Response wrapper whose data field carries the user's ExposureMyEntity state on top of
 * BaseEntity.
 */
package com.ralmevia.queen.exposure.entity;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class ExposureMyResult extends BaseEntity implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public ExposureMyEntity data;

}
