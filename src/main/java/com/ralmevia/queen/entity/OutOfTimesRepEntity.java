/*
 * Response wrapper carrying one OutOfTimesEntity in data, with no added fields or behaviour.
 */
package com.ralmevia.queen.entity;

import com.ralmevia.common.base.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

public class OutOfTimesRepEntity extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public OutOfTimesEntity data;
}
