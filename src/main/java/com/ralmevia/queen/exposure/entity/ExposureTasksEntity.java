/*
 * Describes one exposure task: its type, a 0/1 completion flag, title, subtitle, icon, the number
 * of cards it grants and a link to open.
 */
package com.ralmevia.queen.exposure.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class ExposureTasksEntity implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 任务类型
     */
    public int type;

    /**
     * 是否完成 0未完成 1完成
     */
    public int has_complete;

    /**
     * 任务描述主标题
     */
    public String title;

    /**
     * 任务描述小标题
     */
    public String desc;

    /**
     * icon的api
     */
    public String icon;

    /**
     * 可获取曝光卡次数
     */
    public int card_count;

    /**
     * 链接跳转地址
     */
    public String link_url;

}
