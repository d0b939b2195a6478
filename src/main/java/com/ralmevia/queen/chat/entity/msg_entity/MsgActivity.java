package com.ralmevia.queen.chat.entity.msg_entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;

/**
 * 活动消息数据结构
 */
public class MsgActivity implements ProguardKeep {
    // 入口文案
    public String pre_title;
    // 封面图片
    public String img_url;
    // url 链接
    public String link_url;
    // 主标题
    public String title;
    // 活动小标题
    public String sub_title;
}
