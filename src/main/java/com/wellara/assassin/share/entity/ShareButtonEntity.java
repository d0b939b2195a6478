/*
 * Describes one share button's style, caption, image, link and numeric type; STYLE_ACT and
 * STYLE_NORMAL are the two style strings the class defines.
 */
package com.wellara.assassin.share.entity;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

public class ShareButtonEntity extends BaseEntity implements ProguardKeep {

    public static final String STYLE_ACT = "act";
    public static final String STYLE_NORMAL = "normal";

    //        style: 分享按钮样式
    //        content: 按钮文案
    //        img: 图片
    //        link_url：链接


    public String style;
    public String content;
    public String img;
    public String link_url;
    public int type;
}
