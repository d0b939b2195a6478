/*
 * Field holder for a single task entry: its display text and icon, a completion flag, a card count
 * and a link to open on tap. ExposureTasksResult carries a list of these.
 */
package com.wellara.assassin.exposure.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;

public class ExposureTasksEntity implements ProguardKeep {

    /**
     * 类型
     */
    public int type;
    /**
     * 标题
     */
    public String title;
    /**
     * 描述
     */
    public String desc;
    /**
     * 图标
     */
    public String icon;
    /**
     * 是否完成
     */
    public int has_complete;
    /**
     * 卡牌数量
     */
    public int card_count;
    /**
     * 点击跳转地址
     */
    public String link_url;

}
