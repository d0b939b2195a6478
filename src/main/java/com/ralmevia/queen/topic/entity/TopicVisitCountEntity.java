/*
 * A BaseEntity response whose data holds can_create_tip, count and pub_left_count. Neither class
 * implements Parcelable, and the ints default to 0 until assigned.
 */
package com.ralmevia.queen.topic.entity;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class TopicVisitCountEntity extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;

    public TopicVisitCount data;

    public static class TopicVisitCount implements ProguardKeep {
        public static ChangeQuickRedirect changeQuickRedirect;

        public String can_create_tip;
        public int count;
        public int pub_left_count;
    }
}
