/*
 * Holds a list of banners together with a separate long default_banner value.
 */
package com.ralmevia.queen.vip.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.List;

public class ProductBannersResult implements ProguardKeep {
    public long default_banner;
    public List<ProductBanner> banners;
}
