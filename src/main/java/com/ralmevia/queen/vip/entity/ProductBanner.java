/*
 * Data holder for one product banner whose identity is its numeric id alone.
 */
package com.ralmevia.queen.vip.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.Objects;

public class ProductBanner implements ProguardKeep {
    public long id;
    public String image;
    public String banner_type;
    public String h1;
    public String h2;
    public String span;

    /**
     * Equality ignores every field but id, so two banners with id 7 and different images are
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ProductBanner)) return false;
        ProductBanner banner = (ProductBanner) o;
        return id == banner.id;
    }

    /**
     * Hashes id only, which keeps it consistent with equals.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id);
    }
}
