/*
 * BaseEntity subclass whose data field carries one TopicDetailReply page; it is not Parcelable.
 */
package com.ralmevia.queen.topic.entity;

import com.ralmevia.common.base.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

//  回复列表
public class TopicDetailReplyRspEntity extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;

    public TopicDetailReply data;
}
