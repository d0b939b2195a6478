/*
 * Wraps an ExposureAbEntity as the data payload of a BaseEntity response.
 */
package com.wellara.assassin.exposure.entity;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

public class ExposureAbResult extends BaseEntity implements ProguardKeep {
    public ExposureAbEntity data;
}
