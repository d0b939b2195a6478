/*
 * Holds a radius and a list of users, each with a user record, online flag, coordinates, friend
 * flag, remark name, level, live id and unread count.
 */
package com.wellara.assassin.map.contract.model;

import com.ralmevia.common.base.BaseModel;
import com.ralmevia.common.user.entity.UserModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.List;

public class FriendModel extends BaseModel {


    /**
     * The constructor never sets this, so it stays 0 until assigned.
     */
    public int radius;
    public List<User> users;


    public FriendModel(List<User> users) {
        this.users = users;
    }

    public static class User implements ProguardKeep {
        //用户信息
        public UserModel userinfo;
        public int online;
        public float lng;
        public float lat;
        // 是否是好友
        public int is_friend;
        public String remark_name;
        public int show_level;
        public String liveid;
        // 未读消息数量
        public int unread_num;


    }
}
