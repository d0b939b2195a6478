/*
 * Wraps a QuickSwipeLimitEntity as the data of a BaseEntity response; data stays null until
 * assigned.
 */
package com.ralmevia.queen.entity;

import com.ralmevia.common.base.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 左滑右滑次数返回信息
 */

public class QuickSwipeRspEntity extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;

    public QuickSwipeLimitEntity data;
}
