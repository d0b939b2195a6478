/*
 * Response wrapper whose info field carries a UserInfoEntity.
 */
package com.wellara.assassin.profile.entity;

import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.common.user.entity.UserInfoEntity;

public class UserEntity extends BaseEntity {
    public UserInfoEntity info;
}
