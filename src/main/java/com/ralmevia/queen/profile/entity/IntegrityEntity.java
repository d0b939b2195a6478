/*
 * One item of profile-completeness data, extending BaseEntity and listed in
 * IntegrityRspEntity.IntegrityDataEntity.item.
 */
package com.ralmevia.queen.profile.entity;

import com.ralmevia.common.base.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 完善度 整体数据
 */

public class IntegrityEntity extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;

    public int type; // 类型
    public int complete; // 已完成的条数
    public int percent; // 完成百分比
    public String label; // 完成条数
}
