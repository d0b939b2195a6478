/*
 * Response wrapper carrying one IntegrityGuideEntity in data; it adds no fields or logic of its
 * own.
 */
package com.ralmevia.queen.entity;

import com.ralmevia.common.base.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

public class IntegrityGuideRspEntity extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public IntegrityGuideEntity data;
}
