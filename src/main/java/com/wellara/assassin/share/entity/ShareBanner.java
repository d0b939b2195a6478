/*
 * Holds one share banner's image address, click-through link and numeric id.
 */
package com.wellara.assassin.share.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;

public class ShareBanner implements ProguardKeep {
    public String img_url;
    public String link_url;
    public long id; // banner id
}
