/*
 * BaseEntity subclass whose data field carries one TopicDislikeEntity; it is not Parcelable.
 */
package com.ralmevia.queen.topic.entity;

import com.ralmevia.common.base.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

public class TopicDislikeRspEntity extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;

    public TopicDislikeEntity data;
}
