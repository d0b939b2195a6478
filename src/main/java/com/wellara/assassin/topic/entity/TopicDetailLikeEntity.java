/*
 * One like record: the liking user's info and a like_time stored as a long.
 */
package com.wellara.assassin.topic.entity;

import com.ralmevia.common.user.entity.UserInfoEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

public class TopicDetailLikeEntity implements ProguardKeep {

    public UserInfoEntity user_info;
    public long like_time;
}
