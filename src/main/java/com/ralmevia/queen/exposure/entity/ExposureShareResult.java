/*
 * Response wrapper for the share check. Its data field holds an ExposureShareConfigEntity and the
 * rest comes from BaseEntity.
 */
package com.ralmevia.queen.exposure.entity;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 验证分享功能
 */
public class ExposureShareResult extends BaseEntity implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ExposureShareConfigEntity data;
}
