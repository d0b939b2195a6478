/*
 * Holds a banner's type, status and image URLs, plus a nested Content with a source code and a
 * link URL; it has no parcel support.
 */
package com.wellara.assassin.topic.entity;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.List;

public class BannerInfoEntity extends BaseEntity implements ProguardKeep {
    public int type;
    public int status;
    public Content content;
    public String image_url;
    public String testing_url;
    public List<String> testing_images_url;

    public static class Content implements ProguardKeep {
        public int source;
        public String link_url;

    }
}
