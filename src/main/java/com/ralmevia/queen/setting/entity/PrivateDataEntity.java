/*
 * Wrapper entity whose only data is a PrivateEntity held in its setting field.
 */
package com.ralmevia.queen.setting.entity;

import com.ralmevia.common.base.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

public class PrivateDataEntity extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
	public PrivateEntity setting;
}
