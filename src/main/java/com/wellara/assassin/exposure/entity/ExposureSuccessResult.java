/*
 * Wraps an ExposureMyEntity as a BaseEntity response payload, the same payload type
 * ExposureMyResult uses.
 */
package com.wellara.assassin.exposure.entity;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

public class ExposureSuccessResult extends BaseEntity implements ProguardKeep {
    public ExposureMyEntity data;
}
