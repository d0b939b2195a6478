/*
 * Holds a UserInfoEntity together with total_time, words, common_desc and first_chat_cd as public
 * fields, with no behaviour.
 */
package com.wellara.assassin.entity;

import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.common.user.entity.UserInfoEntity;

/**
 * The type Like detail entity.
 */
public class LikeDetailEntity extends BaseEntity {

    public UserInfoEntity info;
    public int total_time;
    public String words;
    public String common_desc;
    public int first_chat_cd;
}
