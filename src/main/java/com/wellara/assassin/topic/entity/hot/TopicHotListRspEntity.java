/*
 * Response wrapper whose data is a list of TopicHotListEntity entries; it has no Parcel support.
 */
package com.wellara.assassin.topic.entity.hot;

import com.ralmevia.common.base.BaseEntity;

import java.util.List;

public class TopicHotListRspEntity extends BaseEntity {

    public List<TopicHotListEntity> data;
}
