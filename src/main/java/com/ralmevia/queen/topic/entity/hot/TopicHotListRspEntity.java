/*
 * A BaseEntity response whose data is a list of TopicHotListEntity. It has no Parcelable support.
 */
package com.ralmevia.queen.topic.entity.hot;

import com.ralmevia.common.base.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class TopicHotListRspEntity extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;

    public List<TopicHotListEntity> data;
}
