/*
 * Carries a tip text and an integer show_enable flag directly on a BaseEntity response.
 */
package com.wellara.assassin.exposure.entity;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

public class ExposureShareTipEntity extends BaseEntity implements ProguardKeep {
    public String tip;
    public int show_enable;
}
