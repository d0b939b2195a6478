/*
 * Plain data holder for banner fields plus a nested Content carrying a link URL and a source code;
 * unlike its sibling entities it does not implement Parcelable.
 */
package com.ralmevia.queen.topic.entity;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class BannerInfoEntity extends BaseEntity implements ProguardKeep {
    public List<String> testing_images_url;
    public String testing_url;
    public int status;
    public int type;
    public String image_url;
    public Content content;

    public static ChangeQuickRedirect changeQuickRedirect;

    public static class Content implements ProguardKeep {
        public String link_url;
        public int source;

        public static ChangeQuickRedirect changeQuickRedirect;
    }
}
