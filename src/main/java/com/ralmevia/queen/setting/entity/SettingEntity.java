/*
 * Plain holder of five int fields and one address string; nothing here checks min_age against
 * max_age or bounds max_range.
 */
package com.ralmevia.queen.setting.entity;

import com.ralmevia.common.base.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

public class SettingEntity extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
	public int min_age;
	public int max_age;
	public int max_range;
	public String current_address;
	public int search_gender;
	public int auto_expand_range;
}
