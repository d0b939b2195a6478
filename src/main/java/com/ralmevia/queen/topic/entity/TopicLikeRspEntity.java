/*
 * BaseEntity subclass whose data is a nested TopicLikeEntity holding only visit_count; neither
 * class is Parcelable.
 */
package com.ralmevia.queen.topic.entity;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

// 点赞
public class TopicLikeRspEntity extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;

    public TopicLikeEntity data;

    /**
     * Static nested class, so it can be built without an outer TopicLikeRspEntity instance.
     */
    public static class TopicLikeEntity implements ProguardKeep {
        public static ChangeQuickRedirect changeQuickRedirect;

        public int visit_count;
    }
}
