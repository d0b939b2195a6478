/*
 * Wraps an ExposureShareConfigEntity as the data payload of a BaseEntity response;
 * ExposureToShareView renders this same type.
 */
package com.wellara.assassin.exposure.entity;

import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.queen.exposure.entity.ExposureShareConfigEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

public class ExposureShareResult extends BaseEntity implements ProguardKeep {
    public ExposureShareConfigEntity data;
}
