/*
 * BaseEntity subclass whose only own field, data, wraps a RuleEntity; it adds no methods.
 */
package com.ralmevia.queen.voice_connection.entity;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class RegularEntity extends BaseEntity implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;

    public RuleEntity data;
}
