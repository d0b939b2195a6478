/*
 * Plain holder of a reward string and an int refresh_cd; it has no methods or parcel support.
 */
package com.ralmevia.queen.entity;

import com.ralmevia.common.base.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

public class OutOfTimesEntity extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String reward;

    public int refresh_cd;
}
