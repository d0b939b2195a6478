/*
 * Activity message body with an image URL, a link URL and three title strings, all in public
 * fields.
 */
package com.wellara.assassin.chat.entity.msg_entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;

/**
 * 活动消息
 */
public class MsgActivity implements ProguardKeep {

    public String img_url;
    public String link_url;
    public String title;
    public String pre_title;
    public String sub_title;
}
