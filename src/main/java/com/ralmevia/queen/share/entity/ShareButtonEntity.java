/*
 * Describes a share button: a style string named by the constants "normal" and "act", plus a
 * numeric type, link, image and text.
 */
package com.ralmevia.queen.share.entity;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class ShareButtonEntity extends BaseEntity implements ProguardKeep {

    public static final String STYLE_NORMAL = "normal";
    public static final String STYLE_ACT = "act";

    public static ChangeQuickRedirect changeQuickRedirect;


    /**
     * style : normal // 	btn样式 normal act
     */

    public String style;
    public int type;
    public String link_url;
    public String img;
    public String content;
}
