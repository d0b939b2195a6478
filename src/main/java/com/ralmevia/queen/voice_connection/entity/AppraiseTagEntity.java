/*
 * Response wrapper that extends BaseEntity and carries one TagEntity in data, which stays null
 * until something assigns it.
 */
package com.ralmevia.queen.voice_connection.entity;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 通话 标签与评价
 */

public class AppraiseTagEntity extends BaseEntity implements ProguardKeep{
    public static ChangeQuickRedirect changeQuickRedirect;

    public TagEntity data;
}
