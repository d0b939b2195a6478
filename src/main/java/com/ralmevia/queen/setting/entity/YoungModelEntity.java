/*
 * Wrapper entity whose only data is a youngReturnEntity in data, and which also implements
 * ProguardKeep.
 */
package com.ralmevia.queen.setting.entity;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class YoungModelEntity extends BaseEntity implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public youngReturnEntity data;
}
