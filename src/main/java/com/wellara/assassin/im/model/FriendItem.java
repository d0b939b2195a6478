package com.wellara.assassin.im.model;

import com.ralmevia.common.user.entity.UserModel;

/**
 * One friend of the current user: the user and the remark name the user gave him.
 */
public class FriendItem {
    public UserModel user;
    public String remark;

    public FriendItem(UserModel user) {
        this.user = user;
    }

    public void setUser(UserModel user) {
        this.user = user;
    }

    /**
     * setRemark and setRemarkName write the same field.
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemarkName() {
        // Null when the user gave no remark.
        return remark;
    }

    public void setRemarkName(String remark) {
        this.remark = remark;
    }
}
