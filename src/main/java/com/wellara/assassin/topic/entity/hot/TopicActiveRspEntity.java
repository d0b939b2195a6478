/*
 * Response wrapper whose data is a single TopicHotListEntity.
 */
package com.wellara.assassin.topic.entity.hot;

import com.ralmevia.common.base.BaseEntity;

public class TopicActiveRspEntity extends BaseEntity {

    public TopicHotListEntity data;
}
