package com.wellara.assassin.map.model.entity;

import com.ralmevia.common.user.entity.UserModel;

/**
 * A user picked on the map, with the remark name the current user gave him.
 */
public class MapUserInfo {
    public UserModel user;
    public String remarkName;

    /**
     * Both values are stored as given.
     */
    public MapUserInfo(UserModel user, String remarkName) {
        this.user = user;
        this.remarkName = remarkName;
    }
}
