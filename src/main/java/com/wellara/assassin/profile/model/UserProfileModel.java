/*
 * Response model holding a list of user records, one UserModel per entry in infos.
 */
package com.wellara.assassin.profile.model;

import com.ralmevia.common.base.BaseModel;
import com.ralmevia.common.user.entity.UserModel;

import java.util.List;

/**
 * 用户详细信息 Model
 */
public class UserProfileModel extends BaseModel {
    public List<UserModel> infos;
}
