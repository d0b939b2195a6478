/*
 * Wraps an ExposureMyEntity as the data payload of a BaseEntity response.
 */
package com.wellara.assassin.exposure.entity;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

public class ExposureMyResult extends BaseEntity implements ProguardKeep {
    public ExposureMyEntity data;
}
