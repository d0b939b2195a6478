/*
 * One banner entry: a numeric id, an image address and a link address.
 */
package com.ralmevia.queen.share.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * description Banner数据
 */

public class ShareBanner implements ProguardKeep {

    public static ChangeQuickRedirect changeQuickRedirect;

    public long id;
    public String img_url;
    public String link_url;
}
