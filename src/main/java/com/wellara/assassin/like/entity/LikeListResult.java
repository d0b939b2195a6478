package com.wellara.assassin.like.entity;

import com.ralmevia.common.base.BaseEntity;
import com.wellara.assassin.topic.entity.TopicRecEntity;

import java.util.List;

/**
 * One page of a like list: the topics through which the users liked.
 */
public class LikeListResult extends BaseEntity {
    public List<TopicRecEntity> topics;
}
