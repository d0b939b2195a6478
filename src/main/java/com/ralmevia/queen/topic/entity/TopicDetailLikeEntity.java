/*
 * Holds one like row: the liking user's UserInfoEntity and like_time as a long, with no parcel
 * support.
 */
package com.ralmevia.queen.topic.entity;

import com.ralmevia.common.user.entity.UserInfoEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class TopicDetailLikeEntity implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;

    public UserInfoEntity user_info;
    public long like_time;
}
