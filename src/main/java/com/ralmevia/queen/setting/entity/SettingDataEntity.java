/*
 * Wrapper entity whose only data is a SettingEntity held in its setting field.
 */
package com.ralmevia.queen.setting.entity;

import com.ralmevia.common.base.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

public class SettingDataEntity extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
	public SettingEntity setting;
}
