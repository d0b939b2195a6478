/*
 * Three int settings carried as public fields, with no defaults, checks or limits on their values.
 */
package com.ralmevia.queen.setting.entity;

import com.ralmevia.common.base.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

public class PrivateEntity extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
	public int others_visible;
    public int contact_readable;
    public int sound_in_app;
}
