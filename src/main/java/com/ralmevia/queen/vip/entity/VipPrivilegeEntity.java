/*
 * Response wrapper that adds a privilege data payload to the common BaseEntity fields.
 */
package com.ralmevia.queen.vip.entity;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

public class VipPrivilegeEntity extends BaseEntity implements ProguardKeep{
    public VipPrivilegeDataEntity data;
}
