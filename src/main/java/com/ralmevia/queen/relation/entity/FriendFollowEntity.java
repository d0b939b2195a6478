/*
 * Holds one page of a user list as parsed fields: the entry count in total, an int last-page flag,
 * and the users themselves.
 */
package com.ralmevia.queen.relation.entity;

import com.ralmevia.common.user.entity.UserInfoEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class FriendFollowEntity implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int total;
    public int is_last_page;
    public List<UserInfoEntity> users;
}
