/*
 * Plain holder for like details: a description, two int counters, a UserInfoEntity and a words
 * string, with no logic.
 */
package com.ralmevia.queen.entity;

import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.common.user.entity.UserInfoEntity;
import com.meituan.robust.ChangeQuickRedirect;

public class LikeDetailEntity extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String common_desc;

    public int total_time;

    public UserInfoEntity info;

    public String words;

    public int first_chat_cd;
}
