/*
 * Holds a styled chat link: display text, target url, a template id and a font colour, all kept as
 * strings.
 */
package com.ralmevia.queen.chat.entity;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class ChatSuperLinkEntity extends BaseEntity implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;

    //文案
    public String word;

    //链接
    public String url;

    //模板ID
    public String template;

    //文案颜色
    public String font_color;
}
