/*
 * Response wrapper whose only payload is a BeLikedEntity in data; it has no parcel support of its
 * own.
 */
package com.ralmevia.queen.entity;

import com.ralmevia.common.base.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

public class BeLikedRspEntity extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public BeLikedEntity data;


}
