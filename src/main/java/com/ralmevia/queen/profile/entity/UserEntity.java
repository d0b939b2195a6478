/*
 * Thin BaseEntity wrapper whose only field, info, holds a UserInfoEntity from the common user
 * package.
 */
package com.ralmevia.queen.profile.entity;

import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.common.user.entity.UserInfoEntity;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 用户
 */

public class UserEntity extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public UserInfoEntity info;
}
