/*
 * Receives tag fields under their own names and maps them onto TagContentEntity's fields through
 * transTag.
 */
package com.ralmevia.queen.chat.entity;

import com.ralmevia.queen.entity.TagContentEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class ChatTagContentEntity extends TagContentEntity implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String tag;

    public String bg_color;

    public String font_color;

    public String icon;

    // 转换接口数据
    public void transTag() {
        this.content = this.tag;
        this.color = this.bg_color;
        this.text_color = this.font_color;
        super.icon = this.icon;
    }
}
