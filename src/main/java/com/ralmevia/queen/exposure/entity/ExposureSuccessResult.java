/*
 * Response wrapper that reuses ExposureMyEntity for its data, so a successful exposure returns the
 * same state shape as ExposureMyResult.
 */
package com.ralmevia.queen.exposure.entity;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class ExposureSuccessResult extends BaseEntity implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ExposureMyEntity data;
}
