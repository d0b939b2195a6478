/*
 * Unlike the wrapper classes, this extends BaseEntity itself and keeps its fields directly, with
 * no nested data object: a 0/1 display flag and a text tip.
 */
package com.ralmevia.queen.exposure.entity;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class ExposureShareTipEntity extends BaseEntity implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 1:显示酒会分享魔术贴，0：不显示魔术贴
     */
    public int show_enable;

    /**
     * 分享配置文本
     */
    public String tip;

}
