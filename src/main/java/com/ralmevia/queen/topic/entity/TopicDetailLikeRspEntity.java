/*
 * BaseEntity subclass whose data field carries one TopicDetailLike page; it is not Parcelable.
 */
package com.ralmevia.queen.topic.entity;

import com.ralmevia.common.base.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 点赞列表
 */
public class TopicDetailLikeRspEntity extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;

    public TopicDetailLike data;
}
