/*
 * Response holding a TopicDislikeEntity under data.
 */
package com.wellara.assassin.topic.entity;

import com.ralmevia.common.base.BaseEntity;

public class TopicDislikeRspEntity extends BaseEntity{

    public TopicDislikeEntity data;
}
