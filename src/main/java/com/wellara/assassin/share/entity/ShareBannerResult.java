/*
 * Response entity carrying the list of ShareBanner items for share banners.
 */
package com.wellara.assassin.share.entity;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.List;

public class ShareBannerResult extends BaseEntity implements ProguardKeep {
    public List<ShareBanner> banners;
}
