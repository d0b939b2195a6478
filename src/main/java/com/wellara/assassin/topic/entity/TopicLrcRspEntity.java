/*
 * Response wrapper whose data is a list of lyric entries.
 */
package com.wellara.assassin.topic.entity;

import com.ralmevia.common.base.BaseEntity;

import java.util.List;

public class TopicLrcRspEntity extends BaseEntity {
    public List<TopicLyricEntity> data;
}
