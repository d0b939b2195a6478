/*
 * A BaseEntity response whose data is a single TopicHotListEntity. It has no Parcelable support.
 */
package com.ralmevia.queen.topic.entity.hot;

import com.ralmevia.common.base.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

public class TopicActiveRspEntity extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;

    public TopicHotListEntity data;
}
