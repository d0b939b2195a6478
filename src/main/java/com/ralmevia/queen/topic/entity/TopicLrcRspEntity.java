/*
 * BaseEntity subclass whose data is a list of TopicLyricEntity items; it is not Parcelable.
 */
package com.ralmevia.queen.topic.entity;

import com.ralmevia.common.base.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class TopicLrcRspEntity extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;

    public List<TopicLyricEntity> data;
}
