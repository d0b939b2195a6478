/*
 * Response wrapper that adds an ExposureAbEntity payload in data to the common BaseEntity
 * response.
 */
package com.ralmevia.queen.exposure.entity;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class ExposureAbResult extends BaseEntity implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public ExposureAbEntity data;

     
}
