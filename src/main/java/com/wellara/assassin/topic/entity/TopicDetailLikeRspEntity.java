/*
 * Response holding a TopicDetailLike page under data.
 */
package com.wellara.assassin.topic.entity;

import com.ralmevia.common.base.BaseEntity;

/**
 * 粉丝点赞列表
 */
public class TopicDetailLikeRspEntity extends BaseEntity {


    public TopicDetailLike data;
}
