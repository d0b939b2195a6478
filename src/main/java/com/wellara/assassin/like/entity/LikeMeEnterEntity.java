package com.wellara.assassin.like.entity;

import com.ralmevia.common.base.BaseEntity;

/**
 * The people who like the user: how many, how many are new, and the latest one's portrait.
 */
public class LikeMeEnterEntity extends BaseEntity {
    public int total;
    public int unread_num;
    public String cover_portrait;
}
